/*
 * Callback that hands a chosen Chat back to its listener.
 */
package com.selmelia.pandasocial.ui.adapter;

import com.selmelia.pandasocial.model.chat.Chat;

public interface On_fragment_callback_for_group {
    void onCallBack(Chat result);
}
