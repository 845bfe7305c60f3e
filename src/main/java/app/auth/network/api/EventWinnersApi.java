/*
 * Form-posts an event id with a page size and page number to fetch event winners, and returns the
 * reply as a raw JSON object.
 */
package app.auth.network.api;

import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface EventWinnersApi {
    @FormUrlEncoded
    @POST("events/eventwinners")
    Call<JsonObject> getEventWinners(@Field("eventID") String eventId, @Field("pageSize") int pageSize, @Field("page") int page);
}
