/*
 * Callback that hands a fragment's string result to its listener.
 */
package com.selmelia.pandasocial.ui.adapter;

public interface OnFragmentCallBack {
    void onCallBack(String result);
}
