/*
 * Shows the participants of a group chat and lets group admins add members through
 * NewGroupCreation_A. The Chat passed in drives the count label and the AddMemberAdapter. Adding
 * members sends the chat as Gson JSON to the activity and reads it back, after which the chat, the
 * adapter and the count are all replaced. Leaving by the back icon or the back key first hands the
 * current chat to the On_fragment_callback_for_group callback, so the caller sees any members
 * added here.
 */
package com.selmelia.pandasocial.ui.fragment.Notification_Chat;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.selmelia.pandasocial.R;
import com.selmelia.pandasocial.model.chat.Chat;
import com.selmelia.pandasocial.model.chat.UserChats;
import com.selmelia.pandasocial.ui.adapter.AddMemberAdapter;
import com.selmelia.pandasocial.ui.adapter.On_fragment_callback_for_group;
import com.selmelia.pandasocial.utils.PreferenceHelper;

public class GroupMembers extends Fragment {
    Chat mChatData;
    TextView tv_members_count;
    RecyclerView rc_groupmembers;
    View v;
    private AddMemberAdapter mAdapter;
    /**
     * Request code for the add-member activity. It is also passed to AddMemberAdapter as its mode,
     * matching the literal 1 used on the first build.
     */
    final int AddMemberScreen =1;
    On_fragment_callback_for_group on_fragment_callback_for_group;

    public GroupMembers(Chat mChatData, On_fragment_callback_for_group on_fragment_callback_for_group) {
        this.mChatData=mChatData;
        this.on_fragment_callback_for_group=on_fragment_callback_for_group;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        v = inflater.inflate(R.layout.group_members_layout, container, false);
        tv_members_count = (TextView) v.findViewById(R.id.tv_members_count);
        tv_members_count.setText(mChatData.getUsers().size()+ " Participints");
        rc_groupmembers = (RecyclerView) v.findViewById(R.id.rc_groupmembers);
        rc_groupmembers.setLayoutManager(new LinearLayoutManager(getContext()));
        rc_groupmembers.setHasFixedSize(true);
        // Finds the signed-in user's own entry among the chat's userchats by user id. If none
        // matches, the result is null and the add button stays hidden. Only a role of ADMIN, in
        // any letter case, shows the button.
        UserChats userChats=mChatData.getUserchats().stream().filter(userChat -> userChat.getUserId()== PreferenceHelper.getInstance().getUser().getId()).findFirst().orElse(null);
        if(userChats!=null && userChats.getRole().equalsIgnoreCase("ADMIN")){
            v.findViewById(R.id.addGroupMember).setVisibility(View.VISIBLE);
        }else{
            v.findViewById(R.id.addGroupMember).setVisibility(View.GONE);
        }
        mAdapter = new AddMemberAdapter(this,getContext(), mChatData, 1);
        rc_groupmembers.setAdapter(mAdapter);
        v.findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                on_fragment_callback_for_group.onCallBack(mChatData);
                getActivity().getSupportFragmentManager().popBackStack();
            }
        });

        v.findViewById(R.id.addGroupMember).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent in = new Intent(getActivity(), NewGroupCreation_A.class);
                in.putExtra("ComingFromInCreationNew","GroupMembers");
                in.putExtra("intent_data",new Gson().toJson(mChatData));
                startActivityForResult(in, AddMemberScreen);
            }
        });

        // The key listener only receives the back key while the root view holds focus, so the view
        // is made focusable in touch mode and given focus here.
        v.setFocusableInTouchMode(true);
        v.requestFocus();
        v.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if( keyCode == KeyEvent.KEYCODE_BACK )
                {
                    on_fragment_callback_for_group.onCallBack(mChatData);
                    getActivity().getSupportFragmentManager().popBackStack();
                    return true;
                }
                return false;
            }
        } );

        return v;
    }

    /**
     * Both progress methods look up their view through v, so they work only after onCreateView has
     * inflated it. Earlier calls throw a NullPointerException.
     */
    public void showProgress(){
        v.findViewById(R.id.rlProgressBar).setVisibility(View.VISIBLE);
    }

    public void hideProgress(){
        v.findViewById(R.id.rlProgressBar).setVisibility(View.GONE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // A cancelled add or any other request code leaves the current chat and list untouched. On
        // success the returned JSON replaces mChatData wholesale, and a new adapter is built
        // rather than updating the old one, so the list and the count both reflect the returned
        // chat.
        if (resultCode == Activity.RESULT_OK && requestCode == AddMemberScreen) {
            mChatData = new Gson().fromJson(intent.getStringExtra("intent_data"), Chat.class);
            mAdapter = new AddMemberAdapter(this,getContext(), mChatData, AddMemberScreen);
            rc_groupmembers.setAdapter(mAdapter);
            tv_members_count.setText(mChatData.getUsers().size()+ " Participints");
        }
    }

}
