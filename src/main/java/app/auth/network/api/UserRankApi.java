/*
 * Retrofit calls for user ranks: user details, per-rank user lists, weekly winning history and
 * rankings as raw JSON, plus a GET with no parameters for user counts per rank.
 */
package app.auth.network.api;

import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;

public interface UserRankApi {
    /**
     * Builds the same request as UserInfoApi.getUserDetails.
     */
    @FormUrlEncoded
    @POST("user/getUserDetails")
    Call<JsonObject> getUserDetailsById(@Field("userID") String userId);

    /**
     * page and limit are boxed, so a null leaves that field out of the form.
     */
    @FormUrlEncoded
    @POST("user/getUserListByRank")
    Call<JsonObject> getUserListByRank(@Field("rankID") String rankId, @Field("page") Integer page,
            @Field("limit") Integer limit);

    @FormUrlEncoded
    @POST("user/getUserWinningHistoryByWeek")
    Call<JsonObject> getUserWinningHistoryByWeek(@Field("userID") String userId, @Field("weeks") String weeks);

    @FormUrlEncoded
    @POST("user/getranking")
    Call<JsonObject> getWeeklyRanking(@Field("weekly") String weekly);

    /**
     * Builds the same request as getWeeklyRanking, and only the method name differs.
     */
    @FormUrlEncoded
    @POST("user/getranking")
    Call<JsonObject> getWeeklyRankingByUser(@Field("weekly") String weekly);

    @GET("user/getUserCountByRank")
    Call<JsonObject> getUserCountByRank();
}
