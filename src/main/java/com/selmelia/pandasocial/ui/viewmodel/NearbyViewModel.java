/*
 * Drives NearbyActivity's user list through the injected ServiceHelper. It requests pages under
 * API_REQ_NEARBY_HOMESCHOOLERS, sends friend requests, updates friend-request status and sends
 * API_REQ_REMOVE_LOCATION. Before a request, callSendRequest and updateFriendRequestStatus store
 * the target User in userFriend, and the status call also stores the new status in userStatus.
 * getDataFromApi can then edit that same User in place and redraw mActivity.mAdapter when the
 * server answers. Any exception while handling a response is caught, logged and followed by
 * hideProgress.
 */
package com.selmelia.pandasocial.ui.viewmodel;

import com.google.gson.Gson;
import com.selmelia.pandasocial.App;
import com.selmelia.pandasocial.R;
import com.selmelia.pandasocial.model.FriendRequestResponse;
import com.selmelia.pandasocial.model.SendRequest;
import com.selmelia.pandasocial.model.ServerResponse;
import com.selmelia.pandasocial.model.User;
import com.selmelia.pandasocial.model.event.RequestParamModel;
import com.selmelia.pandasocial.model.event.RestServiceResponse;
import com.selmelia.pandasocial.rest.ServiceHelper;
import com.selmelia.pandasocial.ui.activity.other.NearbyActivity;
import com.selmelia.pandasocial.ui.view.BaseViewModelView;
import com.selmelia.pandasocial.utils.ApiRequestConstant;
import com.selmelia.pandasocial.utils.AppLog;
import com.selmelia.pandasocial.utils.ResourceUtils;
import com.selmelia.pandasocial.utils.ValidationUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;

public class NearbyViewModel implements BaseViewModelView {

    @Inject
    ServiceHelper mHelper;

    private NearbyActivity mActivity;
    /**
     * Hold the user and status of the most recent friend request or status update until
     * getDataFromApi applies them; each new call overwrites them.
     */
    private User userFriend;
    private String userStatus;
    private static final String TAG = "NearbyViewModel";

    public NearbyViewModel(NearbyActivity mActivity) {
        App.getInstance().component().inject(this);
        this.mActivity = mActivity;
    }

    /**
     * Requests one page of results for userId: page travels in the student-id slot and size in the
     * occurrence-id slot of RequestParamModel. Progress is shown only when online, after the
     * request model is built.
     */
    public void NearbyCallAPI(int userId,int page,int size) {
        if (ValidationUtils.checkInternetConnection(mActivity)) {
            RequestParamModel paramModel = new RequestParamModel();
            paramModel.setRequestType(ApiRequestConstant.API_REQ_NEARBY_HOMESCHOOLERS);
            paramModel.setId(userId);
            paramModel.setStudentId(page);
            paramModel.setOccuranceId(size);
            mActivity.showProgress();
            mHelper.callAPI(mActivity, paramModel);
        } else {
            mActivity.showAlertMessage(ResourceUtils.getString(mActivity, R.string.no_internet_connection_found));
        }
    }

    /**
     * Sent without a progress indicator and skipped without an alert when offline; getDataFromApi
     * has no branch for this request code, so its response leaves the screen unchanged.
     */
    public void removeLocation() {
        if (ValidationUtils.checkInternetConnection(mActivity)) {
            RequestParamModel paramModel = new RequestParamModel();
            paramModel.setRequestType(ApiRequestConstant.API_REQ_REMOVE_LOCATION);
            mHelper.callAPI(mActivity, paramModel);
        }
    }

    /**
     * userFriend is saved before the call so the 200 branch in getDataFromApi can mark that exact
     * User as requested.
     */
    public void callSendRequest(SendRequest sendRequest, User userFriend) {
        if (ValidationUtils.checkInternetConnection(mActivity)) {
            this.userFriend = userFriend;
            mActivity.showProgress();
            RequestParamModel paramModel = new RequestParamModel();
            paramModel.setRequestType(ApiRequestConstant.API_REQ_FRIEND_REQUEST);
            Map<String, Object> dataMap = new HashMap<String, Object>();
            dataMap.put("friend", sendRequest);
            paramModel.setData(dataMap);
            mHelper.callAPI(mActivity, paramModel);
        } else {
            mActivity.showAlertMessage(ResourceUtils.getString(mActivity, R.string.no_internet_connection_found));
        }
    }

    /**
     * Sends friendRequestId and friendStatus under the keys "friendId" and "status"; the status is
     * kept in userStatus and applied to userFriend only after a 200 reply.
     */
    public void updateFriendRequestStatus(int friendRequestId, String friendStatus, User userFriend) {
        try {
            if (ValidationUtils.checkInternetConnection(mActivity)) {
                this.userFriend = userFriend;
                this.userStatus = friendStatus;
                mActivity.showProgress();
                RequestParamModel paramModel = new RequestParamModel();
                paramModel.setRequestType(ApiRequestConstant.API_REQ_FRIEND_UPDATE_STATUS);
                Map<String, Object> dataMap = new HashMap<String, Object>();
                dataMap.put("friendId", friendRequestId);
                dataMap.put("status", friendStatus);
                paramModel.setData(dataMap);
                mHelper.callAPI(mActivity, paramModel);
            } else {
                mActivity.showAlertMessage(ResourceUtils.getString(mActivity, R.string.no_internet_connection_found));
            }
        } catch (Exception ex) {
            AppLog.e(TAG, ex.getMessage(), ex);
        }
    }

    @Override
    public void getDataFromApi(RestServiceResponse response) {
        try {
            AppLog.d(TAG, "getDataFromApi: ");
            if (response.getRequestCode() == ApiRequestConstant.API_REQ_NEARBY_HOMESCHOOLERS) {
                AppLog.d(TAG, "API_REQ_NEARBY_HOMESCHOOLERS: ");
                // The activity's inProgress flag is cleared for every nearby reply, whatever its
                // status code.
                mActivity.inProgress=false;
                if (response.getResponseCode() == 200) {
                    AppLog.d(TAG, "200: ");
                    ServerResponse serverResponse = (ServerResponse) response.getBody();
                    mActivity.hideProgress();
                    // The data is cast to ArrayList<User> and handed to the activity.
                    mActivity.setDataInView((ArrayList<User>) serverResponse.getData());
                } else {
                    // On failure, an adapter holding no users shows the empty template, while one
                    // that already has users keeps them and is only redrawn.
                    if(mActivity.mAdapter.getUser().size()==0){
                        mActivity.setEmptyTemplate();
                    }else {
                        mActivity.mAdapter.notifyDataSetChanged();
                    }
                    mActivity.hideProgress();
                }
            } else if (response.getRequestCode() == ApiRequestConstant.API_REQ_FRIEND_REQUEST) {
                AppLog.d(TAG, "API_REQ_FRIEND_REQUEST: ");
                if (response.getResponseCode() == 200) {
                    AppLog.d(TAG, "200: ");
                    ServerResponse serverResponse = (ServerResponse) response.getBody();
                    FriendRequestResponse requestResponse = (FriendRequestResponse) serverResponse.getData();

                    AppLog.d(TAG, new Gson().toJson(requestResponse.getChat()));

                    // A successful request sets the acceptor to the friend's own id and the status
                    // to "I" on the shared User, then redraws the adapter so the row reflects it.
                    userFriend.setAcceptorId(userFriend.getId());
                    userFriend.setFriendRequestStatus("I");
                    mActivity.mAdapter.notifyDataSetChanged();
                    mActivity.hideProgress();
                } else {
                    mActivity.showAlertMessage(response.getResponseCodeMessage());
                    mActivity.hideProgress();
                }
            } else if (response.getRequestCode() == ApiRequestConstant.API_REQ_FRIEND_UPDATE_STATUS) {
                AppLog.d(TAG, "API_REQ_NEARBY_HOMESCHOOLERS: ");
                if (response.getResponseCode() == 200) {
                    AppLog.d(TAG, "200: ");
                    ServerResponse serverResponse = (ServerResponse) response.getBody();
                    // The status saved by updateFriendRequestStatus is copied onto userFriend; the
                    // parsed ServerResponse itself is not read.
                    userFriend.setFriendRequestStatus(userStatus);
                    mActivity.mAdapter.notifyDataSetChanged();
                    mActivity.hideProgress();
                } else {
                    mActivity.showAlertMessage(response.getResponseCodeMessage());
                    mActivity.hideProgress();
                }
            }
        } catch (Exception ex) {
            // This catch covers failed casts and null fields in any branch, hiding progress so the
            // screen is not left loading.
            mActivity.hideProgress();
            AppLog.e(TAG, ex.getMessage(), ex);
        }
    }
}
