/*
 * Shows the users who liked a feed item in a RecyclerView. initView reads the "feedId" extra,
 * builds a PandaPostViewModel around this activity and immediately requests the like list. While
 * the activity is resumed it is registered on the default EventBus, and each RestServiceResponse
 * posted there is logged as JSON and handed to the view model. setDataInView expects a
 * ViewLikesResponse and installs an adapter built from its users.
 */
package com.selmelia.pandasocial.ui.activity.pandapost;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.selmelia.pandasocial.R;
import com.selmelia.pandasocial.model.event.RestServiceResponse;
import com.selmelia.pandasocial.model.pandapost.Users;
import com.selmelia.pandasocial.model.pandapost.ViewLikesResponse;
import com.selmelia.pandasocial.ui.adapter.postadapter.ViewLikesAdapter;
import com.selmelia.pandasocial.ui.base.BaseActivity;
import com.selmelia.pandasocial.ui.base.BaseViewDrawer;
import com.selmelia.pandasocial.ui.viewmodel.PandaPostViewModel;
import com.selmelia.pandasocial.utils.AppLog;
import com.selmelia.pandasocial.utils.ResourceUtils;

import java.text.ParseException;
import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class ViewLikesActivity extends BaseActivity implements BaseViewDrawer {
    private static final String TAG = ViewLikesActivity.class.getSimpleName();
    PandaPostViewModel mViewModel;
    RecyclerView rvLikeList;
    ViewLikesAdapter adapter;
    /**
     * Feed id from the "feedId" extra, 0 when the extra is absent; it is read once in initView and
     * used for the single like-list request.
     */
    int id;
    private LinearLayout mRvProgressbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final LayoutInflater layoutInflater = LayoutInflater.from(this);
        final View activityLayout = layoutInflater.inflate(R.layout.activity_view_likes, null, true);
        addLayoutToContainer(activityLayout);
        // initView needs the inflated root, so it runs only after the layout has been added to the
        // container.
        initView(activityLayout);
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {

            // The subscription lasts only from onResume to onPause, so responses posted while the
            // activity is paused do not reach it; registration errors are logged instead of
            // thrown.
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
            AppLog.d(TAG , "onDataRecive: "+ new Gson().toJson(restServiceResponse));
            // Exceptions while handling a response are logged and swallowed, so the current list
            // stays unchanged.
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
        return ResourceUtils.getString(this,R.string.view_likes);    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // This local id is the menu item id and hides the feed id field here. False is returned in
        // every case, even after the home button has been handled.
        int id = item.getItemId();
        //noinspection SimplifiableIfStatement
        if (id == android.R.id.home) {
            onBackPressed();
        }
        return false;
    }

    @Override
    public void enableDisableView(boolean status) {

    }

    @Override
    public void showProgress() {

        try {
            // If this runs before initView has set mRvProgressbar, the resulting
            // NullPointerException is caught and logged.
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
            // Any other data type fails this cast with ClassCastException, which is logged. Each
            // successful call replaces the adapter with a new one rather than adding to the
            // existing list.
            ViewLikesResponse Response = (ViewLikesResponse) data;
            ArrayList<Users> users = Response.getUsers();
            adapter = new ViewLikesAdapter(ViewLikesActivity.this, users);
            rvLikeList.setAdapter(adapter);

        } catch (Exception ex) {
            AppLog.e(TAG, ex.getMessage(), ex);
        }
    }

    @Override
    public void initView(View rootView) {
        mViewModel = new PandaPostViewModel(this);
        id=getIntent().getIntExtra("feedId",0);
        mRvProgressbar =rootView.findViewById(R.id.rlProgressBar);
        rvLikeList =  rootView.findViewById(R.id.rvLikeList);
        LinearLayoutManager layoutManager = new LinearLayoutManager(ViewLikesActivity.this);
        rvLikeList.setLayoutManager(layoutManager);
        // The request is made once, during onCreate by way of initView; onResume does not repeat
        // it, so the list is loaded only when the activity is created.
        mViewModel.getLikeList(id);
    }
}
