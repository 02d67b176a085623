/*
 * Runs Google and Facebook sign-in for the landing screen and turns either provider's result into
 * one server login. Each tap builds that provider's helper and keeps it in a field, so
 * onActivityResult can hand it the activity's result. Success from either path goes to
 * onSocialLogin, and provider errors go to onSocialLoginFailed. The server's reply arrives in
 * getDataFromApi, which stores it on App and passes it to the activity. Progress is shown only
 * once the server call starts.
 */
package com.selmelia.pandasocial.ui.viewmodel;

import android.content.Intent;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.selmelia.pandasocial.App;
import com.selmelia.pandasocial.R;
import com.selmelia.pandasocial.callback.SocialConnectionCallback;
import com.selmelia.pandasocial.custom.GoogleManager;
import com.selmelia.pandasocial.model.ServerRequest;
import com.selmelia.pandasocial.model.ServerResponse;
import com.selmelia.pandasocial.model.SocialUserResponse;
import com.selmelia.pandasocial.model.User;
import com.selmelia.pandasocial.model.event.RequestParamModel;
import com.selmelia.pandasocial.model.event.RestServiceResponse;
import com.selmelia.pandasocial.rest.ServiceHelper;
import com.selmelia.pandasocial.ui.activity.account.SocialSignUpActivity;
import com.selmelia.pandasocial.ui.view.BaseViewModelView;
import com.selmelia.pandasocial.utils.ApiRequestConstant;
import com.selmelia.pandasocial.utils.AppLog;
import com.selmelia.pandasocial.utils.Constant;
import com.selmelia.pandasocial.utils.ResourceUtils;
import com.selmelia.pandasocial.utils.ValidationUtils;

import java.util.Arrays;

import javax.inject.Inject;

/**
 * Drives the landing screen's Google and Facebook sign-in. The provider's account and token go to
 * the server's login (request 2) with the provider as the request type; the reply is handled like
 * an email login.
 */
public class SocialSignUpViewModel implements BaseViewModelView {

    private static final String TAG = SocialSignUpViewModel.class.getSimpleName();
    @Inject
    ServiceHelper mHelper;
    private SocialSignUpActivity mActivity;
    /**
     * Null until the first Google tap, then replaced on each tap; onActivityResult skips it while
     * it is null.
     */
    private GoogleManager mGoogleManager;
    /**
     * Made anew on each Facebook tap, so results reach only the latest registered callback.
     */
    private CallbackManager mCallbackManager;

    public SocialSignUpViewModel(SocialSignUpActivity activity) {
        mActivity = activity;
        try {
            App.getInstance().component().inject(this);
        } catch (Exception e) {
            AppLog.e(TAG, e.getMessage(), e);
        }
    }

    /**
     * GoogleManager starts the sign-in as it is built; its answer comes back through the
     * activity's onActivityResult.
     */
    public void onGoogleLoginEvent() {
        try {
            if (ValidationUtils.checkInternetConnection(mActivity)) {
                // The manager is built again even for a repeated tap; the earlier one is dropped
                // and no longer gets results.
                mGoogleManager = new GoogleManager(mActivity, new SocialConnectionCallback() {
                    @Override
                    public void onSuccess(SocialUserResponse response) {
                        // Google's user, carrying its token, goes to the same server login as
                        // Facebook, with the Google type.
                        onSocialLogin(Constant.SOCIAL_GOOGLE, response);
                    }

                    @Override
                    public void onFailure(Exception e) {
                        // GoogleManager reports some failures with a null exception.
                        onSocialLoginFailed();
                    }
                });
            } else {
                mActivity.showAlertMessage(ResourceUtils.getString(mActivity, R.string.no_internet_connection_found));
            }
        } catch (Exception e) {
            AppLog.e(TAG, e.getMessage(), e);
        }
    }

    public void onFacebookLoginEvent() {
        try {
            if (ValidationUtils.checkInternetConnection(mActivity)) {
                // A fresh callback manager is registered on the LoginManager singleton before the
                // login starts, so the result has a handler waiting.
                mCallbackManager = CallbackManager.Factory.create();
                LoginManager.getInstance().registerCallback(mCallbackManager, new FacebookCallback<LoginResult>() {
                    @Override
                    public void onSuccess(LoginResult loginResult) {
                        AccessToken accessToken = loginResult.getAccessToken();
                        SocialUserResponse response = new SocialUserResponse();
                        // Only the id and token are set; onSocialLogin reads name, email and photo
                        // from this object, and this path leaves those unset.
                        response.setUserId(accessToken.getUserId());
                        response.setUserAccessToken(accessToken.getToken());
                        onSocialLogin(Constant.SOCIAL_FACEBOOK, response);
                    }

                    @Override
                    public void onCancel() {
                        // A cancel shows nothing, since no progress was started and the user chose
                        // to stop.
                        AppLog.d(TAG, "facebook login cancelled");
                    }

                    @Override
                    public void onError(FacebookException error) {
                        AppLog.e(TAG, error.getMessage(), error);
                        onSocialLoginFailed();
                    }
                });
                // Asks for public_profile and email; the result returns through the activity's
                // onActivityResult to mCallbackManager.
                LoginManager.getInstance().logInWithReadPermissions(mActivity, Arrays.asList("public_profile", "email"));
            } else {
                mActivity.showAlertMessage(ResourceUtils.getString(mActivity, R.string.no_internet_connection_found));
            }
        } catch (Exception e) {
            AppLog.e(TAG, e.getMessage(), e);
            // A failure to start the login shows the same message as a provider error.
            onSocialLoginFailed();
        }
    }

    /**
     * The activity forwards every result here, with the provider that was tapped last.
     */
    public void onActivityResult(boolean isGoogle, int requestCode, int resultCode, Intent data) {
        // The null checks cover a result that arrives before any login of that provider was
        // started.
        if (isGoogle) {
            if (mGoogleManager != null) {
                mGoogleManager.onActivityResult(requestCode, resultCode, data);
            }
        } else if (mCallbackManager != null) {
            mCallbackManager.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Logs in on the server as type 2, with the provider ("google" or "facebook") as the login
     * type and its token; name, email and photo go along where the provider gave them.
     */
    private void onSocialLogin(String type, SocialUserResponse socialUser) {
        try {
            // Connectivity is checked again here, after the provider's own sign-in, because the
            // server call is still ahead.
            if (ValidationUtils.checkInternetConnection(mActivity)) {
                // Hidden again by getDataFromApi on both a 200 and an error reply.
                mActivity.showProgress();

                RequestParamModel requestParamModel = new RequestParamModel();
                // log in
                requestParamModel.setRequestType(ApiRequestConstant.API_REQ_LOG_IN);

                ServerRequest serverRequest = new ServerRequest();
                User user = new User();
                user.setName(socialUser.getUserName());
                user.setEmail(socialUser.getUserEmail());
                user.setImageUrl(socialUser.getImgUrl());
                serverRequest.setUser(user);
                serverRequest.setType(type);
                serverRequest.setToken(socialUser.getUserAccessToken());
                requestParamModel.setData(serverRequest);

                mHelper.callAPI(mActivity, requestParamModel);
            } else {
                mActivity.showAlertMessage(ResourceUtils.getString(mActivity, R.string.no_internet_connection_found));
            }
        } catch (Exception e) {
            AppLog.e(TAG, e.getMessage(), e);
        }
    }

    private void onSocialLoginFailed() {
        // hideProgress runs even when no progress was shown, because provider errors come before
        // the server call.
        mActivity.hideProgress();
        mActivity.showAlertMessage(ResourceUtils.getString(mActivity, R.string.msg_social_login_failed));
    }

    @Override
    public void getDataFromApi(RestServiceResponse restServiceResponse) {
        try {
            // Only log-in replies are handled; any other request code is ignored.
            if (restServiceResponse.getRequestCode() == ApiRequestConstant.API_REQ_LOG_IN) {
                AppLog.d(TAG, "API_REQ_LOG_IN: ");
                if (restServiceResponse.getResponseCode() == 200) {
                    // The body is cast to a raw ServerResponse, so its data type is not checked
                    // here.
                    ServerResponse response = (ServerResponse) restServiceResponse.getBody();
                    // The same App.onRegister that sign-up uses stores the login reply, for new
                    // and returning users alike.
                    App.getInstance().onRegister(response);
                    // The activity reads isNewUser from the whole response.
                    mActivity.setDataInView(response);
                    mActivity.hideProgress();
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
