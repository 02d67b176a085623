/*
 * Lists email contacts to invite under a fixed header row, and enables or disables the activity's
 * invite button as the list fills and empties. Adapter position 0 is the header and positions 1 to
 * n are the list entries, so every row lookup subtracts one. Clicking the header opens a dialog
 * that appends a new Email; the cross on a row removes that entry. Both edits refresh the whole
 * adapter with notifyDataSetChanged, binding a row enables the button, and removing the last entry
 * or creating holders while the list is empty disables it.
 */
package com.selmelia.pandasocial.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.selmelia.pandasocial.R;
import com.selmelia.pandasocial.custom.CustomTextView;
import com.selmelia.pandasocial.model.Email;
import com.selmelia.pandasocial.ui.activity.pandamessenger.InviteFriendsActivity;
import com.selmelia.pandasocial.utils.AlertDialogUtils;

import java.util.ArrayList;

public class InviteFriendsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static String TAG = InviteFriendsAdapter.class.getSimpleName();
    private Context mContext;
    private InviteFriendsActivity mActivity;
    /**
     * setList swaps this reference without notifying the adapter, so the shown rows change only on
     * the next refresh.
     */
    public ArrayList<Email> list;
    /**
     * Cached results of getItemCount: count is the entry total and size is that total plus the
     * header.
     */
    private int count = 0;
    private int size = 0;


    public InviteFriendsAdapter(Context context, InviteFriendsActivity activity) {
        this.mContext = context;
        this.mActivity = activity;
        list = new ArrayList<>();

    }

    public ArrayList<Email> getList() {
        return list;
    }

    public void setList(ArrayList<Email> list) {
        this.list = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Holder creation disables the button for an empty list because no row bind will run to
        // change it.
        if (list.size() == 0){
            mActivity.inviteButton.setEnabled(false);
        }

        // getItemViewType returns the position, so only position 0 gets the header layout and
        // every other position gets a row.
        if (viewType == 0) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_layout_invite_header, parent, false);
            InviteFriendsAdapter.ViewHolderHeader viewHolderHeader = new InviteFriendsAdapter.ViewHolderHeader(view);
            return viewHolderHeader;
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_layout_invite_row, parent, false);
            InviteFriendsAdapter.ViewHolderRow viewHolderRow = new InviteFriendsAdapter.ViewHolderRow(view);
            return viewHolderRow;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The header holds no per-position data, so only rows are bound.
        if (holder instanceof ViewHolderRow) {
            ViewHolderRow vh = (ViewHolderRow) holder;
            vh.onBind(position);
        }
    }

    @Override
    public int getItemCount() {
        // Example: three emails give count 3 and an item count of 4, the header plus three rows.
        count = list.size();
        return size = count + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // Because each position is its own view type, RecyclerView can recycle a holder only back
        // into the same position.
        return position;
    }

    public class ViewHolderHeader extends RecyclerView.ViewHolder implements View.OnClickListener {
        private LinearLayout rowHeader;

        public ViewHolderHeader(View v) {
            super(v);
            rowHeader = (LinearLayout) v.findViewById(R.id.rowHeader);
            rowHeader.setOnClickListener(this);

            if (list.size() == 0){
                mActivity.inviteButton.setEnabled(false);
            }
        }

        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.rowHeader) {
                // The callback appends the entered name and email; notifyDataSetChanged then
                // rebinds the rows, and that bind enables the invite button.
                AlertDialogUtils.showInviteFriendsDialog(mContext, new AlertDialogUtils.SendInviteCallBack() {
                    @Override
                    public void getDetails(String name, String email) {
                        Email contact = new Email();
                        contact.setName(name);
                        contact.setEmail(email);
                        list.add(contact);
                        count = list.size();
                        notifyDataSetChanged();

                    }
                });
            }

        }
    }

    public class ViewHolderRow extends RecyclerView.ViewHolder {

        public CustomTextView userName, userEmail;
        public RelativeLayout rlDescription;
        public AppCompatImageView crossButton;


        public ViewHolderRow(View v) {
            super(v);
            userName = (CustomTextView) v.findViewById(R.id.txtUserName);
            userEmail = (CustomTextView) v.findViewById(R.id.txtUserEmail);
            rlDescription = (RelativeLayout) v.findViewById(R.id.rlDescription);
            crossButton = (AppCompatImageView) v.findViewById(R.id.imgInviteCross);
            if (list.size() == 0){
                mActivity.inviteButton.setEnabled(false);
            }
        }

        /**
         * Maps adapter position to list index by subtracting the header, e.g. position 1 reads
         * list index 0.
         */
        private void onBind(final int position) {
            if (list.size() > 0) {
                mActivity.inviteButton.setEnabled(true);
                userName.setText(list.get(position - 1).getName());
                userEmail.setText(list.get(position - 1).getEmail());
                crossButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The index was captured at bind time; the notifyDataSetChanged right
                        // after rebinds every row, so the remaining crosses capture their new
                        // indices.
                        list.remove(position - 1);
                        if (list.size() == 0){
                            mActivity.inviteButton.setEnabled(false);
                        }
                        notifyDataSetChanged();
                    }
                });
            } else {
                mActivity.inviteButton.setEnabled(false);
                rlDescription.setVisibility(View.GONE);
            }
        }
    }


}
