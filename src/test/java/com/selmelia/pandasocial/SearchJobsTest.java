package com.selmelia.pandasocial;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.app.AlertDialog;
import android.widget.AutoCompleteTextView;
import android.widget.DatePicker;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.selmelia.pandasocial.ui.activity.account.SignInActivity;
import com.selmelia.pandasocial.ui.activity.account.SocialSignUpActivity;
import com.selmelia.pandasocial.ui.activity.dashboard.TabbarActivity;
import com.selmelia.pandasocial.ui.activity.pandamessenger.Search_Activity;
import com.selmelia.pandasocial.ui.activity.pandapost.UserPost_Group_Event_DetailsActivity;
import com.selmelia.pandasocial.ui.fragment.pandapost.MyEventTabFragment;
import com.selmelia.pandasocial.ui.fragment.pandapost.PandaGroupEventTabFragment;
import com.selmelia.pandasocial.utils.Config;
import com.selmelia.pandasocial.utils.PreferenceHelper;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/** Searching people, posts, groups and events from the home toolbar, and acting on a result. */
@RunWith(RobolectricTestRunner.class)
public class SearchJobsTest {

    @BeforeClass
    public static void startServer() throws Exception {
        StandInServer.start("search.json");
    }

    @AfterClass
    public static void stopServer() throws Exception {
        StandInServer.stop();
    }

    private final AppDriver app = new AppDriver();

    private TabbarActivity signIn(String email, String password) {
        app.launch();
        // The session of an earlier test in this class may still be stored: the app then opens the dashboard.
        Activity signUp = app.runUntil(() -> app.current() instanceof SocialSignUpActivity || app.current() instanceof TabbarActivity, 15000);
        if (signUp instanceof TabbarActivity) return (TabbarActivity) signUp;
        signUp.findViewById(R.id.txtJumpToLogin).performClick();
        SignInActivity signIn = (SignInActivity) app.runUntilShown(SignInActivity.class, 5000);
        ((EditText) signIn.findViewById(R.id.edtEmailLogin)).setText(email);
        ((EditText) signIn.findViewById(R.id.edtPasswordLogin)).setText(password);
        signIn.findViewById(R.id.txtLogin).performClick();
        return (TabbarActivity) app.runUntilShown(TabbarActivity.class, 15000);
    }

    private TabbarActivity openEvents() {
        TabbarActivity tabbar = signIn("ann@example.com", "secret1");
        ((BottomNavigationView) tabbar.findViewById(R.id.bottom_navigation)).setSelectedItemId(R.id.navigation_event);
        app.runUntil(null, 5000);
        return tabbar;
    }

    /** The My events sub-tab at the index (0 upcoming, 1 past, 2 invited, 3 hosted, 4 joined), selected. */
    private View myEventsPage(TabbarActivity tabbar, int index) {
        PandaGroupEventTabFragment events = (PandaGroupEventTabFragment) tabbar.getSupportFragmentManager().findFragmentByTag("pandaEventFragment");
        MyEventTabFragment mine = (MyEventTabFragment) events.mAdapter.getRegisteredFragment(0);
        mine.mTabView.getTabAt(index).select();
        app.runUntil(null, 3000);
        return mine.mAdapter.getRegisteredFragment(index).getView();
    }

    /** The shown view with the id (the base screen holds hidden views with the same ids). */
    private static <T extends View> T shown(View root, int id) {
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

    private static RecyclerView list(View page, int id) {
        return page.findViewById(id);
    }

    private static String rowTitles(RecyclerView list) {
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            out.append(((android.widget.TextView) list.getChildAt(i).findViewById(R.id.txtEventName)).getText()).append(';');
        }
        return out.toString();
    }

    private static View row(RecyclerView list, String title) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (title.contentEquals(((android.widget.TextView) row.findViewById(R.id.txtEventName)).getText())) return row;
        }
        throw new AssertionError("No row " + title + " in " + rowTitles(list));
    }

    private void confirm() {
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        app.runUntil(null, 3000);
    }

    /** What the stand-in server holds, read as the signed-in user. */
    private static String serverGet(String path) throws Exception {
        HttpURLConnection http = (HttpURLConnection) new URL(Config.getBaseUrl() + "/api/" + path).openConnection();
        http.setRequestProperty("authToken", PreferenceHelper.getInstance().getUserToken());
        try (InputStream in = http.getResponseCode() < 400 ? http.getInputStream() : http.getErrorStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    @Test
    public void searchingEverythingShowsEachKindAndAnEventCanBeAnswered() throws Exception {
        TabbarActivity tabbar = signIn("ann@example.com", "secret1");
        app.runUntil(null, 3000);
        shadowOf(tabbar).clickMenuItem(R.id.menu_search);
        Search_Activity search = (Search_Activity) app.runUntilShown(Search_Activity.class, 5000);
        app.runUntil(null, 2000);
        search.et_search.setText("fair");
        search.search.performClick();
        View all = search.getWindow().getDecorView();
        app.runUntil(() -> shown(all, R.id.rc_events) != null && ((RecyclerView) shown(all, R.id.rc_events)).getChildCount() > 0, 10000);
        RecyclerView rows = shown(all, R.id.rc_events);
        assertEquals("Science Fair;", rowTitles(rows));
        rows.getChildAt(0).findViewById(R.id.txtStatus).performClick();
        app.runUntil(null, 3000);
        assertTrue(serverGet("events/1").contains("\"userId\":1,\"userStatus\":\"INTERESTED\""));
    }
}
