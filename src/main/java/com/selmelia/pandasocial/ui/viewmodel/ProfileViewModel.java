/*
 * Drives the profile screens. It builds RequestParamModel requests for viewing and editing a
 * profile, saving a bio, uploading a picture and looking up states and cities, and sends each one
 * through the injected ServiceHelper. getDataFromApi then dispatches the results by request code.
 * Which constructor is called decides which one of two screens is held. Methods that serve both
 * screens use activity when it is set and otherwise fall back to mActivity. The state and city
 * lookups use only mActivity, and the bio call uses only activity. When an edit succeeds while App
 * holds an image file, the edit chains into imgUploadApiCall. The upload reply then clears that
 * file and closes the screen or moves on from it, so progress stays shown across both requests.
 */
package com.selmelia.pandasocial.ui.viewmodel;

import com.selmelia.pandasocial.App;
import com.selmelia.pandasocial.R;
import com.selmelia.pandasocial.model.LocationEntries;
import com.selmelia.pandasocial.model.Profile;
import com.selmelia.pandasocial.model.ServerRequest;
import com.selmelia.pandasocial.model.ServerResponse;
import com.selmelia.pandasocial.model.UploadFile;
import com.selmelia.pandasocial.model.User;
import com.selmelia.pandasocial.model.event.RequestParamModel;
import com.selmelia.pandasocial.model.event.RestServiceResponse;
import com.selmelia.pandasocial.model.pandapost.CreateFeedRequest;
import com.selmelia.pandasocial.rest.ServiceHelper;
import com.selmelia.pandasocial.ui.activity.profile.EditPandaPostProfileActivity;
import com.selmelia.pandasocial.ui.activity.profile.ProfileActivity;
import com.selmelia.pandasocial.ui.view.BaseViewModelView;
import com.selmelia.pandasocial.utils.ApiRequestConstant;
import com.selmelia.pandasocial.utils.AppLog;
import com.selmelia.pandasocial.utils.PreferenceHelper;
import com.selmelia.pandasocial.utils.ResourceUtils;
import com.selmelia.pandasocial.utils.ValidationUtils;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class ProfileViewModel implements BaseViewModelView {
    private static final String TAG = ProfileViewModel.class.getSimpleName();
    /**
     * Filled by the component's inject call in either constructor. Every request in this class is
     * sent through it.
     */
    @Inject
    ServiceHelper mHelper;
    /**
     * Set only by the ProfileActivity constructor. It stays null when the view model is built for
     * the edit screen.
     */
    private ProfileActivity mActivity;
    /**
     * Holds the message from the latest successful edit, state or city reply.
     */
    private String mSuccessMessage;
    /**
     * Set only by the EditPandaPostProfileActivity constructor. A non-null value sends every
     * shared method down its edit-screen branch.
     */
    private EditPandaPostProfileActivity activity;

    /**
     * Injection runs before the screen is stored, so mHelper is ready for the first call. The
     * activity field stays null, which makes the shared methods use this screen.
     */
    public ProfileViewModel(ProfileActivity profileActivity) {
        App.getInstance().component().inject(this);
        mActivity = profileActivity;
    }

    /**
     * Injection runs first, as in the other constructor. Setting activity here makes every shared
     * method prefer this screen over mActivity, which stays null.
     */
    public ProfileViewModel(EditPandaPostProfileActivity editPandaPostProfileActivity) {
        App.getInstance().component().inject(this);
        activity = editPandaPostProfileActivity;
    }

    /**
     * Requests the profile of the user stored in PreferenceHelper, addressed by that user's id.
     * This call does not show progress itself. Any exception thrown while the request is built or
     * sent is caught and only logged.
     */
    public void callAPI() {
        try {
            // Picks the screen. The edit screen is used when it was supplied, and the profile
            // screen otherwise.
            if (activity != null) {
                if (ValidationUtils.checkInternetConnection(activity)) {

                    RequestParamModel requestParamModel= new RequestParamModel();
                    // view profile
                    requestParamModel.setRequestType(ApiRequestConstant.API_REQ_VIEW_PROFILE);
                    requestParamModel.setId(PreferenceHelper.getInstance().getUser().getId());
                    mHelper.callAPI(activity,requestParamModel);
                } else {
                    // When offline, only an alert is shown and nothing is sent.
                    activity. showAlertMessage( ResourceUtils.getString( activity,R.string.no_internet_connection_found));
                }
            } else {
                if (ValidationUtils.checkInternetConnection( mActivity)) {
                    RequestParamModel requestParamModel= new RequestParamModel();
                    requestParamModel.setRequestType(ApiRequestConstant.API_REQ_VIEW_PROFILE);
                    requestParamModel.setId(PreferenceHelper.getInstance().getUser().getId());
                    mHelper.callAPI(mActivity,requestParamModel);
                } else {
                    mActivity. showAlertMessage( ResourceUtils.getString( mActivity,R.string.no_internet_connection_found));
                }

            }
        } catch (Exception e) {
            AppLog.e(TAG, e.getMessage(), e);
        }
    }

    /**
     * Looks up cities for a typed query within one country, and works only through mActivity. The
     * data list holds two entries in a fixed order: the query first, then the country code.
     */
    public void getCityCallAPI(String query, String countryCode) {
        try {
            if (ValidationUtils.checkInternetConnection(mActivity)) {
                // Progress is shown before sending. The API_REQ_GET_CITY branch of getDataFromApi
                // hides it on either outcome.
                mActivity.showProgress();
                ArrayList<String> data = new ArrayList<>();
                // replaceAll treats its argument as a regex, so only plain spaces become plus
                // signs; for example "San Jose" is sent as "San+Jose". Tabs and other whitespace
                // are left as they are.
                data.add(query.replaceAll(" ", "+"));
                data.add(countryCode);
                RequestParamModel requestParamModel= new RequestParamModel();
                // get cities
                requestParamModel.setRequestType(ApiRequestConstant.API_REQ_GET_CITY);
                requestParamModel.setId(PreferenceHelper.getInstance().getUser().getId());
                requestParamModel.setData(data);
                mHelper.callAPI(mActivity,requestParamModel);

            } else {
                mActivity.showAlertMessage(ResourceUtils.getString(mActivity, R.string.no_internet_connection_found));
            }
        } catch (Exception e) {
            AppLog.e(TAG, e.getMessage(), e);
        }
    }

    /**
     * Looks up states for a typed query through mActivity. Unlike the city lookup, the data is a
     * single string rather than a list, with spaces turned into plus signs the same way.
     */
    public void getStatesCallAPI(String query) {
        try {
            if (ValidationUtils.checkInternetConnection(mActivity)) {
                mActivity.showProgress();

                RequestParamModel requestParamModel= new RequestParamModel();
                // get states
                requestParamModel.setRequestType(ApiRequestConstant.API_REQ_GET_STATES);
                // A null query throws here. The catch below logs the error and leaves the progress
                // shown.
                requestParamModel.setData(query.replaceAll(" ", "+"));
                requestParamModel.setId(PreferenceHelper.getInstance().getUser().getId());
                mHelper.callAPI(mActivity,requestParamModel);
            } else {
                mActivity.showAlertMessage(ResourceUtils.getString(mActivity, R.string.no_internet_connection_found));
            }
        } catch (Exception e) {
            AppLog.e(TAG, e.getMessage(), e);
        }
    }

    /**
     * this method is used to edit student profile
     */
    public void editProfileCallAPI(User params) {
        // Wraps the given User in a ServerRequest and sends it as an edit-profile request for the
        // stored user's id. Progress stays shown until the reply arrives. A successful reply may
        // then start an image upload before the screen closes.
        try {
            if (activity != null) {
                if (ValidationUtils.checkInternetConnection(activity)) {
                    activity.showProgress();
                    RequestParamModel requestParamModel= new RequestParamModel();
                    // edit profile
                    requestParamModel.setRequestType(ApiRequestConstant.API_REQ_EDIT_PROFILE);
                    requestParamModel.setId(  PreferenceHelper.getInstance().getUser().getId());
                    ServerRequest serverRequest = new ServerRequest();
                    serverRequest.setUser(params);
                    requestParamModel.setData(serverRequest);
                    mHelper.callAPI(activity,requestParamModel);

                } else {
                    activity.showAlertMessage(ResourceUtils.getString(activity, R.string.no_internet_connection_found));
                }
            } else {
                if (ValidationUtils.checkInternetConnection(mActivity)) {
                    mActivity.showProgress();
                    RequestParamModel requestParamModel= new RequestParamModel();
                    requestParamModel.setRequestType(ApiRequestConstant.API_REQ_EDIT_PROFILE);
                    requestParamModel.setId(PreferenceHelper.getInstance().getUser().getId());
                    ServerRequest serverRequest = new ServerRequest();
                    serverRequest.setUser(params);
                    requestParamModel.setData(serverRequest);
                    mHelper.callAPI(mActivity,requestParamModel);
                } else {
                    mActivity.showAlertMessage(ResourceUtils.getString(mActivity, R.string.no_internet_connection_found));
                }

            }
        } catch (Exception e) {
            AppLog.e(TAG, e.getMessage(), e);
        }
    }

    /**
     * this method is used to edit panda profile
     */
    public void editPandaProfileCallAPI(User params) {
        // Same flow as editProfileCallAPI, but with the API_REQ_EDITPANDAPROFILE request type. Its
        // reply updates only the bio, teaching style and interest of the stored user.
        try {
            if (activity != null) {
                if (ValidationUtils.checkInternetConnection(activity)) {
                    activity.showProgress();
                    RequestParamModel requestParamModel= new RequestParamModel();
                    // edit panda profile
                    requestParamModel.setRequestType(ApiRequestConstant.API_REQ_EDITPANDAPROFILE);
                    requestParamModel.setId(  PreferenceHelper.getInstance().getUser().getId());
                    ServerRequest serverRequest = new ServerRequest();
                    serverRequest.setUser(params);
                    requestParamModel.setData(serverRequest);
                    mHelper.callAPI(activity,requestParamModel);
                } else {
                    activity.showAlertMessage(ResourceUtils.getString(activity, R.string.no_internet_connection_found));
                }
            } else {
                if (ValidationUtils.checkInternetConnection(mActivity)) {
                    mActivity.showProgress();
                    RequestParamModel requestParamModel= new RequestParamModel();
                    requestParamModel.setRequestType(ApiRequestConstant.API_REQ_EDITPANDAPROFILE);
                    requestParamModel.setId(  PreferenceHelper.getInstance().getUser().getId());
                    ServerRequest serverRequest = new ServerRequest();
                    serverRequest.setUser(params);
                    requestParamModel.setData(serverRequest);
                    mHelper.callAPI(mActivity,requestParamModel);
                } else {
                    mActivity.showAlertMessage(ResourceUtils.getString(mActivity, R.string.no_internet_connection_found));
                }

            }
        } catch (Exception e) {
            AppLog.e(TAG, e.getMessage(), e);
        }
    }

    /**
     * Sends a bio for the given user id, packed as a CreateFeedRequest in the ServerRequest's feed
     * slot. No id is set on the request model and no progress is shown. It uses only activity. It
     * has no try block, so any exception reaches the caller.
     */
    public void saveUserBio(int userId, String biodata) {

        if (ValidationUtils.checkInternetConnection(activity)) {
            RequestParamModel requestParamModel= new RequestParamModel();
            // save bio
            requestParamModel.setRequestType(ApiRequestConstant.API_REQ_SAVE_BIO);

            ServerRequest serverRequest=new ServerRequest();
            CreateFeedRequest me=new CreateFeedRequest();
            me.setUserId(userId);
            me.setBiodata(biodata);

            serverRequest.setFeed(me);
            requestParamModel.setData(serverRequest);
            mHelper.callAPI(activity,requestParamModel);
        } else {
            activity.showAlertMessage(ResourceUtils.getString(activity, R.string.no_internet_connection_found));
        }
    }

    /**
     * Routes each reply by request code. Only a response code of exactly 200 counts as success.
     * The edit, profile and upload branches address whichever screen is held, while the state and
     * city branches always address mActivity. All branches share one try, so a failed cast or a
     * null body is logged and skips any hideProgress call that would have followed.
     */
    @Override
    public void getDataFromApi(RestServiceResponse restServiceResponse) {
        try {
            // Profile reply. The data is shown only when isValidObject accepts it; otherwise the
            // response code message is shown as an error.
            if (restServiceResponse.getRequestCode() == ApiRequestConstant.API_REQ_VIEW_PROFILE) {
                AppLog.d(TAG, "API_REQ_VIEW_PROFILE: ");

                if (activity != null) {
                    if (restServiceResponse.getResponseCode() == 200) {
                        AppLog.d(TAG, "200: ");
                        ServerResponse<Profile> response = (ServerResponse<Profile>) restServiceResponse.getBody();
                        if (ValidationUtils.isValidObject(response.getData())) {
                            activity.setDataInView(response.getData());
                            activity. hideProgress();
                        } else {
                            activity.showAlertMessage(restServiceResponse.getResponseCodeMessage());
                            activity.hideProgress();
                        }
                    } else {
                        activity. showAlertMessage(restServiceResponse.getResponseCodeMessage());
                        activity.hideProgress();
                    }
                } else {
                    if (restServiceResponse.getResponseCode() == 200) {
                        AppLog.d(TAG, "200: ");
                        ServerResponse<Profile> response = (ServerResponse<Profile>) restServiceResponse.getBody();
                        if (ValidationUtils.isValidObject(response.getData())) {
                            // On the profile screen the views are filled without a hideProgress
                            // call, matching callAPI, which never showed progress.
                            mActivity.setDataInView(response.getData());
                        } else {
                            mActivity. showAlertMessage(restServiceResponse.getResponseCodeMessage());
                            mActivity. hideProgress();
                        }
                    } else {
                        mActivity. showAlertMessage(restServiceResponse.getResponseCodeMessage());
                        mActivity. hideProgress();
                    }
                }
            } else if (restServiceResponse.getRequestCode() == ApiRequestConstant.API_REQ_EDIT_PROFILE) {
                AppLog.d(TAG, "API_REQ_REMOVE_STUDENT: ");
                if (activity != null) {
                    if (restServiceResponse.getResponseCode() == 200) {
                        AppLog.d(TAG, "200: ");
                        ServerResponse<Profile> response = (ServerResponse<Profile>) restServiceResponse.getBody();

                        // The whole stored user is replaced before the image check.
                        // imgUploadApiCall below therefore reads the id from the freshly saved
                        // user.
                        PreferenceHelper.getInstance().saveUserInfo(response.getData().getUser());
                        mSuccessMessage = response.getMessage();
                        // A pending image in App turns success into a second request. Progress
                        // stays shown, and the screen finishes only when the upload reply arrives.
                        if ( App.getInstance().getImgFile() != null) {
                            imgUploadApiCall(PreferenceHelper.getInstance().getUser().getId());
                        } else {
                            activity.hideProgress();
                            // The edit screen closes here, while the profile screen moves on
                            // through openActivity instead.
                            activity.finish();
                        }
                    } else {
                        activity. showAlertMessage(restServiceResponse.getResponseCodeMessage());
                        activity.hideProgress();
                    }
                } else {
                    if (restServiceResponse.getResponseCode() == 200) {
                        AppLog.d(TAG, "200: ");
                        ServerResponse<Profile> response = (ServerResponse<Profile>) restServiceResponse.getBody();

                        PreferenceHelper.getInstance().saveUserInfo(response.getData().getUser());
                        mSuccessMessage = response.getMessage();

                        if ( App.getInstance().getImgFile() != null) {
                            imgUploadApiCall(PreferenceHelper.getInstance().getUser().getId());
                        } else {
                            mActivity. hideProgress();
                            mActivity.openActivity();
                        }
                    } else {
                        mActivity. showAlertMessage(restServiceResponse.getResponseCodeMessage());
                        mActivity. hideProgress();
                    }
                }
            } else if (restServiceResponse.getRequestCode() == ApiRequestConstant.API_REQ_EDITPANDAPROFILE) {
                AppLog.d(TAG, "API_REQ_REMOVE_STUDENT: ");

                if (activity != null) {

                    if (restServiceResponse.getResponseCode() == 200) {
                        AppLog.d(TAG, "200: ");
                        ServerResponse<User> response = (ServerResponse<User>) restServiceResponse.getBody();

                        // Copies only the bio, teaching style and interest from the reply into the
                        // stored user, then saves it back. Every other stored field keeps its
                        // earlier value.
                        User user = PreferenceHelper.getInstance().getUser();
                        user.setBioData(response.getData().getBioData());
                        user.setTeachingStyle(response.getData().getTeachingStyle());
                        user.setInterest(response.getData().getInterest());
                        PreferenceHelper.getInstance().saveUserInfo(user);

                        mSuccessMessage = response.getMessage();

                        if (App.getInstance().getImgFile() != null) {
                            imgUploadApiCall(PreferenceHelper.getInstance().getUser().getId());
                        } else {
                            activity.hideProgress();
                            activity.finish();
                        }
                    } else {
                        activity.showAlertMessage(restServiceResponse.getResponseCodeMessage());
                        activity.hideProgress();
                    }
                } else {
                    if (restServiceResponse.getResponseCode() == 200) {
                        AppLog.d(TAG, "200: ");
                        ServerResponse<User> response = (ServerResponse<User>) restServiceResponse.getBody();

                        User user = PreferenceHelper.getInstance().getUser();
                        user.setBioData(response.getData().getBioData());
                        user.setTeachingStyle(response.getData().getTeachingStyle());
                        user.setInterest(response.getData().getInterest());
                        PreferenceHelper.getInstance().saveUserInfo(user);

                        mSuccessMessage = response.getMessage();

                        if ( App.getInstance().getImgFile() != null) {
                            imgUploadApiCall(PreferenceHelper.getInstance().getUser().getId());
                        } else {
                            mActivity. hideProgress();
                            mActivity.openActivity();
                        }
                    } else {
                        mActivity. showAlertMessage(restServiceResponse.getResponseCodeMessage());
                        mActivity. hideProgress();
                    }
                }
            } else if (restServiceResponse.getRequestCode() == ApiRequestConstant.API_REQ_UPLOAD_IMAGE) {
                AppLog.d(TAG, "API_REQ_UPLOAD_IMAGE: ");

                if (activity != null) {

                    if (restServiceResponse.getResponseCode() == 200) {
                        // Clears the pending image file and uri before anything else. A later edit
                        // reply will then not start another upload.
                        App.getInstance().setImgFile(null);
                        App.getInstance().setUri(null);
                        AppLog.d(TAG, "200: ");
                        ServerResponse<List<UploadFile>> response = (ServerResponse<List<UploadFile>>) restServiceResponse.getBody();
                        User user = PreferenceHelper.getInstance().getUser();
                        // Takes the URL of the first uploaded file only. An empty list throws
                        // here, the catch logs it, and progress stays shown.
                        user.setImageUrl(response.getData().get(0).getImageUrl());
                        PreferenceHelper.getInstance().saveUserInfo(user);

                        activity.hideProgress();
                        activity.finish();
                    } else {
                        // On failure a fixed image-error string is shown instead of the server
                        // message. The image is not cleared, so the next successful edit tries the
                        // upload again.
                        activity.showAlertMessage(ResourceUtils.getString(activity, R.string.Img_fail_error));
                        activity.hideProgress();
                    }
                } else {
                    if (restServiceResponse.getResponseCode() == 200) {
                        App.getInstance().setImgFile(null);
                        App.getInstance().setUri(null);
                        AppLog.d(TAG, "200: ");
                        ServerResponse<List<UploadFile>> response = (ServerResponse<List<UploadFile>>) restServiceResponse.getBody();
                        User user = PreferenceHelper.getInstance().getUser();
                        user.setImageUrl(response.getData().get(0).getImageUrl());
                        PreferenceHelper.getInstance().saveUserInfo(user);

                        mActivity. hideProgress();
                        mActivity.openActivity();
                    } else {
                        mActivity.showAlertMessage(ResourceUtils.getString(mActivity, R.string.Img_fail_error));
                        mActivity. hideProgress();
                    }
                }
            } else if (restServiceResponse.getRequestCode() == ApiRequestConstant.API_REQ_GET_STATES) {
                AppLog.d(TAG, "API_REQ_GET_STATES: ");
                if (restServiceResponse.getResponseCode() == 200) {
                    AppLog.d(TAG, "200: ");
                    ServerResponse<LocationEntries> response = (ServerResponse<LocationEntries>) restServiceResponse.getBody();

                    mActivity.setStateCodeAdapter(response.getData().getPlaces());
                    mSuccessMessage = response.getMessage();
                    mActivity.hideProgress();
                } else {
                    mActivity.showAlertMessage(restServiceResponse.getResponseCodeMessage());
                    mActivity.hideProgress();
                }
            } else if (restServiceResponse.getRequestCode() == ApiRequestConstant.API_REQ_GET_CITY) {
                AppLog.d(TAG, "API_REQ_GET_CITY: ");
                if (restServiceResponse.getResponseCode() == 200) {
                    AppLog.d(TAG, "200: ");
                    ServerResponse<LocationEntries> response = (ServerResponse<LocationEntries>) restServiceResponse.getBody();

                    mActivity.setCityCodeAdapter(response.getData().getPlaces());
                    mSuccessMessage = response.getMessage();
                    mActivity.hideProgress();
                } else {
                    mActivity.showAlertMessage(restServiceResponse.getResponseCodeMessage());
                    mActivity.hideProgress();
                }
            }
        } catch (Exception e) {
            AppLog.e(TAG, e.getMessage(), e);
        }
    }

    /**
     * Asks the server to upload the profile picture for the given user id, tagged with the model
     * name "user". No file is set on the request model here. It is called from getDataFromApi
     * after a successful edit while App holds an image file.
     */
    public void imgUploadApiCall(int userId) {
        if (activity != null) {
            if (ValidationUtils.checkInternetConnection(activity)) {
                activity.showProgress();
                RequestParamModel requestParamModel= new RequestParamModel();
                // upload image
                requestParamModel.setRequestType(ApiRequestConstant.API_REQ_UPLOAD_IMAGE);
                requestParamModel.setId(userId);
                requestParamModel.setModel("user");

                mHelper.callAPI(activity,requestParamModel);
            } else {
                activity. showAlertMessage( ResourceUtils.getString( activity,R.string.no_internet_connection_found));
                // Hides progress when offline, because the edit reply that led here left it
                // showing.
                activity.hideProgress();
            }
        } else {
            if (ValidationUtils.checkInternetConnection(mActivity)) {
                mActivity.showProgress();
                RequestParamModel requestParamModel= new RequestParamModel();
                requestParamModel.setRequestType(ApiRequestConstant.API_REQ_UPLOAD_IMAGE);
                requestParamModel.setId(userId);
                requestParamModel.setModel("user");
                mHelper.callAPI(mActivity,requestParamModel);
            } else {
                mActivity.showAlertMessage(ResourceUtils.getString(mActivity, R.string.no_internet_connection_found));
                mActivity.hideProgress();
            }
        }
    }
}
