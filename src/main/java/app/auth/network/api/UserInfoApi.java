/*
 * Two form posts: user details fetched by user id and returned as raw JSON, and a single string
 * field sent to user/home whose reply comes back as a HomeApiResponse model.
 */
package app.auth.network.api;

import com.google.gson.JsonObject;
import com.ralritix.quizcash.model.HomeApiResponse;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface UserInfoApi {
    @FormUrlEncoded
    @POST("user/getUserDetails")
    Call<JsonObject> getUserDetails(@Field("userID") String userId);

    @FormUrlEncoded
    @POST("user/home")
    Call<HomeApiResponse> getHome(@Field("") String data);
}
