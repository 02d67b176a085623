/*
 * Fills a comment list for one post: row 0 holds the post author and caption, and each later row
 * holds one comment with its replies inflated inline beneath it. The adapter reads from and
 * removes entries in the comment list it was given. Deletions and reply targets go back through
 * the hosting CommentActivity: its view model performs deletes, and its setReplylin receives an
 * @name plus the comment ID. Caption, comment and reply bodies longer than two lines are cut after
 * layout and end in a "See More" marker, and tapping the text restores the full body. Author name
 * and avatar come from each entry's user info, or from the stored logged-in user when a comment
 * carries none.
 */
package com.selmelia.pandasocial.ui.adapter.postadapter;

import android.content.Context;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.selmelia.pandasocial.R;
import com.selmelia.pandasocial.custom.CustomTextView;
import com.selmelia.pandasocial.model.pandapost.Comments;
import com.selmelia.pandasocial.model.pandapost.Feeds;
import com.selmelia.pandasocial.model.pandapost.ReplyComments;
import com.selmelia.pandasocial.ui.activity.pandapost.CommentActivity;
import com.selmelia.pandasocial.ui.activity.pandapost.UserPost_Group_Event_DetailsActivity;
import com.selmelia.pandasocial.utils.DateTimeUtils;
import com.selmelia.pandasocial.utils.ImageUtils;
import com.selmelia.pandasocial.utils.PreferenceHelper;

import java.util.ArrayList;

public class CommentAdapter extends RecyclerView.Adapter<CommentAdapter.ViewHolder> {

    /**
     * Log tag constant; the constructor's own log call uses a separate literal tag instead.
     */
    public static final String TAG = "CommentAdapter";
    private Context context;
    /**
     * Holds the list passed to the constructor, not a copy of it, so deleting a comment from a row
     * also removes it from the caller's list.
     */
    private ArrayList<Comments> items = new ArrayList<>();
    private Feeds feed;
    /**
     * Used for three things: reaching the view model that performs deletes, calling setReplylin to
     * start a reply, and getting the inflater for reply rows.
     */
    private CommentActivity commentActivity;


    public CommentAdapter(Context context, CommentActivity commentActivity, ArrayList<Comments> items, Feeds feed) {
        this.context = context;
        this.feed = feed;
        this.items = items;
        this.commentActivity = commentActivity;
        // Serializes the whole comment list and the feed to JSON and writes them to the debug log
        // each time an adapter is built.
        Log.d("xfdssdf", "here is comments " + new Gson().toJson(items) + " => " + new Gson().toJson(feed));
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with the parent and attachToRoot false, so the row keeps the layout params
        // declared in its XML while RecyclerView attaches it.
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.row_layout_coments, parent, false));
    }


    @Override
    public int getItemCount() {
        // Adds one row for the caption. An empty comment list still yields a count of 1, and for a
        // list of 5 comments rows 0 to 5 exist.
        return items.size() + 1;
    }

    /**
     * An inner, non-static class, so it reads the adapter's context, items, feed and
     * commentActivity directly while binding.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        CustomTextView txtUserName;
        CustomTextView txtTimes;
        CustomTextView txtComments;
        CustomTextView replyTxt;
        AppCompatImageView imgUser, menubtn;
        View divider;
        LinearLayout replylin;
        FrameLayout frmUserImage;

        private ProgressBar pbLoaderCommentUser;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            txtUserName = itemView.findViewById(R.id.txtUserName);
            txtTimes = itemView.findViewById(R.id.txtTimes);
            replyTxt = itemView.findViewById(R.id.replyTxt);
            imgUser = itemView.findViewById(R.id.imgUser);
            txtComments = itemView.findViewById(R.id.txtComments);
            divider = itemView.findViewById(R.id.divider);
            menubtn = itemView.findViewById(R.id.menubtn);
            replylin = itemView.findViewById(R.id.replylin);
            frmUserImage = itemView.findViewById(R.id.frmUserImage);
            pbLoaderCommentUser = itemView.findViewById(R.id.pbLoaderCommentUser);

            // Clears whatever children the inflated reply container starts with; bind later fills
            // it with reply rows.
            replylin.removeAllViews();
            // Forces the avatar frame to a square of common_35_dp. The RelativeLayout params rely
            // on the frame's parent in this layout being a RelativeLayout.
            frmUserImage.setLayoutParams(new RelativeLayout.LayoutParams(context.getResources().getDimensionPixelSize(R.dimen.common_35_dp), context.getResources().getDimensionPixelSize(R.dimen.common_35_dp)));

        }

        // Row 0 shows the post caption; the comments follow from row 1 on.
        void bind(int index) {
            // A recycled holder may still carry the expand listener from an earlier truncated
            // text. Clearing it here means a short body does not respond to taps.
            txtComments.setOnClickListener(null);
            if (index != 0) {
                // Subtracts one because row 0 is the caption. Row 3, for example, shows
                // items.get(2).
                Comments comment = items.get(index - 1);
                String  time = DateTimeUtils.displayChatDataFormatFullText(comment.getUpdatedAt());
                txtTimes.setText(time);
                // Comment rows hide the divider and the reply container, and show the reply button
                // and the time, which the caption branch hides. The reply container is shown again
                // further down only when replies exist.
                divider.setVisibility(View.GONE);
                replylin.setVisibility(View.GONE);
                replyTxt.setVisibility(View.VISIBLE);
                txtTimes.setVisibility(View.VISIBLE);
                // A tap on the avatar opens the detail screen for the comment's author, passing
                // the userID as the "UserID" extra.
                imgUser.setOnClickListener(v -> {
                    Intent intent = new Intent(context, UserPost_Group_Event_DetailsActivity.class);
                    intent.putExtra("UserID", comment.getUserID());
                    context.startActivity(intent);
                });
                replyTxt.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Starts a reply addressed to @username and tagged with this comment's ID.
                        // When user info is missing, the logged-in user's name is used instead.
                        if (comment.getUserInfo() != null)
                            commentActivity.setReplylin("@" + comment.getUserInfo().getUsername(), comment.getID());
                        else
                            commentActivity.setReplylin("@" + PreferenceHelper.getInstance().getUser().getName(), comment.getID());
                    }
                });
                // Three cases follow. With user info, that info supplies name and avatar. With no
                // user info but the current user's ID, the stored profile supplies them. Otherwise
                // no name, text or avatar is set in this block.
                if (comment.getUserInfo() != null) {

                    String commentText = comment.getComment();

                    txtUserName.setText(comment.getUserInfo().getUsername());
                    txtComments.setText(commentText);

                    // Deferring the check with post lets it run after the view is laid out. Before
                    // that, the line count and the Layout used for getLineVisibleEnd aren't
                    // available.
                    try {
                        // Cut long text after two lines and append a "See More" marker; a tap shows the full text.
                        txtComments.post(new Runnable() {
                            @Override
                            public void run() {

                                // The text comparison skips the cut when the holder was rebound to
                                // another body before the runnable ran. It also skips text already
                                // cut, because the shortened string no longer equals commentText.
                                if (txtComments.getLineCount() > 2 && txtComments.getText().toString().equals(commentText)) {
                                    int lineEndIndex = txtComments.getLayout().getLineVisibleEnd(2 - 1);
                                    // getLineVisibleEnd(1) is the character offset where the
                                    // second line ends. Cutting 9 characters before it leaves room
                                    // for " See More". For example, an end of 80 keeps the first
                                    // 71 characters, and the result is 80 characters long.
                                    String text = commentText.substring(0, Math.max(0, lineEndIndex - "See More".length() - 1)) + " " + "See More";
                                    // This is the start offset for the span. "See More" sits at
                                    // the end of the built string.
                                    int i = text.indexOf("See More");
                                    // The span is added to this builder after the first setText,
                                    // so the second setText further down is the call that displays
                                    // the text with the span attached.
                                    Spannable spannableString = new SpannableStringBuilder(text);
                                    txtComments.setText(spannableString);

                                    // The span's own click does nothing. Expanding is handled by
                                    // the listener set on the whole text view below.
                                    ClickableSpan clickableSpan = new ClickableSpan() {
                                        @Override
                                        public void onClick(View textView) {

                                        }
                                    };
                                    spannableString.setSpan(clickableSpan, i, i + "See More".length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                                    txtComments.setText(spannableString);
                                    txtComments.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            // Puts back the full body. The cut does not run again,
                                            // because the posted runnable ran only once for this
                                            // bind.
                                            txtComments.setText(commentText);
                                        }
                                    });

                                }
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // An empty or null URL clears the avatar so a recycled row does not show a
                    // previous user's picture.
                    if (comment.getUserInfo().getMediaUrl() != null && !comment.getUserInfo().getMediaUrl().equals(""))
                        ImageUtils.displayProfileImage(context, comment.getUserInfo().getMediaUrl(), imgUser, pbLoaderCommentUser);
                    else
                        imgUser.setImageDrawable(null);
                } else if (comment.getUserID() == PreferenceHelper.getInstance().getUser().getId()) {
                    // Own comment with no user info: the avatar comes from the stored user's image
                    // URL, or is cleared when that URL is empty.
                    if (PreferenceHelper.getInstance().getUser().getImageUrl() != null && !PreferenceHelper.getInstance().getUser().getImageUrl().equals(""))
                        ImageUtils.displayProfileImage(context, PreferenceHelper.getInstance().getUser().getImageUrl(), imgUser, pbLoaderCommentUser);
                    else
                        imgUser.setImageDrawable(null);
                    String commentText = comment.getComment();
                    txtUserName.setText(PreferenceHelper.getInstance().getUser().getName());
                    txtComments.setText(commentText);

                    try {
                        // Applies the same two-line cut with "See More" as the branch above, for
                        // the current user's comments that lack user info.
                        txtComments.post(new Runnable() {
                            @Override
                            public void run() {

                                if (txtComments.getLineCount() > 2 && txtComments.getText().toString().equals(commentText)) {
                                    int lineEndIndex = txtComments.getLayout().getLineVisibleEnd(2 - 1);
                                    String text = commentText.substring(0, Math.max(0, lineEndIndex - "See More".length() - 1)) + " " + "See More";
                                    int i = text.indexOf("See More");
                                    Spannable spannableString = new SpannableStringBuilder(text);
                                    txtComments.setText(spannableString);

                                    ClickableSpan clickableSpan = new ClickableSpan() {
                                        @Override
                                        public void onClick(View textView) {

                                        }
                                    };
                                    spannableString.setSpan(clickableSpan, i, i + "See More".length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                                    txtComments.setText(spannableString);
                                    txtComments.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            txtComments.setText(commentText);
                                        }
                                    });

                                }
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
                divider.setVisibility(View.GONE);
                // The delete menu appears only on comments whose userID matches the logged-in
                // user.
                if (comment.getUserID() == PreferenceHelper.getInstance().getUser().getId()) {
                    menubtn.setVisibility(View.VISIBLE);
                } else {
                    menubtn.setVisibility(View.GONE);
                }

                menubtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Asks the view model to delete the comment on the server side, drops it
                        // from the shared list, then redraws all rows because every later position
                        // shifts by one.
                        commentActivity.mViewModel.deleteComment(comment.getID());
                        items.remove(comment);
                        notifyDataSetChanged();
                    }
                });

                // Replies render as nested views inside this row rather than as separate adapter
                // rows.
                if (comment != null && comment.getReply() != null && comment.getReply().size() > 0) {
                    replylin.setVisibility(View.VISIBLE);
                    // A recycled holder still holds reply views from its previous comment, so they
                    // are cleared before adding this comment's replies.
                    replylin.removeAllViews();
                    for (ReplyComments replyComments : comment.getReply()) {
                        // Each reply reuses the comment row layout, inflated with no parent.
                        // replylin receives its params when addView is called.
                        final View view1 = commentActivity.getLayoutInflater().inflate(R.layout.row_layout_coments, null);
                        view1.setPadding(0, 10, 0, 10);
                        View divider1 = view1.findViewById(R.id.divider);
                        CustomTextView txtUserName1 = view1.findViewById(R.id.txtUserName);
                        CustomTextView txtTimes1 = view1.findViewById(R.id.txtTimes);
                        CustomTextView replyTxt1 = view1.findViewById(R.id.replyTxt);
                        CustomTextView txtComments1 = view1.findViewById(R.id.txtComments);
                        AppCompatImageView imgUser1 = view1.findViewById(R.id.imgUser);
                        AppCompatImageView menubtn1 = view1.findViewById(R.id.menubtn);
                        LinearLayout replylin1 = view1.findViewById(R.id.replylin);
                        FrameLayout frmUserImage1 = view1.findViewById(R.id.frmUserImage);
                        ProgressBar pbLoaderCommentUser1 = view1.findViewById(R.id.pbLoaderCommentUser);

                        // Reply avatars use the smaller common_30_dp square, which sets them apart
                        // from the 35 dp top-level avatar.
                        frmUserImage1.setLayoutParams(new RelativeLayout.LayoutParams(context.getResources().getDimensionPixelSize(R.dimen.common_30_dp), context.getResources().getDimensionPixelSize(R.dimen.common_30_dp)));

                        imgUser1.setOnClickListener(v -> {
                            Intent intent = new Intent(context, UserPost_Group_Event_DetailsActivity.class);
                            // The profile ID comes from the reply's user info, not from a userID
                            // field as on top-level comments.
                            intent.putExtra("UserID", replyComments.getUserInfo().getId());
                            context.startActivity(intent);
                        });

                        String time1 = DateTimeUtils.displayChatDataFormatFullText(replyComments.getUpdatedAt());
                        txtTimes1.setText(time1);
                        divider1.setVisibility(View.GONE);
                        replylin1.setVisibility(View.GONE);
                        // As with comments, only the logged-in user's own replies show the delete
                        // menu.
                        if (replyComments.getUserInfo().getId() == PreferenceHelper.getInstance().getUser().getId()) {
                            menubtn1.setVisibility(View.VISIBLE);
                        } else {
                            menubtn1.setVisibility(View.GONE);
                        }

                        menubtn1.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Deletes through the view model and removes the reply from the
                                // comment's list, so a later rebind does not add it back. The
                                // nested view is removed directly, without notifying the adapter.
                                commentActivity.mViewModel.deleteReply(replyComments.getID());
                                comment.getReply().remove(replyComments);
                                replylin.removeView(view1);
                            }
                        });

                        String commentText = replyComments.getReply();
                        txtUserName1.setText(replyComments.getUserInfo().getUsername());
                        txtComments1.setText(commentText);

                        try {
                            txtComments1.post(new Runnable() {
                                @Override
                                public void run() {

                                    // Applies the two-line cut to the reply body whenever its
                                    // layout has more than two lines.
                                    if (txtComments1.getLineCount() > 2) {
                                        int lineEndIndex = txtComments1.getLayout().getLineVisibleEnd(2 - 1);
                                        String text = commentText.substring(0, Math.max(0, lineEndIndex - "See More".length() - 1)) + " " + "See More";
                                        int i = text.indexOf("See More");
                                        Spannable spannableString = new SpannableStringBuilder(text);
                                        txtComments1.setText(spannableString);

                                        ClickableSpan clickableSpan = new ClickableSpan() {
                                            @Override
                                            public void onClick(View textView) {

                                            }
                                        };
                                        spannableString.setSpan(clickableSpan, i, i + "See More".length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                                        txtComments1.setText(spannableString);
                                        txtComments1.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                txtComments1.setText(commentText);
                                            }
                                        });

                                    }
                                }
                            });
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        // When the reply has no avatar URL, the image view is left as inflated.
                        if (replyComments.getUserInfo().getMediaUrl() != null && !replyComments.getUserInfo().getMediaUrl().equals(""))
                            ImageUtils.displayProfileImage(context, replyComments.getUserInfo().getMediaUrl(), imgUser1, pbLoaderCommentUser1);
                        replyTxt1.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Replying to a reply still targets the parent comment's ID with
                                // the reply author's @username, so threads stay one level deep.
                                commentActivity.setReplylin("@" + replyComments.getUserInfo().getUsername(), comment.getID());
                            }
                        });
                        replylin.addView(view1);
                    }
                }
            } else {
                // Caption row: the divider is shown to separate it from the comments, and time,
                // menu and reply controls are hidden.
                divider.setVisibility(View.VISIBLE);
                replylin.setVisibility(View.GONE);
                txtTimes.setVisibility(View.GONE);
                menubtn.setVisibility(View.GONE);
                replyTxt.setVisibility(View.GONE);


                // The caption and author name are set only when the feed has user info.
                if (feed.getUserInfo() != null) {

                    String commentText = feed.getCaption();
                    txtUserName.setText(feed.getUserInfo().getUsername());
                    txtComments.setText(commentText);

                    try {
                        txtComments.post(new Runnable() {
                            @Override
                            public void run() {

                                if (txtComments.getLineCount() > 2 && txtComments.getText().toString().equals(commentText)) {
                                    int lineEndIndex = txtComments.getLayout().getLineVisibleEnd(2 - 1);
                                    String text = commentText.substring(0, Math.max(0, lineEndIndex - "See More".length() - 1)) + " " + "See More";
                                    int i = text.indexOf("See More");
                                    Spannable spannableString = new SpannableStringBuilder(text);
                                    txtComments.setText(spannableString);

                                    ClickableSpan clickableSpan = new ClickableSpan() {
                                        @Override
                                        public void onClick(View textView) {

                                        }
                                    };
                                    spannableString.setSpan(clickableSpan, i, i + "See More".length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                                    txtComments.setText(spannableString);
                                    txtComments.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            txtComments.setText(commentText);
                                        }
                                    });

                                }
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
                // Loads the post author's avatar whenever a URL is present, including an empty
                // one.
                if (feed.getUserInfo() != null && feed.getUserInfo().getMediaUrl() != null) {
                    ImageUtils.displayProfileImage(context, feed.getUserInfo().getMediaUrl(), imgUser, pbLoaderCommentUser);
                }
            }
        }
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // All per-row work, including the caption-versus-comment choice, happens in the holder's
        // bind.
        holder.bind(position);
    }
}
