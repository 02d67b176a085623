/*
 * Supplies the fragment pages of a ViewPager, with the page set chosen by a type string.
 * "MyEventTab" gives five PandaEventFragment lists (FUTURE, PAST, INVITED, HOSTED, JOINED).
 * "GroupDetails" gives five pages built from one group. "Event" gives three event pages, and any
 * other type gives three group pages. getCount decides which getItem positions are reached.
 * instantiateItem and destroyItem keep a position-to-fragment map so callers can reach live pages.
 */
package com.selmelia.pandasocial.ui.adapter.postadapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.selmelia.pandasocial.model.pandagroup.GroupsModel;
import com.selmelia.pandasocial.ui.fragment.pandapost.CreateEventFragment;
import com.selmelia.pandasocial.ui.fragment.pandapost.CreateGrupFragment;
import com.selmelia.pandasocial.ui.fragment.pandapost.MyEventTabFragment;
import com.selmelia.pandasocial.ui.fragment.pandapost.PandaEventFragment;
import com.selmelia.pandasocial.ui.fragment.pandapost.PandaGroupEventExploreFragment;
import com.selmelia.pandasocial.ui.fragment.pandapost.PandaGroupEventTabFragment;
import com.selmelia.pandasocial.ui.fragment.pandapost.PandaGroupFilesFragment;
import com.selmelia.pandasocial.ui.fragment.pandapost.PandaGroupFragment;
import com.selmelia.pandasocial.ui.fragment.pandapost.PandaGroupPhotoFragment;
import com.selmelia.pandasocial.ui.fragment.pandapost.PandaGroupVideosFragment;
import com.selmelia.pandasocial.ui.fragment.pandapost.PandaPostFragment;
import com.selmelia.pandasocial.ui.viewmodel.PandaPostViewModel;

/**
 * The type Panda group event tab adapter.
 */
public class PandaGroupEventTabAdapter extends FragmentStatePagerAdapter {
    private static final String TAG = PandaGroupEventTabAdapter.class.getSimpleName();
    /**
     * Compared ignoring case with "MyEventTab", "GroupDetails" and "Event". Any other value
     * selects the group tab set.
     */
    private String pandaGroupEventTabtype = "";
    /**
     * Maps position to the fragment the pager currently holds. Filled in instantiateItem and
     * emptied in destroyItem, so it holds only live pages.
     */
    private SparseArray<Fragment> registeredFragments = new SparseArray<>();
    private Context context;
    /**
     * Set only by the third constructor. The GroupDetails pages, and positions 3 and 4 for any
     * type other than MyEventTab, read it.
     */
    private GroupsModel groups;
    /**
     * Set only by the second constructor. At position 2 it is handed to CreateEventFragment or
     * CreateGrupFragment; with the other constructors they receive null.
     */
    PandaGroupEventTabFragment pandaGroupEventTabFragment;
    private boolean approvalTab;
    PandaPostViewModel mViewModel;

    /**
     * Instantiates a new Panda group event tab adapter.
     *
     * @param fm      the fm
     * @param context the context
     */

    public PandaGroupEventTabAdapter(FragmentManager fm, Context context, String type) {
        super(fm);
        this.context = context;
        pandaGroupEventTabtype = type;
    }

    public PandaGroupEventTabAdapter(FragmentManager fm, Context context, String type, PandaGroupEventTabFragment pandaGroupEventTabFragment) {
        super(fm);
        this.context = context;
        pandaGroupEventTabtype = type;
        this.pandaGroupEventTabFragment = pandaGroupEventTabFragment;
    }

    /**
     * The only constructor that sets groups, which the GroupDetails pages require.
     */
    public PandaGroupEventTabAdapter(FragmentManager fm, Context context, String name, PandaPostViewModel mViewModel, GroupsModel groups, boolean approvalTab) {
        super(fm);
        this.context = context;
        pandaGroupEventTabtype = name;
        this.groups = groups;
        this.mViewModel = mViewModel;
        this.approvalTab = approvalTab;
    }


    /**
     * Positions 0 to 2 fall through to an empty title, and any other position gets null.
     */
    @Override
    public CharSequence getPageTitle(int position) {
        switch (position) {
            case 0:

            case 1:

            case 2:
                return "";

        }
        return null;
    }

    /**
     * Picks the page by position first and then by type. For example, "Event" at position 1 gives
     * PandaGroupEventExploreFragment with "Event".
     */
    @Override
    public Fragment getItem(int position) {
        if (position == 0) {
            if (pandaGroupEventTabtype.equalsIgnoreCase("MyEventTab")) {
                return PandaEventFragment.newInstance("FUTURE", null);
            } else if (pandaGroupEventTabtype.equalsIgnoreCase("GroupDetails")) {
                return PandaPostFragment.newInstance(groups);
            } else if (pandaGroupEventTabtype.equalsIgnoreCase("Event")) {
                return MyEventTabFragment.newInstance("allevent");
            } else {
                return PandaGroupFragment.newInstance();
            }
        } else if (position == 1) {
            if (pandaGroupEventTabtype.equalsIgnoreCase("MyEventTab")) {
                return PandaEventFragment.newInstance("PAST", null);
            } else if (pandaGroupEventTabtype.equalsIgnoreCase("GroupDetails")) {
                return PandaGroupPhotoFragment.newInstance(groups.getFeedGroupId(), 0);
            } else if (pandaGroupEventTabtype.equalsIgnoreCase("Event")) {
                return PandaGroupEventExploreFragment.newInstance("Event");
            } else {
                return PandaGroupEventExploreFragment.newInstance("Group");
            }
        } else if (position == 2) {
            if (pandaGroupEventTabtype.equalsIgnoreCase("MyEventTab")) {
                return PandaEventFragment.newInstance("INVITED", null);
            } else if (pandaGroupEventTabtype.equalsIgnoreCase("GroupDetails")) {
                return PandaGroupVideosFragment.newInstance();
            } else if (pandaGroupEventTabtype.equalsIgnoreCase("Event")) {
                return CreateEventFragment.newInstance(null, null, pandaGroupEventTabFragment);
            } else {
                return CreateGrupFragment.newInstance(null, pandaGroupEventTabFragment);
            }
        } else if (position == 3) {
            if (pandaGroupEventTabtype.equalsIgnoreCase("MyEventTab")) {
                return PandaEventFragment.newInstance("HOSTED", null);
            } else {
                return PandaGroupFilesFragment.newInstance(groups);
            }
        } else if (position == 4) {
            if (pandaGroupEventTabtype.equalsIgnoreCase("MyEventTab")) {
                return PandaEventFragment.newInstance("JOINED", null);
            } else {
                return PandaEventFragment.newInstance("groupevent", groups);
            }
        } else if (position == 5) {
            return new Fragment();
        } else if (position == 6) {
            return new Fragment();
        }
        return null;
    }

    /**
     * MyEventTab and GroupDetails give 5 pages; every other type gives 3.
     */
    @Override
    public int getCount() {
        if (pandaGroupEventTabtype.equalsIgnoreCase("MyEventTab")) {
            return 5;
        }
        else if (pandaGroupEventTabtype.equalsIgnoreCase("GroupDetails")) {
            return 5;
        } else {
            return 3;
        }
    }

    /**
     * super returns either a restored fragment or a new one from getItem, and this method records
     * it under its position.
     */
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        registeredFragments.put(position, fragment);
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Drops the map entry before the pager releases the fragment, so getRegisteredFragment
        // never returns a destroyed page.
        registeredFragments.remove(position);
        super.destroyItem(container, position, object);
    }

    /**
     * Returns null for any position the pager has not created or has already destroyed.
     */
    public Fragment getRegisteredFragment(int position) {
        return registeredFragments.get(position);
    }
}
