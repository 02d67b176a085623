/*
 * Single-method callback taking no arguments and returning nothing.
 */
package com.selmelia.pandasocial.callback;

public interface BackPressCallback {
    void onBackPressCallback();
}
