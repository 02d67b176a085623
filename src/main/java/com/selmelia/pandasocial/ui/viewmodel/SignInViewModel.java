/*
 * Handles sign-in. onLoginEvent sends the email and password as a password-type login through the
 * injected ServiceHelper. getDataFromApi reacts only to the API_REQ_LOG_IN reply. A 200 response
 * registers the user with App, a 406 response offers a verify-now snackbar, and any other code
 * shows the server message.
 */
package com.selmelia.pandasocial.ui.viewmodel;

import com.selmelia.pandasocial.App;
import com.selmelia.pandasocial.R;
import com.selmelia.pandasocial.model.ServerRequest;
import com.selmelia.pandasocial.model.ServerResponse;
import com.selmelia.pandasocial.model.User;
import com.selmelia.pandasocial.model.event.RequestParamModel;
import com.selmelia.pandasocial.model.event.RestServiceResponse;
import com.selmelia.pandasocial.rest.ServiceHelper;
import com.selmelia.pandasocial.ui.activity.account.SignInActivity;
import com.selmelia.pandasocial.ui.activity.other.AboutUsActivity;
import com.selmelia.pandasocial.ui.view.BaseViewModelView;
import com.selmelia.pandasocial.utils.AlertDialogUtils;
import com.selmelia.pandasocial.utils.ApiRequestConstant;
import com.selmelia.pandasocial.utils.AppLog;
import com.selmelia.pandasocial.utils.ResourceUtils;
import com.selmelia.pandasocial.utils.ValidationUtils;

import javax.inject.Inject;

public class SignInViewModel implements BaseViewModelView {

    private static final String TAG = SignInViewModel.class.getSimpleName();
    /**
     * Filled by the inject call in the constructor. It stays null if that injection failed.
     */
    @Inject
    ServiceHelper mHelper;
    private SignInActivity mActivity;

    /**
     * The screen is stored before injection. If inject throws, the error is logged and mHelper
     * stays null; a later onLoginEvent then fails inside its own try and is only logged.
     */
    public SignInViewModel(SignInActivity activity) {
        mActivity = activity;
        try {
            App.getInstance().component().inject(this);
        } catch (Exception e) {
            AppLog.e(TAG, e.getMessage(), e);
        }
    }

    /**
     * this method is used to call login api
     */
    public void onLoginEvent(String email, String password) {
        // The email and password are sent as given, with no checks here. Progress is shown before
        // sending and is hidden by the reply handling on error codes.
        try {
            if (ValidationUtils.checkInternetConnection(mActivity)) {
                mActivity.showProgress();

                RequestParamModel requestParamModel= new RequestParamModel();
                // log in
                requestParamModel.setRequestType(ApiRequestConstant.API_REQ_LOG_IN);

                ServerRequest serverRequest = new ServerRequest();
                User user=new User();
                user.setEmail(email);
                user.setPassword(password);
                serverRequest.setUser(user);
                // The type field travels beside the user and is always the literal "password" in
                // this call.
                serverRequest.setType("password");
                requestParamModel.setData(serverRequest);

                mHelper.callAPI(mActivity,requestParamModel);
            } else {
                mActivity.showAlertMessage(ResourceUtils.getString(mActivity, R.string.no_internet_connection_found));
            }
        } catch (Exception e) {
            AppLog.e(TAG, e.getMessage(), e);
        }
    }

    /**
     * Only API_REQ_LOG_IN replies are handled, and any other request code is ignored. A failed
     * cast or a null body is caught and logged.
     */
    @Override
    public void getDataFromApi(RestServiceResponse restServiceResponse) {
        try {
            AppLog.d(TAG, "getDataFromApi: ");
            if (restServiceResponse.getRequestCode() == ApiRequestConstant.API_REQ_LOG_IN) {
                AppLog.d(TAG, "API_REQ_LOG_IN: ");
                if (restServiceResponse.getResponseCode() == 200) {
                    AppLog.d(TAG, "200: ");
                    ServerResponse<User> response = (ServerResponse<User>) restServiceResponse.getBody();
                    // The whole response goes to App.onRegister, and then the screen is told with
                    // a null argument. This branch does not call hideProgress.
                    App.getInstance().onRegister(response);
                    mActivity.setDataInView(null);
                } else if (restServiceResponse.getResponseCode() == 406) {
                    // account not verified yet
                    mActivity.hideProgress();

                    // For 406 the progress is hidden and the server message is shown in a snackbar
                    // on the svLogin view. Its verify-now button opens AboutUsActivity's verify
                    // intent.
                    AlertDialogUtils.showSnackbarWithClickEvent(mActivity.findViewById(R.id.svLogin),
                            restServiceResponse.getResponseCodeMessage(),
                            mActivity.getResources().getString(R.string.btn_verify_now),

                            new AlertDialogUtils.SnackBarCallback() {
                                @Override
                                public void onButtonClick() {

                                    mActivity.startActivity(AboutUsActivity.getVerifyIntent(mActivity));

                                }
                            });
                } else {
                    mActivity.showAlertMessage(restServiceResponse.getResponseCodeMessage());
                    mActivity.hideProgress();
                }

            }
        } catch (Exception e) {
            AppLog.e(TAG, e.getMessage(), e);
        }
    }
}
