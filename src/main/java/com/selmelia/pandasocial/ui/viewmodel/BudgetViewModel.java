/*
 * Sends plan requests through the injected ServiceHelper and shows their results on a
 * BaseViewDrawer. Each request method checks connectivity, shows progress, tags a
 * RequestParamModel with a numeric request type (69 fetches all plans, 70 adds a plan, 87 adds a
 * payment) and passes it to callAPI with the stored Context. Responses come back through
 * getDataFromApi, which parses only the plan-list reply into the view. Every other request code
 * shows the response message and hides progress. The constructor runs the component injection, so
 * mHelper is set before any request method can be called on the instance.
 */
package com.selmelia.pandasocial.ui.viewmodel;

import android.content.Context;

import com.selmelia.pandasocial.App;
import com.selmelia.pandasocial.R;
import com.selmelia.pandasocial.model.ServerRequest;
import com.selmelia.pandasocial.model.ServerResponse;
import com.selmelia.pandasocial.model.event.RequestParamModel;
import com.selmelia.pandasocial.model.event.RestServiceResponse;
import com.selmelia.pandasocial.model.payment.InAppPurchasePlanModel;
import com.selmelia.pandasocial.model.payment.PaymentPlanModel;
import com.selmelia.pandasocial.rest.ServiceHelper;
import com.selmelia.pandasocial.ui.base.BaseViewDrawer;
import com.selmelia.pandasocial.ui.view.BaseViewModelView;
import com.selmelia.pandasocial.utils.AppLog;
import com.selmelia.pandasocial.utils.ResourceUtils;
import com.selmelia.pandasocial.utils.ValidationUtils;

import java.util.List;

import javax.inject.Inject;

public class BudgetViewModel implements BaseViewModelView {

    private static final String TAG = "BudgetViewModel";

    /**
     * Assigned by the component inject call in the constructor, and null before that call runs.
     */
    @Inject
    ServiceHelper mHelper;
    /**
     * Every progress, alert and data update from the request methods and from getDataFromApi goes
     * to this drawer.
     */
    private BaseViewDrawer mView;
    private Context mContext;


    public BudgetViewModel(Context mContext, BaseViewDrawer mView)
    {
        this.mContext = mContext;
        this.mView = mView;
        App.getInstance().component().inject(this);
    }

    public void callGetAllPlanAPI()
    {
        try{

            // When there is no connection this method does nothing: it shows no progress, sends no
            // request and shows no alert.
            if(ValidationUtils.checkInternetConnection(mContext))
            {
                mView.showProgress();
                RequestParamModel<ServerRequest> mRequestParamModel = new RequestParamModel<>();
                // request code 69: get all plans
                mRequestParamModel.setRequestType(69);
                // getDataFromApi parses the reply only when its request code is 69.
                mHelper.callAPI(mContext,mRequestParamModel);

            }

        }catch (Exception e)
        {
            AppLog.e(TAG,e.getMessage(),e);
        }
    }
    public void addPlan(PaymentPlanModel model)
    {
        try {

            if(ValidationUtils.checkInternetConnection(mContext))
            {
                mView.showProgress();
                RequestParamModel<ServerRequest> mRequestParamModel = new RequestParamModel<>();
                // The plan is wrapped in a ServerRequest. addPaymentPlan instead sends its model
                // directly as the request data.
                ServerRequest request = new ServerRequest();
                request.setPlan(model);
                mRequestParamModel.setData(request);
                // request code 70: add plan
                mRequestParamModel.setRequestType(70);
                mHelper.callAPI(mContext,mRequestParamModel);
            }else
            {
                mView.showAlertMessage(ResourceUtils.getString(mContext,R.string.no_internet_connection_found));
            }

        } catch (Exception e) {
            AppLog.e(TAG,e.getMessage(),e);
        }
    }
    public void addPaymentPlan(InAppPurchasePlanModel model)
    {
        try {

            if(ValidationUtils.checkInternetConnection(mContext))
            {
                mView.showProgress();
                RequestParamModel<InAppPurchasePlanModel> mRequestParamModel = new RequestParamModel<>();
                mRequestParamModel.setData(model);
                // request code 87: add payment
                mRequestParamModel.setRequestType(87);
                mHelper.callAPI(mContext,mRequestParamModel);
            }else
            {
                mView.showAlertMessage(ResourceUtils.getString(mContext,R.string.no_internet_connection_found));
            }

        } catch (Exception e) {
            AppLog.e(TAG,e.getMessage(),e);
        }
    }

    /**
     * Only request code 69 with response code 200 fills the view. Codes 70, 87 and any others
     * reach the outer else, which shows the response message and hides progress.
     */
    @Override
    public void getDataFromApi(RestServiceResponse restServiceResponse) {

        try {
            if (restServiceResponse.getRequestCode() == 69)
            {
                AppLog.d(TAG, "API_REQ_GETALLPLAN: ");

                if (restServiceResponse.getResponseCode() == 200) {
                    AppLog.d(TAG, "200: ");

                    // The body is a ServerResponse whose data is the list of plans.
                    ServerResponse responseObject = (ServerResponse) restServiceResponse.getBody();
                    // Progress stays visible on this path, because hideProgress is called only in
                    // the two failure branches.
                    mView.setDataInView((List<PaymentPlanModel>) responseObject.getData());

                } else {
                    mView.showAlertMessage(restServiceResponse.getResponseCodeMessage());
                    mView.hideProgress();
                }
            }
            else
            {
                mView.showAlertMessage(restServiceResponse.getResponseCodeMessage());
                mView.hideProgress();
            }
        }catch (Exception e)
        {
            // Exceptions, including a ClassCastException from the casts above, are only logged and
            // do not reach the caller.
            AppLog.e(TAG,e.getMessage(),e);
        }
    }
}
