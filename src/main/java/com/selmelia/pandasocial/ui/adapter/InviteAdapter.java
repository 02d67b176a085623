/*
 * Binds a list of users into contact rows, each showing name, address, photo and a follow button
 * whose label and action depend on the user's follow code. The adapter inflates one row layout,
 * and each ViewHolder's onBindView fills the views, then wires the button to the shared
 * PandaPostViewModel calls that follow, unfollow or cancel a request. Each click updates the
 * button text and writes the new code back into the same UserInfo object, so a later bind of that
 * row shows the new state. A second listener on the whole row stores the row position in its tag
 * and looks the item up on click.
 */
package com.selmelia.pandasocial.ui.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.selmelia.pandasocial.R;
import com.selmelia.pandasocial.custom.CustomTextView;
import com.selmelia.pandasocial.model.UserInfo;
import com.selmelia.pandasocial.ui.viewmodel.PandaPostViewModel;
import com.selmelia.pandasocial.utils.ImageUtils;
import com.selmelia.pandasocial.utils.PreferenceHelper;

import java.util.List;

public class InviteAdapter extends BaseRecyclerViewAdapter<UserInfo> {
    private static String TAG = InviteAdapter.class.getSimpleName();
    PandaPostViewModel pandaPostViewModel;
    /**
     * Keeps the same list reference that the constructor hands to the base class.
     */
    private List<UserInfo> mListClone;

    public InviteAdapter(Context context, PandaPostViewModel pandaPostViewModel, List<UserInfo> list) {
        super(context, list);
        this.mListClone = list;
        this.pandaPostViewModel=pandaPostViewModel;

    }

    @Override
    public ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        // Passing the parent with attachToRoot false builds layout params from the RecyclerView
        // but leaves attaching the row to the RecyclerView itself.
        View view = LayoutInflater.from(context).inflate(R.layout.row_layout_contact_member, parent, false);
        return new InviteAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((ViewHolder) holder).onBindView(getItem(position), position);
    }

    @Override
    public int getSwipeLayoutResourceId(int position) {
        return 0;
    }


    public class ViewHolder extends RecyclerView.ViewHolder {

        private AppCompatImageView mImgUser, mImgStatus;
        private CustomTextView mTxtName, mTxtAddress,img_invite;
        private ProgressBar mPbLoader;

        public ViewHolder(View view) {
            super(view);
            mImgUser = (AppCompatImageView) view.findViewById(R.id.imgContactMember);
            mImgStatus = (AppCompatImageView) view.findViewById(R.id.imgContactMemberStatus);
            img_invite = (CustomTextView) view.findViewById(R.id.iv_invite);
            mTxtName = (CustomTextView) view.findViewById(R.id.txtContactName);
            mTxtAddress = (CustomTextView) view.findViewById(R.id.txtContactAddress);
            mPbLoader = (ProgressBar) view.findViewById(R.id.pbLoaderContactImg);
        }

        /**
         * Follow codes map to labels like this: "F" shows unfollow; null, "D" or "U" show follow;
         * "R" ends with "Cancel Request". Any other code leaves the text as it was, which on a
         * recycled holder is the label of the row it showed before.
         */
        public void onBindView(final UserInfo dao, int position) {
               mTxtName.setText(dao.getFirstName()+" "+dao.getLastName());
               mTxtAddress.setText(dao.getAddress());
               // Every bind hides the status icon and shows the invite button, so a recycled row
               // never keeps an earlier visibility.
               mImgStatus.setVisibility(View.GONE);
               img_invite.setVisibility(View.VISIBLE);

               if(dao.getFollow()!=null&&dao.getFollow().equals("F")){
                    img_invite.setText(context.getResources().getString(R.string.text_unfollow));
                }else if(dao.getFollow()==null||dao.getFollow().equals("D")||dao.getFollow().equals("U")){
                   img_invite.setText(context.getResources().getString(R.string.text_follow));

               } else if (dao.getFollow() != null && dao.getFollow().equals("R")) {
                   img_invite.setText(context.getResources().getString(R.string.request_sent));
                   img_invite.setText("Cancel Request");
               }
               // The listener reads the follow code at click time, not bind time, so repeated
               // clicks walk a cycle: "F" unfollows to "U", null, "D" or "U" send a request and
               // become "R", and "R" asks for confirmation before cancelling back to "U".
               img_invite.setOnClickListener(new View.OnClickListener() {
               @Override
               public void onClick(View view) {
                     if (dao.getFollow() != null && dao.getFollow() != null  && dao.getFollow().equals("F")) {
                       // The label and stored code are set right after the ViewModel call, without
                       // reading any result from it.
                       pandaPostViewModel.userUnFollow("U",dao.getId());
                       img_invite.setText(context.getResources().getString(R.string.text_follow));
                       dao.setFollow("U");

                   }else if(dao==null || dao.getFollow()==null  ||  dao.getFollow().equals("D") || dao.getFollow().equals("U")) {

                       // A follow from this state is sent as a request with code "R", so the row
                       // then offers to cancel it instead of offering unfollow.
                       pandaPostViewModel.userFollow("R", dao.getId());
                       img_invite.setText("Cancel Request");
                       dao.setFollow("R");
                   } else if (dao != null && dao.getFollow() != null   && dao.getFollow().equals("R")) {
                       // One listener serves both dialog buttons; only the positive one cancels
                       // the request and resets the code to "U", while the negative one just
                       // closes the dialog.
                       DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
                           @Override
                           public void onClick(DialogInterface dialog, int which) {
                               switch (which){
                                   case DialogInterface.BUTTON_POSITIVE:
                                       pandaPostViewModel.cancelFolllowRequest(dao.getId());
                                       img_invite.setText(context.getResources().getString(R.string.text_follow));
                                       dao.setFollow("U");
                                       break;

                                   case DialogInterface.BUTTON_NEGATIVE:
                                       dialog.dismiss();
                                       break;
                               }
                           }
                       };
                       AlertDialog.Builder builder = new AlertDialog.Builder(context);
                       builder.setMessage("Are you sure you want to cancel the follow request ?").setPositiveButton("Yes", dialogClickListener)
                               .setNegativeButton("No", dialogClickListener).show();
                   }
               }
           });
            ImageUtils.displayUserImage(context, dao.getMediaUrl(), mImgUser, mPbLoader);
            setItemClickListener(position);
        }

        /**
         * Stores the bound position in the row's tag, which every bind refreshes; the click
         * listener reads it back and fetches the item, skipping the lookups when getItem returns
         * null.
         */
        public void setItemClickListener(int position) {
            itemView.setTag(position);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int position = (int) view.getTag();
                    UserInfo details = getItem(position);
                    if (details != null) {
                        details.getId();
                        PreferenceHelper.getInstance().getUser().getId();
                    }
                }
            });
        }
    }
}
