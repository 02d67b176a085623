/*
 * Single-method callback through which a view model receives a RestServiceResponse.
 */
package com.selmelia.pandasocial.ui.view;

import com.selmelia.pandasocial.model.event.RestServiceResponse;

public interface BaseViewModelView {

    void getDataFromApi(RestServiceResponse restServiceResponse);
}
