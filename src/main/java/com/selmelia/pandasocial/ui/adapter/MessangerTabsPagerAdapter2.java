/*
 * Feeds fragments to a view pager, either for a chat's shared media or for a set of post tabs,
 * according to whether a ChatMedia was passed. Each getItem call builds a new fragment from the
 * stored lists, and instantiateItem and destroyItem keep a position map of the live ones for
 * getRegisteredFragment. Tab titles are non-empty only in media mode.
 */
package com.selmelia.pandasocial.ui.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.selmelia.pandasocial.model.UserInfo;
import com.selmelia.pandasocial.model.chat.ChatMedia;
import com.selmelia.pandasocial.model.pandaevent.EventModel;
import com.selmelia.pandasocial.model.pandagroup.Group;
import com.selmelia.pandasocial.model.pandapost.Feeds;
import com.selmelia.pandasocial.ui.base.BaseActivity;
import com.selmelia.pandasocial.ui.fragment.Notification_Chat.Doc_F;
import com.selmelia.pandasocial.ui.fragment.Notification_Chat.Media_F;
import com.selmelia.pandasocial.ui.fragment.pandapost.PandaGroupMembersTabActivity;
import com.selmelia.pandasocial.ui.fragment.pandapost.posts_F;

import java.util.ArrayList;

/**
 * In media mode (chatMedia non-null) there are two tabs, a Media_F and a Doc_F. Otherwise there are five
 * tabs, each a posts_F.
 */
public class MessangerTabsPagerAdapter2 extends FragmentStatePagerAdapter {

    private Context context;
    private final SparseArray<Fragment> registeredFragments = new SparseArray<>();
    private BaseActivity baseActivity;
    private ArrayList<Feeds> feeds;
    private ArrayList<EventModel> events;
    private ArrayList<UserInfo> peoples;
    ArrayList<Group> groups;
    private PandaGroupMembersTabActivity pandaGroupMembersTabFragment;
    int position;
    String Coming_From;
    ChatMedia chatMedia;

    /**
     * A null chatMedia selects post mode; the four lists are handed as they are to every posts_F.
     */
    public MessangerTabsPagerAdapter2(BaseActivity baseActivity, Context context, FragmentManager fm, ArrayList<Feeds> mfeeds, ArrayList<EventModel> mevents, ArrayList<UserInfo> mpeoples, ArrayList<Group> mgroups, ChatMedia chatMedia) {
        super(fm);
        this.context = context;
        this.chatMedia = chatMedia;
        this.baseActivity = baseActivity;
        this.feeds = mfeeds;
        this.events = mevents;
        this.peoples = mpeoples;
        this.groups = mgroups;

    }


    @Override
    public Fragment getItem(int position) {
        // In post mode positions 0 through 4, and any other position, build posts_F from the same
        // arguments, so the tabs differ only in where they sit.
        switch (position) {
            case 0:
                if (chatMedia != null) {
                    Media_F media_F = new Media_F(chatMedia);
                    return media_F;
                }
                return new posts_F(baseActivity,
                        feeds, events, peoples, groups);
            case 1:
                if (chatMedia != null) {
                    return new Doc_F(chatMedia);
                }
                return new posts_F(baseActivity,
                        feeds, events, peoples, groups);
            case 2:
                return new posts_F(baseActivity,
                        feeds, events, peoples, groups);
            case 3:
                return new posts_F(baseActivity,
                        feeds, events, peoples, groups);
            case 4:
                return new posts_F(baseActivity,
                        feeds, events, peoples, groups);
            default:
                return new posts_F(baseActivity,
                        feeds, events, peoples, groups);


        }


    }


    @Override
    public int getCount() {
        // The count alone limits which getItem branches run: two tabs in media mode, five
        // otherwise.
        if (chatMedia != null) {
            return 2;
        } else {
            return 5;
        }
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // super may hand back a fragment restored from saved state; recording it keeps
        // getRegisteredFragment pointing at the instance on screen.
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        registeredFragments.put(position, fragment);
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The entry is removed before super destroys the fragment, so getRegisteredFragment
        // returns null for that position afterwards.
        registeredFragments.remove(position);
        super.destroyItem(container, position, object);
    }

    public Fragment getRegisteredFragment(int position) {
        return registeredFragments.get(position);
    }

    @Override
    public CharSequence getPageTitle(int position) {


        // In media mode position 0 is "MEDIA" and every other position "FILES"; post mode returns
        // an empty title for each tab.
        if (chatMedia != null) {
            if (position == 0) {
                return "MEDIA";
            } else {
                return "FILES";
            }
        } else {
            return "";
        }
    }

}
