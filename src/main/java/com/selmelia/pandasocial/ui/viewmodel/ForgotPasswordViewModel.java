/*
 * Sends three account requests (email re-verification, forgot-password and change-password)
 * through the injected ServiceHelper and routes the replies back to the owning activity. Each
 * request method checks connectivity, shows the activity's progress indicator, packs its arguments
 * into a HashMap inside a RequestParamModel tagged with a request-type constant, and passes it to
 * callAPI with the activity as context. Replies come back through getDataFromApi, which matches
 * the response's request code against the same constants. On code 200 it either pushes the body
 * into the view or closes the activity, and on any other code it shows the server's message.
 */
package com.selmelia.pandasocial.ui.viewmodel;

import com.selmelia.pandasocial.App;
import com.selmelia.pandasocial.R;
import com.selmelia.pandasocial.model.event.RequestParamModel;
import com.selmelia.pandasocial.model.event.RestServiceResponse;
import com.selmelia.pandasocial.rest.ServiceHelper;
import com.selmelia.pandasocial.ui.activity.account.ForgotPasswordActivity;
import com.selmelia.pandasocial.ui.view.BaseViewModelView;
import com.selmelia.pandasocial.utils.ApiRequestConstant;
import com.selmelia.pandasocial.utils.AppLog;
import com.selmelia.pandasocial.utils.ResourceUtils;
import com.selmelia.pandasocial.utils.ValidationUtils;

import java.util.HashMap;

import javax.inject.Inject;

public class ForgotPasswordViewModel implements BaseViewModelView {
    private static final String TAG = "ForgotPasswordViewModel";

    /**
     * The activity serves two roles: it is the Context for the connectivity check and callAPI, and
     * it is the view that receives progress changes, alerts and data.
     */
    private ForgotPasswordActivity mActivity;

    /**
     * Set by the component's inject call in the constructor, not by the constructor's arguments.
     */
    @Inject
    ServiceHelper mHelper;

    public ForgotPasswordViewModel(ForgotPasswordActivity activity) {
        mActivity = activity;

        try {
            // Any exception from injection is logged and not rethrown, so the object is still
            // constructed.
            App.getInstance().component().inject(this);
        } catch (Exception e) {
            AppLog.e(TAG, e.getMessage(), e);
        }
    }

    /**
     * Sends a single "email" key. When offline it shows the no-internet alert and skips the
     * progress indicator. The reply is handled by the API_REQ_VERIFY_EMAIL branch of
     * getDataFromApi.
     */
    public void onReverifyEmailEvent(String email) {
        try {
            if (ValidationUtils.checkInternetConnection(mActivity)) {
                mActivity.showProgress();
                RequestParamModel requestParamModel = new RequestParamModel();
                requestParamModel.setRequestType(ApiRequestConstant.API_REQ_VERIFY_EMAIL);
                HashMap<String, Object> map = new HashMap<>();
                map.put("email", email);
                requestParamModel.setData(map);
                mHelper.callAPI(mActivity, requestParamModel);
            } else {
                mActivity.showAlertMessage(ResourceUtils.getString(mActivity, R.string.no_internet_connection_found));
            }
        } catch (Exception e) {
            AppLog.e(TAG, e.getMessage(), e);
        }
    }

    /**
     * Same shape as the verify-email call. A 200 reply is passed to setDataInView rather than
     * closing the screen.
     */
    public void onForgotPasswordEvent(String email) {
        try {
            if (ValidationUtils.checkInternetConnection(mActivity)) {
                mActivity.showProgress();
                RequestParamModel requestParamModel = new RequestParamModel();
                requestParamModel.setRequestType(ApiRequestConstant.API_REQ_FORGOT_PASSWORD);
                HashMap<String, Object> map = new HashMap<>();
                map.put("email", email);
                requestParamModel.setData(map);
                mHelper.callAPI(mActivity, requestParamModel);
            } else {
                mActivity.showAlertMessage(ResourceUtils.getString(mActivity, R.string.no_internet_connection_found));
            }
        } catch (Exception e) {
            AppLog.e(TAG, e.getMessage(), e);
        }
    }

    /**
     * Sends both passwords under the keys "oldPassword" and "newPassword". A 200 reply closes the
     * activity.
     */
    public void onChangePasswordEvent(String oldPassword, String newPassword) {
        try {
            if (ValidationUtils.checkInternetConnection(mActivity)) {
                mActivity.showProgress();
                RequestParamModel requestParamModel = new RequestParamModel();
                requestParamModel.setRequestType(ApiRequestConstant.API_REQ_CHANGE_PASSWORD);
                HashMap<String, Object> map = new HashMap<>();
                map.put("oldPassword", oldPassword);
                map.put("newPassword", newPassword);
                requestParamModel.setData(map);
                mHelper.callAPI(mActivity, requestParamModel);
            } else {
                mActivity.showAlertMessage(ResourceUtils.getString(mActivity, R.string.no_internet_connection_found));
            }
        } catch (Exception e) {
            AppLog.e(TAG, e.getMessage(), e);
        }
    }

    @Override
    public void getDataFromApi(RestServiceResponse response) {
        try {
            AppLog.d(TAG, "getDataFromApi: ");
            if (response.getRequestCode() == ApiRequestConstant.API_REQ_FORGOT_PASSWORD) {
                AppLog.d(TAG, "API_REQ_LOG_IN: ");


                // Only exactly 200 counts as success, so a 201 or 204 takes the alert path.
                if (response.getResponseCode() == 200) {
                    AppLog.d(TAG, "200: ");
                    mActivity.setDataInView(response.getBody());
                    mActivity.hideProgress();
                } else {
                    mActivity.showAlertMessage(response.getResponseCodeMessage());
                    mActivity.hideProgress();
                }
            } else if (response.getRequestCode() == ApiRequestConstant.API_REQ_CHANGE_PASSWORD) {
                AppLog.d(TAG, "API_REQ_LOG_IN: ");


                if (response.getResponseCode() == 200) {
                    AppLog.d(TAG, "200: ");
                    mActivity.hideProgress();
                    // Progress is hidden before finish, so the indicator is dismissed while the
                    // activity is still alive.
                    mActivity.finish();
                } else {
                    mActivity.showAlertMessage(response.getResponseCodeMessage());
                    mActivity.hideProgress();
                }
            } else if (response.getRequestCode() == ApiRequestConstant.API_REQ_VERIFY_EMAIL) {
                AppLog.d(TAG, "API_REQ_LOG_IN: " + response);

                if (response.getResponseCode() == 200) {
                    AppLog.d(TAG, "200: ");
                    mActivity.setDataInView(response.getBody());
                    mActivity.hideProgress();
                } else {
                    mActivity.showAlertMessage(response.getResponseCodeMessage());
                    mActivity.hideProgress();
                }
            }
        } catch (Exception e) {
            // A null response or a failing view call is logged here and goes no further.
            AppLog.e(TAG, e.getMessage(), e);
        }
    }
}
