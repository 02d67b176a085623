package com.selmelia.pandasocial.model.params;

import android.app.Activity;
import com.selmelia.pandasocial.model.ServerResponse;
import com.selmelia.pandasocial.model.chat.Chat;
import com.selmelia.pandasocial.socket.ChatController;

import java.util.List;

/**
 * What ChatController.createChat needs: the chat to create, the activity on whose UI thread the
 * reply is handled (set with setActivity, read with getActivity2) and the callback that gets it.
 */
public class CreateChatParams {

    private String name;
    private boolean group;
    private List<Integer> ids;
    private Activity activity;
    private ChatController.onSocketDataReceive<ServerResponse<Chat>> callback;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isGroup() {
        return group;
    }

    public void setGroup(boolean group) {
        this.group = group;
    }

    public List<Integer> getIds() {
        return ids;
    }

    public void setIds(List<Integer> ids) {
        this.ids = ids;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public Activity getActivity2() {
        return activity;
    }

    public ChatController.onSocketDataReceive<ServerResponse<Chat>> getCallback() {
        return callback;
    }

    public void setCallback(ChatController.onSocketDataReceive<ServerResponse<Chat>> callback) {
        this.callback = callback;
    }
}
