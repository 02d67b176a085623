package com.selmelia.pandasocial;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.facebook.FacebookSdk;
import com.google.firebase.FirebaseApp;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.selmelia.pandasocial.classes.ChatSortingComparator;
import com.selmelia.pandasocial.dagger.DaggerComponent;
import com.selmelia.pandasocial.dagger.DaggerDaggerComponent;
import com.selmelia.pandasocial.dagger.DaggerMainModule;
import com.selmelia.pandasocial.model.CountryCode;
import com.selmelia.pandasocial.model.LoginResponse;
import com.selmelia.pandasocial.model.ServerResponse;
import com.selmelia.pandasocial.model.User;
import com.selmelia.pandasocial.model.chat.Chat;
import com.selmelia.pandasocial.model.event.RestServiceResponse;
import com.selmelia.pandasocial.rest.RestClient;
import com.selmelia.pandasocial.rest.RestService;
import com.selmelia.pandasocial.socket.SocketClient;
import com.selmelia.pandasocial.ui.activity.dashboard.TabbarActivity;
import com.selmelia.pandasocial.ui.activity.pandamessenger.Search_Activity;
import com.selmelia.pandasocial.ui.fragment.pandapost.PandaGroupFragment;
import com.selmelia.pandasocial.ui.fragment.pandapost.PandaPostFragment;
import com.selmelia.pandasocial.ui.fragment.pandapost.posts_F;
import com.selmelia.pandasocial.utils.AppLog;
import com.selmelia.pandasocial.utils.Config;
import com.selmelia.pandasocial.utils.PreferenceHelper;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.inject.Inject;

/**
 * The Application the manifest names. It builds the Dagger component, starts the one RestService
 * that answers requests on the EventBus, and keeps the state the screens share: the signed-in
 * session, the chat and friend caches with their counters, the online users, the image picked
 * last and the live screens that others reach into.
 */
public class App extends Application {
    private static final String TAG = App.class.getSimpleName();
    private static final String PROFANITY_WORDS_FILE = "profanity_words.txt";
    private static final String COUNTRIES_FILE = "countries.json";

    private static App instance;

    @Inject
    RestClient mRestClient;

    private DaggerComponent mComponent;
    // Every registered RestService fires each request, so exactly one is created.
    private RestService mRestService;
    private final SparseArray<RestServiceResponse> mResultResponseMap = new SparseArray<>();

    public boolean is_system_default_dark;
    public String deviceToken;
    public String Search_Query = "";
    public int curentvisibleFragment;
    public String groupsModel;

    private final List<Chat> mChatList = new ArrayList<>();
    private final List<User> mFriendList = new ArrayList<>();
    private List<Integer> mSubscriberList = new ArrayList<>();
    // The open chat; "" when none, as callers compare it without a null check.
    private String mCurrentChatID = "";
    private int mUnreadMessageCount;
    private int mUnreadNotificationCount;
    private int mInviteCount;

    private File mImgFile;
    private Uri mUri;

    private List<CountryCode> mCountryList = new ArrayList<>();
    private String[] mCountryListString = new String[0];
    private final List<String> mProfanityWords = new ArrayList<>();

    private TabbarActivity mInstanceTab;
    private Search_Activity mInstanceSearch;
    private posts_F mInstancepost_f;
    private PandaPostFragment mPandaPostFragment;
    private PandaGroupFragment mPandaGroupFragment;

    private Double mLatitude;
    private Double mLongitude;
    private int mSelectedItemIndex;
    private int mSelectedItemStatus;

    public static App getInstance() {
        return instance;
    }

    public static Context getContext() {
        return instance.getApplicationContext();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        PreferenceHelper.init(this);
        mComponent = DaggerDaggerComponent.builder().daggerMainModule(new DaggerMainModule(this)).build();
        mComponent.inject(this);
        mRestService = new RestService();
        is_system_default_dark = (getResources().getConfiguration().uiMode
                & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES;
        AppLog.registerUserLog();
        readCountryList();
        // The push and Facebook SDKs, with the settings of Config (their manifests aren't merged).
        if (FirebaseApp.getApps(this).isEmpty()) FirebaseApp.initializeApp(this, Config.getFirebaseOptions());
        FacebookSdk.setApplicationId(Config.getFacebookAppId());
        FacebookSdk.sdkInitialize(this);
        // Read by the push registration, the socket subscribe and the logout request.
        try {
            FirebaseMessaging.getInstance().getToken().addOnSuccessListener(token -> deviceToken = token);
        } catch (Exception e) {
            AppLog.e(TAG, e.getMessage(), e);
        }
    }

    public DaggerComponent component() {
        return mComponent;
    }

    public SparseArray<RestServiceResponse> getResultResponseMap() {
        return mResultResponseMap;
    }

    public static void hideKeyboard(Activity activity) {
        View view = activity.getCurrentFocus();
        if (view == null) {
            view = activity.getWindow().getDecorView();
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * A long toast across the bottom, in the app's own toast layout.
     */
    public void ShowCustomToast(Activity activity, String message) {
        View layout = activity.getLayoutInflater().inflate(R.layout.custom_toast_layout,
                (ViewGroup) activity.findViewById(R.id.toast_layout_root));
        TextView text = layout.findViewById(R.id.text);
        text.setText(message);
        Toast toast = new Toast(getApplicationContext());
        toast.setGravity(Gravity.BOTTOM | Gravity.FILL_HORIZONTAL, 0, 0);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.setView(layout);
        toast.show();
    }

    // ---- session

    /**
     * Stores the session after sign-in or sign-up. The body is the server's LoginResponse,
     * whatever the caller's cast says.
     */
    public void onRegister(ServerResponse<?> response) {
        LoginResponse login = (LoginResponse) response.getData();
        PreferenceHelper.getInstance().saveUserToken(login.getToken());
        PreferenceHelper.getInstance().saveUserInfo(login.getUser());
        AppLog.registerUserLog();
    }

    /**
     * Called once the stored session is deleted: drops everything kept for that user.
     */
    public void onLogout() {
        mChatList.clear();
        mFriendList.clear();
        mSubscriberList.clear();
        mCurrentChatID = "";
        mUnreadMessageCount = 0;
        mUnreadNotificationCount = 0;
        mInviteCount = 0;
        getSocketClient().disconnect();
    }

    public SocketClient getSocketClient() {
        return SocketClient.getInstance();
    }

    public void socketConnect() {
        getSocketClient().connect();
    }

    // ---- chats

    public List<Chat> getChatList() {
        return mChatList;
    }

    public Chat getChatByID(String chatId) {
        for (Chat chat : mChatList) {
            if (chat.getId() != null && chat.getId().equals(chatId)) {
                return chat;
            }
        }
        return null;
    }

    /**
     * Puts the chat into the cache, in place of a cached chat with the same id, and keeps the list
     * in the messenger's order.
     */
    public void addNewChat(Chat chat) {
        Chat cached = getChatByID(chat.getId());
        if (cached != null) {
            mChatList.remove(cached);
        }
        mChatList.add(0, chat);
        Collections.sort(mChatList, new ChatSortingComparator());
    }

    public void addChat(Chat chat) {
        addNewChat(chat);
    }

    /**
     * Replaces the cache with the server's chats. The list object stays the same, since screens
     * hold on to it.
     */
    public void loadChatFirstTime(List<Chat> chats) {
        mChatList.clear();
        mChatList.addAll(chats);
        Collections.sort(mChatList, new ChatSortingComparator());
        setUnreadCount(mChatList);
    }

    /**
     * The chat's friend has unfriended the user: the chat stays, but no more messages go out.
     * Called while iterating the chat list, so it must not change the list.
     */
    public void rejectrequest(Chat chat) {
        chat.setCanSendMessage(false);
    }

    public void setCurrentChatID(String chatId) {
        mCurrentChatID = chatId;
    }

    public String getCurrentChatID() {
        return mCurrentChatID;
    }

    /**
     * The messenger badge counts chats with unread messages, not the messages.
     */
    public void setUnreadCount(List<Chat> chats) {
        int count = 0;
        for (Chat chat : chats) {
            if (chat.getUnread() > 0) {
                count++;
            }
        }
        mUnreadMessageCount = count;
    }

    public int getUnreadMessageCount() {
        return mUnreadMessageCount;
    }

    public void setUnreadMessageCount(int count) {
        mUnreadMessageCount = count;
    }

    // ---- reminders (notifications) and friend-request invites

    /**
     * Stores the invite count (isInvite) or the unread-notification count, and tells the
     * dashboard to redraw its badge.
     */
    public void setReminderCount(int count, boolean isInvite) {
        if (isInvite) {
            mInviteCount = count;
        } else {
            mUnreadNotificationCount = count;
        }
        Intent intent = new Intent("reminderCount");
        intent.putExtra("data", count);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    /**
     * The bell badge: the unread notifications. Invites are counted apart, as nothing lowers them.
     */
    public int getReminderCount() {
        return mUnreadNotificationCount;
    }

    public int getUnreadNotificationCount() {
        return mUnreadNotificationCount;
    }

    public int getInviteCount() {
        return mInviteCount;
    }

    // ---- friends and online users

    public List<User> getFriendList() {
        return mFriendList;
    }

    public void addFriendList(List<User> friends) {
        mFriendList.clear();
        mFriendList.addAll(friends);
    }

    public void addFriend(User user) {
        if (getFriendById(user.getId()).getId() == 0) {
            mFriendList.add(user);
        }
    }

    public void removeFriend(int userId) {
        Iterator<User> iterator = mFriendList.iterator();
        while (iterator.hasNext()) {
            if (iterator.next().getId() == userId) {
                iterator.remove();
            }
        }
    }

    /**
     * Never null: an empty User (id 0) when the id is not a friend.
     */
    public User getFriendById(int userId) {
        for (User user : mFriendList) {
            if (user.getId() == userId) {
                return user;
            }
        }
        return new User();
    }

    public List<Integer> getSubscriberList() {
        return mSubscriberList;
    }

    public void setSubscriberList(List<Integer> subscribers) {
        mSubscriberList = subscribers;
    }

    public boolean isSubscribedUser(int userId) {
        return mSubscriberList.contains(userId);
    }

    /**
     * An int, so that callers' List.remove picks the by-index overload.
     */
    public int subscribedUserIndex(int userId) {
        return mSubscriberList.indexOf(userId);
    }

    // ---- the image picked last, shared between the picker and the upload

    public void setImgFile(File imgFile) {
        mImgFile = imgFile;
    }

    public File getImgFile() {
        return mImgFile;
    }

    public void setUri(Uri uri) {
        mUri = uri;
    }

    public Uri getUri() {
        return mUri;
    }

    // ---- countries

    /**
     * Loads the countries from assets/countries.json. Entry 0 is the "select" placeholder the
     * spinners show first.
     */
    public void readCountryList() {
        try (InputStreamReader reader = new InputStreamReader(getAssets().open(COUNTRIES_FILE), "UTF-8")) {
            List<CountryCode> countries = new Gson().fromJson(reader, new TypeToken<List<CountryCode>>() {
            }.getType());
            String[] labels = new String[countries.size()];
            for (int i = 0; i < labels.length; i++) {
                labels[i] = countries.get(i).getLabel();
            }
            mCountryList = countries;
            mCountryListString = labels;
        } catch (Exception e) {
            AppLog.e(TAG, e.getMessage(), e);
        }
    }

    public List<CountryCode> getCountryList() {
        return mCountryList;
    }

    public String[] getCountryListString() {
        return mCountryListString;
    }

    // ---- comment filter

    /**
     * Loads the word list from assets/profanity_words.txt, one word a line.
     */
    public void addprofanityWords() {
        try (BufferedReader reader = new BufferedReader(
                new InputStreamReader(getAssets().open(PROFANITY_WORDS_FILE), "UTF-8"))) {
            mProfanityWords.clear();
            String line;
            while ((line = reader.readLine()) != null) {
                if (!line.trim().isEmpty()) {
                    mProfanityWords.add(line.trim());
                }
            }
        } catch (Exception e) {
            AppLog.e(TAG, e.getMessage(), e);
        }
    }

    /**
     * Masks each listed word, as a whole word and in any case, with one '*' per letter.
     */
    public String censor(String text) {
        if (mProfanityWords.isEmpty()) {
            addprofanityWords();
        }
        for (String word : mProfanityWords) {
            Matcher matcher = Pattern.compile("\\b" + Pattern.quote(word) + "\\b", Pattern.CASE_INSENSITIVE)
                    .matcher(text);
            StringBuffer masked = new StringBuffer();
            while (matcher.find()) {
                matcher.appendReplacement(masked, matcher.group().replaceAll(".", "*"));
            }
            matcher.appendTail(masked);
            text = masked.toString();
        }
        return text;
    }

    // ---- live screens other classes reach into

    public void setInstanceTab(TabbarActivity tabbarActivity) {
        mInstanceTab = tabbarActivity;
    }

    public TabbarActivity getInstanceTab() {
        return mInstanceTab;
    }

    public void setInstanceSearch(Search_Activity searchActivity) {
        mInstanceSearch = searchActivity;
    }

    public Search_Activity getInstanceSearch() {
        return mInstanceSearch;
    }

    public void setInstancepost_f(posts_F postsF) {
        mInstancepost_f = postsF;
    }

    public posts_F getInstancepost_f() {
        return mInstancepost_f;
    }

    public void setpandaPostFragment(PandaPostFragment pandaPostFragment) {
        mPandaPostFragment = pandaPostFragment;
    }

    public PandaPostFragment getpandaPostFragment() {
        return mPandaPostFragment;
    }

    public void setInstanceofpandaGroupFragment(PandaGroupFragment pandaGroupFragment) {
        mPandaGroupFragment = pandaGroupFragment;
    }

    // ---- values screens report

    public void setLatitude(double latitude) {
        mLatitude = latitude;
    }

    public void setLongitude(double longitude) {
        mLongitude = longitude;
    }

    /** The device's last fix, or null before the first one. */
    public Double getLatitude() {
        return mLatitude;
    }

    public Double getLongitude() {
        return mLongitude;
    }

    public void setSelectedItemIndex(int index) {
        mSelectedItemIndex = index;
    }

    public void setSelectedItemStatus(int status) {
        mSelectedItemStatus = status;
    }
}
