/*
 * Declares the app's HTTP endpoints for Retrofit, which generates an implementation that turns
 * each annotated method into a request. The parsed result comes back as an RxJava Observable,
 * mostly a raw Gson JsonObject. Each method takes the access token itself and sends it as a query
 * parameter, form field or multipart part, depending on the request style. The nested Creator
 * builds the implementation once from RetrofitFactory and caches it in a static field.
 */
package com.peldavik.kiwari.appmaster.model.remote;

import com.google.gson.JsonObject;
import com.peldavik.kiwari.appmaster.model.pojo.Channel;
import com.peldavik.kiwari.appmaster.model.pojo.Contact;

import java.util.List;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Query;

import rx.Observable;

public interface RetrofitService {
  /**
   * Paths begin with a slash, so Retrofit resolves them from the host root of the base URL and
   * drops any path the base URL carries.
   */
  @GET("/api/v1/me/features") Observable<JsonObject> getMeFeatures(@Query("access_token") String accessToken);

  @FormUrlEncoded @POST("/api/v1/me/register_device_token")
  Observable<JsonObject> registerDeviceToken(@Field("access_token") String accessToken, @Field("devicetoken") String deviceToken, @Field("user_type") String userType);

  @GET("/api/v2/contacts") Observable<JsonObject> getContacts(@Query("access_token") String accessToken);

  @FormUrlEncoded @POST("/api/v1/contacts/search") Observable<JsonObject> searchContactByPhone(@Field("access_token") String accessToken, @Field("phone_number") String phoneNumber);

  @FormUrlEncoded @POST("/api/v1/contacts/search_by_email") Observable<JsonObject> searchContactByEmail(@Field("access_token") String accessToken, @Field("email") String email);

  @FormUrlEncoded @POST("/api/v1/contacts/search_by_peldavik_email") Observable<JsonObject> searchContactByPeldavikEmail(@Field("access_token") String accessToken, @Field("peldavik_email") String peldavikEmail);

  @FormUrlEncoded @POST("/api/v1/contacts/bot") Observable<JsonObject> addBot(@Field("access_token") String accessToken, @Field("contact_id") int contactId, @Field("password") String password);

  /**
   * contactId is a long here but an int in addBot; both are written into the form as decimal text.
   */
  @FormUrlEncoded @POST("/api/v1/contacts") Observable<JsonObject> addContact(@Field("access_token") String accessToken, @Field("contact_id") long contactId);

  /**
   * The Contact object is the whole request body, serialized by the converter the Retrofit
   * instance was built with, while the token rides in the query string.
   */
  @POST("/api/v2/contacts/sync") Observable<JsonObject> syncContacts(@Query("access_token") String accessToken, @Body Contact contact);

  @POST("/api/v2/contacts/add_or_update") Observable<JsonObject> addOrUpdateContacts(@Query("access_token") String accessToken, @Body Contact contact);

  @FormUrlEncoded @POST("/api/v1/contacts/search_bot") Observable<JsonObject> searchBot(@Field("access_token") String accessToken, @Field("username") String username);

  @GET("/api/v2/contacts/discover") Observable<JsonObject> getOfficialContact(@Query("access_token") String accessToken);

  /**
   * Overload of the call above that adds paging; the other version sends neither page nor limit.
   */
  @GET("/api/v2/contacts/discover") Observable<JsonObject> getOfficialContact(@Query("access_token") String accessToken, @Query("page") int page, @Query("limit") int limit);

  @FormUrlEncoded @POST("/api/v1/contacts/favorites") Observable<JsonObject> addFavoriteContact(@Field("access_token") String accessToken, @Field("user_id") long id);

  /**
   * This DELETE carries no form body, so the token goes in the query string and the id in the
   * path, unlike the POST that adds a favorite.
   */
  @DELETE("/api/v1/contacts/favorites/{user_id}") Observable<JsonObject> deleteFavoriteContact(@Path("user_id") long id, @Query("access_token") String accessToken);

  @FormUrlEncoded @POST("/api/v1/chat/conversations") Observable<JsonObject> createConversations(@Field("access_token") String accessToken, @Field("target_user_id") long targetUserId, @Field("peldavik_room_id") long peldavikRoomId);

  @FormUrlEncoded @POST("/api/v1/chat/conversations/join_room_with_unique_id") Observable<JsonObject> joinChannel(@Field("access_token") String accessToken, @Field("creator_user_id") long creatorUserId, @Field("unique_id") String uniqueId);

  @FormUrlEncoded @POST("/api/v1/chat/conversations/post_system_event_message") Observable<JsonObject> postSystemEventMessage(@Field("access_token") String accessToken, @Field("target_email") String targetEmail, @Field("message") String message, @Field("payload") String payload, @Field("extras") String extras);

  /**
   * A List bound to a name ending in [] is sent as one repeated field per element. For example,
   * ids 5 and 9 give user_id[]=5&user_id[]=9, and an empty list sends no such field.
   */
  @FormUrlEncoded @POST("/api/v1/chat/conversations/{room_id}/participants") Observable<JsonObject> addGroupParticipant(@Field("access_token") String accessToken, @Path("room_id") long roomId, @Field("user_id[]") List<Long> participantIdList);

  @DELETE("/api/v1/chat/conversations/{room_id}/participants") Observable<JsonObject> removeGroupParticipant(@Path("room_id") long roomId, @Query("access_token") String accessToken, @Query("user_id[]") List<Long> participantIdList);

  /**
   * The room id goes out twice, once in the path and once as a form field. These are separate
   * arguments, so the caller supplies a value for each.
   */
  @FormUrlEncoded @POST("/api/v1/chat/conversations/{peldavik_room_id}/leave_group") Observable<JsonObject> leaveGroup(@Path("peldavik_room_id") long peldavikRoomId, @Field("access_token") String accessToken, @Field("peldavik_room_id") long roomId);

  @FormUrlEncoded @POST("/api/v1/chat/conversations/{peldavik_room_id}/admins") Observable<JsonObject> addGroupAdmin(@Path("peldavik_room_id") long peldavikRoomId, @Field("access_token") String accessToken, @Field("user_id[]") List<Long> participantIdList);

  @DELETE("/api/v1/chat/conversations/{peldavik_room_id}/admins") Observable<JsonObject> removeGroupAdmin(@Path("peldavik_room_id") long peldavikRoomId, @Query("access_token") String accessToken, @Query("user_id[]") List<Long> participantIdList);

  @FormUrlEncoded @POST("/api/v1/chat/conversations/group_chat") Observable<JsonObject> createGroupConversations(@Field("access_token") String accessToken, @Field("chat_name") String groupName, @Field("target_user_id[]") List<Long> participantIdList, @Field("peldavik_room_id") long peldavikRoomId, @Field("is_official_chat") boolean isOfficialChat, @Field("group_avatar_url") String groupAvatarUrl);

  @GET("/api/v1/chat/conversations/group_chat") Observable<JsonObject> getChatroomByRoomId(@Query("access_token") String accessToken, @Query("peldavik_room_id") long peldavikRoomId);

  @GET("/api/v1/chat/conversations/{room_id}/participants") Observable<JsonObject> getGroupParticipant(@Path("room_id") long roomId, @Query("access_token") String accessToken);

  @Multipart @POST("/api/v1/chat/conversations/change_group_avatar") Observable<JsonObject> changeGroupAvatar(@Part("access_token") RequestBody accessToken, @Part("chat_room_id") RequestBody chatroomId, @Part MultipartBody.Part file);

  @FormUrlEncoded @POST("/api/v1/chat/conversations/change_group_name") Observable<JsonObject> changeGroupName(@Field("access_token") String accessToken, @Field("chat_room_id") long chatroomId, @Field("group_chat_name") String groupName);

  @GET("/api/v1/chat/conversations") Observable<JsonObject> getConversations(@Query("access_token") String accessToken);

  /**
   * Paged overload of getConversations; page is sent as a query parameter.
   */
  @GET("/api/v1/chat/conversations") Observable<JsonObject> getConversations(@Query("access_token") String accessToken,@Query("page") int page);

  @FormUrlEncoded @POST("/api/v1/chat/conversations/pin_chats") Observable<JsonObject> addPinChats(@Field("access_token") String accessToken, @Field("peldavik_room_id[]") List<Long> chatroomIdList);

  @DELETE("/api/v1/chat/conversations/pin_chats") Observable<JsonObject> deletePinChats(@Query("access_token") String accessToken, @Query("peldavik_room_id[]") List<Long> chatroomIdList);

  @Multipart @POST("/api/v1/files/uploader") Observable<JsonObject> upload(@Part("access_token") RequestBody accessToken, @Part MultipartBody.Part file);

  @FormUrlEncoded @POST("/api/v1/me/update_profile") Observable<JsonObject> updateProfile(@Field("access_token") String accessToken, @Field("user[fullname]") String fullname, @Field("user[email]") String email, @Field("user[gender]") String gender, @Field("user[date_of_birth]") String dateOfBirth, @Field("user[description]") String description, @Field("user[is_public]") boolean isPublic);

  @Multipart @POST("/api/v1/me/update_avatar") Observable<JsonObject> updateAvatar(@Part("access_token") RequestBody accessToken, @Part MultipartBody.Part file);

  @GET("/api/v1/utilities/mobile_apps_version") Observable<JsonObject> checkAppVersion(@Query("app_id") String appId, @Query("platform") String platform, @Query("version") String version);

  @GET("/api/v1/announcements/last") Observable<JsonObject> getLastAnnouncement(@Query("access_token") String accessToken);

  /**
   * Unlike the other endpoints, this response is decoded straight into a Channel object rather
   * than a JsonObject.
   */
  @GET("/api/v2/channel/username_to_room_id") Observable<Channel> getChannelChatRoom(@Query("username") String username, @Query("access_token") String accessToken);

  @FormUrlEncoded @POST("/api/v1/chat/broadcast") Observable<JsonObject> updateBroadcastStatus(@Field("access_token") String accessToken, @Field("peldavik_room_id") long peldavikRoomId, @Field("status") String status);

  @FormUrlEncoded @POST("/api/v1/me/logout") Observable<JsonObject> logoutSession(@Field("access_token") String accessToken,@Field("devicetoken")String devicetoken);

  @FormUrlEncoded @POST("/api/v1/calls") Observable<JsonObject> systemEventMessege(@Field("access_token") String accessToken, @Field("user_email") String userEmail, @Field("user_type") String userType, @Field("call_room_id") String callRoomId, @Field("is_video") boolean isVideo, @Field("call_event") String callEvent);

  @FormUrlEncoded @POST("/api/v2/chat/auto_responder/trigger") Observable<JsonObject> triggerAutoResponder(@Field("access_token") String accessToken, @Field("official_peldavik_email") String officialPeldavikEmail, @Field("peldavik_room_id") long peldavikRoomId);

  /**
   * Interface fields are implicitly static final, so the mutable cached instance lives in this
   * nested class instead.
   */
  class Creator {
    /**
     * Null until the first getInstance call, then reused.
     */
    private static RetrofitService INSTANCE;

    public static RetrofitService getInstance() {
      // Built on first use; later calls skip RetrofitFactory and return the cached proxy.
      if (INSTANCE == null) {
        INSTANCE = RetrofitFactory.newInstance().create(RetrofitService.class);
      }
      return INSTANCE;
    }
  }
}
