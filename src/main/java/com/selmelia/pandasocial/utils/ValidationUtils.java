package com.selmelia.pandasocial.utils;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Patterns;
import android.widget.EditText;

import java.text.ParseException;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;

/**
 * The EditText checks mark the field themselves (error text and focus) when they fail, except
 * isValidPhone, whose caller shows its own message.
 */
public class ValidationUtils {

    /**
     * False for null, blank and the text "null" (what String.valueOf gives for a null value).
     */
    public static boolean isValidString(String value) {
        return value != null && !value.trim().isEmpty() && !value.trim().equalsIgnoreCase("null");
    }

    public static boolean isValidString(EditText editText, String fieldName) {
        if (!isValidString(getString(editText))) {
            showError(editText, "Please enter " + fieldName);
            return false;
        }
        return true;
    }

    public static String getValidString(String value) {
        return isValidString(value) ? value : "";
    }

    /**
     * Trimmed text of the field, never null.
     */
    public static String getString(EditText editText) {
        return editText.getText() == null ? "" : editText.getText().toString().trim();
    }

    public static boolean isValidList(Collection<?> list) {
        return list != null && !list.isEmpty();
    }

    public static boolean isValidObject(Object object) {
        return object != null;
    }

    public static boolean isValidEmail(EditText editText) {
        String email = getString(editText);
        if (email.isEmpty()) {
            showError(editText, "Please enter Email");
            return false;
        }
        if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            showError(editText, "Please enter a valid Email");
            return false;
        }
        return true;
    }

    /**
     * The callers state no rule beyond the field being filled in, so any non-empty password passes.
     */
    public static boolean isValidPassword(EditText editText, String fieldName) {
        if (getString(editText).isEmpty()) {
            showError(editText, "Please enter " + fieldName);
            return false;
        }
        return true;
    }

    /**
     * At least minLength characters. An empty field passes only when it is not required.
     */
    public static boolean isValidPhone(EditText editText, int minLength, boolean isRequired) {
        String phone = getString(editText);
        if (phone.isEmpty()) {
            return !isRequired;
        }
        return phone.length() >= minLength;
    }

    /**
     * True when today's date is after the given MM-dd-yyyy date, i.e. the date lies in the past,
     * as a date of birth must. False for today, a future date or an unreadable one.
     */
    public static boolean isDateAfterTodayDate(String date) {
        try {
            Date selected = DateTimeUtils.getSimpleDateFormat(Enums.DATE_TIME_FORMAT.MM_DD_YYYY).parse(date);
            Calendar today = Calendar.getInstance();
            today.set(Calendar.HOUR_OF_DAY, 0);
            today.set(Calendar.MINUTE, 0);
            today.set(Calendar.SECOND, 0);
            today.set(Calendar.MILLISECOND, 0);
            return selected.before(today.getTime());
        } catch (ParseException e) {
            return false;
        }
    }

    public static boolean checkInternetConnection(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager == null) {
            return false;
        }
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }

    public static boolean isActivityRunning(Activity activity) {
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }

    private static void showError(EditText editText, String message) {
        editText.setError(message);
        editText.requestFocus();
    }
}
