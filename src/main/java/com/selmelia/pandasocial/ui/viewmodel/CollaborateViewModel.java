/*
 * Loads the chat list for a CollaborateListingFragment in one of two ways. The first is a socket
 * request through the ChatController singleton, whose callback fills App's chat cache and then
 * shows the cached list on the UI thread. The second is a REST request with type
 * API_REQ_GET_ALL_CHAT sent through the injected ServiceHelper. Only the REST request checks
 * connectivity. The socket path can show and hide progress, depending on a flag.
 */
package com.selmelia.pandasocial.ui.viewmodel;

import android.app.Activity;

import com.selmelia.pandasocial.App;
import com.selmelia.pandasocial.R;
import com.selmelia.pandasocial.model.ServerRequest;
import com.selmelia.pandasocial.model.ServerResponse;
import com.selmelia.pandasocial.model.event.RequestParamModel;
import com.selmelia.pandasocial.rest.ServiceHelper;
import com.selmelia.pandasocial.socket.ChatController;
import com.selmelia.pandasocial.ui.fragment.Notification_Chat.CollaborateListingFragment;
import com.selmelia.pandasocial.utils.ApiRequestConstant;
import com.selmelia.pandasocial.utils.ResourceUtils;
import com.selmelia.pandasocial.utils.ValidationUtils;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class CollaborateViewModel {

    private static final String TAG = "CollaborateViewModel";
    private CollaborateListingFragment collaborateListingFragment;
    @Inject
    ServiceHelper mHelper;

    public CollaborateViewModel(CollaborateListingFragment collaborateListingFragment) {
        this.collaborateListingFragment = collaborateListingFragment;
        App.getInstance().component().inject(this);
    }

    /**
     * When status is true, progress is shown before the request and hidden in both result
     * branches. When it is false, progress is not touched at all.
     */
    public void collaborateListCall(final boolean status) {
        if (status) {
            collaborateListingFragment.showProgress();
        }
        ChatController.getInstance().getChats(new ChatController.onSocketDataReceive<ServerResponse>() {
            @Override
            public void onChatResponse(final ServerResponse data) {
                Activity activity = collaborateListingFragment.getActivity();
                // If the fragment is no longer attached to an activity, the reply is dropped.
                if (activity == null) {
                    return;
                }
                // The view is updated on the UI thread rather than on the thread that runs the
                // socket callback.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (ValidationUtils.isValidList((List) data.getData())) {
                            // The received list seeds App's chat cache, and the view is then given
                            // App.getChatList() rather than the raw list.
                            App.getInstance().loadChatFirstTime((List) data.getData());
                            collaborateListingFragment.setDataInView(App.getInstance().getChatList());
                            if (status) {
                                collaborateListingFragment.hideProgress();
                            }
                        } else {
                            // An invalid or empty reply still clears the view by binding an empty
                            // list.
                            collaborateListingFragment.setDataInView(new ArrayList<>());
                            if (status) {
                                collaborateListingFragment.hideProgress();
                            }
                        }

                    }
                });

            }
        });
    }

    /**
     * Same as collaborateListCall with the progress indicator enabled.
     */
    public void getChatData() {
        collaborateListCall(true);
    }

    public void getchat() {
        // Unlike the socket path, this REST request is skipped when offline, and the no-internet
        // alert is shown instead.
        if (ValidationUtils.checkInternetConnection(collaborateListingFragment.getActivityContext())) {

            ChatController.getInstance();
            collaborateListingFragment.showProgress();
            RequestParamModel<ServerRequest> requestParamModel = new RequestParamModel<>();
            requestParamModel.setRequestType(ApiRequestConstant.API_REQ_GET_ALL_CHAT);
            mHelper.callAPI(collaborateListingFragment.getActivityContext(), requestParamModel);
        } else {
            collaborateListingFragment.showAlertMessage(ResourceUtils.getString(collaborateListingFragment.getActivityContext(), R.string.no_internet_connection_found));

        }

    }
}
