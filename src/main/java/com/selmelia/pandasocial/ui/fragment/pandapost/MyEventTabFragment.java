/*
 * Shows five event-list tabs in a ViewPager linked to a TabLayout, where each tab gets a custom
 * label view whose text color marks the selected tab. The root view is inflated once and then
 * reused, so initView builds the adapter, tabs and listeners a single time per fragment instance.
 * The tab labels come from string resources, taken by tab position, and the tab-selection listener
 * recolors the labels as the selection moves. setpage brings the pager back to the first tab and
 * asks that tab's PandaEventFragment to reload from its first page.
 */
package com.selmelia.pandasocial.ui.fragment.pandapost;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.selmelia.pandasocial.App;
import com.selmelia.pandasocial.R;
import com.selmelia.pandasocial.callback.BackPressCallback;
import com.selmelia.pandasocial.model.event.RestServiceResponse;
import com.selmelia.pandasocial.ui.adapter.postadapter.PandaGroupEventTabAdapter;
import com.selmelia.pandasocial.ui.base.BaseViewDrawer;
import com.selmelia.pandasocial.utils.AppLog;

import org.greenrobot.eventbus.Subscribe;

public class MyEventTabFragment extends Fragment implements BaseViewDrawer, BackPressCallback, ViewPager.OnPageChangeListener {

    private static final String TAG = "PandaEventFragment";
    private View mRootView;
    public ViewPager mPager;
    public TabLayout mTabView;
    public PandaGroupEventTabAdapter mAdapter;
    private String pandaGroupEventTabtype = "";

    /**
     * The arguments Bundle is left empty; the type is held only in the field.
     */
    public static MyEventTabFragment newInstance(String type) {
        MyEventTabFragment fragment = new MyEventTabFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        fragment.pandaGroupEventTabtype = type;
        return fragment;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    public MyEventTabFragment() {
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The cached root view is returned on later calls, so initView runs only once and the
        // adapter and listeners it sets up are kept.
        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.fragment_my_event_tab, container, false);
            initView(mRootView);
        }
        return mRootView;
    }

    @Override
    public void showProgress() {
    }

    @Override
    public void hideProgress() {
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * Falls back to the application context while the fragment is detached, so inflation and
     * adapter setup still receive a context.
     */
    public Context getActivityContext() {
        if (getActivity() != null) {
            return getActivity();
        } else {
            return App.getInstance().getApplicationContext();
        }
    }

    @Override
    public <T> void setDataInView(T data) {
    }

    @Override
    public void initView(View mRootView) {
        try {
            mTabView = (TabLayout) mRootView.findViewById(R.id.tabLayout);
            mPager = (ViewPager) mRootView.findViewById(R.id.viewPager);

            // The child fragment manager makes the pages nested fragments owned by this fragment;
            // the "MyEventTab" string is handed to the adapter as is.
            mAdapter = new PandaGroupEventTabAdapter(getChildFragmentManager(), getActivityContext(), "MyEventTab");
            mPager.setAdapter(mAdapter);
            // A limit of 5 keeps five pages on each side of the current one alive, so with five
            // tabs every page stays created while switching.
            mPager.setOffscreenPageLimit(5);
            mTabView.setTabRippleColor(null);

            // The tabs are created from the adapter's pages here, so this must follow setAdapter
            // and come before the loop that reads getTabCount.
            mTabView.setupWithViewPager(mPager);
            mPager.addOnPageChangeListener(this);
            // This has five entries indexed by tab position, so the label order must match the
            // adapter's page order. A sixth page would throw here and end setup in the catch
            // below.
            String[] tabText = {getResources().getString(R.string.upcoming_event), getResources().getString(R.string.past_event), getResources().getString(R.string.invited_event), getResources().getString(R.string.hosted_event), getResources().getString(R.string.joined_event)};
            for (int i = 0; i < mTabView.getTabCount(); i++) {
                // The icon in nav_tab is hidden so that only the text label shows in each tab.
                LinearLayout linearLayout = (LinearLayout) LayoutInflater.from(getActivityContext()).inflate(R.layout.nav_tab, null);
                TextView txt_name = (TextView) linearLayout.findViewById(R.id.nav_label);
                AppCompatImageView nav_icon = (AppCompatImageView) linearLayout.findViewById(R.id.nav_icon);
                txt_name.setText(tabText[i]);
                txt_name.setPadding(15,0,15,0);
                nav_icon.setVisibility(View.GONE);
                // Tab 0 starts out selected, so only its label gets the primary color; from here
                // on the listener below keeps the colors in step.
                if (i == 0) {
                    txt_name.setTextColor(getResources().getColor(R.color.colorPrimary));
                } else {
                    txt_name.setTextColor(getResources().getColor(R.color.txt_header_color));
                }
                mTabView.getTabAt(i).setCustomView(linearLayout);
            }


            // Each tab event hides the keyboard. Selection and unselection swap the label color on
            // the custom view set in the loop above, which every tab received.
            mTabView.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    if (getActivity() != null) {
                        App.hideKeyboard(getActivity());
                    }
                    View view = tab.getCustomView();
                    TextView txt_name = (TextView) view.findViewById(R.id.nav_label);
                    AppCompatImageView nav_icon = (AppCompatImageView) view.findViewById(R.id.nav_icon);
                    txt_name.setTextColor(getResources().getColor(R.color.colorPrimary));
                }

                @Override
                public void onTabUnselected(TabLayout.Tab tab) {
                    if (getActivity() != null) {
                        App.hideKeyboard(getActivity());
                    }
                    View view = tab.getCustomView();
                    TextView txt_name = (TextView) view.findViewById(R.id.nav_label);
                    AppCompatImageView nav_icon = (AppCompatImageView) view.findViewById(R.id.nav_icon);

                    txt_name.setTextColor(getResources().getColor(R.color.txt_header_color));
                }

                @Override
                public void onTabReselected(TabLayout.Tab tab) {
                    if (getActivity() != null) {
                        App.hideKeyboard(getActivity());
                    }
                }
            });
        } catch (Exception e) {
            AppLog.e(TAG, e.getMessage(), e);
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
    public void enableDisableView(boolean enable) {

    }

    /**
     * Moves to the first page, then reloads it. If the adapter's page 0 is null or is not a
     * PandaEventFragment, the call throws and the error is only logged.
     */
    void setpage() {
        try {
            mPager.setCurrentItem(0);
            PandaEventFragment pandaEventFragment = ((PandaEventFragment) mAdapter.getRegisteredFragment(0));
            pandaEventFragment.getDataFromApi();

        } catch (Exception e) {
            AppLog.e(TAG, e.getMessage(), e);
        }
    }

    @Override
    public void showAlertMessage(String message) {

    }

    @Override
    public void onBackPressCallback() {

    }

    @Subscribe
    public void onDataReceive(RestServiceResponse restServiceResponse) {

    }
}
