/*
 * Search runs on a tap of the search layout: the trimmed text is validated and handed to the
 * shared view model. Replies arrive over the EventBus only while the screen is resumed. A no-data
 * reply is cleared here, and every other reply goes to the view model, which calls back into
 * setDataInView and the progress methods. No reply is handled only to hide the progress bar; that
 * too is left to the view model.
 */
package com.selmelia.pandasocial.ui.activity.pandapost;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selmelia.pandasocial.R;
import com.selmelia.pandasocial.model.event.RestServiceResponse;
import com.selmelia.pandasocial.model.pandagroup.GroupsModel;
import com.selmelia.pandasocial.ui.adapter.postadapter.PandaGroupAdapter;
import com.selmelia.pandasocial.ui.base.BaseActivity;
import com.selmelia.pandasocial.ui.base.BaseViewDrawer;
import com.selmelia.pandasocial.ui.viewmodel.PandaPostViewModel;
import com.selmelia.pandasocial.utils.ApiRequestConstant;
import com.selmelia.pandasocial.utils.AppLog;
import com.selmelia.pandasocial.utils.ResourceUtils;
import com.selmelia.pandasocial.utils.Utils;
import com.selmelia.pandasocial.utils.ValidationUtils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Opened by the search button of the Groups tab: searches groups by name (request 55) and lists
 * them in PandaGroupAdapter's search rows, where the user joins one (request 56).
 */
public class JoinGroupActivity extends BaseActivity implements BaseViewDrawer, View.OnClickListener {

    private static final String TAG = JoinGroupActivity.class.getSimpleName();
    /**
     * Sent as the search's "type"; the code names no other scope for group search.
     */
    private static final String SEARCH_TYPE = "all";
    private PandaPostViewModel mViewModel;
    /**
     * Kept as a field because each new PandaGroupAdapter is handed this root view.
     */
    private View rootView;
    private EditText edtSearch;
    private RecyclerView rvSearchResults;
    private TextView txtNoDataFound;
    private View mRvProgressbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With a null parent the attach flag is ignored, and the layout's own root is returned for
        // the base container.
        rootView = LayoutInflater.from(this).inflate(R.layout.activity_join_group, null, true);
        addLayoutToContainer(rootView);
        initView(rootView);
        mViewModel = new PandaPostViewModel(this);
    }

    @Override
    public void initView(View view) {
        edtSearch = view.findViewById(R.id.edtSearch);
        rvSearchResults = view.findViewById(R.id.rvSearchResults);
        txtNoDataFound = view.findViewById(R.id.txtNoDataFound);
        mRvProgressbar = view.findViewById(R.id.rlProgressBar);
        rvSearchResults.setLayoutManager(new LinearLayoutManager(this));
        view.findViewById(R.id.searchLayout).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        String query = edtSearch.getText().toString().trim();
        // A query of "  " trims to "" and gets the warning toast rather than a request.
        if (ValidationUtils.isValidString(query)) {
            // The keyboard is closed only when a request actually goes out.
            Utils.hideKeyboard(this, view);
            mViewModel.callsearchByNameGroupAPI(query, SEARCH_TYPE);
        } else {
            showAlertMessage(ResourceUtils.getString(this, R.string.search_warning));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            // Paired with the unregister in onPause, so replies that arrive while the screen is
            // not in front are not delivered here; a failed register is only logged.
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
    public void onDataRecive(RestServiceResponse response) {
        // A search that finds nothing comes as RestService's no-data reply (code 1): no results.
        if (response.getRequestCode() == ApiRequestConstant.API_REQ_GETJOINGROUPS && response.getResponseCode() == 1) {
            setDataInView(null);
            return;
        }
        // Replies for other request codes, and search replies with any other response code, go to
        // the view model.
        mViewModel.getDataFromApi(response);
    }

    /**
     * The groups of the answer to request 55.
     */
    @Override
    public <T> void setDataInView(T data) {
        // The cast is unchecked: a list of another element type fails only when the adapter reads
        // an element.
        List<GroupsModel> groups = (List<GroupsModel>) data;
        if (ValidationUtils.isValidList(groups)) {
            // The adapter receives this list itself, not a copy; each result replaces the previous
            // adapter.
            rvSearchResults.setAdapter(new PandaGroupAdapter(this, groups, null, mViewModel, "1", rootView));
            rvSearchResults.setVisibility(View.VISIBLE);
            txtNoDataFound.setVisibility(View.GONE);
        } else {
            // A list that isValidList rejects, such as the null passed for the no-data reply,
            // hides the results and shows the no-data text.
            rvSearchResults.setVisibility(View.GONE);
            txtNoDataFound.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showProgress() {
        mRvProgressbar.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideProgress() {
        mRvProgressbar.setVisibility(View.GONE);
    }

    @Override
    public void enableDisableView(boolean enable) {
    }

    @Override
    public void showAlertMessage(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow, turned on by isDisplayHomeAsUpEnabled, acts like back, and the event is
        // consumed.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public String getActionTitle() {
        return ResourceUtils.getString(this, R.string.join_group);
    }

    @Override
    public boolean hasDrawer() {
        return false;
    }

    @Override
    public boolean isDisplayHomeAsUpEnabled() {
        return true;
    }

    @Override
    public void onRetryClickEvent() {
    }
}
