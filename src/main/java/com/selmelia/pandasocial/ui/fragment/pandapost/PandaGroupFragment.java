/*
 * Shows the user's groups in a pull-to-refresh list. Loads go through PandaPostViewModel, and
 * their results come back as RestServiceResponse events on the default EventBus, which this
 * fragment receives only between onResume and onPause. A page-0 result replaces the list and
 * builds a new adapter; any other page is appended and the existing adapter refreshed. A group
 * deletion reported on the bus is passed to the adapter, and the empty-state text appears when a
 * deletion or an empty result leaves the list empty.
 */
package com.selmelia.pandasocial.ui.fragment.pandapost;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.Gson;
import com.selmelia.pandasocial.App;
import com.selmelia.pandasocial.R;
import com.selmelia.pandasocial.callback.BackPressCallback;
import com.selmelia.pandasocial.custom.CustomTextView;
import com.selmelia.pandasocial.model.ServerResponse;
import com.selmelia.pandasocial.model.event.RestServiceResponse;
import com.selmelia.pandasocial.model.pandagroup.GroupsModel;
import com.selmelia.pandasocial.ui.adapter.postadapter.PandaGroupAdapter;
import com.selmelia.pandasocial.ui.base.BaseViewDrawer;
import com.selmelia.pandasocial.ui.viewmodel.PandaPostViewModel;
import com.selmelia.pandasocial.utils.AlertDialogUtils;
import com.selmelia.pandasocial.utils.ApiRequestConstant;
import com.selmelia.pandasocial.utils.AppLog;
import com.selmelia.pandasocial.utils.PreferenceHelper;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class PandaGroupFragment extends Fragment implements BaseViewDrawer, BackPressCallback, SwipeRefreshLayout.OnRefreshListener
{
    private static final String TAG = PandaGroupFragment.class.getSimpleName();
    PandaPostViewModel mViewModel;
    private SwipeRefreshLayout swipeRefreshLayout;
    PandaGroupAdapter adapter;
    View rootView;
    RecyclerView recyclerView;
    private LinearLayout mRvProgressbar;
    private CustomTextView empty_text_title;
    /**
     * Groups shown in the list. Page 0 replaces this object with the received list, and other
     * pages append to it.
     */
    List<GroupsModel> list = new ArrayList<>();
    String type="0";

    public List<GroupsModel> getList() {
        return list;
    }

    public static PandaGroupFragment newInstance() {
        PandaGroupFragment f = new PandaGroupFragment();
        f.setArguments(new Bundle());
        return f;
    }

    /**
     * Falls back to the application context while the fragment is detached, so building the
     * adapter or layout manager never gets a null context.
     */
    public Context getActivityContext()
    {
        if(getActivity()!=null)
        {
            return getActivity();
        }
        else
            return App.getInstance().getApplicationContext();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        App.getInstance().setInstanceofpandaGroupFragment(this);
        super.onCreate(savedInstanceState);
        rootView = inflater.inflate(R.layout.fragment_panda_group, null, true);
        initView(rootView);
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        try
        {
            EventBus.getDefault().register(this);
            // Loads only when the refresh flag is set, then clears it, so later resumes skip the
            // load until the flag is set again.
            if (PreferenceHelper.getInstance().getisRefresh()) {
                getDataFromApi();
            }
            PreferenceHelper.getInstance().setisRefresh(false);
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

    @Override
    public void onBackPressCallback() {

    }

    @Subscribe
    public void onDataReceive(RestServiceResponse event)
    {
        try
        {
            AppLog.d(TAG, "onDataRecive: "+new Gson().toJson(event));
            // This branch does not look at the response code.
            if (event.getRequestCode() == ApiRequestConstant.API_REQ_DELETEGROUP)
            {
                hideProgress();
                adapter.remove_updateGrouplist();
                if (list.size() <= 0) {
                    empty_text_title.setVisibility(View.VISIBLE);
                }
            }else if (event.getRequestCode() == ApiRequestConstant.API_REQ_GROUPS)
            {
                hideProgress();
                // Only code 200 is handled. Any other code has already hidden the progress and
                // leaves the list unchanged.
                switch (event.getResponseCode())
                {
                    case 200:
                        // Null data throws on size(), and the catch only logs it.
                        ServerResponse<List<GroupsModel>> mResponse = (ServerResponse<List<GroupsModel>>) event.getBody();
                        if (mResponse.getData().size() > 0)
                        {
                            empty_text_title.setVisibility(View.GONE);
                            setDataInView(mResponse.getData());
                        } else {
                            // An empty result still goes through setDataInView, so load-more is
                            // turned off and, on page 0, the list becomes empty.
                            setDataInView(mResponse.getData());
                            if (list.size() <= 0) {
                                empty_text_title.setVisibility(View.VISIBLE);
                            }
                        }
                    break;
                }
            }
        } catch (Exception e) {
            AppLog.e(TAG, e.getMessage(), e);
        }
    }

    @Override
    public void showProgress()
    {
        try
        {
            mRvProgressbar.setVisibility(View.VISIBLE);
            enableDisableView(false);
        } catch (Exception e) {
            AppLog.e(TAG, e.getMessage(), e);
        }
    }

    @Override
    public void hideProgress()
    {
        try
        {
            mRvProgressbar.setVisibility(View.GONE);
            swipeRefreshLayout.setRefreshing(false);
            enableDisableView(true);
        } catch (Exception e) {
            AppLog.e(TAG, e.getMessage(), e);
        }
    }


    @Override
    public <T> void setDataInView(T dataList) throws ParseException {
        // Example: on page 0 with 10 groups received, list becomes that list of 10 and load-more
        // is on. On page 2 with 0 received, list is unchanged and load-more is turned off, because
        // more is true only when the page brought at least one group.
        try {
            List<GroupsModel> mDataList = (List<GroupsModel>) dataList;
            AppLog.d(TAG, list.size());
            if (mViewModel.getPage() == 0) {
                list = mDataList;
            } else {
                list.addAll(mDataList);
            }
            setFeedData(mDataList.size()!=0);
        } catch (Exception e) {
            AppLog.e(TAG, e.getMessage(), e);
        }
    }

    private void setFeedData(boolean more) {
        // A new adapter is built when none exists or on page 0. Page 0 has replaced the list
        // object, and the new adapter is given that object; other pages reuse the adapter and only
        // refresh it.
        if (adapter != null && mViewModel.getPage()!=0) {
            adapter.setShowProgress(false);
            adapter.setShowLoadMore(more);
            adapter.notifyDataSetChanged();
        } else {
            adapter = new PandaGroupAdapter(getActivityContext(), list, onLikeClickListener, mViewModel, type ,
                    rootView.findViewById(R.id.rlRootPandaPostActivity));
            adapter.setShowProgress(false);
            adapter.setShowLoadMore(more);
            recyclerView.setAdapter(adapter);
        }
    }

    private View.OnClickListener onLikeClickListener = v -> {

    };

    public void updateList(int position) {
        adapter.updatelist(position);
    }

    @Override
    public void initView(View view) {
        mViewModel = new PandaPostViewModel(this);
        swipeRefreshLayout = rootView.findViewById(R.id.refreshActivityPandaPost);
        swipeRefreshLayout.setOnRefreshListener(this);
        // Setting the flag here makes the next onResume load page 0.
        PreferenceHelper.getInstance().setisRefresh(true);
        mRvProgressbar = (LinearLayout) view.findViewById(R.id.rlProgressBar);
        recyclerView = (RecyclerView) view.findViewById(R.id.rvData);
        empty_text_title = (CustomTextView) view.findViewById(R.id.empty_text_title);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivityContext());
        recyclerView.setLayoutManager(layoutManager);
    }

    @Override
    public void showAlertMessage(String message) {
        AlertDialogUtils.showSnakbar(rootView.findViewById(R.id.rlRootCreatePost), message, getActivity());
    }

    @Override
    public void onRefresh()
    {
        // Shows the spinner and restarts from page 0. hideProgress stops the spinner once a groups
        // or deletion result arrives.
        swipeRefreshLayout.setRefreshing(true);
        getDataFromApi();
    }

    public void getDataFromApi() {
        // Page 0 makes the next result replace the list and rebuild the adapter.
        mViewModel.setPage(0);
        mViewModel.callGroupsAPI();
    }

    @Override
    public void enableDisableView(boolean falg)
    {

    }
}
