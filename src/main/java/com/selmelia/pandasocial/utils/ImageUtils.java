/*
 * Every string-based method builds its Glide request in request, which picks a drawable id, a
 * string model or an empty load. It then hands the request to display, which adds the placeholder
 * and the loader listener and starts the load. The File and drawable overloads build the request
 * directly; the drawable one skips display, so it gets no placeholder or loader. Otherwise the
 * public methods differ only in the placeholder they pass and whether a loader is given.
 */
package com.selmelia.pandasocial.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.selmelia.pandasocial.R;

import java.io.File;

/**
 * Loads images into image views with Glide: server URLs, local paths, files and drawables. Where
 * a loader is given it shows while the image loads and hides on success or failure. A missing or
 * failing user image shows the default user icon, or the placeholder the caller gives.
 */
public class ImageUtils {

    public static void displayImage(Context context, String url, ImageView imageView, ProgressBar progressBar) {
        // Same result as displayProfileImage and displayUserImage: the default user icon as
        // placeholder and error image.
        display(request(context, url), imageView, progressBar, R.drawable.icon_user_default);
    }

    public static void displayImage(Context context, File file, ImageView imageView, ProgressBar progressBar) {
        display(Glide.with(context).load(file), imageView, progressBar, R.drawable.icon_user_default);
    }

    public static void displayImage(Context context, int drawableRes, ImageView imageView) {
        Glide.with(context).load(drawableRes).into(imageView);
    }

    public static void displayProfileImage(Context context, String url, ImageView imageView, ProgressBar progressBar) {
        display(request(context, url), imageView, progressBar, R.drawable.icon_user_default);
    }

    public static void displayProfileImageWithPlaceholder(Context context, String url, ImageView imageView, int placeholderRes) {
        display(request(context, url), imageView, null, placeholderRes);
    }

    public static void displayProfileImageWithPlaceholder(Context context, String url, ImageView imageView, ProgressBar progressBar, int placeholderRes) {
        display(request(context, url), imageView, progressBar, placeholderRes);
    }

    /**
     * The url may also be a drawable id written as a number (String.valueOf(R.drawable...)).
     */
    public static void displayUserImage(Context context, String url, ImageView imageView, ProgressBar progressBar) {
        display(request(context, url), imageView, progressBar, R.drawable.icon_user_default);
    }

    public static void displayUserImageWithPlaceholder(Context context, String url, ImageView imageView, ProgressBar progressBar, int placeholderRes) {
        display(request(context, url), imageView, progressBar, placeholderRes);
    }

    public static void displayImageForFile(Context context, String url, ImageView imageView) {
        // With placeholder 0, no placeholder or error image is set, and there is no loader.
        display(request(context, url), imageView, null, 0);
    }

    /**
     * A server URL or a local file path.
     */
    public static void displayFileForThumbnail(Context context, String urlOrPath, ImageView imageView) {
        display(request(context, urlOrPath), imageView, null, 0);
    }

    public static void displayAttachment(Context context, String url, ImageView imageView, ProgressBar progressBar) {
        // The loader is used, but placeholder 0 sets no placeholder or error image.
        display(request(context, url), imageView, progressBar, 0);
    }

    /**
     * A numeric string is a drawable id; a blank one loads nothing, which counts as a failure.
     */
    private static RequestBuilder<Drawable> request(Context context, String url) {
        if (!ValidationUtils.isValidString(url)) {
            // The cast picks Glide's load(String) overload; a bare null would match several
            // overloads and not compile.
            return Glide.with(context).load((String) null);
        }
        if (TextUtils.isDigitsOnly(url)) {
            // A string of digits too long for an int makes parseInt throw NumberFormatException to
            // the caller.
            return Glide.with(context).load(Integer.parseInt(url));
        }
        return Glide.with(context).load(url);
    }

    /**
     * placeholderRes 0 means none.
     */
    private static void display(RequestBuilder<Drawable> request, ImageView imageView, final ProgressBar progressBar, int placeholderRes) {
        if (placeholderRes != 0) {
            // The same resource serves as placeholder and error image, so a failed or blank load
            // keeps showing it.
            request = request.placeholder(placeholderRes).error(placeholderRes);
        }
        if (progressBar != null) {
            progressBar.setVisibility(View.VISIBLE);
            request = request.listener(new RequestListener<Drawable>() {
                @Override
                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                    progressBar.setVisibility(View.GONE);
                    // Returning false lets Glide still set the error image itself; returning true
                    // would mean the listener had handled it.
                    return false;
                }

                @Override
                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                    progressBar.setVisibility(View.GONE);
                    // False here too, so Glide puts the loaded image into the view.
                    return false;
                }
            });
        }
        // into starts the load and, for an ImageView, replaces any request still running on that
        // view.
        request.into(imageView);
    }
}
