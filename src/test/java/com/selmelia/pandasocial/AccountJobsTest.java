/*
 * Signs in through the app's real screens under Robolectric, with StandInServer answering from
 * users.json, and checks where each answer leads. The AppDriver rule turns the main looper and
 * opens each activity the app starts. openSignIn goes from launch through the sign-up screen's
 * link to sign-in, and logIn fills both fields and taps login. Each test then waits for the screen
 * or message that the server's reply should bring.
 */
package com.selmelia.pandasocial;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;

import com.selmelia.pandasocial.ui.activity.account.SignInActivity;
import com.selmelia.pandasocial.ui.activity.account.SocialSignUpActivity;
import com.selmelia.pandasocial.ui.activity.dashboard.TabbarActivity;
import com.selmelia.pandasocial.utils.PreferenceHelper;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Opening the app, and signing in with email and password, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

    /**
     * Runs once for the class, before any test launches the app, because launch itself already
     * sends requests to the server.
     */
    @BeforeClass
    public static void startServer() throws Exception {
        StandInServer.start("users.json");
    }

    @AfterClass
    public static void stopServer() throws Exception {
        StandInServer.stop();
    }

    /**
     * Each test gets a new driver; after each test it closes the socket and drains what is still
     * queued on the looper.
     */
    @Rule
    public final AppDriver app = new AppDriver();

    private SignInActivity openSignIn() {
        app.launch();
        Activity signUp = app.runUntilShown(SocialSignUpActivity.class, 15000);
        signUp.findViewById(R.id.txtJumpToLogin).performClick();
        // runUntilShown returns whatever is on top when time runs out, so this cast fails if
        // sign-in never appears.
        return (SignInActivity) app.runUntilShown(SignInActivity.class, 5000);
    }

    private void logIn(SignInActivity signIn, String email, String password) {
        ((EditText) signIn.findViewById(R.id.edtEmailLogin)).setText(email);
        ((EditText) signIn.findViewById(R.id.edtPasswordLogin)).setText(password);
        signIn.findViewById(R.id.txtLogin).performClick();
    }

    @Test
    public void openingTheAppSignedOutShowsSignUp() {
        app.launch();
        assertTrue(app.runUntilShown(SocialSignUpActivity.class, 15000) instanceof SocialSignUpActivity);
    }

    @Test
    public void signingInWithEmailAndPasswordOpensTheDashboard() {
        logIn(openSignIn(), "ann@example.com", "secret1");
        assertTrue(app.runUntilShown(TabbarActivity.class, 15000) instanceof TabbarActivity);
        // The dashboard alone does not prove sign-in; the stored user must carry the email that
        // was typed.
        assertEquals("ann@example.com", PreferenceHelper.getInstance().getUser().getEmail());
    }

    @Test
    public void aWrongPasswordShowsTheServersMessage() {
        SignInActivity signIn = openSignIn();
        logIn(signIn, "ann@example.com", "wrong");
        // runUntil stops quietly on timeout, so the assertion below repeats the check to turn a
        // timeout into a failure.
        app.runUntil(() -> AppDriver.texts(signIn).contains("Wrong email or password"), 15000);
        assertTrue(AppDriver.texts(signIn).contains("Wrong email or password"));
        assertTrue(app.current() instanceof SignInActivity);
    }
}
