/*
 * A feed fragment that loads paged posts through PandaPostViewModel and shows them in a
 * PandaPostAdapter on a recycler view. The factory used picks the mode: plain feed by type, a
 * group feed keyed by groupId, an event feed keyed by eventId, or a profile list passed in
 * directly, which never requests feed pages. Network results arrive as RestServiceResponse events
 * on EventBus while resumed, and setDataInView merges each FeedResponse page and its highlight
 * into list before setFeedData rebuilds or refreshes the adapter. Scrolling to the end requests
 * more, swipe refresh restarts from page 0, and edits made in other activities return through
 * onActivityResult.
 */
package com.selmelia.pandasocial.ui.fragment.pandapost;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.Gson;
import com.selmelia.pandasocial.App;
import com.selmelia.pandasocial.R;
import com.selmelia.pandasocial.model.ServerResponse;
import com.selmelia.pandasocial.model.User;
import com.selmelia.pandasocial.model.event.RestServiceResponse;
import com.selmelia.pandasocial.model.pandaevent.EventModel;
import com.selmelia.pandasocial.model.pandagroup.GroupsModel;
import com.selmelia.pandasocial.model.pandapost.FeedResponse;
import com.selmelia.pandasocial.model.pandapost.Feeds;
import com.selmelia.pandasocial.ui.adapter.postadapter.PandaPostAdapter;
import com.selmelia.pandasocial.ui.base.BaseViewDrawer;
import com.selmelia.pandasocial.ui.viewmodel.PandaPostViewModel;
import com.selmelia.pandasocial.utils.AlertDialogUtils;
import com.selmelia.pandasocial.utils.ApiRequestConstant;
import com.selmelia.pandasocial.utils.AppLog;
import com.selmelia.pandasocial.utils.Constant;
import com.selmelia.pandasocial.utils.PreferenceHelper;

import java.text.ParseException;
import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class PandaPostFragment extends Fragment implements BaseViewDrawer, SwipeRefreshLayout.OnRefreshListener {
    private final static String TAG = PandaPostFragment.class.getSimpleName();


    /**
     * Rows shown by the adapter: the caller's list in profile mode, otherwise replaced by page 0
     * and appended to by later pages; the adapter is built with this reference.
     */
    private ArrayList<Feeds> list;
    private LinearLayout mRvProgressbar;

    private PandaPostAdapter adapter;
    private PandaPostViewModel mViewModel;
    /**
     * Feed type sent to the API; the two profile values, OwnUserDeatilsPost and
     * OtherUserDeatilsPost, switch off loading, refresh and scroll paging.
     */
    private String type = "0";
    public RecyclerView recyclerView;
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Feed opened through selectSetFeeds, matched by id against the edited feed that
     * onActivityResult receives.
     */
    private Feeds selectfeeds;
    /**
     * Set only by the profile factory; onResume uses null to allow a home refresh, and
     * onActivityResult uses it to pick which refresh flag to raise.
     */
    private User userInfo;
    View rootView;
    private GroupsModel groups;
    private EventModel event;
    private String eventTypeHeader = "";
    private int index = 0;
    /**
     * Zero means no group; a non-zero id selects the GroupType request in getDataFromApi and in
     * paging.
     */
    private int groupId = 0;
    /**
     * Zero means no event; a non-zero id makes initView and onRefresh fetch the event before its
     * feed.
     */
    private int eventId = 0;
    /**
     * Highlights gathered from API_REQ_FEEDSHIGHLIGHTS responses; entry n goes into page n.
     */
    private ArrayList<Feeds> feedshighlights = new ArrayList<>();

    public static PandaPostFragment newInstance() {
        PandaPostFragment fragment = new PandaPostFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Group feed; the fields are set on this instance rather than in the arguments bundle, so a
     * fragment re-created from saved state starts with the defaults.
     */
    public static PandaPostFragment newInstance(GroupsModel mGroups) {
        PandaPostFragment fragment = new PandaPostFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        fragment.groups = mGroups;
        fragment.groupId = mGroups.getFeedGroupId();
        return fragment;
    }

    public static PandaPostFragment newInstance(int eventId,EventModel event) {
        PandaPostFragment fragment = new PandaPostFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        fragment.eventId = eventId;
        fragment.event = event;
        return fragment;
    }

    /**
     * Profile mode: list1 is shown as given, because initView passes it straight to setFeedData
     * when type is a profile value.
     */
    public static PandaPostFragment newInstance(ArrayList<Feeds> list1, String type, User userInfo) {
        PandaPostFragment fragment = new PandaPostFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        fragment.list = list1;
        fragment.type = type;
        fragment.userInfo = userInfo;
        return fragment;
    }

    public Context getActivityContext() {
        if (getActivity() != null) {
            return getActivity();
        } else {
            return App.getInstance().getApplicationContext();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mViewModel = new PandaPostViewModel(this);
        Log.d("Fdsfsf", "here called on create of post ");

        // rootView outlives view destruction on this instance, so a return from the back stack
        // reuses the same view and adapter and skips initView.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.activity_panda_post, null, true);
            initView(rootView);
            swipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.refreshActivityPandaPost);
            swipeRefreshLayout.setOnRefreshListener(this);
        }
        // Stores this instance on the App singleton each time the view is created.
        App.getInstance().setpandaPostFragment(this);
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            EventBus.getDefault().register(this);
            // Only non-profile instances read the shared isHomeRefresh flag, and it is cleared
            // after reading so that one set causes one reload. Example: a profile instance sets it
            // in onActivityResult, and the home feed reloads on its next resume.
            if (userInfo == null) {
                if (Constant.isHomeRefresh) {
                    getDataFromApi();
                }
                Constant.isHomeRefresh = false;
            }

        } catch (Exception e) {
            AppLog.e(TAG, e.getMessage(), e);
        }
    }

    /**
     * Remembers the feed being opened and starts the activity with request code 4 when
     * iSetFeedData is true, else 5; onActivityResult treats both codes the same.
     */
    public void selectSetFeeds(Intent intent, Feeds selectfeeds, boolean iSetFeedData) {
        this.selectfeeds = selectfeeds;
        if (iSetFeedData) {
            startActivityForResult(intent, 4);
        } else {
            startActivityForResult(intent, 5);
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

    /**
     * Highlights, delete, single-event and join-status responses are handled here; any other
     * request code goes to mViewModel.getDataFromApi.
     */
    @Subscribe
    public void onDataReceive(RestServiceResponse rb) {
        try {
            AppLog.d(TAG, "onDataRecive: " + new Gson().toJson(rb));
            if (rb.getRequestCode() == ApiRequestConstant.API_REQ_FEEDSHIGHLIGHTS) {
                ServerResponse mResponse = (ServerResponse) rb.getBody();
                // A highlights page shorter than 5 is the last one, so loadfeedhighlights is
                // cleared.
                if (((FeedResponse) mResponse.getData()).getFeeds().size() < 5) {
                    mViewModel.loadfeedhighlights = false;
                }
                feedshighlights.addAll(((FeedResponse) mResponse.getData()).getFeeds());
                hideProgress();
            } else if (rb.getRequestCode() == ApiRequestConstant.API_REQ_DELETE_FEED) {
                hideProgress();
                updateList(mViewModel.tag);
            } else if (rb.getRequestCode() == ApiRequestConstant.API_REQ_GET_SINGLE_EVENT) {
                ServerResponse mResponse = (ServerResponse) rb.getBody();
                // The event is loaded before its feed so that setFeedData can choose the event
                // constructor of the adapter; getDataFromApi then sends the EventType request.
                event = (EventModel) mResponse.getData();
                getDataFromApi();
            } else if (rb.getRequestCode() == ApiRequestConstant.API_REQ_SETJOINEVENTSTATUS) {
                hideProgress();
            } else {
                mViewModel.getDataFromApi(rb);
            }
            // Runs for every handled request code; an exception in any branch skips it and hides
            // the progress bar instead.
            recyclerView.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            AppLog.e(TAG, e.getMessage(), e);
            hideProgress();
        }

    }

    @Override
    public void showProgress() {
        try {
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
            // Also stops the pull-to-refresh spinner started in onRefresh, so every response path
            // that calls this ends a refresh.
            swipeRefreshLayout.setRefreshing(false);
            enableDisableView(true);
        } catch (Exception e) {
            AppLog.e(TAG, e.getMessage(), e);
        }
    }

    /**
     * Pages hold 5 feeds, so a shorter page is the last. One highlight per page, chosen by page
     * number, goes 2 places before the end of a full page. Page 0 with 5 feeds puts it at index 3.
     * Page 1 with 5 feeds, after page 0's 6 items, puts it at 11-2 = 9.
     */
    @Override
    public <T> void setDataInView(T data) throws ParseException {
        try {
            // Profile lists come from the factory, so incoming pages are ignored in that mode.
            if (type.equalsIgnoreCase("OwnUserDeatilsPost") || type.equalsIgnoreCase("OtherUserDeatilsPost")) {

            } else {
                if (data instanceof FeedResponse) {
                    ArrayList<Feeds> list1 = ((FeedResponse) data).getFeeds();
                    if (list1.size() < 5) {
                        mViewModel.loadfeeds = false;
                    }
                    if (mViewModel.getPage() == 0) {
                        // Page 0 swaps in the new page's list rather than clearing the old one,
                        // which is why setFeedData builds a new adapter for page 0.
                        list = list1;
                        // size greater than the page number means a highlight exists for this
                        // page; for example, 3 highlights cover pages 0 to 2.
                        if (feedshighlights.size() > mViewModel.getPage() && list1.size() >= 5) {
                            list.add(list1.size() - 2, feedshighlights.get(mViewModel.getPage()));
                        }
                    } else {
                        list.addAll(list1);
                        if (feedshighlights.size() > mViewModel.getPage() && list1.size() >= 5) {
                            list.add(list.size() - 2, feedshighlights.get(mViewModel.getPage()));
                        }
                    }
                    // An empty page turns off the load-more footer.
                    setFeedData(list1.size() != 0);
                    hideProgress();
                }
            }
        } catch (Exception e) {
            AppLog.e(TAG, e.getMessage(), e);
        }
    }

    /**
     * A missing adapter or page 0 builds a new adapter chosen by mode (profile, event or plain
     * type) and attaches it; later pages only update the footer flags and notify. flag is whether
     * the load-more footer shows.
     */
    private void setFeedData(boolean flag) {
        if (adapter == null || mViewModel.getPage() == 0) {
            if (type.equalsIgnoreCase("OwnUserDeatilsPost") || type.equalsIgnoreCase("OtherUserDeatilsPost")) {
                adapter = new PandaPostAdapter(getActivity(), PandaPostFragment.this, null, list, onLikeClickListener, mViewModel, type, userInfo);
            } else {
                if (event != null) {
                    adapter = new PandaPostAdapter(getActivity(), PandaPostFragment.this, null, list, onLikeClickListener, mViewModel, event);
                } else {
                    adapter = new PandaPostAdapter(getActivity(), PandaPostFragment.this, null, list, onLikeClickListener, mViewModel, type);
                }

            }
            // Group context is given to the adapter only for group feeds, marked by a non-zero
            // groupId.
            if (groupId != 0) {
                adapter.setGroups(groups);
                adapter.setGroupId(groupId);
            }
            if (adapter != null) {
                // The adapter's highlight list is refilled with the highlights gathered so far.
                adapter.feedshighlights.clear();
                adapter.feedshighlights.addAll(feedshighlights);
            }

            adapter.setShowProgress(false);
            adapter.setShowLoadMore(flag);
            recyclerView.setAdapter(adapter);
        } else {
            adapter.setShowProgress(false);
            adapter.setShowLoadMore(flag);
            adapter.notifyDataSetChanged();
        }
    }

    public void updateList(int tagsuggestionlist) {
        adapter.updatelist(tagsuggestionlist);
    }

    @Override
    public void initView(View view) {
        PreferenceHelper.getInstance().setisRefresh(true);
        mRvProgressbar = (LinearLayout) view.findViewById(R.id.rlProgressBar);
        recyclerView = (RecyclerView) view.findViewById(R.id.rvData);
        if (type.equalsIgnoreCase("OwnUserDeatilsPost") || type.equalsIgnoreCase("OtherUserDeatilsPost")) {
            // Profile mode shows the given list at once, without a scroll listener.
            setFeedData(list.size() != 0);
        } else {
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                    LinearLayoutManager layoutManager = LinearLayoutManager.class.cast(recyclerView.getLayoutManager());
                    int childCount = layoutManager.getChildCount();
                    int totalItemCount = layoutManager.getItemCount();
                    int firstItemPosition = layoutManager.findFirstVisibleItemPosition();
                    // The end is reached when the visible rows reach the last item. Example: 4
                    // visible rows starting at position 8 in 12 items gives 4 + 8 >= 12.
                    boolean endHasBeenReached = childCount + firstItemPosition >= totalItemCount;
                    // findFirstVisibleItemPosition returns -1 (NO_POSITION) when nothing is laid
                    // out, so that case is excluded.
                    if (endHasBeenReached && firstItemPosition >= 0) {
                        if (mViewModel.loadfeeds) {
                            // Turns the last row into a progress row before more feeds are
                            // requested.
                            adapter.setShowProgress(true);
                            adapter.setShowLoadMore(false);
                            adapter.notifyItemChanged(totalItemCount - 1);
                            if (groupId != 0) {
                                mViewModel.callAPI(5, "GroupType", groupId);
                            } else {
                                mViewModel.callAPI(5, type, 0);
                            }
                        } else if (type.equalsIgnoreCase("OwnUserDeatilsPost") || type.equalsIgnoreCase("OtherUserDeatilsPost")) {

                        } else {
                            // With no pages left, the footer shows neither progress nor load-more.
                            adapter.setShowProgress(false);
                            adapter.setShowLoadMore(false);
                        }

                    }

                }
            });
        }
        // An event feed fetches the event first; its response in onDataReceive then requests the
        // feed.
        if (eventId == 0) {
            getDataFromApi();
        } else {
            mViewModel.getSingleEventDetails(eventId);
        }
    }

    @Override
    public void showAlertMessage(String message) {
        AlertDialogUtils.showSnakbar(rootView.findViewById(R.id.rlRootCreatePost), message, getActivity());
    }

    /**
     * Toggles the like on screen before feedLike is sent, and the request carries the new state.
     * Example: a feed marked L with 10 likes becomes D with 9, and D is sent.
     */
    private View.OnClickListener onLikeClickListener = view -> {
        Feeds feeds = (Feeds) view.getTag();
        int feedId = feeds.getId();
        // Parsing through double accepts decimal text such as 12.0, which becomes 12.
        int userId = (int) Double.parseDouble(feeds.getUserId().toString());
        String status = "L";
        if (feeds.getLike() != null && feeds.getLike().equals("L")) {
            feeds.setLike("D");
            status = "D";
            feeds.setLikeCount(feeds.getLikeCount() - 1);
            adapter.notifyDataSetChanged();
        } else {
            feeds.setLike("L");
            feeds.setLikeCount(feeds.getLikeCount() + 1);
            adapter.notifyDataSetChanged();
        }

        mViewModel.feedLike(feedId, userId, status);

    };

    @Override
    public void onRefresh() {
        // Profile lists can't reload, so the spinner is stopped at once.
        if (type.equalsIgnoreCase("OwnUserDeatilsPost") || type.equalsIgnoreCase("OtherUserDeatilsPost")) {
            swipeRefreshLayout.setRefreshing(false);
        } else {
            swipeRefreshLayout.setRefreshing(true);
            if (eventId == 0) {
                getDataFromApi();
            } else {
                mViewModel.getSingleEventDetails(eventId);
            }
        }
    }

    /**
     * Restarts paging at page 0 with loadfeeds on, so the next setDataInView replaces the list;
     * groupId is checked before eventId.
     */
    private void getDataFromApi() {
        if (type.equalsIgnoreCase("OwnUserDeatilsPost") || type.equalsIgnoreCase("OtherUserDeatilsPost")) {

        } else {
            mViewModel.setPage(0);
            mViewModel.loadfeeds = true;
            if (groupId != 0) {
                mViewModel.callAPI("GroupType", groupId);
            } else {
                if (eventId != 0) {
                    mViewModel.callAPI("EventType", eventId);
                } else {
                    mViewModel.callAPI(type, 0);
                }
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 4:
                    try {
                        // The edited feed comes back as JSON under intent_feed_data; a null data
                        // intent throws, and the catch logs it.
                        Feeds feeds = new Gson().fromJson(data.getStringExtra("intent_feed_data"), Feeds.class);
                        if (selectfeeds != null) {
                            if (userInfo != null) {
                                // A profile instance marks the home feed for reload, and any other
                                // instance marks the profile for reload.
                                Constant.isHomeRefresh = true;
                            } else {
                                Constant.isProfileRefrsh = true;
                            }
                            if (feeds != null && feeds.getId() == selectfeeds.getId()) {
                                // indexOf relies on Feeds.equals; if the opened feed is no longer
                                // in the list, indexOf gives -1, set throws, and the catch logs
                                // it.
                                list.set(list.indexOf(selectfeeds), feeds);
                                adapter.notifyDataSetChanged();
                            }
                        }
                    } catch (Exception e) {
                        AppLog.e(TAG, e.getMessage(), e);
                    }
                    break;

                // Handled exactly like request code 4.
                case 5:
                    try {
                        Feeds feeds = new Gson().fromJson(data.getStringExtra("intent_feed_data"), Feeds.class);
                        if (selectfeeds != null) {
                            if (userInfo != null) {
                                Constant.isHomeRefresh = true;
                            } else {
                                Constant.isProfileRefrsh = true;
                            }
                            if (feeds != null && feeds.getId() == selectfeeds.getId()) {
                                list.set(list.indexOf(selectfeeds), feeds);
                                adapter.notifyDataSetChanged();
                            }
                        }
                    } catch (Exception e) {
                        AppLog.e(TAG, e.getMessage(), e);
                    }
                    break;

                default:
                    // Any other OK result only hides the progress bar.
                    hideProgress();
                    break;
            }
        }
    }


    @Override
    public void enableDisableView(boolean enable) {
    }
}
