/*
 * Drives chat-screen actions for a CollaboratingChatActivity, namely adding a chat user, blocking,
 * unblocking, deleting a chat, fetching chat media, unfriending, following and unfollowing. Each
 * action checks connectivity first. If there is no connection it shows the no-internet alert;
 * otherwise it shows progress, builds a RequestParamModel tagged with an ApiRequestConstant type
 * and sends it through the injected ServiceHelper. Replies come back through getDataFromApi, which
 * branches on the request code and updates the activity. That method ends with an unconditional
 * hideProgress, which also dismisses progress for request types that have no branch of their own.
 */
package com.selmelia.pandasocial.ui.viewmodel;

import com.selmelia.pandasocial.App;
import com.selmelia.pandasocial.R;
import com.selmelia.pandasocial.model.Friend;
import com.selmelia.pandasocial.model.ServerRequest;
import com.selmelia.pandasocial.model.ServerResponse;
import com.selmelia.pandasocial.model.event.RequestParamModel;
import com.selmelia.pandasocial.model.event.RestServiceResponse;
import com.selmelia.pandasocial.model.pandapost.CreateFeedRequest;
import com.selmelia.pandasocial.rest.ServiceHelper;
import com.selmelia.pandasocial.ui.activity.pandamessenger.CollaboratingChatActivity;
import com.selmelia.pandasocial.ui.view.BaseViewModelView;
import com.selmelia.pandasocial.utils.ApiRequestConstant;
import com.selmelia.pandasocial.utils.AppLog;
import com.selmelia.pandasocial.utils.PreferenceHelper;
import com.selmelia.pandasocial.utils.ResourceUtils;
import com.selmelia.pandasocial.utils.ValidationUtils;

import java.util.HashMap;

import javax.inject.Inject;

public class CollaborateChatViewModel implements BaseViewModelView {

    private static final String TAG = "CollaborateChatViewModel";
    /**
     * Acts as the Context for connectivity checks and API calls, and as the target of every UI
     * update here.
     */
    private CollaboratingChatActivity mActivity;
    /**
     * Set by the inject call in the constructor, before any request method can use it.
     */
    @Inject
    ServiceHelper mHelper;


    public CollaborateChatViewModel(CollaboratingChatActivity mActivity) {
        App.getInstance().component().inject(this);
        this.mActivity = mActivity;
    }


    public void addChatUser(int userId) {
        if (ValidationUtils.checkInternetConnection(mActivity)) {

            RequestParamModel<ServerRequest> requestParamModel = new RequestParamModel<>();
            mActivity.showProgress();
            // Block, unblock and add-user requests carry only the target user's id, set through
            // setId.
            requestParamModel.setRequestType(ApiRequestConstant.API_REQ_ADD_USER_CHAT);
            requestParamModel.setId(userId);
            mHelper.callAPI(mActivity, requestParamModel);
        } else {
            mActivity.showAlertMessage(ResourceUtils.getString(mActivity, R.string.no_internet_connection_found));
        }
    }



    public void blockUser(int userId) {
        if (ValidationUtils.checkInternetConnection(mActivity)) {

            RequestParamModel<ServerRequest> requestParamModel = new RequestParamModel<>();
            mActivity.showProgress();
            requestParamModel.setRequestType(ApiRequestConstant.API_REQ_BLOCK_USER);
            requestParamModel.setId(userId);
            mHelper.callAPI(mActivity, requestParamModel);
        } else {
            mActivity.showAlertMessage(ResourceUtils.getString(mActivity, R.string.no_internet_connection_found));
        }
    }

    public void unBlockUser(int userId) {
        if (ValidationUtils.checkInternetConnection(mActivity)) {

            RequestParamModel<ServerRequest> requestParamModel = new RequestParamModel<>();
            mActivity.showProgress();
            requestParamModel.setRequestType(ApiRequestConstant.API_REQ_UNBLOCK_USER);
            requestParamModel.setId(userId);
            mHelper.callAPI(mActivity, requestParamModel);
        } else {
            mActivity.showAlertMessage(ResourceUtils.getString(mActivity, R.string.no_internet_connection_found));
        }
    }

    /**
     * The request carries both the user id and the chat id. When the reply succeeds,
     * getDataFromApi clears the activity's chat messages.
     */
    public void deleteChat(int userId, String chatId) {
        if (ValidationUtils.checkInternetConnection(mActivity)) {

            RequestParamModel<ServerRequest> requestParamModel = new RequestParamModel<>();
            mActivity.showProgress();
            requestParamModel.setRequestType(ApiRequestConstant.API_REQ_DELETE_CHAT);
            requestParamModel.setId(userId);
            requestParamModel.setChatId(chatId);
            mHelper.callAPI(mActivity, requestParamModel);
        } else {
            mActivity.showAlertMessage(ResourceUtils.getString(mActivity, R.string.no_internet_connection_found));
        }
    }

    /**
     * getDataFromApi has no branch for this request type, so its reply is handled only by the
     * final hideProgress.
     */
    public void getChatMedia(String chatId) {
        if (ValidationUtils.checkInternetConnection(mActivity)) {

            RequestParamModel<ServerRequest> requestParamModel = new RequestParamModel<>();
            mActivity.showProgress();
            requestParamModel.setRequestType(ApiRequestConstant.API_REQ_GET_CHAT_MEDIA);
            requestParamModel.setChatId(chatId);
            mHelper.callAPI(mActivity, requestParamModel);
        } else {
            mActivity.showAlertMessage(ResourceUtils.getString(mActivity, R.string.no_internet_connection_found));
        }
    }


    public void unFriendUser(Friend friend) {
        if (ValidationUtils.checkInternetConnection(mActivity)) {
            mActivity.showProgress();
            // The friend is removed from App's in-memory state before the request is sent, so the
            // local removal happens even if the server later rejects it.
            App.getInstance().removeFriend(friend.getUserId());
            HashMap<String, Friend> friendRequest = new HashMap<>();
            // The friend object is sent as a single-entry map under the key "friend".
            friendRequest.put("friend", friend);
            RequestParamModel<HashMap<String, Friend>> requestParamModel = new RequestParamModel<>();
            requestParamModel.setRequestType(ApiRequestConstant.API_REQ_UNFRIEND_USER);
            requestParamModel.setData(friendRequest);
            mHelper.callAPI(mActivity, requestParamModel);
        } else {
            mActivity.showAlertMessage(ResourceUtils.getString(mActivity, R.string.no_internet_connection_found));
        }
    }
    public void userFollow(String type,int id) {

        if (ValidationUtils.checkInternetConnection(mActivity)) {
            mActivity.showProgress();
            // The preference refresh flag is set before the request is sent, whatever the outcome.
            PreferenceHelper.getInstance().setisRefresh(true);
            RequestParamModel<ServerRequest> mRequestParamModel = new RequestParamModel<>();
            mRequestParamModel.setRequestType(ApiRequestConstant.API_REQ_USER_FOLLOW);
            ServerRequest request = new ServerRequest();
            // The follow type and target user id travel in a CreateFeedRequest nested inside a
            // ServerRequest. userUnFollow builds the same shape with a different request type.
            CreateFeedRequest feedRequest = new CreateFeedRequest();
            feedRequest.setType(type);
            feedRequest.setUserFollowId(id);
            request.setFeed(feedRequest);
            mRequestParamModel.setData(request);
            mHelper.callAPI(mActivity,mRequestParamModel);
        } else {
            mActivity.showAlertMessage(ResourceUtils.getString(mActivity, R.string.no_internet_connection_found));
        }
    }
    public void userUnFollow(String type,int id) {

        if (ValidationUtils.checkInternetConnection(mActivity)) {
            mActivity.showProgress();
            PreferenceHelper.getInstance().setisRefresh(true);
            RequestParamModel<ServerRequest> mRequestParamModel = new RequestParamModel<>();
            mRequestParamModel.setRequestType(ApiRequestConstant.API_REQ_USER_UNFOLLOW);
            ServerRequest request = new ServerRequest();
            CreateFeedRequest feedRequest = new CreateFeedRequest();
            feedRequest.setType(type);
            feedRequest.setUserFollowId(id);
            request.setFeed(feedRequest);
            mRequestParamModel.setData(request);
            mHelper.callAPI(mActivity,mRequestParamModel);
        } else {
            mActivity.showAlertMessage(ResourceUtils.getString(mActivity, R.string.no_internet_connection_found));
        }
    }


    /**
     * Follow, unfollow and chat-media replies match no branch here and only reach the final
     * hideProgress.
     */
    @Override
    public void getDataFromApi(RestServiceResponse restServiceResponse) {

        ServerResponse responseObject;
        if (restServiceResponse.getRequestCode() == ApiRequestConstant.API_REQ_BLOCK_USER) {
            AppLog.d(TAG, "API_REQ_BLOCK_USER: ");

            if (restServiceResponse.getResponseCode() == 200) {
                AppLog.d(TAG, "200: ");
                // The id passed here is the signed-in user's id, read from PreferenceHelper, not
                // the id of the user who was blocked.
                mActivity.invisibleBlockObject(PreferenceHelper.getInstance().getUser().getId());
                mActivity.hideProgress();

                responseObject = (ServerResponse) restServiceResponse.getBody();

            } else {
                mActivity.hideProgress();
            }
        } else if (restServiceResponse.getRequestCode() == ApiRequestConstant.API_REQ_REPORT_USER) {
            AppLog.d(TAG, "API_REQ_REPORT_USER: ");

            if (restServiceResponse.getResponseCode() == 200) {
                AppLog.d(TAG, "200: ");
            } else {
                mActivity.hideProgress();
            }
        } else if (restServiceResponse.getRequestCode() == ApiRequestConstant.API_REQ_ADD_USER_CHAT) {
            AppLog.d(TAG, "API_REQ_REPORT_USER: ");

            if (restServiceResponse.getResponseCode() == 200) {
                AppLog.d(TAG, "200: ");

                // After the user is added, the server's own message from the body is shown as the
                // alert.
                mActivity.setAdduser();
                mActivity.hideProgress();
                responseObject = (ServerResponse) restServiceResponse.getBody();
                mActivity.showAlertMessage(responseObject.getMessage());

            } else {
                // On failure the response-code message is shown instead of a message from the
                // body.
                mActivity.showAlertMessage(restServiceResponse.getResponseCodeMessage());

                mActivity.hideProgress();
            }
        } else if (restServiceResponse.getRequestCode() == ApiRequestConstant.API_REQ_UNBLOCK_USER) {
            AppLog.d(TAG, "API_REQ_UNBLOCK_USER: ");

            if (restServiceResponse.getResponseCode() == 200) {
                AppLog.d(TAG, "200: ");
                mActivity.visibleBlockObject();
                mActivity.hideProgress();

                responseObject = (ServerResponse) restServiceResponse.getBody();

            } else {
                mActivity.hideProgress();
            }
        } else if (restServiceResponse.getRequestCode() == ApiRequestConstant.API_REQ_DELETE_CHAT) {
            AppLog.d(TAG, "API_REQ_DELETE_CHAT: ");

            if (restServiceResponse.getResponseCode() == 200) {
                AppLog.d(TAG, "200: ");
                mActivity.clearChatMessages();
                mActivity.hideProgress();

            } else {
                mActivity.hideProgress();
            }
        } else if (restServiceResponse.getRequestCode() == ApiRequestConstant.API_REQ_UNFRIEND_USER) {
            AppLog.d(TAG, "API_REQ_UNFRIEND_USER: ");

            if (restServiceResponse.getResponseCode() == 200) {
                AppLog.d(TAG, "200: ");
                mActivity.hideProgress();

                responseObject = (ServerResponse) restServiceResponse.getBody();
                // A successful unfriend closes the chat screen.
                mActivity.finish();

            } else {
                mActivity.hideProgress();
            }
        }
        // This runs after every branch, so on many paths hideProgress is called twice and must
        // tolerate repeated calls.
        mActivity.hideProgress();
    }
}
