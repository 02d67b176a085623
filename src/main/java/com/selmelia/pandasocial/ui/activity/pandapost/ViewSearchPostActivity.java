/*
 * Searches posts and shows the results in a paged list, with a filter dialog and like toggling.
 * Work is asynchronous: the view model sends requests, the event bus delivers responses only while
 * the screen is resumed, and each response goes back to the view model. Results reach
 * setDataInView as a FeedResponse, which replaces or extends the shared list according to the view
 * model's page. setFeedData then builds a new adapter or refreshes the existing one. Scrolling to
 * the end requests more posts, and a like tap updates the post on screen before the view model is
 * told.
 */
package com.selmelia.pandasocial.ui.activity.pandapost;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.selmelia.pandasocial.R;
import com.selmelia.pandasocial.model.event.RestServiceResponse;
import com.selmelia.pandasocial.model.pandapost.FeedResponse;
import com.selmelia.pandasocial.model.pandapost.Feeds;
import com.selmelia.pandasocial.ui.adapter.postadapter.PandaPostAdapter;
import com.selmelia.pandasocial.ui.base.BaseActivity;
import com.selmelia.pandasocial.ui.base.BaseViewDrawer;
import com.selmelia.pandasocial.ui.dialog.DialogFilter;
import com.selmelia.pandasocial.ui.viewmodel.PandaPostViewModel;
import com.selmelia.pandasocial.utils.AppLog;
import com.selmelia.pandasocial.utils.ResourceUtils;
import com.selmelia.pandasocial.utils.Utils;
import com.selmelia.pandasocial.utils.ValidationUtils;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class ViewSearchPostActivity  extends BaseActivity implements BaseViewDrawer, View.OnClickListener {


    private static final String TAG = ViewSearchPostActivity.class.getSimpleName();
    private LinearLayout mRvProgressbar;
    private PandaPostViewModel mViewModel;
    EditText edtSearchText;
    TextView txtNoDataFound;
    RecyclerView rvSearchPostData;
    LinearLayout llNoDataFound;
    /**
     * Holds every post loaded so far: page 0 replaces this reference with the new page, later
     * pages append to it, and the adapter is built on it.
     */
    ArrayList<Feeds> list = new ArrayList<>();
    private LinearLayout searchLayout, filterButton;
    PandaPostAdapter adapter;
    /**
     * Passed unchanged to the adapter and to each load-more request; nothing here changes it.
     */
    String type = "1";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        View view = LayoutInflater.from(this).inflate(R.layout.activity_view_search_post, null, true);
        addLayoutToContainer(view);
        initView(view);
        // Created after initView, so the listeners set there rely on user actions happening only
        // after this line has run.
        mViewModel = new PandaPostViewModel(this);

    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            // Registering here and unregistering in onPause limits delivery to the foreground; any
            // registration error is only logged.
            EventBus.getDefault().register(this);
        } catch (Exception e) {
            AppLog.e(TAG, e.getMessage(), e);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        try {
            EventBus.getDefault().unregister(this);
        } catch (Exception e) {
            AppLog.e(TAG, e.getMessage(), e);
        }
    }

    @Subscribe
    public void onDataReceive(RestServiceResponse response) {
        try {
            // Logs the whole response as JSON before passing it on.
            AppLog.d(TAG, "onDataRecive: " + (new Gson()).toJson(response));
            mViewModel.getDataFromApi(response);
        } catch (Exception e) {
            AppLog.e(TAG, e.getMessage(), e);
        }
    }

    @Override
    public String getActionTitle() {
        return ResourceUtils.getString(this, R.string.panda_post);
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
            enableDisableView(true);
        } catch (Exception e) {
            AppLog.e(TAG, e.getMessage(), e);
        }
    }

    @Override
    public <T> void setDataInView(T t) throws ParseException {
        try {

            // Any payload other than a FeedResponse throws here, and the catch below only logs it,
            // leaving the screen unchanged.
            FeedResponse object = (FeedResponse) t;
            ArrayList<Feeds> feedsArrayList = object.getFeeds();
            AppLog.d(TAG, list.size());

            if (ValidationUtils.isValidList(feedsArrayList)) {

                // Example: page 0 with 10 posts makes the list exactly those 10; a later page with
                // 10 more grows it to 20.
                if (mViewModel.getPage() == 0) {
                    list = feedsArrayList;

                } else {
                    list.addAll(feedsArrayList);
                }
                // The load-more row is shown only when this page had posts.
                setFeedData(feedsArrayList.size() != 0);

                rvSearchPostData.setVisibility(View.VISIBLE);
                llNoDataFound.setVisibility(View.GONE);
            } else if (mViewModel.getPage() != 0 && adapter != null) {
                setFeedData(false);
            } else {
                llNoDataFound.setVisibility(View.VISIBLE);
                rvSearchPostData.setVisibility(View.GONE);
            }

        } catch (Exception e) {
            AppLog.e(TAG, e.getMessage(), e);
        }
    }

    @Override
    public void showAlertMessage(String msg) {

    }

    @Override
    public void onRetryClickEvent() {

    }

    @Override
    public boolean isDisplayHomeAsUpEnabled() {
        return true;
    }

    @Override
    public boolean hasDrawer() {
        return false;
    }


    @Override
    public void initView(View view) {

        mRvProgressbar = view.findViewById(R.id.rlProgressBar);
        edtSearchText = view.findViewById(R.id.edtInviteSearch);
        txtNoDataFound = view.findViewById(R.id.txtNoDataFound);
        rvSearchPostData = view.findViewById(R.id.rvSearchPostData);
        llNoDataFound = view.findViewById(R.id.llNoDataFound);
        // Looked up on the activity rather than on the inflated view, which works because the view
        // was already added to the container.
        searchLayout = findViewById(R.id.searchLayout);
        filterButton = findViewById(R.id.filterButton);

        filterButton.setOnClickListener(this);
        searchLayout.setOnClickListener(this);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        rvSearchPostData.setLayoutManager(linearLayoutManager);

        rvSearchPostData.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                LinearLayoutManager layoutManager = LinearLayoutManager.class.cast(recyclerView.getLayoutManager());
                int visibleCount = layoutManager.getChildCount();
                int totalItemCount = layoutManager.getItemCount();
                // The first visible position is negative when no item is on screen, which the
                // check below excludes.
                int firstVisible = layoutManager.findFirstVisibleItemPosition();

                // Reached the end of the list: show the loading row and fetch more posts
                if ((visibleCount + firstVisible) >= totalItemCount && firstVisible >= 0) {
                    adapter.setShowProgress(true);
                    adapter.setShowLoadMore(false);
                    // Rebinding the last row lets it show the loading state set just above.
                    adapter.notifyItemChanged(totalItemCount - 1);
                    mViewModel.callAPI(5, type, 0);
                }

            }
        });


    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            this.onBackPressed();
        }
        // Returns false even after handling the home button.
        return false;
    }

    @Override
    public void enableDisableView(boolean enable) {

    }


    /**
     * Needs an adapter, which exists only after the first results have arrived.
     */
    public void updateList(int position){
        adapter.updatelist(position);
    }

    /**
     * The clicked view's tag carries its Feeds item. A post marked "L" switches to "D" with one
     * fewer like; any other value, null included, switches to "L" with one more. The screen is
     * updated before the view model receives the request.
     */
    private final View.OnClickListener onLikeClickListener = view -> {
        Feeds feeds = (Feeds) view.getTag();
        int PostId = feeds.getId();
        // The user id goes through its string form and a double, so a value such as 12.0 becomes
        // 12.
        int UserId = (int) Double.parseDouble(feeds.getUserId().toString());
        String LikeType = "L";

        if (feeds.getLike() != null && feeds.getLike().equals("L")) {
            LikeType = "D";
            feeds.setLike("D");
            feeds.setLikeCount(feeds.getLikeCount() - 1);
            adapter.notifyDataSetChanged();
        } else {
            feeds.setLike("L");
            feeds.setLikeCount(feeds.getLikeCount() + 1);
            adapter.notifyDataSetChanged();
        }
        mViewModel.feedLike(PostId, UserId, LikeType);
    };


    private void searchCall(String s) {

        mViewModel.callSearchPost(s);
    }

    private void setFeedData(boolean isShowLoadMore) {
        // Page 0 needs a new adapter because setDataInView replaced the list reference; later
        // pages appended to the same list, so a refresh is enough.
        if (adapter==null || mViewModel.getPage() == 0){
            adapter = new PandaPostAdapter(this,null, this, list, onLikeClickListener, mViewModel ,type);
            adapter.setShowProgress(false);
            adapter.setShowLoadMore(isShowLoadMore);
            rvSearchPostData.setAdapter(adapter);
        }else {
            adapter.setShowProgress(false);
            adapter.setShowLoadMore(isShowLoadMore);
            adapter.notifyDataSetChanged();

        }

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.searchLayout:

                // The trimmed text must be valid to search; otherwise a warning message is passed
                // to showAlertMessage.
                if (ValidationUtils.isValidString(edtSearchText.getText().toString().trim())) {
                    Utils.hideKeyboard(this, view);
                    searchCall(edtSearchText.getText().toString().trim());
                } else {
                    showAlertMessage(ResourceUtils.getString(this, R.string.search_warning));
                }
                break;

            case R.id.filterButton:
                // The dialog hands back the chosen filters as a map, which goes straight to the
                // view model.
                DialogFilter dialogFilter = new DialogFilter(this, new DialogFilter.DialogYesNoSelection() {
                    @Override
                    public void onYesSelected(Map<String, String> data) {
                        mViewModel.callContacts(data);
                    }

                });

                dialogFilter.show();
                break;

        }
    }
}
