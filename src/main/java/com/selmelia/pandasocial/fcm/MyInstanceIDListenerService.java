/*
 * Keeps the app's push token current. When a new token arrives, it is stored on the App singleton.
 * If a user is stored in preferences, FCMRegistrationService is then started so the server gets
 * the token. Incoming messages are passed to the base class only.
 */
package com.selmelia.pandasocial.fcm;

import android.content.Intent;

import androidx.annotation.NonNull;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.selmelia.pandasocial.App;
import com.selmelia.pandasocial.utils.PreferenceHelper;

public class MyInstanceIDListenerService extends FirebaseMessagingService {

    @Override
    public void onNewToken(@NonNull String s) {
        super.onNewToken(s);
        // FCMRegistrationService, logout and the socket subscribe all send App's token.
        App.getInstance().deviceToken = s;
        // With no stored user the token is only saved, so it is sent later by the flows that read
        // App's token.
        if (PreferenceHelper.getInstance().getUser() != null) {
            Intent intent = new Intent(this, FCMRegistrationService.class);
            startService(intent);
        }
    }

    @Override
    public void onMessageReceived(@NonNull RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);
        remoteMessage.getData();
    }
}
