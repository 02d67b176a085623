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
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import androidx.recyclerview.widget.RecyclerView;

import com.selmelia.pandasocial.ui.activity.account.SignInActivity;
import com.selmelia.pandasocial.ui.activity.account.SocialSignUpActivity;
import com.selmelia.pandasocial.ui.activity.dashboard.TabbarActivity;
import com.selmelia.pandasocial.ui.activity.pandamessenger.ChatImageViewActivity;
import com.selmelia.pandasocial.ui.activity.pandapost.CreatePostActivity;
import com.selmelia.pandasocial.ui.activity.pandapost.UserPost_Group_Event_DetailsActivity;
import com.selmelia.pandasocial.ui.activity.pandapost.ViewLikesActivity;
import com.selmelia.pandasocial.utils.Config;

import org.junit.AfterClass;
import org.junit.BeforeClass;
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

    @BeforeClass
    public static void startServer() throws Exception {
        StandInServer.start("feed.json");
    }

    @AfterClass
    public static void stopServer() throws Exception {
        StandInServer.stop();
    }

    private final AppDriver app = new AppDriver();

    /**
     * Signs Ann in (the app keeps its PreferenceHelper, and so the sign-in, from an earlier test of
     * this run) and waits for the home feed's first page.
     */
    private TabbarActivity openHome() {
        app.launch();
        Activity first = app.runUntil(() -> app.current() instanceof SocialSignUpActivity || app.current() instanceof TabbarActivity, 15000);
        if (first instanceof SocialSignUpActivity) {
            first.findViewById(R.id.txtJumpToLogin).performClick();
            SignInActivity signIn = (SignInActivity) app.runUntilShown(SignInActivity.class, 5000);
            ((EditText) signIn.findViewById(R.id.edtEmailLogin)).setText("ann@example.com");
            ((EditText) signIn.findViewById(R.id.edtPasswordLogin)).setText("secret1");
            signIn.findViewById(R.id.txtLogin).performClick();
        }
        TabbarActivity home = (TabbarActivity) app.runUntilShown(TabbarActivity.class, 15000);
        app.runUntil(() -> row("Ben's bike ride") != null, 15000);
        return home;
    }

    private RecyclerView feed() {
        return App.getInstance().getpandaPostFragment().recyclerView;
    }

    /** The feed row showing the caption, scrolled into view, or null. */
    private View row(String caption) {
        if (App.getInstance().getpandaPostFragment() == null || feed().getAdapter() == null) return null;
        RecyclerView list = feed();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            shadowOf(Looper.getMainLooper()).idle();
            RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(i);
            if (holder != null && texts(holder.itemView).contains(caption)) return holder.itemView;
        }
        return null;
    }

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
        row.findViewById(R.id.postmenu).performClick();
        ShadowDialog.getLatestDialog().findViewById(entry).performClick();
    }

    private static void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }

    /** Opens the app again (signed in), as a user would, so the feed comes fresh from the server. */
    private void reopen() {
        app.launch();
        app.runUntil(() -> app.current() instanceof TabbarActivity && row("Ben's bike ride") != null, 15000);
    }

    @Test
    public void theHomeFeedShowsPostsWithAHighlightAndLoadsMore() {
        openHome();
        assertTrue(texts(row("Sunrise over the bay")).contains("Highlights"));
        assertTrue(texts(row("Cara's garden")).contains("Jan 05, 2024 10:00 AM"));
        assertNull(row("Second post of Ben"));
        row("Load more").findViewById(R.id.tv_load).performClick();
        app.runUntil(() -> row("Second post of Ben") != null, 10000);
        assertNotNull(row("Second post of Ben"));
    }

    @Test
    public void writingAPostPublishesIt() {
        openHome();
        feed().scrollToPosition(0);
        shadowOf(Looper.getMainLooper()).idle();
        feed().findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.cvData).performClick();
        CreatePostActivity create = (CreatePostActivity) app.runUntilShown(CreatePostActivity.class, 5000);
        ((EditText) create.findViewById(R.id.edtCaptionCreatePost)).setText("Hello from Ann");
        create.findViewById(R.id.txtPostCreatePost).performClick();
        app.runUntil(create::isFinishing, 10000);
        assertTrue(create.isFinishing());
        reopen();
        assertNotNull(row("Hello from Ann"));
    }

    @Test
    public void editingMyPostSavesTheNewCaption() {
        openHome();
        menu(row("Ann's first post"), R.id.li_private);
        CreatePostActivity edit = (CreatePostActivity) app.runUntilShown(CreatePostActivity.class, 5000);
        EditText caption = edit.findViewById(R.id.edtCaptionCreatePost);
        assertEquals("Ann's first post", caption.getText().toString());
        caption.setText("Ann's first post, edited");
        edit.findViewById(R.id.txtPostCreatePost).performClick();
        app.runUntil(edit::isFinishing, 10000);
        reopen();
        assertNotNull(row("Ann's first post, edited"));
    }

    @Test
    public void likingAndUnlikingAPostIsKept() {
        openHome();
        row("Cara's garden").findViewById(R.id.imgLike).performClick();
        assertTrue(texts(row("Cara's garden")).contains("1 Like"));
        reopen();
        View liked = row("Cara's garden");
        assertTrue(texts(liked).contains("1 Like"));
        assertTrue(liked.findViewById(R.id.imgLike).isSelected());
        liked.findViewById(R.id.imgLike).performClick();
        reopen();
        assertFalse(texts(row("Cara's garden")).contains("1 Like"));
    }

    @Test
    public void theLikeCountOpensWhoLikedThePost() {
        openHome();
        row("Sunrise over the bay").findViewById(R.id.txtLike).performClick();
        Activity likes = app.runUntilShown(ViewLikesActivity.class, 5000);
        app.runUntil(() -> AppDriver.texts(likes).contains("caradiaz"), 10000);
        assertTrue(AppDriver.texts(likes).containsAll(Arrays.asList("bencho", "caradiaz")));
    }

    @Test
    public void sharingAPostOffersItsLink() {
        openHome();
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        row("Ben's notes").findViewById(R.id.imgShare).performClick();
        Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("Ben's notes\n" + Config.getBaseUrl() + "/social/pandapost/6", send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void reportingAnAuthorShowsTheServersAnswer() {
        TabbarActivity home = openHome();
        menu(row("Cara's garden"), R.id.li_public);
        confirm();
        app.runUntil(() -> AppDriver.texts(home).contains("Reported"), 10000);
        assertTrue(AppDriver.texts(home).contains("Reported"));
    }

    @Test
    public void blockingAnAuthorHidesTheirPosts() {
        TabbarActivity home = openHome();
        menu(row("Buy cheap watches here"), R.id.li_private);
        confirm();
        app.runUntil(() -> AppDriver.texts(home).contains("Blocked"), 10000);
        assertTrue(AppDriver.texts(home).contains("Blocked"));
        reopen();
        assertNull(row("Buy cheap watches here"));
    }

    @Test
    public void theAuthorsPictureOpensTheirProfile() {
        openHome();
        row("Cara's garden").findViewById(R.id.imgUser).performClick();
        Activity profile = app.runUntilShown(UserPost_Group_Event_DetailsActivity.class, 5000);
        app.runUntil(() -> AppDriver.texts(profile).contains("Cara's garden"), 10000);
        assertTrue(AppDriver.texts(profile).containsAll(Arrays.asList("caradiaz", "Cara's garden")));
    }

    @Test
    public void aFileAttachmentOpensInTheViewer() {
        openHome();
        row("Ben's notes").findViewById(R.id.filename).performClick();
        ChatImageViewActivity viewer = (ChatImageViewActivity) app.runUntilShown(ChatImageViewActivity.class, 5000);
        WebView page = viewer.findViewById(R.id.webView);
        assertTrue(shadowOf(page).getLastLoadedUrl().endsWith("url=/api/download/abc123"));
    }
}
