/*
 * Binds a list of posts into RecyclerView rows, adding header rows and a trailing load-more footer
 * around the posts according to the `type` string. getItemCount, getItemViewType and
 * onBindViewHolder use the same position rules for each type, so they must be changed together. A
 * header shows either full event details, with attendance controls, or a card that opens post
 * creation; each post row shows the author, caption, media pager, likes, comments and an options
 * sheet; the footer asks the view model for more posts. The eventTypeHeader field is written just
 * before a HeaderViewHolder is built or bound, and that holder reads it to choose its layout
 * branch. The page of a recycled media pager is kept in mViewPageState and reapplied to the next
 * row that binds.
 */
package com.selmelia.pandasocial.ui.adapter.postadapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.gson.Gson;
import com.selmelia.pandasocial.App;
import com.selmelia.pandasocial.R;
import com.selmelia.pandasocial.custom.CustomTextView;
import com.selmelia.pandasocial.custom.ExpandableTextView;
import com.selmelia.pandasocial.model.User;
import com.selmelia.pandasocial.model.UserInfo;
import com.selmelia.pandasocial.model.pandaevent.EventModel;
import com.selmelia.pandasocial.model.pandaevent.Participant;
import com.selmelia.pandasocial.model.pandagroup.GroupsModel;
import com.selmelia.pandasocial.model.pandapost.Feeds;
import com.selmelia.pandasocial.ui.activity.pandapost.CommentActivity;
import com.selmelia.pandasocial.ui.activity.pandapost.CreatePostActivity;
import com.selmelia.pandasocial.ui.activity.pandapost.UserPost_Group_Event_DetailsActivity;
import com.selmelia.pandasocial.ui.activity.pandapost.ViewLikesActivity;
import com.selmelia.pandasocial.ui.activity.pandapost.ViewPostActivity;
import com.selmelia.pandasocial.ui.activity.pandapost.ViewSearchPostActivity;
import com.selmelia.pandasocial.ui.fragment.pandapost.PandaPostFragment;
import com.selmelia.pandasocial.ui.viewmodel.PandaPostViewModel;
import com.selmelia.pandasocial.utils.AlertDialogUtils;
import com.selmelia.pandasocial.utils.AppLog;
import com.selmelia.pandasocial.utils.Config;
import com.selmelia.pandasocial.utils.DateTimeUtils;
import com.selmelia.pandasocial.utils.ImageUtils;
import com.selmelia.pandasocial.utils.PreferenceHelper;
import com.selmelia.pandasocial.utils.Utils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.stream.Collectors;

/**
 * Serves three kinds of holders: HeaderViewHolder for event details or the create-post card,
 * ViewHolder for one post, and FooterViewHolder for load-more. Most actions change the bound Feeds
 * or EventModel object at once and call the view model in the same handler, without waiting for a
 * reply.
 */
public class PandaPostAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final String TAG = "PandaPostAdapter";
    /**
     * Mode string compared without case. "2" and any unlisted value give a header, the posts and a
     * footer; "EventType" gives two headers, the posts and a footer; "OtherUserDeatilsPost" gives
     * the posts and a footer with no header. The header constructor also reads "1" and "0", and
     * the footer reads "OwnUserDeatilsPost".
     */
    String type;
    /**
     * View-type codes returned by getItemViewType and switched on in onCreateViewHolder.
     * EVENTFEED_TYPE_HEADER is the second header in "EventType" mode and inflates the same
     * create-post layout as the plain header.
     */
    private static final int TYPE_HEADER = 0;
    private static final int TYPE_ITEMS = 1;
    private static final int TYPE_FOOTER = 2;
    private static final int EVENTFEED_TYPE_HEADER = 4;
    private Context context;
    /**
     * Holds the list object the caller passed in, not a copy, so updatelist, clearlist and the
     * follow toggle also change the caller's list. A null list makes getItemCount return 0, so not
     * even the footer is shown.
     */
    private ArrayList<Feeds> feedsList = new ArrayList<>();
    /**
     * Posts found in this list through contains(), which uses Feeds.equals, show "Highlights"
     * instead of their time and have no options menu.
     */
    public ArrayList<Feeds> feedshighlights = new ArrayList<>();
    private View.OnClickListener listener;
    private PandaPostViewModel mViewModel;
    /**
     * Zero means the list is not a group feed. Post rows show the "name ► group" prefix only while
     * this is zero and no event is set. The value is also sent to CreatePostActivity and to the
     * load-more call in type "2".
     */
    private int groupId = 0;
    /**
     * Read only when the footer binds. The load-more click sets it to true, so the spinner stays
     * visible through rebinds until the caller clears it with setShowProgress.
     */
    private boolean showProgress = false;
    /**
     * Together with mViewModel.loadfeeds, this decides whether the footer offers "load more". The
     * load-more click turns it off.
     */
    private boolean showLoadMore = true;
    /**
     * Set only by the event constructor and null otherwise. Post rows hide the event card and the
     * group prefix whenever it is non-null.
     */
    EventModel event;
    /**
     * Fallback profile used when a post carries no user info: it supplies the avatar, the name and
     * the author data given to the comment screen.
     */
    private User userInfo;
    /**
     * Passes a value from the caller to the header holder. It is set to "EventHeader" or
     * "FeedHeader" right before a HeaderViewHolder is constructed or bound, and that holder reads
     * it at that moment to choose its views and bind path.
     */
    String eventTypeHeader = "";


    /**
     * Used for group and general feeds. event stays null and groupId stays 0 until setGroupId is
     * called.
     */
    public PandaPostAdapter(Context context, PandaPostFragment pandaPostFragment, ViewSearchPostActivity viewSearchPostActivity, ArrayList<Feeds> responseList, View.OnClickListener listener, PandaPostViewModel viewModel, String type) {
        this.context = context;
        this.feedsList = responseList;
        this.listener = listener;
        this.mViewModel = viewModel;
        this.type = type;

        this.pandaPostFragment=pandaPostFragment;
        this.viewSearchPostActivity=viewSearchPostActivity;

    }


    /**
     * Sets the mode to "EventType" and takes groupId from the event's group. Because the group id
     * is read here, a null event or a null group throws before the adapter exists.
     */
    public PandaPostAdapter(Context context, PandaPostFragment pandaPostFragment, ViewSearchPostActivity viewSearchPostActivity, ArrayList<Feeds> responseList, View.OnClickListener listener, PandaPostViewModel viewModel, EventModel event) {

        this.context = context;
        this.feedsList = responseList;
        this.listener = listener;
        this.mViewModel = viewModel;
        // Fixed here because getItemCount, getItemViewType and onBindViewHolder all need
        // "EventType" to add the event header and the feed header.
        this.type = "EventType";
        this.event = event;
        this.groupId = event.getGroup().getId();


        this.viewSearchPostActivity=viewSearchPostActivity;
        this.pandaPostFragment=pandaPostFragment;

    }


    /**
     * When pandaPostFragment is non-null, post editing and comments go through its selectSetFeeds
     * call. When it is null, this adapter starts the activity itself from context.
     */
    private PandaPostFragment pandaPostFragment;
    private ViewSearchPostActivity viewSearchPostActivity;


    /**
     * Same as the type constructor, and also stores the profile used to fill in posts that have no
     * user info.
     */
    public PandaPostAdapter(Context context, PandaPostFragment pandaPostFragment, ViewSearchPostActivity viewSearchPostActivity, ArrayList<Feeds> responseList, View.OnClickListener listener, PandaPostViewModel viewModel, String type, User userInfo) {
        this.context = context;
        this.feedsList = responseList;
        this.listener = listener;
        this.mViewModel = viewModel;
        this.type = type;
        this.userInfo = userInfo;

        this.pandaPostFragment=pandaPostFragment;
        this.viewSearchPostActivity=viewSearchPostActivity;

    }


    /**
     * postion is checked against feedsList only, so an out-of-range value does nothing. Adapter
     * positions are offset by the header on most types, so every row is rebound.
     */
    public void updatelist(int postion){
        if (feedsList.size()>postion){
            feedsList.remove(postion);
            notifyDataSetChanged();
        }

    }

    /**
     * Empties the shared list and rebinds. A null list is left as it is, and getItemCount then
     * returns 0.
     */
    public void clearlist(){
        if (feedsList!=null){
            feedsList.clear();
            notifyDataSetChanged();
        }

    }

    public void setGroups(GroupsModel groups) {
        this.groups = groups;
    }

    /**
     * Takes effect only on the next bind: rows read groupId when they bind, and the footer reads
     * it when load-more is clicked.
     */
    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    /**
     * Like setShowLoadMore, this only changes a field. The footer shows the change after it is
     * rebound, for example after notifyDataSetChanged.
     */
    public void setShowProgress(boolean showProgress) {
        this.showProgress = showProgress;
    }

    public void setShowLoadMore(boolean showLoadMore) {
        this.showLoadMore = showLoadMore;
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        if (viewType == TYPE_HEADER) {
            if(type.equalsIgnoreCase("2")){
                return new HeaderViewHolder(LayoutInflater.from(context).inflate(R.layout.row_layout_panda_event, parent, false));
            }else if (type.equalsIgnoreCase("EventType")) {
                // Must be set before the constructor runs, because HeaderViewHolder looks up the
                // event detail views only when this value is "EventHeader".
                eventTypeHeader="EventHeader";
                return new HeaderViewHolder(LayoutInflater.from(context).inflate(R.layout.row_layout_event_details, parent, false));
            }
            else {
                return new HeaderViewHolder(LayoutInflater.from(context).inflate(R.layout.row_panda_post_header, parent, false));

            }
        } else if(viewType==EVENTFEED_TYPE_HEADER) {

            // Makes the constructor take its create-post branch, so this holder has cvData and no
            // event views.
            eventTypeHeader="FeedHeader";
            return new HeaderViewHolder(LayoutInflater.from(context).inflate(R.layout.row_panda_post_header, parent, false));

        }else if (viewType == TYPE_FOOTER) {
            return new FooterViewHolder(LayoutInflater.from(context).inflate(R.layout.row_load_more_posts, parent, false));
        } else {
            return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.row_layout_panda_post, parent, false));
        }


    }

    /**
     * The casts depend on getItemViewType giving the same answer for the same position. Post rows
     * subtract the number of header rows to get a feedsList index.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        // One header and a footer. With 3 posts the count is 5: position 0 is the header,
        // positions 1 to 3 bind feeds 0 to 2, and position 4 is the footer.
        if (type.equalsIgnoreCase("2")) {
            if (position == 0) {
                ((HeaderViewHolder) holder).bind();
            } else if (position == getItemCount() - 1) {
                ((FooterViewHolder) holder).bind();
            } else {
                ((ViewHolder) holder).bind(position - 1);
            }
        } else if (type.equalsIgnoreCase("EventType")) {
            // Two headers and a footer. With 3 posts the count is 6: positions 0 and 1 are
            // headers, positions 2 to 4 bind feeds 0 to 2, and position 5 is the footer.
            if (position == 0) {
                // Set before each header bind so bind() takes the same branch as the view set this
                // holder was built with.
                eventTypeHeader="EventHeader";
                ((HeaderViewHolder) holder).bind();
            } else if (position == 1) {
                eventTypeHeader="FeedHeader";
                ((HeaderViewHolder) holder).bind();
            } else if (position == getItemCount() - 1) {
                ((FooterViewHolder) holder).bind();
            } else {
                ((ViewHolder) holder).bind(position - 2);
            }
        } else if (type.equalsIgnoreCase("OtherUserDeatilsPost")) {
            // No header, so a position is already a feed index. With 2 posts the count is 3, and
            // position 2 is the footer. With an empty list the count is 1, so position 0 is the
            // footer.
            if (position == 0 && !feedsList.isEmpty()) {
                ((ViewHolder) holder).bind(position);
            } else if (position == getItemCount() - 1) {
                ((FooterViewHolder) holder).bind();
            } else {
                ((ViewHolder) holder).bind(position);
            }
        } else {
            if (position == 0) {
                ((HeaderViewHolder) holder).bind();
            } else if (position == getItemCount() - 1) {
                ((FooterViewHolder) holder).bind();
            } else {
                ((ViewHolder) holder).bind(position - 1);
            }
        }

    }

    /**
     * Must match onBindViewHolder case by case. With an empty list in type "2", for example, the
     * count is 2, so position 0 is the header and position 1 is the footer.
     */
    @Override
    public int getItemViewType(int position) {
        if (type.equalsIgnoreCase("2")) {
            if (position == 0) {
                return TYPE_HEADER;
            } else if (position == getItemCount() - 1) {
                return TYPE_FOOTER;
            }
            return TYPE_ITEMS;

        } else if (type.equalsIgnoreCase("EventType")) {
            if (position == 0) {
                return TYPE_HEADER;
            } else if (position == 1) {
                return EVENTFEED_TYPE_HEADER;
            } else if (position == getItemCount() - 1) {
                return TYPE_FOOTER;
            }
            return TYPE_ITEMS;
        } else if (type.equalsIgnoreCase("OtherUserDeatilsPost")) {
            if (position == 0 && !feedsList.isEmpty()) {
                return TYPE_ITEMS;
            } else if (position == getItemCount() - 1) {
                return TYPE_FOOTER;
            }
            return TYPE_ITEMS;

        } else {
            if (position == 0) {
                return TYPE_HEADER;
            } else if (position == getItemCount() - 1) {
                return TYPE_FOOTER;
            }
            return TYPE_ITEMS;

        }

    }

    /**
     * Adds the non-post rows to the post count: 2 for the header and footer in type "2" and the
     * default type, 3 in "EventType", and 1 (the footer only) in "OtherUserDeatilsPost".
     */
    @Override
    public int getItemCount() {

        if (feedsList == null) {
            return 0;
        } else if (type.equalsIgnoreCase("2")) {
            return feedsList.size() + 2;
        } else if (type.equalsIgnoreCase("EventType")) {
            return feedsList.size() + 3;
        } else if (type.equalsIgnoreCase("OtherUserDeatilsPost")) {
            return feedsList.size() + 1;
        } else {
            return feedsList.size() + 2;

        }

    }

    /**
     * One holder class serves two layouts. Event detail fields are looked up only for the
     * "EventType" event header, and cvData only otherwise, so the fields for the other layout stay
     * null.
     */
    private class HeaderViewHolder extends RecyclerView.ViewHolder {
        AppCompatImageView imgProfileUser;
        ProgressBar pbLoaderUser;
        AppCompatImageView postmenu;
        LinearLayout lin_card;
        TextView txtEventName;
        TextView txtDate;
        TextView txtlocation;
        TextView txtUserName;
        TextView txthosted;
        TextView txtDesc;
        TextView txtStatus;

        TextView txtgoingIntrestInvite;
        AppCompatImageView imgUser;
        AppCompatImageView txtStatusImg;
        LinearLayout intrestedlin;
        LinearLayout joinuslin;
        LinearLayout invitelin;
        LinearLayout sharelin;
        CardView cvData;

        HeaderViewHolder(View itemView) {
            super(itemView);
            imgProfileUser = itemView.findViewById(R.id.imgProfileUser);
            pbLoaderUser = itemView.findViewById(R.id.pbLoaderUser);

            // Decided once when the holder is built. RecyclerView reuses holders only within the
            // same view type, so a TYPE_HEADER holder in "EventType" keeps its event views and an
            // EVENTFEED_TYPE_HEADER holder keeps cvData.
            if (type.equalsIgnoreCase("EventType") && eventTypeHeader.equalsIgnoreCase("EventHeader")) {
                lin_card= itemView.findViewById(R.id.lin_card);
                postmenu=itemView.findViewById(R.id.postmenu);
                txtEventName=itemView.findViewById(R.id.txtEventName);
                txtDate=itemView.findViewById(R.id.txtDate);
                txtlocation=itemView.findViewById(R.id.txtlocation);
                txtStatus=itemView.findViewById(R.id.txtStatus);
                txtUserName=itemView.findViewById(R.id.txtUserName);
                txtgoingIntrestInvite=itemView.findViewById(R.id.txtgoingIntrestInvite);
                txthosted=itemView.findViewById(R.id.txthosted);
                txtDesc=itemView.findViewById(R.id.txtDesc);
                imgUser=itemView.findViewById(R.id.imgUser);
                txtStatusImg=itemView.findViewById(R.id.txtStatusImg);
                intrestedlin=itemView.findViewById(R.id.intrestedlin);
                joinuslin=itemView.findViewById(R.id.joinuslin);
                invitelin=itemView.findViewById(R.id.invitelin);
                sharelin=itemView.findViewById(R.id.sharelin);
            }else {
                cvData = itemView.findViewById(R.id.cvData);

                // Type "1" hides the create-post card and gives it zero size, so the header takes
                // no space. Type "0" makes it visible again. Other types keep the layout's own
                // visibility.
                if (type.equals("1")) {
                    itemView.setVisibility(View.GONE);
                    itemView.setLayoutParams(new RecyclerView.LayoutParams(0, 0));
                } else if (type.equals("0")) {
                    itemView.setVisibility(View.VISIBLE);
                }
            }
        }

        void bind() {

            // Must match the branch chosen in the constructor: this path uses the event views,
            // which exist only when the holder was built as the event header.
            if (type.equalsIgnoreCase("EventType") && eventTypeHeader.equalsIgnoreCase("EventHeader")) {

                try {

                    // With no event nothing here is bound. Any exception in this block is logged
                    // by the outer catch, and every step after the failing one is skipped.
                    if (event != null) {

                        // An event image fills the view cropped and with no padding. Without one,
                        // the default event icon is centred with 40dp padding on each side, so the
                        // padding set here has to be reset on each bind.
                        if (event.getMediaUrl()!= null && !event.getMediaUrl().equals("")) {
                            imgProfileUser.setScaleType(ImageView.ScaleType.CENTER_CROP);
                            imgProfileUser.setPadding(0,0,0,0);
                            ImageUtils.displayProfileImageWithPlaceholder(context, event.getMediaUrl().toString(), imgProfileUser, R.drawable.ic_event_default_image);

                        } else {

                            imgProfileUser.setPadding(context.getResources().getDimensionPixelSize(R.dimen.common_40_dp),
                                            context.getResources().getDimensionPixelSize(R.dimen.common_40_dp),
                                            context.getResources().getDimensionPixelSize(R.dimen.common_40_dp),
                                            context.getResources().getDimensionPixelSize(R.dimen.common_40_dp));

                            imgProfileUser.setScaleType(ImageView.ScaleType.FIT_CENTER);

                            imgProfileUser.setImageResource(R.drawable.ic_event_default_image);
                        }
                        txtEventName.setText(event.getTitle());
                        txtDate.setText(DateTimeUtils.getUTCToLocalDate(event.getStartDate(), "EEEE, MMMM dd"));

                        // Shows the year only when it is needed. If the start and end fall in the
                        // same year and that year is the current one, both ends use "MMM dd @
                        // hh:mm a". Otherwise both ends include the year. The trailing " - " in
                        // the start pattern joins the two parts.
                        String eventStartDate = "";
                        String eventEndDate = "";

                        // The year is compared as text against the formatted "yyyy" result, so
                        // this check works only while both give the plain four-digit year.
                        Calendar c = Calendar.getInstance();
                        String currentYear = c.get(Calendar.YEAR) + "";

                        eventStartDate = DateTimeUtils.getUTCToLocalDate(event.getStartDate(), "yyyy");
                        eventEndDate = DateTimeUtils.getUTCToLocalDate(event.getEndDate(), "yyyy");

                        if (eventStartDate.equals(eventEndDate)) {

                            if (eventStartDate.equals(currentYear)) {

                                eventStartDate = DateTimeUtils.getUTCToLocalDate(event.getStartDate(), "MMM dd @ hh:mm a - ");
                                eventEndDate = DateTimeUtils.getUTCToLocalDate(event.getEndDate(), "MMM dd @ hh:mm a");
                            } else {
                                eventStartDate = DateTimeUtils.getUTCToLocalDate(event.getStartDate(), "MMM dd yyy @ hh:mm a - ");
                                eventEndDate = DateTimeUtils.getUTCToLocalDate(event.getEndDate(), "MMM dd yyy @ hh:mm a");
                            }
                        } else {
                            eventStartDate = DateTimeUtils.getUTCToLocalDate(event.getStartDate(), "MMM dd yyy @ hh:mm a - ");
                            eventEndDate = DateTimeUtils.getUTCToLocalDate(event.getEndDate(), "MMM dd yyy @ hh:mm a");
                        }

                        String eventDate = eventStartDate + eventEndDate;

                        txtDate.setText(eventDate);
                        txtlocation.setText(event.getLocation());

                        if (event.getUserId() == PreferenceHelper.getInstance().getUser().getId()) {
                            postmenu.setVisibility(View.GONE);
                        } else {
                            postmenu.setVisibility(View.GONE);
                        }

                        lin_card.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (type.equalsIgnoreCase("allevent")) {
                                    Intent intent = new Intent(context, UserPost_Group_Event_DetailsActivity.class).putExtra("event_id_data", event.getId());
                                    context.startActivity(intent);
                                }
                                if (type.equalsIgnoreCase("joinevent")) {
                                    Intent intent = new Intent(context, UserPost_Group_Event_DetailsActivity.class).putExtra("event_details_data", new Gson().toJson(event));
                                    context.startActivity(intent);
                                }
                            }
                        });
                        // Builds a new bottom sheet on each tap and stores it in the shared bsd
                        // field. The generic rows are relabelled: for the event owner, the
                        // li_private row becomes Edit and the li_public row becomes Delete.
                        // Everyone else gets a sheet with all rows hidden.
                        postmenu.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {


                                bsd = new BottomSheetDialog(context, R.style.CustomDialog);
                                bsd.setContentView(R.layout.bottom_sheet_for_postfragments);

                                LinearLayout liPublic = bsd.findViewById(R.id.li_public);
                                LinearLayout liPrivate = bsd.findViewById(R.id.li_private);
                                LinearLayout liView = bsd.findViewById(R.id.li_view);
                                LinearLayout liEdit = bsd.findViewById(R.id.li_edit);


                                AppCompatImageView ivPublic = bsd.findViewById(R.id.iv_public);
                                AppCompatImageView ivPrivate = bsd.findViewById(R.id.iv_private);
                                AppCompatImageView ivView = bsd.findViewById(R.id.iv_view);
                                AppCompatImageView ivEdit = bsd.findViewById(R.id.iv_edit);

                                CustomTextView tvPrivate = bsd.findViewById(R.id.tv_private);
                                CustomTextView tvPublic = bsd.findViewById(R.id.tv_public);
                                CustomTextView tvView = bsd.findViewById(R.id.tv_view);
                                CustomTextView tvEdit = bsd.findViewById(R.id.tv_edit);


                                if (event.getUserId() == PreferenceHelper.getInstance().getUser().getId()) {

                                    liPrivate.setVisibility(View.VISIBLE);
                                    liPublic.setVisibility(View.VISIBLE);
                                    liView.setVisibility(View.GONE);
                                    liEdit.setVisibility(View.GONE);

                                    ivPrivate.setImageResource(R.drawable.ic_edit_icon);
                                    tvPrivate.setText("Edit");
                                    tvPrivate.setTextColor(context.getResources().getColor(R.color.name555));

                                    ivPublic.setImageResource(R.drawable.delete);
                                    tvPublic.setText("Delete");
                                    tvPublic.setTextColor(context.getResources().getColor(R.color.name555));

                                } else {

                                    liPrivate.setVisibility(View.GONE);
                                    liPublic.setVisibility(View.GONE);
                                    liView.setVisibility(View.GONE);
                                    liEdit.setVisibility(View.GONE);

                                }

                                liPrivate.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        // Edit sends the whole event as JSON under "event_data"
                                        // and closes the sheet after starting the activity.
                                        Intent intent = new Intent(context, UserPost_Group_Event_DetailsActivity.class).putExtra("event_data", new Gson().toJson(event));
                                        context.startActivity(intent);
                                        bsd.dismiss();
                                    }
                                });

                                liPublic.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        // Deletion happens only after the user confirms. The sheet
                                        // is dismissed right after the dialog is shown, whatever
                                        // the answer.
                                        AlertDialogUtils.showDialogWithYesNoButtonWithColorSpecial(context, "Are you sure you want to delete the event?",
                                                "Yes", "No", R.color.red, new AlertDialogUtils.PositiveNegativeCallback_special() {
                                                    @Override
                                                    public void onPositiveClick() {
                                                        mViewModel.callDeleteEventAPI(event.getId());
                                                    }

                                                    @Override
                                                    public void onDialogDismiss() {
                                                    }

                                                    @Override
                                                    public void onNegativeClick() {
                                                    }
                                                });
                                        bsd.dismiss();
                                    }
                                });

                                bsd.show();
                            }
                        });

                        // Needs event.getUserInfo() to be non-null. Otherwise the outer catch ends
                        // the bind here, and the host fields, status and button handlers below are
                        // not set.
                        if (event.getUserInfo().getMediaUrl() != null && !event.getUserInfo().getMediaUrl().equals("")) {
                            ImageUtils.displayProfileImageWithPlaceholder(context,event.getUserInfo().getMediaUrl().toString(),imgUser,pbLoaderUser,R.drawable.icon_user_default);
                        } else {
                            imgUser.setImageResource(R.drawable.icon_user_default);
                        }

                        txtUserName.setText(event.getUserInfo().getUsername());
                        txthosted.setText(event.getUserInfo().getUsername());
                        txtDesc.setText(event.getDetail());

                        // Passing an empty status only recounts the participants. Failures are
                        // swallowed so a bad participant list cannot stop the rest of the bind.
                        try {
                            updateParticipantList(event.getParticipants(), "");
                        } catch (Exception e) {
                        }


                        // Sets the status label from the current user's entry. PENDING or NOTGOING
                        // shows "Interested" and keeps the join button. INTERESTED shows
                        // "Interested" with the star. Any other status, such as GOING, shows
                        // "Going" with a tick. With no entry, the join button and "Interested" are
                        // shown.
                        if (event.getCurrentParticipant() != null) {
                            joinuslin.setVisibility(View.GONE);
                            txtStatus.setVisibility(View.VISIBLE);
                            txtStatusImg.setImageResource(R.drawable.ic_star_icon);
                            if (event.getCurrentParticipant().getUserStatus().equalsIgnoreCase("PENDING")||event.getCurrentParticipant().getUserStatus().equalsIgnoreCase("NOTGOING")) {
                                txtStatus.setText("Interested");
                                joinuslin.setVisibility(View.VISIBLE);
                            }else if (event.getCurrentParticipant().getUserStatus().equalsIgnoreCase("INTERESTED")) {
                                txtStatus.setText("Interested");
                            } else {
                                txtStatus.setText("Going");
                                txtStatusImg.setImageResource(R.drawable.ic_tick);
                            }
                        } else {
                            joinuslin.setVisibility(View.VISIBLE);
                            txtStatus.setText("Interested");
                            txtStatus.setVisibility(View.VISIBLE);
                        }

                        // These handlers cast context to UserPost_Group_Event_DetailsActivity, so
                        // the event header works only when the adapter was created with that
                        // activity as its context.
                        invitelin.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                ((UserPost_Group_Event_DetailsActivity)context).openInviteMemberEventFragment(event);

                            }
                        });

                        txtgoingIntrestInvite.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                ((UserPost_Group_Event_DetailsActivity)context).openInviteMemberEventForUserPartipantFragment(event);

                            }
                        });


                        sharelin.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                try {
                                    Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
                                    sharingIntent.setType("text/plain");
                                    // The shared text is the title, a newline, and the base URL
                                    // followed by the event path and id.
                                    String shareBody = event.getTitle() + "\n" +
                                            Config.getBaseUrl() + "/social/pandapost/group/event/" +
                                            event.getId();
                                    sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);
                                    context.startActivity(Intent.createChooser(sharingIntent, "Share Event"));


                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });

                        // Offers choices based on the status label shown, not the stored status.
                        // Each choice updates the local participant, the label, the join button
                        // and the counts at once, next to the API call.
                        intrestedlin.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                                builder.setTitle("Choose options");


                                // The join button is hidden only for INTERESTED or GOING, so this
                                // path is for a user who has already answered. A role other than
                                // "User" (compared without case) falls through and does nothing.
                                if (event.getCurrentParticipant() != null && joinuslin.getVisibility() == View.GONE) {

                                    if (event.getCurrentParticipant().getUserRole().equalsIgnoreCase("User")) {

                                        if (txtStatus.getText().toString().equalsIgnoreCase("Going")) {
                                            // Item index 0 is the first label. From "Going" the
                                            // choices are Interested (index 0) and Not Going
                                            // (index 1).
                                            builder.setItems(new String[]{"Intrested", "Not Going"}, new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialog, int which) {
                                                    if (which == 0) {
                                                        mViewModel.callJoinEventAPI("INTERESTED", event.getId(), PreferenceHelper.getInstance().getUser().getId());
                                                        event.getCurrentParticipant().setUserStatus("INTERESTED");
                                                        joinuslin.setVisibility(View.GONE);
                                                        txtStatusImg.setImageResource(R.drawable.ic_star_icon);
                                                        txtStatus.setText("Interested");
                                                        txtStatus.setVisibility(View.VISIBLE);

                                                        updateParticipantList(event.getParticipants(), "INTERESTED");
                                                        App.getInstance().ShowCustomToast((UserPost_Group_Event_DetailsActivity) context, "Status Set as Interested");
                                                    } else {

                                                        // Not going shows the "Interested" label with the
                                                        // join button again, the same way bind displays a
                                                        // NOTGOING status.
                                                        mViewModel.callJoinEventAPI("NOTGOING", event.getId(), PreferenceHelper.getInstance().getUser().getId());
                                                        event.getCurrentParticipant().setUserStatus("NOTGOING");
                                                        joinuslin.setVisibility(View.VISIBLE);
                                                        txtStatusImg.setImageResource(R.drawable.ic_star_icon);
                                                        txtStatus.setText("Interested");
                                                        txtStatus.setVisibility(View.VISIBLE);

                                                        updateParticipantList(event.getParticipants(), "NOTGOING");
                                                        App.getInstance().ShowCustomToast((UserPost_Group_Event_DetailsActivity) context, "Status Set as Not Going");
                                                    }
                                                }
                                            });
                                            builder.show();
                                        } else if (txtStatus.getText().toString().equalsIgnoreCase("Interested")) {

                                            builder.setItems(new String[]{"Going", "Not Going"}, new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialog, int which) {
                                                    if (which == 0) {
                                                        mViewModel.callJoinEventAPI("GOING", event.getId(), PreferenceHelper.getInstance().getUser().getId());
                                                        event.getCurrentParticipant().setUserStatus("GOING");
                                                        joinuslin.setVisibility(View.GONE);
                                                        txtStatus.setText("Going");
                                                        txtStatusImg.setImageResource(R.drawable.ic_tick);
                                                        updateParticipantList(event.getParticipants(), "GOING");
                                                        App.getInstance().ShowCustomToast((UserPost_Group_Event_DetailsActivity) context, "Status Set as Going");
                                                    } else {

                                                        mViewModel.callJoinEventAPI("NOTGOING", event.getId(), PreferenceHelper.getInstance().getUser().getId());
                                                        event.getCurrentParticipant().setUserStatus("NOTGOING");
                                                        joinuslin.setVisibility(View.VISIBLE);
                                                        txtStatusImg.setImageResource(R.drawable.ic_star_icon);
                                                        txtStatus.setText("Interested");
                                                        txtStatus.setVisibility(View.VISIBLE);

                                                        updateParticipantList(event.getParticipants(), "NOTGOING");
                                                        App.getInstance().ShowCustomToast((UserPost_Group_Event_DetailsActivity) context, "Status Set as Not Going");
                                                    }
                                                }
                                            });
                                            builder.show();
                                        } else {
                                            // A label that is neither "Going" nor "Interested" is
                                            // treated as a request to mark interest, so no dialog
                                            // is shown.
                                            mViewModel.callJoinEventAPI("INTERESTED", event.getId(), PreferenceHelper.getInstance().getUser().getId());

                                            event.getCurrentParticipant().setUserStatus("INTERESTED");
                                            joinuslin.setVisibility(View.GONE);
                                            txtStatusImg.setImageResource(R.drawable.ic_star_icon);
                                            txtStatus.setText("Interested");
                                            txtStatus.setVisibility(View.VISIBLE);

                                            updateParticipantList(event.getParticipants(), "INTERESTED");
                                            App.getInstance().ShowCustomToast((UserPost_Group_Event_DetailsActivity) context, "Status Set as Interested");
                                        }
                                    }
                                } else {
                                    // Used when there is no participant entry or the join button
                                    // is still visible. A new local Participant marked INTERESTED
                                    // becomes the current participant. It is not added to the
                                    // participants list, so the counts change only if the user
                                    // already appears in that list.
                                    mViewModel.callJoinEventAPI("INTERESTED", event.getId(), PreferenceHelper.getInstance().getUser().getId());
                                    Participant participant = new Participant<>();
                                    participant.setEventId(event.getId());
                                    participant.setUserStatus("INTERESTED");
                                    participant.setUserRole("USER");
                                    event.setCurrentParticipant(participant);
                                    joinuslin.setVisibility(View.GONE);
                                    txtStatusImg.setImageResource(R.drawable.ic_star_icon);
                                    txtStatus.setText("Interested");
                                    txtStatus.setVisibility(View.VISIBLE);

                                    updateParticipantList(event.getParticipants(), "INTERESTED");
                                    App.getInstance().ShowCustomToast((UserPost_Group_Event_DetailsActivity) context, "Status Set as Interested");
                                }
                            }
                        });

                        joinuslin.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Joining always records GOING and replaces the current
                                // participant with a new local object, whatever status was there
                                // before.
                                mViewModel.callJoinEventAPI("GOING", event.getId(), PreferenceHelper.getInstance().getUser().getId());
                                Participant participant = new Participant<>();
                                participant.setEventId(event.getId());
                                participant.setUserStatus("GOING");
                                participant.setUserRole("USER");
                                event.setCurrentParticipant(participant);
                                joinuslin.setVisibility(View.GONE);
                                txtStatus.setText("Going");
                                txtStatusImg.setImageResource(R.drawable.ic_tick);
                                updateParticipantList(event.getParticipants(), "GOING");
                                App.getInstance().ShowCustomToast((UserPost_Group_Event_DetailsActivity) context, "Status Set as Going");
                            }
                        });
                    }
                }catch(Exception e){
                    AppLog.e(TAG,e.getMessage(),e);
                }

            } else {
                Log.d("DSfs","here is  748");
                try{


                    // For the create-post card, shows the signed-in user's avatar. If no user is
                    // stored, the image is left unchanged.
                    User user = PreferenceHelper.getInstance().getUser();
                    if(user!=null){
                        ImageUtils.displayProfileImage(context,user.getImageUrl(),imgProfileUser,pbLoaderUser);

                    }

                    if(cvData!=null){

                        cvData.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                                // Opening the composer depends on a static flag on
                                // UserPost_Group_Event_DetailsActivity. While it is false, only a
                                // toast is shown. The composer receives groupId, and also the
                                // event id when an event is set.
                                if (UserPost_Group_Event_DetailsActivity.aceeptReject_visibility){

                                    Intent intent = new Intent(context, CreatePostActivity.class);


                                    intent.putExtra("group_data", groupId);

                                    if (event!=null){
                                        intent.putExtra("event_id_data", event.getId());
                                    }

                                    context.startActivity(intent);
                                    ((AppCompatActivity) context).overridePendingTransition(R.anim.slide_down, R.anim.slide_up);


                                }else {
                                    Toast.makeText(context,"please accept invitation first",Toast.LENGTH_SHORT).show();
                                }



                            }
                        });
                    }


                }catch(Exception e){
                    AppLog.e(TAG,e.getMessage(),e);
                }
            }
        }


        /**
         * With an empty status it only recounts. Otherwise it first gives the signed-in user's
         * entry that status, then recounts. Example: 3 GOING and 1 INTERESTED, and the user moves
         * from INTERESTED to GOING: the text becomes 4 Going and 0 Intrested. NOTGOING entries
         * appear in none of the counts.
         */
        void updateParticipantList(List<Participant> participantList, String getUserStatus) {
            try {
                if (getUserStatus.isEmpty()) {
                    List<Participant> goingList = participantList.stream().filter(user -> user.getUserStatus().equalsIgnoreCase("Going")).collect(Collectors.toList());
                    List<Participant> notlist = participantList.stream().filter(user -> user.getUserStatus().equalsIgnoreCase("INTERESTED")).collect(Collectors.toList());
                    List<Participant> invitelist = participantList.stream().filter(user -> user.getUserStatus().equalsIgnoreCase("PENDING")).collect(Collectors.toList());

                    txtgoingIntrestInvite.setText("    " + goingList.size() + " Going    " + notlist.size() + " Intrested     " + invitelist.size() + " Invite    ");
                } else {

                    // Compares each participant's user id with the stored user's id. A null id
                    // throws here, and the catch below leaves the previous text on screen.
                    Participant currentParticipant = participantList.stream().filter(user -> user.getuserId().intValue() == PreferenceHelper.getInstance().getUser().getId()).findFirst().orElse(null);
                    if (currentParticipant != null) {
                        currentParticipant.setUserStatus(getUserStatus);
                    }


                    List<Participant> goingList = participantList.stream().filter(user -> user.getUserStatus().equalsIgnoreCase("Going")).collect(Collectors.toList());
                    List<Participant> notlist = participantList.stream().filter(user -> user.getUserStatus().equalsIgnoreCase("INTERESTED")).collect(Collectors.toList());
                    List<Participant> invitelist = participantList.stream().filter(user -> user.getUserStatus().equalsIgnoreCase("PENDING")).collect(Collectors.toList());

                    txtgoingIntrestInvite.setText("    " + goingList.size() + " Going    " + notlist.size() + " Intrested     " + invitelist.size() + " Invite    ");

                }
            } catch (Exception e) {
            }
        }
    }


    /**
     * Binds one post. Several listeners below capture the Feeds object from the bind, so each
     * rebind has to replace them all.
     */
    private class ViewHolder extends RecyclerView.ViewHolder {

        /*declare variables*/

        TextView txtUserName;
        ExpandableTextView txtText;
        AppCompatImageView imgUser;
        ViewPager viewpager;
        AppCompatImageView imgLeft;
        AppCompatImageView imgRight;
        AppCompatImageView imgLike;
        AppCompatImageView imgComment;
        AppCompatImageView imgShare;
        ProgressBar pbLoaderUser;
        TextView txtLike;
        TextView txtComment;
        TextView  txtShowMore;
        TextView txtCaption;
        TextView txtStatus;
        AppCompatImageView postmenu;
        ConstraintLayout event_card;
        AppCompatImageView eventImg;
        TextView txtEventName;
        TextView txtDate;
        TextView txtlocation;


        ViewHolder(View itemView) {
            super(itemView);

            /*initialize variables*/

            imgUser = itemView.findViewById(R.id.imgUser);
            postmenu =itemView.findViewById(R.id.postmenu);
            txtUserName = itemView.findViewById(R.id.txtUserName);
            txtText = itemView.findViewById(R.id.txtText);
            imgComment = itemView.findViewById(R.id.imgComment);
            imgShare = itemView.findViewById(R.id.imgShare);
            pbLoaderUser = itemView.findViewById(R.id.pbLoaderUser);
            viewpager = itemView.findViewById(R.id.viewpager);
            imgLeft = itemView.findViewById(R.id.imgLeft);
            imgRight = itemView.findViewById(R.id.imgRight);
            txtLike = itemView.findViewById(R.id.txtLike);
            txtComment = itemView.findViewById(R.id.txtComment);
            imgLike = itemView.findViewById(R.id.imgLike);
            txtShowMore = itemView.findViewById(R.id.txtShowMore);
            txtCaption = itemView.findViewById(R.id.txtCaption);
            txtStatus = itemView.findViewById(R.id.txtStatus);
            event_card= itemView.findViewById(R.id.event_card);
            eventImg=itemView.findViewById(R.id.eventImg);
            txtEventName=itemView.findViewById(R.id.txtEventName);
            txtDate=itemView.findViewById(R.id.txtDate);
            txtlocation=itemView.findViewById(R.id.txtlocation);

            // Hidden by default. bind shows it again only for event posts in a list that is not an
            // event list.
            event_card.setVisibility(View.GONE);



        }

        /**
         * position is already a feedsList index, because the caller has removed the header rows.
         * Any exception is swallowed, so a row that fails partway keeps the values set before the
         * failure, along with whatever its recycled views still showed.
         */
        void bind(int position) {
            try {
                if (feedsList == null)
                    return;

                Feeds feeds = feedsList.get(position);


                if (feeds != null) {

                    // Chooses the avatar in this order: the post's own media URL, then the
                    // adapter's fallback profile, then the default icon.
                    if (feeds.getUserInfo() != null && feeds.getUserInfo().getMediaUrl() != null && !feeds.getUserInfo().getMediaUrl().equals("")) {
                        ImageUtils.displayProfileImage(context, feeds.getUserInfo().getMediaUrl(), imgUser, pbLoaderUser);
                    } else if (userInfo != null && userInfo.getImageUrl() != null && !userInfo.getImageUrl().equals("")) {
                        ImageUtils.displayProfileImage(context, userInfo.getImageUrl(), imgUser, pbLoaderUser);
                    } else {
                        imgUser.setImageResource(R.drawable.icon_user_default);
                    }

                    event_card.setVisibility(View.GONE);
                    // An event post in a list that is not an event list shows "name ► group" as
                    // text that can be clicked in two places, plus a card with the event's image,
                    // title, time range and location.
                    if (feeds.getEventInfo() != null && event == null) {

                        SpannableString spannableString = new SpannableString(Utils.getUserName(feeds.getUserInfo()) +
                                " \u25BA " + feeds.getGroupInfo().getName());

                        final ForegroundColorSpan fcs = new ForegroundColorSpan(context.getResources().getColor(R.color.name555));

                        // Tapping the name opens the author's page. updateDrawState does not call
                        // super, so the name gets neither the link colour nor an underline.
                        ClickableSpan clickableSpan = new ClickableSpan() {
                            @Override
                            public void onClick(@NonNull View view) {

                                Intent intent = new Intent(context, UserPost_Group_Event_DetailsActivity.class);
                                intent.putExtra("UserID", (int) Double.parseDouble(feeds.getUserId().toString()));
                                context.startActivity(intent);

                            }

                            @Override
                            public void updateDrawState(@NonNull TextPaint ds) {

                                ds.setUnderlineText(false);
                            }
                        };


                        // Tapping the group part opens the group by id. The empty updateDrawState
                        // keeps the normal text style.
                        ClickableSpan clickableSpan2 = new ClickableSpan() {
                            @Override
                            public void onClick(@NonNull View view) {
                                Intent intent = new Intent(context, UserPost_Group_Event_DetailsActivity.class).putExtra("group_id_data", feeds.getGroupInfo().getId());
                                context.startActivity(intent);

                            }


                            @Override
                            public void updateDrawState(@NonNull TextPaint ds) {

                            }
                        };

                        // Span ranges for a 5-character name and a 6-character group: the text
                        // "name ► group" is 14 characters long. The first span covers 0 to 5. The
                        // second starts at 6, which is the ► sign, and ends at 14.
                        spannableString.setSpan(clickableSpan, 0, Utils.getUserName(feeds.getUserInfo()).length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                        spannableString.setSpan(clickableSpan2, Utils.getUserName(feeds.getUserInfo()).length() + 1, (Utils.getUserName(feeds.getUserInfo()) + " " + "\u25BA" + " " + feeds.getGroupInfo().getName()).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        txtUserName.setText(spannableString);
                        // Without LinkMovementMethod the TextView would not pass taps to the
                        // ClickableSpans.
                        txtUserName.setMovementMethod(LinkMovementMethod.getInstance());


                        event_card.setVisibility(View.VISIBLE);
                        event_card.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                                Intent intent = new Intent(context, UserPost_Group_Event_DetailsActivity.class).putExtra("event_details_data", new Gson().toJson(feeds.getEventInfo()));
                                context.startActivity(intent);
                            }
                        });

                        if (feeds.getEventInfo().getMediaUrl()!= null && !feeds.getEventInfo().getMediaUrl().equals("")) {
                            eventImg.setScaleType(ImageView.ScaleType.CENTER_CROP);
                            ImageUtils.displayProfileImageWithPlaceholder(context, feeds.getEventInfo().getMediaUrl().toString(), eventImg,pbLoaderUser, R.drawable.ic_event_default_image);
                        }else {
                            eventImg.setScaleType(ImageView.ScaleType.FIT_CENTER);
                            eventImg.setImageResource(R.drawable.ic_event_default_image);
                        }

                        txtEventName.setText(feeds.getEventInfo().getTitle());
                        // Unlike the event header, this time range never shows a year.
                        txtDate.setText(DateTimeUtils.getUTCToLocalDate(feeds.getEventInfo().getStartDate(), "MMM dd @ hh:mm a - ") + DateTimeUtils.getUTCToLocalDate(feeds.getEventInfo().getEndDate(), "MMM dd @ hh:mm a"));
                        txtlocation.setText(feeds.getEventInfo().getLocation());


                    } else if (feeds.getGroupInfo() != null && groupId == 0 && event == null) {

                            if (feeds.getGroupInfo() != null && groupId == 0 && event == null) {

                                SpannableString spannableString = new SpannableString(Utils.getUserName(feeds.getUserInfo()) +
                                        " \u25BA " + feeds.getGroupInfo().getName());

                                final ForegroundColorSpan fcs = new ForegroundColorSpan(context.getResources().getColor(R.color.name555));

                                ClickableSpan clickableSpan = new ClickableSpan() {
                                    @Override
                                    public void onClick(@NonNull View view) {

                                        Intent intent = new Intent(context, UserPost_Group_Event_DetailsActivity.class);
                                        intent.putExtra("UserID", (int) Double.parseDouble(feeds.getUserId().toString()));
                                        context.startActivity(intent);

                                    }

                                    @Override
                                    public void updateDrawState(@NonNull TextPaint ds) {

                                        ds.setUnderlineText(false);
                                    }
                                };


                                ClickableSpan clickableSpan2 = new ClickableSpan() {
                                    @Override
                                    public void onClick(@NonNull View view) {
                                        Intent intent = new Intent(context, UserPost_Group_Event_DetailsActivity.class).putExtra("group_id_data", feeds.getGroupInfo().getId());
                                        context.startActivity(intent);

                                    }


                                    @Override
                                    public void updateDrawState(@NonNull TextPaint ds) {

                                    }
                                };

                                spannableString.setSpan(clickableSpan, 0, Utils.getUserName(feeds.getUserInfo()).length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                                spannableString.setSpan(clickableSpan2, Utils.getUserName(feeds.getUserInfo()).length() + 1, (Utils.getUserName(feeds.getUserInfo()) + " " + "\u25BA" + " " + feeds.getGroupInfo().getName()).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                Log.d("fdsfs","her is 946 => "+spannableString);
                                txtUserName.setText(spannableString);
                                txtUserName.setMovementMethod(LinkMovementMethod.getInstance());

                            }

                        } else {
                            // Any other post shows only the author's name, taken from the post or
                            // else from the fallback profile.
                            if (feeds.getUserInfo() != null) {

                                txtUserName.setText(Utils.getUserName(feeds.getUserInfo()));

                            } else if (userInfo != null) {

                                txtUserName.setText(Utils.getUserName(userInfo));

                            }
                        }



                    // Sets the full caption first. The posted task below can only measure it after
                    // layout.
                    txtText.setText(feeds.getCaption());


                    try {
                        // Clears the expand handler left from the post this recycled row showed
                        // before. Long captions set a new one below.
                        txtText.setOnClickListener(null);
                        // Posted so it runs after layout, when getLineCount and getLayout describe
                        // the text that is actually shown.
                        txtText.post(new Runnable() {
                            @Override
                            public void run() {
                                // Runs only for captions longer than two lines that still show the
                                // full caption. If the text was already cut, or the row was
                                // rebound to another post, it stays as it is.
                                if (txtText.getLineCount() > 2 && txtText.getText().toString().equals(feeds.getCaption())) //lineCount of your textview
                                {
                                    String text = "";
                                    int MaxLines = 2;

                                    // Line index 1 is the second line. The cut point keeps room
                                    // for " See More". For example, lineEndIndex 80 gives a cut at
                                    // 71: caption[0,71) + " See More", with the span starting at
                                    // index 72.
                                    int lineEndIndex = txtText.getLayout().getLineVisibleEnd((MaxLines - 1));

                                    // The cut point has to be positive and within the caption
                                    // before the substring is taken. If either check fails, text
                                    // stays empty and the pos and span steps below do nothing.
                                    if (feeds.getCaption().length() >=
                                            (lineEndIndex - "See More".length() - 1) && (lineEndIndex - "See More".length() - 1) > 0) {
                                        text = feeds.getCaption().substring(0, lineEndIndex - "See More".length() - 1) + " " + "See More";
                                    }

                                    int pos = text.indexOf("See More");

                                    SpannableStringBuilder builter = new SpannableStringBuilder(text);
                                    txtText.setText(builter);

                                    // The span covers " See More" so it can be tapped as a link.
                                    // Its own onClick is empty: tapping the view runs the listener
                                    // below.
                                    if (builter.length() != 0) {
                                        builter.setSpan(new ClickableSpan() {
                                            @Override
                                            public void onClick(@NonNull View view) {

                                            }
                                        }, pos, pos + "See More".length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                                    }
                                    txtText.setText(builter);
                                    txtText.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            // Brings back the full caption. The shortening task is
                                            // posted only during bind, so the caption stays
                                            // expanded until the row is bound again.
                                            txtText.setText(feeds.getCaption());

                                        }
                                    });
                                }
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                    viewpager.setClipToPadding(false);

                    // A text-only post hides the pager and both arrows and shows its caption in
                    // txtCaption, which has no shortening, instead of txtText.
                    if (feeds.getMedia() == null || feeds.getMedia().size() == 0) {

                        imgRight.setVisibility(View.GONE);
                        imgLeft.setVisibility(View.GONE);
                        viewpager.setVisibility(View.GONE);
                        txtText.setVisibility(View.GONE);
                        txtCaption.setVisibility(View.VISIBLE);
                        txtCaption.setText(feeds.getCaption());
                    } else {
                        viewpager.setVisibility(View.VISIBLE);
                        txtCaption.setVisibility(View.GONE);
                        txtText.setVisibility(View.VISIBLE);
                        // Makes a new pager adapter on every bind, so the pager always shows this
                        // post's media.
                        FeedPagerAdapter pagerAdapter = new FeedPagerAdapter(context, feeds.getMedia());
                        viewpager.setAdapter(pagerAdapter);

                        viewpager.setClipChildren(false);

                        // mViewPageState is one value for the whole adapter: the page of the last
                        // recycled post row. It is applied to whichever row binds next. Zero
                        // leaves the pager on its first page.
                        if (mViewPageState != 0) {

                            viewpager.setCurrentItem(mViewPageState);
                        }

                        // Sets the arrows for the first page: none for a single item, and only the
                        // right arrow when there are more.
                        if (feeds.getMedia().size() == 1) {
                            imgLeft.setVisibility(View.GONE);
                            imgRight.setVisibility(View.GONE);
                        } else if (feeds.getMedia().size() > 1) {
                            imgLeft.setVisibility(View.GONE);
                            imgRight.setVisibility(View.VISIBLE);
                        }

                        // Removes listeners from earlier binds of this recycled pager. Otherwise
                        // old listeners would keep changing the arrows using another post's media
                        // count.
                        viewpager.clearOnPageChangeListeners();
                        viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                            @Override
                            public void onPageScrolled(int i, float v, int i1) {

                            }

                            @Override
                            public void onPageSelected(int i) {

                                // Arrows for 3 media items: page 0 shows only the right arrow,
                                // page 1 shows both, and page 2 shows only the left.
                                if ((feeds.getMedia().size() - 1) == 0) {
                                    imgRight.setVisibility(View.GONE);
                                    imgLeft.setVisibility(View.GONE);
                                } else if (i == 0) {
                                    imgRight.setVisibility(View.VISIBLE);
                                    imgLeft.setVisibility(View.GONE);
                                } else if (i == feeds.getMedia().size() - 1) {
                                    imgRight.setVisibility(View.GONE);
                                    imgLeft.setVisibility(View.VISIBLE);
                                } else {
                                    imgLeft.setVisibility(View.VISIBLE);
                                    imgRight.setVisibility(View.VISIBLE);
                                }
                            }

                            @Override
                            public void onPageScrollStateChanged(int i) {

                            }
                        });

                    }

                    imgShare.setOnClickListener(v -> {
                        try {
                            Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
                            sharingIntent.setType("text/plain");
                            // The shared text is the caption, a newline, and the base URL followed
                            // by the post path and id. Errors while sharing are ignored.
                            String shareBody = feeds.getCaption() + "\n" +
                                    Config.getBaseUrl() + "/social/pandapost/" +
                                    feeds.getId();
                            sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);
                            context.startActivity(Intent.createChooser(sharingIntent, "Share Feed"));


                        } catch (Exception e) {
                        }
                    });


                    imgComment.setOnClickListener(v -> {
                        openComment(feeds);
                    });

                    // Label examples: 0 hides the label, 1 gives "1 Like", and 3 gives "3 Likes".
                    if (feeds.getLikeCount() == 0) {
                        txtLike.setVisibility(View.GONE);
                    } else {
                        txtLike.setVisibility(View.VISIBLE);
                        String s = feeds.getLikeCount() + (feeds.getLikeCount() == 1 ? " Like" : " Likes");
                        txtLike.setText(s);
                    }

                    // Each arrow moves one page with animation. ViewPager keeps the target within
                    // its page range, so a tap past either end does not fail.
                    imgLeft.setOnClickListener(v -> viewpager.setCurrentItem(viewpager.getCurrentItem() - 1, true));
                    imgRight.setOnClickListener(v -> viewpager.setCurrentItem(viewpager.getCurrentItem() + 1, true));


                    // getComments() must be non-null; otherwise the bind stops here and the later
                    // listeners are not set. itemCount is an adapter field used only as scratch
                    // space for this label.
                    if (feeds.getComments().isEmpty()) {
                        txtComment.setVisibility(View.GONE);
                    } else {
                        txtComment.setVisibility(View.VISIBLE);
                        itemCount = feeds.getComments().size();
                        if (itemCount > 1) {
                            txtComment.setText("View  " + itemCount + " comments");
                        } else {
                            txtComment.setText("View " + itemCount + " comment");
                        }
                    }

                    txtComment.setOnClickListener(v -> {

                        openComment(feeds);
                    });

                    imgUser.setOnClickListener(v -> {
                        Intent intent = new Intent(context, UserPost_Group_Event_DetailsActivity.class);
                        // The author id is read through parseDouble and then cast to int, so both
                        // "12" and "12.0" become 12.
                        intent.putExtra("UserID", (int) Double.parseDouble(feeds.getUserId().toString()));
                        context.startActivity(intent);
                    });

                    txtUserName.setOnClickListener(v -> {

                        // Group-prefixed names do nothing here, so taps on them are handled only
                        // by the two spans.
                        if (feeds.getGroupInfo() != null && groupId == 0 && event == null) {

                        } else {
                            Intent intent = new Intent(context, UserPost_Group_Event_DetailsActivity.class);
                            intent.putExtra("UserID", (int) Double.parseDouble(feeds.getUserId().toString()));
                            context.startActivity(intent);
                        }


                    });

                    if (feeds.getLike() != null && feeds.getLike().equals("L")) {
                        imgLike.setSelected(true);
                    } else {
                        imgLike.setSelected(false);
                    }

                    // Toggles the like at once on screen and in the model, then reports it: "L" to
                    // like, "D" to remove it. Example: a liked post with 2 likes becomes "D" with
                    // count 1 and label "1 Like". The userId sent is the post author's id.
                    imgLike.setOnClickListener(v -> {

                        int userId = (int) Double.parseDouble(feeds.getUserId().toString());

                        String type = "L";

                        if (feeds.getLike() != null && feeds.getLike().equals("L")) {
                            type = "D";

                            feeds.setLike("D");
                            feeds.setLikeCount(feeds.getLikeCount() - 1);
                            imgLike.setSelected(false);
                        } else {
                            feeds.setLike("L");
                            feeds.setLikeCount(feeds.getLikeCount() + 1);
                            imgLike.setSelected(true);
                        }

                        if (feeds.getLikeCount() == 0) {
                            txtLike.setVisibility(View.GONE);
                        } else {
                            txtLike.setVisibility(View.VISIBLE);
                            String s = feeds.getLikeCount() + (feeds.getLikeCount() == 1 ? " Like" : " Likes");
                            txtLike.setText(s);
                        }
                        mViewModel.feedLike(feeds.getId(), userId, type);
                    });

                    txtLike.setOnClickListener(v -> {
                        Intent intent = new Intent(context, ViewLikesActivity.class);
                        intent.putExtra("feedId", feeds.getId());
                        context.startActivity(intent);
                    });

                    // Highlighted posts hide the options menu. Other posts show their updated time
                    // and the menu.
                    if (feedshighlights.contains(feeds)){
                        txtStatus.setText("Highlights");
                        postmenu.setVisibility(View.GONE);
                    }else {
                        String dataTime = DateTimeUtils.displayChatDataFormatFullText(feeds.getUpdatedAt());
                        txtStatus.setText(dataTime);
                        postmenu.setVisibility(View.VISIBLE);
                    }


                    // Saves the feed index this row had when it was bound. Deleting and following
                    // use it later. A notifyDataSetChanged after a list change rebinds rows, which
                    // updates the tag.
                    postmenu.setTag(position);
                    postmenu.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            int feedPosition= (int) view.getTag();
                            // Relabels the shared sheet rows. For the author's own post:
                            // li_private is Edit, li_public is Delete, li_view stays, and li_edit
                            // is hidden. For other posts: li_private is Block, li_public is
                            // Report, and li_edit toggles follow. The membership row is always
                            // hidden.
                            bsd= new BottomSheetDialog(context,R.style.CustomDialog);
                            bsd.setContentView(R.layout.bottom_sheet_for_postfragments);

                            LinearLayout liPublic= bsd.findViewById(R.id.li_public);
                            LinearLayout liPrivate= bsd.findViewById(R.id.li_private);
                            LinearLayout liView= bsd.findViewById(R.id.li_view);
                            LinearLayout liEdit= bsd.findViewById(R.id.li_edit);
                            LinearLayout liMembership= bsd.findViewById(R.id.li_membersship);

                            AppCompatImageView ivPublic= bsd.findViewById(R.id.iv_public);
                            AppCompatImageView ivPrivate= bsd.findViewById(R.id.iv_private);
                            AppCompatImageView ivView= bsd.findViewById(R.id.iv_view);
                            AppCompatImageView ivEdit= bsd.findViewById(R.id.iv_edit);
                            AppCompatImageView ivMembership= bsd.findViewById(R.id.iv_membership);

                            CustomTextView tvPrivate= bsd.findViewById(R.id.tv_private);
                            CustomTextView tvPublic= bsd.findViewById(R.id.tv_public);
                            CustomTextView tvView= bsd.findViewById(R.id.tv_view);
                            CustomTextView tvEdit= bsd.findViewById(R.id.tv_edit);
                            CustomTextView tvMembership= bsd.findViewById(R.id.tv_membership);

                            liMembership.setVisibility(View.GONE);


                            int userId = (int) Double.parseDouble(feeds.getUserId().toString());
                            if( PreferenceHelper.getInstance().getUser().getId() == userId){


                                liPrivate.setVisibility(View.VISIBLE);
                                liPublic.setVisibility(View.VISIBLE);
                                liView.setVisibility(View.VISIBLE);
                                liEdit.setVisibility(View.GONE);

                                ivPrivate.setImageResource(R.drawable.ic_edit_icon);
                                tvPrivate.setText("Edit");



                                ivPublic.setImageResource(R.drawable.delete);
                                tvPublic.setText("Delete");
                                tvPublic.setTextColor(context.getResources().getColor(R.color.name555));

                            }else{

                                liPrivate.setVisibility(View.VISIBLE);
                                liPublic.setVisibility(View.VISIBLE);
                                liView.setVisibility(View.VISIBLE);
                                liEdit.setVisibility(View.VISIBLE);


                                ivPrivate.setImageResource(R.drawable.ic_block);
                                tvPrivate.setText("Block");

                                ivPublic.setImageResource(R.drawable.dislike);
                                tvPublic.setText("Report");


                            }

                            // Follow codes: "F" shows Unfollow, null, "D" or "U" show Follow, and
                            // "R" shows request sent. Any other code keeps the layout's default
                            // label.
                            if (feeds.getFollow()!=null && feeds.getFollow().equals("F")){

                                tvEdit.setText(R.string.text_unfollow);
                                ivEdit.setImageResource(R.drawable.ic_unfollow);

                            }else if (feeds.getFollow()==null || feeds.getFollow().equals("D")||feeds.getFollow().equals("U")){

                                tvEdit.setText(R.string.text_follow);
                                ivEdit.setImageResource(R.drawable.follow);

                            }else if (feeds.getFollow().equals("R")){

                                tvEdit.setText(R.string.request_sent);
                                ivEdit.setImageResource(R.drawable.ic_unfollow);

                            }

                            liPrivate.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {

                                    // The same author check decides the action: the author edits
                                    // the post, anyone else is asked to confirm blocking its
                                    // author.
                                    if(PreferenceHelper.getInstance().getUser().getId() == userId) {


                                        Intent intent = new Intent(context, CreatePostActivity.class);
                                        intent.putExtra("intent_data", new Gson().toJson(feeds));

                                        intent.putExtra("group_data", groupId);


                                        if (event!=null) {
                                            intent.putExtra("event_id_data", event.getId());

                                        }
                                        // When a fragment is set, it opens the editor through
                                        // selectSetFeeds with false. openComment passes true on
                                        // the same route.
                                        if (pandaPostFragment !=null){
                                            pandaPostFragment.selectSetFeeds(intent,feeds,false);
                                        }else {
                                            context.startActivity(intent);
                                            ((AppCompatActivity)context).overridePendingTransition(R.anim.slide_down, R.anim.slide_up);
                                        }

                                        bsd.dismiss();
                                    }
                                    else{

                                        AlertDialogUtils.showDialogWithYesNoButton(context, "Are you sure you want to block  "+Utils.getUserName(feeds.getUserInfo())+ "?",
                                                context.getResources().getString(R.string.yes),
                                                context.getResources().getString(R.string.no),
                                                new AlertDialogUtils.PositiveNegativeCallback() {
                                                    @Override
                                                    public void onPositiveClick() {

                                                       mViewModel.blockUserFromPost((int) Double.parseDouble(feeds.getUserId().toString()));
                                                        bsd.dismiss();
                                                    }

                                                    @Override
                                                    public void onNegativeClick() {
                                                        bsd.dismiss();
                                                    }
                                                });
                                    }
                                }

                            });

                            liPublic.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    if( PreferenceHelper.getInstance().getUser().getId() == userId){
                                        AlertDialogUtils.showDialogWithYesNoButtonWithColorSpecial(context, context.getResources().getString(R.string.delete_postmsg),
                                                context.getResources().getString(R.string.yes), context.getResources().getString(R.string.no), R.color.red, new AlertDialogUtils.PositiveNegativeCallback_special() {
                                                    @Override
                                                    public void onPositiveClick() {
                                                        // After confirmation, sends the post id, the author
                                                        // id and the row's saved feed index.
                                                        mViewModel.deleteFeed(feeds.getId(), (int) Double.parseDouble(feeds.getUserId().toString()),feedPosition);
                                                        bsd.dismiss();
                                                    }

                                                    @Override
                                                    public void onNegativeClick() {
                                                        bsd.dismiss();
                                                    }

                                                    @Override
                                                    public void onDialogDismiss() {
                                                    }
                                                });
                                    }else{


                                        AlertDialogUtils.showDialogWithYesNoButton(context, "Are you sure you want to report "+Utils.getUserName(feeds.getUserInfo())+ "?",
                                                context.getResources().getString(R.string.yes),
                                                context.getResources().getString(R.string.no),
                                                new AlertDialogUtils.PositiveNegativeCallback() {
                                                    @Override
                                                    public void onPositiveClick() {

                                                        mViewModel.reportUser((int) Double.parseDouble(feeds.getUserId().toString()));

                                                        bsd.dismiss();
                                                    }

                                                    @Override
                                                    public void onNegativeClick() {
                                                        bsd.dismiss();
                                                    }
                                                });

                                    }

                                }
                            });

                            liEdit.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // "F" unfollows and stores "U". Null, "U" or "D" sends a
                                    // follow request and stores "R". "R" changes nothing. The
                                    // remove and add put the same object back at the same index,
                                    // and the next sheet opened for this post reads the new code.
                                    if (feeds.getFollow()!=null && feeds.getFollow().equals("F")){

                                        int userId= (int) Double.parseDouble(feeds.getUserId().toString());
                                        mViewModel.userUnFollow("U",userId);

                                        feedsList.remove(feedPosition);
                                        feeds.setFollow("U");
                                        feedsList.add(feedPosition,feeds);

                                    }else if (feeds.getFollow()==null || feeds.getFollow().equals("U")||feeds.getFollow().equals("D")){

                                        int userId= (int) Double.parseDouble(feeds.getUserId().toString());
                                        mViewModel.userFollow("R",userId);

                                        feedsList.remove(feedPosition);
                                        feeds.setFollow("R");
                                        feedsList.add(feedPosition,feeds);

                                    }else if (feeds.getFollow().equals("R")){



                                    }


                                    bsd.dismiss();
                                }

                            });

                            liView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {

                                    Intent intent= new Intent(context, ViewPostActivity.class);
                                    intent.putExtra("intent_data",feeds.getId());

                                    // A post with no follow code is set to "U" before it is passed
                                    // on, so the next screen always gets a code.
                                    if (feeds.getFollow()==null){
                                        feeds.setFollow("U");
                                    }

                                    intent.putExtra("follow",feeds.getFollow());
                                    context.startActivity(intent);
                                    bsd.dismiss();
                                }
                            });
                            bsd.show();
                        }
                    });
                }


            }catch(Exception e){
            }




        }



        /**
         * If the post has no author info, it is filled from the adapter's fallback profile and
         * kept on the post. If that profile is null too, the failure is ignored and the post is
         * sent without author info. The post goes as JSON under "intent_data".
         */
        private void openComment(Feeds feeds) {
            Intent intent = new Intent(context, CommentActivity.class);

            try {
                if (feeds.getUserInfo() == null) {
                    UserInfo userInfo1 = new UserInfo();

                    userInfo1.setFirstName(userInfo.getFirstName());
                    userInfo1.setLastName(userInfo.getLastName());
                    userInfo1.setMediaUrl(userInfo.getImageUrl());
                    userInfo1.setUsername(userInfo.getUsername());
                    feeds.setUserInfo(userInfo1);
                }

            }catch(Exception e){

            }

            intent.putExtra("intent_data", new Gson().toJson(feeds));

            if (pandaPostFragment !=null){
                pandaPostFragment.selectSetFeeds(intent,feeds,true);
            }else {
                context.startActivity(intent);
            }



        }

    }


    /**
     * The last row: it shows a spinner or a load-more link, depending on the adapter's flags.
     */
    private class FooterViewHolder extends RecyclerView.ViewHolder {
        private TextView txtLoadMore;
        private ProgressBar loadProgress;

        FooterViewHolder(View itemView) {
            super(itemView);

            txtLoadMore = itemView.findViewById(R.id.tv_load);
            loadProgress = itemView.findViewById(R.id.load_progress);
        }

        void bind() {

            if (showProgress)
                loadProgress.setVisibility(View.VISIBLE);
            else
                loadProgress.setVisibility(View.GONE);

            // The link needs both the adapter flag and the view model's loadfeeds flag. The two
            // profile post types never show it.
            if (showLoadMore && mViewModel.loadfeeds)
                txtLoadMore.setVisibility(View.VISIBLE);
            else
                txtLoadMore.setVisibility(View.GONE);

            if (type.equalsIgnoreCase("OwnUserDeatilsPost") || type.equalsIgnoreCase("OtherUserDeatilsPost")) {
                txtLoadMore.setVisibility(View.GONE);
            }


            txtLoadMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Switches to loading before the request, so a rebind while waiting still
                    // shows the spinner. The third argument is groupId for "2", the event id for
                    // "EventType", and 0 for every other type. The first argument is passed as it
                    // is.
                    showProgress = true;
                    showLoadMore = false;
                    txtLoadMore.setVisibility(View.GONE);
                    loadProgress.setVisibility(View.VISIBLE);

                    if (type.equalsIgnoreCase("2")) {
                        mViewModel.callAPI(5, type, groupId);
                    } else if (type.equalsIgnoreCase("EventType")) {
                        mViewModel.callAPI(5, type, event.getId());
                    } else {
                        mViewModel.callAPI(5, type, 0);
                    }
                }
            });
        }
    }

    /**
     * One sheet reference for the whole adapter. Each menu tap replaces it, and dismiss calls act
     * on the sheet stored here when they run.
     */
    BottomSheetDialog bsd;
    private int mViewPageState;

    /**
     * Saves the page of each post row as it is recycled, so the next post row to bind can restore
     * it.
     */
    @Override
    public void onViewRecycled(@NonNull RecyclerView.ViewHolder holder) {
        if (holder instanceof ViewHolder) {
            mViewPageState = ((ViewHolder) holder).viewpager.getCurrentItem();
        }
        super.onViewRecycled(holder);
    }
    /**
     * Stored by setGroups; none of the binding code shown reads it.
     */
    GroupsModel groups;

    /**
     * Scratch value for the comment label, written during each post bind.
     */
    int itemCount;
}
