/*
 * Callback for an item click, giving its position, data and view.
 */
package com.selmelia.pandasocial.ui.adapter;

import android.view.View;

public interface OnAdapterClickListner {
    void OnClickListner(int position, Object data, View view);
}
