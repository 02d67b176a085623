package com.selmelia.pandasocial;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.Menu;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.selmelia.pandasocial.ui.activity.account.SignInActivity;
import com.selmelia.pandasocial.ui.activity.account.SocialSignUpActivity;
import com.selmelia.pandasocial.ui.activity.dashboard.TabbarActivity;
import com.selmelia.pandasocial.ui.activity.other.NotificationListActivity;
import com.selmelia.pandasocial.ui.activity.pandapost.ViewPostActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The bell, the notification list and its rows, and push messages, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class NotificationJobsTest {

    @BeforeClass
    public static void startServer() throws Exception {
        StandInServer.start("profile.json");
    }

    @AfterClass
    public static void stopServer() throws Exception {
        StandInServer.stop();
    }

    private final AppDriver app = new AppDriver();

    private TabbarActivity signIn() {
        app.launch();
        app.runUntilShown(SocialSignUpActivity.class, 15000).findViewById(R.id.txtJumpToLogin).performClick();
        SignInActivity signIn = (SignInActivity) app.runUntilShown(SignInActivity.class, 5000);
        ((EditText) signIn.findViewById(R.id.edtEmailLogin)).setText("ann@example.com");
        ((EditText) signIn.findViewById(R.id.edtPasswordLogin)).setText("secret1");
        signIn.findViewById(R.id.txtLogin).performClick();
        TabbarActivity tabbar = (TabbarActivity) app.runUntilShown(TabbarActivity.class, 15000);
        app.runUntil(() -> App.getInstance().getReminderCount() > 0, 10000);
        app.runUntil(null, 3000);
        return tabbar;
    }

    private View bell(Activity activity) {
        Menu menu = shadowOf(activity).getOptionsMenu();
        return menu.findItem(R.id.activity_main_alerts_menu_item).getActionView();
    }

    private NotificationListActivity openList(TabbarActivity tabbar) {
        bell(tabbar).performClick();
        NotificationListActivity list = (NotificationListActivity) app.runUntilShown(NotificationListActivity.class, 5000);
        app.runUntil(() -> rows(list) != null && rows(list).getAdapter() != null, 10000);
        app.runUntil(null, 1000);
        return list;
    }

    private static RecyclerView rows(Activity list) {
        return list.findViewById(R.id.rvListing);
    }

    @Test
    public void theBellCountsTheUnreadAndOpensTheList() {
        TabbarActivity tabbar = signIn();
        View bell = bell(tabbar);
        assertEquals("2", ((android.widget.TextView) bell.findViewById(R.id.view_alert_count_textview)).getText().toString());
        NotificationListActivity list = openList(tabbar);
        assertTrue(AppDriver.texts(list).contains("Ben Cho liked your post"));
        assertTrue(AppDriver.texts(list).contains("Cy Dunn started following you"));
    }
}
