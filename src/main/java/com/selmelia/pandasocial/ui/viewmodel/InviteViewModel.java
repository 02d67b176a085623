/*
 * Sends friend-search, contact-search and friend-request calls through the injected ServiceHelper
 * and routes each result back to the screen the object was built with. Each constructor injects
 * mHelper first and stores one screen reference, leaving the other two null. Outgoing calls check
 * connectivity, show progress and pass mHelper.callAPI a RequestParamModel tagged with an
 * ApiRequestConstant code. getDataFromApi dispatches on that same code. Search results and
 * failures go to newgroupcreation when it is set and otherwise to search_a, while callSendRequest
 * sends only through mactivity.
 */
package com.selmelia.pandasocial.ui.viewmodel;

import android.util.Log;

import com.google.gson.Gson;
import com.selmelia.pandasocial.App;
import com.selmelia.pandasocial.R;
import com.selmelia.pandasocial.model.FriendRequestResponse;
import com.selmelia.pandasocial.model.SendRequest;
import com.selmelia.pandasocial.model.ServerResponse;
import com.selmelia.pandasocial.model.event.RequestParamModel;
import com.selmelia.pandasocial.model.event.RestServiceResponse;
import com.selmelia.pandasocial.rest.ServiceHelper;
import com.selmelia.pandasocial.ui.activity.pandamessenger.CollaboratingChatActivity;
import com.selmelia.pandasocial.ui.activity.pandamessenger.Search_A;
import com.selmelia.pandasocial.ui.fragment.Notification_Chat.NewGroupCreation_A;
import com.selmelia.pandasocial.ui.view.BaseViewModelView;
import com.selmelia.pandasocial.utils.ApiRequestConstant;
import com.selmelia.pandasocial.utils.AppLog;
import com.selmelia.pandasocial.utils.ResourceUtils;
import com.selmelia.pandasocial.utils.ValidationUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

public class InviteViewModel implements BaseViewModelView {

    /**
     * Tag for the AppLog calls in getDataFromApi; the Log.d calls in the request methods use their
     * own literal tag instead.
     */
    private static final String TAG = "InviteViewModel";

    /**
     * Set by the inject(this) call in each constructor;
     * InviteViewModel_MembersInjector.injectMHelper writes this field directly, so it needs
     * package access.
     */
    @Inject
    ServiceHelper mHelper;

    /**
     * Each constructor sets one of these three screen references and leaves the other two null;
     * the null checks below choose the target screen from that.
     */
    private NewGroupCreation_A newgroupcreation;
    private CollaboratingChatActivity mactivity;

    private Search_A search_a;

    public InviteViewModel(
            NewGroupCreation_A newgroupcreation) {
        // Injection comes first so mHelper is set before the screen reference is stored and before
        // any request method can run.
        App.getInstance().component().inject(this);
        this.newgroupcreation = newgroupcreation;
    }

    public InviteViewModel(
            CollaboratingChatActivity mactivity) {
        App.getInstance().component().inject(this);
        this.mactivity = mactivity;
    }

    public InviteViewModel(
            Search_A search_a) {
        App.getInstance().component().inject(this);
        this.search_a = search_a;
    }

    /**
     * Starts a friend search for startDate on newgroupcreation if it is set, otherwise on
     * search_a, which is then used without a null check, so this method needs an object built with
     * one of those two screens.
     */
    public void callAPI(String startDate) {
      Log.d("dfsfs","CAll Api method called "+newgroupcreation +search_a);
        if (newgroupcreation != null) {
            // Offline, no request is sent and no progress indicator is shown; the chosen screen
            // gets the no-connection alert instead.
            if (ValidationUtils.checkInternetConnection(newgroupcreation)) {
                newgroupcreation.showProgress();
                RequestParamModel paramModel = new RequestParamModel();
                paramModel.setRequestType(ApiRequestConstant.API_REQ_SEARCH_FRIEND);
                paramModel.setStartDate(startDate);
                // getDataFromApi handles responses carrying API_REQ_SEARCH_FRIEND and fills the
                // list on the same screen chosen here.
                mHelper.callAPI(newgroupcreation, paramModel);
            } else {
                newgroupcreation.showAlertMessage(ResourceUtils.getString(newgroupcreation, R.string.no_internet_connection_found));
            }
        } else {
            if (ValidationUtils.checkInternetConnection(search_a)) {
                search_a.showProgress();
              Log.d("dfsfs","into the seach ");
                RequestParamModel paramModel = new RequestParamModel();
                paramModel.setRequestType(ApiRequestConstant.API_REQ_SEARCH_FRIEND);
                paramModel.setStartDate(startDate);
                mHelper.callAPI(search_a, paramModel);
              Log.d("dfsfs","calling api for search a");
            } else {
                search_a.showAlertMessage(ResourceUtils.getString(search_a, R.string.no_internet_connection_found));
            }
        }
    }
    /**
     * Same screen choice and offline handling as callAPI, but sends the caller's map through
     * setHasMap under API_REQ_SEARCH_CONTACTS instead of a start date.
     */
    public void callContacts(Map<String, String> data) {
      Log.d("dfsfs","call contacts "+newgroupcreation);
        if (newgroupcreation != null) {
            if (ValidationUtils.checkInternetConnection(newgroupcreation)) {
                newgroupcreation.showProgress();
                RequestParamModel paramModel = new RequestParamModel();
                paramModel.setRequestType(ApiRequestConstant.API_REQ_SEARCH_CONTACTS);
                paramModel.setHasMap(data);
                mHelper.callAPI(newgroupcreation, paramModel);
            } else {
                newgroupcreation.showAlertMessage(ResourceUtils.getString(newgroupcreation, R.string.no_internet_connection_found));
            }
        } else {
            if (ValidationUtils.checkInternetConnection(search_a)) {
                search_a.showProgress();
                RequestParamModel paramModel = new RequestParamModel();
                paramModel.setRequestType(ApiRequestConstant.API_REQ_SEARCH_CONTACTS);
                paramModel.setHasMap(data);
                mHelper.callAPI(search_a, paramModel);
            } else {
                search_a.showAlertMessage(ResourceUtils.getString(search_a, R.string.no_internet_connection_found));
            }
        }
    }

    /**
     * Dispatches on the response's request code; a code other than the three handled here does
     * nothing. Screen choice follows the same newgroupcreation-first rule as the request methods.
     */
    @Override
    public void getDataFromApi(RestServiceResponse response) {
        if (response.getRequestCode() == ApiRequestConstant.API_REQ_SEARCH_FRIEND) {
            AppLog.d(TAG, "API_REQ_SEARCH_FRIEND: ");
            if (response.getResponseCode() == 200) {
                AppLog.d(TAG, "200: ");
                // On 200 the body is cast to ServerResponse and its data to a raw List, so the
                // server must have returned a list for this request; the list goes straight to
                // setDataInView.
                ServerResponse serverResponse = (ServerResponse) response.getBody();
                if(newgroupcreation !=null){
                    newgroupcreation.setDataInView((List) serverResponse.getData());
                }else{
                    search_a.setDataInView((List) serverResponse.getData());
                }
            } else {
                // On any other status code an empty list replaces the results, the server's status
                // message is shown as an alert, and the progress indicator is hidden.
                List friends = new ArrayList();
                if(newgroupcreation !=null){
                    newgroupcreation.setDataInView(friends);
                    newgroupcreation.showAlertMessage(response.getResponseCodeMessage());
                    newgroupcreation.hideProgress();
                }else{
                    search_a.setDataInView(friends);
                    search_a.showAlertMessage(response.getResponseCodeMessage());
                    search_a.hideProgress();
                }
            }
        }
        else if (response.getRequestCode() == ApiRequestConstant.API_REQ_SEARCH_CONTACTS) {
            AppLog.d(TAG, "API_REQ_SEARCH_CONTACTS: ");
            if (response.getResponseCode() == 200) {
                AppLog.d(TAG, "200: ");
                // Contacts results take the same path as friend-search results: the data list on
                // 200, an empty list plus an alert otherwise.
                ServerResponse serverResponse = (ServerResponse) response.getBody();
                if(newgroupcreation !=null){
                    newgroupcreation.setDataInView((List) serverResponse.getData());
                }else{
                    search_a.setDataInView((List) serverResponse.getData());
                }
            } else {
                List friends = new ArrayList();
                if(newgroupcreation !=null){
                    newgroupcreation.setDataInView(friends);
                    newgroupcreation.showAlertMessage(response.getResponseCodeMessage());
                    newgroupcreation.hideProgress();
                }else{
                    search_a.setDataInView(friends);
                    search_a.showAlertMessage(response.getResponseCodeMessage());
                    search_a.hideProgress();
                }
            }
        }
        else if (response.getRequestCode() == ApiRequestConstant.API_REQ_FRIEND_REQUEST) {
        AppLog.d(TAG, "API_REQ_FRIEND_REQUEST: ");
        if (response.getResponseCode() == 200) {
            AppLog.d(TAG, "200: ");
            ServerResponse serverResponse = (ServerResponse) response.getBody();
            // The data must be a FriendRequestResponse here; its chat is only logged as JSON
            // through Gson before the screen is finished.
            FriendRequestResponse requestResponse = (FriendRequestResponse) serverResponse.getData();

            AppLog.d(TAG, new Gson().toJson(requestResponse.getChat()));
                // A successful request ends the screen with finish() instead of refreshing it.
                if(newgroupcreation !=null){
                newgroupcreation.finish();
                }else{
                    search_a.finish();
                }
            } else {
            // Failure keeps the screen open, shows the server message and hides progress.
            if(newgroupcreation !=null){
                newgroupcreation.showAlertMessage(response.getResponseCodeMessage());
                newgroupcreation.hideProgress();
            }else{
                search_a.showAlertMessage(response.getResponseCodeMessage());
                search_a.hideProgress();
            }
        }
        }
}

    /**
     * Sends a friend request only through mactivity, with the SendRequest stored under the key
     * "friend" in the data map, so it needs an object built with the CollaboratingChatActivity
     * constructor.
     */
    public void callSendRequest(SendRequest sendRequest) {

      Log.d("dfsfs","call Send Request contacts "+newgroupcreation);

            // Offline, the alert goes to mactivity and nothing is sent.
            if (ValidationUtils.checkInternetConnection(mactivity)) {
                mactivity.showProgress();
                RequestParamModel paramModel = new RequestParamModel();
                paramModel.setRequestType(ApiRequestConstant.API_REQ_FRIEND_REQUEST);
                Map<String, Object> dataMap = new HashMap<String, Object>();
                dataMap.put("friend", sendRequest);
                paramModel.setData(dataMap);
                mHelper.callAPI(mactivity, paramModel);
            } else {
               mactivity.showAlertMessage(ResourceUtils.getString(mactivity, R.string.no_internet_connection_found));
            }
        }
    }
