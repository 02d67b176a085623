/*
 * Shows a paged, pull-to-refresh list of events, either for a group when a group with a nonzero
 * feed group id is given, or for the user otherwise. Group pages are requested through
 * PandaPostViewModel and arrive as RestServiceResponse events on EventBus, which onDataReceive
 * handles. User pages are fetched directly with RestClient in getUserEvents, ten at a time. Both
 * paths share the shown list and the loading flag. getDataFromApi resets them to page 0, and the
 * scroll listener requests the next page once the last item is on screen. EventBus registration
 * follows onResume and onPause, and every resume reloads from page 0.
 */
package com.selmelia.pandasocial.ui.fragment.pandapost;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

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
import com.selmelia.pandasocial.model.ServerResponse;
import com.selmelia.pandasocial.model.event.RestServiceResponse;
import com.selmelia.pandasocial.model.pandaevent.EventModel;
import com.selmelia.pandasocial.model.pandagroup.GroupsModel;
import com.selmelia.pandasocial.rest.RestClient;
import com.selmelia.pandasocial.ui.activity.pandapost.UserPost_Group_Event_DetailsActivity;
import com.selmelia.pandasocial.ui.adapter.postadapter.PandaEventAdapter;
import com.selmelia.pandasocial.ui.base.BaseViewDrawer;
import com.selmelia.pandasocial.ui.viewmodel.PandaPostViewModel;
import com.selmelia.pandasocial.utils.ApiRequestConstant;
import com.selmelia.pandasocial.utils.AppLog;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PandaEventFragment extends Fragment implements BaseViewDrawer, BackPressCallback, SwipeRefreshLayout.OnRefreshListener {

    private static final String TAG = "PandaEventFragment";
    private View mRootView;

    /**
     * Receives this fragment as its view and holds the page counter used for group events.
     */
    PandaPostViewModel mViewModel;
    RecyclerView recyclerView;
    ProgressBar progressBar;
    private LinearLayout mRvProgressbar, createEvent, createEventchild;
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * The events currently shown; a first page replaces this list and later pages are appended to
     * it.
     */
    private List<EventModel> list = new ArrayList<>();
    public PandaEventAdapter adapter;
    /**
     * The list kind passed to the API and the adapter; "groupevent" also shows the create-event
     * button.
     */
    private String type = "0";
    /**
     * Zero selects the user-event path in every fetch and paging decision.
     */
    int feedgroupId = 0;
    private GroupsModel groups;
    /**
     * Page index for user events only; group events use the view model's page.
     */
    int page = 0;
    /**
     * True means the next page may be requested. It is cleared when a page request starts and set
     * again when a user-event or group-event page returns at least 10 items.
     */
    boolean loading = true;
    /**
     * Layout metrics, refreshed on each downward scroll to decide whether the end of the list is
     * reached.
     */
    int visibleItemCount, totalItemCount, pastVisiblesItems;
    @Inject
    RestClient mRestClient;

    /**
     * The type and the group JSON go into the arguments, and the fields are also set directly. A
     * fresh instance therefore skips parsing, while a recreated one rebuilds the fields from the
     * arguments.
     */
    public static PandaEventFragment newInstance(String typ, GroupsModel groupsModel) {
        PandaEventFragment fragment = new PandaEventFragment();
        Bundle args = new Bundle();
        args.putString("type", typ);
        if (groupsModel != null) {
            args.putString("groups", new Gson().toJson(groupsModel));
        }
        fragment.setArguments(args);
        fragment.type = typ;
        if (groupsModel != null) {
            fragment.groups = groupsModel;
            fragment.feedgroupId = groupsModel.getFeedGroupId();
        }
        return fragment;
    }

    public PandaEventFragment() {
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.fragment_panda_event, container, false);
        if (getArguments() != null) {
            // When the key is missing, the current field value is kept.
            type = getArguments().getString("type", type);
            String groupJson = getArguments().getString("groups");
            // Parsing happens only when no group is set yet, for example after recreation, when
            // groups is null but the JSON was saved.
            if (groups == null && groupJson != null) {
                groups = new Gson().fromJson(groupJson, GroupsModel.class);
                feedgroupId = groups.getFeedGroupId();
            }
        }

        // RestClient is injected only when no group is given, which is the case that uses
        // getUserEvents.
        if (groups == null) {
            App.getInstance().component().inject(this);
        }
        // The view model is created before initView because the adapter there is built with it.
        mViewModel = new PandaPostViewModel(this);
        initView(mRootView);
        return mRootView;
    }

    @Override
    public void showProgress() {
        // The overlay takes over from the swipe spinner, so the swipe spinner is turned off.
        mRvProgressbar.setVisibility(View.VISIBLE);
        swipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void hideProgress() {
        try {
            mRvProgressbar.setVisibility(View.GONE);
            swipeRefreshLayout.setRefreshing(false);
            enableDisableView(true);
        } catch (Exception e) {
            AppLog.e(TAG, e.getMessage(), e);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        try {
            // Unregistering on pause means responses arrive only while the fragment is resumed; a
            // failure here is logged.
            EventBus.getDefault().unregister(this);
        } catch (Exception e) {
            AppLog.e(TAG, e.getMessage(), e);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        try {

            // Registration comes before the fetch, so a group response posted for this request is
            // received. Each resume reloads from page 0 and drops the pages loaded before.
            EventBus.getDefault().register(this);
            getDataFromApi();

        } catch (Exception e) {
            AppLog.e(TAG, e.getMessage(), e);
        }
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

    /**
     * The data is cast unchecked to a list of events. For example, on group page 2 with 20 items
     * shown, 10 new items give 30.
     */
    @Override
    public <T> void setDataInView(T data) {
        try {
            List<EventModel> list = (List<EventModel>) data;
            // Non-empty data replaces the list on the first page and is appended on later pages.
            // Empty data replaces it only when the current list is empty, so an empty later page
            // leaves the items already shown.
            if (list.size() > 0) {
                if (mViewModel.getPage() > 0 && this.list != null) {
                    List<EventModel> merged = new ArrayList<>(this.list);
                    merged.addAll(list);
                    this.list = merged;
                } else {
                    this.list = list;
                }
            } else if (this.list == null || this.list.size() == 0)
                this.list = list;
            // The adapter and the empty-state view always follow this.list, whichever branch above
            // ran.
            adapter.setList(this.list);
            if (this.list.size() > 0) {
                mRootView.findViewById(R.id.no_event_found).setVisibility(View.GONE);
            } else {
                mRootView.findViewById(R.id.no_event_found).setVisibility(View.VISIBLE);
            }
        } catch (Resources.NotFoundException e) {
            AppLog.e(TAG, e.getMessage(), e);
        }

    }

    @Override
    public void initView(View mRootView) {
        try {
            mRvProgressbar = (LinearLayout) mRootView.findViewById(R.id.rlProgressBar);
            recyclerView = (RecyclerView) mRootView.findViewById(R.id.rvData);
            progressBar = (ProgressBar) mRootView.findViewById(R.id.progressBar);
            // For group events, a create button opens the details screen and passes the group as
            // JSON.
            if (type.equalsIgnoreCase("groupevent")) {
                createEvent = (LinearLayout) mRootView.findViewById(R.id.createEvent);
                createEventchild = (LinearLayout) mRootView.findViewById(R.id.createEventchild);
                createEvent.setVisibility(View.VISIBLE);
                createEventchild.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(getActivityContext(), UserPost_Group_Event_DetailsActivity.class)
                                .putExtra("event_group_data", new Gson().toJson(groups));
                        getActivityContext().startActivity(intent);
                    }
                });
            }

            // Without a group the adapter runs in "allevent" mode; with a group it gets this
            // fragment's type.
            if (groups == null) {
                adapter = new PandaEventAdapter(getActivityContext(), mViewModel, "allevent");
            } else {
                adapter = new PandaEventAdapter(getActivityContext(), mViewModel, type);
            }
            recyclerView.setAdapter(adapter);

            final LinearLayoutManager layoutManager = new LinearLayoutManager(getActivityContext());
            recyclerView.setLayoutManager(layoutManager);

            swipeRefreshLayout = (SwipeRefreshLayout) mRootView.findViewById(R.id.refreshActivityPandaPost);
            swipeRefreshLayout.setOnRefreshListener(this);
            // For example, with 5 children visible, the first visible at 15 and 20 items in all, 5
            // + 15 >= 20 loads the next page. loading is cleared at once, so more scroll events do
            // not send the request again before a reply comes.
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    if (dy > 0) { //check for scroll down
                        visibleItemCount = layoutManager.getChildCount();
                        totalItemCount = layoutManager.getItemCount();
                        pastVisiblesItems = layoutManager.findFirstVisibleItemPosition();
                        if (loading) {
                            if ((visibleItemCount + pastVisiblesItems) >= totalItemCount) {
                                loading = false;
                                progressBar.setVisibility(View.VISIBLE);
                                // The group path advances the view model's page; the user path
                                // advances this fragment's own page.
                                if (feedgroupId != 0) {
                                    mViewModel.setPage(mViewModel.getPage() + 1);
                                    mViewModel.callEventsAPI(feedgroupId, type);
                                } else {
                                    page = page + 1;
                                    getUserEvents();
                                }
                            }
                        }
                    }
                }
            });
        } catch (Exception e) {
            AppLog.e(TAG, e.getMessage(), e);
        }

    }

    @Subscribe
    public void onDataReceive(RestServiceResponse restServiceResponse) {
        try {
            // Progress is hidden for every event received, including request codes that are not
            // handled below.
            hideProgress();
            AppLog.d(TAG, "onDataRecive: " + new Gson().toJson(restServiceResponse));
            if (restServiceResponse.getRequestCode() == ApiRequestConstant.API_REQ_DELETE_EVENT) {
                AppLog.d(TAG, "API_REQ_GETEVENTS: " + restServiceResponse.getBody());
                if (restServiceResponse.getResponseCode() == 200) {
                    // On a successful delete, the adapter updates its own list.
                    adapter.remove_updateEventlist();
                } else {
                    showAlertMessage(restServiceResponse.getResponseCodeMessage());
                }
            } else if (restServiceResponse.getRequestCode() == ApiRequestConstant.API_REQ_GET_SINGLE_EVENT) {
                // The details screen opens with the event as JSON; the response code is not
                // checked on this path.
                ServerResponse<EventModel> response = (ServerResponse<EventModel>) restServiceResponse.getBody();
                Intent intent = new Intent(getActivityContext(), UserPost_Group_Event_DetailsActivity.class)
                        .putExtra("event_data", new Gson().toJson(response.getData()));
                getActivityContext().startActivity(intent);
            } else if (restServiceResponse.getRequestCode() == ApiRequestConstant.API_REQ_GETEVENTS) {
                AppLog.d(TAG, "API_REQ_GETEVENTS: " + restServiceResponse.getBody());
                // Hides the bottom paging spinner shown by the scroll listener.
                progressBar.setVisibility(View.GONE);
                if (restServiceResponse.getResponseCode() == 200) {
                    ServerResponse<List<EventModel>> response = (ServerResponse<List<EventModel>>) restServiceResponse.getBody();
                    // Only group lists are applied here, because user-event pages are handled in
                    // getUserEvents' callback. Ten or more items mean another page may exist.
                    if (feedgroupId != 0) {
                        loading = response.getData() != null && response.getData().size() >= 10;
                        setDataInView(response.getData());
                    }
                } else {
                    showAlertMessage(restServiceResponse.getResponseCodeMessage());
                }
            }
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

    @Override
    public void enableDisableView(boolean enable) {

    }

    @Override
    public void onRefresh() {
        swipeRefreshLayout.setRefreshing(true);
        getDataFromApi();
    }

    /**
     * Clears the adapter and restarts at page 0, so the list is empty until the first page
     * arrives.
     */
    public void getDataFromApi() {
        showProgress();
        if (feedgroupId != 0) { //url for groups event
            adapter.clearList();
            mViewModel.setPage(0);
            mViewModel.callEventsAPI(feedgroupId, type);
        } else { //url for user event
            adapter.clearList();
            page = 0;
            getUserEvents();
        }
    }

    /**
     * Requests page page of this fragment's type for the user, with a page size of 10.
     */
    public void getUserEvents() {
        mRestClient.getUserEvents(type, 10, page).enqueue(new Callback<ServerResponse<List<EventModel>>>() {
            @Override
            public void onResponse(Call<ServerResponse<List<EventModel>>> call, Response<ServerResponse<List<EventModel>>> response1) {
                // Retrofit gives a null body for unsuccessful responses. Returning early then
                // leaves loading false, so no more pages are requested until a reload.
                hideProgress();
                progressBar.setVisibility(View.GONE);
                ServerResponse<List<EventModel>> response = response1.body();
                if (response == null) {
                    return;
                }
                // The first page replaces the list; later pages are appended to it.
                List<EventModel> data = response.getData();
                if (page > 0 && list != null) {
                    List<EventModel> merged = new ArrayList<>(list);
                    merged.addAll(data);
                    list = merged;
                } else {
                    list = data;
                }

                // A full page of 10 means more may follow; a shorter page stops paging.
                if (data.size() >= 10) {
                    loading = true;
                } else {
                    loading = false;
                }
                adapter.setList(list);
                if (list.size() > 0) {
                    mRootView.findViewById(R.id.no_event_found).setVisibility(View.GONE);
                } else {
                    mRootView.findViewById(R.id.no_event_found).setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(Call<ServerResponse<List<EventModel>>> call, Throwable t) {
                try {
                    hideProgress();
                    progressBar.setVisibility(View.GONE);
                } catch (Exception e) {
                    try {
                        AppLog.e(TAG, e.getMessage(), e);
                    } catch (Exception e1) {
                        AppLog.e(TAG, e1.getMessage(), e1);
                    }
                }
            }
        });
    }
}
