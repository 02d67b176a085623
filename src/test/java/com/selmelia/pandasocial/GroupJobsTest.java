package com.selmelia.pandasocial;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.tabs.TabLayout;
import com.selmelia.pandasocial.ui.activity.account.SignInActivity;
import com.selmelia.pandasocial.ui.activity.account.SocialSignUpActivity;
import com.selmelia.pandasocial.ui.activity.dashboard.TabbarActivity;
import com.selmelia.pandasocial.ui.activity.pandapost.JoinGroupActivity;
import com.selmelia.pandasocial.ui.activity.pandapost.PrivateGroupMemberQuestionsActivity;
import com.selmelia.pandasocial.ui.activity.pandapost.UserPost_Group_Event_DetailsActivity;
import com.selmelia.pandasocial.ui.fragment.pandapost.PandaGroupMembersTabActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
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

    @BeforeClass
    public static void startServer() throws Exception {
        StandInServer.start("groups.json");
    }

    @AfterClass
    public static void stopServer() throws Exception {
        StandInServer.stop();
    }

    private final AppDriver app = new AppDriver();

    /** Signs in through the real screens and opens the Groups tab on its inner tab. */
    private TabbarActivity openGroups(String email, String password, int tab) {
        app.launch();
        app.runUntilShown(SocialSignUpActivity.class, 15000).findViewById(R.id.txtJumpToLogin).performClick();
        SignInActivity signIn = (SignInActivity) app.runUntilShown(SignInActivity.class, 5000);
        ((EditText) signIn.findViewById(R.id.edtEmailLogin)).setText(email);
        ((EditText) signIn.findViewById(R.id.edtPasswordLogin)).setText(password);
        signIn.findViewById(R.id.txtLogin).performClick();
        TabbarActivity tabbar = (TabbarActivity) app.runUntilShown(TabbarActivity.class, 15000);
        ((BottomNavigationView) tabbar.findViewById(R.id.bottom_navigation)).setSelectedItemId(R.id.navigation_group);
        app.runUntil(null, 3000);
        View groups = tabbar.getSupportFragmentManager().findFragmentByTag("pandaGroupFragment").getView();
        ((TabLayout) groups.findViewById(R.id.tabLayout)).getTabAt(tab).select();
        app.runUntil(null, 3000);
        return tabbar;
    }

    private void waitFor(Activity screen, String text) {
        app.runUntil(() -> AppDriver.texts(screen).contains(text), 10000);
        assertTrue(text + " in " + AppDriver.texts(screen), AppDriver.texts(screen).contains(text));
    }

    /** The shown RecyclerView row that holds the text. */
    private static View row(View root, String text) {
        if (root instanceof TextView && root.isShown() && text.equals(((TextView) root).getText().toString())) {
            View child = root;
            while (!(child.getParent() instanceof RecyclerView)) {
                child = (View) child.getParent();
            }
            return child;
        }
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
        waitFor(screen, text);
        return row(screen.getWindow().getDecorView(), text);
    }

    private UserPost_Group_Event_DetailsActivity openMyGroup(String email, String password, String name) {
        TabbarActivity tabbar = openGroups(email, password, 0);
        row(tabbar, name).findViewById(R.id.lin_card).performClick();
        UserPost_Group_Event_DetailsActivity page = (UserPost_Group_Event_DetailsActivity)
                app.runUntilShown(UserPost_Group_Event_DetailsActivity.class, 5000);
        app.runUntil(null, 3000);
        return page;
    }

    /** The My Groups page, where a pull reloads the list. */
    private View myGroupsPage(TabbarActivity tabbar) {
        for (androidx.fragment.app.Fragment f : tabbar.getSupportFragmentManager().getFragments()) {
            if (f instanceof com.selmelia.pandasocial.ui.fragment.pandapost.PandaGroupFragment) {
                return f.getView();
            }
        }
        throw new AssertionError("no My Groups page");
    }

    private void pull(View page) throws Exception {
        java.lang.reflect.Field listener = androidx.swiperefreshlayout.widget.SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnRefreshListener) listener.get(page.findViewById(R.id.refreshActivityPandaPost))).onRefresh();
        app.runUntil(null, 3000);
    }

    @Test
    public void myGroupsListsTheGroupsIAmInAndAnInvitation() {
        TabbarActivity tabbar = openGroups("dee@example.com", "secret4", 0);
        waitFor(tabbar, "Chess Club");
        View page = myGroupsPage(tabbar);
        assertTrue(row(page, "Sculptors") != null);
        assertTrue(row(page, "Hikers") == null);
    }

    @Test
    public void exploreSuggestsGroupsAndJoiningAPublicOneMarksItJoined() throws Exception {
        TabbarActivity tabbar = openGroups("ann@example.com", "secret1", 1);
        TextView join = row(tabbar, "Hikers").findViewById(R.id.txtStatus);
        join.performClick();
        app.runUntil(null, 3000);
        assertEquals("Joined", join.getText().toString());
        View page = myGroupsPage(tabbar);
        pull(page);
        assertTrue(row(page, "Hikers") != null);
    }

    @Test
    public void searchingFindsAPrivateGroupAndAskingToJoinLeavesItPending() {
        TabbarActivity tabbar = openGroups("ann@example.com", "secret1", 1);
        tabbar.onOptionsItemSelected(new RoboMenuItem(R.id.menu_search));
        JoinGroupActivity search = (JoinGroupActivity) app.runUntilShown(JoinGroupActivity.class, 5000);
        // The base screen has a search box of its own, hidden here.
        ((EditText) search.findViewById(R.id.llContainer).findViewById(R.id.edtSearch)).setText("quiet");
        search.findViewById(R.id.searchLayout).performClick();
        TextView join = row(search, "Quiet Readers").findViewById(R.id.txtStatus);
        assertEquals("Join", join.getText().toString());
        join.performClick();
        app.runUntil(null, 3000);
        assertEquals("Pending", join.getText().toString());
        search.findViewById(R.id.searchLayout).performClick();
        app.runUntil(null, 3000);
        assertEquals("Pending", ((TextView) row(search, "Quiet Readers").findViewById(R.id.txtStatus)).getText().toString());
    }

    @Test
    public void askingToJoinAGroupWithQuestionsSendsTheAnswers() {
        TabbarActivity tabbar = openGroups("ann@example.com", "secret1", 1);
        row(tabbar, "Math Circle").findViewById(R.id.txtStatus).performClick();
        Activity questions = app.runUntilShown(PrivateGroupMemberQuestionsActivity.class, 5000);
        ((EditText) row(questions, "Favourite theorem?").findViewById(R.id.edtDesc)).setText("Euclid");
        questions.findViewById(R.id.txtSendRequest).performClick();
        app.runUntil(questions::isFinishing, 5000);
        assertTrue(questions.isFinishing());
    }

    @Test
    public void openingAGroupShowsItsTabsAndLeavingItClosesIt() {
        UserPost_Group_Event_DetailsActivity page = openMyGroup("ben@example.com", "secret2", "Chess Club");
        waitFor(page, "Posts");
        assertTrue(AppDriver.texts(page).contains("Events"));
        page.findViewById(R.id.txtLeaveGroup).performClick();
        app.runUntil(() -> page.isFinishing(), 5000);
        assertTrue(page.isFinishing());
    }

    @Test
    public void acceptingAnInvitationOpensPosting() {
        UserPost_Group_Event_DetailsActivity page = openMyGroup("ann@example.com", "secret1", "Painters");
        assertFalse(UserPost_Group_Event_DetailsActivity.aceeptReject_visibility);
        page.findViewById(R.id.txtAccept).performClick();
        app.runUntil(() -> UserPost_Group_Event_DetailsActivity.aceeptReject_visibility, 5000);
        assertEquals(View.GONE, page.findViewById(R.id.llAcceptReject).getVisibility());
    }

    @Test
    public void anAdminApprovesAJoinRequest() {
        UserPost_Group_Event_DetailsActivity page = openMyGroup("ann@example.com", "secret1", "Film Society");
        page.findViewById(R.id.llMembers).performClick();
        Activity members = app.runUntilShown(PandaGroupMembersTabActivity.class, 5000);
        app.runUntil(null, 3000);
        ((TabLayout) members.findViewById(R.id.tabs)).getTabAt(3).select();
        app.runUntil(null, 2000);
        row(members, "Cal Roy").findViewById(R.id.text_accept).performClick();
        app.runUntil(null, 3000);
        members.findViewById(R.id.iv_back).performClick();
        page.findViewById(R.id.llMembers).performClick();
        Activity again = app.runUntil(() -> app.current() != members && app.current() instanceof PandaGroupMembersTabActivity, 5000);
        row(again, "Cal Roy");
    }

    @Test
    public void anAdminDeletesAGroupFromMyGroups() {
        TabbarActivity tabbar = openGroups("ben@example.com", "secret2", 0);
        row(tabbar, "Old Club").findViewById(R.id.postmenu).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.li_public).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        app.runUntil(() -> row(myGroupsPage(tabbar), "Old Club") == null, 5000);
        assertTrue(row(myGroupsPage(tabbar), "Old Club") == null);
    }
}
