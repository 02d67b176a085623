/*
 * Offers the user ways to get media into the app: camera photo or video, gallery image or video,
 * or an office/PDF/text document. It starts the matching picker or capture activity for a result.
 * In onActivityResult it turns what comes back into a local File plus Uri, checks size limits,
 * sends images through CropImageActivity, and passes the outcome to an ImagePickerListener. Fields
 * such as mURI, mTempFile, mCurrentPhotoPath, mIMG_FILE_NAME and mTemp_filename carry state from
 * launching an intent to handling its result. The host activity or fragment must therefore forward
 * its onActivityResult calls to this same instance.
 */
package com.selmelia.pandasocial.utils;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.os.StrictMode;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.util.Log;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import com.facebook.FacebookSdk;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.gson.Gson;
import com.selmelia.pandasocial.App;
import com.selmelia.pandasocial.R;
import com.selmelia.pandasocial.custom.CustomTextView;
import com.selmelia.pandasocial.ui.activity.account.SignUpActivity;
import com.selmelia.pandasocial.ui.activity.crop.CropImageActivity;
import com.selmelia.pandasocial.ui.activity.pandapost.CreatePostActivity;
import com.selmelia.pandasocial.ui.activity.pandapost.MultiPhotoSelectActivity;
import com.selmelia.pandasocial.ui.activity.profile.ProfileActivity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URISyntaxException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * One instance serves one host screen. Results are delivered to the host, so that host must call
 * this instance's onActivityResult, and the stored fields must survive between launching a picker
 * and that callback.
 */
public class ImagePickerDialog {
    private static final String TAG = ImagePickerDialog.class.getSimpleName();
    /**
     * Static and built once when the class loads, so every instance in the process shares the same
     * temporary file name until the process restarts.
     */
    private static String TEMP_PHOTO_FILE_NAME = new SimpleDateFormat("yyyy/MM/dd-HH:mm:ss").format(new Date()) + ".jpg";
    /**
     * Extra keys that the crop screen's result intent is read with. RESULT_KEY is compared against
     * RESULT_UPLOAD before any cropped or edited result is accepted.
     */
    public static final String RESULT_KEY = "KEY_REQUEST";
    public static final String RESULT_ISIMAGE = "KEY_ISIMAGE";
    public static final String RESULT_ROTATION = "KEY_RESULT_ROTATION";
    private static final int REQUEST_CROP = 101;
    /**
     * Request code for every CropImageActivity launch, so all cropped results arrive in the
     * REQUEST_GALLERY branch whichever source the image came from.
     */
    public static final int REQUEST_GALLERY = 11;
    /**
     * Handled in onActivityResult, where the result is expected to carry RESULT_KEY,
     * KEY_File_Name, RESULT_ISIMAGE and RESULT_ROTATION.
     */
    public static final int REQUEST_FILE = 12;
    public static final int RESULT_CANCEL = 111;
    public static final int RESULT_ROTATE_Vaue = 109;
    public static final int RESULT_UPLOAD = 108;
    public static final String KEY_File_Name = "KEY_File_Name";
    /**
     * Private request codes, each paired with one launcher below and one case in onActivityResult;
     * they must stay distinct from each other and from the public ones.
     */
    private static final int SELECT_FILE = 102;
    private static final int REQUEST_CAMERA = 103;
    private static final int SELECT_FILES = 104;
    private static final int REQUEST_VIDEO = 105;

    private static final int MULTIPLE_PHOTOS_SELECTION = 106;

    private static final int REQUEST_GALLARY_VIDEO = 107;
    /**
     * Name of the most recent capture target, set by createImageFile, createVideoFile and
     * createImageFile_name; the camera branch searches a directory listing for it.
     */
    private String mIMG_FILE_NAME = "";
    private Activity mActivity;
    private File mFileTemp, mTempFile;
    private ImagePickerListener mListener;
    /**
     * Starts as the output Uri handed to the camera, then is replaced by the Uri of whatever
     * result is being processed; that last value is what the listener receives.
     */
    private Uri mURI;
    private String mTemp_filename;
    /**
     * Bitmap that saveInSdcard() re-encodes; it must be set before that call.
     */
    private Bitmap mBitmapProfile;
    /**
     * Byte size of the current result, compared against the 5120000 and 25600000 limits; each
     * branch sets it again before using it.
     */
    private long length;
    /**
     * Absolute path of the last capture file created; the camera result decodes the photo from
     * here rather than from the result intent.
     */
    private String mCurrentPhotoPath;
    /**
     * Base folder for capture targets and saved copies, fixed in the constructor.
     */
    private File directory;
    /**
     * Null when built from an Activity. When set, launches go through the fragment so the results
     * are delivered to that fragment.
     */
    private Fragment fragment;
    /**
     * Replaced by the Uri list the crop screen returns; only the host can read it, since nothing
     * here reads it back.
     */
    public ArrayList<Uri> croppedImages = new ArrayList<>();

    public ImagePickerDialog(Activity context, ImagePickerListener mListener) {
        if (Build.VERSION.SDK_INT >= 24) {
            StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
            StrictMode.setVmPolicy(builder.build());
        }
        mActivity = context;
        this.mListener = mListener;
        String IMAGE_DIRECTORY_NAME = App.getInstance().getPackageName();
        String state = Environment.getExternalStorageState();

        // API 30+ uses the app-specific Pictures folder, which needs no storage permission; older
        // versions use a folder named after the package at the external storage root.
        if (Build.VERSION.SDK_INT >= 30) {
            directory = new File(context.getExternalFilesDir( Environment.DIRECTORY_PICTURES ), IMAGE_DIRECTORY_NAME);
        } else {
            directory = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + IMAGE_DIRECTORY_NAME);
        }
        // mkdir creates only the last path segment and its result is not checked, so later writes
        // fail with an exception if the folder could not be made.
        if (!directory.exists()) {
            directory.mkdir();
        }


        // mFileTemp goes on external storage only when it is mounted; otherwise it goes to
        // internal app storage. getPath() reports this location.
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            mFileTemp = new File(Environment.getExternalStorageDirectory(), TEMP_PHOTO_FILE_NAME);
        } else {
            mFileTemp = new File(mActivity.getFilesDir(), TEMP_PHOTO_FILE_NAME);
        }
    }


    /**
     * Same setup as the Activity constructor. requireActivity throws IllegalStateException when
     * the fragment is not attached, so construct this only after attachment.
     */
    public ImagePickerDialog(Fragment fragment, ImagePickerListener mListener) {
        if (Build.VERSION.SDK_INT >= 24) {
            StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
            StrictMode.setVmPolicy(builder.build());
        }
        this.fragment = fragment;
        this.mActivity = fragment.requireActivity();
        this.mListener = mListener;
        String IMAGE_DIRECTORY_NAME = App.getInstance().getPackageName();
        String state = Environment.getExternalStorageState();

        if (Build.VERSION.SDK_INT >= 30) {
            directory = new File(fragment.getActivity().getExternalFilesDir( Environment.DIRECTORY_PICTURES ), IMAGE_DIRECTORY_NAME);
        } else {
            directory = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + IMAGE_DIRECTORY_NAME);
        }

        if (!directory.exists()) {
            directory.mkdir();
        }

        if (Environment.MEDIA_MOUNTED.equals(state)) {
            mFileTemp = new File(Environment.getExternalStorageDirectory(), TEMP_PHOTO_FILE_NAME);
        } else {
            mFileTemp = new File(mActivity.getFilesDir(), TEMP_PHOTO_FILE_NAME);
        }
    }
    private Uri saveInSdcard() {
        Uri tempUri = null;
        try {
            mTempFile = new File(directory, System.currentTimeMillis() + ".jpg");
            try (FileOutputStream out = new FileOutputStream(mTempFile)) {
                mBitmapProfile.compress(Bitmap.CompressFormat.JPEG, 80, out);
                out.flush();
            }
            MediaStore.Images.Media.insertImage(mActivity.getContentResolver(), mTempFile.getAbsolutePath(),
                    mTempFile.getName(), mTempFile.getName());
            tempUri = Uri.fromFile(mTempFile);
        } catch (Exception e) {
            AppLog.e(TAG, e.getMessage(), e);
        }
        return tempUri;
    }
    /**
     * Copies the content at the Uri into the media folder, naming it by current millis plus the
     * extension for its MIME type (video/mp4 gives .mp4). mTempFile is left on the copy, but the
     * original Uri is returned.
     */
    private Uri saveInSdcard_Video(Uri orignalUri) {
        try {
            String mime = Utils.getMimeType(orignalUri, mActivity);
            String extension = MimeTypeMap.getSingleton().getExtensionFromMimeType(mime);
            mTempFile = new File(directory, System.currentTimeMillis() + "." + extension);

            copyFileStream(mTempFile, orignalUri);

        } catch (Exception e) {
            AppLog.e(TAG, e.getMessage(), e);
        }
        AppLog.d(TAG, orignalUri.toString());
        AppLog.e(TAG, "save video");
        return orignalUri;
    }
    /**
     * Copies the Uri's content to "<name>.<ext>" in the media folder and points mTempFile at it.
     * Copy failures are only printed, so callers continue with whatever file exists.
     */
    void saveInSdcard_changename(Uri orignalUri, String name) {
        String mime = Utils.getMimeType(orignalUri, mActivity);
        String extension = MimeTypeMap.getSingleton().getExtensionFromMimeType(mime);
        mTempFile = new File(directory, name + "." + extension);

        try {
            copyFileStream(mTempFile, orignalUri);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
    void saveInSdcard(Uri orignalUri) {
    }
    /**
     * Streams the Uri's content into dest through a 1 KB buffer. Errors while opening or copying
     * are caught and printed inside, so only failures while closing reach the caller as
     * IOException. If the source cannot be opened, dest may be left empty.
     */
    private void copyFileStream(File dest, Uri uri) throws IOException {

        InputStream is = null;
        OutputStream os = null;
        try {
            is = mActivity.getContentResolver().openInputStream(uri);
            os = new FileOutputStream(dest);
            byte[] buffer = new byte[1024];
            int length;
            while ((length = is.read(buffer)) > 0) {
                os.write(buffer, 0, length);
            }
        } catch (Exception ignored) {
            ignored.printStackTrace();
        } finally {
            if (is != null) {
                is.close();
            }
            if (os != null) {
                os.close();
            }
        }
    }
    /**
     * Three-option dialog for single photos. Taps are dispatched by comparing label text, so a
     * label changed in the array must also be changed in the comparisons.
     */
    public void openImagePickedFromDialogForImage() {
        CharSequence[] items = {"Take Photo", "Choose from Gallery",
                "Cancel"};
        AlertDialog.Builder builder;
        if (fragment != null) {
            builder = new AlertDialog.Builder(fragment.requireContext());
        } else {
            builder = new AlertDialog.Builder(mActivity);
        }
        builder.setTitle("Choose Option");
        builder.setItems(items, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int item) {
                if (items[item].equals("Take Photo")) {
                    openCamera();
                } else if (items[item].equals("Choose from Gallery")) {
                    openGallery_profile();
                } else if (items[item].equals("Cancel")) {
                    dialog.dismiss();
                }
            }
        });
        builder.show();
    }
    /**
     * Shows a bottom sheet with five actions (photo, video, image gallery, video gallery,
     * documents). Each row closes the sheet before launching its picker.
     */
    public void openImagePickedFromDialog() {
        CharSequence[] items = {"Take Photo", "Take Video", "Choose Image from Gallery", "Choose Video from Gallery",
                "Choose Files",
                "Cancel"};
        AlertDialog.Builder builder;

        if (fragment != null) {
            builder = new AlertDialog.Builder(fragment.requireContext(), R.style.CustomDialog);
        } else {
            builder = new AlertDialog.Builder(mActivity, R.style.CustomDialog);
        }

        builder.setTitle("Choose Option");
        builder.setItems(items, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int item) {
                if (items[item].equals("Take Photo")) {
                    openCamera();
                } else if (items[item].equals("Take Video")) {
                    openCameraVideo();
                } else if (items[item].equals("Choose Image from Gallery")) {
                    openImageGallery();
                } else if (items[item].equals("Choose Video from Gallery")) {
                    openVideoGallery();
                } else if (items[item].equals("Choose Files")) {
                    openFiles();
                } else if (items[item].equals("Cancel")) {
                    dialog.dismiss();
                }
            }
        });

        final BottomSheetDialog bsd;
        if (fragment != null) {
            bsd = new BottomSheetDialog(fragment.getContext(), R.style.CustomDialog);
        } else {
            bsd = new BottomSheetDialog(mActivity, R.style.CustomDialog);
        }
        // The layout is shared with another screen, so its first two rows are relabelled and
        // re-iconed here and the three extra rows are made visible.
        bsd.setContentView(R.layout.bottom_sheet_make_admin);
        bsd.findViewById(R.id.li_image_gallery).setVisibility(View.VISIBLE);
        bsd.findViewById(R.id.li_video_gallery).setVisibility(View.VISIBLE);
        bsd.findViewById(R.id.li_choose_files).setVisibility(View.VISIBLE);
        ((CustomTextView) bsd.findViewById(R.id.make_admin)).setText("Take Photo");
        ((CustomTextView) bsd.findViewById(R.id.removemember)).setText("Take Video");
        ((AppCompatImageView) bsd.findViewById(R.id.iv_make_admin)).setImageResource(R.drawable.ic_image_icon);
        ((AppCompatImageView) bsd.findViewById(R.id.iv_removemember)).setImageResource(R.drawable.ic_take_video);
        // Dismissing first keeps the sheet from still being on screen when the user comes back
        // from the launched activity.
        bsd.findViewById(R.id.li_make_admin).setOnClickListener(v -> {
            bsd.dismiss();
            openCamera();
        });
        bsd.findViewById(R.id.li_removeuser).setOnClickListener(v -> {
            bsd.dismiss();
            openCameraVideo();
        });
        bsd.findViewById(R.id.li_image_gallery).setOnClickListener(v -> {
            bsd.dismiss();
            openImageGallery();
        });
        bsd.findViewById(R.id.li_video_gallery).setOnClickListener(v -> {
            bsd.dismiss();
            openVideoGallery();
        });
        bsd.findViewById(R.id.li_choose_files).setOnClickListener(v -> {
            bsd.dismiss();
            openFiles();
        });

        bsd.show();

    }
    /**
     * Lets the user pick one document of the eight listed MIME types; the result arrives as
     * SELECT_FILES.
     */
    public void openFiles() {
        final String MS_WORD = "application/msword";
        final String MS_WORD_X = "application/vnd.openxmlformats-officedocument.wordprocessingml.document";
        final String MS_PPT = "application/vnd.ms-powerpoint";
        final String MS_PPT_X = "application/vnd.openxmlformats-officedocument.presentationml.presentation";
        final String MS_EXCEL = "application/vnd.ms-excel";
        final String MS_EXCEL_X = "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet";
        final String TEXT_PLAIN = "text/plain";
        final String PDF = "application/pdf";

        final String[] mimeTypes = {MS_WORD, MS_WORD_X, MS_PPT, MS_PPT_X, MS_EXCEL, MS_EXCEL_X, TEXT_PLAIN, PDF};
        Intent intent;
        // Before API 19 only one type string fits, so the eight types are joined with "|" and the
        // trailing bar is cut off, giving "application/msword|...|application/pdf". The loop bound
        // of 8 must match the array length.
        if (Build.VERSION.SDK_INT < 19) {

            intent = new Intent(Intent.ACTION_GET_CONTENT);
            String strMimeType = "";
            for (int i = 0; i < 8; i++) {
                strMimeType += mimeTypes[i] + "|";
            }
            intent.setType(strMimeType.substring(0, strMimeType.length() - 1));
        } else {

            // From API 19 the document picker takes a wildcard type and narrows the choice through
            // EXTRA_MIME_TYPES.
            intent =
                    new Intent(Intent.ACTION_OPEN_DOCUMENT);
            intent.setType("*/*");
            intent.putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes);
        }
        if (fragment != null) {
            fragment.startActivityForResult(intent, SELECT_FILES);
        } else {
            mActivity.startActivityForResult(intent, SELECT_FILES);
        }
    }
    /**
     * Inside CreatePostActivity the in-app multi-photo screen is used, always launched from the
     * activity even when a fragment was given; its result must carry "selectedList". Other hosts
     * get a single-image system chooser whose result arrives as SELECT_FILE.
     */
    private void openGallery_profile() {
        if (mActivity instanceof CreatePostActivity) {
            mActivity.startActivityForResult(new Intent(mActivity, MultiPhotoSelectActivity.class), MULTIPLE_PHOTOS_SELECTION);
        } else {
            Intent photoPickerIntent = new Intent();
            photoPickerIntent.setType("image/*");
            photoPickerIntent.setAction(Intent.ACTION_GET_CONTENT);
            if (fragment != null) {
                fragment.startActivityForResult(Intent.createChooser(photoPickerIntent, "Select File From Gallery"), SELECT_FILE);
            } else {
                mActivity.startActivityForResult(Intent.createChooser(photoPickerIntent, "Select File From Gallery"), SELECT_FILE);
            }
        }
    }
    /**
     * Asks the system picker for several images at once and routes the result to
     * MULTIPLE_PHOTOS_SELECTION.
     */
    private void multipleimages() {
        Intent photoPickerIntent = new Intent();
        photoPickerIntent.setType("image/*");
        photoPickerIntent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        photoPickerIntent.setAction(Intent.ACTION_GET_CONTENT);
        if (fragment != null) {
            fragment.startActivityForResult(Intent.createChooser(photoPickerIntent, "Select File From Gallery"), MULTIPLE_PHOTOS_SELECTION);
        } else {
            mActivity.startActivityForResult(Intent.createChooser(photoPickerIntent, "Select File From Gallery"), MULTIPLE_PHOTOS_SELECTION);
        }
    }
    /**
     * Single image pick through ACTION_PICK; it shares SELECT_FILE handling with the profile
     * gallery path.
     */
    private void openImageGallery() {
        Intent photoPickerIntent = new Intent(Intent.ACTION_PICK);
        photoPickerIntent.setType("image/*");
        if (fragment != null) {
            fragment.startActivityForResult(Intent.createChooser(photoPickerIntent, "Select File From Gallery"), SELECT_FILE);
        } else {
            mActivity.startActivityForResult(Intent.createChooser(photoPickerIntent, "Select File From Gallery"), SELECT_FILE);
        }
    }
    /**
     * Video pick whose result is handled in REQUEST_GALLARY_VIDEO, which reads the chosen Uri from
     * the result's data.
     */
    private void openVideoGallery() {
        Intent photoPickerIntent = new Intent(Intent.ACTION_PICK, MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
        photoPickerIntent.setType("video/*");
        if (fragment != null) {
            fragment.startActivityForResult(Intent.createChooser(photoPickerIntent, "Select File From Gallery"), REQUEST_GALLARY_VIDEO);
        } else {
            mActivity.startActivityForResult(Intent.createChooser(photoPickerIntent, "Select File From Gallery"), REQUEST_GALLARY_VIDEO);
        }
    }
    /**
     * Starts video capture; the result branch REQUEST_VIDEO takes the recorded video's Uri from
     * the result data and overwrites mURI.
     */
    private void openCameraVideo() {
        Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
        intent.putExtra("return-data", true);
        if (Build.VERSION.SDK_INT >= 24) {
            StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
            StrictMode.setVmPolicy(builder.build());
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            try {
                // Creating the target path also overwrites mIMG_FILE_NAME and mCurrentPhotoPath,
                // the same fields a photo capture uses.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd_HHmmss");
                mIMG_FILE_NAME = "Vid_" + sdf.format(new Date()) + ".mp4";
                ContentValues values = new ContentValues(3);
                values.put(MediaStore.Video.Media.TITLE, mIMG_FILE_NAME);
                values.put(MediaStore.Video.Media.DESCRIPTION, "video capture by camera");
                values.put(MediaStore.Video.Media.MIME_TYPE, "video/mp4");
                File folder = createVideoFile();
                // On API 24+ the target is wrapped in a FileProvider content Uri under the app's
                // provider authority; below that a plain file Uri is used.
                mURI = FileProvider.getUriForFile(FacebookSdk.getApplicationContext(), "com.selmelia.pandasocial.provider", folder);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            try {
                File folder = createVideoFile();
                mURI = Uri.fromFile(folder);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // A video quality extra of 0 requests the low-quality setting; the size limit extra is in
        // bytes.
        intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 0);
        intent.putExtra(MediaStore.EXTRA_SIZE_LIMIT, 27457600L);

        if (fragment != null) {
            fragment.startActivityForResult(intent, REQUEST_VIDEO);
        } else {
            mActivity.startActivityForResult(intent, REQUEST_VIDEO);
        }
    }
    /**
     * Starts photo capture into a new Img_yyyyMMdd_HHmmss.jpg path in the media folder.
     * EXTRA_OUTPUT makes the camera write the full image there, which is why the REQUEST_CAMERA
     * branch decodes mCurrentPhotoPath instead of reading the result intent.
     */
    private void openCamera() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra("return-data", true);
        // Passes the current configuration orientation so a camera app that honours this extra can
        // open in the same orientation.
        intent.putExtra("android.intent.extra.screenOrientation", mActivity.getResources().getConfiguration().orientation);
        if (Build.VERSION.SDK_INT >= 24) {
            StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
            StrictMode.setVmPolicy(builder.build());
            // addFlags keeps both grants, giving the camera app permission to write to the content
            // Uri.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            Log.d("Fsdkfs", "CLLED");
            try {
                // If this throws, mURI keeps its earlier value and that value is sent as
                // EXTRA_OUTPUT.
                File folder = createImageFile();

                mURI = FileProvider.getUriForFile(FacebookSdk.getApplicationContext(), "com.selmelia.pandasocial.provider", folder);
            } catch (IOException e) {
                e.printStackTrace();
                Log.d("Fsdkfs", "ERRor => " + e);
            }
            Log.d("Fsdkfs", " => " + mURI);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, mURI);
        } else {
            try {
                File folder = createImageFile();

                mURI = Uri.fromFile(folder);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(folder));
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        if (fragment != null) {
            fragment.startActivityForResult(intent, REQUEST_CAMERA);
        } else {
            mActivity.startActivityForResult(intent, REQUEST_CAMERA);
        }

        Log.d("Fsdkfs", " sending back  => " + mActivity);
    }
    /**
     * Single entry point for every request code used here. Any result other than RESULT_OK is
     * dropped without a listener call or a message. Branches that stop on an oversize file show a
     * dialog and return without calling the listener.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        Log.d("sdfsf", "here is coming data => " + data + " => " + requestCode);
        if (resultCode != Activity.RESULT_OK)
            return;
        // External storage root; the camera branch scans it, and SELECT_FILE uses it as a
        // placeholder value for mTempFile.
        String path = Environment.getExternalStorageDirectory().toString();
        File file = new File(path);
        switch (requestCode) {
            case REQUEST_CAMERA:
                AppLog.d(TAG, new Gson().toJson(mURI));
                AppLog.d(TAG, mCurrentPhotoPath);
                // If a file with the capture name is found at the root, mFileTemp, and so
                // getPath(), switches to it.
                File[] storageFiles = file.listFiles();
                if (storageFiles != null) {
                    for (File temp : storageFiles) {
                        if (temp.getName().equals(mIMG_FILE_NAME)) {
                            mFileTemp = temp;
                            break;
                        }
                    }
                }
                // Decodes the full-size photo and re-saves it through saveInSdcard, so mURI and
                // mTempFile now refer to the re-encoded JPEG copy, and its size is what gets
                // checked.
                mBitmapProfile = BitmapFactory.decodeFile(mCurrentPhotoPath);
                mURI = saveInSdcard();
                length = mTempFile.length();


                // Profile and sign-up screens allow under 5120000 bytes (shown as 5MB); every
                // other host allows under 25600000 (shown as 25MB). For example, a 6,000,000-byte
                // copy goes on to cropping from a post screen but shows the 5MB dialog on the
                // profile screen.
                if (mActivity instanceof ProfileActivity || mActivity instanceof SignUpActivity) {
                    if (length < 5120000L) {
                        ArrayList<Uri> uris = new ArrayList<>();
                        uris.add(mURI);
                        // With a null Uri this is the copy's file name without its extension, for
                        // example "photo.jpg" gives "photo". It is kept so a later edited result
                        // can tell whether the name was changed.
                        mTemp_filename = getFilename(mTempFile, null);

                        // The crop screen gets the Uri list, the file and the base name; its
                        // result comes back under REQUEST_GALLERY.
                        final Intent cropIntent = new Intent(mActivity, CropImageActivity.class);
                        cropIntent.putExtra("Uri", uris);
                        cropIntent.putExtra("file", mTempFile);
                        cropIntent.putExtra(KEY_File_Name, mTemp_filename);

                        if (fragment != null) {
                            fragment.startActivityForResult(cropIntent, REQUEST_GALLERY);
                        } else {
                            mActivity.startActivityForResult(cropIntent, REQUEST_GALLERY);
                        }
                    } else {
                        AlertDialogUtils.showDialogWithOkButton(mActivity, mActivity.getResources()
                                .getString(R.string.image_size_validation, "5MB"), null);
                        return;
                    }
                } else if (length < 25600000L) {
                    ArrayList<Uri> uris = new ArrayList<>();
                    uris.add(mURI);
                    mTemp_filename = getFilename(mTempFile, null);

                    final Intent cropIntent = new Intent(mActivity, CropImageActivity.class);
                    cropIntent.putExtra("Uri", uris);
                    cropIntent.putExtra("file", mTempFile);
                    cropIntent.putExtra(KEY_File_Name, mTemp_filename);

                    if (fragment != null) {
                        fragment.startActivityForResult(cropIntent, REQUEST_GALLERY);
                    } else {
                        mActivity.startActivityForResult(cropIntent, REQUEST_GALLERY);
                    }
                } else {
                    AlertDialogUtils.showDialogWithOkButton(mActivity, mActivity.getResources()
                            .getString(R.string.image_size_validation, "25MB"), null);
                    return;
                }


                file.delete();
                break;
            // Result of an edit screen; it acts only on RESULT_UPLOAD. A rotated image is rebuilt,
            // otherwise a renamed file is copied under the new name. The listener then receives
            // whatever mTempFile and mURI hold.
            case REQUEST_FILE:
                AppLog.d("ATREQUESTCODE" + requestCode, data.getIntExtra(RESULT_KEY, 0));
                if (data.getIntExtra(RESULT_KEY, 0) == RESULT_UPLOAD) {
                    saveInSdcard(mURI);
                    String name1 = data.getStringExtra(KEY_File_Name);

                    // Rotation is applied only for images with a non-zero angle. For example, 90
                    // rotates the decoded bitmap a quarter turn clockwise and swaps its width and
                    // height. The result is encoded as PNG, which ignores the quality value, and
                    // written to Img_<name>.jpg.
                    if (data.getBooleanExtra(RESULT_ISIMAGE, false) && data.getFloatExtra(RESULT_ROTATION, 0) != 0) {
                        Matrix matrix = new Matrix();
                        matrix.postRotate(data.getFloatExtra(RESULT_ROTATION, 0));

                        Bitmap x = BitmapFactory.decodeFile(mTempFile.getAbsolutePath());
                        x = Bitmap.createBitmap(x, 0, 0, x.getWidth(), x.getHeight(), matrix, false);

                        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                        x.compress(Bitmap.CompressFormat.PNG, 70, bytes);
                        try {
                            mTempFile.delete();
                            mTempFile = createImageFile_name(name1);
                            final FileOutputStream mFileOutputStream = new FileOutputStream(mTempFile);
                            mFileOutputStream.write(bytes.toByteArray());
                            mFileOutputStream.close();
                            // After rotation mURI points at the new local file rather than the
                            // original source.
                            mURI = Uri.fromFile(mTempFile);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    } else if (name1 == null || !name1.equalsIgnoreCase(mTemp_filename)) {
                        saveInSdcard_changename(mURI, name1);
                    }
                    mListener.getBitmapImageFromPhone(mTempFile, mURI);

                }
                break;
            // Result from CropImageActivity. The "Uri" extra is cast without a check to a Uri
            // list, and each entry is resolved to a File with the crop library helper, so
            // files.get(i) matches croppedImages.get(i).
            case REQUEST_GALLERY:
                if (data.getIntExtra(RESULT_KEY, 0) == RESULT_UPLOAD) {
                    try {
                        Bundle extras = data.getExtras();
                        croppedImages = (ArrayList<Uri>) extras.get("Uri");
                        ArrayList<File> files = new ArrayList<>();
                        if (croppedImages != null) {
                            for (int i = 0; i < croppedImages.size(); i++) {
                                File f = com.isseiaoki.simplecropview.util.Utils.getFileFromUri(mActivity, croppedImages.get(i));
                                files.add(f);
                            }

                            // Only CreatePostActivity gets every cropped image. Other hosts get
                            // just the first, and only when it is under 5120000 bytes. An empty
                            // list throws and is caught below, so the listener is not called.
                            if (mActivity instanceof CreatePostActivity) {
                                mListener.getCroppedImagesFromPhone(files, croppedImages);
                            } else {
                                File filess = files.get(0);
                                length = filess.length();
                                if (length < 5120000L) {
                                    File f = files.get(0);
                                    Uri uri = croppedImages.get(0);
                                    mListener.getBitmapImageFromPhone(f, uri);
                                } else {
                                    AlertDialogUtils.showDialogWithOkButton(mActivity, mActivity.getResources()
                                            .getString(R.string.image_size_validation, "5MB"), null);
                                    return;

                                }
                            }
                        }
                    } catch (Exception e) {
                        AppLog.e(TAG, e.getMessage(), e);
                    }
                } else {
                    // Any crop result without RESULT_UPLOAD, including a cancel inside the crop
                    // screen, shows this generic toast.
                    Toast.makeText(mActivity, "Something going to wrong.Try again later.", Toast.LENGTH_LONG).show();
                }

                break;
            // Result of a single gallery or chooser pick. Videos are copied and handed straight to
            // the listener. Images are size-checked and sent to cropping, using the stricter
            // profile rules on profile and sign-up screens.
            case SELECT_FILE: {
                try {
                    // Placeholder so the crop intent's "file" extra and getFilename have a
                    // non-null file on the image paths.
                    mTempFile = file;
                    if (data.getData() != null && mActivity != null && Utils.getMimeType(data.getData(), mActivity).contains("video")) {
                        // The copy always lands at the same temp_file path in the app data folder,
                        // so each pick replaces the previous copy. A null path makes new File
                        // throw, which the outer catch logs.
                        String selectedpath = createCopyAndReturnRealPath(mActivity, data.getData());
                        mTempFile = new File(selectedpath);
                        mURI = Uri.fromFile(new File(selectedpath));
                        // The video file and Uri are also stored on the App singleton for use
                        // elsewhere.
                        App.getInstance().setImgFile(mTempFile);
                        App.getInstance().setUri(mURI);
                        mListener.getBitmapImageFromPhone(mTempFile, mURI);
                    } else if (data.getData() != null) {
                        // Size comes from the provider's OpenableColumns.SIZE column. It stays 0
                        // when that column is absent or there is no row, and 0 passes every limit.
                        length = 0;
                        try (Cursor cursor = mActivity.getContentResolver().query(data.getData(), null, null, null, null)) {
                            if (cursor != null && cursor.moveToFirst() && cursor.getColumnIndex(OpenableColumns.SIZE) >= 0) {
                                length = cursor.getLong(cursor.getColumnIndex(OpenableColumns.SIZE));
                            }
                        }
                        Log.d("sklfjsk", "here is coming uri path => " + length);
                        if (mActivity instanceof ProfileActivity || mActivity instanceof SignUpActivity) {
                            // Decoding the full bitmap here throws for content the platform cannot
                            // decode, and that exception goes to the outer catch before any crop
                            // screen opens.
                            mBitmapProfile = MediaStore.Images.Media.getBitmap(mActivity.getContentResolver(), data.getData());
                            Log.d("sklfjsk", "here is coming uri path => " + data.getData().getPath());

                            String selectedPath1 = createCopyAndReturnRealPath(mActivity, data.getData());
                            Log.d("sklfjsk", "process path => " + selectedPath1);
                            if (length < 5120000L) {
                                File filess = new File(selectedPath1);
                                mURI = Uri.fromFile(filess);
                                mTemp_filename = getFilename(mTempFile, null);
                                ArrayList<Uri> uris = new ArrayList<>();
                                uris.add(mURI);

                                final Intent cropIntent = new Intent(mActivity, CropImageActivity.class);
                                cropIntent.putExtra("Uri", uris);
                                cropIntent.putExtra("file", mTempFile);
                                cropIntent.putExtra(KEY_File_Name, mTemp_filename);

                                if (fragment != null) {
                                    fragment.startActivityForResult(cropIntent, REQUEST_GALLERY);
                                } else {
                                    mActivity.startActivityForResult(cropIntent, REQUEST_GALLERY);
                                }
                            } else {
                                if (fragment != null) {
                                    AlertDialogUtils.showDialogWithOkButton(fragment.getActivity(), fragment.getActivity().getResources()
                                            .getString(R.string.image_size_validation, "5MB"), null);
                                    return;
                                } else {
                                    AlertDialogUtils.showDialogWithOkButton(mActivity, mActivity.getResources()
                                            .getString(R.string.image_size_validation, "5MB"), null);
                                    return;
                                }

                            }
                        } else if (length < 25600000L) {
                            ArrayList<Uri> uris_ = new ArrayList<>();
                            // A multi-select result passes its ClipData Uris to the crop screen
                            // unchanged. A single pick is first copied to the local temp_file and
                            // passed as a file Uri.
                            if (data.getClipData() != null) {


                                int count = data.getClipData().getItemCount();
                                for (int i = 0; i < count; i++) {
                                    //Create list of url
                                    Uri uri = data.getClipData().getItemAt(i).getUri();
                                    uris_.add(uri);
                                }
                            } else if (data.getData() != null) {
                                String selectedPath1 = createCopyAndReturnRealPath(mActivity, data.getData());
                                Log.d("sklfjsk", "process path => " + selectedPath1);

                                File filess = new File(selectedPath1);
                                mURI = Uri.fromFile(filess);
                                uris_.add(mURI);
                            }

                            mTemp_filename = getFilename(mTempFile, null);
                            final Intent cripIntent = new Intent(mActivity, CropImageActivity.class);
                            cripIntent.putExtra("Uri", uris_);
                            cripIntent.putExtra("file", mTempFile);
                            cripIntent.putExtra(KEY_File_Name, mTemp_filename);

                            if (fragment != null) {
                                fragment.startActivityForResult(cripIntent, REQUEST_GALLERY);
                            } else {
                                mActivity.startActivityForResult(cripIntent, REQUEST_GALLERY);
                            }
                        } else {
                            AlertDialogUtils.showDialogWithOkButton(mActivity, mActivity.getResources()
                                    .getString(R.string.file_size_validation, "25MB"), null);
                            return;
                        }
                    }
                } catch (Exception e) {
                    AppLog.e(TAG, e.getMessage(), e);
                }
                break;
            }
            // Result of the document picker. The content is read through a read-only descriptor
            // and copied into the app's files folder under the name Utils.getRealPathFromURI
            // returns; then the 25600000-byte limit decides whether the listener is called.
            case SELECT_FILES: {
                try {
                    mURI = data.getData();
                    try (ParcelFileDescriptor parcelFileDescriptor =
                                 mActivity.getContentResolver().openFileDescriptor(mURI, "r");
                         FileInputStream fis = new FileInputStream(parcelFileDescriptor.getFileDescriptor())) {
                        // fileInsideDir throws for a name that resolves outside the files folder,
                        // for example "../x". The outer catch logs it and the listener is skipped.
                        mTempFile = fileInsideDir(mActivity.getFilesDir(), Utils.getRealPathFromURI(mActivity, mURI));
                        try (OutputStream output = new FileOutputStream(mTempFile)) {
                            // A failed copy is only logged here, so the size check and listener
                            // still run on whatever part of the file was written.
                            copy(fis, output);
                        } catch (IOException io) {
                            AppLog.e(TAG, io.getMessage(), io);
                        }
                    }

                    length = mTempFile.length();
                    System.out.println(length);
                    if (length < 25600000L) {
                        mListener.getBitmapImageFromPhone(mTempFile, mURI);
                    } else {
                        AlertDialogUtils.showDialogWithOkButton(mActivity, mActivity.getResources()
                                .getString(R.string.file_size_validation, "25MB"), null);
                        return;
                    }
                } catch (Exception e) {
                    AppLog.e(TAG, e.getMessage(), e);
                }
                break;
            }

            // Recorded video. On Android 10+ the bytes are copied to a new hsp_*.mp4 file in the
            // default temporary directory because direct paths are not usable there; older
            // versions resolve a filesystem path from the provider instead.
            case REQUEST_VIDEO: {
                try {
                    mURI = data.getData();

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        try (ParcelFileDescriptor parcelFileDescriptor =
                                     mActivity.getContentResolver().openFileDescriptor(mURI, "r");
                             FileInputStream fis = new FileInputStream(parcelFileDescriptor.getFileDescriptor())) {
                            mTempFile = File.createTempFile("hsp_", ".mp4");
                            try (OutputStream output = new FileOutputStream(mTempFile)) {
                                copy(fis, output);
                            } catch (IOException io) {
                                AppLog.e(TAG, io.getMessage(), io);
                            }
                        }
                    } else {
                        // Older versions read the provider's data column for the path; a null
                        // cursor falls back to the Uri's own path.
                        String videoPath = getRealPathFromURIPath(mURI, mActivity);
                        mTempFile = new File(videoPath);
                    }
                    App.getInstance().setImgFile(mTempFile);
                    App.getInstance().setUri(mURI);
                    length = mTempFile.length();

                    if (length < 25600000L) {
                        mListener.getBitmapImageFromPhone(mTempFile, mURI);
                    } else {
                        AlertDialogUtils.showDialogWithOkButton(mActivity, mActivity.getResources()
                                .getString(R.string.file_size_validation, "25MB"), null);
                        return;
                    }

                } catch (Exception e) {
                    AppLog.e(TAG, e.getMessage(), e);
                }
                break;
            }

            // Gallery video: the same copy-or-resolve flow as recorded video, except that older
            // versions resolve the path with getPath, whose null result makes new File throw and
            // end in the catch.
            case REQUEST_GALLARY_VIDEO: {
                try {
                    mURI = data.getData();
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        try (ParcelFileDescriptor parcelFileDescriptor =
                                     mActivity.getContentResolver().openFileDescriptor(mURI, "r");
                             FileInputStream fis = new FileInputStream(parcelFileDescriptor.getFileDescriptor())) {
                            mTempFile = File.createTempFile("hsp_", ".mp4");
                            try (OutputStream output = new FileOutputStream(mTempFile)) {
                                copy(fis, output);
                            } catch (IOException io) {
                                AppLog.e(TAG, io.getMessage(), io);
                            }
                        }
                    } else {
                        String videoPath = getPath(data.getData(), mActivity);
                        mTempFile = new File(videoPath);
                    }
                    App.getInstance().setImgFile(mTempFile);
                    App.getInstance().setUri(mURI);
                    length = mTempFile.length();
                    if (length < 25600000L) {
                        mListener.getBitmapImageFromPhone(mTempFile, mURI);
                    } else {
                        AlertDialogUtils.showDialogWithOkButton(mActivity, mActivity.getResources()
                                .getString(R.string.file_size_validation, "25MB"), null);
                        return;
                    }
                } catch (Exception e) {
                    AppLog.e(TAG, e.getMessage(), e);
                }
                break;
            }

            // Result of the in-app multi-photo screen. A non-empty "selectedList" goes to
            // cropping, always launched from the activity; an empty or missing list is ignored.
            case MULTIPLE_PHOTOS_SELECTION: {
                Log.d("sdfsf", "here is coming data => " + 600);
                ArrayList<Uri> selectedList = data.getParcelableArrayListExtra("selectedList");
                if (selectedList != null && selectedList.size() > 0) {
                    final Intent cripIntent = new Intent(mActivity, CropImageActivity.class);
                    cripIntent.putExtra("Uri", selectedList);
                    cripIntent.putExtra("file", mTempFile);
                    cripIntent.putExtra(KEY_File_Name, mTemp_filename);
                    mActivity.startActivityForResult(cripIntent, REQUEST_GALLERY);

                }
                break;
            }
            // Any request code not listed above shows an error toast, so the host should forward
            // only the codes this class started.
            default:
                Toast.makeText(mActivity, "Something going to wrong.Try again later.", Toast.LENGTH_LONG).show();
                AppLog.e(TAG, "error in pic...");
                break;
        }
    }

    /**
     * Returns base/name only when its canonical path stays inside base. The trailing separator
     * makes a sibling such as ".../files2" fail the prefix test against ".../files". For example,
     * "a/../../x" resolves outside and throws IOException.
     */
    private File fileInsideDir(File base, String name) throws IOException {
        File target = new File(base, name);
        String basePath = base.getCanonicalPath() + File.separator;
        if (!target.getCanonicalPath().startsWith(basePath)) {
            throw new IOException("Invalid file name: " + name);
        }
        return target;
    }

    /**
     * Copies through an 8 KB buffer until read returns 0 or -1; the streams are left open for the
     * caller's try-with-resources to close.
     */
    void copy(InputStream in, OutputStream out) throws IOException {
        byte[] b = new byte[8192];
        int read;
        while ((read = in.read(b)) > 0) {
            out.write(b, 0, read);
        }
    }

    /**
     * Queries every column of the Uri and returns the MediaStore data column of the first row.
     * When no cursor comes back, the Uri's path is returned instead.
     */
    private String getRealPathFromURIPath(Uri contentURI, Activity activity) {
        String[] projection = {MediaStore.Images.Media._ID, MediaStore.Images.Media.DATE_TAKEN, MediaStore.Images.Media.WIDTH
                , MediaStore.Images.Media.HEIGHT, MediaStore.Images.Media.TITLE, MediaStore.Images.Media.MIME_TYPE
                , MediaStore.Images.Media.LATITUDE, MediaStore.Images.Media.LONGITUDE};

        String status = String.valueOf(MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE);
        String id = String.valueOf(MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO);

        Cursor cursor = activity.getContentResolver().query(contentURI, null, null, null, null);
        if (cursor == null) {
            return contentURI.getPath();
        } else {
            try {
                cursor.moveToFirst();
                int colIndex = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                return cursor.getString(colIndex);
            } finally {
                cursor.close();
            }
        }
    }
    /**
     * Returns the data column of the first row, or an empty string when the query gives no cursor
     * or no rows.
     */
    private String getRealPath(Uri uri, Activity activity){
        String filePath = "";
        Cursor cursor = activity.getContentResolver().query(uri, null, null, null, null);
        if (cursor != null && cursor.moveToFirst()) {
            if (uri == MediaStore.Images.Media.EXTERNAL_CONTENT_URI || uri == MediaStore.Audio.Media.EXTERNAL_CONTENT_URI) {
            } else if (uri == MediaStore.Video.Media.EXTERNAL_CONTENT_URI) {
            }
            int idx = cursor.getColumnIndex(MediaStore.Files.FileColumns.DATA);
            filePath = cursor.getString(idx);
        }
        return filePath;
    }
    /**
     * Maps a Uri to a filesystem path. On API 19+ document Uris are first rewritten into a form
     * that can be queried. The result is null when nothing resolves or the query fails.
     */
    public String getPath(Uri uri, Activity activity) throws URISyntaxException {
        final boolean needToCheckUri = Build.VERSION.SDK_INT >= 19;
        String selection = null;
        String[] selectionArgs = null;
        // Uri is different in versions after KITKAT (Android 4.4), we need to
        // deal with different Uris.
        if (needToCheckUri && DocumentsContract.isDocumentUri(activity, uri)) {
            // An external storage document id such as "primary:DCIM/clip.mp4" becomes "<storage
            // root>/DCIM/clip.mp4"; the volume prefix is dropped.
            if (com.isseiaoki.simplecropview.util.Utils.isExternalStorageDocument(uri)) {
                final String docId = DocumentsContract.getDocumentId(uri);
                final String[] split = docId.split(":");
                return Environment.getExternalStorageDirectory() + "/" + split[1];
            } else if (com.isseiaoki.simplecropview.util.Utils.isDownloadsDocument(uri)) {
                // A downloads id must be numeric: Long.valueOf throws NumberFormatException
                // otherwise, and that is not caught in this method.
                final String id = DocumentsContract.getDocumentId(uri);

                uri = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"),
                        Long.valueOf(id));
            } else if (com.isseiaoki.simplecropview.util.Utils.isMediaDocument(uri)) {
                // A media id such as "video:42" becomes the video collection Uri queried with
                // "_id=?" and argument "42". Other media types keep the document Uri but still get
                // the id selection.
                final String docId = DocumentsContract.getDocumentId(uri);
                final String[] split = docId.split(":");
                final String type = split[0];

                if ("image".equals(type)) {
                    uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                } else if ("video".equals(type)) {
                    uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                } else if ("audio".equals(type)) {
                    uri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                }

                selection = "_id=?";
                selectionArgs = new String[]{
                        split[1]
                };
            }
        }
        // Content Uris are looked up by the data column, file Uris return their path directly, and
        // any other scheme gives null.
        if ("content".equalsIgnoreCase(uri.getScheme())) {
            String[] projection = {
                    MediaStore.Images.Media.DATA
            };
            Cursor cursor = null;
            try {
                cursor = activity.getContentResolver()
                        .query(uri, projection, selection, selectionArgs, null);
                int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                if (cursor.moveToFirst()) {
                    return cursor.getString(column_index);
                }
            } catch (Exception e) {
                AppLog.d(TAG, e.getMessage());
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        } else if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        return null;
    }
    /**
     * Path of the fallback temp file chosen in the constructor, or an empty string when none was
     * set.
     */
    public String getPath() {
        if (mFileTemp != null) {
            return mFileTemp.getPath();
        } else {
            return "";
        }

    }
    /**
     * Builds only a path and creates nothing on disk, then records its name and absolute path for
     * the camera result. Two calls within the same second produce the same name.
     */
    private File createImageFile() throws IOException {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd_HHmmss");
        mIMG_FILE_NAME = "Img_" + sdf.format(new Date()) + ".jpg";
        File image = new File(directory, mIMG_FILE_NAME);

        mCurrentPhotoPath = image.getAbsolutePath();
        return image;
    }
    /**
     * For example, "beach" gives Img_beach.jpg in the media folder; the current photo name and
     * path fields are updated as well.
     */
    private File createImageFile_name(String name) throws IOException {
        mIMG_FILE_NAME = "Img_" + name + ".jpg";
        File image = new File(directory, mIMG_FILE_NAME);

        mCurrentPhotoPath = image.getAbsolutePath();
        return image;
    }
    /**
     * Copies the Uri's content to a fixed "temp_file" in the app's data folder through a 1 KB
     * buffer and returns that path. It returns null when there is no resolver, the stream cannot
     * be opened, or an IOException occurs.
     */
    public String createCopyAndReturnRealPath(
            @NonNull Context context, @NonNull Uri uri) {
        final ContentResolver contentResolver = context.getContentResolver();
        if (contentResolver == null)
            return null;

        // Create file path inside app's data dir
        String filePath = context.getApplicationInfo().dataDir + File.separator
                + "temp_file";
        File file = new File(filePath);
        try {
            InputStream inputStream = contentResolver.openInputStream(uri);
            if (inputStream == null)
                return null;
            OutputStream outputStream = new FileOutputStream(file);
            byte[] buf = new byte[1024];
            int len;
            while ((len = inputStream.read(buf)) > 0)
                outputStream.write(buf, 0, len);
            outputStream.close();
            inputStream.close();
        } catch (IOException ignore) {
            return null;
        }
        return file.getAbsolutePath();
    }
    /**
     * Like createImageFile but with a Vid_ prefix and .mp4 suffix. It overwrites the same name and
     * path fields.
     */
    private File createVideoFile() throws IOException {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd_HHmmss");
        mIMG_FILE_NAME = "Vid_" + sdf.format(new Date()) + ".mp4";
        File image = new File(directory, mIMG_FILE_NAME);

        mCurrentPhotoPath = image.getAbsolutePath();
        return image;
    }
    /**
     * Gets a display name: from OpenableColumns.DISPLAY_NAME for content Uris, else the Uri's last
     * path segment, else the file's own name when the Uri is null. The extension is then cut at
     * the last dot only when that dot is past index 0. For example, "report.final.pdf" gives
     * "report.final", while ".nomedia" is kept whole.
     */
    private String getFilename(File mFile, Uri uri) {
        String result = null;
        if (uri != null) {
            if (uri.getScheme().equals("content")) {
                try (Cursor cursor = mActivity.getContentResolver().query(uri, null, null, null, null)) {
                    if (cursor != null && cursor.moveToFirst()) {
                        result = cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME));
                    }
                }
            }
            if (result == null) {
                result = uri.getPath();
                int cut = 0;
                if (result != null) {
                    cut = result.lastIndexOf('/');
                }
                if (cut != -1 && result != null) {
                    result = result.substring(cut + 1);
                }
            }
        } else {
            result = mFile.getName();
        }

        int mime = 0;
        if (result != null) {
            mime = result.lastIndexOf(".");
        }
        if (mime > 0) {
            result = result.substring(0, mime);
        }
        return result;
    }

    /**
     * Despite its name, returns a file extension. For example, a provider type of "image/png"
     * gives "png", and an unknown type gives null.
     */
    public String getMimeType(Uri uri) {
        final MimeTypeMap mime = MimeTypeMap.getSingleton();
        ContentResolver r = mActivity.getContentResolver();
        return mime.getExtensionFromMimeType(r.getType(uri));
    }

    /**
     * Same name lookup as getFilename, but the extension is kept.
     */
    public String getFilenameWithExtension(File mFile, Uri uri) {
        String result = null;
        if (uri != null) {
            if (uri.getScheme().equals("content")) {
                try (Cursor cursor = mActivity.getContentResolver().query(uri, null, null, null, null)) {
                    if (cursor != null && cursor.moveToFirst()) {
                        result = cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME));
                    }
                }
            }
            if (result == null) {
                result = uri.getPath();
                int cut = 0;
                if (result != null) {
                    cut = result.lastIndexOf('/');
                }
                if (cut != -1 && result != null) {
                    result = result.substring(cut + 1);
                }
            }
        } else {
            result = mFile.getName();
        }
        return result;
    }


    /**
     * Callback for finished picks. Every single-item result, from any source, arrives through
     * getBitmapImageFromPhone. getCroppedImagesFromPhone is used only for crop results in
     * CreatePostActivity, with files and uris matched by index.
     */
    public interface ImagePickerListener {

        void getBitmapImageFromPhone(File imgFile, Uri uri);

        void getCroppedImagesFromPhone(ArrayList<File> files, List<Uri> uris);

    }

}
