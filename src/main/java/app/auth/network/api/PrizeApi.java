/*
 * Retrofit calls for prizes: a GET for the ad reward status, form posts of one string field that
 * record completed ads and redeem a reward, and a GET that returns the prize list as a model.
 */
package app.auth.network.api;

import com.google.gson.JsonObject;
import com.ralritix.quizcash.model.PrizeListResponse;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;

public interface PrizeApi {
    @GET("prizes/getAdsRewardStatus ")
    Call<JsonObject> getAdsRewardStatus();

    @FormUrlEncoded
    @POST("prizes/insertCompletedAds")
    Call<JsonObject> insertCompletedAds(@Field("") String data);

    @GET("prizes/list")
    Call<PrizeListResponse> getPrizeList();

    @FormUrlEncoded
    @POST("prizes/redeemReward")
    Call<JsonObject> redeemReward(@Field("") String data);
}
