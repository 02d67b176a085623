/*
 * Builds and submits a form that either creates a new group or edits an existing one, depending on
 * whether a GroupsModel was passed in. initView wires the fields and, in edit mode, fills them
 * from the model. Members come back from a picker activity as JSON, and the group photo comes
 * through a permission check, an image picker and the App singleton. Saving validates the form,
 * builds a Group and hands it to the view model. Results arrive through EventBus between onResume
 * and onPause: a create or edit may be followed by an image upload, and then the screen either
 * finishes or asks the tab fragment to switch pages.
 */
package com.selmelia.pandasocial.ui.fragment.pandapost;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.libraries.places.api.Places;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.api.net.FetchPlaceRequest;
import com.google.android.libraries.places.api.net.PlacesClient;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.selmelia.pandasocial.App;
import com.selmelia.pandasocial.R;
import com.selmelia.pandasocial.custom.CustomEditText;
import com.selmelia.pandasocial.custom.CustomTextView;
import com.selmelia.pandasocial.custom.RoundedImageView;
import com.selmelia.pandasocial.model.ServerResponse;
import com.selmelia.pandasocial.model.UserInfo;
import com.selmelia.pandasocial.model.event.RestServiceResponse;
import com.selmelia.pandasocial.model.pandagroup.Group;
import com.selmelia.pandasocial.model.pandagroup.GroupsModel;
import com.selmelia.pandasocial.model.pandagroup.MembersList;
import com.selmelia.pandasocial.ui.activity.pandapost.UserPost_Group_Event_DetailsActivity;
import com.selmelia.pandasocial.ui.adapter.PlacesAutoCompleteAdapter;
import com.selmelia.pandasocial.ui.base.BaseViewDrawer;
import com.selmelia.pandasocial.ui.viewmodel.PandaPostViewModel;
import com.selmelia.pandasocial.utils.AlertDialogUtils;
import com.selmelia.pandasocial.utils.ApiRequestConstant;
import com.selmelia.pandasocial.utils.AppLog;
import com.selmelia.pandasocial.utils.ImagePickerDialog;
import com.selmelia.pandasocial.utils.ImageUtils;
import com.selmelia.pandasocial.utils.PermissionUtils;
import com.selmelia.pandasocial.utils.PreferenceHelper;
import com.selmelia.pandasocial.utils.ResourceUtils;
import com.selmelia.pandasocial.utils.Utils;
import com.selmelia.pandasocial.utils.ValidationUtils;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * A null groupsModel means create mode. selectmemberlist and the cards in ll_member_inflate are
 * kept in step by addMember, onActivityResult and refrshViiew, and createGroup reads the list.
 */
public class CreateGrupFragment extends Fragment implements View.OnClickListener, BaseViewDrawer, ImagePickerDialog.ImagePickerListener, PermissionUtils.OnPermissionGrantCallback, View.OnTouchListener, AdapterView.OnItemSelectedListener {
    private static final String TAG = "CreateGrupFragment";
    private PandaPostViewModel mViewModel;
    private ImagePickerDialog mImgPicker;
    private PermissionUtils mPermissionManager;
    private LinearLayout mRlProgress;
    private AppCompatImageView mImgUser;
    private CustomEditText mEdtGroupName, edtDesc, mEdtTeachingStyle, mEdtFaith, mEdtInterest, edt_privacy;
    private CustomTextView edtAddmember,group_status;
    private LinearLayout ll_privacy;
    private LinearLayout usernamelin;

    /**
     * Each entry has one card in ll_member_inflate. A card's cross button removes both the entry
     * and the card, so the list and the layout stay in step.
     */
    private List<UserInfo> selectmemberlist = new ArrayList<>();
    /**
     * When non-null, three things change: initView prefills the form, createGroup takes the edit
     * path, and onDataRecive finishes the activity instead of switching the tab page.
     */
    private GroupsModel groupsModel;
    private LayoutInflater layout_inflater;
    private LinearLayout ll_member_inflate;

    private AutoCompleteTextView mEdtStreet;
    private PlacesAutoCompleteAdapter mLocationAdapter;
    SwipeRefreshLayout refresh_layout;
    View rootView;
    /**
     * Used only after a create, and only to switch its pager to the group page when the pager is
     * at index 2.
     */
    private PandaGroupEventTabFragment pandaGroupEventTabFragment;
    /**
     * Sent as the group's status by createGroup. It starts as "PUBLIC" and is changed by the
     * privacy sheet in openMenu or by the stored status in edit mode.
     */
    String feedView = "PUBLIC";

    /**
     * The arguments bundle is left empty. Both objects are held only in fields, set directly on
     * the new instance.
     */
    public static CreateGrupFragment newInstance(GroupsModel groupsModel, PandaGroupEventTabFragment pandaGroupEventTabFragment) {
        CreateGrupFragment createGrupFragment = new CreateGrupFragment();
        Bundle bundle = new Bundle();
        createGrupFragment.setArguments(bundle);
        createGrupFragment.groupsModel = groupsModel;
        createGrupFragment.pandaGroupEventTabFragment = pandaGroupEventTabFragment;
        return createGrupFragment;
    }

    /**
     * Falls back to the application context when the fragment is not attached, so callers always
     * get a non-null Context. Anything built from that fallback carries no activity theme.
     */
    public Context getActivityContext() {
        if (getActivity() != null) return getActivity();
        return App.getInstance().getApplicationContext();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With a null root the attach flag has no effect, and the inflated layout itself is
        // returned.
        rootView = inflater.inflate(R.layout.fragment_create_grup, null, true);
        // Clears any image left in the App singleton from an earlier screen. onDataRecive uploads
        // whatever getImgFile returns, so a stale file would be attached to this group.
        App.getInstance().setImgFile(null);
        App.getInstance().setUri(null);
        initView(rootView);
        return rootView;
    }

    @Override
    public void onClick(View v) {
        // Any exception thrown in these branches is logged and swallowed, so a failed click leaves
        // the screen as it was.
        try {
            switch (v.getId()) {
                case R.id.imgProfilePhoto:
                    // Only the permission helper is built here. The picker opens later from
                    // onPermissionGranted, and onRequestPermissionsResult forwards results to this
                    // same instance.
                    mPermissionManager = new PermissionUtils(getActivity(), new String[]{
                            "android.permission.READ_EXTERNAL_STORAGE",
                            "android.permission.WRITE_EXTERNAL_STORAGE",
                            "android.permission.CAMERA"
                    }, this);
                    break;
                case R.id.edtAddmember:
                    // Sends the current selection as JSON under "search_member". Request code 1
                    // must match onActivityResult, which replaces the whole list with the returned
                    // JSON.
                    Intent intent = new Intent(getActivityContext(), UserPost_Group_Event_DetailsActivity.class);
                    String json = new Gson().toJson(selectmemberlist);
                    intent.putExtra("search_member", json);
                    intent.putExtra("screen_name", getActivityContext().getResources().getString(R.string.add_membe));
                    startActivityForResult(intent, 1);
                    break;
                case R.id.saveGroup:
                    // Only the name and the description are validated. A false result stops the
                    // save before anything is sent.
                    if (!ValidationUtils.isValidString(mEdtGroupName, ResourceUtils.getString(getActivityContext(), R.string.group_name)))
                        return;
                    if (!ValidationUtils.isValidString(edtDesc, ResourceUtils.getString(getActivityContext(), R.string.description)))
                        return;
                    // Members are required only when creating. The edit path does not send
                    // members, so it may save with an empty list.
                    if (selectmemberlist.size() == 0 && groupsModel == null) {
                        showAlertMessage("Please Add Member.");
                    } else {
                        createGroup();

                    }
                    break;
                // The privacy row and its text field both open the same sheet.
                case R.id.ll_privacy:
                    openMenu(v);
                    break;
                case R.id.edt_privacy:
                    openMenu(v);
                    break;
            }
        } catch (Exception e) {
            AppLog.e(TAG, "onClick ==> " + e.getMessage(), e);
        }
    }

    /**
     * Reuses a shared bottom-sheet layout but hides its view and edit rows, so only public and
     * private are offered. Picking one sets feedView, which createGroup sends as the status, and
     * updates the privacy field's label and icon.
     */
    private void openMenu(View v) {
        BottomSheetDialog bsd = new BottomSheetDialog(getContext(), R.style.CustomDialog);
        bsd.setContentView(R.layout.bottom_sheet_for_postfragments);
        final LinearLayout liPublic = bsd.findViewById(R.id.li_public);
        final LinearLayout liPrivate = bsd.findViewById(R.id.li_private);
        final LinearLayout liView = bsd.findViewById(R.id.li_view);
        final LinearLayout liEdit = bsd.findViewById(R.id.li_edit);
        final AppCompatImageView ivPublic = bsd.findViewById(R.id.iv_public);
        final AppCompatImageView ivPrivate = bsd.findViewById(R.id.iv_private);
        final AppCompatImageView ivView = bsd.findViewById(R.id.iv_view);
        final AppCompatImageView ivEdit = bsd.findViewById(R.id.iv_edit);
        final CustomTextView tvPrivate = bsd.findViewById(R.id.tv_private);
        final CustomTextView tvPublic = bsd.findViewById(R.id.tv_public);
        final CustomTextView tvView = bsd.findViewById(R.id.tv_view);
        final CustomTextView tvEdit = bsd.findViewById(R.id.tv_edit);
        liPrivate.setVisibility(View.VISIBLE);
        liPublic.setVisibility(View.VISIBLE);
        liView.setVisibility(View.GONE);
        liEdit.setVisibility(View.GONE);
        ivPrivate.setImageResource(R.drawable.privateimg);
        tvPrivate.setText(getResources().getString(R.string._private));
        tvPrivate.setTextColor(getResources().getColor(R.color.name555));
        ivPublic.setImageResource(R.drawable.publicimg);
        tvPublic.setText(getResources().getString(R.string._public));
        tvPublic.setTextColor(getResources().getColor(R.color.name555));

        // Each choice updates feedView and the field before dismissing the sheet, so the value is
        // set even if the sheet is closed at once.
        liPrivate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                feedView = "PRIVATE";
                edt_privacy.setText(getResources().getString(R.string._private));
                edt_privacy.setCompoundDrawablesWithIntrinsicBounds(AppCompatResources.getDrawable(getActivityContext(), R.drawable.privateimg), null, null, null);
                bsd.dismiss();
            }
        });
        liPublic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                feedView = "PUBLIC";
                edt_privacy.setText(getResources().getString(R.string._public));
                edt_privacy.setCompoundDrawablesWithIntrinsicBounds(AppCompatResources.getDrawable(getActivityContext(), R.drawable.publicimg), null, null, null);
                bsd.dismiss();
            }
        });

        bsd.show();
    }

    @Override
    public void showProgress() {
        try {
            mRlProgress.setVisibility(View.VISIBLE);
            enableDisableView(false);
        } catch (Exception e) {
            AppLog.e(TAG, "showProgress ==> " + e.getMessage(), e);
        }

    }

    @Override
    public void hideProgress() {
        try {
            mRlProgress.setVisibility(View.GONE);
            enableDisableView(true);
        } catch (Exception e) {
            AppLog.e(TAG, "hideProgress ==> " + e.getMessage(), e);
        }

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public <T> void setDataInView(T data) {
    }

    /**
     * Appends the user and inflates a card for it. The cross removes the captured UserInfo object
     * rather than a position, so removing an earlier card does not make later crosses remove the
     * wrong entry.
     */
    private void addMember(UserInfo userInfo) {
        selectmemberlist.add(userInfo);
        ll_member_inflate.setVisibility(View.VISIBLE);
        final View view = layout_inflater.inflate(R.layout.book_student_card, null);
        final AppCompatImageView cross = view.findViewById(R.id.cross);
        cross.setVisibility(View.VISIBLE);
        // Tags hold the index at the time of adding; for example, the third member added gets 2.
        // They are not renumbered after a removal.
        cross.setTag(selectmemberlist.size() - 1);
        view.setTag(selectmemberlist.size() - 1);
        cross.setOnClickListener((View clickedView) -> {
            selectmemberlist.remove(userInfo);
            ll_member_inflate.removeView(view);
        });
        CustomTextView tv_studentname = view.findViewById(R.id.tv_studentname);
        RoundedImageView iv_bookstudent = view.findViewById(R.id.iv_bookstudent);
        ImageUtils.displayImageForFile(getActivityContext(), userInfo.getMediaUrl(), iv_bookstudent);
        tv_studentname.setText(userInfo.getFirstName());
        ll_member_inflate.addView(view);
    }

    @Override
    public void initView(View view) {
        try {
            refresh_layout = view.findViewById(R.id.refresh_layout);
            // The inflater comes from getActivityContext and is used by addMember for every member
            // card.
            layout_inflater = (LayoutInflater) getActivityContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            ll_member_inflate = view.findViewById(R.id.ll_member_inflate);
            ll_privacy = view.findViewById(R.id.ll_privacy);
            ll_privacy.setOnClickListener(this);
            // Touching these containers hides the keyboard through onTouch. onTouch returns false,
            // so the touch still reaches the views.
            view.findViewById(R.id.rlProfile).setOnTouchListener(this);
            view.findViewById(R.id.scroll_view).setOnTouchListener(this);
            view.findViewById(R.id.mainLayout).setOnTouchListener(this);
            mImgUser = view.findViewById(R.id.imgUserProfile);
            mEdtGroupName = view.findViewById(R.id.mEdtGroupName);
            edtAddmember = view.findViewById(R.id.edtAddmember);
            edt_privacy = view.findViewById(R.id.edt_privacy);
            edt_privacy.setOnClickListener(this);
            mEdtFaith = view.findViewById(R.id.edtfaith);
            mEdtTeachingStyle = view.findViewById(R.id.edt_teachingStyle);
            mEdtInterest = view.findViewById(R.id.edtinterest);
            mEdtStreet = (AutoCompleteTextView) view.findViewById(R.id.edtStreetProfile);
            edtDesc = view.findViewById(R.id.edtDesc);
            group_status = view.findViewById(R.id.group_status);
            usernamelin = view.findViewById(R.id.usernamelin);
            edtAddmember.setOnClickListener(this);
            // Let the description field scroll inside the parent scroll view while focused.
            edtDesc.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Only while focused does the field keep its parent from intercepting, so
                    // unfocused drags still scroll the page.
                    if (edtDesc.hasFocus()) {
                        v.getParent().requestDisallowInterceptTouchEvent(true);
                        // Masking the action strips the pointer-index bits, so ACTION_UP is
                        // matched whatever pointer data comes with it.
                        switch (event.getAction() & MotionEvent.ACTION_MASK) {
                            case MotionEvent.ACTION_UP:
                                v.getParent().requestDisallowInterceptTouchEvent(false);
                                break;
                        }
                    }
                    // Returning false lets the text field handle the event itself, for cursor
                    // placement and scrolling.
                    return false;
                }
            });

            mLocationAdapter = new PlacesAutoCompleteAdapter(getActivityContext());
            mEdtStreet.setAdapter(mLocationAdapter);

            mEdtStreet.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The id comes from the prediction at the clicked position in the adapter. The
                    // details request asks only for the id, name and coordinates.
                    final String placeId = mLocationAdapter.getItem(position).placeId.toString();
                    PlacesClient placesClient = Places.createClient(getActivityContext());
                    final List<Place.Field> placeFields = Arrays.asList(Place.Field.ID, Place.Field.NAME, Place.Field.LAT_LNG);
                    final FetchPlaceRequest request = FetchPlaceRequest.newInstance(placeId, placeFields);
                    // The fetch runs asynchronously. On failure the error is logged and the typed
                    // street text stays as it is.
                    placesClient.fetchPlace(request).addOnSuccessListener((response) -> {
                        Place place = response.getPlace();
                    }).addOnFailureListener((exception) -> {
                        if (exception instanceof Exception) {
                            Log.e(TAG, "Place not found: " + exception.getMessage());
                        }
                    });
                }
            });
            mRlProgress = view.findViewById(R.id.rlProgressBar);
            view.findViewById(R.id.saveGroup).setOnClickListener(this);
            view.findViewById(R.id.imgProfilePhoto).setOnClickListener(this);
            // The view model gets this fragment as its BaseViewDrawer, while its API results come
            // back through EventBus to onDataRecive.
            mViewModel = new PandaPostViewModel(this);
            // Pull-to-refresh only clears the form and stops the spinner at once. Nothing is
            // fetched.
            refresh_layout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    refrshViiew();
                    refresh_layout.setRefreshing(false);
                }
            });
            if (groupsModel != null) {
                // A null or empty media URL falls back to the default group icon.
                if (groupsModel.getGroup().getMediaUrl() != null && !groupsModel.getGroup().getMediaUrl().equals("")) {
                    ImageUtils.displayProfileImage(getActivityContext(), groupsModel.getGroup().getMediaUrl().toString(), mImgUser, rootView.findViewById(R.id.pbLoaderProfileUser));
                } else {
                    mImgUser.setImageResource(R.drawable.ic_group);

                }
                usernamelin.setVisibility(View.GONE);
                group_status.setVisibility(View.VISIBLE);
                // The comparison ignores case, and any status other than "PUBLIC" is shown as
                // private. For example, a public group with 3 members reads "PUBLIC GROUP - 3
                // MEMBERS", and a null member list shows 0.
                if (groupsModel.getGroup().getStatus().equalsIgnoreCase("PUBLIC")) {
                    if (groupsModel.getMembersList() != null) {
                        group_status.setText("PUBLIC GROUP - " + groupsModel.getMembersList().size() + " MEMBERS");
                    } else {
                        group_status.setText("PUBLIC GROUP - " + 0 + " MEMBERS");

                    }
                    feedView = "PUBLIC";
                    edt_privacy.setCompoundDrawablesWithIntrinsicBounds(AppCompatResources.getDrawable(getActivityContext(), R.drawable.publicimg), null, null, null);
                } else {
                    if (groupsModel.getMembersList() != null) {
                        group_status.setText("PRIVATE GROUP - " + groupsModel.getMembersList().size() + " MEMBERS");
                    } else {
                        group_status.setText("PRIVATE GROUP - " + 0 + " MEMBERS");

                    }
                    feedView = "PRIVATE";
                    edt_privacy.setCompoundDrawablesWithIntrinsicBounds(AppCompatResources.getDrawable(getActivityContext(), R.drawable.privateimg), null, null, null);


                }

                if (groupsModel.getGroup().getName() != null) {
                    mEdtGroupName.setText(groupsModel.getGroup().getName());
                }
                if (groupsModel.getGroup().getName() != null) {
                    // Shows the raw feedView value ("PUBLIC" or "PRIVATE"), not the resource
                    // strings that openMenu writes.
                    edt_privacy.setText(feedView);

                }

                if (groupsModel.getGroup().getFaith() != null) {
                    mEdtFaith.setText(groupsModel.getGroup().getFaith().toString());
                }
                if (groupsModel.getGroup().getTeachingStyle() != null) {
                    mEdtTeachingStyle.setText(groupsModel.getGroup().getTeachingStyle().toString());
                }
                if (groupsModel.getGroup().getLocation() != null) {
                    mEdtStreet.setText(groupsModel.getGroup().getLocation().toString());
                }
                if (groupsModel.getGroup().getInterests() != null) {
                    mEdtInterest.setText(groupsModel.getGroup().getInterests().toString());
                }
                if (groupsModel.getGroup().getDetail() != null) {
                    edtDesc.setText(groupsModel.getGroup().getDetail());
                }

                CustomTextView button = view.findViewById(R.id.saveGroup);
                // The same save button drives both paths. Only its label tells the user they are
                // editing.
                button.setText("Update");
            }
        } catch (Exception e) {
            AppLog.e(TAG, "initView ==> " + e.getMessage(), e);
        }
    }

    /**
     * Clears the visible form and the member list, but leaves feedView and the picked image held
     * in App untouched. onDataRecive calls this once a new group is created, after it has seen
     * App.getImgFile() and started the image upload; an edit keeps the form, as its success closes
     * the screen.
     */
    private void refrshViiew() {
        try {
            mImgUser.setImageResource(R.drawable.ic_group);
            mEdtGroupName.setText("");
            mEdtFaith.setText("");
            mEdtTeachingStyle.setText("");
            mEdtInterest.setText("");
            mEdtStreet.setText("");
            edtDesc.setText("");
            group_status.setText("");
            selectmemberlist.clear();
            ll_member_inflate.removeAllViews();
            ll_member_inflate.setVisibility(View.GONE);
        } catch (Exception e) {
            AppLog.e(TAG, "initView ==> " + e.getMessage(), e);
        }
    }

    @Override
    public void showAlertMessage(String message) {
        try {
            // The snackbar is anchored to the rlProfile view inside rootView.
            AlertDialogUtils.showSnakbar(rootView.findViewById(R.id.rlProfile), message, getActivity());
        } catch (Exception e) {
            AppLog.e(TAG, "showAlertMessage ==> " + e.getMessage(), e);
        }
    }

    @Override
    public void getCroppedImagesFromPhone(ArrayList<File> imgStr, List<Uri> uriList) {

    }

    @Override
    public void enableDisableView(boolean enable) {
        try {
            // Only these five views are toggled. The other text fields stay editable while the
            // progress overlay is showing.
            rootView.findViewById(R.id.saveGroup).setEnabled(enable);
            rootView.findViewById(R.id.imgProfilePhoto).setEnabled(enable);
            mEdtGroupName.setEnabled(enable);
            edtAddmember.setEnabled(enable);
            mEdtStreet.setEnabled(enable);
        } catch (Exception e) {
            AppLog.e(TAG, "enableDisableView ==> " + e.getMessage(), e);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK are ignored, for both the member picker and the image
        // picker.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 1) {
                // The returned JSON holds the full selection, which started from the list that was
                // sent. The old entries and cards are cleared so nothing is duplicated.
                selectmemberlist.clear();
                Gson gson = new Gson();
                String json = data.getStringExtra("search_member");
                Type type = new TypeToken<List<UserInfo>>() {
                }.getType();
                List<UserInfo> userInfoList = gson.fromJson(json, type);
                ll_member_inflate.removeAllViews();
                for (UserInfo userInfo : userInfoList) {
                    addMember(userInfo);
                }
            } else {
                try {
                    // Any request code other than 1 goes to the image picker, but only if it has
                    // already been created by openImagePicker.
                    if (mImgPicker != null)
                        mImgPicker.onActivityResult(requestCode, resultCode, data);
                } catch (Exception e) {
                    AppLog.e(TAG, e.getMessage(), e);
                }
            }
        }
    }


    @Override
    public void getBitmapImageFromPhone(File imgStr, Uri uri) {
        try {
            ImageUtils.displayImage(getActivityContext(), imgStr, mImgUser, this.rootView.findViewById(R.id.pbLoaderProfileUser));

            App.getInstance().setImgFile(imgStr);
            App.getInstance().setUri(uri);
        } catch (Exception e) {
            AppLog.e(TAG, e.getMessage(), e);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * The picker is created once and then reused. onActivityResult forwards results to it only
     * after this has run.
     */
    public void openImagePicker() {
        try {
            if (mImgPicker == null)
                mImgPicker = new ImagePickerDialog(this, this);
            mImgPicker.openImagePickedFromDialogForImage();
        } catch (Exception e) {
            AppLog.e(TAG, e.getMessage(), e);
        }
    }

    @Override
    public void onPermissionGranted() {
        //Open Image select dialog.
        openImagePicker();
    }

    @Override
    public void onPermissionError(String permission) {
        // Shows the missing permission's name to the user, and no picker is opened.
        showAlertMessage(permission + " is missing.Please try again.");
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards results to the helper created by the last photo tap. Results that arrive before
        // any tap are ignored.
        if (mPermissionManager != null)
            mPermissionManager.onRequestPermissionResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            // Registration lasts only from resume to pause. A response posted while the fragment
            // is paused is not received here.
            EventBus.getDefault().register(this);
        } catch (Exception e) {
            AppLog.e(TAG, e.getMessage(), e);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        try {
            EventBus.getDefault().unregister(this);
        } catch (Exception e) {
            AppLog.e(TAG, e.getMessage(), e);
        }
    }

    @Subscribe
    public void onDataRecive(RestServiceResponse<?> response) {
        try {
            AppLog.d(TAG, "onDataRecive: ");
            // mViewModel is set only in initView, so events that arrive before it exists are
            // ignored.
            if (mViewModel != null) {
                if (response.getRequestCode() == ApiRequestConstant.API_REQ_CREATEGROUP) {
                    if (response.getResponseCode() == 200) {
                        Log.d(TAG, "getDataFromApi: ");
                        if (App.getInstance().getImgFile() != null) {
                            Log.d(TAG, "getDataFromApi: ");
                            // The body is cast without a check. The new group's id is read from
                            // data, then group data, and uploaded with type "feedgroup".
                            ServerResponse<GroupsModel> viewRes = (ServerResponse<GroupsModel>) response.getBody();
                            mViewModel.imgUploadApiCall(viewRes.getData().getGroupData().getId(), "feedgroup");
                        } else {
                            hideProgress();
                            if (groupsModel != null) {
                                requireActivity().finish();
                            } else {
                                if (pandaGroupEventTabFragment != null) {
                                    // The page switches only when the tab pager is showing index
                                    // 2.
                                    if (pandaGroupEventTabFragment.mPager.getCurrentItem() == 2) {
                                        pandaGroupEventTabFragment.setpage("group");
                                    }
                                }
                            }
                        }
                        // Runs after the image check, so a pending upload still has its file. The
                        // form is cleared for every successful create, whether or not an upload
                        // follows.
                        refrshViiew();
                    } else {
                        hideProgress();
                        showAlertMessage(response.getResponseCodeMessage());
                    }
                } else if (response.getRequestCode() == ApiRequestConstant.API_REQ_UPLOAD_IMAGE) {
                    hideProgress();
                    if (groupsModel != null) {
                        requireActivity().finish();
                    } else {
                        if (pandaGroupEventTabFragment != null) {
                            if (pandaGroupEventTabFragment.mPager.getCurrentItem() == 2) {
                                pandaGroupEventTabFragment.setpage("group");
                            }
                        }
                    }

                } else if (response.getRequestCode() == ApiRequestConstant.API_REQ_EDITGROUP) {
                    if (response.getResponseCode() != 200) {
                        hideProgress();
                        showAlertMessage(response.getResponseCodeMessage());
                    } else if (App.getInstance().getImgFile() != null) {
                        // Uses the id that createGroup set from getFeedGroupId before the edit
                        // call.
                        mViewModel.imgUploadApiCall(groupsModel.getGroup().getId(), "feedgroup");
                    } else {
                        hideProgress();
                        if (groupsModel != null) {
                            requireActivity().finish();
                        } else {
                            if (pandaGroupEventTabFragment != null) {
                                if (pandaGroupEventTabFragment.mPager.getCurrentItem() == 2) {
                                    pandaGroupEventTabFragment.setpage("group");
                                }
                            }
                        }
                    }

                }
            }
        } catch (Exception e) {
            AppLog.e(TAG, e.getMessage(), e);
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        try {
            Utils.setKeyboardDown(requireActivity());
        } catch (Exception e) {
            AppLog.e(TAG, e.getMessage(), e);
        }
        return false;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        parent.getId();
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Shows progress first, and onDataRecive hides it later. In edit mode the Group inside
     * groupsModel is changed in place and no member list is sent. In create mode a new Group is
     * built with a member list.
     */
    private void createGroup() {

        showProgress();
        // The refresh flag is set before either API call is made, whatever its outcome.
        PreferenceHelper.getInstance().setisRefresh(true);
        if (groupsModel != null) {
            Group group = groupsModel.getGroup();
            // Replaces the group's id with the feed group id. Both the edit call and the later
            // image upload use this value.
            group.setId(groupsModel.getFeedGroupId());

            group.setName(mEdtGroupName.getText().toString());
            group.setStatus(feedView);
            group.setFaith(mEdtFaith.getText().toString());
            group.setTeachingStyle(mEdtTeachingStyle.getText().toString());
            group.setInterests(mEdtInterest.getText().toString());
            group.setLocation(mEdtStreet.getText().toString());
            group.setDetail(edtDesc.getText().toString());
            mViewModel.callEditGroupAPI(group, group.getId());
            // The static flag is set as soon as the call is issued, not when the edit succeeds.
            UserPost_Group_Event_DetailsActivity.isScreenRefresh = true;

        } else {
            Group group = new Group();
            group.setName(mEdtGroupName.getText().toString());
            group.setStatus(feedView);
            group.setFaith(mEdtFaith.getText().toString());
            group.setTeachingStyle(mEdtTeachingStyle.getText().toString());
            group.setInterests(mEdtInterest.getText().toString());
            group.setLocation(mEdtStreet.getText().toString());
            group.setDetail(edtDesc.getText().toString());

            // The current user is always the first member, with role ADMIN. Both the id and the
            // userId hold the user's id.
            MembersList admin = new MembersList<>();
            admin.setId(PreferenceHelper.getInstance().getUser().getId());
            admin.setUserId(PreferenceHelper.getInstance().getUser().getId());
            admin.setRole("ADMIN");
            admin.setIsAdmin(true);
            List<MembersList> membersLists = new ArrayList<>();
            membersLists.add(admin);
            // Each selected user is added after the admin with role USER. For example, two
            // selected users give three entries in total.
            for (int i = 0; i < selectmemberlist.size(); i++) {
                MembersList members = new MembersList<>();
                members.setId(selectmemberlist.get(i).getId());
                members.setUserId(selectmemberlist.get(i).getId());
                members.setRole("USER");
                members.setIsAdmin(true);
                membersLists.add(members);
            }
            group.setMembers(membersLists);
            mViewModel.callCreateGroupAPI(group);

        }
    }

}
