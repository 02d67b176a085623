/*
 * Recycler adapter for pending invitations, with one row per user showing full name and image plus
 * two tappable areas. Each bind stores the row's position as a tag on both areas. Their click
 * listeners read that tag at click time and look the user up in the adapter's list. The list is
 * the one passed in and is exposed through getList, and removeItemAtIndex deletes by position and
 * redraws every row.
 */
package com.selmelia.pandasocial.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.selmelia.pandasocial.R;
import com.selmelia.pandasocial.custom.CustomTextView;
import com.selmelia.pandasocial.model.User;
import com.selmelia.pandasocial.utils.ImageUtils;

import java.util.List;

/**
 * Invitations adapter
 */
public class InvitationsAdapter extends RecyclerView.Adapter<InvitationsAdapter.ViewHolder> {

    private static String TAG = "InvitationsAdapter";
    private List<User> mList;
    private Context mContext;


    public InvitationsAdapter(Context context, List<User> list) {
        mContext = context;
        mList = list;
    }

    @Override
    public InvitationsAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(mContext).inflate(R.layout.row_layout_invite, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(InvitationsAdapter.ViewHolder holder, int position) {
        // The position indexes mList directly, and the holder gets both the user and the position
        // so it can tag its clickable views.
        holder.onBindView(mList.get(position), position);
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public void removeItemAtIndex(int pos) {
        // Every row is redrawn rather than only the removed one, so the position tags on the
        // remaining rows are rebound to their new indexes.
        mList.remove(pos);
        notifyDataSetChanged();
    }

    public List<User> getList() {
        // Returns the adapter's own list reference, so a caller that changes it must notify the
        // adapter itself.
        return mList;
    }

    public void updateItem(User newUser, int position){
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private CustomTextView mTxtName, mTxtLocation, mTxtDesc;
        private RelativeLayout mRlAccept, mRlDecline;
        private AppCompatImageView mImgUser;
        private ProgressBar mPbImg;

        public ViewHolder(View view) {
            super(view);

            mTxtName = (CustomTextView) view.findViewById(R.id.txtUserNameInvite);
            mTxtLocation = (CustomTextView) view.findViewById(R.id.txtCityInvite);
            // Hidden once per holder and never shown again during bind, so the location stays
            // hidden for every row.
            mTxtLocation.setVisibility(View.GONE);

            mTxtDesc = (CustomTextView) view.findViewById(R.id.txtDescInvite);

            mRlAccept = (RelativeLayout) view.findViewById(R.id.rlAccept);
            mRlDecline = (RelativeLayout) view.findViewById(R.id.rlDecline);

            mImgUser = (AppCompatImageView) view.findViewById(R.id.imgUserInvite);
            mPbImg = (ProgressBar) view.findViewById(R.id.pbLoaderImgInvite);
        }

        public void onBindView(User user, int pos) {
            // With String.format, a null name prints as "null".
            mTxtName.setText(String.format("%s %s", user.getFirstName(), user.getLastName()));
            ImageUtils.displayUserImage(mContext, user.getImageUrl(),
                    mImgUser, mPbImg);

            setAcceptClickEvent(user, pos);
            setDeclineClickEvent(user, pos);

        }
        
        /**
         * Tags and listens on mRlAccept, the view found by R.id.rlAccept; the listener reads the
         * tagged position at click time and fetches that user from mList.
         */
        private void setDeclineClickEvent(User selectedUser, int pos) {
            mRlAccept.setTag(pos);
            mRlAccept.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    final int position = (int) view.getTag();
                    final User acceptedUser = mList.get(position);
                }
            });
        }

        /**
         * Tags and listens on mRlDecline, the view found by R.id.rlDecline, and looks the user up
         * in mList by the tagged position in the same way.
         */
        private void setAcceptClickEvent(User selectedUser, int pos) {
            mRlDecline.setTag(pos);
            mRlDecline.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    final int position = (int) view.getTag();
                    final User rejectedUser = mList.get(position);
                }
            });
        }
    }
}
