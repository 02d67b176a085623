/*
 * Sends invitations built from the entries held by InviteFriendsAdapter together with an optional
 * message, and shows a notification badge in the toolbar. onCreate builds the view, an
 * InviteFriendsViewModel and the adapter, which receives this activity. The activity registers
 * with EventBus only between onResume and onPause; each RestServiceResponse posted in that window
 * is passed to the view model. Tapping the invite button collects the adapter's entries and the
 * message into an InviteFriendRequest for the view model. The progress, alert and enable hooks
 * required by BaseViewDrawer do nothing here.
 */
package com.selmelia.pandasocial.ui.activity.pandamessenger;

import android.content.Intent;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selmelia.pandasocial.App;
import com.selmelia.pandasocial.R;
import com.selmelia.pandasocial.custom.CustomEditText;
import com.selmelia.pandasocial.custom.CustomTextView;
import com.selmelia.pandasocial.model.Email;
import com.selmelia.pandasocial.model.InviteFriendRequest;
import com.selmelia.pandasocial.model.event.RestServiceResponse;
import com.selmelia.pandasocial.ui.activity.other.NotificationListActivity;
import com.selmelia.pandasocial.ui.adapter.InviteFriendsAdapter;
import com.selmelia.pandasocial.ui.base.BaseActivity;
import com.selmelia.pandasocial.ui.base.BaseViewDrawer;
import com.selmelia.pandasocial.ui.viewmodel.InviteFriendsViewModel;
import com.selmelia.pandasocial.utils.AppLog;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class InviteFriendsActivity extends BaseActivity implements BaseViewDrawer, View.OnClickListener {

    private static final String TAG = InviteFriendsActivity.class.getSimpleName();

    private RecyclerView mRvList;
    /**
     * Public and disabled in initView; it is the only view whose clicks this activity handles.
     */
    public CustomTextView inviteButton;
    private CustomEditText enterMessage;

    public InviteFriendsAdapter mAdapter;

    /**
     * Replaced by the adapter's list on each invite tap before it is put into the request.
     */
    public ArrayList<Email> list = new ArrayList<>();

    private InviteFriendsViewModel mViewModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        LayoutInflater inflater = LayoutInflater.from(InviteFriendsActivity.this);
        View layoutView = inflater.inflate(R.layout.activity_invite_friends2, null, true);
        addLayoutToContainer(layoutView);
        initView(layoutView);

        // Created after initView, so mViewModel and mAdapter do not exist while initView runs.
        mViewModel = new InviteFriendsViewModel(InviteFriendsActivity.this);
        // The adapter receives this activity twice, presumably as context and as a second role; it
        // is the source of the invite list.
        mAdapter = new InviteFriendsAdapter(this, this);
        mRvList.setAdapter(mAdapter);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            // Registering in onResume and unregistering in onPause means events are delivered only
            // while the screen is in the foreground; registration errors are logged rather than
            // thrown.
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


    /**
     * Receives every RestServiceResponse posted to the default bus while registered, not only
     * those for this screen; the view model decides what to do with each.
     */
    @Subscribe
    public void onDataReceived(RestServiceResponse event) {
        try {
            mViewModel.getDataFromApi(event);
        } catch (Exception e) {
            AppLog.e(TAG, e.getMessage(), e);
        }
    }

    @Override
    public String getActionTitle() {
        return getResources().getString(R.string.invite_friends);
    }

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
    public void onRetryClickEvent() {

    }

    @Override
    public void enableDisableView(final boolean enable) {

    }

    @Override
    public boolean hasDrawer() {
        return true;
    }

    @Override
    public boolean isDisplayHomeAsUpEnabled() {
        return true;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.txtInviteButton:
                list = mAdapter.getList();
                // An empty message is sent as "" rather than omitted; the null check guards the
                // toString result.
                String message = enterMessage.getText().toString();
                InviteFriendRequest request = new InviteFriendRequest();
                request.setInvites(list);
                if (message == null || message.isEmpty()) {
                    request.setInviteMessage("");
                } else
                    request.setInviteMessage(message);

                // No progress or alert is shown here; any feedback is left to the view model.
                mViewModel.inviteFriendsCallAPI(request);
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_notificationcount, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        final MenuItem menuItem = menu.findItem(R.id.activity_main_alerts_menu_item);

        // The menu item's custom action view holds the red circle and count text used as a badge.
        FrameLayout actionView = (FrameLayout) menuItem.getActionView();
        redCircle = (FrameLayout) actionView.findViewById(R.id.view_alert_red_circle);
        countTextView = (CustomTextView) actionView.findViewById(R.id.view_alert_count_textview);
        // The badge shows only for a positive count, e.g. 3 shows "3"; at 0 the circle is hidden
        // and the old count text is left unchanged.
        if (App.getInstance().getReminderCount() > 0) {
            redCircle.setVisibility(View.VISIBLE);
            countTextView.setText(String.valueOf(App.getInstance().getReminderCount()));
        } else {
            redCircle.setVisibility(View.GONE);
        }

        // A new click listener is set every time the menu is prepared; tapping the badge opens the
        // notification list.
        actionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(InviteFriendsActivity.this, NotificationListActivity.class));
            }
        });

        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
            default:
        }
        // Returns false even when Home is handled.
        return false;
    }

    @Override
    public <T> void setDataInView(T data) {

    }

    @Override
    public void initView(View layoutView) {
        mRvList = (RecyclerView) layoutView.findViewById(R.id.rvMembersInvite);
        mRvList.setLayoutManager(new LinearLayoutManager(this));

        enterMessage = (CustomEditText) layoutView.findViewById(R.id.edtEnterMessage);
        // Lets a long message scroll inside the text box instead of growing the layout.
        enterMessage.setMovementMethod(new ScrollingMovementMethod());

        inviteButton = (CustomTextView) layoutView.findViewById(R.id.txtInviteButton);
        // Starts disabled, so invites cannot be sent until something enables the button.
        inviteButton.setEnabled(false);
        inviteButton.setOnClickListener(this);

    }
}
