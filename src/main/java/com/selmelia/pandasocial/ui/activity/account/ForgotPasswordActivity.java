/*
 * Shows the fields for the mode named by the intent and validates them on Submit. The values then
 * go to ForgotPasswordViewModel, which sends the request. Answers arrive as RestServiceResponse
 * events on the EventBus and are passed to the same view model. The screen is subscribed only
 * between onResume and onPause, so responses posted while it is paused do not reach it.
 * showProgress and hideProgress toggle an overlay and lock the inputs while a request is pending.
 */
package com.selmelia.pandasocial.ui.activity.account;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;

import com.selmelia.pandasocial.R;
import com.selmelia.pandasocial.model.ServerResponse;
import com.selmelia.pandasocial.model.event.RestServiceResponse;
import com.selmelia.pandasocial.ui.base.BaseActivityToolbar;
import com.selmelia.pandasocial.ui.base.BaseView;
import com.selmelia.pandasocial.ui.viewmodel.ForgotPasswordViewModel;
import com.selmelia.pandasocial.utils.AlertDialogUtils;
import com.selmelia.pandasocial.utils.AppLog;
import com.selmelia.pandasocial.utils.Constant;
import com.selmelia.pandasocial.utils.ResourceUtils;
import com.selmelia.pandasocial.utils.ValidationUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * One form for three jobs, chosen by the screen_name extra: "Forgot Password" and "Verify Email"
 * send the email (requests 15 and 89), "Change Password" sends the old and new password (88). The
 * view model closes the screen after a password change; the other two show the server's answer.
 */
public class ForgotPasswordActivity extends BaseActivityToolbar implements View.OnClickListener, BaseView {
    private static final String TAG = ForgotPasswordActivity.class.getSimpleName();

    /**
     * Title and mode in one. When the extra is missing it is null: isChangePassword is false and
     * the verify test fails, so the form acts as Forgot Password with a null title.
     */
    private String mScreenName;
    private EditText mEdtEmail, mEdtOldPassword, mEdtNewPassword;
    private LinearLayout mRlProgress;
    private ForgotPasswordViewModel mViewModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read before initView, which uses it to pick the visible fields.
        mScreenName = getIntent().getStringExtra(Constant.INTENT_SCREEN_NAME);
        setContentView(R.layout.activity_forgot_password);
        initView();
    }

    @Override
    protected String getActionTitle() {
        return mScreenName;
    }

    @Override
    protected boolean isDisplayHomeAsUpEnabled() {
        return true;
    }

    private boolean isChangePassword() {
        // The constant is the receiver, so a null screen name gives false instead of a
        // NullPointerException.
        return Constant.INTENT_TYPE_CHANGE_PASS.equals(mScreenName);
    }

    @Override
    public void initView() {
        try {
            setActionBar((Toolbar) findViewById(R.id.toolbar));
            mEdtEmail = findViewById(R.id.edtEmailForgot);
            mEdtOldPassword = findViewById(R.id.edtOldPassword);
            mEdtNewPassword = findViewById(R.id.edtNewPassword);
            mRlProgress = findViewById(R.id.rlProgressBar);
            findViewById(R.id.txtSubmitForgot).setOnClickListener(this);

            // The email field serves the forgot and verify modes, the password fields the change.
            mEdtEmail.setVisibility(isChangePassword() ? View.GONE : View.VISIBLE);
            mEdtOldPassword.setVisibility(isChangePassword() ? View.VISIBLE : View.GONE);
            mEdtNewPassword.setVisibility(isChangePassword() ? View.VISIBLE : View.GONE);

            // Created last. If an earlier step throws, mViewModel stays null, and onClick and
            // onDataRecive then ignore everything.
            mViewModel = new ForgotPasswordViewModel(this);
        } catch (Exception e) {
            AppLog.e(TAG, "initView ==> " + e.getMessage(), e);
        }
    }

    @Override
    public void onClick(View v) {
        try {
            // Only the submit view is handled, and nothing happens until the view model exists.
            if (v.getId() != R.id.txtSubmitForgot || mViewModel == null) {
                return;
            }
            if (isChangePassword()) {
                // With && the new password is checked only after the old one passes. The hint
                // strings name the field to the validator.
                if (ValidationUtils.isValidPassword(mEdtOldPassword, ResourceUtils.getString(this, R.string.hint_old_password))
                        && ValidationUtils.isValidPassword(mEdtNewPassword, ResourceUtils.getString(this, R.string.hint_new_password))) {
                    mViewModel.onChangePasswordEvent(ValidationUtils.getString(mEdtOldPassword),
                            ValidationUtils.getString(mEdtNewPassword));
                }
            } else if (ValidationUtils.isValidEmail(mEdtEmail)) {
                // Any mode other than change password or verify, including a null or unknown name,
                // falls through to the forgot-password request.
                if (Constant.INTENT_TYPE_VERIFY.equals(mScreenName)) {
                    mViewModel.onReverifyEmailEvent(ValidationUtils.getString(mEdtEmail));
                } else {
                    mViewModel.onForgotPasswordEvent(ValidationUtils.getString(mEdtEmail));
                }
            }
        } catch (Exception e) {
            AppLog.e(TAG, "onClick ==> " + e.getMessage(), e);
        }
    }

    /**
     * Receives the ServerResponse of a sent reset or verification mail: its message is shown, and
     * the screen closes once the user confirms.
     */
    @Override
    public <T> void setDataInView(T data) {
        // Anything that is not a ServerResponse, null included, yields no message; so does a blank
        // server message. Either way the stock msg_email_sent text is shown.
        String message = data instanceof ServerResponse ? ((ServerResponse<?>) data).getMessage() : null;
        if (!ValidationUtils.isValidString(message)) {
            message = ResourceUtils.getString(this, R.string.msg_email_sent);
        }
        // Only OK closes the screen; the negative callback is left empty, so dismissing by other
        // means keeps the form open.
        AlertDialogUtils.showDialogWithOkButton(this, message, new AlertDialogUtils.PositiveNegativeCallback() {
            @Override
            public void onPositiveClick() {
                finish();
            }

            @Override
            public void onNegativeClick() {

            }
        });
    }

    @Override
    public void showProgress() {
        try {
            mRlProgress.setVisibility(View.VISIBLE);
            // Locking the inputs while the request runs stops a second submit before the answer
            // arrives.
            enableDisableView(false);
        } catch (Exception e) {
            AppLog.e(TAG, "showProgress ==> " + e.getMessage(), e);
        }
    }

    @Override
    public void hideProgress() {
        try {
            mRlProgress.setVisibility(View.GONE);
            enableDisableView(true);
        } catch (Exception e) {
            AppLog.e(TAG, "hideProgress ==> " + e.getMessage(), e);
        }
    }

    @Override
    public void showAlertMessage(String message) {
        try {
            AlertDialogUtils.showSnakbar(findViewById(R.id.svForgotPassword), message, this);
        } catch (Exception e) {
            AppLog.e(TAG, "showAlertMessage ==> " + e.getMessage(), e);
        }
    }

    @Override
    public void enableDisableView(boolean isEnable) {
        // All three fields are toggled whatever their visibility, so this works the same in every
        // mode.
        findViewById(R.id.txtSubmitForgot).setEnabled(isEnable);
        mEdtEmail.setEnabled(isEnable);
        mEdtOldPassword.setEnabled(isEnable);
        mEdtNewPassword.setEnabled(isEnable);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // EventBus throws if an object registers twice; pairing register in onResume with
        // unregister in onPause keeps each registration single.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onDataRecive(RestServiceResponse serviceResponse) {
        try {
            // No filtering happens here; every response received while resumed goes to the view
            // model.
            if (mViewModel != null)
                mViewModel.getDataFromApi(serviceResponse);
        } catch (Exception e) {
            AppLog.e(TAG, e.getMessage(), e);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow behaves exactly like the Back key.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
