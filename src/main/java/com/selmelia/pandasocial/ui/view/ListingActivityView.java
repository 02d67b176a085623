/*
 * Contract for a listing screen: it shows and hides progress, enables or disables input during API
 * calls, shows empty-state and alert messages, and binds typed data.
 */
package com.selmelia.pandasocial.ui.view;

import android.view.View;

import com.selmelia.pandasocial.utils.Enums;

public interface ListingActivityView {

    void showProgress();

    void hideProgress();

    void enableDisableView(boolean isCallingApi);

    void showNoDataFound();

    void showAlertMessage(String message);

    < T > void setDataInView(Enums.LISTING_ITEMS types, T data);

    void initView(View view);

}
