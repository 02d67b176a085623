/*
 * Click callback carrying a position, an untyped object, the view and a mode string.
 */
package com.selmelia.pandasocial.ui.adapter;

import android.view.View;

public interface someone_special_listner {

    void OnClickListner(int pos, Object type, View view, String mode);

}
