/*
 * Search runs on a tap of the search layout: the trimmed text is checked and sent to the shared
 * PandaPostViewModel. Replies reach this screen over the EventBus only between onResume and
 * onPause. A no-data reply is turned into an empty result here, and every other reply goes to the
 * view model, which calls back into setDataInView and the progress methods. Each result builds a
 * fresh adapter, so rows from an earlier search are not kept.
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
import com.selmelia.pandasocial.model.pandaevent.EventModel;
import com.selmelia.pandasocial.ui.adapter.postadapter.PandaEventAdapter;
import com.selmelia.pandasocial.ui.base.BaseActivity;
import com.selmelia.pandasocial.ui.base.BaseViewDrawer;
import com.selmelia.pandasocial.ui.viewmodel.PandaPostViewModel;
import com.selmelia.pandasocial.utils.ApiRequestConstant;
import com.selmelia.pandasocial.utils.AppLog;
import com.selmelia.pandasocial.utils.ResourceUtils;
import com.selmelia.pandasocial.utils.Utils;
import com.selmelia.pandasocial.utils.ValidationUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Opened by the search button of the Events tab: searches events by name (request 57) and lists
 * them in PandaEventAdapter's "joinevent" rows, where the user answers one (request 58). The
 * adapter casts its context to this class for its toasts.
 */
public class JoinEventActivity extends BaseActivity implements BaseViewDrawer, View.OnClickListener {

    private static final String TAG = JoinEventActivity.class.getSimpleName();
    /**
     * Sent as the search's "type"; the code names no other scope for event search.
     */
    private static final String SEARCH_TYPE = "all";
    private PandaPostViewModel mViewModel;
    private EditText edtSearch;
    private RecyclerView rvSearchResults;
    private TextView txtNoDataFound;
    private View mRvProgressbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With a null parent the attach flag is ignored, so the layout's own root comes back, and
        // the base class places it in its container.
        View rootView = LayoutInflater.from(this).inflate(R.layout.activity_join_event, null, true);
        addLayoutToContainer(rootView);
        initView(rootView);
        // The view model is built after the views; initView does not use it, and no search can
        // start before onClick fires.
        mViewModel = new PandaPostViewModel(this);
    }

    @Override
    public void initView(View view) {
        edtSearch = view.findViewById(R.id.edtSearch);
        rvSearchResults = view.findViewById(R.id.rvSearchResults);
        txtNoDataFound = view.findViewById(R.id.txtNoDataFound);
        mRvProgressbar = view.findViewById(R.id.rlProgressBar);
        rvSearchResults.setLayoutManager(new LinearLayoutManager(this));
        // Only the search layout gets this listener, so onClick receives that view.
        view.findViewById(R.id.searchLayout).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Trimming first turns a query of only spaces, say "   ", into "", which gets the warning
        // instead of a request.
        String query = edtSearch.getText().toString().trim();
        if (ValidationUtils.isValidString(query)) {
            Utils.hideKeyboard(this, view);
            // Group id 0 sends the plain name search, not the one within a group.
            mViewModel.callsearchByNameEventAPI(query, SEARCH_TYPE, 0);
        } else {
            showAlertMessage(ResourceUtils.getString(this, R.string.search_warning));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            // Paired with the unregister in onPause, so replies that arrive while another screen
            // is in front are not delivered here; a failed register is only logged.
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
        // The view model shows progress for an answer (request 58) but has no branch for its reply.
        if (response.getRequestCode() == ApiRequestConstant.API_REQ_SETJOINEVENTSTATUS) {
            // After the bar is hidden, the reply still falls through to the view model below.
            hideProgress();
        }
        // A search that finds nothing comes as RestService's no-data reply (code 1): no results.
        if (response.getRequestCode() == ApiRequestConstant.API_REQ_GETJOINEVENTS && response.getResponseCode() == 1) {
            setDataInView(null);
            return;
        }
        // Replies for other request codes, and search replies with any other response code, are
        // left to the view model.
        mViewModel.getDataFromApi(response);
    }

    /**
     * The events of the answer to request 57.
     */
    @Override
    public <T> void setDataInView(T data) {
        // The cast is unchecked: a list of another element type fails only when the adapter reads
        // an element.
        List<EventModel> events = (List<EventModel>) data;
        if (ValidationUtils.isValidList(events)) {
            // The adapter gets its own copy of the list, so changes it makes leave the list passed
            // in untouched; each result replaces the previous adapter.
            rvSearchResults.setAdapter(new PandaEventAdapter(this, new ArrayList<>(events), mViewModel, "joinevent"));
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
        if (item.getItemId() == android.R.id.home) {
            // The up arrow, turned on by isDisplayHomeAsUpEnabled, acts like the back button, and
            // the event is consumed.
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public String getActionTitle() {
        return ResourceUtils.getString(this, R.string.join_event);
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
