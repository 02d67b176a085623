/*
 * Builds a tab bar over a CustomViewPager whose pages come from PandaGroupEventTabAdapter, set up
 * with the type given to newInstance. initView gives each tab a custom icon-and-label view,
 * colours the first tab as selected and the rest as unselected, and adds a tab listener that
 * recolours them as the selection moves. Page changes are reported to the host TabbarActivity
 * through updateMenu. setpage lets other code return to the first page and make that page's
 * fragment reload. Most BaseViewDrawer and lifecycle methods here do nothing beyond the
 * superclass.
 */
package com.selmelia.pandasocial.ui.fragment.pandapost;

import android.content.Context;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.selmelia.pandasocial.App;
import com.selmelia.pandasocial.R;
import com.selmelia.pandasocial.callback.BackPressCallback;
import com.selmelia.pandasocial.custom.CustomTextView;
import com.selmelia.pandasocial.model.event.RestServiceResponse;
import com.selmelia.pandasocial.ui.activity.dashboard.TabbarActivity;
import com.selmelia.pandasocial.ui.adapter.postadapter.PandaGroupEventTabAdapter;
import com.selmelia.pandasocial.ui.base.BaseViewDrawer;
import com.selmelia.pandasocial.utils.AppLog;
import com.selmelia.pandasocial.utils.CustomViewPager;

import org.greenrobot.eventbus.Subscribe;

public class PandaGroupEventTabFragment extends Fragment implements BaseViewDrawer, BackPressCallback, ViewPager.OnPageChangeListener {

    private static final String TAG = "PandaEventFragment";
    private View mRootView;
    CustomViewPager mPager;
    public PandaGroupEventTabAdapter mAdapter;
    public TabLayout mTabView;
    /**
     * Empty by default. Only the value "Event" (ignoring case) changes anything in this class,
     * namely the first tab; the whole value is passed on to the adapter.
     */
    private String pandaGroupEventTabtype = "";

    /**
     * Both arrays are indexed by tab position and hold three entries, so the loop in initView
     * handles at most three tabs. A fourth tab would index past the end and end in the catch.
     */
    private int tabIcons[] = {R.drawable.ic_my_group_icon, R.drawable.ic_expolre_icon, R.drawable.ic_plus};
    /**
     * Evaluated when the instance is constructed, before any activity is attached, so
     * getActivityContext returns the application context for these lookups.
     */
    private String tabName[] = {getActivityContext().getResources().getString(R.string.my_group),
            getActivityContext().getResources().getString(R.string.explore),
            getActivityContext().getResources().getString(R.string.create_)};


    public static PandaGroupEventTabFragment newInstance(String fragmentType) {

        PandaGroupEventTabFragment fragment = new PandaGroupEventTabFragment();
        Bundle args = new Bundle();
        args.putString("pandaGroupEventTabtype", fragmentType);
        fragment.setArguments(args);
        // The type is stored both in the field and in the arguments. onCreateView prefers the
        // argument value and keeps the field value when the key is missing.
        fragment.pandaGroupEventTabtype = fragmentType;
        return fragment;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated view is cached on the instance. When the view is created again for the same
        // fragment, the old view is returned and initView, with its adapter and listeners, does
        // not run again.
        if (mRootView == null) {
            if (getArguments() != null) {
                pandaGroupEventTabtype = getArguments().getString("pandaGroupEventTabtype", pandaGroupEventTabtype);
            }
            mRootView = inflater.inflate(R.layout.fragment_panda_group_event_tab, container, false);
            initView(mRootView);
        }
        return mRootView;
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

    public Context getActivityContext() {
        if (getActivity() != null) {
            return getActivity();
        } else {
            return App.getInstance().getApplicationContext();
        }
    }

    @Subscribe
    public void onDataReceive(RestServiceResponse response) {

    }

    @Override
    public void showProgress() {

    }

    @Override
    public void hideProgress() {

    }

    @Override
    public void enableDisableView(boolean is_enabled) {

    }

    @Override
    public <T> void setDataInView(T data) {

    }

    @Override
    public void initView(View view) {

        try {

            // Only the first tab's label and icon depend on the type. The arrays belong to this
            // instance, so the change does not reach other instances.
            if (pandaGroupEventTabtype.equalsIgnoreCase("Event")) {
                tabName[0] = getActivityContext().getResources().getString(R.string.all_event);
                tabIcons[0] = R.drawable.ic_events_icon_tab;
            }


            mTabView = (TabLayout) view.findViewById(R.id.tabLayout);
            mPager = (CustomViewPager) view.findViewById(R.id.viewPager);
            // Uses the activity's fragment manager, not a child manager. getActivity must be
            // non-null here; otherwise the exception is caught and the tabs stay unset.
            mAdapter = new PandaGroupEventTabAdapter(getActivity().getSupportFragmentManager(), getActivityContext(), pandaGroupEventTabtype, this);
            mPager.setAdapter(mAdapter);
            // With a limit of three, pages up to three positions from the current one stay alive,
            // so with three pages none is destroyed while switching.
            mPager.setOffscreenPageLimit(3);
            mTabView.setTabRippleColor(null);

            mPager.addOnPageChangeListener(this);
            // setupWithViewPager creates one tab per adapter page, which is why the custom views
            // are attached after this call.
            mTabView.setupWithViewPager(mPager);

            for (int i = 0; i < mTabView.getTabCount(); i++) {
                LinearLayout tab = (LinearLayout) LayoutInflater.from(getActivityContext()).inflate(R.layout.nav_tab, null);
                CustomTextView tv = (CustomTextView) tab.findViewById(R.id.nav_label);
                AppCompatImageView icon = (AppCompatImageView) tab.findViewById(R.id.nav_icon);
                tv.setText(tabName[i]);
                icon.setImageResource(tabIcons[i]);

                // Tab 0 starts coloured as selected because the pager starts on page 0; after
                // that, the listener added below does the colouring.
                if (i == 0) {
                    tv.setTextColor(getActivityContext().getResources().getColor(R.color.colorPrimary));
                    icon.setColorFilter(ContextCompat.getColor(getActivityContext(), R.color.colorPrimary), android.graphics.PorterDuff.Mode.SRC_IN);
                } else {
                    tv.setTextColor(getActivityContext().getResources().getColor(R.color.txt_header_color));
                    icon.setColorFilter(ContextCompat.getColor(getActivityContext(), R.color.txt_header_color), android.graphics.PorterDuff.Mode.SRC_IN);
                }

                mTabView.getTabAt(i).setCustomView(tab);
            }

            // The loop above gave every tab a custom view with nav_label and nav_icon, so
            // getCustomView returns that view in these callbacks. The keyboard is hidden on every
            // selection, unselection and reselection.
            mTabView.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    if (getActivity() != null)
                        App.hideKeyboard(getActivity());

                    View customView = tab.getCustomView();
                    CustomTextView mtvTabLabel = customView.findViewById(R.id.nav_label);
                    AppCompatImageView ivIcon = customView.findViewById(R.id.nav_icon);
                    mtvTabLabel.setTextColor(getActivityContext().getResources().getColor(R.color.colorPrimary));
                    ivIcon.setColorFilter(ContextCompat.getColor(getActivityContext(), R.color.colorPrimary), android.graphics.PorterDuff.Mode.SRC_IN);
                }

                @Override
                public void onTabUnselected(TabLayout.Tab tab) {
                    if (getActivity() != null)
                        App.hideKeyboard(getActivity());

                    View customView = tab.getCustomView();
                    CustomTextView mtvTabLabel = customView.findViewById(R.id.nav_label);
                    AppCompatImageView ivIcon = customView.findViewById(R.id.nav_icon);
                    mtvTabLabel.setTextColor(getActivityContext().getResources().getColor(R.color.txt_header_color));
                    ivIcon.setColorFilter(ContextCompat.getColor(getActivityContext(), R.color.txt_header_color), android.graphics.PorterDuff.Mode.SRC_IN);
                }

                @Override
                public void onTabReselected(TabLayout.Tab tab) {
                    if (getActivity() != null)
                        App.hideKeyboard(getActivity());
                }
            });
        } catch (Exception e) {
            AppLog.e(TAG, e.getMessage(), e);
        }
    }

    @Override
    public void showAlertMessage(String msg) {

    }

    @Override
    public void onBackPressCallback() {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    /**
     * Tells the host which page is shown. The cast requires the context to be a TabbarActivity,
     * which fails once the fragment is detached and getActivityContext returns the application
     * context.
     */
    @Override
    public void onPageSelected(int position) {
        ((TabbarActivity) getActivityContext()).updateMenu(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Both branches act on the fragment registered at position 0, which is why the pager moves
     * there first. For "event" (ignoring case) that fragment must be a MyEventTabFragment and is
     * asked to set its page; any other value expects a PandaGroupFragment and makes it reload. A
     * missing fragment or one of another class throws, and the exception is caught and logged.
     */
    void setpage(String page) {
        try {
            mPager.setCurrentItem(0);
            if (page.equalsIgnoreCase("event")) {
                ((MyEventTabFragment) mAdapter.getRegisteredFragment(0)).setpage();
            } else {
                ((PandaGroupFragment) mAdapter.getRegisteredFragment(0)).getDataFromApi();
            }
        } catch (Exception e) {
            AppLog.e(TAG, e.getMessage(), e);
        }
    }
}
