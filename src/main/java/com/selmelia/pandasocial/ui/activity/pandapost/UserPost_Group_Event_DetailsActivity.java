package com.selmelia.pandasocial.ui.activity.pandapost;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.selmelia.pandasocial.App;
import com.selmelia.pandasocial.R;
import com.selmelia.pandasocial.model.ServerResponse;
import com.selmelia.pandasocial.model.UserInfo;
import com.selmelia.pandasocial.model.event.RestServiceResponse;
import com.selmelia.pandasocial.model.pandaevent.EventModel;
import com.selmelia.pandasocial.model.pandagroup.Group;
import com.selmelia.pandasocial.model.pandagroup.GroupsModel;
import com.selmelia.pandasocial.ui.adapter.postadapter.PandaGroupEventTabAdapter;
import com.selmelia.pandasocial.ui.base.BaseActivity;
import com.selmelia.pandasocial.ui.base.BaseViewDrawer;
import com.selmelia.pandasocial.ui.fragment.pandapost.AboutGroupFragment;
import com.selmelia.pandasocial.ui.fragment.pandapost.AddMeber_GroupFragment;
import com.selmelia.pandasocial.ui.fragment.pandapost.CreateEventFragment;
import com.selmelia.pandasocial.ui.fragment.pandapost.CreateGrupFragment;
import com.selmelia.pandasocial.ui.fragment.pandapost.Guest_List_F;
import com.selmelia.pandasocial.ui.fragment.pandapost.InviteMemberEventFragment;
import com.selmelia.pandasocial.ui.fragment.pandapost.InviteMemberFragment;
import com.selmelia.pandasocial.ui.fragment.pandapost.PandaGroupMembersTabActivity;
import com.selmelia.pandasocial.ui.fragment.pandapost.PandaPostFragment;
import com.selmelia.pandasocial.ui.fragment.pandapost.UserInfoFragment;
import com.selmelia.pandasocial.ui.viewmodel.PandaPostViewModel;
import com.selmelia.pandasocial.utils.AlertDialogUtils;
import com.selmelia.pandasocial.utils.ApiRequestConstant;
import com.selmelia.pandasocial.utils.AppLog;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * One host for a user's profile ("UserID"), a group ("group_id_data", or the JSON left in
 * App.groupsModel when no extra is given), an event ("event_id_data" / "event_details_data"), the
 * group and event forms ("group_data", "event_data", "event_group_data") and the pickers opened for
 * a result ("screen_name"). The pickers answer RESULT_OK with "search_member" (members, co-hosts
 * and invitees alike); the group picker leaves its Group JSON in App.groupsModel instead.
 */
public class UserPost_Group_Event_DetailsActivity extends BaseActivity implements BaseViewDrawer {
    private static final String TAG = UserPost_Group_Event_DetailsActivity.class.getSimpleName();

    /**
     * False while the signed-in user has not accepted the group's invitation; posting is refused
     * until then. Every other screen leaves it true.
     */
    public static boolean aceeptReject_visibility = true;
    /**
     * The badge on "Members" counting join requests; the member list hides it after an approval.
     */
    public static View count_view;
    /**
     * Set after a group edit, so a group shown here reloads when it comes back to the front.
     */
    public static boolean isScreenRefresh = false;

    private PandaPostViewModel mViewModel;
    private View mRootView, llGroupActions, llAcceptReject, txtEditGroup, txtGroupQuestions, txtGuests, txtDone;
    private LinearLayout mRvProgressbar;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private GroupsModel groups;
    private EventModel event;
    private AddMeber_GroupFragment picker;
    private int groupId;
    private boolean approvalTab;
    private boolean groupShown;
    private boolean invitationPending;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mRootView = LayoutInflater.from(this).inflate(R.layout.activity_user_post_group_event_details, null, true);
        addLayoutToContainer(mRootView);
        initView(mRootView);
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            EventBus.getDefault().register(this);
            // The flag and the badge are shared by every instance, so the screen in front sets them again.
            aceeptReject_visibility = !invitationPending;
            count_view = mRootView.findViewById(R.id.txtPendingCount);
            if (isScreenRefresh && groupId != 0) {
                isScreenRefresh = false;
                mViewModel.getSingleGroupDetails(groupId);
            }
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

    /**
     * Only the answers this screen asked for are handled: the hosted fragments get their own, and
     * the view model would finish this screen on some of theirs (8, 49).
     */
    @Subscribe
    public void onDataReceive(RestServiceResponse response) {
        try {
            AppLog.d(TAG, "onDataRecive: " + new Gson().toJson(response));
            int code = response.getRequestCode();
            if (code == ApiRequestConstant.API_REQ_GET_SINGLE_GROUP || code == ApiRequestConstant.API_REQ_GET_SINGLE_EVENT) {
                mViewModel.getDataFromApi(response);
            } else if (code == ApiRequestConstant.API_REQ_GET_VIEWMEMBERSPENDINGREQUESTS && response.getResponseCode() == 200) {
                // RestService sends a 200 for request 97 only with a non-empty list.
                ((TextView) count_view).setText(String.valueOf(((List<?>) ((ServerResponse) response.getBody()).getData()).size()));
                count_view.setVisibility(View.VISIBLE);
            } else if (code == ApiRequestConstant.API_REQ_REJECT_INVITATION || code == ApiRequestConstant.API_REQ_ACCEPT_INVITATION || code == ApiRequestConstant.API_REQ_LEAVE_GROUP) {
                hideProgress();
                if (response.getResponseCode() != 200) {
                    showAlertMessage(response.getResponseCodeMessage());
                } else if (code == ApiRequestConstant.API_REQ_ACCEPT_INVITATION) {
                    // Accepted: posting opens and the group is read again as a member.
                    invitationPending = false;
                    aceeptReject_visibility = true;
                    llAcceptReject.setVisibility(View.GONE);
                    mViewModel.getSingleGroupDetails(groupId);
                } else {
                    // Declined or left: the group is no longer this user's.
                    finish();
                }
            }
        } catch (Exception ex) {
            AppLog.e(TAG, ex.getMessage(), ex);
        }
    }

    @Override
    public void initView(View rootView) {
        mViewModel = new PandaPostViewModel(this);
        mRvProgressbar = rootView.findViewById(R.id.rlProgressBar);
        llGroupActions = rootView.findViewById(R.id.llGroupActions);
        llAcceptReject = rootView.findViewById(R.id.llAcceptReject);
        txtEditGroup = rootView.findViewById(R.id.txtEditGroup);
        txtGroupQuestions = rootView.findViewById(R.id.txtGroupQuestions);
        txtGuests = rootView.findViewById(R.id.txtGuests);
        txtDone = rootView.findViewById(R.id.txtDone);
        tabLayout = rootView.findViewById(R.id.tabLayout);
        viewPager = rootView.findViewById(R.id.viewPager);
        count_view = rootView.findViewById(R.id.txtPendingCount);

        rootView.findViewById(R.id.txtAboutGroup).setOnClickListener(v -> {
            // About covers the tabs until back pops it.
            showContainer(true);
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.flDetailsContainer, AboutGroupFragment.newInstance(groups))
                    .addToBackStack(null).commit();
        });
        rootView.findViewById(R.id.llMembers).setOnClickListener(v -> openMembers(false));
        rootView.findViewById(R.id.txtInviteGroup).setOnClickListener(v ->
                InviteMemberFragment.newInstance(groups).show(getSupportFragmentManager(), "InviteMemberFragment"));
        txtEditGroup.setOnClickListener(v ->
                startActivity(new Intent(this, UserPost_Group_Event_DetailsActivity.class).putExtra("group_data", new Gson().toJson(groups))));
        // The questions screen in its managing mode (isEnabled false).
        txtGroupQuestions.setOnClickListener(v ->
                startActivity(new Intent(this, PrivateGroupMemberQuestionsActivity.class).putExtra("group_id_data", groupId).putExtra("isEnabled", false)));
        rootView.findViewById(R.id.txtLeaveGroup).setOnClickListener(v -> {
            showProgress();
            mViewModel.leaveGroup(groups, this);
        });
        rootView.findViewById(R.id.txtAccept).setOnClickListener(v -> mViewModel.postAcceptRejectApproval(groups.getId(), "accept"));
        rootView.findViewById(R.id.txtDecline).setOnClickListener(v -> mViewModel.postAcceptRejectApproval(groups.getId(), "reject"));
        txtGuests.setOnClickListener(v ->
                startActivity(new Intent(this, Guest_List_F.class).putExtra("intent_data", new Gson().toJson(event))));
        txtDone.setOnClickListener(v -> returnPicked());
        getSupportFragmentManager().addOnBackStackChangedListener(() -> {
            if (groupShown && getSupportFragmentManager().getBackStackEntryCount() == 0) {
                showContainer(false);
            }
        });

        Intent intent = getIntent();
        Gson gson = new Gson();
        if (intent.hasExtra("screen_name")) {
            openPicker(intent.getStringExtra("screen_name"));
        } else if (intent.hasExtra("UserID")) {
            showFragment(UserInfoFragment.newInstance(intent.getIntExtra("UserID", 0)));
        } else if (intent.hasExtra("group_id_data")) {
            groupId = intent.getIntExtra("group_id_data", 0);
            approvalTab = intent.getBooleanExtra("approvalTab", false);
            mViewModel.getSingleGroupDetails(groupId);
        } else if (intent.hasExtra("group_data")) {
            showFragment(CreateGrupFragment.newInstance(gson.fromJson(intent.getStringExtra("group_data"), GroupsModel.class), null));
        } else if (intent.hasExtra("event_id_data")) {
            // The feed fragment reads the event (76) itself; its answer also reaches setDataInView.
            showFragment(PandaPostFragment.newInstance(intent.getIntExtra("event_id_data", 0), null));
        } else if (intent.hasExtra("event_details_data")) {
            event = gson.fromJson(intent.getStringExtra("event_details_data"), EventModel.class);
            txtGuests.setVisibility(View.VISIBLE);
            showFragment(PandaPostFragment.newInstance(event.getId(), event));
        } else if (intent.hasExtra("event_data")) {
            showFragment(CreateEventFragment.newInstance(null, gson.fromJson(intent.getStringExtra("event_data"), EventModel.class), null));
        } else if (intent.hasExtra("event_group_data")) {
            showFragment(CreateEventFragment.newInstance(gson.fromJson(intent.getStringExtra("event_group_data"), GroupsModel.class), null, null));
        } else if (App.getInstance().groupsModel != null) {
            // "My groups" hands the whole membership row over through App.
            setDataInView(gson.fromJson(App.getInstance().groupsModel, GroupsModel.class));
        }
    }

    private void showFragment(Fragment fragment) {
        getSupportFragmentManager().beginTransaction().replace(R.id.flDetailsContainer, fragment).commit();
    }

    private void showContainer(boolean show) {
        findViewById(R.id.flDetailsContainer).setVisibility(show ? View.VISIBLE : View.GONE);
        viewPager.setVisibility(show ? View.GONE : View.VISIBLE);
        tabLayout.setVisibility(show ? View.GONE : View.VISIBLE);
    }

    /**
     * The picker's mode comes from the title the caller sent. The lists it starts with are the
     * caller's current choice, so the result replaces that choice.
     */
    private void openPicker(String screenName) {
        Gson gson = new Gson();
        Intent intent = getIntent();
        txtDone.setVisibility(View.VISIBLE);
        if (screenName.equals(getString(R.string.add_groups))) {
            picker = AddMeber_GroupFragment.newInstance("searchgroup");
        } else {
            List<UserInfo> cohosts = readUsers(intent.getStringExtra("cohost_member"));
            Group group = gson.fromJson(intent.getStringExtra("selectgroupdata"), Group.class);
            if (screenName.equals(getString(R.string.invite_members))) {
                // "search_member" holds the event's participants here (hidden from the results)
                // and "invite_member" the users picked so far.
                picker = AddMeber_GroupFragment.newInstance(readUsers(intent.getStringExtra("search_member")),
                        readUsers(intent.getStringExtra("invite_member")), group);
            } else {
                String type = screenName.equals(getString(R.string.add_cohost)) ? "searchcohost" : "searchmember";
                picker = AddMeber_GroupFragment.newInstance(cohosts, readUsers(intent.getStringExtra("search_member")), type, group);
            }
        }
        showFragment(picker);
    }

    /**
     * Reads a JSON list of users. Bare ids (the invite picker sends participants' ids) become
     * users carrying only that id. A missing extra gives an empty list.
     */
    private List<UserInfo> readUsers(String json) {
        List<UserInfo> users = new ArrayList<>();
        if (json == null) {
            return users;
        }
        for (JsonElement element : JsonParser.parseString(json).getAsJsonArray()) {
            if (element.isJsonPrimitive()) {
                UserInfo user = new UserInfo();
                user.setId((int) Double.parseDouble(element.getAsString()));
                users.add(user);
            } else {
                users.add(new Gson().fromJson(element, UserInfo.class));
            }
        }
        return users;
    }

    private void returnPicked() {
        if (picker.type.equalsIgnoreCase("searchgroup")) {
            if (picker.group == null) {
                finish();
                return;
            }
            App.getInstance().groupsModel = new Gson().toJson(picker.group);
            setResult(Activity.RESULT_OK);
        } else {
            List<UserInfo> picked = picker.type.equalsIgnoreCase("searchcohost") ? picker.selectcohostlist : picker.selectmemberlist;
            setResult(Activity.RESULT_OK, new Intent().putExtra("search_member", new Gson().toJson(picked)));
        }
        finish();
    }

    /**
     * withApprovals opens the members straight on the join requests.
     */
    private void openMembers(boolean withApprovals) {
        boolean privateGroup = groups.getGroup() != null && "PRIVATE".equalsIgnoreCase(groups.getGroup().getStatus());
        Intent intent = new Intent(this, PandaGroupMembersTabActivity.class)
                .putExtra("intent_data", new Gson().toJson(groups))
                .putExtra("ComingfeedgroupId", groups.getFeedGroupId())
                .putExtra("ComingapprovalTab", approvalTab || privateGroup)
                .putExtra("isitfrommembers", withApprovals);
        startActivity(intent);
    }

    public void openInviteMemberEventFragment(EventModel event) {
        InviteMemberEventFragment.newInstance(event, false).show(getSupportFragmentManager(), "InviteMemberEventFragment");
    }

    public void openInviteMemberEventForUserPartipantFragment(EventModel event) {
        InviteMemberEventFragment.newInstance(event, true).show(getSupportFragmentManager(), "InviteMemberEventFragment");
    }

    /**
     * A group (75, or the model handed in) fills the actions and, the first time, the tabs. An
     * event (76) gives the title and the guest list.
     */
    @Override
    public <T> void setDataInView(T data) {
        try {
            if (data instanceof GroupsModel) {
                groups = (GroupsModel) data;
                groupId = groups.getFeedGroupId() != 0 ? groups.getFeedGroupId() : groupId;
                boolean admin = "ADMIN".equalsIgnoreCase(groups.getRole());
                // PENDINGUSER: the group invited this user, who has not answered yet.
                invitationPending = "PENDINGUSER".equalsIgnoreCase(groups.getStatus());
                aceeptReject_visibility = !invitationPending;
                llAcceptReject.setVisibility(aceeptReject_visibility ? View.GONE : View.VISIBLE);
                llGroupActions.setVisibility(View.VISIBLE);
                txtEditGroup.setVisibility(admin ? View.VISIBLE : View.GONE);
                boolean privateGroup = groups.getGroup() != null && "PRIVATE".equalsIgnoreCase(groups.getGroup().getStatus());
                txtGroupQuestions.setVisibility(admin && privateGroup ? View.VISIBLE : View.GONE);
                // membersList holds members only: the badge counts the requests waiting (97).
                count_view.setVisibility(View.GONE);
                if (admin) {
                    mViewModel.callViewPendingMembersAPI(groupId, this);
                }
                if (groups.getGroup() != null) {
                    setActionBarTitle(groups.getGroup().getName());
                }
                if (!groupShown) {
                    groupShown = true;
                    showContainer(false);
                    viewPager.setOffscreenPageLimit(4);
                    viewPager.setAdapter(new PandaGroupEventTabAdapter(getSupportFragmentManager(), this, "GroupDetails", mViewModel, groups, approvalTab));
                    tabLayout.setupWithViewPager(viewPager);
                    String[] tabs = getResources().getStringArray(R.array.group_details_tabs);
                    for (int i = 0; i < tabLayout.getTabCount(); i++) {
                        tabLayout.getTabAt(i).setText(tabs[i]);
                    }
                    if (approvalTab && admin) {
                        openMembers(true);
                    }
                }
            } else if (data instanceof EventModel) {
                event = (EventModel) data;
                setActionBarTitle(event.getTitle());
                txtGuests.setVisibility(View.VISIBLE);
            }
        } catch (Exception ex) {
            AppLog.e(TAG, ex.getMessage(), ex);
        }
    }

    @Override
    public void showProgress() {
        try {
            mRvProgressbar.setVisibility(View.VISIBLE);
        } catch (Exception ex) {
            AppLog.e(TAG, ex.getMessage(), ex);
        }
    }

    @Override
    public void hideProgress() {
        try {
            mRvProgressbar.setVisibility(View.GONE);
        } catch (Exception ex) {
            AppLog.e(TAG, ex.getMessage(), ex);
        }
    }

    @Override
    public void showAlertMessage(String message) {
        AlertDialogUtils.showSnakbar(mRootView, message, this);
    }

    @Override
    public void enableDisableView(boolean flag) {

    }

    @Override
    public boolean hasDrawer() {
        return false;
    }

    /**
     * A picker is titled by its caller; the other screens are titled when their data arrives.
     */
    @Override
    public String getActionTitle() {
        String screenName = getIntent().getStringExtra("screen_name");
        return screenName != null ? screenName : "";
    }

    @Override
    public void onRetryClickEvent() {

    }

    @Override
    public boolean isDisplayHomeAsUpEnabled() {
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return false;
    }
}
