/*
 * Exercises the home feed against StandInServer loaded from feed.json: paging, writing, editing,
 * liking, sharing, reporting, blocking, deleting, commenting, following and posting photos. Each
 * change is checked on screen and, where it must last, again after reopen, which reloads the feed
 * from the server. row(RecyclerView, text) scrolls through every adapter position so that rows out
 * of view get bound, and post() adds paging through the "Load more" row. Sheets and dialogs are
 * reached through ShadowDialog's latest dialog, while ViewPostActivity's popup menu is found among
 * the window manager's root views. Gallery serves two generated PNGs through MediaStore URIs for
 * the photo test.
 */
package com.selmelia.pandasocial;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import androidx.recyclerview.widget.RecyclerView;

import com.selmelia.pandasocial.ui.activity.dashboard.TabbarActivity;
import com.selmelia.pandasocial.ui.activity.pandamessenger.ChatImageViewActivity;
import com.selmelia.pandasocial.ui.activity.pandapost.CommentActivity;
import com.selmelia.pandasocial.ui.activity.crop.CropImageActivity;
import com.selmelia.pandasocial.ui.activity.pandapost.CreatePostActivity;
import com.selmelia.pandasocial.ui.activity.pandapost.MultiPhotoSelectActivity;
import com.selmelia.pandasocial.ui.activity.pandapost.UserPost_Group_Event_DetailsActivity;
import com.selmelia.pandasocial.ui.activity.pandapost.ViewLikesActivity;
import com.selmelia.pandasocial.ui.activity.pandapost.ViewPostActivity;
import com.selmelia.pandasocial.utils.Config;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The home feed and the actions on its posts, against the stand-in server seeded with feed.json. */
@RunWith(RobolectricTestRunner.class)
public class FeedJobsTest {

    /**
     * Runs once before the first test, so all tests in the class share one server process.
     */
    @BeforeClass
    public static void startServer() throws Exception {
        StandInServer.start("feed.json");
    }

    /**
     * Runs once after the last test in the class.
     */
    @AfterClass
    public static void stopServer() throws Exception {
        StandInServer.stop();
    }

    /**
     * As a JUnit rule, the driver wraps each test; tests use it to launch the app, wait on
     * conditions and move between screens.
     */
    @Rule
    public final AppDriver app = new AppDriver();

    /** Signs Ann in and waits for the home feed's first page. */
    private TabbarActivity openHome() {
        // Signs in through AccountFlowsTest's screens.
        TabbarActivity home = AccountFlowsTest.signIn(app, "ann@example.com", "secret1");
        // More than two items is taken as the sign that the first page has loaded on top of the
        // fixed rows; the wait allows fifteen seconds.
        app.runUntil(() -> feed().getAdapter() != null && feed().getAdapter().getItemCount() > 2, 15000);
        return home;
    }

    private RecyclerView feed() {
        // Read fresh on each call, so a fragment created by reopen is picked up; it assumes the
        // fragment exists.
        return App.getInstance().getpandaPostFragment().recyclerView;
    }

    /** The home feed row whose texts include one starting with the given text, or null. */
    private View row(String text) {
        // Returns null instead of failing while the app holds no feed fragment.
        return App.getInstance().getpandaPostFragment() == null ? null : row(feed(), text);
    }

    /**
     * The home feed row of the post with this caption, loading further pages until it shows; null
     * when no page has it. Posts written by other tests push the seeded ones to later pages.
     */
    private View post(String caption) {
        // Keeps tapping "Load more" while the caption is missing and that row still exists; the
        // loop ends on the last page, when the row disappears. Every row call scrolls the whole
        // list, so each pass costs more as the feed grows.
        while (row(caption) == null && row("Load more") != null) {
            // The count is taken before the tap so that the wait can tell when a new page has been
            // added.
            int shown = feed().getAdapter().getItemCount();
            row("Load more").findViewById(R.id.tv_load).performClick();
            // Stops waiting when the item count changes or the "Load more" row is gone.
            app.runUntil(() -> feed().getAdapter().getItemCount() != shown || row("Load more") == null, 10000);
        }
        return row(caption);
    }

    /** The list's row, scrolled into view, whose texts include one starting with the given text. */
    private static View row(RecyclerView list, String text) {
        // Scrolls each position into view and idles the main looper so the row is laid out and
        // bound before its holder is read. The match is by prefix, so "What a" finds a comment
        // reading "What a ******* of a file". The first matching row is returned.
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            shadowOf(Looper.getMainLooper()).idle();
            RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(i);
            // The holder is null for a position that is not laid out; such a position is skipped.
            if (holder != null && texts(holder.itemView).stream().anyMatch(t -> t.startsWith(text))) return holder.itemView;
        }
        return null;
    }

    /** The view inside root showing exactly this text. */
    private static View shown(View root, String text) {
        // Needs an exact, visible match and returns the first in depth-first order.
        if (root instanceof TextView && root.isShown() && ((TextView) root).getText().toString().equals(text)) return root;
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View hit = shown(((ViewGroup) root).getChildAt(i), text);
            if (hit != null) return hit;
        }
        return null;
    }

    /** Taps the entry of the popup menu on screen (ViewPostActivity's) titled text. */
    private static void popupItem(String text) throws Exception {
        // Idles first so that the popup window has been attached before the lookup.
        shadowOf(Looper.getMainLooper()).idle();
        // Popup windows are not part of the activity's view tree, so the hidden
        // WindowManagerGlobal is reached by reflection to list every window's root view.
        Object windows = Class.forName("android.view.WindowManagerGlobal").getMethod("getInstance").invoke(null);
        for (String name : (String[]) windows.getClass().getMethod("getViewRootNames").invoke(windows)) {
            View root = (View) windows.getClass().getMethod("getRootView", String.class).invoke(windows, name);
            View item = shown(root, text);
            while (item != null && !(item.getParent() instanceof ListView)) item = (View) item.getParent();
            if (item != null) {
                ListView list = (ListView) item.getParent();
                int position = list.getPositionForView(item);
                // Clicks the row with its position and id, which runs the list's item-click
                // listener as a tap would.
                list.performItemClick(item, position, list.getItemIdAtPosition(position));
                return;
            }
        }
        // No window held a menu entry with this text.
        throw new AssertionError("no popup entry " + text);
    }

    /**
     * Collects visible TextView texts depth-first into a new list at each level and merges the
     * children's lists in.
     */
    private static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        if (view instanceof TextView && view.isShown()) out.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) out.addAll(texts(((ViewGroup) view).getChildAt(i)));
        }
        return out;
    }

    /** Opens the row's ⋮ sheet and taps the entry with the given id. */
    private void menu(View row, int entry) {
        // The same entry id acts differently depending on whose post it is: in these tests
        // li_public deletes the user's own posts and reports others', while li_private edits her
        // own and blocks others'.
        row.findViewById(R.id.postmenu).performClick();
        ShadowDialog.getLatestDialog().findViewById(entry).performClick();
    }

    /**
     * Clicks the positive button of the latest dialog, which must be an AppCompat AlertDialog;
     * this does not wait, so callers wait afterwards.
     */
    private static void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }

    /** Opens the app again (signed in), as a user would, so the feed comes fresh from the server. */
    private void reopen() {
        // Starts the app again while the user stays signed in.
        app.launch();
        // Waits until the tab bar is on top and its feed holds more than two items again.
        app.runUntil(() -> app.current() instanceof TabbarActivity && App.getInstance().getpandaPostFragment() != null
                && feed().getAdapter() != null && feed().getAdapter().getItemCount() > 2, 15000);
    }

    @Test
    public void theHomeFeedShowsPostsWithAHighlightAndLoadsMore() {
        openHome();
        // The highlights (67) and the page (32) are asked at once, and a page answered first shows
        // none; after a pull to refresh the first highlights are in.
        RecyclerView.Adapter<?> first = feed().getAdapter();
        // Calls the swipe-to-refresh callback directly, as a pull would.
        App.getInstance().getpandaPostFragment().onRefresh();
        // A refresh installs a new adapter, so a changed adapter instance marks the reload as
        // done.
        app.runUntil(() -> feed().getAdapter() != first, 10000);
        assertTrue(texts(row("Sunrise over the bay")).contains("Highlights"));
        // Ben's second post is not on the first page, so it shows only after "Load more".
        assertNull(row("Second post of Ben"));
        row("Load more").findViewById(R.id.tv_load).performClick();
        app.runUntil(() -> row("Second post of Ben") != null, 10000);
        assertNotNull(row("Second post of Ben"));
        // The post's timestamp is shown in month-name, day, year and 12-hour time form.
        assertTrue(texts(post("Cara's garden")).contains("Jan 05, 2024 10:00 AM"));
    }

    @Test
    public void writingAPostPublishesIt() {
        openHome();
        feed().scrollToPosition(0);
        shadowOf(Looper.getMainLooper()).idle();
        // The composer card sits in the feed's first row; tapping it opens CreatePostActivity.
        feed().findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.cvData).performClick();
        CreatePostActivity create = (CreatePostActivity) app.runUntilShown(CreatePostActivity.class, 5000);
        ((EditText) create.findViewById(R.id.edtCaptionCreatePost)).setText("Hello from Ann");
        create.findViewById(R.id.txtPostCreatePost).performClick();
        // The screen finishes once the server has accepted the post.
        app.runUntil(create::isFinishing, 10000);
        assertTrue(create.isFinishing());
        // Reopening makes the feed come from the server, so the new post must have been stored
        // there.
        reopen();
        assertNotNull(post("Hello from Ann"));
    }

    @Test
    public void editingMyPostSavesTheNewCaption() {
        openHome();
        // Opens the user's own post's sheet and chooses edit.
        menu(post("Ann's first post"), R.id.li_private);
        CreatePostActivity edit = (CreatePostActivity) app.runUntilShown(CreatePostActivity.class, 5000);
        EditText caption = edit.findViewById(R.id.edtCaptionCreatePost);
        // The editor starts filled with the post's current caption.
        assertEquals("Ann's first post", caption.getText().toString());
        caption.setText("Ann's first post, edited");
        edit.findViewById(R.id.txtPostCreatePost).performClick();
        app.runUntil(edit::isFinishing, 10000);
        reopen();
        // post matches by prefix, so it still finds the row after the caption has been extended.
        assertTrue(texts(post("Ann's first post")).contains("Ann's first post, edited"));
    }

    @Test
    public void likingAndUnlikingAPostIsKept() {
        openHome();
        // The like shows on the same row at once, before any reload.
        post("Cara's garden").findViewById(R.id.imgLike).performClick();
        assertTrue(texts(post("Cara's garden")).contains("1 Like"));
        reopen();
        View liked = post("Cara's garden");
        assertTrue(texts(liked).contains("1 Like"));
        // After a reload both the count and the button's selected state come from the server.
        assertTrue(liked.findViewById(R.id.imgLike).isSelected());
        liked.findViewById(R.id.imgLike).performClick();
        reopen();
        // A second tap removes the like, which must also hold after a reload.
        assertFalse(texts(post("Cara's garden")).contains("1 Like"));
    }

    @Test
    public void theLikeCountOpensWhoLikedThePost() {
        openHome();
        // The like count opens the list of users who liked the post.
        post("Sunrise over the bay").findViewById(R.id.txtLike).performClick();
        Activity likes = app.runUntilShown(ViewLikesActivity.class, 5000);
        // The usernames arrive asynchronously; waiting for one of them marks the list as loaded.
        app.runUntil(() -> AppDriver.texts(likes).contains("caradiaz"), 10000);
        assertTrue(AppDriver.texts(likes).containsAll(Arrays.asList("bencho", "caradiaz")));
    }

    @Test
    public void sharingAPostOffersItsLink() {
        openHome();
        // Clears already queued intents so that the next started activity read below is the share
        // chooser.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        post("Ben's notes").findViewById(R.id.imgShare).performClick();
        Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The shared text is the caption, a newline, then the base URL with the post's path.
        assertEquals("Ben's notes\n" + Config.getBaseUrl() + "/social/pandapost/6", send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void reportingAnAuthorShowsTheServersAnswer() {
        TabbarActivity home = openHome();
        // On another user's post li_public reports the author, after the confirmation dialog.
        menu(post("Cara's garden"), R.id.li_public);
        confirm();
        // Waits up to ten seconds for "Reported" to appear among the home screen's texts.
        app.runUntil(() -> AppDriver.texts(home).contains("Reported"), 10000);
        assertTrue(AppDriver.texts(home).contains("Reported"));
    }

    @Test
    public void blockingAnAuthorHidesTheirPosts() {
        TabbarActivity home = openHome();
        // On another user's post li_private blocks the author, after the confirmation dialog.
        menu(post("Buy cheap watches here"), R.id.li_private);
        confirm();
        app.runUntil(() -> AppDriver.texts(home).contains("Blocked"), 10000);
        assertTrue(AppDriver.texts(home).contains("Blocked"));
        reopen();
        // After a reload the blocked author's post is on none of the pages.
        assertNull(post("Buy cheap watches here"));
    }

    @Test
    public void theAuthorsPictureOpensTheirProfile() {
        openHome();
        // The author's picture opens their profile in the shared details activity, which lists
        // their posts.
        post("Cara's garden").findViewById(R.id.imgUser).performClick();
        Activity profile = app.runUntilShown(UserPost_Group_Event_DetailsActivity.class, 5000);
        app.runUntil(() -> AppDriver.texts(profile).contains("Cara's garden"), 10000);
        assertTrue(AppDriver.texts(profile).containsAll(Arrays.asList("caradiaz", "Cara's garden")));
    }

    @Test
    public void aFileAttachmentOpensInTheViewer() {
        openHome();
        // Tapping the attachment's file name opens the viewer screen.
        post("Ben's notes").findViewById(R.id.filename).performClick();
        ChatImageViewActivity viewer = (ChatImageViewActivity) app.runUntilShown(ChatImageViewActivity.class, 5000);
        WebView page = viewer.findViewById(R.id.webView);
        // The viewer loads a page whose URL ends with the attachment's download path as its url
        // parameter.
        assertTrue(shadowOf(page).getLastLoadedUrl().endsWith("url=/api/download/abc123"));
    }

    @Test
    public void deletingMyPostRemovesIt() {
        openHome();
        // On the user's own post li_public deletes it, after the confirmation.
        menu(post("Ann's spare post"), R.id.li_public);
        confirm();
        // The row leaves the current feed before any reload.
        app.runUntil(() -> row("Ann's spare post") == null, 10000);
        assertNull(row("Ann's spare post"));
        reopen();
        // After a reload the post is on none of the pages.
        assertNull(post("Ann's spare post"));
    }

    @Test
    public void commentingMasksBadWords() {
        openHome();
        // The comment button opens CommentActivity for this post.
        post("Ben's notes").findViewById(R.id.imgComment).performClick();
        CommentActivity comments = (CommentActivity) app.runUntilShown(CommentActivity.class, 5000);
        ((EditText) comments.findViewById(R.id.edtAddComments)).setText("What a bastard of a file");
        comments.findViewById(R.id.imgAddComments).performClick();
        RecyclerView list = comments.findViewById(R.id.rvComments);
        app.runUntil(() -> row(list, "What a") != null, 10000);
        // The masked word is replaced by as many stars as it has letters: seven letters, seven
        // stars.
        assertTrue(texts(row(list, "What a")).contains("What a ******* of a file"));
        // A comment of short lines is cut after its second line without failing.
        int shown = list.getAdapter().getItemCount();
        ((EditText) comments.findViewById(R.id.edtAddComments)).setText("Yes\nno\nmaybe");
        comments.findViewById(R.id.imgAddComments).performClick();
        app.runUntil(() -> list.getAdapter().getItemCount() > shown, 10000);
        assertEquals(shown + 1, list.getAdapter().getItemCount());
    }

    @Test
    public void replyingToACommentShowsTheReplyUnderIt() {
        openHome();
        post("Sunrise over the bay").findViewById(R.id.txtComment).performClick();
        CommentActivity comments = (CommentActivity) app.runUntilShown(CommentActivity.class, 5000);
        RecyclerView list = comments.findViewById(R.id.rvComments);
        // Tapping reply on Cara's comment fills the input with her handle and a trailing space.
        row(list, "Lovely view").findViewById(R.id.replyTxt).performClick();
        EditText input = comments.findViewById(R.id.edtAddComments);
        assertEquals("@caradiaz ", input.getText().toString());
        // Appends the answer after the handle that reply filled in.
        input.append("thank you");
        comments.findViewById(R.id.imgAddComments).performClick();
        // The reply is shown inside the parent comment's row, so the wait checks that row's texts.
        app.runUntil(() -> texts(row(list, "Lovely view")).contains("@caradiaz thank you"), 10000);
        assertTrue(texts(row(list, "Lovely view")).contains("@caradiaz thank you"));
    }

    @Test
    public void deletingMyReplyAndCommentRemovesThem() {
        openHome();
        post("Ann's first post").findViewById(R.id.txtComment).performClick();
        CommentActivity comments = (CommentActivity) app.runUntilShown(CommentActivity.class, 5000);
        RecyclerView list = comments.findViewById(R.id.rvComments);
        // The comment's replies are laid out inside its replylin container.
        ViewGroup replies = row(list, "Typo in my post").findViewById(R.id.replylin);
        // The reply's menu button deletes it at once, with no confirmation dialog.
        replies.getChildAt(0).findViewById(R.id.menubtn).performClick();
        assertFalse(texts(row(list, "Typo in my post")).contains("Fixed it later"));
        // The comment's own menu button then removes the whole comment.
        row(list, "Typo in my post").findViewById(R.id.menubtn).performClick();
        assertNull(row(list, "Typo in my post"));
        reopen();
        // After a reload the post's comment counter no longer offers its one comment.
        assertFalse(texts(post("Ann's first post")).contains("View 1 comment"));
    }

    @Test
    public void viewingAPostShowsItWithItsComments() {
        openHome();
        // li_view opens the post on its own screen with its comments.
        menu(post("Ben's notes"), R.id.li_view);
        Activity post = app.runUntilShown(ViewPostActivity.class, 5000);
        app.runUntil(() -> AppDriver.texts(post).contains("Read the attachment"), 10000);
        assertTrue(AppDriver.texts(post).containsAll(Arrays.asList("Ben's notes", "Read the attachment")));
    }

    @Test
    public void followingFromThePostMenuIsKept() {
        openHome();
        // On another user's post li_edit sends a follow request.
        menu(post("Cara's garden"), R.id.li_edit);
        reopen();
        post("Cara's garden").findViewById(R.id.postmenu).performClick();
        // After a reload the sheet reads "Request Sent", so the pending request came back from the
        // server.
        assertEquals("Request Sent", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_edit)).getText().toString());
    }

    @Test
    public void thePostScreenOffersToUnfollowAnAuthorIFollow() throws Exception {
        openHome();
        menu(post("Ben's notes"), R.id.li_view);
        ViewPostActivity post = (ViewPostActivity) app.runUntilShown(ViewPostActivity.class, 5000);
        app.runUntil(() -> AppDriver.texts(post).contains("Ben's notes"), 10000);
        post.findViewById(R.id.postmenu).performClick();
        // The post screen's menu is a popup window, so the entry is tapped through popupItem.
        popupItem("Unfollow");
        reopen();
        post("Ben's notes").findViewById(R.id.postmenu).performClick();
        // After a reload the sheet offers Follow again, so the server recorded the unfollow.
        assertEquals("Follow", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_edit)).getText().toString());
    }

    @Test
    public void deletingMyPostFromThePostScreenRemovesIt() throws Exception {
        openHome();
        menu(post("Ann's old note"), R.id.li_view);
        ViewPostActivity view = (ViewPostActivity) app.runUntilShown(ViewPostActivity.class, 5000);
        app.runUntil(() -> AppDriver.texts(view).contains("Ann's old note"), 10000);
        view.findViewById(R.id.postmenu).performClick();
        // Delete on the post screen asks for confirmation before the request is sent.
        popupItem("Delete");
        confirm();
        // The post screen finishes once the deletion succeeds.
        app.runUntil(view::isFinishing, 10000);
        assertTrue(view.isFinishing());
        reopen();
        assertNull(post("Ann's old note"));
    }

    @Test
    public void postingPhotosUploadsEachWithThePost() throws Exception {
        // Installs the pictures before the app queries MediaStore.
        Gallery.install();
        // Granting both permissions up front means no permission prompt interrupts the picker
        // flow.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_MEDIA_IMAGES, android.Manifest.permission.CAMERA);
        openHome();
        feed().scrollToPosition(0);
        shadowOf(Looper.getMainLooper()).idle();
        feed().findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.cvData).performClick();
        CreatePostActivity create = (CreatePostActivity) app.runUntilShown(CreatePostActivity.class, 5000);
        create.findViewById(R.id.llAddPhotosCreatePost).performClick();
        ListView options = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // Entry 1 of the add-photos dialog opens the multi-photo picker.
        options.performItemClick(options.getChildAt(1), 1, 1);
        Activity gallery = app.runUntilShown(MultiPhotoSelectActivity.class, 5000);
        RecyclerView photos = gallery.findViewById(R.id.rvMultiPhotoSelect);
        // Selects the picker's first two photos.
        photos.getChildAt(0).performClick();
        photos.getChildAt(1).performClick();
        gallery.findViewById(R.id.txtDoneMultiPhotoSelect).performClick();
        // Returns to the post form with the picker's selection.
        app.backTo(create, gallery);
        Activity crop = app.runUntilShown(CropImageActivity.class, 5000);
        // Each pass confirms the crop fragment on top, the last one added, once for each selected
        // photo.
        for (int i = 0; i < 2; i++) {
            List<androidx.fragment.app.Fragment> shown = ((CropImageActivity) crop).getSupportFragmentManager().getFragments();
            shown.get(shown.size() - 1).getView().findViewById(R.id.txtCropDone).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Returns to the post form with both cropped photos.
        app.backTo(create, crop);
        ((EditText) create.findViewById(R.id.edtCaptionCreatePost)).setText("Two photos");
        create.findViewById(R.id.txtPostCreatePost).performClick();
        app.runUntil(create::isFinishing, 10000);
        assertTrue(create.isFinishing());
        reopen();
        androidx.viewpager.widget.ViewPager media = post("Two photos").findViewById(R.id.viewpager);
        // After a reload the post's pager holds one page per photo.
        assertEquals(2, media.getAdapter().getCount());
    }

    /** The device's pictures (MediaStore): the two photos whose bytes the test registered. */
    public static class Gallery extends android.content.ContentProvider {
        /** Registers the two photos' bytes (MediaStore ids 1 and 2) and the provider that lists them. */
        static void install() {
            // Registers PNG bytes for MediaStore image ids 1 and 2.
            for (int i = 1; i <= 2; i++) {
                // Each photo is a blank 40 by 30 bitmap encoded as PNG at quality 100.
                android.graphics.Bitmap photo = android.graphics.Bitmap.createBitmap(40, 30, android.graphics.Bitmap.Config.ARGB_8888);
                java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
                photo.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, png);
                // Each open of the photo's MediaStore URI gets a new stream over the same bytes,
                // so a photo can be read more than once.
                shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerInputStreamSupplier(
                        android.content.ContentUris.withAppendedId(android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI, i),
                        () -> new java.io.ByteArrayInputStream(png.toByteArray()));
            }
            // Registers Gallery under the "media" authority that MediaStore URIs use, so the app's
            // queries reach query below.
            org.robolectric.Robolectric.setupContentProvider(Gallery.class, "media");
        }

        /**
         * Returning true reports that the provider loaded.
         */
        @Override public boolean onCreate() { return true; }
        /**
         * Ignores the URI, projection, selection and sort order and always returns two rows, id 2
         * before id 1, with _id as the only column.
         */
        @Override public android.database.Cursor query(android.net.Uri uri, String[] projection, String selection, String[] args, String order) {
            android.database.MatrixCursor cursor = new android.database.MatrixCursor(new String[]{"_id"});
            cursor.addRow(new Object[]{2L});
            cursor.addRow(new Object[]{1L});
            return cursor;
        }
        /**
         * Every URI is reported as a PNG image.
         */
        @Override public String getType(android.net.Uri uri) { return "image/png"; }
        /**
         * Writes change nothing: insert returns null, and delete and update report zero rows.
         */
        @Override public android.net.Uri insert(android.net.Uri uri, android.content.ContentValues values) { return null; }
        @Override public int delete(android.net.Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(android.net.Uri uri, android.content.ContentValues values, String selection, String[] args) { return 0; }
    }
}
