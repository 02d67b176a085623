/*
 * Drives drawer items of the signed-in dashboard under Robolectric against the local backend
 * seeded with accounts.json. Each test signs in through AccountFlowsTest's helpers, taps a drawer
 * item by its label and checks what follows: a saved preference, a toast, a started store intent
 * or a loaded web page. The server is started once for the whole class and is not reset between
 * tests. After each test, pending replies are drained and the night mode is reset, because both
 * would otherwise leak into the next test.
 */
package com.selmelia.pandasocial;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.recyclerview.widget.RecyclerView;

import com.selmelia.pandasocial.ui.activity.dashboard.TabbarActivity;
import com.selmelia.pandasocial.ui.activity.other.AboutUsActivity;
import com.selmelia.pandasocial.ui.activity.other.DarkModeActivity;
import com.selmelia.pandasocial.ui.activity.pandamessenger.InviteFriendsActivity;
import com.selmelia.pandasocial.utils.PreferenceHelper;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The drawer's settings and other items: dark mode, inviting by email, the companion app, the privacy policy. */
@RunWith(RobolectricTestRunner.class)
public class SettingsJobsTest {

    @BeforeClass
    public static void startServer() throws Exception {
        StandInServer.start("accounts.json");
    }

    @AfterClass
    public static void stopServer() throws Exception {
        StandInServer.stop();
    }

    @Rule
    public final AppDriver app = new AppDriver();

    @After
    public void defaultNightMode() {
        // Replies still on their way would land in the next test's looper.
        app.runUntil(null, 10000);
        // setDefaultNightMode is process-wide static state, so the dark mode set by the first test
        // would otherwise stay on for later tests.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_UNSPECIFIED);
    }

    private TabbarActivity openFromDrawer(String label) {
        TabbarActivity tabbar = AccountFlowsTest.signIn(app, "ann@example.com", "secret1");
        AccountFlowsTest.tapDrawer(tabbar, label);
        return tabbar;
    }

    @Test
    public void darkModeIsSavedAndAppliedAtTheNextStart() {
        openFromDrawer("Dark Mode");
        // Checked with no wait, so tapping the radio saves the preference and applies night mode
        // at once.
        app.runUntilShown(DarkModeActivity.class, 5000).findViewById(R.id.rd_dark_theme).performClick();
        assertEquals("pref_value_dark", PreferenceHelper.getInstance().get_theme_mode());
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());

        // The mode is forced off and a new launch runs, so YES afterwards can only come from
        // start-up reading the saved preference.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        new AppDriver().launch();
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());
    }

    @Test
    public void invitingAContactByEmailSendsTheInvite() {
        openFromDrawer("Invite Others");
        InviteFriendsActivity invite = (InviteFriendsActivity) app.runUntilShown(InviteFriendsActivity.class, 5000);
        RecyclerView rows = invite.findViewById(R.id.rvMembersInvite);
        // The list is laid out by hand so its rows exist; findViewHolderForAdapterPosition(0)
        // would otherwise return null.
        layOut(rows);
        rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.rowHeader).performClick();
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ((EditText) dialog.findViewById(R.id.edtNameInvite)).setText("Dee");
        ((EditText) dialog.findViewById(R.id.edtEmailInvite)).setText("dee@example.com");
        dialog.findViewById(R.id.txtAddFriendInvite).performClick();
        // Laid out again so the added contact's row is bound and its email is in the view tree
        // that texts reads.
        layOut(rows);
        assertTrue(AppDriver.texts(invite).contains("dee@example.com"));

        invite.findViewById(R.id.txtInviteButton).performClick();
        app.runUntil(() -> "Invite Sent Successfully!".equals(ShadowToast.getTextOfLatestToast()), 15000);
        assertEquals("Invite Sent Successfully!", ShadowToast.getTextOfLatestToast());
    }

    private static void layOut(RecyclerView rows) {
        // Idling first runs posted adapter updates. An exact 1080 by 1920 size then gives the rows
        // room to be created and bound.
        shadowOf(Looper.getMainLooper()).idle();
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 1080, 1920);
    }

    @Test
    public void theCompanionAppOffersItsStorePageWhenMissing() {
        openFromDrawer("HomeSchoolPanda");
        // With the companion app absent, the drawer item shows a dialog whose positive button
        // offers the store page.
        AccountFlowsTest.press(android.content.DialogInterface.BUTTON_POSITIVE);
        Intent store = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The started intent carries a market URI for the companion app's package id.
        assertEquals("market://details?id=com.selmelia.app", store.getDataString());
    }

    @Test
    public void thePrivacyPolicyOpensFromTheDrawer() {
        openFromDrawer("Privacy Policy");
        AboutUsActivity page = (AboutUsActivity) app.runUntilShown(AboutUsActivity.class, 5000);
        // Robolectric's WebView shadow records the last URL asked for, so only the request is
        // checked, not a loaded page.
        assertTrue(shadowOf((WebView) page.findViewById(R.id.wbAboutUs)).getLastLoadedUrl().contains("privacy-policy"));
    }
}
