package com.selmelia.pandasocial;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.selmelia.pandasocial.ui.activity.account.SignInActivity;
import com.selmelia.pandasocial.ui.activity.account.SocialSignUpActivity;
import com.selmelia.pandasocial.ui.activity.dashboard.TabbarActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The events tab: my events, explore, RSVP, search, create, open, edit, delete, invite. */
@RunWith(RobolectricTestRunner.class)
public class EventJobsTest {

    @BeforeClass
    public static void startServer() throws Exception {
        StandInServer.start("events.json");
    }

    @AfterClass
    public static void stopServer() throws Exception {
        StandInServer.stop();
    }

    private final AppDriver app = new AppDriver();

    private TabbarActivity signIn(String email, String password) {
        app.launch();
        Activity signUp = app.runUntilShown(SocialSignUpActivity.class, 15000);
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

    @Test
    public void explore() {
        TabbarActivity tabbar = openEvents();
        System.out.println("TEXTS " + AppDriver.texts(tabbar));
    }
}
