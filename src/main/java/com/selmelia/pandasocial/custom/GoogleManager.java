/*
 * Runs a Google Sign-In flow for a FragmentActivity and reports the signed-in profile through a
 * SocialConnectionCallback. Constructing the manager builds an auto-managed GoogleApiClient and
 * launches the sign-in screen at once, and the host activity must forward its onActivityResult
 * calls here. The first result fills a shared SocialUserResponse. When no usable ID token came
 * back, sign-in is launched once more under a second request code, and that result completes the
 * same response. Completion paths release the client through stopGoogle; on success this happens
 * only when a listener is set.
 */
package com.selmelia.pandasocial.custom;

import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.gson.Gson;
import com.selmelia.pandasocial.callback.SocialConnectionCallback;
import com.selmelia.pandasocial.model.SocialUserResponse;
import com.selmelia.pandasocial.utils.AppLog;
import com.selmelia.pandasocial.utils.ValidationUtils;

import java.util.Objects;

public class GoogleManager implements GoogleApiClient.OnConnectionFailedListener {
    /**
     * Request codes passed to startActivityForResult, which onActivityResult uses to route
     * results: RC_SIGN_IN for the first sign-in and RC_GET_TOKEN for the repeat that fetches the
     * ID token.
     */
    private final int RC_SIGN_IN = 9001;
    private int RC_GET_TOKEN = 9002;
    private String SERVER_CLIENT_ID = "YOUR_SERVER_CLIENT_ID.apps.googleusercontent.com";
    private SocialConnectionCallback mListener;
    private FragmentActivity mActivity;
    private GoogleApiClient mGoogleApiClient;
    private static final String TAG = "GoogleManager";
    /**
     * Profile built by handleSignInResult and finished in the RC_GET_TOKEN branch of
     * onActivityResult, so it must exist before that branch runs.
     */
    private SocialUserResponse mResponse;

    public GoogleManager(FragmentActivity mActivity, SocialConnectionCallback callback) {
        this.mActivity = mActivity;
        mListener = callback;
        stopGoogle();
        initGoogleApi();
    }

    private void initGoogleApi() {
        try {
            Log.d("sadkakd", "initGoogleApi caled");
            // Asks for email, profile, ID, an ID token and an offline server auth code with
            // forceCodeForRefreshToken set, all for the same server client ID, so a successful
            // result can carry both the ID token and the server auth code.
            GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                    .requestEmail()
                    .requestIdToken(SERVER_CLIENT_ID)
                    .requestId()
                    .requestServerAuthCode(SERVER_CLIENT_ID, true)
                    .requestProfile()
                    .build();

            // enableAutoManage ties the client's connect and disconnect to the activity lifecycle
            // and registers this object for connection failures; stopGoogle undoes that binding.
            mGoogleApiClient = new GoogleApiClient.Builder(mActivity).enableAutoManage(mActivity, this)
                    .addApi(Auth.GOOGLE_SIGN_IN_API, gso)
                    .build();
            signIn();
        } catch (Exception ex) {
            Log.d("sadkakd", "initGoogleApi  eror " + ex);
            AppLog.e(TAG, ex.getMessage(), ex);
            stopGoogle();
            // Listeners receive a new NullPointerException, not the caught exception, so the real
            // cause appears only in the log.
            if (mListener != null) {
                mListener.onFailure(new NullPointerException());
            }
        }
    }

    //handling failed connection case
    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        // Connection failures are only logged and never reach the listener.
        AppLog.d(TAG, "connectionResultFail" + connectionResult.getErrorMessage());
    }

    private void handleSignInResult(GoogleSignInResult result) {
        try {
            AppLog.d(TAG, "handleSignInResult:" + result.isSuccess());
            AppLog.d(TAG, "Google result " + new Gson().toJson(result).toString());
            Log.d("sadkakd", "handle sign in results => " + result.toString() + result.isSuccess());

            if (result.isSuccess()) {
                GoogleSignInAccount acct = result.getSignInAccount();
                AppLog.d(TAG, "Google JSON " + new Gson().toJson(acct).toString());
                mResponse = new SocialUserResponse();

                try {
                    // The image URL becomes an empty string when the account has no photo, has an
                    // empty one, or reading it throws, so setImgUrl never receives null here.
                    if (Objects.requireNonNull(acct).getPhotoUrl() != null) {
                        if (Objects.requireNonNull(acct.getPhotoUrl()).toString().length() > 0) {
                            Uri photoUrl = acct.getPhotoUrl();
                            mResponse.setImgUrl(photoUrl.toString());
                        } else {
                            mResponse.setImgUrl("");
                        }
                    } else {
                        mResponse.setImgUrl("");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    mResponse.setImgUrl("");
                }

                if (acct != null) {
                    mResponse.setUserName(acct.getDisplayName());
                    mResponse.setUserEmail(acct.getEmail());
                    mResponse.setUserId(acct.getId());
                    mResponse.setAuthCode(acct.getServerAuthCode());
                }
                if (result.getSignInAccount() != null) {
                    GoogleSignInAccount signInAccount = result.getSignInAccount();
                    String idToken = signInAccount.getIdToken();
                    // Without a usable ID token the response is left incomplete and sign-in is
                    // launched again under RC_GET_TOKEN; onActivityResult finishes the response
                    // and reports it.
                    if (!ValidationUtils.isValidString(idToken)) {
                        getIdToken();
                    } else {
                        mResponse.setUserAccessToken(idToken);
                        mResponse.setAuthCode(result.getSignInAccount().getServerAuthCode());
                        // Success is reported, and the client released, only when a listener is
                        // set.
                        if (mListener != null) {
                            mListener.onSuccess(mResponse);
                            stopGoogle();
                        }
                    }
                }


            } else {
                Log.d("sadkakd", "else frron is success  => " + result.getStatus());
                AppLog.e(TAG, new Gson().toJson(result.getStatus()));
                stopGoogle();
                mListener.onFailure(null);
            }
        } catch (Exception ex) {
            Log.d("sadkakd", "else frron is success  error => " + ex);
            AppLog.e(TAG, ex.getMessage(), ex);
            stopGoogle();
            if (mListener != null) {
                mListener.onFailure(new NullPointerException());
            }

        }

    }

    private void signIn() {
        Intent signInIntent = Auth.GoogleSignInApi.getSignInIntent(mGoogleApiClient);
        mActivity.startActivityForResult(signInIntent, RC_SIGN_IN);
    }


    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            Log.d("sadkakd", "on Activity result " + requestCode);
            // Any request code other than RC_SIGN_IN, RC_GET_TOKEN included, is handled as the
            // token retry that completes mResponse.
            if (requestCode == RC_SIGN_IN) {
                GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
                handleSignInResult(result);
            } else {
                GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
                if (result.isSuccess()) {
                    GoogleSignInAccount signInAccount = result.getSignInAccount();
                    // A null account throws here and, like a null mResponse, falls through to the
                    // catch below, which reports failure.
                    String idToken = Objects.requireNonNull(signInAccount).getIdToken();
                    mResponse.setUserAccessToken(idToken);
                    mResponse.setAuthCode(result.getSignInAccount().getServerAuthCode());
                    if (mListener != null) {
                        mListener.onSuccess(mResponse);
                        stopGoogle();
                    }
                } else {
                    if (mListener != null) {
                        mListener.onFailure(new NullPointerException());
                        stopGoogle();
                    }
                }
            }
        } catch (Exception ex) {
            Log.d("sadkakd", "error in on result  " + ex);
            if (mListener != null) {
                mListener.onFailure(new NullPointerException());
                stopGoogle();
            }
        }

    }

    //finishing manager
    public void stopGoogle() {
        // This releases the auto-manage binding of any client and disconnects it if connected.
        // With no client, nothing happens. Errors are logged, not thrown.
        try {
            if (mGoogleApiClient != null) {
                mGoogleApiClient.stopAutoManage(mActivity);
                if (mGoogleApiClient.isConnected()) {
                    mGoogleApiClient.disconnect();
                }
            }
        } catch (Exception ex) {
            AppLog.e(TAG, ex.getMessage(), ex);
        }
    }

    /**
     * Shows the same sign-in intent as signIn but tags it RC_GET_TOKEN, so its result takes the
     * token branch of onActivityResult.
     */
    private void getIdToken() {
        Intent signInIntent = Auth.GoogleSignInApi.getSignInIntent(mGoogleApiClient);
        mActivity.startActivityForResult(signInIntent, RC_GET_TOKEN);
    }
}
