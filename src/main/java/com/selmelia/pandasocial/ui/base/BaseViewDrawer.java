/*
 * Like BaseView, but initView receives the root View to search. setDataInView may throw
 * ParseException while binding.
 */
package com.selmelia.pandasocial.ui.base;

import android.view.View;

import java.text.ParseException;

/*
* Base Interface for Views
* */
public interface BaseViewDrawer {

    /**
     * The caller passes the inflated root, such as a fragment or drawer layout.
     */
    void initView(View view);

    void enableDisableView(boolean flag);

    void showProgress();

    void hideProgress();

    void showAlertMessage(String message);

    <T> void setDataInView(T responseModel) throws  ParseException;

}
