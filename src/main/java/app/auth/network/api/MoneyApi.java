/*
 * Form-posts a single string field to user/getmoney and returns the reply as a raw JSON object.
 */
package app.auth.network.api;

import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface MoneyApi {
    @FormUrlEncoded
    @POST("user/getmoney")
    Call<JsonObject> getMoney(@Field("") String data);
}
