/*
 * Retrofit description of the device registration call. It form-posts the type, country code,
 * notification token, FCM value and user id, and returns the reply as a raw JSON object.
 */
package app.auth.network.api;

import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface DeviceApi {

    public static final class DeviceApiDefaults {
        @FormUrlEncoded
        @POST("device/create")
        public static Call createDevice$default(DeviceApi deviceApi, int type, String countryCode, String notificationToken, String fcm, String userId, int mask, Object superTarget) {
            // Only bit 0 of mask is honoured, and when set it makes type 2, so mask 1 with type 5
            // sends 2. Every other argument passes through unchanged.
            if (superTarget == null) {
                return deviceApi.createDevice((mask & 1) != 0 ? 2 : type, countryCode, notificationToken, fcm, userId);
            }
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: sendRequest");
        }
    }

    @FormUrlEncoded
    @POST("device/create")
    Call<JsonObject> createDevice(@Field("type") int type, @Field("countryCode") String countryCode, @Field("notificationToken") String notificationToken, @Field("FCM") String fcm, @Field("userID") String userId);
}
