/*
 * Wraps the app's REST endpoints in callback methods: each public method of RestTasks builds a
 * Retrofit service through getRetrofit, enqueues one call and reduces the reply to either
 * onSuccess or onError. Every Retrofit instance shares the one OkHttpClient stored in client, so
 * its two interceptors apply to every call. Replies are judged by their "code" field, where "1"
 * means success, both in the generic deliver helper and in the two hand-written task classes.
 * Session state lives in Preferences: login writes it, several calls read the stored e-mail,
 * password, name or user ID back, and SignOutOnAuthFailure clears it when the auth interceptor
 * reports a failure.
 */
package app.rest.tasks

import android.content.Context
import android.util.Log
import android.content.Intent
import android.os.Handler
import android.os.Looper
import app.auth.AuthFailureListener
import app.auth.network.api.AccountApi
import app.auth.network.api.DeviceApi
import app.auth.network.api.EventApi
import app.auth.network.api.EventWinnersApi
import app.auth.network.api.ForgotPasswordApi
import app.auth.network.api.GroupApi
import app.auth.network.api.LoginApi
import app.auth.network.api.LogoutApi
import app.auth.network.api.MoneyApi
import app.auth.network.api.PasswordApi
import app.auth.network.api.PrizeApi
import app.auth.network.api.PurchaseApi
import app.auth.network.api.ReportProblemApi
import app.auth.network.api.ToStringConverterFactory
import app.auth.network.api.TransactionRankingApi
import app.events.ServerConfig
import app.auth.network.api.UserCodeApi
import app.auth.network.api.UserInfoApi
import app.auth.network.api.UserRankApi
import app.prefs.Preferences
import app.util.JsonSafeReader
import app.util.clearUserData
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.ralritix.quizcash.R
import com.ralritix.quizcash.common.MyApplication
import com.ralritix.quizcash.model.CreateAccountResponse
import com.ralritix.quizcash.model.HomeApiResponse
import com.ralritix.quizcash.model.PrizeListResponse
import com.ralritix.quizcash.model.WeekEventResponse
import com.ralritix.quizcash.model.nextevent.EventWrapper
import com.ralritix.quizcash.room.DatabaseHelper
import com.ralritix.quizcash.ui.main.MainActivity
import com.ralritix.quizcash.ui.main.NextEventHolder
import java.io.File
import java.security.KeyStore
import java.security.cert.X509Certificate
import javax.net.ssl.HostnameVerifier
import javax.net.ssl.SSLSession
import javax.net.ssl.TrustManagerFactory
import javax.net.ssl.X509TrustManager
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.RequestBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Initialising the factory with a null KeyStore makes it use the system's installed CA
 * certificates. The first X509TrustManager among the managers it returns is taken, and first()
 * throws NoSuchElementException if there is none.
 */
private fun platformTrustManager(): X509TrustManager =
    TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm()).run {
        init(null as KeyStore?)
        trustManagers.filterIsInstance<X509TrustManager>().first()
    }

/**
 * One instance serves the Gson converter, deliver's re-serialising of typed replies and
 * nextEvent's parsing, so replies are read and written with the same settings everywhere.
 */
private val gson = Gson()

/** One HTTP client for all calls, so they share its connections and threads. */
private var client: OkHttpClient? = null

/**
 * Retrofit for the REST API at baseUrl: the answers' "data" is decrypted, the session token goes along
 * once logged in, and a 401 signs the user out. String replies stay raw text, the rest go through Gson.
 */
@Synchronized
fun getRetrofit(context: Context, baseUrl: String): Retrofit {
    // The client is built on the first call only and then reused; @Synchronized keeps two threads
    // from each building one. OkHttp runs application interceptors in the order they were added
    // for the request and in reverse order for the response, so AuthInterceptor sees each reply
    // before ResponseDecryptInterceptor does. The context argument plays no part in this.
    val http = client ?: OkHttpClient.Builder()
            .addInterceptor(ResponseDecryptInterceptor())
            .addInterceptor(AuthInterceptor(SignOutOnAuthFailure()))
            .build()
            .also { client = it }
    // Retrofit asks converter factories in the order they were added and uses the first one that
    // accepts the type. The Gson factory accepts any type, so ToStringConverterFactory must come
    // first or String replies would go through Gson as well. A new Retrofit is built on every
    // call, but it always wraps the same client.
    return Retrofit.Builder()
            .baseUrl(baseUrl)
            .client(http)
            .addConverterFactory(ToStringConverterFactory())
            .addConverterFactory(GsonConverterFactory.create(gson))
            .build()
}

/**
 * A 401 means the server no longer knows the session: the user is signed out here, without asking the
 * server again, and the main screen opens.
 */
class SignOutOnAuthFailure : AuthFailureListener {
    /**
     * Returns at once when no one is logged in, so a burst of 401 replies after the first
     * sign-out, or a 401 before any login, does not open the main screen again. The work is posted
     * to the main looper, so clearing the data and starting the activity run on the main thread
     * whatever thread reports the failure.
     */
    override fun onAuthFailure() {
        if (!Preferences.getBoolean("isLogin", false)) return
        Handler(Looper.getMainLooper()).post {
            // The application context is used because no activity is at hand. Starting an activity
            // from a non-activity context needs FLAG_ACTIVITY_NEW_TASK, which is why that flag is
            // set below.
            val context: Context = MyApplication.getInstance()
            clearUserData(context)
            val intent = Intent(context, MainActivity::class.java)
            // CLEAR_TASK removes every activity of the old task, so Back cannot return to a screen
            // that still shows the signed-out account.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
            context.startActivity(intent)
            // The local database is emptied last, after the activity start has been requested,
            // still within the same main-thread task.
            DatabaseHelper.clearAll()
        }
    }
}

/**
 * Holds no state: every method gets its service from getRetrofit, so any instance works like any
 * other, and the factories below hand out a new one each time.
 */
class RestTasks {

    companion object {
        /**
         * All three factories end in RestClientFactory, which builds a new RestTasks on every
         * call; none of them caches an instance.
         */
        @JvmStatic fun getInstance(): RestTasks = RestClientFactory()
        @JvmStatic fun getInstanceLazy(): RestTasks = getInstance()
        @JvmStatic fun getInstance2(): RestTasks = getInstance()
    }

    /**
     * Posts a user code and maps the reply by hand. A code of "1" becomes the localized success
     * text; anything else passes on the server's code and message. run only enqueues the call, so
     * it returns at once, and the callbacks come later on Retrofit's callback executor, which on
     * Android is the main thread by default.
     */
    inner class SendAmountTask(
        val context: Context,
        val code: String,
        val onSuccess: ((success: String) -> Unit)?,
        val onError: ((errorCode: String, errorMessage: String) -> Unit)?
    ): Runnable {


        override fun run() {
            getRetrofit(context, ServerConfig.getApiHost())
                .create(UserCodeApi::class.java)
                .postUserCode(code)
                .enqueue(SendAmountCallback(this))
        }

        inner class SendAmountCallback(val task: SendAmountTask):Callback<JsonObject>{
            override fun onFailure(call: Call<JsonObject>?, t: Throwable?) {
                Log.v("RestTasks","sendAmount Failure $t")
                // Both parameters are nullable here, so a null throwable, or one without a
                // message, falls back to the generic localized text.
                task.onError?.invoke("Exception",t?.localizedMessage
                        ?: task.context.getString(R.string.something_went_wrong))
            }

            override fun onResponse(call: Call<JsonObject>?, response: Response<JsonObject>?) {
                val json = response?.body()
                if(json!=null){
                    // A missing or JSON-null code stays null and ends in onError as "-1". asString
                    // also reads a numeric code, so a reply with 1 or with "1" both count as
                    // success.
                    val responseCode = json.get("code")?.takeUnless { it.isJsonNull }?.asString
                    if(responseCode == "1"){
                        // The server's message is ignored on success; onSuccess always gets the
                        // same localized text.
                        task.onSuccess?.invoke(task.context.getString(R.string.code_shared_success))
                    }else {
                        // For example, {"code":"5","message":"x"} gives onError("5", "x"), and
                        // {"code":"5"} gives onError("5", the generic text).
                        task.onError?.invoke(responseCode ?: "-1", json.get("message")?.takeUnless { it.isJsonNull }?.asString ?: task.context.getString(R.string.something_went_wrong))
                    }
                }else{
                    // Retrofit returns a null body for non-2xx statuses and for empty replies.
                    // Both end here as "-1", and the HTTP status is not passed on, unlike in
                    // deliver.
                    task.onError?.invoke("-1",task.context.getString(R.string.something_went_wrong))
                }
            }
        }
    }

    /**
     * Works the same way as SendAmountTask, but the reply is typed: Gson fills HomeApiResponse,
     * and its numeric code is compared with 1 instead of a string with "1".
     */
    inner class HomeApiTask(
            val context: Context,
            val onSuccess: ((responseModel: HomeApiResponse) -> Unit)?,
            val onError: ((errorCode: String, errorMessage: String) -> Unit)?
    ) : Runnable {


        override fun run() {
            getRetrofit(context, ServerConfig.getApiHost())
                    .create(UserInfoApi::class.java)
                    .getHome("")
                    .enqueue(HomeApiCallback(this))
        }

        inner class HomeApiCallback(val task: HomeApiTask) : Callback<HomeApiResponse> {
            override fun onFailure(call: Call<HomeApiResponse>?, t: Throwable?) {
                Log.v("RestTasks", "sendAmount Failure $t")
                task.onError?.invoke("Exception", t?.localizedMessage
                        ?: task.context.getString(R.string.something_went_wrong))
            }

            override fun onResponse(call: Call<HomeApiResponse>?, response: Response<HomeApiResponse>?) {
                // The converter has already built the model by this point, so a reply that parsed
                // to null takes the else branch below.
                val model = response?.body()
                if (model != null) {
                    val responseCode = model.code
                    // A null code fails this test too, and it is reported below as "-1".
                    if (responseCode == 1) {
                        task.onSuccess?.invoke(model)
                    } else {
                        task.onError?.invoke(responseCode?.toString()
                                        ?: "-1", model.message
                                        ?: task.context.getString(R.string.something_went_wrong))
                    }
                } else {
                    task.onError?.invoke("-1", task.context.getString(R.string.something_went_wrong))
                }
            }
        }
    }

    /**
     * Factory class : to get an instance of [RestTasks] objects
     */
    object RestClientFactory : () -> RestTasks {
        /**
         * Because it is a () -> RestTasks, the object can be passed wherever a factory function is
         * expected. Both invoke and getInstance build a new RestTasks.
         */
        override fun invoke() = RestTasks()

        fun getInstance() = invoke()
    }

    /**
     * Forwards every check to the platform trust manager from platformTrustManager, so a chain
     * that the system CAs reject makes checkServerTrusted throw CertificateException.
     */
    class TrustAllCertsManager : X509TrustManager {
        private val delegate: X509TrustManager = platformTrustManager()

        override fun getAcceptedIssuers(): Array<X509Certificate?> {
            // Copied into an array of nullable elements to match the return type this override
            // declares.
            return arrayOf<X509Certificate?>(*delegate.acceptedIssuers)
        }

        override fun checkClientTrusted(certs: Array<X509Certificate>, authType: String) {
            delegate.checkClientTrusted(certs, authType)
        }

        override fun checkServerTrusted(certs: Array<X509Certificate>, authType: String) {
            delegate.checkServerTrusted(certs, authType)
        }
    }

    /**
     * Uses the same delegation as TrustAllCertsManager, but declares a non-null element type for
     * getAcceptedIssuers.
     */
    class TrustAllManager : X509TrustManager {
        private val delegate: X509TrustManager = platformTrustManager()

        override fun checkClientTrusted(chain: Array<X509Certificate>, authType: String) {
            delegate.checkClientTrusted(chain, authType)
        }

        override fun checkServerTrusted(chain: Array<X509Certificate>, authType: String) {
            delegate.checkServerTrusted(chain, authType)
        }

        override fun getAcceptedIssuers(): Array<X509Certificate> {
            return arrayOf(*delegate.acceptedIssuers)
        }
    }

    object TrustAllHostnameVerifier : HostnameVerifier {
        override fun verify(hostname: String?, session: SSLSession?): Boolean {
            return true
        }
    }

    object AllowAllHostnameVerifier : HostnameVerifier {
        override fun verify(hostname: String?, session: SSLSession?): Boolean {
            return true
        }

    }

    /*
     * The API calls. Each hands a reply with code "1" to onSuccess and any other code with its message
     * to onError, a failed call as ("Exception", message). A JsonObject callback gets the reply's "data"
     * object, or the whole reply where "data" is no object (or where the caller reads the whole reply);
     * a String callback gets the whole reply as text.
     */

    private inline fun <reified A> api(context: Context): A = getRetrofit(context, ServerConfig.getApiHost()).create(A::class.java)

    /**
     * Maps a Call onto the onSuccess/onError pair. A JsonObject body is read as it is; a typed
     * model is first re-serialised with gson so that its "code" and "message" can be read in the
     * same way. onSuccess always gets the original body, not that tree. anyCode skips the code
     * check and leaves it to the caller. A body that does not serialise to a JSON object, such as
     * a String, is treated as a missing body.
     */
    private fun <T> Call<T>.deliver(context: Context, onSuccess: ((T) -> Unit)?, onError: ((errorCode: String, errorMessage: String) -> Unit)?, anyCode: Boolean = false) {
        enqueue(object : Callback<T> {
            override fun onFailure(call: Call<T>, t: Throwable) {
                Log.v("RestTasks", "Failure $t")
                // Retrofit reports network errors, timeouts and failed conversions here. The error
                // code is always the fixed text "Exception".
                onError?.invoke("Exception", t.localizedMessage ?: context.getString(R.string.something_went_wrong))
            }

            override fun onResponse(call: Call<T>, response: Response<T>) {
                val body = response.body()
                val json = body as? JsonObject ?: body?.let { gson.toJsonTree(it) as? JsonObject }
                val code = json?.get("code")?.takeUnless { it.isJsonNull }?.asString
                // Example: an HTTP 500 reply has a null body, so onError gets "500" with the
                // generic text. A 200 reply whose body is not a JSON object is reported with
                // "200".
                if (body == null || json == null) {
                    onError?.invoke(response.code().toString(), context.getString(R.string.something_went_wrong))
                } else if (anyCode || code == "1") {
                    onSuccess?.invoke(body)
                } else {
                    // A missing code becomes "-1", and a missing or JSON-null message becomes the
                    // generic localized text.
                    onError?.invoke(code ?: "-1", json.get("message")?.takeUnless { it.isJsonNull }?.asString
                            ?: context.getString(R.string.something_went_wrong))
                }
            }
        })
    }

    /**
     * Falls back to the whole object when "data" is missing, null, an array or a primitive, so
     * callers always get an object. For example, {"code":"1","data":[1,2]} yields the whole reply,
     * while {"code":"1","data":{"a":1}} yields {"a":1}.
     */
    private val JsonObject.dataObject: JsonObject get() = get("data")?.takeIf { it.isJsonObject }?.asJsonObject ?: this

    /**
     * The code is still checked on the whole reply; only the value handed to onSuccess is narrowed
     * to dataObject.
     */
    private fun Call<JsonObject>.deliverData(context: Context, onSuccess: ((JsonObject) -> Unit)?, onError: ((String, String) -> Unit)?) =
            deliver(context, { onSuccess?.invoke(it.dataObject) }, onError)

    /**
     * Hands over the whole reply serialised back to JSON text, so callers that parse it themselves
     * still see "code" and "data".
     */
    private fun Call<JsonObject>.deliverText(context: Context, onSuccess: ((String) -> Unit)?, onError: ((String, String) -> Unit)?) =
            deliver(context, { onSuccess?.invoke(it.toString()) }, onError)

    /**
     * OkHttp 3 encodes the string as UTF-8 and appends charset=utf-8 to the text/plain type,
     * because no charset is given here.
     */
    private fun textPart(value: String): RequestBody = RequestBody.create(MediaType.parse("text/plain"), value)

    /** The picked image as the "imageFile" part; none when no readable file is given. */
    private fun imagePart(path: String): MultipartBody.Part? = File(path).takeIf { path.isNotEmpty() && it.isFile }?.let {
        MultipartBody.Part.createFormData("imageFile", it.name, RequestBody.create(MediaType.parse("image/*"), it))
    }

    /** The next event; the reply is also kept in NextEventHolder for the screens that read it later. */
    private fun nextEvent(context: Context, onSuccess: ((JsonObject) -> Unit)?, onError: ((String, String) -> Unit)?) =
            api<EventApi>(context).getNextEvent().deliver(context, {
                // The holder is filled from the whole reply before onSuccess runs, so code called
                // from onSuccess already reads the new event, even though onSuccess itself gets
                // only the data object.
                NextEventHolder.INSTANCE.setEvent(gson.fromJson(it, EventWrapper::class.java))
                onSuccess?.invoke(it.dataObject)
            }, onError)

    // account and session

    /** E-mail login; on success the session and the account are stored. */
    fun login(context: Context, email: String, password: String, deamonize: String, onSuccess: (() -> Unit)?, onError: ((String, String) -> Unit)?) =
            api<LoginApi>(context).loginWithEmail(email, deamonize, password).deliver(context, {
                // The session values are read from the reply's data object. Its token is stored as
                // sessionId, which ChatSocketManager later sends as deamonize; isLogin is the flag
                // that SignOutOnAuthFailure and ChatSocketManager check before they act.
                val data = it.dataObject
                Preferences.putBoolean("isLogin", true)
                Preferences.putBoolean("UserSocial", false)
                Preferences.putString("UserID", JsonSafeReader.readStringSafely(data, "userID"))
                Preferences.putString("accountName", JsonSafeReader.readStringSafely(data, "firstName"))
                Preferences.putString("accountImage", JsonSafeReader.readStringSafely(data, "imagePath"))
                Preferences.putString("sessionId", JsonSafeReader.readStringSafely(data, "token"))
                // The typed e-mail and password are stored, not values from the reply, because
                // changePassword and uploadImage read these two keys back.
                Preferences.putString("accountEmail", email)
                Preferences.putString("accountPassword", password)
                // onSuccess runs only after every value has been written, so it can read them from
                // Preferences at once.
                onSuccess?.invoke()
            }, onError)

    /** Social login; the caller stores the session from the whole reply. */
    fun loginUser(context: Context, socialId: String, name: String, platform: Int, deamonize: String, onSuccess: ((String) -> Unit)?, onError: ((String, String) -> Unit)?) =
            api<LoginApi>(context).loginWithUsername(socialId, name, platform, deamonize).deliverText(context, onSuccess, onError)

    /** Social sign-up, after the login said the account is not registered. */
    fun updateProfile(context: Context, socialId: String, name: String, image: String, platform: Int, onSuccess: ((String) -> Unit)?, onError: ((String, String) -> Unit)?) =
            api<LoginApi>(context).signUp(socialId, name, image, platform).deliverText(context, onSuccess, onError)

    /** E-mail sign-up with an optional picture; the server mails the password. */
    fun updateProfile(context: Context, email: String, name: String, imagePath: String, onSuccess: ((JsonObject) -> Unit)?, onError: ((String, String) -> Unit)?) =
            api<LoginApi>(context).signUpMultipart(textPart(email), textPart(name), imagePart(imagePath)).deliver(context, onSuccess, onError)

    /**
     * onSuccess gets the whole reply, since no data narrowing is applied here.
     */
    fun forgotPassword(context: Context, email: String, onSuccess: ((JsonObject) -> Unit)?, onError: ((String, String) -> Unit)?) =
            api<ForgotPasswordApi>(context).forgotPassword(email).deliver(context, onSuccess, onError)

    /** Changes the stored account's password; the new one is stored on success. */
    fun changePassword(context: Context, newPassword: String, onSuccess: ((JsonObject) -> Unit)?, onError: ((String, String) -> Unit)?) =
            api<PasswordApi>(context).changePassword(Preferences.getString("accountEmail", ""), Preferences.getString("accountPassword", ""), newPassword)
                    .deliver(context, {
                        // The new password is stored only after a code "1" reply, so after a
                        // failed change the next call still sends the old one.
                        Preferences.putString("accountPassword", newPassword)
                        onSuccess?.invoke(it)
                    }, onError)

    /**
     * Only the server is told about the logout: nothing local is cleared here, and onSuccess gets
     * no value.
     */
    fun logout(context: Context, onSuccess: (() -> Unit)?, onError: ((String, String) -> Unit)?) =
            api<LogoutApi>(context).logout("").deliver(context, { onSuccess?.invoke() }, onError)

    /** The new profile picture of the stored account; onSuccess gets the whole reply. */
    fun uploadImage(context: Context, imagePath: String, onSuccess: ((JsonObject) -> Unit)?, onError: ((String, String) -> Unit)?) =
            api<LoginApi>(context).editUser(textPart(Preferences.getString("accountEmail", "")), textPart(Preferences.getString("accountName", "")), imagePart(imagePath))
                    .deliver(context, onSuccess, onError)

    /** Registers the push token of this device for the stored user. */
    fun registerGcmToken(context: Context, token: String) =
            api<DeviceApi>(context).createDevice(2, "", token, token, Preferences.getString("UserID", "")).deliver(context, null, null)

    // home, events and winners

    fun fetchHomeData(context: Context, onSuccess: ((HomeApiResponse) -> Unit)?, onError: ((String, String) -> Unit)?) =
            HomeApiTask(context, onSuccess, onError).run()

    /**
     * fetchEvents and fetchNextEvent send the same request, and both refresh NextEventHolder
     * before onSuccess runs.
     */
    fun fetchEvents(context: Context, onSuccess: ((JsonObject) -> Unit)?, onError: ((String, String) -> Unit)?) = nextEvent(context, onSuccess, onError)

    fun fetchNextEvent(context: Context, onSuccess: ((JsonObject) -> Unit)?, onError: ((String, String) -> Unit)?) = nextEvent(context, onSuccess, onError)

    /** The week's events; onSuccess gets every reply, the callers check its code. */
    fun fetchWeekEvents(context: Context, onSuccess: ((WeekEventResponse) -> Unit)?, onError: ((String, String) -> Unit)? = null) =
            api<EventApi>(context).getWeekEvents("").deliver(context, onSuccess, onError, anyCode = true)

    /** One page of an event's winners, as the whole reply's text; code 129 (not ready yet) goes to errorListener. */
    fun fetchEvent(context: Context, eventId: String, pageSize: Int, page: Int, responseListener: ((String) -> Unit)?, errorListener: ((String, String) -> Unit)?) =
            api<EventWinnersApi>(context).getEventWinners(eventId, pageSize, page).deliverText(context, responseListener, errorListener)

    // balance, accounts and purchases

    /** The balance, as the "value" the server sends. */
    fun getBalance(context: Context, onSuccess: ((String) -> Unit)?, onError: ((String, String) -> Unit)?) =
            api<MoneyApi>(context).getMoney("").deliver(context, { onSuccess?.invoke(JsonSafeReader.readStringSafely(it.dataObject, "value")) }, onError)

    /**
     * The code check reads CreateAccountResponse through the gson tree, as it does for every typed
     * model in deliver.
     */
    fun getAccountDetails(context: Context, onSuccess: ((CreateAccountResponse) -> Unit)?, onError: ((String, String) -> Unit)?) =
            api<AccountApi>(context).getAccounts().deliver(context, onSuccess, onError)

    /**
     * Every argument is sent exactly as given, empty strings included; nothing is checked or
     * trimmed before the request.
     */
    fun createBankAccount(context: Context, fullName: String, accountNumber: String, iban: String, bankName: String, branch: String, swift: String, phone: String, country: String, currency: String,
                          onSuccess: ((CreateAccountResponse) -> Unit)?, onError: ((String, String) -> Unit)?) =
            api<AccountApi>(context).createBankAccount(2, fullName, accountNumber, iban, bankName, branch, swift, phone, country, currency).deliver(context, onSuccess, onError)

    fun createPayPalAccount(context: Context, email: String, onSuccess: ((CreateAccountResponse) -> Unit)?, onError: ((String, String) -> Unit)?) =
            api<AccountApi>(context).createAccount(1, email).deliver(context, onSuccess, onError)

    fun deleteAccount(context: Context, id: String, onSuccess: ((CreateAccountResponse) -> Unit)?, onError: ((String, String) -> Unit)?) =
            api<AccountApi>(context).deleteAccount(id).deliver(context, onSuccess, onError)

    /** One page of the money transfers; onSuccess gets the whole reply. */
    fun fetchTransactions(context: Context, page: Int, onSuccess: ((JsonObject) -> Unit)?, onError: ((String, String) -> Unit)?) =
            api<AccountApi>(context).listTransfers(page).deliver(context, onSuccess, onError)

    /** A cash-out of amount to the account of the given type. */
    fun submitPurchase(context: Context, transferType: Int, amount: String, onSuccess: (() -> Unit)?, onError: ((String, String) -> Unit)?) =
            api<AccountApi>(context).createTransfer(transferType, amount).deliver(context, { onSuccess?.invoke() }, onError)

    /** An in-app purchase of packageId, paid by Google Play (type 1, with its token) or by balance (type 2). */
    fun submitPurchase(context: Context, type: Int, packageId: String, token: String, onSuccess: (() -> Unit)?, onError: ((String, String) -> Unit)?) =
            api<PurchaseApi>(context).inAppPurchase(type, 2, packageId, token).deliver(context, { onSuccess?.invoke() }, onError)

    /** The prizes that can be bought. */
    fun sendAmount(context: Context, onSuccess: ((PrizeListResponse) -> Unit)?, onError: ((String, String) -> Unit)?) =
            api<PrizeApi>(context).getPrizeList().deliver(context, onSuccess, onError)

    /**
     * onError defaults to null, so a caller that passes only onSuccess gets no signal at all when
     * the request fails.
     */
    fun fetchAdsRewardStatus(context: Context, onSuccess: ((String) -> Unit)?, onError: ((String, String) -> Unit)? = null) =
            api<PrizeApi>(context).getAdsRewardStatus().deliver(context, { onSuccess?.invoke(JsonSafeReader.readStringSafely(it.dataObject, "value", "0")) }, onError)

    /** Records a watched rewarded ad; onSuccess gets the reply's data. */
    fun insertCompletedAds(context: Context, onSuccess: ((JsonObject) -> Unit)?, onError: ((String, String) -> Unit)?) =
            api<PrizeApi>(context).insertCompletedAds("").deliverData(context, onSuccess, onError)

    /** Redeems the reward of the watched ads; onSuccess gets the reply's data (the prizes won). */
    fun redeemReward(context: Context, onSuccess: ((JsonObject) -> Unit)?, onError: ((String, String) -> Unit)?) =
            api<PrizeApi>(context).redeemReward("").deliverData(context, onSuccess, onError)

    /** Sends a friend's user code; onSuccess gets the text to show. */
    fun fetchData(context: Context, userCode: String, onSuccess: ((String) -> Unit)?, onError: ((String, String) -> Unit)?) =
            SendAmountTask(context, userCode, onSuccess, onError).run()

    /** A problem report; onSuccess gets every reply, the caller checks its code. */
    fun sendContactMessage(context: Context, fields: Map<String, String>, onSuccess: ((JsonObject) -> Unit)?, onError: ((String, String) -> Unit)?) =
            api<ReportProblemApi>(context).postProblemReport(fields["fullName"], fields["email"], fields["phoneNumber"], fields["message"], fields["phoneType"], fields["note"])
                    .deliver(context, onSuccess, onError, anyCode = true)

    // ranking

    /** The players' ranking, weekly or of all time; onSuccess gets the whole reply. */
    fun getPlayersRanking(context: Context, weekly: Boolean, onSuccess: ((JsonObject) -> Unit)?, onError: ((String, String) -> Unit)?) =
            api<UserRankApi>(context).getWeeklyRanking(if (weekly) "1" else "0").deliver(context, onSuccess, onError)

    /** The user's won amount and position of all time. */
    fun fetchRanking(context: Context, onSuccess: ((JsonObject) -> Unit)?, onError: ((String, String) -> Unit)?) =
            api<TransactionRankingApi>(context).getRanking("0").deliverData(context, onSuccess, onError)

    /** The user's won amount and position of this week. */
    fun getRanking2(context: Context, onSuccess: ((JsonObject) -> Unit)?, onError: ((String, String) -> Unit)?) =
            api<TransactionRankingApi>(context).getRanking("1").deliverData(context, onSuccess, onError)

    /** The ranks with their user counts and the user's own rank. */
    fun getRanking(context: Context, onSuccess: ((JsonObject) -> Unit)?, onError: ((String, String) -> Unit)?) =
            api<UserRankApi>(context).getUserCountByRank().deliverData(context, onSuccess, onError)

    /** One page of the users of a rank. */
    fun getUserCountByRank(context: Context, rankId: String, page: Int, limit: Int, onSuccess: ((JsonObject) -> Unit)?, onError: ((String, String) -> Unit)?) =
            api<UserRankApi>(context).getUserListByRank(rankId, page, limit).deliverData(context, onSuccess, onError)

    /** A user's details: weekly position, group, team and games. */
    fun fetchUserDetails(context: Context, userId: String, onSuccess: ((JsonObject) -> Unit)?, onError: ((String, String) -> Unit)?) =
            api<UserRankApi>(context).getUserDetailsById(userId).deliverData(context, onSuccess, onError)

    /** The stored user's winnings of the last weeks, for the chart. */
    fun getUserDetails(context: Context, weeks: String, onSuccess: ((JsonObject) -> Unit)?, onError: ((String, String) -> Unit)?) =
            api<UserRankApi>(context).getUserWinningHistoryByWeek(Preferences.getString("UserID", ""), weeks).deliverData(context, onSuccess, onError)

    // groups

    fun getGroupList(context: Context, title: String, page: String, limit: String, onSuccess: ((JsonObject) -> Unit)?, onError: ((String, String) -> Unit)?) =
            api<GroupApi>(context).listGroups(title, page, limit).deliverData(context, onSuccess, onError)

    /**
     * Like most group calls, the code is checked on the whole reply, and onSuccess gets only its
     * data object, or the whole reply when there is none.
     */
    fun getGroupDetails(context: Context, groupId: String, onSuccess: ((JsonObject) -> Unit)?, onError: ((String, String) -> Unit)?) =
            api<GroupApi>(context).getGroupDetails(groupId).deliverData(context, onSuccess, onError)

    /**
     * The group is named by groupId alone; the user is not taken from Preferences here.
     */
    fun joinGroup(context: Context, groupId: String, onSuccess: ((JsonObject) -> Unit)?, onError: ((String, String) -> Unit)?) =
            api<GroupApi>(context).joinGroup(groupId).deliverData(context, onSuccess, onError)

    /**
     * Same flow as joinGroup, on the leave endpoint.
     */
    fun leaveGroup(context: Context, groupId: String, onSuccess: ((JsonObject) -> Unit)?, onError: ((String, String) -> Unit)?) =
            api<GroupApi>(context).leaveGroup(groupId).deliverData(context, onSuccess, onError)

    /**
     * onSuccess gets the data object of the reply to the delete request.
     */
    fun deleteGroup(context: Context, groupId: String, onSuccess: ((JsonObject) -> Unit)?, onError: ((String, String) -> Unit)?) =
            api<GroupApi>(context).deleteGroup(groupId).deliverData(context, onSuccess, onError)

    /**
     * groupId travels as a text/plain part next to the image. An empty or unreadable imagePath
     * sends the request without an image part.
     */
    fun editImageGroup(context: Context, groupId: String, imagePath: String, onSuccess: ((JsonObject) -> Unit)?, onError: ((String, String) -> Unit)?) =
            api<GroupApi>(context).editGroupImage(textPart(groupId), imagePart(imagePath)).deliverData(context, onSuccess, onError)

    /**
     * memberId names the user to add; the group is named by groupId.
     */
    fun addUserToGroup(context: Context, groupId: String, memberId: String, onSuccess: ((JsonObject) -> Unit)?, onError: ((String, String) -> Unit)?) =
            api<GroupApi>(context).addUserToGroup(groupId, memberId).deliverData(context, onSuccess, onError)

    /**
     * Same parameters as addUserToGroup, on the removal endpoint.
     */
    fun removeMemberFromGroup(context: Context, groupId: String, memberId: String, onSuccess: ((JsonObject) -> Unit)?, onError: ((String, String) -> Unit)?) =
            api<GroupApi>(context).removeMember(groupId, memberId).deliverData(context, onSuccess, onError)

    /** The group's join requests, for its owner. */
    fun fetchGroupRequests(context: Context, groupId: String, onSuccess: ((JsonObject) -> Unit)?, onError: ((String, String) -> Unit)?) =
            api<GroupApi>(context).listRequests(groupId).deliverData(context, onSuccess, onError)

    /**
     * Takes a requestId, not a groupId; the ID presumably comes from the fetchGroupRequests reply.
     */
    fun approveGroupJoinRequest(context: Context, requestId: String, onSuccess: ((JsonObject) -> Unit)?, onError: ((String, String) -> Unit)?) =
            api<GroupApi>(context).approveRequest(requestId).deliverData(context, onSuccess, onError)

    /**
     * Same parameter as approveGroupJoinRequest, on the decline endpoint.
     */
    fun declineGroupJoinRequest(context: Context, requestId: String, onSuccess: ((JsonObject) -> Unit)?, onError: ((String, String) -> Unit)?) =
            api<GroupApi>(context).declineRequest(requestId).deliverData(context, onSuccess, onError)

    /**
     * Calls GroupApi.cancelRequest, while cancelRequest below calls cancelRequestByUser, so the
     * two methods reach different endpoints.
     */
    fun cancelJoinRequest(context: Context, requestId: String, onSuccess: ((JsonObject) -> Unit)?, onError: ((String, String) -> Unit)?) =
            api<GroupApi>(context).cancelRequest(requestId).deliverData(context, onSuccess, onError)

    /** The invitations the user received, as the whole reply's text. */
    fun getReceivedRequestList(context: Context, onSuccess: ((String) -> Unit)?, onError: ((String, String) -> Unit)?) =
            api<GroupApi>(context).getReceivedRequests().deliverText(context, onSuccess, onError)

    /** The join requests the user sent, as the whole reply's text. */
    fun getSentRequestList(context: Context, onSuccess: ((String) -> Unit)?, onError: ((String, String) -> Unit)?) =
            api<GroupApi>(context).getSentRequests().deliverText(context, onSuccess, onError)

    /**
     * acceptRequest, rejectRequest and cancelRequest all use the ...ByUser endpoints of GroupApi,
     * each taking only a requestId.
     */
    fun acceptRequest(context: Context, requestId: String, onSuccess: ((JsonObject) -> Unit)?, onError: ((String, String) -> Unit)?) =
            api<GroupApi>(context).acceptRequestByUser(requestId).deliverData(context, onSuccess, onError)

    /**
     * Same shape as acceptRequest, on the rejection endpoint.
     */
    fun rejectRequest(context: Context, requestId: String, onSuccess: ((JsonObject) -> Unit)?, onError: ((String, String) -> Unit)?) =
            api<GroupApi>(context).rejectRequestByUser(requestId).deliverData(context, onSuccess, onError)

    /**
     * Not interchangeable with cancelJoinRequest above, which goes to GroupApi.cancelRequest.
     */
    fun cancelRequest(context: Context, requestId: String, onSuccess: ((JsonObject) -> Unit)?, onError: ((String, String) -> Unit)?) =
            api<GroupApi>(context).cancelRequestByUser(requestId).deliverData(context, onSuccess, onError)

    /** The group's chat messages before lastMessageId (all when empty), as the whole reply's text. */
    fun getChatHistory(context: Context, groupId: String, lastMessageId: String, onSuccess: ((String) -> Unit)?, onError: ((String, String) -> Unit)?) =
            api<GroupApi>(context).getChatHistory(groupId, lastMessageId).deliverText(context, onSuccess, onError)

    /**
     * userId is passed in by the caller here, whereas getUserDetails reads the stored UserID
     * itself.
     */
    fun getUnreadCounts(context: Context, userId: String, groupId: String, onSuccess: ((JsonObject) -> Unit)?, onError: ((String, String) -> Unit)?) =
            api<GroupApi>(context).getUnreadCounts(userId, groupId).deliverData(context, onSuccess, onError)

}
