/*
 * Lists reminder notifications in a RecyclerView with paging, a mark-all-read button and a
 * clear-all menu item. Network calls go through the host NotificationListActivity, cast from
 * getActivity(). Their answers come back into onDataRecive, which dispatches on the request code.
 * Loaded pages reach setDataInView: the first page builds a new RemindersAdapter, and later pages,
 * marked by page above zero, are appended to the adapter's list. The menu item is kept from
 * onCreateOptionsMenu and shown only while there are notifications, and the app-wide reminder
 * count is kept in step through App.
 */
package com.selmelia.pandasocial.ui.fragment.Notification_Chat;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.gson.Gson;
import com.selmelia.pandasocial.App;
import com.selmelia.pandasocial.R;
import com.selmelia.pandasocial.custom.CustomTextView;
import com.selmelia.pandasocial.custom.EndlessRecyclerOnScrollListener;
import com.selmelia.pandasocial.model.ServerResponse;
import com.selmelia.pandasocial.model.event.RestServiceResponse;
import com.selmelia.pandasocial.model.notification.Notifications;
import com.selmelia.pandasocial.model.notification.NotificationsResponse;
import com.selmelia.pandasocial.ui.activity.other.NotificationListActivity;
import com.selmelia.pandasocial.ui.adapter.RemindersAdapter;
import com.selmelia.pandasocial.utils.AlertDialogUtils;
import com.selmelia.pandasocial.utils.ApiRequestConstant;
import com.selmelia.pandasocial.utils.AppLog;
import com.selmelia.pandasocial.utils.ValidationUtils;

import java.util.ArrayList;

public class RemindersFragment extends Fragment {
    private static final String TAG = "RemindersFragment";

    /**
     * Set when the mark-all button is tapped, so the next read response is handled as mark-all
     * rather than as a single read; it is cleared once that response is handled.
     */
    private Boolean isMarkAllRead = false;

    /*Views*/
    private RecyclerView mRvListing;
    public CustomTextView noDataFound, buttonMarkAllRead;

    /*Adapters*/
    private RemindersAdapter mAdapter;
    /**
     * Last page number reported by the scroll listener. It stays zero until the list is scrolled
     * to its end, and setDataInView uses it to choose between replacing and appending.
     */
    private int page;

    /**
     * The current notifications; after a later page is appended, this points at the adapter's own
     * list.
     */
    private ArrayList<Notifications> notifications = new ArrayList<>();


    public RemindersFragment() {

    }
    /**
     * The arguments bundle is empty and is set only so the fragment has one.
     */
    public static RemindersFragment newInstance() {
        RemindersFragment fragment = new RemindersFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_friend_request, container, false);
        // Needed so that onCreateOptionsMenu runs and the clear menu item gets created.
        setHasOptionsMenu(true);
        initView(view);

        return view;
    }

    private void initView(View view){

        mRvListing = view.findViewById(R.id.rvListing);
        LinearLayoutManager linearLayoutManager=new LinearLayoutManager(getActivity());
        mRvListing.setLayoutManager(linearLayoutManager);
        EndlessRecyclerOnScrollListener endlessRecyclerOnScrollListener = new EndlessRecyclerOnScrollListener(linearLayoutManager, 0) {
            @Override
            public void onLoadMore(int current_page) {
                AppLog.d(TAG , ""+current_page);
                page = current_page;
                // The next page is keyed by the id of the last notification in the adapter, not by
                // page number, so the first page must already have built mAdapter with at least
                // one row.
                int nextPageKey = mAdapter.getNotifications().get(mAdapter.getItemCount()-1).getId();
                // Only a non-negative id is sent as a page key.
                if(nextPageKey >= 0){
                    ((NotificationListActivity)getActivity()).callGetNotificationsAPi(nextPageKey);
                }

            }

        };

        mRvListing.addOnScrollListener(endlessRecyclerOnScrollListener);

        noDataFound = view.findViewById(R.id.txtNoDataFound);
        noDataFound.setVisibility(View.GONE);
        buttonMarkAllRead = view.findViewById(R.id.txtSubmit);
        buttonMarkAllRead.setEnabled(true);
        /*Load Fab Button*/
        FloatingActionButton floatingActionButton = view.findViewById(R.id.fabListingAdd);
        // The add button is hidden, then the first page is requested with key 0.
        floatingActionButton.setVisibility(View.GONE);
        ((NotificationListActivity)getActivity()).callGetNotificationsAPi(0);
        /*Mark all as read*/
        buttonMarkAllRead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing has loaded yet, so there is nothing to mark.
                if (mAdapter == null) {
                    return;
                }
                isMarkAllRead = true;
                // The badge count is zeroed before the server answers.
                App.getInstance().setReminderCount(0,false);
                if(mAdapter.getNotifications() == null && mAdapter.getNotifications().isEmpty() ){
                    return;
                }

                // The request carries the id of the first held notification and the true flag; its
                // answer comes back to onDataRecive as API_REQ_NOTIFICATIONS_READ.
                if(notifications.size() > 0 ) {
                    int notificationId = notifications.get(0).getId();
                    ((NotificationListActivity) getActivity()).callReadNotificationsAPI(notificationId, true);
                }

            }
        });
    }

    public void onDataRecive(RestServiceResponse restServiceResponse){
        AppLog.d(TAG, "onDataRecive: ");
        // Three request codes are handled: fetch, delete and read; any other code is ignored. Only
        // status 200 counts as success.
        if(restServiceResponse.getRequestCode() == ApiRequestConstant.API_REQ_GET_NOTIFICATIONS){
            AppLog.d(TAG, "API_REQ_GET_NOTIFICATIONS: ");
            if(restServiceResponse.getResponseCode() == 200){
                AppLog.d(TAG, "200: ");
                // The body must be a ServerResponse wrapping a NotificationsResponse; any other
                // type throws ClassCastException here.
                NotificationsResponse arrayListServerResponse = (NotificationsResponse) ((ServerResponse) restServiceResponse.getBody()).getData();
                setDataInView(arrayListServerResponse);
                ((NotificationListActivity) getActivity()).hideProgress();
            }else{
                setDataInView(null);
                // On a failed fetch the clear item is hidden, the server's message is shown and
                // progress stops.
                setMenuVisible(false);
                ((NotificationListActivity) getActivity()).showAlertMessage(restServiceResponse.getResponseCodeMessage());
                ((NotificationListActivity) getActivity()).hideProgress();
            }
        }else if(restServiceResponse.getRequestCode() == ApiRequestConstant.API_REQ_NOTIFICATIONS_DELETE){
            AppLog.d(TAG, "API_REQ_NOTIFICATIONS_DELETE: ");
            if(restServiceResponse.getResponseCode() == 200){
                AppLog.d(TAG, "200: ");
            }else{
                ((NotificationListActivity) getActivity()).showAlertMessage(restServiceResponse.getResponseCodeMessage());
            }

        }else if(restServiceResponse.getRequestCode() == ApiRequestConstant.API_REQ_NOTIFICATIONS_READ){
            AppLog.d(TAG, "API_REQ_NOTIFICATIONS_READ: ");
            if(restServiceResponse.getResponseCode() == 200){
            AppLog.d(TAG, "200: ");
                NotificationsResponse arrayListServerResponse = ((NotificationsResponse) ((ServerResponse) restServiceResponse.getBody()).getData());
                ArrayList<Notifications> notificationsRead = arrayListServerResponse.getNotifications();
                // A mark-all response marks every loaded row as seen and disables the button. Any
                // other read response marks only the row whose id equals the first returned
                // notification's id.
                if(isMarkAllRead) {
                    buttonMarkAllRead.setEnabled(false);
                    for (int i = 0; i < mAdapter.getNotifications().size(); i++) {
                        mAdapter.getNotifications().get(i).setSeen(true);
                    }
                    App.getInstance().setReminderCount(0,false);
                    mAdapter.notifyDataSetChanged();
                    isMarkAllRead = false;
                }else{
                    // The button is disabled once the adapter reports no unread items left.
                    if(mAdapter.getUnreadNotifications() == 0){
                        buttonMarkAllRead.setEnabled(false);
                    }
                    for (int i = 0; i < mAdapter.getNotifications().size(); i++) {
                        // The response must carry at least one notification, because its first id
                        // picks the row to mark.
                        if(notificationsRead.get(0).getId() == mAdapter.getNotifications().get(i).getId()) {
                            mAdapter.getNotifications().get(i).setSeen(true);
                            mAdapter.notifyDataSetChanged();
                        }
                    }
                }
            }else{
                ((NotificationListActivity) getActivity()).showAlertMessage(restServiceResponse.getResponseCodeMessage());
            }
        }
    }

    /**
     * data must be a NotificationsResponse or null; any other type fails the cast.
     */
    public <T> void setDataInView(T data) {
        NotificationsResponse arrayListServerResponse = (NotificationsResponse) data;
        if (ValidationUtils.isValidObject(arrayListServerResponse)){

            if (arrayListServerResponse.getNotifications() != null) {
                // notifications takes the response's list directly, so a first-page adapter is
                // built on that same list.
                notifications = arrayListServerResponse.getNotifications();
                setMenuVisible(true);
                if(notifications.size()  ==0){setMenuVisible(false);}
            }else{
                notifications = new ArrayList<>();
                setMenuVisible(false);
            }

            //Show Notification Count
            App.getInstance().setReminderCount(arrayListServerResponse.getUnreadNotifications(),false);

            // The no-data text appears only for an empty first page; an empty later page leaves
            // the shown rows as they were.
            if( (notifications == null || notifications.isEmpty() ) && page == 0 ){
                buttonMarkAllRead.setEnabled(false);
                noDataFound.setText(getResources().getString(R.string.no_data_found_reminders));
                noDataFound.setVisibility(View.VISIBLE);
                setMenuVisible(false);
            }
            // For later pages, notifications is repointed at the adapter's list and the new page
            // is appended to it. For example, 20 rows plus a page of 10 gives 30 rows in the same
            // adapter.
            if(page > 0){

                notifications = null;
                notifications = (ArrayList<Notifications>) mAdapter.getNotifications();
                if (arrayListServerResponse.getNotifications() != null) {
                    notifications.addAll(arrayListServerResponse.getNotifications());
                }
                mAdapter.notifyDataSetChanged();

                setMenuVisible(true);
                if(notifications.size()  ==0){setMenuVisible(false);}
            }else{
                // Page zero replaces the adapter, so a reload starts a fresh list with the
                // server's unread count.
                mAdapter = new RemindersAdapter( getActivity(),notifications,arrayListServerResponse.getUnreadNotifications(),this);
                mRvListing.setAdapter(mAdapter);

                setMenuVisible(true);
                if(notifications.size()  ==0){setMenuVisible(false);}
            }
        }

    }

    /**
     * Parses one notification from JSON and inserts it at the top of the adapter's list; mAdapter
     * must already exist.
     */
    public void setNotificationinAdapter(String data){
        Gson gson = new Gson();
        Notifications notifications = gson.fromJson(data, Notifications.class);
        mAdapter.getNotifications().add(0, notifications);
        mAdapter.notifyDataSetChanged();
    }

    private MenuItem menuClear ;


    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_reminder,menu);
        // menuClear is assigned only here, and setMenuVisible relies on it, so setDataInView must
        // not run before the menu is created.
        menuClear = menu.getItem(0);
        if(notifications.size()  ==0){setMenuVisible(false);}
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        try {
            // Clearing asks for confirmation first, and only the yes choice acts.
            if (item.getItemId() == R.id.menu_clear_notification) {
                AlertDialogUtils.showDialogWithYesNoButtonWithColorSpecial(getActivity(),
                        getResources().getString(R.string.clear_notification_alert),
                        getResources().getString(R.string.yes),
                        getResources().getString(R.string.no) , R.color.red ,
                        new AlertDialogUtils.PositiveNegativeCallback_special() {
                            @Override
                            public void onPositiveClick() {
                                NotificationListActivity activity = ((NotificationListActivity) getActivity());
                                // The clear request is sent and the local state is reset at once,
                                // without waiting for the server's answer.
                                activity.callClearAllNotificationAPI();
                                // notifications is the list the adapter was built on, or after
                                // paging the adapter's own list, so clearing it empties the rows
                                // shown.
                                notifications.clear();
                                /*Set The Reminder Count*/
                                App.getInstance().setReminderCount(0, false);
                                mAdapter.notifyDataSetChanged();
                                activity.showHideEmptyDataSet(true, 0, false);
                                buttonMarkAllRead.setEnabled(false);
                                item.setVisible(false);
                            }

                            @Override
                            public void onDialogDismiss() {

                            }

                            @Override
                            public void onNegativeClick() {

                            }
                        });
            }
        } catch (Exception e) {
            e.printStackTrace();

        }

        return super.onOptionsItemSelected(item);
    }

    private void setMenuVisible(boolean isMenuVisible) {
        menuClear.setVisible(isMenuVisible);
    }
}
