/*
 * Fetches a web page with Jsoup off the main thread and passes its title, meta description and
 * og:image URL to a callback on the main thread. executeAsync queues the work on a single worker
 * thread, so fetches run one at a time in call order, and each result is posted through a
 * main-looper Handler.
 */
package com.selmelia.pandasocial.custom;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.select.Elements;

public class FetchWebsiteData {

    private final Executor executor = Executors.newSingleThreadExecutor();
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * These fields are shared by every call. imgurl is null when the page has no og:image tag.
     */
    String websiteTitle;
    String websiteDescription;
    String imgurl;
    String UserAgent = "Mozilla/5.0 (Windows NT 6.1; WOW64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/47.0.2526.106 Safari/537.36";


    public void executeAsync(String url, CallbackResult result) {
        executor.execute(() -> {

            // do background stuff here
            try {
                // Any exception from connecting or parsing ends the task without calling result,
                // so the caller gets no callback when a fetch fails.
                Document document = Jsoup.connect(url).userAgent(UserAgent).get();
                websiteTitle = document.title();
                websiteDescription = document.select("meta[name=description]").attr("content");
                Elements imgsrc = document.select("meta[property=og:image]");
                // Reset first, so a page without og:image reports null instead of the image from
                // the previous call.
                imgurl = null;
                if (imgsrc != null && !imgsrc.isEmpty()) {
                    imgurl = imgsrc.first().attr("content");
                    System.out.println("src :<<<------>>> " + null);
                }
                // These copies keep this result fixed even if the next queued fetch overwrites the
                // shared fields before the posted callback runs.
                final String title = websiteTitle;
                final String desc = websiteDescription;
                final String img = imgurl;

                handler.post(() -> {
                    result.onComplete(title, desc, img);
                    // return results here
                });
            } catch (Exception e) {

            }
        });
    }

    public interface CallbackResult {
        void onComplete(String title, String desc, String imgurl);
    }
}
