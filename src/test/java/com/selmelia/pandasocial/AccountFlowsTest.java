/*
 * Robolectric tests that drive the app's account screens against StandInServer, which is started
 * once for the class with accounts.json and stopped after all tests. The AppDriver rule launches
 * the app and waits, up to a given timeout, until a screen or condition appears. The helpers
 * openSignIn, signIn, tapDrawer, dialogText and press build on it, and the static ones take a
 * driver so that a second AppDriver can reuse them. Each test walks a flow through clicks on real
 * views, then checks screens, dialog text, stored preferences or broadcast intents.
 */
package com.selmelia.pandasocial;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Instrumentation;
import android.content.ComponentName;
import android.content.Context;
import android.content.BroadcastReceiver;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.test.platform.app.InstrumentationRegistry;

import com.google.android.material.navigation.NavigationView;
import com.selmelia.pandasocial.fcm.FCMRegistrationService;
import com.selmelia.pandasocial.fcm.MyInstanceIDListenerService;
import com.selmelia.pandasocial.ui.activity.account.ForgotPasswordActivity;
import com.selmelia.pandasocial.ui.activity.account.SignInActivity;
import com.selmelia.pandasocial.ui.activity.account.SignUpActivity;
import com.selmelia.pandasocial.ui.activity.account.SocialSignUpActivity;
import com.selmelia.pandasocial.ui.activity.dashboard.TabbarActivity;
import com.selmelia.pandasocial.ui.activity.other.AboutUsActivity;
import com.selmelia.pandasocial.ui.activity.other.DarkModeActivity;
import com.selmelia.pandasocial.ui.activity.profile.ProfileActivity;
import com.selmelia.pandasocial.utils.PreferenceHelper;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** Signing up, password mails and changes, terms, staying signed in, the UGC policy and logging out. */
@RunWith(RobolectricTestRunner.class)
public class AccountFlowsTest {

    /**
     * The server is started once before any test runs and is shared by every test in the class.
     */
    @BeforeClass
    public static void startServer() throws Exception {
        StandInServer.start("accounts.json");
    }

    @AfterClass
    public static void stopServer() throws Exception {
        StandInServer.stop();
    }

    /**
     * A fresh driver is made for each test. Tests that relaunch the app build a second AppDriver
     * by hand, and that one is not a rule.
     */
    @Rule
    public final AppDriver app = new AppDriver();

    /** Replies still on their way would land in the next test's looper. */
    @After
    public void settle() {
        app.runUntil(null, 10000);
    }

    private SignInActivity openSignIn() {
        return openSignIn(app);
    }

    /**
     * Launch lands on SocialSignUpActivity, and its login link opens SignInActivity.
     */
    static SignInActivity openSignIn(AppDriver app) {
        app.launch();
        app.runUntilShown(SocialSignUpActivity.class, 15000).findViewById(R.id.txtJumpToLogin).performClick();
        return (SignInActivity) app.runUntilShown(SignInActivity.class, 5000);
    }

    private TabbarActivity signIn(String email, String password) {
        return signIn(app, email, password);
    }

    /**
     * Fills the login form, taps login and returns the dashboard so tests can reach its drawer.
     */
    static TabbarActivity signIn(AppDriver app, String email, String password) {
        SignInActivity signIn = openSignIn(app);
        type(signIn, R.id.edtEmailLogin, email);
        type(signIn, R.id.edtPasswordLogin, password);
        signIn.findViewById(R.id.txtLogin).performClick();
        return (TabbarActivity) app.runUntilShown(TabbarActivity.class, 15000);
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Taps the drawer row that shows the label. */
    static void tapDrawer(TabbarActivity tabbar, String label) {
        // Group objects are compared with the label as they are, so the label must equal the group
        // value exactly.
        ExpandableListView list = tabbar.findViewById(R.id.navigationmenu);
        ExpandableListAdapter adapter = list.getExpandableListAdapter();
        for (int i = 0; i < adapter.getGroupCount(); i++) {
            if (label.equals(adapter.getGroup(i))) {
                // The group is clicked through performItemClick with a freshly built group view,
                // as a tap on the row would.
                list.performItemClick(adapter.getGroupView(i, false, null, list), i, adapter.getGroupId(i));
                return;
            }
        }
        // A missing row fails at once instead of letting a later wait time out.
        throw new AssertionError("no drawer row " + label);
    }

    /** Back from the screen on top to the one below it, which resumes. */
    private void back(Activity below) {
        // After the top screen handles back, the lower Activity is stepped by hand through
        // restart, start and resume, in the order the platform uses when returning to a stopped
        // screen.
        app.current().onBackPressed();
        Instrumentation instrumentation = InstrumentationRegistry.getInstrumentation();
        instrumentation.callActivityOnRestart(below);
        instrumentation.callActivityOnStart(below);
        instrumentation.callActivityOnResume(below);
    }

    private void runUntilText(Activity activity, String text) {
        // The assert after the wait makes a timeout fail the test rather than pass unnoticed.
        app.runUntil(() -> AppDriver.texts(activity).contains(text), 15000);
        assertTrue(AppDriver.texts(activity).contains(text));
    }

    private void runUntilDialog(String text) {
        // getLatestDialog is null until a dialog has shown, so it is checked before the message is
        // read.
        app.runUntil(() -> ShadowDialog.getLatestDialog() != null && dialogText().contains(text), 15000);
        assertTrue(dialogText().contains(text));
    }

    static String dialogText() {
        // A dialog without the standard message view, such as a list dialog, gives an empty
        // string.
        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        return message == null ? "" : message.getText().toString();
    }

    static void press(int which) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(which).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void signingUpWithEmailAfterTheTermsOpensTheDashboard() {
        app.launch();
        app.runUntilShown(SocialSignUpActivity.class, 15000).findViewById(R.id.txtJumpToSignUp).performClick();
        SignUpActivity signUp = (SignUpActivity) app.runUntilShown(SignUpActivity.class, 5000);
        type(signUp, R.id.edtFirstNameSignUp, "Cat");
        type(signUp, R.id.edtLastNameSignUp, "Diaz");
        type(signUp, R.id.edtEmailSignUp, "cat@example.com");
        type(signUp, R.id.edtPasswordSignUp, "secret3");
        signUp.findViewById(R.id.txtSignUp).performClick();
        // The first submit, with the terms box unticked, is expected to stop at this message.
        runUntilText(signUp, "Please accept terms and Condition");

        // Ticking the box shows the privacy policy once; back on the form the agreement holds.
        signUp.findViewById(R.id.cbTermsSignUp).performClick();
        app.runUntilShown(AboutUsActivity.class, 5000);
        back(signUp);
        // This is the second submit with the same fields, now that the terms are agreed.
        signUp.findViewById(R.id.txtSignUp).performClick();

        assertTrue(app.runUntilShown(TabbarActivity.class, 15000) instanceof TabbarActivity);
        // The user is read back from PreferenceHelper, so the sign-up answer must have been
        // stored, not just the screen changed.
        assertEquals("cat@example.com", PreferenceHelper.getInstance().getUser().getEmail());
        assertEquals("Cat", PreferenceHelper.getInstance().getUser().getFirstName());
    }

    @Test
    public void forgotPasswordSendsTheMailForAKnownAddressOnly() {
        SignInActivity signIn = openSignIn();
        signIn.findViewById(R.id.txtForgotPassLogin).performClick();
        ForgotPasswordActivity forgot = (ForgotPasswordActivity) app.runUntilShown(ForgotPasswordActivity.class, 5000);
        // An unknown address is answered on the same screen, not in a dialog.
        type(forgot, R.id.edtEmailForgot, "nobody@example.com");
        forgot.findViewById(R.id.txtSubmitForgot).performClick();
        runUntilText(forgot, "No account has this email");

        type(forgot, R.id.edtEmailForgot, "ann@example.com");
        forgot.findViewById(R.id.txtSubmitForgot).performClick();
        // A known address gets a confirmation dialog, and its positive button closes the screen.
        runUntilDialog("A reset link would be sent");
        press(DialogInterface.BUTTON_POSITIVE);
        assertTrue(forgot.isFinishing());
    }

    @Test
    public void verifyEmailResendsTheVerificationMail() {
        SignInActivity signIn = openSignIn();
        // The verify link opens the same ForgotPasswordActivity, with the same email field and
        // submit button.
        signIn.findViewById(R.id.txtVerify).performClick();
        ForgotPasswordActivity verify = (ForgotPasswordActivity) app.runUntilShown(ForgotPasswordActivity.class, 5000);
        type(verify, R.id.edtEmailForgot, "ann@example.com");
        verify.findViewById(R.id.txtSubmitForgot).performClick();
        runUntilDialog("A verification link would be sent");
    }

    @Test
    public void changingThePasswordNeedsTheOldOne() {
        // Profile is reached through the user image in the drawer header.
        TabbarActivity tabbar = signIn("ann@example.com", "secret1");
        ((NavigationView) tabbar.findViewById(R.id.nLvView)).getHeaderView(0).findViewById(R.id.imgDrawerUser).performClick();
        app.runUntilShown(ProfileActivity.class, 5000).findViewById(R.id.change_password).performClick();
        ForgotPasswordActivity change = (ForgotPasswordActivity) app.runUntilShown(ForgotPasswordActivity.class, 5000);
        // A wrong old password is tried first and must be refused. The right one then follows,
        // with the new password still in its field.
        type(change, R.id.edtOldPassword, "wrong1");
        type(change, R.id.edtNewPassword, "secret9");
        change.findViewById(R.id.txtSubmitForgot).performClick();
        runUntilText(change, "The old password is wrong");

        type(change, R.id.edtOldPassword, "secret1");
        change.findViewById(R.id.txtSubmitForgot).performClick();
        // Success shows only as the screen finishing.
        app.runUntil(change::isFinishing, 15000);
        assertTrue(change.isFinishing());
    }

    @Test
    public void theTermsLinksOpenTheirPages() {
        app.launch();
        app.runUntilShown(SocialSignUpActivity.class, 15000).findViewById(R.id.txtJumpToSignUp).performClick();
        Activity signUp = app.runUntilShown(SignUpActivity.class, 5000);
        TextView terms = signUp.findViewById(R.id.txtTermsSignUp);
        Spanned text = (Spanned) terms.getText();
        // Each pair holds a label in the terms text and a piece that the opened page's URL must
        // contain.
        String[][] links = {{"Privacy Policy", "privacy-policy"}, {"Terms", "terms-of-use"}, {"Guidelines", "community-rules"}};
        for (String[] link : links) {
            int start = text.toString().indexOf(link[0]);
            // The span at the label's first character is clicked directly, as a tap on that word
            // would.
            text.getSpans(start, start + 1, ClickableSpan.class)[0].onClick(terms);
            Activity below = app.current();
            // The page must differ from the screen below, so an AboutUsActivity left over from an
            // earlier round is not taken for this one.
            Activity page = app.runUntil(() -> app.current() != below && app.current() instanceof AboutUsActivity, 5000);
            // The WebView's last loaded URL is read from its Robolectric shadow.
            String url = shadowOf((WebView) page.findViewById(R.id.wbAboutUs)).getLastLoadedUrl();
            assertTrue(link[0] + " -> " + url, url.contains(link[1]));
            back(signUp);
        }
        // Opening the links is expected to record the agreement under "agreed" in the "prefs"
        // file, which is not PreferenceHelper's file.
        assertTrue(RuntimeEnvironment.getApplication().getSharedPreferences("prefs", Context.MODE_PRIVATE)
                .getBoolean("agreed", false));
    }

    @Test
    public void aSecondLaunchAfterSigningInGoesStraightToTheDashboard() {
        signIn("ann@example.com", "secret1");
        // A second driver launches the app again with the preferences the first sign-in left
        // behind.
        AppDriver again = new AppDriver();
        again.launch();
        assertTrue(again.runUntilShown(TabbarActivity.class, 15000) instanceof TabbarActivity);
    }

    @Test
    public void theContentPolicyShowsUntilDismissedForGood() {
        signIn("ann@example.com", "secret1");
        // Right after signing in, the content policy is the latest dialog.
        AlertDialog policy = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(policy.isShowing());
        // Item 1 is the second line of the policy list.
        assertEquals("I will respect other users.", policy.getListView().getAdapter().getItem(1));
        // The neutral button is the one that dismisses the policy for good.
        press(DialogInterface.BUTTON_NEUTRAL);

        AppDriver again = new AppDriver();
        again.launch();
        again.runUntilShown(TabbarActivity.class, 15000);
        // No new dialog appeared on the second launch, so the latest one is still the first policy
        // dialog.
        assertSame(policy, ShadowDialog.getLatestDialog());
    }

    @Test
    public void loggingOutFromTheDrawerReturnsToSignUp() {
        TabbarActivity tabbar = signIn("ann@example.com", "secret1");
        tapDrawer(tabbar, "Logout");
        assertEquals("Are you sure you want to logout?", dialogText());
        press(DialogInterface.BUTTON_POSITIVE);
        assertTrue(app.runUntilShown(SocialSignUpActivity.class, 15000) instanceof SocialSignUpActivity);
        // A null token and an empty one both count as signed out.
        assertEquals("", PreferenceHelper.getInstance().getUserToken() == null ? "" : PreferenceHelper.getInstance().getUserToken());
    }

    @Test
    public void aStudentsDrawerRowsDoWhatTheirLabelsSay() {
        TabbarActivity tabbar = signIn("sam@example.com", "secret2");
        // Both rows are tapped on the same dashboard instance, even after Dark Mode has opened
        // above it.
        tapDrawer(tabbar, "Dark Mode");
        assertTrue(app.runUntilShown(DarkModeActivity.class, 5000) instanceof DarkModeActivity);
        tapDrawer(tabbar, "Logout");
        assertEquals("Are you sure you want to logout?", dialogText());
    }

    @Test
    public void aRefreshedPushTokenIsRegisteredForTheDevice() {
        signIn("ann@example.com", "secret1");
        // Collects the token extra of each REGISTRATION_SUCCESS broadcast.
        List<String> sent = new ArrayList<>();
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                sent.add(intent.getStringExtra("token"));
            }
        }, new IntentFilter(FCMRegistrationService.REGISTRATION_SUCCESS));

        // Firebase hands the new token to the app's messaging service, which starts the registration.
        MyInstanceIDListenerService messaging = Robolectric.setupService(MyInstanceIDListenerService.class);
        // onNewToken only starts FCMRegistrationService. Robolectric records that start instead of
        // running it, so the test takes the recorded intent and runs the service with it.
        messaging.onNewToken("token-2");
        Intent registration = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        Robolectric.buildService(FCMRegistrationService.class, registration).create().startCommand(0, 1);
        app.runUntil(() -> !sent.isEmpty(), 5000);
        // Exactly one broadcast is expected, carrying the new token.
        assertEquals("[token-2]", sent.toString());
    }

    /** Google's sign-in hub answers with an account; the stand-in server refuses social sign-in. */
    @Test
    public void googleSignInShowsTheServersAnswer() {
        app.launch();
        Activity landing = app.runUntilShown(SocialSignUpActivity.class, 15000);
        landing.findViewById(R.id.rlGoogle).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // In each of two rounds, the next activity started for a result is answered with a default
        // Google account.
        for (int round = 0; round < 2; round++) {
            Intent hub = shadowOf(landing).getNextStartedActivityForResult().intent;
            Intent answer = new Intent().putExtra("googleSignInAccount", com.google.android.gms.auth.api.signin.GoogleSignInAccount.createDefault());
            shadowOf(landing).receiveResult(hub, Activity.RESULT_OK, answer);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The hub screens were answered above, so the driver is not to open them.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            continue;
        }
        runUntilText(landing, "Only sign-in with a password is available");
    }

    /** Facebook's login runs up to its own screen (no Facebook here to answer); where that can't start, the user is told. */
    @Test
    public void continueWithFacebookOpensFacebooksScreen() {
        app.launch();
        Activity landing = app.runUntilShown(SocialSignUpActivity.class, 15000);
        landing.findViewById(R.id.rlFacebook).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The first tap must start Facebook's own activity, which Robolectric records rather than
        // shows.
        ComponentName facebook = shadowOf(landing).getNextStartedActivity().getComponent();
        assertEquals("com.facebook.FacebookActivity", facebook.getClassName());
        // With that activity removed from the package manager, the second tap cannot start it and
        // must lead to the failure message.
        shadowOf(landing.getPackageManager()).removeActivity(facebook);
        landing.findViewById(R.id.rlFacebook).performClick();
        runUntilText(landing, landing.getString(R.string.msg_social_login_failed));
    }
}
