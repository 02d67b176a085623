/*
 * Shows one group's details in a fragment: name, expandable description, location, teaching style,
 * interests, member count and a public or private label with a matching icon. onCreateView first
 * recovers the group, then inflates the layout, and initView binds every view and fills it in one
 * pass inside a single try block, so a failure stops the filling and is logged. While resumed,
 * between onResume and onPause, the fragment is registered on the default EventBus so that its
 * subscriber receives RestServiceResponse events.
 */
package com.selmelia.pandasocial.ui.fragment.pandapost;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.selmelia.pandasocial.App;
import com.selmelia.pandasocial.R;
import com.selmelia.pandasocial.custom.CustomTextView;
import com.selmelia.pandasocial.custom.ExpandableTextView;
import com.selmelia.pandasocial.model.ServerResponse;
import com.selmelia.pandasocial.model.event.RestServiceResponse;
import com.selmelia.pandasocial.model.pandagroup.GroupsModel;
import com.selmelia.pandasocial.ui.base.BaseViewDrawer;
import com.selmelia.pandasocial.ui.viewmodel.PandaPostViewModel;
import com.selmelia.pandasocial.utils.ApiRequestConstant;
import com.selmelia.pandasocial.utils.AppLog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Shows the details of one group. newInstance sets the group in the field and keeps it as JSON in
 * the arguments so it survives recreation. initView reads it, so the fragment has to be created
 * through newInstance.
 */
public class AboutGroupFragment extends Fragment implements BaseViewDrawer {
    /**
     * Log tag for every AppLog call in this fragment.
     */
    private static final String TAG = AboutGroupFragment.class.getSimpleName();
    private static final String ARG_GROUP = "group";
    PandaPostViewModel mViewModel;
    private View mRootView;
    private LinearLayout mRvProgressbar;
    private CustomTextView groupname, location, teachingStyle, txtIntrested, txtMembers, txtPrivacy;
    private ExpandableTextView description;

    /**
     * Stays null until newInstance assigns it or onCreateView parses it back from the ARG_GROUP
     * JSON.
     */
    private GroupsModel group;

    /**
     * The group is set in the instance field and also stored as JSON in the arguments bundle.
     */
    public static AboutGroupFragment newInstance(GroupsModel group) {
        AboutGroupFragment fragment = new AboutGroupFragment();
        Bundle args = new Bundle();
        // Gson turns the model into a String so it fits in the Bundle, and onCreateView reads it
        // back with the same GroupsModel type.
        args.putString(ARG_GROUP, new Gson().toJson(group));
        fragment.setArguments(args);
        // Setting the field directly means the first onCreateView can skip parsing. After the
        // system recreates the fragment, the field starts null again and the JSON copy is used.
        fragment.group = group;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Parses only when the field is empty and the argument string is present. If neither
        // holds, group stays null, the first group call in initView throws, and the catch logs it,
        // so the views keep their layout defaults.
        if (group == null && getArguments() != null && getArguments().getString(ARG_GROUP) != null) {
            group = new Gson().fromJson(getArguments().getString(ARG_GROUP), GroupsModel.class);
        }
        // attachToRoot is false because the fragment manager attaches the returned view to the
        // container itself.
        mRootView = inflater.inflate(R.layout.fragment_about_group, container, false);
        initView(mRootView);
        return mRootView;
    }


    @Override
    public void onResume() {
        super.onResume();
        try {
            // EventBus throws if this object is already registered. That exception is caught and
            // logged, so a repeated register does not crash the fragment.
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
     * With no threadMode, EventBus runs this on the thread that posted the event, which is its
     * default behaviour.
     */
    @Subscribe
    public void onDataReceive(RestServiceResponse response) {
        try {
            AppLog.d(TAG, "onDataRecive: " + new Gson().toJson(response));
            if (response.getRequestCode() != ApiRequestConstant.API_REQ_INVITEPARTIPANT) {
                ServerResponse body = (ServerResponse) response.getBody();
            }

        } catch (Exception e) {
            AppLog.e(TAG, e.getMessage(), e);
        }
    }


    @Override
    public void showProgress() {
        try {
            // Before initView runs, mRvProgressbar is null. The catch turns that null access into
            // a log entry.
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
    public void showAlertMessage(String message) {

    }

    @Override
    public <T> void setDataInView(T data) {

    }

    @Override
    public void enableDisableView(boolean isEnable) {

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }

    /**
     * When the fragment is not attached to an activity, it falls back to the application context,
     * so the drawable lookups in initView still get a Context.
     */
    public Context getActivityContext() {
        if (getActivity() != null) {
            return getActivity();
        }
        return App.getInstance().getApplicationContext();
    }

    @Override
    public void initView(View view) {
        try {
            mRvProgressbar = view.findViewById(R.id.rlProgressBar);
            groupname = view.findViewById(R.id.groupname);
            description = view.findViewById(R.id.description);
            location = view.findViewById(R.id.location);
            teachingStyle = view.findViewById(R.id.teachingStyle);
            txtIntrested = view.findViewById(R.id.txtIntrested);
            txtMembers = view.findViewById(R.id.txtMembers);
            txtPrivacy = view.findViewById(R.id.txtPrivacy);

            // Every text field comes from group.getGroup(). Only the member count is read from the
            // outer model.
            groupname.setText(group.getGroup().getName());
            description.setText(group.getGroup().getDetail());
            description.initViews();
            location.setText(group.getGroup().getLocation());
            teachingStyle.setText(group.getGroup().getTeachingStyle());
            txtIntrested.setText(group.getGroup().getInterests());
            // The count is the size of the members list, so a list of 12 entries shows "12
            // members".
            txtMembers.setText(group.getMembersList().size() + " members");
            // The status is compared to "PUBLIC" ignoring case. Any other value, such as "PRIVATE"
            // or an unknown word, takes the Private Group branch. A null status throws here, and
            // the catch logs it, leaving the privacy label unset.
            if (group.getGroup().getStatus().equalsIgnoreCase("PUBLIC")) {
                txtPrivacy.setText("Public Group");
                // The icon goes in the left slot, the first argument of
                // setCompoundDrawablesWithIntrinsicBounds, and is drawn at its own intrinsic size.
                txtPrivacy.setCompoundDrawablesWithIntrinsicBounds(AppCompatResources.getDrawable(getActivityContext(), R.drawable.publicimg), null, null, null);

            } else {
                txtPrivacy.setText("Private Group");
                txtPrivacy.setCompoundDrawablesWithIntrinsicBounds(AppCompatResources.getDrawable(getActivityContext(), R.drawable.privateimg), null, null, null);
            }
        } catch (Exception e) {
            AppLog.e(TAG, e.getMessage(), e);
        }
    }

}
