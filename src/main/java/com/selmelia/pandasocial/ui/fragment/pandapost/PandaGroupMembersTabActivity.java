/*
 * Shows a group's members in tabs. onCreate reads the group (JSON under "intent_data"), a feed
 * group id and two flags from the intent, then wires the back and add-member buttons. Each
 * onResume registers with EventBus and requests both the member list and the pending requests;
 * onPause unregisters. A 200 members response goes to setDataInView, which stores it in a static
 * list, builds the tab pager adapter and restyles the tabs, with a badge on the fourth tab
 * counting PENDING entries. Pages call back through setPage and changeTextStyleTab, and getList
 * hands out the last loaded list.
 */
package com.selmelia.pandasocial.ui.fragment.pandapost;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.selmelia.pandasocial.R;
import com.selmelia.pandasocial.model.ServerResponse;
import com.selmelia.pandasocial.model.event.RestServiceResponse;
import com.selmelia.pandasocial.model.pandagroup.GroupsModel;
import com.selmelia.pandasocial.ui.adapter.MessangerTabsPagerAdapter3;
import com.selmelia.pandasocial.ui.base.BaseViewDrawer;
import com.selmelia.pandasocial.ui.fragment.Notification_Chat.NewGroupCreation_A;
import com.selmelia.pandasocial.ui.viewmodel.PandaPostViewModel;
import com.selmelia.pandasocial.utils.ApiRequestConstant;
import com.selmelia.pandasocial.utils.AppLog;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class PandaGroupMembersTabActivity extends AppCompatActivity implements BaseViewDrawer {


    LinearLayout mRvProgressbar;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    /**
     * Static, so the last loaded list is shared by all instances and reachable through getList
     * without an activity reference; each members response replaces it.
     */
    private static List<GroupsModel> list = new ArrayList<>();
    TextView tv_no_data;
    private PandaPostViewModel mViewModel;
    private MessangerTabsPagerAdapter3 adapter;
    private static final String TAG = PandaGroupMembersTabActivity.class.getSimpleName();
    private GroupsModel groups;
    /**
     * Defaults to 0 when the extra is absent; it keys the members request, while the group's own
     * id keys the pending request.
     */
    private int feedgroupId;
    /**
     * The tab at index 3 is opened after loading only when this flag and from_members are both
     * true.
     */
    private boolean approvalTab;
    private boolean from_members;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_panda_group_members);


        if (getIntent().getExtras() != null) {
            String data = getIntent().getExtras().getString("intent_data", "");
            // groups stays null when there are no extras or the JSON is empty; getDataFromApi
            // reads its feed group id, so it must be set.
            if (!data.isEmpty())
                groups = new Gson().fromJson(data, GroupsModel.class);
            feedgroupId = getIntent().getIntExtra("ComingfeedgroupId", 0);
            approvalTab = getIntent().getBooleanExtra("ComingapprovalTab", false);
            from_members = getIntent().getBooleanExtra("isitfrommembers", false);

        }

        mViewModel = new PandaPostViewModel(this);


        mRvProgressbar = (LinearLayout) findViewById(R.id.rlProgressBar);
        tabLayout = (TabLayout) findViewById(R.id.tabs);
        tv_no_data = (TextView) findViewById(R.id.tv_no_data);
        viewPager = findViewById(R.id.viewpager);

        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        findViewById(R.id.add_member).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(PandaGroupMembersTabActivity.this, NewGroupCreation_A.class);
                // The invite mode of the picker: it reads the group from "intent_data".
                intent.putExtra("ComingFromInCreationNew", "InviteMembers_Groups");
                intent.putExtra("intent_data", new Gson().toJson(groups));
                startActivityForResult(intent, 345);

            }
        });

    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            // Registered before the requests go out so both responses are received; every resume
            // reloads the member list and rebuilds the tabs.
            EventBus.getDefault().register(this);
            getDataFromApi();
        } catch (Exception e) {
            AppLog.e(TAG, e.getMessage(), e);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        try {
            EventBus.getDefault().unregister(this);

        } catch (Exception e) {
            AppLog.e(TAG, e.getMessage(), e);
        }
    }

    @Subscribe
    public void onDataReceive(RestServiceResponse response) {
        try {
            // hideProgress runs for any response, so whichever of the two requests answers first
            // hides the progress bar.
            hideProgress();
            AppLog.d(TAG, "onDataRecive: " + new Gson().toJson(response));
            if (response.getRequestCode() == ApiRequestConstant.API_REQ_GETGROUPMEMBERS) {
                AppLog.d(TAG, "API_REQ_GROUPS: " + response.getBody());
                if (response.getResponseCode() == 200) {
                    ServerResponse serverResponse = (ServerResponse) response.getBody();
                    // On 200 the data is cast to a group list unchecked; setDataInView then takes
                    // it only if it is an ArrayList.
                    setDataInView((List<GroupsModel>) serverResponse.getData());
                } else {
                    // Non-200 goes to showAlertMessage, which does nothing in this class.
                    showAlertMessage(response.getResponseCodeMessage());
                }
            }
        } catch (Exception e) {
            AppLog.e(TAG, e.getMessage(), e);
        }
    }

    @Override
    public void showProgress() {
        try {
            if (mRvProgressbar != null)
                mRvProgressbar.setVisibility(View.VISIBLE);
            enableDisableView(false);
        } catch (Exception e) {
            AppLog.e(TAG, e.getMessage(), e);
        }
    }

    @Override
    public void hideProgress() {
        try {
            if (mRvProgressbar != null)
                mRvProgressbar.setVisibility(View.GONE);
            enableDisableView(true);
        } catch (Exception e) {
            AppLog.e(TAG, e.getMessage(), e);
        }
    }

    @Override
    public void enableDisableView(boolean flag) {

    }

    @Override
    public void initView(View view) {

    }

    /**
     * Renders the cart_overflow layout into a bitmap: it is inflated with no parent, measured
     * unconstrained, laid out at its measured size and its drawing cache copied. A count of 4
     * shows "4"; 0 hides the count text and keeps the rest of the layout.
     */
    private Drawable buildCounterDrawable(int count) {
        LayoutInflater inflater = LayoutInflater.from(this);
        View view = inflater.inflate(R.layout.cart_overflow, null);
        TextView textView = (TextView) view.findViewById(R.id.count);
        if (count != 0) {

            textView.setVisibility(View.VISIBLE);
            textView.setText(String.valueOf(count));
        } else {
            textView.setVisibility(View.GONE);
        }
        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));

        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());

        view.setDrawingCacheEnabled(true);
        view.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        Bitmap bitmap = Bitmap.createBitmap(view.getDrawingCache());
        // The bitmap was copied out of the cache, so turning the cache off here does not affect
        // the returned drawable.
        view.setDrawingCacheEnabled(false);
        return new BitmapDrawable(getResources(), bitmap);
    }

    @Override
    public <T> void setDataInView(T data) throws ParseException {
        try {
            // Only an ArrayList is accepted; any other value, including other List types, leaves
            // the pager as it was.
            if (data instanceof ArrayList) {

                list = (List<GroupsModel>) data;
                // A new pager adapter is built for each response, so each reload rebuilds every
                // tab from the new list and the group.
                adapter =
                        new MessangerTabsPagerAdapter3(this,
                                getSupportFragmentManager(), null, null, null, null, this, list, mViewModel, groups, approvalTab);
                viewPager.setAdapter(adapter);

                tabLayout.setupWithViewPager(viewPager);
                // Must come after setupWithViewPager, because the custom views are set on the tabs
                // it creates.
                changeTextStyleTab(false);
                if (approvalTab && from_members)
                    viewPager.setCurrentItem(3);
            }

        } catch (Exception e) {
            AppLog.e(TAG, e.getMessage(), e);
        }
    }

    public void setPage(int pos) {
        viewPager.setCurrentItem(pos);
    }

    /**
     * With false, every tab gets a new TextView: the tab's colors, centered, the adapter's title,
     * Poppins Light at 16, not upper-cased. Index 3 also gets a badge counting PENDING entries.
     * With true, only the badge on tab 3's existing custom view is updated, or cleared when none
     * are pending, so an earlier false call must have set that view.
     */
    public void changeTextStyleTab(boolean isCountOnly) {
        try {
            if (!isCountOnly) {
                Typeface customTypeFace = Typeface.createFromAsset(getAssets(), "fonts/poppins_light.ttf");
                for (int i = 0; i < tabLayout.getTabCount(); i++) {
                    TextView tv = new TextView(this);
                    tv.setTextColor(tabLayout.getTabTextColors());
                    tv.setGravity(Gravity.CENTER);
                    tv.setText(adapter.getPageTitle(i));
                    tv.setTypeface(customTypeFace);
                    tv.setAllCaps(false);
                    tv.setTextSize(16);
                    if (i == 3) {
                        // The match ignores case, so statuses ACTIVE, pending, PENDING give a
                        // count of 2; a null status throws, and the catch below leaves the
                        // remaining tabs unstyled.
                        List<GroupsModel> list1 = list.stream()
                                .filter(po -> po.getStatus().equalsIgnoreCase("PENDING"))
                                .collect(Collectors.toList());
                        if (list1.size() > 0) {
                            tv.setCompoundDrawablePadding(5);
                            tv.setCompoundDrawablesWithIntrinsicBounds(null, null, buildCounterDrawable(list1.size()), null);

                        }
                    }
                    tabLayout.getTabAt(i).setCustomView(tv);
                }
            } else {
                if (tabLayout.getTabCount() >= 3) {
                    TextView tv = (TextView) tabLayout.getTabAt(3).getCustomView();
                    List<GroupsModel> list1 = list.stream()
                            .filter(po -> po.getStatus().equalsIgnoreCase("PENDING"))
                            .collect(Collectors.toList());
                    if (list1.size() > 0) {
                        tv.setCompoundDrawablePadding(5);
                        tv.setCompoundDrawablesWithIntrinsicBounds(null, null, buildCounterDrawable(list1.size()), null);
                    } else {
                        tv.setCompoundDrawablePadding(0);
                        tv.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);

                    }

                }

            }

        } catch (Exception e) {
            AppLog.e(TAG, e.getMessage(), e);
        }
    }


    /**
     * Shows the progress bar, then sends both requests; their answers come back through EventBus
     * to onDataReceive.
     */
    private void getDataFromApi() {

        showProgress();
        mViewModel.callgroupMembersAPI(feedgroupId);
        mViewModel.callViewPendingMembersAPI(groups.getFeedGroupId(), this);
    }

    /**
     * Empty until the first members response has been handled.
     */
    public static List<GroupsModel> getList() {
        return list;
    }

    @Override
    public void showAlertMessage(String msg) {

    }
}
