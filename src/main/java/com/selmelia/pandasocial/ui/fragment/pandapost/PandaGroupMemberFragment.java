/*
 * Shows one member list of a group in a vertical RecyclerView, as a page of
 * PandaGroupMembersTabActivity. newInstance puts the group, the group list, the view model, a
 * member type and the host activity straight into fields, and initView builds a
 * PandaGroupMemberAdapter from them when the view is created. When the member type is "approval"
 * (ignoring case), the fragment also listens on EventBus between onResume and onPause. It asks the
 * view model for the group's pending member requests, then swaps in an adapter built from the
 * returned MembersList data. setMenuVisibility refreshes whatever adapter is current.
 */
package com.selmelia.pandasocial.ui.fragment.pandapost;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selmelia.pandasocial.App;
import com.selmelia.pandasocial.R;
import com.selmelia.pandasocial.model.ServerResponse;
import com.selmelia.pandasocial.model.event.RestServiceResponse;
import com.selmelia.pandasocial.model.pandagroup.GroupsModel;
import com.selmelia.pandasocial.model.pandagroup.MembersList;
import com.selmelia.pandasocial.ui.adapter.OnFragmentCallBack;
import com.selmelia.pandasocial.ui.adapter.postadapter.PandaGroupMemberAdapter;
import com.selmelia.pandasocial.ui.base.BaseViewDrawer;
import com.selmelia.pandasocial.ui.viewmodel.PandaPostViewModel;
import com.selmelia.pandasocial.utils.ApiRequestConstant;
import com.selmelia.pandasocial.utils.AppLog;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class PandaGroupMemberFragment extends Fragment implements BaseViewDrawer {
    private static final String TAG = PandaGroupMemberFragment.class.getSimpleName();

    private List<GroupsModel> mainlist;
    private PandaGroupMembersTabActivity pandaGroupMembersTabFragment;
    private View mRootView;
    private GroupsModel groups;
    /**
     * Starts empty so the equalsIgnoreCase checks do not fail before newInstance sets it; only
     * "approval" turns on the pending-request path.
     */
    private String memberType = "";


    OnFragmentCallBack onFragmentCallBack;

    public PandaGroupMemberAdapter adapter;
    RecyclerView recyclerView;

    PandaPostViewModel mViewModel;


    /**
     * Everything is stored in fields and the arguments Bundle is left empty, so a fragment
     * recreated without this method has null groups, list and view model and an empty memberType.
     */
    public static PandaGroupMemberFragment newInstance(GroupsModel groupsModel, List<GroupsModel> list,
                                                       PandaPostViewModel mViewModel, String memberType, PandaGroupMembersTabActivity pandaGroupMemberFragment) {
        PandaGroupMemberFragment pandaGroupMemberFragment1 = new PandaGroupMemberFragment();
        pandaGroupMemberFragment1.mainlist = list;
        pandaGroupMemberFragment1.mViewModel = mViewModel;
        pandaGroupMemberFragment1.memberType = memberType;
        pandaGroupMemberFragment1.groups = groupsModel;
        pandaGroupMemberFragment1.pandaGroupMembersTabFragment = pandaGroupMemberFragment;
        pandaGroupMemberFragment1.setArguments(new Bundle());
        return pandaGroupMemberFragment1;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        mRootView = inflater.inflate(R.layout.fragment_panda_group_member, container, false);
        initView(mRootView);
        // Taking focus lets the root view receive key events, so the listener below sees the back
        // key.
        mRootView.setFocusableInTouchMode(true);
        mRootView.requestFocus();
        mRootView.setOnKeyListener(new View.OnKeyListener()
        {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event)
            {
                // Back finishes the host activity and returns true so no other handler acts on it;
                // every other key returns false.
                if( keyCode == KeyEvent.KEYCODE_BACK )
                {
                    getActivity().finish();

                    return true;
                }
                return false;
            }
        } );
        return mRootView;
    }

    @Override
    public void setMenuVisibility(final boolean visible) {
        super.setMenuVisibility(visible);
        // When the menu becomes visible and an adapter exists, it reloads its list through
        // updateList and redraws every row.
        if (visible)
            if (adapter != null) {
                adapter.updateList();
                adapter.notifyDataSetChanged();
            }
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            // Registration comes before the request so its response reaches onDataReceive; each
            // resume of an approval page fetches the pending requests again.
            if (memberType.equalsIgnoreCase("approval")) {
                EventBus.getDefault().register(this);
                getDataFromApi();
            }

        } catch (Exception e) {
            AppLog.e(TAG, e.getMessage(), e);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        try {
            // Mirrors onResume, so only the approval page ever unregisters; an exception is logged
            // rather than thrown.
            if (memberType.equalsIgnoreCase("approval")) {
                EventBus.getDefault().unregister(this);
            }

        } catch (Exception e) {
            AppLog.e(TAG, e.getMessage(), e);
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * Falls back to the application context when detached, so an adapter built from a late
     * response still gets a context.
     */
    public Context getActivityContext() {
        if (getActivity() != null) {
            return getActivity();
        }
        return App.getInstance().getApplicationContext();
    }

    @Subscribe
    public void onDataReceive(RestServiceResponse response) {
        try {
            hideProgress();
            // Every response posted while registered arrives here, but only the pending-requests
            // code is handled. The host activity sends this same request and is registered too, so
            // one response can reach both.
            if (response.getRequestCode() == ApiRequestConstant.API_REQ_GET_VIEWMEMBERSPENDINGREQUESTS) {
                AppLog.d(TAG, "API_REQ_GROUPS: " + response.getBody());
                if (response.getResponseCode() == 200) {
                    ServerResponse serverResponse = (ServerResponse) response.getBody();
                    // On 200 this replaces the adapter from initView with one built from the
                    // pending MembersList data.
                    adapter =
                            new PandaGroupMemberAdapter(getActivityContext(), groups, mainlist, (List<MembersList>) serverResponse.getData(), mViewModel, pandaGroupMembersTabFragment);
                    recyclerView.setAdapter(adapter);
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
    public void initView(View view) {
        try {
            recyclerView = view.findViewById(R.id.rvData);
            LinearLayoutManager layoutManager = new LinearLayoutManager(getActivityContext());
            recyclerView.setLayoutManager(layoutManager);
            if (adapter != null) {
                if (memberType.equalsIgnoreCase("approval")) {

                }
            }

            // An adapter built from memberType is always attached here; on the approval page it
            // stays only until pending data arrives.
            adapter = new
                    PandaGroupMemberAdapter(getActivityContext(), groups, mainlist, memberType, mViewModel, pandaGroupMembersTabFragment);
            recyclerView.setAdapter(adapter);


        } catch (Exception e) {
            AppLog.e(TAG, e.getMessage(), e);
        }

    }


    @Override
    public void showProgress() {

    }

    @Override
    public void hideProgress() {

    }

    @Override
    public void enableDisableView(boolean flag) {

    }

    @Override
    public <T> void setDataInView(T data) {

    }

    @Override
    public void showAlertMessage(String msg) {

    }

    private void getDataFromApi() {

        Context ctx = getContext();
        // groups must be set, since its feed group id keys the request; the answer returns as a
        // RestServiceResponse through EventBus.
        mViewModel.callViewPendingMembersAPI(groups.getFeedGroupId(), ctx);

    }
}
