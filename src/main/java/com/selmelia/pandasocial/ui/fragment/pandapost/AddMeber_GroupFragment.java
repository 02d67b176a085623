/*
 * Lets the user pick users, as members, co-hosts or invitees, or pick a group, with the mode
 * chosen by the type string. Typing in the search box or tapping the search layout calls the view
 * model's user or group search. Results come back as RestServiceResponse events on the EventBus
 * while the fragment is resumed, and onDataReceive passes them to PandaGroupSearchAdapter after
 * removing users who are already selected. The selection lists are the very List objects the
 * caller passes to newInstance: addMember appends to them and each chip's cross removes from them,
 * so the caller sees every change. Those lists must be set before initView, which draws a chip for
 * each user already in them.
 */
package com.selmelia.pandasocial.ui.fragment.pandapost;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.selmelia.pandasocial.App;
import com.selmelia.pandasocial.R;
import com.selmelia.pandasocial.callback.BackPressCallback;
import com.selmelia.pandasocial.custom.CustomEditText;
import com.selmelia.pandasocial.custom.CustomTextView;
import com.selmelia.pandasocial.custom.RoundedImageView;
import com.selmelia.pandasocial.model.ServerResponse;
import com.selmelia.pandasocial.model.UserInfo;
import com.selmelia.pandasocial.model.event.RestServiceResponse;
import com.selmelia.pandasocial.model.pandagroup.Group;
import com.selmelia.pandasocial.ui.adapter.postadapter.PandaGroupSearchAdapter;
import com.selmelia.pandasocial.ui.base.BaseViewDrawer;
import com.selmelia.pandasocial.ui.viewmodel.PandaPostViewModel;
import com.selmelia.pandasocial.utils.ApiRequestConstant;
import com.selmelia.pandasocial.utils.AppLog;
import com.selmelia.pandasocial.utils.ImageUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.stream.Collectors;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class AddMeber_GroupFragment extends Fragment implements BaseViewDrawer, BackPressCallback {
    private static final String TAG = AddMeber_GroupFragment.class.getSimpleName();
    /**
     * Mode switch, always compared ignoring case. "searchmember", "searchcohost" and
     * "searchInvitefriends" run user search, and "searchgroup" runs group search. Any other value,
     * including this default, takes the group-search branches.
     */
    public String type = "memberSearch";
    /**
     * The co-host and member lists are the caller's own objects and are not copied. Each stays
     * null unless the newInstance overload that was used assigns it.
     */
    public List<UserInfo> selectcohostlist;
    public List<UserInfo> selectmemberlist;
    /**
     * In invite mode this list only marks users to hide from search results; picked users are
     * added to selectmemberlist instead.
     */
    public List<UserInfo> selectInvitememberlist;
    /**
     * When this group's status is PRIVATE, user search is limited to its id; otherwise the search
     * passes 0.
     */
    public Group group;
    PandaPostViewModel mViewModel;
    RecyclerView recyclerView;
    PandaGroupSearchAdapter adapter;
    public CustomEditText mEdtSerach;
    private LayoutInflater layout_inflater;
    private View mRootView;
    private LinearLayout searchLayout, ll_member_inflate;
    private CustomTextView txtInvite;

    /**
     * This overload sets only the type, leaving the lists and group null, so it fits modes that
     * never read them, such as group search.
     */
    public static AddMeber_GroupFragment newInstance(String type) {
        AddMeber_GroupFragment fragment = new AddMeber_GroupFragment();
        // The bundle stays empty. The mode, the lists and the group live only in fields.
        fragment.setArguments(new Bundle());
        fragment.type = type;
        return fragment;
    }

    public static AddMeber_GroupFragment newInstance(List<UserInfo> cohostlist, List<UserInfo> memberlist, String type, Group group) {
        AddMeber_GroupFragment fragment = new AddMeber_GroupFragment();
        fragment.setArguments(new Bundle());
        fragment.type = type;
        fragment.selectcohostlist = cohostlist;
        fragment.selectmemberlist = memberlist;
        fragment.group = group;

        return fragment;
    }


    /**
     * Invite mode: the type is fixed to "searchInvitefriends". New picks go into memberlist, while
     * inviteMemberlist only excludes people from the results.
     */
    public static AddMeber_GroupFragment newInstance(List<UserInfo> inviteMemberlist, List<UserInfo> memberlist, Group group) {
        AddMeber_GroupFragment fragment = new AddMeber_GroupFragment();
        fragment.setArguments(new Bundle());
        fragment.type = "searchInvitefriends";
        fragment.selectInvitememberlist = inviteMemberlist;
        fragment.selectmemberlist = memberlist;
        fragment.group = group;

        return fragment;
    }

    @Override
    public void onBackPressCallback() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.fragment_add_meber__group, container, false);
        // The view model is created with this fragment as its drawer before initView, because the
        // search listeners set up there call it.
        mViewModel = new PandaPostViewModel(this);
        initView(mRootView);

        return mRootView;
    }

    /**
     * Shows exactly one group chip. The container is cleared first, so picking another group
     * replaces the previous chip. The cross removes only the chip; the group field stays set.
     */
    public void addGroup(Group group) {
        this.group = group;
        ll_member_inflate.removeAllViews();
        ll_member_inflate.setVisibility(View.VISIBLE);
        // Inflated with a null parent because the chip is attached by hand with addView below.
        View view = layout_inflater.inflate(R.layout.book_student_card, null);
        AppCompatImageView crossbtnView = (AppCompatImageView) view.findViewById(R.id.cross);
        crossbtnView.setVisibility(View.VISIBLE);
        crossbtnView.setOnClickListener(v -> {
            ll_member_inflate.removeView(view);
        });
        CustomTextView customTextView = (CustomTextView) view.findViewById(R.id.tv_studentname);
        RoundedImageView roundedImageView = (RoundedImageView) view.findViewById(R.id.iv_bookstudent);
        // The image is loaded only when a media URL exists; otherwise the card keeps its layout
        // image.
        if (group.getMediaUrl() != null) {
            ImageUtils.displayImageForFile(getActivityContext(), group.getMediaUrl().toString(), roundedImageView);
        }

        customTextView.setText(group.getName());

        // add view to linear layout
        ll_member_inflate.addView(view);

    }

    /**
     * A true ischeck marks a new pick and appends the user to the current mode's list. A false
     * value only draws a chip for a user already in the list, as initView's replay does. For
     * example, in "searchcohost" mode, addMember(u, true) adds u to selectcohostlist and shows one
     * chip.
     */
    public void addMember(UserInfo user, boolean ischeck) {
        if (ischeck) {
            if (type.equalsIgnoreCase("searchmember") || type.equalsIgnoreCase("searchInvitefriends")) {
                selectmemberlist.add(user);
            } else if (type.equalsIgnoreCase("searchcohost")) {
                selectcohostlist.add(user);
            }
        }
        ll_member_inflate.setVisibility(View.VISIBLE);
        View view = layout_inflater.inflate(R.layout.book_student_card, null);
        AppCompatImageView crossbtnView = (AppCompatImageView) view.findViewById(R.id.cross);
        crossbtnView.setVisibility(View.VISIBLE);
        // The cross first removes the user from the current mode's list, using List.remove and so
        // UserInfo.equals, and then removes its chip.
        crossbtnView.setOnClickListener(v -> {
            if (type.equalsIgnoreCase("searchmember") || type.equalsIgnoreCase("searchInvitefriends")) {
                selectmemberlist.remove(user);
            } else if (type.equalsIgnoreCase("searchcohost")) {
                selectcohostlist.remove(user);
            }
            ll_member_inflate.removeView(view);
        });
        CustomTextView customTextView = (CustomTextView) view.findViewById(R.id.tv_studentname);
        RoundedImageView roundedImageView = (RoundedImageView) view.findViewById(R.id.iv_bookstudent);
        ImageUtils.displayImageForFile(getActivityContext(), user.getMediaUrl(), roundedImageView);
        // The chip is labelled with the first name only.
        customTextView.setText(user.getFirstName());

        // add view to linear layout
        ll_member_inflate.addView(view);

    }

    @Override
    public void showProgress() {

    }

    @Override
    public void hideProgress() {
        // Called at the start of every onDataReceive, before the response is read.
        try {
            enableDisableView(true);
        } catch (Exception e) {
            AppLog.e(TAG, e.getMessage(), e);
        }
    }

    @Override
    public void showAlertMessage(String message) {

    }

    @Override
    public <T> void setDataInView(T data) {

    }

    @Override
    public void enableDisableView(boolean isEnable) {

    }

    @Override
    public void onPause() {
        super.onPause();
        try {
            // Unregistering here stops search results from reaching the fragment while it is
            // paused.
            EventBus.getDefault().unregister(this);
        } catch (Exception e) {
            AppLog.e(TAG, e.getMessage(), e);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            EventBus.getDefault().register(this);
            // Runs on every resume, after registration, so the fragment is already subscribed when
            // it asks for data.
            getDataFromApi();
        } catch (Exception e) {
            AppLog.e(TAG, e.getMessage(), e);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }

    public Context getActivityContext() {
        if (getActivity() != null) {
            return getActivity();
        }
        return App.getInstance().getApplicationContext();
    }

    @Override
    public void initView(View view) {
        try {
            // Both addGroup and addMember inflate chips with this inflater, so it must be set
            // before the replay loop at the end of this method.
            layout_inflater = (LayoutInflater) getActivityContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            recyclerView = view.findViewById(R.id.rvData);
            txtInvite = view.findViewById(R.id.txtInvite);
            mEdtSerach = view.findViewById(R.id.edtInviteSearch);
            searchLayout = view.findViewById(R.id.searchLayout);
            ll_member_inflate = view.findViewById(R.id.ll_member_inflate);
            adapter = new PandaGroupSearchAdapter(getActivityContext(), this, type);
            recyclerView.setAdapter(adapter);
            searchLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // User-search modes pass the group id only for a group whose status is
                    // PRIVATE, ignoring case, and pass 0 otherwise. Every other type searches
                    // groups. For example, "searchcohost" with a group whose status is "private"
                    // searches within that group's id.
                    if (type.equalsIgnoreCase("searchmember") || type.equalsIgnoreCase("searchcohost") || type.equalsIgnoreCase("searchInvitefriends")) {
                        // private groups restrict the user search to the group
                        if (group != null && group.getStatus().equalsIgnoreCase("PRIVATE")) {
                            mViewModel.callsearchByNameAPI(mEdtSerach.getText().toString(), group.getId());
                        } else {
                            mViewModel.callsearchByNameAPI(mEdtSerach.getText().toString(), 0);
                        }
                    } else {
                        mViewModel.callsearchByNameGroupAPI(mEdtSerach.getText().toString());
                    }
                }
            });

            mEdtSerach.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Each change that leaves text in the box sends one search call. Clearing the
                    // box sends none, so the last results stay on screen.
                    if (s.length() > 0) {
                        if (type.equalsIgnoreCase("searchmember") || type.equalsIgnoreCase("searchcohost") || type.equalsIgnoreCase("searchInvitefriends")) {
                            if (group != null && group.getStatus().equalsIgnoreCase("PRIVATE")) {
                                mViewModel.callsearchByNameAPI(mEdtSerach.getText().toString(), group.getId());
                            } else {
                                mViewModel.callsearchByNameAPI(mEdtSerach.getText().toString(), 0);
                            }
                        } else {
                            mViewModel.callsearchByNameGroupAPI(mEdtSerach.getText().toString());
                        }
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });

            // Replays existing picks as chips with ischeck false, so the lists do not get
            // duplicate entries.
            if (type.equalsIgnoreCase("searchmember") || type.equalsIgnoreCase("searchInvitefriends")) {
                for (UserInfo userInfo : selectmemberlist) {
                    addMember(userInfo, false);
                }
            } else if (type.equalsIgnoreCase("searchcohost")) {
                for (UserInfo userInfo : selectcohostlist) {
                    addMember(userInfo, false);
                }
            } else if (type.equalsIgnoreCase("searchgroup")) {
                // Group mode only relabels the invite text and draws no chips.
                txtInvite.setText("Select Group");
            }

        } catch (Exception e) {
            AppLog.e(TAG, e.getMessage(), e);
        }
    }

    @SuppressWarnings("unchecked")
    @Subscribe
    public void onDataReceive(RestServiceResponse response) {
        try {
            hideProgress();
            AppLog.d(TAG, "onDataRecive: " + new Gson().toJson(response));
            // Group results are handed to the adapter as a raw List.
            if (response.getRequestCode() == ApiRequestConstant.API_REQ_GETGROUPS) {
                ServerResponse serverResponse = (ServerResponse) response.getBody();
                adapter.setGroupList((List) serverResponse.getData());
            } else if (response.getRequestCode() == ApiRequestConstant.API_REQ_SEARCH_USER_NAME) {
                ServerResponse<List<UserInfo>> serverResponse = (ServerResponse<List<UserInfo>>) response.getBody();
                Collection<UserInfo> collection = new ArrayList<>();

                // The exclusion set is the invitees if present, otherwise the co-hosts, plus the
                // members in both cases. For example, invitee ids {3}, member ids {5} and result
                // ids 3, 5 and 8 leave only user 8 in the list.
                if (selectInvitememberlist != null)
                    collection.addAll(selectInvitememberlist);
                else if (selectcohostlist != null)
                    collection.addAll(selectcohostlist);

                collection.addAll(selectmemberlist);
                // hide users that are already selected
                List<?> listofids = collection.stream().map(UserInfo::getId).collect(Collectors.toList());
                // The adapter's type is set to "searchmember" for user results in every user mode,
                // co-host mode included.
                adapter.type = "searchmember";
                adapter.setUserList((List<UserInfo>) serverResponse.getData().stream().filter(userInfo -> !listofids.contains(userInfo.getId())).collect(Collectors.toList()));
            }

        } catch (Exception e) {
            AppLog.e(TAG, e.getMessage(), e);
        }
    }

    public void getDataFromApi() {
        showProgress();
    }


}
