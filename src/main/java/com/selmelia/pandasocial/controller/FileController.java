/*
 * Fetches one chat document by its hash through the system DownloadManager and opens it once it is
 * on disk. The constructor records the document details, ensures a package-named folder exists,
 * and immediately calls downloadFileProgress, which opens the file if getDownloadPath already
 * exists or otherwise calls downloadFile. downloadFile enqueues the request and registers
 * mMessageReceiver, which on a matching completion opens the same getDownloadPath file or reports
 * the failure reason. getPath and getDownloadPath define the file name and location shared by the
 * request, the existence check and the open step, so they must stay in agreement.
 */
package com.selmelia.pandasocial.controller;

import android.Manifest;
import android.app.Activity;
import android.app.DownloadManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.webkit.MimeTypeMap;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.facebook.FacebookSdk;
import com.selmelia.pandasocial.App;
import com.selmelia.pandasocial.BuildConfig;
import com.selmelia.pandasocial.ui.activity.pandamessenger.ChatImageViewActivity;
import com.selmelia.pandasocial.utils.AlertDialogUtils;
import com.selmelia.pandasocial.utils.AppLog;
import com.selmelia.pandasocial.utils.Config;
import com.selmelia.pandasocial.utils.PermissionUtils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

public class FileController implements PermissionUtils.OnPermissionGrantCallback {

    private static final String TAG = FileController.class.getName();
    /**
     * Activity used for toasts, for starting viewers and for registering mMessageReceiver;
     * registration and every unregistration go through this same object.
     */
    private Activity mContext;
    /**
     * hash goes into the download URL; docName and mimetype shape the local file name, and
     * openFile assigns mimetype when it was null.
     */
    private String hash,docName,mimetype;
    private DownloadManager downloadManager;
    private int docId;
    /**
     * Package-named folder at the external storage root; getDownloadPath uses it only below
     * Android Q.
     */
    private File directory;
    /**
     * Id returned by enqueue; it stays -1 until then, so the receiver ignores every completion
     * broadcast before a download is queued.
     */
    private long downloadReference = -1;

    public FileController(Activity mContext, String hash, String docName, int docId, String mimetype) {
        this.mContext = mContext;
        this.hash = hash;
        this.docId = docId;
        this.docName = docName;
        this.mimetype = mimetype;
        downloadManager = (DownloadManager) mContext.getSystemService(Context.DOWNLOAD_SERVICE);

        File fd = new File(Environment.getExternalStorageDirectory().getAbsolutePath()+"/"+App.getInstance().getPackageName());
        this.directory = fd;
        if(!fd.exists()){
            fd.mkdir();
        }

        // Construction has a side effect: the file is opened or a download starts before the
        // constructor returns.
        downloadFileProgress();
    }

    public void downloadFile() {

        Toast.makeText(mContext, "Download Started", Toast.LENGTH_SHORT).show();
        // Only the hash goes into the URL; docName, docId and mimetype affect just the local file
        // name and title.
        String fileUrl = Config.getBaseUrl() + "/api/download/" + hash;

        // get download service and enqueue file
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(fileUrl));
        request.setDescription("Downloading file...");
        request.setTitle(getPath());
        request.allowScanningByMediaScanner();
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        // Both branches write to the place getDownloadPath reports: the public Downloads folder on
        // Q and later, the package folder before that.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q) {
            request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS.toString(), getPath());
        }else {
            request.setDestinationUri(Uri.fromFile(getDownloadPath()));
        }
        downloadManager = (DownloadManager) mContext.getSystemService(Context.DOWNLOAD_SERVICE);
        final int permissionCheck = mContext.checkCallingOrSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);

        // The receiver is registered before enqueuing so the completion broadcast is not missed.
        // It is unregistered once its download succeeds or fails, or when permission is missing.
        mContext.registerReceiver(mMessageReceiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));

        DownloadManager.Query query = new DownloadManager.Query();
        // Status constants are bit flags, so OR-ing them matches a download in any of the three
        // states; successful entries are not matched and stay.
        query.setFilterByStatus(DownloadManager.STATUS_FAILED |
                DownloadManager.STATUS_RUNNING |
                DownloadManager.STATUS_PENDING
        );


        Cursor c = downloadManager.query(query);

        // Without write permission nothing is enqueued, so the receiver registered above is
        // removed again and a permission request starts with this object as its callback.
        if (permissionCheck == PackageManager.PERMISSION_GRANTED) {

            // drop unfinished or failed downloads before enqueuing the new one
            while (c.moveToNext()) {
                long id = c.getLong(c.getColumnIndex(DownloadManager.COLUMN_ID));
                downloadManager.remove(id);
            }

            // This id is what mMessageReceiver compares against each completion broadcast.
            downloadReference = downloadManager.enqueue(request);

        } else {
            mContext.unregisterReceiver(mMessageReceiver);
            new PermissionUtils(mContext, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, this);
        }
        c.close();

    }

    /**
     * Exceptions from either path, such as the one new File throws for a null docName inside
     * getPath, are printed and swallowed, so the constructor still completes.
     */
    private void downloadFileProgress(){
        try {
            File file = getDownloadPath();

            // An existing file with the same name and docId is opened directly, with no network
            // request.
            if(file.exists()) {
                openFile(file);
            } else {
                downloadFile();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Registered only while a download is in flight; it unregisters itself on success or failure,
     * but stays registered for any other status it finds.
     */
    private BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (DownloadManager.ACTION_DOWNLOAD_COMPLETE.equals(action)) {
                long downloadId = intent.getLongExtra(
                        DownloadManager.EXTRA_DOWNLOAD_ID, 0);
                // Broadcasts for other downloads, or ones arriving with the default id 0, return
                // early and leave the receiver registered.
                if (downloadId != downloadReference) {
                    return;
                }
                DownloadManager.Query query = new DownloadManager.Query();
                query.setFilterById(downloadId);
                Cursor cursor = downloadManager.query(query);
                // If the entry no longer exists, nothing happens beyond closing the cursor.
                if (cursor.moveToFirst()) {
                    int columnIndex = cursor
                            .getColumnIndex(DownloadManager.COLUMN_STATUS);
                    if (DownloadManager.STATUS_SUCCESSFUL == cursor.getInt(columnIndex)) {
                        openFile(getDownloadPath());
                        Toast.makeText(context, "File has been downloaded successfully.", Toast.LENGTH_SHORT).show();
                        mContext.unregisterReceiver(mMessageReceiver);
                    } else if (DownloadManager.STATUS_FAILED == cursor.getInt(columnIndex)) {
                        int reason = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_REASON));
                        // The failed entry is removed before its reason is shown, and the receiver
                        // is unregistered.
                        downloadManager.remove(downloadId);
                        mContext.unregisterReceiver(mMessageReceiver);
                        // Reasons outside these cases fall to default and show no toast.
                        switch (reason) {
                            case DownloadManager.ERROR_CANNOT_RESUME:
                                Toast.makeText(context, "ERROR_CANNOT_RESUME", Toast.LENGTH_LONG).show();
                                break;
                            case DownloadManager.ERROR_TOO_MANY_REDIRECTS:
                                Toast.makeText(context, "ERROR_TOO_MANY_REDIRECTS", Toast.LENGTH_LONG).show();
                                break;
                            case DownloadManager.ERROR_UNKNOWN:
                                Toast.makeText(context, "Download Failed.", Toast.LENGTH_LONG).show();
                                break;
                            case DownloadManager.ERROR_FILE_ERROR:
                                Toast.makeText(context, "Download Failed.File is corrupt.", Toast.LENGTH_LONG).show();
                                break;
                            case DownloadManager.ERROR_HTTP_DATA_ERROR:
                                Toast.makeText(context, "Download Failed.Http Error Found.", Toast.LENGTH_LONG).show();
                                break;
                            case DownloadManager.ERROR_INSUFFICIENT_SPACE:
                                Toast.makeText(context, "Download Failed due to insufficient space in internal storage", Toast.LENGTH_LONG).show();
                                break;
                            case DownloadManager.ERROR_DEVICE_NOT_FOUND:
                                Toast.makeText(context, "ERROR_DEVICE_NOT_FOUND", Toast.LENGTH_LONG).show();
                                break;
                            case DownloadManager.ERROR_UNHANDLED_HTTP_CODE:
                                Toast.makeText(context, "Download Failed. Http Code Error Found.", Toast.LENGTH_LONG).show();
                                break;

                            default:
                                break;
                        }

                    }
                }
                cursor.close();
            }

        }
    };

    /**
     * Both permission callbacks are empty, so a later grant or denial triggers nothing here.
     */
    @Override
    public void onPermissionError(String permission) {

    }

    @Override
    public void onPermissionGranted() {

    }

    /**
     * Manual downloader on a background thread: streams the URL given as its first parameter into
     * getFilePath in 1 KB chunks, reports percent progress as toasts and log lines, and opens the
     * result on the UI thread when done.
     */
    private class DownloadFile extends AsyncTask<String, Integer, String> {
        File file;
        @Override
        protected void onPreExecute() {
            Toast.makeText(mContext, "Download Started", Toast.LENGTH_SHORT).show();
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... param) {
            try {

                URL url = new URL(param[0]);

                URLConnection connection = url.openConnection();
                connection.connect();

                // this will be useful so that you can show a typical 0-100% progress bar
                int fileLength = connection.getContentLength();

                file = getFilePath();
                // download the file
                InputStream input = new BufferedInputStream(url.openStream());
                OutputStream output = new FileOutputStream(file);

                byte data[] = new byte[1024];
                long total = 0;
                int count;
                while ((count = input.read(data)) != -1) {
                    total += count;
                    // publishing the progress....
                    publishProgress((int) (total * 100 / fileLength));
                    output.write(data, 0, count);
                }

                output.flush();

                output.close();
                input.close();
            } catch (Exception e) {
                AppLog.e("Error", e.getMessage());
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onProgressUpdate(Integer... progress) {
            super.onProgressUpdate(progress);
            Toast.makeText(mContext, "File progress " + progress[0], Toast.LENGTH_SHORT).show();
            AppLog.d(TAG, "File progress " + progress[0]);
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            openFile(file);
        }
    }

    private void openFile(File file) {
        String[] urlSplit = mimetype != null ? mimetype.split("/") : new String[0];
        String fileName = "";
        if(urlSplit.length > 1){
            fileName = urlSplit[1] ;
        }

        if(mimetype == null){
            MimeTypeMap map = MimeTypeMap.getSingleton();
            mimetype = map.getMimeTypeFromExtension(fileName);
        }

        // Any MIME type containing image opens in ChatImageViewActivity with the File as an extra;
        // everything else, including a still-null type, goes to a system chooser.
        if( mimetype != null && mimetype.contains("image") ) {
            Intent intent1 = new Intent(mContext, ChatImageViewActivity.class);
            intent1.putExtra("msg_file_path", file);
            mContext.startActivity(intent1);
        } else {
            try {

                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                // From Android N a file URI may not be handed to another app, so a FileProvider
                // content URI is used; its authority, application id plus .provider, must match a
                // provider declared for the app.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
                    Uri fileUri = FileProvider.getUriForFile(FacebookSdk.getApplicationContext(), BuildConfig.APPLICATION_ID + ".provider", file);
                    intent.setDataAndType(fileUri, mimetype);
                } else {
                    intent.setDataAndType(Uri.fromFile(file), mimetype);
                }
                // Read permission on the URI lets whichever app is chosen open the content URI.
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                Intent chooser = Intent.createChooser(intent, "Select");
                mContext.startActivity(chooser);
            } catch (ActivityNotFoundException e) {
                AppLog.e("Activity_Not_Found", e.toString());
                AlertDialogUtils.showToast(mContext, "File Couldn't be opened");
            }
        }
    }

    /**
     * Builds the AsyncTask's target under the app-specific external files folder: the full base
     * name of docName, then an underscore, docId, a dot and the mimetype subtype, placed in
     * Pictures, Videos or Documents by the MIME type looked up from that subtype. Example: docName
     * 'a/photo.png', docId 7, mimetype 'image/png' gives Pictures/photo.png_7.png. mimetype and
     * its lookup result are used without null checks, so both must be non-null.
     */
    private File getFilePath() throws IOException {

        String prefixName = new File(docName).getName();
        String[] f = mimetype.split("/");
        String fileName = "";
        if(f.length > 1){
            fileName = f[1] ;
        }

        String suffix = "_"+docId+"."+ fileName;

        MimeTypeMap map = MimeTypeMap.getSingleton();
        String mimeType = map.getMimeTypeFromExtension(fileName);
        String rootPath = "Documents";

        if(mimeType.contains("image")){
            rootPath = "Pictures";
        } else if(mimeType.contains("video")){
            rootPath = "Videos";
        }

        File journalDir = new File(mContext.getExternalFilesDir(null), rootPath);

        if (!journalDir.exists()) {
            journalDir.mkdirs();
        }

        File file = new File(journalDir, prefixName + suffix);

        return file;
    }

    /**
     * Builds the download file name from the part of docName's base name before its first dot,
     * then an underscore, docId, a dot and the mimetype subtype. Example: 'docs/report.final.pdf',
     * docId 42, 'application/pdf' gives 'report_42.pdf'; a null mimetype gives 'report_42.'. A
     * base name made only of dots, such as '..', splits to nothing, and the raw docName, path
     * included, is returned.
     */
    private String getPath() {
        String[] parts = new File(docName).getName().split("\\.");
        AppLog.d(TAG, docName);
        String[] f = mimetype != null ? mimetype.split("/") : new String[0];
        String fileName = "";
        if(f.length > 1){
            fileName = f[1] ;
        }

        String uplodedFileName = docName;
        if(parts.length > 0){
            uplodedFileName = parts[0]+"_"+docId+"."+ fileName;
        }

        return uplodedFileName;

    }

    /**
     * Resolves getPath inside the public Downloads folder on Q and later and inside the package
     * folder before that; this is where downloadFile's request writes, so the existence check and
     * the open after completion find the file the request saved.
     */
    private File getDownloadPath() {
        String fileName = getPath();
        File file;
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q) {
            file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), fileName);
        } else {
            file = new File(this.directory.getAbsolutePath(), fileName);
        }
        return file;
    }
}
