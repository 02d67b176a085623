/*
 * Decodes the image behind a content Uri at reduced size, cuts out its centred square and shows it
 * in the preview. The square stays in mCropped until Done writes it to a file. If decoding or
 * cropping throws, including when the decoder returns null, the error is logged, mCropped stays
 * null and Done does nothing.
 */
package com.selmelia.pandasocial.ui.activity.crop;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.selmelia.pandasocial.R;
import com.selmelia.pandasocial.utils.AppLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Crops one image to its centre square and shows the result; Done saves it as a JPEG file and
 * hands its file Uri to CropImageActivity.startResultActivity, which moves on to the next image or
 * returns the list.
 */
public class CropImageFragment extends Fragment {

    private static final String TAG = "CropImageFragment";
    /**
     * Argument key under which newInstance stores the source Uri.
     */
    private static final String ARG_URI = "Uri";
    // Longest side the image is decoded at, enough for a profile or post photo.
    private static final int MAX_SIDE = 1280;

    private Uri mSourceUri;
    private Bitmap mCropped;

    public static CropImageFragment newInstance(Uri uri) {
        CropImageFragment fragment = new CropImageFragment();
        Bundle args = new Bundle();
        args.putParcelable(ARG_URI, uri);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_crop_image, container, false);
        mSourceUri = getArguments() != null ? (Uri) getArguments().getParcelable(ARG_URI) : null;
        try {
            // Decode first, then crop; a failure at either step leaves mCropped null.
            mCropped = cropCentreSquare(decode(mSourceUri));
            ((ImageView) view.findViewById(R.id.imgCropPreview)).setImageBitmap(mCropped);
        } catch (Exception e) {
            AppLog.e(TAG, e.getMessage(), e);
        }
        // Wired even when the crop failed; onCropDone checks for that itself.
        view.findViewById(R.id.txtCropDone).setOnClickListener(v -> onCropDone());
        return view;
    }

    private void onCropDone() {
        // Nothing is saved without a crop or when the host is not CropImageActivity, whose
        // callback receives the result.
        if (mCropped == null || !(getActivity() instanceof CropImageActivity)) {
            return;
        }
        try {
            // getExternalFilesDir returns null when external storage is unavailable; the app's
            // internal files directory is used then.
            File dir = requireActivity().getExternalFilesDir(Environment.DIRECTORY_PICTURES);
            if (dir == null) {
                dir = requireActivity().getFilesDir();
            }
            // The millisecond timestamp gives each crop its own file, so a later crop does not
            // overwrite an earlier one.
            File out = new File(dir, "crop_" + System.currentTimeMillis() + ".jpg");
            try (FileOutputStream os = new FileOutputStream(out)) {
                // JPEG at quality 90. try-with-resources closes the stream before the Uri is
                // handed on, so the file is complete when the activity reads it.
                mCropped.compress(Bitmap.CompressFormat.JPEG, 90, os);
            }
            ((CropImageActivity) getActivity()).startResultActivity(mSourceUri, Uri.fromFile(out));
        } catch (IOException e) {
            AppLog.e(TAG, e.getMessage(), e);
        }
    }

    /**
     * Reads the bounds first, then decodes with the power-of-two sample size that keeps the
     * longest side near MAX_SIDE.
     */
    private Bitmap decode(Uri uri) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // This pass only fills outWidth and outHeight; no pixels are decoded.
        options.inJustDecodeBounds = true;
        // The stream cannot be rewound after the bounds pass, so the Uri is opened a second time
        // below.
        try (InputStream in = requireActivity().getContentResolver().openInputStream(uri)) {
            BitmapFactory.decodeStream(in, null, options);
        }
        int sample = 1;
        // For 4000x3000: 4000/2 = 2000 ≥ 1280 gives sample 2, then 4000/4 = 1000 < 1280 stops, so
        // the image decodes at 2000x1500. Sources whose longest side is below 2560 decode at full
        // size.
        while (Math.max(options.outWidth, options.outHeight) / (sample * 2) >= MAX_SIDE) {
            sample *= 2;
        }
        // Fresh options, so inJustDecodeBounds is false again and pixels are decoded.
        options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        try (InputStream in = requireActivity().getContentResolver().openInputStream(uri)) {
            return BitmapFactory.decodeStream(in, null, options);
        }
    }

    private static Bitmap cropCentreSquare(Bitmap source) {
        int side = Math.min(source.getWidth(), source.getHeight());
        // For 2000x1500 the side is 1500 and the offsets are 250 and 0. With an odd difference
        // such as 1001x1000, integer division rounds the offset down to 0.
        return Bitmap.createBitmap(source, (source.getWidth() - side) / 2, (source.getHeight() - side) / 2, side, side);
    }
}
