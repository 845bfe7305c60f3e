/*
 * Retrofit calls for events: a GET with no parameters that fetches the next event as raw JSON, and
 * a form post of one string field that returns the week's events as a model.
 */
package app.auth.network.api;

import com.google.gson.JsonObject;
import com.ralritix.quizcash.model.WeekEventResponse;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;

public interface EventApi {
    @GET("events/nextevent")
    Call<JsonObject> getNextEvent();

    @FormUrlEncoded
    @POST("events/weekevents")
    Call<WeekEventResponse> getWeekEvents(@Field("") String data);
}
