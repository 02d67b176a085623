/*
 * Shows a user's followers or followings in a RecyclerView, with two header tabs that switch
 * between the two lists. initView reads the user id, the two counts and the starting tab from the
 * Intent, builds a PandaPostViewModel around this activity and asks it for the first list. Tapping
 * a tab recolours both headers and requests that tab's list. While the activity is resumed it is
 * registered on the default EventBus, and each RestServiceResponse posted there is logged as JSON
 * and passed to the view model. setDataInView expects a FollowingResponse and replaces the list
 * adapter with one built from its users.
 */
package com.selmelia.pandasocial.ui.activity.pandapost;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.selmelia.pandasocial.R;
import com.selmelia.pandasocial.model.event.RestServiceResponse;
import com.selmelia.pandasocial.model.pandapost.FollowingResponse;
import com.selmelia.pandasocial.model.pandapost.Users;
import com.selmelia.pandasocial.ui.adapter.postadapter.viewFollowersAdapter;
import com.selmelia.pandasocial.ui.base.BaseActivity;
import com.selmelia.pandasocial.ui.base.BaseViewDrawer;
import com.selmelia.pandasocial.ui.viewmodel.PandaPostViewModel;
import com.selmelia.pandasocial.utils.AppLog;

import java.text.ParseException;
import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class ViewFollowersActivity extends BaseActivity implements BaseViewDrawer {
    private static final String TAG = ViewFollowersActivity.class.getSimpleName();
    PandaPostViewModel mViewModel;
    RecyclerView rvListing;
    viewFollowersAdapter adapter;
    /**
     * Starting tab, read from the "isFollow" extra: true, which is also the default when the extra
     * is absent, opens the followers list; false opens the following list.
     */
    boolean isFollow=false;
    String followers;
    String following;
    int id;
    TextView txtFollowers, txtFollowing;
    /**
     * Passed unchanged as the second argument of every getFollowers and getFollowing request.
     */
    String type="u";
    LinearLayout llFollowers, llFollowing;
    private LinearLayout mRvProgressbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final LayoutInflater layoutInflater = LayoutInflater.from(this);
        final View activityLayout = layoutInflater.inflate(R.layout.activity_view_followers, null, true);
        addLayoutToContainer(activityLayout);
        // initView looks up views inside the inflated root, so it can run only after the layout
        // has been inflated and added to the container.
        initView(activityLayout);

    }

    @Override
    protected void onResume() {
        super.onResume();
        try {

            // Registering in onResume and unregistering in onPause means responses posted while
            // the activity is paused are not delivered here; registration errors are logged rather
            // than thrown.
            EventBus.getDefault().register(this);

        } catch (Exception ex) {
            AppLog.e(TAG, ex.getMessage(), ex);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        try {

            EventBus.getDefault().unregister(this);

        } catch (Exception ex) {
            AppLog.e(TAG, ex.getMessage(), ex);
        }
    }

    @Override
    public void showAlertMessage(String message) {

    }

    @Subscribe
    public void onDataReceive(RestServiceResponse restServiceResponse) {
        try {
            AppLog.d(TAG, "onDataRecive: " + new Gson().toJson(restServiceResponse));
            // Any exception while handling the response is logged and swallowed, so the list
            // currently shown stays as it is.
            mViewModel.getDataFromApi(restServiceResponse);

        } catch (Exception ex) {
            AppLog.e(TAG, ex.getMessage(), ex);
        }

    }

    @Override
    public void onRetryClickEvent() {

    }

    @Override
    public boolean hasDrawer() {
        return false;
    }

    @Override
    public boolean isDisplayHomeAsUpEnabled() {
        return true;
    }

    @Override
    public String getActionTitle() {


        // The title comes from the "screen_name" extra; getStringExtra returns null when the
        // caller did not supply it.
        String screenName=getIntent().getStringExtra("screen_name");

        return screenName;
    }

    @Override
    public void enableDisableView(boolean status) {

    }

    @Override
    public void showProgress() {

        try {
            // The catch covers calls made before initView has found the progress overlay, when
            // mRvProgressbar is still null.
            mRvProgressbar.setVisibility(View.VISIBLE);
            enableDisableView(false);

        } catch (Exception ex) {
            AppLog.e(TAG, ex.getMessage(), ex);
        }
    }

    @Override
    public void hideProgress() {

        try {
            mRvProgressbar.setVisibility(View.GONE);
            enableDisableView(true);

        } catch (Exception ex) {
            AppLog.e(TAG, ex.getMessage(), ex);
        }
    }

    @Override
    public <T> void setDataInView(T data) throws ParseException {
        try {
            // A data object of another type throws ClassCastException here, which is logged and
            // leaves the current adapter in place. Each successful call swaps in a fresh adapter,
            // so switching tabs replaces the list rather than appending to it.
            FollowingResponse Response = (FollowingResponse) data;
            ArrayList<Users> users = Response.getUsers();
            adapter = new viewFollowersAdapter(ViewFollowersActivity.this, users);
            rvListing.setAdapter(adapter);

        } catch (Exception ex) {
            AppLog.e(TAG, ex.getMessage(), ex);
        }


    }

    @Override
    public void initView(View rootView) {

        mViewModel = new PandaPostViewModel(this);
        Intent intent = getIntent();
        // A missing "UserID" extra falls back to 0. The two counts are shown exactly as passed, so
        // a "Followers" extra of "12" is displayed as "12 Followers".
        id = getIntent().getIntExtra("UserID",0);
        followers = intent.getStringExtra("Followers");
        following = intent.getStringExtra("Following");
        txtFollowers = rootView.findViewById(R.id.txtFollowers);
        txtFollowing = rootView.findViewById(R.id.txtFollowing);
        txtFollowers.setText(followers+" Followers");
        txtFollowing.setText(following+" Following");
        llFollowers = rootView.findViewById(R.id.llFollowers);
        llFollowing = rootView.findViewById(R.id.llFollowing);
        mRvProgressbar =rootView.findViewById(R.id.rlProgressBar);
        rvListing = rootView.findViewById(R.id.rvListing);
        LinearLayoutManager layoutManager = new LinearLayoutManager(ViewFollowersActivity.this);
        rvListing.setLayoutManager(layoutManager);
        isFollow = getIntent().getBooleanExtra("isFollow", true);
        // Blue marks the selected tab and gray the other one. The click listeners below repeat the
        // same pairing, so the highlighted tab is the one whose list was last requested.
        if (isFollow) {
            llFollowers.setBackground(getResources().getDrawable(R.drawable.bg_viewfollowers_blue));
            llFollowing.setBackground(getResources().getDrawable(R.drawable.bg_viewfollowers_gray));
            mViewModel.getFollowers(id, type);
        } else {
            llFollowers.setBackground(getResources().getDrawable(R.drawable.bg_viewfollowers_gray));
            llFollowing.setBackground( getResources().getDrawable(R.drawable.bg_viewfollowers_blue));
            mViewModel.getFollowing(id, type);
        }
        // Each tap issues a new request, even when this tab is already selected.
        llFollowers.setOnClickListener(v -> {
            llFollowers.setBackground( getResources().getDrawable(R.drawable.bg_viewfollowers_blue));
            llFollowing.setBackground( getResources().getDrawable(R.drawable.bg_viewfollowers_gray));
            mViewModel.getFollowers(id, type);
        });

        llFollowing.setOnClickListener(v -> {
            llFollowers.setBackground( getResources().getDrawable(R.drawable.bg_viewfollowers_gray));
            llFollowing.setBackground(getResources().getDrawable(R.drawable.bg_viewfollowers_blue));
            mViewModel.getFollowing(id, type);
        });

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // This local id holds the menu item id and hides the user id field for the rest of this
        // method.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == android.R.id.home) {
            onBackPressed();
        }
        // Returns false in every case, including after the home button has been handled.
        return false;
    }
}
