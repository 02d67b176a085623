/*
 * Sends the sign-up form to the server and handles the replies that come back through
 * getDataFromApi, one request at a time. onSingUpEvent shows the progress and starts registration.
 * The register reply either finishes at once or, when App holds a picked image file, starts the
 * photo upload, whose reply then finishes the flow. App's image file and Uri, and the user stored
 * through PreferenceHelper, are the state this class shares with the activity and the profile
 * screen. Each step catches and logs its own exceptions rather than passing them on.
 */
package com.selmelia.pandasocial.ui.viewmodel;

import com.selmelia.pandasocial.App;
import com.selmelia.pandasocial.R;
import com.selmelia.pandasocial.model.LoginResponse;
import com.selmelia.pandasocial.model.ServerRequest;
import com.selmelia.pandasocial.model.ServerResponse;
import com.selmelia.pandasocial.model.UploadFile;
import com.selmelia.pandasocial.model.User;
import com.selmelia.pandasocial.model.event.RequestParamModel;
import com.selmelia.pandasocial.model.event.RestServiceResponse;
import com.selmelia.pandasocial.rest.ServiceHelper;
import com.selmelia.pandasocial.ui.activity.account.SignUpActivity;
import com.selmelia.pandasocial.ui.view.BaseViewModelView;
import com.selmelia.pandasocial.utils.ApiRequestConstant;
import com.selmelia.pandasocial.utils.AppLog;
import com.selmelia.pandasocial.utils.PreferenceHelper;
import com.selmelia.pandasocial.utils.ResourceUtils;
import com.selmelia.pandasocial.utils.ValidationUtils;

import java.util.List;

import javax.inject.Inject;

/**
 * Drives the sign-up screen: register (request 1), then the photo the form picked (request 3,
 * held on App), then the activity's setDataInView, which registers the device and opens the
 * dashboard.
 */
public class SignUpViewModel implements BaseViewModelView {

    private static final String TAG = SignUpViewModel.class.getSimpleName();
    @Inject
    ServiceHelper mHelper;
    private SignUpActivity mActivity;

    /**
     * Injection fills mHelper from the app's component; a failure there is logged and construction
     * still completes.
     */
    public SignUpViewModel(SignUpActivity activity) {
        mActivity = activity;
        try {
            App.getInstance().component().inject(this);
        } catch (Exception e) {
            AppLog.e(TAG, e.getMessage(), e);
        }
    }

    /**
     * this method is used to call register api
     */
    public void onSingUpEvent(User user) {
        try {
            // Offline, only an alert is shown and no progress is started, so there is nothing to
            // hide later.
            if (ValidationUtils.checkInternetConnection(mActivity)) {
                mActivity.showProgress();

                RequestParamModel requestParamModel = new RequestParamModel();
                // register
                requestParamModel.setRequestType(ApiRequestConstant.API_REQ_REGISTER);
                ServerRequest serverRequest = new ServerRequest();
                serverRequest.setUser(user);
                requestParamModel.setData(serverRequest);

                // The progress shown above stays up until getDataFromApi handles the reply.
                mHelper.callAPI(mActivity, requestParamModel);
            } else {
                mActivity.showAlertMessage(ResourceUtils.getString(mActivity, R.string.no_internet_connection_found));
            }
        } catch (Exception e) {
            AppLog.e(TAG, e.getMessage(), e);
        }
    }

    /**
     * Sends the picked photo (App's image file and Uri) for the new user, as the profile screen
     * does.
     */
    private void uploadUserImage(int userId) {
        // The request carries only the new user's id and the model name "user"; the image itself
        // is not set on it here.
        RequestParamModel requestParamModel = new RequestParamModel();
        // upload image
        requestParamModel.setRequestType(ApiRequestConstant.API_REQ_UPLOAD_IMAGE);
        requestParamModel.setId(userId);
        requestParamModel.setModel("user");
        mHelper.callAPI(mActivity, requestParamModel);
    }

    @Override
    public void getDataFromApi(RestServiceResponse restServiceResponse) {
        try {
            if (restServiceResponse.getRequestCode() == ApiRequestConstant.API_REQ_REGISTER) {
                AppLog.d(TAG, "API_REQ_REGISTER: ");
                if (restServiceResponse.getResponseCode() == 200) {
                    // The body is cast unchecked to the register reply type; a body of another
                    // type would throw, and the outer catch would log it.
                    ServerResponse<LoginResponse> response = (ServerResponse<LoginResponse>) restServiceResponse.getBody();
                    // App.onRegister gets the reply before the photo step, so it runs whether or
                    // not a photo follows.
                    App.getInstance().onRegister(response);
                    // With a photo picked, the progress stays up and setDataInView waits for the
                    // upload reply; without one, the flow ends here.
                    if (App.getInstance().getImgFile() != null) {
                        uploadUserImage(response.getData().getUser().getId());
                    } else {
                        mActivity.setDataInView(null);
                        mActivity.hideProgress();
                    }
                } else {
                    // A failed registration keeps the user on the form and shows the server's
                    // message.
                    mActivity.showAlertMessage(restServiceResponse.getResponseCodeMessage());
                    mActivity.hideProgress();
                }
            } else if (restServiceResponse.getRequestCode() == ApiRequestConstant.API_REQ_UPLOAD_IMAGE) {
                AppLog.d(TAG, "API_REQ_UPLOAD_IMAGE: ");
                if (restServiceResponse.getResponseCode() == 200) {
                    // App's file and Uri are cleared only on success; after a failed upload they
                    // stay set.
                    App.getInstance().setImgFile(null);
                    App.getInstance().setUri(null);
                    try {
                        // The inner try keeps a bad or empty upload reply from skipping
                        // setDataInView below; only the first uploaded file's URL is saved into
                        // the stored user.
                        ServerResponse<List<UploadFile>> response = (ServerResponse<List<UploadFile>>) restServiceResponse.getBody();
                        User user = PreferenceHelper.getInstance().getUser();
                        user.setImageUrl(response.getData().get(0).getImageUrl());
                        PreferenceHelper.getInstance().saveUserInfo(user);
                    } catch (Exception e) {
                        AppLog.e(TAG, e.getMessage(), e);
                    }
                }
                // The account exists either way, so a failed photo upload does not hold the user
                // back; the photo can be set again from the profile.
                mActivity.setDataInView(null);
                mActivity.hideProgress();
            }
        } catch (Exception e) {
            AppLog.e(TAG, e.getMessage(), e);
        }
    }
}
