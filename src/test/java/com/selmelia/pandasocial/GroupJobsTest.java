/*
 * Drives the group screens of the app through Robolectric against a local server seeded from
 * groups.json. The server runs once per test class, and each test signs in through the real
 * screens, then taps, types and waits on views before checking what the screens show or what the
 * server now holds. Shared helpers find views by their exact shown text: rows inside
 * RecyclerViews, entries of popup menus in their own windows, fragments nested in child managers,
 * and the latest dialog. Some tests sign out and sign in as a second user to see the effect of the
 * first user's action, such as an admin reading a joiner's answers.
 */
package com.selmelia.pandasocial;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.tabs.TabLayout;
import com.selmelia.pandasocial.ui.activity.account.SocialSignUpActivity;
import com.selmelia.pandasocial.ui.activity.dashboard.TabbarActivity;
import com.selmelia.pandasocial.ui.activity.pandapost.JoinGroupActivity;
import com.selmelia.pandasocial.ui.activity.pandapost.PrivateGroupMemberQuestionsActivity;
import com.selmelia.pandasocial.ui.activity.pandapost.UserPost_Group_Event_DetailsActivity;
import com.selmelia.pandasocial.ui.adapter.MessangerTabsPagerAdapter3;
import com.selmelia.pandasocial.ui.fragment.pandapost.PandaGroupMembersTabActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

/** The groups a user sees, finds, joins, opens and leaves, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class GroupJobsTest {

    /**
     * Starts the server once, before any test in the class, so every test and helper can reach it
     * through the app's configured base URL.
     */
    @BeforeClass
    public static void startServer() throws Exception {
        // Seeds the server from the groups.json fixture, which holds the users, groups, files and
        // questions these tests look for by name.
        StandInServer.start("groups.json");
    }

    /**
     * Runs once after the last test of the class.
     */
    @AfterClass
    public static void stopServer() throws Exception {
        StandInServer.stop();
    }

    /**
     * JUnit makes a fresh driver for each test method, so screens opened in one test don't carry
     * into the next through this field.
     */
    @Rule
    public final AppDriver app = new AppDriver();

    /** Signs in through the real screens and opens the Groups tab on its inner tab. */
    private TabbarActivity openGroups(String email, String password, int tab) {
        // Signing in lands on the tab bar screen, which then hosts the Groups fragment under the
        // tag read a few lines below.
        TabbarActivity tabbar = AccountFlowsTest.signIn(app, email, password);
        ((BottomNavigationView) tabbar.findViewById(R.id.bottom_navigation)).setSelectedItemId(R.id.navigation_group);
        // A null condition gives the switch to the Groups tab up to three seconds to settle before
        // its fragment is looked up by tag.
        app.runUntil(null, 3000);
        // The tag lookup returns null until the Groups tab has been selected and its fragment
        // added, so this line depends on the two steps above.
        View groups = tabbar.getSupportFragmentManager().findFragmentByTag("pandaGroupFragment").getView();
        ((TabLayout) groups.findViewById(R.id.tabLayout)).getTabAt(tab).select();
        // The inner tab index picks the page: 0 is My Groups, 1 is Explore and 2 is the create
        // form, as the tests use them.
        app.runUntil(null, 3000);
        return tabbar;
    }

    private void waitFor(Activity screen, String text) {
        // Polls for up to ten seconds until the exact text appears among the screen's texts. The
        // assertion then fails with every text on screen in its message, so a wrong label shows up
        // plainly.
        app.runUntil(() -> AppDriver.texts(screen).contains(text), 10000);
        assertTrue(text + " in " + AppDriver.texts(screen), AppDriver.texts(screen).contains(text));
    }

    /** The shown RecyclerView row that holds the text. */
    private static View row(View root, String text) {
        // Only an exact, visible match counts. "Chess" will not match "Chess Club", and a hidden
        // copy of the text is skipped.
        if (root instanceof TextView && root.isShown() && text.equals(((TextView) root).getText().toString())) {
            View child = root;
            // Climbs from the matching text to the direct child of its RecyclerView, which is the
            // whole row. That lets callers find the row's buttons by id. It expects the text to
            // sit inside a RecyclerView.
            while (!(child.getParent() instanceof RecyclerView)) {
                child = (View) child.getParent();
            }
            return child;
        }
        // Depth-first search in child order, so the first visible match in layout order wins. The
        // method returns null when nothing matches, and absence checks depend on that null.
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = row(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private View row(Activity screen, String text) {
        // Unlike the static version, this one first waits for the text and fails if it never
        // shows. Absence checks therefore use the static version with a root view.
        waitFor(screen, text);
        return row(screen.getWindow().getDecorView(), text);
    }

    private UserPost_Group_Event_DetailsActivity openMyGroup(String email, String password, String name) {
        TabbarActivity tabbar = openGroups(email, password, 0);
        // The card of the named row opens that group's detail screen, which the next call waits
        // for.
        row(tabbar, name).findViewById(R.id.lin_card).performClick();
        UserPost_Group_Event_DetailsActivity page = (UserPost_Group_Event_DetailsActivity)
                app.runUntilShown(UserPost_Group_Event_DetailsActivity.class, 5000);
        app.runUntil(null, 3000);
        return page;
    }

    /** The My Groups page, where a pull reloads the list. */
    private View myGroupsPage(TabbarActivity tabbar) {
        // Only top-level fragments are searched. Restricting row lookups to this page keeps rows
        // from the other inner pages out of the checks.
        for (androidx.fragment.app.Fragment f : tabbar.getSupportFragmentManager().getFragments()) {
            if (f instanceof com.selmelia.pandasocial.ui.fragment.pandapost.PandaGroupFragment) {
                return f.getView();
            }
        }
        // An explicit failure here reads better than the NullPointerException that would follow if
        // the caller got null.
        throw new AssertionError("no My Groups page");
    }

    private void pull(View page) throws Exception {
        // Reads the listener that SwipeRefreshLayout keeps in its private mListener field. Calling
        // onRefresh directly runs the same reload a pull gesture would, without simulating touch
        // events.
        java.lang.reflect.Field listener = androidx.swiperefreshlayout.widget.SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnRefreshListener) listener.get(page.findViewById(R.id.refreshActivityPandaPost))).onRefresh();
        // Gives the reload started by onRefresh time to fetch the list and rebind it before the
        // caller checks rows.
        app.runUntil(null, 3000);
    }

    @Test
    public void myGroupsListsTheGroupsIAmInAndAnInvitation() {
        // Tab 0 is My Groups. The signed-in user is a member of one group and has an invitation to
        // another, per the fixture.
        TabbarActivity tabbar = openGroups("dee@example.com", "secret4", 0);
        // Waiting for a known group first makes sure the list has loaded, so the absence check
        // below can't pass just because the list is still empty.
        waitFor(tabbar, "Chess Club");
        View page = myGroupsPage(tabbar);
        // The invited group is listed beside the joined ones, while a group the user has not
        // joined or been invited to stays off the page.
        assertTrue(row(page, "Sculptors") != null);
        assertTrue(row(page, "Hikers") == null);
    }

    @Test
    public void exploreSuggestsGroupsAndJoiningAPublicOneMarksItJoined() throws Exception {
        // Tab 1 is Explore, whose suggestions include the public Hikers group.
        TabbarActivity tabbar = openGroups("ann@example.com", "secret1", 1);
        TextView join = row(tabbar, "Hikers").findViewById(R.id.txtStatus);
        // Joining a public group takes effect at once, so the label reads Joined rather than
        // Pending as it does for private groups.
        join.performClick();
        app.runUntil(null, 3000);
        assertEquals("Joined", join.getText().toString());
        View page = myGroupsPage(tabbar);
        // My Groups doesn't pick up the new membership by itself. The pull reloads it from the
        // server, and only then does the new group appear.
        pull(page);
        assertTrue(row(page, "Hikers") != null);
    }

    @Test
    public void searchingFindsAPrivateGroupAndAskingToJoinLeavesItPending() {
        TabbarActivity tabbar = openGroups("ann@example.com", "secret1", 1);
        // The search menu item opens a separate search screen.
        tabbar.onOptionsItemSelected(new RoboMenuItem(R.id.menu_search));
        JoinGroupActivity search = (JoinGroupActivity) app.runUntilShown(JoinGroupActivity.class, 5000);
        // The base screen has a search box of its own, hidden here.
        ((EditText) search.findViewById(R.id.llContainer).findViewById(R.id.edtSearch)).setText("quiet");
        // Tapping the search layout runs the search for the typed text. Here "quiet" finds the
        // private Quiet Readers group.
        search.findViewById(R.id.searchLayout).performClick();
        TextView join = row(search, "Quiet Readers").findViewById(R.id.txtStatus);
        assertEquals("Join", join.getText().toString());
        join.performClick();
        // A private group only records a request, so the label turns from Join to Pending rather
        // than Joined.
        app.runUntil(null, 3000);
        assertEquals("Pending", join.getText().toString());
        // Searching again rebuilds the rows from the server, which shows the pending state was
        // stored there and not only on the tapped label.
        search.findViewById(R.id.searchLayout).performClick();
        app.runUntil(null, 3000);
        assertEquals("Pending", ((TextView) row(search, "Quiet Readers").findViewById(R.id.txtStatus)).getText().toString());
        ((EditText) search.findViewById(R.id.llContainer).findViewById(R.id.edtSearch)).setText("zzz");
        search.findViewById(R.id.searchLayout).performClick();
        // A search with no hits shows the no-data view. The null check then uses the static row
        // lookup, which doesn't wait for or assert the text.
        app.runUntil(() -> search.findViewById(R.id.txtNoDataFound).isShown(), 5000);
        assertEquals(null, row(search.getWindow().getDecorView(), "Quiet Readers"));
    }

    /** Logs out from the drawer of the app launched again, as its user would. */
    private void signOut() {
        // Relaunches the app so the drawer of a fresh tab bar screen can be used, whatever screen
        // the test left open.
        app.launch();
        AccountFlowsTest.tapDrawer((TabbarActivity) app.runUntilShown(TabbarActivity.class, 15000), "Logout");
        // Logout asks for confirmation, and the positive button confirms it.
        yes();
        // Waiting for the sign-up screen ensures the session has ended before the next sign-in
        // begins.
        app.runUntilShown(SocialSignUpActivity.class, 15000);
    }

    @Test
    public void askingToJoinAGroupWithQuestionsSendsTheAnswersItsAdminSees() {
        TabbarActivity tabbar = openGroups("ann@example.com", "secret1", 1);
        // Math Circle has join questions, so tapping its join label opens the question screen
        // instead of sending the request at once.
        row(tabbar, "Math Circle").findViewById(R.id.txtStatus).performClick();
        Activity questions = app.runUntilShown(PrivateGroupMemberQuestionsActivity.class, 5000);
        // Sending with nothing answered must be refused with the validation message below, and the
        // screen stays open.
        questions.findViewById(R.id.txtSendRequest).performClick();
        waitFor(questions, "Please answer all the questions.");
        ((EditText) row(questions, "Favourite theorem?").findViewById(R.id.edtDesc)).setText("Euclid");
        // Two options are ticked and a third, Algebra, is left unticked, so the admin's view below
        // can be checked for both cases.
        shownText(questions.getWindow().getDecorView(), "Geometry").performClick();
        shownText(questions.getWindow().getDecorView(), "Fast").performClick();
        ((RecyclerView) row(questions, "Favourite theorem?").getParent()).getAdapter().notifyDataSetChanged();
        app.runUntil(null, 500);
        assertTrue(((CompoundButton) shownText(questions.getWindow().getDecorView(), "Geometry")).isChecked());
        assertTrue(((CompoundButton) shownText(questions.getWindow().getDecorView(), "Fast")).isChecked());
        questions.findViewById(R.id.txtSendRequest).performClick();
        // A request that passes validation closes the question screen.
        app.runUntil(questions::isFinishing, 5000);
        assertTrue(questions.isFinishing());
        // Switches to the group's admin, whose Members screen shows the request together with the
        // answers that came with it.
        signOut();
        Activity members = openMembers("ben@example.com", "secret2", "Math Circle");
        String answers = ((TextView) approvalRow(members, "Ann Lee").findViewById(R.id.txtQuestions)).getText().toString();
        assertTrue(answers, answers.contains("Euclid") && answers.contains("Geometry") && answers.contains("Fast"));
        // An unticked option must not be sent as an answer.
        assertFalse(answers, answers.contains("Algebra"));
        ((RecyclerView) approvalRow(members, "Ann Lee").getParent()).getAdapter().notifyDataSetChanged();
        app.runUntil(null, 1000);
        assertEquals("chess,hiking", ((TextView) approvalRow(members, "Ann Lee").findViewById(R.id.txtInterestTeachingStyle)).getText().toString());
    }

    /** The name's row on the Members screen's Approval page (its Members page lists a request too). */
    private View approvalRow(Activity members, String name) {
        ((TabLayout) members.findViewById(R.id.tabs)).getTabAt(3).select();
        // Fragments are read through the pager adapter's registry rather than by tag. Page 3 is
        // the Approval page that the tab above selects.
        MessangerTabsPagerAdapter3 pages = (MessangerTabsPagerAdapter3) ((ViewPager) members.findViewById(R.id.viewpager)).getAdapter();
        // Polls because the Approval page loads its requests after the tab is selected, then looks
        // the row up again so the view returned is the current one.
        app.runUntil(() -> row(pages.getRegisteredFragment(3).getView(), name) != null, 5000);
        return row(pages.getRegisteredFragment(3).getView(), name);
    }

    /** Writes the question into the question form on screen. */
    private android.app.Dialog questionForm(String question) {
        // Lets the form dialog open before it is taken as the latest dialog. Without this pause
        // the lookup could return an older dialog.
        app.runUntil(null, 1000);
        // Robolectric's ShadowDialog tracks the last dialog shown, which is the question form just
        // opened by create or Edit.
        android.app.Dialog form = ShadowDialog.getLatestDialog();
        ((EditText) form.findViewById(R.id.write_question)).setText(question);
        return form;
    }

    @Test
    public void anAdminSetsAPrivateGroupsQuestionsThatAJoinerAnswers() throws Exception {
        // Film Society is a private group the signed-in user runs, so its detail screen offers the
        // questions link.
        UserPost_Group_Event_DetailsActivity page = openMyGroup("ann@example.com", "secret1", "Film Society");
        page.findViewById(R.id.txtGroupQuestions).performClick();
        Activity questions = app.runUntilShown(PrivateGroupMemberQuestionsActivity.class, 5000);
        app.runUntil(null, 2000);
        questions.findViewById(R.id.createQuestion).performClick();
        // A first question with no answer type set is saved as a plain text question.
        questionForm("Why join?").findViewById(R.id.txtSendRequest).performClick();
        questions.findViewById(R.id.createQuestion).performClick();
        android.app.Dialog form = questionForm("Which genres?");
        // Opens the answer type menu, where the checkbox type is picked by its localized title
        // through popupItem.
        form.findViewById(R.id.txtWriteAnswer).performClick();
        popupItem(questions.getString(R.string.checkboxes));
        for (String option : new String[] {"Noir", "Comedy"}) {
            ((EditText) form.findViewById(R.id.edt_write_an_option)).setText(option);
            // Each tap of the option row adds the text typed in the option box as an option, so
            // this loop adds two options in order.
            form.findViewById(R.id.write_an_option_lin).performClick();
        }
        form.findViewById(R.id.txtSendRequest).performClick();
        row(questions, "Why join?").findViewById(R.id.postmenu).performClick();
        popupItem("Edit");
        questionForm("Why do you join?").findViewById(R.id.txtSendRequest).performClick();
        // On the first pass the form shows the saved option Comedy, and Drama is typed into the
        // option box before saving. On the second pass Drama must show, so text left in the option
        // box is saved as an option when the form is sent.
        for (int edit = 0; edit < 2; edit++) {
            row(questions, "Which genres?").findViewById(R.id.postmenu).performClick();
            popupItem("Edit");
            form = questionForm("Which genres?");
            assertTrue(shownText(form.getWindow().getDecorView(), edit == 0 ? "Comedy" : "Drama") != null);
            if (edit == 0) ((EditText) form.findViewById(R.id.edt_write_an_option)).setText("Drama");
            form.findViewById(R.id.txtSendRequest).performClick();
        }
        row(questions, "Which genres?").findViewById(R.id.postmenu).performClick();
        // Deleting asks for confirmation. The wait below then ends once the question's row has
        // left the list.
        popupItem("Delete");
        yes();
        app.runUntil(() -> row(questions.getWindow().getDecorView(), "Which genres?") == null, 5000);
        signOut();
        // A different user, who is not a member, now looks for the group through search and asks
        // to join it.
        TabbarActivity tabbar = openGroups("dee@example.com", "secret4", 1);
        tabbar.onOptionsItemSelected(new RoboMenuItem(R.id.menu_search));
        JoinGroupActivity search = (JoinGroupActivity) app.runUntilShown(JoinGroupActivity.class, 5000);
        ((EditText) search.findViewById(R.id.llContainer).findViewById(R.id.edtSearch)).setText("film");
        search.findViewById(R.id.searchLayout).performClick();
        row(search, "Film Society").findViewById(R.id.txtStatus).performClick();
        // Joining leads to the question screen, so the wait is on the current activity's type.
        Activity answer = app.runUntil(() -> app.current() instanceof PrivateGroupMemberQuestionsActivity, 5000);
        ((EditText) row(answer, "Why do you join?").findViewById(R.id.edtDesc)).setText("Noir nights");
        // Only questions still on the server are asked. The deleted checkbox question must not
        // appear, and the renamed one shows under its new text.
        assertFalse(AppDriver.texts(answer).contains("Which genres?"));
        answer.findViewById(R.id.txtSendRequest).performClick();
        app.runUntil(answer::isFinishing, 5000);
        assertTrue(answer.isFinishing());
    }

    @Test
    public void theUploaderDeletesAGroupFile() throws Exception {
        UserPost_Group_Event_DetailsActivity page = openMyGroup("ben@example.com", "secret2", "Birders");
        ((TabLayout) page.findViewById(R.id.tabLayout)).getTabAt(3).select();
        app.runUntil(null, 2000);
        // The files page is made again when the screen turns.
        page = (UserPost_Group_Event_DetailsActivity) app.recreate();
        app.runUntil(null, 2000);
        // The files fragment can sit inside a child fragment manager, so the recursive search is
        // needed to find it.
        View files = fragment(page.getSupportFragmentManager(), com.selmelia.pandasocial.ui.fragment.pandapost.PandaGroupFilesFragment.class).getView();
        app.runUntil(() -> row(files, "agenda.pdf") != null, 10000);
        // Only the uploader's rows show the more button, so it being shown is checked before it is
        // used.
        View more = row(files, "agenda.pdf").findViewById(R.id.imgMoreAddGrade);
        assertTrue(more.isShown());
        more.performClick();
        // The membership entry must stay hidden for a file. The li_public entry is the one used
        // here to delete it.
        assertFalse(ShadowDialog.getLatestDialog().findViewById(R.id.li_membersship).isShown());
        ShadowDialog.getLatestDialog().findViewById(R.id.li_public).performClick();
        yes();
        app.runUntil(null, 2000);
        // Reads the file list straight from the server, with the app's own token, to confirm the
        // deletion reached it.
        assertFalse(serverGet("media?id=10&model=file").contains("agenda.pdf"));
    }

    @Test
    public void openingAGroupShowsItsTabsAndLeavingItClosesIt() {
        UserPost_Group_Event_DetailsActivity page = openMyGroup("ben@example.com", "secret2", "Chess Club");
        // A group's detail screen shows its tab titles, and both Posts and Events must be among
        // them.
        waitFor(page, "Posts");
        assertTrue(AppDriver.texts(page).contains("Events"));
        // Leaving the group closes its detail screen, which is checked through isFinishing.
        page.findViewById(R.id.txtLeaveGroup).performClick();
        app.runUntil(() -> page.isFinishing(), 5000);
        assertTrue(page.isFinishing());
    }

    @Test
    public void acceptingAnInvitationOpensPosting() {
        UserPost_Group_Event_DetailsActivity page = openMyGroup("ann@example.com", "secret1", "Painters");
        // The static flag starts false while the invitation's accept and reject buttons show, and
        // the tap below must flip it once accepted.
        assertFalse(UserPost_Group_Event_DetailsActivity.aceeptReject_visibility);
        page.findViewById(R.id.txtAccept).performClick();
        // Polls the flag rather than the view, then checks that the accept and reject bar is gone.
        app.runUntil(() -> UserPost_Group_Event_DetailsActivity.aceeptReject_visibility, 5000);
        assertEquals(View.GONE, page.findViewById(R.id.llAcceptReject).getVisibility());
    }

    @Test
    public void anAdminApprovesAJoinRequest() {
        UserPost_Group_Event_DetailsActivity page = openMyGroup("ann@example.com", "secret1", "Film Society");
        // The admin's detail screen shows the number of waiting join requests, which is exactly
        // one in the fixture.
        TextView waiting = page.findViewById(R.id.txtPendingCount);
        assertTrue(waiting.isShown() && waiting.getText().toString().equals("1"));
        page.findViewById(R.id.llMembers).performClick();
        Activity members = app.runUntilShown(PandaGroupMembersTabActivity.class, 5000);
        app.runUntil(null, 3000);
        // The Members tab lists the request with its status; the Approval tab's title counts it.
        assertEquals("Pending", ((TextView) row(members, "Cal Roy").findViewById(R.id.text_status)).getText().toString());
        // The Approval tab uses a custom TextView as its title. Its right compound drawable, index
        // 2 in left, top, right, bottom order, marks waiting requests.
        TextView approval = (TextView) ((TabLayout) members.findViewById(R.id.tabs)).getTabAt(3).getCustomView();
        assertTrue(approval.getCompoundDrawables()[2] != null);
        // Approving removes the only request, so the marker drawable must be gone afterwards.
        approvalRow(members, "Cal Roy").findViewById(R.id.text_accept).performClick();
        app.runUntil(null, 3000);
        assertTrue(approval.getCompoundDrawables()[2] == null);
        // Going back must hide the waiting count on the detail screen, which shows the count is
        // refreshed after the approval.
        members.findViewById(R.id.iv_back).performClick();
        assertFalse(waiting.isShown());
        page.findViewById(R.id.llMembers).performClick();
        // Requiring an instance other than the old one makes sure a new Members screen opened
        // instead of the closed one being matched. The approved user must now be listed.
        Activity again = app.runUntil(() -> app.current() != members && app.current() instanceof PandaGroupMembersTabActivity, 5000);
        row(again, "Cal Roy");
    }

    @Test
    public void anAdminDeletesAGroupFromMyGroups() {
        TabbarActivity tabbar = openGroups("ben@example.com", "secret2", 0);
        // The row's menu opens a dialog in which, for this admin, the li_public entry leads to
        // deleting the group.
        row(tabbar, "Old Club").findViewById(R.id.postmenu).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.li_public).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The My Groups page is looked up on each poll, and the delete is confirmed once the
        // group's row is gone.
        app.runUntil(() -> row(myGroupsPage(tabbar), "Old Club") == null, 5000);
        assertTrue(row(myGroupsPage(tabbar), "Old Club") == null);
    }

    /** The first fragment of the type under the manager, looking into child managers. */
    private static <T> T fragment(androidx.fragment.app.FragmentManager manager, Class<T> type) {
        // Depth-first. Each fragment is tested before its children, so a match higher up wins over
        // a nested one.
        for (androidx.fragment.app.Fragment f : manager.getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
            // Only an added fragment's child manager is searched, since getChildFragmentManager
            // throws for a fragment that has not been attached.
            T found = f.isAdded() ? fragment(f.getChildFragmentManager(), type) : null;
            if (found != null) {
                return found;
            }
        }
        // Returns null when no fragment of the type is found, and callers then fail as they go on
        // to use it.
        return null;
    }

    /** Taps the entry titled text of the popup menu on screen. */
    private static void popupItem(String text) throws Exception {
        // Runs pending main-thread work so the popup just requested is attached before its window
        // is looked for.
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        // Popup menus get their own window, outside the activity's view tree. The hidden
        // WindowManagerGlobal is reached by reflection to list every window root.
        Object windows = Class.forName("android.view.WindowManagerGlobal").getMethod("getInstance").invoke(null);
        for (String name : (String[]) windows.getClass().getMethod("getViewRootNames").invoke(windows)) {
            View root = (View) windows.getClass().getMethod("getRootView", String.class).invoke(windows, name);
            View item = shownText(root, text);
            // Climbs from the entry's text to the ListView row that holds it, since a menu item's
            // click is delivered through the list and not through the text view.
            while (item != null && item.getParent() instanceof View && !(item.getParent() instanceof android.widget.ListView)) {
                item = (View) item.getParent();
            }
            if (item != null && item.getParent() instanceof android.widget.ListView) {
                android.widget.ListView list = (android.widget.ListView) item.getParent();
                int position = list.getPositionForView(item);
                // performItemClick calls the list's item click listener with the row's position
                // and id, as a real tap would.
                list.performItemClick(item, position, list.getItemIdAtPosition(position));
                return;
            }
        }
        // Fails with the wanted text when no window holds a visible entry of that exact title.
        throw new AssertionError("no popup entry " + text);
    }

    /**
     * The same exact, visible text search as the static row lookup, but it returns the text view
     * itself instead of climbing to a list row. It also works in dialogs and popups that have no
     * RecyclerView.
     */
    private static View shownText(View root, String text) {
        if (root instanceof TextView && root.isShown() && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = shownText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Confirms the latest dialog, which must be an AppCompat AlertDialog for the cast to succeed.
     */
    private static void yes() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }

    /** What the stand-in server holds, read as the signed-in user. */
    private static String serverGet(String path) throws Exception {
        // Uses the same base URL as the app, with the app's stored token, so the read sees the
        // server as the signed-in user does.
        java.net.HttpURLConnection http = (java.net.HttpURLConnection) new java.net.URL(com.selmelia.pandasocial.utils.Config.getBaseUrl() + "/api/" + path).openConnection();
        http.setRequestProperty("authToken", com.selmelia.pandasocial.utils.PreferenceHelper.getInstance().getUserToken());
        // For status 400 and up the error stream is read, so the body is returned rather than an
        // IOException being thrown. A 404, for example, yields its error body, which the callers'
        // contains checks then see.
        try (java.io.InputStream in = http.getResponseCode() < 400 ? http.getInputStream() : http.getErrorStream()) {
            return new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
        }
    }

    /** The group rows (invitations included) that the user's own My Groups list gets. */
    private static String invitationsOf(String email, String password) throws Exception {
        // Logs in separately over HTTP, so another user's list can be read without touching the
        // app's stored session.
        java.net.HttpURLConnection login = (java.net.HttpURLConnection) new java.net.URL(com.selmelia.pandasocial.utils.Config.getBaseUrl() + "/api/auth/login").openConnection();
        login.setRequestMethod("POST");
        login.setRequestProperty("Content-Type", "application/json");
        login.setDoOutput(true);
        login.getOutputStream().write(("{\"user\":{\"email\":\"" + email + "\",\"password\":\"" + password + "\"}}").getBytes());
        // The token is taken from data.token of the login reply. A failed login throws here,
        // because getInputStream raises an IOException on an error status.
        String token = new org.json.JSONObject(new String(login.getInputStream().readAllBytes())).getJSONObject("data").getString("token");
        // Fetches up to 20 of the user's group rows, invitations included, and the callers search
        // that text for a group name.
        java.net.HttpURLConnection http = (java.net.HttpURLConnection) new java.net.URL(com.selmelia.pandasocial.utils.Config.getBaseUrl() + "/api/groups?limit=20").openConnection();
        http.setRequestProperty("authToken", token);
        return new String(http.getInputStream().readAllBytes());
    }

    @Test
    public void creatingAGroupWithAMemberAddsItToMyGroups() throws Exception {
        // Inner tab 2 holds the create group form.
        TabbarActivity tabbar = openGroups("ann@example.com", "secret1", 2);
        View form = fragment(tabbar.getSupportFragmentManager(), com.selmelia.pandasocial.ui.fragment.pandapost.CreateGrupFragment.class).getView();
        ((EditText) form.findViewById(R.id.mEdtGroupName)).setText("Knitters");
        ((EditText) form.findViewById(R.id.edtDesc)).setText("Wool");
        // The Places field keeps the typed text as the place; its suggestions aren't needed here.
        ((android.widget.AutoCompleteTextView) form.findViewById(R.id.edtStreetProfile)).setText("Mill Road", false);
        // Adding members opens the same detail screen class in its member picker role, which is
        // why it is waited for by that class.
        form.findViewById(R.id.edtAddmember).performClick();
        UserPost_Group_Event_DetailsActivity picker = (UserPost_Group_Event_DetailsActivity)
                app.runUntilShown(UserPost_Group_Event_DetailsActivity.class, 5000);
        app.runUntil(null, 1000);
        ((EditText) picker.findViewById(R.id.edtInviteSearch)).setText("Dee");
        // The search for Dee narrows the list to matching people, and tapping the row selects that
        // person.
        row(picker, "Dee Fox").performClick();
        picker.findViewById(R.id.txtDone).performClick();
        // Returns to the tab bar after closing the picker, where the form now shows the chosen
        // member.
        app.backTo(tabbar, picker);
        assertTrue(AppDriver.texts(tabbar).contains("Dee"));
        form.findViewById(R.id.saveGroup).performClick();
        // After saving, the new group must appear on My Groups, which may take up to ten seconds
        // to reload.
        app.runUntil(() -> row(myGroupsPage(tabbar), "Knitters") != null, 10000);
        assertTrue(row(myGroupsPage(tabbar), "Knitters") != null);
    }

    @Test
    public void anAdminEditsAGroupFromMyGroups() throws Exception {
        TabbarActivity tabbar = openGroups("ann@example.com", "secret1", 0);
        row(tabbar, "Poets").findViewById(R.id.postmenu).performClick();
        // For an admin, this entry of the row's menu opens the edit screen.
        ShadowDialog.getLatestDialog().findViewById(R.id.li_private).performClick();
        UserPost_Group_Event_DetailsActivity edit = (UserPost_Group_Event_DetailsActivity)
                app.runUntilShown(UserPost_Group_Event_DetailsActivity.class, 5000);
        app.runUntil(null, 1000);
        ((EditText) edit.findViewById(R.id.mEdtGroupName)).setText("Poets Corner");
        edit.findViewById(R.id.saveGroup).performClick();
        app.runUntil(edit::isFinishing, 5000);
        assertTrue(edit.isFinishing());
        // The new name must be stored on the server under the group's id, and the whole reply is
        // shown if the check fails.
        assertTrue(serverGet("groups/9"), serverGet("groups/9").contains("Poets Corner"));
    }

    @Test
    public void aGroupPageShowsItsPostsPhotosFilesAndEvents() {
        UserPost_Group_Event_DetailsActivity page = openMyGroup("ann@example.com", "secret1", "Birders");
        // A post title on the Posts tab shows the detail screen has loaded before other tabs are
        // picked.
        waitFor(page, "Owl at dusk");
        TabLayout tabs = page.findViewById(R.id.tabLayout);
        tabs.getTabAt(1).select();
        app.runUntil(null, 2000);
        RecyclerView photos = page.findViewById(R.id.rvPostsImage);
        // Tab 1 is Photos, and the fixture gives this group exactly one picture.
        assertEquals(1, photos.getAdapter().getItemCount());
        tabs.getTabAt(3).select();
        waitFor(page, "minutes.pdf");
        // Tab 4 is Events, with the group's event listed by title.
        tabs.getTabAt(4).select();
        waitFor(page, "Bird Walk");
    }

    @Test
    public void aboutShowsTheGroupsDetails() {
        UserPost_Group_Event_DetailsActivity page = openMyGroup("ann@example.com", "secret1", "Birders");
        // The About link shows the group's type, member count and place.
        page.findViewById(R.id.txtAboutGroup).performClick();
        waitFor(page, "Public Group");
        assertTrue(AppDriver.texts(page).contains("2 members"));
        assertTrue(AppDriver.texts(page).contains("Marsh Lane"));
    }

    private Activity openMembers(String email, String password, String group) {
        UserPost_Group_Event_DetailsActivity page = openMyGroup(email, password, group);
        page.findViewById(R.id.llMembers).performClick();
        Activity members = app.runUntilShown(PandaGroupMembersTabActivity.class, 5000);
        // Gives the member list time to load before callers look up rows.
        app.runUntil(null, 2000);
        return members;
    }

    @Test
    public void anAdminMakesAnAdminBlocksAndRemovesMembers() throws Exception {
        Activity members = openMembers("ann@example.com", "secret1", "Runners");
        // Each member row's menu offers the admin actions, confirmed by the yes dialog after each
        // pick.
        row(members, "Eve Kim").findViewById(R.id.postmenu).performClick();
        // Menu entries are matched by their localized titles, so the resource strings are used
        // where the app has them.
        popupItem(members.getString(R.string.group_admin));
        yes();
        row(members, "Fay Ng").findViewById(R.id.postmenu).performClick();
        popupItem(members.getString(R.string.block));
        yes();
        row(members, "Gus Poe").findViewById(R.id.postmenu).performClick();
        popupItem("Remove from Group");
        yes();
        app.runUntil(null, 2000);
        String group = serverGet("groups/11/members");
        // (?s) lets the pattern run across lines, while [^{}]* keeps it within one JSON object.
        // For example, {"userId":5,"role":"ADMIN"} matches, but "ADMIN" in another member's object
        // does not.
        assertTrue(group, group.matches("(?s).*\\{[^{}]*\"userId\":5[^{}]*\"role\":\"ADMIN\".*"));
        assertTrue(group, group.matches("(?s).*\\{[^{}]*\"userId\":6[^{}]*\"isBlocked\":true.*"));
        assertTrue(group, group.matches("(?s).*\\{[^{}]*\"userId\":7[^{}]*\"isRemoved\":true.*"));
    }

    @Test
    public void followingAMemberFromTheMembersList() throws Exception {
        Activity members = openMembers("ann@example.com", "secret1", "Swimmers");
        // Following is done from the member's row on the Members screen.
        TextView follow = row(members, "Eve Kim").findViewById(R.id.text_follow);
        follow.performClick();
        app.runUntil(null, 2000);
        assertEquals(members.getString(R.string.request_sent), follow.getText().toString());
        String eve = serverGet("profiles/5");
        // The followed user's profile on the server must record follow as R, which the screen
        // shows as the request-sent label.
        assertTrue(eve, eve.contains("\"follow\":\"R\""));
    }

    @Test
    public void anAdminInvitesSomeoneFromTheGroupPage() throws Exception {
        UserPost_Group_Event_DetailsActivity page = openMyGroup("ann@example.com", "secret1", "Gardeners");
        page.findViewById(R.id.txtInviteGroup).performClick();
        app.runUntil(null, 1000);
        // The invite dialog is found by its fragment tag on the detail screen's manager.
        androidx.fragment.app.DialogFragment invite = (androidx.fragment.app.DialogFragment) page.getSupportFragmentManager().findFragmentByTag("InviteMemberFragment");
        ((androidx.appcompat.widget.SearchView) invite.getView().findViewById(R.id.searchView)).setQuery("Gus", true);
        app.runUntil(() -> row(invite.getView(), "Gus Poe") != null, 5000);
        TextView label = row(invite.getView(), "Gus Poe").findViewById(R.id.txtInvite);
        label.performClick();
        app.runUntil(null, 2000);
        // The label changes in place once the invitation has been sent.
        assertEquals("Invite sent", label.getText().toString());
        // The invitation is checked from the invited user's side, through that user's own group
        // list.
        assertTrue(invitationsOf("gus@example.com", "secret7").contains("Gardeners"));
    }

    @Test
    public void anAdminInvitesFriendsFromTheMembersScreen() throws Exception {
        Activity members = openMembers("ann@example.com", "secret1", "Bakers");
        members.findViewById(R.id.add_member).performClick();
        // The add member button opens another screen, and the wait only ends once the current
        // activity differs from the Members screen.
        Activity invite = app.runUntil(() -> app.current() != members, 5000);
        app.runUntil(null, 2000);
        // The friend list shows first and last name two spaces apart.
        row(invite, "Fay  Ng").performClick();
        // Done sends invitations to the chosen friends and closes the screen, and the invited
        // friend's group list must then include the group.
        invite.findViewById(R.id.tv_done).performClick();
        app.runUntil(invite::isFinishing, 5000);
        assertTrue(invitationsOf("fay@example.com", "secret6").contains("Bakers"));
    }
}
