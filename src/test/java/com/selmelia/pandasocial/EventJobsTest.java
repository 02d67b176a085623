/*
 * Drives the events tab of the signed-in app through its real screens under Robolectric and checks
 * both what the screens show and what StandInServer, loaded from events.json, then holds. Each
 * test starts from openEvents, which signs in through AccountFlowsTest and selects the events item
 * of the bottom navigation. myEventsPage then selects a My events sub-tab and returns its
 * fragment's view. Tree walkers (shown, first, texts) and the row helpers find widgets in that
 * view, and serverGet reads the server's JSON with the saved user token to confirm that a change
 * reached it. The server starts once for the whole class and is not restarted between tests.
 */
package com.selmelia.pandasocial;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.app.AlertDialog;
import android.widget.AutoCompleteTextView;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.selmelia.pandasocial.ui.activity.dashboard.TabbarActivity;
import com.selmelia.pandasocial.ui.activity.pandapost.JoinEventActivity;
import com.selmelia.pandasocial.ui.activity.pandapost.UserPost_Group_Event_DetailsActivity;
import com.selmelia.pandasocial.ui.fragment.pandapost.Guest_List_F;
import com.selmelia.pandasocial.ui.fragment.pandapost.MyEventTabFragment;
import com.selmelia.pandasocial.ui.fragment.pandapost.PandaGroupEventTabFragment;
import com.selmelia.pandasocial.ui.fragment.pandapost.PandaPostFragment;
import com.selmelia.pandasocial.utils.Config;
import com.selmelia.pandasocial.utils.PreferenceHelper;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/** The events tab: my events, RSVP, search, create, open, edit, delete, invite. */
@RunWith(RobolectricTestRunner.class)
public class EventJobsTest {

    /**
     * Runs once before the first test, so every test in the class talks to the same server
     * process.
     */
    @BeforeClass
    public static void startServer() throws Exception {
        StandInServer.start("events.json");
    }

    /**
     * Runs once after the last test in the class.
     */
    @AfterClass
    public static void stopServer() throws Exception {
        StandInServer.stop();
    }

    /**
     * As a JUnit rule, the driver wraps each test method; the tests use it to wait on conditions,
     * to read the current activity, to recreate it and to step back between screens.
     */
    @Rule
    public final AppDriver app = new AppDriver();

    /** Signs in through the real screens (AccountFlowsTest's sign-in). */
    private TabbarActivity signIn(String email, String password) {
        // Returns the tab bar activity that is showing once the sign-in screens have finished.
        return AccountFlowsTest.signIn(app, email, password);
    }

    private TabbarActivity openEvents() {
        // Every test signs in as this user, so the My events lists below are this user's lists.
        TabbarActivity tabbar = signIn("ann@example.com", "secret1");
        ((BottomNavigationView) tabbar.findViewById(R.id.bottom_navigation)).setSelectedItemId(R.id.navigation_event);
        // A null condition turns the wait into a plain settle step that lets the fragment load;
        // the class uses it this way after most actions.
        app.runUntil(null, 5000);
        return tabbar;
    }

    /** The My events sub-tab at the index (0 upcoming, 1 past, 2 invited, 3 hosted, 4 joined), selected. */
    private View myEventsPage(TabbarActivity tabbar, int index) {
        // The cast fails with a ClassCastException if a different fragment holds the
        // "pandaEventFragment" tag.
        PandaGroupEventTabFragment events = (PandaGroupEventTabFragment) tabbar.getSupportFragmentManager().findFragmentByTag("pandaEventFragment");
        // Page 0 of the events pager holds My events; getRegisteredFragment only returns pages
        // that the adapter has already created.
        MyEventTabFragment mine = (MyEventTabFragment) events.mAdapter.getRegisteredFragment(0);
        // Selecting the sub-tab makes the pager create and load that page, so its fragment has a
        // view before the lookup on the next lines.
        mine.mTabView.getTabAt(index).select();
        app.runUntil(null, 3000);
        // The root view of the selected sub-tab; the callers look its list up by id.
        return mine.mAdapter.getRegisteredFragment(index).getView();
    }

    /** The shown view with the id (the base screen holds hidden views with the same ids). */
    private static <T extends View> T shown(View root, int id) {
        // Depth-first, parent before children, returning the first match. isShown is false when
        // the view or any ancestor is not visible, so hidden copies with the same id are skipped.
        // The cast to T is unchecked, so a wrong type only fails where the caller assigns the
        // result.
        if (root.getId() == id && root.isShown()) return (T) root;
        if (root instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                T found = shown(group.getChildAt(i), id);
                if (found != null) return found;
            }
        }
        return null;
    }

    /**
     * Finds the first view of the class in the same depth-first order; the tests reach the
     * DatePicker and the NumberPicker wheels inside the dialogs this way rather than by id.
     */
    private static <T extends View> T first(View root, Class<T> type) {
        if (type.isInstance(root)) return type.cast(root);
        if (root instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                T found = first(group.getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    /**
     * Appends the text of each visible TextView (buttons included, since they extend TextView) in
     * depth-first order to out, and returns that same list so that a caller can pass a new list
     * inline.
     */
    private static List<String> texts(View root, List<String> out) {
        if (root instanceof TextView && root.isShown()) out.add(((TextView) root).getText().toString());
        if (root instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) texts(group.getChildAt(i), out);
        }
        return out;
    }

    /**
     * The generic findViewById takes RecyclerView as its type from the return type.
     */
    private static RecyclerView list(View page, int id) {
        return page.findViewById(id);
    }

    /**
     * Only reads rows attached as children, that is rows laid out on screen, so rows scrolled out
     * of view are left out. Each title is followed by ';': two rows titled A and B give "A;B;",
     * and an empty list gives "". The exact comparisons in the tests therefore also fix how many
     * rows there are.
     */
    private static String rowTitles(RecyclerView list) {
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            out.append(((android.widget.TextView) list.getChildAt(i).findViewById(R.id.txtEventName)).getText()).append(';');
        }
        return out.toString();
    }

    /**
     * Matches the title exactly and only among attached rows; the first match is returned.
     */
    private static View row(RecyclerView list, String title) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (title.contentEquals(((android.widget.TextView) row.findViewById(R.id.txtEventName)).getText())) return row;
        }
        // The message lists the titles that were on screen, so a failure shows which rows were
        // there.
        throw new AssertionError("No row " + title + " in " + rowTitles(list));
    }

    /**
     * Clicks the positive button of the most recent dialog, which must be an AppCompat AlertDialog
     * or the cast fails.
     */
    private void confirm() {
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        app.runUntil(null, 3000);
    }

    /** Picks the user in the member or co-host picker that the form's field opens, and comes back with them. */
    private void pick(Activity form, View field, String name) throws Exception {
        // Records the current activity before the tap, so the wait below can tell when the picker
        // has taken over.
        Activity before = app.current();
        field.performClick();
        // Waits up to five seconds for another activity to become current, and takes that one as
        // the picker.
        Activity picker = app.runUntil(() -> app.current() != before, 5000);
        android.app.Instrumentation instrumentation = androidx.test.platform.app.InstrumentationRegistry.getInstrumentation();
        // When the screen on top before the tap was not the form, the form is paused and stopped
        // by hand here, so its lifecycle matches a screen covered by the picker before the
        // picker's result comes back.
        if (before != form) {
            instrumentation.callActivityOnPause(form);
            instrumentation.callActivityOnStop(form);
        }
        View screen = picker.getWindow().getDecorView();
        ((EditText) shown(screen, R.id.edtInviteSearch)).setText(name);
        RecyclerView found = shown(screen, R.id.rvData);
        // Results arrive asynchronously; the wait allows up to ten seconds for a first row.
        app.runUntil(() -> found.getChildCount() > 0, 10000);
        // Takes the first result, so the name must bring the wanted user to the top of the list.
        found.getChildAt(0).performClick();
        shown(screen, R.id.txtDone).performClick();
        // Hands control back from the picker to the form, which then receives the chosen user.
        app.backTo(form, picker);
    }

    /** What the stand-in server holds, read as the signed-in user. */
    private static String serverGet(String path) throws Exception {
        // For example, the path "events/1" becomes the base URL followed by "/api/events/1".
        HttpURLConnection http = (HttpURLConnection) new URL(Config.getBaseUrl() + "/api/" + path).openConnection();
        // Sends the stored token in an authToken header, so the answer is what the signed-in user
        // would see.
        http.setRequestProperty("authToken", PreferenceHelper.getInstance().getUserToken());
        // HttpURLConnection throws an IOException from getInputStream on an error status, so
        // statuses of 400 and above read the error stream instead. This is how the delete test can
        // read the body "No such event".
        try (InputStream in = http.getResponseCode() < 400 ? http.getInputStream() : http.getErrorStream()) {
            // Reads the whole body and decodes it as UTF-8; the stream is closed by the
            // try-with-resources.
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /**
     * The sub-tab indexes follow myEventsPage's comment: an event the user is invited to is listed
     * only under invited, and past and joined each hold one seeded event.
     */
    @Test
    public void myEventsAreSortedByStatus() {
        TabbarActivity tabbar = openEvents();
        assertEquals("Book Club;", rowTitles(list(myEventsPage(tabbar, 2), R.id.rvData)));
        String hosted = rowTitles(list(myEventsPage(tabbar, 3), R.id.rvData));
        // Hosted is checked by containment rather than exact text, because other tests in the
        // class create and delete hosted events.
        assertTrue(hosted, hosted.contains("Park Picnic;") && !hosted.contains("Book Club"));
        assertEquals("Spring Fair;", rowTitles(list(myEventsPage(tabbar, 1), R.id.rvData)));
        assertEquals("Garden Walk;", rowTitles(list(myEventsPage(tabbar, 4), R.id.rvData)));
    }

    @Test
    public void searchingAnEventAndAnsweringItRecordsTheAnswer() throws Exception {
        TabbarActivity tabbar = openEvents();
        // The shadow delivers the options-menu selection to the activity as if the toolbar item
        // had been tapped.
        shadowOf(tabbar).clickMenuItem(R.id.menu_search);
        JoinEventActivity search = (JoinEventActivity) app.runUntilShown(JoinEventActivity.class, 5000);
        View screen = search.getWindow().getDecorView();
        ((EditText) shown(screen, R.id.edtSearch)).setText("science");
        // Setting the text alone starts nothing; the search runs when the search layout is tapped.
        shown(screen, R.id.searchLayout).performClick();
        RecyclerView results = search.findViewById(R.id.rvSearchResults);
        app.runUntil(() -> results.getChildCount() > 0, 10000);
        assertEquals("Science Fair;", rowTitles(results));
        // The first tap on the status of an unanswered event records INTERESTED directly, as the
        // server check on the next lines shows.
        results.getChildAt(0).findViewById(R.id.txtStatus).performClick();
        app.runUntil(null, 3000);
        // The server body is passed as the failure message, so a failing run shows what was
        // stored.
        assertTrue(serverGet("events/1"), serverGet("events/1").contains("\"userStatus\":\"INTERESTED\""));
        // A second tap on the status opens a list dialog, and item 1 of that list records
        // NOTGOING.
        results.getChildAt(0).findViewById(R.id.txtStatus).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        app.runUntil(null, 3000);
        assertTrue(serverGet("events/1"), serverGet("events/1").contains("\"userStatus\":\"NOTGOING\""));
        ((EditText) shown(screen, R.id.edtSearch)).setText("zzz");
        shown(screen, R.id.searchLayout).performClick();
        app.runUntil(() -> search.findViewById(R.id.txtNoDataFound).isShown(), 5000);
        assertTrue(!results.isShown());
    }

    @Test
    public void exploreSortsTheJoinedGroupsEventsIntoItsCarousels() {
        TabbarActivity tabbar = openEvents();
        PandaGroupEventTabFragment events = (PandaGroupEventTabFragment) tabbar.getSupportFragmentManager().findFragmentByTag("pandaEventFragment");
        // Tab 1 of the events pager is the explore page.
        events.mTabView.getTabAt(1).select();
        View explore = events.mAdapter.getRegisteredFragment(1).getView();
        RecyclerView interest = explore.findViewById(R.id.rv_intrested), near = explore.findViewById(R.id.rv_rnear_you);
        // The near-you carousel filling up is taken as the sign that the page has loaded.
        app.runUntil(() -> near.getChildCount() > 0, 10000);
        // The profile prompt and the teaching-style list are both gone on this page.
        assertEquals(View.GONE, explore.findViewById(R.id.open_profile).getVisibility());
        assertEquals(View.GONE, explore.findViewById(R.id.rv_teachingStyle).getVisibility());
        // Both carousels must list Science Fair in their first slot.
        for (RecyclerView carousel : List.of(interest, near)) {
            assertEquals("Science Fair", ((TextView) carousel.getChildAt(0).findViewById(R.id.txtName)).getText().toString());
        }
    }

    private Activity openPicnic() {
        TabbarActivity tabbar = openEvents();
        // Park Picnic is a hosted event; tapping its card opens the details screen.
        row(list(myEventsPage(tabbar, 3), R.id.rvData), "Park Picnic").findViewById(R.id.lin_card).performClick();
        Activity page = app.runUntilShown(UserPost_Group_Event_DetailsActivity.class, 5000);
        // The host's username appearing marks the details as loaded, so callers can read the
        // header at once.
        app.runUntil(() -> AppDriver.texts(page).contains("annlee"), 10000);
        return page;
    }

    @Test
    public void anEventPageShowsItsHeaderPostsAndGuestsAndShares() {
        Activity page = openPicnic();
        View screen = page.getWindow().getDecorView();
        List<String> texts = AppDriver.texts(page);
        assertTrue(texts.toString(), texts.containsAll(List.of("Park Picnic", "annlee", "Going", "Invite", "Share")));
        RecyclerView feed = ((PandaPostFragment) ((FragmentActivity) page).getSupportFragmentManager().findFragmentById(R.id.flDetailsContainer)).recyclerView;
        // Scrolling to position 2 brings the post row into layout, so its text can be found.
        feed.scrollToPosition(2);
        app.runUntil(() -> AppDriver.texts(page).contains("Bringing lemonade"), 5000);
        assertTrue(AppDriver.texts(page).contains("Bringing lemonade"));
        shown(screen, R.id.sharelin).performClick();
        Intent chooser = shadowOf(page).getNextStartedActivity();
        Intent sent = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // The shared text is the title, a newline, then the base URL with the event's path, which
        // ends in its id, 2.
        assertEquals("Park Picnic\n" + Config.getBaseUrl() + "/social/pandapost/group/event/2", sent.getStringExtra(Intent.EXTRA_TEXT));
        TextView counts = shown(screen, R.id.txtgoingIntrestInvite);
        // The expected text copies the screen's wording and its runs of spaces exactly.
        assertTrue(counts.getText().toString(), counts.getText().toString().contains("1 Going    1 Intrested     0 Invite"));
        // Tapping the counts opens a dialog fragment tagged InviteMemberEventFragment that lists
        // the guests with their answers.
        counts.performClick();
        app.runUntil(null, 1000);
        List<String> guests = texts(((DialogFragment) ((FragmentActivity) page).getSupportFragmentManager()
                .findFragmentByTag("InviteMemberEventFragment")).getDialog().getWindow().getDecorView(), new ArrayList<>());
        assertTrue(guests.toString(), guests.contains("Cara Diaz") && guests.contains("INTERESTED"));
    }

    @Test
    public void anEventsGuestsAreCountedAndStayListedWhenTheScreenTurns() {
        TabbarActivity tabbar = openEvents();
        // Garden Walk is the event the user joined, listed under sub-tab 4.
        row(list(myEventsPage(tabbar, 4), R.id.rvData), "Garden Walk").findViewById(R.id.lin_card).performClick();
        FragmentActivity page = (FragmentActivity) app.runUntilShown(UserPost_Group_Event_DetailsActivity.class, 5000);
        // Waits for the counts line to be visible before tapping it, since the details load
        // asynchronously.
        app.runUntil(() -> shown(page.getWindow().getDecorView(), R.id.txtgoingIntrestInvite) != null, 10000);
        shown(page.getWindow().getDecorView(), R.id.txtgoingIntrestInvite).performClick();
        app.runUntil(null, 1000);
        DialogFragment card = (DialogFragment) page.getSupportFragmentManager().findFragmentByTag("InviteMemberEventFragment");
        // The card's heading counts two going members for this event.
        assertEquals("2 MEMBER GOING", ((TextView) card.getView().findViewById(R.id.event_member_going)).getText().toString());
        // Dismissed so that the card no longer covers the guests link underneath it.
        card.dismiss();
        page.findViewById(R.id.txtGuests).performClick();
        app.runUntilShown(Guest_List_F.class, 5000);
        // Recreating the activity, as a screen rotation does, must keep the loaded guest list; the
        // texts are then read from the new instance it returns.
        Activity guests = app.recreate();
        app.runUntil(null, 1000);
        // The names are shown with two spaces between the first and last name, and the check
        // matches that exactly.
        assertTrue(AppDriver.texts(guests).toString(), AppDriver.texts(guests).containsAll(List.of("Cara  Diaz", "Ann  Lee")));
    }

    @Test
    public void creatingAnEventWithThePickedDateSavesItAndReturnsToMyEvents() throws Exception {
        TabbarActivity tabbar = openEvents();
        PandaGroupEventTabFragment events = (PandaGroupEventTabFragment) tabbar.getSupportFragmentManager().findFragmentByTag("pandaEventFragment");
        // Tab 2 of the events pager is the create form.
        events.mTabView.getTabAt(2).select();
        app.runUntil(null, 2000);
        View form = events.mAdapter.getRegisteredFragment(2).getView();
        AutoCompleteTextView group = form.findViewById(R.id.edtCourseLessonPlan);
        // Typing fills the group suggestions from the server, and the wait lets them arrive.
        group.setText("home");
        app.runUntil(() -> group.getAdapter() != null && group.getAdapter().getCount() > 0, 10000);
        // Shows the dropdown, moves to its first entry and completes with it, as a user choosing a
        // suggestion would.
        group.showDropDown();
        group.setListSelection(0);
        group.performCompletion();
        ((EditText) form.findViewById(R.id.mEdtEventName)).setText("Art Day");
        ((EditText) form.findViewById(R.id.edtStreetProfile)).setText("Museum");
        ((EditText) form.findViewById(R.id.edtDesc)).setText("Paint");
        form.findViewById(R.id.edtStartDate).performClick();
        AlertDialog picker = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        // DatePicker months count from zero, so the month argument 2 is the third month, which the
        // field shows as 03.
        first(picker.getWindow().getDecorView(), DatePicker.class).updateDate(2032, 2, 3);
        picker.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        app.runUntil(null, 2000);
        assertEquals("03-03-2032", ((EditText) form.findViewById(R.id.edtStartDate)).getText().toString());
        // Starting at 11:30 PM moves the end, an hour later, to the next day.
        form.findViewById(R.id.edtStartTime).performClick();
        AlertDialog time = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        ViewGroup wheels = (ViewGroup) first(time.getWindow().getDecorView(), NumberPicker.class).getParent();
        ((NumberPicker) wheels.getChildAt(0)).setValue(10);
        ((NumberPicker) wheels.getChildAt(1)).setValue(30);
        ((NumberPicker) wheels.getChildAt(2)).setValue(1);
        time.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        app.runUntil(null, 2000);
        // One day later, the second field moves from 03 to 04, so the date field reads month, day,
        // year.
        assertEquals("03-04-2032", ((EditText) form.findViewById(R.id.edtEndDate)).getText().toString());
        // The tab bar is passed as the form because the form is a fragment view inside that
        // activity.
        pick(tabbar, form.findViewById(R.id.edtAddmember), "Ben");
        pick(tabbar, form.findViewById(R.id.edtAddcohost), "Cara");
        form.findViewById(R.id.saveEvent).performClick();
        // Saving returns the pager to My events, tab 0, and clears the form, as the next two
        // checks assert.
        app.runUntil(() -> events.mTabView.getSelectedTabPosition() == 0, 10000);
        assertEquals(0, events.mTabView.getSelectedTabPosition());
        assertEquals("", ((EditText) form.findViewById(R.id.mEdtEventName)).getText().toString());
        String hosted = serverGet("events?type=HOSTED");
        assertTrue(hosted, hosted.contains("\"title\":\"Art Day\""));
        // The server keeps the start date in year-month-day order, unlike the form.
        assertTrue(hosted, hosted.contains("2032-03-03"));
        String guests = serverGet("events/search?query=Art%20Day");
        // The search answer includes the event's people, so both picked users' first names must
        // appear.
        assertTrue(guests, guests.contains("\"firstName\":\"Ben\"") && guests.contains("\"firstName\":\"Cara\""));
    }

    @Test
    public void theHostDeletesAnEventAfterConfirming() throws Exception {
        TabbarActivity tabbar = openEvents();
        RecyclerView hosted = list(myEventsPage(tabbar, 3), R.id.rvData);
        // The row's menu opens a sheet; here its li_public entry leads to the delete confirmation.
        row(hosted, "Bake Sale").findViewById(R.id.postmenu).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.li_public).performClick();
        confirm();
        assertTrue(rowTitles(hosted), !rowTitles(hosted).contains("Bake Sale"));
        // The server no longer knows event 4 and answers with its error body.
        assertTrue(serverGet("events/4").contains("No such event"));
    }

    @Test
    public void theHostEditsAnEventFromItsMenu() throws Exception {
        TabbarActivity tabbar = openEvents();
        RecyclerView hosted = list(myEventsPage(tabbar, 3), R.id.rvData);
        // Scrolls to the last item so that the Chess Club row is laid out, since row only searches
        // attached rows.
        hosted.scrollToPosition(hosted.getAdapter().getItemCount() - 1);
        app.runUntil(null, 500);
        row(hosted, "Chess Club").findViewById(R.id.postmenu).performClick();
        // In this sheet the li_private entry opens the edit form, already filled with the event's
        // fields.
        ShadowDialog.getLatestDialog().findViewById(R.id.li_private).performClick();
        Activity form = app.runUntilShown(UserPost_Group_Event_DetailsActivity.class, 5000);
        app.runUntil(null, 1000);
        EditText title = form.findViewById(R.id.mEdtEventName);
        assertEquals("Chess Club", title.getText().toString());
        title.setText("Chess Night");
        form.findViewById(R.id.saveEvent).performClick();
        app.runUntil(null, 2000);
        // Only the title changes; the detail field keeps its value and follows the title in the
        // JSON.
        assertTrue(serverGet("events/5"), serverGet("events/5").contains("\"title\":\"Chess Night\",\"detail\":\"Bring a board\""));
    }
}
