/*
 * Shows a server-supplied update notice, parsed from the launching intent's JSON extra, and sets
 * its two buttons from the notice's flags. onCreate injects before initView runs. initView parses
 * the extra, wires the clicks and passes the result to setDataInView. If any step there throws,
 * the exception is logged and the steps after it are skipped, the click listeners included. The
 * progress and enable hooks of BaseView do nothing on this screen.
 */
package com.selmelia.pandasocial.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.selmelia.pandasocial.App;
import com.selmelia.pandasocial.R;
import com.selmelia.pandasocial.custom.CustomTextView;
import com.selmelia.pandasocial.model.DeviceUpdate;
import com.selmelia.pandasocial.rest.ServiceHelper;
import com.selmelia.pandasocial.ui.activity.account.SocialSignUpActivity;
import com.selmelia.pandasocial.ui.activity.dashboard.TabbarActivity;
import com.selmelia.pandasocial.ui.base.BaseView;
import com.selmelia.pandasocial.utils.AlertDialogUtils;
import com.selmelia.pandasocial.utils.AppLog;
import com.selmelia.pandasocial.utils.Constant;
import com.selmelia.pandasocial.utils.PreferenceHelper;
import com.selmelia.pandasocial.utils.Utils;
import com.selmelia.pandasocial.utils.ValidationUtils;

import javax.inject.Inject;

/**
 * "Update available" screen, opened by SplashActivity when the server reports a newer version.
 * Update opens the Play Store; unless the update is required, Later continues the way the splash
 * would have: to sign-up without a stored token, to the dashboard with one.
 */
public class DeviceUpdateActivity extends AppCompatActivity implements BaseView, View.OnClickListener {

    private static final String TAG = DeviceUpdateActivity.class.getSimpleName();

    // Package-private: DeviceUpdateActivity_MembersInjector sets it directly.
    @Inject
    ServiceHelper mHelper;

    /**
     * Set once in initView; stays null when the extra is absent or parsing fails.
     */
    private DeviceUpdate mDeviceUpdate;

    /**
     * @param json the server's DeviceUpdate as Gson JSON
     */
    public static void startActivity(Context context, String json) {
        Intent intent = new Intent(context, DeviceUpdateActivity.class);
        intent.putExtra(Constant.INTENT_DATA, json);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_update);
        // Injection runs after the layout is set and before initView, so mHelper is filled before
        // any view code runs.
        App.getInstance().component().inject(this);
        initView();
    }

    @Override
    public void initView() {
        try {
            // Gson returns null for a missing extra; setDataInView then returns at once and the
            // buttons keep the visibility the layout gives them.
            mDeviceUpdate = new Gson().fromJson(getIntent().getStringExtra(Constant.INTENT_DATA), DeviceUpdate.class);
            findViewById(R.id.txtUpdateNow).setOnClickListener(this);
            findViewById(R.id.txtUpdateLater).setOnClickListener(this);
            setDataInView(mDeviceUpdate);
        } catch (Exception e) {
            AppLog.e(TAG, e.getMessage(), e);
        }
    }

    @Override
    public <T> void setDataInView(T data) {
        // The cast is unchecked against T, so an argument of another type throws
        // ClassCastException here; the only caller, initView, logs it.
        DeviceUpdate update = (DeviceUpdate) data;
        if (update == null) {
            return;
        }
        // A missing or empty message leaves the layout's own text in the message view.
        if (ValidationUtils.isValidString(update.getMessage())) {
            ((CustomTextView) findViewById(R.id.txtUpdateMessage)).setText(update.getMessage());
        }
        // The server can hide the Update button, e.g. when the notice is only informational.
        findViewById(R.id.txtUpdateNow).setVisibility(update.isShowUpdateButton() ? View.VISIBLE : View.GONE);
        // A required update leaves no way past this screen.
        findViewById(R.id.txtUpdateLater).setVisibility(update.isRequired() ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onClick(View view) {
        try {
            switch (view.getId()) {
                case R.id.txtUpdateNow:
                    // The screen is not finished, so it is still shown when the user returns from
                    // the store.
                    Utils.openPlayStore(this);
                    break;
                case R.id.txtUpdateLater:
                    // The stored token alone picks the destination: no valid token goes to
                    // sign-up, any valid one to the dashboard.
                    if (!ValidationUtils.isValidString(PreferenceHelper.getInstance().getUserToken())) {
                        startActivity(new Intent(this, SocialSignUpActivity.class));
                    } else {
                        startActivity(new Intent(this, TabbarActivity.class));
                    }
                    // Finishing removes this screen from the back stack, so Back from the next
                    // screen does not return here.
                    finish();
                    break;
            }
        } catch (Exception e) {
            AppLog.e(TAG, e.getMessage(), e);
        }
    }

    @Override
    public void showAlertMessage(String message) {
        // The snackbar is anchored to the layout's root view rlDeviceUpdate.
        AlertDialogUtils.showSnakbar(findViewById(R.id.rlDeviceUpdate), message, this);
    }

    @Override
    public void showProgress() {

    }

    @Override
    public void hideProgress() {

    }

    @Override
    public void enableDisableView(boolean isEnable) {

    }
}
