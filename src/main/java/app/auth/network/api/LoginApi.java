/*
 * Retrofit description of the user account calls for login, signup and profile editing, each
 * returning a raw JSON object.
 */
package app.auth.network.api;

import com.google.gson.JsonObject;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

public interface LoginApi {
    /**
     * A multipart edit in which the email and first name are text parts and the image is a
     * prebuilt part.
     */
    @Multipart
    @POST("user/edit")
    Call<JsonObject> editUser(@Part("email") RequestBody email, @Part("firstName") RequestBody firstname,
                               @Part MultipartBody.Part imageFile);
    /**
     * Shares the user/login path with loginWithUsername, so the requests differ only in the form
     * fields sent, which here are email, password and deamonize.
     */
    @FormUrlEncoded
    @POST("user/login")
    Call<JsonObject> loginWithEmail(@Field("email") String email, @Field("deamonize") String deamonize,
            @Field("password") String password);

    @FormUrlEncoded
    @POST("user/login")
    Call<JsonObject> loginWithUsername(@Field("username") String username, @Field("firstName") String firstname,
                                        @Field("platform") int type,
                                        @Field("deamonize") String deamonize);

    /**
     * imageFile here is a plain form string, not an uploaded file, while signUpMultipart posts to
     * the same path with a real image part.
     */
    @FormUrlEncoded
    @POST("user/signup")
    Call<JsonObject> signUp(@Field("username") String username, @Field("firstName") String firstName,
            @Field("imageFile") String imageFile, @Field("platform") int platform);

    @Multipart
    @POST("user/signup")
    Call<JsonObject> signUpMultipart(@Part("email") RequestBody email,
                                      @Part("firstName") RequestBody firstName,
                                      @Part MultipartBody.Part image);
}
