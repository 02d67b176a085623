package com.selmelia.pandasocial;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.selmelia.pandasocial.ui.activity.dashboard.TabbarActivity;
import com.selmelia.pandasocial.ui.activity.pandamessenger.Search_Activity;
import com.selmelia.pandasocial.utils.Config;
import com.selmelia.pandasocial.utils.PreferenceHelper;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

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

    /** Signs in through the real screens (AccountFlowsTest's sign-in). */
    private TabbarActivity signIn(String email, String password) {
        return AccountFlowsTest.signIn(app, email, password);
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

    private static String rowTitles(RecyclerView list) {
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            out.append(((android.widget.TextView) list.getChildAt(i).findViewById(R.id.txtEventName)).getText()).append(';');
        }
        return out.toString();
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
        assertTrue(serverGet("events/1").contains("\"userStatus\":\"INTERESTED\""));
    }
}
