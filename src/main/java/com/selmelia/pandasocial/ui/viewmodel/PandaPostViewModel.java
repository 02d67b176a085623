/*
 * Turns actions from several screens (feeds, posts, comments, likes, follows, reports, groups,
 * members, events and private-group questions) into RequestParamModel requests that the injected
 * ServiceHelper sends, and reports results back through getDataFromApi to the BaseViewDrawer held
 * in mView. Each request method first checks connectivity; if it passes, it builds the request and
 * may show progress, and if it fails, it shows the no-connection alert. The constructors differ by
 * host screen, and methods choose their Context from whichever host reference is set. The instance
 * keeps state between calls: page and limit for paging, tag, eventId and groupId for the matching
 * response, and counter for outstanding uploads. Creating or editing a feed runs in a fixed order:
 * the save or edit response starts one upload per attached file, and setCreateData closes the
 * create screen when the last upload answers.
 */
package com.selmelia.pandasocial.ui.viewmodel;

import android.content.Context;
import android.util.Log;

import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.selmelia.pandasocial.App;
import com.selmelia.pandasocial.R;
import com.selmelia.pandasocial.model.FriendRequestResponse;
import com.selmelia.pandasocial.model.SendRequest;
import com.selmelia.pandasocial.model.ServerRequest;
import com.selmelia.pandasocial.model.ServerResponse;
import com.selmelia.pandasocial.model.UploadFile;
import com.selmelia.pandasocial.model.UserProfile;
import com.selmelia.pandasocial.model.event.RequestParamModel;
import com.selmelia.pandasocial.model.event.RestServiceResponse;
import com.selmelia.pandasocial.model.pandaevent.EventModel;
import com.selmelia.pandasocial.model.pandagroup.Group;
import com.selmelia.pandasocial.model.pandagroup.GroupsModel;
import com.selmelia.pandasocial.model.pandagroup.MembersList;
import com.selmelia.pandasocial.model.pandapost.Comments;
import com.selmelia.pandasocial.model.pandapost.CreateFeedRequest;
import com.selmelia.pandasocial.model.pandapost.FeedResponse;
import com.selmelia.pandasocial.model.pandapost.Feeds;
import com.selmelia.pandasocial.model.pandapost.FollowingResponse;
import com.selmelia.pandasocial.model.pandapost.PrivateGroupQuestions;
import com.selmelia.pandasocial.model.pandapost.ReplyComments;
import com.selmelia.pandasocial.model.pandapost.ViewFeedResponse;
import com.selmelia.pandasocial.model.pandapost.ViewLikesResponse;
import com.selmelia.pandasocial.model.params.FilesMedia;
import com.selmelia.pandasocial.rest.ServiceHelper;
import com.selmelia.pandasocial.ui.activity.pandapost.CreatePostActivity;
import com.selmelia.pandasocial.ui.activity.pandapost.ViewPostActivity;
import com.selmelia.pandasocial.ui.activity.pandapost.ViewSearchPostActivity;
import com.selmelia.pandasocial.ui.base.BaseActivity;
import com.selmelia.pandasocial.ui.base.BaseViewDrawer;
import com.selmelia.pandasocial.ui.fragment.Notification_Chat.NewGroupCreation_A;
import com.selmelia.pandasocial.ui.fragment.pandapost.InviteMemberFragment;
import com.selmelia.pandasocial.ui.fragment.pandapost.PandaGroupMembersTabActivity;
import com.selmelia.pandasocial.ui.view.BaseViewModelView;
import com.selmelia.pandasocial.utils.ApiRequestConstant;
import com.selmelia.pandasocial.utils.AppLog;
import com.selmelia.pandasocial.utils.PreferenceHelper;
import com.selmelia.pandasocial.utils.ResourceUtils;
import com.selmelia.pandasocial.utils.ValidationUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

public class PandaPostViewModel implements BaseViewModelView {

    /**
     * Log tag passed to AppLog in every catch block and in the response branches.
     */
    private static final String TAG = "PandaPostViewModel";
    /**
     * Screen that receives every progress change, alert and result. Every constructor sets it. The
     * Fragment and BaseActivity constructors set it by casting, so those hosts must implement
     * BaseViewDrawer or construction throws ClassCastException.
     */
    private BaseViewDrawer mView;

    /**
     * Set only by the Fragment constructor. getActivityContext reads its activity, and
     * getAllGroups, getAllJoinGroupEvents, callsearchByNameGroupAPI and callJoinGroupAPI use it
     * directly when it is present.
     */
    private Fragment fragmentObj;
    /**
     * Set by the BaseActivity, CreatePostActivity and two-argument constructors. Many methods
     * branch on it being null to choose both the Context and whether to show progress. The
     * delete-feed, friend-request and feed-like response branches also read it.
     */
    private BaseActivity mActivity;


    /**
     * Set only by the CreatePostActivity constructor. The save-feed and edit-feed response
     * branches read its file list, and setCreateData finishes it, so those flows need a view-model
     * built from a CreatePostActivity.
     */
    private CreatePostActivity mCreateActivity;


    /**
     * Set only by the NewGroupCreation_A constructor. callgroupMembersAPI uses it as the context
     * when pandaGroupMembersTabFragment is null.
     */
    private NewGroupCreation_A newGroupCreation_a;
    /**
     * Set only by its own constructor. When it is present, callsearchByNameAPI and
     * callJoinGroupAPI take their context from its getActivityContext before trying any other
     * host.
     */
    private InviteMemberFragment inviteMemberFragment;
    /**
     * Set only by the single-argument PandaGroupMembersTabActivity constructor; the two-argument
     * constructor leaves it null. Member-management, follow and members-list calls pass it as the
     * context for both the connectivity check and the request.
     */
    private PandaGroupMembersTabActivity pandaGroupMembersTabFragment;


    /**
     * Filled by App's component in each constructor before the constructor returns, so every
     * request method can use it straight away.
     */
    @Inject
    ServiceHelper mHelper;

    /**
     * Page size sent with the feed, group and event list calls. It starts at 5, but callGroupsAPI
     * and callEventsAPI overwrite it with 10 on each call. The value persists, so a later
     * callAPI(String, int) also sends 10 unless callAPI(int, String, int) sets it again.
     */
    private int limit = 5;
    /**
     * Number of multi-file uploads still unanswered for the current feed save or edit. The save
     * and edit response branches reset it to 0 and count it up; each successful upload response
     * counts it down, and reaching 0 triggers setCreateData.
     */
    private int counter = 0;
    /**
     * Sent as the skip value of the paged list calls. 0 means a first load, which is the only case
     * where those calls show progress. The paging overloads increment it before delegating, and
     * callers can restart from the first page with setPage(0).
     */
    private int page = 0;
    /**
     * Remembered by deleteFeed so the delete response can pass it to
     * ViewSearchPostActivity.updateList. Callers may also read it, since it is public.
     */
    public int tag = 0;
    /**
     * Stored by callEditEventAPI because the edit-event response has no event id of its own to
     * upload the picked image against.
     */
    private int eventId = 0;
    /**
     * Stored by callEditGroupAPI so the edit-group response can upload the picked image against
     * the group being edited.
     */
    private int groupId = 0;
    /**
     * Public switches read by callAPI(String, int): when one is false, its request is not sent at
     * all. They are boxed Booleans tested directly in if statements, so setting either to null
     * makes callAPI throw, and the catch there only logs it.
     */
    public Boolean loadfeedhighlights = true, loadfeeds = true;


    /**
     * Host is a Fragment, which must implement BaseViewDrawer. mActivity stays null, so methods
     * that branch on mActivity use getActivityContext, which returns the fragment's activity while
     * it is attached.
     */
    public PandaPostViewModel(Fragment fragmentObj) {
        App.getInstance().component().inject(this);
        this.mView = (BaseViewDrawer) fragmentObj;
        this.fragmentObj = fragmentObj;
    }


    /**
     * The only constructor that sets mCreateActivity as well as mActivity and mView. It is
     * therefore the one to use for saveFeed and editFeed, whose responses open the upload and
     * finish sequence.
     */
    public PandaPostViewModel(CreatePostActivity mActivity) {
        App.getInstance().component().inject(this);
        this.mView = mActivity;
        this.mActivity = mActivity;
        this.mCreateActivity = mActivity;

    }

    /**
     * Generic activity host, which must implement BaseViewDrawer. Methods that prefer mActivity
     * send their requests with it as the Context.
     */
    public PandaPostViewModel(BaseActivity mActivity) {
        App.getInstance().component().inject(this);
        this.mActivity = mActivity;
        mView = (BaseViewDrawer) mActivity;
    }


    /**
     * Only mView and newGroupCreation_a are set. Methods that alert through mActivity therefore
     * pass a null context to ResourceUtils.getString from this host.
     */
    public PandaPostViewModel(NewGroupCreation_A newgroup) {
        App.getInstance().component().inject(this);
        this.mView = newgroup;
        this.newGroupCreation_a = newgroup;
    }


    /**
     * Only mView and inviteMemberFragment are set. The search and join-group methods check
     * inviteMemberFragment first, so they use this fragment's context.
     */
    public PandaPostViewModel(InviteMemberFragment inviteMemberFragment) {
        App.getInstance().component().inject(this);
        this.mView = inviteMemberFragment;
        this.inviteMemberFragment = inviteMemberFragment;
    }


    /**
     * Only mView and pandaGroupMembersTabFragment are set. The member-management, group follow and
     * members-list methods need this field to be present.
     */
    public PandaPostViewModel(PandaGroupMembersTabActivity pandaGroupMembersTabFragment) {
        App.getInstance().component().inject(this);
        this.mView = pandaGroupMembersTabFragment;
        this.pandaGroupMembersTabFragment = pandaGroupMembersTabFragment;
    }

    /**
     * Sets mView to the members tab but stores the Context in mActivity instead of
     * pandaGroupMembersTabFragment. postAcceptRejectApproval therefore takes its mActivity branch
     * and shows progress.
     */
    public PandaPostViewModel(PandaGroupMembersTabActivity pandaGroupMembersTabFragment, BaseActivity mActivity) {
        App.getInstance().component().inject(this);
        this.mView = pandaGroupMembersTabFragment;
        this.mActivity = mActivity;
    }

    public int getPage() {
        return page;
    }

    /**
     * Setting 0 before a list call restarts paging: the request is sent with skip 0 and a progress
     * indicator.
     */
    public void setPage(int page) {
        this.page = page;
    }

    /**
     * Use this method to get the fragment's activity, or the application context when there is none
     *
     * @return the context to use for API calls
     */
    public Context getActivityContext() {
        // Both checks are needed because getActivity returns null while the fragment is detached.
        // Every non-Fragment constructor leaves fragmentObj null, so those hosts always get the
        // application context here, even when mActivity is set.
        if (fragmentObj != null && fragmentObj.getActivity() != null) {
            return fragmentObj.getActivity();
        } else {
            return App.getInstance().getApplicationContext();
        }
    }

    /**
     * Loads a page of feeds, and for the main feed (id 0) also a page of highlights, as two
     * separate requests. Both use the current limit and page, and each can be suppressed with its
     * flag. For example, after a reset to page 0 with id 0, it shows progress and sends highlights
     * and feeds with limit 5 and skip 0.
     */
    public void callAPI(String api_type, int id) {
        try {
            if (ValidationUtils.checkInternetConnection(getActivityContext())) {
                // Progress is shown only on the first page, so loading later pages while scrolling
                // does not block the screen.
                if (page == 0) {
                    mView.showProgress();
                }
                // api_type and id travel in the type and id fields; the request type is set
                // further down, after the optional highlights request has been sent.
                RequestParamModel requestParamModel = new RequestParamModel();
                requestParamModel.setLimit(limit);
                requestParamModel.setSkip(page);
                requestParamModel.setType(api_type);
                requestParamModel.setId(id);
                // Highlights are requested only for id 0. A separate RequestParamModel is used
                // because each request carries its own request type, and it omits the type and id
                // fields the feed request sets.
                if (id == 0) {
                    RequestParamModel requestParamModel1 = new RequestParamModel();
                    requestParamModel1.setLimit(limit);
                    requestParamModel1.setSkip(page);
                    requestParamModel1.setRequestType(ApiRequestConstant.API_REQ_FEEDSHIGHLIGHTS);

                    if (loadfeedhighlights)
                        mHelper.callAPI(getActivityContext(), requestParamModel1);

                }


                requestParamModel.setRequestType(ApiRequestConstant.API_REQ_FEEDS);

                if (loadfeeds)
                    mHelper.callAPI(getActivityContext(), requestParamModel);
            } else {
                // The alert string is looked up with mActivity as the context, even in this branch
                // where the connectivity check used getActivityContext.
                mView.showAlertMessage(ResourceUtils.getString(mActivity, R.string.no_internet_connection_found));
            }
        } catch (Exception e) {
            // Any exception from the check or the calls is only logged, and the view receives
            // neither an alert nor a hideProgress.
            AppLog.e(TAG, e.getMessage(), e);
        }
    }

    /**
     * Sends the bio inside a CreateFeedRequest under the feed slot of ServerRequest, together with
     * userId. The API_REQ_SAVE_BIO response hides progress on both success and failure and shows
     * no message.
     */
    public void saveUserBio(int userId, String bio) {
        if (ValidationUtils.checkInternetConnection(mActivity)) {
            mView.showProgress();
            RequestParamModel requestParamModel = new RequestParamModel();
            requestParamModel.setRequestType(ApiRequestConstant.API_REQ_SAVE_BIO);
            ServerRequest serverRequest = new ServerRequest();
            CreateFeedRequest createFeedRequest = new CreateFeedRequest();
            createFeedRequest.setUserId(userId);
            createFeedRequest.setBiodata(bio);
            serverRequest.setFeed(createFeedRequest);
            requestParamModel.setData(serverRequest);
            mHelper.callAPI(mActivity, requestParamModel);
        } else {
            mView.showAlertMessage(ResourceUtils.getString(mActivity, R.string.no_internet_connection_found));
        }
    }

    /**
     * Uses the fragment's activity directly, so it needs the Fragment constructor. Without
     * fragmentObj, the NullPointerException is caught and only logged. No progress is shown, and
     * the response branch checks mView for null before using it.
     */
    public void getAllGroups() {
        try {
            if (ValidationUtils.checkInternetConnection(fragmentObj.getActivity())) {

                RequestParamModel requestParamModel = new RequestParamModel();

                requestParamModel.setRequestType(ApiRequestConstant.API_REQ_GET_ALLGROUPS);
                mHelper.callAPI(fragmentObj.getActivity(), requestParamModel);

            } else {
                mView.showAlertMessage(ResourceUtils.getString(fragmentObj.getActivity(), R.string.no_internet_connection_found));
            }

        } catch (Exception e) {
            AppLog.e(TAG, e.getMessage(), e);
        }

    }

    /**
     * Same shape as getAllGroups, with only a request type and no id or body. Results arrive in
     * the API_REQ_GET_ALLJOINGROUPEVENTS branch as a list of Group.
     */
    public void getAllJoinGroupEvents() {
        try {
            if (ValidationUtils.checkInternetConnection(fragmentObj.getActivity())) {

                RequestParamModel requestParamModel = new RequestParamModel();

                requestParamModel.setRequestType(ApiRequestConstant.API_REQ_GET_ALLJOINGROUPEVENTS);
                mHelper.callAPI(fragmentObj.getActivity(), requestParamModel);

            } else {
                mView.showAlertMessage(ResourceUtils.getString(fragmentObj.getActivity(), R.string.no_internet_connection_found));
            }

        } catch (Exception e) {
            AppLog.e(TAG, e.getMessage(), e);
        }
    }

    /**
     * Sends eventId as the request id without showing progress. The success branch still calls
     * hideProgress before passing the EventModel to the view.
     */
    public void getSingleEventDetails(int eventId) {
        try {
            if (ValidationUtils.checkInternetConnection(getActivityContext())) {
                RequestParamModel requestParamModel = new RequestParamModel();

                requestParamModel.setId(eventId);
                requestParamModel.setRequestType(ApiRequestConstant.API_REQ_GET_SINGLE_EVENT);

                mHelper.callAPI(getActivityContext(), requestParamModel);
            } else {
                mView.showAlertMessage(ResourceUtils.getString(getActivityContext(), R.string.no_internet_connection_found));
            }

        } catch (Exception e) {
            AppLog.e(TAG, e.getMessage(), e);
        }
    }

    /**
     * Shows progress and sends groupId as the request id using mActivity. The response hides
     * progress and passes a GroupsModel to the view, or alerts with the server's status message.
     */
    public void getSingleGroupDetails(int groupId) {
        try {
            if (ValidationUtils.checkInternetConnection(mActivity)) {
                mView.showProgress();
                RequestParamModel requestParamModel = new RequestParamModel();

                requestParamModel.setId(groupId);
                requestParamModel.setRequestType(ApiRequestConstant.API_REQ_GET_SINGLE_GROUP);

                mHelper.callAPI(mActivity, requestParamModel);
            } else {
                mView.showAlertMessage(ResourceUtils.getString(mActivity, R.string.no_internet_connection_found));
            }

        } catch (Exception e) {
            AppLog.e(TAG, e.getMessage(), e);
        }
    }

    /**
     * Sends requstId as the member's userFeedId and picks the request type from action. The
     * comparison ignores case, so "Accept" accepts and any other non-null value rejects. There is
     * no try block, so a null action throws to the caller.
     */
    public void postAcceptRejectApproval(int requstId, String action) {
          // With an activity host, progress is shown and the activity is the context. Otherwise
          // the members tab is used and no progress is shown.
          if(mActivity!=null) {
              if (ValidationUtils.checkInternetConnection(mActivity)) {
                  mView.showProgress();
                  RequestParamModel requestParamModel = new RequestParamModel();

                  ServerRequest serverRequest = new ServerRequest();
                  MembersList members = new MembersList();
                  members.setUserFeedId(requstId);
                  serverRequest.setmember(members);
                  requestParamModel.setData(serverRequest);

                  // Only the request type differs between accept and reject. Both responses land
                  // in branches that pass a GroupsModel to mView after a null check.
                  if(action.equalsIgnoreCase("accept"))
                      requestParamModel.setRequestType(ApiRequestConstant.API_REQ_ACCEPT_INVITATION);
                  else
                      requestParamModel.setRequestType(ApiRequestConstant.API_REQ_REJECT_INVITATION);

                  mHelper.callAPI(mActivity, requestParamModel);
              } else {
                  mView.showAlertMessage(ResourceUtils.getString(mActivity, R.string.no_internet_connection_found));
              }
          } else {
              // The members-tab branch repeats the same body without showProgress, because this
              // host drives its own list updates from setDataInView.
              if (ValidationUtils.checkInternetConnection(pandaGroupMembersTabFragment)) {
                  RequestParamModel requestParamModel = new RequestParamModel();

                  ServerRequest serverRequest = new ServerRequest();
                  MembersList members = new MembersList();
                  members.setUserFeedId(requstId);
                  serverRequest.setmember(members);
                  requestParamModel.setData(serverRequest);

                  if(action.equalsIgnoreCase("accept"))
                      requestParamModel.setRequestType(ApiRequestConstant.API_REQ_ACCEPT_INVITATION);
                  else
                      requestParamModel.setRequestType(ApiRequestConstant.API_REQ_REJECT_INVITATION);

                  mHelper.callAPI(pandaGroupMembersTabFragment, requestParamModel);
              } else {

                  mView.showAlertMessage(ResourceUtils.getString(pandaGroupMembersTabFragment, R.string.no_internet_connection_found));
              }
          }

    }


    /**
     * Copies id, userId, feedGroupId and role from the model into a MembersList. The role already
     * set on the model is what is sent, so the caller changes it before calling.
     */
    public void changeMemberRole(GroupsModel model) {
        if (ValidationUtils.checkInternetConnection(pandaGroupMembersTabFragment)) {
            RequestParamModel requestParamModel = new RequestParamModel();

            ServerRequest serverRequest = new ServerRequest();
            MembersList members = new MembersList();
            members.setId(model.getId());
            members.setUserId(model.getUserId());
            members.setFeedGroupId(model.getFeedGroupId());
            members.setRole(model.getRole());
            serverRequest.setmember(members);
            requestParamModel.setData(serverRequest);

            requestParamModel.setRequestType(ApiRequestConstant.API_REQ_CHANGEMEMBER_ROLEREQUEST);

            mHelper.callAPI(pandaGroupMembersTabFragment, requestParamModel);
        } else {

            mView.showAlertMessage(ResourceUtils.getString(pandaGroupMembersTabFragment, R.string.no_internet_connection_found));
        }
    }

    /**
     * Sends the member id and the model's getBlocked() value as the block field. The value is sent
     * unchanged, so the caller sets the wanted state on the model first. The response passes a
     * GroupsModel to mView.
     */
    public void blockUnblockUser(GroupsModel model) {
        if (ValidationUtils.checkInternetConnection(pandaGroupMembersTabFragment)) {
            RequestParamModel requestParamModel = new RequestParamModel();

            ServerRequest serverRequest = new ServerRequest();
            MembersList members = new MembersList();
            members.setId(model.getId());
            members.setBlock(model.getBlocked());
            serverRequest.setmember(members);
            requestParamModel.setData(serverRequest);

            requestParamModel.setRequestType(ApiRequestConstant.API_REQ_BLOCKUSERREQUEST);

            mHelper.callAPI(pandaGroupMembersTabFragment, requestParamModel);
        } else {

            mView.showAlertMessage(ResourceUtils.getString(pandaGroupMembersTabFragment, R.string.no_internet_connection_found));
        }
    }


    /**
     * Builds the body as nested maps, giving {"report": {"type": "BLOCKUSER", "entityId":
     * userId}}. With no activity it uses getActivityContext and shows no progress; with an
     * activity it shows progress.
     */
    public void blockUserFromPost(int userId) {
        if (mActivity == null) {
            if (ValidationUtils.checkInternetConnection(getActivityContext())) {
                RequestParamModel requestParamModel = new RequestParamModel();

                requestParamModel.setRequestType(ApiRequestConstant.API_REQ_REPORT_USER_GROUP);

                // A HashMap is used here rather than ServerRequest, so the JSON keys are exactly
                // these strings.
                HashMap<String, Object> report = new HashMap<>();
                HashMap<String, Object> type = new HashMap<>();
                type.put("type", "BLOCKUSER");
                type.put("entityId", userId);
                report.put("report", type);
                requestParamModel.setData(report);

                mHelper.callAPI(getActivityContext(), requestParamModel);
            } else {

                mView.showAlertMessage(ResourceUtils.getString(getActivityContext(), R.string.no_internet_connection_found));
            }
        } else {

            if (ValidationUtils.checkInternetConnection(mActivity)) {
                mView.showProgress();
                RequestParamModel requestParamModel = new RequestParamModel();

                requestParamModel.setRequestType(ApiRequestConstant.API_REQ_REPORT_USER_GROUP);

                HashMap<String, Object> report = new HashMap<>();
                HashMap<String, Object> type = new HashMap<>();
                type.put("type", "BLOCKUSER");
                type.put("entityId", userId);
                report.put("report", type);
                requestParamModel.setData(report);

                mHelper.callAPI(mActivity, requestParamModel);
            } else {

                mView.showAlertMessage(ResourceUtils.getString(mActivity, R.string.no_internet_connection_found));
            }
        }
    }

    /**
     * Same nested-map body as blockUserFromPost, with type "REPORTUSER" and a fixed reportReason
     * string. On success the report branch shows the server's own message as an alert.
     */
    public void reportUser(int userId) {
        if (mActivity == null) {
            if (ValidationUtils.checkInternetConnection(getActivityContext())) {

                RequestParamModel requestParamModel = new RequestParamModel();

                requestParamModel.setRequestType(ApiRequestConstant.API_REQ_REPORT_USER_GROUP);

                HashMap<String, Object> report = new HashMap<>();
                HashMap<String, Object> type = new HashMap<>();
                type.put("type", "REPORTUSER");
                type.put("entityId", userId);
                type.put("reportReason", "It's spam");
                report.put("report", type);
                requestParamModel.setData(report);

                mHelper.callAPI(getActivityContext(), requestParamModel);
            } else {

                mView.showAlertMessage(ResourceUtils.getString(getActivityContext(), R.string.no_internet_connection_found));
            }
        } else {
            if (ValidationUtils.checkInternetConnection(mActivity)) {
                mView.showProgress();
                RequestParamModel requestParamModel = new RequestParamModel();

                requestParamModel.setRequestType(ApiRequestConstant.API_REQ_REPORT_USER_GROUP);

                HashMap<String, Object> report = new HashMap<>();
                HashMap<String, Object> type = new HashMap<>();
                type.put("type", "REPORTUSER");
                type.put("entityId", userId);
                type.put("reportReason", "It's spam");
                report.put("report", type);
                requestParamModel.setData(report);

                mHelper.callAPI(mActivity, requestParamModel);
            } else {

                mView.showAlertMessage(ResourceUtils.getString(mActivity, R.string.no_internet_connection_found));
            }
        }
    }

    /**
     * Sends the member id and the model's getIsRemoved() value as the remove field. The response
     * passes a GroupsModel to mView when mView is set.
     */
    public void removeUser(GroupsModel model) {
        if (ValidationUtils.checkInternetConnection(pandaGroupMembersTabFragment)) {
            RequestParamModel requestParamModel = new RequestParamModel();

            ServerRequest serverRequest = new ServerRequest();
            MembersList members = new MembersList();
            members.setId(model.getId());
            members.setRemove(model.getIsRemoved());
            serverRequest.setmember(members);
            requestParamModel.setData(serverRequest);

            requestParamModel.setRequestType(ApiRequestConstant.API_REQ_REMOVE_USERREQUEST);

            mHelper.callAPI(pandaGroupMembersTabFragment, requestParamModel);
        } else {

            mView.showAlertMessage(ResourceUtils.getString(pandaGroupMembersTabFragment, R.string.no_internet_connection_found));
        }
    }


    /**
     * The leaving user is the one stored in PreferenceHelper, so a logged-in user must be stored
     * or getUser().getId() throws. The group comes from the model's feedGroupId and the Context is
     * supplied by the caller.
     */
    public void leaveGroup(GroupsModel model, Context context) {
        if (ValidationUtils.checkInternetConnection(context)) {
            RequestParamModel requestParamModel = new RequestParamModel();

            ServerRequest serverRequest = new ServerRequest();
            MembersList members = new MembersList();
            // The user is taken from preferences rather than from the model, which means the model
            // only supplies the group.
            members.setUserId(PreferenceHelper.getInstance().getUser().getId());
            members.setGroupId(model.getFeedGroupId());
            serverRequest.setmember(members);
            requestParamModel.setData(serverRequest);

            requestParamModel.setRequestType(ApiRequestConstant.API_REQ_LEAVE_GROUP);

            mHelper.callAPI(context, requestParamModel);
        } else {

            mView.showAlertMessage(ResourceUtils.getString(pandaGroupMembersTabFragment, R.string.no_internet_connection_found));
        }
    }

    /**
     * Puts the search text in the type field and the logged-in user id in the id field. The
     * InviteMemberFragment context is preferred. Otherwise the connectivity check uses
     * getActivityContext while the request is sent with mActivity.
     */
    public void callsearchByNameAPI(String groupName, int loggedIn_userid) {
        try {
            if (inviteMemberFragment != null) {
                if (ValidationUtils.checkInternetConnection(inviteMemberFragment.getActivityContext())) {
                    RequestParamModel requestParamModel = new RequestParamModel();

                    requestParamModel.setType(groupName);
                    requestParamModel.setId(loggedIn_userid);
                    requestParamModel.setRequestType(ApiRequestConstant.API_REQ_SEARCH_USER_NAME);

                    mHelper.callAPI(inviteMemberFragment.getActivityContext(), requestParamModel);
                } else {

                    mView.showAlertMessage(ResourceUtils.getString(mActivity, R.string.no_internet_connection_found));
                }
            } else {
                if (ValidationUtils.checkInternetConnection(getActivityContext())) {
                    RequestParamModel requestParamModel = new RequestParamModel();

                    requestParamModel.setType(groupName);
                    requestParamModel.setId(loggedIn_userid);
                    requestParamModel.setRequestType(ApiRequestConstant.API_REQ_SEARCH_USER_NAME);

                    mHelper.callAPI(mActivity, requestParamModel);
                } else {

                    mView.showAlertMessage(ResourceUtils.getString(mActivity, R.string.no_internet_connection_found));
                }
            }
        } catch (Exception e) {
            AppLog.e(TAG, e.getMessage(), e);
        }
    }

    /**
     * Searches groups by name, with the text in the type field. The context is chosen in order:
     * the fragment's getContext, then the application context if there is no activity, then the
     * activity. No progress is shown, and the response branch does not hide any.
     */
    public void callsearchByNameGroupAPI(String groupName) {
        try {
            // Debug-level trace logs that mark entry and which branch ran; they do not affect the
            // request.
            Log.d("dflskfj", "called Api");
            if (fragmentObj != null) {
                Log.d("dflskfj", "called ");
                if (ValidationUtils.checkInternetConnection(fragmentObj.getContext())) {
                    RequestParamModel requestParamModel = new RequestParamModel();

                    requestParamModel.setType(groupName);
                    requestParamModel.setRequestType(ApiRequestConstant.API_REQ_GETGROUPS);

                    mHelper.callAPI(fragmentObj.getContext(), requestParamModel);
                    Log.d("dflskfj", "call gai  ");
                } else {
                    mView.showAlertMessage(ResourceUtils.getString(fragmentObj.getContext(), R.string.no_internet_connection_found));
                }
            } else {
                if (mActivity == null) {
                    if (ValidationUtils.checkInternetConnection(getActivityContext())) {
                        RequestParamModel requestParamModel = new RequestParamModel();

                        requestParamModel.setType(groupName);
                        requestParamModel.setRequestType(ApiRequestConstant.API_REQ_GETGROUPS);

                        mHelper.callAPI(getActivityContext(), requestParamModel);
                    } else {

                        mView.showAlertMessage(ResourceUtils.getString(getActivityContext(), R.string.no_internet_connection_found));
                    }
                } else {
                    if (ValidationUtils.checkInternetConnection(mActivity)) {
                        RequestParamModel requestParamModel = new RequestParamModel();

                        requestParamModel.setType(groupName);
                        requestParamModel.setRequestType(ApiRequestConstant.API_REQ_GETGROUPS);

                        mHelper.callAPI(mActivity, requestParamModel);
                    } else {

                        mView.showAlertMessage(ResourceUtils.getString(mActivity, R.string.no_internet_connection_found));
                    }
                }
            }
        } catch (Exception e) {
            AppLog.e(TAG, e.getMessage(), e);
        }
    }

    /**
     * Overload for joined groups, carrying user_id in type and feedtype in startDate. These fields
     * are reused as generic string slots of RequestParamModel. It needs mActivity.
     */
    public void callsearchByNameGroupAPI(String user_id, String feedtype) {
        try {
            if (ValidationUtils.checkInternetConnection(mActivity)) {
                RequestParamModel requestParamModel = new RequestParamModel();

                requestParamModel.setType(user_id);
                requestParamModel.setStartDate(feedtype);
                requestParamModel.setRequestType(ApiRequestConstant.API_REQ_GETJOINGROUPS);

                mHelper.callAPI(mActivity, requestParamModel);
            } else {

                mView.showAlertMessage(ResourceUtils.getString(mActivity, R.string.no_internet_connection_found));
            }
        } catch (Exception e) {
            AppLog.e(TAG, e.getMessage(), e);
        }
    }

    /**
     * Asks for joined events, carrying user_id in type, feedType in startDate and groupid in id.
     * The body is an empty ServerRequest, so the group id only travels in the id field.
     */
    public void callsearchByNameEventAPI(String user_id, String feedType, int groupid) {
        try {
            if (ValidationUtils.checkInternetConnection(mActivity)) {
                RequestParamModel requestParamModel = new RequestParamModel();

                requestParamModel.setType(user_id);
                requestParamModel.setStartDate(feedType);
                requestParamModel.setId(groupid);
                ServerRequest serverRequest = new ServerRequest();
                Group group = new Group();
                group.setId(groupid);
                requestParamModel.setData(serverRequest);

                requestParamModel.setRequestType(ApiRequestConstant.API_REQ_GETJOINEVENTS);

                mHelper.callAPI(mActivity, requestParamModel);
            } else {

                mView.showAlertMessage(ResourceUtils.getString(mActivity, R.string.no_internet_connection_found));
            }
        } catch (Exception e) {
            AppLog.e(TAG, e.getMessage(), e);
        }
    }

    /**
     * Requests a group's media with groupId in id and the media kind in type, using
     * getActivityContext for both the check and the call.
     */
    public void callgetGroupMediaAPI(int groupId, String type) {
        try {
            if (ValidationUtils.checkInternetConnection(getActivityContext())) {
                RequestParamModel requestParamModel = new RequestParamModel();

                requestParamModel.setId(groupId);
                requestParamModel.setType(type);
                requestParamModel.setRequestType(ApiRequestConstant.API_REQ_GET_GROUP_PICTURES);

                mHelper.callAPI(getActivityContext(), requestParamModel);
            } else {

                mView.showAlertMessage(ResourceUtils.getString(mActivity, R.string.no_internet_connection_found));
            }
        } catch (Exception e) {
            AppLog.e(TAG, e.getMessage(), e);
        }
    }

    /**
     * Requests a user's profile pictures with userId in id and the kind in type. It mirrors
     * callgetGroupMediaAPI except for the request type.
     */
    public void callgetUserProfileImageAPI(int userId, String type) {
        try {
            if (ValidationUtils.checkInternetConnection(getActivityContext())) {
                RequestParamModel requestParamModel = new RequestParamModel();

                requestParamModel.setId(userId);
                requestParamModel.setType(type);
                requestParamModel.setRequestType(ApiRequestConstant.API_REQ_GET_USER_PROFILE_PICTURES);

                mHelper.callAPI(getActivityContext(), requestParamModel);
            } else {

                mView.showAlertMessage(ResourceUtils.getString(mActivity, R.string.no_internet_connection_found));
            }
        } catch (Exception e) {
            AppLog.e(TAG, e.getMessage(), e);
        }
    }

    /**
     * Sends the whole EventModel under the groupEvent slot of ServerRequest rather than the event
     * slot the create and edit calls use.
     */
    public void callinviteParticipantAPI(EventModel eventModel) {
        try {
            if (ValidationUtils.checkInternetConnection(getActivityContext())) {
                RequestParamModel requestParamModel = new RequestParamModel();
                ServerRequest serverRequest = new ServerRequest();
                serverRequest.setgroupEvent(eventModel);
                requestParamModel.setData(serverRequest);


                requestParamModel.setRequestType(ApiRequestConstant.API_REQ_INVITEPARTIPANT);

                mHelper.callAPI(getActivityContext(), requestParamModel);
            } else {

                mView.showAlertMessage(ResourceUtils.getString(getActivityContext(), R.string.no_internet_connection_found));
            }
        } catch (Exception e) {
            AppLog.e(TAG, e.getMessage(), e);
        }
    }

    /**
     * Builds the body {"feed": {"members": [...], "groupId": groupId}} from maps, so the member
     * list is serialized as given. Progress is shown first.
     */
    public void inviteMultiple_Users_inGroup(List<MembersList> members, int groupId) {
        try {
            if (ValidationUtils.checkInternetConnection(getActivityContext())) {
                mView.showProgress();
                RequestParamModel requestParamModel = new RequestParamModel();

                requestParamModel.setRequestType(ApiRequestConstant.API_REQ_Invite_Multiple_users_to_group);
                HashMap<String, Object> hashedmembers_feed = new HashMap<>();
                hashedmembers_feed.put("members", members);
                hashedmembers_feed.put("groupId", groupId);


                HashMap<String, Object> serverRequest_header = new HashMap<>();
                serverRequest_header.put("feed", hashedmembers_feed);

                requestParamModel.setData(serverRequest_header);
                // Logs the full request as JSON through Gson, including every member in the list,
                // before it is sent.
                Log.d("sapdado", "obj sending  =>  " + new Gson().toJson(requestParamModel));
                mHelper.callAPI(getActivityContext(), requestParamModel);
            } else {

                mView.showAlertMessage(ResourceUtils.getString(getActivityContext(), R.string.no_internet_connection_found));
            }
        } catch (Exception e) {
            AppLog.e(TAG, e.getMessage(), e);
        }
    }


    /**
     * Joins userId to the group with the role fixed to "USER" and the isAdmin flag. The context is
     * tried in order: InviteMemberFragment, then the fragment, then mActivity. Each branch shows
     * progress, which the API_REQ_SETGROUPSTAUS response hides whatever its status.
     */
    public void callJoinGroupAPI(int groupId, int userId, boolean isAdmin) {
        try {
            Log.d("dfssfsf", "here is called api to join in PandaPostModel " + inviteMemberFragment + "   " + mActivity);
            if (inviteMemberFragment != null) {
                if (ValidationUtils.checkInternetConnection(inviteMemberFragment.getActivityContext())) {
                    RequestParamModel requestParamModel = new RequestParamModel();
                    mView.showProgress();
                    ServerRequest serverRequest = new ServerRequest();
                    MembersList members = new MembersList();
                    members.setUserId(userId);
                    members.setRole("USER");
                    members.setIsAdmin(isAdmin);
                    members.setFeedGroupId(groupId);
                    serverRequest.setmember(members);
                    requestParamModel.setData(serverRequest);

                    requestParamModel.setRequestType(ApiRequestConstant.API_REQ_SETGROUPSTAUS);

                    mHelper.callAPI(inviteMemberFragment.getActivityContext(), requestParamModel);
                } else {

                    mView.showAlertMessage(ResourceUtils.getString(mActivity, R.string.no_internet_connection_found));
                }
            } else {
                Log.d("dfssfsf", "here is calling mActivty context ");
                if (fragmentObj != null) {
                    if (ValidationUtils.checkInternetConnection(fragmentObj.getActivity())) {
                        RequestParamModel requestParamModel = new RequestParamModel();
                        mView.showProgress();
                        ServerRequest serverRequest = new ServerRequest();
                        MembersList members = new MembersList();
                        members.setUserId(userId);
                        members.setRole("USER");
                        members.setFeedGroupId(groupId);
                        members.setIsAdmin(isAdmin);
                        serverRequest.setmember(members);
                        requestParamModel.setData(serverRequest);

                        requestParamModel.setRequestType(ApiRequestConstant.API_REQ_SETGROUPSTAUS);

                        mHelper.callAPI(fragmentObj.getActivity(), requestParamModel);
                        Log.d("dfssfsf", "hyes called ");
                    } else {

                        mView.showAlertMessage(ResourceUtils.getString(fragmentObj.getActivity(), R.string.no_internet_connection_found));
                    }
                } else {
                    if (ValidationUtils.checkInternetConnection(mActivity)) {
                        RequestParamModel requestParamModel = new RequestParamModel();
                        mView.showProgress();
                        ServerRequest serverRequest = new ServerRequest();
                        MembersList members = new MembersList();
                        members.setUserId(userId);
                        members.setRole("USER");
                        members.setFeedGroupId(groupId);
                        members.setIsAdmin(isAdmin);
                        serverRequest.setmember(members);
                        requestParamModel.setData(serverRequest);

                        requestParamModel.setRequestType(ApiRequestConstant.API_REQ_SETGROUPSTAUS);

                        mHelper.callAPI(mActivity, requestParamModel);
                        Log.d("dfssfsf", "hyes called ");
                    } else {

                        mView.showAlertMessage(ResourceUtils.getString(mActivity, R.string.no_internet_connection_found));
                    }
                }
            }
        } catch (Exception e) {
            Log.d("dfssfsf", "error occur " + e);
            AppLog.e(TAG, e.getMessage(), e);
        }
    }

    /**
     * Sends the join status for an event as flag in userStatus, with eventId and userId, wrapped
     * under the event slot. Fragment hosts use getActivityContext; other hosts use mActivity.
     * Progress is shown in both branches.
     */
    public void callJoinEventAPI(String flag, int eventId, int userId) {
        try {
            if (fragmentObj != null) {

                if (ValidationUtils.checkInternetConnection(getActivityContext())) {
                    RequestParamModel requestParamModel = new RequestParamModel();
                    mView.showProgress();
                    ServerRequest serverRequest = new ServerRequest();
                    EventModel eventModel = new EventModel();
                    eventModel.setEventId(eventId);
                    eventModel.setUserId(userId);
                    eventModel.setUserStatus(flag);
                    serverRequest.setEvent(eventModel);
                    requestParamModel.setData(serverRequest);

                    requestParamModel.setRequestType(ApiRequestConstant.API_REQ_SETJOINEVENTSTATUS);

                    mHelper.callAPI(getActivityContext(), requestParamModel);
                } else {

                    mView.showAlertMessage(ResourceUtils.getString(getActivityContext(), R.string.no_internet_connection_found));
                }
            } else {

                if (ValidationUtils.checkInternetConnection(mActivity)) {
                    RequestParamModel requestParamModel = new RequestParamModel();
                    mView.showProgress();
                    ServerRequest serverRequest = new ServerRequest();
                    EventModel eventModel = new EventModel();
                    eventModel.setEventId(eventId);
                    eventModel.setUserId(userId);
                    eventModel.setUserStatus(flag);
                    serverRequest.setEvent(eventModel);
                    requestParamModel.setData(serverRequest);

                    requestParamModel.setRequestType(ApiRequestConstant.API_REQ_SETJOINEVENTSTATUS);

                    mHelper.callAPI(mActivity, requestParamModel);
                } else {

                    mView.showAlertMessage(ResourceUtils.getString(mActivity, R.string.no_internet_connection_found));
                }
            }
        } catch (Exception e) {
            AppLog.e(TAG, e.getMessage(), e);
        }
    }

    /**
     * Fetches a group's members with groupId as id. It uses the members tab when that is set, and
     * otherwise the group-creation screen, which must then have been supplied through its
     * constructor.
     */
    public void callgroupMembersAPI(int groupId) {
        try {
            if (pandaGroupMembersTabFragment != null) {

                if (ValidationUtils.checkInternetConnection(pandaGroupMembersTabFragment)) {
                    RequestParamModel requestParamModel = new RequestParamModel();

                    requestParamModel.setId(groupId);
                    requestParamModel.setRequestType(ApiRequestConstant.API_REQ_GETGROUPMEMBERS);

                    mHelper.callAPI(pandaGroupMembersTabFragment, requestParamModel);
                } else {

                    mView.showAlertMessage(ResourceUtils.getString(mActivity, R.string.no_internet_connection_found));
                }
            } else {

                if (ValidationUtils.checkInternetConnection(newGroupCreation_a)) {
                    RequestParamModel requestParamModel = new RequestParamModel();

                    requestParamModel.setId(groupId);
                    requestParamModel.setRequestType(ApiRequestConstant.API_REQ_GETGROUPMEMBERS);

                    mHelper.callAPI(newGroupCreation_a, requestParamModel);
                } else {

                    mView.showAlertMessage(ResourceUtils.getString(mActivity, R.string.no_internet_connection_found));
                }
            }
        } catch (Exception e) {
            AppLog.e(TAG, e.getMessage(), e);
        }
    }

    /**
     * Lists pending membership requests for groupId using the caller's Context, which the
     * connectivity check and the request both receive.
     */
    public void callViewPendingMembersAPI(int groupId, Context context) {
        try {
            Log.d("dfskfskfm", "here is called pending api");
            if (ValidationUtils.checkInternetConnection(context)) {
                RequestParamModel requestParamModel = new RequestParamModel();

                requestParamModel.setId(groupId);
                requestParamModel.setRequestType(ApiRequestConstant.API_REQ_GET_VIEWMEMBERSPENDINGREQUESTS);

                mHelper.callAPI(context, requestParamModel);
            } else {

                mView.showAlertMessage(ResourceUtils.getString(mActivity, R.string.no_internet_connection_found));
            }
        } catch (Exception e) {
            AppLog.e(TAG, e.getMessage(), e);
        }
    }

    /**
     * Loads a private group's questions with groupId as id, showing progress and using mActivity.
     */
    public void callgetAllQuestionAPI(int groupId) {
        try {
            if (ValidationUtils.checkInternetConnection(mActivity)) {
                mView.showProgress();
                RequestParamModel requestParamModel = new RequestParamModel();

                requestParamModel.setId(groupId);
                requestParamModel.setRequestType(ApiRequestConstant.API_REQ_GET_ALL_QUESTIONS);

                mHelper.callAPI(mActivity, requestParamModel);
            } else {

                mView.showAlertMessage(ResourceUtils.getString(mActivity, R.string.no_internet_connection_found));
            }
        } catch (Exception e) {
            AppLog.e(TAG, e.getMessage(), e);
        }
    }

    /**
     * Sends the answers as {"answers": [...]} with groupId carried separately as the request id,
     * not inside the body.
     */
    public void callanswerQuestionAPI(int groupId, List<PrivateGroupQuestions> privateGroupQuestions) {
        try {
            if (ValidationUtils.checkInternetConnection(mActivity)) {
                mView.showProgress();
                RequestParamModel requestParamModel = new RequestParamModel();

                requestParamModel.setId(groupId);


                HashMap<String, Object> hashedmembers_feed = new HashMap<>();
                hashedmembers_feed.put("answers", privateGroupQuestions);


                requestParamModel.setData(hashedmembers_feed);
                requestParamModel.setRequestType(ApiRequestConstant.API_REQ_ANSWER_GROUP_QUESTIONS);

                mHelper.callAPI(mActivity, requestParamModel);
            } else {

                mView.showAlertMessage(ResourceUtils.getString(mActivity, R.string.no_internet_connection_found));
            }
        } catch (Exception e) {
            AppLog.e(TAG, e.getMessage(), e);
        }
    }


    /**
     * Creates a question by sending it under the key "group"; the body is a plain map rather than
     * ServerRequest.
     */
    public void callcreateQuestionAPI(PrivateGroupQuestions group_question) {
        try {
            if (ValidationUtils.checkInternetConnection(mActivity)) {
                mView.showProgress();
                RequestParamModel requestParamModel = new RequestParamModel();

                HashMap<String, Object> hashedmembers_feed = new HashMap<>();
                hashedmembers_feed.put("group", group_question);


                requestParamModel.setData(hashedmembers_feed);
                requestParamModel.setRequestType(ApiRequestConstant.API_REQ_CREATE_QUESTION);

                mHelper.callAPI(mActivity, requestParamModel);
            } else {

                mView.showAlertMessage(ResourceUtils.getString(mActivity, R.string.no_internet_connection_found));
            }
        } catch (Exception e) {
            AppLog.e(TAG, e.getMessage(), e);
        }
    }

    /**
     * The question's own id becomes the request id, and the same question object is sent under
     * "group" as the body.
     */
    public void calleditQuestionAPI(PrivateGroupQuestions group_question) {
        try {
            if (ValidationUtils.checkInternetConnection(mActivity)) {
                mView.showProgress();
                RequestParamModel requestParamModel = new RequestParamModel();

                requestParamModel.setId(group_question.getId());
                HashMap<String, Object> hashedmembers_feed = new HashMap<>();
                hashedmembers_feed.put("group", group_question);

                requestParamModel.setData(hashedmembers_feed);
                requestParamModel.setRequestType(ApiRequestConstant.API_REQ_EDIT_QUESTION);

                mHelper.callAPI(mActivity, requestParamModel);
            } else {

                mView.showAlertMessage(ResourceUtils.getString(mActivity, R.string.no_internet_connection_found));
            }
        } catch (Exception e) {
            AppLog.e(TAG, e.getMessage(), e);
        }
    }

    /**
     * The argument is sent as the request id; nothing else is sent.
     */
    public void calldeleteQuestionAPI(int groupId) {
        try {
            if (ValidationUtils.checkInternetConnection(mActivity)) {
                mView.showProgress();
                RequestParamModel requestParamModel = new RequestParamModel();

                requestParamModel.setId(groupId);

                requestParamModel.setRequestType(ApiRequestConstant.API_REQ_DELETE_QUESTION);

                mHelper.callAPI(mActivity, requestParamModel);
            } else {

                mView.showAlertMessage(ResourceUtils.getString(mActivity, R.string.no_internet_connection_found));
            }
        } catch (Exception e) {
            AppLog.e(TAG, e.getMessage(), e);
        }
    }

    /**
     * Follow call for the members tab. The String goes into CreateFeedRequest.type and the int
     * into userFollowId, the same slots userFollow uses. It also sets the preference refresh flag
     * before sending.
     */
    public void callGroupUserFollow(String userId, int groupid) {
        if (ValidationUtils.checkInternetConnection(pandaGroupMembersTabFragment)) {
            // Marks shared preferences for a refresh; other screens reading that flag can reload
            // after the follow state changes.
            PreferenceHelper.getInstance().setisRefresh(true);
            RequestParamModel requestParamModel = new RequestParamModel();

            requestParamModel.setRequestType(ApiRequestConstant.API_REQ_USER_FOLLOW);

            ServerRequest serverRequest = new ServerRequest();
            CreateFeedRequest createFeedRequest = new CreateFeedRequest();
            createFeedRequest.setType(userId);
            createFeedRequest.setUserFollowId(groupid);
            serverRequest.setFeed(createFeedRequest);
            requestParamModel.setData(serverRequest);

            mHelper.callAPI(pandaGroupMembersTabFragment, requestParamModel);
        } else {
            mView.showAlertMessage(ResourceUtils.getString(pandaGroupMembersTabFragment, R.string.no_internet_connection_found));
        }
    }


    /**
     * Unfollow counterpart of callGroupUserFollow, with the same field mapping and refresh flag.
     * The response goes to the API_REQ_USER_UNFOLLOW branch, which passes the data to mView.
     */
    public void callGroupUserUnFollow(String userId, int groupid) {
        if (ValidationUtils.checkInternetConnection(pandaGroupMembersTabFragment)) {
            PreferenceHelper.getInstance().setisRefresh(true);
            RequestParamModel requestParamModel = new RequestParamModel();

            requestParamModel.setRequestType(ApiRequestConstant.API_REQ_USER_UNFOLLOW);

            ServerRequest serverRequest = new ServerRequest();
            CreateFeedRequest createFeedRequest = new CreateFeedRequest();
            createFeedRequest.setType(userId);
            createFeedRequest.setUserFollowId(groupid);
            serverRequest.setFeed(createFeedRequest);
            requestParamModel.setData(serverRequest);

            mHelper.callAPI(pandaGroupMembersTabFragment, requestParamModel);
        } else {
            mView.showAlertMessage(ResourceUtils.getString(pandaGroupMembersTabFragment, R.string.no_internet_connection_found));
        }
    }

    /**
     * Loads a page of groups. Like callAPI, it shows progress only when page is 0.
     */
    public void callGroupsAPI() {
        try {
            if (ValidationUtils.checkInternetConnection(getActivityContext())) {
                if (page == 0) {
                    mView.showProgress();
                }
                // Overwrites limit on every call, so each group page requests 10 items. For
                // example, a first load sends limit 10 with skip 0, and the next page from
                // callgroupAPI sends limit 10 with skip 1.
                limit = 10;
                RequestParamModel requestParamModel = new RequestParamModel();
                requestParamModel.setLimit(limit);
                requestParamModel.setSkip(page);
                requestParamModel.setRequestType(ApiRequestConstant.API_REQ_GROUPS);
                mHelper.callAPI(getActivityContext(), requestParamModel);
            } else {
                mView.showAlertMessage(ResourceUtils.getString(getActivityContext(), R.string.no_internet_connection_found));
            }
        } catch (Exception e) {
            AppLog.e(TAG, e.getMessage(), e);
        }
    }

    /**
     * Loads a page of events for groupId, with api_type in type. Like callGroupsAPI, it sets limit
     * to 10 and sends page as skip.
     */
    public void callEventsAPI(int groupId, String api_type) {
        try {
            if (ValidationUtils.checkInternetConnection(getActivityContext())) {
                if (page == 0) {
                    mView.showProgress();
                }
                limit = 10;
                RequestParamModel requestParamModel = new RequestParamModel();
                requestParamModel.setLimit(limit);
                requestParamModel.setSkip(page);
                requestParamModel.setType(api_type);
                requestParamModel.setId(groupId);
                requestParamModel.setRequestType(ApiRequestConstant.API_REQ_GETEVENTS);
                mHelper.callAPI(getActivityContext(), requestParamModel);
            } else {
                mView.showAlertMessage(ResourceUtils.getString(getActivityContext(), R.string.no_internet_connection_found));
            }
        } catch (Exception e) {
            AppLog.e(TAG, e.getMessage(), e);
        }
    }

    /**
     * Creates an event under the event slot. On success the create-event branch uploads any image
     * held in App against the returned event id, using model "groupevent".
     */
    public void callCreateEventAPI(EventModel eventModel) {
        try {
            if (ValidationUtils.checkInternetConnection(getActivityContext())) {
                RequestParamModel requestParamModel = new RequestParamModel();

                ServerRequest serverRequest = new ServerRequest();
                serverRequest.setEvent(eventModel);
                requestParamModel.setData(serverRequest);

                requestParamModel.setRequestType(ApiRequestConstant.API_REQ_CREATE_EVENT);
                mHelper.callAPI(getActivityContext(), requestParamModel);
            } else {
                mView.showAlertMessage(ResourceUtils.getString(getActivityContext(), R.string.no_internet_connection_found));
            }
        } catch (Exception e) {
            AppLog.e(TAG, e.getMessage(), e);
        }
    }

    /**
     * Stores eventId before sending because the edit response needs that id to upload a picked
     * image under "groupevent".
     */
    public void callEditEventAPI(EventModel eventModel, int eventId) {
        try {
            if (ValidationUtils.checkInternetConnection(getActivityContext())) {
                RequestParamModel requestParamModel = new RequestParamModel();
                requestParamModel.setId(eventId);
                this.eventId = eventId;
                ServerRequest serverRequest = new ServerRequest();
                serverRequest.setEvent(eventModel);
                requestParamModel.setData(serverRequest);

                requestParamModel.setRequestType(ApiRequestConstant.API_REQ_EDIT_EVENT);
                mHelper.callAPI(getActivityContext(), requestParamModel);
            } else {
                mView.showAlertMessage(ResourceUtils.getString(getActivityContext(), R.string.no_internet_connection_found));
            }
        } catch (Exception e) {
            AppLog.e(TAG, e.getMessage(), e);
        }
    }

    /**
     * Deletes an event by id only, with no body and no progress.
     */
    public void callDeleteEventAPI(int eventId) {
        try {
            if (ValidationUtils.checkInternetConnection(getActivityContext())) {
                RequestParamModel requestParamModel = new RequestParamModel();

                requestParamModel.setId(eventId);

                requestParamModel.setRequestType(ApiRequestConstant.API_REQ_DELETE_EVENT);
                mHelper.callAPI(getActivityContext(), requestParamModel);
            } else {
                mView.showAlertMessage(ResourceUtils.getString(getActivityContext(), R.string.no_internet_connection_found));
            }
        } catch (Exception e) {
            AppLog.e(TAG, e.getMessage(), e);
        }
    }

    /**
     * Next-page helper for groups: it stores limit, advances page by one and delegates to
     * callGroupsAPI, which then shows no progress because page is no longer 0.
     */
    public void callgroupAPI(int limit) {
        try {
            this.limit = limit;
            page++;
            callGroupsAPI();
        } catch (Exception e) {
            AppLog.e(TAG, e.getMessage(), e);
        }
    }

    /**
     * Creates a group under the group slot. The success branch uploads App's image file, if there
     * is one, against the id from the response's group data, using model "feedgroup".
     */
    public void callCreateGroupAPI(Group group) {
        try {
            if (ValidationUtils.checkInternetConnection(getActivityContext())) {
                RequestParamModel requestParamModel = new RequestParamModel();

                ServerRequest serverRequest = new ServerRequest();
                serverRequest.setGroup(group);
                requestParamModel.setData(serverRequest);

                requestParamModel.setRequestType(ApiRequestConstant.API_REQ_CREATEGROUP);
                mHelper.callAPI(getActivityContext(), requestParamModel);
            } else {
                mView.showAlertMessage(ResourceUtils.getString(getActivityContext(), R.string.no_internet_connection_found));
            }
        } catch (Exception e) {
            AppLog.e(TAG, e.getMessage(), e);
        }
    }

    /**
     * Stores groupId first because the edit-group response uploads a picked image against it.
     */
    public void callEditGroupAPI(Group group, int groupId) {
        try {
            if (ValidationUtils.checkInternetConnection(getActivityContext())) {
                RequestParamModel requestParamModel = new RequestParamModel();

                this.groupId = groupId;
                requestParamModel.setId(groupId);
                ServerRequest serverRequest = new ServerRequest();
                serverRequest.setGroup(group);
                requestParamModel.setData(serverRequest);

                requestParamModel.setRequestType(ApiRequestConstant.API_REQ_EDITGROUP);
                mHelper.callAPI(getActivityContext(), requestParamModel);
            } else {
                mView.showAlertMessage(ResourceUtils.getString(getActivityContext(), R.string.no_internet_connection_found));
            }
        } catch (Exception e) {
            AppLog.e(TAG, e.getMessage(), e);
        }
    }

    /**
     * Deletes a group by sending the whole Group object, and shows progress.
     */
    public void callDeleteGroupAPI(Group group) {
        try {
            if (ValidationUtils.checkInternetConnection(getActivityContext())) {
                mView.showProgress();
                RequestParamModel requestParamModel = new RequestParamModel();

                ServerRequest serverRequest = new ServerRequest();
                serverRequest.setGroup(group);
                requestParamModel.setData(serverRequest);

                requestParamModel.setRequestType(ApiRequestConstant.API_REQ_DELETEGROUP);
                mHelper.callAPI(getActivityContext(), requestParamModel);
            } else {
                mView.showAlertMessage(ResourceUtils.getString(getActivityContext(), R.string.no_internet_connection_found));
            }
        } catch (Exception e) {
            AppLog.e(TAG, e.getMessage(), e);
        }
    }

    /**
     * Next-page helper for feeds: it sets limit, advances page and reloads through callAPI(String,
     * int). Starting from page 0, callAPI(10, "x", 3) sends feeds with limit 10 and skip 1, no
     * progress and no highlights, because id is not 0.
     */
    public void callAPI(int limit, String api_type, int id) {
        try {
            this.limit = limit;
            page++;
            callAPI(api_type, id);
        } catch (Exception e) {
            AppLog.e(TAG, e.getMessage(), e);
        }
    }

    /**
     * <pre>
     *     Use this method to getUserProfile Data using user id
     * </pre>
     *
     * @param userId
     */
    public void callUserInfoAPI(int userId) {
        try {
            if (ValidationUtils.checkInternetConnection(getActivityContext())) {
                mView.showProgress();
                RequestParamModel requestParamModel = new RequestParamModel();
                requestParamModel.setId(userId);

                requestParamModel.setRequestType(ApiRequestConstant.API_REQ_GET_USER_INFO);
                mHelper.callAPI(getActivityContext(), requestParamModel);
            } else {
                mView.showAlertMessage(ResourceUtils.getString(getActivityContext(), R.string.no_internet_connection_found));
            }
        } catch (Exception e) {
            AppLog.e(TAG, e.getMessage(), e);
        }
    }

    /**
     * <pre>
     *     Use this method to save a new Feed
     * </pre>
     *
     * @param createFeedRequest
     */
    public void saveFeed(CreateFeedRequest createFeedRequest) {
        if (ValidationUtils.checkInternetConnection(mActivity)) {
            PreferenceHelper.getInstance().setisRefresh(true);
            mView.showProgress();
            RequestParamModel requestParamModel = new RequestParamModel();
            requestParamModel.setRequestType(ApiRequestConstant.API_REQ_SAVE_FEED);
            ServerRequest serverRequest = new ServerRequest();
            serverRequest.setFeed(createFeedRequest);
            requestParamModel.setData(serverRequest);
            mHelper.callAPI(mActivity, requestParamModel);
        } else {
            mView.showAlertMessage(ResourceUtils.getString(mActivity, R.string.no_internet_connection_found));
        }
    }

    /**
     * <pre>
     *     Use this method to edit Feed Data
     * </pre>
     *
     * @param createFeedRequest
     */
    public void editFeed(CreateFeedRequest createFeedRequest) {
        if (ValidationUtils.checkInternetConnection(mActivity)) {
            PreferenceHelper.getInstance().setisRefresh(true);
            mView.showProgress();
            RequestParamModel requestParamModel = new RequestParamModel();
            requestParamModel.setRequestType(ApiRequestConstant.API_REQ_EDIT_FEED);
            ServerRequest serverRequest = new ServerRequest();
            serverRequest.setFeed(createFeedRequest);
            requestParamModel.setData(serverRequest);
            mHelper.callAPI(mActivity, requestParamModel);
        } else {
            mView.showAlertMessage(ResourceUtils.getString(mActivity, R.string.no_internet_connection_found));
        }
    }

    /**
     * <pre>
     *     Use this method to delete a Feed
     * </pre>
     *
     * @param feedId
     * @param userId
     * @param tag
     */
    public void deleteFeed(int feedId, int userId, int tag) {
        if (mActivity == null) {
            if (ValidationUtils.checkInternetConnection(getActivityContext())) {
                PreferenceHelper.getInstance().setisRefresh(true);
                mView.showProgress();
                RequestParamModel requestParamModel = new RequestParamModel();
                requestParamModel.setRequestType(ApiRequestConstant.API_REQ_DELETE_FEED);
                ServerRequest serverRequest = new ServerRequest();
                CreateFeedRequest createFeedRequest = new CreateFeedRequest();
                createFeedRequest.setFeedId(feedId);
                createFeedRequest.setUserId(userId);
                serverRequest.setFeed(createFeedRequest);

                // Stored before sending so the success branch can tell ViewSearchPostActivity
                // which entry to drop from its list.
                this.tag = tag;
                requestParamModel.setData(serverRequest);
                mHelper.callAPI(getActivityContext(), requestParamModel);
            } else {
                mView.showAlertMessage(ResourceUtils.getString(getActivityContext(), R.string.no_internet_connection_found));
            }
        } else {
            if (ValidationUtils.checkInternetConnection(mActivity)) {
                PreferenceHelper.getInstance().setisRefresh(true);
                mView.showProgress();
                RequestParamModel requestParamModel = new RequestParamModel();
                requestParamModel.setRequestType(ApiRequestConstant.API_REQ_DELETE_FEED);
                ServerRequest serverRequest = new ServerRequest();
                CreateFeedRequest createFeedRequest = new CreateFeedRequest();
                createFeedRequest.setFeedId(feedId);
                createFeedRequest.setUserId(userId);
                serverRequest.setFeed(createFeedRequest);

                this.tag = tag;
                requestParamModel.setData(serverRequest);
                mHelper.callAPI(mActivity, requestParamModel);
            } else {
                mView.showAlertMessage(ResourceUtils.getString(mActivity, R.string.no_internet_connection_found));
            }
        }

    }

    /**
     * Sends the given string directly as the request data, with no wrapper. The response hides
     * progress on both outcomes and shows no alert.
     */
    public void imgDeleteApiCall(String data) {
        if (ValidationUtils.checkInternetConnection(mActivity)) {
            mView.showProgress();
            RequestParamModel requestParamModel = new RequestParamModel();
            requestParamModel.setRequestType(ApiRequestConstant.API_REQ_DELETE_IMAGE);
            requestParamModel.setData(data);
            mHelper.callAPI(mActivity, requestParamModel);
        } else {
            mView.showAlertMessage(ResourceUtils.getString(mActivity, R.string.no_internet_connection_found));
        }
    }


    /**
     * Sends the request as {"friend": sendRequest}. On success the response branch finishes
     * mActivity without hiding progress, so this call needs an activity host.
     */
    public void callSendFreindRequest(SendRequest sendRequest) {
        if (ValidationUtils.checkInternetConnection(getActivityContext())) {
            mView.showProgress();
            RequestParamModel requestParamModel = new RequestParamModel();
            requestParamModel.setRequestType(ApiRequestConstant.API_REQ_FRIEND_REQUEST);
            HashMap<String, Object> data = new HashMap<>();
            data.put("friend", sendRequest);
            requestParamModel.setData(data);
            mHelper.callAPI(getActivityContext(), requestParamModel);
        } else {
            mView.showAlertMessage(ResourceUtils.getString(getActivityContext(), R.string.no_internet_connection_found));
        }
    }


    /**
     * Called by the save-feed and edit-feed response branches once per attached file, after
     * counter has been incremented for that file. Each successful response decrements counter.
     */
    public void imgUploadApiCall(int id, FilesMedia selectedMedia) {

        // One upload per attached file against the feed id, under model "feed". It shows no
        // progress, because the saveFeed progress stays up until setCreateData; without a
        // connection that progress is hidden with the alert.
        if (ValidationUtils.checkInternetConnection(mActivity)) {
            RequestParamModel requestParamModel = new RequestParamModel();
            requestParamModel.setRequestType(ApiRequestConstant.API_REQ_MULTIPLE_UPLOAD_IMAGE);
            requestParamModel.setData(selectedMedia);
            requestParamModel.setId(id);
            requestParamModel.setModel("feed");
            mHelper.callAPI(mActivity, requestParamModel);
        } else {
            mView.showAlertMessage(ResourceUtils.getString(mActivity, R.string.no_internet_connection_found));
            mView.hideProgress();
        }
    }

    /**
     * Uploads the image picked earlier for a group or event. The request carries only the id and
     * the model name ("feedgroup" or "groupevent") from the response branches, not file data. On
     * success the upload branch clears App's image file and Uri, so later create or edit responses
     * do not upload it again.
     */
    public void imgUploadApiCall(int id, String via) {
        if (mActivity == null) {
            if (ValidationUtils.checkInternetConnection(getActivityContext())) {
                RequestParamModel requestParamModel = new RequestParamModel();
                requestParamModel.setRequestType(ApiRequestConstant.API_REQ_UPLOAD_IMAGE);
                requestParamModel.setId(id);
                requestParamModel.setModel(via);
                mHelper.callAPI(getActivityContext(), requestParamModel);
            } else {
                mView.showAlertMessage(ResourceUtils.getString(getActivityContext(), R.string.no_internet_connection_found));
            }
        } else {

            if (ValidationUtils.checkInternetConnection(mActivity)) {
                RequestParamModel requestParamModel = new RequestParamModel();
                requestParamModel.setRequestType(ApiRequestConstant.API_REQ_UPLOAD_IMAGE);
                requestParamModel.setId(id);
                requestParamModel.setModel(via);
                mHelper.callAPI(mActivity, requestParamModel);
            } else {
                mView.showAlertMessage(ResourceUtils.getString(mActivity, R.string.no_internet_connection_found));
            }
        }
    }

    /**
     * <pre>
     *     Use this method to add comment on Feed
     * </pre>
     *
     * @param feed_id
     */
    public void addComment(int feed_id, String comment) {
        if (ValidationUtils.checkInternetConnection(mActivity)) {
            PreferenceHelper.getInstance().setisRefresh(true);
            mView.showProgress();
            RequestParamModel requestParamModel = new RequestParamModel();
            requestParamModel.setRequestType(ApiRequestConstant.API_REQ_ADD_COMMENT);
            ServerRequest serverRequest = new ServerRequest();
            CreateFeedRequest createFeedRequest = new CreateFeedRequest();
            createFeedRequest.setFeedId(feed_id);
            createFeedRequest.setComment(comment);
            // The author comes from PreferenceHelper, so a stored user is required.
            createFeedRequest.setUserId(PreferenceHelper.getInstance().getUser().getId());
            serverRequest.setFeed(createFeedRequest);
            requestParamModel.setData(serverRequest);
            mHelper.callAPI(mActivity, requestParamModel);
        } else {
            mView.showAlertMessage(ResourceUtils.getString(mActivity, R.string.no_internet_connection_found));
        }
    }

    /**
     * <pre>
     *     Use this method to delete the comment on post
     * </pre>
     *
     * @param comment_id
     */
    public void deleteComment(int comment_id) {
        if (ValidationUtils.checkInternetConnection(mActivity)) {
            PreferenceHelper.getInstance().setisRefresh(true);
            mView.showProgress();
            RequestParamModel requestParamModel = new RequestParamModel();
            requestParamModel.setRequestType(ApiRequestConstant.API_REQ_DELETE_COMMENT);
            requestParamModel.setId(comment_id);
            mHelper.callAPI(mActivity, requestParamModel);
        } else {
            mView.showAlertMessage(ResourceUtils.getString(mActivity, R.string.no_internet_connection_found));
        }
    }

    /**
     * <pre>
     *     Use this method to add reply on any USER Comment
     * </pre>
     *
     * @param comment_id
     * @param reply
     */
    public void addReplyComment(int comment_id, String reply) {
        if (ValidationUtils.checkInternetConnection(mActivity)) {
            PreferenceHelper.getInstance().setisRefresh(true);
            mView.showProgress();
            RequestParamModel requestParamModel = new RequestParamModel();
            requestParamModel.setRequestType(ApiRequestConstant.API_REQ_ADD_REPLY);
            ServerRequest serverRequest = new ServerRequest();
            CreateFeedRequest createFeedRequest = new CreateFeedRequest();
            createFeedRequest.setCommentId(comment_id);
            createFeedRequest.setReply(reply);
            serverRequest.setCommentReply(createFeedRequest);
            requestParamModel.setData(serverRequest);
            mHelper.callAPI(mActivity, requestParamModel);
        } else {
            mView.showAlertMessage(ResourceUtils.getString(mActivity, R.string.no_internet_connection_found));
        }
    }

    /**
     * <pre>
     *     Use this method to delete the reply to USER comment
     * </pre>
     *
     * @param replyId
     */
    public void deleteReply(int replyId) {
        if (ValidationUtils.checkInternetConnection(mActivity)) {
            PreferenceHelper.getInstance().setisRefresh(true);
            mView.showProgress();
            RequestParamModel requestParamModel = new RequestParamModel();
            requestParamModel.setRequestType(ApiRequestConstant.API_REQ_DELETE_REPLY);
            requestParamModel.setId(replyId);
            mHelper.callAPI(mActivity, requestParamModel);
        } else {
            mView.showAlertMessage(ResourceUtils.getString(mActivity, R.string.no_internet_connection_found));
        }
    }

    /**
     * <pre>
     *     Use this method to like any feed using likeType
     * </pre>
     *
     * @param feedId
     * @param userId
     * @param likeType
     */
    public void feedLike(int feedId, int userId, String likeType) {
        if (mActivity == null) {
            if (ValidationUtils.checkInternetConnection(getActivityContext())) {
                PreferenceHelper.getInstance().setisRefresh(true);
                RequestParamModel requestParamModel = new RequestParamModel();
                requestParamModel.setRequestType(ApiRequestConstant.API_REQ_FEED_LIKE);
                ServerRequest serverRequest = new ServerRequest();
                CreateFeedRequest createFeedRequest = new CreateFeedRequest();
                createFeedRequest.setFeedId(feedId);
                createFeedRequest.setUserId(userId);
                createFeedRequest.setLikeType(likeType);
                serverRequest.setFeed(createFeedRequest);
                requestParamModel.setData(serverRequest);
                mHelper.callAPI(getActivityContext(), requestParamModel);
            } else {
                mView.showAlertMessage(ResourceUtils.getString(getActivityContext(), R.string.no_internet_connection_found));
            }
        } else {
            if (ValidationUtils.checkInternetConnection(mActivity)) {
                PreferenceHelper.getInstance().setisRefresh(true);
                RequestParamModel requestParamModel = new RequestParamModel();
                requestParamModel.setRequestType(ApiRequestConstant.API_REQ_FEED_LIKE);
                ServerRequest serverRequest = new ServerRequest();
                CreateFeedRequest createFeedRequest = new CreateFeedRequest();
                createFeedRequest.setFeedId(feedId);
                createFeedRequest.setUserId(userId);
                createFeedRequest.setLikeType(likeType);
                serverRequest.setFeed(createFeedRequest);
                requestParamModel.setData(serverRequest);
                mHelper.callAPI(mActivity, requestParamModel);
            } else {
                mView.showAlertMessage(ResourceUtils.getString(mActivity, R.string.no_internet_connection_found));
            }
        }
    }

    /**
     * <pre>
     *     Use this method to get user post using user id
     * </pre>
     *
     * @param userId
     * @param type
     */
    public void getUserPost(int userId, String type) {
        try {
            if (ValidationUtils.checkInternetConnection(getActivityContext())) {
                RequestParamModel requestParamModel = new RequestParamModel();

                requestParamModel.setRequestType(ApiRequestConstant.API_REQ_USER_POSTS);
                ServerRequest serverRequest = new ServerRequest();
                serverRequest.setUserId(userId);
                serverRequest.setType(type);

                requestParamModel.setData(serverRequest);
                mHelper.callAPI(getActivityContext(), requestParamModel);
            } else {
                mView.showAlertMessage(ResourceUtils.getString(getActivityContext(), R.string.no_internet_connection_found));
            }
        } catch (Exception e) {
            AppLog.e(TAG, e.getMessage(), e);
        }
    }

    /**
     * <pre>
     *     Use this method to follow a user
     * </pre>
     *
     * @param type
     * @param userFollowId
     */
    public void userFollow(String type, int userFollowId) {
        if (ValidationUtils.checkInternetConnection(getActivityContext())) {
            PreferenceHelper.getInstance().setisRefresh(true);
            RequestParamModel requestParamModel = new RequestParamModel();
            requestParamModel.setRequestType(ApiRequestConstant.API_REQ_USER_FOLLOW);
            ServerRequest serverRequest = new ServerRequest();
            CreateFeedRequest createFeedRequest = new CreateFeedRequest();
            createFeedRequest.setType(type);
            createFeedRequest.setUserFollowId(userFollowId);
            serverRequest.setFeed(createFeedRequest);
            requestParamModel.setData(serverRequest);
            mHelper.callAPI(getActivityContext(), requestParamModel);
        } else {
            mView.showAlertMessage(ResourceUtils.getString(getActivityContext(), R.string.no_internet_connection_found));
        }
    }

    /**
     * Sends only userFollowId, with type left unset, to cancel a pending follow request.
     */
    public void cancelFolllowRequest(int userFollowId) {
        if (ValidationUtils.checkInternetConnection(getActivityContext())) {
            PreferenceHelper.getInstance().setisRefresh(true);
            RequestParamModel requestParamModel = new RequestParamModel();
            requestParamModel.setRequestType(ApiRequestConstant.API_REQ_Cancel_USER_FOLLOW_Request);
            ServerRequest serverRequest = new ServerRequest();
            CreateFeedRequest createFeedRequest = new CreateFeedRequest();

            createFeedRequest.setUserFollowId(userFollowId);
            serverRequest.setFeed(createFeedRequest);
            requestParamModel.setData(serverRequest);
            mHelper.callAPI(getActivityContext(), requestParamModel);
        } else {
            mView.showAlertMessage(ResourceUtils.getString(getActivityContext(), R.string.no_internet_connection_found));
        }
    }

    /**
     * <pre>
     *     Use this method to unfollow a User
     * </pre>
     *
     * @param type
     * @param userFollowId
     */
    public void userUnFollow(String type, int userFollowId) {
        if (ValidationUtils.checkInternetConnection(getActivityContext())) {
            PreferenceHelper.getInstance().setisRefresh(true);
            RequestParamModel requestParamModel = new RequestParamModel();
            requestParamModel.setRequestType(ApiRequestConstant.API_REQ_USER_UNFOLLOW);
            ServerRequest serverRequest = new ServerRequest();
            CreateFeedRequest createFeedRequest = new CreateFeedRequest();
            createFeedRequest.setType(type);
            createFeedRequest.setUserFollowId(userFollowId);
            serverRequest.setFeed(createFeedRequest);
            requestParamModel.setData(serverRequest);
            mHelper.callAPI(getActivityContext(), requestParamModel);
        } else {
            mView.showAlertMessage(ResourceUtils.getString(getActivityContext(), R.string.no_internet_connection_found));
        }
    }

    /**
     * <pre>
     *     Use this method to view the post using feed id
     * </pre>
     *
     * @param feedId
     */
    public void viewPost(int feedId) {
        try {
            if (ValidationUtils.checkInternetConnection(mActivity)) {
                mView.showProgress();
                RequestParamModel requestParamModel = new RequestParamModel();

                requestParamModel.setId(feedId);
                requestParamModel.setRequestType(ApiRequestConstant.API_REQ_VIEW_FEED);
                mHelper.callAPI(mActivity, requestParamModel);
            } else {
                mView.showAlertMessage(ResourceUtils.getString(mActivity, R.string.no_internet_connection_found));
            }
        } catch (Exception e) {
            AppLog.e(TAG, e.getMessage(), e);
        }
    }

    /**
     * <pre>
     *     Use this method to get the following while viewing user
     * </pre>
     *
     * @param userId
     * @param type
     */
    public void getFollowing(int userId, String type) {
        try {
            if (ValidationUtils.checkInternetConnection(mActivity)) {
                mView.showProgress();
                RequestParamModel requestParamModel = new RequestParamModel();
                requestParamModel.setRequestType(ApiRequestConstant.API_REQ_VIEW_FOLLOWING);
                ServerRequest serverRequest = new ServerRequest();
                serverRequest.setUserId(userId);
                serverRequest.setType(type);

                requestParamModel.setData(serverRequest);
                mHelper.callAPI(mActivity, requestParamModel);
            } else {
                mView.showAlertMessage(ResourceUtils.getString(mActivity, R.string.no_internet_connection_found));
            }
        } catch (Exception e) {
            AppLog.e(TAG, e.getMessage(), e);
        }
    }

    /**
     * <pre>
     *     Use this method to get the followers on viewing the user
     * </pre>
     *
     * @param userId
     * @param type
     */
    public void getFollowers(int userId, String type) {
        try {
            if (ValidationUtils.checkInternetConnection(mActivity)) {
                mView.showProgress();
                RequestParamModel requestParamModel = new RequestParamModel();
                requestParamModel.setRequestType(ApiRequestConstant.API_REQ_VIEW_FOLLOWERS);
                ServerRequest serverRequest = new ServerRequest();
                serverRequest.setUserId(userId);
                serverRequest.setType(type);

                requestParamModel.setData(serverRequest);
                mHelper.callAPI(mActivity, requestParamModel);
            } else {
                mView.showAlertMessage(ResourceUtils.getString(mActivity, R.string.no_internet_connection_found));
            }
        } catch (Exception e) {
            AppLog.e(TAG, e.getMessage(), e);
        }
    }

    /**
     * <pre>
     *     Use this method to search the post using search text on User
     * </pre>
     *
     * @param searchText
     */
    public void callSearchPost(String searchText) {
        if (ValidationUtils.checkInternetConnection(mActivity)) {
            mView.showProgress();
            RequestParamModel requestParamModel = new RequestParamModel();
            requestParamModel.setRequestType(ApiRequestConstant.API_REQ_SEARCH_POST);
            requestParamModel.setStartDate(searchText);
            mHelper.callAPI(mActivity, requestParamModel);
        } else {
            mView.showAlertMessage(ResourceUtils.getString(mActivity, R.string.no_internet_connection_found));
        }
    }


    /**
     * Sends the map through setHasMap under request type API_REQ_SEARCH_FEEDS. The response gives
     * a FeedResponse to mView.
     */
    public void callContacts(Map<String, String> hasmMap) {
        if (ValidationUtils.checkInternetConnection(mActivity)) {
            mView.showProgress();
            RequestParamModel requestParamModel = new RequestParamModel();
            requestParamModel.setRequestType(ApiRequestConstant.API_REQ_SEARCH_FEEDS);
            requestParamModel.setHasMap(hasmMap);
            mHelper.callAPI(mActivity, requestParamModel);
        } else {
            mView.showAlertMessage(ResourceUtils.getString(mActivity, R.string.no_internet_connection_found));
        }
    }

    /**
     * <pre>
     *     Use this method to get Like List
     * </pre>
     *
     * @param feedId
     */
    public void getLikeList(int feedId) {
        try {
            if (ValidationUtils.checkInternetConnection(mActivity)) {
                mView.showProgress();
                RequestParamModel requestParamModel = new RequestParamModel();
                requestParamModel.setRequestType(ApiRequestConstant.API_REQ_VIEW_LIKES);
                ServerRequest serverRequest = new ServerRequest();
                serverRequest.setFeedId(feedId);

                requestParamModel.setData(serverRequest);
                mHelper.callAPI(mActivity, requestParamModel);
            } else {
                mView.showAlertMessage(ResourceUtils.getString(mActivity, R.string.no_internet_connection_found));
            }
        } catch (Exception e) {
            AppLog.e(TAG, e.getMessage(), e);
        }
    }


    /**
     * Entry point for every result. It dispatches on the request code through two separate if-else
     * chains; the second starts at API_REQ_SEARCH_POST and is tested after the first chain
     * finishes. In most branches status 200 means success, and anything else shows
     * getResponseCodeMessage. Any exception thrown while handling is only logged.
     */
    @Override
    public void getDataFromApi(RestServiceResponse restServiceResponse) {
        try {
            // Only hides the progress shown by callJoinGroupAPI, whatever the status; the view is
            // not given the result.
            if (restServiceResponse.getRequestCode() == ApiRequestConstant.API_REQ_SETGROUPSTAUS) {
                mView.hideProgress();
            } else if (restServiceResponse.getRequestCode() == ApiRequestConstant.API_REQ_FEEDS) {
                AppLog.d(TAG, "API_REQ_FEEDS: ");

                // On success the FeedResponse goes to mView. For feeds this applies to every page,
                // so the view decides whether to append or replace based on its own paging.
                if (restServiceResponse.getResponseCode() == 200) {
                    mView.hideProgress();
                    ServerResponse<FeedResponse> serverResponse = restServiceResponse.getBody();
                    mView.setDataInView(serverResponse.getData());
                } else {
                    mView.hideProgress();

                    //Server Message here if any
                    mView.showAlertMessage(restServiceResponse.getResponseCodeMessage());
                }
            } else if (restServiceResponse.getRequestCode() == ApiRequestConstant.API_REQ_GET_SINGLE_EVENT) {
                AppLog.d(TAG, "API_REQ_GET_SINGLE_EVENT: ");

                if (restServiceResponse.getResponseCode() == 200) {
                    mView.hideProgress();
                    ServerResponse<EventModel> serverResponse = restServiceResponse.getBody();
                    mView.setDataInView(serverResponse.getData());
                } else {
                    mView.hideProgress();

                    //Server Message here if any
                    mView.showAlertMessage(restServiceResponse.getResponseCodeMessage());
                }
            } else if (restServiceResponse.getRequestCode() == ApiRequestConstant.API_REQ_GET_SINGLE_GROUP) {
                AppLog.d(TAG, "API_REQ_GET_SINGLE_GROUP: ");

                if (restServiceResponse.getResponseCode() == 200) {
                    mView.hideProgress();
                    ServerResponse<GroupsModel> serverResponse = restServiceResponse.getBody();
                    mView.setDataInView(serverResponse.getData());
                } else {
                    mView.hideProgress();

                    //Server Message here if any
                    mView.showAlertMessage(restServiceResponse.getResponseCodeMessage());
                }
            } else if (restServiceResponse.getRequestCode() == ApiRequestConstant.API_REQ_GROUPS) {
                AppLog.d(TAG, "API_REQ_GROUPS: " + restServiceResponse.getBody());

                if (restServiceResponse.getResponseCode() == 200) {
                    mView.hideProgress();
                    ServerResponse<List<GroupsModel>> serverResponse = restServiceResponse.getBody();
                    mView.setDataInView(serverResponse.getData());
                } else {
                    mView.hideProgress();
                    //Server Message here if any
                    mView.showAlertMessage(restServiceResponse.getResponseCodeMessage());
                }
            } else if (restServiceResponse.getRequestCode() == ApiRequestConstant.API_REQ_SEARCH_USER_NAME) {
                // No progress handling in this branch, because the search request showed none.
                AppLog.d(TAG, "API_REQ_SEARCH_USER_NAME: " + restServiceResponse.getBody());

                if (restServiceResponse.getResponseCode() == 200) {
                    ServerResponse<List<GroupsModel>> serverResponse = restServiceResponse.getBody();
                    mView.setDataInView(serverResponse.getData());
                } else {
                    //Server Message here if any
                    mView.showAlertMessage(restServiceResponse.getResponseCodeMessage());
                }
            } else if (restServiceResponse.getRequestCode() == ApiRequestConstant.API_REQ_GETGROUPS) {
                AppLog.d(TAG, "API_REQ_GETGROUPS: " + restServiceResponse.getBody());

                if (restServiceResponse.getResponseCode() == 200) {
                    ServerResponse<List<GroupsModel>> serverResponse = restServiceResponse.getBody();
                    mView.setDataInView(serverResponse.getData());
                } else {
                    //Server Message here if any
                    mView.showAlertMessage(restServiceResponse.getResponseCodeMessage());
                }
            } else if (restServiceResponse.getRequestCode() == ApiRequestConstant.API_REQ_GETJOINGROUPS) {
                AppLog.d(TAG, "API_REQ_GETJOINGROUPS: " + restServiceResponse.getBody());

                if (restServiceResponse.getResponseCode() == 200) {
                    ServerResponse<List<GroupsModel>> serverResponse = restServiceResponse.getBody();
                    mView.setDataInView(serverResponse.getData());
                } else {
                    //Server Message here if any
                    mView.showAlertMessage(restServiceResponse.getResponseCodeMessage());
                }
            } else if (restServiceResponse.getRequestCode() == ApiRequestConstant.API_REQ_GETJOINEVENTS) {
                AppLog.d(TAG, "API_REQ_GETJOINEVENTS: " + restServiceResponse.getBody());

                if (restServiceResponse.getResponseCode() == 200) {
                    ServerResponse<List<GroupsModel>> serverResponse = restServiceResponse.getBody();
                    mView.setDataInView(serverResponse.getData());
                } else {

                    //Server Message here if any
                    mView.showAlertMessage(restServiceResponse.getResponseCodeMessage());
                }
            } else if (restServiceResponse.getRequestCode() == ApiRequestConstant.API_REQ_CREATEGROUP) {
                AppLog.d(TAG, "API_REQ_CREATEGROUP: " + restServiceResponse.getBody());

                if (restServiceResponse.getResponseCode() == 200) {
                    // Uploads only when App still holds an image picked for the new group. The id
                    // comes from the response's nested group data.
                    if (App.getInstance().getImgFile() != null) {
                        Log.d(TAG, "getDataFromApi: ");
                        ServerResponse<GroupsModel> serverResponse = restServiceResponse.getBody();
                        if (App.getInstance().getImgFile() != null) {
                            Log.d(TAG, "getDataFromApi: ");
                            imgUploadApiCall(serverResponse.getData().getGroupData().getId(), "feedgroup");
                        }
                    }
                } else {

                    //Server Message here if any
                    mView.showAlertMessage(restServiceResponse.getResponseCodeMessage());
                }
            } else if (restServiceResponse.getRequestCode() == ApiRequestConstant.API_REQ_EDITGROUP) {
                AppLog.d(TAG, "API_REQ_EDITGROUP: " + restServiceResponse.getBody());

                if (restServiceResponse.getResponseCode() == 200) {
                    // Uses the groupId stored by callEditGroupAPI, because this response is not
                    // read for an id.
                    if (App.getInstance().getImgFile() != null) {
                        Log.d(TAG, "getDataFromApi: ");
                        imgUploadApiCall(groupId, "feedgroup");
                    }
                } else {

                    //Server Message here if any
                    mView.showAlertMessage(restServiceResponse.getResponseCodeMessage());
                }
            } else if (restServiceResponse.getRequestCode() == ApiRequestConstant.API_REQ_CREATE_EVENT) {
                AppLog.d(TAG, "API_REQ_EDIT_EVENT: " + restServiceResponse.getBody());

                if (restServiceResponse.getResponseCode() == 200) {
                    // As with groups, the upload happens only when an image is held. The id is the
                    // new event's id from the response.
                    if (App.getInstance().getImgFile() != null) {
                        Log.d(TAG, "getDataFromApi: ");
                        ServerResponse<EventModel> serverResponse = restServiceResponse.getBody();
                        if (App.getInstance().getImgFile() != null) {
                            Log.d(TAG, "getDataFromApi: ");
                            imgUploadApiCall(serverResponse.getData().getId(), "groupevent");
                        }
                    }
                } else {

                    //Server Message here if any
                    mView.showAlertMessage(restServiceResponse.getResponseCodeMessage());
                }
            } else if (restServiceResponse.getRequestCode() == ApiRequestConstant.API_REQ_EDIT_EVENT) {
                AppLog.d(TAG, "API_REQ_EDIT_EVENT: " + restServiceResponse.getBody());

                if (restServiceResponse.getResponseCode() == 200) {
                    // Uses the eventId stored by callEditEventAPI.
                    if (App.getInstance().getImgFile() != null) {
                        Log.d(TAG, "getDataFromApi: ");
                        imgUploadApiCall(eventId, "groupevent");
                    }
                } else {

                    //Server Message here if any
                    mView.showAlertMessage(restServiceResponse.getResponseCodeMessage());
                }
            } else if (restServiceResponse.getRequestCode() == ApiRequestConstant.API_REQ_UPLOAD_IMAGE) {
                if (restServiceResponse.getResponseCode() == 200) {
                    // Clearing both App fields once the upload succeeds means a later create or
                    // edit response finds no image and skips the upload.
                    App.getInstance().setImgFile(null);
                    App.getInstance().setUri(null);
                    ServerResponse<List<UploadFile>> serverResponse = restServiceResponse.getBody();
                }
            } else if (restServiceResponse.getRequestCode() == ApiRequestConstant.API_REQ_FRIEND_UPDATE_STATUS) {
                AppLog.d(TAG, "API_REQ_FRIEND_UPDATE_STATUS: ");

                // Both outcomes hide progress; only a failure alerts.
                if (restServiceResponse.getResponseCode() == 200) {
                    AppLog.d(TAG, "200: ");
                    mView.hideProgress();
                } else {
                    mView.showAlertMessage(restServiceResponse.getResponseCodeMessage());
                    mView.hideProgress();
                }
            } else if (restServiceResponse.getRequestCode() == ApiRequestConstant.API_REQ_SAVE_FEED) {
                AppLog.d(TAG, "API_REQ_SAVE_FEED: ");

                if (restServiceResponse.getResponseCode() == 200) {
                    AppLog.d(TAG, "200: ");
                    ServerResponse<Feeds> serverResponse = restServiceResponse.getBody();
                    // With files attached, one upload starts per file and setCreateData waits for
                    // the last answer. With none, the screen closes at once. For example, with 3
                    // files counter goes 0 to 3 here, then successful uploads take it to 2, 1 and
                    // 0, and the third calls setCreateData.
                    if (mCreateActivity.getFiles().size() != 0) {
                        ArrayList<FilesMedia> files = mCreateActivity.getFiles();
                        counter = 0;
                        for (int i = 0; i < files.size(); i++) {
                            // The id is the saved feed's id and is the same for every file.
                            int feedId = serverResponse.getData().getId();
                            // one upload per file; setCreateData runs when all have answered
                            counter++;
                            imgUploadApiCall(feedId, files.get(i));
                        }
                    } else {
                        setCreateData();
                    }
                } else {
                    // On a failed save, progress is hidden and the create screen stays open with
                    // the server's message.
                    mView.showAlertMessage(restServiceResponse.getResponseCodeMessage());
                    mView.hideProgress();
                }
            } else if (restServiceResponse.getRequestCode() == ApiRequestConstant.API_REQ_EDIT_FEED) {
                AppLog.d(TAG, "API_REQ_EDIT_FEED: ");

                if (restServiceResponse.getResponseCode() == 200) {
                    AppLog.d(TAG, "200: ");
                    ServerResponse<Feeds> serverResponse = restServiceResponse.getBody();
                    // Same upload-then-finish logic as the save branch, run against the edited
                    // feed's id.
                    if (mCreateActivity.getFiles().size() != 0) {
                        ArrayList<FilesMedia> files = mCreateActivity.getFiles();
                        counter = 0;
                        for (int i = 0; i < files.size(); i++) {
                            int feedId = serverResponse.getData().getId();
                            counter++;
                            imgUploadApiCall(feedId, files.get(i));
                        }
                    } else {
                        setCreateData();
                    }
                } else {
                    mView.showAlertMessage(restServiceResponse.getResponseCodeMessage());
                    mView.hideProgress();
                }
            } else if (restServiceResponse.getRequestCode() == ApiRequestConstant.API_REQ_REPORT_USER_GROUP) {
                AppLog.d(TAG, "API_REQ_REPORT_USER_GROUP: ");

                // On success the server's own message is shown as the alert, confirming the block
                // or report.
                if (restServiceResponse.getResponseCode() == 200) {
                    mView.hideProgress();
                    AppLog.d(TAG, "200: ");
                    ServerResponse<Feeds> serverResponse = restServiceResponse.getBody();
                    mView.showAlertMessage(serverResponse.getMessage());
                    mView.hideProgress();
                } else {
                    mView.showAlertMessage(restServiceResponse.getResponseCodeMessage());
                    mView.hideProgress();
                }
            } else if (restServiceResponse.getRequestCode() == ApiRequestConstant.API_REQ_DELETE_FEED) {
                AppLog.d(TAG, "API_REQ_DELETE_FEED: ");

                if (restServiceResponse.getResponseCode() == 200) {
                    mView.hideProgress();
                    AppLog.d(TAG, "200: ");
                    ServerResponse<FeedResponse> serverResponse = restServiceResponse.getBody();
                    // ViewSearchPostActivity removes the entry identified by the stored tag, while
                    // ViewPostActivity closes. Other hosts, including fragments with no mActivity,
                    // only have progress hidden.
                    if (mActivity instanceof ViewSearchPostActivity) {
                        ((ViewSearchPostActivity) mActivity).updateList(tag);
                    } else if (mActivity instanceof ViewPostActivity) {
                        mActivity.finish();
                    }
                } else {
                    mView.showAlertMessage(restServiceResponse.getResponseCodeMessage());
                    mView.hideProgress();
                }
            } else if (restServiceResponse.getRequestCode() == ApiRequestConstant.API_REQ_DELETE_IMAGE) {
                AppLog.d(TAG, "API_REQ_DELETE_IMAGE: ");

                // Progress is hidden on both outcomes, and a failed delete shows no alert.
                if (restServiceResponse.getResponseCode() == 200) {
                    AppLog.d(TAG, "200: ");
                    mView.hideProgress();
                } else {
                    mView.hideProgress();
                }
            } else if (restServiceResponse.getRequestCode() == ApiRequestConstant.API_REQ_SAVE_BIO) {
                AppLog.d(TAG, "API_REQ_SAVE_BIO: ");

                if (restServiceResponse.getResponseCode() == 200) {
                    AppLog.d(TAG, "200: ");
                    mView.hideProgress();
                } else {
                    mView.hideProgress();
                }
            } else if (restServiceResponse.getRequestCode() == ApiRequestConstant.API_REQ_MULTIPLE_UPLOAD_IMAGE) {
                AppLog.d(TAG, "API_REQ_MULTIPLE_UPLOAD_IMAGE: ");

                // Each success shows the first uploaded file from the response and decrements
                // counter. The create screen finishes only when counter reaches 0.
                if (restServiceResponse.getResponseCode() == 200) {
                    ServerResponse<List<UploadFile>> serverResponse = restServiceResponse.getBody();
                    AppLog.d(TAG, "URL  = " + serverResponse.getData().get(0).getImageUrl());
                    mView.setDataInView(serverResponse.getData().get(0));
                    if (--counter == 0) {
                        setCreateData();
                    }
                } else {
                    // A failed upload shows the image-failure string and hides progress without
                    // decrementing counter, so setCreateData does not run and the create screen
                    // stays open.
                    mView.showAlertMessage(ResourceUtils.getString(mActivity, R.string.Img_fail_error));
                    mView.hideProgress();
                }
            } else if (restServiceResponse.getRequestCode() == ApiRequestConstant.API_REQ_ADD_COMMENT) {
                AppLog.d(TAG, "API_REQ_ADD_COMMENT: ");

                // The new comment is passed to the view so it can add the comment without
                // reloading the post.
                if (restServiceResponse.getResponseCode() == 200) {
                    mView.hideProgress();
                    AppLog.d(TAG, "200: ");
                    ServerResponse<Comments> serverResponse = restServiceResponse.getBody();
                    mView.setDataInView(serverResponse.getData());
                } else {
                    mView.showAlertMessage(restServiceResponse.getResponseCodeMessage());
                    mView.hideProgress();
                }
            } else if (restServiceResponse.getRequestCode() == ApiRequestConstant.API_REQ_DELETE_COMMENT) {
                AppLog.d(TAG, "API_REQ_DELETE_COMMENT: ");

                // Success only hides progress; removing the comment from the screen is left to the
                // view.
                if (restServiceResponse.getResponseCode() == 200) {
                    mView.hideProgress();
                    AppLog.d(TAG, "200: ");
                } else {
                    mView.showAlertMessage(restServiceResponse.getResponseCodeMessage());
                    mView.hideProgress();
                }
            } else if (restServiceResponse.getRequestCode() == ApiRequestConstant.API_REQ_ADD_REPLY) {
                AppLog.d(TAG, "API_REQ_ADD_REPLY: ");

                if (restServiceResponse.getResponseCode() == 200) {
                    mView.hideProgress();
                    AppLog.d(TAG, "200: ");
                    ServerResponse<ReplyComments> replyCommentsServerResponse = restServiceResponse.getBody();
                    mView.setDataInView(replyCommentsServerResponse.getData());
                } else {
                    mView.showAlertMessage(restServiceResponse.getResponseCodeMessage());
                    mView.hideProgress();
                }
            } else if (restServiceResponse.getRequestCode() == ApiRequestConstant.API_REQ_DELETE_REPLY) {
                AppLog.d(TAG, "API_REQ_DELETE_REPLY: ");

                if (restServiceResponse.getResponseCode() == 200) {
                    mView.hideProgress();
                    AppLog.d(TAG, "200: ");
                } else {
                    mView.showAlertMessage(restServiceResponse.getResponseCodeMessage());
                    mView.hideProgress();
                }
            } else if (restServiceResponse.getRequestCode() == ApiRequestConstant.API_REQ_GET_USER_INFO) {
                AppLog.d(TAG, "API_REQ_GET_USER_INFO: ");

                // Success hides progress and passes the UserProfile to the view.
                if (restServiceResponse.getResponseCode() == 200) {
                    mView.hideProgress();
                    ServerResponse<UserProfile> userProfileServerResponse = restServiceResponse.getBody();
                    mView.setDataInView(userProfileServerResponse.getData());
                } else {
                    mView.hideProgress();
                    mView.showAlertMessage(restServiceResponse.getResponseCodeMessage());
                }
            } else if (restServiceResponse.getRequestCode() == ApiRequestConstant.API_REQ_FEED_LIKE) {
                AppLog.d(TAG, "API_REQ_FEED_LIKE: ");

                // No hideProgress here, because feedLike shows no progress.
                if (restServiceResponse.getResponseCode() == 200) {
                    AppLog.d(TAG, "200: ");
                    ServerResponse<Object> serverResponse = restServiceResponse.getBody();
                    if (mActivity != null) {
                        mView.setDataInView(serverResponse.getData());
                    }
                } else {
                    mView.showAlertMessage(restServiceResponse.getResponseCodeMessage());
                }
            } else if (restServiceResponse.getRequestCode() == ApiRequestConstant.API_REQ_USER_POSTS) {
                AppLog.d(TAG, "API_REQ_USER_POSTS: ");

                // Success does not call hideProgress; getUserPost showed none.
                if (restServiceResponse.getResponseCode() == 200) {
                    AppLog.d(TAG, "200: ");
                    ServerResponse<Object> serverResponse = restServiceResponse.getBody();
                    mView.setDataInView(serverResponse.getData());
                } else {
                    mView.hideProgress();
                    mView.showAlertMessage(restServiceResponse.getResponseCodeMessage());
                }
            } else if (restServiceResponse.getRequestCode() == ApiRequestConstant.API_REQ_USER_UNFOLLOW) {
                AppLog.d(TAG, "API_REQ_USER_UNFOLLOW: ");

                if (restServiceResponse.getResponseCode() == 200) {
                    AppLog.d(TAG, "200: ");
                    ServerResponse<Object> serverResponse = restServiceResponse.getBody();
                    mView.setDataInView(serverResponse.getData());
                } else {
                    mView.showAlertMessage(restServiceResponse.getResponseCodeMessage());
                }
            } else if (restServiceResponse.getRequestCode() == ApiRequestConstant.API_REQ_FRIEND_REQUEST) {
                AppLog.d(TAG, "API_REQ_FRIEND_REQUEST: ");

                if (restServiceResponse.getResponseCode() == 200) {
                    AppLog.d(TAG, "200: ");
                    // Success logs the returned chat as JSON and finishes the activity.
                    ServerResponse<FriendRequestResponse> serverResponse = restServiceResponse.getBody();

                    AppLog.d(TAG, new Gson().toJson(serverResponse.getData().getChat()));
                    mActivity.finish();
                } else {
                    mView.showAlertMessage(restServiceResponse.getResponseCodeMessage());
                    mView.hideProgress();
                }
            } else if (restServiceResponse.getRequestCode() == ApiRequestConstant.API_REQ_VIEW_FEED) {
                AppLog.d(TAG, "API_REQ_VIEW_FEED: ");

                // The ViewFeedResponse is handed to the view after progress is hidden.
                if (restServiceResponse.getResponseCode() == 200) {
                    AppLog.d(TAG, "200: ");
                    mView.hideProgress();
                    ServerResponse<ViewFeedResponse> serverResponse = restServiceResponse.getBody();
                    mView.setDataInView(serverResponse.getData());
                } else {
                    mView.showAlertMessage(restServiceResponse.getResponseCodeMessage());
                    mView.hideProgress();
                }
            } else if (restServiceResponse.getRequestCode() == ApiRequestConstant.API_REQ_VIEW_FOLLOWING) {
                AppLog.d(TAG, "API_REQ_VIEW_FOLLOWING: ");

                // Following and followers share the FollowingResponse type, so the view receives
                // the same type for both.
                if (restServiceResponse.getResponseCode() == 200) {
                    mView.hideProgress();
                    ServerResponse<FollowingResponse> serverResponse = restServiceResponse.getBody();
                    mView.setDataInView(serverResponse.getData());
                } else {
                    mView.hideProgress();
                    mView.showAlertMessage(restServiceResponse.getResponseCodeMessage());
                }
            } else if (restServiceResponse.getRequestCode() == ApiRequestConstant.API_REQ_VIEW_FOLLOWERS) {
                AppLog.d(TAG, "API_REQ_VIEW_FOLLOWING: ");

                if (restServiceResponse.getResponseCode() == 200) {
                    mView.hideProgress();
                    ServerResponse<FollowingResponse> serverResponse = restServiceResponse.getBody();
                    mView.setDataInView(serverResponse.getData());
                } else {
                    mView.hideProgress();
                    mView.showAlertMessage(restServiceResponse.getResponseCodeMessage());
                }
            }

            // Search results come back as a FeedResponse, the same type as the feed branch, so the
            // view can use the same rendering for both.
            if (restServiceResponse.getRequestCode() == ApiRequestConstant.API_REQ_SEARCH_POST) {
                AppLog.d(TAG, "API_REQ_SEARCH_FRIEND: ");
                AppLog.d(TAG, "API_REQ_VIEW_FEED: ");

                if (restServiceResponse.getResponseCode() == 200) {
                    AppLog.d(TAG, "200: ");
                    mView.hideProgress();
                    ServerResponse<FeedResponse> serverResponse = restServiceResponse.getBody();
                    mView.setDataInView(serverResponse.getData());
                } else {
                    mView.showAlertMessage(restServiceResponse.getResponseCodeMessage());
                    mView.hideProgress();
                }
            } else if (restServiceResponse.getRequestCode() == ApiRequestConstant.API_REQ_SEARCH_FEEDS) {
                AppLog.d(TAG, "API_REQ_SEARCH_FEEDS: ");

                // Results of callContacts arrive here as a FeedResponse after progress is hidden.
                if (restServiceResponse.getResponseCode() == 200) {
                    AppLog.d(TAG, "200: ");
                    mView.hideProgress();
                    ServerResponse<FeedResponse> serverResponse = restServiceResponse.getBody();
                    mView.setDataInView(serverResponse.getData());
                } else {
                    mView.showAlertMessage(restServiceResponse.getResponseCodeMessage());
                    mView.hideProgress();
                }
            } else if (restServiceResponse.getRequestCode() == ApiRequestConstant.API_REQ_VIEW_LIKES) {
                AppLog.d(TAG, "API_REQ_VIEW_LIKES: ");

                // The like list is passed as a ViewLikesResponse.
                if (restServiceResponse.getResponseCode() == 200) {
                    mView.hideProgress();
                    ServerResponse<ViewLikesResponse> likesResponseServerResponse = restServiceResponse.getBody();
                    mView.setDataInView(likesResponseServerResponse.getData());
                } else {
                    mView.hideProgress();
                    mView.showAlertMessage(restServiceResponse.getResponseCodeMessage());
                }
            } else if (restServiceResponse.getRequestCode() == ApiRequestConstant.API_REQ_GET_ALLJOINGROUPEVENTS) {
                AppLog.d(TAG, "API_REQ_GET_ALLJOINGROUPEVENTS: ");

                // This branch and the ones after it check mView for null before each use.
                if (restServiceResponse.getResponseCode() == 200) {
                    ServerResponse<List<Group>> serverResponse = restServiceResponse.getBody();
                    if (mView != null)
                        mView.setDataInView(serverResponse.getData());
                } else {
                    if (mView != null)
                        mView.showAlertMessage(restServiceResponse.getResponseCodeMessage());
                }
            } else if (restServiceResponse.getRequestCode() == ApiRequestConstant.API_REQ_GET_ALLGROUPS) {
                AppLog.d(TAG, "API_REQ_GET_ALLGROUPS: ");

                // The groups list comes back as a list of Group rather than GroupsModel.
                if (restServiceResponse.getResponseCode() == 200) {
                    ServerResponse<List<Group>> serverResponse = restServiceResponse.getBody();
                    if (mView != null)
                        mView.setDataInView(serverResponse.getData());
                } else {
                    if (mView != null)
                        mView.showAlertMessage(restServiceResponse.getResponseCodeMessage());
                }
            } else if (restServiceResponse.getRequestCode() == ApiRequestConstant.API_REQ_REJECT_INVITATION) {
                AppLog.d(TAG, "API_REQ_REJECT_INVITATION: ");

                // Rejecting and accepting both return a GroupsModel, which the view receives in
                // the same way.
                if (restServiceResponse.getResponseCode() == 200) {
                    ServerResponse<GroupsModel> serverResponse = restServiceResponse.getBody();
                    if (mView != null)
                        mView.setDataInView(serverResponse.getData());
                } else {
                    if (mView != null)
                        mView.showAlertMessage(restServiceResponse.getResponseCodeMessage());
                }
            } else if (restServiceResponse.getRequestCode() == ApiRequestConstant.API_REQ_ACCEPT_INVITATION) {
                AppLog.d(TAG, "API_REQ_ACCEPT_INVITATION: ");

                if (restServiceResponse.getResponseCode() == 200) {
                    ServerResponse<GroupsModel> serverResponse = restServiceResponse.getBody();
                    if (mView != null)
                        mView.setDataInView(serverResponse.getData());
                } else {
                    if (mView != null)
                        mView.showAlertMessage(restServiceResponse.getResponseCodeMessage());
                }
            } else if (restServiceResponse.getRequestCode() == ApiRequestConstant.API_REQ_BLOCKUSERREQUEST) {
                AppLog.d(TAG, "API_REQ_BLOCKUSERREQUEST: ");

                // The updated member comes back as a GroupsModel so the members list can redraw
                // that row.
                if (restServiceResponse.getResponseCode() == 200) {
                    ServerResponse<GroupsModel> serverResponse = restServiceResponse.getBody();
                    if (mView != null)
                        mView.setDataInView(serverResponse.getData());
                } else {
                    if (mView != null)
                        mView.showAlertMessage(restServiceResponse.getResponseCodeMessage());
                }
            } else if (restServiceResponse.getRequestCode() == ApiRequestConstant.API_REQ_REMOVE_USERREQUEST) {
                AppLog.d(TAG, "API_REQ_REMOVE_USERREQUEST: ");

                // The response to removeUser is handled like the block response.
                if (restServiceResponse.getResponseCode() == 200) {
                    ServerResponse<GroupsModel> serverResponse = restServiceResponse.getBody();
                    if (mView != null)
                        mView.setDataInView(serverResponse.getData());
                } else {
                    if (mView != null)
                        mView.showAlertMessage(restServiceResponse.getResponseCodeMessage());
                }
            }


        } catch (Exception e) {
            AppLog.e(TAG, e.getMessage(), e);
        }
    }

    /**
     * Runs once the last upload has answered, or straight away when there were no files. It tells
     * CreatePostActivity through tofinish, hides the progress held since saveFeed or editFeed,
     * then finishes the activity. It needs mCreateActivity, so only a view-model built from
     * CreatePostActivity can reach it.
     */
    private void setCreateData() {
        mCreateActivity.tofinish();
        mView.hideProgress();
        mCreateActivity.finish();
    }

}
