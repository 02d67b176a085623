/*
 * Shows a group's roster in a RecyclerView in one of four modes chosen by a type string: unblocked
 * members, unblocked admins, blocked users, or pending join requests. For the first three modes
 * the adapter builds its own lists from a shared mainlist that the caller passes in, and
 * filteredList points at whichever of those lists the current mode shows. Join requests come from
 * a separate MembersList list and use their own row layout. Row actions change the local lists and
 * mainlist right away, call the view model, and refresh the rows. Accepting or rejecting a request
 * also rebuilds the lists through updateList and notifies the tab host.
 */
package com.selmelia.pandasocial.ui.adapter.postadapter;

import android.content.Context;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.PopupMenu;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.view.menu.MenuPopupHelper;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.selmelia.pandasocial.R;
import com.selmelia.pandasocial.custom.SimpleSpanBuilder;
import com.selmelia.pandasocial.model.pandagroup.GroupsModel;
import com.selmelia.pandasocial.model.pandagroup.MembersList;
import com.selmelia.pandasocial.model.pandapost.PrivateGroupQuestions;
import com.selmelia.pandasocial.ui.activity.pandapost.UserPost_Group_Event_DetailsActivity;
import com.selmelia.pandasocial.ui.fragment.pandapost.PandaGroupMembersTabActivity;
import com.selmelia.pandasocial.ui.viewmodel.PandaPostViewModel;
import com.selmelia.pandasocial.utils.AlertDialogUtils;
import com.selmelia.pandasocial.utils.ImageUtils;
import com.selmelia.pandasocial.utils.PreferenceHelper;
import com.selmelia.pandasocial.utils.ResourceUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The mode in type decides which list backs the rows, which layout is inflated and which menu
 * items a row offers. The list fields are kept in step by hand in the click handlers, not derived
 * on each bind.
 */
public class PandaGroupMemberAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements Filterable {

    /**
     * Unblocked members shown in members mode. The filter writes its results into this list
     * through the filteredList alias.
     */
    private List<GroupsModel> originalmembersList = new ArrayList<>();
    /**
     * A second list of the same unblocked members that the filter searches. It is kept apart from
     * originalmembersList so that clearing and refilling the shown list during a search does not
     * shrink the set that later searches draw from.
     */
    private List<GroupsModel> membersList = new ArrayList<>();
    private List<GroupsModel> adminsList = new ArrayList<>();
    private List<GroupsModel> blockuserList = new ArrayList<>();
    /**
     * Pending join requests, filled only by the approval constructor and read only by
     * ApprovalViewHolder.
     */
    private List<MembersList> approvalList = new ArrayList<>();
    /**
     * Holds a reference to the list the current mode displays, not a copy, so removing from it
     * also removes from that list. It stays null until a constructor loop finds a match or
     * getItemCount runs.
     */
    private List<GroupsModel> filteredList;
    /**
     * The caller's full roster, stored by reference. The adapter changes it in place: follow
     * codes, removed users, accepted and rejected requests.
     */
    private List<GroupsModel> mainlist;
    /**
     * Compared ignoring case against "members", "admins", "blocked" and "approval". Any other
     * value matches no branch, so getItemCount returns 0.
     */
    private String type = "0";
    private Context context;
    private PandaGroupMembersTabActivity pandaGroupMembersTabFragment;
    private PandaPostViewModel mViewModel;
    /**
     * The group being shown. Its role decides whether the viewer gets the per-row admin menu.
     */
    private GroupsModel group;

    /**
     * Splits mainlist for the chosen mode. Entries whose isBlocked is null are skipped in every
     * mode. For example, entries flagged false, true and null give members one row, blocked one
     * row, and place the third in no list.
     */
    public PandaGroupMemberAdapter(Context context, GroupsModel group, List<GroupsModel> mainlist, String type, PandaPostViewModel mViewModel, PandaGroupMembersTabActivity pandaGroupMembersTabFragment) {
        this.context = context;
        this.type = type;
        this.mainlist = mainlist;
        this.group = group;
        this.mViewModel = mViewModel;
        this.pandaGroupMembersTabFragment = pandaGroupMembersTabFragment;
        if (type.equalsIgnoreCase("members")) {
            originalmembersList.clear();
            membersList.clear();

            for (GroupsModel g :
                    mainlist) {
                if (g.getIsBlocked() != null && !g.getIsBlocked()) {
                    originalmembersList.add(g);
                    membersList.add(g);
                    // This runs inside the loop, so filteredList is set only if at least one entry
                    // matched. With no match it keeps its old value until getItemCount re-points
                    // it.
                    filteredList = originalmembersList;
                }
            }
        } else if (type.equalsIgnoreCase("admins")) {
            adminsList.clear();
            for (GroupsModel g :
                    mainlist) {
                // Admins must also be unblocked and have role ADMIN, ignoring case. A blocked
                // admin therefore appears only in the blocked list.
                if (g.getIsBlocked() != null && !g.getIsBlocked() && g.getRole().equalsIgnoreCase("ADMIN")) {
                    adminsList.add(g);
                    filteredList = adminsList;
                }
            }
        } else if (type.equalsIgnoreCase("blocked")) {
            blockuserList.clear();
            for (GroupsModel g :
                    mainlist) {
                if (g.getIsBlocked() != null && g.getIsBlocked()) {
                    blockuserList.add(g);
                    filteredList = blockuserList;
                }
            }
        }
    }

    /**
     * Approval-mode constructor. It builds no derived lists. mainlist is kept so that accept and
     * reject can update the roster entry that matches the request.
     */
    public PandaGroupMemberAdapter(Context context, GroupsModel group, List<GroupsModel> mainlist, List<MembersList> approvalList, PandaPostViewModel mViewModel, PandaGroupMembersTabActivity pandaGroupMembersTabFragment) {
        this.context = context;
        type = "approval";
        this.mainlist = mainlist;
        this.approvalList = approvalList;
        this.group = group;
        this.mViewModel = mViewModel;
        this.pandaGroupMembersTabFragment = pandaGroupMembersTabFragment;
    }

    /**
     * Repeats the constructor's split against the current contents of mainlist. Each list is
     * cleared first, so repeated calls do not add duplicates. In approval mode no branch matches
     * and only the full refresh runs.
     */
    public void updateList() {
        if (type.equalsIgnoreCase("members")) {
            originalmembersList.clear();
            membersList.clear();

            for (GroupsModel g :
                    mainlist) {
                if (g.getIsBlocked() != null && !g.getIsBlocked()) {
                    originalmembersList.add(g);
                    membersList.add(g);
                    filteredList = originalmembersList;
                }
            }
        } else if (type.equalsIgnoreCase("admins")) {
            adminsList.clear();
            for (GroupsModel g :
                    mainlist) {
                if (g.getIsBlocked() != null && !g.getIsBlocked() && g.getRole().equalsIgnoreCase("ADMIN")) {
                    adminsList.add(g);
                    filteredList = adminsList;
                }
            }
        } else if (type.equalsIgnoreCase("blocked")) {
            blockuserList.clear();
            for (GroupsModel g :
                    mainlist) {
                if (g.getIsBlocked() != null && g.getIsBlocked()) {
                    blockuserList.add(g);
                    filteredList = blockuserList;
                }
            }
        }

        notifyDataSetChanged();
    }

    /**
     * Removes one displayed row, which also removes it from the list filteredList aliases. A pos
     * beyond the end is ignored. Rebinding from pos onward refreshes the position tags of later
     * rows. For example, with 5 rows and pos 2, rows from index 2 are rebound against the
     * remaining 4 entries.
     */
    public void updatelist(int pos) {
        if (filteredList.size() > pos) {
            filteredList.remove(pos);
            notifyItemRemoved(pos);
            notifyItemRangeChanged(pos, filteredList.size());
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // View type 3 comes from getItemViewType in approval mode. Every other type uses the
        // member row layout.
        if (viewType == 3)
            return new ApprovalViewHolder(LayoutInflater.from(context).inflate(R.layout.row_approval_layout, parent, false));
        else return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.row_mmember_panda_group, parent, false));

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // Dispatches on the holder class, which matches the view type created above.
        if (holder instanceof ApprovalViewHolder)
            ((ApprovalViewHolder) holder).bind(position);
        else
            ((ViewHolder) holder).bind(position);

    }


    private class MyNamesFilter extends Filter {
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            // Matches are collected in a new list here, from membersList, which holds every
            // unblocked member. publishResults copies them into filteredList on the UI thread. In
            // "members" mode filteredList is the same object as originalmembersList.
            final List<GroupsModel> matched = new ArrayList<>();
            final FilterResults results = new FilterResults();

            // An empty query restores every entry in membersList.
            if (constraint.length() == 0) {
                matched.addAll(membersList);
            } else {
                for (final GroupsModel contact : membersList) {
                    // Matches a case-insensitive substring of "First Last". Only the query is
                    // trimmed. For example, the query "  NA SM " becomes "na sm" and matches "Anna
                    // Smith", because "anna smith" contains it.
                    if ((contact.getUserInfo().getFirstName() + " " + contact.getUserInfo().getLastName()).toLowerCase().contains(constraint.toString().toLowerCase().trim())) {
                        matched.add(contact);
                    }
                }
            }
            results.values = matched;
            results.count = matched.size();
            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // The list is emptied and refilled in place rather than reassigned, because
            // getItemCount re-points filteredList at the mode's own list on every call and would
            // discard a new list object.
            filteredList.clear();
            filteredList.addAll((List<GroupsModel>) results.values);
            notifyDataSetChanged();
        }
    }


    /**
     * Row holder for the members, admins and blocked modes. It binds entries from filteredList.
     */
    private class ViewHolder extends RecyclerView.ViewHolder {

        AppCompatImageView imgUser, postmenu;
        TextView txtUserName, text_follow, text_status;
        ProgressBar pbLoaderUser;

        ViewHolder(View itemView) {
            super(itemView);

            imgUser = itemView.findViewById(R.id.imgUser);
            postmenu = itemView.findViewById(R.id.postmenu);
            txtUserName = itemView.findViewById(R.id.txtUserName);

            text_follow = itemView.findViewById(R.id.text_follow);
            text_status = itemView.findViewById(R.id.text_status);
            pbLoaderUser = itemView.findViewById(R.id.pbLoaderUser);

            txtUserName.setTextSize(12);
            txtUserName.setMaxLines(2);

        }

        /**
         * The whole bind runs inside a try block. An exception is printed, and the row keeps
         * whatever was set before the failing step.
         */
        void bind(final int position) {
            try {
                final GroupsModel user = filteredList.get(position);
                // The follow button appears only in members mode and only for users other than the
                // viewer. Follow codes map to labels: "F" shows unfollow; null, "D" or "U" shows
                // follow; "R" shows request sent. Any other code leaves the current text
                // unchanged.
                if (user.getUserId() != PreferenceHelper.getInstance().getUser().getId() && type.equalsIgnoreCase("members")) {
                    text_follow.setVisibility(View.VISIBLE);
                    if (user.getFollow() != null && user.getFollow().equals("F")) {
                        text_follow.setText(context.getResources().getString(R.string.text_unfollow));
                    } else if (user.getFollow() == null || user.getFollow().equals("D") || user.getFollow().equals("U")) {
                        text_follow.setText(context.getResources().getString(R.string.text_follow));
                    } else if (user.getFollow().equals("R")) {
                        text_follow.setText(context.getResources().getString(R.string.request_sent));

                    }

                } else
                    text_follow.setVisibility(View.GONE);
                // The listener is attached even when the button is hidden. "F" moves to "U"
                // through the unfollow call. null, "U" or "D" move to "R" through the follow call.
                // "R" and other codes do nothing.
                text_follow.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        if (user.getFollow() != null && user.getFollow().equals("F")) {
                            // The id goes through its string form and a double, so "42" and "42.0"
                            // both give 42.
                            int userid = (int) Double.parseDouble(user.getUserId().toString());
                            mViewModel.callGroupUserUnFollow("U", userid);
                            // The entry is taken out and put back at the same index around the
                            // change. Because it is the same object, mainlist keeps its order and
                            // shows the new follow code. If the user is not in mainlist, only the
                            // object is updated.
                            int index = mainlist.indexOf(user);
                            if (index >= 0) mainlist.remove(index);
                            user.setFollow("U");
                            if (index >= 0) mainlist.add(index, user);
                            text_follow.setText(context.getResources().getString(R.string.text_follow));
                        } else if (user.getFollow() == null || user.getFollow().equals("U") || user.getFollow().equals("D")) {
                            int userid = (int) Double.parseDouble(user.getUserId().toString());
                            mViewModel.callGroupUserFollow("R", userid);
                            int index = mainlist.indexOf(user);
                            if (index >= 0) mainlist.remove(index);
                            user.setFollow("R");
                            if (index >= 0) mainlist.add(index, user);
                            text_follow.setText(context.getResources().getString(R.string.request_sent));
                        }

                    }
                });


                // A null or empty media URL shows the default icon without starting a load.
                if (user.getUserInfo().getMediaUrl() != null && !user.getUserInfo().getMediaUrl().equals("")) {
                    ImageUtils.displayProfileImageWithPlaceholder(context, user.getUserInfo().getMediaUrl(), imgUser, pbLoaderUser, com.selmelia.pandasocial.R.drawable.icon_user_default);
                } else imgUser.setImageResource(R.drawable.icon_user_default);


                txtUserName.setText(user.getUserInfo().getFirstName() + " " + user.getUserInfo().getLastName());

                // The menu shows only when the viewer is an admin of the group, the row is not
                // pending, and the row is not the viewer. INVISIBLE keeps the icon's space so row
                // layouts line up.
                if (group.getRole().equalsIgnoreCase("ADMIN") && !(user.getStatus().equalsIgnoreCase("PENDING") || user.getStatus().equalsIgnoreCase("PENDINGUSER")) && user.getUserId() != PreferenceHelper.getInstance().getUser().getId()) {
                    postmenu.setVisibility(View.VISIBLE);
                } else postmenu.setVisibility(View.INVISIBLE);

                if (user.getStatus().equalsIgnoreCase("PENDING") || user.getStatus().equalsIgnoreCase("PENDINGUSER")) {
                    text_status.setVisibility(View.VISIBLE);
                } else text_status.setVisibility(View.GONE);

                // The tag stores the bound position so the click handler can read the position as
                // it was at bind time.
                postmenu.setTag(position);

                postmenu.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        final int position = (int) view.getTag();

                        // The PopupMenu is used only for its MenuInflater. The menu actually shown
                        // is the MenuBuilder, displayed by MenuPopupHelper and anchored at the
                        // clicked view.
                        PopupMenu popup = new PopupMenu(context.getApplicationContext(), postmenu);
                        MenuBuilder menuBuilder = new MenuBuilder(context);

                        popup.getMenuInflater().inflate(R.menu.pandagroup_menu, menuBuilder);

                        MenuPopupHelper optionsMenu = new MenuPopupHelper(context, menuBuilder, view);
                        optionsMenu.setForceShowIcon(false); // true if want to force show icons

                        // All four items are hidden first, and each mode then turns on only its
                        // own. The leave item is never turned back on here.
                        menuBuilder.findItem(R.id.admin).setVisible(false);
                        menuBuilder.findItem(R.id.removemember).setVisible(false);
                        menuBuilder.findItem(R.id.block).setVisible(false);
                        menuBuilder.findItem(R.id.leave).setVisible(false);


                        // In members mode the admin item's title follows the row's role, and that
                        // title later decides whether the item promotes or demotes.
                        if (type.equalsIgnoreCase("members")) {
                            menuBuilder.findItem(R.id.admin).setVisible(true);
                            if (user.getRole().equalsIgnoreCase("ADMIN"))
                                menuBuilder.findItem(R.id.admin).setTitle(context.getResources().getString(R.string.group_remove_admin));
                            else
                                menuBuilder.findItem(R.id.admin).setTitle(context.getResources().getString(R.string.group_admin));

                            menuBuilder.findItem(R.id.removemember).setVisible(true);
                            menuBuilder.findItem(R.id.block).setVisible(true);
                            menuBuilder.findItem(R.id.block).setTitle(context.getResources().getString(R.string.block));

                        } else if (type.equalsIgnoreCase("admins")) {
                            menuBuilder.findItem(R.id.admin).setVisible(true);
                            menuBuilder.findItem(R.id.admin).setTitle(context.getResources().getString(R.string.group_remove_admin));

                            menuBuilder.findItem(R.id.removemember).setVisible(true);

                        } else if (type.equalsIgnoreCase("blocked")) {
                            menuBuilder.findItem(R.id.block).setVisible(true);
                            menuBuilder.findItem(R.id.block).setTitle(context.getResources().getString(R.string.unblock));
                        }


                        // Each action asks for confirmation first. After yes, the local lists and
                        // the user object change before the view model call, and then all rows
                        // refresh. Choosing no changes nothing.
                        menuBuilder.setCallback(new MenuBuilder.Callback() {
                            @Override
                            public boolean onMenuItemSelected(MenuBuilder menu, MenuItem item) {
                                switch (item.getItemId()) {
                                    case R.id.removemember:
                                        AlertDialogUtils.showDialogWithYesNoButton(context, "Are you sure you want to remove from group?",
                                                ResourceUtils.getString(context, R.string.yes), ResourceUtils.getString(context, R.string.no_),
                                                new AlertDialogUtils.PositiveNegativeCallback() {
                                                    @Override
                                                    public void onPositiveClick() {
                                                        // The user is dropped from the members, admins and
                                                        // main lists, and from membersList. blockuserList is
                                                        // not touched here.
                                                        if(originalmembersList.contains(user)){
                                                            originalmembersList.remove(user);
                                                        }
                                                        membersList.remove(user);
                                                        if(adminsList.contains(user)){
                                                            adminsList.remove(user);
                                                        }
                                                        if(mainlist.contains(user)){
                                                            mainlist.remove(user);
                                                        }
                                                        // The removed flag is set on the object before it
                                                        // goes to the view model.
                                                        user.setIsRemoved(true);
                                                        mViewModel.removeUser(user);
                                                        notifyDataSetChanged();
                                                    }

                                                    @Override
                                                    public void onNegativeClick() {

                                                    }
                                                });
                                        break;
                                    case R.id.admin:
                                        // Which branch runs depends on comparing the shown title
                                        // with the resource string set when the menu was built.
                                        if (item.getTitle().toString().equalsIgnoreCase(context.getResources().getString(R.string.group_remove_admin))) {
                                            AlertDialogUtils.showDialogWithYesNoButton(context, "Are you sure you want to remove this from admin?",
                                                    ResourceUtils.getString(context, R.string.yes), ResourceUtils.getString(context, R.string.no_),
                                                    new AlertDialogUtils.PositiveNegativeCallback() {
                                                        @Override
                                                        public void onPositiveClick() {
                                                            // Demotion removes the user only from adminsList.
                                                            // The row stays in the members lists with role USER.
                                                            if(adminsList.contains(user)){
                                                                adminsList.remove(user);
                                                            }
                                                            user.setRole("USER");
                                                            mViewModel.changeMemberRole(user);
                                                            notifyDataSetChanged();
                                                        }

                                                        @Override
                                                        public void onNegativeClick() {

                                                        }
                                                    });
                                        } else {
                                            AlertDialogUtils.showDialogWithYesNoButton(context, "Are you sure you want to make admin this?",
                                                    ResourceUtils.getString(context, R.string.yes), ResourceUtils.getString(context, R.string.no_),
                                                    new AlertDialogUtils.PositiveNegativeCallback() {
                                                        @Override
                                                        public void onPositiveClick() {
                                                            // Promotion appends to adminsList without checking
                                                            // for an existing entry.
                                                            user.setRole("ADMIN");
                                                            adminsList.add(user);
                                                            mViewModel.changeMemberRole(user);
                                                            notifyDataSetChanged();
                                                        }

                                                        @Override
                                                        public void onNegativeClick() {

                                                        }
                                                    });
                                        }
                                        break;

                                    case R.id.block:
                                        // The unblock title is shown only in blocked mode, so the
                                        // unblock branch runs only from that list.
                                        if (item.getTitle().toString().equalsIgnoreCase(context.getResources().getString(R.string.unblock))) {
                                            AlertDialogUtils.showDialogWithYesNoButton(context, "Are you sure you want to unblock from group?",
                                                    ResourceUtils.getString(context, R.string.yes), ResourceUtils.getString(context, R.string.no_),
                                                    new AlertDialogUtils.PositiveNegativeCallback() {
                                                        @Override
                                                        public void onPositiveClick() {
                                                            // Unblocking removes the user from blockuserList and
                                                            // appends it to the end of the shown members list.
                                                            if(blockuserList.contains(user)){
                                                                blockuserList.remove(user);
                                                            }
                                                            user.setIsBlocked(false);
                                                            originalmembersList.add(user);
                                                            mViewModel.blockUnblockUser(user);
                                                            notifyDataSetChanged();
                                                        }

                                                        @Override
                                                        public void onNegativeClick() {

                                                        }
                                                    });
                                        } else {
                                            AlertDialogUtils.showDialogWithYesNoButton(context, "Are you sure you want to block from group?",
                                                    ResourceUtils.getString(context, R.string.yes), ResourceUtils.getString(context, R.string.no_),
                                                    new AlertDialogUtils.PositiveNegativeCallback() {
                                                        @Override
                                                        public void onPositiveClick() {
                                                            // Blocking takes the user out of both member lists,
                                                            // flags it as blocked, and appends it to
                                                            // blockuserList, so the blocked tab sees it without
                                                            // a rebuild.
                                                            if(originalmembersList.contains(user)){
                                                                originalmembersList.remove(user);
                                                            }
                                                            membersList.remove(user);
                                                            user.setIsBlocked(true);
                                                            blockuserList.add(user);
                                                            mViewModel.blockUnblockUser(user);
                                                            notifyDataSetChanged();
                                                        }

                                                        @Override
                                                        public void onNegativeClick() {

                                                        }
                                                    });
                                        }
                                        break;
                                }

                                // Returns false, so the selection is not reported as handled.
                                return false;
                            }

                            @Override
                            public void onMenuModeChange(MenuBuilder menu) {

                            }
                        });

                        optionsMenu.show();
                    }
                });


            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }


    /**
     * Row holder for join requests. It binds entries from approvalList and wires the accept and
     * reject buttons.
     */
    private class ApprovalViewHolder extends RecyclerView.ViewHolder {

        AppCompatImageView imgUser, postmenu;
        TextView txtUserName, text_accept, text_reject, txtQuestions, txtInterestTeachingStyle;
        ProgressBar pbLoaderUser;

        ApprovalViewHolder(View itemView) {
            super(itemView);

            imgUser = itemView.findViewById(R.id.imgUser);
            postmenu = itemView.findViewById(R.id.postmenu);
            txtUserName = itemView.findViewById(R.id.txtUserName);
            txtInterestTeachingStyle = itemView.findViewById(R.id.txtInterestTeachingStyle);
            txtQuestions = itemView.findViewById(R.id.txtQuestions);
            text_accept = itemView.findViewById(R.id.text_accept);
            text_reject = itemView.findViewById(R.id.text_reject);
            pbLoaderUser = itemView.findViewById(R.id.pbLoaderUser);


            txtUserName.setTextSize(12);
            txtUserName.setMaxLines(2);

        }

        void bind(final int position) {
            final MembersList member = approvalList.get(position);
            // A null entry returns early, and the recycled row keeps its previous content.
            if (member == null) return;

            if (member.getUserInfo() != null) {
                txtUserName.setText(String.format("%s %s", member.getUserInfo().getFirstName(), member.getUserInfo().getLastName()));
                txtInterestTeachingStyle.setVisibility(View.VISIBLE);
                // Faith comes first, then interest and teaching style are appended with " | "
                // between them, and empty parts are skipped. For example, faith "A", an empty
                // interest and teaching style "C" give "A | C". If the result is empty, the line
                // is hidden.
                txtInterestTeachingStyle.setText(member.getUserInfo().getFaith().toString());
                if (!member.getUserInfo().getInterest().toString().isEmpty()) {
                    if (!txtInterestTeachingStyle.getText().toString().isEmpty()) {
                        txtInterestTeachingStyle.setText(txtInterestTeachingStyle.getText().toString() + " | " + member.getUserInfo().getInterest().toString());
                    } else
                        txtInterestTeachingStyle.setText(member.getUserInfo().getInterest().toString());
                }

                if (!member.getUserInfo().getTeachingStyle().toString().isEmpty()) {
                    if (!txtInterestTeachingStyle.getText().toString().isEmpty()) {
                        txtInterestTeachingStyle.setText(txtInterestTeachingStyle.getText().toString() + " | " + member.getUserInfo().getTeachingStyle().toString());
                    } else
                        txtInterestTeachingStyle.setText(member.getUserInfo().getTeachingStyle().toString());
                }

                if (txtInterestTeachingStyle.getText().toString().isEmpty())
                    txtInterestTeachingStyle.setVisibility(View.GONE);

                if (member.getUserInfo().getMediaUrl() != null && !member.getUserInfo().getMediaUrl().equals("")) {
                    ImageUtils.displayProfileImageWithPlaceholder(context, member.getUserInfo().getMediaUrl(), imgUser, pbLoaderUser, R.drawable.icon_user_default);
                } else imgUser.setImageResource(R.drawable.icon_user_default);
            }


            // Questions are numbered from 1 in list order. WRITTEN and MULTIPLECHOICES questions
            // show their answer text. Any other type lists only its selected options. For example,
            // a second question whose option X is selected and option Y is not adds "Q2 : ..."
            // followed by "X".
            List<PrivateGroupQuestions> questions = member.getQuestion();
            if (questions != null) {
                txtQuestions.setVisibility(View.VISIBLE);
                SimpleSpanBuilder spanBuilder =  new SimpleSpanBuilder();;
                int i = 0;
                for (PrivateGroupQuestions obj : questions) {
                    i++;
                    if (obj.getType().equalsIgnoreCase("WRITTEN") || obj.getType().equalsIgnoreCase("MULTIPLECHOICES")) {

                        // Question lines and answer lines get different colours, so each answer
                        // reads as belonging to the question above it.
                        spanBuilder.append("Q"+i+" : "+obj.getQuestion()+"\n", new ForegroundColorSpan(context.getColor(R.color.tab_icon_color)));
                        spanBuilder.append(obj.getAnswerText()+"\n", new ForegroundColorSpan(context.getColor(R.color.txt_header_color)));
                    } else {
                        spanBuilder.append("Q"+i+" : "+obj.getQuestion()+"\n", new ForegroundColorSpan(context.getColor(R.color.tab_icon_color)));
                        for (PrivateGroupQuestions.OptionsModel opt : obj.getOptions()) {
                            if (opt.getIsSelected()) {
                                spanBuilder.append(opt.getOption()+"\n", new ForegroundColorSpan(context.getColor(R.color.txt_header_color)));
                            }
                        }
                    }
                }
                txtQuestions.setText(spanBuilder.build());
            } else {
                txtQuestions.setVisibility(View.GONE);
            }
            // Accepting sends the request, marks the matching roster entry as JOINED, drops the
            // request, hides the activity's badge, rebuilds through updateList, and tells the tab
            // host to update its tab style.
            text_accept.setOnClickListener(v -> {
                mViewModel.postAcceptRejectApproval(member.getId(),"accept");
                GroupsModel user = mainlist.stream().filter(m -> m.getUserId() == member.getUserId()).findFirst().orElse(null);
                if (user != null)
                    user.setStatus("JOINED");
                approvalList.remove(member);
                // count_view is a static view on the activity. It is hidden here whether or not
                // other requests remain.
                UserPost_Group_Event_DetailsActivity.count_view.setVisibility(View.GONE);
                updateList();
                pandaGroupMembersTabFragment.changeTextStyleTab(true);
            });

            // Rejecting also removes the matching roster entry from mainlist, so the user drops
            // out of the other modes when their lists are next rebuilt.
            text_reject.setOnClickListener(v -> {
                mViewModel.postAcceptRejectApproval(member.getId(),"reject");
                GroupsModel user = mainlist.stream().filter(m -> m.getUserId() == member.getUserId()).findFirst().orElse(null);
                approvalList.remove(member);
                if (user != null)
                    mainlist.remove(user);
                UserPost_Group_Event_DetailsActivity.count_view.setVisibility(View.GONE);
                updateList();
                pandaGroupMembersTabFragment.changeTextStyleTab(true);
            });
        }
    }

    /**
     * filteredList is re-pointed at the mode's list on every call, so the count follows lists that
     * were cleared and refilled. Approval mode counts approvalList directly and leaves
     * filteredList unchanged.
     */
    @Override
    public int getItemCount() {
        if (type.equalsIgnoreCase("members"))
            filteredList = originalmembersList;
        else if (type.equalsIgnoreCase("admins"))
            filteredList = adminsList;
        else if (type.equalsIgnoreCase("blocked"))
            filteredList = blockuserList;
        else if (type.equalsIgnoreCase("approval"))
            return approvalList.size();
        return filteredList != null ? filteredList.size() : 0;
    }

    @Override
    public int getItemViewType(int position) {
        // view type 3 is used for approval rows
        if (type.equalsIgnoreCase("approval"))
            return 3;
        return 0;
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        super.onViewRecycled(holder);
    }
    @Override
    public Filter getFilter() {
        // Each call returns a new filter. All of them search membersList and write into the
        // current filteredList.
        return new MyNamesFilter();
    }
}
