/*
 * Pages through one group's member lists. Each page is a PandaGroupMemberFragment that gets the
 * same group, list, view model and activity, plus a mode string: "members", "admins", "blocked" or
 * "approval". How many pages appear depends on the group's role and privacy, so admins see more
 * tabs. Live page fragments are tracked by position for later lookup.
 */
package com.selmelia.pandasocial.ui.adapter.postadapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.selmelia.pandasocial.R;
import com.selmelia.pandasocial.model.pandagroup.GroupsModel;
import com.selmelia.pandasocial.ui.fragment.pandapost.PandaGroupMemberFragment;
import com.selmelia.pandasocial.ui.fragment.pandapost.PandaGroupMembersTabActivity;
import com.selmelia.pandasocial.ui.viewmodel.PandaPostViewModel;

import java.util.List;

/**
 * The type Panda group member page adapter.
 */
public class PandaGroupMemberPageAdapter extends FragmentStatePagerAdapter {
    /**
     * Maps position to the live fragment, kept in step by instantiateItem and destroyItem.
     */
    private SparseArray<Fragment> registeredFragments = new SparseArray<>();
    private Context context;
    /**
     * Passed unchanged to every page.
     */
    private List<GroupsModel> list;
    private PandaPostViewModel mViewModel;
    private GroupsModel groups;
    private PandaGroupMembersTabActivity pandaGroupMembersTabFragment;

    /**
     * Instantiates a new Panda group member page adapter.
     *
     * @param fm      the fm
     * @param context the context
     */
    public PandaGroupMemberPageAdapter(FragmentManager fm, Context context, PandaGroupMembersTabActivity pandaGroupMembersTabFragment, List<GroupsModel> list, PandaPostViewModel mViewModel, GroupsModel groups) {
        super(fm);
        this.context = context;
        this.list = list;
        this.mViewModel = mViewModel;
        this.groups = groups;
        this.pandaGroupMembersTabFragment = pandaGroupMembersTabFragment;
    }


    @Override
    public Fragment getItem(int position) {
        if (position == 0) {
            return PandaGroupMemberFragment.newInstance(groups, list, mViewModel, "members", pandaGroupMembersTabFragment);
        } else if (position == 1) {
            return PandaGroupMemberFragment.newInstance(groups, list, mViewModel, "admins", pandaGroupMembersTabFragment);
        } else if (position == 2) {
            return PandaGroupMemberFragment.newInstance(groups, list, mViewModel, "blocked", pandaGroupMembersTabFragment);
        } else if (position == 3) {
            return PandaGroupMemberFragment.newInstance(groups, list, mViewModel, "approval", pandaGroupMembersTabFragment);
        }
        return null;
    }

    /**
     * With role "admin" and a non-public status there are 4 pages, including approval. ADMIN on a
     * PUBLIC group gets 3 pages, without approval. Any other role gets 2 pages: members and
     * admins. groups and getGroup() must be non-null.
     */
    @Override
    public int getCount() {
        if (groups.getRole().equalsIgnoreCase("ADMIN") && !groups.getGroup().getStatus().equalsIgnoreCase("PUBLIC")) {
            return 4;
        } else if (groups.getRole().equalsIgnoreCase("ADMIN") && groups.getGroup().getStatus().equalsIgnoreCase("PUBLIC")) {
            return 3;
        } else {
            return 2;
        }
    }

    /**
     * The default branch gives position 3, and anything beyond it, the approval title.
     */
    @Override
    public CharSequence getPageTitle(int position) {
        switch (position) {

            case 0:
                return context.getResources().getString(R.string.panda_member);
            case 1:
                return context.getResources().getString(R.string.panda_admin);
            case 2:
                return context.getResources().getString(R.string.panda_blocked);
            default:
                return context.getResources().getString(R.string.panda_approval);
        }
    }

    /**
     * Records whichever fragment super returns, restored or new, under its position.
     */
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        registeredFragments.put(position, fragment);
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removed before super releases the fragment, so lookups never see a destroyed page.
        registeredFragments.remove(position);
        super.destroyItem(container, position, object);
    }

    /**
     * Returns null when the page at that position is not currently instantiated.
     */
    public Fragment getRegisteredFragment(int position) {
        return registeredFragments.get(position);
    }
}
