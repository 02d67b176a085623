/*
 * Shows image posts in a three-column grid, either a user's pictures or a group's media.
 * newInstance stores the feed group id and user id both in fields and in the arguments Bundle, and
 * onCreateView reads them back from the Bundle. initView chooses the request: a non-zero userId
 * asks for that user's images, otherwise the group's. The response arrives through EventBus, and
 * onDataReceive builds a GetPostsAdapter from it. The fragment registers in onCreateView and in
 * onResume, only when not already registered, and unregisters in onPause and onDestroyView.
 */
package com.selmelia.pandasocial.ui.fragment.pandapost;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.selmelia.pandasocial.App;
import com.selmelia.pandasocial.R;
import com.selmelia.pandasocial.model.ServerResponse;
import com.selmelia.pandasocial.model.UserProfile;
import com.selmelia.pandasocial.model.event.RestServiceResponse;
import com.selmelia.pandasocial.model.pandagroup.GroupsModel;
import com.selmelia.pandasocial.ui.adapter.postadapter.GetPostsAdapter;
import com.selmelia.pandasocial.ui.base.BaseViewDrawer;
import com.selmelia.pandasocial.ui.viewmodel.PandaPostViewModel;
import com.selmelia.pandasocial.utils.ApiRequestConstant;
import com.selmelia.pandasocial.utils.AppLog;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class PandaGroupPhotoFragment extends Fragment implements BaseViewDrawer {


    private static final String TAG = PandaGroupPhotoFragment.class.getSimpleName();

    private View mRootView;
    private List<GroupsModel> list = new ArrayList<>();

    RecyclerView rvPostsImage;
    private LinearLayout mRvProgressbar;
    PandaPostViewModel mViewModel;
    private GetPostsAdapter adapter;

    /**
     * 0 means not given; a non-zero userId takes precedence over feedgroupId in initView.
     */
    int feedgroupId = 0;
    int userId = 0;

    /**
     * These values are kept in fields and in the arguments Bundle.
     */
    public static PandaGroupPhotoFragment newInstance(int feedgroupId, int userId) {
        PandaGroupPhotoFragment pandaPostsFragment = new PandaGroupPhotoFragment();
        Bundle args = new Bundle();
        args.putInt("feedgroupId", feedgroupId);
        args.putInt("userId", userId);
        pandaPostsFragment.setArguments(args);
        pandaPostsFragment.feedgroupId = feedgroupId;
        pandaPostsFragment.userId = userId;
        return pandaPostsFragment;

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        mRootView = inflater.inflate(R.layout.fragment_panda_group_photo, container, false);
        if (getArguments() != null) {
            // The field values serve as defaults, so a fragment from newInstance keeps its ids if
            // a key is missing, and a recreated one gets them back from the Bundle.
            feedgroupId = getArguments().getInt("feedgroupId", feedgroupId);
            userId = getArguments().getInt("userId", userId);
        }
        // The isRegistered check is needed because EventBus throws when the same subscriber
        // registers twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        initView(mRootView);
        return mRootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            // The fragment is also registered in onCreateView, before the request is started in
            // initView, so an early response still reaches it.
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }
        } catch (Exception e) {
            AppLog.e(TAG, e.getMessage(), e);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Checked first because onPause has normally unregistered already.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        try {
            // From pause until the next onResume this fragment receives no responses; an exception
            // here is logged.
            EventBus.getDefault().unregister(this);

        } catch (Exception e) {
            AppLog.e(TAG, e.getMessage(), e);
        }
    }

    @Subscribe
    public void onDataReceive(RestServiceResponse response) {
        try {

            AppLog.d(TAG, "onDataRecive: " + new Gson().toJson(response));
            // For this code the data is a collection, copied into a new ArrayList for the adapter.
            if (response.getRequestCode() == ApiRequestConstant.API_REQ_GET_USER_PROFILE_PICTURES) {
                ServerResponse serverResponse = (ServerResponse) response.getBody();
                AppLog.d("size", ((List) serverResponse.getData()).size());
                adapter = new GetPostsAdapter(getActivityContext(), new ArrayList<>((Collection) serverResponse.getData()));
                rvPostsImage.setAdapter(adapter);
            } else if (response.getRequestCode() == ApiRequestConstant.API_REQ_GET_GROUP_PICTURES) {
                // For this code the data is a UserProfile, and its feeds list feeds the adapter.
                UserProfile profile = (UserProfile) ((ServerResponse) response.getBody()).getData();
                adapter = new GetPostsAdapter(getActivityContext(), profile.getFeeds());
                rvPostsImage.setAdapter(adapter);
            }
            // Runs for any response received while registered, including codes handled by neither
            // branch.
            hideProgress();
        } catch (Exception e) {
            AppLog.e(TAG, e.getMessage(), e);
        }
    }

    @Override
    public void showProgress() {
        try {
            // The progress bar is looked up in initView; before that the call throws and is
            // logged.
            mRvProgressbar.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            AppLog.e(TAG, e.getMessage(), e);
        }
    }

    @Override
    public void hideProgress() {
        try {
            mRvProgressbar.setVisibility(View.GONE);
        } catch (Exception e) {
            AppLog.e(TAG, e.getMessage(), e);
        }
    }



    @Override
    public void enableDisableView(boolean flag) {

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    public Context getActivityContext() {
        if (getActivity() != null) {
            return getActivity();
        }
        return App.getInstance().getApplicationContext();
    }

    @Override
    public <T> void setDataInView(T data) {



    }

    @Override
    public void initView(View view) {
        try {
            mRvProgressbar = view.findViewById(R.id.rlProgressBar);
            // A new view model is created each time the view is built, and it is given this
            // fragment as its view.
            mViewModel = new PandaPostViewModel(this);

            // Both requests ask for type "image".
            if(userId != 0)
                mViewModel.callgetUserProfileImageAPI(userId,"image");
            else
                mViewModel.callgetGroupMediaAPI(feedgroupId,"image");

            rvPostsImage = (RecyclerView) view.findViewById(R.id.rvPostsImage);
            // Three columns per row.
            GridLayoutManager layoutManager = new GridLayoutManager(getActivityContext(), 3);
            rvPostsImage.setLayoutManager(layoutManager);
            showProgress();
        } catch (Exception e) {
            AppLog.e(TAG, e.getMessage(), e);
        }


    }

    @Override
    public void showAlertMessage(String msg) {

    }
}
