/*
 * Drives the app's real screens under Robolectric against the local backend that StandInServer
 * starts from the profile.json seed, covering my profile, other users' profiles reached through
 * notifications, following, inviting, account details and status. signIn, myProfile and
 * profileFrom are the entry paths; each launches the app fresh, so a later call re-reads
 * everything from the server. That is how several tests confirm a change was stored and not just
 * drawn on screen. Changes a test makes are written to the server, so the server is restarted from
 * the seed after every test. serverGet reads stored records directly for checks the screens cannot
 * show.
 */
package com.selmelia.pandasocial;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.selmelia.pandasocial.ui.activity.account.SignInActivity;
import com.selmelia.pandasocial.ui.activity.account.SocialSignUpActivity;
import com.selmelia.pandasocial.ui.activity.dashboard.TabbarActivity;
import com.selmelia.pandasocial.ui.activity.other.NotificationListActivity;
import com.selmelia.pandasocial.ui.activity.other.SearchListingActivity;
import com.selmelia.pandasocial.ui.activity.pandamessenger.CollaboratingChatActivity;
import com.selmelia.pandasocial.ui.activity.pandamessenger.InviteFriendsActivity;
import com.selmelia.pandasocial.ui.activity.pandapost.UserPost_Group_Event_DetailsActivity;
import com.selmelia.pandasocial.ui.activity.pandapost.ViewFollowersActivity;
import com.selmelia.pandasocial.ui.activity.profile.EditPandaPostProfileActivity;
import com.selmelia.pandasocial.ui.activity.profile.ProfileActivity;
import com.selmelia.pandasocial.utils.Config;
import com.selmelia.pandasocial.utils.PreferenceHelper;


import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/** My profile, other people's profiles and following, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class ProfileJobsTest {

    @BeforeClass
    public static void startServer() throws Exception {
        // Started once before any test so Config already points at the server's port when the
        // first test launches the app.
        StandInServer.start("profile.json");
    }

    @AfterClass
    public static void stopServer() throws Exception {
        StandInServer.stop();
    }

    /** The next test starts from the seed again. */
    @After
    public void restartServer() throws Exception {
        // start stops the running process first, so this reloads the seed on a new port. Without
        // it, a follow, bio edit or accepted request from one test would change the counters that
        // later tests assert.
        StandInServer.start("profile.json");
    }

    @Rule
    public final AppDriver app = new AppDriver();

    /** Opens the app, signing in as Ann unless she already is. */
    private TabbarActivity signIn() {
        app.launch();
        // A session kept from an earlier sign-in lands directly on the tab bar, so both first
        // screens are accepted. The 15-second limit covers app start-up and its first replies.
        Activity first = app.runUntil(() -> app.current() instanceof SocialSignUpActivity || app.current() instanceof TabbarActivity, 15000);
        if (first instanceof TabbarActivity) {
            // A null condition is used throughout to let queued work and replies settle for the
            // given milliseconds before the screen is read.
            app.runUntil(null, 3000);
            return (TabbarActivity) first;
        }
        // With no session, sign-up is the first screen; this link moves to the email sign-in form.
        first.findViewById(R.id.txtJumpToLogin).performClick();
        SignInActivity signIn = (SignInActivity) app.runUntilShown(SignInActivity.class, 5000);
        ((EditText) signIn.findViewById(R.id.edtEmailLogin)).setText("ann@example.com");
        ((EditText) signIn.findViewById(R.id.edtPasswordLogin)).setText("secret1");
        signIn.findViewById(R.id.txtLogin).performClick();
        TabbarActivity tabbar = (TabbarActivity) app.runUntilShown(TabbarActivity.class, 15000);
        app.runUntil(null, 3000);
        return tabbar;
    }

    /** The Profile tab, once its counters have come. */
    private Activity myProfile() {
        TabbarActivity tabbar = signIn();
        tabbar.findViewById(R.id.navigation_profile).performClick();
        // The username appearing is the sign that the profile reply has been applied; the extra
        // two seconds let the rest of the tab fill in.
        app.runUntil(() -> AppDriver.texts(tabbar).contains("annlee"), 10000);
        app.runUntil(null, 2000);
        return tabbar;
    }

    /** Someone's profile, reached through the notification about them. */
    private Activity profileFrom(String notification) {
        TabbarActivity tabbar = signIn();
        // The alerts item is drawn as an action view, so the tap goes to that view's click
        // listener rather than to the menu item.
        shadowOf(tabbar).getOptionsMenu().findItem(R.id.activity_main_alerts_menu_item).getActionView().performClick();
        NotificationListActivity list = (NotificationListActivity) app.runUntilShown(NotificationListActivity.class, 5000);
        app.runUntil(() -> AppDriver.texts(list).contains(notification), 10000);
        RecyclerView rv = list.findViewById(R.id.rvListing);
        // Only rows already laid out are children, so the notification must be among them. With no
        // match nothing is tapped and the wait below fails after 5 seconds; with several matches
        // each one is tapped.
        for (int i = 0; i < rv.getChildCount(); i++) {
            View row = rv.getChildAt(i);
            if (notification.equals(((TextView) row.findViewById(R.id.txtReminders)).getText().toString())) {
                row.performClick();
            }
        }
        Activity profile = app.runUntilShown(UserPost_Group_Event_DetailsActivity.class, 5000);
        app.runUntil(null, 3000);
        return profile;
    }

    /**
     * Assumes the id exists on the activity and is a TextView; otherwise this throws instead of
     * returning text.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void myProfileShowsMyBioAndCounters() {
        Activity profile = myProfile();
        assertTrue(AppDriver.texts(profile).contains("Maths teacher"));
        // These are the seed's counts for Ann: one follower, who is Cy Dunn (see the next test),
        // and nobody followed.
        assertEquals("1", text(profile, R.id.txtFollowers));
        assertEquals("0", text(profile, R.id.txtFollowing));
    }

    @Test
    public void theFollowersCounterListsMyFollowers() {
        Activity profile = myProfile();
        profile.findViewById(R.id.llFollowers).performClick();
        Activity followers = app.runUntilShown(ViewFollowersActivity.class, 5000);
        app.runUntil(() -> AppDriver.texts(followers).contains("Cy Dunn"), 10000);
        assertTrue(AppDriver.texts(followers).contains("Cy Dunn"));
    }

    @Test
    public void editingMyBioShowsItOnMyProfile() {
        Activity profile = myProfile();
        // On my own profile the view with id txtMessage opens the profile editor; on someone
        // else's it opens a chat (see the last test).
        profile.findViewById(R.id.txtMessage).performClick();
        EditPandaPostProfileActivity edit = (EditPandaPostProfileActivity) app.runUntilShown(EditPandaPostProfileActivity.class, 5000);
        app.runUntil(null, 2000);
        ((EditText) edit.findViewById(R.id.edtBioEditPandaProfile)).setText("Physics now");
        edit.findViewById(R.id.txtSaveEditPandaProfile).performClick();
        // The editor finishing is the sign the save reply came back; the fresh launch in myProfile
        // then proves the bio was stored on the server.
        app.runUntil(() -> edit.isFinishing(), 10000);
        assertTrue(edit.isFinishing());
        Activity again = myProfile();
        assertTrue(AppDriver.texts(again).contains("Physics now"));
    }

    @Test
    public void followingSendsARequestThatCanBeCancelled() {
        Activity profile = profileFrom("Cy Dunn started following you");
        assertEquals(profile.getString(R.string.text_follow), text(profile, R.id.txtFollow));
        profile.findViewById(R.id.txtFollow).performClick();
        // Checked before any wait, so the label switches as soon as the tap happens, ahead of the
        // server's reply.
        assertEquals("Cancel Request", text(profile, R.id.txtFollow));
        app.runUntil(null, 2000);
        // A fresh launch and visit still shows the pending request, so it was stored on the
        // server.
        Activity again = profileFrom("Cy Dunn started following you");
        assertEquals("Cancel Request", text(again, R.id.txtFollow));
        again.findViewById(R.id.txtFollow).performClick();
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
        app.runUntil(null, 2000);
        // A third visit confirms the cancellation reached the server and the label went back to
        // the follow text.
        assertEquals(again.getString(R.string.text_follow), profileFromText("Cy Dunn started following you"));
    }

    private String profileFromText(String notification) {
        return text(profileFrom(notification), R.id.txtFollow);
    }

    @Test
    public void acceptingAFollowRequestMakesAFollower() {
        Activity profile = profileFrom("Ben Cho asked to follow you");
        // tv_respond opens a dialog, in which the view with id li_private is the choice this test
        // uses to accept.
        profile.findViewById(R.id.tv_respond).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.li_private).performClick();
        app.runUntil(null, 2000);
        // Accepting Ben Cho raises the seed's one follower to two, read after a fresh launch.
        assertEquals("2", text(myProfile(), R.id.txtFollowers));
    }
    @Test
    public void invitingAFriendByMailIsSent() {
        TabbarActivity tabbar = signIn();
        ExpandableListView drawer = tabbar.findViewById(R.id.navigationmenu);
        // Drawer position 1 is the item that opens the invite screen; a freshly built row view is
        // passed because the click handler receives the view.
        drawer.performItemClick(drawer.getAdapter().getView(1, null, drawer), 1, drawer.getItemIdAtPosition(1));
        InviteFriendsActivity invite = (InviteFriendsActivity) app.runUntilShown(InviteFriendsActivity.class, 5000);
        app.runUntil(null, 1000);
        RecyclerView rv = invite.findViewById(R.id.rvMembersInvite);
        // The one-second wait above lets the list lay out, so child 0 exists; its header opens the
        // add-friend dialog.
        rv.getChildAt(0).findViewById(R.id.rowHeader).performClick();
        Dialog add = ShadowDialog.getLatestDialog();
        ((EditText) add.findViewById(R.id.edtNameInvite)).setText("Dee");
        ((EditText) add.findViewById(R.id.edtEmailInvite)).setText("dee@example.com");
        add.findViewById(R.id.txtAddFriendInvite).performClick();
        app.runUntil(null, 1000);
        invite.findViewById(R.id.txtInviteButton).performClick();
        app.runUntil(() -> "Invite Sent Successfully!".equals(ShadowToast.getTextOfLatestToast()), 10000);
        assertEquals("Invite Sent Successfully!", ShadowToast.getTextOfLatestToast());
    }

    /** What the stand-in server holds, read as the signed-in user. */
    private static String serverGet(String path) {
        try {
            // The app's stored token is sent, so the server answers as the signed-in user. Status
            // 400 or above returns the error body as text instead of throwing, so a failing
            // assertion prints the server's reply.
            HttpURLConnection http = (HttpURLConnection) new URL(Config.getBaseUrl() + "/api/" + path).openConnection();
            http.setRequestProperty("authToken", PreferenceHelper.getInstance().getUserToken());
            try (InputStream in = http.getResponseCode() < 400 ? http.getInputStream() : http.getErrorStream()) {
                return new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
        } catch (IOException e) {
            // Wrapped unchecked so serverGet can run inside runUntil's condition lambda, as in the
            // status test.
            throw new UncheckedIOException(e);
        }
    }

    /** Taps a picker field, picks the entry in the list screen and hands the choice back. */
    private void pick(Activity form, int field, String entry) {
        View view = form.findViewById(field);
        long now = SystemClock.uptimeMillis();
        // The field is driven by one touch-up event at (0,0) rather than performClick.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 0, 0, 0));
        Activity list = app.runUntilShown(SearchListingActivity.class, 5000);
        RecyclerView rows = list.findViewById(R.id.rvItems);
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (entry.equals(((TextView) rows.getChildAt(i).findViewById(R.id.txt_item_name)).getText().toString())) {
                rows.getChildAt(i).performClick();
            }
        }
        // Tapping a matching row should close the list with a result; the entry text is the
        // failure message, so a missing entry names itself.
        assertTrue(entry, list.isFinishing());
        // The list's result code and intent are handed to the form by hand, under the request for
        // SearchListingActivity, so the form's result handling runs.
        shadowOf(form).receiveResult(new Intent(form, SearchListingActivity.class), shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
        android.app.Instrumentation instrumentation = androidx.test.platform.app.InstrumentationRegistry.getInstrumentation();
        // Restart, start and resume replay the form returning to the front, so any work it does on
        // resume runs before the next step.
        instrumentation.callActivityOnRestart(form);
        instrumentation.callActivityOnStart(form);
        instrumentation.callActivityOnResume(form);
        app.runUntil(null, 1500);
    }

    @Test
    public void myAccountDetailsAreSavedWithTheStateAndCityPicked() {
        TabbarActivity tabbar = signIn();
        ((com.google.android.material.navigation.NavigationView) tabbar.findViewById(R.id.nLvView)).getHeaderView(0).findViewById(R.id.imgDrawerUser).performClick();
        ProfileActivity profile = (ProfileActivity) app.runUntilShown(ProfileActivity.class, 5000);
        app.runUntil(() -> "San Diego".equals(text(profile, R.id.etcountrycity)), 10000);
        app.runUntil(null, 1500);
        ((EditText) profile.findViewById(R.id.edtPhoneProfile)).setText("5559876");
        pick(profile, R.id.etcountrystate, "Texas");
        // Picking a new state empties the city, so the city must be picked after the state.
        assertEquals("", text(profile, R.id.etcountrycity));
        pick(profile, R.id.etcountrycity, "Austin");
        profile.findViewById(R.id.txtEditProfile).performClick();
        app.runUntil(profile::isFinishing, 10000);
        // profiles/1 is the record these checks treat as Ann's own.
        String me = serverGet("profiles/1");
        assertTrue(me, me.contains("\"state\":\"Texas\"") && me.contains("\"city\":\"Austin\"") && me.contains("\"phone\":\"5559876\"")
                && me.contains("\"countryCode\":1,"));
    }

    @Test
    public void choosingAStatusInTheDrawerSavesIt() {
        TabbarActivity tabbar = signIn();
        ExpandableListView drawer = tabbar.findViewById(R.id.navigationmenu);
        drawer.expandGroup(0);
        // Group 0 is expanded first so its children have flat positions: its header is flat 0,
        // child 0 is flat 1, so child 2 is flat 3.
        int busy = drawer.getFlatListPosition(ExpandableListView.getPackedPositionForChild(0, 2));
        drawer.performItemClick(drawer.getAdapter().getView(busy, null, drawer), busy, drawer.getItemIdAtPosition(busy));
        // Polls the server because the status is saved by a request with no visible confirmation
        // on screen.
        app.runUntil(() -> serverGet("profiles/1").contains("\"status\":\"Busy\""), 10000);
        assertTrue(serverGet("profiles/1").contains("\"status\":\"Busy\""));
    }

    @Test
    public void messagingSomeoneFromTheirProfileOpensAChatWithThem() {
        Activity profile = profileFrom("Cy Dunn started following you");
        // On another user's profile, txtMessage opens a chat with that user.
        profile.findViewById(R.id.txtMessage).performClick();
        Activity chat = app.runUntilShown(CollaboratingChatActivity.class, 5000);
        app.runUntil(() -> AppDriver.texts(chat).contains("Cy Dunn"), 10000);
        assertTrue(AppDriver.texts(chat).toString(), AppDriver.texts(chat).contains("Cy Dunn"));
    }
}
