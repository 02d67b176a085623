/*
 * Shows one chat conversation in a RecyclerView and picks a row layout for each message by sender
 * and type: sent or received text, sent or received media, or a loading row at the top. The
 * constructor and addLoadMoreMessages drop messages with duplicate ids and sort the rest, and
 * every view holder reads its row from that shared mList by adapter position. Received rows share
 * a base holder that shows avatar, name and time only at the start of a run of messages from one
 * sender on one day, and it caches that choice on the message. Long presses open a bottom sheet
 * whose open, copy, reply and delete actions call back into the hosting CollaboratingChatActivity.
 * Text rows fetch link previews in the background and cache the results on the message, and a
 * day-based header id for each row drives the date headers through HeaderAdapter.
 */
package com.selmelia.pandasocial.ui.adapter;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.selmelia.pandasocial.App;
import com.selmelia.pandasocial.R;
import com.selmelia.pandasocial.custom.CustomTextView;
import com.selmelia.pandasocial.custom.FetchWebsiteData;
import com.selmelia.pandasocial.custom.RoundedImageView;
import com.selmelia.pandasocial.model.User;
import com.selmelia.pandasocial.model.chat.Chat;
import com.selmelia.pandasocial.model.chat.Message;
import com.selmelia.pandasocial.ui.activity.pandamessenger.ChatImageViewActivity;
import com.selmelia.pandasocial.ui.activity.pandamessenger.CollaboratingChatActivity;
import com.selmelia.pandasocial.utils.AppLog;
import com.selmelia.pandasocial.utils.DateTimeUtils;
import com.selmelia.pandasocial.utils.HeaderAdapter;
import com.selmelia.pandasocial.utils.ImageUtils;
import com.selmelia.pandasocial.utils.PreferenceHelper;
import com.selmelia.pandasocial.utils.ResourceUtils;
import com.selmelia.pandasocial.utils.Utils;
import com.selmelia.pandasocial.utils.ValidationUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Positions given to the holders and to the header methods are indexes into mList, so each mutator
 * below changes mList and then calls a notify method. Bottom-sheet reply and delete actions and
 * reply-card taps cast mContext to CollaboratingChatActivity, so the adapter must be hosted by
 * that activity or those taps throw ClassCastException.
 */
public class ChatMessageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements HeaderAdapter<ChatMessageAdapter.HeaderViewHolder> {
    
    private static String TAG = "ChatMessageAdapter";
    /**
     * Inflates rows, starts the media viewer, hides the keyboard and is cast to the chat activity
     * for reply, delete and scroll callbacks.
     */
    private Activity mContext;
    /**
     * View type codes returned by getItemViewType and switched on in onCreateViewHolder. Only
     * their distinctness matters, and 1 to 5 are used.
     */
    private static final int SEND_FILE_MESSAGE_VIEW = 3;
    private static final int RECIEVE_FILE_MESSAGE_VIEW = 4;
    private static final int SEND_MESSAGE_VIEW = 1;
    private static final int RECIEVE_MESSAGE_VIEW = 2;
    private static final int SHOW_PROGRESS_VIEW = 5;
    /**
     * Rows in display order. The constructor, getDataList and addLoadMoreMessages each replace it
     * with a new deduplicated ArrayList, so after construction it is no longer the list the caller
     * passed in.
     */
    private List<Message> mList;
    /**
     * Read once at construction and compared by id with each message's user id to split sent rows
     * from received rows; getItemViewType dereferences it, so a stored user must exist before the
     * adapter is built.
     */
    private User mCurrentUser;
    private String msg_user_name;
    /**
     * Chat members keyed by user id, filled once from the chat; setUserProfile looks senders up
     * here, and a sender missing from it gets no avatar and no name.
     */
    private SparseArray<User> memberMap;
    private boolean isLoaderMoreEnable = true;
    /**
     * Id of the blocking user taken from the chat; setUserProfile shows real avatars only when
     * this is 0 or equals the current user's id.
     */
    private int blockerdBy = 0;
    /**
     * While true, position 0 renders as the progress row instead of its message, and its header id
     * is forced to 0.
     */
    public boolean isLoading = false;
    /**
     * Sender names are made visible on received rows only when this is true.
     */
    private boolean isGroup = false;
    /**
     * Loading row shown at position 0 while isLoading is set; its layout needs no data, so bind
     * does nothing.
     */
    private static class ShowProgressViewHolder extends RecyclerView.ViewHolder {
        private ProgressBar mPbLoderUserImage;

        ShowProgressViewHolder(View itemView) {
            super(itemView);
            mPbLoderUserImage = (ProgressBar) itemView.findViewById(R.id.pbLoaderChatImage);
        }

        void bind(int position) {

        }
    }

    /**
     * The chat supplies the display name, the blocker id and the member list for avatar lookup,
     * and isGroup controls whether sender names appear.
     */
    public ChatMessageAdapter(Activity mContext, List<Message> mList, Chat chat, boolean isGroup) {
        this.mContext = mContext;
        this.mList = mList;

        // Drop messages sharing the same id, then sort
        Set<Message> messageSet = new TreeSet<Message>(new Comparator<Message>() {
            @Override
            public int compare(Message e1, Message e2) {
                // Two messages compare equal only when both ids are non-null and match ignoring
                // case, so a message with a null id is never merged with another. Other pairs are
                // ordered consistently by id, so this set only filters and the order comes from
                // the sort that follows.
                return compareById(e1, e2);
            }
        });
        // When ids collide, the element met first in list order stays, because TreeSet.add leaves
        // an existing equal element in place; for example, two messages with ids "A1" and "a1"
        // keep only the earlier one.
        messageSet.addAll(this.mList);
        this.mList = new ArrayList<>(messageSet);
        // Collections.sort uses Message's own compareTo, which decides the display order; the
        // TreeSet order by id is discarded here.
        Collections.sort(this.mList);
        msg_user_name = chat.getName();
        this.isGroup = isGroup;
        mCurrentUser = PreferenceHelper.getInstance().getUser();
        memberMap = new SparseArray<>();
        scale = this.mContext.getResources().getDisplayMetrics().density;
        blockerdBy = chat.getBlockedBy();
        // If the chat has no valid user list, memberMap stays empty and every received row hides
        // its avatar and name.
        if (ValidationUtils.isValidList(chat.getUsers())) {
            for (int i = 0; i < chat.getUsers().size(); i++) {
                // A repeated user id overwrites the earlier entry, so the last member in the
                // chat's list wins.
                memberMap.put(chat.getUsers().get(i).getId(), chat.getUsers().get(i));
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder vh;
        // Any code other than the four named ones, including RECIEVE_MESSAGE_VIEW, falls to the
        // default received-text layout.
        switch (viewType) {
            case SEND_MESSAGE_VIEW:
                vh = new SendTextMessageViewHolder(LayoutInflater.from(mContext).inflate(R.layout.row_layout_send_message, parent, false));
                break;
            case SEND_FILE_MESSAGE_VIEW:
                vh = new SendFileMessageViewHolder(LayoutInflater.from(mContext).inflate(R.layout.row_sent_file, parent, false));
                break;
            case RECIEVE_FILE_MESSAGE_VIEW:
                vh = new ReceiveFileMessageViewHolder(LayoutInflater.from(mContext).inflate(R.layout.row_message_file, parent, false));
                break;
            case SHOW_PROGRESS_VIEW:
                vh = new ShowProgressViewHolder(LayoutInflater.from(mContext).inflate(R.layout.row_message_progress, parent, false));
                break;
            default:
                vh = new ReceiveTextMessageViewHolder(LayoutInflater.from(mContext).inflate(R.layout.row_layout_receive_message, parent, false));
        }

        return vh;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        try {
            // Dispatch is by holder class, not by view type. ReceiveFileMessageViewHolder is
            // tested before the final else, which assumes any remaining holder is a
            // ReceiveTextMessageViewHolder.
            if (holder instanceof SendTextMessageViewHolder) {

                ((SendTextMessageViewHolder) holder).bind(position);

            } else if (holder instanceof SendFileMessageViewHolder) {

                ((SendFileMessageViewHolder) holder).bind(position);


            } else if (holder instanceof ReceiveFileMessageViewHolder) {

                ((ReceiveFileMessageViewHolder) holder).bind(position);

            } else if (holder instanceof ShowProgressViewHolder) {

                ((ShowProgressViewHolder) holder).bind(position);

            } else {

                ((ReceiveTextMessageViewHolder) holder).bind(position);

            }

        } catch (Exception e) {
            // A failure while binding is only logged, so the row keeps whatever the holder had set
            // before the exception.
            AppLog.e(TAG, e.getMessage(), e);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The message is read before the loading check, so position must be a valid index even for
        // the progress row.
        Message message = mList.get(position);

        // The loading check comes first, so while loading, the message at index 0 is not shown as
        // its own row type.
        if (position == 0 && isLoading) {
            return SHOW_PROGRESS_VIEW;
        }

        // Equal ids mean the current user sent the message; a message with type "media" then gets
        // a file layout and any other type gets a text layout.
        if (message.getUserId() == mCurrentUser.getId()) {

            // Exact, case-sensitive match: a type of "MEDIA" or "text" falls through to the text
            // layout.
            if (message.getType().equals("media"))

                return SEND_FILE_MESSAGE_VIEW;
            else

                return SEND_MESSAGE_VIEW;

        } else {


            if (message.getType().equals("media"))

                return RECIEVE_FILE_MESSAGE_VIEW;
            else

                return RECIEVE_MESSAGE_VIEW;

        }
    }

    @Override
    public long getHeaderId(int position) {

        // The progress row gets header id 0, which HeaderViewHolder.bind treats as "no header".
        if (position == 0 && isLoading)
            return 0;

        // Rows created on the same local calendar day share an id, so a change of id between
        // neighbours marks a new date group. An index at or past the end yields 0 instead of
        // throwing.
        return position < mList.size() ?
                DateTimeUtils.getDayOfYear(DateTimeUtils.getConvertedUTCToLocalDate(mList.get(position).getCreatedAt())) :
                0;
    }

    private HeaderViewHolder getHeaderView(ViewGroup parent) {
        // A fresh header view is inflated for each call, with the parent used only for layout
        // parameters.
        View view = LayoutInflater.from(mContext).inflate(R.layout.row_layout_message_notify, parent, false);
        return new HeaderViewHolder(view);
    }

    @Override
    public HeaderViewHolder onCreateHeaderViewHolder(ViewGroup parent) {

        return getHeaderView(parent);
    }

    @Override
    public void onBindHeaderViewHolder(HeaderViewHolder viewholder, int position) {
        // The header reads the same position as the row, so its date comes from that row's
        // message.
        viewholder.bind(position);
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    float scale;

    /**
     * True for the first row, for a sender change and for a day change. For rows sent by users 7,
     * 7, 9 on one day, positions 0 and 2 return true and position 1 returns false; a second
     * message from user 7 on the next day also returns true.
     */
    private boolean isNameView(int position) {
        return position == 0 || mList.get(position).getUserId() != mList.get(position - 1).getUserId() ||
                getHeaderId(position) != getHeaderId(position - 1);
    }

    /**
     * Ids are compared ignoring case; a non-null id orders before a null one, and two null ids are
     * ordered by identity hash so that distinct id-less messages stay apart. "abc" against "ABC"
     * returns 0, so the two count as duplicates.
     */
    private static int compareById(Message e1, Message e2) {
        if (e1.getId() != null && e2.getId() != null) {
            return e1.getId().compareToIgnoreCase(e2.getId());
        }
        if (e1.getId() != null || e2.getId() != null) {
            return e1.getId() == null ? 1 : -1;
        }
        return Integer.compare(System.identityHashCode(e1), System.identityHashCode(e2));
    }

    /**
     * Called from holder constructors, so addLinks scans the text the layout starts with. The
     * movement method and link color stay on the view and serve the text that later binds set,
     * such as the spans from Utils.makeSpannable.
     */
    private void addLinkyfy(TextView actv){
        Linkify.addLinks(actv, Linkify.ALL);
        actv.setMovementMethod(LinkMovementMethod.getInstance());
        actv.setLinkTextColor(ResourceUtils.getColor(mContext, R.color.link_color_in_messenger));
    }
    /**
     * Both branches append: on an empty list, index 0 is the end. Unlike addLoadMoreMessages, this
     * neither drops duplicates nor sorts, so the new message appears last whatever its time.
     */
    public void addMessage(Message message) {
        if (mList.size() != 0) {

            mList.add(mList.size(), message);
        } else {

            mList.add(0, message);
        }
        // A full refresh instead of notifyItemInserted, so every row is rebound, including the one
        // before, whose name view may be cached.
        notifyDataSetChanged();
    }

    /**
     * Returns the adapter's own list, not a copy, after dropping duplicates and sorting it. No
     * notify call is made, so a changed order shows on screen only after the next refresh.
     */
    public List<Message> getDataList() {

        Set<Message> messageSet = new TreeSet<Message>(new Comparator<Message>() {
            @Override
            public int compare(Message e1, Message e2) {
                return compareById(e1, e2);
            }
        });
        messageSet.addAll(mList);
        mList = new ArrayList<>(messageSet);
        Collections.sort(mList);
        return mList;
    }

    /**
     * Older pages are appended and then merged. Messages already in mList come first in the add
     * order, so on a duplicate id the copy already shown is kept and the loaded one is dropped;
     * the sort then moves the older messages into place.
     */
    public void addLoadMoreMessages(List<Message> list) {
        mList.addAll(list);
        Set<Message> messageSet = new TreeSet<Message>(new Comparator<Message>() {
            @Override
            public int compare(Message e1, Message e2) {
                return compareById(e1, e2);
            }
        });
        messageSet.addAll(mList);
        mList = new ArrayList<>(messageSet);
        Collections.sort(mList);
        notifyDataSetChanged();
    }

    /**
     * Position must be a valid index into mList, or set throws; the whole list is then rebound.
     */
    public void updateMessage(Message message, int position) {

        mList.set(position, message);
        notifyDataSetChanged();
    }

    public void removeMessage(int position) {
        // Only the removed row is announced, so the rows after it shift up by one and are animated
        // rather than rebound.
        mList.remove(position);
        notifyItemRemoved(position);
    }

    public void setLoaderMoreEnable(boolean enable) {
        isLoaderMoreEnable = enable;
    }

    /**
     * Rebinds every row so that position 0 switches between its message and the progress row.
     */
    public void setIsLoading(boolean loading) {
        isLoading = loading;
        notifyDataSetChanged();
    }

    /**
     * Converts milliseconds to whole seconds and splits them. For example, 3725000 ms is 3725 s,
     * which gives 1 hour, 2 minutes and 5 seconds, shown as "01:02:05"; 90000 ms has no hour part
     * and is shown as "01:30".
     */
    public static String convertMillieToHMmSs(long millie) {
        long seconds = millie / 1000;
        long second = seconds % 60;
        long minute = (seconds / 60) % 60;
        // Hours wrap at 24, so 25 hours shows as "01:…" and a duration of exactly 24 hours drops
        // to the minutes-only form.
        long hour = (seconds / (60 * 60)) % 24;
        if (hour > 0) {
            return String.format("%02d:%02d:%02d", hour, minute, second);
        } else {
            return String.format("%02d:%02d", minute, second);
        }
    }

    /**
     * Public because HeaderAdapter exposes it as its type argument; it binds the date label for
     * the row at the given position.
     */
    public class HeaderViewHolder extends RecyclerView.ViewHolder {
        private RelativeLayout item;
        private TextView textView;

        HeaderViewHolder(View itemView) {
            super(itemView);
            item = (RelativeLayout) itemView.findViewById(R.id.row_message_header);
            textView = (TextView) itemView.findViewById(R.id.txtMessageNotify);
            textView.setText("");
        }

        void bind(int position) {
            try {
                // A header id of 0, used for the progress row and for out-of-range positions,
                // hides the whole header row.
                if (getHeaderId(position) == 0) {
                    item.setVisibility(View.GONE);
                } else {
                    String date = DateTimeUtils.displayChatDataFormat(mList.get(position).getCreatedAt(), true);
                    item.setVisibility(View.VISIBLE);
                    // Cleared before the new date is set, because recycled headers keep the
                    // previous text.
                    textView.setText("");
                    textView.setAllCaps(false);
                    textView.setText(date);
                }
            } catch (Exception e) {
                AppLog.e(TAG, e.getMessage(), e);
            }
        }
    }

    private class SendFileMessageViewHolder extends RecyclerView.ViewHolder {
        View item;
        private CustomTextView txtMessageTime;
        private CustomTextView tv_doc_name, tv_fie_size, tv_vieo_duration;
        private AppCompatImageView imgSentFile, imgPlay;
        private LinearLayout li_video;
        private FrameLayout image_video_view, fl_time;
        private LinearLayout lin_file;
        private CustomTextView tv_time_date;
        private ProgressBar progressBarSent;

        SendFileMessageViewHolder(View itemView) {
            super(itemView);
            item = itemView;
            fl_time = (FrameLayout) itemView.findViewById(R.id.fl_time);
            li_video = (LinearLayout) itemView.findViewById(R.id.li_video);
            tv_vieo_duration = (CustomTextView) itemView.findViewById(R.id.tv_vieo_duration);
            progressBarSent = (ProgressBar) itemView.findViewById(R.id.progressBarSent);
            imgSentFile = (AppCompatImageView) itemView.findViewById(R.id.sentFileImage);
            imgPlay = (AppCompatImageView) itemView.findViewById(R.id.sendPlayButton);
            image_video_view = (FrameLayout) itemView.findViewById(R.id.image_video_view);
            lin_file = (LinearLayout) itemView.findViewById(R.id.lin_file);
            tv_doc_name = (CustomTextView) itemView.findViewById(R.id.tv_doc_name);
            tv_fie_size = (CustomTextView) itemView.findViewById(R.id.tv_fie_size);
            tv_time_date = (CustomTextView) itemView.findViewById(R.id.tv_time_date);
            txtMessageTime = (CustomTextView) itemView.findViewById(R.id.txtMessageTime);
        }

        /**
         * Every visual part is reset first because holders are recycled between sent media rows of
         * different kinds.
         */
        void bind(int position) {
            try {
                imgSentFile.setImageResource(0);
                lin_file.setVisibility(View.GONE);
                image_video_view.setVisibility(View.VISIBLE);
                final Message msg = mList.get(position);
                // The bar appears only while an upload is in progress, strictly between 0 and 100;
                // both 0 and 100 hide it.
                if (msg.getProgress() > 0 && msg.getProgress() < 100) {
                    progressBarSent.setVisibility(View.VISIBLE);
                    progressBarSent.setProgress(msg.getProgress());
                } else {
                    progressBarSent.setVisibility(View.GONE);
                }

                // A new listener is made on each bind and captures this bind's msg. Tapping opens
                // ChatImageViewActivity with the media URL and one boolean extra that says how to
                // show it.
                item.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(mContext, ChatImageViewActivity.class);
                        intent.putExtra("mediaurl", msg.getMetaData().getMediaUrl());
                        // Video needs a mime type containing "video" and a non-empty URL; image
                        // uses the same test with "image"; anything else, such as
                        // "application/pdf" or a null mime type, is sent as a file.
                        if ((msg.getMetaData().getMediaMeta().getMimeType() != null &&
                                msg.getMetaData().getMediaMeta().getMimeType().contains("video") &&
                                !msg.getMetaData().getMediaUrl().isEmpty())) {
                            intent.putExtra("mediavideourlboolean", true);
                        } else {
                            if ((msg.getMetaData().getMediaMeta().getMimeType() != null &&
                                    msg.getMetaData().getMediaMeta().getMimeType().contains("image") &&
                                    !msg.getMetaData().getMediaUrl().isEmpty())) {
                                intent.putExtra("mediaurlboolean", true);
                            } else {
                                intent.putExtra("mediafileurlboolean", true);
                            }
                        }
                        mContext.startActivity(intent);
                    }
                });

                // The tag holds the bound message. The long-click listener reads it back, so it
                // stays correct when the list changes without a rebind.
                item.setTag(msg);

                // One listener object per holder serves every bind, because it takes the message
                // from the view's tag rather than capturing it.
                item.setOnLongClickListener(listener);
                // Only the mime type decides the video branch here; the thumbnail is loaded from
                // the media URL with "-thumb" appended, and the file icon is the placeholder.
                if ((msg.getMetaData().getMediaMeta().getMimeType() != null &&
                        msg.getMetaData().getMediaMeta().getMimeType().contains("video")
                )) {

                    ImageUtils.displayProfileImageWithPlaceholder(mContext, msg.getMetaData().getMediaUrl() + "-thumb", imgSentFile, R.drawable.ic_file_icon);

                    imgPlay.setVisibility(View.VISIBLE);
                    txtMessageTime.setText(DateTimeUtils.getDisplayTimeInAMPM(msg.getCreatedAt()));
                    li_video.setVisibility(View.VISIBLE);
                    // Video rows use a separate gradient behind the time and duration overlay from
                    // image rows.
                    fl_time.setBackground(mContext.getResources().getDrawable(R.drawable.gradient_for_background_video));
                    String time = msg.getMetaData().getMediaMeta().getDuration();
                    if (time == null) {
                        tv_vieo_duration.setVisibility(View.GONE);
                    } else {
                        tv_vieo_duration.setVisibility(View.VISIBLE);
                        // The duration must have the form "HH:MM:SS". A value with fewer than two
                        // colons makes track[1] or track[2] throw, and the catch below leaves the
                        // rest of the row unbound.
                        String track[] = time.split(":");
                        String h = track[0];
                        String m = track[1];
                        String s = track[2];
                        // Zero hours drop the hour part and strip the leading zero from minutes:
                        // "00:05:07" becomes "5:07", "00:00:09" becomes "0:09", and "01:02:03"
                        // stays as it is.
                        if (h.equals("00")) {
                            if (m.equals("00")) {
                                if (s.equals("00")) {
                                    // A zero-length duration "00:00:00" is shown as "0:01".
                                    s = "0:01";
                                } else {
                                    m = Integer.parseInt(m) + "";
                                    s = m + ":" + s;
                                }
                            } else {
                                m = Integer.parseInt(m) + "";
                                s = m + ":" + s;
                            }
                            time = s;
                        } else {
                            time = h + ":" + m + ":" + s;
                        }
                        tv_vieo_duration.setText(time);
                    }
                } else if ((msg.getMetaData().getMediaMeta().getMimeType() != null &&
                        msg.getMetaData().getMediaMeta().getMimeType().contains("image") &&
                        !msg.getMetaData().getMediaUrl().isEmpty())) {
                    ImageUtils.displayProfileImageWithPlaceholder(mContext, msg.getMetaData().getMediaUrl(), imgSentFile, R.drawable.ic_file_icon);
                    imgPlay.setVisibility(View.GONE);
                    txtMessageTime.setText(DateTimeUtils.getDisplayTimeInAMPM(msg.getCreatedAt()));
                    li_video.setVisibility(View.GONE);
                    fl_time.setBackground(mContext.getResources().getDrawable(R.drawable.gradient_for_background));
                } else {
                    // Documents replace the media frame with a file row showing name, formatted
                    // size and time.
                    image_video_view.setVisibility(View.GONE);
                    lin_file.setVisibility(View.VISIBLE);
                    tv_doc_name.setText(msg.getMetaData().getMediaName());
                    tv_fie_size.setText(Utils.getFileSizeFormat(msg.getMetaData().getMediaMeta().getSize()));
                    tv_time_date.setText(DateTimeUtils.getDisplayTimeInAMPM(msg.getCreatedAt()));
                }
            } catch (Exception e) {
                AppLog.e(TAG, e.getMessage(), e);
            }
        }

        View.OnLongClickListener listener = new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                App.hideKeyboard(mContext);
                final Message msg = (Message) v.getTag();
                // The sheet is built afresh on every long press, and the tag read above fixes
                // which message all its actions use.
                final BottomSheetDialog bsd = new BottomSheetDialog(mContext, R.style.CustomDialog);
                bsd.setContentView(R.layout.bottom_sheet_doc);
                // Media rows offer no copy action, so only open, reply and delete stay.
                bsd.findViewById(R.id.lin_copy).setVisibility(View.GONE);
                bsd.findViewById(R.id.lin_open).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        bsd.dismiss();
                        Intent intent = new Intent(mContext, ChatImageViewActivity.class);
                        // Routes with the same three-way mime and URL test as the row's tap.
                        intent.putExtra("mediaurl", msg.getMetaData().getMediaUrl());
                        if ((msg.getMetaData().getMediaMeta().getMimeType() != null && msg.getMetaData().getMediaMeta().getMimeType().contains("video") && !msg.getMetaData().getMediaUrl().isEmpty())) {
                            intent.putExtra("mediavideourlboolean", true);
                        } else {
                            if ((msg.getMetaData().getMediaMeta().getMimeType() != null && msg.getMetaData().getMediaMeta().getMimeType().contains("image")
                                    && !msg.getMetaData().getMediaUrl().isEmpty())) {
                                intent.putExtra("mediaurlboolean", true);
                            } else {
                                intent.putExtra("mediafileurlboolean", true);
                            }
                        }
                        mContext.startActivity(intent);
                    }
                });

                bsd.findViewById(R.id.lin_reply).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        bsd.dismiss();
                        ((CollaboratingChatActivity) mContext).openReply(msg);
                    }
                });

                bsd.findViewById(R.id.lin_delete).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        bsd.dismiss();
                        // Removes the message read at long-press time, rebinds everything, and
                        // only then hands the message to the activity for deletion.
                        mList.remove(msg);
                        notifyDataSetChanged();
                        ((CollaboratingChatActivity) mContext).deleteMessage(msg);
                    }
                });
                // A message without an id gets no sheet, yet the long press is still consumed
                // below.
                if (msg.getId() != null)
                    bsd.show();
                // Returning true consumes the long press, so the row's click listener does not
                // also open the viewer behind the sheet.
                return true;
            }
        };

    }

    /**
     * Received media row; the base class handles avatar, sender name and time, and this class adds
     * the media preview, the viewer tap and the bottom sheet.
     */
    private class ReceiveFileMessageViewHolder extends ReceiveMessageViewHolder {
        View item;
        private CustomTextView tv_doc_name, tv_fie_size, tv_vieo_duration;
        private AppCompatImageView imgReceiveFile, imgPlay;
        private LinearLayout li_video;
        private FrameLayout image_video_view, fl_time;
        private LinearLayout lin_file;
        private CustomTextView tv_time_date;

        ReceiveFileMessageViewHolder(View itemView) {
            super(itemView);
            item = itemView;
            li_video = (LinearLayout) itemView.findViewById(R.id.li_video);
            tv_vieo_duration = (CustomTextView) itemView.findViewById(R.id.tv_vieo_duration);
            fl_time = (FrameLayout) itemView.findViewById(R.id.fl_time);
            imgReceiveFile = (AppCompatImageView) itemView.findViewById(R.id.fileImage);
            imgPlay = (AppCompatImageView) itemView.findViewById(R.id.receivePlayButton);
            image_video_view = (FrameLayout) itemView.findViewById(R.id.image_video_view);
            lin_file = (LinearLayout) itemView.findViewById(R.id.lin_file);
            tv_doc_name = (CustomTextView) itemView.findViewById(R.id.tv_doc_name);
            tv_fie_size = (CustomTextView) itemView.findViewById(R.id.tv_fie_size);
            tv_time_date = (CustomTextView) itemView.findViewById(R.id.tv_time_date);
        }

        void bind(int position) {
            try {
                // The base bind runs first, setting avatar, name and time, before the media parts
                // are reset and filled.
                super.bind(position);
                imgReceiveFile.setImageResource(0);
                final Message msg = mList.get(position);
                lin_file.setVisibility(View.GONE);
                image_video_view.setVisibility(View.VISIBLE);
                // Unlike the sent side, the video branch also needs a non-empty URL; otherwise the
                // image test and then the file row are tried.
                if ((msg.getMetaData().getMediaMeta().getMimeType() != null &&
                        msg.getMetaData().getMediaMeta().getMimeType().contains("video") && !msg.getMetaData().getMediaUrl().isEmpty())) {
                    ImageUtils.displayProfileImageWithPlaceholder(mContext, msg.getMetaData().getMediaUrl() + "-thumb", imgReceiveFile, R.drawable.ic_file_icon);
                    imgPlay.setVisibility(View.VISIBLE);
                    li_video.setVisibility(View.VISIBLE);
                    fl_time.setBackground(mContext.getResources().getDrawable(R.drawable.gradient_for_background_video));
                    Log.d("09ijnnnmi", "here is lnk and duration Receiver side " + msg.getMetaData().getMediaUrl() + "duration  => " + msg.getMetaData().getMediaMeta().getDuration());
                    String time = msg.getMetaData().getMediaMeta().getDuration();
                    if (time == null) {
                        tv_vieo_duration.setVisibility(View.GONE);
                    } else {
                        tv_vieo_duration.setVisibility(View.VISIBLE);
                        String track[] = time.split(":");
                        String h = track[0];
                        String m = track[1];
                        String s = track[2];
                        if (h.equals("00")) {
                            if (m.equals("00")) {
                                if (s.equals("00")) {
                                    s = "0:01";
                                } else {
                                    m = Integer.parseInt(m) + "";
                                    s = m + ":" + s;
                                }
                            } else {
                                m = Integer.parseInt(m) + "";
                                s = m + ":" + s;
                            }
                            time = s;
                        } else {
                            time = h + ":" + m + ":" + s;
                        }
                        tv_vieo_duration.setText(time);
                    }

                } else if ((msg.getMetaData().getMediaMeta().getMimeType() != null &&
                        msg.getMetaData().getMediaMeta().getMimeType().contains("image") && !msg.getMetaData().getMediaUrl().isEmpty())) {
                    ImageUtils.displayProfileImageWithPlaceholder(mContext, msg.getMetaData().getMediaUrl(), imgReceiveFile, R.drawable.ic_file_icon);
                    imgPlay.setVisibility(View.GONE);
                    li_video.setVisibility(View.GONE);
                    fl_time.setBackground(mContext.getResources().getDrawable(R.drawable.gradient_for_background));
                } else {
                    image_video_view.setVisibility(View.GONE);
                    lin_file.setVisibility(View.VISIBLE);
                    tv_doc_name.setText(msg.getMetaData().getMediaName());
                    tv_fie_size.setText(Utils.getFileSizeFormat(msg.getMetaData().getMediaMeta().getSize()));
                    tv_time_date.setText(DateTimeUtils.getDisplayTimeInAMPM(msg.getCreatedAt()));
                }
                AppLog.e(TAG, msg.toString());
                // The tap listener captures this bind's msg; the long-click listener below reads
                // the tag set after it.
                item.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mContext, ChatImageViewActivity.class);
                        intent.putExtra("mediaurl", msg.getMetaData().getMediaUrl());
                        if ((msg.getMetaData().getMediaMeta().getMimeType() != null && msg.getMetaData().getMediaMeta().getMimeType().contains("video")
                                && !msg.getMetaData().getMediaUrl().isEmpty())) {
                            intent.putExtra("mediavideourlboolean", true);
                        } else {
                            if ((msg.getMetaData().getMediaMeta().getMimeType() != null && msg.getMetaData().getMediaMeta().getMimeType().contains("image")
                                    && !msg.getMetaData().getMediaUrl().isEmpty())) {
                                intent.putExtra("mediaurlboolean", true);
                            } else {
                                intent.putExtra("mediafileurlboolean", true);
                            }
                        }
                        mContext.startActivity(intent);
                    }
                });

                item.setTag(msg);
                item.setOnLongClickListener(listener);
            } catch (Exception e) {
                AppLog.e(TAG, e.getMessage(), e);
            }
        }

        View.OnLongClickListener listener = new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                App.hideKeyboard(mContext);
                final Message msg = (Message) v.getTag();
                final BottomSheetDialog bsd = new BottomSheetDialog(mContext, R.style.CustomDialog);
                bsd.setContentView(R.layout.bottom_sheet_doc);
                bsd.findViewById(R.id.lin_open).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        bsd.dismiss();
                        Intent intent = new Intent(mContext, ChatImageViewActivity.class);
                        intent.putExtra("mediaurl", msg.getMetaData().getMediaUrl());
                        if ((msg.getMetaData().getMediaMeta().getMimeType() != null && msg.getMetaData().getMediaMeta().getMimeType().contains("video") && !msg.getMetaData().getMediaUrl().isEmpty())) {
                            intent.putExtra("mediavideourlboolean", true);
                        } else {
                            if ((msg.getMetaData().getMediaMeta().getMimeType() != null && msg.getMetaData().getMediaMeta().getMimeType().contains("image")
                                    && !msg.getMetaData().getMediaUrl().isEmpty())) {
                                intent.putExtra("mediaurlboolean", true);
                            } else {

                                intent.putExtra("mediafileurlboolean", true);
                            }
                        }
                        mContext.startActivity(intent);
                    }
                });
                // Received media allows open and reply only; copy and delete are hidden.
                bsd.findViewById(R.id.lin_copy).setVisibility(View.GONE);
                bsd.findViewById(R.id.lin_delete).setVisibility(View.GONE);

                bsd.findViewById(R.id.lin_reply).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        bsd.dismiss();
                        ((CollaboratingChatActivity) mContext).openReply(msg);
                    }
                });

                if (msg.getId() != null)
                    bsd.show();
                // Returning true consumes the long press, as on sent-file rows.
                return true;
            }
        };
    }

    /**
     * Received text row with mention spans, an optional link preview card and an optional quoted
     * reply card whose size depends on the lengths of the message and the reply.
     */
    private class ReceiveTextMessageViewHolder extends ReceiveMessageViewHolder {
        View item;
        private CustomTextView txtReceiveMessage;
        private CustomTextView txtSendMessage;
        private CardView previewLinkCard, replyViewCard;
        private CustomTextView replyusername;
        private CustomTextView replymsg;
        private AppCompatImageView replytypeImg;
        private AppCompatImageView replyImage;
        private CustomTextView txtWebtitle, txtWebDescrp;
        private AppCompatImageView weblinimg, playimage;
        private FrameLayout image_video_view_reply;
        private LinearLayout rlReceiveMessage, li_single_chat;

        ReceiveTextMessageViewHolder(View itemView) {
            super(itemView);
            item = itemView;
            rlReceiveMessage = (LinearLayout) itemView.findViewById(R.id.rlReceiveMessage);
            li_single_chat = (LinearLayout) itemView.findViewById(R.id.li_single_chat);
            // Despite its name, this field holds the received text view; txtReceiveMessage is left
            // unassigned.
            txtSendMessage = (CustomTextView) itemView.findViewById(R.id.txtReceiveMessage);
            previewLinkCard = (CardView) itemView.findViewById(R.id.previewLinkCard);
            replyViewCard = (CardView) itemView.findViewById(R.id.replyViewCard);
            replyusername = (CustomTextView) itemView.findViewById(R.id.replyusername);
            image_video_view_reply = (FrameLayout) itemView.findViewById(R.id.image_video_view_reply);
            replymsg = (CustomTextView) itemView.findViewById(R.id.replymsg);
            replytypeImg = (AppCompatImageView) itemView.findViewById(R.id.replytypeImg);
            replyImage = (AppCompatImageView) itemView.findViewById(R.id.replyImage);

            playimage = (AppCompatImageView) itemView.findViewById(R.id.playimage);
            weblinimg = (AppCompatImageView) itemView.findViewById(R.id.weblinimg);
            txtWebtitle = (CustomTextView) itemView.findViewById(R.id.txtWebtitle);
            txtWebDescrp = (CustomTextView) itemView.findViewById(R.id.txtWebDescrp);
            addLinkyfy(txtSendMessage);
        }

        /**
         * The base bind runs first, then every optional part is reset, because a recycled holder
         * may still show a preview or a reply card from another message.
         */
        void bind(int position) {
            try {
                super.bind(position);
                txtSendMessage.setText("");
                replyImage.setImageResource(0);
                weblinimg.setImageResource(0);
                txtWebtitle.setText("");
                txtWebDescrp.setText("");
                previewLinkCard.setVisibility(View.GONE);
                replyViewCard.setVisibility(View.GONE);
                final Message msg = mList.get(position);
                replymsg.setMovementMethod(LinkMovementMethod.getInstance());
                replymsg.setHighlightColor(Color.TRANSPARENT);
                // The tag on the title view marks which message this holder now shows; the preview
                // callback compares against it before writing.
                txtWebtitle.setTag(msg);
                // Text matching "@[...]" is turned into spans by Utils.makeSpannable, and the
                // result replaces the whole text.
                txtSendMessage.setText(Utils.makeSpannable(msg.getMessageBody(),
                        "@\\[(.*?)\\]", true, mContext));

                item.setTag(msg);
                txtSendMessage.setTag(msg);
                item.setOnLongClickListener(receiver_long_listener);
                txtSendMessage.setOnLongClickListener(receiver_long_listener);

                // The wrap-content layout is the default for rows without a reply; the reply
                // branches below may change it, so it is restored on each bind.
                rlReceiveMessage.setMinimumWidth(0);
                li_single_chat.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT));
                Log.d("fsdfksdfksf", "setting line of code wrap " + li_single_chat);


                // Finds the quoted message by id in the current list and asks the activity to
                // scroll to its index; if the message is not loaded, nothing happens. The card is
                // visible only when msg has a reply.
                replyViewCard.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int i = -1;
                        for (Message message : mList) {
                            i++;
                            if (msg.getReply().getId().equals(message.getId())) {
                                ((CollaboratingChatActivity) mContext).scrolupToSpecificPostion(i);
                                break;
                            }
                        }
                    }
                });
                // A title cached on the message by an earlier fetch is shown at once, without
                // another network call.
                if (msg.getTitlelink() != null) {
                    previewLinkCard.setVisibility(View.VISIBLE);
                    ImageUtils.displayFileForThumbnail(mContext, msg.getImagelink(), weblinimg);
                    txtWebtitle.setText(msg.getTitlelink());
                    txtWebDescrp.setText(msg.getDesclink());


                } else {
                    Pattern pattern = Pattern.compile("\\(?\\b(https?://|www[.]|ftp://)[-A-Za-z0-9+&@#/%?=~_()|!:,.;]*[-A-Za-z0-9+&@#/%=~_()|]");
                    Matcher matcher = pattern.matcher(msg.getMessageBody());
                    while (matcher.find()) {
                        String lnk = matcher.group();
                        // A match wrapped in parentheses loses both of them, so the fetch gets the
                        // bare link.
                        if (lnk.startsWith("(") && lnk.endsWith(")")) {
                            lnk = lnk.substring(1, lnk.length() - 1);
                        }
                        if (!lnk.isEmpty()) {
                            previewLinkCard.setVisibility(View.VISIBLE);

                            // Every link found starts its own fetch, and each result overwrites
                            // the cached fields on msg, so the last one to complete wins.
                            new FetchWebsiteData().executeAsync(lnk, new FetchWebsiteData.CallbackResult() {
                                @Override
                                public void onComplete(String title, String description, String imagelink) {
                                    // The result is cached on msg even if this holder has moved
                                    // on, so the next bind of that message uses the branch for
                                    // cached previews.
                                    msg.setImagelink(imagelink); msg.setTitlelink(title);
                                    msg.setDesclink(description);
                                    // The holder may have been recycled for another message while
                                    // the fetch ran; the identity check drops the result instead
                                    // of drawing it on the wrong row.
                                    if (txtWebtitle.getTag() != msg) {
                                        return;
                                    }

                                    ImageUtils.displayFileForThumbnail(mContext, imagelink, weblinimg);
                                    txtWebtitle.setText(title);
                                    txtWebDescrp.setText(description);
                                }
                            });
                        }
                    }

                }
                if (msg.getReply() != null) {

                    replyViewCard.setVisibility(View.VISIBLE);
                    replyusername.setText(msg.getReply().getName());
                    replymsg.setMovementMethod(LinkMovementMethod.getInstance());
                    replymsg.setHighlightColor(Color.TRANSPARENT);
                    replymsg.setText(Utils.makeSpannable(msg.getReply().getMessageBody(),
                            "@\\[(.*?)\\]", false, mContext));

                    // Text replies hide the media parts and size the card by comparing lengths
                    // with the message body.
                    if (msg.getReply().getType().equalsIgnoreCase("text")) {

                        replytypeImg.setVisibility(View.GONE);
                        image_video_view_reply.setVisibility(View.GONE);
                        // The card fills the width when both the reply's sender name and its text
                        // are no longer than the message, or when the message is over 40
                        // characters. Otherwise the card wraps its content and the row fills the
                        // parent: a 10-character message quoting a 30-character reply takes that
                        // last branch.
                        if (msg.getReply().getName().length() <= msg.getMessageBody().length() && msg.getReply().getMessageBody().length() <= msg.getMessageBody().length()) {
                            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) replyViewCard.getLayoutParams();
                            params.height = LinearLayout.LayoutParams.MATCH_PARENT;
                            params.width = LinearLayout.LayoutParams.MATCH_PARENT;
                            replyViewCard.setLayoutParams(params);
                            li_single_chat.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                                    LinearLayout.LayoutParams.WRAP_CONTENT));
                        } else {
                            if (msg.getMessageBody().length() > 40) {
                                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) replyViewCard.getLayoutParams();
                                params.height = LinearLayout.LayoutParams.MATCH_PARENT;
                                params.width = LinearLayout.LayoutParams.MATCH_PARENT;
                                replyViewCard.setLayoutParams(params);
                                li_single_chat.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                                        LinearLayout.LayoutParams.WRAP_CONTENT));
                            } else {
                                rlReceiveMessage.setMinimumWidth(0);
                                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) replyViewCard.getLayoutParams();
                                params.height = LinearLayout.LayoutParams.MATCH_PARENT;
                                params.width = LinearLayout.LayoutParams.WRAP_CONTENT;
                                replyViewCard.setLayoutParams(params);
                                li_single_chat.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,

                                        LinearLayout.LayoutParams.WRAP_CONTENT));

                            }
                        }


                    } else {

                        // Media replies show a type icon and, for video or image, a thumbnail; the
                        // video thumbnail uses the "-thumb" URL as in the media rows.
                        replytypeImg.setVisibility(View.VISIBLE);
                        if ((msg.getReply().getMetaData().getMediaMeta().getMimeType() != null &&
                                msg.getReply().getMetaData().getMediaMeta().getMimeType().contains("video")
                                && !msg.getReply().getMetaData().getMediaUrl().isEmpty())) {
                            ImageUtils.displayProfileImageWithPlaceholder(mContext, msg.getReply().getMetaData().getMediaUrl() + "-thumb", replyImage, R.drawable.ic_file_icon);
                            playimage.setVisibility(View.VISIBLE);

                            replytypeImg.setImageResource(R.drawable.ic_videos);
                            image_video_view_reply.setVisibility(View.VISIBLE);
                            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) replyViewCard.getLayoutParams();
                            params.height = LinearLayout.LayoutParams.WRAP_CONTENT;
                            params.width = LinearLayout.LayoutParams.WRAP_CONTENT;
                            replyViewCard.setLayoutParams(params);
                            li_single_chat.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,

                                    LinearLayout.LayoutParams.WRAP_CONTENT));

                        } else if ((msg.getReply().getMetaData().getMediaMeta().getMimeType() != null &&
                                msg.getReply().getMetaData().getMediaMeta().getMimeType().contains("image") && !msg.getReply().getMetaData().getMediaUrl().isEmpty())) {
                            ImageUtils.displayProfileImageWithPlaceholder(mContext, msg.getReply().getMetaData().getMediaUrl(), replyImage, R.drawable.ic_file_icon);
                            playimage.setVisibility(View.GONE);

                            replytypeImg.setImageResource(R.drawable.ic_photos);
                            image_video_view_reply.setVisibility(View.VISIBLE);

                            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) replyViewCard.getLayoutParams();
                            params.height = LinearLayout.LayoutParams.WRAP_CONTENT;
                            params.width = LinearLayout.LayoutParams.WRAP_CONTENT;
                            replyViewCard.setLayoutParams(params);
                            li_single_chat.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                                    LinearLayout.LayoutParams.WRAP_CONTENT));

                        } else {

                            // A file reply shows only the file icon, with no preview frame, and
                            // the card fills the width.
                            image_video_view_reply.setVisibility(View.GONE);
                            replytypeImg.setImageResource(R.drawable.ic_file_icon);

                            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) replyViewCard.getLayoutParams();
                            params.height = LinearLayout.LayoutParams.WRAP_CONTENT;
                            params.width = LinearLayout.LayoutParams.MATCH_PARENT;
                            replyViewCard.setLayoutParams(params);
                            li_single_chat.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                                    LinearLayout.LayoutParams.WRAP_CONTENT));
                        }
                    }

                } else {
                    // With no reply, the row goes back to wrapping its content.
                    rlReceiveMessage.setMinimumWidth(0);


                    li_single_chat.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT));
                }

                }
            catch(Exception e)
            {
                AppLog.e(TAG, e.getMessage(), e);
            }
        }

        /**
         * Copy and reply only: open and delete are hidden for received text.
         */
        View.OnLongClickListener receiver_long_listener = new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                App.hideKeyboard(mContext);
                final Message msg = (Message) v.getTag();
                final BottomSheetDialog bsd = new BottomSheetDialog(mContext, R.style.CustomDialog);
                bsd.setContentView(R.layout.bottom_sheet_doc);
                bsd.findViewById(R.id.lin_open).setVisibility(View.GONE);
                bsd.findViewById(R.id.lin_delete).setVisibility(View.GONE);
                bsd.findViewById(R.id.lin_copy).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        bsd.dismiss();
                        ClipboardManager clipboard = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                        // The copied text is the message run through Utils.makeSpannable with the
                        // false flag, the same call used for quoted replies.
                        ClipData clip = ClipData.newPlainText("copied", Utils.makeSpannable(msg.getMessageBody(),
                                "@\\[(.*?)\\]", false, mContext));
                        clipboard.setPrimaryClip(clip);
                        Toast.makeText(mContext, "Copied!", Toast.LENGTH_LONG).show();

                    }
                });
                bsd.findViewById(R.id.lin_reply).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        bsd.dismiss();
                        ((CollaboratingChatActivity) mContext).openReply(msg);
                    }
                });
                if (msg.getId() != null)
                    bsd.show();
                // Returning false leaves the long press unconsumed, even after the sheet has been
                // shown.
                return false;
            }
        };
    }


    /**
     * Sent text row; it has the same preview and reply handling as received text, plus the send
     * time, a delete action and fixed minimum widths when a reply is quoted.
     */
    private class SendTextMessageViewHolder extends RecyclerView.ViewHolder {
        View item;
        private CustomTextView txtMessageTime, txtSendMessage;
        private CardView previewLinkCard;
        private CardView replyViewCard;
        private CustomTextView replyusername;
        private LinearLayout rlSendMessage, text_msg_lin;
        private CustomTextView replymsg;
        private AppCompatImageView replytypeImg;
        private FrameLayout image_video_view_reply;
        private AppCompatImageView replyImage;
        private CustomTextView txtWebtitle, txtWebDescrp;
        private AppCompatImageView weblinimg, playimage;

        SendTextMessageViewHolder(View itemView) {
            super(itemView);
            item = itemView;
            txtSendMessage = (CustomTextView) itemView.findViewById(R.id.txtSendMessage);
            previewLinkCard = (CardView) itemView.findViewById(R.id.previewLinkCard);
            replyViewCard = (CardView) itemView.findViewById(R.id.replyViewCard);
            rlSendMessage = (LinearLayout) itemView.findViewById(R.id.rlSendMessage);
            text_msg_lin = (LinearLayout) itemView.findViewById(R.id.text_msg_lin);
            replyusername = (CustomTextView) itemView.findViewById(R.id.replyusername);
            image_video_view_reply = (FrameLayout) itemView.findViewById(R.id.image_video_view_reply);
            replymsg = (CustomTextView) itemView.findViewById(R.id.replymsg);
            replytypeImg = (AppCompatImageView) itemView.findViewById(R.id.replytypeImg); 
            replyImage = (AppCompatImageView) itemView.findViewById(R.id.replyImage);


            playimage = (AppCompatImageView) itemView.findViewById(R.id.playimage);
            weblinimg = (AppCompatImageView) itemView.findViewById(R.id.weblinimg);
            txtWebtitle = (CustomTextView) itemView.findViewById(R.id.txtWebtitle);
            txtWebDescrp = (CustomTextView) itemView.findViewById(R.id.txtWebDescrp);

            txtMessageTime = (CustomTextView) itemView.findViewById(R.id.txtMessageTime);
            addLinkyfy(txtSendMessage);
        }

        void bind(int position) {
            try {
                // Each bind starts by clearing text, images, preview and reply card, because the
                // holder may be showing another message.
                txtSendMessage.setText("");
                replyImage.setImageResource(0);
                weblinimg.setImageResource(0);
                txtWebtitle.setText("");
                txtWebDescrp.setText("");
                previewLinkCard.setVisibility(View.GONE);
                replyViewCard.setVisibility(View.GONE);
                final Message msg = mList.get(position);
                replymsg.setMovementMethod(LinkMovementMethod.getInstance());
                replymsg.setHighlightColor(Color.TRANSPARENT);
                txtSendMessage.setText(Utils.makeSpannable(msg.getMessageBody(),
                        "@\\[(.*?)\\]", true, mContext));
                item.setTag(msg);
                item.setOnLongClickListener(listener);
                txtSendMessage.setTag(msg);
                // Tag used by the preview callback below to detect that the holder was rebound.
                txtWebtitle.setTag(msg);
                txtMessageTime.setText(DateTimeUtils.getDisplayTimeInAMPM(msg.getCreatedAt()));
                txtSendMessage.setOnLongClickListener(listener);

                // Minimum widths set for a reply row would stay on a recycled holder, so they are
                // reset to 0 before the reply check.
                replyViewCard.setMinimumWidth(0);
                rlSendMessage.setMinimumWidth(0);
                text_msg_lin.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT));

                replyViewCard.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int i = -1;
                        for (Message message : mList) {
                            i++;
                            if (msg.getReply().getId().equals(message.getId())) {
                                ((CollaboratingChatActivity) mContext).scrolupToSpecificPostion(i);
                                break;
                            }
                        }
                    }
                });

                if (msg.getTitlelink() != null) {
                    previewLinkCard.setVisibility(View.VISIBLE);
                    ImageUtils.displayFileForThumbnail(mContext, msg.getImagelink(), weblinimg);
                    txtWebtitle.setText(msg.getTitlelink());
                    txtWebDescrp.setText(msg.getDesclink());
                } else {

                    // Same link scan and background preview fetch as the received text row.
                    Pattern pattern = Pattern.compile("\\(?\\b(https?://|www[.]|ftp://)[-A-Za-z0-9+&@#/%?=~_()|!:,.;]*[-A-Za-z0-9+&@#/%=~_()|]");
                    Matcher matcher = pattern.matcher(msg.getMessageBody());
                    while (matcher.find()) {
                        String lnk = matcher.group();
                        if (lnk.startsWith("(") && lnk.endsWith(")")) {
                            lnk = lnk.substring(1, lnk.length() - 1);
                        }
                        if (!lnk.isEmpty()) {
                            previewLinkCard.setVisibility(View.VISIBLE);

                            new FetchWebsiteData().executeAsync(lnk, new FetchWebsiteData.CallbackResult() {
                                @Override
                                public void onComplete(String title, String description, String imagelink) {
                                    msg.setImagelink(imagelink); 
                                    msg.setTitlelink(title);
                                    msg.setDesclink(description);
                                    if (txtWebtitle.getTag() != msg) {
                                        return;
                                    }

                                    ImageUtils.displayFileForThumbnail(mContext, imagelink, weblinimg);
                                    txtWebtitle.setText(title);
                                    txtWebDescrp.setText(description);
                                }
                            });
                        }
                    }
                }

                if (msg.getReply() != null) {

                    replyViewCard.setVisibility(View.VISIBLE);
                    replyusername.setText(msg.getReply().getName());
                    replymsg.setMovementMethod(LinkMovementMethod.getInstance());
                    replymsg.setHighlightColor(Color.TRANSPARENT);
                    replymsg.setText(Utils.makeSpannable(msg.getReply().getMessageBody(),
                            "@\\[(.*?)\\]", false, mContext));
                    // With a reply, the bubble and the card get a minimum width of 220 pixels and
                    // the text container fills the width, so a short message does not squeeze the
                    // quote.
                    rlSendMessage.setMinimumWidth(220);
                    replyViewCard.setMinimumWidth(220);
                    text_msg_lin.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT));
                    // Text replies hide the type icon and the preview frame; media replies show an
                    // icon and, for video or image, a thumbnail.
                    if (msg.getReply().getType().equalsIgnoreCase("text")) {

                        replytypeImg.setVisibility(View.GONE);
                        image_video_view_reply.setVisibility(View.GONE);
                        
                    } else {

                        replytypeImg.setVisibility(View.VISIBLE);
                        if ((msg.getReply().getMetaData().getMediaMeta().getMimeType() != null &&
                                msg.getReply().getMetaData().getMediaMeta().getMimeType().contains("video")
                                && !msg.getReply().getMetaData().getMediaUrl().isEmpty())) {
                            ImageUtils.displayProfileImageWithPlaceholder(mContext, msg.getReply().getMetaData().getMediaUrl() + "-thumb", replyImage, R.drawable.ic_file_icon);
                            playimage.setVisibility(View.VISIBLE);

                            replytypeImg.setImageResource(R.drawable.ic_videos);
                            image_video_view_reply.setVisibility(View.VISIBLE);
                            

                        } else if ((msg.getReply().getMetaData().getMediaMeta().getMimeType() != null &&
                                msg.getReply().getMetaData().getMediaMeta().getMimeType().contains("image") && !msg.getReply().getMetaData().getMediaUrl().isEmpty())) {
                            ImageUtils.displayProfileImageWithPlaceholder(mContext, msg.getReply().getMetaData().getMediaUrl(), replyImage, R.drawable.ic_file_icon);
                            playimage.setVisibility(View.GONE);

                            replytypeImg.setImageResource(R.drawable.ic_photos);
                            image_video_view_reply.setVisibility(View.VISIBLE);

                            
                        } else {

                            image_video_view_reply.setVisibility(View.GONE);
                            replytypeImg.setImageResource(R.drawable.ic_file_icon);
                        }
                    }
                }

            }
            catch(Exception e)
            {
                AppLog.e(TAG, e.getMessage(), e);
            }
        }

        /**
         * Offers copy, reply and delete; open is hidden because there is no media.
         */
        View.OnLongClickListener listener = new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                App.hideKeyboard(mContext);
                final Message msg = (Message) v.getTag();
                // The index is looked up once, when the long press happens, and the delete action
                // below uses it.
                final int position = mList.indexOf(msg);

                final BottomSheetDialog bsd = new BottomSheetDialog(mContext, R.style.CustomDialog);
                bsd.setContentView(R.layout.bottom_sheet_doc);
                bsd.findViewById(R.id.lin_open).setVisibility(View.GONE);
                bsd.findViewById(R.id.lin_copy).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        bsd.dismiss();
                        ClipboardManager clipboard = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                        ClipData clip = ClipData.newPlainText("copied", Utils.makeSpannable(msg.getMessageBody(),
                                "@\\[(.*?)\\]", false, mContext));
                        clipboard.setPrimaryClip(clip);
                        Toast.makeText(mContext, "Copied!", Toast.LENGTH_LONG).show();

                    }
                });

                bsd.findViewById(R.id.lin_reply).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        bsd.dismiss();
                        ((CollaboratingChatActivity) mContext).openReply(msg);
                    }
                });
                bsd.findViewById(R.id.lin_delete).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        bsd.dismiss();
                        // Removes by the index found at long-press time, rebinds all rows, and
                        // then hands the message to the activity for deletion.
                        mList.remove(position);
                        notifyDataSetChanged();
                        ((CollaboratingChatActivity) mContext).deleteMessage(msg);
                    }
                });
                if (msg.getId() != null) {
                    bsd.show();
                }
                // As on received text, the long press is not consumed.
                return false;
            }
        };

    }

    /**
     * Shared binding for received rows: avatar, sender name, bubble background and time, chosen by
     * whether the row starts a new group.
     */
    private abstract class ReceiveMessageViewHolder extends RecyclerView.ViewHolder {
        private CustomTextView txtMessageTime;
        private CustomTextView txtReceiveMessageName;
        private RoundedImageView imgUser;
        private ProgressBar mPbLoderUserImage;
        public LinearLayout rlMessage;
        private FrameLayout mFrameImage;
        private LinearLayout rlReceiveMessage, li_single_chat;

        ReceiveMessageViewHolder(View itemView) {
            super(itemView);
            // Both rlMessage and rlReceiveMessage are looked up with the same id, so they point at
            // the same view.
            txtMessageTime = (CustomTextView) itemView.findViewById(R.id.txtReceiveMessageTime);
            mPbLoderUserImage = (ProgressBar) itemView.findViewById(R.id.pbLoaderChatImage);
            txtReceiveMessageName = (CustomTextView) itemView.findViewById(R.id.txtReceiveMessageName);
            mFrameImage = (FrameLayout) itemView.findViewById(R.id.imgFrame);
            imgUser = (RoundedImageView) itemView.findViewById(R.id.imgReceiveMessageUsers);
            rlMessage = (LinearLayout) itemView.findViewById(R.id.rlReceiveMessage);
            rlReceiveMessage = (LinearLayout) itemView.findViewById(R.id.rlReceiveMessage);
            li_single_chat = (LinearLayout) itemView.findViewById(R.id.li_single_chat);
        }

        void bind(int position) {
            try {
                Message message = mList.get(position);

                // The grouping result is computed once and stored on the message. Later binds
                // reuse it even when messages inserted nearby would change it.
                if (message.getNameView() == null)
                    message.setNameView(isNameView(position));

                if (message.getNameView()) {

                    mFrameImage.setVisibility(View.VISIBLE);

                    // Names are shown only in group chats; in one-to-one chats the name view's
                    // visibility is not changed here.
                    if (isGroup) {
                        txtReceiveMessageName.setVisibility(View.VISIBLE);
                        txtReceiveMessageName.setSingleLine();
                        txtReceiveMessageName.setEllipsize(TextUtils.TruncateAt.END);
                    }

                    rlMessage.setBackground(ActivityCompat.getDrawable(mContext, R.drawable.rectangle_gray_bg));
                    txtMessageTime.setText(DateTimeUtils.getDisplayTimeInAMPM(message.getCreatedAt()));
                    // Only rows that start a group load the avatar and the sender's name.
                    setUserProfile(message);
                } else {

                    // INVISIBLE rather than GONE keeps the avatar's space, so grouped bubbles stay
                    // aligned under the first one.
                    mFrameImage.setVisibility(View.INVISIBLE);

                    txtReceiveMessageName.setVisibility(View.GONE);
                    rlMessage.setBackground(ActivityCompat.getDrawable(mContext, R.drawable.rectangle_gray_bg));
                    txtMessageTime.setText(DateTimeUtils.getDisplayTimeInAMPM(message.getCreatedAt()));
                }

            }
            catch(Exception e)
            {
                AppLog.e(TAG, e.getMessage(), e);
            }
        }

        private void setUserProfile(Message message) {
            // Looks the sender up among the chat members that the constructor collected.
            User user = memberMap.get(message.getUserId());

            if (user != null) {

                // The display name is built from the string resource with first and last name.
                String userName = mContext.getResources().getString(R.string.student_name,
                        user.getFirstName(), user.getLastName());

                // Users blocked by someone other than the current user get the default avatar
                if (blockerdBy == 0 || blockerdBy == PreferenceHelper.getInstance().getUser().getId()){
                    ImageUtils.displayUserImage(mContext, user.getImageUrl(), imgUser, mPbLoderUserImage);
                }else {
                    // Passes the default drawable's resource id, as text, in place of the user's
                    // image URL.
                    ImageUtils.displayUserImage(mContext, String.valueOf(R.drawable.icon_user_default), imgUser, mPbLoderUserImage);
                }


                imgUser.setVisibility(View.VISIBLE);
                txtReceiveMessageName.setText(userName);

            } else {
                // A sender not in memberMap gets no avatar, no name and an invisible frame, so the
                // bubble keeps its indent.
                imgUser.setVisibility(View.INVISIBLE);
                txtReceiveMessageName.setVisibility(View.GONE);
                mFrameImage.setVisibility(View.INVISIBLE);
            }


        }


    }

}
