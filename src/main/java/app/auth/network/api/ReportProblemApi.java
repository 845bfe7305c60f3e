/*
 * Form-posts a problem report with the name, email, phone number, message, phone type and note as
 * separate fields, and returns the reply as a raw JSON object.
 */
package app.auth.network.api;

import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface ReportProblemApi {
    @FormUrlEncoded
    @POST("reportproblem/post")
    Call<JsonObject> postProblemReport(@Field("fullName") String fullName, @Field("email") String email,
            @Field("phoneNumber") String phoneNumber, @Field("message") String message,
            @Field("phoneType") String phoneType, @Field("note") String note);
}
