/*
 * Shows a full-screen landing page with Facebook and Google sign-in plus links to SignInActivity
 * and SignUpActivity. A social tap records the provider in isGoogle and starts login through
 * SocialSignUpViewModel, and onActivityResult passes that flag with the result so the model can
 * tell which provider it came from. Server replies arrive through EventBus between onResume and
 * onPause and are forwarded to the model, which holds this activity as its BaseView. On success,
 * setDataInView reads the LoginResponse, registers GCM and opens TabbarActivity in a cleared task.
 */
package com.selmelia.pandasocial.ui.activity.account;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentActivity;

import com.selmelia.pandasocial.R;
import com.selmelia.pandasocial.model.LoginResponse;
import com.selmelia.pandasocial.model.ServerResponse;
import com.selmelia.pandasocial.model.event.RestServiceResponse;
import com.selmelia.pandasocial.ui.activity.dashboard.TabbarActivity;
import com.selmelia.pandasocial.ui.base.BaseView;
import com.selmelia.pandasocial.ui.viewmodel.GCMViewModel;
import com.selmelia.pandasocial.ui.viewmodel.SocialSignUpViewModel;
import com.selmelia.pandasocial.utils.AlertDialogUtils;
import com.selmelia.pandasocial.utils.AppLog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class SocialSignUpActivity extends FragmentActivity implements BaseView, View.OnClickListener {
    private final static String TAG = SocialSignUpActivity.class.getSimpleName();

    private LinearLayout mRlProgressBar;
    private SocialSignUpViewModel mViewModel;

    /**
     * Holds the provider of the most recent social tap; a result arriving before any tap is
     * treated as Facebook because the flag defaults to false.
     */
    private boolean isGoogle = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, so this call has to stay ahead
        // of it.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_landing_page);
        initView();
    }

    @Override
    public void showProgress() {
        try {
            mRlProgressBar.setVisibility(View.VISIBLE);
            enableDisableView(false);
        } catch (Exception e) {
            AppLog.e(TAG, e.getMessage(), e);
        }
    }

    @Override
    public void hideProgress() {
        try {
            mRlProgressBar.setVisibility(View.GONE);
            enableDisableView(true);
        } catch (Exception e) {
            AppLog.e(TAG, e.getMessage(), e);
        }
    }

    @Override
    public <T> void setDataInView(T data) {
        try {
            // If data is not a ServerResponse, or its payload is not a LoginResponse, the cast
            // throws and the catch only logs it, so no navigation happens.
            ServerResponse response = (ServerResponse) data;
            // Kept as a local, so no broadcast is registered here and nothing in this activity
            // unregisters it later.
            GCMViewModel gcmViewModel = new GCMViewModel();
            gcmViewModel.registerGCM(this);
            Log.d(TAG, "setDataInView: isNewUser " + ((LoginResponse) response.getData()).isNewUser());
            // Either value of isNewUser leads to the same TabbarActivity launch, with the task
            // cleared so Back cannot return to this screen.
            if (((LoginResponse) response.getData()).isNewUser()) {
                Intent intent = new Intent(this, TabbarActivity.class);
                intent.addCategory(Intent.CATEGORY_HOME);
                intent.addCategory(Intent.CATEGORY_LAUNCHER);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                finish();

            } else {

                Intent intent = new Intent(this, TabbarActivity.class);
                intent.addCategory(Intent.CATEGORY_HOME);
                intent.addCategory(Intent.CATEGORY_LAUNCHER);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                finish();
            }
        } catch (Exception e) {
            AppLog.e(TAG, e.getMessage(), e);
        }
    }

    @Override
    public void initView() {
        try {
            findViewById(R.id.rlFacebook).setOnClickListener(this);
            findViewById(R.id.rlGoogle).setOnClickListener(this);
            findViewById(R.id.txtJumpToLogin).setOnClickListener(this);
            findViewById(R.id.txtJumpToSignUp).setOnClickListener(this);
            mRlProgressBar = (LinearLayout) findViewById(R.id.rlProgressBar);
            // The view model gets this activity as its BaseView and reports progress, alerts and
            // results through it.
            mViewModel = new SocialSignUpViewModel(this);
        } catch (Exception e) {
            AppLog.e(TAG, e.getMessage(), e);
        }
    }

    @Override
    public void onClick(View view) {
        try {
            switch (view.getId()) {
                case R.id.rlFacebook:
                    // The flag is set before login starts, so the activity result that follows is
                    // reported with the matching provider.
                    isGoogle = false;
                    mViewModel.onFacebookLoginEvent();
                    break;
                case R.id.rlGoogle:
                    isGoogle = true;
                    mViewModel.onGoogleLoginEvent();
                    break;
                case R.id.txtJumpToLogin:
                    startActivity(new Intent(this, SignInActivity.class));
                    break;
                case R.id.txtJumpToSignUp:
                    startActivity(new Intent(this, SignUpActivity.class));
                    break;
            }
        } catch (Exception e) {
            AppLog.e(TAG, e.getMessage(), e);
        }
    }

    @Override
    public void showAlertMessage(String msg) {
        try {
            AlertDialogUtils.showSnakbar(findViewById(R.id.rlLandingPage), msg, this);
        } catch (Exception e) {
            AppLog.e(TAG, e.getMessage(), e);
        }
    }

    @Override
    public void enableDisableView(boolean b) {
        try {
            findViewById(R.id.rlFacebook).setEnabled(b);
            findViewById(R.id.rlGoogle).setEnabled(b);
            findViewById(R.id.txtJumpToLogin).setEnabled(b);
            // Disabling all four controls during progress stops a second login from starting while
            // one is running.
            findViewById(R.id.txtJumpToSignUp).setEnabled(b);
        } catch (Exception e) {
            AppLog.e(TAG, e.getMessage(), e);
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            // Every activity result is handed to the model, which gets the provider flag to
            // interpret it.
            mViewModel.onActivityResult(isGoogle, requestCode, resultCode, data);
        } catch (Exception e) {
            AppLog.e(TAG, e.getMessage(), e);
            // Hiding progress on failure re-enables the buttons so the user can try again.
            hideProgress();

        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            // Registration is paired with the unregister in onPause, so replies are handled only
            // while this screen is in the foreground.
            EventBus.getDefault().register(this);
        } catch (Exception e) {
            AppLog.e(TAG, e.getMessage(), e);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        try {
            EventBus.getDefault().unregister(this);
        } catch (Exception e) {
            AppLog.e(TAG, e.getMessage(), e);
        }
    }

    @Subscribe
    public void onDataRecive(RestServiceResponse response) {
        try {
            // Logs the request and response codes of every incoming reply before it is forwarded.
            Log.d("fslkfsf", "here is in on data receive  " + response.getRequestCode() + "  " + response.getResponseCode());
            AppLog.d(TAG, "onDataRecive: ");
            if (mViewModel != null) {
                mViewModel.getDataFromApi(response);
            }
        } catch (Exception e) {
            AppLog.e(TAG, e.getMessage(), e);
            // On failure the overlay is removed and the controls re-enabled, so the screen does
            // not stay locked.
            hideProgress();
            Log.d("fslkfsf", "error on data receive " + e);

        }
    }
}
