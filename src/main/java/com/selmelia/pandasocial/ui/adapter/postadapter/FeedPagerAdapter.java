/*
 * Builds ViewPager pages for a post's media files, one page per FilesMedia. An image attachment is
 * shown in an image frame loaded through ImageUtils. Any other file is shown as a name row:
 * tapping it opens ChatImageViewActivity, and its download icon hands the file to FileController.
 * Each page's inflated view is both added to the container and returned as its key, which is why
 * isViewFromObject compares by identity and destroyItem removes that same view.
 */
package com.selmelia.pandasocial.ui.adapter.postadapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager.widget.PagerAdapter;

import com.selmelia.pandasocial.R;
import com.selmelia.pandasocial.controller.FileController;
import com.selmelia.pandasocial.custom.CustomTextView;
import com.selmelia.pandasocial.model.params.FilesMedia;
import com.selmelia.pandasocial.ui.activity.pandamessenger.ChatImageViewActivity;
import com.selmelia.pandasocial.utils.ImageUtils;
import com.selmelia.pandasocial.utils.ValidationUtils;

import java.util.ArrayList;

public class FeedPagerAdapter extends PagerAdapter {

    private LayoutInflater mLayoutInflater;
    /**
     * The empty list is always replaced by the one passed to the constructor.
     */
    private ArrayList<FilesMedia> items = new ArrayList<>();
    Context context;

    /**
     * The context is also used to start activities and is cast to Activity when downloading, so it
     * should be an Activity.
     */
    public FeedPagerAdapter(Context context, ArrayList<FilesMedia> items) {
        this.context = context;
        this.items = items;
        mLayoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View itemView = mLayoutInflater.inflate(R.layout.row_feed, container, false);

        if (items != null) {
            // A page counts as an image only if the URL passes ValidationUtils, meta is present
            // and the lowercased mime type contains "image". Example: "image/PNG" goes to the
            // image frame, while "application/pdf" or missing meta goes to the file row.
            if (ValidationUtils.isValidString(items.get(position).getMediaUrl())
                    && items.get(position).getMeta() != null && items.get(position).getMeta().getMimeType().toLowerCase().contains("image")
            ) {
                FrameLayout layout_fram = (FrameLayout) itemView.findViewById(R.id.imageFrame);
                layout_fram.setVisibility(View.VISIBLE);
                ConstraintLayout file_name_layout = (ConstraintLayout) itemView.findViewById(R.id.filename);
                file_name_layout.setVisibility(View.GONE);
                AppCompatImageView imgFeed = (AppCompatImageView) itemView.findViewById(R.id.imgFeed);
                ProgressBar pbLoaderUser = (ProgressBar) itemView.findViewById(R.id.pbLoaderUser);
                ImageUtils.displayAttachment(context, items.get(position).getMediaUrl(), imgFeed, pbLoaderUser);
            } else {
                ConstraintLayout file_name_layout = (ConstraintLayout) itemView.findViewById(R.id.filename);
                FrameLayout layout_fram = (FrameLayout) itemView.findViewById(R.id.imageFrame);
                layout_fram.setVisibility(View.GONE);
                file_name_layout.setVisibility(View.VISIBLE);

                // Opens the viewer with the file's URL and the boolean flag set to true.
                file_name_layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent=new Intent(context, ChatImageViewActivity.class);
                        intent.putExtra("mediaurl",items.get(position).getMediaUrl());
                        intent.putExtra("mediafileurlboolean",true);
                        context.startActivity(intent);
                    }
                });

                CustomTextView file_name = (CustomTextView) itemView.findViewById(R.id.filenametxt);
                AppCompatImageView download = (AppCompatImageView) itemView.findViewById(R.id.download);

                download.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Building the FileController is the whole action; the instance is not
                        // kept. The mime type is passed as null when meta is missing.
                        new FileController((Activity) context, items.get(position).getHash(), items.get(position).getName(),items.get(position).getId(), items.get(position).getMeta() != null ? items.get(position).getMeta().getMimeType() : null);
                    }
                });

                file_name.setText(items.get(position).getName());

            }
        }
        // PagerAdapter expects instantiateItem to attach the page itself; the returned view is the
        // key later matched by isViewFromObject.
        container.addView(itemView);

        return itemView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The object here is the view returned from instantiateItem, so removing it detaches that
        // page.
        container.removeView((View) object);
    }
}
