/*
 * Form-posts an email address to the forgot-password endpoint and returns the server's reply as a
 * raw JSON object.
 */
package app.auth.network.api;

import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface ForgotPasswordApi {
    @FormUrlEncoded
    @POST("user/forgotpassword")
    Call<JsonObject> forgotPassword(@Field("email") String email);
}
