/*
 * Pager adapter with a single page, a RemindersFragment. It keeps a map from position to each live
 * page and a reference to the reminders fragment, so the activity can reach it whether the
 * fragment was just created or restored from saved state.
 */
package com.selmelia.pandasocial.ui.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.selmelia.pandasocial.ui.activity.other.NotificationListActivity;
import com.selmelia.pandasocial.ui.fragment.Notification_Chat.RemindersFragment;

public class CollaborateInviteViewPagerAdapter extends FragmentStatePagerAdapter {

    private Context context;
    private SparseArray<Fragment> registeredFragments = new SparseArray<>();
    private int mType = 0;
    private RemindersFragment remindersFragment;

    /**
     * The notification list activity is stored only as a Context.
     */
    public CollaborateInviteViewPagerAdapter(FragmentManager fm, NotificationListActivity context) {
        super(fm);
        this.context = context;
    }

    public RemindersFragment getRemindersFragment() {
        return remindersFragment;
    }

    @Override
    public Fragment getItem(int position) {
        // Only position 0 yields a fragment; getCount returns 1, so the pager asks for no other
        // position.
        switch (position) {
            case 0:
                // The field is set here when the pager creates the fragment. A fragment restored
                // from saved state does not pass through here; instantiateItem sets it for that case.
                return remindersFragment = RemindersFragment.newInstance();
            default:
                return null;
        }
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        // An entry stays until destroyItem removes it, so getRegisteredFragment returns null for a
        // page that is not live.
        registeredFragments.put(position, fragment);
        if (fragment instanceof RemindersFragment) {
            remindersFragment = (RemindersFragment) fragment;
        }
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The entry is removed before the superclass destroys the fragment, so the map never
        // returns a destroyed page.
        registeredFragments.remove(position);
        super.destroyItem(container, position, object);
    }

    public Fragment getRegisteredFragment(int position) {
        return registeredFragments.get(position);
    }

    @Override
    public int getCount() {
        return 1;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // No page has a title.
        switch (position) {
            case 0:
                return null;
            default:
                return null;
        }
    }
}
