/*
 * Lets the user choose a light, dark or follow-system theme with a radio group. A choice is
 * applied by setting the AppCompat night mode, saving the preference string and restarting this
 * activity. onCreate applies the saved mode before super.onCreate. It then checks the matching
 * radio button before attaching the change listener, so that initial check does not cause a save
 * and restart. Restarts enter with a slide-up animation, finish plays a slide-down exit, and back
 * always leads to TabbarActivity.
 */
package com.selmelia.pandasocial.ui.activity.other;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatDelegate;

import com.selmelia.pandasocial.App;
import com.selmelia.pandasocial.R;
import com.selmelia.pandasocial.ui.activity.dashboard.TabbarActivity;
import com.selmelia.pandasocial.ui.base.BaseActivity;
import com.selmelia.pandasocial.ui.base.BaseViewDrawer;
import com.selmelia.pandasocial.utils.AppLog;
import com.selmelia.pandasocial.utils.PreferenceHelper;

import java.text.ParseException;

public class DarkModeActivity extends
        BaseActivity implements
        BaseViewDrawer {
    /**
     * Gate that each listener branch checks before saving and restarting.
     */
    Boolean clicked = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The night mode is resolved before super.onCreate so the activity is created under the
        // saved theme.
        if (PreferenceHelper.getInstance() != null && PreferenceHelper.getInstance().get_theme_mode() != null) {
            String currentDeviceTheme = PreferenceHelper.getInstance().get_theme_mode();

            switch (currentDeviceTheme) {
                case "pref_value_light":
                    AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);

                    break;
                case "pref_value_dark":
                    AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);

                    break;
                // Follow-system is replaced at once by an explicit YES or NO from the App's cached
                // is_system_default_dark flag.
                case "pref_value_system":
                    AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
                    if (App.getInstance() != null && App.getInstance().is_system_default_dark) {
                        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);

                    } else {
                        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);

                    }
                    break;
                // Any other stored value falls back to light.
                default:
                    AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
            }
        }
        super.onCreate(savedInstanceState);
        AppLog.d("dsfsf", "here is coming theme mode => " + PreferenceHelper.getInstance().get_theme_mode());


        View mView = LayoutInflater.from(this).inflate(R.layout.activity_dark_mode, null, true);
        addLayoutToContainer(mView);
        RadioGroup rg = findViewById(R.id.radioGroup1);
        // Reflects the saved mode in the radio group. An unrecognised saved value leaves every
        // button unchecked, while no saved value checks light.
        if(PreferenceHelper.getInstance() != null && PreferenceHelper.getInstance().get_theme_mode() != null) {
            String currentDeviceTheme = PreferenceHelper.getInstance().get_theme_mode();

            switch (currentDeviceTheme) {
                case "pref_value_light":
                    rg.check(R.id.rd_light_theme);
                    clicked = true;
                    break;
                case "pref_value_dark":
                    rg.check(R.id.rd_dark_theme);
                    clicked = true;
                    break;
                case "pref_value_system":
                    rg.check(R.id.rd_system_theme);
                    clicked = true;
                    break;
            }
        } else {
            clicked = true;
            rg.check(R.id.rd_light_theme);

        }

        // Fires for changes after this point. Each branch sets the matching night mode, stores the
        // preference string that onCreate reads back, and restarts so the new theme takes effect.
        rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(RadioGroup group, int checkedId) {
                        switch (checkedId) {
                            case(R.id.rd_dark_theme) :
                                if(clicked) {
                                    AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
                                    PreferenceHelper.getInstance().save_theme_mode("pref_value_dark");
                                    AppLog.d("dsfsf", "here is dark theme clicked !!");
                                    restartActivity(DarkModeActivity.this);
                                } else {
                                    clicked = false;
                                }
                                break;
                            case(R.id.rd_light_theme) :
                                AppLog.d("dsfsf", "here is light theme clicked !! " + clicked);
                                if(clicked) {
                                    AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
                                    PreferenceHelper.getInstance().save_theme_mode("pref_value_light");
                                    AppLog.d("dsfsf", "here is light theme clicked !!");
                                    restartActivity(DarkModeActivity.this);
                                } else {
                                    clicked = false;
                                }
                                break;
                            case(R.id.rd_system_theme) :
                                if(clicked) {
                                    // The system choice stores the follow value; the next onCreate
                                    // converts it to YES or NO using the cached system flag.
                                    AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
                                    AppLog.d("dsfsf", "here is system theme clicked !!");
                                    PreferenceHelper.getInstance().save_theme_mode("pref_value_system");
                                    restartActivity(DarkModeActivity.this);

                                } else {
                                    clicked = false;
                                }
                                break;
                        }
                    }

                }
        );

    }

    /**
     * Starts a fresh instance of the same activity class, then finishes this one. When the
     * activity is a DarkModeActivity, its finish override calls overridePendingTransition again
     * after the slide-up set here.
     */
    public static void restartActivity(Activity activity) {
        Intent intent = new Intent();
        intent.setClass(activity, activity.getClass());
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.slide_up, R.anim.keep_activity_static);

        activity.finish();
    }

    @Override
    public void finish() {
        super.finish();
        // Set after finishing: the outgoing screen slides down while the next one stays still.
        overridePendingTransition(R.anim.keep_activity_static, R.anim.slide_down);
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // A system night-mode change is cached for the follow-system branch, and the screen is
        // rebuilt through restartActivity.
        App.getInstance().is_system_default_dark = newConfig.isNightModeActive();
        restartActivity(this);
    }

    @Override
    public void showProgress() {
    }

    @Override
    public void hideProgress() {
    }

    @Override
    public <T> void setDataInView(T data) throws ParseException {
    }

    @Override
    public void initView(View view) {
    }

    @Override
    public void enableDisableView(boolean flag) {
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow routes through onBackPressed, so it also lands on TabbarActivity.
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return false;
        }
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        return super.onPrepareOptionsMenu(menu);
    }


    @Override
    public String getActionTitle() {
        // Fixed toolbar title for this screen.
        return "Dark mode";
    }

    @Override
    public boolean hasDrawer() {
        return true;
    }

    @Override
    public boolean isDisplayHomeAsUpEnabled() {
        return true;
    }

    @Override
    public void showAlertMessage(String message) {
    }

    @Override
    public void onBackPressed() {
        // Back opens TabbarActivity instead of returning to the previous screen, and finish adds
        // the slide-down exit.
        startActivity(new Intent(this, TabbarActivity.class));
        finish();

    }

    @Override
    public void onRetryClickEvent() {

    }
}
