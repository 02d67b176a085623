/*
 * Binds a list of post comments to rows that show the author's name and avatar, the formatted
 * update time, and the comment text cut to two lines with a "See More" tail. Each comment's
 * replies are built as nested copies of the same row layout. Rows call back into the hosting
 * ViewPostActivity: reply taps give it an "@name" mention plus the parent comment ID, and
 * confirmed deletes go through its mViewModel before the local list or reply row is changed. items
 * is the caller's own list reference, so a removal made here also changes what getItems returns.
 * Ownership is decided by comparing user IDs with the user stored in PreferenceHelper, and it
 * controls the delete menu and the fallback name and avatar.
 */
package com.selmelia.pandasocial.ui.adapter.postadapter;

import android.content.Context;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.view.menu.MenuPopupHelper;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.selmelia.pandasocial.R;
import com.selmelia.pandasocial.custom.CustomTextView;
import com.selmelia.pandasocial.model.pandapost.Comments;
import com.selmelia.pandasocial.model.pandapost.ReplyComments;
import com.selmelia.pandasocial.ui.activity.pandapost.UserPost_Group_Event_DetailsActivity;
import com.selmelia.pandasocial.ui.activity.pandapost.ViewPostActivity;
import com.selmelia.pandasocial.utils.AlertDialogUtils;
import com.selmelia.pandasocial.utils.DateTimeUtils;
import com.selmelia.pandasocial.utils.ImageUtils;
import com.selmelia.pandasocial.utils.PreferenceHelper;

import java.util.ArrayList;

public class ViewPostCommentAdapter extends RecyclerView.Adapter<ViewPostCommentAdapter.ViewHolder> {

    public static final String TAG = "CommentAdapter";

    private ArrayList<Comments> items = new ArrayList<>();
    private Context context;
    /**
     * Used for reply targeting, the delete dialogs, the view model calls and inflating the nested
     * reply rows.
     */
    private ViewPostActivity viewPostActivity;

    public ViewPostCommentAdapter(Context context, ViewPostActivity viewPostActivity, ArrayList<Comments> items) {
        this.context = context;
        this.items = items;
        this.viewPostActivity = viewPostActivity;
    }

    public ArrayList<Comments> getItems() {
        return items;
    }

    @Override
    public ViewPostCommentAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        //creat a new view
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflated against the parent without attaching it, so the row gets the RecyclerView's
        // layout params; RecyclerView attaches it itself.
        View view = inflater.inflate(R.layout.row_layout_coments, parent, false);
        ViewHolder cvh = new ViewHolder(view);

        return cvh;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // All binding lives in the inner ViewHolder, which reads the adapter's items, context and
        // activity directly.
        holder.bind(position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }


    /**
     * Each holder is recycled across positions, so bind must reset every listener, visibility and
     * text it may have changed for an earlier comment.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        View divider;
        CustomTextView txtUserName;
        CustomTextView txtComments;
        CustomTextView replyTxt;
        CustomTextView txtTimes;
        LinearLayout replylin;
        AppCompatImageView imgUser, menubtn;
        ProgressBar pbLoaderCommentUser;
        FrameLayout frmUserImage;

        public ViewHolder(View v) {
            super(v);

            divider = v.findViewById(R.id.divider);
            txtUserName = (CustomTextView) v.findViewById(R.id.txtUserName);
            replyTxt = (CustomTextView) v.findViewById(R.id.replyTxt);
            txtTimes = (CustomTextView) v.findViewById(R.id.txtTimes);
            txtComments = (CustomTextView) v.findViewById(R.id.txtComments);
            imgUser = (AppCompatImageView) v.findViewById(R.id.imgUser);
            menubtn = (AppCompatImageView) v.findViewById(R.id.menubtn);
            replylin = v.findViewById(R.id.replylin);

            frmUserImage = v.findViewById(R.id.frmUserImage);
            pbLoaderCommentUser = (ProgressBar) v.findViewById(R.id.pbLoaderCommentUser);
            // Empties the reply container once at creation; bind clears and refills it again for
            // each comment that has replies.
            replylin.removeAllViews();
            // Top-level avatars use a 35 dp square frame, while the nested reply rows below use 30
            // dp.
            frmUserImage.setLayoutParams(new RelativeLayout.LayoutParams(context.getResources().getDimensionPixelSize(R.dimen.common_35_dp), context.getResources().getDimensionPixelSize(R.dimen.common_35_dp)));

        }

        /**
         * Resets the shared row state first, then fills the author block in one of three ways,
         * then the delete menu, then the nested replies. The order matters because each branch may
         * overwrite what the reset set.
         */
        void bind(final int position) {
            Comments comments = items.get(position);
            // The time comes from getUpdatedAt, not a creation time.
            String date = DateTimeUtils.displayChatDataFormatFullText(comments.getUpdatedAt());
            txtTimes.setText(date);
            divider.setVisibility(View.GONE);

            // Hidden by default and shown again only when this comment has at least one reply.
            replylin.setVisibility(View.GONE);
            replyTxt.setVisibility(View.VISIBLE);
            // Drops any expand listener that an earlier collapsed comment left on this recycled
            // view.
            txtComments.setOnClickListener(null);

            // Opens the profile or details screen for the comment's author, passing the author's
            // ID under the "UserID" extra.
            imgUser.setOnClickListener(v -> {
                Intent intent = new Intent(context, UserPost_Group_Event_DetailsActivity.class);
                intent.putExtra("UserID", comments.getUserID());
                context.startActivity(intent);
            });

            replyTxt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (comments.getUserInfo() != null) {
                        // Hands the activity a mention of the author plus this comment's ID, so
                        // the reply is attached to this comment.
                        viewPostActivity.setReplylin("@" + comments.getUserInfo().getUsername(), comments.getID());
                    } else {
                        // Without user info, the mention falls back to the signed-in user's stored
                        // name.
                        viewPostActivity.setReplylin("@" + PreferenceHelper.getInstance().getUser().getName(), comments.getID());
                    }
                }
            });

            // There are three cases. With user info, its name and avatar are used. With no info
            // but the author is the current user, the stored profile is used. Otherwise the name and
            // avatar are cleared and the text is set.
            if (comments.getUserInfo() != null) {
                // Captured so the posted runnable can compare against it and restore it.
                final String comment = comments.getComment();
                txtUserName.setText(comments.getUserInfo().getUsername());
                txtComments.setText(comment);
                try {
                    // Posting defers the measuring until the view has been laid out, so
                    // getLineCount and getLayout reflect the real width.
                    txtComments.post(new Runnable() {
                        @Override
                        public void run() {
                            // The runnable runs later. If the holder has been rebound to another
                            // comment by then, the text differs and the run stops, so it never
                            // truncates another row's text.
                            if (!txtComments.getText().toString().equals(comment)) return;
                            // Collapses text longer than two lines. For example, if line two ends
                            // at 60, the first 60 - 8 - 1 = 51 chars are kept and " See More" is
                            // appended, giving 60 chars.
                            if (txtComments.getLineCount() > 2) {
                                // Line index 1 is the second line, and getLineVisibleEnd gives the
                                // character offset just past its last visible character.
                                int lineEndIndex = txtComments.getLayout().getLineVisibleEnd(2 - 1);
                                String lessText = comment.substring(0, Math.max(0, lineEndIndex - "See More".length() - 1)) + " " + "See More";
                                // Start of the tail, which is used as the range of the clickable
                                // span.
                                final int index = lessText.indexOf("See More");
                                SpannableStringBuilder str = new SpannableStringBuilder(lessText);
                                // The span is added after this call, so the second setText below
                                // is the one whose text carries it.
                                txtComments.setText(str);
                                // The span's own click does nothing. Expanding is done by the
                                // whole-view listener set just after.
                                str.setSpan(new ClickableSpan() {
                                    @Override
                                    public void onClick(View widget) {
                                    }
                                }, index, index + "See More".length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                txtComments.setText(str);
                                // Tapping anywhere on the text restores the full comment. The
                                // listener stays attached, so later taps set the same full text
                                // again.
                                txtComments.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        txtComments.setText(comment);
                                    }
                                });
                            }
                        }
                    });
                } catch (Exception e) {
                    // If anything in setting up the post fails, the row keeps the full,
                    // uncollapsed text.
                    e.printStackTrace();
                }
                // The avatar loads only for a non-null, non-empty URL. Otherwise imgUser is
                // cleared.
                if (comments.getUserInfo().getMediaUrl() != null && !comments.getUserInfo().getMediaUrl().equals("")) {
                    // The row's loader view is passed along with the image view for the load.
                    ImageUtils.displayProfileImage(context, comments.getUserInfo().getMediaUrl(), imgUser, pbLoaderCommentUser);
                } else {
                    imgUser.setImageDrawable(null);
                }
            } else if (comments.getUserID() == PreferenceHelper.getInstance().getUser().getId()) {
                if (PreferenceHelper.getInstance().getUser().getImageUrl()!=null && !PreferenceHelper.getInstance().getUser().getImageUrl().equals("") ){
                    ImageUtils.displayProfileImage(context, PreferenceHelper.getInstance().getUser().getImageUrl(), imgUser, pbLoaderCommentUser);

                } else {
                    imgUser.setImageDrawable(null);
                }
                // Same two-line collapse and staleness guard as the branch above, applied to the
                // signed-in user's own comment.
                final String comment = comments.getComment();
                txtUserName.setText(PreferenceHelper.getInstance().getUser().getName());
                txtComments.setText(comment);
                try {
                    txtComments.post(new Runnable() {
                        @Override
                        public void run() {
                            if (!txtComments.getText().toString().equals(comment)) return;
                            if (txtComments.getLineCount() > 2) {
                                int lineEndIndex = txtComments.getLayout().getLineVisibleEnd(2 - 1);
                                String lessText = comment.substring(0, Math.max(0, lineEndIndex - "See More".length() - 1)) + " " + "See More";
                                final int index = lessText.indexOf("See More");
                                SpannableStringBuilder str = new SpannableStringBuilder(lessText);
                                txtComments.setText(str);
                                str.setSpan(new ClickableSpan() {
                                    @Override
                                    public void onClick(View widget) {
                                    }
                                }, index, index + "See More".length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                txtComments.setText(str);
                                txtComments.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        txtComments.setText(comment);
                                    }
                                });
                            }
                        }
                    });

                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else {
                // An unknown author with no info gets a blank name, no avatar, and the full text
                // without collapsing.
                txtUserName.setText("");
                txtComments.setText(comments.getComment());
                imgUser.setImageDrawable(null);
            }
            divider.setVisibility(View.GONE);


            // The delete menu shows only on the signed-in user's own comments. The listener below
            // is still set, but a hidden button cannot be tapped.
            if(comments.getUserID() == PreferenceHelper.getInstance().getUser().getId()){
                menubtn.setVisibility(View.VISIBLE);
            }else {
                menubtn.setVisibility(View.GONE);
            }

            menubtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    // The PopupMenu is used only to get a MenuInflater. The items go into a
                    // MenuBuilder shown by MenuPopupHelper, which can force icons to show.
                    PopupMenu popup = new PopupMenu(context.getApplicationContext(), menubtn); //Creating popup menu
                    MenuBuilder menuBuilder = new MenuBuilder(context);//creating menu builder
                    MenuInflater inflater = popup.getMenuInflater(); //Initialization from popup
                    inflater.inflate(R.menu.menu_delete, menuBuilder); // initialization from menubuilder
                    // Anchored to the tapped view, which here is menubtn itself.
                    MenuPopupHelper optionsMenu = new MenuPopupHelper(context, menuBuilder, v);//creating handler
                    optionsMenu.setForceShowIcon(true); //show icons in popup menu
                    menuBuilder.setCallback(new MenuBuilder.Callback() {
                        @Override
                        public boolean onMenuItemSelected(MenuBuilder menu, MenuItem item) {
                            // Only the delete item is handled, and any other item falls through to
                            // return false.
                            switch (item.getItemId()) {

                                case R.id.delete:
                                    // Deletion happens only after the user confirms in the yes/no
                                    // dialog shown on the activity.
                                    AlertDialogUtils.showDialogWithYesNoButton(viewPostActivity, "Are you sure you want to delete this comment?", "Yes", "No", new AlertDialogUtils.PositiveNegativeCallback() {
                                        @Override
                                        public void onPositiveClick() {
                                            // Asks the view model to delete by comment ID, then
                                            // removes the same object from items and redraws every
                                            // row. The list shrinks without waiting for any result
                                            // of the delete request.
                                            viewPostActivity.mViewModel.deleteComment(comments.getID());
                                            items.remove(comments);
                                            notifyDataSetChanged();
                                        }

                                        @Override
                                        public void onNegativeClick() {

                                        }
                                    });

                                    break;


                            }
                            return false;
                        }

                        @Override
                        public void onMenuModeChange(MenuBuilder menu) {
                        }
                    });


                    optionsMenu.show(); //showing popup menu
                }
            });


            if (comments != null) {
                // A null or empty reply list leaves replylin hidden from the reset above.
                if (comments.getReply() != null && comments.getReply().size() > 0) {
                    replylin.setVisibility(View.VISIBLE);
                    // Clears the reply rows left over from the previous comment bound to this
                    // holder before new ones are added.
                    replylin.removeAllViews();
                    for (final ReplyComments replyComments : comments.getReply()) {
                        View v1;
                        // Each reply reuses the comment row layout inflated with no parent, and
                        // the padding is 10 raw pixels above and below.
                        v1 = viewPostActivity.getLayoutInflater().inflate(R.layout.row_layout_coments, null);
                        v1.setPadding(0, 10, 0, 10);
                        View divider1;
                        CustomTextView txtUserName1, txtComments1, txtTimes1, replyTxt1;
                        AppCompatImageView imgUser1, menubtn1;
                        LinearLayout replylin1;
                        ProgressBar pbLoaderCommentUser1;
                        FrameLayout frmUserImage1;

                        divider1 = v1.findViewById(R.id.divider);
                        txtUserName1 = (CustomTextView) v1.findViewById(R.id.txtUserName);
                        replyTxt1 = (CustomTextView) v1.findViewById(R.id.replyTxt);
                        txtTimes1 = (CustomTextView) v1.findViewById(R.id.txtTimes);
                        txtComments1 = (CustomTextView) v1.findViewById(R.id.txtComments);
                        imgUser1 = (AppCompatImageView) v1.findViewById(R.id.imgUser);
                        menubtn1 = (AppCompatImageView) v1.findViewById(R.id.menubtn);
                        replylin1 = v1.findViewById(R.id.replylin);
                        frmUserImage1 = v1.findViewById(R.id.frmUserImage);
                        pbLoaderCommentUser1 = (ProgressBar) v1.findViewById(R.id.pbLoaderCommentUser);

                        // Reply avatars use a smaller 30 dp frame than the 35 dp top-level one.
                        frmUserImage1.setLayoutParams(new RelativeLayout.LayoutParams(context.getResources().getDimensionPixelSize(R.dimen.common_30_dp), context.getResources().getDimensionPixelSize(R.dimen.common_30_dp)));

                        // Reply avatars open the details screen using the ID from the reply's user
                        // info, not a separate user ID field.
                        imgUser1.setOnClickListener(v -> {
                            Intent intent = new Intent(context, UserPost_Group_Event_DetailsActivity.class);
                            intent.putExtra("UserID", replyComments.getUserInfo().getId());
                            context.startActivity(intent);
                        });

                        txtTimes1.setText(DateTimeUtils.displayChatDataFormatFullText(replyComments.getUpdatedAt()));

                        // The nested row's own reply container is hidden, so replies nest one
                        // level only.
                        divider1.setVisibility(View.GONE);
                        replylin1.setVisibility(View.GONE);

                        // As with comments, only the signed-in user's own replies show the delete
                        // button.
                        if(replyComments.getUserInfo().getId() == PreferenceHelper.getInstance().getUser().getId()){
                            menubtn1.setVisibility(View.VISIBLE);
                        }else {
                            menubtn1.setVisibility(View.GONE);
                        }
                        // The row view is kept for the delete callback so that this one reply row
                        // can be removed in place.
                        View finalV = v1;
                        menubtn1.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(final View v) {
                                PopupMenu popup = new PopupMenu(context.getApplicationContext(), menubtn1); //Creating popup menu
                                MenuBuilder menuBuilder = new MenuBuilder(context);//creating menu builder
                                MenuInflater inflater = popup.getMenuInflater(); //Initialization from popup
                                inflater.inflate(R.menu.menu_delete, menuBuilder); // initialization from menubuilder
                                MenuPopupHelper optionsMenu = new MenuPopupHelper(context, menuBuilder, v);//creating handler
                                optionsMenu.setForceShowIcon(true); //show icons in popup menu
                                menuBuilder.setCallback(new MenuBuilder.Callback() {
                                    @Override
                                    public boolean onMenuItemSelected(MenuBuilder menu, MenuItem item) {
                                        switch (item.getItemId()) {

                                            case R.id.delete:

                                                AlertDialogUtils.showDialogWithYesNoButton(viewPostActivity, "Are you sure you want to delete this reply?", "Yes", "No", new AlertDialogUtils.PositiveNegativeCallback() {
                                                    @Override
                                                    public void onPositiveClick() {
                                                        // Deletes by reply ID, drops the reply from the
                                                        // parent comment's list, and removes only its view.
                                                        // The adapter is not notified, so the other rows are
                                                        // not rebound.
                                                        viewPostActivity.mViewModel.deleteReply(replyComments.getID());
                                                        comments.getReply().remove(replyComments);
                                                        replylin.removeView(finalV);

                                                    }

                                                    @Override
                                                    public void onNegativeClick() {

                                                    }
                                                });

                                                break;


                                        }
                                        return false;
                                    }

                                    @Override
                                    public void onMenuModeChange(MenuBuilder menu) {
                                    }
                                });


                                optionsMenu.show(); //showing popup menu
                            }
                        });

                        // Same collapse as for comments. For example, if the second line ends at
                        // 20, 20 - 8 - 1 = 11 chars are kept, giving "… See More". If it ends at
                        // 5, Math.max keeps 0 chars and only " See More" remains.
                        final String replys = replyComments.getReply();
                        txtUserName1.setText(replyComments.getUserInfo().getUsername());
                        txtComments1.setText(replys);
                        try {
                            txtComments1.post(new Runnable() {
                                @Override
                                public void run() {
                                    // No staleness check is made here, because this row view is
                                    // built for this one reply and never rebound.
                                    if (txtComments1.getLineCount() > 2) {
                                        int lineEndIndex = txtComments1.getLayout().getLineVisibleEnd(2 - 1);
                                        String lessText = replys.substring(0, Math.max(0, lineEndIndex - "See More".length() - 1)) + " " + "See More";
                                        final int index = lessText.indexOf("See More");
                                        SpannableStringBuilder str = new SpannableStringBuilder(lessText);
                                        txtComments1.setText(str);
                                        str.setSpan(new ClickableSpan() {
                                            @Override
                                            public void onClick(View widget) {
                                            }
                                        }, index, index + "See More".length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                        txtComments1.setText(str);
                                        txtComments1.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                txtComments1.setText(replys);
                                            }
                                        });
                                    }
                                }
                            });
                        } catch (Exception e) {
                            e.printStackTrace();
                        }


                        // A freshly inflated reply row has no earlier image, so an empty URL just
                        // leaves the avatar unset.
                        if (replyComments.getUserInfo().getMediaUrl() != null && !replyComments.getUserInfo().getMediaUrl().equals("")) {
                            ImageUtils.displayProfileImage(context, replyComments.getUserInfo().getMediaUrl(), imgUser1, pbLoaderCommentUser1);

                        }


                        replyTxt1.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Replying to a reply names the reply's author but still targets
                                // the parent comment's ID, so all replies stay under that comment.
                                viewPostActivity.setReplylin("@" + replyComments.getUserInfo().getUsername(), comments.getID());
                            }
                        });

                        // Rows are appended in the order of the comment's reply list.
                        replylin.addView(v1);
                    }
                }

            }

        }

    }


}
