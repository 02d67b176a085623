/*
 * Exercises notifications against StandInServer seeded from profile.json: the unread count on the
 * toolbar bell, the list screen it opens, and tapping, deleting, marking read and clearing rows.
 * It also covers messages handed to FCMIntentService. signIn waits until App holds a reminder
 * count above zero and then lets the app settle. openList clicks the bell's action view and waits
 * for the list's adapter. Changes are checked on screen and again after reopenList relaunches the
 * app, so what shows then is what the server stored. Push tests read the shadow
 * NotificationManager's notifications and the intents saved in their content PendingIntent.
 */
package com.selmelia.pandasocial;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.view.Menu;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.messaging.RemoteMessage;
import com.selmelia.pandasocial.fcm.FCMIntentService;
import com.selmelia.pandasocial.ui.activity.dashboard.TabbarActivity;
import com.selmelia.pandasocial.ui.activity.other.NotificationListActivity;
import com.selmelia.pandasocial.ui.activity.pandapost.UserPost_Group_Event_DetailsActivity;
import com.selmelia.pandasocial.ui.activity.pandapost.ViewPostActivity;


import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The bell, the notification list and its rows, and push messages, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class NotificationJobsTest {

    @BeforeClass
    public static void startServer() throws Exception {
        // Runs once before any test, so sign-in has a server to reach.
        StandInServer.start("profile.json");
    }

    @AfterClass
    public static void stopServer() throws Exception {
        StandInServer.stop();
    }

    /** The next test starts from the seed again. */
    @After
    public void restartServer() throws Exception {
        // Tests delete rows and mark them read on the server, so each one is followed by a fresh
        // seed.
        StandInServer.start("profile.json");
    }

    @Rule
    public final AppDriver app = new AppDriver();

    private TabbarActivity signIn() {
        TabbarActivity tabbar = AccountFlowsTest.signIn(app, "ann@example.com", "secret1");
        // The count arrives after sign-in, so the wait is up to 10 s for it to pass zero.
        app.runUntil(() -> App.getInstance().getReminderCount() > 0, 10000);
        // A further 3 s with no condition lets remaining startup requests finish before the test
        // acts.
        app.runUntil(null, 3000);
        return tabbar;
    }

    private View bell(Activity activity) {
        // Reads the options menu the shadow recorded for the activity, so the menu must already be
        // built; the bell is that item's action view.
        Menu menu = shadowOf(activity).getOptionsMenu();
        return menu.findItem(R.id.activity_main_alerts_menu_item).getActionView();
    }

    private NotificationListActivity openList(TabbarActivity tabbar) {
        bell(tabbar).performClick();
        NotificationListActivity list = (NotificationListActivity) app.runUntilShown(NotificationListActivity.class, 5000);
        // rows(list) is checked for null first because the RecyclerView may not be inflated yet
        // when the screen appears.
        app.runUntil(() -> rows(list) != null && rows(list).getAdapter() != null, 10000);
        // One more second lets the rows lay out, since clickRow and the position lookups see only
        // attached children.
        app.runUntil(null, 1000);
        return list;
    }

    /** The list as it comes from the server when the app is opened again. */
    private NotificationListActivity reopenList() {
        // Relaunching makes the app fetch the list again, so the result shows only what the server
        // kept.
        app.launch();
        return openList((TabbarActivity) app.runUntilShown(TabbarActivity.class, 15000));
    }

    private static RecyclerView rows(Activity list) {
        return list.findViewById(R.id.rvListing);
    }

    @Test
    public void theBellCountsTheUnreadAndOpensTheList() {
        TabbarActivity tabbar = signIn();
        View bell = bell(tabbar);
        // The seed gives three unread notifications, shown as text on the bell's badge.
        assertEquals("3", ((TextView) bell.findViewById(R.id.view_alert_count_textview)).getText().toString());
        NotificationListActivity list = openList(tabbar);
        assertTrue(AppDriver.texts(list).contains("Ben Cho liked your post"));
        assertTrue(AppDriver.texts(list).contains("Cy Dunn started following you"));
    }
    @Test
    public void tappingARowMarksItReadAndOpensThePost() {
        TabbarActivity tabbar = signIn();
        NotificationListActivity list = openList(tabbar);
        // A like notification opens the liked post.
        clickRow(list, "Ben Cho liked your post");
        ViewPostActivity post = (ViewPostActivity) app.runUntilShown(ViewPostActivity.class, 5000);
        app.runUntil(() -> AppDriver.texts(post).contains("Hello from Ben"), 10000);
        assertTrue(AppDriver.texts(post).contains("Hello from Ben"));
        // Opening one row marks it read, taking the count from 3 to 2.
        assertEquals(2, App.getInstance().getReminderCount());
    }

    @Test
    public void aFollowNotificationOpensTheFollowersProfile() {
        NotificationListActivity list = openList(signIn());
        clickRow(list, "Cy Dunn started following you");
        Activity profile = app.runUntilShown(UserPost_Group_Event_DetailsActivity.class, 5000);
        // The follower's profile is loaded by the details screen, and the wait ends when the
        // username appears.
        app.runUntil(() -> AppDriver.texts(profile).contains("cydunn"), 10000);
        assertTrue(AppDriver.texts(profile).contains("cydunn"));
    }

    @Test
    public void markAllReadClearsTheCountOnTheServerToo() {
        NotificationListActivity list = openList(signIn());
        list.findViewById(R.id.txtSubmit).performClick();
        // The wait condition is the button disabling itself once marking all read is done.
        app.runUntil(() -> !list.findViewById(R.id.txtSubmit).isEnabled(), 10000);
        assertEquals(0, App.getInstance().getReminderCount());
        list.finish();
        NotificationListActivity again = reopenList();
        assertEquals(0, App.getInstance().getReminderCount());
        // After relaunch the count is still 0 and the button stays disabled, so the server cleared
        // the unread state.
        assertFalse(again.findViewById(R.id.txtSubmit).isEnabled());
    }

    @Test
    public void deletingARowRemovesItForGood() {
        NotificationListActivity list = openList(signIn());
        RecyclerView rv = rows(list);
        // findViewHolderForAdapterPosition returns null for a row that is not laid out, so this
        // needs openList's wait to have passed.
        View delete = rv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iconRemindersDelete);
        delete.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        // The first delete is cancelled with the negative button, so nothing is removed and the
        // count is still 3.
        assertEquals(3, App.getInstance().getReminderCount());
        delete.performClick();
        // Deleting again and confirming removes the row, leaving 2 of the 3 in the adapter.
        confirm();
        app.runUntil(null, 2000);
        assertEquals(2, rv.getAdapter().getItemCount());
        NotificationListActivity again = reopenList();
        // The relaunched list also holds 2 rows, so the delete reached the server.
        assertEquals(2, rows(again).getAdapter().getItemCount());
    }

    @Test
    public void clearAllEmptiesTheList() {
        NotificationListActivity list = openList(signIn());
        // The clear-all menu item is fired through the shadow, then its confirmation dialog is
        // accepted.
        shadowOf(list).clickMenuItem(R.id.menu_clear_notification);
        confirm();
        app.runUntil(null, 2000);
        assertTrue(AppDriver.texts(list).contains(list.getString(R.string.no_data_found_reminders)));
        NotificationListActivity again = reopenList();
        // After relaunch the adapter is empty, so the server cleared every row.
        assertEquals(0, rows(again).getAdapter().getItemCount());
    }

    /** Firebase hands the service a message whose data names a post; the system shows it and a tap opens the post. */
    @Test
    public void aPushMessageAboutAPostShowsANotificationThatOpensIt() {
        signIn();
        // The inner message object gives the text, the model and the entityId; for model feed the
        // tap opens ViewPostActivity with entityId 1 in intent_data.
        push("{\"message\": {\"message\": \"Ben Cho liked your post\", \"model\": \"feed\", \"entityId\": 1}}");
        NotificationManager manager = RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);
        Notification shown = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("Ben Cho liked your post", shadowOf(shown).getContentText().toString());
        // getSavedIntents lists the intents wrapped by the PendingIntent; the first is checked
        // here.
        Intent opens = shadowOf(shown.contentIntent).getSavedIntents()[0];
        assertEquals(ViewPostActivity.class.getName(), opens.getComponent().getClassName());
        assertEquals(1, opens.getIntExtra("intent_data", 0));
        // A plain push (no data) shows its title as the title and its body as the text.
        manager.cancelAll();
        // The gcm.n keys carry a notification payload in the message's data, so RemoteMessage sees
        // a title and a body instead of app data.
        Robolectric.setupService(FCMIntentService.class).onMessageReceived(new RemoteMessage.Builder("sender@fcm.googleapis.com")
                .addData("gcm.n.e", "1").addData("gcm.n.title", "Spring fair").addData("gcm.n.body", "Tickets are out").build());
        Notification plain = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("Spring fair", shadowOf(plain).getContentTitle().toString());
        assertEquals("Tickets are out", shadowOf(plain).getContentText().toString());
    }

    /** Two pushes in a row, the first left untapped: the one shown opens what it is about. */
    @Test
    public void aSecondPushOpensItsOwnScreenNotTheFirsts() {
        signIn();
        // Both pushes arrive before any tap, so the first one's notification is never opened.
        push("{\"message\": {\"message\": \"New post in Hikers\", \"model\": \"feedGroup\", \"entityId\": 1}}");
        push("{\"message\": {\"message\": \"Cy Dunn started following you\", \"model\": \"feedUser\", \"entityId\": 3}}");
        NotificationManager manager = RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);
        // The notification read first carries the second push's text.
        Notification shown = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("Cy Dunn started following you", shadowOf(shown).getContentText().toString());
        // The intent at index 1 must name the profile screen, with UserID 3 taken from the second
        // push's entityId rather than the first push's group.
        Intent opens = shadowOf(shown.contentIntent).getSavedIntents()[1];
        assertEquals(UserPost_Group_Event_DetailsActivity.class.getName(), opens.getComponent().getClassName());
        assertEquals(3, opens.getIntExtra("UserID", 0));
        // The content PendingIntent must be immutable.
        assertTrue(shown.contentIntent.isImmutable());
    }

    /**
     * Builds a data-only message with action NEW_FEED_MESSAGE and hands it straight to a freshly
     * set-up FCMIntentService, with no Firebase connection involved.
     */
    private static void push(String responseData) {
        Robolectric.setupService(FCMIntentService.class).onMessageReceived(new RemoteMessage.Builder("sender@fcm.googleapis.com")
                .addData("action", "NEW_FEED_MESSAGE").addData("responseData", responseData).build());
    }

    /**
     * Matches a row's reminder text exactly among attached children only, and clicks the first
     * match.
     */
    private void clickRow(Activity list, String text) {
        RecyclerView rv = rows(list);
        for (int i = 0; i < rv.getChildCount(); i++) {
            View row = rv.getChildAt(i);
            if (text.equals(((TextView) row.findViewById(R.id.txtReminders)).getText().toString())) {
                row.performClick();
                return;
            }
        }
        // No attached row matched, so the test fails and the message names the missing text.
        throw new AssertionError("No row " + text);
    }

    /**
     * Clicks the positive button of the most recent dialog; the cast fails if that dialog is not
     * an androidx AlertDialog.
     */
    private static void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }
}
