/*
 * An abstract base for activities that applies the saved night-mode preference and inflates a
 * shared layout with a toolbar, a content container, a progress panel and three error panels.
 * Subclasses supply the toolbar title, the up-button flag, the drawer flag and the retry action,
 * and put their content in the container through addLayoutToContainer. The class also follows
 * device location through a GoogleApiClient and the fused location API, and stores each fix on
 * App. onCreate connects the client, onConnected reads the last known location and starts updates,
 * and onResume and onPause start and stop them. checkForLocationPermission asks for permission and
 * then checks location settings, with the answers returning through the REQUEST_LOCATION
 * callbacks.
 */
package com.selmelia.pandasocial.ui.base;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.google.android.gms.tasks.OnSuccessListener;
import com.selmelia.pandasocial.App;
import com.selmelia.pandasocial.R;
import com.selmelia.pandasocial.callback.BackPressCallback;
import com.selmelia.pandasocial.callback.SearchCallback;
import com.selmelia.pandasocial.custom.CustomTextView;
import com.selmelia.pandasocial.rest.ServiceHelper;
import com.selmelia.pandasocial.ui.activity.other.NearbyActivity;
import com.selmelia.pandasocial.utils.AppLog;
import com.selmelia.pandasocial.utils.ImageUtils;
import com.selmelia.pandasocial.utils.PreferenceHelper;
import com.selmelia.pandasocial.utils.ValidationUtils;
import com.selmelia.pandasocial.utils.ViewAnimationsUtils;

import javax.inject.Inject;

@SuppressLint("Registered")
public abstract class BaseActivity extends AppCompatActivity implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, LocationListener {

    /**
     * Used as the request code for both the permission request and the settings resolution dialog,
     * so onRequestPermissionsResult and onActivityResult each filter on this one value.
     */
    static final int REQUEST_LOCATION = 199;
    public LocationRequest mLocationRequest;
    /**
     * Values are in milliseconds: updates are wanted every 10 s (10000) and accepted no more often
     * than every 5 s (5000).
     */
    private static final long INTERVAL = 10000;
    private static final long FASTEST_INTERVAL = 5000;
    public GoogleApiClient mGoogleApiClient;
    Location mCurrentLocation;
    FusedLocationProviderClient fusedLocationProviderClient;


    /**
     * Creating location request object
     */
    protected void createLocationRequest() {
        // Builds the request that both displayLocationSettingsRequest and startLocationUpdates
        // read, so onCreate has to call this before any location step.
        mLocationRequest = LocationRequest.create();
        mLocationRequest.setInterval(INTERVAL);
        mLocationRequest.setFastestInterval(FASTEST_INTERVAL);
        mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);

    }
    private static final String TAG = "BaseActivity";
    private LinearLayout mLlContainer;
    public Toolbar toolbar;
    private TextView mTxtTitle, txtDone;
    public LinearLayout mRlProgress;
    private LinearLayout mRlNoDataFound, mRlSomethingWrong, mRlNoInternet;
    private TextView mTxtEmptyDataMessage;
    private BackPressCallback mListener;


    @Inject
    ServiceHelper mHelper;
    public CustomTextView countTextView;
    private SearchCallback mSearchListener;
    private boolean isSearchVisible = false;
    private int mSearchAxis;
    public FrameLayout redCircle,frameSearchBar;
    private EditText mEdtSearch;
    private RelativeLayout searchBar;

    /**
     * Written only by displayErrorPage. It starts at 0, which is the same value that method uses
     * for the no-internet case.
     */
    private int statusCode = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Dependency injection fills mHelper here, before any subclass code can use it.
        App.getInstance().component().inject(this);


        // Maps the stored theme string to an AppCompat night mode, and any unknown string falls
        // back to light. When there is no PreferenceHelper or no stored value, the current default
        // mode is left unchanged.
        if (PreferenceHelper.getInstance() != null && PreferenceHelper.getInstance().get_theme_mode() != null) {
            String nightMode = PreferenceHelper.getInstance().get_theme_mode();
            switch (nightMode) {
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

        // initView looks up the toolbar, the container and the error panels in activity_base, so
        // this layout must be set before initView runs.
        setContentView(R.layout.activity_base);
        createLocationRequest();
        // The activity is registered as both the connection callback and the failure listener.
        // connect() returns before the connection exists, and the real location work starts later
        // in onConnected.
        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .addApi(LocationServices.API)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this).build();
        mGoogleApiClient.connect();
        initView();
        checkForLocationPermissionBase();

        // A socket connection is opened only when one is not already open and a user token is
        // stored. This stops a second connection from being started each time a subclass is
        // created.
        if (!App.getInstance().getSocketClient().connected() && ValidationUtils.isValidString(PreferenceHelper.getInstance().getUserToken())) {
            App.getInstance().socketConnect();
        }

        // onConnected reads this client to fetch the last known location, so it is assigned here
        // during creation.
        fusedLocationProviderClient= LocationServices.getFusedLocationProviderClient(this);
        frameSearchBar = findViewById(R.id.frameSearchBar);

    }

    /**
     * Hides any error panel and replaces the earlier content, so the container always holds just
     * the view passed in.
     */
    public void addLayoutToContainer(View view) {
        hideErrorPage();
        mLlContainer.removeAllViews();
        mLlContainer.addView(view);
    }

    /**
     * Any exception is logged and the remaining lookups are skipped, which leaves the later view
     * fields null.
     */
    private void initView() {
        try {
            toolbar = findViewById(R.id.toolbar);
            // setActionBar runs first because it finds mTxtTitle, which setActionBarTitle depends
            // on later.
            setActionBar(toolbar);

            mLlContainer = findViewById(R.id.llContainer);
            mRlNoDataFound = findViewById(R.id.rlNoDataFound);
            mRlSomethingWrong = findViewById(R.id.rlSomethingWentWrong);
            mRlNoInternet = findViewById(R.id.rlNoInternet);
            mRlProgress = findViewById(R.id.rlProgressBar);

            AppCompatImageView bgImage = mRlNoInternet.findViewById(R.id.imgNoInternet);
            ImageUtils.displayImage(this, R.drawable.ic_no_internet_connection, bgImage);

            AppCompatImageView bgImageSomethingWong = mRlSomethingWrong.findViewById(R.id.imgSomethingWrong);
            ImageUtils.displayImage(this, R.drawable.ic_something_wrong_bg, bgImageSomethingWong);

            mTxtEmptyDataMessage = findViewById(R.id.txtEmptyDataSetMessage);

            //Enable back arrow
            setHasDrawer(hasDrawer());
            mEdtSearch = findViewById(R.id.edtSearch);

        } catch (Exception e) {
            AppLog.e(TAG, e.getMessage(), e);
        }
    }

    /**
     * Sets the back icon as the home-as-up indicator. A missing support action bar is caught and
     * logged instead of crashing.
     */
    public void setHasDrawer(boolean hasDrawer) {

        try {
            Drawable backIcon = ContextCompat.getDrawable(this, R.drawable.ic_back_icon);
            getSupportActionBar().setHomeAsUpIndicator(backIcon);

        } catch (Exception e) {
            AppLog.e(TAG, e.getMessage(), e);
        }
    }


    /**
     * Blanks the built-in action bar title so only the custom txtToolbarTitleHome view shows text,
     * taken from the subclass's getActionTitle. Whether the up arrow shows comes from
     * isDisplayHomeAsUpEnabled.
     */
    public void setActionBar(Toolbar mToolbar) {
        try {

            setSupportActionBar(mToolbar);
            ActionBar actionBar = getSupportActionBar();
            mTxtTitle = findViewById(R.id.txtToolbarTitleHome);
            mTxtTitle.setText("" + getActionTitle());
            actionBar.setTitle("");
            actionBar.setDisplayHomeAsUpEnabled(isDisplayHomeAsUpEnabled());

        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    /**
     * A null title falls back to the app_name string, for example setActionBarTitle(null) shows
     * the app's name.
     */
    public void setActionBarTitle(String title) {
        if (title != null) {
            mTxtTitle.setText("" + title);
        } else {
            mTxtTitle.setText(getResources().getString(R.string.app_name));
        }
    }

    /**
     * Back handling follows a fixed order: an open search bar is closed first, then a registered
     * BackPressCallback handles the event, and only after that does the normal back action run.
     */
    @Override
    public void onBackPressed() {
        try {
            if (isSearchVisible) {
                hideSearchBar();
            } else if (getBackPressListener() != null) {
                mListener.onBackPressCallback();
            } else {
                Log.d("dafsfs", "get back press null ");
                onBackPress();
            }
        } catch (Exception e) {
            AppLog.e(TAG, e.getMessage(), e);
        }

    }

    /**
     * Runs the framework back action without the search and callback checks, so a
     * BackPressCallback can finish the default navigation itself.
     */
    public void onBackPress() {
        super.onBackPressed();
    }

    public ViewGroup getContainer() {
        return mLlContainer;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Reconnects each time the activity becomes visible. GoogleApiClient.connect does nothing
        // when the client is already connected or connecting.
        mGoogleApiClient.connect();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Updates start here only if the client is already connected. Otherwise onConnected starts
        // them once the connection is made.
        if (mGoogleApiClient.isConnected()) {
            startLocationUpdates();
            Log.d(TAG, "Location update resumed .....................");
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Paired with onResume, so location updates stop while the activity is paused.
        if (mGoogleApiClient.isConnected()) {
            LocationServices.FusedLocationApi.removeLocationUpdates(mGoogleApiClient, this);
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();

        // The client is disconnected only when it is connected, so a client that is still
        // connecting is left as it is.
        if (mGoogleApiClient.isConnected()) {
            LocationServices.FusedLocationApi.removeLocationUpdates(mGoogleApiClient, this);
            mGoogleApiClient.disconnect();
        }

    }

    /**
     * Clears and unfocuses the search field, hides the keyboard, and animates the bar closed
     * around mSearchAxis at half its height. isSearchVisible is reset and the listener told only
     * when a SearchCallback is set.
     */
    public void hideSearchBar() {
        try {
            mEdtSearch.setText("");
            mEdtSearch.clearFocus();
            // Posted to the field's message queue, so the keyboard is hidden on a later pass of
            // the main thread.
            mEdtSearch.post(new Runnable() {
                @Override
                public void run() {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm != null) {
                        imm.hideSoftInputFromWindow(mEdtSearch.getWindowToken(), 0);
                    }
                }
            });
            ViewAnimationsUtils.animationReval(this, searchBar, false, mSearchAxis, searchBar.getHeight() / 2);
            if (ValidationUtils.isValidObject(mSearchListener)) {
                isSearchVisible = false;
                mEdtSearch.clearFocus();
                mSearchListener.hideSearchView();
            }
        } catch (Exception e) {
            AppLog.e(TAG, e.getMessage(), e);
        }
    }

    /**
     * Retry click event
     *
     * @param view view
     */
    public void onRetryEvent(View view) {
        // Forwards the retry click to the subclass's onRetryClickEvent.
        onRetryClickEvent();
    }

    /**
     * Display error page depending on status code
     *
     * @param statusCode   status code
     * @param emptyMessage empty message
     * @param retryText    retry text
     */
    public void displayErrorPage(int statusCode, String emptyMessage, String retryText) {
        // Shows exactly one of the three panels: 0 shows no internet, 1 shows the empty-data panel
        // with the given message and retry label, and any other value shows something went wrong.
        // For example, 500 shows the something-went-wrong panel. The code is kept for
        // getStatusCode.
        try {
            this.statusCode = statusCode;
            if (statusCode == 0) {
                //Internet error
                mRlNoInternet.setVisibility(View.VISIBLE);
                mRlNoDataFound.setVisibility(View.GONE);
                mRlSomethingWrong.setVisibility(View.GONE);

            } else if (1 == statusCode) {
                //Empty data
                mTxtEmptyDataMessage.setText(emptyMessage);
                CustomTextView txtRetry = mRlNoDataFound.findViewById(R.id.txtRetry);
                txtRetry.setText(retryText);

                mRlNoInternet.setVisibility(View.GONE);
                mRlNoDataFound.setVisibility(View.VISIBLE);
                mRlSomethingWrong.setVisibility(View.GONE);

            } else {
                //Error
                mRlNoInternet.setVisibility(View.GONE);
                mRlNoDataFound.setVisibility(View.GONE);
                mRlSomethingWrong.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            AppLog.e(TAG, e.getMessage(), e);
        }
    }

    /**
     * Hide error page
     */
    public void hideErrorPage() {
        try {
            // The panels are found again by id here. statusCode is not cleared, so getStatusCode
            // still returns the last code shown.
            findViewById(R.id.rlNoInternet).setVisibility(View.GONE);
            findViewById(R.id.rlNoDataFound).setVisibility(View.GONE);
            findViewById(R.id.rlSomethingWentWrong).setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns null when no callback is registered, and onBackPressed uses that to fall back to the
     * default back action.
     */
    public BackPressCallback getBackPressListener() {
        return mListener;
    }

    public void setBackPressListener(BackPressCallback mListener) {
        this.mListener = mListener;
    }


    /**
     * Returns the last code passed to displayErrorPage, or 0 if none has been passed yet.
     */
    public int getStatusCode() {
        return statusCode;
    }

    /**
     * Subclasses define these four values and actions. getActionTitle and isDisplayHomeAsUpEnabled
     * are read once, during initView.
     */
    public abstract boolean hasDrawer();

    public abstract String getActionTitle();

    public abstract void onRetryClickEvent();

    public abstract boolean isDisplayHomeAsUpEnabled();


    /**
     * Never asks for permission. It reads the last location only when fine location is granted and
     * the client is already connected.
     */
    public void checkForLocationPermissionBase() {
        if (ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED && mGoogleApiClient.isConnected()) {
            mCurrentLocation = LocationServices.FusedLocationApi.getLastLocation(mGoogleApiClient);
        }
    }

    /**
     * Asks for fine location when it is missing, and the answer comes back in
     * onRequestPermissionsResult. When it is already granted, the settings check runs and the last
     * location is read at once.
     */
    public void checkForLocationPermission() {
        if (ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.ACCESS_FINE_LOCATION}, REQUEST_LOCATION);
        } else {
            displayLocationSettingsRequest();
            mCurrentLocation = LocationServices.FusedLocationApi.getLastLocation(mGoogleApiClient);
        }
    }

    private void displayLocationSettingsRequest() {
        // setAlwaysShow(true) asks the settings check to show the enable-location dialog when
        // location is off.
        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder().addLocationRequest(mLocationRequest);
        builder.setAlwaysShow(true);
        PendingResult<LocationSettingsResult> result = LocationServices.SettingsApi.checkLocationSettings(mGoogleApiClient, builder.build());
        result.setResultCallback(new ResultCallback<LocationSettingsResult>() {
            @Override
            public void onResult(LocationSettingsResult result) {
                Status status = result.getStatus();
                // On SUCCESS, location_click is set so the next onLocationChanged makes one nearby
                // call, and a NearbyActivity with its button state on calls right away as well.
                // RESOLUTION_REQUIRED opens the system dialog, whose answer comes back in
                // onActivityResult. SETTINGS_CHANGE_UNAVAILABLE turns the stored button state off
                // and resets the nearby adapter. Any other status is ignored.
                switch (status.getStatusCode()) {
                    case LocationSettingsStatusCodes.SUCCESS:
                        AppLog.i(TAG, "All location settings are satisfied.");
                        NearbyActivity.location_click = true;
                        if (BaseActivity.this instanceof NearbyActivity) {
                            if (PreferenceHelper.getInstance().getButtonState())
                                ((NearbyActivity) BaseActivity.this).nearbyCallAPI(10);
                        }
                        break;
                    case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                        AppLog.i(TAG, "Location settings are not satisfied. Show the user a dialog to upgrade location settings ");

                        try {
                            // Show the dialog by calling startResolutionForResult(), and check the result in onActivityResult()
                            status.startResolutionForResult(BaseActivity.this, REQUEST_LOCATION);
                        } catch (IntentSender.SendIntentException e) {
                            AppLog.i(TAG, "PendingIntent unable to execute request.");
                        }
                        break;
                    case LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE:
                        PreferenceHelper.getInstance().saveButtonState(false);
                        ((NearbyActivity) BaseActivity.this).resetAdapter();
                        AppLog.i(TAG, "Location settings are inadequate, and cannot be fixed here. Dialog not created.");
                        break;
                }
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only one permission is requested, so a grant must give exactly one result. A cancelled
        // request gives an empty array and takes the denied branch, which turns the stored button
        // state off.
        if (requestCode == REQUEST_LOCATION) {
            if (grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // Permissions are checked again right before the location calls, and the method
                // returns early if neither fine nor coarse location is granted.
                if (ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                    return;
                }
                displayLocationSettingsRequest();
                mCurrentLocation = LocationServices.FusedLocationApi.getLastLocation(mGoogleApiClient);
            } else {
                PreferenceHelper.getInstance().saveButtonState(false);
                ((NearbyActivity) BaseActivity.this).resetAdapter();
                AppLog.i(TAG, "Permission was denied or request was cancelled");
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles the answer from the settings resolution dialog. OK starts updates, and cancel
        // turns the button state off and resets the nearby adapter.
        if (requestCode == REQUEST_LOCATION) {
            switch (resultCode) {
                case Activity.RESULT_OK:
                    startLocationUpdates();
                    break;
                case Activity.RESULT_CANCELED:
                    PreferenceHelper.getInstance().saveButtonState(false);
                    ((NearbyActivity) BaseActivity.this).resetAdapter();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Returns without doing anything when neither fine nor coarse location is granted. Otherwise
     * it registers this activity as the listener with mLocationRequest, so fixes arrive in
     * onLocationChanged.
     */
    protected void startLocationUpdates() {
        if (ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {

            return;
        }
        LocationServices.FusedLocationApi.requestLocationUpdates(mGoogleApiClient, mLocationRequest, this);
        fusedLocationProviderClient = LocationServices.getFusedLocationProviderClient(BaseActivity.this);

        AppLog.d(TAG, "Location update started ..............: ");
    }


    /**
     * If connected get lat and long
     *
     * @param bundle - bundle obj
     */
    @Override
    public void onConnected(Bundle bundle) {
        AppLog.d(TAG, "onConnected - isConnected ...............: " + mGoogleApiClient.isConnected());
        // With no location permission, nothing starts here. Updates begin only when
        // startLocationUpdates runs again, for example from onResume or after the settings dialog
        // returns OK.
        if (ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {

            return;
        }

        // The last location is fetched asynchronously. A null result, such as when the device has
        // no cached fix, leaves the coordinates on App unchanged. Tying the listener to the
        // activity stops delivery once the activity stops.
        fusedLocationProviderClient.getLastLocation().addOnSuccessListener(BaseActivity.this, new OnSuccessListener<Location>() {
            @Override
            public void onSuccess(Location location) {
                if (location != null) {

                    AppLog.d("OnlocationChange", location.getLatitude() + "   " + location.getLongitude());


                    App.getInstance().setLatitude(location.getLatitude());
                    App.getInstance().setLongitude(location.getLongitude());

                    if (BaseActivity.this instanceof NearbyActivity && PreferenceHelper.getInstance().getButtonState()) {

                        ((NearbyActivity) BaseActivity.this).nearbyCallAPI(10);

                    }
                }
            }
        });



        // Updates start whether or not a last location was found.
        startLocationUpdates();
    }

    /**
     * Perform action on receiving lat long
     */
    @Override
    public void onLocationChanged(Location location) {

        AppLog.d(TAG, "Firing onLocationChanged..............................................");
        mCurrentLocation = location;
        App.getInstance().setLatitude(mCurrentLocation.getLatitude());
        App.getInstance().setLongitude(mCurrentLocation.getLongitude());

        if (NearbyActivity.location_click) {
            if (BaseActivity.this instanceof NearbyActivity && PreferenceHelper.getInstance().getButtonState()) {
                ((NearbyActivity) BaseActivity.this).nearbyCallAPI(10);
                NearbyActivity.location_click = false;
                AppLog.d(TAG, "Callapilocationclick");
            }

        }
    }

    /**
     * Left empty: a suspended or failed connection starts no updates and leaves the last stored
     * coordinates in place.
     */
    @Override
    public void onConnectionSuspended(int i) {

    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {

    }
}
