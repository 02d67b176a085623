package com.selmelia.pandasocial.rest;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.selmelia.pandasocial.App;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.BufferedSink;

/**
 * A file body that reports how much of the file has been sent. The callbacks run on the main
 * thread, because the callers update their lists from them. The position is the caller's list
 * index of the item being uploaded; it comes back in the callbacks and through getPosition().
 */
public class ProgressRequestBody extends RequestBody {

    private static final int BUFFER_SIZE = 2048;

    private final File mFile;
    private final Uri mUri;
    private final int mPosition;
    private final UploadCallbacks mListener;
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    public interface UploadCallbacks {
        void onProgressUpdate(int position, int percentage);

        void onError();

        void onFinish();
    }

    public ProgressRequestBody(File file, Uri uri, int position, UploadCallbacks listener) {
        mFile = file;
        mUri = uri;
        mPosition = position;
        mListener = listener;
    }

    public int getPosition() {
        return mPosition;
    }

    @Override
    public MediaType contentType() {
        String type = null;
        if (mUri != null) {
            type = App.getContext().getContentResolver().getType(mUri);
        }
        return MediaType.parse(type != null ? type : RestService.getMimeType(mFile));
    }

    @Override
    public long contentLength() {
        return mFile.length();
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        long total = mFile.length();
        long uploaded = 0;
        int reported = -1;
        byte[] buffer = new byte[BUFFER_SIZE];
        try (FileInputStream in = new FileInputStream(mFile)) {
            int read;
            while ((read = in.read(buffer)) != -1) {
                sink.write(buffer, 0, read);
                uploaded += read;
                int percentage = total > 0 ? (int) (100 * uploaded / total) : 100;
                // Only a change is posted: callers redraw their list on each update.
                if (percentage != reported) {
                    reported = percentage;
                    mHandler.post(() -> mListener.onProgressUpdate(mPosition, percentage));
                }
            }
        } catch (IOException e) {
            mHandler.post(mListener::onError);
            throw e;
        }
        mHandler.post(mListener::onFinish);
    }
}
