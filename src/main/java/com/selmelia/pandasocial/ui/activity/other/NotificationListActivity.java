/*
 * Shows the notification screen as tabbed pages held in a ViewPager. The saved theme mode is
 * applied before the layout is inflated. The call methods check connectivity and then either hand
 * the request to FriendViewModel or show the reminders empty state. EventBus responses with
 * notification request codes go to the fragment registered at index 0. Local "MESSAGE_RECEIVER"
 * broadcasts of type reminderNotification go to the one at index 1. Both listeners are active only
 * between onResume and onPause.
 */
package com.selmelia.pandasocial.ui.activity.other;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.selmelia.pandasocial.App;
import com.selmelia.pandasocial.R;
import com.selmelia.pandasocial.model.event.RestServiceResponse;
import com.selmelia.pandasocial.ui.adapter.CollaborateInviteViewPagerAdapter;
import com.selmelia.pandasocial.ui.base.BaseActivity;
import com.selmelia.pandasocial.ui.base.BaseViewDrawer;
import com.selmelia.pandasocial.ui.fragment.Notification_Chat.RemindersFragment;
import com.selmelia.pandasocial.ui.viewmodel.FriendViewModel;
import com.selmelia.pandasocial.utils.ApiRequestConstant;
import com.selmelia.pandasocial.utils.AppLog;
import com.selmelia.pandasocial.utils.PreferenceHelper;
import com.selmelia.pandasocial.utils.ResourceUtils;
import com.selmelia.pandasocial.utils.Utils;
import com.selmelia.pandasocial.utils.ValidationUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class NotificationListActivity extends BaseActivity implements BaseViewDrawer, ViewPager.OnPageChangeListener {
    private final static String TAG = NotificationListActivity.class.getSimpleName();
    public CollaborateInviteViewPagerAdapter mAdapter;
    ViewPager mPager;
    public TabLayout mTabView;
    public FriendViewModel mViewModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing preference leaves the night mode unchanged; any unrecognised value falls back
        // to light. For example, "pref_value_system" follows the device setting.
        if (PreferenceHelper.getInstance() != null && PreferenceHelper.getInstance().get_theme_mode() != null) {
            switch (PreferenceHelper.getInstance().get_theme_mode()) {
                case "pref_value_light":
                    AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
                    break;
                case "pref_value_dark":
                    AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
                    break;
                case "pref_value_system":
                    AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
                    break;
                default:
                    AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
                    break;
            }
        }
        View mView = LayoutInflater.from(this).inflate(R.layout.activity_collaborate_invite_new, null, true);
        addLayoutToContainer(mView);
        initView(mView);
    }

    @Override
    public String getActionTitle() {
        return ResourceUtils.getString(this, R.string.notification);
    }

    @Override
    public boolean isDisplayHomeAsUpEnabled() {
        return true;
    }


    @Override
    public boolean hasDrawer() {
        // This screen has no navigation drawer, unlike the nearby screen.
        return false;
    }

    @Override
    public void onRetryClickEvent() {

    }

    @Override
    public void showAlertMessage(String mMessage) {

    }

    @Override
    public void enableDisableView(boolean isEnable) {

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Keeps the App singleton's dark-mode flag in step with the system setting.
        App.getInstance().is_system_default_dark = newConfig.isNightModeActive();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return false;
    }

    /**
     * Only broadcasts whose "message_type" is "reminderNotification" are used; their "message"
     * string goes to the fragment at index 1. Any exception, including a failed cast, is logged
     * and the broadcast is dropped.
     */
    private BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                String messageType = intent.getStringExtra("message_type");
                String message = intent.getStringExtra("message");


                AppLog.d(TAG, "onReceive: " + new Gson().toJson(message));
                if ("reminderNotification".equals(messageType)) {
                    AppLog.d(TAG, "EVENT_GET_REMINDERS ");
                    String reminders = intent.getStringExtra("message");
                    RemindersFragment _fragment = (RemindersFragment) mAdapter.getRegisteredFragment(1);
                    _fragment.setNotificationinAdapter(reminders);
                }
            } catch (Exception e) {
                AppLog.e(TAG, e.getMessage(), e);
            }
        }
    };

    @Override
    protected void onResume() {

        super.onResume();
        // Registration sits in a try block so a failure, such as registering twice with EventBus,
        // is logged instead of crashing onResume.
        try {
            AppLog.d(TAG, "onResume: ");
            EventBus.getDefault().register(this);
            LocalBroadcastManager.getInstance(this).registerReceiver(mMessageReceiver, new IntentFilter("MESSAGE_RECEIVER"));
        } catch (Exception e) {
            AppLog.e(TAG, e.getMessage(), e);
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        try {
            AppLog.d(TAG, "onPause: ");
            EventBus.getDefault().unregister(this);
            LocalBroadcastManager.getInstance(this).unregisterReceiver(mMessageReceiver);
        } catch (Exception e) {
            AppLog.e(TAG, e.getMessage(), e);
        }
    }


    @Override
    public void initView(View mView) {
        mTabView = mView.findViewById(R.id.tabLayout);
        mPager = mView.findViewById(R.id.viewPager);
        mAdapter = new CollaborateInviteViewPagerAdapter(getSupportFragmentManager(), this);
        mPager.addOnPageChangeListener(this);
        // The pager needs an adapter before setupWithViewPager, which creates one tab per adapter
        // page.
        mPager.setAdapter(mAdapter);

        mTabView.setupWithViewPager(mPager);
        // Gives each tab the custom layout and clears its text, leaving the label to the custom
        // view and the styling call below.
        for (int i = 0; i < mAdapter.getCount(); i++) {

            TabLayout.Tab tab = mTabView.getTabAt(i);
            ((ViewGroup) mTabView.getChildAt(0)).getChildAt(i).requestLayout();

            RelativeLayout customTab = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.customtabview, null);
            tab.setCustomView(customTab);
            tab.setText(null);
        }
        // The tabs are styled only after the custom views are in place.
        mViewModel = new FriendViewModel(this, this);
        Utils.changeTextStyleTab(this, mTabView, mAdapter);
    }

    /**
     * When offline, this shows the reminders empty state instead of calling the API.
     */
    public void callInviteAPi() {
        if (ValidationUtils.checkInternetConnection(this)) {
            mViewModel.callInviteMemberAPI();
        } else {
            showHideEmptyDataSet(true, 0, true);
        }
    }

    /**
     * Each notification call below follows the same pattern: with a connection it delegates to the
     * view model, and offline it shows the reminders empty state.
     */
    public void callGetNotificationsAPi(int page) {
        if (ValidationUtils.checkInternetConnection(this)) {
            mViewModel.callGetNotificationsAPI(page);
        } else {
            showHideEmptyDataSet(true, 0, false);
        }
    }

    public void callReadNotificationsAPI(int notificationId, Boolean allow) {
        if (ValidationUtils.checkInternetConnection(this)) {
            mViewModel.callReadNotificationsAPI(notificationId, allow);
        } else {
            showHideEmptyDataSet(true, 0, false);
        }
    }

    public void callDeleteNotificationAPI(int notificationId) {
        if (ValidationUtils.checkInternetConnection(this)) {
            mViewModel.callDeleteNotificationAPI(notificationId);
        } else {
            showHideEmptyDataSet(true, 0, false);
        }
    }

    public void callClearAllNotificationAPI() {
        if (ValidationUtils.checkInternetConnection(this)) {
            mViewModel.callClearNotificationAPI();
        } else {
            showHideEmptyDataSet(true, 0, false);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public <T> void setDataInView(T model) {

    }

    @Override
    public void showProgress() {

    }

    @Override
    public void hideProgress() {

    }

    /**
     * Only the reminders fragment's noDataFound view is touched, and only if that fragment exists.
     * Hiding it also clears the inherited error page, even when the fragment is missing.
     */
    public void showHideEmptyDataSet(boolean show, int position, boolean checkInternetConnecion) {
        if (mAdapter.getRemindersFragment() != null) {
            if (show) {
                mAdapter.getRemindersFragment().noDataFound.setText(getResources().getString(R.string.no_data_found_reminders));
                mAdapter.getRemindersFragment().noDataFound.setVisibility(View.VISIBLE);
            } else {
                mAdapter.getRemindersFragment().noDataFound.setVisibility(View.GONE);
            }
        }

        if (!show) {
            hideErrorPage();
        }
    }

    @Subscribe
    public void onDataRecive(RestServiceResponse data) {
        AppLog.d(TAG, "onDataRecive: ");

        // Only get, delete and read responses are forwarded, and all of them go to the fragment at
        // index 0. Other request codes are ignored. Unlike the broadcast receiver, this handler
        // has no try block.
        if (data.getRequestCode() == ApiRequestConstant.API_REQ_GET_NOTIFICATIONS
                || data.getRequestCode() == ApiRequestConstant.API_REQ_NOTIFICATIONS_DELETE
                || data.getRequestCode() == ApiRequestConstant.API_REQ_NOTIFICATIONS_READ) {
            ((RemindersFragment) mAdapter.getRegisteredFragment(0)).onDataRecive(data);
        }
    }
}
