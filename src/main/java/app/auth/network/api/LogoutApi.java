/*
 * Form-posts a single string field to the logout endpoint and returns the reply as raw JSON.
 */
package app.auth.network.api;

import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface LogoutApi {
    @FormUrlEncoded
    @POST("user/logout")
    Call<JsonObject> logout(@Field("") String data);
}
