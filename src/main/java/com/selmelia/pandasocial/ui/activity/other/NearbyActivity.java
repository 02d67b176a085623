/*
 * Shows a paged list of nearby users while a stored location toggle is on. onCreate wires the
 * adapter, the empty-state view and an endless scroll listener. Scrolling, a successful
 * location-settings result or the permission flow lead to nearbyCallAPI, which asks the view model
 * for the next page using the adapter's current row count as the offset. Server replies arrive on
 * the EventBus as RestServiceResponse and go to the view model; setDataInView then appends or
 * replaces rows. Switching the toggle off, cancelling the settings dialog or a false "gps_status"
 * broadcast clears the list. The bus and broadcast listeners exist only between onResume and
 * onPause.
 */
package com.selmelia.pandasocial.ui.activity.other;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.location.Location;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.SwitchCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.gson.Gson;
import com.selmelia.pandasocial.App;
import com.selmelia.pandasocial.R;
import com.selmelia.pandasocial.custom.CustomTextView;
import com.selmelia.pandasocial.custom.EndlessRecyclerOnScrollListener;
import com.selmelia.pandasocial.model.SendRequest;
import com.selmelia.pandasocial.model.User;
import com.selmelia.pandasocial.model.event.RestServiceResponse;
import com.selmelia.pandasocial.ui.adapter.NearbyAdapter;
import com.selmelia.pandasocial.ui.base.BaseActivity;
import com.selmelia.pandasocial.ui.base.BaseViewDrawer;
import com.selmelia.pandasocial.ui.viewmodel.NearbyViewModel;
import com.selmelia.pandasocial.utils.AppLog;
import com.selmelia.pandasocial.utils.PreferenceHelper;
import com.selmelia.pandasocial.utils.ValidationUtils;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class NearbyActivity extends BaseActivity implements BaseViewDrawer {
    private static final String TAG = NearbyActivity.class.getSimpleName();
    public NearbyViewModel mViewModel;
    public NearbyAdapter mAdapter;
    private RecyclerView mRvList;
    private LinearLayout mRvProgressbar;
    private RelativeLayout rlNoDataFound;
    public EndlessRecyclerOnScrollListener onScrollListener;
    /**
     * Page number last handed over by the scroll listener; 0 means a first load, so setDataInView
     * replaces the rows rather than appending.
     */
    public int page = 0;
    /**
     * nearbyCallAPI only sends a request while this is false, and sets it to true when it does.
     */
    public boolean inProgress = false;

    /**
     * Set only at the end of onCreate; the gps_status receiver uses it to choose between clearing
     * the list and checking permission.
     */
    private Boolean isInitialised = false;
    /**
     * Request code matched in onActivityResult for the location-settings result.
     */
    static final int REQUEST_LOCATION = 199;
    public static final int MY_PERMISSIONS_REQUEST_LOCATION = 99;
    public static boolean location_click = false;
    /**
     * Page size sent with every nearby request.
     */
    public static final int Default_Limit = 20;
    /**
     * Distance passed by every nearbyCallAPI call made from this class.
     */
    public static final int Default_Distance = 10;

    com.google.android.gms.common.api.PendingResult<LocationSettingsResult> result;
    public void setPage(int page) {
        this.page = page;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View mView = LayoutInflater.from(NearbyActivity.this).inflate(R.layout.activity_nearby, null, true);
        addLayoutToContainer(mView);
        // finish() does not return from onCreate, so the setup below still runs before the
        // activity closes.
        if (!isGooglePlayServicesAvailable()) {
            finish();
        }

        mViewModel = new NearbyViewModel(this);
        mRvList = mView.findViewById(R.id.rvMembersNearby);
        mRvList.setLayoutManager(new LinearLayoutManager(this));
        // Binds the progress bar and empty view and attaches the endless scroll listener.
        initView(mView);
        mAdapter = new NearbyAdapter(this, this);
        mRvList.setAdapter(mAdapter);
        // The adapter hands this listener to its switch; locationSwitch stays null until that
        // switch first changes state.
        mAdapter.setOnSwitchClickListener(OnSwitchClickListener);
        // Set last, so a gps_status broadcast that arrives before setup finishes takes the
        // permission-check branch.
        isInitialised = true;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Keeps the App singleton's dark-mode flag in step with the system setting.
        App.getInstance().is_system_default_dark = newConfig.isNightModeActive();
    }

    public void removeLocation() {
        mViewModel.removeLocation();
    }

    @Override
    public <T> void setDataInView(T data) {
        // data must be an ArrayList of User.
        ArrayList<User> arrayList = (ArrayList<User>) data;
        AppLog.d(TAG,new Gson().toJson(arrayList));
        // Append only for later pages that already have rows. For example, page 2 with 20 shown
        // rows and 20 new ones gives 40. An empty later page on an empty adapter falls through
        // every branch and changes nothing.
        if (page > 0 && mAdapter.getUser().size() > 0) {
            rlNoDataFound.setVisibility(View.GONE);
            mAdapter.getUser().addAll(arrayList);
            mAdapter.notifyDataSetChanged();

        } else if (ValidationUtils.isValidList(arrayList)) {
            rlNoDataFound.setVisibility(View.GONE);
            mAdapter.setUser(arrayList);
            mAdapter.notifyDataSetChanged();
        } else if (!ValidationUtils.isValidList(arrayList) && page == 0) {
            rlNoDataFound.setVisibility(View.VISIBLE);
            resetAdapter();
        }
    }

    public void setEmptyTemplate() {
        mAdapter.notifyDataSetChanged();
        rlNoDataFound.setVisibility(View.VISIBLE);
    }

    @Override
    public void initView(View mView) {
        mRvList = mView.findViewById(R.id.rvMembersNearby);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        mRvList.setLayoutManager(linearLayoutManager);
        mRvProgressbar = mView.findViewById(R.id.rlProgressBar);
        rlNoDataFound = mView.findViewById(R.id.rlNoDataFound);
        rlNoDataFound.setVisibility(View.GONE);
        onScrollListener = new EndlessRecyclerOnScrollListener(linearLayoutManager, 1) {
            @Override
            public void onLoadMore(int current_page) {
                AppLog.d(TAG, "" + current_page);
                setPage(current_page);
                nearbyCallAPI(Default_Distance);
            }
        };

        // Adds the scroll listener to RecyclerView
        mRvList.addOnScrollListener(onScrollListener);
    }


    @Override
    public void showProgress() {
        mRvProgressbar.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideProgress() {
        mRvProgressbar.setVisibility(View.GONE);
    }

    @Override
    public String getActionTitle() {
        return getResources().getString(R.string.nearby_homeschoolers);
    }

    @Override
    public boolean isDisplayHomeAsUpEnabled() {
        return true;
    }

    @Override
    public boolean hasDrawer() {
        return true;
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {

    }

    @Override
    public void onConnectionSuspended(int i) {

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
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.menu_notificationcount, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Binds the inherited badge views. The count shows only when the reminder count is above
        // zero; tapping the item opens the notification list.
        final MenuItem item = menu.findItem(R.id.activity_main_alerts_menu_item);
        FrameLayout rootView = (FrameLayout) item.getActionView();
        redCircle = rootView.findViewById(R.id.view_alert_red_circle);
        countTextView = (CustomTextView) rootView.findViewById(R.id.view_alert_count_textview);
        if (App.getInstance().getReminderCount() > 0) {
            redCircle.setVisibility(View.VISIBLE);
            countTextView.setText(String.valueOf(App.getInstance().getReminderCount()));
        } else {
            redCircle.setVisibility(View.GONE);
        }

        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent mIntent = new Intent(NearbyActivity.this, NotificationListActivity.class);
                startActivity(mIntent);
            }
        });
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home)
            onBackPressed();
        return false;
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        AppLog.d("onActivityResult()", Integer.toString(resultCode));

        // Only REQUEST_LOCATION is handled. OK turns on updates, stores the toggle and fetches.
        // Cancel stores the toggle off and clears the list. Any other result does nothing.
        switch (requestCode) {
            case REQUEST_LOCATION:

                switch (resultCode) {
                    case RESULT_OK:
                        startLocationUpdates();
                        PreferenceHelper.getInstance().saveButtonState(true);
                        nearbyCallAPI(Default_Distance);
                        break;
                    case RESULT_CANCELED:
                        // Location not enabled, user cancelled.
                        PreferenceHelper.getInstance().saveButtonState(false);
                        resetAdapter();
                        break;
                    default:
                        break;
                }
                break;
        }
    }

    /**
     * The "gps_status" broadcast carries a boolean "data". When it is false after setup, the
     * switch is unchecked, the location removed and the list cleared. When it is true, the
     * permission check runs only if the toggle is stored on or setup is unfinished. For example,
     * true with the toggle off after setup does nothing.
     */
    public BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Boolean data = intent.getBooleanExtra("data", false);
            if (!data && isInitialised) {
                if (locationSwitch != null) {
                    locationSwitch.setChecked(false);
                }
                removeLocation();
                resetAdapter();
            } else if (!data || PreferenceHelper.getInstance().getButtonState() || !isInitialised) {
                checkForLocationPermission();
            }
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        // Registered here and removed in onPause, so responses and GPS broadcasts are handled only
        // while the screen is in the foreground.
        EventBus.getDefault().register(this);
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver, new IntentFilter("gps_status"));
    }

    @Override
    protected void onPause() {
        super.onPause();
        EventBus.getDefault().unregister(this);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
    }

    @Subscribe
    public void onDataRecive(RestServiceResponse data) {
        try {
            AppLog.d(TAG, "onDataRecive: " + new Gson().toJson(data));
            mViewModel.getDataFromApi(data);
        } catch (Exception e) {
            AppLog.e(TAG, e.getMessage(), e);
        }
    }

    SwitchCompat locationSwitch;
    /**
     * On stores the toggle and starts the permission check. Off removes the location, stores the
     * toggle off, empties the rows and hides the empty view, unlike resetAdapter, which shows it.
     */
    public CompoundButton.OnCheckedChangeListener OnSwitchClickListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
            locationSwitch = (SwitchCompat) compoundButton;
            if (locationSwitch.isChecked()) {
                PreferenceHelper.getInstance().saveButtonState(true);
                checkForLocationPermission();
            } else {
                removeLocation();
                PreferenceHelper.getInstance().saveButtonState(false);
                mAdapter.setUser(new ArrayList<>());
                // Posting defers the refresh until the current switch event has finished.
                mRvList.post(new Runnable() {
                    @Override
                    public void run() {
                        mAdapter.notifyDataSetChanged();
                    }
                });
                rlNoDataFound.setVisibility(View.GONE);
            }
        }
    };

    /**
     * Returns true only on SUCCESS; any other status shows the Play services error dialog with
     * request code 0 and returns false.
     */
    private boolean isGooglePlayServicesAvailable() {
        int status = GooglePlayServicesUtil.isGooglePlayServicesAvailable(this);
        if (ConnectionResult.SUCCESS == status) {
            return true;
        } else {
            GooglePlayServicesUtil.getErrorDialog(status, this, 0).show();
            return false;
        }
    }

    private static final long INTERVAL = 1000 * 10;
    private static final long FASTEST_INTERVAL = 1000 * 5;
    Location mCurrentLocation;
    String mLastUpdateTime;

    public void sendRequest(SendRequest sendRequest, User receiver) {
        mViewModel.callSendRequest(sendRequest, receiver);
    }

    /**
     * The offset is the adapter's row count. For example, 40 rows gives a request for 20 users at
     * offset 40. When the toggle is stored off, the list is cleared instead.
     */
    public void nearbyCallAPI(int distance) {
        if (PreferenceHelper.getInstance().getButtonState()) {
            if (mAdapter != null && !inProgress) {
                inProgress = true;
                mViewModel.NearbyCallAPI(distance, Default_Limit, mAdapter.getUser().size());
            }
        } else {
            resetAdapter();
        }

    }

    /**
     * Also stores the toggle as off, so every later nearbyCallAPI keeps clearing until the toggle
     * is switched back on.
     */
    public void resetAdapter() {
        PreferenceHelper.getInstance().saveButtonState(false);
        mAdapter.setUser(new ArrayList<>());

        mAdapter.notifyDataSetChanged();
        rlNoDataFound.setVisibility(View.VISIBLE);
    }
}
