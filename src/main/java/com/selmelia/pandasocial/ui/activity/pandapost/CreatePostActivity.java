/*
 * Builds the post form, pre-filled when an existing Feeds is edited. Photos and files picked here
 * become FilesMedia rows shown by ShowFilesAdapter. Save sends a CreateFeedRequest through
 * PandaPostViewModel. Server responses reach the view model over the EventBus while the screen is
 * resumed. Each stored upload comes back through setDataInView into mUploaded. tofinish then
 * merges the kept old media with those uploads into the result for the caller.
 */
package com.selmelia.pandasocial.ui.activity.pandapost;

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
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.selmelia.pandasocial.R;
import com.selmelia.pandasocial.custom.CustomEditText;
import com.selmelia.pandasocial.custom.CustomTextView;
import com.selmelia.pandasocial.custom.RoundedImageView;
import com.selmelia.pandasocial.model.UploadFile;
import com.selmelia.pandasocial.model.User;
import com.selmelia.pandasocial.model.event.RestServiceResponse;
import com.selmelia.pandasocial.model.pandapost.CreateFeedRequest;
import com.selmelia.pandasocial.model.pandapost.Feeds;
import com.selmelia.pandasocial.model.params.FilesMedia;
import com.selmelia.pandasocial.model.params.FilesMeta;
import com.selmelia.pandasocial.ui.adapter.ShowFilesAdapter;
import com.selmelia.pandasocial.ui.base.BaseActivity;
import com.selmelia.pandasocial.ui.base.BaseViewDrawer;
import com.selmelia.pandasocial.ui.view.DeleteFile;
import com.selmelia.pandasocial.ui.viewmodel.PandaPostViewModel;
import com.selmelia.pandasocial.utils.AlertDialogUtils;
import com.selmelia.pandasocial.utils.AppLog;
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
 * Writes a new post, or edits the one given as Feeds JSON under "intent_data". "group_data" (int,
 * 0 = home feed) and "event_id_data" (int) name the group or event the post goes to. Saving sends
 * the post (33, or 48 when editing); PandaPostViewModel then uploads each new file (18) and closes
 * the screen through tofinish().
 */
public class CreatePostActivity extends BaseActivity implements BaseViewDrawer, View.OnClickListener,
        ImagePickerDialog.ImagePickerListener, PermissionUtils.OnPermissionGrantCallback, DeleteFile {

    private static final String TAG = CreatePostActivity.class.getSimpleName();
    private CustomEditText mEdtCaption;
    private CustomTextView mTxtPost;
    private LinearLayout mLlAddPhotos, mLlAddFiles, mRlProgress;
    private ShowFilesAdapter mAdapter;
    /**
     * What the post shows: the media it already had (when editing) and the files picked here.
     * Picked files are the ones with a local file; getFiles() returns only those.
     */
    private final ArrayList<FilesMedia> mMedia = new ArrayList<>();
    /**
     * The files the server stored during this save, in upload order; they become the new media of
     * the edited post returned to the caller.
     */
    private final ArrayList<FilesMedia> mUploaded = new ArrayList<>();
    /**
     * Null for a new post. When set, saving edits instead of creating, and tofinish returns a
     * result.
     */
    private Feeds mFeed;
    /**
     * 0 means no group; savePost then leaves the group out of the request.
     */
    private int mGroupId;
    /**
     * 0 means no event; left out of the request like the group.
     */
    private int mEventId;
    private PandaPostViewModel mViewModel;
    private ImagePickerDialog mImgPicker;
    private PermissionUtils mPermissionManager;
    /**
     * Which picker the permission grant opens: photos (false) or camera, video and documents
     * (true).
     */
    private boolean mPickFiles;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With a null root the attachToRoot flag has no effect; addLayoutToContainer places the
        // view.
        View view = LayoutInflater.from(this).inflate(R.layout.activity_create_post, null, true);
        addLayoutToContainer(view);
        Intent intent = getIntent();
        if (intent.getStringExtra("intent_data") != null) {
            mFeed = new Gson().fromJson(intent.getStringExtra("intent_data"), Feeds.class);
        }
        mGroupId = intent.getIntExtra("group_data", 0);
        mEventId = intent.getIntExtra("event_id_data", 0);
        // An edit opened without the extras keeps the group or event the post already belongs to.
        if (mFeed != null) {
            // E.g. an edit opened without group_data (0) on a post whose group id is 12 saves with
            // group 12, so the post stays in its group.
            if (mGroupId == 0 && mFeed.getGroupInfo() != null) {
                mGroupId = mFeed.getGroupInfo().getId();
            }
            // The event id is checked for null before it is unboxed into the int field.
            if (mEventId == 0 && mFeed.getEventInfo() != null && mFeed.getEventInfo().getId() != null) {
                mEventId = mFeed.getEventInfo().getId();
            }
        }
        // Created before initView, so the click and delete handlers always find it.
        mViewModel = new PandaPostViewModel(this);
        initView(view);
    }

    @Override
    public void initView(View view) {
        RoundedImageView imgUser = view.findViewById(R.id.imgUserCreatePost);
        CustomTextView txtUserName = view.findViewById(R.id.txtUserNameCreatePost);
        mEdtCaption = view.findViewById(R.id.edtCaptionCreatePost);
        mLlAddPhotos = view.findViewById(R.id.llAddPhotosCreatePost);
        mLlAddFiles = view.findViewById(R.id.llAddFilesCreatePost);
        mTxtPost = view.findViewById(R.id.txtPostCreatePost);
        mRlProgress = view.findViewById(R.id.rlProgressCreatePost);
        RecyclerView rvMedia = view.findViewById(R.id.rvMediaCreatePost);

        User user = PreferenceHelper.getInstance().getUser();
        if (user != null) {
            // The username is preferred; the full name is shown when the username is missing or
            // empty.
            txtUserName.setText(ValidationUtils.isValidString(user.getUsername()) ? user.getUsername() : user.getName());
            ImageUtils.displayProfileImage(this, user.getImageUrl(), imgUser, (ProgressBar) view.findViewById(R.id.pbUserCreatePost));
        }

        if (mFeed != null) {
            mEdtCaption.setText(mFeed.getCaption());
            if (mFeed.getMedia() != null) {
                // Existing media carry no local file. getFiles therefore skips them, and tofinish
                // keeps them.
                for (FilesMedia media : mFeed.getMedia()) {
                    // -1 = no transfer, so the row shows its options instead of a progress bar
                    media.setProgress(-1);
                    mMedia.add(media);
                }
            }
            mTxtPost.setText(R.string.create_post_update);
        }

        rvMedia.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new ShowFilesAdapter(this, mMedia, true);
        rvMedia.setAdapter(mAdapter);

        mLlAddPhotos.setOnClickListener(this);
        mLlAddFiles.setOnClickListener(this);
        mTxtPost.setOnClickListener(this);
    }

    @Override
    public String getActionTitle() {
        // Runs from BaseActivity.onCreate, before mFeed is read.
        return ResourceUtils.getString(this, getIntent().getStringExtra("intent_data") != null ? R.string.edit_post_title : R.string.create_post_title);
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
                case R.id.llAddPhotosCreatePost:
                    // Set before asking, because onPermissionGranted reads it to choose the
                    // picker.
                    mPickFiles = false;
                    askPermissions();
                    break;
                case R.id.llAddFilesCreatePost:
                    mPickFiles = true;
                    askPermissions();
                    break;
                case R.id.txtPostCreatePost:
                    savePost();
                    break;
            }
        } catch (Exception ex) {
            AppLog.e(TAG, "onClick ==> " + ex.getMessage(), ex);
        }
    }

    private void askPermissions() {
        // From API 33 image access is granted by READ_MEDIA_IMAGES instead of
        // READ_EXTERNAL_STORAGE.
        String storage = Build.VERSION.SDK_INT >= 33 ? Manifest.permission.READ_MEDIA_IMAGES : Manifest.permission.READ_EXTERNAL_STORAGE;
        // A new manager on each tap; onRequestPermissionsResult forwards results to the latest
        // one.
        mPermissionManager = new PermissionUtils(this, new String[]{storage, Manifest.permission.CAMERA}, this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Null until the first tap, so earlier results are not forwarded.
        if (mPermissionManager != null)
            mPermissionManager.onRequestPermissionResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onPermissionGranted() {
        // Created once and reused, so onActivityResult reaches the same picker that started the
        // pick.
        if (mImgPicker == null) {
            mImgPicker = new ImagePickerDialog(this, this);
        }
        // The photo choice goes through MultiPhotoSelectActivity and comes back, cropped, through
        // getCroppedImagesFromPhone.
        if (mPickFiles) {
            mImgPicker.openImagePickedFromDialog();
        } else {
            mImgPicker.openImagePickedFromDialogForImage();
        }
    }

    @Override
    public void onPermissionError(String permission) {
        showAlertMessage(permission + " is missing.Please try again.");
    }

    private void savePost() {
        String caption = ValidationUtils.getString(mEdtCaption);
        // The error needs both an empty caption and no media at all. An edit that still has its
        // old media therefore saves with an empty caption.
        if (caption.isEmpty() && mMedia.isEmpty()) {
            showAlertMessage(ResourceUtils.getString(this, R.string.create_post_empty_error));
            return;
        }
        Utils.setKeyboardDown(this);
        CreateFeedRequest request = new CreateFeedRequest();
        request.setUserId(PreferenceHelper.getInstance().getUser().getId());
        request.setCaption(caption);
        // The files go up one by one after the post is saved, so the post itself has none.
        request.setAttachment(new ArrayList<>());
        // Every post is sent with the PUBLIC view.
        request.setfeedView("PUBLIC");
        if (mGroupId != 0) {
            request.setgroupId(mGroupId);
        }
        if (mEventId != 0) {
            request.setEventId(mEventId);
        }
        // Cleared before each save, so uploads from an earlier attempt are not merged into this
        // result.
        mUploaded.clear();
        if (mFeed != null) {
            // The feed id tells the server which post the edit replaces.
            request.setFeedId(mFeed.getId());
            mViewModel.editFeed(request);
        } else {
            mViewModel.saveFeed(request);
        }
    }

    /**
     * The files picked on this screen, which PandaPostViewModel uploads against the saved post.
     */
    public ArrayList<FilesMedia> getFiles() {
        // Builds a new list on each call: only rows with a local file, in list order.
        ArrayList<FilesMedia> files = new ArrayList<>();
        for (FilesMedia media : mMedia) {
            if (media.getmFile() != null) {
                files.add(media);
            }
        }
        return files;
    }

    /**
     * Called by PandaPostViewModel just before it finishes this screen. An edit returns the
     * updated post, as PandaPostFragment replaces its row with it.
     */
    public void tofinish() {
        // A new post sets no result, so the caller receives RESULT_CANCELED.
        if (mFeed != null) {
            ArrayList<FilesMedia> media = new ArrayList<>();
            // E.g. a post with 2 images, 1 removed here and 2 files added and uploaded, returns 1
            // kept plus 2 uploaded, the kept ones first. Local picked rows are left out, and their
            // server copies in mUploaded take their place.
            for (FilesMedia kept : mMedia) {
                if (kept.getmFile() == null) {
                    media.add(kept);
                }
            }
            media.addAll(mUploaded);
            mFeed.setCaption(ValidationUtils.getString(mEdtCaption));
            mFeed.setMedia(media);
            // The caller reads the edited post from this extra.
            setResult(RESULT_OK, new Intent().putExtra("intent_feed_data", new Gson().toJson(mFeed)));
        }
    }

    /**
     * Receives each file the server stored (answer 18).
     */
    @Override
    public <T> void setDataInView(T responseModel) {
        // Other response types pass through without effect.
        if (responseModel instanceof UploadFile) {
            UploadFile file = (UploadFile) responseModel;
            FilesMedia media = new FilesMedia();
            media.setId(file.getId());
            media.setName(file.getName());
            media.setHash(file.getHash());
            media.setMediaUrl(file.getImageUrl());
            media.setMeta(file.getMeta());
            media.setModel(file.getModel());
            // Set from the current user, as for picked files.
            media.setUserId(PreferenceHelper.getInstance().getUser().getId());
            media.setProgress(-1);
            mUploaded.add(media);
        }
    }

    /**
     * ShowFilesAdapter removes the row itself. A media the post already had is deleted on the
     * server at once; a file picked here only leaves the list.
     */
    @Override
    public void fileDeleteListener(String hash) {
        // An empty or missing hash skips the server call.
        if (ValidationUtils.isValidString(hash)) {
            mViewModel.imgDeleteApiCall(hash);
        }
    }

    @Override
    public void getBitmapImageFromPhone(File imgFile, Uri uri) {
        addPickedFile(imgFile, uri);
        // Single pick path; the adapter is refreshed after the row is added.
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void getCroppedImagesFromPhone(ArrayList<File> files, List<Uri> uris) {
        // Files and Uris are paired by index, so uris needs at least as many entries as files.
        for (int i = 0; i < files.size(); i++) {
            addPickedFile(files.get(i), uris.get(i));
        }
        mAdapter.notifyDataSetChanged();
    }

    private void addPickedFile(File file, Uri uri) {
        // A null file is skipped. A null Uri is kept, and the row then has no mime type.
        if (file == null) {
            return;
        }
        FilesMedia media = new FilesMedia();
        media.setmFile(file);
        media.setmUri(uri);
        media.setName(file.getName());
        FilesMeta meta = new FilesMeta();
        meta.setMimeType(uri != null ? getContentResolver().getType(uri) : null);
        // The length in bytes is narrowed to int, which holds sizes below 2 GiB.
        meta.setSize((int) file.length());
        media.setMeta(meta);
        // Lets the user remove the file again from the row's options.
        media.setUserId(PreferenceHelper.getInstance().getUser().getId());
        media.setProgress(-1);
        mMedia.add(media);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            // Before the first pick mImgPicker is null and results are not forwarded.
            if (mImgPicker != null) mImgPicker.onActivityResult(requestCode, resultCode, data);
        } catch (Exception ex) {
            AppLog.e(TAG, ex.getMessage(), ex);
        }
    }

    @Override
    public void enableDisableView(boolean flag) {
        // The caption, both add buttons and the save button are locked together, so nothing
        // changes while a request is pending.
        mEdtCaption.setEnabled(flag);
        mLlAddPhotos.setEnabled(flag);
        mLlAddFiles.setEnabled(flag);
        mTxtPost.setEnabled(flag);
    }

    @Override
    public void showProgress() {
        try {
            // The overlay and the locked inputs keep a second save from starting.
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
            AlertDialogUtils.showSnakbar(findViewById(R.id.rlCreatePost), message, this);
        } catch (Exception ex) {
            AppLog.e(TAG, "showAlertMessage ==> " + ex.getMessage(), ex);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            // EventBus throws if this object is already registered; the catch logs that instead of
            // crashing the screen.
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
            // No filtering happens here; every response received while resumed goes to the view
            // model.
            if (mViewModel != null) mViewModel.getDataFromApi(mResponse);
        } catch (Exception ex) {
            AppLog.e(TAG, ex.getMessage(), ex);
        }
    }
}
