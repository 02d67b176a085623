/*
 * Supplies the tabs of a view pager in one of two modes, chosen by whether userfeeds is null. With
 * non-null feeds from the profile constructor it yields a posts tab and a group photos tab for
 * that user. The chat constructor leaves userfeeds null and stores three chat lists, yielding a
 * chats tab and an others tab built from MessangerChatsFragment, and hides the shared tab strip
 * when the others list is empty. Live fragments are kept in a position map for lookup, and
 * getItemPosition reports every fragment as gone so a data refresh rebuilds all tabs.
 */
package com.selmelia.pandasocial.ui.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.selmelia.pandasocial.R;
import com.selmelia.pandasocial.model.User;
import com.selmelia.pandasocial.model.chat.Chat;
import com.selmelia.pandasocial.model.pandapost.Feeds;
import com.selmelia.pandasocial.ui.fragment.Notification_Chat.CollaborateListingFragment;
import com.selmelia.pandasocial.ui.fragment.Notification_Chat.MessangerChatsFragment;
import com.selmelia.pandasocial.ui.fragment.pandapost.PandaGroupPhotoFragment;
import com.selmelia.pandasocial.ui.fragment.pandapost.PandaPostFragment;
import com.selmelia.pandasocial.utils.PreferenceHelper;

import java.util.ArrayList;
import java.util.List;

public class MessangerTabsPagerAdapter extends FragmentStatePagerAdapter {

    /**
     * Filled by the chat constructor and by setData.
     */
    private List<Chat> contactsList, chatsList, otheruserList;
    private CollaborateListingFragment collaborateListingFragment;
    private Context context;
    /**
     * Holds each live fragment by position between instantiateItem and destroyItem.
     */
    private final SparseArray<Fragment> registeredFragments = new SparseArray<>();
    private ArrayList<Feeds> userfeeds;
    private User userInfo;

    public MessangerTabsPagerAdapter(Context context, FragmentManager fm, ArrayList<Feeds> userfeeds, User userInfo) {
        super(fm);
        this.context = context;
        this.userfeeds = userfeeds;
        this.userInfo = userInfo;
    }

    public MessangerTabsPagerAdapter(Context context, CollaborateListingFragment collaborateListingFragment, FragmentManager fm, List<Chat> contactsList, List<Chat> chatsList, List<Chat> otheruserList) {
        super(fm);
        this.context = context;
        this.contactsList = contactsList;
        this.chatsList = chatsList;
        this.otheruserList = otheruserList;
        this.collaborateListingFragment = collaborateListingFragment;
    }

    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
               if (userfeeds != null) {
                    // The signed-in user's id decides whether the posts tab gets the own-user or
                    // the other-user mode string.
                    if (userInfo.getId() == PreferenceHelper.getInstance().getUser().getId()) {
                        return PandaPostFragment.newInstance(userfeeds, "OwnUserDeatilsPost", userInfo);
                    } else {
                        return PandaPostFragment.newInstance(userfeeds, "OtherUserDeatilsPost", userInfo);

                    }
                } else {
                    // In chat mode tab 0 shows chatsList with flag false, and tab 1 below shows
                    // otheruserList with flag true.
                    return new MessangerChatsFragment(collaborateListingFragment, chatsList, false);
                }

            case 1:
                if (userfeeds != null) {
                    return PandaGroupPhotoFragment.newInstance(0, userInfo.getId());
                } else {
                    return new MessangerChatsFragment(collaborateListingFragment, otheruserList, true);
                }
                
            default:
                // Positions outside the counted tabs return null.
                return null;
        }
    }

    @Override
    public int getCount() {
        if (userfeeds != null) {
            return 2;
        } else if (otheruserList != null) {
            if (otheruserList.size() > 0) {
                CollaborateListingFragment.tabLayout.setVisibility(View.VISIBLE);
                return 2;
            } else {
                CollaborateListingFragment.tabLayout.setVisibility(View.GONE);
                return 1;
            }
        } else {
            return 2;
        }
    }

    @Override
    public CharSequence getPageTitle(int position) {
        switch (position) {

            case 0:
                if (userfeeds != null) {
                    return context.getResources().getString(R.string.text_my_posts);
                } else {
                    return context.getResources().getString(R.string.chats).toUpperCase();

                }

            case 1:
                if (userfeeds != null) {
                    return context.getResources().getString(R.string.photos);
                } else
                    return context.getResources().getString(R.string.others).toUpperCase();
            case 2:
                return context.getResources().getString(R.string.contacts).toUpperCase();
        }
        return null;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // super may return a fragment restored from saved state instead of a new one from getItem;
        // recording it here keeps getRegisteredFragment pointing at the instance on screen.
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        registeredFragments.put(position, fragment);
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The entry is dropped before super destroys the fragment, so a lookup for that position
        // then returns null.
        registeredFragments.remove(position);
        super.destroyItem(container, position, object);
    }

    public Fragment getRegisteredFragment(int position) {
        return registeredFragments.get(position);
    }

    /**
     * Replaces the chat lists without notifying; a later notifyDataSetChanged, with
     * getItemPosition below, rebuilds every tab from them.
     */
    public void setData(List<Chat> contactsList, List<Chat> chatsList, List<Chat> otheruserList) {
        this.contactsList = contactsList;
        this.chatsList = chatsList;
        this.otheruserList = otheruserList;
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the pager destroy and recreate each fragment on
        // notifyDataSetChanged, so new lists reach the tabs at the cost of rebuilding them.
        return POSITION_NONE;
    }
}
