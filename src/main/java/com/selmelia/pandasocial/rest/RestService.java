/*
 * Turns each RequestParamModel event from the EventBus into one asynchronous Retrofit call, and
 * turns each reply or failure back into a RestServiceResponse event. getRequestData stores the
 * event in mReqParam and puts a placeholder for its request code in the shared result map.
 * callRestAPI then checks connectivity and picks one RestClient call by request type. Each
 * callback gets a failure text from getErrorBody and passes the reply to one of three
 * checkResponseValidate variants, which choose between a data post, a no-data post and a
 * server-error post. The send helpers post on the bus and then overwrite the map entry for that
 * code.
 */
package com.selmelia.pandasocial.rest;

import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.util.SparseArray;
import android.webkit.MimeTypeMap;
import android.widget.Toast;
import com.google.gson.Gson;
import com.selmelia.pandasocial.App;
import com.selmelia.pandasocial.model.DeviceUpdate;
import com.selmelia.pandasocial.model.Friend;
import com.selmelia.pandasocial.model.FriendRequestResponse;
import com.selmelia.pandasocial.model.InviteFriendRequest;
import com.selmelia.pandasocial.model.LocationEntries;
import com.selmelia.pandasocial.model.LoginResponse;
import com.selmelia.pandasocial.model.Profile;
import com.selmelia.pandasocial.model.ServerRequest;
import com.selmelia.pandasocial.model.ServerResponse;
import com.selmelia.pandasocial.model.UploadFile;
import com.selmelia.pandasocial.model.User;
import com.selmelia.pandasocial.model.UserInfo;
import com.selmelia.pandasocial.model.UserProfile;
import com.selmelia.pandasocial.model.chat.Chat;
import com.selmelia.pandasocial.model.chat.ChatMedia;
import com.selmelia.pandasocial.model.event.RequestParamModel;
import com.selmelia.pandasocial.model.event.RestServiceResponse;
import com.selmelia.pandasocial.model.notification.NotificationsResponse;
import com.selmelia.pandasocial.model.pandaevent.EventModel;
import com.selmelia.pandasocial.model.pandagroup.Group;
import com.selmelia.pandasocial.model.pandagroup.GroupsModel;
import com.selmelia.pandasocial.model.pandagroup.MembersList;
import com.selmelia.pandasocial.model.pandapost.Comments;
import com.selmelia.pandasocial.model.pandapost.FeedResponse;
import com.selmelia.pandasocial.model.pandapost.Feeds;
import com.selmelia.pandasocial.model.pandapost.FollowingResponse;
import com.selmelia.pandasocial.model.pandapost.PrivateGroupQuestions;
import com.selmelia.pandasocial.model.pandapost.ReplyComments;
import com.selmelia.pandasocial.model.pandapost.SearchAllDataModel;
import com.selmelia.pandasocial.model.pandapost.UserPostsResponse;
import com.selmelia.pandasocial.model.pandapost.ViewFeedResponse;
import com.selmelia.pandasocial.model.pandapost.ViewLikesResponse;
import com.selmelia.pandasocial.model.params.FilesMedia;
import com.selmelia.pandasocial.model.payment.InAppPurchasePlanModel;
import com.selmelia.pandasocial.model.payment.PaymentPlanModel;
import com.selmelia.pandasocial.socket.NotificationController;
import com.selmelia.pandasocial.ui.activity.account.SocialSignUpActivity;
import com.selmelia.pandasocial.utils.ApiRequestConstant;
import com.selmelia.pandasocial.utils.AppLog;
import com.selmelia.pandasocial.utils.PreferenceHelper;
import com.selmelia.pandasocial.utils.Utils;
import com.selmelia.pandasocial.utils.ValidationUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.inject.Inject;
import javax.net.ssl.HttpsURLConnection;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Handles request events from the EventBus and posts each outcome back on the bus as a
 * RestServiceResponse, keyed by request code in the app-wide result map.
 *
 * Sends one REST request per call through the injected RestClient, chosen by the integer request
 * type in mReqParam. Every case follows the same shape: take the error text, fall back to the HTTP
 * reason phrase, then hand the response on together with a numeric request code, which is usually
 * the case's own number.
 */
public class RestService {

    public static final String PROGRESS = "progress_percentage";
    /**
     * Filled by App's component inside the constructor, before the instance registers on the bus.
     * Every case in callRestAPI builds its Call from this client, so injection must run before any
     * request event can be handled.
     */
    @Inject
    RestClient mRestClient;

    /**
     * Holds the most recent request event. Each new event replaces it, so every case reads its
     * inputs from it synchronously, before enqueue. The one later read, inside
     * sendResultServerError, sees whatever event arrived last, which may belong to a different
     * request.
     */
    private RequestParamModel mReqParam;
    /**
     * The app-wide SparseArray from App.getResultResponseMap, holding one RestServiceResponse per
     * request code. It holds a placeholder while a request is in flight, then the outcome that was
     * posted. A later request with the same code overwrites an earlier request's entry, whether or
     * not that request has finished.
     */
    private SparseArray<RestServiceResponse> mResultResponseMap;

    private static final String TAG = "RestService";
    /**
     * Byte size of the file most recently passed to prepareFilePart. It comes from File.length(),
     * which reports 0 for a file that does not exist.
     */
    private long length;

    /**
     * Each instance registers itself as a subscriber, and EventBus delivers every
     * RequestParamModel to every registered subscriber. So two live instances would each send the
     * same request and each post a result for it.
     */
    public RestService() {
        // Injection runs first so that mRestClient is already set when registration below makes
        // this object reachable from the bus.
        App.getInstance().component().inject(this);
        // The map is held by reference, not copied, so entries written here are the same entries
        // the rest of the app reads through App.
        mResultResponseMap = App.getInstance().getResultResponseMap();
        // EventBus throws if the same object is registered twice, and this check prevents that.
        // Registration also keeps the instance reachable from the bus for as long as it stays
        // registered.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
    }

    /**
     * Uses the default thread mode, so it runs on whatever thread posted the event. Only the
     * request is built on that thread; the network I/O runs later through Retrofit's enqueue.
     */
    @Subscribe
    public void getRequestData(RequestParamModel requestParamModel) {
        AppLog.d(TAG, "REQUEST ID ==> " + requestParamModel.getRequestType());
        // The whole parameter object is serialised with Gson only for this debug line. It does not
        // change what is sent.
        AppLog.d(TAG, "REQUEST PARAM ==> " + new Gson().toJson(requestParamModel));
        // Storing the event is what lets callRestAPI take no arguments: it reads the request type,
        // ids and payload from this field.
        mReqParam = requestParamModel;
        // The placeholder must be in the map before callRestAPI runs. The offline branch and the
        // gated send helpers ask getRequestHasAlreadyData about this code, and they post nothing
        // when the map has no entry for it.
        putNewRequestInMap(requestParamModel.getRequestType());
        callRestAPI();
    }

    /**
     * Builds one Retrofit call from mReqParam and enqueues it, or reports that the device is
     * offline. Nothing is returned: every outcome reaches callers only as a RestServiceResponse
     * event and a map entry under the request code.
     */
    private void callRestAPI() {
        // Connectivity is tested once, before any call is built. With no connection no request is
        // made for any type, and the else branch at the end is the only result.
        if (ValidationUtils.checkInternetConnection(App.getInstance())) {
            // Each case reads its inputs from mReqParam and casts getData() to the type its
            // RestClient method expects, all before enqueue. A payload of the wrong type throws
            // ClassCastException here, before any call exists, so no result event follows for that
            // request.
            switch (mReqParam.getRequestType()) {
                case ApiRequestConstant.API_REQ_REGISTER:
                    // toString() is called on getData() for this log line, so register needs a
                    // non-null payload even before the cast on the next line.
                    Log.d("sadkakd", " api register called  data => " + mReqParam.getData().toString());
                    // The ServerRequest payload is sent unchanged. The reply is a ServerResponse
                    // wrapping a LoginResponse, the same shape the login case uses.
                    Call<ServerResponse<LoginResponse>> registerCall = mRestClient.register((ServerRequest) mReqParam.getData());
                    // enqueue returns at once. Retrofit later calls exactly one of onResponse or
                    // onFailure, on the Android main thread by default. Every callback in this
                    // switch follows the same pattern, so the notes here and at onFailure below
                    // hold for the other cases too.
                    registerCall.enqueue(new Callback<ServerResponse<LoginResponse>>() {
                        @Override
                        public void onResponse(Call<ServerResponse<LoginResponse>> CB, Response<ServerResponse<LoginResponse>> response) {
                            try {
                                // The body is null for any non-2xx reply, because Retrofit keeps
                                // those replies in errorBody(). This line can therefore log null
                                // on the error path.
                                Log.d("sadkakd", "here is respoce " + response.body());
                                // getErrorBody reads the error body, which OkHttp lets you read
                                // only once, and returns its parsed message. It returns the empty
                                // string when there is no error body, as on a 2xx reply.
                                String failureMessage = getErrorBody(response);
                                // When isValidString rejects the text from the error body, the
                                // HTTP reason phrase from response.message() is used instead. For
                                // example, a 400 whose error JSON carries a message keeps that
                                // message, not the reason phrase.
                                if (!ValidationUtils.isValidString(failureMessage)) {
                                    failureMessage = response.message();
                                }
                                // isList is false: a 200 counts as data only when body.getData()
                                // is non-null. Otherwise the no-data result is posted with the
                                // body's own message. Any other status goes to
                                // sendResultServerError with the failure text built above.
                                checkResponseValidate(response, ApiRequestConstant.API_REQ_REGISTER, false, failureMessage);
                            } catch (Exception e) {
                                Log.d("sadkakd", "here is error " + e);
                                AppLog.e(TAG, e.getMessage(), e);
                                sendResultSomethingWentWrong(ApiRequestConstant.API_REQ_REGISTER);
                            }
                        }

                        // Called when no HTTP reply exists: transport errors, timeouts,
                        // cancellation, or a body the converter could not read. The nested try
                        // blocks guard only the logging. If logging the cause throws, that
                        // secondary exception is logged. If logging that also throws, the method
                        // returns without posting anything. Otherwise the generic failure is
                        // posted for this code.
                        @Override
                        public void onFailure(Call<ServerResponse<LoginResponse>> CB, Throwable t) {
                            try {
                                AppLog.e(TAG, "API_REQ_REGISTER " + t.getMessage());
                            } catch (Exception e1) {
                                try {
                                    AppLog.e(TAG, e1.getMessage(), e1);
                                } catch (Exception e) {
                                    AppLog.e(TAG, e.getMessage(), e);
                                    return;
                                }
                            }
                            try {
                                sendResultSomethingWentWrong(ApiRequestConstant.API_REQ_REGISTER);
                            } catch (Exception e) {
                                AppLog.e(TAG, e.getMessage(), e);
                            }
                        }
                    });
                    break;
                // Same flow as register, against the login endpoint. A ServerRequest goes in, a
                // LoginResponse comes out, and the result is checked as a single object under
                // API_REQ_LOG_IN.
                case ApiRequestConstant.API_REQ_LOG_IN:
                    Call<ServerResponse<LoginResponse>> logInCall = mRestClient.login((ServerRequest) mReqParam.getData());
                    logInCall.enqueue(new Callback<ServerResponse<LoginResponse>>() {
                        @Override
                        public void onResponse(Call<ServerResponse<LoginResponse>> CB, Response<ServerResponse<LoginResponse>> response) {
                            try {
                                String failureMessage = getErrorBody(response);
                                if (!ValidationUtils.isValidString(failureMessage)) {
                                    failureMessage = response.message();
                                }
                                // The non-list check only tests getData() for null. So a 200 login
                                // reply whose data field is missing is posted as no data, with the
                                // server's message, not as a success.
                                checkResponseValidate(response, ApiRequestConstant.API_REQ_LOG_IN, false, failureMessage);
                            } catch (Exception e) {
                                AppLog.e(TAG, e.getMessage(), e);
                                sendResultSomethingWentWrong(ApiRequestConstant.API_REQ_LOG_IN);

                            }
                        }

                        @Override
                        public void onFailure(Call<ServerResponse<LoginResponse>> CB, Throwable t) {
                            try {
                                AppLog.e(TAG, "API_REQ_LOG_IN " + t.getMessage());
                            } catch (Exception e1) {
                                try {
                                    AppLog.e(TAG, e1.getMessage(), e1);
                                } catch (Exception e) {
                                    AppLog.e(TAG, e.getMessage(), e);
                                    return;
                                }
                            }
                            try {
                                sendResultSomethingWentWrong(ApiRequestConstant.API_REQ_LOG_IN);
                            } catch (Exception e) {
                                AppLog.e(TAG, e.getMessage(), e);
                            }
                        }
                    });
                    break;
                // Uploads one file as multipart form data, with two text fields beside it. The
                // file and its content Uri come from App's single stored image, not from
                // mReqParam, so the caller must set both on App before posting this event.
                case ApiRequestConstant.API_REQ_UPLOAD_IMAGE:
                    int userId = mReqParam.getId();
                    String userModel = mReqParam.getModel();
                    // String.valueOf turns the int id into its decimal text, so 42 is sent as
                    // "42". MultipartBody.FORM is given as the media type of this text part and of
                    // the model part below.
                    RequestBody rUserId = RequestBody.create(MultipartBody.FORM, String.valueOf(userId));
                    // RequestBody.create needs a non-null string here, so getModel() must be set
                    // for this request type.
                    RequestBody rUserModel = RequestBody.create(MultipartBody.FORM, userModel);
                    // The file part is named media. prepareFilePart takes its content type from
                    // the Uri, falls back to image/png, and records the file's size in length.
                    MultipartBody.Part body = prepareFilePart("media", App.getInstance().getImgFile(), App.getInstance().getUri());
                    // The parts are passed in the order id, model, file, which is the parameter
                    // order of RestClient.uploadFile.
                    Call<ServerResponse<List<UploadFile>>> uploadImageCall = mRestClient.uploadFile(rUserId, rUserModel, body);
                    uploadImageCall.enqueue(new Callback<ServerResponse<List<UploadFile>>>() {
                        @Override
                        public void onResponse(Call<ServerResponse<List<UploadFile>>> CB, Response<ServerResponse<List<UploadFile>>> response) {
                            try {
                                String failureMessage = getErrorBody(response);
                                if (!ValidationUtils.isValidString(failureMessage)) {
                                    failureMessage = response.message();
                                }
                                // The reply is a list of UploadFile entries but is checked as a
                                // single object. So any non-null list, even an empty one, counts
                                // as data, and isValidList is not consulted.
                                checkResponseValidate(response, ApiRequestConstant.API_REQ_UPLOAD_IMAGE, false, failureMessage);
                            } catch (Exception e) {
                                AppLog.e(TAG, e.getMessage(), e);
                                sendResultSomethingWentWrong(ApiRequestConstant.API_REQ_UPLOAD_IMAGE);
                            }
                        }

                        @Override
                        public void onFailure(Call<ServerResponse<List<UploadFile>>> CB, Throwable t) {
                            try {
                                AppLog.e(TAG, "API_REQ_UPLOAD_IMAGE " + t.getMessage());
                            } catch (Exception e1) {
                                try {
                                    AppLog.e(TAG, e1.getMessage(), e1);
                                } catch (Exception e) {
                                    AppLog.e(TAG, e.getMessage(), e);
                                    return;
                                }
                            }
                            try {
                                sendResultSomethingWentWrong(ApiRequestConstant.API_REQ_UPLOAD_IMAGE);
                            } catch (Exception e) {
                                AppLog.e(TAG, e.getMessage(), e);
                            }
                        }
                    });
                    break;
                // Fetches one profile by the int id in mReqParam. The id is copied into a local
                // and handed to viewProfile before enqueue, so a later event cannot change which
                // profile this call asks for.
                case ApiRequestConstant.API_REQ_VIEW_PROFILE:
                    int id = mReqParam.getId();
                    Call<ServerResponse<Profile>> viewProfileCall = mRestClient.viewProfile(id);
                    viewProfileCall.enqueue(new Callback<ServerResponse<Profile>>() {
                        @Override
                        public void onResponse(Call<ServerResponse<Profile>> CB, Response<ServerResponse<Profile>> response) {
                            try {
                                Log.d("sadas", "coming responce  of Profile api => " + response);
                                String failureMessage = getErrorBody(response);
                                if (!ValidationUtils.isValidString(failureMessage)) {
                                    failureMessage = response.message();
                                }
                                // Checked as a single Profile object. A 200 with null data posts
                                // the no-data result with the body's message; any other status
                                // posts a server error.
                                checkResponseValidate(response, ApiRequestConstant.API_REQ_VIEW_PROFILE, false, failureMessage);
                            } catch (Exception e) {
                                AppLog.e(TAG, e.getMessage(), e);
                                sendResultSomethingWentWrong(ApiRequestConstant.API_REQ_VIEW_PROFILE);
                            }
                        }

                        @Override
                        public void onFailure(Call<ServerResponse<Profile>> CB, Throwable t) {
                            try {
                                AppLog.e(TAG, "API_REQ_VIEW_PROFILE " + t.getMessage());
                            } catch (Exception e1) {
                                try {
                                    AppLog.e(TAG, e1.getMessage(), e1);
                                } catch (Exception e) {
                                    AppLog.e(TAG, e.getMessage(), e);
                                    return;
                                }
                            }
                            try {
                                sendResultSomethingWentWrong(ApiRequestConstant.API_REQ_VIEW_PROFILE);
                            } catch (Exception e) {
                                AppLog.e(TAG, e.getMessage(), e);
                            }
                        }
                    });
                    break;
                // Sends the ServerRequest body to the profile named by getId(). Both values are
                // read before enqueue, so the call is fixed even if the next event replaces
                // mReqParam before the reply arrives.
                case ApiRequestConstant.API_REQ_EDIT_PROFILE:
                    ServerRequest editProfileRequest = (ServerRequest) mReqParam.getData();
                    int userEditId = mReqParam.getId();
                    Call<ServerResponse<Profile>> editProfileCall = mRestClient.editProfile(userEditId, editProfileRequest);
                    editProfileCall.enqueue(new Callback<ServerResponse<Profile>>() {
                        @Override
                        public void onResponse(Call<ServerResponse<Profile>> CB, Response<ServerResponse<Profile>> response) {
                            try {
                                String failureMessage = getErrorBody(response);
                                if (!ValidationUtils.isValidString(failureMessage)) {
                                    failureMessage = response.message();
                                }
                                // Posted under API_REQ_EDIT_PROFILE. This is separate from the
                                // view-profile code even though both replies carry a Profile, so a
                                // subscriber has to match on the request code to tell an edit from
                                // a view.
                                checkResponseValidate(response, ApiRequestConstant.API_REQ_EDIT_PROFILE, false, failureMessage);
                            } catch (Exception e) {
                                AppLog.e(TAG, e.getMessage(), e);
                                sendResultSomethingWentWrong(ApiRequestConstant.API_REQ_EDIT_PROFILE);
                            }
                        }

                        @Override
                        public void onFailure(Call<ServerResponse<Profile>> CB, Throwable t) {
                            try {
                                AppLog.e(TAG, "API_REQ_VIEW_PROFILE " + t.getMessage());
                            } catch (Exception e1) {
                                try {
                                    AppLog.e(TAG, e1.getMessage(), e1);
                                } catch (Exception e) {
                                    AppLog.e(TAG, e.getMessage(), e);
                                    return;
                                }
                            }
                            try {
                                sendResultSomethingWentWrong(ApiRequestConstant.API_REQ_EDIT_PROFILE);
                            } catch (Exception e) {
                                AppLog.e(TAG, e.getMessage(), e);
                            }
                        }
                    });
                    break;
                // Device-token registration is fire-and-forget. onResponse only runs getErrorBody,
                // which logs any error body, and onFailure only logs. Neither path posts a
                // RestServiceResponse, so the placeholder stored for this code stays in the map.
                case ApiRequestConstant.API_REQ_GCM_REGISTRATION:
                    ServerRequest updateTokenRequest = (ServerRequest) mReqParam.getData();
                    Call<ServerResponse<String>> registerDeviceTokenCall = mRestClient.gcmRegistration(updateTokenRequest);
                    registerDeviceTokenCall.enqueue(new Callback<ServerResponse<String>>() {
                        @Override
                        public void onResponse(Call<ServerResponse<String>> CB, Response<ServerResponse<String>> response) {
                            // The returned text is discarded. The call is there only because
                            // getErrorBody logs the status code and message whenever an error body
                            // exists.
                            getErrorBody(response);
                        }

                        @Override
                        public void onFailure(Call<ServerResponse<String>> CB, Throwable t) {
                            try {
                                AppLog.e(TAG, "API_REQ_GCM_REGISTRATION " + t.getMessage());
                            } catch (Exception e) {
                                AppLog.e(TAG, e.getMessage(), e);
                            }
                        }
                    });
                    break;
                // Fetches the friend list with no arguments. It posts the result as a list and, on
                // success, also caches the list on App.
                case ApiRequestConstant.API_REQ_FRIEND_LIST:
                    Call<ServerResponse<List<User>>> getFriendsCall = mRestClient.getFriends();
                    getFriendsCall.enqueue(new Callback<ServerResponse<List<User>>>() {
                        @Override
                        public void onResponse(Call<ServerResponse<List<User>>> CB, Response<ServerResponse<List<User>>> response) {
                            try {
                                String failureMessage = getErrorBody(response);
                                if (!ValidationUtils.isValidString(failureMessage)) {
                                    failureMessage = response.message();
                                }
                                // isList is true: a 200 posts data only when
                                // ValidationUtils.isValidList accepts getData(). Otherwise the
                                // no-data result carries the body's message.
                                checkResponseValidate(response, ApiRequestConstant.API_REQ_FRIEND_LIST, false, failureMessage);
                                // The cache on App is updated only after the result has been
                                // posted, and only for a 200 with a valid list. The inner try
                                // stops a caching error, such as a null body, from reaching the
                                // outer catch, which would post the generic failure after a result
                                // had already gone out.
                                try {
                                    if (response.code() == 200 && ValidationUtils.isValidList(response.body().getData())) {
                                        App.getInstance().addFriendList(response.body().getData());
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } catch (Exception e) {
                                // An exception while handling this response is printed and the
                                // generic failure is posted for code 7, as onFailure below does.
                                e.printStackTrace();
                                sendResultSomethingWentWrong(ApiRequestConstant.API_REQ_FRIEND_LIST);
                            }
                        }

                        // Unlike the nested pattern at register, this failure post does not depend
                        // on logging succeeding. It runs after the try whether or not logging
                        // threw.
                        @Override
                        public void onFailure(Call<ServerResponse<List<User>>> CB, Throwable t) {
                            try {
                                AppLog.e(TAG, "API_REQ_FRIEND_LIST " + t.getMessage());
                            } catch (Exception e) {
                                AppLog.e(TAG, e.getMessage(), e);
                            }
                            sendResultSomethingWentWrong(ApiRequestConstant.API_REQ_FRIEND_LIST);
                        }
                    });
                    break;
                // Sends a raw HashMap payload straight to sendFriendRequest. The unchecked cast
                // accepts any map, so its keys and value types are whatever the poster of the
                // event put in.
                case ApiRequestConstant.API_REQ_FRIEND_REQUEST:
                    HashMap usersRequest = (HashMap) mReqParam.getData();
                    Call<ServerResponse<FriendRequestResponse>> usersRequestCall = mRestClient.sendFriendRequest(usersRequest);
                    usersRequestCall.enqueue(new Callback<ServerResponse<FriendRequestResponse>>() {
                        @Override
                        public void onResponse(Call<ServerResponse<FriendRequestResponse>> CB, Response<ServerResponse<FriendRequestResponse>> response) {
                            try {
                                String failureMessage = getErrorBody(response);
                                if (!ValidationUtils.isValidString(failureMessage)) {
                                    failureMessage = response.message();
                                }
                                // The FriendRequestResponse is checked as a single object. A 200
                                // without data is reported as no data.
                                checkResponseValidate(response, ApiRequestConstant.API_REQ_FRIEND_REQUEST, false, failureMessage);
                            } catch (Exception e) {
                                // An exception here is printed, and the generic failure is posted
                                // for code 8, as onFailure does.
                                e.printStackTrace();
                                sendResultSomethingWentWrong(ApiRequestConstant.API_REQ_FRIEND_REQUEST);
                            }
                        }

                        @Override
                        public void onFailure(Call<ServerResponse<FriendRequestResponse>> CB, Throwable t) {
                            try {
                                AppLog.e(TAG, "API_REQ_FRIEND_REQUEST " + t.getMessage());
                            } catch (Exception e) {
                                AppLog.e(TAG, e.getMessage(), e);
                            }
                            sendResultSomethingWentWrong(ApiRequestConstant.API_REQ_FRIEND_REQUEST);
                        }
                    });
                    break;
                // Changes a friend request's status from a raw HashMap payload. The reply is a
                // list of Friend records.
                case ApiRequestConstant.API_REQ_FRIEND_UPDATE_STATUS:
                    HashMap updateFriendStatusRequest = (HashMap) mReqParam.getData();
                    Call<ServerResponse<List<Friend>>> updateFriendStatusCall = mRestClient.updateFriendRequestStatus(updateFriendStatusRequest);
                    updateFriendStatusCall.enqueue(new Callback<ServerResponse<List<Friend>>>() {
                        @Override
                        public void onResponse(Call<ServerResponse<List<Friend>>> CB, Response<ServerResponse<List<Friend>>> response) {
                            String failureMessage = getErrorBody(response);
                            if (!ValidationUtils.isValidString(failureMessage)) {
                                failureMessage = response.message();
                            }
                            // isList is false even though the data is a list. So any non-null list
                            // counts as data, including an empty one.
                            checkResponseValidate(response, ApiRequestConstant.API_REQ_FRIEND_UPDATE_STATUS, false, failureMessage);
                        }

                        @Override
                        public void onFailure(Call<ServerResponse<List<Friend>>> CB, Throwable t) {
                            try {
                                AppLog.e(TAG, "API_REQ_FRIEND_UPDATE_STATUS " + t.getMessage());
                            } catch (Exception e) {
                                AppLog.e(TAG, e.getMessage(), e);
                            }
                            sendResultSomethingWentWrong(ApiRequestConstant.API_REQ_FRIEND_UPDATE_STATUS);
                        }
                    });
                    break;
                // The search text is taken from getStartDate. The matching users come back as a
                // list.
                case ApiRequestConstant.API_REQ_SEARCH_FRIEND:
                    Call<ServerResponse<List<User>>> searchFriendsCall = mRestClient.searchFriend(mReqParam.getStartDate());
                    searchFriendsCall.enqueue(new Callback<ServerResponse<List<User>>>() {
                        @Override
                        public void onResponse(Call<ServerResponse<List<User>>> CB, Response<ServerResponse<List<User>>> response) {
                            String failureMessage = getErrorBody(response);
                            if (!ValidationUtils.isValidString(failureMessage)) {
                                failureMessage = response.message();
                            }
                            // isList is true: a result list that isValidList rejects is posted as
                            // the no-data result with the server's message, not as an empty
                            // success.
                            checkResponseValidate(response, ApiRequestConstant.API_REQ_SEARCH_FRIEND, true, failureMessage);
                        }

                        @Override
                        public void onFailure(Call<ServerResponse<List<User>>> CB, Throwable t) {
                            try {
                                AppLog.e(TAG, "API_REQ_FRIEND_UPDATE_STATUS " + t.getMessage());
                            } catch (Exception e) {
                                AppLog.e(TAG, e.getMessage(), e);
                            }
                            sendResultSomethingWentWrong(ApiRequestConstant.API_REQ_SEARCH_FRIEND);
                        }
                    });
                    break;
                // Needs nothing from mReqParam. The invitable users come back as a list and are
                // checked with isValidList.
                case ApiRequestConstant.API_REQ_GET_INVITE_LIST:
                    Call<ServerResponse<List<User>>> getInviteMemberCall = mRestClient.getInviteMemberList();
                    getInviteMemberCall.enqueue(new Callback<ServerResponse<List<User>>>() {
                        @Override
                        public void onResponse(Call<ServerResponse<List<User>>> CB, Response<ServerResponse<List<User>>> response) {
                            String failureMessage = getErrorBody(response);
                            if (!ValidationUtils.isValidString(failureMessage)) {
                                failureMessage = response.message();
                            }
                            // A 200 that isValidList rejects reaches subscribers as the no-data
                            // result, so a screen listening here must handle that outcome as well
                            // as data.
                            checkResponseValidate(response, ApiRequestConstant.API_REQ_GET_INVITE_LIST, true, failureMessage);
                        }

                        @Override
                        public void onFailure(Call<ServerResponse<List<User>>> CB, Throwable t) {
                            try {
                                AppLog.e(TAG, "API_REQ_GET_INVITE_LIST " + t.getMessage());
                            } catch (Exception e) {
                                AppLog.e(TAG, e.getMessage(), e);
                            }
                            sendResultSomethingWentWrong(ApiRequestConstant.API_REQ_GET_INVITE_LIST);
                        }
                    });
                    break;
                // Marks chat messages as seen from a raw HashMap payload. The reply type is the
                // raw ServerResponse with no type argument.
                case ApiRequestConstant.API_REQ_CHAT_SEEN:
                    HashMap setChatSeenRequest = (HashMap) mReqParam.getData();
                    Call<ServerResponse> setChatSeenCall = mRestClient.setChatSeen(setChatSeenRequest);
                    setChatSeenCall.enqueue(new Callback<ServerResponse>() {
                        @Override
                        public void onResponse(Call<ServerResponse> CB, Response<ServerResponse> response) {
                            String failureMessage = getErrorBody(response);
                            if (!ValidationUtils.isValidString(failureMessage)) {
                                failureMessage = response.message();
                            }
                            // Checked as a single object. A seen-marker reply whose data field is
                            // null is posted as no data, not as success, even with status 200.
                            checkResponseValidate(response, ApiRequestConstant.API_REQ_CHAT_SEEN, false, failureMessage);
                        }

                        @Override
                        public void onFailure(Call<ServerResponse> CB, Throwable t) {
                            try {
                                AppLog.e(TAG, "API_REQ_CHAT_SEEN " + t.getMessage());
                            } catch (Exception e) {
                                AppLog.e(TAG, e.getMessage(), e);
                            }
                            sendResultSomethingWentWrong(ApiRequestConstant.API_REQ_CHAT_SEEN);
                        }
                    });
                    break;
                // Sends the raw HashMap payload to appUpdate. The reply carries one DeviceUpdate
                // object.
                case ApiRequestConstant.API_REQ_APP_UPDATE:
                    HashMap appUpateRequest = (HashMap) mReqParam.getData();
                    Call<ServerResponse<DeviceUpdate>> appVersionUpdate = mRestClient.appUpdate(appUpateRequest);
                    appVersionUpdate.enqueue(new Callback<ServerResponse<DeviceUpdate>>() {
                        @Override
                        public void onResponse(Call<ServerResponse<DeviceUpdate>> CB, Response<ServerResponse<DeviceUpdate>> response) {
                            String failureMessage = getErrorBody(response);
                            if (!ValidationUtils.isValidString(failureMessage)) {
                                failureMessage = response.message();
                            }
                            // A 200 with a non-null DeviceUpdate is posted as data. A 200 without
                            // one is posted as the no-data result with the server's message.
                            checkResponseValidate(response, ApiRequestConstant.API_REQ_APP_UPDATE, false, failureMessage);
                        }

                        @Override
                        public void onFailure(Call<ServerResponse<DeviceUpdate>> CB, Throwable t) {
                            try {
                                AppLog.e(TAG, "API_REQ_APP_UPDATE " + t.getMessage());
                            } catch (Exception e) {
                                AppLog.e(TAG, e.getMessage(), e);
                            }
                            sendResultSomethingWentWrong(ApiRequestConstant.API_REQ_APP_UPDATE);
                        }
                    });
                    break;
                // Sends a raw HashMap payload to updateStatus. The reply carries one Friend
                // object.
                case ApiRequestConstant.API_REQ_UPDATE_USER_STATUS:
                    HashMap updateUserStatusRequest = (HashMap) mReqParam.getData();
                    Call<ServerResponse<Friend>> updateStatusCall = mRestClient.updateStatus(updateUserStatusRequest);
                    updateStatusCall.enqueue(new Callback<ServerResponse<Friend>>() {
                        @Override
                        public void onResponse(Call<ServerResponse<Friend>> CB, Response<ServerResponse<Friend>> response) {
                            String failureMessage = getErrorBody(response);
                            if (!ValidationUtils.isValidString(failureMessage)) {
                                failureMessage = response.message();
                            }
                            // For a non-200 reply, checkResponseValidate also shows a long Toast
                            // for this code before posting the server error. Retrofit leaves the
                            // body null for non-2xx replies, so the body's message is only used
                            // for a 2xx other than 200; otherwise the failure text is shown.
                            checkResponseValidate(response, ApiRequestConstant.API_REQ_UPDATE_USER_STATUS, false, failureMessage);
                        }

                        @Override
                        public void onFailure(Call<ServerResponse<Friend>> CB, Throwable t) {
                            try {
                                AppLog.e(TAG, "API_REQ_UPDATE_USER_STATUS " + t.getMessage());
                            } catch (Exception e) {
                                AppLog.e(TAG, e.getMessage(), e);
                            }
                            sendResultSomethingWentWrong(ApiRequestConstant.API_REQ_UPDATE_USER_STATUS);
                        }
                    });
                    break;
                // Sends the raw HashMap payload to forgotpassword. The result goes through the
                // three-argument validator, which posts every HTTP reply as received instead of
                // separating data, no-data and server errors.
                case ApiRequestConstant.API_REQ_FORGOT_PASSWORD:
                    HashMap forgotData = (HashMap) mReqParam.getData();
                    Call<ServerResponse> forgotPasswordCall = mRestClient.forgotpassword(forgotData);
                    forgotPasswordCall.enqueue(new Callback<ServerResponse>() {
                        @Override
                        public void onResponse(Call<ServerResponse> CB, Response<ServerResponse> response) {
                            try {
                                String failureMessage = getErrorBody(response);
                                if (!ValidationUtils.isValidString(failureMessage)) {
                                    failureMessage = response.message();
                                }
                                // A 404 here is posted as an ordinary event carrying 404 and the
                                // failure text, the same event type as a success. Only the
                                // response code tells them apart, so subscribers must check it.
                                checkResponseValidate(response, ApiRequestConstant.API_REQ_FORGOT_PASSWORD, failureMessage);
                            } catch (Exception e) {
                                AppLog.e(TAG, e.getMessage(), e);
                                sendResultSomethingWentWrong(ApiRequestConstant.API_REQ_FORGOT_PASSWORD);
                            }
                        }

                        @Override
                        public void onFailure(Call<ServerResponse> CB, Throwable t) {
                            try {
                                AppLog.e(TAG, "API_REQ_FORGOT_PASSWORD " + t.getMessage());
                            } catch (Exception e) {
                                AppLog.e(TAG, e.getMessage(), e);
                            }
                            sendResultSomethingWentWrong(ApiRequestConstant.API_REQ_FORGOT_PASSWORD);
                        }
                    });
                    break;
                // getData() must hold the country id as a String. The states come back inside one
                // LocationEntries object.
                case ApiRequestConstant.API_REQ_GET_STATES:
                    String cntryId = (String) mReqParam.getData();
                    Call<ServerResponse<LocationEntries>> getStatesCall = mRestClient.getState(cntryId);
                    getStatesCall.enqueue(new Callback<ServerResponse<LocationEntries>>() {
                        @Override
                        public void onResponse(Call<ServerResponse<LocationEntries>> CB, Response<ServerResponse<LocationEntries>> response) {
                            String failureMessage = getErrorBody(response);
                            if (!ValidationUtils.isValidString(failureMessage)) {
                                failureMessage = response.message();
                            }
                            // Posted by the three-argument validator whatever the status. The
                            // stored entry for this code can therefore be an error even after an
                            // earlier success.
                            checkResponseValidate(response, ApiRequestConstant.API_REQ_GET_STATES, failureMessage);
                        }

                        @Override
                        public void onFailure(Call<ServerResponse<LocationEntries>> CB, Throwable t) {
                            try {
                                AppLog.e(TAG, "API_REQ_FRIEND_GET_STATES " + t.getMessage());
                            } catch (Exception e) {
                                AppLog.e(TAG, e.getMessage(), e);
                            }
                            sendResultSomethingWentWrong(ApiRequestConstant.API_REQ_GET_STATES);
                        }
                    });
                    break;
                // Reads the country and state ids from a string list in getData() and asks for the
                // cities under them.
                case ApiRequestConstant.API_REQ_GET_CITY:
                    // The payload must hold at least two strings: index 0 is the country id and
                    // index 1 the state id. With fewer entries, get(1) throws here, before any
                    // call is made, and no result is posted.
                    ArrayList<String> locationList = (ArrayList<String>) mReqParam.getData();
                    String countryId = locationList.get(0);
                    String stateId = locationList.get(1);
                    // parentId is the fixed text "city" on every call. Only the two ids vary.
                    String parentId = "city";
                    Call<ServerResponse<LocationEntries>> getCityCall = mRestClient.getCity(countryId, stateId, parentId);
                    getCityCall.enqueue(new Callback<ServerResponse<LocationEntries>>() {
                        @Override
                        public void onResponse(Call<ServerResponse<LocationEntries>> CB, Response<ServerResponse<LocationEntries>> response) {
                            String failureMessage = getErrorBody(response);
                            if (!ValidationUtils.isValidString(failureMessage)) {
                                failureMessage = response.message();
                            }
                            // The cities arrive as one LocationEntries object and are posted as
                            // received, under API_REQ_GET_CITY.
                            checkResponseValidate(response, ApiRequestConstant.API_REQ_GET_CITY, failureMessage);
                        }

                        @Override
                        public void onFailure(Call<ServerResponse<LocationEntries>> CB, Throwable t) {
                            try {
                                AppLog.e(TAG, "API_REQ_GET_CITY " + t.getMessage());
                            } catch (Exception e) {
                                AppLog.e(TAG, e.getMessage(), e);
                            }
                            sendResultSomethingWentWrong(ApiRequestConstant.API_REQ_GET_CITY);
                        }
                    });
                    break;
                // Same multipart shape as the single-image upload, but the file and its Uri come
                // from the FilesMedia payload. Each request can therefore carry its own file
                // instead of sharing App's one stored image.
                case ApiRequestConstant.API_REQ_MULTIPLE_UPLOAD_IMAGE:
                    int muUserId = mReqParam.getId();
                    String muUserModel = mReqParam.getModel();
                    FilesMedia muFileMedia = (FilesMedia) mReqParam.getData();
                    RequestBody rMultipleUserId = RequestBody.create(MultipartBody.FORM, String.valueOf(muUserId));
                    RequestBody rMultipleUserModel = RequestBody.create(MultipartBody.FORM, muUserModel);
                    // getmFile() and getmUri() must both be set. The Uri supplies the content
                    // type; the file supplies the bytes and the part's filename.
                    MultipartBody.Part multipleBody = prepareFilePart("media", muFileMedia.getmFile(), muFileMedia.getmUri());
                    Call<ServerResponse<List<UploadFile>>> uploadMultipleImageCall = mRestClient.uploadMultipleFile(rMultipleUserId, rMultipleUserModel, multipleBody);
                    uploadMultipleImageCall.enqueue(new Callback<ServerResponse<List<UploadFile>>>() {
                        @Override
                        public void onResponse(Call<ServerResponse<List<UploadFile>>> CB, Response<ServerResponse<List<UploadFile>>> response) {
                            try {
                                String failureMessage = getErrorBody(response);
                                if (!ValidationUtils.isValidString(failureMessage)) {
                                    failureMessage = response.message();
                                }
                                // Posted under API_REQ_MULTIPLE_UPLOAD_IMAGE, so subscribers can
                                // tell these results from the single upload even though both
                                // replies are lists of UploadFile. As with that case, any non-null
                                // list counts as data.
                                checkResponseValidate(response, ApiRequestConstant.API_REQ_MULTIPLE_UPLOAD_IMAGE, false, failureMessage);
                            } catch (Exception e) {
                                AppLog.e(TAG, e.getMessage(), e);
                                sendResultSomethingWentWrong(ApiRequestConstant.API_REQ_MULTIPLE_UPLOAD_IMAGE);
                            }
                        }

                        @Override
                        public void onFailure(Call<ServerResponse<List<UploadFile>>> CB, Throwable t) {
                            try {
                                AppLog.e(TAG, "API_REQ_MULTIPLE_UPLOAD_IMAGE " + t.getMessage());
                            } catch (Exception e1) {
                                try {
                                    AppLog.e(TAG, e1.getMessage(), e1);
                                } catch (Exception e) {
                                    AppLog.e(TAG, e.getMessage(), e);
                                    return;
                                }
                            }
                            try {
                                sendResultSomethingWentWrong(ApiRequestConstant.API_REQ_MULTIPLE_UPLOAD_IMAGE);
                            } catch (Exception e) {
                                AppLog.e(TAG, e.getMessage(), e);
                            }
                        }
                    });
                    break;
                // getData() carries the media id as a String, which is passed to deleteMedia
                // unchanged.
                case ApiRequestConstant.API_REQ_DELETE_IMAGE:
                    String mediaID = (String) mReqParam.getData();
                    Call<ServerResponse> deleteImageCall = mRestClient.deleteMedia(mediaID);
                    deleteImageCall.enqueue(new Callback<ServerResponse>() {
                        @Override
                        public void onResponse(Call<ServerResponse> CB, Response<ServerResponse> response) {
                            try {
                                String failureMessage = getErrorBody(response);
                                if (!ValidationUtils.isValidString(failureMessage)) {
                                    failureMessage = response.message();
                                }
                                // Checked as a single object, so a delete reply with no data field
                                // is posted as no data rather than as success.
                                checkResponseValidate(response, ApiRequestConstant.API_REQ_DELETE_IMAGE, false, failureMessage);
                            } catch (Exception e) {
                                AppLog.e(TAG, e.getMessage(), e);
                                sendResultSomethingWentWrong(ApiRequestConstant.API_REQ_DELETE_IMAGE);
                            }
                        }

                        @Override
                        public void onFailure(Call<ServerResponse> CB, Throwable t) {
                            try {
                                AppLog.e(TAG, "API_REQ_DELETE_IMAGE " + t.getMessage());
                            } catch (Exception e1) {
                                try {
                                    AppLog.e(TAG, e1.getMessage(), e1);
                                } catch (Exception e) {
                                    AppLog.e(TAG, e.getMessage(), e);
                                    return;
                                }
                            }
                            try {
                                sendResultSomethingWentWrong(ApiRequestConstant.API_REQ_DELETE_IMAGE);
                            } catch (Exception e) {
                                AppLog.e(TAG, e.getMessage(), e);
                            }
                        }
                    });
                    break;
                // Asks for nearby users with three ints: the user id from getId, then the values
                // of getStudentId and getOccuranceId as the second and third arguments, held here
                // in locals named page and count.
                case ApiRequestConstant.API_REQ_NEARBY_HOMESCHOOLERS:
                    int userIdForNearby = mReqParam.getId();
                    int page = mReqParam.getStudentId();
                    int count = mReqParam.getOccuranceId();
                    Call<ServerResponse<ArrayList<User>>> getNearbyUsersCall = mRestClient.nearbyHomeschoolers(userIdForNearby, page, count);
                    getNearbyUsersCall.enqueue(new Callback<ServerResponse<ArrayList<User>>>() {
                        @Override
                        public void onResponse(Call<ServerResponse<ArrayList<User>>> CB, Response<ServerResponse<ArrayList<User>>> response) {
                            try {
                                String failureMessage = getErrorBody(response);
                                if (!ValidationUtils.isValidString(failureMessage)) {
                                    failureMessage = response.message();
                                }
                                // isList is true against an ArrayList of User. A page that
                                // isValidList rejects is posted as the no-data result.
                                checkResponseValidate(response, ApiRequestConstant.API_REQ_NEARBY_HOMESCHOOLERS, true, failureMessage);
                            } catch (Exception e) {
                                AppLog.e(TAG, e.getMessage(), e);
                                sendResultSomethingWentWrong(ApiRequestConstant.API_REQ_NEARBY_HOMESCHOOLERS);
                            }
                        }

                        @Override
                        public void onFailure(Call<ServerResponse<ArrayList<User>>> CB, Throwable t) {
                            try {
                                AppLog.e(TAG, "API_REQ_NEARBY_HOMESCHOOLERS " + t.getMessage());
                            } catch (Exception e1) {
                                try {
                                    AppLog.e(TAG, e1.getMessage(), e1);
                                } catch (Exception e) {
                                    AppLog.e(TAG, e.getMessage(), e);
                                    return;
                                }
                            }
                            try {
                                sendResultSomethingWentWrong(ApiRequestConstant.API_REQ_NEARBY_HOMESCHOOLERS);
                            } catch (Exception e) {
                                AppLog.e(TAG, e.getMessage(), e);
                            }
                        }
                    });
                    break;
                // The InviteFriendRequest payload is both the request body and the type of the
                // reply's data.
                case ApiRequestConstant.API_REQ_INVITE_FRIENDS:
                    InviteFriendRequest inviteRequest = (InviteFriendRequest) mReqParam.getData();
                    Call<ServerResponse<InviteFriendRequest>> inviteFriendsCall = mRestClient.inviteFriend(inviteRequest);
                    inviteFriendsCall.enqueue(new Callback<ServerResponse<InviteFriendRequest>>() {
                        @Override
                        public void onResponse(Call<ServerResponse<InviteFriendRequest>> CB, Response<ServerResponse<InviteFriendRequest>> response) {
                            try {
                                String failureMessage = getErrorBody(response);
                                if (!ValidationUtils.isValidString(failureMessage)) {
                                    failureMessage = response.message();
                                }
                                // The three-argument validator posts the reply whatever its
                                // status, with the failure text as its message.
                                checkResponseValidate(response, ApiRequestConstant.API_REQ_INVITE_FRIENDS, failureMessage);
                            } catch (Exception e) {
                                AppLog.e(TAG, e.getMessage(), e);
                                sendResultSomethingWentWrong(ApiRequestConstant.API_REQ_INVITE_FRIENDS);
                            }
                        }

                        @Override
                        public void onFailure(Call<ServerResponse<InviteFriendRequest>> CB, Throwable t) {
                            try {
                                AppLog.e(TAG, "API_REQ_INVITE_FRIENDS " + t.getMessage());
                            } catch (Exception e1) {
                                try {
                                    AppLog.e(TAG, e1.getMessage(), e1);
                                } catch (Exception e) {
                                    AppLog.e(TAG, e.getMessage(), e);
                                    return;
                                }
                            }
                            try {
                                sendResultSomethingWentWrong(ApiRequestConstant.API_REQ_INVITE_FRIENDS);
                            } catch (Exception e) {
                                AppLog.e(TAG, e.getMessage(), e);
                            }
                        }
                    });
                    break;
                // Fetches notifications for the user id in getId(). The NotificationsResponse is
                // checked as one object.
                case ApiRequestConstant.API_REQ_GET_NOTIFICATIONS:
                    int userIdForNotifications = mReqParam.getId();
                    Call<ServerResponse<NotificationsResponse>> getNotificationsCall = mRestClient.getNotifications(userIdForNotifications);
                    getNotificationsCall.enqueue(new Callback<ServerResponse<NotificationsResponse>>() {
                        @Override
                        public void onResponse(Call<ServerResponse<NotificationsResponse>> CB, Response<ServerResponse<NotificationsResponse>> response) {
                            try {
                                String failureMessage = getErrorBody(response);
                                if (!ValidationUtils.isValidString(failureMessage)) {
                                    failureMessage = response.message();
                                }
                                // A 200 whose data is null is posted as no data. Other statuses
                                // become server errors with the failure text.
                                checkResponseValidate(response, ApiRequestConstant.API_REQ_GET_NOTIFICATIONS, false, failureMessage);
                            } catch (Exception e) {
                                AppLog.e(TAG, e.getMessage(), e);
                                sendResultSomethingWentWrong(ApiRequestConstant.API_REQ_GET_NOTIFICATIONS);
                            }
                        }

                        @Override
                        public void onFailure(Call<ServerResponse<NotificationsResponse>> CB, Throwable t) {
                            try {
                                AppLog.e(TAG, "API_REQ_GET_NOTIFICATIONS " + t.getMessage());
                            } catch (Exception e) {
                                AppLog.e(TAG, e.getMessage(), e);
                            }
                            sendResultSomethingWentWrong(ApiRequestConstant.API_REQ_GET_NOTIFICATIONS);
                        }
                    });
                    break;
                // Deletes by the id in getId(). The reply is checked only by status, through the
                // three-argument validator.
                case ApiRequestConstant.API_REQ_NOTIFICATIONS_DELETE:
                    int notificationModelId = mReqParam.getId();
                    Call<ServerResponse> notificationsDeleteCall = mRestClient.deleteNotifications(notificationModelId);
                    notificationsDeleteCall.enqueue(new Callback<ServerResponse>() {
                        @Override
                        public void onResponse(Call<ServerResponse> CB, Response<ServerResponse> response) {
                            try {
                                String failureMessage = getErrorBody(response);
                                if (!ValidationUtils.isValidString(failureMessage)) {
                                    failureMessage = response.message();
                                }
                                // A non-200 delete is still posted through sendDataResult, so it
                                // replaces whatever the map held for this code.
                                checkResponseValidate(response, ApiRequestConstant.API_REQ_NOTIFICATIONS_DELETE, failureMessage);
                            } catch (Exception e) {
                                AppLog.e(TAG, e.getMessage(), e);
                                sendResultSomethingWentWrong(ApiRequestConstant.API_REQ_NOTIFICATIONS_DELETE);
                            }
                        }

                        @Override
                        public void onFailure(Call<ServerResponse> CB, Throwable t) {
                            try {
                                AppLog.e(TAG, "API_REQ_NOTIFICATIONS_DELETE " + t.getMessage());
                            } catch (Exception e1) {
                                try {
                                    AppLog.e(TAG, e1.getMessage(), e1);
                                } catch (Exception e) {
                                    AppLog.e(TAG, e.getMessage(), e);
                                    return;
                                }
                            }
                            try {
                                sendResultSomethingWentWrong(ApiRequestConstant.API_REQ_NOTIFICATIONS_DELETE);
                            } catch (Exception e) {
                                AppLog.e(TAG, e.getMessage(), e);
                            }
                        }
                    });
                    break;
                // Sends the notification id and the Boolean from getDeleteOccurrence. Both are
                // read before enqueue.
                case ApiRequestConstant.API_REQ_NOTIFICATIONS_READ:
                    int notificationMarkID = mReqParam.getId();
                    Boolean flag = mReqParam.getDeleteOccurrence();
                    Call<ServerResponse<NotificationsResponse>> notificationsMarkCall = mRestClient.readNotifications(notificationMarkID, flag);
                    notificationsMarkCall.enqueue(new Callback<ServerResponse<NotificationsResponse>>() {
                        @Override
                        public void onResponse(Call<ServerResponse<NotificationsResponse>> CB, Response<ServerResponse<NotificationsResponse>> response) {
                            try {
                                String failureMessage = getErrorBody(response);
                                if (!ValidationUtils.isValidString(failureMessage)) {
                                    failureMessage = response.message();
                                }
                                // The reply is a full NotificationsResponse, checked as one object
                                // under API_REQ_NOTIFICATIONS_READ, so a screen can refresh from
                                // it.
                                checkResponseValidate(response, ApiRequestConstant.API_REQ_NOTIFICATIONS_READ, false, failureMessage);
                            } catch (Exception e) {
                                AppLog.e(TAG, e.getMessage(), e);
                                sendResultSomethingWentWrong(ApiRequestConstant.API_REQ_NOTIFICATIONS_READ);
                            }
                        }

                        @Override
                        public void onFailure(Call<ServerResponse<NotificationsResponse>> CB, Throwable t) {
                            try {
                                AppLog.e(TAG, "API_REQ_NOTIFICATIONS_READ " + t.getMessage());
                            } catch (Exception e1) {
                                try {
                                    AppLog.e(TAG, e1.getMessage(), e1);
                                } catch (Exception e) {
                                    AppLog.e(TAG, e.getMessage(), e);
                                    return;
                                }
                            }
                            try {
                                sendResultSomethingWentWrong(ApiRequestConstant.API_REQ_NOTIFICATIONS_READ);
                            } catch (Exception e) {
                                AppLog.e(TAG, e.getMessage(), e);
                            }
                        }
                    });
                    break;
                // Takes nothing from mReqParam. The reply is checked only by status, through the
                // three-argument validator.
                case ApiRequestConstant.API_REQ_REMOVE_LOCATION:
                    Call<ServerResponse> removeLocationCall = mRestClient.removeLocation();
                    removeLocationCall.enqueue(new Callback<ServerResponse>() {
                        @Override
                        public void onResponse(Call<ServerResponse> CB, Response<ServerResponse> response) {
                            try {
                                String failureMessage = getErrorBody(response);
                                if (!ValidationUtils.isValidString(failureMessage)) {
                                    failureMessage = response.message();
                                }
                                checkResponseValidate(response, ApiRequestConstant.API_REQ_REMOVE_LOCATION, failureMessage);
                            } catch (Exception e) {
                                AppLog.e(TAG, e.getMessage(), e);
                                sendResultSomethingWentWrong(ApiRequestConstant.API_REQ_REMOVE_LOCATION);
                            }
                        }

                        @Override
                        public void onFailure(Call<ServerResponse> CB, Throwable t) {
                            try {
                                AppLog.e(TAG, "API_REQ_REMOVE_LOCATION " + t.getMessage());
                            } catch (Exception e1) {
                                try {
                                    AppLog.e(TAG, e1.getMessage(), e1);
                                } catch (Exception e) {
                                    AppLog.e(TAG, e.getMessage(), e);
                                    return;
                                }
                            }
                            try {
                                sendResultSomethingWentWrong(ApiRequestConstant.API_REQ_REMOVE_LOCATION);
                            } catch (Exception e) {
                                AppLog.e(TAG, e.getMessage(), e);
                            }
                        }
                    });
                    break;
                // Blocks the user whose id is in getId(). Every reply is posted as received, with
                // its status.
                case ApiRequestConstant.API_REQ_BLOCK_USER:
                    int blockUserId = mReqParam.getId();
                    Call<ServerResponse> blockUserCall = mRestClient.blockUser(blockUserId);
                    blockUserCall.enqueue(new Callback<ServerResponse>() {
                        @Override
                        public void onResponse(Call<ServerResponse> CB, Response<ServerResponse> response) {
                            try {
                                String failureMessage = getErrorBody(response);
                                if (!ValidationUtils.isValidString(failureMessage)) {
                                    failureMessage = response.message();
                                }
                                checkResponseValidate(response, ApiRequestConstant.API_REQ_BLOCK_USER, failureMessage);
                            } catch (Exception e) {
                                AppLog.e(TAG, e.getMessage(), e);
                                sendResultSomethingWentWrong(ApiRequestConstant.API_REQ_BLOCK_USER);
                            }
                        }

                        @Override
                        public void onFailure(Call<ServerResponse> CB, Throwable t) {
                            try {
                                AppLog.e(TAG, "API_REQ_BLOCK_USER " + t.getMessage());
                            } catch (Exception e1) {
                                try {
                                    AppLog.e(TAG, e1.getMessage(), e1);
                                } catch (Exception e) {
                                    AppLog.e(TAG, e.getMessage(), e);
                                    return;
                                }
                            }
                            try {
                                sendResultSomethingWentWrong(ApiRequestConstant.API_REQ_BLOCK_USER);
                            } catch (Exception e) {
                                AppLog.e(TAG, e.getMessage(), e);
                            }
                        }
                    });
                    break;
                // Mirror of the block case with the unblock endpoint, taking the same id field
                // from mReqParam.
                case ApiRequestConstant.API_REQ_UNBLOCK_USER:
                    int unblockUserId = mReqParam.getId();
                    Call<ServerResponse> unblockUserCall = mRestClient.unBlockUser(unblockUserId);
                    unblockUserCall.enqueue(new Callback<ServerResponse>() {
                        @Override
                        public void onResponse(Call<ServerResponse> CB, Response<ServerResponse> response) {
                            try {
                                String failureMessage = getErrorBody(response);
                                if (!ValidationUtils.isValidString(failureMessage)) {
                                    failureMessage = response.message();
                                }
                                checkResponseValidate(response, ApiRequestConstant.API_REQ_UNBLOCK_USER, failureMessage);
                            } catch (Exception e) {
                                AppLog.e(TAG, e.getMessage(), e);
                                sendResultSomethingWentWrong(ApiRequestConstant.API_REQ_UNBLOCK_USER);
                            }
                        }

                        @Override
                        public void onFailure(Call<ServerResponse> CB, Throwable t) {
                            try {
                                AppLog.e(TAG, "API_REQ_UNBLOCK_USER " + t.getMessage());
                            } catch (Exception e1) {
                                try {
                                    AppLog.e(TAG, e1.getMessage(), e1);
                                } catch (Exception e) {
                                    AppLog.e(TAG, e.getMessage(), e);
                                    return;
                                }
                            }
                            try {
                                sendResultSomethingWentWrong(ApiRequestConstant.API_REQ_UNBLOCK_USER);
                            } catch (Exception e) {
                                AppLog.e(TAG, e.getMessage(), e);
                            }
                        }
                    });
                    break;
                // Reports a user by id. The report text is taken from getType and wrapped in a
                // one-entry map.
                case ApiRequestConstant.API_REQ_REPORT_USER:
                    int reportedId = mReqParam.getId();
                    String type = mReqParam.getType();
                    // The body has exactly one key, "message", holding the getType text. For
                    // example, a type of "spam" is sent as {message: spam}.
                    HashMap<String, String> reportParam = new HashMap<>();
                    reportParam.put("message", type);
                    Call<ServerResponse> userReportCall = mRestClient.reportUser(reportedId, reportParam);
                    userReportCall.enqueue(new Callback<ServerResponse>() {
                        @Override
                        public void onResponse(Call<ServerResponse> CB, Response<ServerResponse> response) {
                            try {
                                String failureMessage = getErrorBody(response);
                                if (!ValidationUtils.isValidString(failureMessage)) {
                                    failureMessage = response.message();
                                }
                                checkResponseValidate(response, ApiRequestConstant.API_REQ_REPORT_USER, failureMessage);
                            } catch (Exception e) {
                                AppLog.e(TAG, e.getMessage(), e);
                                sendResultSomethingWentWrong(ApiRequestConstant.API_REQ_REPORT_USER);
                            }
                        }

                        @Override
                        public void onFailure(Call<ServerResponse> CB, Throwable t) {
                            try {
                                AppLog.e(TAG, "API_REQ_REPORT_USER " + t.getMessage());
                            } catch (Exception e1) {
                                try {
                                    AppLog.e(TAG, e1.getMessage(), e1);
                                } catch (Exception e) {
                                    AppLog.e(TAG, e.getMessage(), e);
                                    return;
                                }
                            }
                            try {
                                sendResultSomethingWentWrong(ApiRequestConstant.API_REQ_REPORT_USER);
                            } catch (Exception e) {
                                AppLog.e(TAG, e.getMessage(), e);
                            }
                        }
                    });
                    break;
                // Sends the logout request. On success it also clears local session state and
                // returns the app to the sign-up screen.
                case ApiRequestConstant.API_REQ_LOGOUT:
                    // The raw HashMap payload is sent as the logout body.
                    HashMap logoutDeviceTokenRequest = (HashMap) mReqParam.getData();
                    Call<ServerResponse> logoutCall = mRestClient.logout(logoutDeviceTokenRequest);
                    logoutCall.enqueue(new Callback<ServerResponse>() {
                        @Override
                        public void onResponse(Call<ServerResponse> CB, Response<ServerResponse> response) {
                            try {
                                String failureMessage = getErrorBody(response);
                                if (!ValidationUtils.isValidString(failureMessage)) {
                                    failureMessage = response.message();
                                }
                                AppLog.d("responselogout",response.toString());
                                // Local sign-out happens only on a 200, and before the result is
                                // posted. By the time subscribers see the event, the stored data
                                // and chat notifications are already cleared and the sign-up
                                // screen has been requested.
                                if (response.code()==200){
                                    Utils.onLogoutClearData();
                                    NotificationController.clearChatNotification(App.getInstance());
                                    Intent intent = new Intent(App.getInstance(), SocialSignUpActivity.class);
                                    // The application context has no task of its own, so
                                    // FLAG_ACTIVITY_NEW_TASK is needed to start an activity from
                                    // it. CLEAR_TASK together with NEW_TASK drops every activity
                                    // already in the task, so back navigation cannot return to
                                    // signed-in screens.
                                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                    App.getInstance().startActivity(intent);
                                }
                                // The three-argument validator posts the reply whatever its
                                // status. A failed logout therefore still reaches subscribers, but
                                // with its error code and no local sign-out.
                                checkResponseValidate(response, ApiRequestConstant.API_REQ_LOGOUT, failureMessage);
                            } catch (Exception e) {
                                AppLog.e(TAG, e.getMessage(), e);
                                sendResultSomethingWentWrong(ApiRequestConstant.API_REQ_LOGOUT);
                            }
                        }

                        @Override
                        public void onFailure(Call<ServerResponse> CB, Throwable t) {
                            try {
                                AppLog.e(TAG, "API_REQ_LOGOUT " + t.getMessage());
                            } catch (Exception e) {
                                AppLog.e(TAG, e.getMessage(), e);
                            }
                            sendResultSomethingWentWrong(ApiRequestConstant.API_REQ_LOGOUT);
                        }
                    });
                    break;
                // Takes nothing from mReqParam. The reply is checked as a single object, so it
                // needs a non-null data field to count as success.
                case ApiRequestConstant.API_REQ_AGREE_TERMS:
                    Call<ServerResponse> agreeTermsCall = mRestClient.agreeTerms();
                    agreeTermsCall.enqueue(new Callback<ServerResponse>() {
                        @Override
                        public void onResponse(Call<ServerResponse> CB, Response<ServerResponse> response) {
                            try {
                                String failureMessage = getErrorBody(response);
                                if (!ValidationUtils.isValidString(failureMessage)) {
                                    failureMessage = response.message();
                                }
                                checkResponseValidate(response, ApiRequestConstant.API_REQ_AGREE_TERMS, false, failureMessage);
                            } catch (Exception e) {
                                AppLog.e(TAG, e.getMessage(), e);
                                sendResultSomethingWentWrong(ApiRequestConstant.API_REQ_AGREE_TERMS);
                            }
                        }

                        @Override
                        public void onFailure(Call<ServerResponse> CB, Throwable t) {
                            try {
                                AppLog.e(TAG, "API_REQ_VIEW_PROFILE " + t.getMessage());
                            } catch (Exception e1) {
                                try {
                                    AppLog.e(TAG, e1.getMessage(), e1);
                                } catch (Exception e) {
                                    AppLog.e(TAG, e.getMessage(), e);
                                    return;
                                }
                            }
                            try {
                                sendResultSomethingWentWrong(ApiRequestConstant.API_REQ_AGREE_TERMS);
                            } catch (Exception e) {
                                AppLog.e(TAG, e.getMessage(), e);
                            }
                        }
                    });
                    break;
                // Takes nothing from mReqParam and clears all notifications.
                case ApiRequestConstant.API_REQ_CLEARALL_NOTIFICATIONS:
                    Call<ServerResponse> clearallreminderCall = mRestClient.clearallreminder();
                    clearallreminderCall.enqueue(new Callback<ServerResponse>() {
                        @Override
                        public void onResponse(Call<ServerResponse> CB, Response<ServerResponse> response) {
                            try {
                                String failureMessage = getErrorBody(response);
                                if (!ValidationUtils.isValidString(failureMessage)) {
                                    failureMessage = response.message();
                                }
                                // Only a 200 is passed to the validator. Any other status posts
                                // nothing, which leaves the placeholder for this code in the map
                                // and gives waiting subscribers no event.
                                if (response.code()==200) {
                                    checkResponseValidate(response, ApiRequestConstant.API_REQ_CLEARALL_NOTIFICATIONS, failureMessage);
                                }
                            } catch (Exception e) {
                                AppLog.e(TAG, e.getMessage(), e);
                                sendResultSomethingWentWrong(ApiRequestConstant.API_REQ_CLEARALL_NOTIFICATIONS);
                            }
                        }

                        @Override
                        public void onFailure(Call<ServerResponse> CB, Throwable t) {
                            try {
                                AppLog.e(TAG, "API_REQ_CLEAR_REMINDER " + t.getMessage());
                            } catch (Exception e) {
                                AppLog.e(TAG, e.getMessage(), e);
                            }
                            sendResultSomethingWentWrong(ApiRequestConstant.API_REQ_CLEARALL_NOTIFICATIONS);
                        }
                    });
                    break;
                // One request code covers three feed sources, chosen by the text in getType.
                case ApiRequestConstant.API_REQ_FEEDS:
                    // getType() must be non-null here. The comparison ignores case, so "grouptype"
                    // also selects this branch. For example, a type of "EventType" fails this test
                    // and takes the event branch; any other text, such as "home", takes the
                    // general feed.
                    if (mReqParam.getType().equalsIgnoreCase("GroupType")) {
                        // The argument order is limit, skip, then the group id from getId().
                        Call<ServerResponse<FeedResponse>> getgroupfeedsCall = mRestClient.getGroupFeeds(mReqParam.getLimit(), mReqParam.getSkip(), mReqParam.getId());
                        getgroupfeedsCall.enqueue(new Callback<ServerResponse<FeedResponse>>() {
                            @Override
                            public void onResponse(Call<ServerResponse<FeedResponse>> CB, Response<ServerResponse<FeedResponse>> response) {
                                try {
                                    String failureMessage = getErrorBody(response);
                                    if (!ValidationUtils.isValidString(failureMessage)) {
                                        failureMessage = response.message();
                                    }
                                    // All three branches post under API_REQ_FEEDS. Subscribers
                                    // cannot tell from the request code which source answered;
                                    // only the body shows it.
                                    checkResponseValidate(response, ApiRequestConstant.API_REQ_FEEDS, failureMessage);
                                } catch (Exception e) {
                                    AppLog.e(TAG, e.getMessage(), e);
                                    sendResultSomethingWentWrong(ApiRequestConstant.API_REQ_FEEDS);
                                }
                            }

                            @Override
                            public void onFailure(Call<ServerResponse<FeedResponse>> CB, Throwable t) {
                                try {
                                    AppLog.e(TAG, "API_REQ_FEEDS " + t.getMessage());
                                } catch (Exception e1) {
                                    try {
                                        AppLog.e(TAG, e1.getMessage(), e1);
                                    } catch (Exception e) {
                                        AppLog.e(TAG, e.getMessage(), e);
                                        return;
                                    }
                                }
                                try {
                                    sendResultSomethingWentWrong(ApiRequestConstant.API_REQ_FEEDS);
                                } catch (Exception e) {
                                    AppLog.e(TAG, e.getMessage(), e);
                                }
                            }
                        });
                    } else if (mReqParam.getType().equalsIgnoreCase("EventType")) {
                        // Same paging arguments as the group branch, with the id naming an event
                        // instead of a group.
                        Call<ServerResponse<FeedResponse>> geteventfeedsCall = mRestClient.getEventFeeds(mReqParam.getLimit(), mReqParam.getSkip(), mReqParam.getId());
                        geteventfeedsCall.enqueue(new Callback<ServerResponse<FeedResponse>>() {
                            @Override
                            public void onResponse(Call<ServerResponse<FeedResponse>> CB, Response<ServerResponse<FeedResponse>> response) {
                                try {
                                    String failureMessage = getErrorBody(response);
                                    if (!ValidationUtils.isValidString(failureMessage)) {
                                        failureMessage = response.message();
                                    }
                                    checkResponseValidate(response, ApiRequestConstant.API_REQ_FEEDS, failureMessage);
                                } catch (Exception e) {
                                    AppLog.e(TAG, e.getMessage(), e);
                                    sendResultSomethingWentWrong(ApiRequestConstant.API_REQ_FEEDS);
                                }
                            }

                            @Override
                            public void onFailure(Call<ServerResponse<FeedResponse>> CB, Throwable t) {
                                try {
                                    AppLog.e(TAG, "API_REQ_FEEDS " + t.getMessage());
                                } catch (Exception e1) {
                                    try {
                                        AppLog.e(TAG, e1.getMessage(), e1);
                                    } catch (Exception e) {
                                        AppLog.e(TAG, e.getMessage(), e);
                                        return;
                                    }
                                }
                                try {
                                    sendResultSomethingWentWrong(ApiRequestConstant.API_REQ_FEEDS);
                                } catch (Exception e) {
                                    AppLog.e(TAG, e.getMessage(), e);
                                }
                            }
                        });
                    } else {
                        // The general feed pages with limit and skip only; getId() is not read in
                        // this branch.
                        Call<ServerResponse<FeedResponse>> getFeedsCall = mRestClient.getFeeds(mReqParam.getLimit(), mReqParam.getSkip());
                        getFeedsCall.enqueue(new Callback<ServerResponse<FeedResponse>>() {
                            @Override
                            public void onResponse(Call<ServerResponse<FeedResponse>> CB, Response<ServerResponse<FeedResponse>> response) {
                                try {
                                    String failureMessage = getErrorBody(response);
                                    if (!ValidationUtils.isValidString(failureMessage)) {
                                        failureMessage = response.message();
                                    }
                                    checkResponseValidate(response, ApiRequestConstant.API_REQ_FEEDS, failureMessage);
                                } catch (Exception e) {
                                    AppLog.e(TAG, e.getMessage(), e);
                                    sendResultSomethingWentWrong(ApiRequestConstant.API_REQ_FEEDS);
                                }
                            }

                            @Override
                            public void onFailure(Call<ServerResponse<FeedResponse>> CB, Throwable t) {
                                try {
                                    AppLog.e(TAG, "API_REQ_FEEDS " + t.getMessage());
                                } catch (Exception e1) {
                                    try {
                                        AppLog.e(TAG, e1.getMessage(), e1);
                                    } catch (Exception e) {
                                        AppLog.e(TAG, e.getMessage(), e);
                                        return;
                                    }
                                }
                                try {
                                    sendResultSomethingWentWrong(ApiRequestConstant.API_REQ_FEEDS);
                                } catch (Exception e) {
                                    AppLog.e(TAG, e.getMessage(), e);
                                }
                            }
                        });
                    }
                    break;
                // Sends a new post as a ServerRequest. The created Feeds object comes back and is
                // posted as received.
                case ApiRequestConstant.API_REQ_SAVE_FEED:
                    ServerRequest saveFeedRequest = (ServerRequest) mReqParam.getData();
                    Call<ServerResponse<Feeds>> saveFeedsCall = mRestClient.addFeed(saveFeedRequest);
                    saveFeedsCall.enqueue(new Callback<ServerResponse<Feeds>>() {
                        @Override
                        public void onResponse(Call<ServerResponse<Feeds>> CB, Response<ServerResponse<Feeds>> response) {
                            try {
                                String failureMessage = getErrorBody(response);
                                if (!ValidationUtils.isValidString(failureMessage)) {
                                    failureMessage = response.message();
                                }
                                // A rejected post reaches subscribers as an ordinary event
                                // carrying the error status and the failure text.
                                checkResponseValidate(response, ApiRequestConstant.API_REQ_SAVE_FEED, failureMessage);
                            } catch (Exception e) {
                                AppLog.e(TAG, e.getMessage(), e);
                                sendResultSomethingWentWrong(ApiRequestConstant.API_REQ_SAVE_FEED);
                            }
                        }

                        @Override
                        public void onFailure(Call<ServerResponse<Feeds>> CB, Throwable t) {
                            try {
                                AppLog.e(TAG, "API_REQ_SAVE_FEED " + t.getMessage());
                            } catch (Exception e1) {
                                try {
                                    AppLog.e(TAG, e1.getMessage(), e1);
                                } catch (Exception e) {
                                    AppLog.e(TAG, e.getMessage(), e);
                                    return;
                                }
                            }
                            try {
                                sendResultSomethingWentWrong(ApiRequestConstant.API_REQ_SAVE_FEED);
                            } catch (Exception e) {
                                AppLog.e(TAG, e.getMessage(), e);
                            }
                        }
                    });
                    break;
                // Sends the comment as a ServerRequest. The created Comments object is posted
                // through the three-argument validator.
                case ApiRequestConstant.API_REQ_ADD_COMMENT:
                    ServerRequest saveCommentRequest = (ServerRequest) mReqParam.getData();
                    Call<ServerResponse<Comments>> addCommentCall = mRestClient.addComment(saveCommentRequest);
                    addCommentCall.enqueue(new Callback<ServerResponse<Comments>>() {
                        @Override
                        public void onResponse(Call<ServerResponse<Comments>> CB, Response<ServerResponse<Comments>> response) {
                            try {
                                String failureMessage = getErrorBody(response);
                                if (!ValidationUtils.isValidString(failureMessage)) {
                                    failureMessage = response.message();
                                }
                                checkResponseValidate(response, ApiRequestConstant.API_REQ_ADD_COMMENT, failureMessage);
                            } catch (Exception e) {
                                AppLog.e(TAG, e.getMessage(), e);
                                sendResultSomethingWentWrong(ApiRequestConstant.API_REQ_ADD_COMMENT);
                            }
                        }

                        @Override
                        public void onFailure(Call<ServerResponse<Comments>> CB, Throwable t) {
                            try {
                                AppLog.e(TAG, "API_REQ_ADD_COMMENT " + t.getMessage());
                            } catch (Exception e1) {
                                try {
                                    AppLog.e(TAG, e1.getMessage(), e1);
                                } catch (Exception e) {
                                    AppLog.e(TAG, e.getMessage(), e);
                                    return;
                                }
                            }
                            try {
                                sendResultSomethingWentWrong(ApiRequestConstant.API_REQ_ADD_COMMENT);
                            } catch (Exception e) {
                                AppLog.e(TAG, e.getMessage(), e);
                            }
                        }
                    });
                    break;
                // Deletes the comment whose id is in getId(). The local i is passed straight to
                // deleteComment.
                case ApiRequestConstant.API_REQ_DELETE_COMMENT:
                    int i = mReqParam.getId();
                    Call<ServerResponse> deleteCommentCall = mRestClient.deleteComment(i);
                    deleteCommentCall.enqueue(new Callback<ServerResponse>() {
                        @Override
                        public void onResponse(Call<ServerResponse> CB, Response<ServerResponse> response) {
                            try {
                                String failureMessage = getErrorBody(response);
                                if (!ValidationUtils.isValidString(failureMessage)) {
                                    failureMessage = response.message();
                                }
                                // Every reply, including an error status, is posted and stored,
                                // replacing any earlier entry for this code.
                                checkResponseValidate(response, ApiRequestConstant.API_REQ_DELETE_COMMENT, failureMessage);
                            } catch (Exception e) {
                                AppLog.e(TAG, e.getMessage(), e);
                                sendResultSomethingWentWrong(ApiRequestConstant.API_REQ_DELETE_COMMENT);
                            }
                        }

                        @Override
                        public void onFailure(Call<ServerResponse> CB, Throwable t) {
                            try {
                                AppLog.e(TAG, "API_REQ_DELETE_COMMENT " + t.getMessage());
                            } catch (Exception e1) {
                                try {
                                    AppLog.e(TAG, e1.getMessage(), e1);
                                } catch (Exception e) {
                                    AppLog.e(TAG, e.getMessage(), e);
                                    return;
                                }
                            }
                            try {
                                sendResultSomethingWentWrong(ApiRequestConstant.API_REQ_DELETE_COMMENT);
                            } catch (Exception e) {
                                AppLog.e(TAG, e.getMessage(), e);
                            }
                        }
                    });
                    break;
                // Sends the reply as a ServerRequest and posts the returned ReplyComments object
                // with its status.
                case ApiRequestConstant.API_REQ_ADD_REPLY:
                    ServerRequest saveReplyRequest = (ServerRequest) mReqParam.getData();
                    Call<ServerResponse<ReplyComments>> addReplyCall = mRestClient.addReply(saveReplyRequest);
                    addReplyCall.enqueue(new Callback<ServerResponse<ReplyComments>>() {
                        @Override
                        public void onResponse(Call<ServerResponse<ReplyComments>> CB, Response<ServerResponse<ReplyComments>> response) {
                            try {
                                String failureMessage = getErrorBody(response);
                                if (!ValidationUtils.isValidString(failureMessage)) {
                                    failureMessage = response.message();
                                }
                                checkResponseValidate(response, ApiRequestConstant.API_REQ_ADD_REPLY, failureMessage);
                            } catch (Exception e) {
                                AppLog.e(TAG, e.getMessage(), e);
                                sendResultSomethingWentWrong(ApiRequestConstant.API_REQ_ADD_REPLY);
                            }
                        }

                        @Override
                        public void onFailure(Call<ServerResponse<ReplyComments>> CB, Throwable t) {
                            try {
                                AppLog.e(TAG, "API_REQ_ADD_REPLY " + t.getMessage());
                            } catch (Exception e1) {
                                try {
                                    AppLog.e(TAG, e1.getMessage(), e1);
                                } catch (Exception e) {
                                    AppLog.e(TAG, e.getMessage(), e);
                                    return;
                                }
                            }
                            try {
                                sendResultSomethingWentWrong(ApiRequestConstant.API_REQ_ADD_REPLY);
                            } catch (Exception e) {
                                AppLog.e(TAG, e.getMessage(), e);
                            }
                        }
                    });
                    break;
                // Deletes a reply by the id in getId(). It uses the same pattern as comment
                // deletion, under its own request code.
                case ApiRequestConstant.API_REQ_DELETE_REPLY:
                    int replyId = mReqParam.getId();
                    Call<ServerResponse> deleteReplyCall = mRestClient.deleteReply(replyId);
                    deleteReplyCall.enqueue(new Callback<ServerResponse>() {
                        @Override
                        public void onResponse(Call<ServerResponse> CB, Response<ServerResponse> response) {
                            try {
                                String failureMessage = getErrorBody(response);
                                if (!ValidationUtils.isValidString(failureMessage)) {
                                    failureMessage = response.message();
                                }
                                checkResponseValidate(response, ApiRequestConstant.API_REQ_DELETE_REPLY, failureMessage);
                            } catch (Exception e) {
                                AppLog.e(TAG, e.getMessage(), e);
                                sendResultSomethingWentWrong(ApiRequestConstant.API_REQ_DELETE_REPLY);
                            }
                        }

                        @Override
                        public void onFailure(Call<ServerResponse> CB, Throwable t) {
                            try {
                                AppLog.e(TAG, "API_REQ_DELETE_REPLY " + t.getMessage());
                            } catch (Exception e1) {
                                try {
                                    AppLog.e(TAG, e1.getMessage(), e1);
                                } catch (Exception e) {
                                    AppLog.e(TAG, e.getMessage(), e);
                                    return;
                                }
                            }
                            try {
                                sendResultSomethingWentWrong(ApiRequestConstant.API_REQ_DELETE_REPLY);
                            } catch (Exception e) {
                                AppLog.e(TAG, e.getMessage(), e);
                            }
                        }
                    });
                    break;
                // Reads a UserProfile for getId(). With the three-argument validator, a 404 for an
                // unknown user arrives as an ordinary event carrying response code 404.
                case ApiRequestConstant.API_REQ_GET_USER_INFO:
                    int userInfoId = mReqParam.getId();
                    Call<ServerResponse<UserProfile>> getUserInfoCall = mRestClient.getUserProfile(userInfoId);
                    getUserInfoCall.enqueue(new Callback<ServerResponse<UserProfile>>() {
                        @Override
                        public void onResponse(Call<ServerResponse<UserProfile>> CB, Response<ServerResponse<UserProfile>> response) {
                            try {
                                String failureMessage = getErrorBody(response);
                                if (!ValidationUtils.isValidString(failureMessage)) {
                                    failureMessage = response.message();
                                }
                                checkResponseValidate(response, ApiRequestConstant.API_REQ_GET_USER_INFO, failureMessage);
                            } catch (Exception e) {
                                AppLog.e(TAG, e.getMessage(), e);
                                sendResultSomethingWentWrong(ApiRequestConstant.API_REQ_GET_USER_INFO);
                            }
                        }

                        @Override
                        public void onFailure(Call<ServerResponse<UserProfile>> CB, Throwable t) {
                            try {
                                AppLog.e(TAG, "API_REQ_GET_USER_INFO " + t.getMessage());
                            } catch (Exception e1) {
                                try {
                                    AppLog.e(TAG, e1.getMessage(), e1);
                                } catch (Exception e) {
                                    AppLog.e(TAG, e.getMessage(), e);
                                    return;
                                }
                            }
                            try {
                                sendResultSomethingWentWrong(ApiRequestConstant.API_REQ_GET_USER_INFO);
                            } catch (Exception e) {
                                AppLog.e(TAG, e.getMessage(), e);
                            }
                        }
                    });
                    break;
                // Sends the like as a ServerRequest. The reply has no typed data and is checked
                // only by status.
                case ApiRequestConstant.API_REQ_FEED_LIKE:
                    ServerRequest feedLikeRequest = (ServerRequest) mReqParam.getData();
                    Call<ServerResponse> updateFeedLikesCall = mRestClient.feedLike(feedLikeRequest);
                    updateFeedLikesCall.enqueue(new Callback<ServerResponse>() {
                        @Override
                        public void onResponse(Call<ServerResponse> CB, Response<ServerResponse> response) {
                            try {
                                String failureMessage = getErrorBody(response);
                                if (!ValidationUtils.isValidString(failureMessage)) {
                                    failureMessage = response.message();
                                }
                                checkResponseValidate(response, ApiRequestConstant.API_REQ_FEED_LIKE, failureMessage);
                            } catch (Exception e) {
                                AppLog.e(TAG, e.getMessage(), e);
                                sendResultSomethingWentWrong(ApiRequestConstant.API_REQ_FEED_LIKE);
                            }
                        }

                        @Override
                        public void onFailure(Call<ServerResponse> CB, Throwable t) {
                            try {
                                AppLog.e(TAG, "API_REQ_FEED_LIKE " + t.getMessage());
                            } catch (Exception e1) {
                                try {
                                    AppLog.e(TAG, e1.getMessage(), e1);
                                } catch (Exception e) {
                                    AppLog.e(TAG, e.getMessage(), e);
                                    return;
                                }
                            }
                            try {
                                sendResultSomethingWentWrong(ApiRequestConstant.API_REQ_FEED_LIKE);
                            } catch (Exception e) {
                                AppLog.e(TAG, e.getMessage(), e);
                            }
                        }
                    });
                    break;
                // Sends a ServerRequest that selects whose posts to load. The UserPostsResponse is
                // posted as received.
                case ApiRequestConstant.API_REQ_USER_POSTS:
                    ServerRequest getPostRequest = (ServerRequest) mReqParam.getData();
                    Call<ServerResponse<UserPostsResponse>> getUserPostsCall = mRestClient.getPosts(getPostRequest);
                    getUserPostsCall.enqueue(new Callback<ServerResponse<UserPostsResponse>>() {
                        @Override
                        public void onResponse(Call<ServerResponse<UserPostsResponse>> CB, Response<ServerResponse<UserPostsResponse>> response) {
                            try {
                                String failureMessage = getErrorBody(response);
                                if (!ValidationUtils.isValidString(failureMessage)) {
                                    failureMessage = response.message();
                                }
                                checkResponseValidate(response, ApiRequestConstant.API_REQ_USER_POSTS, failureMessage);
                            } catch (Exception e) {
                                AppLog.e(TAG, e.getMessage(), e);
                                sendResultSomethingWentWrong(ApiRequestConstant.API_REQ_USER_POSTS);
                            }
                        }

                        @Override
                        public void onFailure(Call<ServerResponse<UserPostsResponse>> CB, Throwable t) {
                            try {
                                AppLog.e(TAG, "API_REQ_ADD_COMMENT " + t.getMessage());
                            } catch (Exception e1) {
                                try {
                                    AppLog.e(TAG, e1.getMessage(), e1);
                                } catch (Exception e) {
                                    AppLog.e(TAG, e.getMessage(), e);
                                    return;
                                }
                            }
                            try {
                                sendResultSomethingWentWrong(ApiRequestConstant.API_REQ_USER_POSTS);
                            } catch (Exception e) {
                                AppLog.e(TAG, e.getMessage(), e);
                            }
                        }
                    });
                    break;
                // Sends the follow request body. The reply is posted whatever its status.
                case ApiRequestConstant.API_REQ_USER_FOLLOW:
                    ServerRequest followRequest = (ServerRequest) mReqParam.getData();
                    Call<ServerResponse> followUserCall = mRestClient.userFollow(followRequest);
                    followUserCall.enqueue(new Callback<ServerResponse>() {
                        @Override
                        public void onResponse(Call<ServerResponse> CB, Response<ServerResponse> response) {
                            try {
                                String failureMessage = getErrorBody(response);
                                if (!ValidationUtils.isValidString(failureMessage)) {
                                    failureMessage = response.message();
                                }
                                checkResponseValidate(response, ApiRequestConstant.API_REQ_USER_FOLLOW, failureMessage);
                            } catch (Exception e) {
                                AppLog.e(TAG, e.getMessage(), e);
                                sendResultSomethingWentWrong(ApiRequestConstant.API_REQ_USER_FOLLOW);
                            }
                        }

                        @Override
                        public void onFailure(Call<ServerResponse> CB, Throwable t) {
                            try {
                                AppLog.e(TAG, "API_REQ_FEED_LIKE " + t.getMessage());
                            } catch (Exception e1) {
                                try {
                                    AppLog.e(TAG, e1.getMessage(), e1);
                                } catch (Exception e) {
                                    AppLog.e(TAG, e.getMessage(), e);
                                    return;
                                }
                            }
                            try {
                                sendResultSomethingWentWrong(ApiRequestConstant.API_REQ_USER_FOLLOW);
                            } catch (Exception e) {
                                AppLog.e(TAG, e.getMessage(), e);
                            }
                        }
                    });
                    break;
                // Mirror of follow, with the unfollow endpoint and its own request code.
                case ApiRequestConstant.API_REQ_USER_UNFOLLOW:
                    ServerRequest unFollowRequest = (ServerRequest) mReqParam.getData();
                    Call<ServerResponse> UnFollowUserCall = mRestClient.userUnFollow(unFollowRequest);
                    UnFollowUserCall.enqueue(new Callback<ServerResponse>() {
                        @Override
                        public void onResponse(Call<ServerResponse> CB, Response<ServerResponse> response) {
                            try {
                                String failureMessage = getErrorBody(response);
                                if (!ValidationUtils.isValidString(failureMessage)) {
                                    failureMessage = response.message();
                                }
                                checkResponseValidate(response, ApiRequestConstant.API_REQ_USER_UNFOLLOW, failureMessage);
                            } catch (Exception e) {
                                AppLog.e(TAG, e.getMessage(), e);
                                sendResultSomethingWentWrong(ApiRequestConstant.API_REQ_USER_UNFOLLOW);
                            }
                        }

                        @Override
                        public void onFailure(Call<ServerResponse> CB, Throwable t) {
                            try {
                                AppLog.e(TAG, "API_REQ_FEED_LIKE " + t.getMessage());
                            } catch (Exception e1) {
                                try {
                                    AppLog.e(TAG, e1.getMessage(), e1);
                                } catch (Exception e) {
                                    AppLog.e(TAG, e.getMessage(), e);
                                    return;
                                }
                            }
                            try {
                                sendResultSomethingWentWrong(ApiRequestConstant.API_REQ_USER_UNFOLLOW);
                            } catch (Exception e) {
                                AppLog.e(TAG, e.getMessage(), e);
                            }
                        }
                    });
                    break;
                // Loads one post by the id in getId(). The ViewFeedResponse is posted with its
                // status.
                case ApiRequestConstant.API_REQ_VIEW_FEED:
                    int postId = mReqParam.getId();
                    Call<ServerResponse<ViewFeedResponse>> viewPostCall = mRestClient.viewFeed(postId);
                    viewPostCall.enqueue(new Callback<ServerResponse<ViewFeedResponse>>() {
                        @Override
                        public void onResponse(Call<ServerResponse<ViewFeedResponse>> CB, Response<ServerResponse<ViewFeedResponse>> response) {
                            try {
                                String failureMessage = getErrorBody(response);
                                if (!ValidationUtils.isValidString(failureMessage)) {
                                    failureMessage = response.message();
                                }
                                checkResponseValidate(response, ApiRequestConstant.API_REQ_VIEW_FEED, failureMessage);
                            } catch (Exception e) {
                                AppLog.e(TAG, e.getMessage(), e);
                                sendResultSomethingWentWrong(ApiRequestConstant.API_REQ_VIEW_FEED);
                            }
                        }

                        @Override
                        public void onFailure(Call<ServerResponse<ViewFeedResponse>> CB, Throwable t) {
                            try {
                                AppLog.e(TAG, "API_REQ_VIEW_FEED " + t.getMessage());
                            } catch (Exception e1) {
                                try {
                                    AppLog.e(TAG, e1.getMessage(), e1);
                                } catch (Exception e) {
                                    AppLog.e(TAG, e.getMessage(), e);
                                    return;
                                }
                            }
                            try {
                                sendResultSomethingWentWrong(ApiRequestConstant.API_REQ_VIEW_FEED);
                            } catch (Exception e) {
                                AppLog.e(TAG, e.getMessage(), e);
                            }
                        }
                    });
                    break;
                // Sends a ServerRequest that selects whose followings to list. The
                // FollowingResponse is posted as received.
                case ApiRequestConstant.API_REQ_VIEW_FOLLOWING:
                    ServerRequest followingRequest = (ServerRequest) mReqParam.getData();
                    Call<ServerResponse<FollowingResponse>> viewFollowingCall = mRestClient.getFollowings(followingRequest);
                    viewFollowingCall.enqueue(new Callback<ServerResponse<FollowingResponse>>() {
                        @Override
                        public void onResponse(Call<ServerResponse<FollowingResponse>> CB, Response<ServerResponse<FollowingResponse>> response) {
                            try {
                                String failureMessage = getErrorBody(response);
                                if (!ValidationUtils.isValidString(failureMessage)) {
                                    failureMessage = response.message();
                                }
                                checkResponseValidate(response, ApiRequestConstant.API_REQ_VIEW_FOLLOWING, failureMessage);
                            } catch (Exception e) {
                                AppLog.e(TAG, e.getMessage(), e);
                                sendResultSomethingWentWrong(ApiRequestConstant.API_REQ_VIEW_FOLLOWING);
                            }
                        }

                        @Override
                        public void onFailure(Call<ServerResponse<FollowingResponse>> CB, Throwable t) {
                            try {
                                AppLog.e(TAG, "API_REQ_VIEW_FOLLOWING " + t.getMessage());
                            } catch (Exception e1) {
                                try {
                                    AppLog.e(TAG, e1.getMessage(), e1);
                                } catch (Exception e) {
                                    AppLog.e(TAG, e.getMessage(), e);
                                    return;
                                }
                            }
                            try {
                                sendResultSomethingWentWrong(ApiRequestConstant.API_REQ_VIEW_FOLLOWING);
                            } catch (Exception e) {
                                AppLog.e(TAG, e.getMessage(), e);
                            }
                        }
                    });
                    break;
                // Same reply type as the followings case, from the followers endpoint, under its
                // own request code.
                case ApiRequestConstant.API_REQ_VIEW_FOLLOWERS:
                    ServerRequest viewFollowersRequest = (ServerRequest) mReqParam.getData();
                    Call<ServerResponse<FollowingResponse>> viewFollowersCall = mRestClient.getFollowers(viewFollowersRequest);
                    viewFollowersCall.enqueue(new Callback<ServerResponse<FollowingResponse>>() {
                        @Override
                        public void onResponse(Call<ServerResponse<FollowingResponse>> CB, Response<ServerResponse<FollowingResponse>> response) {
                            try {
                                String failureMessage = getErrorBody(response);
                                if (!ValidationUtils.isValidString(failureMessage)) {
                                    failureMessage = response.message();
                                }
                                checkResponseValidate(response, ApiRequestConstant.API_REQ_VIEW_FOLLOWERS, failureMessage);
                            } catch (Exception e) {
                                AppLog.e(TAG, e.getMessage(), e);
                                sendResultSomethingWentWrong(ApiRequestConstant.API_REQ_VIEW_FOLLOWERS);
                            }
                        }

                        @Override
                        public void onFailure(Call<ServerResponse<FollowingResponse>> CB, Throwable t) {
                            try {
                                AppLog.e(TAG, "API_REQ_VIEW_FOLLOWERS " + t.getMessage());
                            } catch (Exception e1) {
                                try {
                                    AppLog.e(TAG, e1.getMessage(), e1);
                                } catch (Exception e) {
                                    AppLog.e(TAG, e.getMessage(), e);
                                    return;
                                }
                            }
                            try {
                                sendResultSomethingWentWrong(ApiRequestConstant.API_REQ_VIEW_FOLLOWERS);
                            } catch (Exception e) {
                                AppLog.e(TAG, e.getMessage(), e);
                            }
                        }
                    });
                    break;
                // The query text comes from getStartDate, the same field the friend search uses.
                // Matching posts come back in a FeedResponse.
                case ApiRequestConstant.API_REQ_SEARCH_POST:
                    Call<ServerResponse<FeedResponse>> getUserPostSearchCall = mRestClient.searchPost(mReqParam.getStartDate());
                    getUserPostSearchCall.enqueue(new Callback<ServerResponse<FeedResponse>>() {
                        @Override
                        public void onResponse(Call<ServerResponse<FeedResponse>> CB, Response<ServerResponse<FeedResponse>> response) {
                            try {
                                String failureMessage = getErrorBody(response);
                                if (!ValidationUtils.isValidString(failureMessage)) {
                                    failureMessage = response.message();
                                }
                                // The search result is posted whatever its status, so an empty or
                                // failed search is still an event.
                                checkResponseValidate(response, ApiRequestConstant.API_REQ_SEARCH_POST, failureMessage);
                            } catch (Exception e) {
                                AppLog.e(TAG, e.getMessage(), e);
                                sendResultSomethingWentWrong(ApiRequestConstant.API_REQ_SEARCH_POST);
                            }
                        }

                        @Override
                        public void onFailure(Call<ServerResponse<FeedResponse>> CB, Throwable t) {
                            try {
                                AppLog.e(TAG, "API_REQ_SEARCH_POST " + t.getMessage());
                            } catch (Exception e1) {
                                try {
                                    AppLog.e(TAG, e1.getMessage(), e1);
                                } catch (Exception e) {
                                    AppLog.e(TAG, e.getMessage(), e);
                                    return;
                                }
                            }
                            try {
                                sendResultSomethingWentWrong(ApiRequestConstant.API_REQ_SEARCH_POST);
                            } catch (Exception e) {
                                AppLog.e(TAG, e.getMessage(), e);
                            }
                        }
                    });
                    break;
                // Sends a ServerRequest naming the post and posts the ViewLikesResponse with its
                // status.
                case ApiRequestConstant.API_REQ_VIEW_LIKES:
                    ServerRequest getLikeListRequest = (ServerRequest) mReqParam.getData();
                    Call<ServerResponse<ViewLikesResponse>> getLikeListCall = mRestClient.getLikeList(getLikeListRequest);
                    getLikeListCall.enqueue(new Callback<ServerResponse<ViewLikesResponse>>() {
                        @Override
                        public void onResponse(Call<ServerResponse<ViewLikesResponse>> CB, Response<ServerResponse<ViewLikesResponse>> response) {
                            try {
                                String failureMessage = getErrorBody(response);
                                if (!ValidationUtils.isValidString(failureMessage)) {
                                    failureMessage = response.message();
                                }
                                checkResponseValidate(response, ApiRequestConstant.API_REQ_VIEW_LIKES, failureMessage);
                            } catch (Exception e) {
                                AppLog.e(TAG, e.getMessage(), e);
                                sendResultSomethingWentWrong(ApiRequestConstant.API_REQ_VIEW_LIKES);
                            }
                        }

                        @Override
                        public void onFailure(Call<ServerResponse<ViewLikesResponse>> CB, Throwable t) {
                            try {
                                AppLog.e(TAG, "API_REQ_VIEW_LIKES " + t.getMessage());
                            } catch (Exception e1) {
                                try {
                                    AppLog.e(TAG, e1.getMessage(), e1);
                                } catch (Exception e) {
                                    AppLog.e(TAG, e.getMessage(), e);
                                    return;
                                }
                            }
                            try {
                                sendResultSomethingWentWrong(ApiRequestConstant.API_REQ_VIEW_LIKES);
                            } catch (Exception e) {
                                AppLog.e(TAG, e.getMessage(), e);
                            }
                        }
                    });
                    break;
                // Sends the edited post as a ServerRequest. The updated Feeds object is posted as
                // received.
                case ApiRequestConstant.API_REQ_EDIT_FEED:
                    ServerRequest editPostRequest = (ServerRequest) mReqParam.getData();
                    Call<ServerResponse<Feeds>> editPostCall = mRestClient.editFeed(editPostRequest);
                    editPostCall.enqueue(new Callback<ServerResponse<Feeds>>() {
                        @Override
                        public void onResponse(Call<ServerResponse<Feeds>> CB, Response<ServerResponse<Feeds>> response) {
                            try {
                                String failureMessage = getErrorBody(response);
                                if (!ValidationUtils.isValidString(failureMessage)) {
                                    failureMessage = response.message();
                                }
                                checkResponseValidate(response, ApiRequestConstant.API_REQ_EDIT_FEED, failureMessage);
                            } catch (Exception e) {
                                AppLog.e(TAG, e.getMessage(), e);
                                sendResultSomethingWentWrong(ApiRequestConstant.API_REQ_EDIT_FEED);
                            }
                        }

                        @Override
                        public void onFailure(Call<ServerResponse<Feeds>> CB, Throwable t) {
                            try {
                                AppLog.e(TAG, "API_REQ_EDIT_FEED " + t.getMessage());
                            } catch (Exception e1) {
                                try {
                                    AppLog.e(TAG, e1.getMessage(), e1);
                                } catch (Exception e) {
                                    AppLog.e(TAG, e.getMessage(), e);
                                    return;
                                }
                            }
                            try {
                                sendResultSomethingWentWrong(ApiRequestConstant.API_REQ_EDIT_FEED);
                            } catch (Exception e) {
                                AppLog.e(TAG, e.getMessage(), e);
                            }
                        }
                    });
                    break;
                // Delete sends a ServerRequest body rather than a bare id, unlike comment and
                // reply deletion. The reply is a Feeds object.
                case ApiRequestConstant.API_REQ_DELETE_FEED:
                    ServerRequest deletePostRequest = (ServerRequest) mReqParam.getData();
                    Call<ServerResponse<Feeds>> deletePostCall = mRestClient.deleteFeed(deletePostRequest);
                    deletePostCall.enqueue(new Callback<ServerResponse<Feeds>>() {
                        @Override
                        public void onResponse(Call<ServerResponse<Feeds>> CB, Response<ServerResponse<Feeds>> response) {
                            try {
                                String failureMessage = getErrorBody(response);
                                if (!ValidationUtils.isValidString(failureMessage)) {
                                    failureMessage = response.message();
                                }
                                checkResponseValidate(response, ApiRequestConstant.API_REQ_DELETE_FEED, failureMessage);
                            } catch (Exception e) {
                                AppLog.e(TAG, e.getMessage(), e);
                                sendResultSomethingWentWrong(ApiRequestConstant.API_REQ_DELETE_FEED);
                            }
                        }

                        @Override
                        public void onFailure(Call<ServerResponse<Feeds>> CB, Throwable t) {
                            try {
                                AppLog.e(TAG, "API_REQ_DELETE_FEED " + t.getMessage());
                            } catch (Exception e1) {
                                try {
                                    AppLog.e(TAG, e1.getMessage(), e1);
                                } catch (Exception e) {
                                    AppLog.e(TAG, e.getMessage(), e);
                                    return;
                                }
                            }
                            try {
                                sendResultSomethingWentWrong(ApiRequestConstant.API_REQ_DELETE_FEED);
                            } catch (Exception e) {
                                AppLog.e(TAG, e.getMessage(), e);
                            }
                        }
                    });
                    break;
                // Pages the group list with limit and skip. The GroupsModel list is checked with
                // isValidList.
                case ApiRequestConstant.API_REQ_GROUPS:
                    Call<ServerResponse<List<GroupsModel>>> getGroupsCall = mRestClient.getGroups(mReqParam.getLimit(), mReqParam.getSkip());
                    getGroupsCall.enqueue(new Callback<ServerResponse<List<GroupsModel>>>() {
                        @Override
                        public void onResponse(Call<ServerResponse<List<GroupsModel>>> CB, Response<ServerResponse<List<GroupsModel>>> response) {
                            try {
                                String failureMessage = getErrorBody(response);
                                if (!ValidationUtils.isValidString(failureMessage)) {
                                    failureMessage = response.message();
                                }
                                // A page that isValidList rejects is posted as the no-data result,
                                // which is how subscribers can tell that there are no more groups.
                                checkResponseValidate(response, ApiRequestConstant.API_REQ_GROUPS, true, failureMessage);
                            } catch (Exception e) {
                                AppLog.e(TAG, e.getMessage(), e);
                                sendResultSomethingWentWrong(ApiRequestConstant.API_REQ_GROUPS);
                            }
                        }

                        @Override
                        public void onFailure(Call<ServerResponse<List<GroupsModel>>> CB, Throwable t) {
                            try {
                                AppLog.e(TAG, "API_REQ_GROUPS " + t.getMessage());
                            } catch (Exception e1) {
                                try {
                                    AppLog.e(TAG, e1.getMessage(), e1);
                                } catch (Exception e) {
                                    AppLog.e(TAG, e.getMessage(), e);
                                    return;
                                }
                            }
                            try {
                                sendResultSomethingWentWrong(ApiRequestConstant.API_REQ_GROUPS);
                            } catch (Exception e) {
                                AppLog.e(TAG, e.getMessage(), e);
                            }
                        }
                    });
                    break;
                // Searches users by the name text in getType. Both branches post under
                // API_REQ_SEARCH_USER_NAME.
                case ApiRequestConstant.API_REQ_SEARCH_USER_NAME:
                    // A non-zero id narrows the search to an event: the call adds that id and the
                    // fixed text "event". With id 0, only the name text is sent.
                    if (mReqParam.getId() != 0) {
                        Call<ServerResponse<List<UserInfo>>> searchUserCallwithparticipants = mRestClient.searchByName(mReqParam.getType(), mReqParam.getId(), "event");
                        searchUserCallwithparticipants.enqueue(new Callback<ServerResponse<List<UserInfo>>>() {
                            @Override
                            public void onResponse(Call<ServerResponse<List<UserInfo>>> CB, Response<ServerResponse<List<UserInfo>>> response) {
                                String failureMessage = getErrorBody(response);
                                if (!ValidationUtils.isValidString(failureMessage)) {
                                    failureMessage = response.message();
                                }
                                // The UserInfo list is checked with isValidList, the same way in
                                // both branches.
                                checkResponseValidate(response, ApiRequestConstant.API_REQ_SEARCH_USER_NAME, true, failureMessage);
                            }

                            @Override
                            public void onFailure(Call<ServerResponse<List<UserInfo>>> CB, Throwable t) {
                                try {
                                    AppLog.e(TAG, "API_REQ_SEARCH_USER_NAME " + t.getMessage());
                                } catch (Exception e) {
                                    AppLog.e(TAG, e.getMessage(), e);
                                }
                                sendResultSomethingWentWrong(ApiRequestConstant.API_REQ_SEARCH_USER_NAME);
                            }
                        });
                    } else {
                        Call<ServerResponse<List<UserInfo>>> searchUserCall = mRestClient.searchByName(mReqParam.getType());
                        searchUserCall.enqueue(new Callback<ServerResponse<List<UserInfo>>>() {
                            @Override
                            public void onResponse(Call<ServerResponse<List<UserInfo>>> CB, Response<ServerResponse<List<UserInfo>>> response) {
                                String failureMessage = getErrorBody(response);
                                if (!ValidationUtils.isValidString(failureMessage)) {
                                    failureMessage = response.message();
                                }
                                checkResponseValidate(response, ApiRequestConstant.API_REQ_SEARCH_USER_NAME, true, failureMessage);
                            }

                            @Override
                            public void onFailure(Call<ServerResponse<List<UserInfo>>> CB, Throwable t) {
                                try {
                                    AppLog.e(TAG, "API_REQ_SEARCH_USER_NAME " + t.getMessage());
                                } catch (Exception e) {
                                    AppLog.e(TAG, e.getMessage(), e);
                                }
                                sendResultSomethingWentWrong(ApiRequestConstant.API_REQ_SEARCH_USER_NAME);
                            }
                        });
                    }
                    break;
                // Lists the members of the group whose id is in getId(). The reply is typed as a
                // list of GroupsModel.
                case ApiRequestConstant.API_REQ_GETGROUPMEMBERS:
                    int groupid = mReqParam.getId();
                    Call<ServerResponse<List<GroupsModel>>> getGroupMemberscall = mRestClient.getgroupmembers(groupid);
                    getGroupMemberscall.enqueue(new Callback<ServerResponse<List<GroupsModel>>>() {
                        @Override
                        public void onResponse(Call<ServerResponse<List<GroupsModel>>> CB, Response<ServerResponse<List<GroupsModel>>> response) {
                            try {
                                String failureMessage = getErrorBody(response);
                                if (!ValidationUtils.isValidString(failureMessage)) {
                                    failureMessage = response.message();
                                }
                                // isList is true, so a 200 whose list isValidList rejects becomes
                                // the no-data result.
                                checkResponseValidate(response, ApiRequestConstant.API_REQ_GETGROUPMEMBERS, true, failureMessage);
                            } catch (Exception e) {
                                AppLog.e(TAG, e.getMessage(), e);
                                sendResultSomethingWentWrong(ApiRequestConstant.API_REQ_GETGROUPMEMBERS);
                            }
                        }

                        @Override
                        public void onFailure(Call<ServerResponse<List<GroupsModel>>> CB, Throwable t) {
                            try {
                                AppLog.e(TAG, "API_REQ_GETGROUPMEMBERS " + t.getMessage());
                            } catch (Exception e1) {
                                try {
                                    AppLog.e(TAG, e1.getMessage(), e1);
                                } catch (Exception e) {
                                    AppLog.e(TAG, e.getMessage(), e);
                                    return;
                                }
                            }
                            try {
                                sendResultSomethingWentWrong(ApiRequestConstant.API_REQ_GETGROUPMEMBERS);
                            } catch (Exception e) {
                                AppLog.e(TAG, e.getMessage(), e);
                            }
                        }
                    });
                    break;
                // One request code covers both group events and the user's own events, chosen by
                // whether getId() is zero.
                case ApiRequestConstant.API_REQ_GETEVENTS:
                    // A non-zero id asks for that group's events with limit and skip. An id of 0
                    // asks for the user's events, filtered by the text in getType.
                    if (mReqParam.getId() != 0) {
                        Call<ServerResponse<List<EventModel>>> getEvents = mRestClient.getGroupEvents(mReqParam.getId(), mReqParam.getLimit(), mReqParam.getSkip());
                        getEvents.enqueue(new Callback<ServerResponse<List<EventModel>>>() {
                            @Override
                            public void onResponse(Call<ServerResponse<List<EventModel>>> CB, Response<ServerResponse<List<EventModel>>> response) {
                                try {
                                    String failureMessage = getErrorBody(response);
                                    if (!ValidationUtils.isValidString(failureMessage)) {
                                        failureMessage = response.message();
                                    }
                                    // Group events go through the plain validator, so their posted
                                    // response carries no request type.
                                    checkResponseValidate(response, ApiRequestConstant.API_REQ_GETEVENTS, true, failureMessage);
                                } catch (Exception e) {
                                    AppLog.e(TAG, e.getMessage(), e);
                                    sendResultSomethingWentWrong(ApiRequestConstant.API_REQ_GETEVENTS);
                                }
                            }

                            @Override
                            public void onFailure(Call<ServerResponse<List<EventModel>>> CB, Throwable t) {
                                try {
                                    AppLog.e(TAG, "API_REQ_GETEVENTS " + t.getMessage());
                                } catch (Exception e1) {
                                    try {
                                        AppLog.e(TAG, e1.getMessage(), e1);
                                    } catch (Exception e) {
                                        AppLog.e(TAG, e.getMessage(), e);
                                        return;
                                    }
                                }
                                try {
                                    sendResultSomethingWentWrong(ApiRequestConstant.API_REQ_GETEVENTS);
                                } catch (Exception e) {
                                    AppLog.e(TAG, e.getMessage(), e);
                                }
                            }
                        });
                    } else {
                        // The type is copied into a final local because an anonymous callback can
                        // only capture effectively final values. The value is attached to the
                        // posted response by checkResponseValidateWithType.
                        final String userEventsType = mReqParam.getType();
                        Call<ServerResponse<List<EventModel>>> getJoinedEvents = mRestClient.getUserEvents(mReqParam.getType(), mReqParam.getLimit(), mReqParam.getSkip());
                        getJoinedEvents.enqueue(new Callback<ServerResponse<List<EventModel>>>() {
                            @Override
                            public void onResponse(Call<ServerResponse<List<EventModel>>> CB, Response<ServerResponse<List<EventModel>>> response) {
                                try {
                                    String failureMessage = getErrorBody(response);
                                    if (!ValidationUtils.isValidString(failureMessage)) {
                                        failureMessage = response.message();
                                    }
                                    // The type is captured when the call is sent, so a later
                                    // replacement of mReqParam does not change the type handed to
                                    // checkResponseValidateWithType.
                                    checkResponseValidateWithType(response, ApiRequestConstant.API_REQ_GETEVENTS, true, failureMessage, userEventsType);
                                } catch (Exception e) {
                                    AppLog.e(TAG, e.getMessage(), e);
                                    sendResultSomethingWentWrong(ApiRequestConstant.API_REQ_GETEVENTS);
                                }
                            }

                            @Override
                            public void onFailure(Call<ServerResponse<List<EventModel>>> CB, Throwable t) {
                                try {
                                    AppLog.e(TAG, "API_REQ_GETEVENTS " + t.getMessage());
                                } catch (Exception e1) {
                                    try {
                                        AppLog.e(TAG, e1.getMessage(), e1);
                                    } catch (Exception e) {
                                        AppLog.e(TAG, e.getMessage(), e);
                                        return;
                                    }
                                }
                                try {
                                    sendResultSomethingWentWrong(ApiRequestConstant.API_REQ_GETEVENTS);
                                } catch (Exception e) {
                                    AppLog.e(TAG, e.getMessage(), e);
                                }
                            }
                        });
                    }
                    break;
                // Group search by the name text in getType. It returns Group objects rather than
                // GroupsModel, checked as a list.
                case ApiRequestConstant.API_REQ_GETGROUPS:
                    Call<ServerResponse<List<Group>>> getGroupsCallInEventCreateActivity = mRestClient.getGrouponeventCreate_searchByName(mReqParam.getType());
                    getGroupsCallInEventCreateActivity.enqueue(new Callback<ServerResponse<List<Group>>>() {
                        @Override
                        public void onResponse(Call<ServerResponse<List<Group>>> CB, Response<ServerResponse<List<Group>>> response) {
                            String failureMessage = getErrorBody(response);
                            if (!ValidationUtils.isValidString(failureMessage)) {
                                failureMessage = response.message();
                            }
                            // A name that matches nothing, giving a list isValidList rejects, is
                            // posted as no data with the server's message.
                            checkResponseValidate(response, ApiRequestConstant.API_REQ_GETGROUPS, true, failureMessage);
                        }

                        @Override
                        public void onFailure(Call<ServerResponse<List<Group>>> CB, Throwable t) {
                            try {
                                AppLog.e(TAG, "API_REQ_GETGROUPS " + t.getMessage());
                            } catch (Exception e) {
                                AppLog.e(TAG, e.getMessage(), e);
                            }
                            sendResultSomethingWentWrong(ApiRequestConstant.API_REQ_GETGROUPS);
                        }
                    });
                    break;
                // Two texts go to the group search: getType first and getStartDate second. The
                // reply is a GroupsModel list checked with isValidList.
                case ApiRequestConstant.API_REQ_GETJOINGROUPS:
                    Call<ServerResponse<List<GroupsModel>>> getGroupsWithQuery = mRestClient.getGroups_bySearchName(mReqParam.getType(), mReqParam.getStartDate());
                    getGroupsWithQuery.enqueue(new Callback<ServerResponse<List<GroupsModel>>>() {
                        @Override
                        public void onResponse(Call<ServerResponse<List<GroupsModel>>> CB, Response<ServerResponse<List<GroupsModel>>> response) {
                            String failureMessage = getErrorBody(response);
                            if (!ValidationUtils.isValidString(failureMessage)) {
                                failureMessage = response.message();
                            }
                            checkResponseValidate(response, ApiRequestConstant.API_REQ_GETJOINGROUPS, true, failureMessage);
                        }

                        @Override
                        public void onFailure(Call<ServerResponse<List<GroupsModel>>> CB, Throwable t) {
                            try {
                                AppLog.e(TAG, "API_REQ_GETJOINGROUPS " + t.getMessage());
                            } catch (Exception e) {
                                AppLog.e(TAG, e.getMessage(), e);
                            }
                            sendResultSomethingWentWrong(ApiRequestConstant.API_REQ_GETJOINGROUPS);
                        }
                    });
                    break;
                // Sends the ServerRequest payload to invitememberRequest. The single Group in the
                // reply must be non-null to count as data.
                case ApiRequestConstant.API_REQ_SETGROUPSTAUS:
                    ServerRequest groupStatusrequest = (ServerRequest) mReqParam.getData();
                    Call<ServerResponse<Group>> groupStatuscall = mRestClient.invitememberRequest(groupStatusrequest);
                    groupStatuscall.enqueue(new Callback<ServerResponse<Group>>() {
                        @Override
                        public void onResponse(Call<ServerResponse<Group>> CB, Response<ServerResponse<Group>> response) {
                            String failureMessage = getErrorBody(response);
                            if (!ValidationUtils.isValidString(failureMessage)) {
                                failureMessage = response.message();
                            }
                            checkResponseValidate(response, ApiRequestConstant.API_REQ_SETGROUPSTAUS, false, failureMessage);
                        }

                        @Override
                        public void onFailure(Call<ServerResponse<Group>> CB, Throwable t) {
                            try {
                                AppLog.e(TAG, "API_REQ_SETGROUPSTAUS " + t.getMessage());
                            } catch (Exception e) {
                                AppLog.e(TAG, e.getMessage(), e);
                            }
                            sendResultSomethingWentWrong(ApiRequestConstant.API_REQ_SETGROUPSTAUS);
                        }
                    });
                    break;
                // Event search by two texts, with an optional group filter chosen by getId().
                case ApiRequestConstant.API_REQ_GETJOINEVENTS:
                    // The test runs the other way from the event-list case. An id of 0 searches by
                    // getType and getStartDate alone; a non-zero id adds getData() as a third
                    // argument, which must then be a ServerRequest.
                    if (mReqParam.getId() == 0) {
                        Call<ServerResponse<List<EventModel>>> getEventsByNameCall = mRestClient.getEvents_bySearchName(mReqParam.getType(), mReqParam.getStartDate());
                        getEventsByNameCall.enqueue(new Callback<ServerResponse<List<EventModel>>>() {
                            @Override
                            public void onResponse(Call<ServerResponse<List<EventModel>>> CB, Response<ServerResponse<List<EventModel>>> response) {
                                String failureMessage = getErrorBody(response);
                                if (!ValidationUtils.isValidString(failureMessage)) {
                                    failureMessage = response.message();
                                }
                                // Both branches check the EventModel list with isValidList and
                                // post under API_REQ_GETJOINEVENTS.
                                checkResponseValidate(response, ApiRequestConstant.API_REQ_GETJOINEVENTS, true, failureMessage);
                            }

                            @Override
                            public void onFailure(Call<ServerResponse<List<EventModel>>> CB, Throwable t) {
                                try {
                                    AppLog.e(TAG, "API_REQ_GETJOINEVENTS " + t.getMessage());
                                } catch (Exception e) {
                                    AppLog.e(TAG, e.getMessage(), e);
                                }
                                sendResultSomethingWentWrong(ApiRequestConstant.API_REQ_GETJOINEVENTS);
                            }
                        });
                    } else {
                        Call<ServerResponse<List<EventModel>>> getEventsByNameWithGroupCall = mRestClient.getEvents_bySearchNameWithGroup(mReqParam.getType(), mReqParam.getStartDate(), (ServerRequest) mReqParam.getData());
                        getEventsByNameWithGroupCall.enqueue(new Callback<ServerResponse<List<EventModel>>>() {
                            @Override
                            public void onResponse(Call<ServerResponse<List<EventModel>>> CB, Response<ServerResponse<List<EventModel>>> response) {
                                String failureMessage = getErrorBody(response);
                                if (!ValidationUtils.isValidString(failureMessage)) {
                                    failureMessage = response.message();
                                }
                                checkResponseValidate(response, ApiRequestConstant.API_REQ_GETJOINEVENTS, true, failureMessage);
                            }

                            @Override
                            public void onFailure(Call<ServerResponse<List<EventModel>>> CB, Throwable t) {
                                try {
                                    AppLog.e(TAG, "API_REQ_GETJOINEVENTS " + t.getMessage());
                                } catch (Exception e) {
                                    AppLog.e(TAG, e.getMessage(), e);
                                }
                                sendResultSomethingWentWrong(ApiRequestConstant.API_REQ_GETJOINEVENTS);
                            }
                        });
                    }
                    break;
                // Sends the join request as a ServerRequest. The updated EventModel must be
                // non-null to count as data.
                case ApiRequestConstant.API_REQ_SETJOINEVENTSTATUS:
                    ServerRequest eventrequest = (ServerRequest) mReqParam.getData();
                    Call<ServerResponse<EventModel>> eventCall = mRestClient.eventJoin(eventrequest);
                    eventCall.enqueue(new Callback<ServerResponse<EventModel>>() {
                        @Override
                        public void onResponse(Call<ServerResponse<EventModel>> CB, Response<ServerResponse<EventModel>> response) {
                            String failureMessage = getErrorBody(response);
                            if (!ValidationUtils.isValidString(failureMessage)) {
                                failureMessage = response.message();
                            }
                            checkResponseValidate(response, ApiRequestConstant.API_REQ_SETJOINEVENTSTATUS, false, failureMessage);
                        }

                        @Override
                        public void onFailure(Call<ServerResponse<EventModel>> CB, Throwable t) {
                            try {
                                AppLog.e(TAG, "API_REQ_SETJOINEVENTSTATUS " + t.getMessage());
                            } catch (Exception e) {
                                AppLog.e(TAG, e.getMessage(), e);
                            }
                            sendResultSomethingWentWrong(ApiRequestConstant.API_REQ_SETJOINEVENTSTATUS);
                        }
                    });
                    break;
                // Sends the new group as a ServerRequest. One GroupsModel comes back and is
                // checked for non-null data.
                case ApiRequestConstant.API_REQ_CREATEGROUP:
                    ServerRequest creategrouprequest = (ServerRequest) mReqParam.getData();
                    Call<ServerResponse<GroupsModel>> creategroupcall = mRestClient.createGroupRequest(creategrouprequest);
                    creategroupcall.enqueue(new Callback<ServerResponse<GroupsModel>>() {
                        @Override
                        public void onResponse(Call<ServerResponse<GroupsModel>> CB, Response<ServerResponse<GroupsModel>> response) {
                            String failureMessage = getErrorBody(response);
                            if (!ValidationUtils.isValidString(failureMessage)) {
                                failureMessage = response.message();
                            }
                            checkResponseValidate(response, ApiRequestConstant.API_REQ_CREATEGROUP, false, failureMessage);
                        }

                        @Override
                        public void onFailure(Call<ServerResponse<GroupsModel>> CB, Throwable t) {
                            try {
                                AppLog.e(TAG, "API_REQ_CREATEGROUP " + t.getMessage());
                            } catch (Exception e) {
                                AppLog.e(TAG, e.getMessage(), e);
                            }
                            sendResultSomethingWentWrong(ApiRequestConstant.API_REQ_CREATEGROUP);
                        }
                    });
                    break;
                // Sends the edited group as a ServerRequest. The reply is a list of GroupsModel
                // checked with isValidList, while group creation above checks a single object.
                case ApiRequestConstant.API_REQ_EDITGROUP:
                    ServerRequest editgrouprequest = (ServerRequest) mReqParam.getData();
                    Call<ServerResponse<List<GroupsModel>>> editgroupcall = mRestClient.editGroupRequest(editgrouprequest);
                    editgroupcall.enqueue(new Callback<ServerResponse<List<GroupsModel>>>() {
                        @Override
                        public void onResponse(Call<ServerResponse<List<GroupsModel>>> CB, Response<ServerResponse<List<GroupsModel>>> response) {
                            String failureMessage = getErrorBody(response);
                            if (!ValidationUtils.isValidString(failureMessage)) {
                                failureMessage = response.message();
                            }
                            checkResponseValidate(response, ApiRequestConstant.API_REQ_EDITGROUP, true, failureMessage);
                        }

                        @Override
                        public void onFailure(Call<ServerResponse<List<GroupsModel>>> CB, Throwable t) {
                            try {
                                AppLog.e(TAG, "API_REQ_EDITGROUP " + t.getMessage());
                            } catch (Exception e) {
                                AppLog.e(TAG, e.getMessage(), e);
                            }
                            sendResultSomethingWentWrong(ApiRequestConstant.API_REQ_EDITGROUP);
                        }
                    });
                    break;
                // Like the profile edit, but the reply is a User. The id and body are both read
                // before enqueue.
                case ApiRequestConstant.API_REQ_EDITPANDAPROFILE:
                    ServerRequest editPandaProfileRequest = (ServerRequest) mReqParam.getData();
                    int userPandaId = mReqParam.getId();
                    Call<ServerResponse<User>> editPandaProfileCall = mRestClient.editPandaProfile(userPandaId, editPandaProfileRequest);
                    editPandaProfileCall.enqueue(new Callback<ServerResponse<User>>() {
                        @Override
                        public void onResponse(Call<ServerResponse<User>> CB, Response<ServerResponse<User>> response) {
                            try {
                                String failureMessage = getErrorBody(response);
                                if (!ValidationUtils.isValidString(failureMessage)) {
                                    failureMessage = response.message();
                                }
                                // A 200 without a User in the data field is posted as no data.
                                // Failures post the error status with the failure text.
                                checkResponseValidate(response, ApiRequestConstant.API_REQ_EDITPANDAPROFILE, false, failureMessage);
                            } catch (Exception e) {
                                AppLog.e(TAG, e.getMessage(), e);
                                sendResultSomethingWentWrong(ApiRequestConstant.API_REQ_EDITPANDAPROFILE);
                            }
                        }

                        @Override
                        public void onFailure(Call<ServerResponse<User>> CB, Throwable t) {
                            try {
                                AppLog.e(TAG, "API_REQ_EDITPANDAPROFILE " + t.getMessage());
                            } catch (Exception e1) {
                                try {
                                    AppLog.e(TAG, e1.getMessage(), e1);
                                } catch (Exception e) {
                                    AppLog.e(TAG, e.getMessage(), e);
                                    return;
                                }
                            }
                            try {
                                sendResultSomethingWentWrong(ApiRequestConstant.API_REQ_EDITPANDAPROFILE);
                            } catch (Exception e) {
                                AppLog.e(TAG, e.getMessage(), e);
                            }
                        }
                    });
                    break;
                // Asks for chats with the fixed argument 1 on every call; mReqParam supplies
                // nothing here. The Chat list is posted as received, whatever the status.
                case ApiRequestConstant.API_REQ_GET_ALL_CHAT:
                    Call<ServerResponse<List<Chat>>> getChatsListCall = mRestClient.getChats(1);
                    getChatsListCall.enqueue(new Callback<ServerResponse<List<Chat>>>() {
                        @Override
                        public void onResponse(Call<ServerResponse<List<Chat>>> CB, Response<ServerResponse<List<Chat>>> response) {
                            try {
                                String failureMessage = getErrorBody(response);
                                if (!ValidationUtils.isValidString(failureMessage)) {
                                    failureMessage = response.message();
                                }
                                checkResponseValidate(response, ApiRequestConstant.API_REQ_GET_ALL_CHAT, failureMessage);
                            } catch (Exception e) {
                                AppLog.e(TAG, e.getMessage(), e);
                                sendResultSomethingWentWrong(ApiRequestConstant.API_REQ_GET_ALL_CHAT);
                            }
                        }

                        @Override
                        public void onFailure(Call<ServerResponse<List<Chat>>> CB, Throwable t) {
                            try {
                                AppLog.e(TAG, "API_REQ_GET_ALL_CHAT " + t.getMessage());
                            } catch (Exception e1) {
                                try {
                                    AppLog.e(TAG, e1.getMessage(), e1);
                                } catch (Exception e) {
                                    AppLog.e(TAG, e.getMessage(), e);
                                    return;
                                }
                            }
                            try {
                                sendResultSomethingWentWrong(ApiRequestConstant.API_REQ_GET_ALL_CHAT);
                            } catch (Exception e) {
                                AppLog.e(TAG, e.getMessage(), e);
                            }
                        }
                    });
                    break;
                // Sends the ServerRequest naming the group to delete. The single GroupsModel in
                // the reply must be non-null to count as data.
                case ApiRequestConstant.API_REQ_DELETEGROUP:
                    ServerRequest deleteGrouprequest = (ServerRequest) mReqParam.getData();
                    Call<ServerResponse<GroupsModel>> deleteGroupcall = mRestClient.deleteGroupRequest(deleteGrouprequest);
                    deleteGroupcall.enqueue(new Callback<ServerResponse<GroupsModel>>() {
                        @Override
                        public void onResponse(Call<ServerResponse<GroupsModel>> CB, Response<ServerResponse<GroupsModel>> response) {
                            String failureMessage = getErrorBody(response);
                            if (!ValidationUtils.isValidString(failureMessage)) {
                                failureMessage = response.message();
                            }
                            checkResponseValidate(response, ApiRequestConstant.API_REQ_DELETEGROUP, false, failureMessage);
                        }

                        @Override
                        public void onFailure(Call<ServerResponse<GroupsModel>> CB, Throwable t) {
                            try {
                                AppLog.e(TAG, "API_REQ_DELETEGROUP " + t.getMessage());
                            } catch (Exception e) {
                                AppLog.e(TAG, e.getMessage(), e);
                            }
                            sendResultSomethingWentWrong(ApiRequestConstant.API_REQ_DELETEGROUP);
                        }
                    });
                    break;
                // Sends the new event as a ServerRequest. The created EventModel must come back
                // non-null to count as data.
                case ApiRequestConstant.API_REQ_CREATE_EVENT:
                    ServerRequest eventrequestCreate = (ServerRequest) mReqParam.getData();
                    Call<ServerResponse<EventModel>> eventCallCrate = mRestClient.createEventRequest(eventrequestCreate);
                    eventCallCrate.enqueue(new Callback<ServerResponse<EventModel>>() {
                        @Override
                        public void onResponse(Call<ServerResponse<EventModel>> CB, Response<ServerResponse<EventModel>> response) {
                            String failureMessage = getErrorBody(response);
                            if (!ValidationUtils.isValidString(failureMessage)) {
                                failureMessage = response.message();
                            }
                            checkResponseValidate(response, ApiRequestConstant.API_REQ_CREATE_EVENT, false, failureMessage);
                        }

                        @Override
                        public void onFailure(Call<ServerResponse<EventModel>> CB, Throwable t) {
                            try {
                                AppLog.e(TAG, "API_REQ_CREATE_EVENT " + t.getMessage());
                            } catch (Exception e) {
                                AppLog.e(TAG, e.getMessage(), e);
                            }
                            sendResultSomethingWentWrong(ApiRequestConstant.API_REQ_CREATE_EVENT);
                        }
                    });
                    break;
                // Sends the event id from getId() plus the ServerRequest body. The reply is a list
                // of EventModel checked with isValidList.
                case ApiRequestConstant.API_REQ_EDIT_EVENT:
                    ServerRequest eventrequestedit = (ServerRequest) mReqParam.getData();
                    Call<ServerResponse<List<EventModel>>> eventEdit = mRestClient.editEventRequest(mReqParam.getId(), eventrequestedit);
                    eventEdit.enqueue(new Callback<ServerResponse<List<EventModel>>>() {
                        @Override
                        public void onResponse(Call<ServerResponse<List<EventModel>>> CB, Response<ServerResponse<List<EventModel>>> response) {
                            String failureMessage = getErrorBody(response);
                            if (!ValidationUtils.isValidString(failureMessage)) {
                                failureMessage = response.message();
                            }
                            checkResponseValidate(response, ApiRequestConstant.API_REQ_EDIT_EVENT, true, failureMessage);
                        }

                        @Override
                        public void onFailure(Call<ServerResponse<List<EventModel>>> CB, Throwable t) {
                            try {
                                AppLog.e(TAG, "API_REQ_EDIT_EVENT " + t.getMessage());
                            } catch (Exception e) {
                                AppLog.e(TAG, e.getMessage(), e);
                            }
                            sendResultSomethingWentWrong(ApiRequestConstant.API_REQ_EDIT_EVENT);
                        }
                    });
                    break;
                // Deletes the event whose id is in getId(). One EventModel comes back, checked for
                // non-null data.
                case ApiRequestConstant.API_REQ_DELETE_EVENT:
                    Call<ServerResponse<EventModel>> eventDelete = mRestClient.deleteEventRequest(mReqParam.getId());
                    eventDelete.enqueue(new Callback<ServerResponse<EventModel>>() {
                        @Override
                        public void onResponse(Call<ServerResponse<EventModel>> CB, Response<ServerResponse<EventModel>> response) {
                            String failureMessage = getErrorBody(response);
                            if (!ValidationUtils.isValidString(failureMessage)) {
                                failureMessage = response.message();
                            }
                            checkResponseValidate(response, ApiRequestConstant.API_REQ_DELETE_EVENT, false, failureMessage);
                        }

                        @Override
                        public void onFailure(Call<ServerResponse<EventModel>> CB, Throwable t) {
                            try {
                                AppLog.e(TAG, "API_REQ_DELETE_EVENT " + t.getMessage());
                            } catch (Exception e) {
                                AppLog.e(TAG, e.getMessage(), e);
                            }
                            sendResultSomethingWentWrong(ApiRequestConstant.API_REQ_DELETE_EVENT);
                        }
                    });
                    break;
                // Pages highlighted posts with limit and skip. The FeedResponse is posted whatever
                // its status.
                case ApiRequestConstant.API_REQ_FEEDSHIGHLIGHTS:
                    Call<ServerResponse<FeedResponse>> getFeedsHighlightsCall = mRestClient.getFeedsHighlights(mReqParam.getLimit(), mReqParam.getSkip());
                    getFeedsHighlightsCall.enqueue(new Callback<ServerResponse<FeedResponse>>() {
                        @Override
                        public void onResponse(Call<ServerResponse<FeedResponse>> CB, Response<ServerResponse<FeedResponse>> response) {
                            try {
                                String failureMessage = getErrorBody(response);
                                if (!ValidationUtils.isValidString(failureMessage)) {
                                    failureMessage = response.message();
                                }
                                checkResponseValidate(response, ApiRequestConstant.API_REQ_FEEDSHIGHLIGHTS, failureMessage);
                            } catch (Exception e) {
                                AppLog.e(TAG, e.getMessage(), e);
                                sendResultSomethingWentWrong(ApiRequestConstant.API_REQ_FEEDSHIGHLIGHTS);
                            }
                        }

                        @Override
                        public void onFailure(Call<ServerResponse<FeedResponse>> CB, Throwable t) {
                            try {
                                AppLog.e(TAG, "API_REQ_FEEDSHIGHLIGHTS " + t.getMessage());
                            } catch (Exception e1) {
                                try {
                                    AppLog.e(TAG, e1.getMessage(), e1);
                                } catch (Exception e) {
                                    AppLog.e(TAG, e.getMessage(), e);
                                    return;
                                }
                            }
                            try {
                                sendResultSomethingWentWrong(ApiRequestConstant.API_REQ_FEEDSHIGHLIGHTS);
                            } catch (Exception e) {
                                AppLog.e(TAG, e.getMessage(), e);
                            }
                        }
                    });
                    break;
                // Sends the ServerRequest of people to invite. The UserInfo list in the reply is
                // checked with isValidList.
                case ApiRequestConstant.API_REQ_INVITEPARTIPANT:
                    ServerRequest invitePartipantsrequest = (ServerRequest) mReqParam.getData();
                    Call<ServerResponse<List<UserInfo>>> invitePartipantsCall = mRestClient.inviteParticipant(invitePartipantsrequest);
                    invitePartipantsCall.enqueue(new Callback<ServerResponse<List<UserInfo>>>() {
                        @Override
                        public void onResponse(Call<ServerResponse<List<UserInfo>>> CB, Response<ServerResponse<List<UserInfo>>> response) {
                            String failureMessage = getErrorBody(response);
                            if (!ValidationUtils.isValidString(failureMessage)) {
                                failureMessage = response.message();
                            }
                            checkResponseValidate(response, ApiRequestConstant.API_REQ_INVITEPARTIPANT, true, failureMessage);
                        }

                        @Override
                        public void onFailure(Call<ServerResponse<List<UserInfo>>> CB, Throwable t) {
                            try {
                                AppLog.e(TAG, "API_REQ_INVITEPARTIPANT " + t.getMessage());
                            } catch (Exception e) {
                                AppLog.e(TAG, e.getMessage(), e);
                            }
                            sendResultSomethingWentWrong(ApiRequestConstant.API_REQ_INVITEPARTIPANT);
                        }
                    });
                    break;
                // This case uses the literal 69 both as its label and as the code for every result
                // it posts, so subscribers must match on 69. It takes no input and checks the
                // PaymentPlanModel list with isValidList.
                case 69:
                    Call<ServerResponse<List<PaymentPlanModel>>> getallplanCall = mRestClient.getAllPlans();
                    getallplanCall.enqueue(new Callback<ServerResponse<List<PaymentPlanModel>>>() {
                        @Override
                        public void onResponse(Call<ServerResponse<List<PaymentPlanModel>>> CB, Response<ServerResponse<List<PaymentPlanModel>>> response) {
                            String failureMessage = getErrorBody(response);
                            if (!ValidationUtils.isValidString(failureMessage)) {
                                failureMessage = response.message();
                            }
                            checkResponseValidate(response, 69, true, failureMessage);
                        }

                        @Override
                        public void onFailure(Call<ServerResponse<List<PaymentPlanModel>>> CB, Throwable t) {
                            try {
                                AppLog.e(TAG, "API_REQ_GETALLPLAN " + t.getMessage());
                            } catch (Exception e) {
                                AppLog.e(TAG, e.getMessage(), e);
                            }
                            sendResultSomethingWentWrong(69);
                        }
                    });
                    break;
                // The literal 70 is both the case label and the posted code. The ServerRequest
                // payload is sent, and one PaymentPlanModel must come back non-null to count as
                // data.
                case 70:
                    ServerRequest planrequest = (ServerRequest) mReqParam.getData();
                    Call<ServerResponse<PaymentPlanModel>> addpaymentplan = mRestClient.addPayment(planrequest);
                    addpaymentplan.enqueue(new Callback<ServerResponse<PaymentPlanModel>>() {
                        @Override
                        public void onResponse(Call<ServerResponse<PaymentPlanModel>> CB, Response<ServerResponse<PaymentPlanModel>> response) {
                            String failureMessage = getErrorBody(response);
                            if (!ValidationUtils.isValidString(failureMessage)) {
                                failureMessage = response.message();
                            }
                            checkResponseValidate(response, 70, false, failureMessage);
                        }

                        @Override
                        public void onFailure(Call<ServerResponse<PaymentPlanModel>> CB, Throwable t) {
                            try {
                                AppLog.e(TAG, "API_REQ_ADDPAYMENTPLAN " + t.getMessage());
                            } catch (Exception e) {
                                AppLog.e(TAG, e.getMessage(), e);
                            }
                            sendResultSomethingWentWrong(70);
                        }
                    });
                    break;
                // Sends the ServerRequest describing the role change. One GroupsModel comes back,
                // checked for non-null data.
                case ApiRequestConstant.API_REQ_CHANGEMEMBER_ROLEREQUEST:
                    ServerRequest changemember_role = (ServerRequest) mReqParam.getData();
                    Call<ServerResponse<GroupsModel>> changemember_rolecall = mRestClient.changemember_roleRequest(changemember_role);
                    changemember_rolecall.enqueue(new Callback<ServerResponse<GroupsModel>>() {
                        @Override
                        public void onResponse(Call<ServerResponse<GroupsModel>> CB, Response<ServerResponse<GroupsModel>> response) {
                            String failureMessage = getErrorBody(response);
                            if (!ValidationUtils.isValidString(failureMessage)) {
                                failureMessage = response.message();
                            }
                            checkResponseValidate(response, ApiRequestConstant.API_REQ_CHANGEMEMBER_ROLEREQUEST, false, failureMessage);
                        }

                        @Override
                        public void onFailure(Call<ServerResponse<GroupsModel>> CB, Throwable t) {
                            try {
                                AppLog.e(TAG, "API_REQ_CHANGEMEMBER_ROLEREQUEST " + t.getMessage());
                            } catch (Exception e) {
                                AppLog.e(TAG, e.getMessage(), e);
                            }
                            sendResultSomethingWentWrong(ApiRequestConstant.API_REQ_CHANGEMEMBER_ROLEREQUEST);
                        }
                    });
                    break;
                // The group-level block takes a ServerRequest body and returns a GroupsModel. This
                // is different from the user block case, which sends only an id.
                case ApiRequestConstant.API_REQ_BLOCKUSERREQUEST:
                    ServerRequest blockuser = (ServerRequest) mReqParam.getData();
                    Call<ServerResponse<GroupsModel>> blockuserRequestcall = mRestClient.blockuserRequest(blockuser);
                    blockuserRequestcall.enqueue(new Callback<ServerResponse<GroupsModel>>() {
                        @Override
                        public void onResponse(Call<ServerResponse<GroupsModel>> CB, Response<ServerResponse<GroupsModel>> response) {
                            String failureMessage = getErrorBody(response);
                            if (!ValidationUtils.isValidString(failureMessage)) {
                                failureMessage = response.message();
                            }
                            checkResponseValidate(response, ApiRequestConstant.API_REQ_BLOCKUSERREQUEST, false, failureMessage);
                        }

                        @Override
                        public void onFailure(Call<ServerResponse<GroupsModel>> CB, Throwable t) {
                            try {
                                AppLog.e(TAG, "API_REQ_BLOCKUSERREQUEST " + t.getMessage());
                            } catch (Exception e) {
                                AppLog.e(TAG, e.getMessage(), e);
                            }
                            sendResultSomethingWentWrong(ApiRequestConstant.API_REQ_BLOCKUSERREQUEST);
                        }
                    });
                    break;
                // Removes a member from a group using the ServerRequest payload. The reply is
                // checked as one GroupsModel.
                case ApiRequestConstant.API_REQ_REMOVE_MEMBERREQUEST:
                    ServerRequest removeMemberRequest = (ServerRequest) mReqParam.getData();
                    Call<ServerResponse<GroupsModel>> removeMembercall = mRestClient.remove_memberRequest(removeMemberRequest);
                    removeMembercall.enqueue(new Callback<ServerResponse<GroupsModel>>() {
                        @Override
                        public void onResponse(Call<ServerResponse<GroupsModel>> CB, Response<ServerResponse<GroupsModel>> response) {
                            String failureMessage = getErrorBody(response);
                            if (!ValidationUtils.isValidString(failureMessage)) {
                                failureMessage = response.message();
                            }
                            checkResponseValidate(response, ApiRequestConstant.API_REQ_REMOVE_MEMBERREQUEST, false, failureMessage);
                        }

                        @Override
                        public void onFailure(Call<ServerResponse<GroupsModel>> CB, Throwable t) {
                            try {
                                AppLog.e(TAG, "API_REQ_REMOVE_MEMBERREQUEST " + t.getMessage());
                            } catch (Exception e) {
                                AppLog.e(TAG, e.getMessage(), e);
                            }
                            sendResultSomethingWentWrong(ApiRequestConstant.API_REQ_REMOVE_MEMBERREQUEST);
                        }
                    });
                    break;
                // Same reply type and checks as member removal, against the remove_userRequest
                // endpoint and under its own request code.
                case ApiRequestConstant.API_REQ_REMOVE_USERREQUEST:
                    ServerRequest removeUserRequest = (ServerRequest) mReqParam.getData();
                    Call<ServerResponse<GroupsModel>> removeUserCall = mRestClient.remove_userRequest(removeUserRequest);
                    removeUserCall.enqueue(new Callback<ServerResponse<GroupsModel>>() {
                        @Override
                        public void onResponse(Call<ServerResponse<GroupsModel>> CB, Response<ServerResponse<GroupsModel>> response) {
                            String failureMessage = getErrorBody(response);
                            if (!ValidationUtils.isValidString(failureMessage)) {
                                failureMessage = response.message();
                            }
                            checkResponseValidate(response, ApiRequestConstant.API_REQ_REMOVE_USERREQUEST, false, failureMessage);
                        }

                        @Override
                        public void onFailure(Call<ServerResponse<GroupsModel>> CB, Throwable t) {
                            try {
                                AppLog.e(TAG, "API_REQ_REMOVE_USERREQUEST " + t.getMessage());
                            } catch (Exception e) {
                                AppLog.e(TAG, e.getMessage(), e);
                            }
                            sendResultSomethingWentWrong(ApiRequestConstant.API_REQ_REMOVE_USERREQUEST);
                        }
                    });
                    break;
                // Loads one group by the id in getId(). A 200 without data is posted as no data.
                case ApiRequestConstant.API_REQ_GET_SINGLE_GROUP:
                    int singleId = mReqParam.getId();
                    Call<ServerResponse<GroupsModel>> singleGroupCall = mRestClient.getSingleGroup(singleId);
                    singleGroupCall.enqueue(new Callback<ServerResponse<GroupsModel>>() {
                        @Override
                        public void onResponse(Call<ServerResponse<GroupsModel>> CB, Response<ServerResponse<GroupsModel>> response) {
                            String failureMessage = getErrorBody(response);
                            if (!ValidationUtils.isValidString(failureMessage)) {
                                failureMessage = response.message();
                            }
                            checkResponseValidate(response, ApiRequestConstant.API_REQ_GET_SINGLE_GROUP, false, failureMessage);
                        }

                        @Override
                        public void onFailure(Call<ServerResponse<GroupsModel>> CB, Throwable t) {
                            try {
                                AppLog.e(TAG, "API_REQ_GET_SINGLE_GROUP " + t.getMessage());
                            } catch (Exception e) {
                                AppLog.e(TAG, e.getMessage(), e);
                            }
                            sendResultSomethingWentWrong(ApiRequestConstant.API_REQ_GET_SINGLE_GROUP);
                        }
                    });
                    break;
                // Loads one event by the id in getId(). The EventModel is checked as a single
                // object.
                case ApiRequestConstant.API_REQ_GET_SINGLE_EVENT:
                    int singleeventId = mReqParam.getId();
                    Call<ServerResponse<EventModel>> singleEventCall = mRestClient.getSingleEvent(singleeventId);
                    singleEventCall.enqueue(new Callback<ServerResponse<EventModel>>() {
                        @Override
                        public void onResponse(Call<ServerResponse<EventModel>> CB, Response<ServerResponse<EventModel>> response) {
                            String failureMessage = getErrorBody(response);
                            if (!ValidationUtils.isValidString(failureMessage)) {
                                failureMessage = response.message();
                            }
                            checkResponseValidate(response, ApiRequestConstant.API_REQ_GET_SINGLE_EVENT, false, failureMessage);
                        }

                        @Override
                        public void onFailure(Call<ServerResponse<EventModel>> CB, Throwable t) {
                            try {
                                AppLog.e(TAG, "API_REQ_GET_SINGLE_EVENT " + t.getMessage());
                            } catch (Exception e) {
                                AppLog.e(TAG, e.getMessage(), e);
                            }
                            sendResultSomethingWentWrong(ApiRequestConstant.API_REQ_GET_SINGLE_EVENT);
                        }
                    });
                    break;
                // The id and the model text from getType select whose media to load. The reply is
                // typed as a UserProfile and checked as one object.
                case ApiRequestConstant.API_REQ_GET_GROUP_PICTURES:
                    int GroupIdUserid = mReqParam.getId();
                    String Model = mReqParam.getType();
                    Call<ServerResponse<UserProfile>> grouppictures = mRestClient.getGroupMedia(GroupIdUserid, Model);
                    grouppictures.enqueue(new Callback<ServerResponse<UserProfile>>() {
                        @Override
                        public void onResponse(Call<ServerResponse<UserProfile>> CB, Response<ServerResponse<UserProfile>> response) {
                            String failureMessage = getErrorBody(response);
                            if (!ValidationUtils.isValidString(failureMessage)) {
                                failureMessage = response.message();
                            }
                            checkResponseValidate(response, ApiRequestConstant.API_REQ_GET_GROUP_PICTURES, false, failureMessage);
                        }

                        @Override
                        public void onFailure(Call<ServerResponse<UserProfile>> CB, Throwable t) {
                            try {
                                AppLog.e(TAG, "API_REQ_GET_GROUP_PICTURES " + t.getMessage());
                            } catch (Exception e) {
                                AppLog.e(TAG, e.getMessage(), e);
                            }
                            sendResultSomethingWentWrong(ApiRequestConstant.API_REQ_GET_GROUP_PICTURES);
                        }
                    });
                    break;
                // The id and model text select the pictures. The reply is a list of Feeds checked
                // with isValidList.
                case ApiRequestConstant.API_REQ_GET_USER_PROFILE_PICTURES:
                    int profileUserId = mReqParam.getId();
                    String modelUserprofile = mReqParam.getType();
                    Call<ServerResponse<List<Feeds>>> getUserProfilePictures = mRestClient.getviewProfilePictures(profileUserId, modelUserprofile);
                    getUserProfilePictures.enqueue(new Callback<ServerResponse<List<Feeds>>>() {
                        @Override
                        public void onResponse(Call<ServerResponse<List<Feeds>>> CB, Response<ServerResponse<List<Feeds>>> response) {
                            String failureMessage = getErrorBody(response);
                            if (!ValidationUtils.isValidString(failureMessage)) {
                                failureMessage = response.message();
                            }
                            checkResponseValidate(response, ApiRequestConstant.API_REQ_GET_USER_PROFILE_PICTURES, true, failureMessage);
                        }

                        @Override
                        public void onFailure(Call<ServerResponse<List<Feeds>>> CB, Throwable t) {
                            try {
                                AppLog.e(TAG, "API_REQ_GET_USER_PROFILE_PICTURES " + t.getMessage());
                            } catch (Exception e) {
                                AppLog.e(TAG, e.getMessage(), e);
                            }
                            sendResultSomethingWentWrong(ApiRequestConstant.API_REQ_GET_USER_PROFILE_PICTURES);
                        }
                    });
                    break;
                // The query parameters come from the map returned by getHasMap, passed to
                // searchContacts unchanged. The User list is checked with isValidList.
                case ApiRequestConstant.API_REQ_SEARCH_CONTACTS:
                    Call<ServerResponse<List<User>>> searchContactsCall = mRestClient.searchContacts(mReqParam.getHasMap());
                    searchContactsCall.enqueue(new Callback<ServerResponse<List<User>>>() {
                        @Override
                        public void onResponse(Call<ServerResponse<List<User>>> CB, Response<ServerResponse<List<User>>> response) {
                            String failureMessage = getErrorBody(response);
                            if (!ValidationUtils.isValidString(failureMessage)) {
                                failureMessage = response.message();
                            }
                            checkResponseValidate(response, ApiRequestConstant.API_REQ_SEARCH_CONTACTS, true, failureMessage);
                        }

                        @Override
                        public void onFailure(Call<ServerResponse<List<User>>> CB, Throwable t) {
                            try {
                                AppLog.e(TAG, "API_REQ_FRIEND_UPDATE_STATUS " + t.getMessage());
                            } catch (Exception e) {
                                AppLog.e(TAG, e.getMessage(), e);
                            }
                            sendResultSomethingWentWrong(ApiRequestConstant.API_REQ_SEARCH_CONTACTS);
                        }
                    });
                    break;
                // Filters posts with the getHasMap parameters. The FeedResponse is posted whatever
                // its status.
                case ApiRequestConstant.API_REQ_SEARCH_FEEDS:
                    Call<ServerResponse<FeedResponse>> filterEventsCall = mRestClient.searchFilterPosts(mReqParam.getHasMap());
                    filterEventsCall.enqueue(new Callback<ServerResponse<FeedResponse>>() {

                        @Override
                        public void onResponse(Call<ServerResponse<FeedResponse>> CB, Response<ServerResponse<FeedResponse>> response) {
                            try {
                                String failureMessage = getErrorBody(response);
                                if (!ValidationUtils.isValidString(failureMessage)) {
                                    failureMessage = response.message();
                                }
                                checkResponseValidate(response, ApiRequestConstant.API_REQ_SEARCH_FEEDS, failureMessage);
                            } catch (Exception e) {
                                AppLog.e(TAG, e.getMessage(), e);
                                sendResultSomethingWentWrong(ApiRequestConstant.API_REQ_SEARCH_FEEDS);
                            }
                        }

                        @Override
                        public void onFailure(Call<ServerResponse<FeedResponse>> CB, Throwable t) {
                            try {
                                AppLog.e(TAG, "API_REQ_SEARCH_FEEDS " + t.getMessage());
                            } catch (Exception e1) {
                                try {
                                    AppLog.e(TAG, e1.getMessage(), e1);
                                } catch (Exception e) {
                                    AppLog.e(TAG, e.getMessage(), e);
                                    return;
                                }
                            }
                            try {
                                sendResultSomethingWentWrong(ApiRequestConstant.API_REQ_SEARCH_FEEDS);
                            } catch (Exception e) {
                                AppLog.e(TAG, e.getMessage(), e);
                            }
                        }
                    });
                    break;
                // The chat id goes separately from a one-entry body map whose key "friendId" holds
                // getId(). For example, chat 7 with friend 42 sends chat id 7 and the map
                // {friendId: 42}.
                case ApiRequestConstant.API_REQ_DELETE_CHAT:
                    HashMap<String, Integer> deletechatMap = new HashMap<>();
                    deletechatMap.put("friendId", mReqParam.getId());
                    Call<ServerResponse> deletechatFriendcall = mRestClient.deleteChat(mReqParam.getChatId(), deletechatMap);
                    deletechatFriendcall.enqueue(new Callback<ServerResponse>() {
                        @Override
                        public void onResponse(Call<ServerResponse> CB, Response<ServerResponse> response) {
                            try {
                                String failureMessage = getErrorBody(response);
                                if (!ValidationUtils.isValidString(failureMessage)) {
                                    failureMessage = response.message();
                                }
                                checkResponseValidate(response, ApiRequestConstant.API_REQ_DELETE_CHAT, failureMessage);
                            } catch (Exception e) {
                                AppLog.e(TAG, e.getMessage(), e);
                                sendResultSomethingWentWrong(ApiRequestConstant.API_REQ_DELETE_CHAT);
                            }
                        }

                        @Override
                        public void onFailure(Call<ServerResponse> CB, Throwable t) {
                            try {
                                AppLog.e(TAG, "API_REQ_DELETE_CHAT " + t.getMessage());
                            } catch (Exception e1) {
                                try {
                                    AppLog.e(TAG, e1.getMessage(), e1);
                                } catch (Exception e) {
                                    AppLog.e(TAG, e.getMessage(), e);
                                    return;
                                }
                            }
                            try {
                                sendResultSomethingWentWrong(ApiRequestConstant.API_REQ_DELETE_CHAT);
                            } catch (Exception e) {
                                AppLog.e(TAG, e.getMessage(), e);
                            }
                        }
                    });
                    break;
                // Sends the raw HashMap payload to unFriend. The reply is posted with its status,
                // whatever it is.
                case ApiRequestConstant.API_REQ_UNFRIEND_USER:
                    HashMap unfriendUserRequest = (HashMap) mReqParam.getData();
                    Call<ServerResponse> unfriendUserCall = mRestClient.unFriend(unfriendUserRequest);
                    unfriendUserCall.enqueue(new Callback<ServerResponse>() {
                        @Override
                        public void onResponse(Call<ServerResponse> CB, Response<ServerResponse> response) {
                            try {
                                String failureMessage = getErrorBody(response);
                                if (!ValidationUtils.isValidString(failureMessage)) {
                                    failureMessage = response.message();
                                }
                                checkResponseValidate(response, ApiRequestConstant.API_REQ_UNFRIEND_USER, failureMessage);
                            } catch (Exception e) {
                                AppLog.e(TAG, e.getMessage(), e);
                                sendResultSomethingWentWrong(ApiRequestConstant.API_REQ_UNFRIEND_USER);
                            }
                        }

                        @Override
                        public void onFailure(Call<ServerResponse> CB, Throwable t) {
                            try {
                                AppLog.e(TAG, "API_REQ_UNFRIEND_USER " + t.getMessage());
                            } catch (Exception e1) {
                                try {
                                    AppLog.e(TAG, e1.getMessage(), e1);
                                } catch (Exception e) {
                                    AppLog.e(TAG, e.getMessage(), e);
                                    return;
                                }
                            }
                            try {
                                sendResultSomethingWentWrong(ApiRequestConstant.API_REQ_UNFRIEND_USER);
                            } catch (Exception e) {
                                AppLog.e(TAG, e.getMessage(), e);
                            }
                        }
                    });
                    break;
                // Sends the ServerRequest to reject a group invitation. The reply is a GroupsModel
                // list checked as a single object, so any non-null list, even an empty one, counts
                // as data.
                case ApiRequestConstant.API_REQ_REJECT_INVITATION:
                    ServerRequest rejectrequest = (ServerRequest) mReqParam.getData();
                    Call<ServerResponse<List<GroupsModel>>> reject_request = mRestClient.rejectInvitation(rejectrequest);
                    reject_request.enqueue(new Callback<ServerResponse<List<GroupsModel>>>() {
                        @Override
                        public void onResponse(Call<ServerResponse<List<GroupsModel>>> CB, Response<ServerResponse<List<GroupsModel>>> response) {
                            String failureMessage = getErrorBody(response);
                            if (!ValidationUtils.isValidString(failureMessage)) {
                                failureMessage = response.message();
                            }
                            checkResponseValidate(response, ApiRequestConstant.API_REQ_REJECT_INVITATION, false, failureMessage);
                        }

                        @Override
                        public void onFailure(Call<ServerResponse<List<GroupsModel>>> CB, Throwable t) {
                            try {
                                AppLog.e(TAG, "API_REQ_REJECT_INVITATION " + t.getMessage());
                            } catch (Exception e) {
                                AppLog.e(TAG, e.getMessage(), e);
                            }
                            sendResultSomethingWentWrong(ApiRequestConstant.API_REQ_REJECT_INVITATION);
                        }
                    });
                    break;
                // Same shape and checks as rejection, against the accept endpoint and under its
                // own code.
                case ApiRequestConstant.API_REQ_ACCEPT_INVITATION:
                    ServerRequest acceptrequest = (ServerRequest) mReqParam.getData();
                    Call<ServerResponse<List<GroupsModel>>> accept_invitationrequest = mRestClient.acceptInvitation(acceptrequest);
                    accept_invitationrequest.enqueue(new Callback<ServerResponse<List<GroupsModel>>>() {
                        @Override
                        public void onResponse(Call<ServerResponse<List<GroupsModel>>> CB, Response<ServerResponse<List<GroupsModel>>> response) {
                            String failureMessage = getErrorBody(response);
                            if (!ValidationUtils.isValidString(failureMessage)) {
                                failureMessage = response.message();
                            }
                            checkResponseValidate(response, ApiRequestConstant.API_REQ_ACCEPT_INVITATION, false, failureMessage);
                        }

                        @Override
                        public void onFailure(Call<ServerResponse<List<GroupsModel>>> CB, Throwable t) {
                            try {
                                AppLog.e(TAG, "API_REQ_ACCEPT_INVITATION " + t.getMessage());
                            } catch (Exception e) {
                                AppLog.e(TAG, e.getMessage(), e);
                            }
                            sendResultSomethingWentWrong(ApiRequestConstant.API_REQ_ACCEPT_INVITATION);
                        }
                    });
                    break;
                // Sends the ServerRequest naming the group to leave. The raw ServerResponse must
                // carry non-null data to count as success.
                case ApiRequestConstant.API_REQ_LEAVE_GROUP:
                    ServerRequest leaverequest = (ServerRequest) mReqParam.getData();
                    Call<ServerResponse> leave_request = mRestClient.leaveGroup(leaverequest);
                    leave_request.enqueue(new Callback<ServerResponse>() {
                        @Override
                        public void onResponse(Call<ServerResponse> CB, Response<ServerResponse> response) {
                            String failureMessage = getErrorBody(response);
                            if (!ValidationUtils.isValidString(failureMessage)) {
                                failureMessage = response.message();
                            }
                            checkResponseValidate(response, ApiRequestConstant.API_REQ_LEAVE_GROUP, false, failureMessage);
                        }

                        @Override
                        public void onFailure(Call<ServerResponse> CB, Throwable t) {
                            try {
                                AppLog.e(TAG, "API_REQ_LEAVE_GROUP " + t.getMessage());
                            } catch (Exception e) {
                                AppLog.e(TAG, e.getMessage(), e);
                            }
                            sendResultSomethingWentWrong(ApiRequestConstant.API_REQ_LEAVE_GROUP);
                        }
                    });
                    break;
                // Sends the bio text inside a ServerRequest. As with leaving a group, a 200
                // without a data field is posted as no data.
                case ApiRequestConstant.API_REQ_SAVE_BIO:
                    ServerRequest bio_request = (ServerRequest) mReqParam.getData();
                    Call<ServerResponse> savebio_request = mRestClient.saveUserBio(bio_request);
                    savebio_request.enqueue(new Callback<ServerResponse>() {
                        @Override
                        public void onResponse(Call<ServerResponse> CB, Response<ServerResponse> response) {
                            String failureMessage = getErrorBody(response);
                            if (!ValidationUtils.isValidString(failureMessage)) {
                                failureMessage = response.message();
                            }
                            checkResponseValidate(response, ApiRequestConstant.API_REQ_SAVE_BIO, false, failureMessage);
                        }

                        @Override
                        public void onFailure(Call<ServerResponse> CB, Throwable t) {
                            try {
                                AppLog.e(TAG, "API_REQ_SAVE_BIO " + t.getMessage());
                            } catch (Exception e) {
                                AppLog.e(TAG, e.getMessage(), e);
                            }
                            sendResultSomethingWentWrong(ApiRequestConstant.API_REQ_SAVE_BIO);
                        }
                    });
                    break;
                // The literal 87 is both the case label and the posted code. The
                // InAppPurchasePlanModel payload is both the body and the reply's data type.
                case 87:
                    InAppPurchasePlanModel inAppPurchasePlanModel = (InAppPurchasePlanModel) mReqParam.getData();
                    Call<ServerResponse<InAppPurchasePlanModel>> inAppPaymentCall = mRestClient.addApplePayment(inAppPurchasePlanModel);
                    inAppPaymentCall.enqueue(new Callback<ServerResponse<InAppPurchasePlanModel>>() {
                        @Override
                        public void onResponse(Call<ServerResponse<InAppPurchasePlanModel>> CB, Response<ServerResponse<InAppPurchasePlanModel>> response) {
                            try {
                                String failureMessage = getErrorBody(response);
                                if (!ValidationUtils.isValidString(failureMessage)) {
                                    failureMessage = response.message();
                                }
                                // Only a 200 is passed to the validator. Any other status posts
                                // nothing and leaves the placeholder for 87 in the map.
                                if (response.code()==200) {
                                    checkResponseValidate(response, 87, failureMessage);
                                }
                            } catch (Exception e) {
                                AppLog.e(TAG, e.getMessage(), e);
                                sendResultSomethingWentWrong(87);
                            }
                        }

                        @Override
                        public void onFailure(Call<ServerResponse<InAppPurchasePlanModel>> CB, Throwable t) {
                            try {
                                AppLog.e(TAG, "API_REQ_ADDAPPLEPAYMENTPLAN" + t.getMessage());
                            } catch (Exception e) {
                                AppLog.e(TAG, e.getMessage(), e);
                            }
                            sendResultSomethingWentWrong(87);
                        }
                    });
                    break;
                // Sends the raw HashMap payload to changePassword. Every reply, including a
                // rejected password, is posted with its status and failure text.
                case ApiRequestConstant.API_REQ_CHANGE_PASSWORD:
                    HashMap changePasswordRequest = (HashMap) mReqParam.getData();
                    Call<ServerResponse> changePasswordCall = mRestClient.changePassword(changePasswordRequest);
                    changePasswordCall.enqueue(new Callback<ServerResponse>() {
                        @Override
                        public void onResponse(Call<ServerResponse> CB, Response<ServerResponse> response) {
                            try {
                                String failureMessage = getErrorBody(response);
                                if (!ValidationUtils.isValidString(failureMessage)) {
                                    failureMessage = response.message();
                                }
                                checkResponseValidate(response, ApiRequestConstant.API_REQ_CHANGE_PASSWORD, failureMessage);
                            } catch (Exception e) {
                                AppLog.e(TAG, e.getMessage(), e);
                                sendResultSomethingWentWrong(ApiRequestConstant.API_REQ_CHANGE_PASSWORD);
                            }
                        }

                        @Override
                        public void onFailure(Call<ServerResponse> CB, Throwable t) {
                            try {
                                AppLog.e(TAG, "API_REQ_CHANGE_PASSWORD " + t.getMessage());
                            } catch (Exception e) {
                                AppLog.e(TAG, e.getMessage(), e);
                            }
                            sendResultSomethingWentWrong(ApiRequestConstant.API_REQ_CHANGE_PASSWORD);
                        }
                    });
                    break;
                // Sends the raw HashMap payload to reverify. The reply is posted as received.
                case ApiRequestConstant.API_REQ_VERIFY_EMAIL:
                    HashMap reverifyRequest = (HashMap) mReqParam.getData();
                    Call<ServerResponse> reverifyCall = mRestClient.reverify(reverifyRequest);
                    reverifyCall.enqueue(new Callback<ServerResponse>() {
                        @Override
                        public void onResponse(Call<ServerResponse> CB, Response<ServerResponse> response) {
                            try {
                                String failureMessage = getErrorBody(response);
                                if (!ValidationUtils.isValidString(failureMessage)) {
                                    failureMessage = response.message();
                                }
                                checkResponseValidate(response, ApiRequestConstant.API_REQ_VERIFY_EMAIL, failureMessage);
                            } catch (Exception e) {
                                AppLog.e(TAG, e.getMessage(), e);
                                sendResultSomethingWentWrong(ApiRequestConstant.API_REQ_VERIFY_EMAIL);
                            }
                        }

                        @Override
                        public void onFailure(Call<ServerResponse> CB, Throwable t) {
                            try {
                                AppLog.e(TAG, "API_REQ_VERIFY_EMAIL " + t.getMessage());
                            } catch (Exception e) {
                                AppLog.e(TAG, e.getMessage(), e);
                            }
                            sendResultSomethingWentWrong(ApiRequestConstant.API_REQ_VERIFY_EMAIL);
                        }
                    });
                    break;
                // Takes no input. The full GroupsModel list is checked with isValidList.
                case ApiRequestConstant.API_REQ_GET_ALLGROUPS:
                    Call<ServerResponse<List<GroupsModel>>> getAllGroupsCall = mRestClient.getallgroups();
                    getAllGroupsCall.enqueue(new Callback<ServerResponse<List<GroupsModel>>>() {
                        @Override
                        public void onResponse(Call<ServerResponse<List<GroupsModel>>> CB, Response<ServerResponse<List<GroupsModel>>> response) {
                            String failureMessage = getErrorBody(response);
                            if (!ValidationUtils.isValidString(failureMessage)) {
                                failureMessage = response.message();
                            }
                            checkResponseValidate(response, ApiRequestConstant.API_REQ_GET_ALLGROUPS, true, failureMessage);
                        }

                        @Override
                        public void onFailure(Call<ServerResponse<List<GroupsModel>>> CB, Throwable t) {
                            try {
                                AppLog.e(TAG, "API_REQ_GET_ALLGROUPS " + t.getMessage());
                            } catch (Exception e) {
                                AppLog.e(TAG, e.getMessage(), e);
                            }
                            sendResultSomethingWentWrong(ApiRequestConstant.API_REQ_GET_ALLGROUPS);
                        }
                    });
                    break;
                // Takes no input. The events of joined groups come back as an EventModel list
                // checked with isValidList.
                case ApiRequestConstant.API_REQ_GET_ALLJOINGROUPEVENTS:
                    Call<ServerResponse<List<EventModel>>> getJoinedGroupEventsCall = mRestClient.getJoinedGroupEvents();
                    getJoinedGroupEventsCall.enqueue(new Callback<ServerResponse<List<EventModel>>>() {
                        @Override
                        public void onResponse(Call<ServerResponse<List<EventModel>>> CB, Response<ServerResponse<List<EventModel>>> response) {
                            String failureMessage = getErrorBody(response);
                            if (!ValidationUtils.isValidString(failureMessage)) {
                                failureMessage = response.message();
                            }
                            checkResponseValidate(response, ApiRequestConstant.API_REQ_GET_ALLJOINGROUPEVENTS, true, failureMessage);
                        }

                        @Override
                        public void onFailure(Call<ServerResponse<List<EventModel>>> CB, Throwable t) {
                            try {
                                AppLog.e(TAG, "API_REQ_GET_ALLJOINGROUPEVENTS " + t.getMessage());
                            } catch (Exception e) {
                                AppLog.e(TAG, e.getMessage(), e);
                            }
                            sendResultSomethingWentWrong(ApiRequestConstant.API_REQ_GET_ALLJOINGROUPEVENTS);
                        }
                    });
                    break;
                // Sends the raw HashMap payload to createQuestion. The created
                // PrivateGroupQuestions object must be non-null to count as data.
                case ApiRequestConstant.API_REQ_CREATE_QUESTION:
                    HashMap createQuestion = (HashMap) mReqParam.getData();
                    Call<ServerResponse<PrivateGroupQuestions>> createquestion = mRestClient.createQuestion(createQuestion);
                    createquestion.enqueue(new Callback<ServerResponse<PrivateGroupQuestions>>() {
                        @Override
                        public void onResponse(Call<ServerResponse<PrivateGroupQuestions>> call, Response<ServerResponse<PrivateGroupQuestions>> response) {
                            try {
                                String failureMessage = getErrorBody(response);
                                if (!ValidationUtils.isValidString(failureMessage)) {
                                    failureMessage = response.message();
                                }
                                checkResponseValidate(response, ApiRequestConstant.API_REQ_CREATE_QUESTION, false, failureMessage);
                            } catch (Exception e) {
                                AppLog.e(TAG, e.getMessage(), e);
                                sendResultSomethingWentWrong(ApiRequestConstant.API_REQ_CREATE_QUESTION);
                            }
                        }

                        @Override
                        public void onFailure(Call<ServerResponse<PrivateGroupQuestions>> call, Throwable t) {
                            try {
                                AppLog.e(TAG, "API_REQ_CREATE_QUESTION " + t.getMessage());
                            } catch (Exception e1) {
                                try {
                                    AppLog.e(TAG, e1.getMessage(), e1);
                                } catch (Exception e) {
                                    AppLog.e(TAG, e.getMessage(), e);
                                    return;
                                }
                            }
                            try {
                                sendResultSomethingWentWrong(ApiRequestConstant.API_REQ_CREATE_QUESTION);
                            } catch (Exception e) {
                                AppLog.e(TAG, e.getMessage(), e);
                            }
                        }

                    });
                    break;
                // Sends the question id from getId() and the raw HashMap of changes. The reply is
                // checked as one object.
                case ApiRequestConstant.API_REQ_EDIT_QUESTION:
                    HashMap editQuestion = (HashMap) mReqParam.getData();
                    Call<ServerResponse<PrivateGroupQuestions>> editeQuestionCall = mRestClient.editQuestion(mReqParam.getId(), editQuestion);
                    editeQuestionCall.enqueue(new Callback<ServerResponse<PrivateGroupQuestions>>() {
                        @Override
                        public void onResponse(Call<ServerResponse<PrivateGroupQuestions>> call, Response<ServerResponse<PrivateGroupQuestions>> response) {
                            try {
                                String failureMessage = getErrorBody(response);
                                if (!ValidationUtils.isValidString(failureMessage)) {
                                    failureMessage = response.message();
                                }
                                checkResponseValidate(response, ApiRequestConstant.API_REQ_EDIT_QUESTION, false, failureMessage);
                            } catch (Exception e) {
                                AppLog.e(TAG, e.getMessage(), e);
                                sendResultSomethingWentWrong(ApiRequestConstant.API_REQ_EDIT_QUESTION);
                            }
                        }

                        @Override
                        public void onFailure(Call<ServerResponse<PrivateGroupQuestions>> call, Throwable t) {
                            try {
                                AppLog.e(TAG, "API_REQ_EDIT_QUESTION " + t.getMessage());
                            } catch (Exception e1) {
                                try {
                                    AppLog.e(TAG, e1.getMessage(), e1);
                                } catch (Exception e) {
                                    AppLog.e(TAG, e.getMessage(), e);
                                    return;
                                }
                            }
                            try {
                                sendResultSomethingWentWrong(ApiRequestConstant.API_REQ_EDIT_QUESTION);
                            } catch (Exception e) {
                                AppLog.e(TAG, e.getMessage(), e);
                            }
                        }
                    });
                    break;
                // Deletes the question whose id is in getId(). A 200 without data is posted as no
                // data.
                case ApiRequestConstant.API_REQ_DELETE_QUESTION:
                    Call<ServerResponse> deleteQuestion = mRestClient.deleteQuestion(mReqParam.getId());
                    deleteQuestion.enqueue(new Callback<ServerResponse>() {
                        @Override
                        public void onResponse(Call<ServerResponse> call, Response<ServerResponse> response) {
                            try {
                                String failureMessage = getErrorBody(response);
                                if (!ValidationUtils.isValidString(failureMessage)) {
                                    failureMessage = response.message();
                                }
                                checkResponseValidate(response, ApiRequestConstant.API_REQ_DELETE_QUESTION, false, failureMessage);

                            } catch (Exception e) {
                                AppLog.e(TAG, e.getMessage(), e);
                                sendResultSomethingWentWrong(ApiRequestConstant.API_REQ_DELETE_QUESTION);
                            }
                        }

                        @Override
                        public void onFailure(Call<ServerResponse> call, Throwable t) {
                            try {
                                AppLog.e(TAG, "API_REQ_DELETE_QUESTION " + t.getMessage());
                            } catch (Exception e1) {
                                try {
                                    AppLog.e(TAG, e1.getMessage(), e1);
                                } catch (Exception e) {
                                    AppLog.e(TAG, e.getMessage(), e);
                                    return;
                                }
                            }
                            try {
                                sendResultSomethingWentWrong(ApiRequestConstant.API_REQ_DELETE_QUESTION);
                            } catch (Exception e) {
                                AppLog.e(TAG, e.getMessage(), e);
                            }
                        }
                    });
                    break;
                // Lists questions for the id in getId(). The list is checked with isValidList.
                case ApiRequestConstant.API_REQ_GET_ALL_QUESTIONS:
                    Call<ServerResponse<List<PrivateGroupQuestions>>> getAllQuestions = mRestClient.getAllQuestions(mReqParam.getId());
                    getAllQuestions.enqueue(new Callback<ServerResponse<List<PrivateGroupQuestions>>>() {
                        @Override
                        public void onResponse(Call<ServerResponse<List<PrivateGroupQuestions>>> call, Response<ServerResponse<List<PrivateGroupQuestions>>> response) {
                            try {
                                String failureMessage = getErrorBody(response);
                                if (!ValidationUtils.isValidString(failureMessage)) {
                                    failureMessage = response.message();
                                }

                                checkResponseValidate(response, ApiRequestConstant.API_REQ_GET_ALL_QUESTIONS, true, failureMessage);

                            } catch (Exception e) {
                                AppLog.e(TAG, e.getMessage(), e);
                                sendResultSomethingWentWrong(ApiRequestConstant.API_REQ_GET_ALL_QUESTIONS);
                            }
                        }

                        @Override
                        public void onFailure(Call<ServerResponse<List<PrivateGroupQuestions>>> call, Throwable t) {
                            try {
                                AppLog.e(TAG, "API_REQ_GET_ALL_QUESTIONS " + t.getMessage());
                            } catch (Exception e1) {
                                try {
                                    AppLog.e(TAG, e1.getMessage(), e1);
                                } catch (Exception e) {
                                    AppLog.e(TAG, e.getMessage(), e);
                                    return;
                                }
                            }
                            try {
                                sendResultSomethingWentWrong(ApiRequestConstant.API_REQ_GET_ALL_QUESTIONS);
                            } catch (Exception e) {
                                AppLog.e(TAG, e.getMessage(), e);
                            }
                        }
                    });
                    break;
                // Sends answers for the group in getId() as a raw HashMap. One MembersList comes
                // back, checked for non-null data.
                case ApiRequestConstant.API_REQ_ANSWER_GROUP_QUESTIONS:
                    HashMap answerQuestions = (HashMap) mReqParam.getData();
                    Call<ServerResponse<MembersList>> answerQuestionsCall = mRestClient.answerGroupQuestions(mReqParam.getId(), answerQuestions);
                    answerQuestionsCall.enqueue(new Callback<ServerResponse<MembersList>>() {


                        @Override
                        public void onResponse(Call<ServerResponse<MembersList>> call, Response<ServerResponse<MembersList>> response) {
                            try {
                                String failureMessage = getErrorBody(response);
                                if (!ValidationUtils.isValidString(failureMessage)) {
                                    failureMessage = response.message();
                                }

                                checkResponseValidate(response, ApiRequestConstant.API_REQ_ANSWER_GROUP_QUESTIONS, false, failureMessage);

                            } catch (Exception e) {
                                AppLog.e(TAG, e.getMessage(), e);
                                sendResultSomethingWentWrong(ApiRequestConstant.API_REQ_ANSWER_GROUP_QUESTIONS);
                            }
                        }

                        @Override
                        public void onFailure(Call<ServerResponse<MembersList>> call, Throwable t) {
                            try {
                                AppLog.e(TAG, "API_REQ_ANSWER_GROUP_QUESTIONS " + t.getMessage());
                            } catch (Exception e1) {
                                try {
                                    AppLog.e(TAG, e1.getMessage(), e1);
                                } catch (Exception e) {
                                    AppLog.e(TAG, e.getMessage(), e);
                                    return;
                                }
                            }
                            try {
                                sendResultSomethingWentWrong(ApiRequestConstant.API_REQ_ANSWER_GROUP_QUESTIONS);
                            } catch (Exception e) {
                                AppLog.e(TAG, e.getMessage(), e);
                            }
                        }
                    });
                    break;
                // Lists pending member requests for the group in getId(). The MembersList list is
                // checked with isValidList.
                case ApiRequestConstant.API_REQ_GET_VIEWMEMBERSPENDINGREQUESTS:
                    Call<ServerResponse<List<MembersList>>> getMembers = mRestClient.getviewMembersPendingRequests(mReqParam.getId());
                    getMembers.enqueue(new Callback<ServerResponse<List<MembersList>>>() {


                        @Override
                        public void onResponse(Call<ServerResponse<List<MembersList>>> call, Response<ServerResponse<List<MembersList>>> response) {
                            try {
                                String failureMessage = getErrorBody(response);
                                if (!ValidationUtils.isValidString(failureMessage)) {
                                    failureMessage = response.message();
                                }

                                checkResponseValidate(response, ApiRequestConstant.API_REQ_GET_VIEWMEMBERSPENDINGREQUESTS, true, failureMessage);

                            } catch (Exception e) {
                                AppLog.e(TAG, e.getMessage(), e);
                                sendResultSomethingWentWrong(ApiRequestConstant.API_REQ_GET_VIEWMEMBERSPENDINGREQUESTS);
                            }
                        }

                        @Override
                        public void onFailure(Call<ServerResponse<List<MembersList>>> call, Throwable t) {
                            try {
                                AppLog.e(TAG, "API_REQ_GET_VIEWMEMBERSPENDINGREQUESTS " + t.getMessage());
                            } catch (Exception e1) {
                                try {
                                    AppLog.e(TAG, e1.getMessage(), e1);
                                } catch (Exception e) {
                                    AppLog.e(TAG, e.getMessage(), e);
                                    return;
                                }
                            }
                            try {
                                sendResultSomethingWentWrong(ApiRequestConstant.API_REQ_GET_VIEWMEMBERSPENDINGREQUESTS);
                            } catch (Exception e) {
                                AppLog.e(TAG, e.getMessage(), e);
                            }
                        }
                    });
                    break;
                // The reporter's id comes from the user stored in PreferenceHelper, not from
                // mReqParam. If no user is stored, user.getId() throws before any call is made.
                case ApiRequestConstant.API_REQ_REPORT_USER_GROUP:
                    HashMap reportinfo = (HashMap) mReqParam.getData();
                    User user = PreferenceHelper.getInstance().getUser();
                    Call<ServerResponse> reportuser = mRestClient.reportuser_group(user.getId(), reportinfo);
                    reportuser.enqueue(new Callback<ServerResponse>() {
                        @Override
                        public void onResponse(Call<ServerResponse> call, Response<ServerResponse> response) {
                            try {
                                String failureMessage = getErrorBody(response);
                                if (!ValidationUtils.isValidString(failureMessage)) {
                                    failureMessage = response.message();
                                }
                                // The report reply is posted whatever its status.
                                checkResponseValidate(response, ApiRequestConstant.API_REQ_REPORT_USER_GROUP, failureMessage);
                            } catch (Exception e) {
                                AppLog.e(TAG, e.getMessage(), e);
                                sendResultSomethingWentWrong(ApiRequestConstant.API_REQ_REPORT_USER_GROUP);
                            }
                        }

                        @Override
                        public void onFailure(Call<ServerResponse> call, Throwable t) {
                            try {
                                AppLog.e(TAG, "API_REQ_REPORT_USER_GROUP " + t.getMessage());
                            } catch (Exception e1) {
                                try {
                                    AppLog.e(TAG, e1.getMessage(), e1);
                                } catch (Exception e) {
                                    AppLog.e(TAG, e.getMessage(), e);
                                    return;
                                }
                            }
                            try {
                                sendResultSomethingWentWrong(ApiRequestConstant.API_REQ_REPORT_USER_GROUP);
                            } catch (Exception e) {
                                AppLog.e(TAG, e.getMessage(), e);
                            }
                        }
                    });
                    break;
                // Loads media for the chat id in getChatId(). One ChatMedia object must come back
                // non-null to count as data.
                case ApiRequestConstant.API_REQ_GET_CHAT_MEDIA:
                    Call<ServerResponse<ChatMedia>> get_chat_media = mRestClient.getChatMedia(mReqParam.getChatId());
                    get_chat_media.enqueue(new Callback<ServerResponse<ChatMedia>>() {
                        @Override
                        public void onResponse(Call<ServerResponse<ChatMedia>> call, Response<ServerResponse<ChatMedia>> response) {
                            String failureMessage = getErrorBody(response);
                            if (!ValidationUtils.isValidString(failureMessage)) {
                                failureMessage = response.message();
                            }
                            checkResponseValidate(response, ApiRequestConstant.API_REQ_GET_CHAT_MEDIA, false, failureMessage);
                        }

                        @Override
                        public void onFailure(Call<ServerResponse<ChatMedia>> call, Throwable t) {
                            try {
                                AppLog.e(TAG, "API_REQ_GET_CHAT_MEDIA " + t.getMessage());
                            } catch (Exception e) {
                                AppLog.e(TAG, e.getMessage(), e);
                            }
                            sendResultSomethingWentWrong(ApiRequestConstant.API_REQ_GET_CHAT_MEDIA);
                        }
                    });
                    break;
                // Adds the user whose id is in getId() to chat. The reply is checked only by
                // status.
                case ApiRequestConstant.API_REQ_ADD_USER_CHAT:
                    int addUserId = mReqParam.getId();
                    Call<ServerResponse> addUserToChat = mRestClient.addUserToChat(addUserId);
                    addUserToChat.enqueue(new Callback<ServerResponse>() {
                        @Override
                        public void onResponse(Call<ServerResponse> call, Response<ServerResponse> response) {
                            try {
                                String failureMessage = getErrorBody(response);
                                if (!ValidationUtils.isValidString(failureMessage)) {
                                    failureMessage = response.message();
                                }
                                checkResponseValidate(response, ApiRequestConstant.API_REQ_ADD_USER_CHAT, failureMessage);
                            } catch (Exception e) {
                                AppLog.e(TAG, e.getMessage(), e);
                                sendResultSomethingWentWrong(ApiRequestConstant.API_REQ_ADD_USER_CHAT);
                            }
                        }

                        @Override
                        public void onFailure(Call<ServerResponse> call, Throwable t) {
                            try {
                                AppLog.e(TAG, "API_REQ_ADD_USER_CHAT " + t.getMessage());
                            } catch (Exception e1) {
                                try {
                                    AppLog.e(TAG, e1.getMessage(), e1);
                                } catch (Exception e) {
                                    AppLog.e(TAG, e.getMessage(), e);
                                    return;
                                }
                            }
                            try {
                                sendResultSomethingWentWrong(ApiRequestConstant.API_REQ_ADD_USER_CHAT);
                            } catch (Exception e) {
                                AppLog.e(TAG, e.getMessage(), e);
                            }
                        }
                    });
                    break;
                // Sends the ServerRequest to cancel a pending follow request. The reply is posted
                // with its status.
                case ApiRequestConstant.API_REQ_Cancel_USER_FOLLOW_Request:
                    ServerRequest canceluserFollow = (ServerRequest) mReqParam.getData();
                    Call<ServerResponse> CanceluserFollowRequest = mRestClient.CanceluserFollowRequest(canceluserFollow);
                    CanceluserFollowRequest.enqueue(new Callback<ServerResponse>() {
                        @Override
                        public void onResponse(Call<ServerResponse> call, Response<ServerResponse> response) {
                            try {
                                String failureMessage = getErrorBody(response);
                                if (!ValidationUtils.isValidString(failureMessage)) {
                                    failureMessage = response.message();
                                }
                                checkResponseValidate(response, ApiRequestConstant.API_REQ_Cancel_USER_FOLLOW_Request, failureMessage);
                            } catch (Exception e) {
                                AppLog.e(TAG, e.getMessage(), e);
                                sendResultSomethingWentWrong(ApiRequestConstant.API_REQ_Cancel_USER_FOLLOW_Request);
                            }
                        }

                        @Override
                        public void onFailure(Call<ServerResponse> call, Throwable t) {
                            try {
                                AppLog.e(TAG, "API_REQ_FEED_LIKE " + t.getMessage());
                            } catch (Exception e1) {
                                try {
                                    AppLog.e(TAG, e1.getMessage(), e1);
                                } catch (Exception e) {
                                    AppLog.e(TAG, e.getMessage(), e);
                                    return;
                                }
                            }
                            try {
                                sendResultSomethingWentWrong(ApiRequestConstant.API_REQ_Cancel_USER_FOLLOW_Request);
                            } catch (Exception e) {
                                AppLog.e(TAG, e.getMessage(), e);
                            }
                        }
                    });
                    break;
                // Sends the raw HashMap of users and group to invite. One MembersList comes back,
                // checked for non-null data.
                case ApiRequestConstant.API_REQ_Invite_Multiple_users_to_group:
                    HashMap inviteMultipleUserstoGroupInfo = (HashMap) mReqParam.getData();
                    Call<ServerResponse<MembersList>> InviteMultipleUserstoGroup = mRestClient.Invite_MultipleUsersToGroup(inviteMultipleUserstoGroupInfo);
                    InviteMultipleUserstoGroup.enqueue(new Callback<ServerResponse<MembersList>>() {
                        @Override
                        public void onResponse(Call<ServerResponse<MembersList>> call, Response<ServerResponse<MembersList>> response) {
                            try {
                                String failureMessage = getErrorBody(response);
                                if (!ValidationUtils.isValidString(failureMessage)) {
                                    failureMessage = response.message();
                                }
                                checkResponseValidate(response, ApiRequestConstant.API_REQ_Invite_Multiple_users_to_group, false, failureMessage);
                            } catch (Exception e) {
                                AppLog.e(TAG, e.getMessage(), e);
                                sendResultSomethingWentWrong(ApiRequestConstant.API_REQ_Invite_Multiple_users_to_group);
                            }
                        }

                        @Override
                        public void onFailure(Call<ServerResponse<MembersList>> call, Throwable t) {
                            try {
                                AppLog.e(TAG, "API_REQ_Invite_Multiple_users_to_group " + t.getMessage());
                            } catch (Exception e1) {
                                try {
                                    AppLog.e(TAG, e1.getMessage(), e1);
                                } catch (Exception e) {
                                    AppLog.e(TAG, e.getMessage(), e);
                                    return;
                                }
                            }
                            try {
                                sendResultSomethingWentWrong(ApiRequestConstant.API_REQ_Invite_Multiple_users_to_group);
                            } catch (Exception e) {
                                AppLog.e(TAG, e.getMessage(), e);
                            }
                        }
                    });
                    break;
                // Global search by the text in getType, paged or not depending on getLimit().
                case ApiRequestConstant.API_REQ_SEARCH_ALL:
                    Log.d("asdmamd", "sending querry => " + mReqParam.getType());
                    // A non-zero limit selects the paged call, which also sends getStartDate and
                    // skip. A limit of 0 asks for everything with the fixed scope text "all". Both
                    // post under API_REQ_SEARCH_ALL through the three-argument validator.
                    if (mReqParam.getLimit() != 0) {
                        Log.d("asdmamd", "calling api of limit => " + mReqParam.getStartDate());
                        Call<ServerResponse<SearchAllDataModel>> serchAllSkip = mRestClient.search_all_skip(mReqParam.getType(), mReqParam.getStartDate(), mReqParam.getSkip(), mReqParam.getLimit());
                        serchAllSkip.enqueue(new Callback<ServerResponse<SearchAllDataModel>>() {
                            @Override
                            public void onResponse(Call<ServerResponse<SearchAllDataModel>> call, Response<ServerResponse<SearchAllDataModel>> response) {
                                try {
                                    Log.d("sadas", "coming responce in on rest  " + response.body());
                                    String failureMessage = getErrorBody(response);
                                    if (!ValidationUtils.isValidString(failureMessage)) {
                                        failureMessage = response.message();
                                    }
                                    checkResponseValidate(response, ApiRequestConstant.API_REQ_SEARCH_ALL, failureMessage);
                                } catch (Exception e) {
                                    Log.d("sadas", "error  => " + e);
                                    AppLog.e(TAG, e.getMessage(), e);
                                    sendResultSomethingWentWrong(ApiRequestConstant.API_REQ_SEARCH_ALL);
                                }
                            }

                            @Override
                            public void onFailure(Call<ServerResponse<SearchAllDataModel>> call, Throwable t) {
                                try {
                                    Log.d("sadas", "error  => " + t.getMessage() + "  on 4282");
                                    AppLog.e(TAG, "API_REQ_VIEW_FOLLOWING " + t.getMessage());
                                } catch (Exception e1) {
                                    try {
                                        Log.d("sadas", "error  => " + e1 + "  on 4285");
                                        AppLog.e(TAG, e1.getMessage(), e1);
                                    } catch (Exception e) {
                                        Log.d("sadas", "error  => " + e + " on 4291 ");
                                        Log.d("sadas", "error  => " + e);
                                        AppLog.e(TAG, e.getMessage(), e);
                                        return;
                                    }
                                }
                                try {
                                    sendResultSomethingWentWrong(ApiRequestConstant.API_REQ_SEARCH_ALL);
                                } catch (Exception e) {
                                    Log.d("sadas", "error  => " + e + " on 4291 ");
                                    Log.d("sadas", "error  => " + e);
                                    AppLog.e(TAG, e.getMessage(), e);
                                }
                            }
                        });

                    } else {
                        Log.d("asdmamd", "calling api of all => " + mReqParam.getStartDate());
                        // In this branch getStartDate is only logged; the call itself sends the
                        // getType text and "all".
                        Call<ServerResponse<SearchAllDataModel>> serchAllCall = mRestClient.search_all(mReqParam.getType(), "all");
                        serchAllCall.enqueue(new Callback<ServerResponse<SearchAllDataModel>>() {
                            @Override
                            public void onResponse(Call<ServerResponse<SearchAllDataModel>> call, Response<ServerResponse<SearchAllDataModel>> response) {
                                try {
                                    Log.d("sadas", "coming responce in on rest  " + response.body());
                                    String failureMessage = getErrorBody(response);
                                    if (!ValidationUtils.isValidString(failureMessage)) {
                                        failureMessage = response.message();
                                    }
                                    checkResponseValidate(response, ApiRequestConstant.API_REQ_SEARCH_ALL, failureMessage);
                                } catch (Exception e) {
                                    Log.d("sadas", "error  => " + e);
                                    AppLog.e(TAG, e.getMessage(), e);
                                    sendResultSomethingWentWrong(ApiRequestConstant.API_REQ_SEARCH_ALL);
                                }
                            }

                            @Override
                            public void onFailure(Call<ServerResponse<SearchAllDataModel>> call, Throwable t) {
                                try {
                                    Log.d("sadas", "error  => " + t.getMessage() + "  on 4282");
                                    AppLog.e(TAG, "API_REQ_VIEW_FOLLOWING " + t.getMessage());
                                } catch (Exception e1) {
                                    try {
                                        Log.d("sadas", "error  => " + e1 + "  on 4285");
                                        AppLog.e(TAG, e1.getMessage(), e1);
                                    } catch (Exception e) {
                                        Log.d("sadas", "error  => " + e + " on 4291 ");
                                        Log.d("sadas", "error  => " + e);
                                        AppLog.e(TAG, e.getMessage(), e);
                                        return;
                                    }
                                }
                                try {
                                    sendResultSomethingWentWrong(ApiRequestConstant.API_REQ_SEARCH_ALL);
                                } catch (Exception e) {
                                    Log.d("sadas", "error  => " + e + " on 4291 ");
                                    Log.d("sadas", "error  => " + e);
                                    AppLog.e(TAG, e.getMessage(), e);
                                }
                            }
                        });
                    }
                // A request type with no case is ignored: nothing is sent and nothing is posted,
                // so the placeholder stored for that code stays in the map.
                default:
                    break;
            }
        } else {
            // Offline outcome: response code 0, with the HttpStatusCodes text for 0, posted and
            // stored through sendDataResult. It is skipped when getRequestHasAlreadyData reports
            // the entry missing or answered with 200, and that entry is the placeholder
            // getRequestData stored just before.
            if (!getRequestHasAlreadyData(mReqParam.getRequestType())) {
                RestServiceResponse eventResponse = new RestServiceResponse();
                eventResponse.setRequestCode(mReqParam.getRequestType());
                eventResponse.setResponseCode(0);
                eventResponse.setResponseCodeMessage(HttpStatusCodes.getErrorMessage(0, ""));
                sendDataResult(eventResponse);
            }
        }
    }

    /**
     * Stores a fresh RestServiceResponse carrying only the request code, replacing any earlier
     * entry for that code, including a finished result. When the app supplies no map it does
     * nothing. Errors are logged rather than thrown, so the request is still sent afterwards.
     */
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

    /**
     * Posts response code 1 with the HttpStatusCodes text for 1 and the server's message, then
     * stores it. It is skipped when the gate reports the entry missing or already 200, so a
     * no-data reply never replaces a stored success.
     */
    private void sendResultNoDataFound(int requestCode, String responseMessage) {
        try {
            if (!getRequestHasAlreadyData(requestCode)) {
                RestServiceResponse response = new RestServiceResponse<>();
                response.setRequestCode(requestCode);
                response.setResponseCode(1);
                response.setResponseCodeMessage(HttpStatusCodes.getErrorMessage(1, responseMessage));
                // The post happens before the map update. Subscribers that run on the posting
                // thread during post() still see the previous entry for this code.
                EventBus.getDefault().post(response);
                updateResults(requestCode, response);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts response code 2 with the HttpStatusCodes text for 2 and no server text, then stores
     * it. It uses the same gate as the no-data result, so a late failure cannot overwrite a stored
     * 200.
     */
    private void sendResultSomethingWentWrong(int requestCode) {
        try {
            if (!getRequestHasAlreadyData(requestCode)) {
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

    /**
     * Posts a server error with the HTTP status as the response code and stores it under
     * requestCode.
     */
    private void sendResultServerError(int requestCode, int errorCode, String responseMessage) {
        try {
            // The gate reads the request type of the current mReqParam rather than requestCode.
            // Both branches build, post and store the same response, so the error is posted either
            // way.
            if (!getRequestHasAlreadyData(mReqParam.getRequestType())) {
                RestServiceResponse response = new RestServiceResponse<>();
                response.setRequestCode(requestCode);
                response.setResponseCode(errorCode);
                // A usable server or reason-phrase text is kept. Only when isValidString rejects
                // it does the text come from HttpStatusCodes for the status; for example, a 500
                // with no usable message gets the HttpStatusCodes text for 500.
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

    /**
     * Posts and stores without consulting the gate. Success results, the three-argument
     * validator's results and the offline result therefore replace the map entry, whatever it
     * held. Any exception is swallowed without logging.
     */
    private void sendDataResult(RestServiceResponse model) {
        try {
            EventBus.getDefault().post(model);
            updateResults(model.getRequestCode(), model);
        } catch (Exception e) {

        }

    }


    /**
     * Overwrites the entry for the code with the outcome just posted. When the app supplied no map
     * it does nothing.
     */
    private void updateResults(int reqCode, RestServiceResponse restServiceResponse) {
        if (mResultResponseMap != null) {
            mResultResponseMap.put(reqCode, restServiceResponse);
        }
    }

    /**
     * The gate used before a failure or no-data post: true means skip.
     */
    private boolean getRequestHasAlreadyData(int reqCode) {
        RestServiceResponse restResponse = mResultResponseMap.get(reqCode);
        // True when the code has no entry, or its entry's response code is 200. Example: requests
        // A and B share a code and overlap; A succeeds and stores 200, then B fails in transport,
        // and sendResultSomethingWentWrong sees 200 and posts nothing for B.
        return restResponse == null || restResponse.getResponseCode() == HttpsURLConnection.HTTP_OK;
    }


    /**
     * Makes the same decisions as the four-argument checkResponseValidate, with one addition:
     * success posts also carry reqType, so a subscriber can tell which filtered list it received.
     * The no-data and server-error posts from here do not carry the type.
     */
    private <T> void checkResponseValidateWithType(Response<T> response, int reqCode, boolean isList, String responseCodeMessage, String reqType) {
        try {
            ServerResponse r = (ServerResponse) response.body();
            if (response.code() == HttpsURLConnection.HTTP_OK) {
                if (isList) {
                    // The data must be a List. Any other type makes the cast throw, and the catch
                    // posts the generic failure.
                    if (ValidationUtils.isValidList((List) r.getData())) {
                        RestServiceResponse restServiceResponse = new RestServiceResponse<>();
                        restServiceResponse.setRequestCode(reqCode);
                        restServiceResponse.setResponseCode(response.code());
                        restServiceResponse.setBody(r);
                        restServiceResponse.setReqTime(System.currentTimeMillis());
                        // reqType is set only on this success object. It is the text captured when
                        // the call was enqueued.
                        restServiceResponse.setReqType(reqType);
                        sendDataResult(restServiceResponse);
                    } else {
                        sendResultNoDataFound(reqCode, r.getMessage());
                    }

                } else {
                    if (r.getData() != null) {
                        RestServiceResponse restServiceResponse = new RestServiceResponse<>();
                        restServiceResponse.setRequestCode(reqCode);
                        restServiceResponse.setBody(r);
                        restServiceResponse.setResponseCode(response.code());
                        restServiceResponse.setReqTime(System.currentTimeMillis());
                        restServiceResponse.setReqType(reqType);
                        sendDataResult(restServiceResponse);
                    } else {
                        sendResultNoDataFound(reqCode, r.getMessage());
                    }
                }
            } else {

                if (reqCode == ApiRequestConstant.API_REQ_UPDATE_USER_STATUS) {
                    Toast.makeText(App.getContext(), r.getMessage(), Toast.LENGTH_LONG).show();
                }
                // Non-200 replies are reported with the HTTP status as the response code and the
                // failure text chosen by the caller.
                sendResultServerError(reqCode, response.code(), responseCodeMessage);
            }
        } catch (Exception e) {
            AppLog.e(TAG, e.getMessage(), e);
            sendResultSomethingWentWrong(reqCode);
        }
    }

    /**
     * Sorts a reply into one of three outcomes. A 200 with usable data posts data through
     * sendDataResult. A 200 without it posts the gated no-data result. Any other status posts a
     * server error. Anything thrown on the way, such as a null body on a 200, ends as the generic
     * failure.
     */
    private <T> void checkResponseValidate(Response<T> response, int reqCode, boolean isList, String responseCodeMessage) {
        try {
            // Retrofit's body() is null for any non-2xx status. So r is read only on the 200 path
            // and in the Toast below, where the null case is handled.
            ServerResponse r = (ServerResponse) response.body();
            // Only 200 counts as success. For example, a 201 goes down the error path and is
            // posted as a server error with code 201, even though its body was parsed.
            if (response.code() == HttpsURLConnection.HTTP_OK) {
                if (isList) {
                    // List requests need data that isValidList accepts. A 200 with a null body
                    // throws at r.getData(), and the catch turns that into the generic failure.
                    if (ValidationUtils.isValidList((List) r.getData())) {
                        RestServiceResponse restServiceResponse = new RestServiceResponse<>();
                        restServiceResponse.setRequestCode(reqCode);
                        restServiceResponse.setResponseCode(response.code());
                        restServiceResponse.setBody(r);
                        // The timestamp records when the reply was handled, in milliseconds since
                        // the epoch, not when the request was sent.
                        restServiceResponse.setReqTime(System.currentTimeMillis());
                        sendDataResult(restServiceResponse);
                    } else {
                        sendResultNoDataFound(reqCode, r.getMessage());
                    }

                } else {
                    // Single-object requests accept any non-null data, including an empty list or
                    // an object whose fields are all empty.
                    if (r.getData() != null) {
                        RestServiceResponse restServiceResponse = new RestServiceResponse<>();
                        restServiceResponse.setRequestCode(reqCode);
                        restServiceResponse.setBody(r);
                        restServiceResponse.setResponseCode(response.code());
                        restServiceResponse.setReqTime(System.currentTimeMillis());
                        sendDataResult(restServiceResponse);
                    } else {
                        // The no-data post carries the body's own message, which HttpStatusCodes
                        // combines with code 1.
                        sendResultNoDataFound(reqCode, r.getMessage());
                    }
                }
            } else {

                if (reqCode == ApiRequestConstant.API_REQ_UPDATE_USER_STATUS) {
                    // The Toast uses the application context, so it can show without an activity.
                    // It falls back to the failure text when the body is null, which is the case
                    // for any non-2xx reply.
                    Toast.makeText(App.getContext(), r != null ? r.getMessage() : responseCodeMessage, Toast.LENGTH_LONG).show();
                }
                sendResultServerError(reqCode, response.code(), responseCodeMessage);
            }
        } catch (Exception e) {
            AppLog.e(TAG, e.getMessage(), e);
            // Reached only when something above throws. The generic failure is gated, so it is
            // dropped if a 200 is already stored for this code.
            sendResultSomethingWentWrong(reqCode);
        }
    }

    /**
     * Posts every reply as received: status, failure text, body and timestamp, for 200 and any
     * other status alike. It goes through sendDataResult, so the gate is bypassed and an error can
     * replace a stored success. Subscribers must check the response code themselves and may
     * receive a null body on errors.
     */
    private <T> void checkResponseValidate(Response<T> response, int reqCode, String responseCodeMessage) {
        try {
            ServerResponse r = (ServerResponse) response.body();
            if (response.code() == HttpsURLConnection.HTTP_OK) {
                RestServiceResponse restServiceResponse = new RestServiceResponse<>();
                restServiceResponse.setRequestCode(reqCode);
                // The failure text is attached even on success. There it is whatever getErrorBody
                // or the reason phrase produced for the 200 reply.
                restServiceResponse.setResponseCodeMessage(responseCodeMessage);
                restServiceResponse.setResponseCode(response.code());
                restServiceResponse.setBody(r);
                restServiceResponse.setReqTime(System.currentTimeMillis());
                sendDataResult(restServiceResponse);
            } else {


                RestServiceResponse restServiceResponse = new RestServiceResponse<>();
                restServiceResponse.setRequestCode(reqCode);
                restServiceResponse.setResponseCode(response.code());
                restServiceResponse.setResponseCodeMessage(responseCodeMessage);
                restServiceResponse.setBody(r);
                restServiceResponse.setReqTime(System.currentTimeMillis());
                sendDataResult(restServiceResponse);
            }
        } catch (Exception e) {
            AppLog.e(TAG, e.getMessage(), e);
            // Only an exception inside the building or posting above leads here. It is reported as
            // the gated generic failure for the code.
            sendResultSomethingWentWrong(reqCode);
        }
    }

    /**
     * Wraps a file as a multipart form-data part named partName, labelled with the MIME type the
     * ContentResolver gives for the Uri. As a side effect it sets length to the file's size.
     */
    private MultipartBody.Part prepareFilePart(String partName, File file, Uri uri) {
        RequestBody requestFile;
        try {

            // The content type comes from the ContentResolver for the Uri, for example image/jpeg
            // for a gallery photo. If that lookup or MediaType.parse throws, the part is labelled
            // image/png, whatever the file really is.
            requestFile = RequestBody.create(MediaType.parse(App.getContext().getContentResolver().getType(uri)), file);
        } catch (Exception e) {
            e.printStackTrace();
            requestFile = RequestBody.create(MediaType.parse("image/png"), file);
        }

        // Recorded when the part is built, before any upload starts. File.length() gives 0 when
        // the file is missing.
        length = file.length();
        // The part uses the file's own name as its filename. OkHttp reads the bytes from the file
        // only when the request body is written, so the file must still exist when the call runs.
        return MultipartBody.Part.createFormData(partName, file.getName(), requestFile);
    }

    /**
     * Derives a MIME type from the file name's extension, with no instance state. The extension is
     * lower-cased before lookup, so "PHOTO.JPG" maps to image/jpeg just like "photo.jpg". A name
     * with no extension the map recognises falls back to image/png.
     */
    static String getMimeType(File file) {
        String type = null;
        String filePath = file.toString();
        String extension = MimeTypeMap.getFileExtensionFromUrl(filePath);
        if (extension != null) {
            MimeTypeMap mime = MimeTypeMap.getSingleton();
            type = mime.getMimeTypeFromExtension(extension.toLowerCase());
        }
        if (type == null) {
            type = "image/png"; // fall-back type
        }
        return type;
    }



    /**
     * Returns the message that Utils.getApiError parses from the error body. It returns the empty
     * string when the reply has no error body or reading it fails with IOException. string()
     * consumes the body, so this must be its only reader. Other exceptions, such as ones from
     * parsing, propagate to the calling callback.
     */
    private String getErrorBody(Response response) {
        String message = "";
        try {
            if (response.errorBody() != null) {
                message = Utils.getApiError(response.errorBody().string()).getMessage();
                // The status code is logged with the message, so the log line matches the reply
                // even when the message is empty.
                AppLog.e(TAG, "Error Code " + response.code() + " Error Message " + message);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Callers test this value with isValidString and fall back to response.message() when it
        // is rejected.
        return message;
    }

}
