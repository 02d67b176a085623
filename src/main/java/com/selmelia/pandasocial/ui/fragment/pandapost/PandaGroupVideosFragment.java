/*
 * A fragment that inflates a layout holding a progress bar and a recycler view, and gives the list
 * a vertical linear layout manager. While resumed, it is registered on the default EventBus and
 * logs each RestServiceResponse it receives. The progress bar is toggled through the
 * BaseViewDrawer callbacks. Each lifecycle and view step is wrapped so that an exception is logged
 * under the class tag instead of propagating.
 */
package com.selmelia.pandasocial.ui.fragment.pandapost;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.selmelia.pandasocial.App;
import com.selmelia.pandasocial.R;
import com.selmelia.pandasocial.model.ServerResponse;
import com.selmelia.pandasocial.model.event.RestServiceResponse;
import com.selmelia.pandasocial.model.pandagroup.GroupsModel;
import com.selmelia.pandasocial.ui.base.BaseViewDrawer;
import com.selmelia.pandasocial.ui.viewmodel.PandaPostViewModel;
import com.selmelia.pandasocial.utils.ApiRequestConstant;
import com.selmelia.pandasocial.utils.AppLog;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class PandaGroupVideosFragment extends Fragment implements BaseViewDrawer {
    /**
     * Tag used by every AppLog call in this class; it is the simple class name.
     */
    private final static String TAG = PandaGroupVideosFragment.class.getSimpleName();

    private View mRootView;
    private LinearLayout mRvProgressbar;
    private List<GroupsModel> list = new ArrayList<>();
    RecyclerView recyclerView;
    PandaPostViewModel mViewModel;

    /**
     * Builds the fragment with an empty arguments bundle; nothing is read back from it later.
     */
    public static PandaGroupVideosFragment newInstance() {
        PandaGroupVideosFragment fragment = new PandaGroupVideosFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with attachToRoot false because the fragment manager attaches the returned view
        // itself.
        mRootView = inflater.inflate(R.layout.fragment_panda_group_videos, container, false);
        initView(mRootView);
        return mRootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            // Registration lasts from resume to pause, so events posted while paused are not
            // delivered here; a duplicate register makes EventBus throw, which the catch only
            // logs.
            EventBus.getDefault().register(this);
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

    /**
     * EventBus calls this for each RestServiceResponse posted while registered and logs the whole
     * response as JSON; for any request code except API_REQ_INVITEPARTIPANT the body is cast, and
     * a body of another type throws ClassCastException, which is logged.
     */
    @Subscribe
    public void onDataReceive(RestServiceResponse rb) {
        try {
            AppLog.d(TAG, "onDataRecive: " + new Gson().toJson(rb));
            if (rb.getRequestCode() != ApiRequestConstant.API_REQ_INVITEPARTIPANT) {
                ServerResponse mResponse = (ServerResponse) rb.getBody();
            }
        } catch (Exception e) {
            AppLog.e(TAG, e.getMessage(), e);
        }
    }

    @Override
    public void showProgress() {
        try {
            // mRvProgressbar is set only in initView, so a call before onCreateView hits a null
            // reference that the catch logs.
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
    public <T> void setDataInView(T data) {

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * Falls back to the application context when the fragment is detached, so callers still get a
     * Context from the App singleton.
     */
    public Context getActivityContext() {
        if (getActivity() != null) {
            return getActivity();
        } else {
            return App.getInstance().getApplicationContext();
        }
    }

    @Override
    public void initView(View view) {
        try {
            mRvProgressbar = (LinearLayout) view.findViewById(R.id.rlProgressBar);
            recyclerView = (RecyclerView) view.findViewById(R.id.rvData);
            // LinearLayoutManager defaults to a vertical list.
            LinearLayoutManager layoutManager = new LinearLayoutManager(getActivityContext());
            recyclerView.setLayoutManager(layoutManager);
        } catch (Exception e) {
            AppLog.e(TAG, e.getMessage(), e);
        }
    }

    @Override
    public void enableDisableView(boolean enable) {

    }

    @Override
    public void showAlertMessage(String message) {

    }
}
