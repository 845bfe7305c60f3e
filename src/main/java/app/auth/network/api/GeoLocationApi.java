/*
 * A single GET with no parameters whose reply is converted to GeoLocationResponse.
 */
package app.auth.network.api;

import com.ralritix.quizcash.model.GeoLocationResponse;

import retrofit2.Call;
import retrofit2.http.GET;

public interface GeoLocationApi {
    @GET("json.gp")
    Call<GeoLocationResponse> getGeoLocation();
}
