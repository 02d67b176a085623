/*
 * Shows group rows in a RecyclerView in one of two modes picked by the type string. With type "0",
 * each GroupsModel wraps a nested group: the row shows its image, name, member count and detail
 * text, shortens long details with a "see more" tail, and gives admins a bottom sheet to edit or
 * delete the group. With any other type, the row reads the same fields straight from the
 * GroupsModel, adds a join-status button that may call the view model's join API, and links to the
 * group's detail screen. The adapter shares the caller's list object, so removals here change that
 * list too. A delete runs in two steps: the confirm callback records the group in deletegroups,
 * and remove_updateGrouplist later drops it from the list.
 */
package com.selmelia.pandasocial.ui.adapter.postadapter;

import android.content.Context;
import android.content.Intent;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.gson.Gson;
import com.selmelia.pandasocial.App;
import com.selmelia.pandasocial.R;
import com.selmelia.pandasocial.custom.CustomTextView;
import com.selmelia.pandasocial.model.User;
import com.selmelia.pandasocial.model.pandagroup.GroupsModel;
import com.selmelia.pandasocial.ui.activity.pandapost.CreatePostActivity;
import com.selmelia.pandasocial.ui.activity.pandapost.PrivateGroupMemberQuestionsActivity;
import com.selmelia.pandasocial.ui.activity.pandapost.UserPost_Group_Event_DetailsActivity;
import com.selmelia.pandasocial.ui.viewmodel.PandaPostViewModel;
import com.selmelia.pandasocial.utils.AlertDialogUtils;
import com.selmelia.pandasocial.utils.AppLog;
import com.selmelia.pandasocial.utils.ImageUtils;
import com.selmelia.pandasocial.utils.PreferenceHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Every row uses the inner ViewHolder; the footer and header holders bind from the same adapter
 * fields (showProgress, showLoadMore, type, context).
 */
public class PandaGroupAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public static final int TYPE_ITEMS = 1;
    public static final int TYPE_FOOTER = 2;

    private static final String TAG = "PandaPostAdapter";
    private Context context;

    /**
     * Replaced by reference in the constructors and in updateGrouplist, so the adapter edits the
     * caller's list in place rather than a copy.
     */
    private List<GroupsModel> groupsList = new ArrayList<>();
    /**
     * Both flags are read by FooterViewHolder.bind and set to true and false by its load-more
     * click, so they hold across every footer bind.
     */
    private boolean showProgress = false;
    private boolean showLoadMore = true;
    private View.OnClickListener listener;
    private int mViewPageState;
    private PandaPostViewModel mViewModel;
    /**
     * Selects both the row layout in onCreateViewHolder ("1" or not) and the binding path in bind
     * ("0" or not).
     */
    String type;
    int itemCount;
    String Coming_from;
    View rlRootPandaPostActivity;
    /**
     * Set only when a delete is confirmed in the admin bottom sheet, then consumed and cleared by
     * remove_updateGrouplist.
     */
    GroupsModel deletegroups;
    /**
     * Holds the most recently opened bottom sheet; each menu click overwrites it, and its
     * listeners dismiss it by this field.
     */
    BottomSheetDialog bsd;


    /**
     * The context is used to inflate rows, start activities and build dialogs, and
     * HeaderViewHolder casts it to AppCompatActivity, so it must be an activity there.
     */
    public PandaGroupAdapter(Context context, List<GroupsModel> groupsList, View.OnClickListener listener, PandaPostViewModel viewModel, String type, View rlRootPandaPostActivity) {
        this.context = context;
        this.groupsList = groupsList;
        this.listener = listener;
        this.mViewModel = viewModel;
        this.type = type;
        this.rlRootPandaPostActivity = rlRootPandaPostActivity;
    }
    /**
     * Same as the other constructor, but it also stores Coming_from.
     */
    public PandaGroupAdapter(Context context, List<GroupsModel> groupsList, View.OnClickListener listener, PandaPostViewModel viewModel, String type, View rlRootPandaPostActivity,String Coming_from) {
        this.context = context;
        this.groupsList = groupsList;
        this.listener = listener;
        this.mViewModel = viewModel;
        this.type = type;
        this.rlRootPandaPostActivity = rlRootPandaPostActivity;
        this.Coming_from = Coming_from;
    }

    /**
     * Positions at or beyond the list size are ignored, so a stale index from an old bind does
     * nothing.
     */
    public void updatelist(int position) {
        if (groupsList.size() > position) {
            groupsList.remove(position);
            notifyItemRemoved(position);
            // Rebinds every row from the removed position onward, so rows after the gap rebind
            // with their shifted positions, which the admin menu stores as its view tag.
            notifyItemRangeChanged(position, groupsList.size());
        }
    }
    /**
     * Swaps in the new list object without copying it and redraws every row.
     */
    public void updateGrouplist(List<GroupsModel> groupsList) {
        this.groupsList = groupsList;
        notifyDataSetChanged();
    }
    /**
     * For example, after deleting group G, deletegroups is G; this call removes G if the list
     * still has it, redraws, and sets the field to null, so a second call only redraws.
     */
    public void remove_updateGrouplist() {
        try {
            if (deletegroups != null) {

                if (groupsList.contains(deletegroups))
                    groupsList.remove(deletegroups);
            }
            notifyDataSetChanged();

            // Clearing here means only one removal follows each confirmed delete.
            deletegroups=null;
        } catch (Exception e) {

        }


    }

    /**
     * Changes only the stored flag; no redraw is asked for, so the footer shows it at its next
     * bind.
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
        // getItemViewType returns TYPE_ITEMS for every position, so rows come from the else
        // branch.
        if (viewType == TYPE_FOOTER) {
            return new FooterViewHolder(LayoutInflater.from(context).inflate(R.layout.row_load_more_posts, parent, false));
        } else {
            // Type "1" gets the search layout; "0" and any other value get the group layout.
            if (type.equals("1")) {

                return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.row_panda_search_special, parent, false));
            } else {

                return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.row_layout_panda_group, parent, false));
            }
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {


        // Every branch binds by position; bind itself chooses the layout mode from type.
        if (type.equalsIgnoreCase("1")) {
            ((ViewHolder) holder).bind(position);

        } else {
            if (position == 0) {
                ((ViewHolder) holder).bind(position);
            } else if (position == getItemCount() - 1) {
                ((ViewHolder) holder).bind(position);
            } else {
                ((ViewHolder) holder).bind(position);
            }
        }

    }


    @Override
    public int getItemCount() {
        // The count is just the list size, with no extra row for a header or footer.
        return groupsList.size();

    }

    @Override
    public void onViewRecycled(@NonNull RecyclerView.ViewHolder holder) {
        super.onViewRecycled(holder);
    }


    @Override
    public int getItemViewType(int position) {
        // A single view type means the casts to ViewHolder in onBindViewHolder always hold.
        return TYPE_ITEMS;
    }

    /**
     * Looks up its views once per inflated row; bind then rewrites every value and listener,
     * because the row is reused for other positions.
     */
    private class ViewHolder extends RecyclerView.ViewHolder {

        AppCompatImageView imgUser;
        AppCompatImageView imgStatus;
        AppCompatImageView postmenu;
        TextView txtUserName;
        TextView txtMembers;
        TextView txtDetails;
        TextView txtPrivacy;
        TextView txtStatus;
        ProgressBar pbLoaderUser;
        LinearLayout li_rounded;
        LinearLayout lin_card;

        ViewHolder(View view) {
            super(view);
            lin_card = view.findViewById(R.id.lin_card);
            imgUser = view.findViewById(R.id.imgUser);
            postmenu = view.findViewById(R.id.postmenu);
            imgStatus = view.findViewById(R.id.imgStatus);
            txtUserName = view.findViewById(R.id.txtUserName);
            txtMembers = view.findViewById(R.id.txtMembers);
            txtDetails = view.findViewById(R.id.txtDetails);
            txtPrivacy = view.findViewById(R.id.txtPrivacy);
            txtStatus = view.findViewById(R.id.txtStatus);
            pbLoaderUser = view.findViewById(R.id.pbLoaderUser);
        }

        /**
         * Type "0" reads fields through getGroup(); every other type reads them straight from the
         * GroupsModel and adds the join button.
         */
        void bind(int position) {
            if (type.equalsIgnoreCase("0")) {
                GroupsModel groups = groupsList.get(position);
                // An image is loaded only for a non-null, non-empty URL; otherwise the default
                // group icon is set directly.
                if (groups.getGroup().getMediaUrl() != null && !groups.getGroup().getMediaUrl().equals("")) {
                    ImageUtils.displayProfileImageWithPlaceholder(context, groups.getGroup().getMediaUrl().toString(), imgUser, pbLoaderUser, R.drawable.ic_group_without_circle);
                } else {
                    imgUser.setImageResource(R.drawable.ic_group_without_circle);
                }
                txtUserName.setText(groups.getGroup().getName());
                // The count is the size of the members list, e.g. three entries show "3 members".
                txtMembers.setText(groups.getMembersList().size() + " members");
                txtDetails.setText(groups.getGroup().getDetail());
                // Clears any expand listener left from the group this recycled row showed before.
                txtDetails.setOnClickListener(null);

                // The status is compared ignoring case; any value other than PUBLIC is shown as a
                // private group.
                if (groups.getGroup().getStatus().equalsIgnoreCase("PUBLIC")) {
                    txtPrivacy.setText(context.getResources().getString(R.string.public_group));
                    imgStatus.setImageResource(R.drawable.publicimg);

                } else {
                    imgStatus.setImageResource(R.drawable.privateimg);
                    txtPrivacy.setText(context.getResources().getString(R.string.private_group));
                }
                try {
                    // Deferred with post so the TextView has been laid out and getLineCount and
                    // getLayout give real values for the new text.
                    txtDetails.post(new Runnable() {
                        @Override
                        public void run() {

                            // The text check skips the cut if the row was rebound to another group
                            // before this ran; only details that take more than two lines are
                            // shortened.
                            if (txtDetails.getText().toString().equals(groups.getGroup().getDetail()) && txtDetails.getLineCount() > 2) {

                                // Index just past the last character shown on the second line. The
                                // visible text is cut so that " see more" fits inside that width.
                                // For example, lineEnd 60 keeps substring(0, 51), then adds a
                                // space and the 8-character label, giving 60 characters.
                                int lineEnd = txtDetails.getLayout().getLineVisibleEnd(2 - 1);


                                // Math.max keeps the end index at zero or above when the second
                                // line ends before index 9.
                                String text = groups.getGroup().getDetail().substring(0, Math.max(0, lineEnd - "see more".length() - 1)) + " " + "see more";
                                // The label is found by indexOf, so if the kept part of the detail
                                // already contains "see more", the span lands on that earlier
                                // match.
                                int i = text.indexOf("see more");

                                // The text is set once before the span is added and once after, so
                                // the view ends up showing the spanned version.
                                SpannableStringBuilder ssb = new SpannableStringBuilder(text);
                                txtDetails.setText(ssb);

                                ssb.setSpan(new ClickableSpan() {
                                    @Override
                                    public void onClick(View xview) {

                                    }
                                }, i, i + "see more".length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                                txtDetails.setText(ssb);
                                // Tapping anywhere on the detail view puts back the full, uncut
                                // detail text.
                                txtDetails.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        txtDetails.setText(groups.getGroup().getDetail());
                                    }
                                });


                            }
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Only a member whose role is ADMIN, in any case, sees the edit and delete menu.
                if (groups.getRole().equalsIgnoreCase("ADMIN")) {
                    postmenu.setVisibility(View.VISIBLE);
                } else {
                    postmenu.setVisibility(View.GONE);
                }
                // The tag is rewritten on every bind, so it follows the row's current position.
                postmenu.setTag(position);
                postmenu.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(final View view) {
                        final int id = (int) view.getTag();
                        final PopupMenu popup = new PopupMenu(context.getApplicationContext(), postmenu);
                        // A new bottom sheet is built on each click; its view and edit rows are
                        // hidden and its public and private rows are relabelled as Edit and
                        // Delete.
                        bsd = new BottomSheetDialog(context, R.style.CustomDialog);
                        bsd.setContentView(R.layout.bottom_sheet_for_postfragments);
                        LinearLayout li_public = (LinearLayout) bsd.findViewById(R.id.li_public);
                        LinearLayout li_private = (LinearLayout) bsd.findViewById(R.id.li_private);
                        LinearLayout li_view = (LinearLayout) bsd.findViewById(R.id.li_view);
                        LinearLayout li_edit = (LinearLayout) bsd.findViewById(R.id.li_edit);
                        AppCompatImageView iv_public = (AppCompatImageView) bsd.findViewById(R.id.iv_public);
                        AppCompatImageView iv_private = (AppCompatImageView) bsd.findViewById(R.id.iv_private);
                        AppCompatImageView iv_view = (AppCompatImageView) bsd.findViewById(R.id.iv_view);
                        AppCompatImageView iv_edit = (AppCompatImageView) bsd.findViewById(R.id.iv_edit);
                        CustomTextView tv_private = (CustomTextView) bsd.findViewById(R.id.tv_private);
                        CustomTextView tv_public = (CustomTextView) bsd.findViewById(R.id.tv_public);
                        CustomTextView tv_view = (CustomTextView) bsd.findViewById(R.id.tv_view);
                        CustomTextView tv_edit = (CustomTextView) bsd.findViewById(R.id.tv_edit);

                        // li_private serves as the Edit action and li_public as the Delete action.
                        li_private.setVisibility(View.VISIBLE);
                        li_public.setVisibility(View.VISIBLE);
                        li_view.setVisibility(View.GONE);
                        li_edit.setVisibility(View.GONE);

                        iv_private.setImageResource(R.drawable.ic_edit_icon);
                        tv_private.setText("Edit");
                        tv_private.setTextColor(context.getResources().getColor(R.color.name555));


                        iv_public.setImageResource(R.drawable.delete);
                        tv_public.setText("Delete");
                        tv_public.setTextColor(context.getResources().getColor(R.color.name555));

                        li_private.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Edit sends the whole group, as Gson JSON, in the "group_data"
                                // extra, then closes the sheet.
                                Intent intent = new Intent(context, UserPost_Group_Event_DetailsActivity.class).putExtra("group_data", new Gson().toJson(groups));
                                context.startActivity(intent);
                                bsd.dismiss();
                            }
                        });


                        li_public.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                AlertDialogUtils.showDialogWithYesNoButton(context,
                                        "Are you sure you want to delete the group?",
                                        "Yes",
                                        "No",
                                        new AlertDialogUtils.PositiveNegativeCallback() {
                                            @Override
                                            public void onPositiveClick() {
                                                // Recorded before the API call so
                                                // remove_updateGrouplist knows which entry to drop
                                                // later.
                                                deletegroups = groups;
                                                mViewModel.callDeleteGroupAPI(groups.getGroup());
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
                // In this mode the group goes to the detail screen through the app-wide
                // groupsModel JSON string, not through an intent extra.
                lin_card.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Log.d("dsfkjf","sending data => " + " =>   " + new Gson().toJson(groups));
                        App.getInstance().groupsModel = new Gson().toJson(groups);
                        Intent intent = new Intent(context, UserPost_Group_Event_DetailsActivity.class);
                        context.startActivity(intent);
                    }
                });

            } else {
                // This path expects the name, status, detail, media URL, members list and join
                // status to be set on the GroupsModel itself.
                GroupsModel groups = groupsList.get(position);
                if (groups.getMediaUrl() != null && !groups.getMediaUrl().equals("")) {
                    ImageUtils.displayProfileImage(context, groups.getMediaUrl().toString(), imgUser, pbLoaderUser);
                } else {
                    imgUser.setImageResource(R.drawable.ic_group_without_circle);
                }
                txtUserName.setText(groups.getName());
                txtMembers.setText(groups.getMembersList().size() + " members");
                txtDetails.setText(groups.getDetail());

                // As in the other mode, only PUBLIC, in any case, counts as public.
                if (groups.getStatus().equalsIgnoreCase("PUBLIC")) {

                    txtPrivacy.setText(context.getResources().getString(R.string.public_group));
                    imgStatus.setImageResource(R.drawable.publicimg);

                } else {
                    imgStatus.setImageResource(R.drawable.privateimg);
                    txtPrivacy.setText(context.getResources().getString(R.string.private_group));
                }

                txtStatus.setVisibility(View.VISIBLE);

                // J shows Joined, P shows Pending, and L or any other code shows Join.
                if(groups.getJoinStatus().equalsIgnoreCase("J")){
                    txtStatus.setText("Joined");
                }else if(groups.getJoinStatus().equalsIgnoreCase("P")){
                    txtStatus.setText("Pending");
                }else if(groups.getJoinStatus().equalsIgnoreCase("L")){
                    txtStatus.setText("Join");
                }else {
                    txtStatus.setText("Join");
                }

                txtStatus.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The click acts only while the label reads Join, so a second tap after
                        // the label changes sends nothing.
                        if (txtStatus.getText().toString().equalsIgnoreCase("Join")) {
                            // A public group is joined at once and the label changes to Joined
                            // straight away, without waiting for the API result.
                            if (groups.getStatus().equalsIgnoreCase("PUBLIC")) {
                                Log.d("Fsdf","Called From 554 => 408 = > PandaGroupAdapter");

                                mViewModel.callJoinGroupAPI(groups.getId(), PreferenceHelper.getInstance().getUser().getId(),false);
                                txtStatus.setText("Joined");

                            } else {
                                // A private group with questions opens the questions screen with
                                // isEnabled true and the group id; no join call is made from here.
                                if (groups.getIsQuestioned()) {
                                    Intent intent = new Intent(context, PrivateGroupMemberQuestionsActivity.class).putExtra("isEnabled", true).putExtra("group_id_data", groups.getId());
                                    context.startActivity(intent);
                                } else {
                                    Log.d("Fsdf","Called From 554 => 421 = > PandaGroupAdapter");

                                    mViewModel.callJoinGroupAPI(groups.getId(), PreferenceHelper.getInstance().getUser().getId(),false);
                                    // A private group without questions is joined by the same API
                                    // call, but the label becomes Pending instead of Joined.
                                    txtStatus.setText("Pending");
                                }
                            }
                        }
                    }
                });
                lin_card.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // This mode passes only the group id, in the "group_id_data" extra, to the
                        // detail screen.
                        Intent intent = new Intent(context, UserPost_Group_Event_DetailsActivity.class).putExtra("group_id_data", groups.getId());
                        context.startActivity(intent);
                    }
                });

            }
        }
    }

    /**
     * Shows either a load-more label, a progress bar, or both, driven by the adapter's
     * showLoadMore and showProgress flags.
     */
    private class FooterViewHolder extends RecyclerView.ViewHolder {
        private TextView txtLoadMore;
        private ProgressBar loadProgress;

        FooterViewHolder(View view) {
            super(view);
            txtLoadMore = view.findViewById(R.id.tv_load);
            loadProgress = view.findViewById(R.id.load_progress);
        }

        /**
         * Each flag maps straight to visibility: true shows its view, false removes it from
         * layout.
         */
        void bind() {
            if (showProgress) {
                loadProgress.setVisibility(View.VISIBLE);
            } else {
                loadProgress.setVisibility(View.GONE);
            }

            if (showLoadMore) {
                txtLoadMore.setVisibility(View.VISIBLE);
            } else {
                txtLoadMore.setVisibility(View.GONE);
            }

            // A tap flips both adapter flags and swaps the label for the spinner at once, so later
            // footer binds keep the loading state.
            txtLoadMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showProgress = true;
                    showLoadMore = false;

                    txtLoadMore.setVisibility(View.GONE);
                    loadProgress.setVisibility(View.VISIBLE);
                }
            });
        }

        /**
         * Does the same as a tap on the label, so code can start the loading state without a
         * click.
         */
        public void loadmoreview() {
            showProgress = true;
            showLoadMore = false;

            txtLoadMore.setVisibility(View.GONE);
            loadProgress.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Shows the current user's photo in a card that opens the post composer.
     */
    private class HeaderViewHolder extends RecyclerView.ViewHolder {
        AppCompatImageView imgProfileUser;
        ProgressBar pbLoaderUser;
        CardView cvData;

        HeaderViewHolder(View view) {
            super(view);
            imgProfileUser = view.findViewById(R.id.imgProfileUser);
            pbLoaderUser = view.findViewById(R.id.pbLoaderUser);
            cvData = view.findViewById(R.id.cvData);


            // With type "1" the row is hidden and given zero size so it takes no space; with type
            // "0" it is shown, and other types leave the view as it was inflated.
            if (type.equals("1")) {
                view.setVisibility(View.GONE);
                view.setLayoutParams(new RecyclerView.LayoutParams(0, 0));
            } else if (type.equals("0")) {
                view.setVisibility(View.VISIBLE);
            }
        }


        /**
         * Any error while reading the stored user or loading the image is logged, and the click
         * listener is still attached.
         */
        void bind() {
            try {
                User user = PreferenceHelper.getInstance().getUser();
                if (user != null) {
                    ImageUtils.displayProfileImage(context, user.getImageUrl(), imgProfileUser, pbLoaderUser);
                }
            } catch (Exception e) {
                AppLog.e(TAG, e.getMessage(), e);
            }
            cvData.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Opens CreatePostActivity, then sets the slide animations on the calling
                    // activity, which is why the context must be an AppCompatActivity.
                    Intent psIntent = new Intent(context, CreatePostActivity.class);
                    context.startActivity(psIntent);
                    ((AppCompatActivity) context).overridePendingTransition(R.anim.slide_down, R.anim.slide_up);
                }
            });
        }
    }
}
