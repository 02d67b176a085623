/*
 * Pages through a post's media list, one image page per FilesMedia entry. Each page is inflated on
 * demand, its image is loaded through ImageUtils.displayAttachment with a loader view, and it is
 * added to the container. The inflated view is itself the page key, which is why isViewFromObject
 * compares by identity and destroyItem removes that same view.
 */
package com.selmelia.pandasocial.ui.adapter.postadapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewpager.widget.PagerAdapter;

import com.selmelia.pandasocial.R;
import com.selmelia.pandasocial.model.params.FilesMedia;
import com.selmelia.pandasocial.utils.ImageUtils;

import java.util.ArrayList;

public class ViewPostFeddPagerAdapter extends PagerAdapter {

    private ArrayList<FilesMedia> items = new ArrayList<>();
    Context context;
    private LayoutInflater mLayoutInflater;

    public ViewPostFeddPagerAdapter(Context context, ArrayList<FilesMedia> items) {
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
        // Inflated against the container without attaching, because the view is added explicitly
        // below.
        View itemView = mLayoutInflater.inflate(R.layout.row_view_post_fedd, container, false);

        AppCompatImageView imageView = (AppCompatImageView) itemView.findViewById(R.id.imgFeed);

        ProgressBar pbLoaderUser = (ProgressBar) itemView.findViewById(R.id.pbLoaderUser);

        ImageUtils.displayAttachment(context, items.get(position).getMediaUrl(), imageView, pbLoaderUser);


        container.addView(itemView);

        // The view is returned as the key object that ViewPager later passes to isViewFromObject
        // and destroyItem.
        return itemView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
