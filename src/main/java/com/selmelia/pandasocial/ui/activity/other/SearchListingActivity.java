/*
 * Shows a searchable list of strings handed in by the launching screen and returns the row the
 * user taps as the activity result. onCreate applies the saved theme and binds the views. It then
 * reads a request code and the string list from the intent and calls setDataInView, which attaches
 * the adapter and a text watcher. Each text change filters the full list case-insensitively and
 * passes the matches to the adapter, or restores the full list when the box is empty. While
 * resumed, the activity is registered on the default EventBus for RestServiceResponse events.
 */
package com.selmelia.pandasocial.ui.activity.other;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.selmelia.pandasocial.App;
import com.selmelia.pandasocial.R;
import com.selmelia.pandasocial.custom.CustomTextView;
import com.selmelia.pandasocial.model.event.RestServiceResponse;
import com.selmelia.pandasocial.ui.adapter.SearchListAdapter;
import com.selmelia.pandasocial.ui.base.BaseView;
import com.selmelia.pandasocial.ui.view.BaseViewModelView;
import com.selmelia.pandasocial.utils.AlertDialogUtils;
import com.selmelia.pandasocial.utils.AppLog;
import com.selmelia.pandasocial.utils.PreferenceHelper;
import com.selmelia.pandasocial.utils.ResourceUtils;
import com.selmelia.pandasocial.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class SearchListingActivity extends AppCompatActivity implements BaseView, SearchListAdapter.OnClicklist, View.OnClickListener, BaseViewModelView {

    private static final String TAG = SearchListingActivity.class.getSimpleName();
    /**
     * Request codes a caller puts under INTENT_KEY; codes 1 to 4 all load the list from the same
     * Country_Data extra.
     */
    public static final int INTENT_COUNTRY_CODE = 1;
    public static final int INTENT_COUNTRYTEXT_CODE = 2;
    public static final int INTENT_STATE_CODE = 3;
    public static final int INTENT_CITY_CODE = 4;
    public static final int INTENT_IMPORT_LESSON = 5;

    /**
     * The same key carries the incoming request code and the selected value sent back in the
     * result.
     */
    public static final String INTENT_KEY = "KEY";

    private RecyclerView mRvListing;
    private CustomTextView mTxtNodataFound;
    private LinearLayout rlProgressBar;
    private EditText mEdtSearch;

    private SearchListAdapter adapter;
    /**
     * Full, unfiltered list taken from the intent; filtering builds new lists from it, and a reset
     * re-adds it to the adapter.
     */
    List<String> list;

    private boolean isImport = false;
    /**
     * Static, so the last request code read is shared by every instance and outlives this
     * activity.
     */
    public static int INTENT_REQUEST_CODE;
    private boolean loadmore = true;
    private int page = 1;
    private int nextpage = 1;
    private AppCompatImageView iv_cross;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Night mode is set before setContentView so the layout inflates with the chosen theme; an
        // unknown stored value falls back to light, and with no stored value the current default
        // is left unchanged.
        if (PreferenceHelper.getInstance() != null && PreferenceHelper.getInstance().get_theme_mode() != null) {
            switch (PreferenceHelper.getInstance().get_theme_mode()) {
                case "pref_value_light":
                    AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
                    break;
                case "pref_value_dark":
                    AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
                    break;
                case "pref_value_system":
                    AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
                    break;
                default:
                    AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
            }
        }
        setContentView(R.layout.activity_search_list);

        try {
            initView();

            // A missing extras bundle throws here and is only logged, so no list or adapter is set
            // up; a code outside 1 to 4 also leaves them unset.
            INTENT_REQUEST_CODE = getIntent().getExtras().getInt(INTENT_KEY);
            switch (INTENT_REQUEST_CODE) {
                case INTENT_COUNTRY_CODE:
                    list = getIntent().getStringArrayListExtra("Country_Data");
                    setDataInView(list);
                    break;
                case INTENT_COUNTRYTEXT_CODE:
                    list = getIntent().getStringArrayListExtra("Country_Data");
                    setDataInView(list);
                    break;
                case INTENT_STATE_CODE:
                    list = getIntent().getStringArrayListExtra("Country_Data");
                    setDataInView(list);
                    break;
                case INTENT_CITY_CODE:
                    list = getIntent().getStringArrayListExtra("Country_Data");
                    setDataInView(list);
                    break;
            }
        } catch (Exception e) {
            AppLog.e(TAG, e.getMessage(), e);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Records in the app-wide object whether the new configuration is in night mode, for other
        // code to read.
        App.getInstance().is_system_default_dark = newConfig.isNightModeActive();
    }

    @Override
    public void showProgress() {
        rlProgressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideProgress() {
        rlProgressBar.setVisibility(View.GONE);
    }

    @Override
    public void showAlertMessage(String Message) {

    }

    @Override
    public <T> void setDataInView(T obj) {
            // Builds the adapter from the list field rather than the obj argument, so list must be
            // assigned before this call.
            adapter = new SearchListAdapter(this, list,this);
        mRvListing.setAdapter(adapter);
        hideResultEmpty();
        // The watcher runs on every text change, including the one caused by the clear button, and
        // each time filters the full list rather than the previous result.
        mEdtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // adapter is assigned just above, so the filtering branch is the one taken here.
                if (adapter != null)
                searchResults(charSequence.toString());
                else
                    searchResultsImport(charSequence.toString());
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
    }

    @Override
    public void initView() {

        try {

            mEdtSearch = findViewById(R.id.edtInviteSearch);
            mRvListing = (RecyclerView) findViewById(R.id.rvItems);
            rlProgressBar = (LinearLayout) findViewById(R.id.rlProgressBar);
            LinearLayoutManager layoutManager = new LinearLayoutManager(this);
            mRvListing.setLayoutManager(layoutManager);
            mTxtNodataFound = (CustomTextView) findViewById(R.id.txtNoDataFound);
            AppCompatImageView iv_back=(AppCompatImageView)findViewById(R.id.iv_back);
             iv_cross=(AppCompatImageView)findViewById(R.id.iv_cross);
            iv_cross.setOnClickListener(this);
            iv_back.setOnClickListener(this);
            mEdtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView textview, int actionId, KeyEvent keyEvent) {
                    // The search key only hides the keyboard, resets page to 1 and shows a warning
                    // toast, because filtering has already happened while typing; returning false
                    // leaves the action unconsumed.
                    if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                        try {
                            Utils.setKeyboardDown(SearchListingActivity.this);
                            page = 1;
                            AlertDialogUtils.showToast(SearchListingActivity.this, ResourceUtils.getString(SearchListingActivity.this, R.string.search_warning));
                        } catch (Exception e) {
                            AppLog.e(TAG, e.getMessage(), e);
                        }
                        return false;
                    }
                    return false;
                }
            });
        } catch (Exception e) {
            AppLog.e(TAG, e.getMessage(), e);
        }
    }

    @Override
    public void getDataFromApi(RestServiceResponse response) {

    }

    @Override
    public void enableDisableView(boolean enable) {

    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            // Paired with the unregister in onPause so events arrive only while the activity is in
            // the foreground; EventBus throws on a second registration, which would only be logged
            // here.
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
            // The whole response is serialized to JSON only for the debug log, then passed on.
            AppLog.d(TAG, "onDataRecive: " + new Gson().toJson(response));
            getDataFromApi(response);
        } catch (Exception e) {
            AppLog.e(TAG, e.getMessage(), e);
        }
    }

    @Override
    public void clickdata(String value) {
        tofinish(value);
    }

    /**
     * Returns value under INTENT_KEY with RESULT_OK, so the caller reads the choice back with the
     * same key in its result handler.
     */
    public void tofinish(String value) {
        Intent intent = new Intent();
        intent.putExtra(INTENT_KEY, value);
        setResult(RESULT_OK, intent);
        finish();//finishing activity
    }

    private void searchResults(String text) {
        // An empty query hides the clear icon and restores the full list instead of filtering.
        if (text.length() == 0) {
            iv_cross.setVisibility(View.GONE);
            resetList();
        } else {
            iv_cross.setVisibility(View.VISIBLE);
            // Example: typing AN against Japan, Canada and Chile keeps Japan and Canada; when
            // nothing matches, the list is hidden and the no-data text is shown, but the adapter
            // still receives the empty list.
            final List<String> filteredModelList = filter(list, text);
            if (filteredModelList.size() == 0) {
                onResultEmpty();
            } else {
                hideResultEmpty();
            }
            // The adapter gets the raw query and the matches, then the view jumps to the top so
            // the first match is visible.
            adapter.setQuery(text);
            adapter.animateTo(filteredModelList);
            mRvListing.scrollToPosition(0);
        }
    }
    /**
     * Unlike searchResults, a non-empty query here only shows the clear icon and scrolls to the
     * top; the rows shown are not filtered.
     */
    private void searchResultsImport(String text) {
        if (text.length() == 0) {
            iv_cross.setVisibility(View.GONE);
            resetList();
        } else {
            iv_cross.setVisibility(View.VISIBLE);
            hideResultEmpty();
            mRvListing.scrollToPosition(0);
        }
    }

    private List<String> filter(List<String> models, String query) {
        // Both sides are lowercased with the default locale, so matching is a case-insensitive
        // substring test that keeps the original order and casing of the kept entries.
        query = query.toLowerCase();
        final List<String> filteredModelList = new ArrayList<>();
        for (String model : models) {
            final String text = model.toLowerCase();
            if (text.contains(query)) {
                filteredModelList.add(model);
            }
        }
        return filteredModelList;
    }

    private void resetList() {
        // Refills the adapter from the full list, clears the stored query and notifies a
        // whole-data-set change, then scrolls to the first row.
        hideResultEmpty();
        adapter.clear();
        adapter.addAll(list);
        adapter.setQuery(null);
        adapter.notifyDataSetChanged();
        mRvListing.scrollToPosition(0);
    }

    /**
     * Swaps the list for the no-data text; hideResultEmpty below does the reverse.
     */
    private void onResultEmpty() {
        mRvListing.setVisibility(View.GONE);
        mTxtNodataFound.setVisibility(View.VISIBLE);
    }

    private void hideResultEmpty() {
        mRvListing.setVisibility(View.VISIBLE);
        mTxtNodataFound.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                // Back closes the activity without setting a result, so the caller receives the
                // default cancelled result.
                onBackPressed();
                finish();
                break;
            case R.id.iv_cross:

                // Setting empty text fires the watcher, which already resets the list; resetList
                // then runs a second time.
                mEdtSearch.setText("");
                resetList();
                break;
        }
    }
}
