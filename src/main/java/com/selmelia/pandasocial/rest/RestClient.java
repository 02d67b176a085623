/*
 * Retrofit turns these methods into HTTP requests. NetworkModule.provideRestClient builds the one
 * shared implementation. Each method returns an unstarted Call that the caller runs once, by
 * enqueue or execute; a retry needs clone(). Paths have no leading slash, so Retrofit resolves
 * them under the "/api/" base URL; a leading "/" would resolve from the host root and drop that
 * prefix. Gson writes each @Body object or map as JSON and reads the reply into the declared
 * ServerResponse type. Chats, notifications and nearby use a page number; feeds, groups, events
 * and search_all_skip use limit and skip.
 */
package com.selmelia.pandasocial.rest;

import com.selmelia.pandasocial.model.DeviceUpdate;
import com.selmelia.pandasocial.model.Friend;
import com.selmelia.pandasocial.model.FriendRequestResponse;
import com.selmelia.pandasocial.model.InviteFriendRequest;
import com.selmelia.pandasocial.model.LocationEntries;
import com.selmelia.pandasocial.model.LoginResponse;
import com.selmelia.pandasocial.model.Profile;
import com.selmelia.pandasocial.model.ServerRequest;
import com.selmelia.pandasocial.model.ServerResponse;
import com.selmelia.pandasocial.model.UploadFile;
import com.selmelia.pandasocial.model.User;
import com.selmelia.pandasocial.model.UserInfo;
import com.selmelia.pandasocial.model.UserProfile;
import com.selmelia.pandasocial.model.chat.Chat;
import com.selmelia.pandasocial.model.chat.ChatMedia;
import com.selmelia.pandasocial.model.notification.NotificationsResponse;
import com.selmelia.pandasocial.model.pandaevent.EventModel;
import com.selmelia.pandasocial.model.pandagroup.Group;
import com.selmelia.pandasocial.model.pandagroup.GroupsModel;
import com.selmelia.pandasocial.model.pandagroup.MembersList;
import com.selmelia.pandasocial.model.pandapost.Comments;
import com.selmelia.pandasocial.model.pandapost.FeedResponse;
import com.selmelia.pandasocial.model.pandapost.Feeds;
import com.selmelia.pandasocial.model.pandapost.FollowingResponse;
import com.selmelia.pandasocial.model.pandapost.PrivateGroupQuestions;
import com.selmelia.pandasocial.model.pandapost.ReplyComments;
import com.selmelia.pandasocial.model.pandapost.SearchAllDataModel;
import com.selmelia.pandasocial.model.pandapost.UserPostsResponse;
import com.selmelia.pandasocial.model.pandapost.ViewFeedResponse;
import com.selmelia.pandasocial.model.pandapost.ViewLikesResponse;
import com.selmelia.pandasocial.model.payment.InAppPurchasePlanModel;
import com.selmelia.pandasocial.model.payment.PaymentPlanModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

/**
 * The REST API. Paths are relative to Config.getBaseUrl() + "/api/" (see NetworkModule), and
 * NetworkModule adds the signed-in user's token to every call as the "authToken" header, the same
 * header the socket sends. Reads are GET with query parameters, new things POST with a JSON body,
 * edits of one id PUT, deletes of one id DELETE; an action or a read that needs a body is a POST
 * on a sub-path (for example feeds/delete, follows/followers). Every reply is a ServerResponse.
 */
public interface RestClient {

    // Account

    @POST("auth/register")
    Call<ServerResponse<LoginResponse>> register(@Body ServerRequest request);

    @POST("auth/login")
    Call<ServerResponse<LoginResponse>> login(@Body ServerRequest request);

    /**
     * The interceptor reads the stored token when this call is sent. If the token is cleared
     * before that, logout goes out without the authToken header.
     */
    @POST("auth/logout")
    Call<ServerResponse> logout(@Body HashMap request);

    /**
     * When no token is stored, as before sign-in, the interceptor adds no header, so this call,
     * register and login go out without authToken.
     */
    @POST("auth/forgot-password")
    Call<ServerResponse> forgotpassword(@Body HashMap request);

    @POST("auth/change-password")
    Call<ServerResponse> changePassword(@Body HashMap request);

    @POST("auth/reverify")
    Call<ServerResponse> reverify(@Body HashMap request);

    @POST("me/device")
    Call<ServerResponse<String>> gcmRegistration(@Body ServerRequest request);

    /**
     * The path names no user, so the authToken header is the only part of the request that says
     * whose status changes; the same holds for the other me/ calls.
     */
    @PUT("me/status")
    Call<ServerResponse<Friend>> updateStatus(@Body HashMap request);

    @DELETE("me/location")
    Call<ServerResponse> removeLocation();

    @POST("me/agree-terms")
    Call<ServerResponse> agreeTerms();

    @PUT("me/bio")
    Call<ServerResponse> saveUserBio(@Body ServerRequest request);

    @POST("app-version")
    Call<ServerResponse<DeviceUpdate>> appUpdate(@Body HashMap request);

    // Media. The file part is the third part: callers read it back with part(2).

    @Multipart
    @POST("media")
    Call<ServerResponse<List<UploadFile>>> uploadFile(@Part("id") RequestBody id, @Part("model") RequestBody model, @Part MultipartBody.Part media);

    @Multipart
    @POST("media/multiple")
    Call<ServerResponse<List<UploadFile>>> uploadMultipleFile(@Part("id") RequestBody id, @Part("model") RequestBody model, @Part MultipartBody.Part media);

    /**
     * Unlike the other ids here, mediaId is a String. Retrofit URL-encodes it into the path
     * segment.
     */
    @DELETE("media/{mediaId}")
    Call<ServerResponse> deleteMedia(@Path("mediaId") String mediaId);

    /**
     * The id and model query values match the id and model parts that the uploads send.
     */
    @GET("media")
    Call<ServerResponse<UserProfile>> getGroupMedia(@Query("id") int id, @Query("model") String model);

    // Users and profiles

    @GET("profiles/{id}")
    Call<ServerResponse<Profile>> viewProfile(@Path("id") int id);

    @PUT("profiles/{id}")
    Call<ServerResponse<Profile>> editProfile(@Path("id") int id, @Body ServerRequest request);

    /**
     * A different path and reply type from viewProfile: profiles/{id} returns a Profile, while
     * users/{id}/profile returns a UserProfile.
     */
    @GET("users/{id}/profile")
    Call<ServerResponse<UserProfile>> getUserProfile(@Path("id") int id);

    @PUT("users/{id}")
    Call<ServerResponse<User>> editPandaProfile(@Path("id") int id, @Body ServerRequest request);

    @GET("users/{id}/pictures")
    Call<ServerResponse<List<Feeds>>> getviewProfilePictures(@Path("id") int id, @Query("model") String model);

    /**
     * The path must keep ending in "/nearby". NetworkModule's interceptor checks
     * encodedPath().endsWith("/nearby") and, once App has a latitude, appends lat and lng; for
     * example, users/7/nearby?page=1&count=20 gains lat and lng. The query is not part of the
     * encoded path, so page and count don't affect that check.
     */
    @GET("users/{id}/nearby")
    Call<ServerResponse<ArrayList<User>>> nearbyHomeschoolers(@Path("id") int userId, @Query("page") int page, @Query("count") int count);

    @POST("users/{id}/block")
    Call<ServerResponse> blockUser(@Path("id") int id);

    @POST("users/{id}/unblock")
    Call<ServerResponse> unBlockUser(@Path("id") int id);

    @POST("users/{id}/report")
    Call<ServerResponse> reportUser(@Path("id") int id, @Body HashMap<String, String> request);

    /**
     * A raw HashMap body: Gson writes each value by its runtime type, so a number put in the map
     * goes out as a JSON number, not a string.
     */
    @POST("users/{id}/report-group")
    Call<ServerResponse> reportuser_group(@Path("id") int userId, @Body HashMap request);

    /**
     * Two overloads share this path. This one always sends id, because an int cannot be null and
     * Retrofit omits only null query values; an id of 0 goes out as "0". A null scope is left out.
     */
    @GET("users/search")
    Call<ServerResponse<List<UserInfo>>> searchByName(@Query("query") String query, @Query("id") int id, @Query("scope") String scope);

    @GET("users/search")
    Call<ServerResponse<List<UserInfo>>> searchByName(@Query("query") String query);

    /**
     * Each map entry becomes one query parameter. Retrofit rejects a null key or value with an
     * IllegalArgumentException when it builds the request.
     */
    @GET("contacts/search")
    Call<ServerResponse<List<User>>> searchContacts(@QueryMap Map<String, String> filters);

    // Friends and follows

    @GET("friends")
    Call<ServerResponse<List<User>>> getFriends();

    @GET("friends/search")
    Call<ServerResponse<List<User>>> searchFriend(@Query("query") String query);

    @GET("friends/invitable")
    Call<ServerResponse<List<User>>> getInviteMemberList();

    @POST("friends/requests")
    Call<ServerResponse<FriendRequestResponse>> sendFriendRequest(@Body HashMap request);

    /**
     * sendFriendRequest uses the same friends/requests path, so only the HTTP method, POST or PUT,
     * separates the two calls.
     */
    @PUT("friends/requests")
    Call<ServerResponse<List<Friend>>> updateFriendRequestStatus(@Body HashMap request);

    @POST("friends/remove")
    Call<ServerResponse> unFriend(@Body HashMap request);

    /**
     * The same class is both the body sent and the reply data, so Gson reads and writes it by the
     * same field names.
     */
    @POST("friends/invite")
    Call<ServerResponse<InviteFriendRequest>> inviteFriend(@Body InviteFriendRequest request);

    @POST("follows")
    Call<ServerResponse> userFollow(@Body ServerRequest request);

    @POST("follows/remove")
    Call<ServerResponse> userUnFollow(@Body ServerRequest request);

    @POST("follows/cancel")
    Call<ServerResponse> CanceluserFollowRequest(@Body ServerRequest request);

    @POST("follows/followings")
    Call<ServerResponse<FollowingResponse>> getFollowings(@Body ServerRequest request);

    @POST("follows/followers")
    Call<ServerResponse<FollowingResponse>> getFollowers(@Body ServerRequest request);

    // Chats

    @GET("chats")
    Call<ServerResponse<List<Chat>>> getChats(@Query("page") int page);

    @POST("chats/seen")
    Call<ServerResponse> setChatSeen(@Body HashMap request);

    @POST("chats/user/{userId}")
    Call<ServerResponse> addUserToChat(@Path("userId") int userId);

    /**
     * chatId is a String placed in the path. The Integer map values go out as JSON numbers.
     */
    @POST("chats/{chatId}/delete")
    Call<ServerResponse> deleteChat(@Path("chatId") String chatId, @Body HashMap<String, Integer> request);

    @GET("chats/{chatId}/media")
    Call<ServerResponse<ChatMedia>> getChatMedia(@Path("chatId") String chatId);

    // Locations

    @GET("locations/states")
    Call<ServerResponse<LocationEntries>> getState(@Query("countryId") String countryId);

    /**
     * Any String query value passed as null is omitted, so parent or stateId can be left off the
     * URL by passing null.
     */
    @GET("locations/cities")
    Call<ServerResponse<LocationEntries>> getCity(@Query("countryId") String countryId, @Query("stateId") String stateId, @Query("parent") String parent);

    // Notifications

    @GET("notifications")
    Call<ServerResponse<NotificationsResponse>> getNotifications(@Query("page") int page);

    @DELETE("notifications/{id}")
    Call<ServerResponse> deleteNotifications(@Path("id") int id);

    /**
     * allow is a boxed Boolean. Null leaves the parameter off the URL, while true or false is sent
     * as text.
     */
    @PUT("notifications/{id}/read")
    Call<ServerResponse<NotificationsResponse>> readNotifications(@Path("id") int id, @Query("allow") Boolean allow);

    /**
     * A DELETE on the whole notifications path with no id, in contrast with deleteNotifications,
     * which names one id.
     */
    @DELETE("notifications")
    Call<ServerResponse> clearallreminder();

    // Feeds, comments and replies

    @GET("feeds")
    Call<ServerResponse<FeedResponse>> getFeeds(@Query("limit") int limit, @Query("skip") int skip);

    @GET("feeds/highlights")
    Call<ServerResponse<FeedResponse>> getFeedsHighlights(@Query("limit") int limit, @Query("skip") int skip);

    /**
     * The group id goes out under the query name "id". getEventFeeds uses the same name for an
     * event id, so only the path tells them apart.
     */
    @GET("feeds/group")
    Call<ServerResponse<FeedResponse>> getGroupFeeds(@Query("limit") int limit, @Query("skip") int skip, @Query("id") int groupId);

    @GET("feeds/event")
    Call<ServerResponse<FeedResponse>> getEventFeeds(@Query("limit") int limit, @Query("skip") int skip, @Query("id") int eventId);

    @GET("feeds/search")
    Call<ServerResponse<FeedResponse>> searchPost(@Query("query") String query);

    /**
     * Filters follow the same QueryMap rule as searchContacts: one parameter per entry, and a null
     * key or value is rejected.
     */
    @GET("feeds/filter")
    Call<ServerResponse<FeedResponse>> searchFilterPosts(@QueryMap Map<String, String> filters);

    @GET("feeds/{id}")
    Call<ServerResponse<ViewFeedResponse>> viewFeed(@Path("id") int id);

    @POST("feeds")
    Call<ServerResponse<Feeds>> addFeed(@Body ServerRequest request);

    /**
     * Unlike editProfile and editEventRequest, the path has no id, so the body alone says which
     * feed is edited; editGroupRequest works the same way.
     */
    @PUT("feeds")
    Call<ServerResponse<Feeds>> editFeed(@Body ServerRequest request);

    /**
     * Deleting goes through POST with a body, not DELETE, and the reply carries a Feeds object.
     */
    @POST("feeds/delete")
    Call<ServerResponse<Feeds>> deleteFeed(@Body ServerRequest request);

    @POST("feeds/like")
    Call<ServerResponse> feedLike(@Body ServerRequest request);

    @POST("feeds/likes")
    Call<ServerResponse<ViewLikesResponse>> getLikeList(@Body ServerRequest request);

    @POST("feeds/user-posts")
    Call<ServerResponse<UserPostsResponse>> getPosts(@Body ServerRequest request);

    @POST("comments")
    Call<ServerResponse<Comments>> addComment(@Body ServerRequest request);

    @DELETE("comments/{id}")
    Call<ServerResponse> deleteComment(@Path("id") int id);

    @POST("replies")
    Call<ServerResponse<ReplyComments>> addReply(@Body ServerRequest request);

    @DELETE("replies/{id}")
    Call<ServerResponse> deleteReply(@Path("id") int id);

    // Groups

    @GET("groups")
    Call<ServerResponse<List<GroupsModel>>> getGroups(@Query("limit") int limit, @Query("skip") int skip);

    @GET("groups/all")
    Call<ServerResponse<List<GroupsModel>>> getallgroups();

    /**
     * This call returns the lighter Group type, not GroupsModel like the other group lists.
     */
    @GET("groups/names")
    Call<ServerResponse<List<Group>>> getGrouponeventCreate_searchByName(@Query("query") String query);

    @GET("groups/search")
    Call<ServerResponse<List<GroupsModel>>> getGroups_bySearchName(@Query("query") String query, @Query("type") String type);

    @GET("groups/{id}")
    Call<ServerResponse<GroupsModel>> getSingleGroup(@Path("id") int id);

    @POST("groups")
    Call<ServerResponse<GroupsModel>> createGroupRequest(@Body ServerRequest request);

    /**
     * Edits one group but declares a List of GroupsModel as its reply data.
     */
    @PUT("groups")
    Call<ServerResponse<List<GroupsModel>>> editGroupRequest(@Body ServerRequest request);

    @POST("groups/delete")
    Call<ServerResponse<GroupsModel>> deleteGroupRequest(@Body ServerRequest request);

    @GET("groups/{id}/members")
    Call<ServerResponse<List<GroupsModel>>> getgroupmembers(@Path("id") int id);

    @GET("groups/{id}/pending-members")
    Call<ServerResponse<List<MembersList>>> getviewMembersPendingRequests(@Path("id") int id);

    @POST("groups/invite")
    Call<ServerResponse<Group>> invitememberRequest(@Body ServerRequest request);

    /**
     * A raw HashMap body, like the other map calls; Gson writes the entries by their runtime
     * types.
     */
    @POST("groups/invite-multiple")
    Call<ServerResponse<MembersList>> Invite_MultipleUsersToGroup(@Body HashMap request);

    @POST("groups/invitations/accept")
    Call<ServerResponse<List<GroupsModel>>> acceptInvitation(@Body ServerRequest request);

    @POST("groups/invitations/reject")
    Call<ServerResponse<List<GroupsModel>>> rejectInvitation(@Body ServerRequest request);

    @POST("groups/leave")
    Call<ServerResponse> leaveGroup(@Body ServerRequest request);

    @POST("groups/members/role")
    Call<ServerResponse<GroupsModel>> changemember_roleRequest(@Body ServerRequest request);

    @POST("groups/members/block")
    Call<ServerResponse<GroupsModel>> blockuserRequest(@Body ServerRequest request);

    @POST("groups/members/remove")
    Call<ServerResponse<GroupsModel>> remove_memberRequest(@Body ServerRequest request);

    @POST("groups/users/remove")
    Call<ServerResponse<GroupsModel>> remove_userRequest(@Body ServerRequest request);

    @GET("groups/{id}/questions")
    Call<ServerResponse<List<PrivateGroupQuestions>>> getAllQuestions(@Path("id") int groupId);

    @POST("groups/questions")
    Call<ServerResponse<PrivateGroupQuestions>> createQuestion(@Body HashMap request);

    /**
     * The question id goes in the path and the changes in the map body. createQuestion posts to
     * groups/questions with no id.
     */
    @PUT("groups/questions/{id}")
    Call<ServerResponse<PrivateGroupQuestions>> editQuestion(@Path("id") int id, @Body HashMap request);

    @DELETE("groups/questions/{id}")
    Call<ServerResponse> deleteQuestion(@Path("id") int id);

    @POST("groups/{id}/answers")
    Call<ServerResponse<MembersList>> answerGroupQuestions(@Path("id") int groupId, @Body HashMap request);

    // Events

    @GET("events")
    Call<ServerResponse<List<EventModel>>> getUserEvents(@Query("type") String type, @Query("limit") int limit, @Query("skip") int skip);

    /**
     * The events of one group sit under the groups path, with the same limit and skip paging as
     * getUserEvents.
     */
    @GET("groups/{id}/events")
    Call<ServerResponse<List<EventModel>>> getGroupEvents(@Path("id") int id, @Query("limit") int limit, @Query("skip") int skip);

    @GET("events/joined-groups")
    Call<ServerResponse<List<EventModel>>> getJoinedGroupEvents();

    @GET("events/search")
    Call<ServerResponse<List<EventModel>>> getEvents_bySearchName(@Query("query") String query, @Query("type") String type);

    @POST("events/search")
    Call<ServerResponse<List<EventModel>>> getEvents_bySearchNameWithGroup(@Query("query") String query, @Query("type") String type, @Body ServerRequest request);

    @GET("events/{id}")
    Call<ServerResponse<EventModel>> getSingleEvent(@Path("id") int id);

    @POST("events")
    Call<ServerResponse<EventModel>> createEventRequest(@Body ServerRequest request);

    /**
     * Takes the id in the path and the changes in the body, and declares a List as its reply data.
     */
    @PUT("events/{id}")
    Call<ServerResponse<List<EventModel>>> editEventRequest(@Path("id") int id, @Body ServerRequest request);

    @DELETE("events/{id}")
    Call<ServerResponse<EventModel>> deleteEventRequest(@Path("id") int id);

    @POST("events/join")
    Call<ServerResponse<EventModel>> eventJoin(@Body ServerRequest request);

    @POST("events/invite")
    Call<ServerResponse<List<UserInfo>>> inviteParticipant(@Body ServerRequest request);

    // Search over people, posts, groups and events; tab is "all", "peoples", "posts", "groups"
    // or "events".

    @GET("search")
    Call<ServerResponse<SearchAllDataModel>> search_all(@Query("query") String query, @Query("tab") String tab);

    /**
     * The same search path as search_all with added paging. search_all sends neither skip nor
     * limit, while this call always sends both as ints.
     */
    @GET("search")
    Call<ServerResponse<SearchAllDataModel>> search_all_skip(@Query("query") String query, @Query("tab") String tab, @Query("skip") int skip, @Query("limit") int limit);

    // Plans and payments

    @GET("plans")
    Call<ServerResponse<List<PaymentPlanModel>>> getAllPlans();

    @POST("payments")
    Call<ServerResponse<PaymentPlanModel>> addPayment(@Body ServerRequest request);

    /**
     * The body is the purchase itself, written by Gson under its field names, and the reply is
     * read back into the same class.
     */
    @POST("payments/in-app")
    Call<ServerResponse<InAppPurchasePlanModel>> addApplePayment(@Body InAppPurchasePlanModel request);
}
