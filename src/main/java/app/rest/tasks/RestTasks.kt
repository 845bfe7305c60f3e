package app.rest.tasks

import android.content.Context
import android.util.Log
import app.events.ServerConfig
import app.auth.network.api.UserCodeApi
import app.auth.network.api.UserInfoApi
import com.google.gson.JsonObject
import com.ralritix.quizcash.R
import com.ralritix.quizcash.model.HomeApiResponse
import java.security.KeyStore
import java.security.cert.X509Certificate
import javax.net.ssl.HostnameVerifier
import javax.net.ssl.SSLSession
import javax.net.ssl.TrustManagerFactory
import javax.net.ssl.X509TrustManager
import q.b
import q.d_2
import q.r

private fun platformTrustManager(): X509TrustManager =
    TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm()).run {
        init(null as KeyStore?)
        trustManagers.filterIsInstance<X509TrustManager>().first()
    }

class RestTasks {

    inner class SendAmountTask(
        val context: Context,
        val code: String,
        val onSuccess: ((success: String) -> Unit)?,
        val onError: ((errorCode: String, errorMessage: String) -> Unit)?
    ): Runnable {


        override fun run() {
            getRetrofit(context, ServerConfig.getApiHost())
                .a(UserCodeApi::class.java)
                .postUserCode(code)
                .a(SendAmountCallback(this))
        }

        inner class SendAmountCallback(val task: SendAmountTask):d_2<JsonObject>{
            override fun a(call: b<JsonObject>?, t: Throwable?) {
                Log.v("RestTasks","sendAmount Failure $t")
                task.onError?.invoke("Exception",t?.localizedMessage
                        ?: task.context.getString(R.string.something_went_wrong))
            }

            override fun a(call: b<JsonObject>?, response: r<JsonObject>?) {
                val json = response?.a()
                if(json!=null){
                    val responseCode = json.get("code").asString
                    if(responseCode == "1"){
                        task.onSuccess?.invoke(task.context.getString(R.string.code_shared_success))
                    }else {
                        task.onError?.invoke(responseCode ?: "-1", json.get("message").asString ?: task.context.getString(R.string.something_went_wrong))
                    }
                }else{
                    task.onError?.invoke("-1",task.context.getString(R.string.something_went_wrong))
                }
            }
        }
    }

    inner class HomeApiTask(
            val context: Context,
            val onSuccess: ((responseModel: HomeApiResponse) -> Unit)?,
            val onError: ((errorCode: String, errorMessage: String) -> Unit)?
    ) : Runnable {


        override fun run() {
            getRetrofit(context, ServerConfig.getApiHost())
                    .a(UserInfoApi::class.java)
                    .getHome("")
                    .a(HomeApiCallback(this))
        }

        inner class HomeApiCallback(val task: HomeApiTask) : d_2<HomeApiResponse> {
            override fun a(call: b<HomeApiResponse>?, t: Throwable?) {
                Log.v("RestTasks", "sendAmount Failure $t")
                task.onError?.invoke("Exception", t?.localizedMessage
                        ?: task.context.getString(R.string.something_went_wrong))
            }

            override fun a(call: b<HomeApiResponse>?, response: r<HomeApiResponse>?) {
                val model = response?.a()
                if (model != null) {
                    val responseCode = model.code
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
        override fun invoke() = RestTasks()
    }

    class TrustAllCertsManager : X509TrustManager {
        private val delegate: X509TrustManager = platformTrustManager()

        override fun getAcceptedIssuers(): Array<X509Certificate?> {
            return arrayOf<X509Certificate?>(*delegate.acceptedIssuers)
        }

        override fun checkClientTrusted(certs: Array<X509Certificate>, authType: String) {
            delegate.checkClientTrusted(certs, authType)
        }

        override fun checkServerTrusted(certs: Array<X509Certificate>, authType: String) {
            delegate.checkServerTrusted(certs, authType)
        }
    }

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

}
