package com.selmelia.pandasocial.ui.activity.dashboard;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.graphics.drawable.DrawerArrowDrawable;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;
import androidx.core.widget.ImageViewCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.bottomnavigation.BottomNavigationItemView;
import com.google.android.material.bottomnavigation.BottomNavigationMenuView;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigation.NavigationView;
import com.google.firebase.messaging.FirebaseMessaging;
import com.selmelia.pandasocial.App;
import com.selmelia.pandasocial.R;
import com.selmelia.pandasocial.custom.CustomTextView;
import com.selmelia.pandasocial.custom.RoundedImageView;
import com.selmelia.pandasocial.model.ServerRequest;
import com.selmelia.pandasocial.model.ServerResponse;
import com.selmelia.pandasocial.model.User;
import com.selmelia.pandasocial.model.chat.Chat;
import com.selmelia.pandasocial.model.event.RequestParamModel;
import com.selmelia.pandasocial.model.event.RestServiceResponse;
import com.selmelia.pandasocial.model.notification.NotificationsResponse;
import com.selmelia.pandasocial.rest.RestClient;
import com.selmelia.pandasocial.rest.ServiceHelper;
import com.selmelia.pandasocial.ui.activity.account.SplashActivity;
import com.selmelia.pandasocial.ui.activity.other.AboutUsActivity;
import com.selmelia.pandasocial.ui.activity.other.DarkModeActivity;
import com.selmelia.pandasocial.ui.activity.other.NearbyActivity;
import com.selmelia.pandasocial.ui.activity.other.NotificationListActivity;
import com.selmelia.pandasocial.ui.activity.pandamessenger.InviteFriendsActivity;
import com.selmelia.pandasocial.ui.activity.pandamessenger.Search_A;
import com.selmelia.pandasocial.ui.activity.pandamessenger.Search_Activity;
import com.selmelia.pandasocial.ui.activity.pandapost.JoinEventActivity;
import com.selmelia.pandasocial.ui.activity.pandapost.JoinGroupActivity;
import com.selmelia.pandasocial.ui.activity.profile.ProfileActivity;
import com.selmelia.pandasocial.ui.adapter.ExpandableListAdapter;
import com.selmelia.pandasocial.ui.fragment.Notification_Chat.CollaborateListingFragment;
import com.selmelia.pandasocial.ui.fragment.Notification_Chat.NewGroupCreation_A;
import com.selmelia.pandasocial.ui.fragment.pandapost.PandaGroupEventTabFragment;
import com.selmelia.pandasocial.ui.fragment.pandapost.PandaPostFragment;
import com.selmelia.pandasocial.ui.fragment.pandapost.UserInfoFragment;
import com.selmelia.pandasocial.utils.AlertDialogUtils;
import com.selmelia.pandasocial.utils.ApiRequestConstant;
import com.selmelia.pandasocial.utils.AppLog;
import com.selmelia.pandasocial.utils.ImageUtils;
import com.selmelia.pandasocial.utils.PreferenceHelper;
import com.selmelia.pandasocial.utils.Utils;
import com.selmelia.pandasocial.utils.ValidationUtils;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import org.greenrobot.eventbus.Subscribe;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TabbarActivity extends AppCompatActivity {
    private static final String TAG = "TabbarActivity";
    /**
     * Static, so the unread chat ids survive activity recreation and are shared with any other
     * code reading them.
     */
    public static List<String> chat_id_s = new ArrayList<>();
    public Toolbar toolbar;
    ExpandableListView expandableList;
    ExpandableListAdapter mMenuAdapter;
    HashMap<String, List<String>> listDataChild;
    List<String> listDataHeader;
    boolean doubleBackToExitPressedOnce = false;

    public TextView textCartItemCount;
    public ImageView iv_messenger;
    int eventALstIndex;
    int groupLAstIndexl;
    @Inject
    RestClient mRestClient;
    AppBarLayout appbar;
    @Inject
    ServiceHelper mHelper;
    private DrawerLayout mDrawerLayout;
    private NavigationView mLNvDrawer;
    private LinearLayout mRlProgress;
    private TextView mTxtTitle;
    private String tabtype = "home";
    private int index = 0;
    public int last_call = 0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Night mode is set before setContentView so the layout inflates with the chosen theme.
        // With no stored mode, the current default is left as is.
        if (PreferenceHelper.getInstance() != null && PreferenceHelper.getInstance().get_theme_mode() != null) {
            String themeMode = PreferenceHelper.getInstance().get_theme_mode();

            switch (themeMode) {
                case "pref_value_light":
                    AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
                    break;
                case "pref_value_dark":
                    AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
                    break;
                // FOLLOW_SYSTEM is always replaced at once by YES or NO from the app-level flag.
                // The resulting mode therefore follows that flag, not the live system setting.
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
        }
        setContentView(R.layout.activity_tabbar);
        // This registration is paired with the unregister in onDestroy. Both must use the same
        // receiver instance.
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver, new IntentFilter("reminderCount"));
        initView();
        App.getInstance().setInstanceTab(this);
        App.getInstance().addprofanityWords();
        handleAlertDialog();

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

    }


    /**
     * Header positions are the group positions handed to onNavigationItemSelected. For
     * non-students the seven headers line up with cases 0 to 6 in that order, so reordering or
     * inserting a header shifts every drawer action.
     */
    private void prepareListData() {
        listDataHeader = new ArrayList<>();
        listDataChild = new HashMap<>();
        // Every header except the first shares this one empty list, so those groups have no
        // children and a click only runs the group action.
        final ArrayList<String> list = new ArrayList<>();
        List<String> status = new ArrayList<>();

        if (PreferenceHelper.getInstance().getUserRole().equalsIgnoreCase("STUDENT")) {
            listDataHeader.add(getResources().getStringArray(R.array.status)[0]);
            listDataHeader.add(getResources().getString(R.string.darkmode));
            listDataHeader.add(getResources().getString(R.string.logout));
        } else {

            listDataHeader.add(getResources().getStringArray(R.array.status)[0]);
            listDataHeader.add(getResources().getString(R.string.invite_other));
            listDataHeader.add(getResources().getString(R.string.homeschoolpanda));
            listDataHeader.add(getResources().getString(R.string.nearby_homeschoolers));
            listDataHeader.add(getResources().getString(R.string.privacy_policy));
            listDataHeader.add(getResources().getString(R.string.darkmode));
            listDataHeader.add(getResources().getString(R.string.logout));
        }

        // Child positions index straight into R.array.status in onChildClick, so these four
        // children must stay in array order. The array must hold at least four entries.
        status.add(getResources().getStringArray(R.array.status)[0]);
        status.add(getResources().getStringArray(R.array.status)[1]);
        status.add(getResources().getStringArray(R.array.status)[2]);
        status.add(getResources().getStringArray(R.array.status)[3]);
        // Students get three headers, so only the first three puts run. The size guards keep the
        // other gets from going out of bounds.
        if (listDataHeader.size() > 0)
            listDataChild.put(listDataHeader.get(0), status);
        if (listDataHeader.size() > 1)
            listDataChild.put(listDataHeader.get(1), list);
        if (listDataHeader.size() > 2)
            listDataChild.put(listDataHeader.get(2), list);
        if (listDataHeader.size() > 3)
            listDataChild.put(listDataHeader.get(3), list);
        if (listDataHeader.size() > 4)
            listDataChild.put(listDataHeader.get(4), list);
        if (listDataHeader.size() > 5)
            listDataChild.put(listDataHeader.get(5), list);
        if (listDataHeader.size() > 6)
            listDataChild.put(listDataHeader.get(6), list);


        mMenuAdapter = new ExpandableListAdapter(this, listDataHeader, listDataChild);
        // setting list adapter
        expandableList.setAdapter(mMenuAdapter);
    }

    /**
     * The status is saved locally before the request is sent. The local value stays changed
     * whether or not the request succeeds.
     */
    public void updateDrawerUserStatus(final String status) {
        RequestParamModel requestData = new RequestParamModel<>();
        User user = PreferenceHelper.getInstance().getUser();
        user.setStatus(status);
        PreferenceHelper.getInstance().saveUserInfo(user);
        requestData.setRequestType(ApiRequestConstant.API_REQ_UPDATE_USER_STATUS);
        Map<String, String> map = new HashMap<>();
        map.put("status", status);
        requestData.setData(map);
        mHelper.callAPI(TabbarActivity.this,
                requestData);
        mMenuAdapter.notifyDataSetChanged();
    }

    /**
     * Fills the drawer header from the stored user. With no stored user the header is left
     * untouched. Any failure is logged and not rethrown.
     */
    public void setUserInfo() {
        try {
            RoundedImageView imgDrawerUsr = (RoundedImageView) mLNvDrawer.getHeaderView(0).findViewById(R.id.imgDrawerUser);
            CustomTextView tvDrawerUserName = (CustomTextView) mLNvDrawer.getHeaderView(0).findViewById(R.id.txtDrawerUserName);
            CustomTextView tvDrawerUserEmail = (CustomTextView) mLNvDrawer.getHeaderView(0).findViewById(R.id.txtDrawerUserEmail);
            ProgressBar pbLoaderDrawerUser = (ProgressBar) mLNvDrawer.getHeaderView(0).findViewById(R.id.pbLoaderDrawerUser);

            try {
                User user = PreferenceHelper.getInstance().getUser();
                if (user != null) {
                    ImageUtils.displayImage(TabbarActivity.this,
                            user.getImageUrl(), imgDrawerUsr, pbLoaderDrawerUser);
                    tvDrawerUserName.setText(user.getFirstName() + " " + user.getLastName());
                    tvDrawerUserEmail.setText(user.getEmail());

                    imgDrawerUsr.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            closeDrawer();
                            Intent intent = new Intent(TabbarActivity.this, ProfileActivity.class);
                            startActivity(intent);
                        }
                    });
                }
            } catch (Exception e) {

                AppLog.e(TAG, e.getMessage(), e);
            }

        } catch (Exception e) {
            AppLog.e(TAG, e.getMessage(), e);
        }
    }

    private void initView() {
        try {
            // Injection must come first. mHelper and mRestClient stay null until it runs, and the
            // API calls below use them.
            App.getInstance().component().inject(this);
            mRlProgress = (LinearLayout) findViewById(R.id.rlProgressBar);
            bottomNavigation = findViewById(R.id.bottom_navigation);
            // The listener is attached before setSelectedItemId below, so those calls run the
            // listener and open the first fragment. Selecting an item with no listener would open
            // nothing.
            bottomNavigation.setOnNavigationItemSelectedListener(navigationItemSelectedListener);
            toolbar = findViewById(R.id.toolbar);
            setActionBar(toolbar);
            mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
            mLNvDrawer = (NavigationView) findViewById(R.id.nLvView);
            expandableList = (ExpandableListView) findViewById(R.id.navigationmenu);
            prepareListData();

            // The end drawer is locked closed, so only the start drawer opens by swipe or toggle.
            mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, GravityCompat.END);
            BadgeDrawerToggle mDrawerToggle = new BadgeDrawerToggle(this, mDrawerLayout, toolbar, R.drawable.ic_drawer_icon, R.drawable.ic_drawer_icon);
            final DrawerArrowDrawable drawerArrow = mDrawerToggle.getDrawerArrowDrawable();
            drawerArrow.setColor(getResources().getColor(R.color.txt_header_color));
            mDrawerToggle.setBadgeEnabled(false);

            setUserInfo();
            mDrawerLayout.addDrawerListener(new DrawerLayout.DrawerListener() {
                @Override
                public void onDrawerSlide(@NonNull View drawerView, float slideOffset) {

                }

                @Override
                public void onDrawerOpened(@NonNull View drawerView) {
                    App.hideKeyboard(TabbarActivity.this);
                }

                @Override
                public void onDrawerClosed(@NonNull View drawerView) {

                }

                @Override
                public void onDrawerStateChanged(int newState) {

                }
            });


            BottomNavigationView bottomNavigationView = findViewById(R.id.bottom_navigation);
            // This will get the bottom navigation menu view
            BottomNavigationMenuView bottomNavigationMenuView =
                    (BottomNavigationMenuView) bottomNavigationView.getChildAt(0);
            // The item at index 3 represents the messenger item in the menu
            View v = bottomNavigationMenuView.getChildAt(3);
            BottomNavigationItemView itemView = (BottomNavigationItemView) v;
            // Inflate our custom layout for the menu item
            View badge = LayoutInflater.from(this)
                    .inflate(R.layout.custom_action_item_layout, bottomNavigationMenuView, false);
            textCartItemCount = badge.findViewById(R.id.cart_badge);
            iv_messenger = badge.findViewById(R.id.iv_messenger);
            textCartItemCount.setVisibility(View.GONE);
            // Add the badge to the item
            itemView.addView(badge);
            if (PreferenceHelper.getInstance().getUserRole().equalsIgnoreCase("STUDENT")) {
                bottomNavigation.setVisibility(View.GONE);
                bottomNavigation.setSelectedItemId(R.id.navigation_pandamessenger);
            } else {
                bottomNavigation.setVisibility(View.VISIBLE);
                bottomNavigation.setSelectedItemId(R.id.navigation_home);
            }
            // This runs after the role-based choice, so any launch extras override it and open the
            // messenger tab, even for non-students.
            if (getIntent().getExtras() != null) {
                bottomNavigation.setSelectedItemId(R.id.navigation_pandamessenger);
            }
            // A socket connection is started only when none is open and a stored user token
            // exists.
            if (!App.getInstance().getSocketClient().connected()) {
                if (ValidationUtils.isValidString(PreferenceHelper.getInstance().getUserToken())) {
                    App.getInstance().socketConnect();
                }
            }
            callGetNotificationsAPI();
            loadFriendsAPI();
            loadChatAPI();
            // The token arrives asynchronously. On failure it is only logged and nothing is
            // registered.
            FirebaseMessaging.getInstance().getToken().addOnCompleteListener(new OnCompleteListener<String>() {
                @Override
                public void onComplete(@NonNull Task<String> task) {
                    if (!task.isSuccessful()) {
                        Log.w(TAG, "Fetching FCM registration token failed", task.getException());
                        return;
                    }
                    String newToken = task.getResult();
                    Log.e("newToken", newToken);
                    registerGCM(newToken);
                }
            });
        } catch (Exception e) {
            AppLog.e(TAG, e.getMessage(), e);
        }
        expandableList.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition,
                                        int childPosition, long id) {

                // The chosen status text comes from R.array.status at the child position.
                // Returning false leaves the default click handling in place.
                updateDrawerUserStatus(getResources().getStringArray(R.array.status)[childPosition]);
                return false;
            }
        });

        expandableList.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView expandableListView, View view, int groupPosition, long id) {

                // The selected index is stored app-wide before dispatching, so other code can read
                // which drawer entry was last chosen.
                view.setSelected(true);
                App.getInstance().setSelectedItemIndex(groupPosition);
                // A student's rows 1 and 2 (Dark mode, Logout) are rows 5 and 6 of the full drawer.
                boolean isStudent = PreferenceHelper.getInstance().getUserRole().equalsIgnoreCase("STUDENT");
                onNavigationItemSelected(isStudent && groupPosition > 0 ? groupPosition + 4 : groupPosition);
                return false;
            }
        });
        try {
            String version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            findViewById(R.id.fm_studen_version_no).setVisibility(View.VISIBLE);
            ((TextView) findViewById(R.id.tv_version_name)).setText("Version " + version);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the token with request type 6. Exactly one local broadcast goes out:
     * "RegistrationSuccess" with the token, or "RegistrationError" if building or sending the
     * request threw.
     */
    private void registerGCM(String deviceTokens) {
        Intent registrationComplete;
        try {
            String token = deviceTokens;
            AppLog.d("DEVICE_TOKEN", token);
            RequestParamModel requestData = new RequestParamModel<>();
            requestData.setRequestType(ApiRequestConstant.API_REQ_GCM_REGISTRATION);
            ServerRequest request = new ServerRequest();
            request.setMobileId(token);
            request.setAppType("PandaPost");
            request.setMobileType("ANDROID");
            requestData.setData(request);
            // The application context is passed instead of this activity.
            mHelper.callAPI(App.getInstance()
                            .getApplicationContext(),
                    requestData);
            // notify success
            registrationComplete = new Intent("RegistrationSuccess");
            registrationComplete.putExtra("token", token);
        } catch (Exception e) {
            // catch error and notify
            AppLog.w("GCMRegIntentService", "Registration error");
            registrationComplete = new Intent("RegistrationError");
        }
        LocalBroadcastManager.getInstance(this).sendBroadcast(registrationComplete);
    }


    /**
     * The built-in title is blanked, and the custom title view is kept in mTxtTitle. This must run
     * before setActionBarTitle, which uses that view.
     */
    public void setActionBar(Toolbar toolbar) {
        try {
            setSupportActionBar(toolbar);
            ActionBar actionBar = getSupportActionBar();
            mTxtTitle = (TextView) findViewById(R.id.txtToolbarTitleHome);
            mTxtTitle.setText("");
            actionBar.setTitle("");
            actionBar.setDisplayHomeAsUpEnabled(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A null title shows the app name instead.
     */
    public void setActionBarTitle(String title) {
        if (title != null)
            mTxtTitle.setText("" + title);
        else
            mTxtTitle.setText(getResources().getString(R.string.app_name));
    }

    /**
     * bottom navigation listener
     */
    BottomNavigationView.OnNavigationItemSelectedListener navigationItemSelectedListener = new BottomNavigationView.OnNavigationItemSelectedListener() {
        @Override
        public boolean onNavigationItemSelected(@NonNull MenuItem item) {
            // The custom messenger icon is not tinted by BottomNavigationView. It is reset to the
            // normal tint on every selection, and only the messenger case below re-tints it as
            // selected.
            ImageViewCompat.setImageTintList(iv_messenger,
                    ColorStateList.valueOf(ContextCompat.getColor(TabbarActivity.this, R.color.tab_icon_color)));
            switch (item.getItemId()) {
                case R.id.navigation_home:
                    setActionBarTitle(getResources().getString(R.string.panda_post));
                    // tabtype drives both options-menu callbacks. It is compared
                    // case-insensitively against "home", "group", "event", "pandamessenger" and
                    // "profileo".
                    tabtype = "home";
                    invalidateOptionsMenu();
                    // Each tab fragment is created once and reused on later selections.
                    if (pandaPostFragment == null) {
                        pandaPostFragment = PandaPostFragment.newInstance();
                    }
                    openFragment(pandaPostFragment);

                    if (App.getInstance().getpandaPostFragment() != null) {
                        App.getInstance().getpandaPostFragment().recyclerView.getLayoutManager().scrollToPosition(0);
                    }
                    return true;
                case R.id.navigation_group:
                    setActionBarTitle(getResources().getString(R.string.pandagroup));
                    invalidateOptionsMenu();
                    // The inner tab index last reported through updateMenu is restored, so the
                    // search item's visibility matches the inner tab being shown.
                    if (groupLAstIndexl != 0) {
                        index = groupLAstIndexl;
                    } else {
                        index = 0;
                    }
                    tabtype = "group";
                    if (pandaGroupFragment == null) {
                        pandaGroupFragment = PandaGroupEventTabFragment.newInstance("group");
                    }
                    openFragment(pandaGroupFragment);

                    return true;
                case R.id.navigation_event:
                    index = eventALstIndex;
                    setActionBarTitle(getResources().getString(R.string.pandaevent));
                    invalidateOptionsMenu();
                    tabtype = "event";
                    if (eventALstIndex != 0) {
                        index = eventALstIndex;
                    } else {
                        index = 0;
                    }
                    if (pandaEventFragment == null) {
                        pandaEventFragment = PandaGroupEventTabFragment.newInstance("event");
                    }
                    openFragment(pandaEventFragment);

                    return true;

                case R.id.navigation_pandamessenger:
                    setActionBarTitle(getResources().getString(R.string.collaborate));
                    ImageViewCompat.setImageTintList(iv_messenger,
                            ColorStateList.valueOf(ContextCompat.getColor(TabbarActivity.this, R.color.selected_tab_icon_color)));
                    tabtype = "pandamessenger";
                    invalidateOptionsMenu();
                    // A new fragment loads itself. An existing one is asked to refresh, so
                    // returning to this tab reloads the chat list.
                    if (collaborateListingFragment == null)
                        collaborateListingFragment = CollaborateListingFragment.newInstance();
                    else
                        collaborateListingFragment.refresh();
                    openFragment(collaborateListingFragment);
                    return true;
                case R.id.navigation_profile:

                    setActionBarTitle(getResources().getString(R.string.pandaprofile));
                    invalidateOptionsMenu();
                    // "profileo" is the value set here. onCreateOptionsMenu and
                    // onPrepareOptionsMenu also accept "profile", and both skip the menu for
                    // either value.
                    tabtype = "profileo";
                    if (userInfoFragment == null) {
                        userInfoFragment = UserInfoFragment.newInstance(PreferenceHelper.getInstance().getUser().getId());
                    }
                    openFragment(userInfoFragment);
                    return true;
            }
            return false;
        }
    };

    private PandaGroupEventTabFragment pandaEventFragment;
    private PandaGroupEventTabFragment pandaGroupFragment;
    private CollaborateListingFragment collaborateListingFragment;
    private UserInfoFragment userInfoFragment;
    private PandaPostFragment pandaPostFragment;

    public void openFragment(Fragment fragment) {

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        String tag = "";
        // Each tab is matched by identity against its field. A fragment the manager already holds
        // under the same tag is reused instead of the field's instance. A fragment matching no
        // field commits nothing.
        if (fragment == pandaPostFragment) {
            tag = "pandaPostFragment";
            Fragment pandaPostFragment1 = getSupportFragmentManager().findFragmentByTag("pandaPostFragment");
            if (pandaPostFragment1 != null)
                fragment = pandaPostFragment1;
            transaction.replace(R.id.container, fragment, tag).commit();
        } else if (fragment == pandaGroupFragment) {
            tag = "pandaGroupFragment";
            Fragment groupFragment1 = getSupportFragmentManager().findFragmentByTag("pandaGroupFragment");
            if (groupFragment1 != null)
                fragment = groupFragment1;
            transaction.replace(R.id.container, fragment, tag).commit();
        } else if (fragment == pandaEventFragment) {
            tag = "pandaEventFragment";
            Fragment pandaEventFragment1 = getSupportFragmentManager().findFragmentByTag("pandaEventFragment");
            if (pandaEventFragment1 != null)
                fragment = pandaEventFragment1;
            transaction.replace(R.id.container, fragment, tag).commit();
        } else if (fragment == collaborateListingFragment) {
            tag = "collaborateListingFragment";
            Fragment collaborateListingFragment1 = getSupportFragmentManager().findFragmentByTag("collaborateListingFragment");
            if (collaborateListingFragment1 != null)
                fragment = collaborateListingFragment1;
            transaction.replace(R.id.container, fragment, tag).commit();

        } else if (fragment == userInfoFragment) {
            tag = "userInfoFragment";
            Fragment userInfoFragment1 = getSupportFragmentManager().findFragmentByTag("userInfoFragment");
            if (userInfoFragment1 != null)
                fragment = userInfoFragment1;
            transaction.replace(R.id.container, fragment, tag).commit();
        }
        transaction.addToBackStack(tag);


    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        // The profile tabs inflate no menu. onPrepareOptionsMenu skips them too, because findItem
        // would find nothing to use.
        if (!tabtype.equalsIgnoreCase("profile") && !tabtype.equalsIgnoreCase("profileo")) {
            inflater.inflate(R.menu.menu_panda_post, menu);
        }
        if (tabtype.equalsIgnoreCase("group") || tabtype.equalsIgnoreCase("event")) {
            // For group and event tabs, search shows only while inner tab 1 is selected.
            if (index == 1) {
                menu.findItem(R.id.menu_search).setVisible(true);
            } else
                menu.findItem(R.id.menu_search).setVisible(false);
        } else if (tabtype.equalsIgnoreCase("pandamessenger")) {
        }
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Remembers the inner tab per outer tab, so switching away and back restores the same search
     * visibility. The menu is then rebuilt to apply it.
     */
    public void updateMenu(int index) {
        if (tabtype.equalsIgnoreCase("group"))
            groupLAstIndexl = index;
        else if (tabtype.equalsIgnoreCase("event"))
            eventALstIndex = index;
        this.index = index;
        invalidateOptionsMenu();
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {

        // In the messenger tab the alert item becomes a compose button. The bell and the count
        // circle are hidden, and the click starts a new group creation.
        if (tabtype.equalsIgnoreCase("pandamessenger")) {
            final MenuItem alertMenuItem = menu.findItem(R.id.activity_main_alerts_menu_item);
            FrameLayout rootView = (FrameLayout) alertMenuItem.getActionView();
            final FrameLayout redCircleView = (FrameLayout) rootView.findViewById(R.id.view_alert_red_circle);
            final CustomTextView countTextView = (CustomTextView) rootView.findViewById(R.id.view_alert_count_textview);

            rootView.findViewById(R.id.ic_notification_bell).setVisibility(View.GONE);
            rootView.findViewById(R.id.ic_write_message).setVisibility(View.VISIBLE);
            redCircleView.setVisibility(View.GONE);
            rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Non-students with an incomplete profile get the profile prompt instead.
                    // Students always go straight through.
                    if (!Utils.isProfileIsComplete(TabbarActivity.this) && !PreferenceHelper.getInstance().getUserRole().equalsIgnoreCase("STUDENT")) {
                        openCompleteProfileDialog();
                    } else {
                        Intent i = new Intent(TabbarActivity.this, NewGroupCreation_A.class);
                        i.putExtra("ComingFromInCreationNew", "TabbarActivity");
                        startActivity(i);
                    }
                }
            });
        } else if (!tabtype.equalsIgnoreCase("profile") && !tabtype.equalsIgnoreCase("profileo") && !tabtype.equalsIgnoreCase("pandamessenger")) {
            final MenuItem alertMenuItem = menu.findItem(R.id.activity_main_alerts_menu_item);
            FrameLayout rootView = (FrameLayout) alertMenuItem.getActionView();
            final FrameLayout redCircleView = (FrameLayout) rootView.findViewById(R.id.view_alert_red_circle);
            final CustomTextView countTextView = (CustomTextView) rootView.findViewById(R.id.view_alert_count_textview);
            // The badge shows the app-wide reminder count. It is hidden when the count is zero or
            // less.
            if (App.getInstance().getReminderCount() > 0) {
                redCircleView.setVisibility(View.VISIBLE);
                countTextView.setText(String.valueOf(App.getInstance().getReminderCount()));
            } else {
                redCircleView.setVisibility(View.GONE);
            }

            rootView.setOnClickListener(view -> {
                Intent intent = new Intent(this, NotificationListActivity.class);

                startActivity(intent);
            });

        }
        return super.onPrepareOptionsMenu(menu);
    }


    /**
     * Students never see this prompt. The profile screen opens with intent_type 0.
     */
    private void openCompleteProfileDialog() {
        if (!PreferenceHelper.getInstance().getUserRole().equalsIgnoreCase("STUDENT")) {
            AlertDialogUtils.showDialogWithYesNoButton(this, getResources().getString(R.string.profile_warning), getResources().getString(R.string.open_profile),
                    getResources().getString(R.string.cancel), new AlertDialogUtils.PositiveNegativeCallback() {
                        @Override
                        public void onPositiveClick() {

                            Intent intent = new Intent(TabbarActivity.this, ProfileActivity.class);
                            intent.putExtra("intent_type", 0);
                            startActivity(intent);
                        }

                        @Override
                        public void onNegativeClick() {

                        }
                    });
        }
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        try {
            if (menuItem.getItemId() == R.id.menu_search) {
                if (tabtype.equalsIgnoreCase("home")) {
                    // The search query and visible-fragment index are reset before the search
                    // screen opens, so it starts empty on its first page.
                    App.getInstance().Search_Query = "";
                    App.getInstance().curentvisibleFragment = 0;
                    Intent iIntent = new Intent(this, Search_Activity.class);
                    startActivity(iIntent);
                } else if (tabtype.equalsIgnoreCase("group")) {
                    Intent iIntent = new Intent(this, JoinGroupActivity.class);
                    startActivity(iIntent);
                } else if (tabtype.equalsIgnoreCase("event")) {
                    Intent iIntent = new Intent(this, JoinEventActivity.class);
                    startActivity(iIntent);
                } else if (tabtype.equalsIgnoreCase("pandamessenger")) {
                    if (!Utils.isProfileIsComplete(this) && !PreferenceHelper.getInstance().getUserRole().equalsIgnoreCase("STUDENT")) {
                        openCompleteProfileDialog();
                    } else {
                        Intent iIntent = new Intent(this, Search_A.class);
                        startActivity(iIntent);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Always reports the item as handled, including unknown items and caught exceptions.
        return true;
    }


    /**
     * Index is the drawer group position. Case 0 is the status group, which only expands its
     * children, so it does nothing here.
     */
    public void onNavigationItemSelected(int index) {
        switch (index) {
            case 0:

                break;
            case 1:
                try {
                    // Only this case checks the role. Every other case runs the same for students
                    // and non-students.
                    if (PreferenceHelper.getInstance().getUserRole().equalsIgnoreCase("STUDENT")) {
                        openLogoutDialog();


                        closeDrawer();
                    } else {
                        closeDrawer();
                        Utils.openActivity(TabbarActivity.this, InviteFriendsActivity.class);
                    }

                } catch (Exception e) {
                    AppLog.e(TAG, e.getMessage(), e);
                }
                break;
            case 2:
                try {
                    closeDrawer();
                    // If the other app is installed, its splash screen opens by explicit
                    // component. Otherwise a dialog offers its store page.
                    if (appinstalledOrNot("com.selmelia.app")) {
                        Intent i = new Intent(Intent.ACTION_MAIN);
                        i.setComponent(new ComponentName("com.selmelia.app", "com.selmelia.app.ui.activity.account.SplashActivity"));
                        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(i);

                    } else {

                        AlertDialog.Builder dialog = new AlertDialog.Builder(TabbarActivity.this);
                        dialog.setTitle("HSP");
                        dialog.setMessage("World’s 1st Social Networking App Dedicated to Homeschoolers. Download Homeschoole Panda.");
                        dialog.setPositiveButton("Download", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                                Intent intent = new Intent(Intent.ACTION_VIEW);
                                intent.setData(Uri.parse("market://details?id=com.selmelia.app"));
                                startActivity(intent);
                                Intent intent1 = new Intent(Intent.ACTION_MAIN, null);
                                intent1.addCategory(Intent.CATEGORY_LAUNCHER);
                                getPackageManager().queryIntentActivities(intent1, 0);
                            }
                        });
                        dialog.setNegativeButton("Cancel",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.cancel();
                                    }
                                });
                        AlertDialog alert = dialog.create();
                        alert.show();
                    }
                } catch (Exception e) {
                    AppLog.e(TAG, e.getMessage(), e);
                }
                break;
            case 3:
                try {
                    closeDrawer();
                    Utils.openActivity(TabbarActivity.this, NearbyActivity.class);
                } catch (Exception e) {
                    AppLog.e(TAG, e.getMessage(), e);
                }
                break;
            case 4:
                try {
                    closeDrawer();
                    openAboutUsActivity(12);
                } catch (Exception e) {
                    AppLog.e(TAG, e.getMessage(), e);
                }
                break;
            // Unlike the other cases, this one leaves the drawer open.
            case 5:
                try {
                    Utils.openActivity(TabbarActivity.this, DarkModeActivity.class);
                } catch (Exception e) {
                    AppLog.e(TAG, e.getMessage(), e);
                }

                break;
            case 6:
                try {
                    openLogoutDialog();
                    closeDrawer();
                } catch (Exception e) {
                    AppLog.e(TAG, e.getMessage(), e);
                }
                break;
        }
    }

    /**
     * Returns false only when the package manager reports the package as not found.
     */
    private boolean appinstalledOrNot(String uri) {
        PackageManager pm = getPackageManager();
        boolean app_installed = false;
        try {
            pm.getPackageInfo(uri, PackageManager.GET_ACTIVITIES);
            app_installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            app_installed = false;
        }
        return app_installed;
    }

    /**
     * Both drawer sides are checked, so this is a no-op when neither drawer is open.
     */
    public void closeDrawer() {
        Log.d("dsfsf", "Called close drawer");
        App.hideKeyboard(this);
        if (mDrawerLayout.isDrawerOpen(GravityCompat.START)) {

            mDrawerLayout.closeDrawer(GravityCompat.START);
        }
        if (mDrawerLayout.isDrawerOpen(GravityCompat.END)) {

            mDrawerLayout.closeDrawer(GravityCompat.END);
        }
    }


    private void openLogoutDialog() {
        AlertDialogUtils.showDialogWithYesNoButtonWithColorSpecial(this, getResources().getString(R.string.logout_string),
                getResources().getString(R.string.yes),
                getResources().getString(R.string.no), R.color.red, new AlertDialogUtils.PositiveNegativeCallback_special() {
                    @Override
                    public void onPositiveClick() {
                        logout();

                    }

                    @Override
                    public void onDialogDismiss() {

                    }
                    @Override
                    public void onNegativeClick() {

                    }
                });
    }

    public void showHideProgress(boolean isVisible) {
        if (isVisible)
            mRlProgress.setVisibility(View.VISIBLE);
        else
            mRlProgress.setVisibility(View.GONE);
    }


    /**
     * Type 9 maps to "3", 12 to "4", and any other value to "5". Only 12 is passed in this class.
     */
    private void openAboutUsActivity(int type) {
        try {
            Intent intent = new Intent(TabbarActivity.this, AboutUsActivity.class);
            if (type == 9)
                intent.putExtra("intent_type", "3");
            else if (type == 12)
                intent.putExtra("intent_type", "4");
            else
                intent.putExtra("intent_type", "5");
            startActivity(intent);
        } catch (Exception e) {
            AppLog.e(TAG, e.getMessage(), e);
        }
    }

    /**
     * Sends request type 29 with the device token and shows the progress overlay. Offline, it only
     * logs, and nothing is shown to the user.
     */
    public void logout() {
        try {
            if (ValidationUtils.checkInternetConnection(this)) {

                RequestParamModel requestData = new RequestParamModel<>();
                Map<String, Object> map = new HashMap<>();
                map.put("subscriptionToken", App.getInstance().deviceToken);
                requestData.setRequestType(ApiRequestConstant.API_REQ_LOGOUT);
                requestData.setData(map);
                mHelper.callAPI(TabbarActivity.this, requestData);
                showHideProgress(true);

            } else {
                AppLog.e(TAG, "showAlertMessage ==> No Internet");
            }
        } catch (Exception e) {
            AppLog.e(TAG, e.getMessage(), e);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the registration in onCreate.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
    }

    /**
     * Call to the server that to get the notifications
     */
    private void callGetNotificationsAPI() {
        try {
            if (ValidationUtils.checkInternetConnection(this)) {
                // The reminder count is stored app-wide, and the menu is invalidated so
                // onPrepareOptionsMenu redraws the badge.
                Call<ServerResponse<NotificationsResponse>> getNotifications = mRestClient.getNotifications(0);
                getNotifications.enqueue(new Callback<ServerResponse<NotificationsResponse>>() {
                    @Override
                    public void onResponse(Call<ServerResponse<NotificationsResponse>> call, Response<ServerResponse<NotificationsResponse>> response) {
                        ServerResponse<NotificationsResponse> responseBody = response.body();
                        if (responseBody == null || responseBody.getData() == null) {
                            return;
                        }
                        App.getInstance().setReminderCount(responseBody.getData().getUnreadNotifications(), false);
                        invalidateOptionsMenu();
                    }

                    @Override
                    public void onFailure(Call<ServerResponse<NotificationsResponse>> call, Throwable t) {
                        try {
                            AppLog.e(TAG, "API_REQ_GET_NOTIFICATIONS " + t.getMessage());
                        } catch (Exception e) {
                            AppLog.e(TAG, e.getMessage(), e);
                        }
                    }
                });
            } else {
                AppLog.e(TAG, "showAlertMessage ==> No Internet");
            }
        } catch (Exception e) {
            AppLog.e(TAG, e.getMessage(), e);
        }
    }


    private void loadFriendsAPI() {
        try {
            if (ValidationUtils.checkInternetConnection(this)) {
                Call<ServerResponse<List<User>>> getFriends = mRestClient.getFriends();
                getFriends.enqueue(new Callback<ServerResponse<List<User>>>() {
                    @Override
                    public void onResponse(Call<ServerResponse<List<User>>> call, Response<ServerResponse<List<User>>> response) {
                        try {
                            if (response.code() == HttpURLConnection.HTTP_OK) {
                                // Friends are added only on HTTP 200 with a list that passes
                                // isValidList. Otherwise the app-wide list is left as it was.
                                if (ValidationUtils.isValidList(response.body().getData())) {

                                    App.getInstance().addFriendList(response.body().getData());

                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(Call<ServerResponse<List<User>>> call, Throwable t) {
                        try {
                            AppLog.e(TAG, "Load Friend " + t.getMessage());
                        } catch (Exception e) {
                            AppLog.e(TAG, e.getMessage(), e);
                        }
                    }
                });
            } else {
                AppLog.e(TAG, "showAlertMessage ==> No Internet");
            }
        } catch (Exception e) {
            AppLog.e(TAG, e.getMessage(), e);
        }
    }

    private void loadChatAPI() {
        try {
            if (ValidationUtils.checkInternetConnection(this)) {
                Call<ServerResponse<List<Chat>>> getFriends = mRestClient.getChats(1);
                getFriends.enqueue(new Callback<ServerResponse<List<Chat>>>() {

                    @Override
                    public void onResponse(Call<ServerResponse<List<Chat>>> call, Response<ServerResponse<List<Chat>>> response) {
                        try {
                            if (response.code() == HttpURLConnection.HTTP_OK) {
                                if (ValidationUtils.isValidList(response.body().getData())) {

                                    App.getInstance().loadChatFirstTime(response.body().getData());
                                    // chat_id_s is static and is rebuilt here from the latest
                                    // response. It is only cleared when a list that passes
                                    // isValidList arrives.
                                    chat_id_s.clear();
                                    int count = 0;
                                    List<Chat> mDataList = response.body().getData();
                                    for (int i = 0; i < mDataList.size(); i++) {
                                        Chat m = mDataList.get(i);
                                        // Counts chats with unread messages, not the number of
                                        // unread messages. Three chats with five unread each show
                                        // a badge of 3.
                                        if (m.getUnread() > 0) {
                                            count++;
                                            chat_id_s.add(m.getId());
                                        }
                                    }
                                    if (count > 0) {
                                        textCartItemCount.setText("" + count);
                                        textCartItemCount.setVisibility(View.VISIBLE);
                                    } else {
                                        textCartItemCount.setText("" + count);
                                    }


                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(Call<ServerResponse<List<Chat>>> call, Throwable t) {
                        try {
                            AppLog.e(TAG, "Load Friend " + t.getMessage());
                        } catch (Exception e) {
                            AppLog.e(TAG, e.getMessage(), e);
                        }
                    }
                });
            } else {
                AppLog.e(TAG, "showAlertMessage ==> No Internet");
            }
        } catch (Exception e) {
            AppLog.e(TAG, e.getMessage(), e);
        }
    }

    @Subscribe
    public void onDataReceive(RestServiceResponse mResultReceiver) {
        try {
            // Only request code 22 is handled. Its count is applied only on response code 200, and
            // all other codes are ignored.
            switch (mResultReceiver.getRequestCode()) {
                case ApiRequestConstant.API_REQ_GET_NOTIFICATIONS:
                    AppLog.d(TAG, "API_REQ_GET_NOTIFICATIONS: ");
                    if (mResultReceiver.getResponseCode() == 200) {
                        AppLog.d(TAG, "200: ");
                        ServerResponse<NotificationsResponse> body = (ServerResponse<NotificationsResponse>) mResultReceiver.getBody();
                        App.getInstance().setReminderCount(body.getData().getUnreadNotifications(), false);
                        invalidateOptionsMenu();
                    }
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            AppLog.e(TAG, e.getMessage(), e);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Marks the bottom navigation selected after any returning activity, whatever the request
        // code.
        bottomNavigation.setSelected(true);
    }

    public BroadcastReceiver receiver = new BroadcastReceiver() {

        // The extra is read and discarded. The menu is rebuilt, and the badge redraws from the
        // count held by App.
        @Override
        public void onReceive(Context context, Intent intent) {
            intent.getIntExtra("data", 0);
            invalidateOptionsMenu();

        }
    };
    BottomNavigationView bottomNavigation;

    @Override
    public void onBackPressed() {
        // A second press while the flag is set finishes this activity and all below it in the
        // task.
        if (doubleBackToExitPressedOnce) {
            finish();
            finishAffinity();
            return;
        }

        this.doubleBackToExitPressedOnce = true;
        Toast.makeText(this, "Please click BACK again to exit", Toast.LENGTH_SHORT).show();

        // The flag clears 2000 ms after the first press, so the two presses must fall within two
        // seconds.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                doubleBackToExitPressedOnce = false;
            }
        }, 2000);
    }

    /**
     * The dialog shows on every launch until "Please don't Show again" is pressed. OK saves
     * nothing, and back cannot dismiss it because cancelable is false.
     */
    private void handleAlertDialog() {
        SharedPreferences preferences = getSharedPreferences("prefs", MODE_PRIVATE);
        boolean show_dialog = preferences.getBoolean("ShowDialog",false);
        if (!show_dialog) {
            final AlertDialog.Builder builder = new AlertDialog.Builder(this);
            final String[] items = {"I will not use any abusive language in this app.", "I will respect other users.", "I will not share any sexual content o any kind of abusive content.", "I will not harass anyone.", "I will not send any hacking or cheats links"};
            // Every rule starts checked. Toggling only changes this array and shows a toast.
            final boolean[] checkedColors = {true, true, true, true, true};
            final List<String> colorsList = Arrays.asList(items);
            builder.setMultiChoiceItems(items, checkedColors, new DialogInterface.OnMultiChoiceClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which, boolean isChecked) {
                    checkedColors[which] = isChecked;
                    String currentItem = colorsList.get(which);
                    Toast.makeText(getApplicationContext(), currentItem + " " + isChecked, Toast.LENGTH_SHORT).show();
                }
            });

            builder.setCancelable(false);

            CustomTextView customTextView = new CustomTextView( this);
            int titleFontSize = getResources().getDimensionPixelSize(R.dimen.h3);
            int textFontSize = getResources().getDimensionPixelSize(R.dimen.h5);
            SpannableString ss1=  new SpannableString("Warning UGC!!");
            ss1.setSpan(new android.text.style.AbsoluteSizeSpan(titleFontSize), 0, 13, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            ss1.setSpan(new ForegroundColorSpan(Color.RED), 0, 13, 0);

            SpannableString ss2=  new SpannableString("User-Generated Content Policy (UGC)\n[If you are going to use this app then accept these policies]");
            // The span ends are hard-coded to the text lengths: "Warning UGC!!" is 13 characters,
            // and the second string is 35 + 1 (newline) + 61 = 97. setSpan throws if an end passes
            // the string length, so any wording change must update these numbers.
            ss2.setSpan(new android.text.style.AbsoluteSizeSpan(textFontSize), 0, 97, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            ss2.setSpan(new ForegroundColorSpan(Color.BLACK), 0, 97, 0);

            CharSequence finalText = TextUtils.concat(ss1,"\n\n",ss2);

            // Padding values are raw pixels, not dp.
            customTextView.setPadding(15, 25, 15, 10);
            customTextView.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
            customTextView.setText(finalText);
            builder.setCustomTitle(customTextView);

            builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    // user clicked OK
                    for (int i = 0; i < checkedColors.length; i++) {
                        boolean checked = checkedColors[i];

                    }
                }
            });
            builder.setNeutralButton("Please don't Show again", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    getSharedPreferences("prefs", MODE_PRIVATE)
                            .edit()
                            .putBoolean("ShowDialog", true)
                            .apply();
                }
            });
            AlertDialog dialog = builder.create();
            dialog.show();
        }
    }

    /**
     * Routes through the splash screen and finishes the caller, so the new screen replaces it
     * instead of stacking on top.
     */
    public static void restartActivity(Activity activity) {
        Intent i = new Intent();
        i.setClass(activity, SplashActivity.class);
        activity.startActivity(i);
        activity.overridePendingTransition(R.anim.slide_up, R.anim.keep_activity_static);
        activity.finish();

    }
}
