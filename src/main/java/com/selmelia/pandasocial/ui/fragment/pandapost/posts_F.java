/*
 * Runs a search for people, posts, groups and events matching the text in the search screen's
 * shared search field, and shows the results in four sections, each with a header and a see-more
 * link. The host search screen, reached through App, owns the search field, the search button, the
 * progress bar and the pager. App also holds the query text and the selected tab index (0 for all
 * kinds, 1 to 4 for one kind), which ApiCall, CallApi, the scroll listener and onDataReceive all
 * read. ApiCall empties the lists and sends a first-page request through CallApi, and reaching the
 * bottom of the scroll view on a single-kind tab asks for the next page. Replies arrive through
 * EventBus while the fragment is resumed, and onDataReceive either rebuilds every section from a
 * full reply or appends one page to one section. It then sets which sections, headers and the
 * no-data area are visible.
 */
package com.selmelia.pandasocial.ui.fragment.pandapost;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selmelia.pandasocial.App;
import com.selmelia.pandasocial.R;
import com.selmelia.pandasocial.custom.CustomTextView;
import com.selmelia.pandasocial.model.ServerResponse;
import com.selmelia.pandasocial.model.UserInfo;
import com.selmelia.pandasocial.model.event.RequestParamModel;
import com.selmelia.pandasocial.model.event.RestServiceResponse;
import com.selmelia.pandasocial.model.pandaevent.EventModel;
import com.selmelia.pandasocial.model.pandagroup.Group;
import com.selmelia.pandasocial.model.pandagroup.GroupsModel;
import com.selmelia.pandasocial.model.pandapost.Feeds;
import com.selmelia.pandasocial.model.pandapost.SearchAllDataModel;
import com.selmelia.pandasocial.rest.ServiceHelper;
import com.selmelia.pandasocial.ui.adapter.InviteAdapter;
import com.selmelia.pandasocial.ui.adapter.postadapter.PandaEventAdapter;
import com.selmelia.pandasocial.ui.adapter.postadapter.PandaGroupAdapter;
import com.selmelia.pandasocial.ui.adapter.postadapter.PandaPostAdapter;
import com.selmelia.pandasocial.ui.base.BaseActivity;
import com.selmelia.pandasocial.ui.base.BaseViewDrawer;
import com.selmelia.pandasocial.ui.viewmodel.PandaPostViewModel;
import com.selmelia.pandasocial.utils.ApiRequestConstant;
import com.selmelia.pandasocial.utils.PreferenceHelper;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Instances act as pages of the search screen's pager, so several can exist at once. The one last
 * made visible is registered in App, and both the search button and the keyboard search action run
 * ApiCall on that registered instance, not on the page that set the listener.
 */
public class posts_F extends Fragment implements BaseViewDrawer {
    /**
     * These four lists back the section adapters. A full reply points each field at the reply's
     * own list, or at a new empty one. A paged reply appends to the list for its kind and clears
     * the others.
     */
    ArrayList<Feeds> feeds = new ArrayList<>();
    ArrayList<EventModel> events = new ArrayList<>();
    ArrayList<UserInfo> peoples = new ArrayList<>();
    List<GroupsModel> groups = new ArrayList<>();

    public posts_F(BaseActivity context, ArrayList<Feeds> feedList, ArrayList<EventModel> eventList, ArrayList<UserInfo> peopleList, ArrayList<Group> groupList) {
        this.context = context;
        int pos = this.pos;
    }

    /**
     * Android recreates fragments through a public no-argument constructor, so this one has to
     * stay.
     */
    public posts_F() {
    }

    /**
     * Created in onCreateView with this fragment as its drawer, and handed to every section
     * adapter that onDataReceive builds.
     */
    PandaPostViewModel mViewModel;
    /**
     * Kept so that onDestroyView can remove exactly the watcher this view added to the shared
     * search field.
     */
    private TextWatcher searchWatcher;
    View view;
    BaseActivity context;
    int pos;


    /**
     * Called by the pager when this page's visibility changes. Becoming visible registers this
     * instance in App, which is where the search field's actions look for the fragment to run
     * ApiCall on.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            App.getInstance().setInstancepost_f(this);
        }
    }


    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Each new view restarts paging: skip goes back to 0, and the next reply is read as a full
        // one unless a further page is asked for first.
        view = inflater.inflate(R.layout.post_f, container, false);
        pastVisiblesItems = 0;
        visibleItemCount = 0;
        totalItemCount = 0;
        Current_skip = 0;
        called_limit_api = false;
        // Covers a page whose view is created while it is already the visible one, so App points
        // at it from the start.
        if (getUserVisibleHint()) App.getInstance().setInstancepost_f(this);
        nestedScrollView = view.findViewById(R.id.nestedScrollView);
        rlProgressBar = view.findViewById(R.id.rlProgressBar);
        rc_events = view.findViewById(R.id.rc_events);
        rc_groups = view.findViewById(R.id.rc_groups);
        rc_people = view.findViewById(R.id.rc_people);
        rc_posts = view.findViewById(R.id.rc_posts);
        tv_people = view.findViewById(R.id.tv_people);
        tv_people_seemore = view.findViewById(R.id.tv_people_seemore);
        tv_posts = view.findViewById(R.id.tv_posts);
        tv_posts_seemore = view.findViewById(R.id.tv_posts_seemore);
        tv_groups = view.findViewById(R.id.tv_groups);
        tv_groups_seemore = view.findViewById(R.id.tv_groups_seemore);
        tv_events = view.findViewById(R.id.tv_events);
        tv_events_seemore = view.findViewById(R.id.tv_events_seemore);
        li_nodata_found = view.findViewById(R.id.li_nodata_found);
        iv_nodata_found = view.findViewById(R.id.iv_nodata_found);
        tv_nodata_found = view.findViewById(R.id.tv_nodata_found);
        tv_ops = view.findViewById(R.id.tv_ops);

        // Until the first reply, every section header and see-more link stays hidden and only the
        // prompt text of the no-data area is set.
        tv_events_seemore.setVisibility(View.GONE);
        tv_events.setVisibility(View.GONE);
        tv_groups.setVisibility(View.GONE);
        tv_groups_seemore.setVisibility(View.GONE);
        tv_people.setVisibility(View.GONE);
        tv_people_seemore.setVisibility(View.GONE);
        tv_posts.setVisibility(View.GONE);
        tv_posts_seemore.setVisibility(View.GONE);
        tv_nodata_found.setText("Search for People, Posts, Groups and Events in Panda Connect");
        Current_skip = 0;
        // Injection fills mHelper. It must run before any search, because CallApi calls mHelper
        // directly.
        App.getInstance().component().inject(this);
        mViewModel = new PandaPostViewModel(this);
        // Paging is driven by the scroll position of the outer NestedScrollView, not by the
        // RecyclerViews inside it.
        nestedScrollView.setOnScrollChangeListener(new View.OnScrollChangeListener() {
            @Override
            public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                App.getInstance().getInstanceSearch().viewPager.getCurrentItem();
                // Scrolled to the end of one kind's list: its next page.
                if (scrollY > oldScrollY && !v.canScrollVertically(1) && App.getInstance().curentvisibleFragment != 0) {
                    // Each trigger adds 10 to the shared skip before asking. On the posts tab
                    // (index 2), the first bottom reach asks for "posts" with skip 10 and limit
                    // 10, and the next with skip 20. The index, 1 to 4, picks the tab name from
                    // the array; tab 0 never pages. Because the skip is nonzero, CallApi marks the
                    // request as a page.
                    Current_skip += DEFAULT_FEED_LIMIT;
                    CallApi(App.getInstance().Search_Query, new String[]{null, "peoples", "posts", "groups", "events"}[App.getInstance().curentvisibleFragment], Current_skip, DEFAULT_FEED_LIMIT);
                }
            }
        });
        // Every text change copies the field's text into App.Search_Query. Each request therefore
        // uses whatever the shared field held last, not a value passed to ApiCall.
        App.getInstance().getInstanceSearch().et_search.addTextChangedListener(searchWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                App.getInstance().Search_Query = editable.toString();
            }
        });
        rc_posts.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                App.getInstance().getInstanceSearch().viewPager.getCurrentItem();
            }

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                App.getInstance().getInstanceSearch().viewPager.getCurrentItem();
            }
        });
        // The keyboard search action runs the search on whatever query is stored, blank included,
        // and returns true to consume the action. Any other action returns false and falls through
        // to the default handling.
        App.getInstance().getInstanceSearch().et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    App.getInstance().getInstancepost_f().ApiCall();
                    return true;
                }
                return false;
            }


        });
        // Unlike the keyboard action, the search button ignores a query that is empty or only
        // spaces, such as "   ".
        App.getInstance().getInstanceSearch().search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!(App.getInstance().Search_Query.trim().isEmpty())) {
                    App.getInstance().getInstancepost_f().ApiCall();
                }
            }
        });
        // Each see-more link selects its kind's tab: 4 events, 2 posts, 1 people, 3 groups. It
        // sets App's tab index along with the pager page, and later requests and replies switch on
        // that index. These numbers must stay in step with the name array in the scroll listener
        // and with the cases in ApiCall and onDataReceive.
        tv_events_seemore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                App.getInstance().curentvisibleFragment = 4;
                App.getInstance().getInstanceSearch().viewPager.setCurrentItem(4);
            }
        });
        tv_posts_seemore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                App.getInstance().curentvisibleFragment = 2;
                App.getInstance().getInstanceSearch().viewPager.setCurrentItem(2);
            }
        });
        tv_people_seemore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                App.getInstance().curentvisibleFragment = 1;
                App.getInstance().getInstanceSearch().viewPager.setCurrentItem(1);
            }
        });
        tv_groups_seemore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                App.getInstance().curentvisibleFragment = 3;
                App.getInstance().getInstanceSearch().viewPager.setCurrentItem(3);
            }
        });
        return view;
    }

    /**
     * Filled by the inject call in onCreateView, and null until then.
     */
    @Inject
    ServiceHelper mHelper;
    /**
     * Current_skip is the skip of the last page that scroll paging asked for. called_limit_api
     * records whether the last CallApi was a page request (nonzero skip), which tells
     * onDataReceive how to read the next reply.
     */
    int pastVisiblesItems, visibleItemCount, totalItemCount;
    public int Current_skip;
    public boolean called_limit_api;

    /**
     * Request code 103 must match the code onDataReceive checks, or the result is never handled.
     * The search text goes in the type field and the tab name goes in the start-date field. A skip
     * of 0 also resets Current_skip so paging restarts; for example, CallApi(q, "posts", 0, 10)
     * asks for the first 10 posts. Any other skip asks for a further page (called_limit_api).
     */
    public void CallApi(String query, String Type, int skip, int Limit) {
        if (skip == 0) {
            Current_skip = 0;
        }
        called_limit_api = skip != 0;
        PreferenceHelper.getInstance().setisRefresh(true);
        RequestParamModel requestParamModel = new RequestParamModel();
        requestParamModel.setRequestType(ApiRequestConstant.API_REQ_SEARCH_ALL);
        requestParamModel.setType(query);
        requestParamModel.setStartDate(Type);
        requestParamModel.setLimit(Limit);
        requestParamModel.setSkip(skip);
        mHelper.callAPI(getContext(), requestParamModel);
    }

    /**
     * Subscribes only while resumed. A reply posted while this fragment is paused reaches no
     * handler here, and it is not replayed later because onDataReceive is not a sticky subscriber.
     */
    @Override
    public void onResume() {
        super.onResume();
        EventBus.getDefault().register(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Removes the watcher before the view goes, because the search field outlives this view. Each
     * onCreateView adds a new watcher, so without this step they would pile up on the field.
     */
    @Override
    public void onDestroyView() {
        App.getInstance().getInstanceSearch().et_search.removeTextChangedListener(searchWatcher);
        super.onDestroyView();
    }

    /**
     * Turns a missing list into an empty one so that later size checks and adds work. For example,
     * a reply with no feeds gives an empty feeds list instead of null.
     */
    private static <T> ArrayList<T> orEmpty(ArrayList<T> list) {
        return list != null ? list : new ArrayList<>();
    }

    /**
     * The section adapters are created only in the full-reply branch, and only for sections that
     * have items. Until then they are null, which ApiCall checks before notifying them.
     */
    PandaPostAdapter postAdapter;
    PandaGroupAdapter adapter;
    PandaEventAdapter adapterevent;
    InviteAdapter inviteAdapter;
    /**
     * Handles only responses with request code 103, and only on the pager's page on screen (the
     * pages beside it share the reply's lists). Any other code just hides the search progress
     * bar. A 103 response with a status other than 200 leaves the lists and views as they were,
     * apart from the no-data text and tv_ops.
     */
    @Subscribe
    public void onDataReceive(RestServiceResponse restServiceResponse) {
        try {
            if (restServiceResponse.getRequestCode() == ApiRequestConstant.API_REQ_SEARCH_ALL && getUserVisibleHint()) {
                // Shown for any search reply that reaches this page, whatever its status. The
                // no-data text names the current query: a query of "panda" gives "No results found
                // on your search 'panda' Try checking for complete words".
                tv_ops.setVisibility(View.VISIBLE);
                tv_nodata_found.setText("No results found on your search '" + App.getInstance().Search_Query + "' Try checking for complete words");
                // The body and its data are cast to ServerResponse and SearchAllDataModel. A reply
                // of any other shape throws ClassCastException, which lands in one of the catch
                // blocks and stops the handling at that point.
                ServerResponse data = (ServerResponse) restServiceResponse.getBody();
                if (restServiceResponse.getResponseCode() == 200) {
                    try {
                        // Reads the reply according to called_limit_api as set by the most recent
                        // CallApi on this instance. True means append one page to the selected
                        // tab's list; false means rebuild every section.
                        if (called_limit_api) {
                            // For a paged reply, each case clears the other lists and appends the
                            // reply's items to its own, so a page of 10 events added to 10 shown
                            // leaves 20. Its section and header are shown, every see-more link is
                            // hidden, and its adapter is notified. Tab 0 has no case here, so a
                            // paged reply on that tab changes no list.
                            switch (App.getInstance().curentvisibleFragment) {
                                case 4:
                                    feeds.clear();
                                    groups.clear();
                                    peoples.clear();
                                    ArrayList<EventModel> evenList = ((SearchAllDataModel) data.getData()).getEvents();
                                    // In each paged case, a kind missing from the reply makes
                                    // size() throw NullPointerException. The inner catch then ends
                                    // the handling silently, before the no-data toggle runs.
                                    for (int i = 0; i < evenList.size(); i++) {
                                        EventModel ch = evenList.get(i);
                                        events.add(ch);
                                    }
                                    rc_posts.setVisibility(View.GONE);
                                    rc_people.setVisibility(View.GONE);
                                    rc_groups.setVisibility(View.GONE);
                                    rc_events.setVisibility(View.VISIBLE);
                                    tv_events_seemore.setVisibility(View.GONE);
                                    tv_events.setVisibility(View.VISIBLE);
                                    tv_groups.setVisibility(View.GONE);
                                    tv_groups_seemore.setVisibility(View.GONE);
                                    tv_people.setVisibility(View.GONE);
                                    tv_people_seemore.setVisibility(View.GONE);
                                    tv_posts.setVisibility(View.GONE);
                                    tv_posts_seemore.setVisibility(View.GONE);
                                    adapterevent.notifyDataSetChanged();

                                    break;
                                case 2:
                                    events.clear();
                                    groups.clear();
                                    peoples.clear();
                                    ArrayList<Feeds> feedList = ((SearchAllDataModel) data.getData()).getFeeds();
                                    for (int i = 0; i < feedList.size(); i++) {
                                        Feeds ch = feedList.get(i);
                                        feeds.add(ch);
                                    }
                                    rc_posts.setVisibility(View.VISIBLE);
                                    rc_people.setVisibility(View.GONE);
                                    rc_groups.setVisibility(View.GONE);
                                    rc_events.setVisibility(View.GONE);
                                    tv_events_seemore.setVisibility(View.GONE);
                                    tv_events.setVisibility(View.GONE);
                                    tv_groups.setVisibility(View.GONE);
                                    tv_groups_seemore.setVisibility(View.GONE);
                                    tv_people.setVisibility(View.GONE);
                                    tv_people_seemore.setVisibility(View.GONE);
                                    tv_posts.setVisibility(View.VISIBLE);
                                    tv_posts_seemore.setVisibility(View.GONE);
                                    // postAdapter is only created in the full-response branch
                                    // below. If it is still null here, the call throws, and the
                                    // inner catch drops the rest of the handling, including the
                                    // no-data toggle.
                                    postAdapter.notifyDataSetChanged();
                                    break;
                                case 3:
                                    events.clear();
                                    feeds.clear();
                                    peoples.clear();
                                    ArrayList<GroupsModel> groupsmodel = ((SearchAllDataModel) data.getData()).getGroups();
                                    for (int i = 0; i < groupsmodel.size(); i++) {
                                        GroupsModel ch = groupsmodel.get(i);
                                        groups.add(ch);
                                    }
                                    rc_posts.setVisibility(View.GONE);
                                    rc_people.setVisibility(View.GONE);
                                    rc_groups.setVisibility(View.VISIBLE);
                                    rc_events.setVisibility(View.GONE);
                                    tv_events_seemore.setVisibility(View.GONE);
                                    tv_events.setVisibility(View.GONE);
                                    tv_groups.setVisibility(View.VISIBLE);
                                    tv_groups_seemore.setVisibility(View.GONE);
                                    tv_people.setVisibility(View.GONE);
                                    tv_people_seemore.setVisibility(View.GONE);
                                    tv_posts.setVisibility(View.GONE);
                                    tv_posts_seemore.setVisibility(View.GONE);
                                    data_came = true;
                                    adapter.notifyDataSetChanged();


                                    break;
                                case 1:
                                    events.clear();
                                    groups.clear();
                                    feeds.clear();
                                    // On the people tab, the other three fields are pointed at the
                                    // reply's feeds, events and groups (or at empty lists) after
                                    // the clear, and only people are appended to.
                                    feeds = orEmpty(((SearchAllDataModel) data.getData()).getFeeds());
                                    events = orEmpty(((SearchAllDataModel) data.getData()).getEvents());
                                    groups = orEmpty(((SearchAllDataModel) data.getData()).getGroups());
                                    ArrayList<UserInfo> peoplesresponse = ((SearchAllDataModel) data.getData()).getPeoples();
                                    for (int i = 0; i < peoplesresponse.size(); i++) {
                                        UserInfo ch = peoplesresponse.get(i);
                                        peoples.add(ch);
                                    }
                                    rc_posts.setVisibility(View.GONE);
                                    rc_people.setVisibility(View.VISIBLE);
                                    rc_groups.setVisibility(View.GONE);
                                    rc_events.setVisibility(View.GONE);
                                    tv_events_seemore.setVisibility(View.GONE);
                                    tv_events.setVisibility(View.GONE);
                                    tv_groups.setVisibility(View.GONE);
                                    tv_groups_seemore.setVisibility(View.GONE);
                                    tv_people.setVisibility(View.VISIBLE);
                                    tv_people_seemore.setVisibility(View.GONE);
                                    tv_posts.setVisibility(View.GONE);
                                    tv_posts_seemore.setVisibility(View.GONE);
                                    inviteAdapter.notifyDataSetChanged();
                                    break;
                            }
                        } else {
                            // A full response replaces all four lists with the ones the response
                            // carries. A list missing from the response is taken as an empty one,
                            // and each section below still checks for null before use. The old
                            // lists are emptied first.
                            feeds.clear();
                            events.clear();
                            groups.clear();
                            peoples.clear();
                            feeds = orEmpty(((SearchAllDataModel) data.getData()).getFeeds());
                            events = orEmpty(((SearchAllDataModel) data.getData()).getEvents());
                            groups = orEmpty(((SearchAllDataModel) data.getData()).getGroups());
                            peoples = orEmpty(((SearchAllDataModel) data.getData()).getPeoples());
                            // Every header and see-more link is turned on here, and the tab switch
                            // below then hides whatever does not belong to the selected tab.
                            tv_events_seemore.setVisibility(View.VISIBLE);
                            tv_events.setVisibility(View.VISIBLE);
                            tv_groups.setVisibility(View.VISIBLE);
                            tv_groups_seemore.setVisibility(View.VISIBLE);
                            tv_people.setVisibility(View.VISIBLE);
                            tv_people_seemore.setVisibility(View.VISIBLE);
                            tv_posts.setVisibility(View.VISIBLE);
                            tv_posts_seemore.setVisibility(View.VISIBLE);

                            // A section gets a fresh adapter and layout manager only when it has
                            // at least one item, and that marks data_found. An empty section keeps
                            // the adapter it had before, whose list ApiCall emptied.
                            data_found = false;
                            if (peoples != null && peoples.size() > 0) {
                                data_found = true;
                                rc_people.setVisibility(View.VISIBLE);
                                tv_people.setVisibility(View.VISIBLE);

                                inviteAdapter = new InviteAdapter(getContext(), mViewModel, peoples);
                                LinearLayoutManager manager2 = new LinearLayoutManager(getContext());
                                rc_people.setLayoutManager(manager2);
                                rc_people.setAdapter(inviteAdapter);
                                rc_people.setHasFixedSize(true);
                            }
                            if (feeds != null && feeds.size() > 0) {
                                data_found = true;
                                rc_posts.setVisibility(View.VISIBLE);
                                tv_posts.setVisibility(View.VISIBLE);

                                // The post adapter receives onLikeClickListener, which reads the
                                // Feeds from the clicked view's tag and refreshes this same
                                // postAdapter.
                                postAdapter = new PandaPostAdapter(getContext(), null, null, feeds, onLikeClickListener, mViewModel, "OtherUserDeatilsPost");
                                LinearLayoutManager manager2 = new LinearLayoutManager(getContext());
                                rc_posts.setLayoutManager(manager2);
                                rc_posts.setAdapter(postAdapter);
                                rc_posts.setHasFixedSize(true);
                            }
                            if (groups != null && groups.size() > 0) {
                                data_found = true;
                                rc_groups.setVisibility(View.VISIBLE);
                                tv_groups.setVisibility(View.VISIBLE);
                                adapter=new PandaGroupAdapter(getContext(), groups, onLikeClickListener, mViewModel, "1", view.findViewById(R.id.rlRootPandaPostActivity), "Posts_F");
                                LinearLayoutManager manager2 = new LinearLayoutManager(getContext());
                                rc_groups.setLayoutManager(manager2);
                                rc_groups.setAdapter(adapter);
                                rc_groups.setHasFixedSize(true);
                            }
                            if (events != null && events.size() > 0) {
                                data_found = true;
                                rc_events.setVisibility(View.VISIBLE);
                                tv_events.setVisibility(View.VISIBLE);
                                adapterevent=new PandaEventAdapter(getContext(), events, mViewModel, "joinevent");
                                LinearLayoutManager manager2 = new LinearLayoutManager(getContext());
                                rc_events.setLayoutManager(manager2);
                                rc_events.setAdapter(adapterevent);
                                rc_events.setHasFixedSize(true);
                            }
                            // The selected tab decides the final visibility. Tab 0 shows all four
                            // lists with their headers and see-more links, including sections with
                            // no items. Tabs 1 to 4 show only their own list and header, and hide
                            // every see-more link.
                            switch (App.getInstance().curentvisibleFragment) {
                                case 0:
                                    rc_posts.setVisibility(View.VISIBLE);
                                    rc_people.setVisibility(View.VISIBLE);
                                    rc_groups.setVisibility(View.VISIBLE);
                                    rc_events.setVisibility(View.VISIBLE);
                                    tv_events_seemore.setVisibility(View.VISIBLE);
                                    tv_events.setVisibility(View.VISIBLE);
                                    tv_groups.setVisibility(View.VISIBLE);
                                    tv_groups_seemore.setVisibility(View.VISIBLE);
                                    tv_people.setVisibility(View.VISIBLE);
                                    tv_people_seemore.setVisibility(View.VISIBLE);
                                    tv_posts.setVisibility(View.VISIBLE);
                                    tv_posts_seemore.setVisibility(View.VISIBLE);
                                    break;
                                case 4:
                                    rc_posts.setVisibility(View.GONE);
                                    rc_people.setVisibility(View.GONE);
                                    rc_groups.setVisibility(View.GONE);
                                    rc_events.setVisibility(View.VISIBLE);
                                    tv_events_seemore.setVisibility(View.GONE);
                                    tv_events.setVisibility(View.VISIBLE);
                                    tv_groups.setVisibility(View.GONE);
                                    tv_groups_seemore.setVisibility(View.GONE);
                                    tv_people.setVisibility(View.GONE);
                                    tv_people_seemore.setVisibility(View.GONE);
                                    tv_posts.setVisibility(View.GONE);
                                    tv_posts_seemore.setVisibility(View.GONE);
                                    break;
                                case 2:
                                    rc_posts.setVisibility(View.VISIBLE);
                                    rc_people.setVisibility(View.GONE);
                                    rc_groups.setVisibility(View.GONE);
                                    rc_events.setVisibility(View.GONE);
                                    tv_events_seemore.setVisibility(View.GONE);
                                    tv_events.setVisibility(View.GONE);
                                    tv_groups.setVisibility(View.GONE);
                                    tv_groups_seemore.setVisibility(View.GONE);
                                    tv_people.setVisibility(View.GONE);
                                    tv_people_seemore.setVisibility(View.GONE);
                                    tv_posts.setVisibility(View.VISIBLE);
                                    tv_posts_seemore.setVisibility(View.GONE);
                                    break;
                                case 3:
                                    rc_posts.setVisibility(View.GONE);
                                    rc_people.setVisibility(View.GONE);
                                    rc_groups.setVisibility(View.VISIBLE);
                                    rc_events.setVisibility(View.GONE);
                                    tv_events_seemore.setVisibility(View.GONE);
                                    tv_events.setVisibility(View.GONE);
                                    tv_groups.setVisibility(View.VISIBLE);
                                    tv_groups_seemore.setVisibility(View.GONE);
                                    tv_people.setVisibility(View.GONE);
                                    tv_people_seemore.setVisibility(View.GONE);
                                    tv_posts.setVisibility(View.GONE);
                                    tv_posts_seemore.setVisibility(View.GONE);
                                    break;
                                case 1:
                                    rc_posts.setVisibility(View.GONE);
                                    rc_people.setVisibility(View.VISIBLE);
                                    rc_groups.setVisibility(View.GONE);
                                    rc_events.setVisibility(View.GONE);
                                    tv_events_seemore.setVisibility(View.GONE);
                                    tv_events.setVisibility(View.GONE);
                                    tv_groups.setVisibility(View.GONE);
                                    tv_groups_seemore.setVisibility(View.GONE);
                                    tv_people.setVisibility(View.VISIBLE);
                                    tv_people_seemore.setVisibility(View.GONE);
                                    tv_posts.setVisibility(View.GONE);
                                    tv_posts_seemore.setVisibility(View.GONE);
                                    break;
                            }

                        }
                        // data_found is set only in the full-response branch. A paged response
                        // leaves it as it was.
                        if (data_found) {
                            li_nodata_found.setVisibility(View.GONE);
                        } else {
                            li_nodata_found.setVisibility(View.VISIBLE);
                        }
                    } catch (Exception e) {

                    }
                }
                // The search screen's progress bar is hidden after every search reply this page
                // handles, whether or not it succeeded.
                if (App.getInstance().getInstanceSearch().progress_bar != null) {
                    App.getInstance().getInstanceSearch().progress_bar.setVisibility(View.GONE);
                }


            } else {
                // Also reached when this page is not the visible one, so a hidden page still
                // clears the progress bar that ApiCall showed.
                if (App.getInstance().getInstanceSearch().progress_bar != null) {
                    App.getInstance().getInstanceSearch().progress_bar.setVisibility(View.GONE);
                }
            }

        } catch (Exception e) {
            // Errors outside the 200 branch, such as a body that is not a ServerResponse, are
            // logged with their stack trace and otherwise ignored.
            Log.e("sadas", e.getMessage(), e);
        }

    }
    /**
     * Page size for scroll paging: each bottom reach advances Current_skip by this amount and asks
     * for this many items.
     */
    public final int DEFAULT_FEED_LIMIT = 10;
    public final int DEFAULT_GROUP_LIMIT = 10;
    public final int DEFAULT_EVENT_LIMIT = 10;
    /**
     * data_found starts false, so a paged reply handled before any full reply leaves the no-data
     * area showing.
     */
    boolean data_came = true, data_found, loading = true;

    /**
     * Starts a fresh search for the selected tab. It shows the search screen's progress bar, hides
     * the keyboard, empties all four lists and sends a first-page request. onDataReceive hides the
     * bar when the reply comes.
     */
    public void ApiCall() {
        if (App.getInstance().getInstanceSearch().progress_bar != null) {
            App.getInstance().getInstanceSearch().progress_bar.setVisibility(View.VISIBLE);
        }
        App.hideKeyboard(getActivity());
        App.hideKeyboard(getActivity());

        // Tab 0 asks with no type name and limit 0, the all-kinds search, as in CallApi(q, null,
        // 0, 0); tabs 1 to 4 ask for the first 10 of their kind. Every case passes skip 0, so
        // CallApi also resets Current_skip and marks the next reply as full. A tab index outside 0
        // to 4 sends nothing and clears nothing, though the adapters are still notified.
        switch (App.getInstance().curentvisibleFragment) {
            case 0:
                feeds.clear();
                events.clear();
                groups.clear();
                peoples.clear();
                CallApi(App.getInstance().Search_Query, null, 0, 0);
                // These settings show the right lists while the request is out. onDataReceive sets
                // them again from the same tab index.
                rc_posts.setVisibility(View.VISIBLE);
                rc_people.setVisibility(View.VISIBLE);
                rc_groups.setVisibility(View.VISIBLE);
                rc_events.setVisibility(View.VISIBLE);
                break;
            case 4:
                feeds.clear();
                events.clear();
                groups.clear();
                peoples.clear();
                CallApi(App.getInstance().Search_Query, "events", 0, 10);
                rc_posts.setVisibility(View.GONE);
                rc_people.setVisibility(View.GONE);
                rc_groups.setVisibility(View.GONE);
                rc_events.setVisibility(View.VISIBLE);
                break;
            case 2:
                feeds.clear();
                events.clear();
                groups.clear();
                peoples.clear();
                CallApi(App.getInstance().Search_Query, "posts", 0, 10);
                rc_posts.setVisibility(View.VISIBLE);
                rc_people.setVisibility(View.GONE);
                rc_groups.setVisibility(View.GONE);
                rc_events.setVisibility(View.GONE);
                break;
            case 3:
                feeds.clear();
                events.clear();
                groups.clear();
                peoples.clear();
                CallApi(App.getInstance().Search_Query, "groups", 0, 10);
                rc_posts.setVisibility(View.GONE);
                rc_people.setVisibility(View.GONE);
                rc_groups.setVisibility(View.VISIBLE);
                rc_events.setVisibility(View.GONE);
                break;
            case 1:
                feeds.clear();
                events.clear();
                groups.clear();
                peoples.clear();
                CallApi(App.getInstance().Search_Query, "peoples", 0, 10);
                rc_posts.setVisibility(View.GONE);
                rc_people.setVisibility(View.VISIBLE);
                rc_groups.setVisibility(View.GONE);
                rc_events.setVisibility(View.GONE);
                break;
        }
        // The emptied lists are the ones the section adapters show: no old row stays, and the page
        // shrinks back to its top, where the new results start.
        for (RecyclerView.Adapter<?> shown : new RecyclerView.Adapter<?>[]{postAdapter, inviteAdapter, adapter, adapterevent}) {
            if (shown != null) shown.notifyDataSetChanged();
        }
    }

    /**
     * Views looked up in onCreateView. They are null before it runs, and ApiCall and onDataReceive
     * assume it has run.
     */
    RecyclerView rc_posts, rc_people, rc_groups, rc_events;

    CustomTextView tv_posts, tv_people, tv_groups, tv_events;
    LinearLayout tv_posts_seemore, tv_people_seemore, tv_groups_seemore, tv_events_seemore;
    LinearLayout li_nodata_found;
    ImageView iv_nodata_found;
    CustomTextView tv_nodata_found;
    LinearLayout rlProgressBar;
    NestedScrollView nestedScrollView;
    CustomTextView tv_ops;
    /**
     * Toggles a post's like state locally, and the clicked view's tag must hold that post's Feeds.
     * A like of "L" becomes "D" with the count lowered by one, for example 5 to 4. Null or any
     * other value becomes "L" with the count raised by one, for example 4 to 5. This listener
     * sends no request, and postAdapter redraws every row.
     */
    private View.OnClickListener onLikeClickListener = view ->
    {
        Feeds pandaPost1 = (Feeds) view.getTag();
        pandaPost1.getId();
        Double.parseDouble(pandaPost1.getUserId().toString());
        if (pandaPost1.getLike() != null && pandaPost1.getLike().equals("L")) {
            pandaPost1.setLike("D");
            pandaPost1.setLikeCount(pandaPost1.getLikeCount() - 1);
            postAdapter.notifyDataSetChanged();
        } else {
            pandaPost1.setLike("L");
            pandaPost1.setLikeCount(pandaPost1.getLikeCount() + 1);
            postAdapter.notifyDataSetChanged();
        }
    };

    /**
     * The BaseViewDrawer callbacks do nothing here. Any progress, alert or data the view model
     * passes through them has no effect on this screen.
     */
    @Override
    public void showProgress() {

    }

    @Override
    public void hideProgress() {

    }

    @Override
    public void showAlertMessage(String message) {

    }

    @Override
    public <T> void setDataInView(T data) throws ParseException {

    }

    @Override
    public void enableDisableView(boolean enable) {

    }

    @Override
    public void initView(View view) {

    }
}
