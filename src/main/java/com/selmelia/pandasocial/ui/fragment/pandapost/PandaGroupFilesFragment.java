/*
 * Shows a group's files in a list and uploads files the user picks into that group. getfiles loads
 * the group's media once the view exists. A pick from the image picker adds a placeholder row at
 * the top and starts a two-step upload: callCreateFeedApi first creates a feed, then callApi sends
 * the file against that feed's id. Upload progress, the server's final record and failures all
 * find their way back to the placeholder row through pendingRows, which maps the position handed
 * to the upload to the row's item. The picked file and uri are held app-wide in App from the pick
 * until the upload ends, and are cleared after it.
 */
package com.selmelia.pandasocial.ui.fragment.pandapost;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.selmelia.pandasocial.App;
import com.selmelia.pandasocial.R;
import com.selmelia.pandasocial.model.ServerRequest;
import com.selmelia.pandasocial.model.ServerResponse;
import com.selmelia.pandasocial.model.UploadFile;
import com.selmelia.pandasocial.model.UserProfile;
import com.selmelia.pandasocial.model.event.RequestParamModel;
import com.selmelia.pandasocial.model.pandagroup.GroupsModel;
import com.selmelia.pandasocial.model.pandapost.CreateFeedRequest;
import com.selmelia.pandasocial.model.pandapost.Feeds;
import com.selmelia.pandasocial.model.params.FilesMedia;
import com.selmelia.pandasocial.model.params.FilesMeta;
import com.selmelia.pandasocial.rest.ProgressRequestBody;
import com.selmelia.pandasocial.rest.RestClient;
import com.selmelia.pandasocial.ui.adapter.ShowFilesAdapter;
import com.selmelia.pandasocial.utils.AppLog;
import com.selmelia.pandasocial.utils.ImagePickerDialog;
import com.selmelia.pandasocial.utils.PermissionUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Lists a group's files and uploads picked files to it. New picks go to the front of filesMedia,
 * and each upload finds its row again through the item stored for its position.
 */
public class PandaGroupFilesFragment extends Fragment implements View.OnClickListener,
        ImagePickerDialog.ImagePickerListener, PermissionUtils.OnPermissionGrantCallback
{
    private static final String TAG = PandaGroupFilesFragment.class.getSimpleName();
    private AppCompatImageView cameraImage;
    private RecyclerView recyclerView;
    private PermissionUtils mPermissionManager;
    public ShowFilesAdapter mAdapter;
    private ImagePickerDialog mImgPicker;
    /**
     * Set by the members injector during onCreateView. Every request method uses it, so none may
     * run before injection.
     */
    @Inject
    RestClient mRestClient;
    //get files in group
    private GroupsModel groups;
    /**
     * Rows shown by the adapter, with the newest picks first. Fetched files follow any rows still
     * uploading.
     */
    public ArrayList<FilesMedia> filesMedia=new ArrayList<>();
    public ArrayList<FilesMedia> getFilesMedia() {
        return filesMedia;
    }
    /** Picked rows still being uploaded, keyed by the position passed to the upload. */
    private final SparseArray<FilesMedia> pendingRows = new SparseArray<>();

    /**
     * Looks up the item stored under position and returns its current index through
     * ArrayList.indexOf, which compares with equals. An unknown key yields null, which gives -1
     * unless the list holds a null row. Example: an item stored under key 4 at row 0 moves to row
     * 1 after another pick is added at the front, and rowOf(4) then returns 1.
     */
    private int rowOf(int position) {
        return filesMedia.indexOf(pendingRows.get(position));
    }

    /**
     * Undoes a pick whose upload failed. It removes the row when it can still be found, forgets
     * its key, clears the app-wide file and uri, and shows a toast only while the fragment is
     * attached, since getContext is null otherwise.
     */
    private void showUploadFailed(int position) {
        int row = rowOf(position);
        if (row >= 0) {
            filesMedia.remove(row);
            mAdapter.notifyItemRemoved(row);
        }
        pendingRows.remove(position);
        App.getInstance().setImgFile(null);
        App.getInstance().setUri(null);
        if (getContext() != null) {
            Toast.makeText(getContext(), "Upload failed", Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * groups is kept in this field and in the arguments, from which a fragment that the system
     * recreates reads it back. getfiles sends no request while it is null.
     */
    public static PandaGroupFilesFragment newInstance(GroupsModel groups)
    {
        PandaGroupFilesFragment fragment = new PandaGroupFilesFragment();
        fragment.groups = groups;
        Bundle args = new Bundle();
        args.putString("groups", new Gson().toJson(groups));
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A fragment recreated by the system has no groups field, so it is read back from the JSON
        // stored by newInstance. A fragment made by newInstance keeps the object it was given.
        if (groups == null && getArguments() != null) {
            groups = new Gson().fromJson(getArguments().getString("groups"), GroupsModel.class);
        }
        View view = inflater.inflate(R.layout.fragment_show_files, container, false);
        // Injection must come before getfiles below, which sends its request through mRestClient.
        App.getInstance().component().inject(this);
        cameraImage = view.findViewById(R.id.imgProfilePhotofiles);
        cameraImage.setOnClickListener(this);
        //recycler
        recyclerView = view.findViewById(R.id.rvListing);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The adapter is given filesMedia. Later code changes filesMedia and then calls the
        // adapter's notify methods.
        mAdapter = new ShowFilesAdapter(this,filesMedia,false);
        recyclerView.setAdapter(mAdapter);
        getfiles();
        return view;
    }
    /*
    upload file
     */

    public void callCreateFeedApi(int groupId,Uri fileUri, String modelStr, int position, String filename){
        // First of the two upload steps: creates an empty feed in the group, captioned with the
        // file name and using the group's status as its view setting. Only once the server returns
        // that feed does it pass the feed's id, with the same uri, model string, position and
        // name, to callApi.
        CreateFeedRequest mRequest = new CreateFeedRequest();
        mRequest.setAttachment(new ArrayList<>());
        mRequest.setfeedView(groups.getGroup().getStatus());
        mRequest.setCaption(filename);
        mRequest.setgroupId(groups.getFeedGroupId());
        RequestParamModel mRequestModel = new RequestParamModel();
        ServerRequest mServerRequest = new ServerRequest();
        mServerRequest.setFeed(mRequest);
        mRequestModel.setData(mServerRequest);
        mRestClient.addFeed((ServerRequest) mRequestModel.getData()).enqueue(new Callback<ServerResponse<Feeds>>() {
            @Override
            public void onResponse(Call<ServerResponse<Feeds>> call, Response<ServerResponse<Feeds>> response) {
                // Retrofit leaves body() null for a non-2xx status, so an error status also ends
                // in showUploadFailed below.
                ServerResponse<Feeds> mResponse = response.body();
                // With no body or data, no feed id exists and the upload never starts. The
                // placeholder row is removed and the failure shown.
                if (mResponse == null || mResponse.getData() == null) {
                    showUploadFailed(position);
                    return;
                }
                Feeds data = mResponse.getData();
                callApi(data.getId(),fileUri, modelStr, position, filename);
            }
            @Override
            public void onFailure(Call<ServerResponse<Feeds>> call, Throwable t) {
                // A network or conversion failure removes the placeholder row the same way an
                // empty response does.
                showUploadFailed(position);
                try {
                    AppLog.e(TAG, "API_REQ_DELETE_ASSIGN_LESSON " + t.getMessage());
                } catch (Exception e) {
                    try {
                        AppLog.e(TAG, e.getMessage(), e);
                    } catch (Exception e1) {
                        AppLog.e(TAG, e1.getMessage(), e1);
                    }
                }
            }
        });
    }
    /**
     * Second upload step: sends the feed id and the model string as form fields and the file as
     * the media part named filename. The file body comes from App's image file, set in
     * getBitmapImageFromPhone, so it must still be set when this runs; both callbacks below clear
     * it. position is handed to ProgressRequestBody, whose getPosition the response handler reads
     * back.
     */
    public void callApi(int feedId,Uri fileUri, String modelStr, int position, String filename){
        RequestBody fileId = RequestBody.create(okhttp3.MultipartBody.FORM, String.valueOf(feedId));
        RequestBody model = RequestBody.create(okhttp3.MultipartBody.FORM, modelStr);
        MultipartBody.Part filePart = MultipartBody.Part.createFormData(
                "media", filename,
                new ProgressRequestBody(App.getInstance().getImgFile(), fileUri, position, new ProgressRequestBody.UploadCallbacks() {
                    @Override
                    public void onProgressUpdate(int position, int val) {
                        // Options are hidden while a transfer is between 1 and 99 percent, and
                        // shown at 0 or 100.
                        // The row is found through the item stored for this position, so it
                        // stays valid when rows are added at either end.
                        int row = rowOf(position);
                        if (row < 0) return;
                        if (val >= 1 && val < 100) {
                            mAdapter.getFilesMedia().get(row).setOptionShow(false);
                        } else
                            mAdapter.getFilesMedia().get(row).setOptionShow(true);
                        // The value is stored on the item itself, so the notifyItemChanged below
                        // rebinds the row with it.
                        mAdapter.getFilesMedia().get(row).setProgress( val);
                        mAdapter.notifyItemChanged(row);
                    }
                    @Override
                    public void onError() {
                        // Only logs; the row keeps whatever progress it last showed.
                        AppLog.e(TAG, "Error");
                    }
                    @Override
                    public void onFinish() {
                        AppLog.e(TAG, "Finish");
                    }
                })
        );
        Call<ServerResponse<List<UploadFile>>> call = mRestClient.uploadFile(fileId, model, filePart);
        call.enqueue(new Callback<ServerResponse<List<UploadFile>>>() {
            @Override
            public void onResponse(Call<ServerResponse<List<UploadFile>>> call, Response<ServerResponse<List<UploadFile>>> response) {
                try {
                    // mpos stays 0 when the sent body is not multipart or when part index 2 is not
                    // a ProgressRequestBody.
                    int mpos = 0;
                    if (call.request().body() instanceof MultipartBody) {
                        MultipartBody mBody = (MultipartBody) call.request().body();
                        if (mBody.part(2).body() instanceof ProgressRequestBody) {
                            mpos = ((ProgressRequestBody) mBody.part(2).body()).getPosition();
                        }

                    }
                    // If the position or its row was not found, realpos is -1. The set or get
                    // below then throws, and the exception is only logged.
                    int realpos = rowOf(mpos);
                    if (response.body() != null && response.body().getData() != null) {
                        // Only the first returned record is used. An empty list makes get(0)
                        // throw, which the catch logs, leaving the row with its progress and its
                        // key still in pendingRows.
                        UploadFile images = response.body().getData().get(0);
                        FilesMedia mediaModel = new FilesMedia();
                        mediaModel.setId((images.getId()));
                        mediaModel.setName((images.getName()));
                        mediaModel.setModel((images.getModel()));
                        mediaModel.setMeta((images.getMeta()));
                        mediaModel.setHash((images.getHash()));
                        mediaModel.setMediaUrl((images.getImageUrl()));
                        // The placeholder is replaced by a new item holding the server's id, name,
                        // model, meta, hash and URL, so the local uri and progress are no longer
                        // on that row.
                        getFilesMedia().set(realpos, mediaModel);
                    } else {
                        // With no usable body, the placeholder stays and is only marked 100, the
                        // value at which onProgressUpdate also shows options.
                        getFilesMedia().get(realpos).setProgress(100);
                    }
                    mAdapter.notifyItemChanged(realpos);
                    // Once the row is final its key is dropped, so later getfiles calls may remove
                    // the row and a new pick may reuse the number.
                    pendingRows.remove(mpos);
                    // The picked file and uri are cleared after any response, including one with
                    // no body. On failure showUploadFailed clears them.
                    App.getInstance().setImgFile(null);
                    App.getInstance().setUri(null);
                } catch (Exception e) {
                    AppLog.e(TAG, e.getMessage(), e);
                }

            }
            @Override
            public void onFailure(Call<ServerResponse<List<UploadFile>>> call, Throwable t) {
                // Uses the method's own position argument, not the one read from the request.
                showUploadFailed(position);
                try {
                    AppLog.e(TAG, "API_REQ_DELETE_ASSIGN_LESSON " + t.getMessage());
                } catch (Exception e) {
                    try {
                        AppLog.e(TAG, e.getMessage(), e);
                    } catch (Exception e1) {
                        AppLog.e(TAG, e1.getMessage(), e1);
                    }
                }
            }
        });
    }

    //callback
    public BroadcastReceiver receiver=new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            intent.getIntExtra("data", 0);

        }
    };

    /**
     * Replaces the list with the group's current files. It requests the group's media of type
     * file, drops every row not held in pendingRows, then appends the first media item of each
     * returned feed.
     */
    public void getfiles() {
        if (groups != null) {
            mRestClient.getGroupMedia(groups.getFeedGroupId(), "file").enqueue(new Callback<ServerResponse<UserProfile>>() {

                @Override
                public void onResponse(Call<ServerResponse<UserProfile>> call, Response<ServerResponse<UserProfile>> response) {
                    try {
                        // A null body or null data throws here, before any row is removed; the
                        // catch only logs it, and the list stays as it was.
                        List<Feeds> feeds = (List<Feeds>) response.body().getData().getFeeds();
                        // Walking from the end keeps the indexes still to be visited valid as rows
                        // are removed. SparseArray.indexOfValue compares with ==, so only the
                        // exact placeholder objects survive. Example: rows [pending, a, b] lose b,
                        // then a, leaving [pending].
                        for (int i = filesMedia.size() - 1; i >= 0; i--) {
                            if (pendingRows.indexOfValue(filesMedia.get(i)) < 0) filesMedia.remove(i);
                        }
                        for (Feeds feed : feeds) {
                            // Feeds without media add no row, and feeds with several add only the
                            // first.
                            if (feed.getMedia().size()>0){
                                // All rows but those still uploading were removed above, so
                                // each call lists the group's files once.
                                filesMedia.add(feed.getMedia().get(0));
                            }
                        }
                        mAdapter.notifyDataSetChanged();
                    } catch (Exception e) {
                        AppLog.e(TAG, e.getMessage(), e);
                    }
                }

                @Override
                public void onFailure(Call<ServerResponse<UserProfile>> call, Throwable t) {
                    try {
                        AppLog.e(TAG, "API_REQ_DELETE_ASSIGN_LESSON " + t.getMessage());
                    } catch (Exception e) {
                        try {
                            AppLog.e(TAG, e.getMessage(), e);
                        } catch (Exception e1) {
                            AppLog.e(TAG, e1.getMessage(), e1);
                        }
                    }
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        // No picker is opened here. openImagePicker runs from onPermissionGranted, and this
        // fragment is the callback given to the PermissionUtils built on each click.
        mPermissionManager = new PermissionUtils(
                getActivity(),
                new String[]{
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.CAMERA,
                },
                this);
    }

    public void openImagePicker() {
        try {
            // The picker is created once and reused. Until this first runs, onActivityResult has
            // no picker to forward results to.
            if (mImgPicker == null) {
                mImgPicker = new ImagePickerDialog(this, this);
            }
            mImgPicker.openFiles();

        } catch (Exception e) {
            AppLog.e(TAG, e.getMessage(), e);
        }
    }

    @Override
    public void onPermissionGranted() {
        openImagePicker();
    }

    @Override
    public void onPermissionError(String permission) {

    }

    @Override
    public void getBitmapImageFromPhone(File imgFile, Uri uri) {

        // Called by the picker with the chosen file. The file and uri are stored app-wide first
        // because callApi reads the file from App, not from this call.
        try {
            App.getInstance().setImgFile(imgFile);
            App.getInstance().setUri(uri);
            FilesMedia mediaModel = new FilesMedia();
            // A null uri gives a null path, and new File(null) throws NullPointerException, so the
            // catch logs it and no row is added.
            String path = uri != null ? uri.toString() : null;
            mediaModel.setName(mImgPicker.getFilenameWithExtension(new File(path), uri));
            mediaModel.setmUri(uri);
            FilesMeta filesMeta = new FilesMeta();

            System.out.println(imgFile.length());
            // The cast keeps the low 32 bits, so a size beyond Integer.MAX_VALUE bytes wraps.
            filesMeta.setSize((int) imgFile.length());
            mediaModel.setMeta(filesMeta);

            mediaModel.setOptionShow(false);
            // In transfer from the pick, before the first progress update.
            mediaModel.setProgress(0);
            // With n rows before the pick, the item's position is n+1. After add(0) the size is
            // n+1 too, so the key put in pendingRows and the position sent to callCreateFeedApi
            // both equal the item's position. Example: 3 rows give position 4, row 0, key 4.
            mediaModel.setPosition(filesMedia.size() + 1);
            filesMedia.add(0, mediaModel);
            pendingRows.put(filesMedia.size(), mediaModel);
            mAdapter.notifyDataSetChanged();

            callCreateFeedApi(groups.getFeedGroupId(), uri, "feed", (filesMedia.size()), mediaModel.getName());
        } catch (Exception e) {
            AppLog.e(TAG, e.getMessage(), e);
        }

    }

    @Override
    public void getCroppedImagesFromPhone(ArrayList<File> arrayList, List<Uri> uriList) {

    }

    public void fileDeleteListener(String mediaId) {
        // Asks the server to delete a media item by id and shows a toast on a non-2xx status or a
        // failed call. The list itself is not changed here.
        mRestClient.deleteMedia(mediaId).enqueue(new Callback<ServerResponse>() {
            @Override
            public void onResponse(Call<ServerResponse> call, Response<ServerResponse> response) {
                if (!response.isSuccessful() && getContext() != null) {
                    Toast.makeText(getContext(), "Could not delete file", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<ServerResponse> call, Throwable t) {
                AppLog.e(TAG, "deleteMedia " + t.getMessage());
                if (getContext() != null) {
                    Toast.makeText(getContext(), "Could not delete file", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registered here and removed in onPause, so the receiver only hears progress_percentage
        // broadcasts while the fragment is resumed.
        LocalBroadcastManager.getInstance(requireActivity()).registerReceiver(receiver,
                new IntentFilter("progress_percentage"));
    }

    @Override
    public void onPause() {
        super.onPause();
        LocalBroadcastManager.getInstance(requireActivity()).unregisterReceiver(receiver);
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent result) {
        super.onActivityResult(requestCode, resultCode, result);
        // Only successful results reach the picker, and nothing is forwarded while mImgPicker is
        // still null.
        if (resultCode == Activity.RESULT_OK) {
            try {
                if (mImgPicker != null) {
                    mImgPicker.onActivityResult(requestCode, resultCode, result);
                }
            } catch (Exception e) {
                AppLog.e(TAG, e.getMessage(), e);
            }
        }
    }
}
