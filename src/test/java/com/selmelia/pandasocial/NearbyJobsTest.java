/*
 * Drives the nearby-members screen under Robolectric against StandInServer seeded from
 * nearby.json. The nested shadow forces Play services' availability check to SUCCESS. Each test
 * signs in and opens the screen from the drawer. nearbyList then plays the sharing flow:
 * shareLocation grants the permission, flips the switch in the list's header row, answers the
 * pending location-settings call by reflection and hands a fix to onLocationChanged. Tests find
 * member rows by name through row() and check what the server stored through serverGet, which uses
 * the app's own base URL and saved token.
 */
package com.selmelia.pandasocial;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.app.Dialog;
import android.location.Location;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.BasePendingResult;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStates;
import com.selmelia.pandasocial.ui.activity.dashboard.TabbarActivity;
import com.selmelia.pandasocial.ui.activity.other.NearbyActivity;
import com.selmelia.pandasocial.utils.Config;
import com.selmelia.pandasocial.utils.PreferenceHelper;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Collection;

/** Nearby members: the list around my location fix, removing my location, a friend request. */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(shadows = NearbyJobsTest.PlayServicesPresent.class)
public class NearbyJobsTest {

    /** Play services is absent here; on a device with it the availability check answers SUCCESS. */
    @Implements(GooglePlayServicesUtil.class)
    public static class PlayServicesPresent {
        /**
         * The class-level Config names this shadow, so Robolectric runs it in place of the library
         * method for every call made during these tests.
         */
        @Implementation
        protected static int isGooglePlayServicesAvailable(Context context) {
            return ConnectionResult.SUCCESS;
        }
    }

    /**
     * Runs once before any test, so the sign-in in openNearby has a server to reach.
     */
    @BeforeClass
    public static void startServer() throws Exception {
        StandInServer.start("nearby.json");
    }

    @AfterClass
    public static void stopServer() throws Exception {
        StandInServer.stop();
    }

    /** Each test changes what the server holds (my location, friendships). I have no location there at first. */
    @After
    public void restartServer() throws Exception {
        // Reseeding here means the next test again starts with no location for me and the seed's
        // friendships; stopServer closes the last reseeded server after the final test.
        StandInServer.start("nearby.json");
    }

    @Rule
    public final AppDriver app = new AppDriver();

    private NearbyActivity openNearby() {
        // Signing in lands on the tab bar, and the drawer item with the nearby label opens the
        // screen.
        TabbarActivity tabbar = AccountFlowsTest.signIn(app, "ann@example.com", "secret1");
        AccountFlowsTest.tapDrawer(tabbar, tabbar.getString(R.string.nearby_homeschoolers));
        // The cast holds only if runUntilShown returns an instance of the class it was given,
        // within the 5000 ms limit.
        return (NearbyActivity) app.runUntilShown(NearbyActivity.class, 5000);
    }

    /**
     * Plays Play services' part once the user turns sharing on: the location settings check the
     * app queued on its GoogleApiClient answers SUCCESS, then the fused provider reports a fix to
     * the activity's LocationListener.
     */
    private void shareLocation(NearbyActivity nearby, double lat, double lng) throws Exception {
        // Granted before the switch is clicked, so any fine-location check the app makes on that
        // click already passes.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // The switch lives in child 0, the header row; row() starts its search at child 1 for that
        // reason.
        RecyclerView list = nearby.findViewById(R.id.rvMembersNearby);
        ((CompoundButton) list.getChildAt(0).findViewById(R.id.switchButton)).performClick();
        // Every declared field of the client is read by reflection, and setAccessible lets private
        // ones be read too.
        for (Field field : nearby.mGoogleApiClient.getClass().getDeclaredFields()) {
            field.setAccessible(true);
            // Only fields whose value is a Collection are walked; the queued calls are looked for
            // among their elements.
            if (field.get(nearby.mGoogleApiClient) instanceof Collection) {
                for (Object call : (Collection<?>) field.get(nearby.mGoogleApiClient)) {
                    // Only results that are not ready yet are answered, so calls that already have
                    // a result are left alone; each pending one gets a LocationSettingsResult with
                    // the given status and states.
                    if (call instanceof BasePendingResult && !((BasePendingResult<?>) call).isReady()) {
                        ((BasePendingResult<LocationSettingsResult>) call).setResult(new LocationSettingsResult(new Status(0), new LocationSettingsStates(true, true, false, true, true, false)));
                    }
                }
            }
        }
        // Runs the app with no condition and a 500 ms limit, so the settings result can be handled
        // before the fix is reported.
        app.runUntil(null, 500);
        // Calling the listener method directly takes the place of the fused provider delivering
        // the fix.
        nearby.onLocationChanged(at(lat, lng));
    }

    private static Location at(double lat, double lng) {
        // Only latitude and longitude are set; the fix has no accuracy, time or altitude.
        Location fix = new Location("fused");
        fix.setLatitude(lat);
        fix.setLongitude(lng);
        return fix;
    }

    /**
     * Searches only attached children, so a member scrolled out of view counts as absent and null
     * is returned.
     */
    private static View row(RecyclerView list, String name) {
        for (int i = 1; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // contentEquals compares the name with the CharSequence that getText returns, without
            // converting it to a String first.
            if (name.contentEquals(((TextView) row.findViewById(R.id.txtUserName)).getText())) return row;
        }
        return null;
    }

    /** What the stand-in server answers the signed-in user. */
    private static String serverGet(String path) throws Exception {
        // Uses the same base URL and authToken header the app sends, so the answer is what the app
        // itself would get.
        HttpURLConnection http = (HttpURLConnection) new URL(Config.getBaseUrl() + "/api/" + path).openConnection();
        http.setRequestProperty("authToken", PreferenceHelper.getInstance().getUserToken());
        // A status of 400 or more is read from the error stream, so an error body comes back as
        // text instead of getInputStream throwing.
        try (InputStream in = http.getResponseCode() < 400 ? http.getInputStream() : http.getErrorStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    private RecyclerView nearbyList(NearbyActivity nearby) throws Exception {
        // Every test shares from 40.7, -74.0; Cara Diaz's row showing marks that the server's list
        // has been drawn.
        shareLocation(nearby, 40.7, -74.0);
        RecyclerView list = nearby.findViewById(R.id.rvMembersNearby);
        app.runUntil(() -> row(list, "Cara Diaz") != null, 5000);
        return list;
    }

    @Test
    public void theListShowsMembersWithinTheChosenDistanceAndSwitchingOffRemovesMyLocation() throws Exception {
        NearbyActivity nearby = openNearby();
        RecyclerView list = nearbyList(nearby);
        // At the default distance Ben Cho's row shows his distance in miles, and Dan Fox is
        // outside it.
        assertEquals("0.87 miles", ((TextView) row(list, "Ben Cho").findViewById(R.id.txtLocation)).getText().toString());
        assertEquals(null, row(list, "Dan Fox"));
        SeekBar distance = list.getChildAt(0).findViewById(R.id.seekBar);
        // setProgress alone does not report the user letting go; calling onStopTrackingTouch
        // through the shadow's listener plays that release.
        distance.setProgress(60);
        shadowOf(distance).getOnSeekBarChangeListener().onStopTrackingTouch(distance);
        // Waits on the adapter's data rather than the views: after widening to 60, three members
        // come back and the third is Dan.
        app.runUntil(() -> nearby.mAdapter.getUser().size() == 3, 5000);
        assertEquals("Dan", nearby.mAdapter.getUser().get(2).getFirstName());
        ((CompoundButton) list.getChildAt(0).findViewById(R.id.switchButton)).performClick();
        app.runUntil(null, 1000);
        // Turning sharing off leaves only the header row.
        assertEquals(1, list.getChildCount());
        // The server no longer holds my location, so its nearby answer for this user is the
        // unknown-location message.
        assertTrue(serverGet("users/60/nearby").contains("Your location is not known"));
        // Elsewhere, the fused provider's updates store the new fix in App before sharing is on again.
        nearby.onLocationChanged(at(41.5, -74.0));
        // Sharing again from 41.5, -74.0 puts Dan Fox in range, giving the header plus one member
        // row.
        shareLocation(nearby, 41.5, -74.0);
        app.runUntil(() -> row(list, "Dan Fox") != null, 5000);
        assertEquals(2, list.getChildCount());
    }

    @Test
    public void aFriendRequestSentFromTheListIsRecordedWithItsNote() throws Exception {
        NearbyActivity nearby = openNearby();
        RecyclerView list = nearbyList(nearby);
        row(list, "Ben Cho").findViewById(R.id.txtAddFriend).performClick();
        // The add-friend tap opens a dialog, and the note is typed into it before sending.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edtEnterMessage)).setText("Hi Ben");
        dialog.findViewById(R.id.txtSendRequest).performClick();
        // row() is called again on each check because the label is read from whatever view holds
        // Ben's row at that moment.
        app.runUntil(() -> "Request Sent".contentEquals(((TextView) row(list, "Ben Cho").findViewById(R.id.txtlabel)).getText()), 5000);
        assertEquals(View.VISIBLE, row(list, "Ben Cho").findViewById(R.id.txtlabel).getVisibility());
        // The first argument is the failure message, so a failed check prints the server's whole
        // answer.
        assertTrue(serverGet("users/10/nearby"), serverGet("users/10/nearby").contains("\"friendRequestStatus\":\"I\",\"acceptorId\":2"));
    }

    @Test
    public void acceptingARequestFromTheListMakesUsFriends() throws Exception {
        NearbyActivity nearby = openNearby();
        RecyclerView list = nearbyList(nearby);
        row(list, "Cara Diaz").findViewById(R.id.txtAcceptFriend).performClick();
        // Accepting happens through the rlAccept view of the dialog the tap opened.
        ShadowDialog.getLatestDialog().findViewById(R.id.rlAccept).performClick();
        app.runUntil(null, 1500);
        // After accepting, the server reports the friendship with status A.
        assertTrue(serverGet("users/10/nearby").contains("\"friendRequestStatus\":\"A\""));
        View cara = row(list, "Cara Diaz");
        // Once we are friends, both the accept button and the request label are hidden on Cara's
        // row.
        assertEquals(View.GONE, cara.findViewById(R.id.txtAcceptFriend).getVisibility());
        assertEquals(View.GONE, cara.findViewById(R.id.txtlabel).getVisibility());
    }
}
