/*
 * Shared contract for screens that set up views, toggle input and progress, show alerts and bind a
 * response model.
 */
package com.selmelia.pandasocial.ui.base;

/*
* Base Interface for Views
* */
public interface BaseView {

    void initView();

    void enableDisableView(boolean flag);

    void showProgress();

    void hideProgress();

    void showAlertMessage(String message);

    <T> void setDataInView(T responseModel);

}
