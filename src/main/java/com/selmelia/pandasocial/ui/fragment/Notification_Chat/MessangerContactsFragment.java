/*
 * Shows a chat contact list in a pull-to-refresh RecyclerView, with an empty-state text when the
 * list is empty or fails the validity check. The list arrives through the two-argument constructor
 * or setData, and initAdapter draws it once intViews has found the views. Refresh, progress
 * display and reloading all go through the parent CollaborateListingFragment, which comes from the
 * constructor or from getParentFragment. Accept and decline taps arrive from the adapter's rows as
 * tagged views. The handler stores the chat in the static mChatData, lets an accepted chat send
 * messages, and sends the choice for the other participant through FriendViewModel.
 */
package com.selmelia.pandasocial.ui.fragment.Notification_Chat;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.selmelia.pandasocial.R;
import com.selmelia.pandasocial.custom.animations.AlphaInAnimationAdapter;
import com.selmelia.pandasocial.custom.animations.ScaleInAnimationAdapter;
import com.selmelia.pandasocial.model.chat.Chat;
import com.selmelia.pandasocial.ui.adapter.ContactsAdapter;
import com.selmelia.pandasocial.ui.base.BaseViewDrawer;
import com.selmelia.pandasocial.ui.viewmodel.FriendViewModel;
import com.selmelia.pandasocial.utils.PreferenceHelper;
import com.selmelia.pandasocial.utils.ValidationUtils;

import java.text.ParseException;
import java.util.List;

public class MessangerContactsFragment extends Fragment implements BaseViewDrawer, SwipeRefreshLayout.OnRefreshListener {


    /**
     * Static, so the chat last accepted or declined is reachable from other classes after the
     * click handler sets it, and it is shared by every instance of this fragment.
     */
    public static Chat mChatData;

    /**
     * The list last passed in. initAdapter reads it only when the views are first built, so a
     * later setData shows up only on a later initAdapter call or on newly created views.
     */
    private List<Chat> contactsList;
    /**
     * Adapter position of the row last acted on, read from the clicked view's tag.
     */
    private int mPosition;


    private RecyclerView recyclerView;
    private SwipeRefreshLayout swipeLayout;
    private LinearLayoutManager mLayoutManager;
    private TextView nothingFoundTv;


    private ContactsAdapter adapter;

    private CollaborateListingFragment collaborateListingFragment;

    //pagination
    private boolean loading = true;
    private int visibleItemCount;
    private int totalItemCount;
    private int pastVisiblesItems;
    /**
     * Pagination state: pageNo starts at 1, and the scroll listener advances it only while loading
     * is false, then sets loading so it cannot advance again until loading is set back to false.
     */
    private int pageNo = 1;


    public MessangerContactsFragment() {
    }

    /**
     * Only this constructor sets the parent and the list. The no-argument one leaves
     * collaborateListingFragment null until onCreateView takes it from the parent fragment, and
     * showProgress, hideProgress and onRefresh all call into it.
     */
    public MessangerContactsFragment(CollaborateListingFragment collaborateListingFragment, List<Chat> contactsList) {
        this.contactsList = contactsList;
        this.collaborateListingFragment = collaborateListingFragment;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.recycler_layout, container, false);
        // Falls back to the parent fragment when the no-argument constructor was used, as when the
        // system recreates the fragment; without it, progress and refresh have no parent to reach.
        if (collaborateListingFragment == null && getParentFragment() instanceof CollaborateListingFragment) {
            collaborateListingFragment = (CollaborateListingFragment) getParentFragment();
        }
        intViews(view);

        return view;
    }

    private void intViews(View view) {
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        swipeLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeLayout);
        nothingFoundTv = (TextView) view.findViewById(R.id.nothingFoundTv);

        swipeLayout.setOnRefreshListener(this);

        mLayoutManager = new LinearLayoutManager(getActivity()) {
            @Override
            protected int getExtraLayoutSpace(RecyclerView.State state) {
                // Lays out 300 extra pixels of rows beyond the visible area, so rows just off
                // screen are ready before they scroll in.
                return 300;
            }
        };
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Only downward scrolls count. With 5 rows on screen, the first visible at
                // position 15 and 20 items in total, 5 + 15 >= 20 means the last item is showing,
                // so pageNo moves on by one.
                if (dy > 0) //check for scroll down
                {
                    visibleItemCount = mLayoutManager.getChildCount();
                    totalItemCount = mLayoutManager.getItemCount();
                    pastVisiblesItems = mLayoutManager.findFirstVisibleItemPosition();

                    if (!loading) {
                        if ((visibleItemCount + pastVisiblesItems) >= totalItemCount) {
                            pageNo++;
                            loading = true;
                        }
                    }
                }
            }
        });
        initAdapter(contactsList);
    }

    public void initAdapter(List<Chat> contactsList) {
        // Any pull-to-refresh spinner is stopped first, because a new list means the refresh has
        // ended.
        swipeLayout.setRefreshing(false);
        if (ValidationUtils.isValidList(contactsList)) {

            if (contactsList.size() > 0) {
                recyclerView.setVisibility(View.VISIBLE);
                nothingFoundTv.setVisibility(View.GONE);
            } else {
                recyclerView.setVisibility(View.GONE);
                nothingFoundTv.setVisibility(View.VISIBLE);
            }

            // The ContactsAdapter is made once and then reused; later calls hand it the new list
            // and redraw.
            if (adapter == null) {
                adapter = new ContactsAdapter(0, getActivity(), contactsList);
                recyclerView.setAdapter(adapter);
            } else {
                adapter.setData(contactsList);
                adapter.notifyDataSetChanged();
            }
            adapter.setOnAcceptDeclineClickListener(onAcceptDeclineClickListener);
            // Each call wraps the same adapter in fresh alpha and scale animation wrappers and
            // sets that chain on the RecyclerView, replacing the plain adapter set just above, so
            // rows fade and scale in.
            AlphaInAnimationAdapter alphaInAnimationAdapter=new AlphaInAnimationAdapter(adapter);
            recyclerView.setAdapter(new ScaleInAnimationAdapter(alphaInAnimationAdapter));

        } else {
            recyclerView.setVisibility(View.GONE);
            nothingFoundTv.setVisibility(View.VISIBLE);
        }
    }

    public void setData(List<Chat> contactsList, List<Chat> allContactsList) {
        this.contactsList = contactsList;
    }


    @Override
    public void initView(View view) {

    }

    @Override
    public <T> void setDataInView(T data) throws ParseException {

    }

    @Override
    public void showProgress() {
        // The parent's progress indicator is skipped while the swipe spinner shows, so only one
        // indicator appears at a time.
        if (!swipeLayout.isRefreshing() && collaborateListingFragment != null) {
            collaborateListingFragment.showProgress();
        }
        enableDisableView(false);
    }

    @Override
    public void hideProgress() {
        if (!swipeLayout.isRefreshing() && collaborateListingFragment != null) {
            collaborateListingFragment.hideProgress();
        }
        swipeLayout.setRefreshing(false);
        enableDisableView(true);
    }

    @Override
    public void showAlertMessage(String message) {
    }


    @Override
    public void enableDisableView(boolean enable) {

    }

    @Override
    public void onRefresh() {
        // With no parent there is nothing to reload, so the spinner stops at once instead of
        // spinning with no request behind it.
        if (collaborateListingFragment == null) {
            swipeLayout.setRefreshing(false);
            return;
        }
        collaborateListingFragment.refreshList(false);
    }


    /**
     * Row views carry their data in tags. The default tag holds the dialog, and tags keyed by the
     * txtAcceptInvite, row_layout_invite and txtDeclineInvite ids hold the chat, the row position
     * and the clicked status string. Whoever sets the tags must use these same keys.
     */
    private View.OnClickListener onAcceptDeclineClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Dialog dialog = (Dialog) v.getTag();
            Chat mChatData = (Chat) v.getTag(R.id.txtAcceptInvite);
            MessangerContactsFragment.mChatData = mChatData;
            mPosition = (int) v.getTag(R.layout.row_layout_invite);
            String mClickStatus = (String) v.getTag(R.id.txtDeclineInvite);
            // Only a status equal to the accept_request resource text turns on messaging for the
            // chat; any other status leaves it unchanged.
            if (getResources().getString(R.string.accept_request).equals(mClickStatus)) {
                mChatData.setCanSendMessage(true);
            }
            if (ValidationUtils.isValidList(mChatData.getUserchats()))
                for (int i = 0; i < mChatData.getUserchats().size(); i++) {
                    int frndId = mChatData.getUserchats().get(i).getUserId();
                    if (frndId != PreferenceHelper.getInstance().getUser().getId()) {
                        new FriendViewModel(MessangerContactsFragment.this).updateFriendRequestStatus(frndId, mClickStatus);
                        break;
                    }
                }
            // The dialog is dismissed in every case, including when no request went out.
            dialog.dismiss();
        }
    };
}
