/*
 * Listener handed the message text when the send key is clicked.
 */
package com.selmelia.pandasocial.callback;

public interface OnInputSendKeyClickListener {
    void onSendKeyClick(String message);
}
