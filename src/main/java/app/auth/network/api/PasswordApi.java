/*
 * Form-posts the email together with the old and new passwords to the change-password endpoint,
 * and returns the server's reply as a raw JSON object.
 */
package app.auth.network.api;

import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface PasswordApi {
    @FormUrlEncoded
    @POST("user/changepassword")
    Call<JsonObject> changePassword(@Field("email") String email, @Field("oldPassword") String oldPassword,
            @Field("newPassword") String newPassword);
}
