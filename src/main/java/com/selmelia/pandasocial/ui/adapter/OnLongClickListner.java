/*
 * Callback for a long click, giving item position, data and view.
 */
package com.selmelia.pandasocial.ui.adapter;

import android.view.View;

public interface OnLongClickListner {
    void OnClickListner(int position, Object data, View view);
}
