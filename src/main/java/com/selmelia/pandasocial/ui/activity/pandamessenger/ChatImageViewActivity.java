/*
 * Shows a chat attachment in one of four ways, chosen by boolean intent extras: a remote image in
 * an image view, a video page or a document viewer page in a WebView, or otherwise a local image
 * file in a zoomable view. The WebView cases show a progress overlay that the Callback client
 * hides when the page finishes or fails. When a web address is not http or https, or a local file
 * cannot be decoded, a not-found panel is shown instead. An intent with no extras closes the
 * screen at once.
 */
package com.selmelia.pandasocial.ui.activity.pandamessenger;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;

import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.selmelia.pandasocial.R;
import com.selmelia.pandasocial.custom.CustomTextView;
import com.selmelia.pandasocial.custom.RoundedImageView;
import com.selmelia.pandasocial.utils.ImageUtils;

import java.io.File;

public class ChatImageViewActivity extends AppCompatActivity {

    private SubsamplingScaleImageView iv_image_show;
    private AppCompatImageView imagedisplay;
    private WebView mWebView;
    private LinearLayout mRvProgressbar;
    private Toolbar mToolbar;
    private ActionBar mActionBar;
    /**
     * Extra keys: image_file_path holds a File for the local case, and mediaurl holds the remote
     * address for the three URL cases.
     */
    public static final String image_file_path = "msg_file_path";
    private File file_image;
    private RoundedImageView mImgUser;
    public CustomTextView mTxtTitle, mTxtTime;
    public static final String mediaurl = "mediaurl";
    private LinearLayout ll_image_notfound;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_image_chat);
        mToolbar = findViewById(R.id.toolbarCollaborate);
        setSupportActionBar(mToolbar);

        if (getIntent().getExtras() == null) {
            finish();
            return;
        }
        mActionBar = getSupportActionBar();
        iv_image_show = findViewById(R.id.iv_image_file);
        imagedisplay = findViewById(R.id.imagedisplay);

        mWebView = (WebView) findViewById(R.id.webView);
        mRvProgressbar = (LinearLayout) findViewById(R.id.rlProgressBar);
        mWebView.setWebViewClient(new ChatImageViewActivity.Callback());
        mWebView.getSettings().setLoadsImagesAutomatically(true);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);

        mActionBar.setDisplayHomeAsUpEnabled(true);

        mTxtTitle = (CustomTextView) findViewById(R.id.txtChatUserName);
        mTxtTime = (CustomTextView) findViewById(R.id.txtChatTime);
        mImgUser = findViewById(R.id.imgChatUser);
        ll_image_notfound = findViewById(R.id.previewFile);
        mTxtTitle.setText("");
        mActionBar.setTitle("");

        // The flags are checked in this order, so if several are set the first true one wins; with
        // none set, the local file path is used.
        Boolean isMediaUrl = getIntent().getBooleanExtra("mediaurlboolean", false);
        Boolean isMediaVideoUrl = getIntent().getBooleanExtra("mediavideourlboolean", false);
        Boolean isMediaFileUrl = getIntent().getBooleanExtra("mediafileurlboolean", false);
        if (isMediaUrl) {
            ll_image_notfound.setVisibility(View.GONE);
            iv_image_show.setVisibility(View.GONE);
            imagedisplay.setVisibility(View.VISIBLE);

            // The remote image goes to the plain image view through ImageUtils, with no progress
            // overlay.
            ImageUtils.displayFileForThumbnail(this,
                    getIntent().getStringExtra(mediaurl), imagedisplay);

        } else if (isMediaVideoUrl) {

            String videoUrl = getIntent().getStringExtra(mediaurl);
            iv_image_show.setVisibility(View.GONE);
            imagedisplay.setVisibility(View.GONE);
            // Only http and https addresses are loaded; anything else, including a missing extra,
            // shows the not-found panel.
            if (isWebUrl(videoUrl)) {
                ll_image_notfound.setVisibility(View.GONE);
                mWebView.setVisibility(View.VISIBLE);
                showProgress();
                mWebView.loadUrl(videoUrl);
                // Downloads started by the page are handed to another app via ACTION_VIEW, again
                // only for http or https URLs.
                mWebView.setDownloadListener(new DownloadListener() {
                    @Override
                    public void onDownloadStart(String url, String userAgent, String contentDisposition, String
                            mimetype, long contentLength) {
                        if (!isWebUrl(url)) {
                            return;
                        }
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(url));
                        startActivity(intent);
                    }
                });
            } else {
                mWebView.setVisibility(View.GONE);
                ll_image_notfound.setVisibility(View.VISIBLE);
            }

        } else if (isMediaFileUrl) {

            ll_image_notfound.setVisibility(View.GONE);
            iv_image_show.setVisibility(View.GONE);
            imagedisplay.setVisibility(View.GONE);
            mWebView.setVisibility(View.VISIBLE);
            showProgress();
            // The file address is URL-encoded with ':' and '/' left as they are, then passed as a
            // query parameter to an external document viewer page that the WebView loads.
            mWebView.loadUrl("http://docs.google.com/gview?embedded=true&url=" + Uri.encode(getIntent().getStringExtra(mediaurl), ":/"));

        } else {
            // The File comes back from the extras bundle through get and a cast; decodeFile
            // returns null when the file is missing or not a decodable image, which shows the
            // not-found panel.
            file_image = (File) getIntent().getExtras().get(image_file_path);
            String pathto = file_image.getAbsolutePath();
            Bitmap myBitmap = BitmapFactory.decodeFile(pathto);
            if (myBitmap == null) {
                ll_image_notfound.setVisibility(View.VISIBLE);
                iv_image_show.setVisibility(View.GONE);
            } else {
                ll_image_notfound.setVisibility(View.GONE);
                iv_image_show.setVisibility(View.VISIBLE);
                iv_image_show.setImage(ImageSource.bitmap(myBitmap));
            }
        }
    }

    /**
     * Checks only the scheme, ignoring case: HTTPS addresses pass, while file or content
     * addresses, or a string with no scheme, fail.
     */
    private static boolean isWebUrl(String url) {
        if (url == null) {
            return false;
        }
        String scheme = Uri.parse(url).getScheme();
        return "http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme);
    }

    private void showProgress() {
        try {
            mRvProgressbar.setVisibility(View.VISIBLE);
        } catch (Exception e) {
        }
    }

    /**
     * The WebView has a single instance of this client, so its flag lasts for the activity.
     */
    private class Callback extends WebViewClient {

        /**
         * Set on the first reload so that a page which still has no title is not reloaded again.
         */
        private boolean mReloaded;

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            // Hides the overlay and shows the error description as a short toast.
            hideProgress();
            Toast.makeText(getApplicationContext(), description, Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            String title = view.getTitle();
            // A finished page with a null or empty title triggers one reload; the overlay is
            // hidden right after, so it stays hidden while the page reloads.
            if (!mReloaded && (title == null || title.isEmpty())) {
                mReloaded = true;
                view.reload();
            }

            hideProgress();
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning false lets the WebView follow every link itself instead of passing it to
            // another app.
            return (false);
        }
    }

    private void hideProgress() {
        try {
            mRvProgressbar.setVisibility(View.GONE);
        } catch (Exception e) {
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar up arrow acts as back; every item, including unknown ones, is reported as
        // handled.
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
        }
        return true;
    }
}
