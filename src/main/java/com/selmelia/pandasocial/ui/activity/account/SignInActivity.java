/*
 * Runs the sign-in screen. It validates the email and password and passes them to a
 * SignInViewModel that is built with this activity as its BaseView. REST replies arrive as
 * RestServiceResponse events on EventBus and are handed back to that view model. The activity
 * subscribes in onResume and unsubscribes in onPause, so replies only arrive while the screen is
 * in the foreground. When setDataInView is called, the activity registers for GCM and replaces the
 * whole task with the dashboard. A terms checkbox keeps its state under "agreed" in the "prefs"
 * file, while a separate "agreed" flag in default preferences records whether the screen has been
 * opened before.
 */
package com.selmelia.pandasocial.ui.activity.account;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;

import com.selmelia.pandasocial.R;
import com.selmelia.pandasocial.custom.CustomCheckBox;
import com.selmelia.pandasocial.custom.CustomTextView;
import com.selmelia.pandasocial.model.event.RestServiceResponse;
import com.selmelia.pandasocial.ui.activity.dashboard.TabbarActivity;
import com.selmelia.pandasocial.ui.activity.other.AboutUsActivity;
import com.selmelia.pandasocial.ui.base.BaseActivityToolbar;
import com.selmelia.pandasocial.ui.base.BaseView;
import com.selmelia.pandasocial.ui.viewmodel.GCMViewModel;
import com.selmelia.pandasocial.ui.viewmodel.SignInViewModel;
import com.selmelia.pandasocial.utils.AlertDialogUtils;
import com.selmelia.pandasocial.utils.AppLog;
import com.selmelia.pandasocial.utils.ResourceUtils;
import com.selmelia.pandasocial.utils.Utils;
import com.selmelia.pandasocial.utils.ValidationUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class SignInActivity extends BaseActivityToolbar implements View.OnClickListener, BaseView, View.OnTouchListener {
    private static final String TAG = SignInActivity.class.getSimpleName();
    private EditText mEdtEmail, mEdtPassword;
    private LinearLayout mRlProgress;
    private SignInViewModel mViewModel;
    private GCMViewModel gcmViewModel;
    private CustomCheckBox mCbTerms;

/**
 * Holds the last "agreed" value read from the "prefs" file in onResume, and is false until the
 * first resume.
 */
boolean agreed = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        initView();
    }

    @Override
    protected String getActionTitle() {
        return ResourceUtils.getString(SignInActivity.this, R.string.sing_in);
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            // Paired with the unregister in onPause, so @Subscribe methods run only between resume
            // and pause.
            EventBus.getDefault().register(this);

            SharedPreferences mpref = getSharedPreferences("prefs",0);
             agreed = mpref.getBoolean("agreed", false);

            // setChecked fires the checkbox listener only when the state actually changes, so
            // restoring a stored true onto an unchecked box writes the same value back and, while
            // isNew is false, also opens the terms screen.
            mCbTerms.setChecked(agreed);

        } catch (Exception e) {
            AppLog.e(TAG, e.getMessage(), e);
        }
    }

    @Override
    public void onClick(View v) {
        try {
            switch (v.getId()) {
                case R.id.txtLogin:
                    // The && short-circuits, so the password is not checked when the email fails,
                    // and a request is sent only when both checks pass.
                    if (ValidationUtils.isValidEmail(mEdtEmail)
                            && ValidationUtils.isValidPassword(mEdtPassword, "Password")) {
                        // The view model is created in initView; if initView threw before reaching
                        // that point, a tap on login does nothing.
                        if (mViewModel != null)
                            mViewModel.onLoginEvent(ValidationUtils.getString(mEdtEmail), ValidationUtils.getString(mEdtPassword));
                    }
                    break;
                case R.id.txtForgotPassLogin:
                    Intent forgotPassIntent = new Intent(SignInActivity.this, ForgotPasswordActivity.class);
                    // Both links open ForgotPasswordActivity; only the "screen_name" extra
                    // differs, "Forgot Password" here and "Verify Email" below.
                    forgotPassIntent.putExtra("screen_name","Forgot Password");
                    startActivity(forgotPassIntent);
                    break;

                case R.id.txtVerify:
                    Intent forgotPassIntent1 = new Intent(SignInActivity.this, ForgotPasswordActivity.class);
                    forgotPassIntent1.putExtra("screen_name","Verify Email");
                    startActivity(forgotPassIntent1);
                    break;
            }
        } catch (Exception e) {
            AppLog.e(TAG, "onClick ==> " + e.getMessage(), e);
        }
    }

    @Override
    public void showProgress() {
        // While a request runs, the progress overlay is shown and the inputs are disabled;
        // hideProgress reverses both.
        try {
            mRlProgress.setVisibility(View.VISIBLE);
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
    public <T> void setDataInView(T data) {
        // The data argument is never read, so any call to this method is handled as a successful
        // sign-in.
        gcmViewModel = new GCMViewModel();
        gcmViewModel.registerGCM(SignInActivity.this);
        gcmViewModel.registerGCMBroadcast(SignInActivity.this);
            Intent i = new Intent(SignInActivity.this, TabbarActivity.class);
            i.addCategory(Intent.CATEGORY_HOME);
            i.addCategory(Intent.CATEGORY_LAUNCHER);
            // NEW_TASK together with CLEAR_TASK starts the dashboard in a fresh task, so Back from
            // there cannot return to sign-in; finish() also removes this screen.
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_CLEAR_TOP
                    | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(i);
            finish();
        // Runs after finish() has been requested; finish does not tear down the views at once, so
        // the overlay is still reset here.
        hideProgress();
    }

    @Override
    public void initView() {
        try {
            Toolbar toolbar = findViewById(R.id.toolbar);
            setActionBar(toolbar);
            SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
            // isNew is read before the write below, so it stays false for the whole first session
            // even though the stored flag becomes true; later launches read true.
            boolean isNew = defaultSharedPreferences.getBoolean("agreed", false);

            // Runs on first launch only; commit() writes synchronously, so the flag is on disk
            // before the rest of setup continues.
            if(!isNew) {
                    SharedPreferences.Editor ed = defaultSharedPreferences.edit();
                    ed.putBoolean("agreed",true);
                    ed.commit();

            }

            mEdtEmail = findViewById(R.id.edtEmailLogin);
            mEdtPassword = findViewById(R.id.edtPasswordLogin);
            // Only the password field gets this font from assets; if loading throws, the catch
            // below skips all remaining setup.
            Typeface face = Typeface.createFromAsset(getAssets(), "fonts/poppins_light.ttf");
            mEdtPassword.setTypeface(face);
            mEdtPassword.setTag(0);
            mEdtPassword.setOnTouchListener(this);

            mRlProgress = findViewById(R.id.rlProgressBar);
            findViewById(R.id.txtLogin).setOnClickListener(this);
            findViewById(R.id.txtForgotPassLogin).setOnClickListener(this);
            findViewById(R.id.txtVerify).setOnClickListener(this);

            mCbTerms = findViewById(R.id.cbTerms);
            CustomTextView txtTAndC = findViewById(R.id.txtTerms);
            Utils.setTermAndConditionText(this, txtTAndC);

            // The view model holds this screen through the BaseView methods: progress, alerts,
            // data and enabling views.
            mViewModel = new SignInViewModel(this);
            mCbTerms.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {

                    // The checked state is stored in the "prefs" file, not in the default
                    // preferences read above.
                    getSharedPreferences("prefs", MODE_PRIVATE).edit().putBoolean("agreed",checked).apply();

                    // isNew was captured when initView ran, so the terms screen, opened with
                    // intent_type "6", appears on each toggle only during the first session; after
                    // that, toggles only save the value.
                    if(!isNew){
                    Intent intent = new Intent(SignInActivity.this, AboutUsActivity.class);
                    intent.putExtra("intent_type", "6");
                    startActivity(intent);
                    }

                }
            });
        } catch (Exception e) {
            AppLog.e(TAG, "initView ==> " + e.getMessage(), e);
        }
    }

    @Override
    public void showAlertMessage(String message) {
        try {
            // Messages show as a snackbar anchored on the svLogin scroll view.
            AlertDialogUtils.showSnakbar(findViewById(R.id.svLogin), message, this);
        } catch (Exception e) {
            AppLog.e(TAG, "showAlertMessage ==> " + e.getMessage(), e);
        }
    }

    @Override
    public void enableDisableView(boolean isEnable) {
        try {
            // Called with false by showProgress and with true by hideProgress, so the listed views
            // follow the progress state.
            findViewById(R.id.svLogin).setScrollContainer(isEnable);
            findViewById(R.id.txtLogin).setEnabled(isEnable);
            findViewById(R.id.txtForgotPassLogin).setEnabled(isEnable);
            mEdtEmail.setEnabled(isEnable);
            mEdtPassword.setEnabled(isEnable);
            mCbTerms.setEnabled(isEnable);
        } catch (Exception e) {
            AppLog.e(TAG, "enableDisableView ==> " + e.getMessage(), e);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        try {
            // Matches the register in onResume, so events stop while the screen is paused.
            EventBus.getDefault().unregister(this);
        } catch (Exception e) {
            AppLog.e(TAG, e.getMessage(), e);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Subscribe
    public void onDataRecive(RestServiceResponse serviceResponse) {
        try {
            AppLog.d(TAG, "onDataRecive: ");
            if (mViewModel != null)
                mViewModel.getDataFromApi(serviceResponse);
        } catch (Exception e) {
            AppLog.e(TAG, e.getMessage(), e);
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        try {
            // A tap on the right-hand drawable toggles password visibility
            final int DRAWABLE_RIGHT = 2;
            // If the field has no right drawable, that array slot is null and the lookup throws;
            // the catch then lets the touch fall through as unhandled.
            if (event.getAction() == MotionEvent.ACTION_UP) {
                // An ACTION_UP counts as a tap on the icon when it lands within the icon's width
                // of the field's right edge; with width 600 and a 48 px icon, x ≥ 552 toggles.
                // Index 2 is the right slot of getCompoundDrawables (left, top, right, bottom).
                if (event.getX() >= (mEdtPassword.getWidth() - mEdtPassword.getCompoundDrawables()[DRAWABLE_RIGHT].getBounds().width())) {
                    Utils.hideShowPassword(mEdtPassword, this);
                    // Returning true consumes the release, so the EditText does not also treat it
                    // as a normal tap.
                    return true;
                }
            }
        } catch (Exception e) {
            AppLog.e(TAG, e.getMessage(), e);
        }
        // Any other touch returns false, so the EditText handles it as usual.
        return false;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        try {
            int id = item.getItemId();
            // The toolbar's up arrow, enabled by isDisplayHomeAsUpEnabled below, acts like the
            // Back button.
            if (id == android.R.id.home) {
                onBackPressed();
                return true;
            }
        } catch (Exception e) {
            AppLog.e(TAG, e.getMessage(), e);
        }
        return false;
    }

    @Override
    protected boolean isDisplayHomeAsUpEnabled() {
        return true;
    }
}
