package com.selmelia.pandasocial;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.selmelia.pandasocial.ui.activity.dashboard.TabbarActivity;
import com.selmelia.pandasocial.ui.activity.pandamessenger.Search_Activity;
import com.selmelia.pandasocial.ui.fragment.pandapost.posts_F;
import com.selmelia.pandasocial.utils.Config;
import com.selmelia.pandasocial.utils.PreferenceHelper;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Rule;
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

    @Rule
    public final AppDriver app = new AppDriver();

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

    /** The pager's page on screen. */
    private static View page(Search_Activity search) {
        for (Fragment page : search.getSupportFragmentManager().getFragments()) {
            if (page instanceof posts_F && page.getUserVisibleHint()) return page.getView();
        }
        return null;
    }

    /** The rows the page on screen shows in the list: first one page, then after scrolling to its end all. */
    private void pagesThrough(Search_Activity search, int listId, int pageRows, int allRows) {
        app.runUntil(() -> rows(search, listId) == pageRows, 10000);
        assertEquals(pageRows, rows(search, listId));
        NestedScrollView scroll = page(search).findViewById(R.id.nestedScrollView);
        scroll.scrollTo(0, scroll.getChildAt(0).getHeight());
        app.runUntil(() -> rows(search, listId) == allRows, 10000);
        assertEquals(allRows, rows(search, listId));
    }

    private static int rows(Search_Activity search, int listId) {
        RecyclerView list = page(search) == null ? null : shown(page(search), listId);
        return list == null ? -1 : list.getChildCount();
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
        // A kind's tab (or its "See more" on All) shows its first 10 (posts: and a footer); scrolling to its end
        // brings the rest. Tabs, links and the search button search on the page on screen, whichever pages the
        // pager has dropped since.
        search.et_search.setText("stall");
        int[][] kinds = {{1, R.id.rc_people, 10, 11}, {2, R.id.rc_posts, 11, 12}, {3, R.id.rc_groups, 10, 11},
                {4, R.id.rc_events, 10, 11}, {0, R.id.rc_people, 11, 11}};
        for (int[] kind : kinds) {
            ((TabLayout) search.findViewById(R.id.tabLayout)).getTabAt(kind[0]).select();
            pagesThrough(search, kind[1], kind[2], kind[3]);
        }
        shown(page(search), R.id.tv_people_seemore).performClick();
        pagesThrough(search, R.id.rc_people, 10, 11);
        search.search.performClick();
        // Searched again, paged, swiped away, then its tab tapped: the kind's list starts again.
        pagesThrough(search, R.id.rc_people, 10, 11);
        search.viewPager.setCurrentItem(2);
        app.runUntil(() -> rows(search, R.id.rc_posts) == 11, 10000);
        ((TabLayout) search.findViewById(R.id.tabLayout)).getTabAt(1).select();
        app.runUntil(() -> rows(search, R.id.rc_people) == 10, 10000);
        assertEquals(10, rows(search, R.id.rc_people));
        // A word that matches nothing on the Posts page: no post is left to tap (the list holds only its footer),
        // and the no-results view names the word.
        ((TabLayout) search.findViewById(R.id.tabLayout)).getTabAt(2).select();
        app.runUntil(() -> rows(search, R.id.rc_posts) == 11, 10000);
        search.et_search.setText("zzz");
        search.search.performClick();
        app.runUntil(() -> shown(page(search), R.id.li_nodata_found) != null, 10000);
        RecyclerView posts = shown(page(search), R.id.rc_posts);
        assertEquals(1, posts.getChildCount());
        assertTrue(posts.getChildAt(0).findViewById(R.id.tv_load) != null);
        assertEquals("No results found on your search 'zzz' Try checking for complete words",
                ((android.widget.TextView) shown(page(search), R.id.tv_nodata_found)).getText().toString());
    }
}
