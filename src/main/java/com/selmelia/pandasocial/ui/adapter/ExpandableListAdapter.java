/*
 * Two-level menu adapter whose group rows are header titles with an icon picked by the user's
 * role, and whose child rows are looked up in a map keyed by the header title. The first group
 * reflects the current user's status. getGroupView rewrites slot 0 of both header icon arrays from
 * the status read through PreferenceHelper, and getChildView puts an arrow on the child whose text
 * matches that status. Icons are taken by position, so the header list must fit the role's icon
 * array and children must follow the order of childicon. setUnreadMessageCount toggles a count
 * badge on the view held in the convertView field.
 */
package com.selmelia.pandasocial.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;

import androidx.appcompat.widget.AppCompatImageView;

import com.selmelia.pandasocial.App;
import com.selmelia.pandasocial.R;
import com.selmelia.pandasocial.custom.CustomTextView;
import com.selmelia.pandasocial.utils.AppLog;
import com.selmelia.pandasocial.utils.PreferenceHelper;
import com.selmelia.pandasocial.utils.Utils;

import java.util.HashMap;
import java.util.List;

public class ExpandableListAdapter extends BaseExpandableListAdapter {

    private Context mContext;
    /**
     * Group order also picks the icon, by index into the role's icon array.
     */
    private List<String> mListDataHeader; // header titles
    // child data in format of header title, child title
    private HashMap<String, List<String>> mListDataChild;
    ExpandableListView expandList;
    /**
     * Student icons cover three groups, and index 0 is overwritten in getGroupView to track the
     * user's status.
     */
    private int[]
            studentheadericon = { R.drawable.ic_online, R.drawable.ic_privacy_policy_icon, R.drawable.ic_logout_icon };
    /**
     * Icons for every other role cover seven groups; index 0 is rewritten from the status in the
     * same way as studentheadericon.
     */
    private int []  parentheadericon=
            { R.drawable.ic_online, R.drawable.ic_invite_others, R.drawable.ic_hsp_icon, R.drawable.ic_nearbay_icon, R.drawable.ic_privacy_policy_icon,  R.drawable.ic_theme_icon2,R.drawable.ic_logout_icon };

    /**
     * Order matches child positions: position 0 gets the online icon, 1 offline, 2 busy and 3
     * away.
     */
    private int[] childicon = {R.drawable.ic_online, R.drawable.ic_offline, R.drawable.ic_busy,R.drawable.ic_away};
    /**
     * This field is separate from the convertView parameters of getGroupView and getChildView,
     * which shadow it, so views built there are not stored here.
     */
    private View convertView;

    public ExpandableListAdapter(Context context, List<String> listDataHeader,
                                 HashMap<String, List<String>> listChildData) {
        this.mContext = context;
        this.mListDataHeader = listDataHeader;
        this.mListDataChild = listChildData;
    }

    /**
     * Only the headers change and the child map stays, so each new title needs an entry there.
     */
    public void setlistHeader(List<String> listDataHeader) {
        this.mListDataHeader = listDataHeader;
        notifyDataSetChanged();


    }

    @Override
    public int getGroupCount() {
        return this.mListDataHeader.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return this.mListDataChild.get(this.mListDataHeader.get(groupPosition))
                .size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return this.mListDataHeader.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosititon) {
        return this.mListDataChild.get(this.mListDataHeader.get(groupPosition))
                .get(childPosititon);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are plain positions, in line with hasStableIds returning false.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded,
                             View convertView, ViewGroup parent) {
        try {
            String headerTitle = (String) getGroup(groupPosition);
            if (convertView == null) {
                LayoutInflater infalInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = infalInflater.inflate(R.layout.listheader, null);
            }

            // A null status leaves the arrow hidden on group 0, and slot 0 keeps whatever icon it
            // held before.
            if (groupPosition == 0 && PreferenceHelper.getInstance().getUser().getStatus() != null) {
                (convertView.findViewById(R.id.arrow)).setVisibility(View.VISIBLE);


                // Case is ignored, so a status of "Busy" puts ic_busy in slot 0 of both arrays; a
                // status outside the four keeps the previous icon.
                if (PreferenceHelper.getInstance().getUser().getStatus().equalsIgnoreCase("online")) {
                    parentheadericon[0]=R.drawable.ic_online;
                    studentheadericon[0]=R.drawable.ic_online;

                } else if (PreferenceHelper.getInstance().getUser().getStatus().equalsIgnoreCase("busy")) {
                    parentheadericon[0]=R.drawable.ic_busy;
                    studentheadericon[0]=R.drawable.ic_busy;
                } else if (PreferenceHelper.getInstance().getUser().getStatus().equalsIgnoreCase("away")) {
                    parentheadericon[0]=R.drawable.ic_away;
                    studentheadericon[0]=R.drawable.ic_away;
                } else if (PreferenceHelper.getInstance().getUser().getStatus().equalsIgnoreCase("offline")) {
                    parentheadericon[0]=R.drawable.ic_offline;
                    studentheadericon[0]=R.drawable.ic_offline;
                }
            } else {
                (convertView.findViewById(R.id.arrow)).setVisibility(View.INVISIBLE);
            }

            convertView.setSelected(true);
            CustomTextView lblListHeader = (CustomTextView) convertView
                    .findViewById(R.id.submenu);
            AppCompatImageView image = (AppCompatImageView) convertView
                    .findViewById(R.id.iconimage);
            lblListHeader.setText(Utils.capitizeString(headerTitle));





            // For role "student" in any case the three-entry array is used, so a fourth group
            // throws ArrayIndexOutOfBoundsException, which the catch logs, and the row is returned
            // without its icon.
            if (PreferenceHelper.getInstance().getUserRole().equalsIgnoreCase("STUDENT")) {
                image.setImageResource(studentheadericon[groupPosition]);
            }else {
                image.setImageResource(parentheadericon[groupPosition]);
            }

        } catch (Exception e) {
            AppLog.e("Error", e.getMessage(), e);
        }
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, final int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {

        final String childText = (String) getChild(groupPosition, childPosition);

        if (convertView == null) {
            LayoutInflater infalInflater = (LayoutInflater) mContext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = infalInflater.inflate(R.layout.list_submenu, null);
        }
        // Case is ignored, so the child "online" gets the arrow when the status is "Online"; a
        // null status throws here because this method has no catch.
        if (PreferenceHelper.getInstance().getUser().getStatus().equalsIgnoreCase(childText))
            (convertView.findViewById(R.id.arrow)).setVisibility(View.VISIBLE);
        else
            (convertView.findViewById(R.id.arrow)).setVisibility(View.INVISIBLE);


        CustomTextView txtListChild = (CustomTextView) convertView
                .findViewById(R.id.submenu);

        AppCompatImageView image = (AppCompatImageView) convertView
                .findViewById(R.id.iconimage);
        txtListChild.setText(Utils.capitizeString(childText));

        // A fifth child would index past the four icons and throw.
        image.setImageResource(childicon[childPosition]);

        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }


    public void setUnreadMessageCount(int count) {
        // A positive count shows the badge with the App's unread count, not the argument, while
        // zero or less hides it and redraws the list; both happen only if the field holds a view.
        if (count > 0) {
            if (convertView != null) {
                CustomTextView txtCount = (CustomTextView) convertView.findViewById(R.id.messageCount);
                txtCount.setVisibility(View.VISIBLE);
                txtCount.setText(String.valueOf(App.getInstance().getUnreadMessageCount()));

            }
        } else {
            if (convertView != null) {
                convertView.findViewById(R.id.messageCount).setVisibility(View.INVISIBLE);
                notifyDataSetChanged();

            }
        }
    }
}
