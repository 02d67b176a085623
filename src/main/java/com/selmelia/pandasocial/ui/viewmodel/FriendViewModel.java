/*
 * Builds friend, invite and notification requests and sends them through the injected
 * ServiceHelper. It has no method that reads responses. One constructor takes a view and a Context
 * directly. The other takes a Fragment that must also be a BaseViewDrawer and derives the Context
 * from it. Most senders check connectivity, show progress on the view, and wrap their arguments in
 * a RequestParamModel. Friend payloads nest the user id as a string under "friend" via
 * getFriendMap.
 */
package com.selmelia.pandasocial.ui.viewmodel;

import android.content.Context;

import androidx.fragment.app.Fragment;

import com.selmelia.pandasocial.App;
import com.selmelia.pandasocial.R;
import com.selmelia.pandasocial.model.event.RequestParamModel;
import com.selmelia.pandasocial.rest.ServiceHelper;
import com.selmelia.pandasocial.ui.base.BaseViewDrawer;
import com.selmelia.pandasocial.utils.ApiRequestConstant;
import com.selmelia.pandasocial.utils.AppLog;
import com.selmelia.pandasocial.utils.PreferenceHelper;
import com.selmelia.pandasocial.utils.ResourceUtils;
import com.selmelia.pandasocial.utils.ValidationUtils;

import java.util.HashMap;

import javax.inject.Inject;

public class FriendViewModel {
    private static final String TAG = "FriendViewModel";

    @Inject
    ServiceHelper mHelper;

    /**
     * Set only by the Fragment constructor. Otherwise it stays null and getActivityContext falls
     * back to the application context.
     */
    private Fragment fragmentObj;
    private BaseViewDrawer view;
    /**
     * Used for the connectivity check, string lookups and callAPI. It is fixed at construction and
     * never refreshed.
     */
    private Context context;

    public FriendViewModel(BaseViewDrawer baseViewDrawer, Context context) {
        // Injection runs first so mHelper is set before any sender runs. It is not wrapped, so a
        // failure escapes the constructor.
        App.getInstance().component().inject(this);
        this.view = baseViewDrawer;
        this.context = context;
    }

    /**
     * Returns the fragment's activity while the fragment is attached. Otherwise it returns the
     * application context, including when no fragment was given.
     */
    public Context getActivityContext() {


        if (fragmentObj != null) {
            if ((fragmentObj.getActivity() != null)) {
                return fragmentObj.getActivity();
            }
        }

        return App.getInstance().getApplicationContext();
    }


    public FriendViewModel(Fragment fragment) {
        App.getInstance().component().inject(this);
        // Throws ClassCastException if the fragment does not implement BaseViewDrawer.
        this.view = (BaseViewDrawer) fragment;
        this.fragmentObj = fragment;
        // Must come after fragmentObj is assigned, otherwise getActivityContext would always
        // return the application context.
        context = getActivityContext();
    }

    /**
     * Loads the friends of the logged-in user read from PreferenceHelper. When offline it does
     * nothing at all; unlike the other senders, it shows no alert.
     */
    public void loadFriends() {
        try {
            if (ValidationUtils.checkInternetConnection(context)) {
                view.showProgress();
                RequestParamModel reqFriendLoad = new RequestParamModel();

                reqFriendLoad.setRequestType(ApiRequestConstant.API_REQ_FRIEND_LIST);
                reqFriendLoad.setData(getFriendMap(PreferenceHelper.getInstance().getUser().getId()));
                mHelper.callAPI(context, reqFriendLoad);
            }
        } catch (Exception e) {
            AppLog.e(TAG, e.getMessage(), e);
        }
    }

    public void sendFriendRequest(int userId) {
        try {
            if (ValidationUtils.checkInternetConnection(context)) {
                view.showProgress();
                RequestParamModel reqFriendAddUpdate = new RequestParamModel();

                reqFriendAddUpdate.setRequestType(ApiRequestConstant.API_REQ_FRIEND_REQUEST);
                // The target user's id goes into the same nested shape as the friend list request.
                reqFriendAddUpdate.setData(getFriendMap(userId));
                mHelper.callAPI(context, reqFriendAddUpdate);
            } else {
                view.showAlertMessage(ResourceUtils.getString(context, R.string.no_internet_connection_found));
            }
        } catch (Exception e) {
            AppLog.e(TAG, e.getMessage(), e);
        }
    }

    /**
     * Uses a flat map: "friendId" keeps the int as an Integer and "status" is sent as given.
     */
    public void updateFriendRequestStatus(int id, String status) {
        try {
            if (ValidationUtils.checkInternetConnection(context)) {
                view.showProgress();
                RequestParamModel reqFriendAddUpdate = new RequestParamModel();

                reqFriendAddUpdate.setRequestType(ApiRequestConstant.API_REQ_FRIEND_UPDATE_STATUS);
                HashMap<String, Object> map = new HashMap<>();
                map.put("friendId", id);
                map.put("status", status);
                reqFriendAddUpdate.setData(map);
                mHelper.callAPI(context, reqFriendAddUpdate);
            } else {
                view.showAlertMessage(ResourceUtils.getString(context, R.string.no_internet_connection_found));
            }
        } catch (Exception e) {
            AppLog.e(TAG, e.getMessage(), e);
        }
    }

    /**
     * Converts the id to a string by concatenation. For example, userId 42 gives {"friend":
     * {"userId": "42"}}.
     */
    private HashMap<String, Object> getFriendMap(int userId) {
        HashMap<String, Object> map = new HashMap<>();
        HashMap<String, String> friendMap = new HashMap<>();
        friendMap.put("userId", userId + "");
        map.put("friend", friendMap);
        return map;
    }

    public void callInviteMemberAPI() {
        try {
            if (ValidationUtils.checkInternetConnection(context)) {
                view.showProgress();
                RequestParamModel reqFriendLoad = new RequestParamModel();

                reqFriendLoad.setRequestType(ApiRequestConstant.API_REQ_GET_INVITE_LIST);
                // The invite list request carries no data and no id.
                mHelper.callAPI(context, reqFriendLoad);
            } else {
                view.showAlertMessage(ResourceUtils.getString(context, R.string.no_internet_connection_found));
            }
        } catch (Exception e) {
            AppLog.e(TAG, e.getMessage(), e);
        }
    }

    public void callGetNotificationsAPI(int userId) {
        try {
            if (ValidationUtils.checkInternetConnection(context)) {
                view.showProgress();
                RequestParamModel requestParamModel = new RequestParamModel();

                requestParamModel.setRequestType(ApiRequestConstant.API_REQ_GET_NOTIFICATIONS);
                // The user id travels in the model's id rather than in a data map.
                requestParamModel.setId(userId);
                mHelper.callAPI(context, requestParamModel);
            } else {
                view.showAlertMessage(ResourceUtils.getString(context, R.string.no_internet_connection_found));
            }
        } catch (Exception e) {
            AppLog.e(TAG, e.getMessage(), e);
        }
    }

    /**
     * This and the two senders below show no progress and have no try/catch, so exceptions from
     * them reach the caller.
     */
    public void callDeleteNotificationAPI(int userId) {
        if (ValidationUtils.checkInternetConnection(context)) {

            RequestParamModel requestParamModel = new RequestParamModel();
            requestParamModel.setRequestType(ApiRequestConstant.API_REQ_NOTIFICATIONS_DELETE);
            requestParamModel.setId(userId);
            mHelper.callAPI(context, requestParamModel);
        } else {
            view.showAlertMessage(ResourceUtils.getString(context, R.string.no_internet_connection_found));
        }
    }

    public void callClearNotificationAPI() {
        if (ValidationUtils.checkInternetConnection(context)) {

            RequestParamModel requestParamModel = new RequestParamModel();
            requestParamModel.setRequestType(ApiRequestConstant.API_REQ_CLEARALL_NOTIFICATIONS);
            mHelper.callAPI(context, requestParamModel);
        } else {
            view.showAlertMessage(ResourceUtils.getString(context, R.string.no_internet_connection_found));
        }
    }

    public void callReadNotificationsAPI(int userId, Boolean deleteOccurance) {
        if (ValidationUtils.checkInternetConnection(context)) {

            RequestParamModel requestParamModel = new RequestParamModel();
            requestParamModel.setRequestType(ApiRequestConstant.API_REQ_NOTIFICATIONS_READ);
            requestParamModel.setId(userId);
            // The flag is passed through to the request model as a boxed Boolean.
            requestParamModel.setDeleteOccurrence(deleteOccurance);
            mHelper.callAPI(context, requestParamModel);
        } else {
            view.showAlertMessage(ResourceUtils.getString(context, R.string.no_internet_connection_found));
        }
    }
}
