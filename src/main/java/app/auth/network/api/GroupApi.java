/*
 * Retrofit description of the group and group-chat endpoints, each of which returns a raw JSON
 * object. Membership changes and request handling are form posts keyed by a group, member or
 * request id. Group creation and image changes are multipart uploads. Listings and chat reads are
 * GET queries or paged form posts.
 */
package app.auth.network.api;

import com.google.gson.JsonObject;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

public interface GroupApi {
    @FormUrlEncoded
    @POST("groups/adduser")
    Call<JsonObject> addUserToGroup(@Field("groupID") String groupId, @Field("memberID") String memberId);

    /**
     * Six methods post only a request id and differ only in path: approverequest, declinerequest,
     * cancelRequest and the three ByUser paths.
     */
    @FormUrlEncoded
    @POST("groups/approverequest")
    Call<JsonObject> approveRequest(@Field("requestID") String requestId);

    @FormUrlEncoded
    @POST("groups/acceptRequestByUser")
    Call<JsonObject> acceptRequestByUser(@Field("requestID") String requestId);

    @FormUrlEncoded
    @POST("groups/cancelRequestByUser")
    Call<JsonObject> cancelRequestByUser(@Field("requestID") String requestId);
    /**
     * The name goes as a text part called "name", and the image goes as a prebuilt part that must
     * carry its own part name and file name.
     */
    @Multipart
    @POST("groups/createGroup")
    Call<JsonObject> createGroup(@Part("name") RequestBody requestBody,
                                  @Part MultipartBody.Part imageFile);
    @FormUrlEncoded
    @POST("groups/declinerequest")
    Call<JsonObject> declineRequest(@Field("requestID") String requestId);

    @FormUrlEncoded
    @POST("groups/deleteGroup")
    Call<JsonObject> deleteGroup(@Field("groupID") String groupId);

    @GET("groups/getGroupDetails")
    Call<JsonObject> getGroupDetails(@Query("groupID") String groupId);

    /**
     * Same shape as createGroup, with the group id as a request-body part in place of the name.
     */
    @Multipart
    @POST("groups/editGroupImage")
    Call<JsonObject> editGroupImage(@Part("groupID") RequestBody groupId, @Part MultipartBody.Part imageFile);

    /**
     * Here the paging values are strings sent as query parameters, while listGroups sends them as
     * form fields.
     */
    @GET("groups/leadingGroup")
    Call<JsonObject> getLeadingGroups(@Query("page") String page, @Query("limit") String limit);

    @GET("groups/getReceiveRequestList")
    Call<JsonObject> getReceivedRequests();

    @GET("groups/getSentRequestList")
    Call<JsonObject> getSentRequests();

    @FormUrlEncoded
    @POST("groups/joingroup")
    Call<JsonObject> joinGroup(@Field("groupID") String groupId);

    @FormUrlEncoded
    @POST("groups/cancelRequest")
    Call<JsonObject> cancelRequest(@Field("requestID") String requestId);

    @FormUrlEncoded
    @POST("groups/leavegroup")
    Call<JsonObject> leaveGroup(@Field("groupID") String groupId);

    @FormUrlEncoded
    @POST("groups/listgroup")
    Call<JsonObject> listGroups(@Field("title") String title, @Field("page") String page, @Field("limit") String limit);

    @FormUrlEncoded
    @POST("groups/listrequest")
    Call<JsonObject> listRequests(@Field("groupID") String groupId);

    @FormUrlEncoded
    @POST("groups/rejectRequestByUser")
    Call<JsonObject> rejectRequestByUser(@Field("requestID") String requestId);

    @FormUrlEncoded
    @POST("groups/removemember")
    Call<JsonObject> removeMember(@Field("groupID") String groupId, @Field("memberID") String memberId);

    @FormUrlEncoded
    @POST("groups/subscribe")
    Call<JsonObject> subscribeGroupChat(@Field("groupChat") String groupChat);
    /**
     * These paths are under chat, not groups. messageID carries the last message id the caller
     * holds, and Retrofit omits a null query value.
     */
    @GET("chat/chatHistory")
    Call<JsonObject> getChatHistory(@Query("groupID") String groupId, @Query("messageID") String lastMessageId);
    @GET("chat/getUnreadCounts")
    Call<JsonObject> getUnreadCounts(@Query("userID") String userId, @Query("groupID") String groupId);
}
