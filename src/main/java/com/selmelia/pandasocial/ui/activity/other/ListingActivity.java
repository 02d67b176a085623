/*
 * Screen for a list of items with a loader, an empty-state text and an add button, titled by the
 * listing type held in mCurrentType. onCreate inflates the layout into the base container and
 * calls initView. initView binds the views and shows the add button only for the collaborate and
 * lesson-plan types. onResume then sets the title from the same type.
 */
package com.selmelia.pandasocial.ui.activity.other;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.selmelia.pandasocial.App;
import com.selmelia.pandasocial.R;
import com.selmelia.pandasocial.custom.CustomTextView;
import com.selmelia.pandasocial.ui.base.BaseActivity;
import com.selmelia.pandasocial.ui.view.ListingActivityView;
import com.selmelia.pandasocial.utils.AlertDialogUtils;
import com.selmelia.pandasocial.utils.Enums;

public class ListingActivity extends
        BaseActivity implements ListingActivityView {
    private static final String TAG = "ListingActivity";
    private RecyclerView mRvListing;
    private LinearLayout mRvProgressbar;
    private CustomTextView mTxtNoDataFound;
    private FloatingActionButton mFabAdd;
    /**
     * Listing type that drives the title and the add button; when it is null the title is empty
     * and the button is hidden.
     */
    private Enums.LISTING_ITEMS mCurrentType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View mView = LayoutInflater.from(this).inflate(R.layout.activity_listing, null, true);
        addLayoutToContainer(mView);

        if (getIntent() != null && getIntent().hasExtra("intent_type")) {

        }
        initView(mView);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A null type gives an empty title, and a type outside the four listed cases leaves the
        // title as it was.
        if (mCurrentType != null) {
            switch (mCurrentType) {
                case STUDENT_LISTING:
                    setActionBarTitle("Students");
                    break;
                case BUDGET_LISTING:
                    setActionBarTitle("Budget");
                    break;
                case COLLABRATING_LISTING:
                    setActionBarTitle("Collaborate");
                    break;
                case LESSION_PLANNER_LISTING:
                    setActionBarTitle("Lesson Plan");
                    break;
            }
        } else {
            setActionBarTitle("");
        }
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
    public <T> void setDataInView(Enums.LISTING_ITEMS currentItem, T data) {
        switch (currentItem) {
            case STUDENT_LISTING:
                break;
            case BUDGET_LISTING:
                break;
            case LESSION_PLANNER_LISTING:
                break;
            case COLLABRATING_LISTING:
                break;
        }
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Caches the system night state on the shared App instance, where the follow-system theme
        // logic of the other activities reads it.
        App.getInstance().is_system_default_dark = newConfig.isNightModeActive();
    }

    @Override
    public void showNoDataFound() {

    }

    @Override
    public void initView(View mView) {
        mTxtNoDataFound = (CustomTextView) mView.findViewById(R.id.txtNoDataFound);
        mRvListing = (RecyclerView) mView.findViewById(R.id.rvListing);
        // The RecyclerView cannot lay out rows until it has a layout manager; this one stacks them
        // vertically.
        mRvListing.setLayoutManager(new LinearLayoutManager(this));
        mRvProgressbar = (LinearLayout) mView.findViewById(R.id.rlProgressBar);
        mFabAdd = (FloatingActionButton) mView.findViewById(R.id.fabListingAdd);
        // Compares against mCurrentType at bind time, so the type must be known before initView
        // runs.
        if (mCurrentType == Enums.LISTING_ITEMS.COLLABRATING_LISTING || mCurrentType == Enums.LISTING_ITEMS.LESSION_PLANNER_LISTING) {
            mFabAdd.setVisibility(View.VISIBLE);
        } else {
            mFabAdd.setVisibility(View.GONE);
        }
    }

    @Override
    public void showAlertMessage(String message) {
        // Shows the message as a snackbar anchored on the rlListing view.
        AlertDialogUtils.showSnakbar(findViewById(R.id.rlListing), message, this);
    }

    @Override
    public void enableDisableView(boolean enable) {
        mRvListing.setOnTouchListener(null);
    }

    @Override
    public String getActionTitle() {
        // Empty because onResume sets the title from the listing type.
        return "";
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
    public void onRetryClickEvent() {

    }
}
