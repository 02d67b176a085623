package com.selmelia.pandasocial.custom;

import android.app.Activity;
import android.widget.EditText;

import com.selmelia.pandasocial.R;
import com.selmelia.pandasocial.callback.OnInputSendKeyClickListener;

/**
 * Wires the chat screen's input bar, found in the activity's layout: the send button hands the
 * typed text to the listener.
 */
public class EmojiKeyboardView {

    public EmojiKeyboardView(Activity activity, OnInputSendKeyClickListener listener) {
        EditText input = activity.findViewById(R.id.edtEnterChatMessage);
        activity.findViewById(R.id.imgSendChatMessage).setOnClickListener(
                view -> listener.onSendKeyClick(input.getText().toString()));
    }
}
