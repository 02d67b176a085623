/*
 * Launches the app against update.json, where the server offers a newer version, and checks the
 * update screen. It checks the screen's text, the store link that its update-now button starts,
 * and that its later button lets the launch go on to the sign-up screen.
 */
package com.selmelia.pandasocial;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.selmelia.pandasocial.ui.activity.DeviceUpdateActivity;
import com.selmelia.pandasocial.ui.activity.account.SocialSignUpActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Opening the app when the server offers a newer version than this one. */
@RunWith(RobolectricTestRunner.class)
public class AppUpdateJobsTest {

    @BeforeClass
    public static void startServer() throws Exception {
        StandInServer.start("update.json");
    }

    @AfterClass
    public static void stopServer() throws Exception {
        StandInServer.stop();
    }

    @Test
    public void aNewerVersionOffersTheStoreOrLater() {
        // The driver is made here rather than as a @Rule, so no socket closing or looper draining
        // runs after this test.
        AppDriver app = new AppDriver();
        app.launch();
        Activity update = app.runUntilShown(DeviceUpdateActivity.class, 15000);
        assertTrue(AppDriver.texts(update).contains("Version 99 is out"));

        update.findViewById(R.id.txtUpdateNow).performClick();
        // getNextStartedActivity takes the intent off the queue, so the driver's later runUntil
        // never tries to open the store link.
        assertEquals("market://details?id=com.selmelia.pandasocial",
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString());

        update.findViewById(R.id.txtUpdateLater).performClick();
        Activity next = app.runUntilShown(SocialSignUpActivity.class, 15000);
        assertTrue(String.valueOf(next), next instanceof SocialSignUpActivity);
    }
}
