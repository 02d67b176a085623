/*
 * Exercises the messenger end to end: Ann is signed in through the real screens, then each test
 * taps rows, sheets and dialogs and checks the result on screen and on the server. Other users are
 * played without the app: call, tokenOf and chatAs make plain HTTP requests to
 * Config.getBaseUrl(), and socketOf with emit drive a separate socket.io client. Waiting goes
 * through waitFor, which turns the looper through AppDriver and then asserts. row does the same
 * and also scrolls the chat list while it looks. StandInServer serves messenger.json and is
 * started only once for the whole class.
 */
package com.selmelia.pandasocial;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.selmelia.pandasocial.ui.activity.account.SignInActivity;
import com.selmelia.pandasocial.ui.activity.account.SocialSignUpActivity;
import com.selmelia.pandasocial.ui.activity.dashboard.TabbarActivity;
import com.selmelia.pandasocial.ui.activity.pandamessenger.CollaboratingChatActivity;
import com.selmelia.pandasocial.ui.activity.pandamessenger.Search_A;
import com.selmelia.pandasocial.ui.fragment.Notification_Chat.CollaborateListingFragment;
import com.selmelia.pandasocial.ui.fragment.Notification_Chat.NewGroupCreation_A;
import com.selmelia.pandasocial.utils.Config;
import com.selmelia.pandasocial.utils.PreferenceHelper;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import io.socket.client.IO;
import io.socket.client.Socket;

/** The messenger: the chat list, a conversation, and what the list's rows offer. */
@RunWith(RobolectricTestRunner.class)
public class ChatJobsTest {

    @BeforeClass
    public static void startServer() throws Exception {
        StandInServer.start("messenger.json");
    }

    @AfterClass
    public static void stopServer() throws Exception {
        StandInServer.stop();
    }

    /**
     * Each test gets a new driver; after each test it closes the app's socket and drains the
     * looper so nothing reaches the next test.
     */
    @Rule
    public final AppDriver app = new AppDriver();

    /**
     * Signs in through the real screens; a student lands on the messenger tab. The signed-in user
     * outlives a test in PreferenceHelper's static instance, so a later test may start signed in.
     */
    private TabbarActivity signInAsAnn() {
        app.launch();
        // Either screen can come up first, because a user kept from an earlier test skips sign-up,
        // so the wait accepts both.
        app.runUntil(() -> app.current() instanceof SocialSignUpActivity || app.current() instanceof TabbarActivity, 15000);
        if (app.current() instanceof TabbarActivity) {
            return (TabbarActivity) app.current();
        }
        app.current().findViewById(R.id.txtJumpToLogin).performClick();
        SignInActivity signIn = (SignInActivity) app.runUntilShown(SignInActivity.class, 5000);
        ((EditText) signIn.findViewById(R.id.edtEmailLogin)).setText("ann@example.com");
        ((EditText) signIn.findViewById(R.id.edtPasswordLogin)).setText("secret1");
        signIn.findViewById(R.id.txtLogin).performClick();
        return (TabbarActivity) app.runUntilShown(TabbarActivity.class, 15000);
    }

    /**
     * runUntil gives no failure on timeout, so the condition is checked once more and asserted
     * here.
     */
    private void waitFor(java.util.function.BooleanSupplier condition) {
        app.runUntil(condition, 15000);
        assertTrue(condition.getAsBoolean());
    }

    /**
     * Matches only the whole text of a shown TextView; a text that merely contains the given
     * string does not count.
     */
    private boolean shows(String text) {
        return AppDriver.texts(app.current()).contains(text);
    }

    /** The RecyclerView row that shows text (spaces collapsed), in the view tree under root. */
    private static View rowWith(View root, String text) {
        // Runs of whitespace become one space, so a name laid out as "Ben\nCho" still matches "Ben
        // Cho".
        if (root instanceof TextView && root.isShown() && text.equals(((TextView) root).getText().toString().replaceAll("\\s+", " "))) {
            View row = root;
            // Climbs until the parent is the RecyclerView; the view reached is the item view of
            // that row.
            while (row.getParent() instanceof View && !(row.getParent() instanceof RecyclerView)) {
                row = (View) row.getParent();
            }
            // A matching text outside any RecyclerView gives null, and the search goes on through
            // the remaining siblings.
            return row.getParent() instanceof RecyclerView ? row : null;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = rowWith(((ViewGroup) root).getChildAt(i), text);
                // The first row found in depth-first order wins, so if two rows show the same
                // text, the one higher in the tree is returned.
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Waits for the row, scrolling the chat list as a user would when it is further down. */
    private View row(String text) {
        // The trailing "&& false" makes the scroll a side effect only: the condition holds only
        // when the row is found, and each check that fails scrolls the list once.
        waitFor(() -> rowWith(app.current().getWindow().getDecorView(), text) != null
                || scrollChatList(app.current().getWindow().getDecorView()) && false);
        // The row is looked up again because the waited condition gives back only a boolean.
        return rowWith(app.current().getWindow().getDecorView(), text);
    }

    private static boolean scrollChatList(View root) {
        // Only the shown list with id recyclerView is moved, so other RecyclerViews on the screen
        // stay where they are.
        if (root instanceof RecyclerView && root.getId() == R.id.recyclerView && root.isShown()) {
            RecyclerView list = (RecyclerView) root;
            // Steps 300 px down; at the bottom it jumps back to the top, so repeated calls go
            // round the whole list and reach rows above as well as below.
            if (list.canScrollVertically(1)) list.scrollBy(0, 300);
            else list.scrollToPosition(0);
        } else if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                scrollChatList(((ViewGroup) root).getChildAt(i));
            }
        }
        // Always false, so scrolling can never by itself satisfy the condition in row.
        return false;
    }

    private CollaboratingChatActivity openChat(String name) {
        signInAsAnn();
        row(name).performClick();
        CollaboratingChatActivity chat = (CollaboratingChatActivity) app.runUntilShown(CollaboratingChatActivity.class, 5000);
        // Messages and typing reach an open chat only over the socket, so the socket must be
        // connected before the test goes on.
        waitFor(() -> App.getInstance().getSocketClient().connected());
        // The cached chat shows first and the socket's copy replaces it; a message typed before
        // that lands in the list being replaced. A user reads before typing.
        app.runUntil(null, 2000);
        return chat;
    }

    private void send(Activity chat, String text) {
        ((EditText) chat.findViewById(R.id.edtEnterChatMessage)).setText(text);
        // The tap only starts the send; its effect shows only after a later wait turns the looper.
        chat.findViewById(R.id.imgSendChatMessage).performClick();
    }

    /** Clicks a view of the bottom sheet (or dialog) shown last. */
    private void tapInLatestDialog(int id) {
        // The latest dialog is the one shown last, even if it has since closed, hence the
        // isShowing check.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog != null && dialog.isShowing());
        dialog.findViewById(id).performClick();
    }

    // ---- the server as the other users see it

    private static String call(String method, String path, String token, String body) throws Exception {
        // Blocking HTTP on the test thread, outside the app, so the server is seen as another
        // device would see it.
        HttpURLConnection c = (HttpURLConnection) new URL(Config.getBaseUrl() + path).openConnection();
        c.setRequestMethod(method);
        c.setRequestProperty("Content-Type", "application/json");
        // The token goes in the Authorization header as it is, with no scheme in front of it.
        if (token != null) c.setRequestProperty("Authorization", token);
        if (body != null) {
            c.setDoOutput(true);
            try (OutputStream out = c.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
        }
        // For a status of 400 or above the error body is read, so callers get the server's error
        // JSON as a string instead of an exception.
        try (InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream()) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            in.transferTo(bytes);
            return bytes.toString("UTF-8");
        }
    }

    /** The user's chats as the server lists them for that user. */
    private static JSONArray chatsOf(String email, String password) throws Exception {
        // Each call logs in again, so the chats listed are those of the given user at this moment.
        return new JSONObject(call("GET", "/api/chats", tokenOf(email, password), null)).getJSONArray("data");
    }

    private static String tokenOf(String email, String password) throws Exception {
        // Answers with the token found under data.token in the login reply.
        String answer = call("POST", "/api/auth/login", null,
                "{\"user\":{\"email\":\"" + email + "\",\"password\":\"" + password + "\"}}");
        return new JSONObject(answer).getJSONObject("data").getString("token");
    }

    /** Chat chatId as the given user's chat list shows it. */
    private static JSONObject chatAs(String email, String password, String chatId) throws Exception {
        JSONArray chats = new JSONObject(call("GET", "/api/chats", tokenOf(email, password), null)).getJSONArray("data");
        for (int i = 0; i < chats.length(); i++) {
            if (chatId.equals(chats.getJSONObject(i).getString("id"))) {
                return chats.getJSONObject(i);
            }
        }
        // An empty object stands for "not in this user's list": optJSONArray on it gives null,
        // which membersBenSees counts as 0, and getJSONArray on it throws.
        return new JSONObject();
    }

    /** The message of chat 1 with this body, as Ben sees it, or null. */
    private static JSONObject messageBenSees(String body) {
        try {
            JSONArray messages = chatAs("ben@example.com", "secret2", "1").getJSONArray("messages");
            for (int i = 0; i < messages.length(); i++) {
                // optString lets messages without a messageBody, such as media, be passed over
                // without an exception.
                if (body.equals(messages.getJSONObject(i).optString("messageBody"))) {
                    return messages.getJSONObject(i);
                }
            }
        } catch (Exception e) {
            // Checked exceptions are wrapped so the method can run inside a BooleanSupplier given
            // to waitFor.
            throw new IllegalStateException(e);
        }
        return null;
    }

    /** How many members Ben sees in chat chatId (0 when he sees no such chat). */
    private static int membersBenSees(String chatId) {
        try {
            JSONArray members = chatAs("ben@example.com", "secret2", chatId).optJSONArray("userchats");
            return members == null ? 0 : members.length();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Ben, signed in on another device: a socket.io client of his own. */
    private static Socket bensSocket() throws Exception {
        return socketOf("ben@example.com", "secret2");
    }

    private static Socket socketOf(String email, String password) throws Exception {
        IO.Options options = new IO.Options();
        // The token travels in the connection's query string; only the websocket transport is
        // used, and forceNew gives this client its own connection instead of reusing one made for
        // the same URL.
        options.query = "authToken=" + tokenOf(email, password);
        options.transports = new String[]{"websocket"};
        options.forceNew = true;
        Socket socket = IO.socket(Config.getBaseUrl(), options).connect();
        long end = System.currentTimeMillis() + 10000;
        // Polls every 50 ms for up to 10 s and returns the socket even if it is still not
        // connected, so a later emit is what fails.
        while (!socket.connected() && System.currentTimeMillis() < end) {
            Thread.sleep(50);
        }
        return socket;
    }

    /** Sends a request over the socket and gives the server's answer. */
    private static JSONObject emit(Socket socket, String method, String url, String data) throws Exception {
        java.util.concurrent.CompletableFuture<Object> answer = new java.util.concurrent.CompletableFuture<>();
        // The server's acknowledgement completes the future with its first argument, which is
        // taken to be the answer object.
        socket.emit(method, new JSONObject().put("url", url).put("data", new JSONObject(data)), (io.socket.client.Ack) args -> answer.complete(args[0]));
        // Waits at most 10 s; with no acknowledgement in that time, get throws TimeoutException.
        return (JSONObject) answer.get(10, java.util.concurrent.TimeUnit.SECONDS);
    }

    @Test
    public void theChatListShowsChatsAndMessageRequestsInTheirTabs() {
        signInAsAnn();
        // Waiting for a first row also makes sure the list has loaded before the tab labels are
        // checked.
        row("Ben Cho");
        assertTrue(shows("CHATS") && shows("OTHERS"));
        // tabLayout is a static field of the fragment; index 1 is the second tab, where the
        // request rows are expected.
        CollaborateListingFragment.tabLayout.getTabAt(1).select();
        row("Ivy Kim");
    }

    @Test
    public void openingAChatShowsItsMessagesAndSendingReachesTheFriend() throws Exception {
        CollaboratingChatActivity chat = openChat("Ben Cho");
        row("Hello Ann");
        // Sending before the input field is shown could miss the field, so the test waits until it
        // is visible.
        waitFor(() -> chat.findViewById(R.id.edtEnterChatMessage).isShown());
        send(chat, "See you at noon");
        row("See you at noon");
        // Checked from Ben's side on the server, not from the app's own echo of the message.
        waitFor(() -> messageBenSees("See you at noon") != null);
    }

    @Test
    public void aMessageFromTheFriendAppearsInTheOpenChat() throws Exception {
        openChat("Ben Cho");
        Socket ben = bensSocket();
        try {
            // Posted through Ben's socket, so it reaches the app as a message from someone else in
            // chat 1.
            emit(ben, "post", "/api/messages/add", "{\"chatId\":\"1\",\"type\":\"text\",\"messageBody\":\"On my way\"}");
            row("On my way");
        } finally {
            // Closed in finally so Ben's connection does not outlive the test, even when the row
            // never appears.
            ben.close();
        }
    }

    @Test
    public void theFriendTypingShowsInTheChat() throws Exception {
        openChat("Ben Cho");
        Socket ben = bensSocket();
        try {
            // A typing status from the other side should show as "typing..." in the open chat.
            emit(ben, "post", "/api/chats/typing", "{\"chatId\":\"1\",\"typingStatus\":true}");
            waitFor(() -> shows("typing..."));
        } finally {
            ben.close();
        }
    }

    @Test
    public void deletingMyMessageRemovesItForTheFriend() {
        CollaboratingChatActivity chat = openChat("Ben Cho");
        send(chat, "Delete me");
        waitFor(() -> messageBenSees("Delete me") != null);
        // The sheet opens once the server's echo has given the message its id.
        app.runUntil(() -> { row("Delete me").performLongClick(); return ShadowDialog.getLatestDialog() != null; }, 5000);
        tapInLatestDialog(R.id.lin_delete);
        waitFor(() -> messageBenSees("Delete me") == null);
        // Once the server has removed the message for Ben, the open chat must not show its text
        // either.
        assertTrue(!shows("Delete me"));
    }

    @Test
    public void replyingToAMessageSendsTheQuote() {
        CollaboratingChatActivity chat = openChat("Ben Cho");
        // The long press opens the message's sheet, and the reply item in it makes the next send a
        // quote of that message.
        row("Hello Ann").performLongClick();
        tapInLatestDialog(R.id.lin_reply);
        send(chat, "Hello Ben");
        waitFor(() -> messageBenSees("Hello Ben") != null);
        // The expected "1" is the id of the long-pressed message "Hello Ann", which the reply must
        // carry as replyId.
        assertEquals("1", messageBenSees("Hello Ben").optString("replyId"));
    }

    @Test
    public void acceptingAMessageRequestFromTheListMakesUsFriends() throws Exception {
        signInAsAnn();
        // Waits for the first tab to load before switching, so the second tab's rows come from
        // loaded data.
        row("Ben Cho");
        CollaborateListingFragment.tabLayout.getTabAt(1).select();
        row("Cara Diaz").performClick();
        tapInLatestDialog(R.id.txtAcceptInvite);
        // Lets the accept request and its reply settle before the server is asked about the chat.
        app.runUntil(null, 5000);
        // Checked from Cara's side: after accepting, chat 2 lets her send messages.
        assertTrue(chatAs("cara@example.com", "secret3", "2").getBoolean("canSendMessage"));
    }

    @Test
    public void blockingFromTheChatListBlocksTheUser() throws Exception {
        signInAsAnn();
        row("Eve Gray").performLongClick();
        tapInLatestDialog(R.id.li_view);
        // The result comes back as a toast, whose message is read from the toast view's R.id.text.
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("User blocked Successfully!", ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.text)).getText().toString());
        // Seen from Eve's side, chat 3 now has blockedBy set to 1.
        assertEquals(1, chatAs("eve@example.com", "secret5", "3").getInt("blockedBy"));
        // The chat list now marks the row with "(Blocked)", so that is the text to look for.
        CollaboratingChatActivity chat = openChat("Eve Gray (Blocked)");
        waitFor(() -> "UnBlock".equals(((TextView) chat.findViewById(R.id.txtblock)).getText().toString()));
        Socket eve = socketOf("eve@example.com", "secret5");
        try {
            // The server must refuse Eve's message into chat 3 with statusCode 403.
            assertEquals(403, emit(eve, "post", "/api/messages/add", "{\"chatId\":\"3\",\"type\":\"text\",\"messageBody\":\"Hi?\"}").getInt("statusCode"));
        } finally {
            eve.close();
        }
    }

    /** The answers to the app's REST requests, as its screens receive them. */
    public static class Answers {
        /**
         * A CopyOnWriteArrayList lets the test read the list from its lambda while the bus adds to
         * it.
         */
        final java.util.List<com.selmelia.pandasocial.model.event.RestServiceResponse> seen = new java.util.concurrent.CopyOnWriteArrayList<>();

        @org.greenrobot.eventbus.Subscribe
        public void on(com.selmelia.pandasocial.model.event.RestServiceResponse answer) {
            seen.add(answer);
        }
    }

    @Test
    public void reportingAGroupChatFromTheChatListReachesTheServer() {
        signInAsAnn();
        Answers answers = new Answers();
        // Registered after sign-in, so only the answers to requests made from here on are seen.
        org.greenrobot.eventbus.EventBus.getDefault().register(answers);
        row("Chess club").performLongClick();
        tapInLatestDialog(R.id.li_edit);
        // The report is checked through the REST answer that reaches the screens: one with request
        // code 98 and HTTP 200.
        waitFor(() -> answers.seen.stream().anyMatch(a -> a.getRequestCode() == 98 && a.getResponseCode() == 200));
    }

    // ---- group chats

    private void openGroupInfo(String name) {
        openChat(name).findViewById(R.id.ic_chat_info).performClick();
        // li_leave_chat is looked for because its presence shows that the info screen has opened.
        waitFor(() -> app.current().findViewById(R.id.li_leave_chat) != null);
    }

    @Test
    public void composingWithTwoFriendsCreatesAGroupChat() throws Exception {
        TabbarActivity tabbar = signInAsAnn();
        View compose = tabbar.findViewById(R.id.ic_write_message);
        // The icon itself may have no click listener, so the walk goes up to the first ancestor
        // that has one.
        while (!compose.hasOnClickListeners()) {
            compose = (View) compose.getParent();
        }
        compose.performClick();
        Activity create = app.runUntilShown(NewGroupCreation_A.class, 5000);
        for (String friend : new String[]{"Ben Cho", "Dan Fox"}) {
            // The friends list fills in after a request, so each row is waited for before it is
            // tapped.
            waitFor(() -> rowWith(create.findViewById(R.id.rc_friends), friend) != null);
            rowWith(create.findViewById(R.id.rc_friends), friend).performClick();
        }
        RecyclerView picked = create.findViewById(R.id.rc_to_someone);
        ((EditText) picked.getChildAt(picked.getChildCount() - 1).findViewById(R.id.et_search)).setText("Hal");
        waitFor(() -> rowWith(create.findViewById(R.id.rc_others), "Hal Jay") != null);
        // With a result in the others list, the no-data label must be hidden.
        assertFalse(create.findViewById(R.id.tv_others_nodata).isShown());
        create.findViewById(R.id.tv_done).performClick();
        app.runUntilShown(CollaboratingChatActivity.class, 10000);
        JSONArray dansChats = new JSONObject(call("GET", "/api/chats", tokenOf("dan@example.com", "secret4"), null)).getJSONArray("data");
        // Checked from Dan's side: he has exactly one chat, a group with three members (Ann and
        // the two picked friends).
        assertEquals(1, dansChats.length());
        assertEquals("group", dansChats.getJSONObject(0).getString("type"));
        assertEquals(3, dansChats.getJSONObject(0).getJSONArray("userchats").length());
    }

    @Test
    public void renamingAGroupChatOrChangingItsPhotoChangesItForTheMembers() throws Exception {
        openGroupInfo("Study group");
        app.current().findViewById(R.id.iv_edit_group_name).performClick();
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.et_dialog)).setText("Study team");
        // tv_report confirms the rename dialog with the new name typed in.
        tapInLatestDialog(R.id.tv_report);
        waitFor(() -> shows("Study team"));
        // Gives the rename request time to reach the server after the screen has already updated.
        app.runUntil(null, 3000);
        assertEquals("Study team", chatAs("ben@example.com", "secret2", "4").getString("name"));
        // A photo chosen from the gallery and cropped becomes the group's picture.
        android.net.Uri picked = android.content.ContentUris.withAppendedId(android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 1);
        FeedJobsTest.Gallery.install();
        // Granted up front so that choosing a photo leads straight to the picker and no permission
        // prompt is asked.
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.CAMERA);
        Activity chat = app.current();
        chat.findViewById(R.id.crd_goup_camera).performClick();
        android.widget.ListView options = ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // Chooses the item at position 1 of the list dialog.
        options.performItemClick(options.getChildAt(1), 1, 1);
        // The result is handed straight to the chat activity, as if the chooser had returned the
        // gallery item picked.
        shadowOf(chat).receiveResult(new android.content.Intent(android.content.Intent.ACTION_CHOOSER), Activity.RESULT_OK, new android.content.Intent().setData(picked));
        Activity crop = app.runUntilShown(com.selmelia.pandasocial.ui.activity.crop.CropImageActivity.class, 5000);
        java.util.List<androidx.fragment.app.Fragment> shown = ((androidx.fragment.app.FragmentActivity) crop).getSupportFragmentManager().getFragments();
        // The done view sits in the fragment added last, so that fragment's view is searched for
        // it.
        shown.get(shown.size() - 1).getView().findViewById(R.id.txtCropDone).performClick();
        // backTo waits for the crop screen to finish and hands its result to the chat screen
        // below.
        app.backTo(chat, crop);
        waitFor(() -> {
            try {
                // An imgUrl that contains "/api/download/" shows that the upload reached the
                // server and was set as the group's picture.
                return chatAs("ben@example.com", "secret2", "4").optString("imgUrl").contains("/api/download/");
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        });
    }

    @Test
    public void leavingAGroupChatTakesMeOutOfIt() throws Exception {
        openGroupInfo("Old crew");
        app.current().findViewById(R.id.li_leave_chat).performClick();
        tapInLatestDialog(R.id.tv_action_name_dia);
        // Once Ann has left, Ben sees only himself in chat 5.
        waitFor(() -> membersBenSees("5") == 1);
    }

    @Test
    public void anAdminDeletingAGroupChatDeletesItForEveryone() throws Exception {
        openGroupInfo("Book club");
        app.current().findViewById(R.id.li_delete_group).performClick();
        tapInLatestDialog(R.id.tv_action_name_dia);
        // 0 here means Ben no longer sees chat 6 at all (chatAs gives an empty object, and
        // membersBenSees counts that as 0).
        waitFor(() -> membersBenSees("6") == 0);
    }

    @Test
    public void scrollingUpLoadsOlderMessages() {
        CollaboratingChatActivity chat = openChat("Fay Hill");
        row("Note 26");
        RecyclerView messages = chat.findViewById(R.id.rvListing);
        // A large upward scroll reaches the top of the list, which is what makes the chat ask for
        // older messages.
        messages.scrollBy(0, -100000);
        // Stops when more than 26 messages are loaded and no load is running, or when "Note 1" is
        // already shown.
        waitFor(() -> messages.getAdapter().getItemCount() >= 26 + 1 && !chat.isLoadMore || rowWith(chat.getWindow().getDecorView(), "Note 1") != null);
        // Brings the first, oldest row into view so that row can find "Note 1".
        messages.scrollToPosition(0);
        row("Note 1");
    }

    private Activity openMessengerSearch() {
        TabbarActivity tabbar = signInAsAnn();
        row("Ben Cho");
        // The search is a menu item of the tabbar, so it is clicked through the activity's shadow.
        shadowOf(tabbar).clickMenuItem(R.id.menu_search);
        return app.runUntilShown(Search_A.class, 5000);
    }

    @Test
    public void choosingAFriendInSearchStartsAChatWithThem() throws Exception {
        Activity search = openMessengerSearch();
        ((EditText) search.findViewById(R.id.et_search)).setText("Gus");
        waitFor(() -> rowWith(search.findViewById(R.id.rc_friends), "Gus Ito") != null);
        rowWith(search.findViewById(R.id.rc_friends), "Gus Ito").performClick();
        Activity chat = app.runUntilShown(CollaboratingChatActivity.class, 10000);
        JSONArray gusChats = chatsOf("gus@example.com", "secret7");
        assertEquals(1, gusChats.length());
        // Picking a friend creates an individual chat on the server, seen from Gus's side.
        assertEquals("individual", gusChats.getJSONObject(0).getString("type"));
        // The new chat has no messages yet; the first one is sent all the same.
        send(chat, "Hi Gus");
        waitFor(() -> {
            try {
                // Gus's only chat should now hold exactly the one message just sent.
                return chatsOf("gus@example.com", "secret7").getJSONObject(0).getJSONArray("messages").length() == 1;
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        });
    }

    @Test
    public void messagingSomeoneWhoIsNotAFriendSendsAMessageRequest() throws Exception {
        Activity search = openMessengerSearch();
        ((EditText) search.findViewById(R.id.et_search)).setText("Hal");
        waitFor(() -> rowWith(search.findViewById(R.id.rc_others), "Hal Jay") != null);
        rowWith(search.findViewById(R.id.rc_others), "Hal Jay").performClick();
        CollaboratingChatActivity chat = (CollaboratingChatActivity) app.runUntilShown(CollaboratingChatActivity.class, 5000);
        send(chat, "Hi Hal");
        waitFor(() -> {
            try {
                // The message to a non-friend creates a chat for Hal; the wait holds until he sees
                // exactly one.
                return chatsOf("hal@example.com", "secret8").length() == 1;
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        });
        JSONObject request = chatsOf("hal@example.com", "secret8").getJSONObject(0);
        // The chat reaches Hal as a request, so he cannot send messages in it yet.
        assertTrue(!request.getBoolean("canSendMessage"));
        assertEquals("Hi Hal", request.getJSONArray("messages").getJSONObject(0).getString("messageBody"));
    }

    @Test
    public void aMessageForAChatNotOpenShowsANotification() throws Exception {
        signInAsAnn();
        row("Ben Cho");
        // The message arrives over the socket, so the app must be connected before Jo sends it.
        waitFor(() -> App.getInstance().getSocketClient().connected());
        Socket jo = socketOf("jo@example.com", "secret9");
        try {
            // Chat 8 is not the open chat, so the app should raise a notification for the message
            // instead of showing it in a chat.
            emit(jo, "post", "/api/messages/add", "{\"chatId\":\"8\",\"type\":\"text\",\"messageBody\":\"Are you free?\"}");
            NotificationManager manager = (NotificationManager) app.current().getSystemService(Context.NOTIFICATION_SERVICE);
            // Any posted notification whose EXTRA_TEXT contains the message body counts.
            waitFor(() -> shadowOf(manager).getAllNotifications().stream().anyMatch(n ->
                    String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TEXT)).contains("Are you free?")));
        } finally {
            jo.close();
        }
    }

    // ---- a chat's details (Chat_Info_F)

    private Activity openInfo(String name) {
        openChat(name).findViewById(R.id.ic_chat_info).performClick();
        waitFor(() -> app.current().findViewById(R.id.li_leave_chat) != null);
        // Returns the info screen so the caller can tap one of its items.
        return app.current();
    }

    @Test
    public void deletingAConversationClearsItsMessages() throws Exception {
        openInfo("Lea Ng").findViewById(R.id.li_delete_conversation).performClick();
        tapInLatestDialog(R.id.tv_action_name_dia);
        waitFor(() -> {
            try {
                // Seen from Ann's side, chat 10 must have no messages left.
                return chatAs("ann@example.com", "secret1", "10").getJSONArray("messages").length() == 0;
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        });
    }

    @Test
    public void followingFromAChatAsksToFollow() throws Exception {
        openInfo("Max Ortiz").findViewById(R.id.li_unfollow).performClick();
        tapInLatestDialog(R.id.tv_action_name_dia);
        // Waits up to 5 s for the request-sent text, without asserting it, then lets the request
        // settle.
        app.runUntil(() -> shows(app.current().getString(R.string.request_sent)), 5000);
        app.runUntil(null, 3000);
        JSONObject max = new JSONObject(call("GET", "/api/profiles/12", tokenOf("ann@example.com", "secret1"), null));
        // The server's profile of user 12 must then show "R" in its follow field.
        assertEquals("R", max.getJSONObject("data").getJSONObject("User").getString("follow"));
    }

    @Test
    public void sharedMediaListsTheChatsPicturesAndFiles() {
        openInfo("Ned Park").findViewById(R.id.li_shared_media).performClick();
        waitFor(() -> {
            RecyclerView grid = app.current().findViewById(R.id.rc_media);
            // The grid may not exist or have an adapter yet, so both are checked before counting
            // its single item.
            return grid != null && grid.getAdapter() != null && grid.getAdapter().getItemCount() == 1;
        });
        ((com.google.android.material.tabs.TabLayout) app.current().findViewById(R.id.tabs)).getTabAt(1).select();
        // The second tab lists the chat's files; notes.pdf is expected there.
        waitFor(() -> rowWith(app.current().findViewById(R.id.viewpager), "notes.pdf") != null);
    }

    // ---- a group's members (GroupMembers)

    private Activity openMembers(String group) {
        openInfo(group).findViewById(R.id.li_group_members).performClick();
        // The members list appearing marks the members screen as open.
        waitFor(() -> app.current().findViewById(R.id.rc_groupmembers) != null);
        return app.current();
    }

    /** Opens the member's sheet, taps an item of it and confirms. */
    private void onMember(String name, int item) {
        rowWith(app.current().findViewById(R.id.rc_groupmembers), name).performClick();
        tapInLatestDialog(item);
        // android.R.id.button1 is the positive button of the confirming AlertDialog.
        tapInLatestDialog(android.R.id.button1);
    }

    @Test
    public void anAdminAddsAFriendToTheGroup() {
        openMembers("Film club").findViewById(R.id.addGroupMember).performClick();
        Activity add = app.runUntilShown(NewGroupCreation_A.class, 5000);
        waitFor(() -> rowWith(add.findViewById(R.id.rc_friends), "Fay Hill") != null);
        rowWith(add.findViewById(R.id.rc_friends), "Fay Hill").performClick();
        add.findViewById(R.id.tv_done).performClick();
        // Adding Fay makes three members of chat 15 as Ben sees it.
        waitFor(() -> membersBenSees("15") == 3);
    }

    @Test
    public void anAdminMakesAMemberAdmin() {
        openMembers("Run club");
        // Waits for Ben's row, because the members list fills in after a request.
        row("Ben Cho");
        onMember("Ben Cho", R.id.li_make_admin);
        waitFor(() -> {
            try {
                // Assumes Ben is the member at index 1 of userchats in chat 16, and checks that
                // his role there is ADMIN.
                return "ADMIN".equals(chatAs("ben@example.com", "secret2", "16").getJSONArray("userchats").getJSONObject(1).getString("role"));
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        });
    }

    @Test
    public void anAdminRemovesAMember() {
        openMembers("Ski club");
        row("Ben Cho");
        onMember("Ben Cho", R.id.li_removeuser);
        // Once removed, Ben no longer sees chat 17, so his member count is 0.
        waitFor(() -> membersBenSees("17") == 0);
        // The app's members list must also drop Ben's row.
        waitFor(() -> rowWith(app.current().findViewById(R.id.rc_groupmembers), "Ben Cho") == null);
    }
}
