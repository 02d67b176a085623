package com.selmelia.pandasocial.ui.fragment.Notification_Chat;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.selmelia.pandasocial.App;
import com.selmelia.pandasocial.R;
import com.selmelia.pandasocial.model.ServerResponse;
import com.selmelia.pandasocial.model.chat.Chat;
import com.selmelia.pandasocial.model.event.RestServiceResponse;
import com.selmelia.pandasocial.ui.adapter.MessangerTabsPagerAdapter;
import com.selmelia.pandasocial.ui.base.BaseViewDrawer;
import com.selmelia.pandasocial.ui.viewmodel.CollaborateViewModel;
import com.selmelia.pandasocial.utils.ApiRequestConstant;
import com.selmelia.pandasocial.utils.AppLog;
import com.selmelia.pandasocial.utils.ValidationUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * The messenger tab of TabbarActivity. Loads the chats through CollaborateViewModel and shows them
 * in two tabs: CHATS, the chats the user can write in, and OTHERS, the pending message requests.
 */
public class CollaborateListingFragment extends Fragment implements BaseViewDrawer {

    private static final String TAG = CollaborateListingFragment.class.getSimpleName();
    /**
     * Static because MessangerTabsPagerAdapter.getCount shows or hides it (no OTHERS tab, no bar).
     */
    public static TabLayout tabLayout;
    private ViewPager viewPager;
    private TextView txtNoChats;
    private View mRvProgressbar;
    private MessangerTabsPagerAdapter pagerAdapter;
    private CollaborateViewModel mViewModel;

    public static CollaborateListingFragment newInstance() {
        return new CollaborateListingFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_collaborate_listing, container, false);
        initView(rootView);
        // TabbarActivity replaces this fragment when another tab opens, so each new view gets a
        // new pager adapter.
        pagerAdapter = null;
        mViewModel = new CollaborateViewModel(this);
        loadChats(true);
        return rootView;
    }

    @Override
    public void initView(View view) {
        tabLayout = view.findViewById(R.id.tabLayout);
        viewPager = view.findViewById(R.id.viewPager);
        txtNoChats = view.findViewById(R.id.txtNoChats);
        mRvProgressbar = view.findViewById(R.id.rlProgressBar);
    }

    /**
     * The socket answers only once it is connected, so until then the list comes over REST
     * (request 62, answered in onDataRecive).
     */
    private void loadChats(boolean showProgress) {
        if (App.getInstance().getSocketClient().connected()) {
            mViewModel.collaborateListCall(showProgress);
        } else {
            mViewModel.getchat();
        }
    }

    /**
     * TabbarActivity calls this when the tab is selected again, possibly before the view exists.
     */
    public void refresh() {
        if (mViewModel != null && isAdded()) {
            refreshList(false);
        }
    }

    public void refreshList(boolean showProgress) {
        loadChats(showProgress);
    }

    public Context getActivityContext() {
        return getActivity();
    }

    /**
     * Called by CollaborateViewModel inside a Runnable, so it declares no checked exception.
     */
    @Override
    public <T> void setDataInView(T data) {
        List<Chat> chats = new ArrayList<>();
        List<Chat> others = new ArrayList<>();
        for (Chat chat : (List<Chat>) data) {
            // A chat that can't send messages is a request waiting for an answer (see
            // ContactsAdapter.openChatValidations).
            if (chat.isCanSendMessage()) {
                chats.add(chat);
            } else {
                others.add(chat);
            }
        }
        if (pagerAdapter == null) {
            pagerAdapter = new MessangerTabsPagerAdapter(getActivity(), this, getChildFragmentManager(), null, chats, others);
            viewPager.setAdapter(pagerAdapter);
            tabLayout.setupWithViewPager(viewPager);
        } else {
            pagerAdapter.setData(null, chats, others);
            pagerAdapter.notifyDataSetChanged();
        }
        showHideEmptyDataSet(!ValidationUtils.isValidList((List<Chat>) data), 0);
    }

    /**
     * position names the tab that asks; both tabs share the one empty text.
     */
    public void showHideEmptyDataSet(boolean show, int position) {
        txtNoChats.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showProgress() {
        mRvProgressbar.setVisibility(View.VISIBLE);
        enableDisableView(false);
    }

    @Override
    public void hideProgress() {
        mRvProgressbar.setVisibility(View.GONE);
        enableDisableView(true);
    }

    @Override
    public void enableDisableView(boolean enable) {
    }

    @Override
    public void showAlertMessage(String message) {
        Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onResume() {
        super.onResume();
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(mMessageReceiver,
                new IntentFilter("MESSAGE_RECEIVER"));
        try {
            EventBus.getDefault().register(this);
        } catch (Exception e) {
            AppLog.e(TAG, e.getMessage(), e);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mMessageReceiver);
        try {
            EventBus.getDefault().unregister(this);
        } catch (Exception e) {
            AppLog.e(TAG, e.getMessage(), e);
        }
    }

    /**
     * The tabs update their own rows; a new chat or message request is sorted into its tab here,
     * from App's chat list, which the socket has already updated.
     */
    private final BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String type = intent.getStringExtra("message_type");
            if ("chatcreate".equals(type) || "newfriendRequest".equals(type)) {
                setDataInView(App.getInstance().getChatList());
            }
        }
    };

    /**
     * The answer to request 62 (CollaborateViewModel.getchat), which the view model leaves to its
     * view.
     */
    @Subscribe
    public void onDataRecive(RestServiceResponse event) {
        if (event.getRequestCode() != ApiRequestConstant.API_REQ_GET_ALL_CHAT) {
            return;
        }
        try {
            hideProgress();
            if (event.getResponseCode() == 200) {
                ServerResponse<List<Chat>> response = event.getBody();
                List<Chat> list = response.getData() != null ? response.getData() : new ArrayList<Chat>();
                App.getInstance().loadChatFirstTime(list);
                setDataInView(App.getInstance().getChatList());
            } else {
                showAlertMessage(event.getResponseCodeMessage());
            }
        } catch (Exception e) {
            AppLog.e(TAG, e.getMessage(), e);
        }
    }
}
