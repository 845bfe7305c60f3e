/*
 * Form-posts an in-app purchase with its type, device type, package id and token, and returns the
 * server's reply as a raw JSON object.
 */
package app.auth.network.api;

import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface PurchaseApi {

    public static final class PurchaseApiDefaults {
        @FormUrlEncoded
        @POST("transactions/inapppurchases")
        public static Call inAppPurchase$default(PurchaseApi purchaseApi, int type, int deviceType, String packageId, String token, int mask, Object superTarget) {
            // Only bit 1 of mask, value 2, is honoured, and it sets deviceType to 2, so mask 2
            // with deviceType 1 sends 2. type, packageId and token always pass through unchanged.
            if (superTarget == null) {
                return purchaseApi.inAppPurchase(type, (mask & 2) != 0 ? 2 : deviceType, packageId, token);
            }
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: inAppPurchaseNew");
        }
    }

    @FormUrlEncoded
    @POST("transactions/inapppurchases")
    Call<JsonObject> inAppPurchase(@Field("type") int type, @Field("deviceType") int deviceType, @Field("packageID") String packageId, @Field("token") String token);
}
