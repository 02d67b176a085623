package com.selmelia.pandasocial.rest;
import android.util.SparseArray;

import com.google.gson.Gson;
import com.selmelia.pandasocial.App;
import com.selmelia.pandasocial.model.event.RequestParamModel;
import com.selmelia.pandasocial.model.event.RestServiceResponse;
import com.selmelia.pandasocial.utils.AppLog;
import com.selmelia.pandasocial.utils.ValidationUtils;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Handles request events from the EventBus and posts each outcome back on the bus as a
 * RestServiceResponse, keyed by request code in the app-wide result map.
 */
public class RestService {

    public static final String PROGRESS = "progress_percentage";
    @Inject
    RestClient mRestClient;

    private RequestParamModel mReqParam;
    private SparseArray<RestServiceResponse> mResultResponseMap;

    private static final String TAG = "RestService";
    private long length;

    public RestService() {
        App.getInstance().component().inject(this);
        mResultResponseMap = App.getInstance().getResultResponseMap();
        // EventBus throws if the same subscriber is registered twice, so registration is guarded.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
    }

    @Subscribe
    public void getRequestData(RequestParamModel requestParamModel) {
        AppLog.d(TAG, "REQUEST ID ==> " + requestParamModel.getRequestType());
        AppLog.d(TAG, "REQUEST PARAM ==> " + new Gson().toJson(requestParamModel));
        // Only the latest request is kept, so a new event replaces the previous parameters.
        mReqParam = requestParamModel;
        // The placeholder entry is stored before the call starts, so the code has an entry before
        // any result arrives.
        putNewRequestInMap(requestParamModel.getRequestType());
        callRestAPI();
    }

    private void putNewRequestInMap(int requestCode) {
        try {
            if (mResultResponseMap != null) {
                RestServiceResponse result = new RestServiceResponse<>();
                result.setRequestCode(requestCode);
                //Now put this reference to the result response map
                mResultResponseMap.put(requestCode, result);
            }
        } catch (Exception e) {
            AppLog.e(TAG, "putNewRequestInMap: " + e.getMessage(), e);
        }
    }

    private void sendResultNoDataFound(int requestCode, String responseMessage) {
        try {
            if (!getRequestHasAlreadyData(mReqParam.getRequestType())) {
                RestServiceResponse response = new RestServiceResponse<>();
                response.setRequestCode(requestCode);
                // Code 1 marks a no-data result. It is only sent when the request has no data yet.
                response.setResponseCode(1);
                response.setResponseCodeMessage(HttpStatusCodes.getErrorMessage(1, responseMessage));
                EventBus.getDefault().post(response);
                updateResults(requestCode, response);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void sendResultSomethingWentWrong(int requestCode) {
        try {
            if (!getRequestHasAlreadyData(mReqParam.getRequestType())) {
                RestServiceResponse response = new RestServiceResponse<>();
                response.setRequestCode(requestCode);
                response.setResponseCode(2);
                response.setResponseCodeMessage(HttpStatusCodes.getErrorMessage(2, ""));
                EventBus.getDefault().post(response);
                updateResults(requestCode, response);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void sendResultServerError(int requestCode, int errorCode, String responseMessage) {
        try {
            if (!getRequestHasAlreadyData(mReqParam.getRequestType())) {
                RestServiceResponse response = new RestServiceResponse<>();
                response.setRequestCode(requestCode);
                response.setResponseCode(errorCode);
                // A message from the server takes priority. Otherwise the fallback text for
                // errorCode is used.
                if (ValidationUtils.isValidString(responseMessage))
                    response.setResponseCodeMessage(responseMessage);
                else
                    response.setResponseCodeMessage(HttpStatusCodes.getErrorMessage(errorCode, responseMessage));

                EventBus.getDefault().post(response);
                updateResults(requestCode, response);
            } else {
                RestServiceResponse response = new RestServiceResponse<>();
                response.setRequestCode(requestCode);
                response.setResponseCode(errorCode);
                if (ValidationUtils.isValidString(responseMessage))
                    response.setResponseCodeMessage(responseMessage);
                else
                    response.setResponseCodeMessage(HttpStatusCodes.getErrorMessage(errorCode, responseMessage));
                EventBus.getDefault().post(response);
                updateResults(requestCode, response);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void sendDataResult(RestServiceResponse model) {
        try {
            EventBus.getDefault().post(model);
            updateResults(model.getRequestCode(), model);
        } catch (Exception e) {

        }

    }


}
