/*
 * Recycler adapter built on BaseRecyclerViewAdapter for a list of chosen group members, showing
 * each member's name and image and, for selected members only, a remove icon. Tapping that icon
 * removes the entry at the row's position from getList() and redraws all rows, which rebinds each
 * row's position tag.
 */
package com.selmelia.pandasocial.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.selmelia.pandasocial.R;
import com.selmelia.pandasocial.custom.CustomTextView;
import com.selmelia.pandasocial.model.User;
import com.selmelia.pandasocial.utils.ImageUtils;

import java.util.List;

public class GroupMemberAdapter extends BaseRecyclerViewAdapter<User> {

    private static String TAG = "GroupMemberAdapter";
    private List<User> mListClone;

    public GroupMemberAdapter(Context context, List<User> list) {
        super(context, list);
        // Keeps the list reference given to the constructor.
        mListClone = list;
    }

    @Override
    public int getSwipeLayoutResourceId(int position) {
        return 0;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(context).inflate(R.layout.row_layout_selected_members, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((ViewHolder) holder).onBindView(getItem(position), position);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private LinearLayout mRlRoot;
        private AppCompatImageView mImgUser, mImgStatus;
        private CustomTextView mTxtName;
        private ProgressBar mPbLoader;

        public ViewHolder(View view) {
            super(view);
            mRlRoot = (LinearLayout) view.findViewById(R.id.rlSelectedMembers);
            mImgUser = (AppCompatImageView) view.findViewById(R.id.imgSelectedMember);
            mImgStatus = (AppCompatImageView) view.findViewById(R.id.imgRemoveMember);
            mTxtName = (CustomTextView) view.findViewById(R.id.txtSelectedMemberName);
            mPbLoader = (ProgressBar) view.findViewById(R.id.pbLoaderSelectedMember);
        }

        public void onBindView(User item, int pos) {
            mTxtName.setText(item.getFirstName() + " " + item.getLastName());
            ImageUtils.displayUserImage(context, item.getImageUrl(),
                    mImgUser, mPbLoader);

            // The tag carries the bind-time position to the click listener, and the full refresh
            // after a removal rewrites it. For example, removing position 1 of three members
            // leaves two rows rebound with tags 0 and 1.
            mImgStatus.setTag(pos);
            // Set again on each bind, replacing the listener left from the row's earlier item.
            setItemClickListener();

            // the remove icon is shown only for selected members
            if (item.isSelected()) {
                mImgStatus.setVisibility(View.VISIBLE);
            } else {
                mImgStatus.setVisibility(View.GONE);
            }
        }

        public void setItemClickListener() {
            mImgStatus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int pos = (int) view.getTag();
                    // The tag is unboxed to int, so List.remove(int) drops the entry by position
                    // rather than by matching an object.
                    getList().remove(pos);
                    GroupMemberAdapter.this.notifyDataSetChanged();
                }
            });
        }
    }
}
