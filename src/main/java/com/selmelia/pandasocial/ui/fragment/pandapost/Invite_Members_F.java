/*
 * Shows one of three participant lists of an event, chosen by pos: 0 for status Going, 1 for
 * INTERESTED and 2 for PENDING, matched ignoring case. Each chosen participant's user object is
 * copied into a User with first name, last name and image URL. The list goes to Edit_Adapter in
 * "Search_a" mode, and an empty list or any other pos shows the no-data text instead.
 */
package com.selmelia.pandasocial.ui.fragment.pandapost;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.selmelia.pandasocial.R;
import com.selmelia.pandasocial.model.User;
import com.selmelia.pandasocial.model.UserInfo;
import com.selmelia.pandasocial.model.pandaevent.EventModel;
import com.selmelia.pandasocial.model.pandaevent.Participant;
import com.selmelia.pandasocial.ui.adapter.OnAdapterClickListner;
import com.selmelia.pandasocial.ui.adapter.postadapter.Edit_Adapter;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

public class Invite_Members_F extends Fragment {
    RecyclerView rc_members;
    TextView tv_no_data;
    View v;
    EventModel events;
    int pos;
    /**
     * The empty constructor lets the system recreate the fragment; the fields are then rebuilt
     * from the arguments in onCreateView.
     */
    public Invite_Members_F() {
    }

    /**
     * The event and page are also stored in the arguments, from which a fragment that the system
     * recreates reads them back.
     */
    public Invite_Members_F(EventModel events,int pos) {
        this.events = events;
        this.pos = pos;
        Bundle args = new Bundle();
        args.putString("eventJson", new Gson().toJson(events));
        args.putInt("pos", pos);
        setArguments(args);
    }
    List<User> membrslist;
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Taken when the event is null, as after the system recreates the fragment through the
        // empty constructor.
        if (events == null && getArguments() != null) {
            events = new Gson().fromJson(getArguments().getString("eventJson"), EventModel.class);
            pos = getArguments().getInt("pos");
        }
        v = LayoutInflater.from(container.getContext()).inflate(R.layout.invite_members_f, container, false);
        List<Participant> pmtList=events.getParticipants();
        // Each participant is tested against all three statuses, so one whose status matches none
        // appears on no page. Every status must be non-null and the participant list present, or
        // this throws.
        List<Participant> going=pmtList.stream().filter(p->p.getUserStatus().equalsIgnoreCase("Going")).collect(Collectors.toList());
        List<Participant> interested=pmtList.stream().filter(p->p.getUserStatus().equalsIgnoreCase("INTERESTED")).collect(Collectors.toList());
        List<Participant> invite=pmtList.stream().filter(p->p.getUserStatus().equalsIgnoreCase("PENDING")).collect(Collectors.toList());
        Log.d("dafsfs","here are the list of interested  "+going.size()+" Going    "+interested.size()+" Intrested     "+invite.size()+ " Invite    ");
        tv_no_data=v.findViewById(R.id.tv_no_data);
        rc_members=v.findViewById(R.id.rc_members);
        // For example, with two Going participants and one PENDING participant, pos 0 builds two
        // users and pos 2 builds one.
        if (pos==0){
            membrslist=new ArrayList<>();
            for (int i=0;i<going.size();i++){
                UserInfo user=going.get(i).getuser_object();
                User u=new User();
                u.setFirstName(user.getFirstName());
                u.setLastName(user.getLastName());
                u.setImageUrl(user.getMediaUrl());
                membrslist.add(u);
            }}
        else if (pos==1){membrslist=new ArrayList<>();
            for (int i=0;i<interested.size();i++){
                UserInfo user=interested.get(i).getuser_object();
                User u=new User();
                u.setFirstName(user.getFirstName());
                u.setLastName(user.getLastName());
                u.setImageUrl(user.getMediaUrl());
                membrslist.add(u); }

        }else if (pos==2){membrslist=new ArrayList<>();
            for (int i=0;i<invite.size();i++){
                UserInfo user=invite.get(i).getuser_object();
                User u=new User();
                u.setFirstName(user.getFirstName());
                u.setLastName(user.getLastName());
                u.setImageUrl(user.getMediaUrl());
                membrslist.add(u);}
        }else{ membrslist=new ArrayList<>();
            tv_no_data.setVisibility(View.VISIBLE);
            rc_members.setVisibility(View.GONE);
        }

        // The layout manager and adapter are set only when there is something to show.
        if (membrslist.size()>0){
            tv_no_data.setVisibility(View.GONE);
            rc_members.setVisibility(View.VISIBLE);
            rc_members.setLayoutManager(new LinearLayoutManager(getContext()));
            rc_members.setAdapter(new Edit_Adapter(getContext(),"Search_a", membrslist, new OnAdapterClickListner() {
                @Override
                public void OnClickListner(int position, Object objectType, View view) {
                    // Clicks only cast the item; no action follows.
                    User user =(User) objectType;
                }
            }));
            rc_members.setHasFixedSize(true);}
        else{tv_no_data.setVisibility(View.VISIBLE);
            rc_members.setVisibility(View.GONE);}



        return v;
    }
}
