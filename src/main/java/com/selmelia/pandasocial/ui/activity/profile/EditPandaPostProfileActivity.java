/*
 * Lets the user change their user name, bio and profile photo and save them. onCreate clears any
 * photo left on App, builds ProfileViewModel, fills the fields from the stored user and the
 * "BioData" extra, then asks the view model for the profile. The answer travels over EventBus to
 * onDataRecive and on to setDataInView. Tapping the photo or its label asks for storage and camera
 * permissions, opens ImagePickerDialog once they are granted, and parks the picked file and Uri on
 * App. showProgress and hideProgress lock and unlock the inputs while a request runs.
 */
package com.selmelia.pandasocial.ui.activity.profile;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;

import com.selmelia.pandasocial.App;
import com.selmelia.pandasocial.R;
import com.selmelia.pandasocial.custom.CustomEditText;
import com.selmelia.pandasocial.custom.CustomTextView;
import com.selmelia.pandasocial.custom.RoundedImageView;
import com.selmelia.pandasocial.model.Profile;
import com.selmelia.pandasocial.model.User;
import com.selmelia.pandasocial.model.event.RestServiceResponse;
import com.selmelia.pandasocial.ui.base.BaseActivity;
import com.selmelia.pandasocial.ui.base.BaseViewDrawer;
import com.selmelia.pandasocial.ui.viewmodel.ProfileViewModel;
import com.selmelia.pandasocial.utils.AlertDialogUtils;
import com.selmelia.pandasocial.utils.AppLog;
import com.selmelia.pandasocial.utils.Constant;
import com.selmelia.pandasocial.utils.ImagePickerDialog;
import com.selmelia.pandasocial.utils.ImageUtils;
import com.selmelia.pandasocial.utils.PermissionUtils;
import com.selmelia.pandasocial.utils.PreferenceHelper;
import com.selmelia.pandasocial.utils.ResourceUtils;
import com.selmelia.pandasocial.utils.Utils;
import com.selmelia.pandasocial.utils.ValidationUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Edits the social profile: user name, bio ("BioData", the current one) and photo. Save sends the
 * bio (86) and the profile (61); ProfileViewModel then uploads a picked photo (3) and closes the
 * screen.
 */
public class EditPandaPostProfileActivity extends BaseActivity implements BaseViewDrawer, View.OnClickListener,
        ImagePickerDialog.ImagePickerListener, PermissionUtils.OnPermissionGrantCallback {

    private static final String TAG = EditPandaPostProfileActivity.class.getSimpleName();
    /**
     * Shows the stored photo, then the picked one; it is also a tap target that opens the picker.
     */
    private RoundedImageView mImgUser;
    private ProgressBar mPbUser;
    private CustomEditText mEdtUserName, mEdtBio;
    private CustomTextView mTxtSave, mTxtPhoto;
    private LinearLayout mRlProgress;
    private ProfileViewModel mViewModel;
    private ImagePickerDialog mImgPicker;
    private PermissionUtils mPermissionManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With a null root the attach flag has no effect, so the inflated layout comes back
        // unattached and addLayoutToContainer places it.
        View view = LayoutInflater.from(this).inflate(R.layout.activity_edit_panda_post_profile, null, true);
        addLayoutToContainer(view);
        // Only a photo picked on this screen is uploaded with the save.
        App.getInstance().setImgFile(null);
        App.getInstance().setUri(null);
        // The view model is created before initView, and callAPI runs after it, so every field
        // exists by the time setDataInView fills them.
        mViewModel = new ProfileViewModel(this);
        initView(view);
        mViewModel.callAPI();
    }

    @Override
    public void initView(View view) {
        mImgUser = view.findViewById(R.id.imgUserEditPandaProfile);
        mPbUser = view.findViewById(R.id.pbUserEditPandaProfile);
        mTxtPhoto = view.findViewById(R.id.txtPhotoEditPandaProfile);
        mEdtUserName = view.findViewById(R.id.edtUserNameEditPandaProfile);
        mEdtBio = view.findViewById(R.id.edtBioEditPandaProfile);
        mTxtSave = view.findViewById(R.id.txtSaveEditPandaProfile);
        mRlProgress = view.findViewById(R.id.rlProgressEditPandaProfile);

        // Pre-fills from the locally stored user, so the screen shows data before the server
        // answers; a null user leaves the fields empty until then.
        User user = PreferenceHelper.getInstance().getUser();
        if (user != null) {
            mEdtUserName.setText(user.getUsername());
            ImageUtils.displayProfileImage(this, user.getImageUrl(), mImgUser, mPbUser);
        }
        // A missing extra shows an empty bio rather than the text "null".
        String bio = getIntent().getStringExtra("BioData");
        mEdtBio.setText(bio != null ? bio : "");

        mImgUser.setOnClickListener(this);
        mTxtPhoto.setOnClickListener(this);
        mTxtSave.setOnClickListener(this);
    }

    @Override
    public String getActionTitle() {
        return ResourceUtils.getString(this, R.string.edit_profile);
    }

    @Override
    public boolean hasDrawer() {
        return false;
    }

    @Override
    public boolean isDisplayHomeAsUpEnabled() {
        return true;
    }

    @Override
    public void onRetryClickEvent() {

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View v) {
        try {
            switch (v.getId()) {
                case R.id.imgUserEditPandaProfile:
                case R.id.txtPhotoEditPandaProfile:
                    // From API 33 on, image access needs READ_MEDIA_IMAGES; earlier versions use
                    // READ_EXTERNAL_STORAGE. For example, SDK 34 asks for READ_MEDIA_IMAGES and
                    // SDK 30 asks for READ_EXTERNAL_STORAGE.
                    String storage = Build.VERSION.SDK_INT >= 33 ? Manifest.permission.READ_MEDIA_IMAGES : Manifest.permission.READ_EXTERNAL_STORAGE;
                    // The result comes back through onRequestPermissionsResult, which forwards it
                    // to this instance; that in turn calls onPermissionGranted or
                    // onPermissionError. A new manager replaces the old one on each tap.
                    mPermissionManager = new PermissionUtils(this, new String[]{storage, Manifest.permission.CAMERA}, this);
                    break;
                case R.id.txtSaveEditPandaProfile:
                    save();
                    break;
            }
        } catch (Exception ex) {
            AppLog.e(TAG, "onClick ==> " + ex.getMessage(), ex);
        }
    }

    private void save() {
        // An invalid user name stops the save before the keyboard closes or anything is sent; the
        // label string is passed to the check together with the field.
        if (!ValidationUtils.isValidString(mEdtUserName, ResourceUtils.getString(this, R.string.edit_panda_profile_username))) {
            return;
        }
        Utils.setKeyboardDown(this);
        // The same bio string goes into the profile params and into the separate bio call below.
        String bio = ValidationUtils.getString(mEdtBio);
        User params = new User();
        params.setUsername(ValidationUtils.getString(mEdtUserName));
        params.setBioData(bio);
        // The profile screen reloads on resume when this is set.
        Constant.isProfileRefrsh = true;
        // The bio call goes out before the profile call, and both use the id of the user stored in
        // PreferenceHelper.
        mViewModel.saveUserBio(PreferenceHelper.getInstance().getUser().getId(), bio);
        mViewModel.editPandaProfileCallAPI(params);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The manager is null until the photo is first tapped, so results before that are ignored
        // here.
        if (mPermissionManager != null)
            mPermissionManager.onRequestPermissionResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onPermissionGranted() {
        // Created once and reused, because onActivityResult forwards picker results to this same
        // instance.
        if (mImgPicker == null) {
            mImgPicker = new ImagePickerDialog(this, this);
        }
        mImgPicker.openImagePickedFromDialogForImage();
    }

    @Override
    public void onPermissionError(String permission) {
        // The raw permission name goes into the text, for example "android.permission.CAMERA is
        // missing.Please try again."
        showAlertMessage(permission + " is missing.Please try again.");
    }

    /**
     * The picked photo waits on App until the profile is saved (ProfileViewModel uploads it).
     */
    @Override
    public void getBitmapImageFromPhone(File imgFile, Uri uri) {
        try {
            ImageUtils.displayImage(this, imgFile, mImgUser, mPbUser);
            App.getInstance().setImgFile(imgFile);
            App.getInstance().setUri(uri);
        } catch (Exception ex) {
            AppLog.e(TAG, ex.getMessage(), ex);
        }
    }

    @Override
    public void getCroppedImagesFromPhone(ArrayList<File> files, List<Uri> uris) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            if (mImgPicker != null) mImgPicker.onActivityResult(requestCode, resultCode, data);
        } catch (Exception ex) {
            AppLog.e(TAG, ex.getMessage(), ex);
        }
    }

    /**
     * The stored profile (answer 4): shows the server's user name and photo unless the user has
     * already changed them here.
     */
    @Override
    public <T> void setDataInView(T responseModel) {
        try {
            // The cast assumes a Profile answer; any other type throws, and the catch below logs
            // it.
            User user = ((Profile) responseModel).getUser();
            if (user == null) {
                return;
            }
            if (ValidationUtils.getString(mEdtUserName).isEmpty()) {
                mEdtUserName.setText(user.getUsername());
            }
            // A photo picked here is non-null on App, so the server photo does not replace it.
            if (App.getInstance().getImgFile() == null) {
                ImageUtils.displayProfileImage(this, user.getImageUrl(), mImgUser, mPbUser);
            }
        } catch (Exception ex) {
            AppLog.e(TAG, ex.getMessage(), ex);
        }
    }

    @Override
    public void enableDisableView(boolean flag) {
        mEdtUserName.setEnabled(flag);
        mEdtBio.setEnabled(flag);
        mImgUser.setEnabled(flag);
        mTxtPhoto.setEnabled(flag);
        mTxtSave.setEnabled(flag);
    }

    @Override
    public void showProgress() {
        try {
            mRlProgress.setVisibility(View.VISIBLE);
            enableDisableView(false);
        } catch (Exception ex) {
            AppLog.e(TAG, "showProgress ==> " + ex.getMessage(), ex);
        }
    }

    @Override
    public void hideProgress() {
        try {
            mRlProgress.setVisibility(View.GONE);
            enableDisableView(true);
        } catch (Exception ex) {
            AppLog.e(TAG, "hideProgress ==> " + ex.getMessage(), ex);
        }
    }

    @Override
    public void showAlertMessage(String message) {
        try {
            AlertDialogUtils.showSnakbar(findViewById(R.id.rlEditPandaProfile), message, this);
        } catch (Exception ex) {
            AppLog.e(TAG, "showAlertMessage ==> " + ex.getMessage(), ex);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            // Registration lasts only while the screen is resumed, so answers posted while it is
            // paused don't reach it. A repeated registration throws, and the catch logs it.
            EventBus.getDefault().register(this);
        } catch (Exception ex) {
            AppLog.e(TAG, ex.getMessage(), ex);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        try {
            EventBus.getDefault().unregister(this);
        } catch (Exception ex) {
            AppLog.e(TAG, ex.getMessage(), ex);
        }
    }

    @Subscribe
    public void onDataRecive(RestServiceResponse mResponse) {
        try {
            // Every posted RestServiceResponse is passed on; this screen does no filtering by
            // request code.
            if (mViewModel != null) mViewModel.getDataFromApi(mResponse);
        } catch (Exception ex) {
            AppLog.e(TAG, ex.getMessage(), ex);
        }
    }
}
