/*
 * Launch screen that applies the saved theme, asks the server whether a newer app version exists,
 * and then opens the update screen, sign-up or the dashboard. onCreate sets the night mode,
 * injects mHelper and sends the version request through it. Responses arrive as
 * RestServiceResponse events on the default EventBus at onDataRecive, which receives them only
 * while the activity is between onResume and onPause. Injection must come before callDeviceUpdate,
 * which uses mHelper.
 */
package com.selmelia.pandasocial.ui.activity.account;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;

import com.facebook.login.widget.ProfilePictureView;
import com.google.gson.Gson;
import com.selmelia.pandasocial.App;
import com.selmelia.pandasocial.R;
import com.selmelia.pandasocial.model.DeviceUpdate;
import com.selmelia.pandasocial.model.ServerResponse;
import com.selmelia.pandasocial.model.event.RequestParamModel;
import com.selmelia.pandasocial.model.event.RestServiceResponse;
import com.selmelia.pandasocial.rest.ServiceHelper;
import com.selmelia.pandasocial.ui.activity.DeviceUpdateActivity;
import com.selmelia.pandasocial.ui.activity.dashboard.TabbarActivity;
import com.selmelia.pandasocial.ui.base.BaseView;
import com.selmelia.pandasocial.utils.AlertDialogUtils;
import com.selmelia.pandasocial.utils.ApiRequestConstant;
import com.selmelia.pandasocial.utils.AppLog;
import com.selmelia.pandasocial.utils.PreferenceHelper;
import com.selmelia.pandasocial.utils.ResourceUtils;
import com.selmelia.pandasocial.utils.Utils;
import com.selmelia.pandasocial.utils.ValidationUtils;

import java.util.HashMap;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class SplashActivity extends AppCompatActivity implements BaseView {


    @Inject
    ServiceHelper mHelper;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before setContentView, which is why this runs at the
        // very top of onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);


        // If the helper or the stored mode is null, the default night mode is left as it was.
        if (PreferenceHelper.getInstance()!=null&&PreferenceHelper.getInstance().get_theme_mode()!=null) {
            switch (PreferenceHelper.getInstance().get_theme_mode()) {
                case "pref_value_light":

                    AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);

                    break;
                case "pref_value_dark":


                    AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);

                    Log.d("sdfsf", "dark mode set  ");


                    break;
                // The follow-system value set first is always replaced by an explicit YES or NO
                // from the App flag, so the final mode is fixed rather than following later system
                // changes.
                case "pref_value_system":
                    AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
                    if (App.getInstance() != null && App.getInstance().is_system_default_dark) {



                        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);



                    } else {

                        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);

                    }
                    break;

                // Any unrecognised stored value falls back to light mode.
                default:

                    AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);

                    break;
            }
            Log.d("sdfsf", "here is coming " + PreferenceHelper.getInstance().get_theme_mode());

        }
        // Night mode is chosen before super.onCreate so AppCompat applies it as this activity is
        // created.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        // Must run before callDeviceUpdate, since that call uses mHelper.
        App.getInstance().component().inject(this);

        callDeviceUpdate();

        AppLog.d("hash ", Utils.gethashkey(this));

    }


    @Override
    public void showAlertMessage(String message) {
        AlertDialogUtils.showSnakbar(findViewById(R.id.rlSplash), message, this);

    }


    @Override
    protected void onResume() {
        super.onResume();
        // Registering here and unregistering in onPause means events posted while the activity is
        // paused are not delivered to it.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        EventBus.getDefault().unregister(this);
    }
    /**
     * The version string is parsed as a double, so "2.0" becomes 2.0. A non-numeric value throws,
     * is caught and logged, and no request is sent. Without a connection only a snackbar is shown,
     * and nothing in this class moves away from the splash.
     */
    public void callDeviceUpdate() {
        try {
            if (ValidationUtils.checkInternetConnection(this)) {
                RequestParamModel<HashMap<String,Object>> requestParamModel = new RequestParamModel();

                requestParamModel.setRequestType(ApiRequestConstant.API_REQ_APP_UPDATE);
                HashMap<String, Object> param = new HashMap<>();
                param.put("mobileType", "PANDROID");
                param.put("appType", "PANDROID");
                param.put("version", Double.parseDouble(Utils.getDeviceVersion(this)));
                requestParamModel.setData(param);
                mHelper.callAPI(this, requestParamModel);
            } else {
                showAlertMessage(ResourceUtils.getString(this, R.string.no_internet_connection_found));

            }
        } catch (Exception e) {
            AppLog.e(ProfilePictureView.TAG, e.getMessage(), e);

        }

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears drawable callbacks and child views under the root layout, then asks for a garbage
        // collection.
        unbindDrawables(findViewById(R.id.rlSplash));
        freeMemory();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every start, not just the first, so the folder is cleared each time the splash
        // becomes visible.
        Utils.deleteSubFolders1(Environment.getExternalStorageDirectory()
                .getPath() + "/hsp", this);
    }


    /**
     * Depth-first: children are unbound before removeAllViews detaches them. Clearing each
     * background callback stops the drawable from holding its view.
     */
    private void unbindDrawables(View view) {
        if (view.getBackground() != null) {
            view.getBackground().setCallback(null);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                unbindDrawables(((ViewGroup) view).getChildAt(i));
            }
            ((ViewGroup) view).removeAllViews();
        }
    }

    /**
     * These calls are only hints; the runtime decides whether anything is collected.
     */
    public void freeMemory() {
        System.runFinalization();
        Runtime.getRuntime().gc();
        System.gc();
    }

    /**
     * These BaseView callbacks do nothing here; showAlertMessage is the only one with behaviour.
     */
    @Override
    public void initView() {

    }

    @Override
    public void showProgress() {

    }

    @Override
    public void hideProgress() {

    }


    @Override
    public void enableDisableView(boolean success) {

    }

    @Override
    public <T> void setDataInView(T data) {

    }

    /**
     * The request code is logged but not checked, so any RestServiceResponse delivered while
     * resumed drives navigation. Example: server version 2.1 against device 2.0 opens the update
     * screen. With equal versions, or any non-200 code, the choice depends on the stored user
     * token.
     */
    @Subscribe
    public void onDataRecive(RestServiceResponse response) {
        try {
            AppLog.d(ProfilePictureView.TAG, "onDataRecive: " + response.getRequestCode() + " => " + response.getResponseCode());
            if (response.getResponseCode() == 200) {
                AppLog.d(ProfilePictureView.TAG, "200: ");
                // Any exception here or below, such as a body of another type, is caught at the
                // end and only logged, leaving the splash on screen.
                ServerResponse<DeviceUpdate> serverResponse = (ServerResponse) response.getBody();
                if (serverResponse != null && serverResponse.getData().getVersion() > Double.parseDouble(Utils.getDeviceVersion(this))) {
                    // The update details are passed to the next screen as a JSON string.
                    String DeviceUpdate = new Gson().toJson(serverResponse.getData());
                    DeviceUpdateActivity.startActivity(this, DeviceUpdate);
                    finish();
                } else {

                    // If not login , move to loginscreen
                    if (!ValidationUtils.isValidString(PreferenceHelper.getInstance().getUserToken())) {
                        startActivity(new Intent(SplashActivity.this, SocialSignUpActivity.class));
                        finish();
                    } else {

                        // If already login then move to dashboard
                        startActivity(new Intent(SplashActivity.this, TabbarActivity.class));
                        finish();
                    }
                }
            } else {

                // If not login , move to loginscreen
                if (!ValidationUtils.isValidString(PreferenceHelper.getInstance().getUserToken())) {
                    startActivity(new Intent(SplashActivity.this, SocialSignUpActivity.class));
                    finish();
                } else {

                    // If already login then move to dashboard
                    startActivity(new Intent(SplashActivity.this, TabbarActivity.class));
                    finish();
                }

            }
        } catch (Exception e) {
            AppLog.e(ProfilePictureView.TAG, e.getMessage(), e);

        }
    }


}
