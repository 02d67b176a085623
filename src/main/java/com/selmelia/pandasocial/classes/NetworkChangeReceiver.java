/*
 * On each broadcast, refreshes chats through ChatController.getChats when a user is saved and the
 * app already holds a chat list that passes ValidationUtils.isValidList. The response data is
 * handed to App.loadChatFirstTime only when it passes the same check.
 */
package com.selmelia.pandasocial.classes;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.selmelia.pandasocial.App;
import com.selmelia.pandasocial.model.ServerResponse;
import com.selmelia.pandasocial.model.chat.Chat;
import com.selmelia.pandasocial.socket.ChatController;
import com.selmelia.pandasocial.utils.AppLog;
import com.selmelia.pandasocial.utils.PreferenceHelper;
import com.selmelia.pandasocial.utils.ValidationUtils;

import java.util.List;

public class NetworkChangeReceiver extends BroadcastReceiver {
    private static final String TAG = NetworkChangeReceiver.class.getSimpleName();

    @Override
    public void onReceive(final Context context, final Intent intent) {
        try {
            // Both conditions must hold; with no saved user or no current chat list, no request is
            // made.
            if(PreferenceHelper.getInstance().getUser() != null && ValidationUtils.isValidList(App.getInstance().getChatList())){
                ChatController.getInstance().getChats(new ChatController.onSocketDataReceive<ServerResponse<List<Chat>>>() {
                    @Override
                    public void onChatResponse(ServerResponse<List<Chat>> chatServerResponse) {
                        if(ValidationUtils.isValidList(chatServerResponse.getData())){
                            App.getInstance().loadChatFirstTime(chatServerResponse.getData());
                        }
                    }
                });
            }
        } catch (Exception e) {
         // Exceptions thrown while checking state or issuing the request are logged instead of
         // leaving onReceive.
         AppLog.e(TAG, e.getMessage(), e);
        }
    }
}
