/*
 * Sends an invite-friends request built from an InviteFriendRequest. On a 200 reply for that
 * request code, it shows a success toast and empties the activity's adapter list. No progress
 * indicator is used, and being offline produces no alert. getDataFromApi ignores other request
 * codes and any non-200 reply.
 */
package com.selmelia.pandasocial.ui.viewmodel;

import android.widget.Toast;

import com.selmelia.pandasocial.App;
import com.selmelia.pandasocial.model.InviteFriendRequest;
import com.selmelia.pandasocial.model.ServerResponse;
import com.selmelia.pandasocial.model.event.RequestParamModel;
import com.selmelia.pandasocial.model.event.RestServiceResponse;
import com.selmelia.pandasocial.rest.ServiceHelper;
import com.selmelia.pandasocial.ui.activity.pandamessenger.InviteFriendsActivity;
import com.selmelia.pandasocial.ui.view.BaseViewModelView;
import com.selmelia.pandasocial.utils.ApiRequestConstant;
import com.selmelia.pandasocial.utils.AppLog;
import com.selmelia.pandasocial.utils.ValidationUtils;

import java.util.ArrayList;

import javax.inject.Inject;

public class InviteFriendsViewModel implements BaseViewModelView {
    private static final String TAG = "InviteFriendsViewModel";

    private InviteFriendsActivity mActivity;

    @Inject
    ServiceHelper mHelper;

    public InviteFriendsViewModel(InviteFriendsActivity activity) {
        // Injection runs before the activity is stored. It is not wrapped, so a failure escapes
        // the constructor.
        App.getInstance().component().inject(this);
        mActivity = activity;
    }

    public void inviteFriendsCallAPI(InviteFriendRequest friendRequest) {
        try {
            if (ValidationUtils.checkInternetConnection(mActivity)) {
                RequestParamModel requestParamModel = new RequestParamModel();
                requestParamModel.setRequestType(ApiRequestConstant.API_REQ_INVITE_FRIENDS);
                // The request object itself becomes the data, rather than a HashMap as in the
                // other view models.
                requestParamModel.setData(friendRequest);
                mHelper.callAPI(mActivity, requestParamModel);
            }
        } catch (Exception e) {
            AppLog.e(TAG, e.getMessage(), e);
        }
    }

    @Override
    public void getDataFromApi(RestServiceResponse response) {
        try {
            if (response.getRequestCode() == ApiRequestConstant.API_REQ_INVITE_FRIENDS) {
                AppLog.d(TAG, "API_REQ_VIEW_APPOINTMENT");
                if (response.getResponseCode() == 200) {
                    // The cast comes before the toast, so a body of another type throws
                    // ClassCastException. That exception is caught and logged, and neither the
                    // toast nor the list clear happens.
                    ServerResponse result = (ServerResponse) response.getBody();
                    Toast.makeText(mActivity, "Invite Sent Successfully!", Toast.LENGTH_LONG).show();
                    // A new empty list followed by notifyDataSetChanged makes the adapter redraw
                    // with no rows.
                    mActivity.mAdapter.setList(new ArrayList<>());
                    mActivity.mAdapter.notifyDataSetChanged();
                }
            }
        } catch (Exception e) {
            AppLog.e(TAG, e.getMessage(), e);
        }
    }
}
