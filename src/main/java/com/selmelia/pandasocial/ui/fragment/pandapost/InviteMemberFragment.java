/*
 * Lets a user search people by name and invite them to a group in a full-screen dialog. Every
 * change or submit of the search text calls the search-by-name API with 0 as the second argument.
 * The reply arrives as a RestServiceResponse on EventBus, received only while the fragment is
 * resumed, and its data list is handed to PandaGroupSearchAdapter. The adapter is given this
 * fragment, and callInvite sends a join-group request for a chosen user with a flag that depends
 * on the group's role.
 */
package com.selmelia.pandasocial.ui.fragment.pandapost;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.selmelia.pandasocial.App;
import com.selmelia.pandasocial.R;
import com.selmelia.pandasocial.model.ServerResponse;
import com.selmelia.pandasocial.model.UserInfo;
import com.selmelia.pandasocial.model.event.RestServiceResponse;
import com.selmelia.pandasocial.model.pandagroup.GroupsModel;
import com.selmelia.pandasocial.ui.adapter.postadapter.PandaGroupSearchAdapter;
import com.selmelia.pandasocial.ui.base.BaseViewDrawer;
import com.selmelia.pandasocial.ui.viewmodel.PandaPostViewModel;
import com.selmelia.pandasocial.utils.ApiRequestConstant;
import com.selmelia.pandasocial.utils.AppLog;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class InviteMemberFragment extends DialogFragment implements BaseViewDrawer {
    
    private static final String TAG = "InviteMemberFragment";
    
    private View mRootView;
    RecyclerView recyclerView;
    /**
     * Group the invites go to. It is set by newInstance or restored from the "groupJson" argument
     * in onCreateView.
     */
    private GroupsModel groupId;
    private List<GroupsModel> list=new ArrayList<>();
    PandaGroupSearchAdapter adapter;
    AppCompatImageView cross;
    PandaPostViewModel mViewModel;

    
    /**
     * The group is kept on a field and also stored as JSON in the arguments bundle.
     */
    public static InviteMemberFragment newInstance(GroupsModel groupId) {
        InviteMemberFragment fragment = new InviteMemberFragment();
        fragment.groupId =groupId ;
        Bundle args = new Bundle();
        args.putString("groupJson", new Gson().toJson(groupId));
        fragment.setArguments(args);
        return fragment;
    }
    
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Restores the group after system recreation, when the field set in newInstance is gone
        // but the arguments remain.
        if(groupId == null && getArguments() != null && getArguments().getString("groupJson") != null) {
            groupId = new Gson().fromJson(getArguments().getString("groupJson"), GroupsModel.class);
        }
        mRootView = inflater.inflate(R.layout.fragment_invite_member, container, false);
        initView(mRootView);
        return mRootView;
    }
    
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Must come before the dialog gets its content view, which happens after this method
        // returns.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }
    
    
    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if(dialog != null) {
            // Done in onStart because the window exists once the dialog shows. It is made full
            // screen with a transparent background.
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                                         ViewGroup.LayoutParams.MATCH_PARENT);
            dialog.getWindow()
                  .setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        }
    }
    
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }
    
    @Override
    public void initView(View view) {
        try {
            mViewModel = new PandaPostViewModel(this);

            cross = view.findViewById(R.id.imgCross);
            cross.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getDialog().dismiss();
                }
            });
            SearchView searchView = view.findViewById(R.id.searchView);
            // Both listeners search, so typing "ann" sends three requests, for "a", "an" and
            // "ann", and clearing the field sends an empty query. Returning true marks the event
            // as handled.
            searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                @Override
                public boolean onQueryTextSubmit(String query) {
                    callSearch(query);
                    return true;
                }

                @Override
                public boolean onQueryTextChange(String newText) {
                    callSearch(newText);
                    return true;
                }

                public void callSearch(String query) {
                    mViewModel.callsearchByNameAPI(query, 0);
                }
            });
            recyclerView = view.findViewById(R.id.rvData);
            LinearLayoutManager manager = new LinearLayoutManager(this.getActivityContext());
            recyclerView.setLayoutManager(manager);
            // The list starts empty; onDataReceive fills it from search replies.
            adapter = new PandaGroupSearchAdapter(getActivityContext(),this, "InviteMemberList");
            recyclerView.setAdapter(adapter);


        } catch(Exception e) {
            AppLog.e(TAG, e.getMessage(), e);
        }
    }
    
    /**
     * Method is used to get activity context
     * @return Context object
     */
    public Context getActivityContext() {
        if(getActivity() != null) {
            return getActivity();
        } else {
            return App.getInstance().getApplicationContext();
        }
    }
    
    @Override
    public void onResume() {
        super.onResume();
        try {
            // Subscription is limited to the resumed state, so search replies arriving while
            // paused are not delivered here.
            EventBus.getDefault().register(this);
        } catch(Exception e) {
            AppLog.e(TAG, e.getMessage(), e);
        }
    }
    
    @Override
    public void onPause() {
        super.onPause();
        try {
            EventBus.getDefault().unregister(this);
        } catch(Exception e) {
            AppLog.e(TAG, e.getMessage(), e);
        }
    }
    
    @Subscribe()
    public void onDataReceive(RestServiceResponse responce) {
        try {
            AppLog.d(TAG, "onDataRecive: " + new Gson().toJson(responce));
            int requestCode= responce.getRequestCode();
            // Every reply except the group-status one is treated as a search result. Its body must
            // be a ServerResponse whose data is a list of users, or the cast throws and the
            // exception is only logged. Because the list cast is unchecked, wrong element types
            // only surface later in the adapter.
            if(requestCode != ApiRequestConstant.API_REQ_SETGROUPSTAUS){
                ServerResponse response= (ServerResponse) responce.getBody();
                adapter.setUserList((List<UserInfo>) response.getData());
            }


        } catch(Exception e) {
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
    public void showAlertMessage(String msg) {

    }

    @Override
    public <T> void setDataInView(T object) {

    }

    @Override
    public void enableDisableView(boolean flag) {

    }

    public void callInvite(UserInfo data){
        // The flag is true only when the role equals "ADMIN" in any letter case; a null role
        // throws here.
        if (groupId.getRole().equalsIgnoreCase("ADMIN")){
            mViewModel.callJoinGroupAPI(groupId.getFeedGroupId(),data.getId(), true);
        }else{
            mViewModel.callJoinGroupAPI(groupId.getFeedGroupId(),data.getId(), false);
        }
    }
}
