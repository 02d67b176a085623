/*
 * Shows either groups or joined-group events in three sections: interest, teaching style and near
 * you. The type string given to newInstance picks the mode. initView binds the views, creates a
 * PandaPostViewModel that reports back to this fragment, and starts the first load; getDataFromApi
 * shows the progress bar and asks the view model for groups or events. Results come as
 * RestServiceResponse events on the EventBus, which this fragment receives only between onResume
 * and onPause. onDataReceive hides the progress and hands the list to setDataInView, which splits
 * it by flag into the three lists; pull to refresh and reloads on resume take the same path.
 */
package com.selmelia.pandasocial.ui.fragment.pandapost;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.Gson;
import com.selmelia.pandasocial.App;
import com.selmelia.pandasocial.R;
import com.selmelia.pandasocial.model.ServerResponse;
import com.selmelia.pandasocial.model.event.RestServiceResponse;
import com.selmelia.pandasocial.model.pandaevent.EventModel;
import com.selmelia.pandasocial.model.pandagroup.GroupsModel;
import com.selmelia.pandasocial.ui.adapter.postadapter.PandaGroupEventAdapter;
import com.selmelia.pandasocial.ui.base.BaseViewDrawer;
import com.selmelia.pandasocial.ui.viewmodel.PandaPostViewModel;
import com.selmelia.pandasocial.utils.AlertDialogUtils;
import com.selmelia.pandasocial.utils.ApiRequestConstant;
import com.selmelia.pandasocial.utils.AppLog;
import com.selmelia.pandasocial.utils.Constant;

import java.text.ParseException;
import java.util.List;
import java.util.stream.Collectors;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * The fragment is its own swipe-refresh listener, item-touch listener and BaseViewDrawer, so the
 * swipe layout and the view model call straight back into this instance.
 */
public class PandaGroupEventExploreFragment extends Fragment implements BaseViewDrawer, SwipeRefreshLayout.OnRefreshListener, RecyclerView.OnItemTouchListener {
    private static final String TAG = "PandaPostFragment";
    /**
     * Compared ignoring case against "Group"; any other value, "Event" included, selects the
     * events mode for both loading and display.
     */
    String type;
    private PandaPostViewModel mViewModel;

    /**
     * Holds the last list delivered for the current mode. A given instance fills only one of these
     * two, since type does not change after creation.
     */
    private List<GroupsModel> listgroups;
    private List<EventModel> listevents;

    private RecyclerView rv_intrested;
    private RecyclerView rv_teachingStyle;
    private RecyclerView rv_rnear_you;

    private TextView tv_interested;
    private TextView tv_teching;
    private TextView tv_nearyou;
    private TextView tv_openprifle;
    ConstraintLayout open_profile;
    private SwipeRefreshLayout swipeRefreshLayout;
    private LinearLayout mRvProgressbar;
    private LinearLayout li_data;

    View rootView;
    /**
     * Set in onPause when the progress bar is still visible, meaning a load started but no
     * response has arrived yet. EventBus does not deliver events posted while this instance is
     * unregistered, so onResume starts the load again.
     */
    private boolean reloadOnResume;

    /**
     * type is kept on the instance and in the arguments Bundle. It must be set here before
     * the view is created, because getDataFromApi and setDataInView call equalsIgnoreCase on it.
     */
    public static PandaGroupEventExploreFragment newInstance(String fragmentType) {

        PandaGroupEventExploreFragment fragment = new PandaGroupEventExploreFragment();
        fragment.setArguments(new Bundle());
        fragment.getArguments().putString("type", fragmentType);
        fragment.type = fragmentType;
        return fragment;
    }

    /**
     * Falls back to the application context when the fragment is not attached, so adapters and
     * resource lookups made then still receive a non-null Context.
     */
    public Context getActivityContext() {
        if (getActivity() != null) {
            return getActivity();
        } else {
            return App.getInstance().getApplicationContext();
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        rootView = inflater.inflate(R.layout.fragment_panda_group_event_explore, null, true);
        // Restores type from the arguments when newInstance did not set the field, as when the
        // system recreates the fragment through its no-argument constructor.
        if (type == null && getArguments() != null)
            type = getArguments().getString("type");
        initView(rootView);
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            // Registering here and unregistering in onPause bound the window in which
            // onDataReceive can run.
            EventBus.getDefault().register(this);
            // initView clears this flag after its own first load. A reload on resume happens if
            // other code sets the flag back to true, or if a load was in flight when paused.
            if (Constant.isPandaGroupEventFragmentRefresh || reloadOnResume)
                getDataFromApi();
        } catch (Exception e) {
            AppLog.e(TAG, e.getMessage(), e);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        try {
            reloadOnResume = mRvProgressbar != null && mRvProgressbar.getVisibility() == View.VISIBLE;
            EventBus.getDefault().unregister(this);
        } catch (Exception e) {
            AppLog.e(TAG, e.getMessage(), e);
        }
    }

    @Subscribe
    public void onDataReceive(RestServiceResponse response) {
        try {
            // Progress is hidden for every response, including request codes this fragment
            // ignores, so both the spinner and the pull-to-refresh indicator stop whatever
            // arrives.
            hideProgress();
            AppLog.d(TAG, "onDataRecive: " + new Gson().toJson(response));
            // The body is cast to ServerResponse without a check. A body of any other class throws
            // ClassCastException, which the catch below logs, and the views stay as they were.
            if (response.getRequestCode() == ApiRequestConstant.API_REQ_GET_ALLGROUPS) {
                setDataInView((List<GroupsModel>) ((ServerResponse) response.getBody()).getData());
            } else if (response.getRequestCode() == ApiRequestConstant.API_REQ_GET_ALLJOINGROUPEVENTS) {
                setDataInView((List<EventModel>) ((ServerResponse) response.getBody()).getData());
            }
        } catch (Exception e) {
            AppLog.e(TAG, e.getMessage(), e);
        }
    }

    @Override
    public void showProgress() {
        try {
            // mRvProgressbar is null until initView binds it, so a call made before that ends in
            // the catch and is only logged.
            mRvProgressbar.setVisibility(View.VISIBLE);
            enableDisableView(false);
        } catch (Exception e) {
            AppLog.e(TAG, e.getMessage(), e);
        }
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
    public void enableDisableView(boolean is_enabled) {

    }

    /**
     * Chooses the branch by type, not by the runtime class of data, so data must be a
     * List<GroupsModel> in Group mode and a List<EventModel> otherwise. Each section holds the
     * elements whose matching flag is true, so an element with several flags set appears in
     * several sections.
     */
    @Override
    public <T> void setDataInView(T data) throws ParseException {
        try {
            if (type.equalsIgnoreCase("Group")) {
                // In Group mode all three sections get a new adapter, even when a filtered list is
                // empty. Their visibility and that of the headers is left as it was, and the
                // adapter also receives type.
                listgroups = (List<GroupsModel>) data;

                rv_intrested.setAdapter(new PandaGroupEventAdapter(getActivityContext(), listgroups.stream().filter(post -> post.getinterestFlag()).collect(Collectors.toList()), mViewModel, type));
                rv_teachingStyle.setAdapter(new PandaGroupEventAdapter(getActivityContext(), listgroups.stream().filter(post -> post.getTeachingStyleFlag()).collect(Collectors.toList()), mViewModel, type));
                rv_rnear_you.setAdapter(new PandaGroupEventAdapter(getActivityContext(), listgroups.stream().filter(post -> post.getlocationFlag()).collect(Collectors.toList()), mViewModel, type));

            } else {
                listevents = (List<EventModel>) data;
                // Becomes true only when the near-you list is empty; the interest and
                // teaching-style lists have no effect on it.
                boolean openprofile = false;

                // Each of the three sections follows the same rule. A non-empty filtered list
                // shows its header and list and gets a fresh adapter; an empty one hides both.
                List<EventModel> listintrest = listevents.stream().filter(post -> post.getinterestFlag()).collect(Collectors.toList());
                if (listintrest.size() > 0) {
                    rv_intrested.setVisibility(View.VISIBLE);
                    tv_interested.setVisibility(View.VISIBLE);
                    rv_intrested.setAdapter(new PandaGroupEventAdapter(getActivityContext(), listintrest, mViewModel));
                } else {

                    rv_intrested.setVisibility(View.GONE);
                    tv_interested.setVisibility(View.GONE);
                }

                List<EventModel> listteachingStyle = listevents.stream().filter(post -> post.getTeachingStyleFlag()).collect(Collectors.toList());
                if (listteachingStyle.size() > 0) {
                    tv_teching.setVisibility(View.VISIBLE);
                    rv_teachingStyle.setVisibility(View.VISIBLE);
                    rv_teachingStyle.setAdapter(new PandaGroupEventAdapter(getActivityContext(), listteachingStyle, mViewModel));
                } else {
                    tv_teching.setVisibility(View.GONE);
                    rv_teachingStyle.setVisibility(View.GONE);
                }

                List<EventModel> listnear = listevents.stream().filter(post -> post.getlocationFlag()).collect(Collectors.toList());
                if (listnear.size() > 0) {
                    tv_nearyou.setVisibility(View.VISIBLE);
                    rv_rnear_you.setVisibility(View.VISIBLE);
                    rv_rnear_you.setAdapter(new PandaGroupEventAdapter(getActivityContext(), listnear, mViewModel));
                } else {
                    openprofile = true;
                    tv_nearyou.setVisibility(View.GONE);
                    rv_rnear_you.setVisibility(View.GONE);
                }

                // When openprofile is set, the whole li_data container is hidden, including
                // sections filled just above. Example: 3 events, 2 with interestFlag and none with
                // locationFlag, give listintrest of size 2 and listnear of size 0, so open_profile
                // is shown and li_data, holding the two interest items, is hidden.
                if (openprofile) {
                    open_profile.setVisibility(View.VISIBLE);
                    li_data.setVisibility(View.GONE);
                } else {
                    open_profile.setVisibility(View.GONE);
                    li_data.setVisibility(View.VISIBLE);
                }
            }

        } catch (Exception e) {
            AppLog.e(TAG, e.getMessage(), e);
        }
    }

    @Override
    public void initView(View view) {
        try {
            // Cleared before getDataFromApi at the end of this method, so the first onResume after
            // creation does not start a second load.
            Constant.isPandaGroupEventFragmentRefresh = false;

            // The view model receives this fragment as its BaseViewDrawer, so it must exist before
            // getDataFromApi calls into it.
            mViewModel = new PandaPostViewModel(this);

            // rootView and view are the same layout here, because onCreateView assigns rootView
            // before it calls initView.
            swipeRefreshLayout = rootView.findViewById(R.id.refreshActivityPandaPost);
            swipeRefreshLayout.setOnRefreshListener(this);
            mRvProgressbar = (LinearLayout) view.findViewById(R.id.rlProgressBar);

            rv_intrested = (RecyclerView) view.findViewById(R.id.rv_intrested);
            rv_teachingStyle = (RecyclerView) view.findViewById(R.id.rv_teachingStyle);
            rv_rnear_you = (RecyclerView) view.findViewById(R.id.rv_rnear_you);
            tv_interested = (TextView) view.findViewById(R.id.tv_interested);
            tv_teching = (TextView) view.findViewById(R.id.tv_teching);
            tv_nearyou = (TextView) view.findViewById(R.id.tv_nearyou);
            li_data = (LinearLayout) view.findViewById(R.id.li_data);
            open_profile = (ConstraintLayout) view.findViewById(R.id.open_profile);
            tv_openprifle = (TextView) view.findViewById(R.id.tv_openprifle);
            tv_openprifle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });

            // All three lists follow one rule: while a list is being dragged, swipe refresh is
            // disabled so the gesture is not taken as a pull to refresh. It is enabled again when
            // that list goes idle, and SCROLL_STATE_SETTLING leaves the setting unchanged.
            rv_intrested.setOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                    switch (newState) {
                        case RecyclerView.SCROLL_STATE_IDLE:
                            enableDisableSwipeRefresh(true);
                            break;

                        case RecyclerView.SCROLL_STATE_DRAGGING:
                            enableDisableSwipeRefresh(false);
                            break;
                    }
                    super.onScrollStateChanged(recyclerView, newState);
                }
            });
            rv_teachingStyle.setOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                    switch (newState) {
                        case RecyclerView.SCROLL_STATE_IDLE:
                            enableDisableSwipeRefresh(true);
                            break;

                        case RecyclerView.SCROLL_STATE_DRAGGING:
                            enableDisableSwipeRefresh(false);
                            break;
                    }
                    super.onScrollStateChanged(recyclerView, newState);
                }
            });
            rv_rnear_you.setOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                    switch (newState) {
                        case RecyclerView.SCROLL_STATE_IDLE:
                            enableDisableSwipeRefresh(true);
                            break;

                        case RecyclerView.SCROLL_STATE_DRAGGING:
                            enableDisableSwipeRefresh(false);
                            break;
                    }
                    super.onScrollStateChanged(recyclerView, newState);
                }
            });

            // Runs last, after every view that showProgress and setDataInView touch has been
            // bound.
            getDataFromApi();

        } catch (Exception e) {
            AppLog.e(TAG, e.getMessage(), e);
        }
    }

    @Override
    public void showAlertMessage(String msg) {
        // The snackbar anchor is looked up inside rootView, so a message can be shown only after
        // onCreateView has run.
        AlertDialogUtils.showSnakbar(rootView.findViewById(R.id.rlRootCreatePost), msg, getActivity());
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

    }

    /**
     * Returning false means this listener never takes over a gesture, so its onTouchEvent is not
     * called and the RecyclerView handles the touch itself. The only effect is the request made on
     * ACTION_DOWN.
     */
    @Override
    public boolean onInterceptTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
        if (e.getAction() == MotionEvent.ACTION_DOWN) {
            // Keep the parent from intercepting touch events.
            rv.getParent().requestDisallowInterceptTouchEvent(true);
        }
        return false;
    }

    @Override
    public void onTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {

    }

    @Override
    public void onRefresh() {
        // hideProgress turns the indicator off again when a response arrives.
        swipeRefreshLayout.setRefreshing(true);
        getDataFromApi();
    }

    /**
     * showProgress runs before the request so that onPause can tell a load is pending. type must
     * be non-null here, and any value other than "Group" loads the joined group events.
     */
    private void getDataFromApi() {
        showProgress();

        if (type.equalsIgnoreCase("Group")) {
            mViewModel.getAllGroups();
        } else {
            mViewModel.getAllJoinGroupEvents();
        }
    }

    /**
     * The null check covers calls made while the swipe layout is not bound.
     */
    private void enableDisableSwipeRefresh(boolean enable) {
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setEnabled(enable);
        }
    }
}
