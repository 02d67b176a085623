/*
 * onCreate reads every image id from the MediaStore once, on the calling thread, into mImages,
 * then builds a three-column grid over that list. Tapping a cell toggles its Uri in mSelected and
 * redraws that cell, and Done turns mSelected into the activity result. Both lists live only in
 * this instance and are not saved, so the selection is lost if the activity is recreated.
 */
package com.selmelia.pandasocial.ui.activity.pandapost;

import android.content.ContentUris;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.selmelia.pandasocial.R;
import com.selmelia.pandasocial.utils.AppLog;

import java.util.ArrayList;

/**
 * The device's images in a grid, newest first; the user ticks several and Done returns them as
 * content Uris under "selectedList", which ImagePickerDialog hands on to the crop screen. Back
 * returns nothing.
 */
public class MultiPhotoSelectActivity extends AppCompatActivity {

    private static final String TAG = MultiPhotoSelectActivity.class.getSimpleName();
    private final ArrayList<Uri> mImages = new ArrayList<>();
    /**
     * The ticked images in the order they were ticked.
     */
    private final ArrayList<Uri> mSelected = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_multi_photo_select);
        // Must run before the adapter and the empty check below, since both read mImages.
        loadImages();

        RecyclerView rvPhotos = findViewById(R.id.rvMultiPhotoSelect);
        rvPhotos.setLayoutManager(new GridLayoutManager(this, 3));
        rvPhotos.setAdapter(new PhotoAdapter());
        findViewById(R.id.txtEmptyMultiPhotoSelect).setVisibility(mImages.isEmpty() ? View.VISIBLE : View.GONE);
        findViewById(R.id.txtDoneMultiPhotoSelect).setOnClickListener(v -> done());
    }

    private void loadImages() {
        Uri collection = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        String[] projection = {MediaStore.Images.Media._ID};
        try (Cursor cursor = getContentResolver().query(collection, projection, null, null,
                MediaStore.Images.Media.DATE_ADDED + " DESC")) {
            // A null cursor leaves mImages empty, so the empty text is shown.
            if (cursor == null) {
                return;
            }
            int idColumn = cursor.getColumnIndexOrThrow(MediaStore.Images.Media._ID);
            while (cursor.moveToNext()) {
                // An id of 42, for example, becomes the images collection Uri with "/42" appended.
                mImages.add(ContentUris.withAppendedId(collection, cursor.getLong(idColumn)));
            }
        } catch (Exception e) {
            // A failure partway through keeps the images already added.
            AppLog.e(TAG, e.getMessage(), e);
        }
    }

    private void done() {
        if (mSelected.isEmpty()) {
            // With nothing ticked the screen stays open and no result is set.
            Toast.makeText(this, R.string.multi_photo_none_selected, Toast.LENGTH_SHORT).show();
            return;
        }
        setResult(RESULT_OK, new Intent().putParcelableArrayListExtra("selectedList", mSelected));
        finish();
    }

    private class PhotoAdapter extends RecyclerView.Adapter<PhotoAdapter.ViewHolder> {

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_multi_photo_select, parent, false));
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            Uri uri = mImages.get(position);
            Glide.with(MultiPhotoSelectActivity.this).load(uri).centerCrop().into(holder.image);
            holder.tick.setVisibility(mSelected.contains(uri) ? View.VISIBLE : View.GONE);
            holder.itemView.setOnClickListener(v -> {
                // remove returns true when the Uri was ticked, which unticks it; otherwise the Uri
                // is appended, which keeps the tick order.
                if (!mSelected.remove(uri)) {
                    mSelected.add(uri);
                }
                // The holder's current position is used because the position captured at bind time
                // can be stale after other changes.
                notifyItemChanged(holder.getAdapterPosition());
            });
        }

        @Override
        public int getItemCount() {
            return mImages.size();
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            final ImageView image;
            final ImageView tick;

            ViewHolder(View v) {
                super(v);
                image = v.findViewById(R.id.imgMultiPhotoSelect);
                tick = v.findViewById(R.id.imgTickMultiPhotoSelect);
            }
        }
    }
}
