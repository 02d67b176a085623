/*
 * Supplies the pages of a tabbed pager in one of two modes, chosen by whether an event is passed
 * in. With an event, the pages are Invite_Members_F fragments indexed 0 to 2, titled with the
 * going, interested and invited counts. Without one, the pages are PandaGroupMemberFragment lists
 * for members, admins, blocked and approval. getCount decides how many positions exist, and
 * getItem and getPageTitle map each position to a fragment and a title. instantiateItem and
 * destroyItem keep a position-to-fragment map of live pages that getRegisteredFragment reads.
 */
package com.selmelia.pandasocial.ui.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.selmelia.pandasocial.R;
import com.selmelia.pandasocial.model.pandaevent.EventModel;
import com.selmelia.pandasocial.model.pandagroup.GroupsModel;
import com.selmelia.pandasocial.ui.fragment.pandapost.Invite_Members_F;
import com.selmelia.pandasocial.ui.fragment.pandapost.PandaGroupMemberFragment;
import com.selmelia.pandasocial.ui.fragment.pandapost.PandaGroupMembersTabActivity;
import com.selmelia.pandasocial.ui.viewmodel.PandaPostViewModel;

import java.util.List;

public class MessangerTabsPagerAdapter3 extends FragmentStatePagerAdapter {
    /**
     * Holds only pages that are currently instantiated, keyed by pager position.
     */
    private final SparseArray<Fragment> registeredFragments = new SparseArray<Fragment>();
    private Context context;
    private GroupsModel groups;
    private List<GroupsModel> list;
    private PandaPostViewModel mViewModel;
    private PandaGroupMembersTabActivity pandaGroupMembersTabFragment;
    boolean approvalTab;
    EventModel events;
    String size_of_going;
    String size_of_interested;
    String size_of_invited;



    /**
     * A null events selects group mode, and then group must be non-null because getCount reads its
     * role.
     */
    public MessangerTabsPagerAdapter3(Context context, FragmentManager fm,EventModel events,String size_of_going,String size_of_interested,String size_of_invited,PandaGroupMembersTabActivity pandaGroupMembersTabFragment, List<GroupsModel> list, PandaPostViewModel mViewModel, GroupsModel group, boolean approvalTab) {
        super(fm);
        this.context = context;
        this.events = events;
        this.size_of_going = size_of_going;
        this.size_of_interested = size_of_interested;
        this.size_of_invited = size_of_invited;
        this.approvalTab = approvalTab;
        this.list = list;
        this.mViewModel = mViewModel;
        this.groups = group;
        this.pandaGroupMembersTabFragment = pandaGroupMembersTabFragment;
    }

    @Override
    public Fragment getItem(int i) {
        // Each call builds a new fragment; the pager calls this only for a position that has no
        // live or saved page.
        switch (i) {
            case 0:
                if(events != null){
                    return new Invite_Members_F(events,0);
                }else {
                    return PandaGroupMemberFragment.newInstance(groups,list,mViewModel,"members", pandaGroupMembersTabFragment);
                }
            case 1:
                if(events != null){
                    return new Invite_Members_F(events,1);
                }else {
                    return PandaGroupMemberFragment.newInstance(groups, list,mViewModel,"admins", pandaGroupMembersTabFragment);
                }
            case 2:
                if(events != null){
                    return new Invite_Members_F(events,2);
                }else {
                    return PandaGroupMemberFragment.newInstance(groups, list,mViewModel,"blocked", pandaGroupMembersTabFragment);
                }
            case 3:
                // This position exists only in group mode when getCount returns 4, which needs an
                // admin role and approvalTab.
                return PandaGroupMemberFragment.newInstance(groups, list, mViewModel,"approval", pandaGroupMembersTabFragment);
        }
        // Reached only for positions outside 0 to 3.
        if(events != null){
            return new Invite_Members_F(events,3);
        }else return PandaGroupMemberFragment.newInstance(groups, list,mViewModel, "members", pandaGroupMembersTabFragment);
    }

    @Override
    public int getCount() {
        if(events != null)
            return 3;
        else {
            // The role compare ignores case. For example, "admin" with approvalTab gives 4 pages:
            // members, admins, blocked, approval. A non-admin with approvalTab gives 3 pages
            // (members, admins, blocked), and without it gives 2.
            if(groups.getRole().equalsIgnoreCase("ADMIN"))
                if(approvalTab){
                    return 4;
                }else
                    return 3;
            else {
                if(approvalTab){
                    return 3;
                }else
                    return 2;
            }
        }
    }


    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The superclass returns an existing fragment or creates one through getItem, and it is
        // recorded so callers can reach the live page.
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        registeredFragments.put(position, fragment);
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The entry is dropped before the superclass tears the page down, so getRegisteredFragment
        // returns null for destroyed positions.
        registeredFragments.remove(position);
        super.destroyItem(container, position, object);
    }

    /**
     * Returns null for any position not currently instantiated.
     */
    public Fragment getRegisteredFragment(int position) {
        return registeredFragments.get(position);
    }


    @Override
    public CharSequence getPageTitle(int position) {
        // Event titles join the count string with a label, so "12" becomes "12 Going". Group
        // titles come from string resources.
        if(position == 0) {
            if(events != null)
                return size_of_going+" Going";
            else return context.getResources().getString(R.string.panda_member);
        }
        else if(position == 1) {
            if(events != null)
                return size_of_interested+" Interested";
            else return context.getResources().getString(R.string.panda_admin);
        }else if(position == 2){
            if(events != null)
                return size_of_invited+" Invited ";
            else return context.getResources().getString(R.string.panda_blocked);
        }else if(position == 3){
            if(events != null)
                return size_of_going+" Going ";
            else return context.getResources().getString(R.string.panda_approval);
        }
        // Positions outside 0 to 3 get no title.
        return null;
    }

    @Override
    public int getItemPosition(Object object) {
        // Marking every page as changed makes notifyDataSetChanged destroy and recreate all pages,
        // so they pick up new data.
        return POSITION_NONE;
    }

}
