/*
 * Retrofit description of the banking-account and money-transfer endpoints, in which each method
 * builds one HTTP call whose reply is converted to a model type or to a raw Gson JsonObject.
 * createAccount and createBankAccount post to the same create path and differ only in the form
 * fields they send.
 */
package app.auth.network.api;

import com.google.gson.JsonObject;
import com.ralritix.quizcash.model.CreateAccountResponse;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;

public interface AccountApi {

    /**
     * Supplies default arguments for createBankAccount through a bit mask.
     */
    public static final class AccountApiDefaults {
        @FormUrlEncoded
        @POST("bankingaccount/create")
        public static Call createBankAccount$default(AccountApi accountApi, int type, String fullName, String accountNumber, String iban, String bankName, String branch, String swift, String phone, String country, String currency, int mask, Object superTarget) {
            // Bit 0 of mask replaces type with 2, and bits 1 to 9 replace fullName through
            // currency, in parameter order, with null, which Retrofit leaves out of the form. For
            // example, mask 3 sends type 2 and no fullName but keeps every other given value. A
            // non-null superTarget is refused with an exception.
            if (superTarget == null) {
                return accountApi.createBankAccount((mask & 1) != 0 ? 2 : type, (mask & 2) != 0 ? null : fullName, (mask & 4) != 0 ? null : accountNumber, (mask & 8) != 0 ? null : iban, (mask & 16) != 0 ? null : bankName, (mask & 32) != 0 ? null : branch, (mask & 64) != 0 ? null : swift, (mask & 128) != 0 ? null : phone, (mask & 256) != 0 ? null : country, (mask & 512) == 0 ? currency : null);
            }
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: sendRequest");
        }
    }

    @FormUrlEncoded
    @POST("bankingaccount/create")
    Call<CreateAccountResponse> createAccount(@Field("type") int type, @Field("email") String email);

    @FormUrlEncoded
    @POST("bankingaccount/create")
    Call<CreateAccountResponse> createBankAccount(@Field("type") int type, @Field("fullName") String fullName, @Field("accountNumber") String accountNumber, @Field("iban") String iban, @Field("bankName") String bankName, @Field("branch") String branch, @Field("swift") String swift, @Field("phone") String phone, @Field("country") String country, @Field("currency") String currency);

    /**
     * transferType is a boxed Integer, so a null leaves that field out of the form.
     */
    @FormUrlEncoded
    @POST("transfermoney/create")
    Call<JsonObject> createTransfer(@Field("transferType") Integer transferType, @Field("amount") String amount);

    @FormUrlEncoded
    @POST("bankingaccount/delete")
    Call<CreateAccountResponse> deleteAccount(@Field("id") String id);

    @GET("bankingaccount/list")
    Call<CreateAccountResponse> getAccounts();

    @FormUrlEncoded
    @POST("transfermoney/list")
    Call<JsonObject> listTransfers(@Field("page") int page);
}
