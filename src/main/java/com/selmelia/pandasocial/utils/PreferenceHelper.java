package com.selmelia.pandasocial.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.selmelia.pandasocial.model.User;
import com.selmelia.pandasocial.model.notification.NotificationStack;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * The app's SharedPreferences. App.onCreate calls init once; getInstance returns null before that.
 * Objects are stored as Gson JSON under the keys of Constant.
 */
public class PreferenceHelper {

    private static final String PREF_NAME = "pandasocial_pref";
    private static final String PREF_IS_REFRESH = "pref_is_refresh";

    private static PreferenceHelper instance;
    private final SharedPreferences preferences;
    private final Gson gson = new Gson();

    private PreferenceHelper(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    /** Called once by App.onCreate: the helper reads the preferences of that Application. */
    public static synchronized void init(Context context) {
        instance = new PreferenceHelper(context);
    }

    public static PreferenceHelper getInstance() {
        return instance;
    }

    public void delete(String key) {
        preferences.edit().remove(key).apply();
    }

    public void saveUserToken(String token) {
        preferences.edit().putString(Constant.PREF_TOKEN, token).apply();
    }

    /**
     * null when logged out.
     */
    public String getUserToken() {
        return preferences.getString(Constant.PREF_TOKEN, null);
    }

    public void saveUserInfo(User user) {
        preferences.edit().putString(Constant.PREF_USER, gson.toJson(user)).apply();
    }

    /**
     * The signed-in user, or null when none is stored.
     */
    public User getUser() {
        String json = preferences.getString(Constant.PREF_USER, null);
        return json == null ? null : gson.fromJson(json, User.class);
    }

    /**
     * The stored user's role, "" when there is none (callers compare it without a null check).
     */
    public String getUserRole() {
        User user = getUser();
        return user == null || user.getUserRole() == null ? "" : user.getUserRole();
    }

    /**
     * One of Constant.PREF_VALUE_LIGHT, PREF_VALUE_DARK, PREF_VALUE_SYSTEM; null when unset.
     */
    public String get_theme_mode() {
        return preferences.getString(Constant.PREF_Theme, null);
    }

    public void save_theme_mode(String themeMode) {
        preferences.edit().putString(Constant.PREF_Theme, themeMode).apply();
    }

    /**
     * The nearby (location sharing) switch, kept under Constant.PREF_STATE.
     */
    public void saveButtonState(boolean state) {
        preferences.edit().putBoolean(Constant.PREF_STATE, state).apply();
    }

    public boolean getButtonState() {
        return preferences.getBoolean(Constant.PREF_STATE, false);
    }

    /**
     * Set when group data changed elsewhere, so the group list reloads on resume.
     */
    public void setisRefresh(boolean isRefresh) {
        preferences.edit().putBoolean(PREF_IS_REFRESH, isRefresh).apply();
    }

    public boolean getisRefresh() {
        return preferences.getBoolean(PREF_IS_REFRESH, false);
    }

    /**
     * Empty when nothing is pending: NotificationController adds to the list it gets.
     */
    public ArrayList<NotificationStack> getPendingNotification() {
        String json = preferences.getString(Constant.PENDING_NOTIFICATION, null);
        return json == null ? new ArrayList<>() : gson.fromJson(json, new TypeToken<ArrayList<NotificationStack>>() {
        }.getType());
    }

    public void savePendingNotification(ArrayList<NotificationStack> stacks) {
        preferences.edit().putString(Constant.PENDING_NOTIFICATION, gson.toJson(stacks)).apply();
    }

    /**
     * Drops the pending chat notifications of this chat, once it has been opened.
     */
    public void markNotificationAsRead(String chatId) {
        ArrayList<NotificationStack> stacks = getPendingNotification();
        if (stacks == null) {
            return;
        }
        Iterator<NotificationStack> iterator = stacks.iterator();
        while (iterator.hasNext()) {
            NotificationStack stack = iterator.next();
            if (stack.isChat() && chatId != null && chatId.equals(stack.getChatId())) {
                iterator.remove();
            }
        }
        savePendingNotification(stacks);
    }
}
