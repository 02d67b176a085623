package com.selmelia.pandasocial.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.Base64;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.MimeTypeMap;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.selmelia.pandasocial.App;
import com.selmelia.pandasocial.R;
import com.selmelia.pandasocial.custom.CustomClickableSpan;
import com.selmelia.pandasocial.custom.CustomEditText;
import com.selmelia.pandasocial.custom.CustomTextView;
import com.selmelia.pandasocial.model.ApiError;
import com.selmelia.pandasocial.model.CountryCode;
import com.selmelia.pandasocial.model.User;
import com.selmelia.pandasocial.model.UserInfo;
import com.selmelia.pandasocial.ui.activity.other.AboutUsActivity;
import com.selmelia.pandasocial.ui.activity.pandapost.UserPost_Group_Event_DetailsActivity;

import java.io.File;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Utils {
    /**
     * Log tag passed to every AppLog call in this class.
     */
    private static final String TAG = Utils.class.getSimpleName();
    public static final int DASHBOARD_DISPLAY_LIST_ITEM_COUNT = 3;


    /**
     * HIDE_IMPLICIT_ONLY hides the keyboard only if it was not shown explicitly, and nothing
     * happens when no view in the activity has focus.
     */
    public static void hideKeyboardFrom(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(activity.INPUT_METHOD_SERVICE);
        if (activity.getCurrentFocus() != null)
            imm.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_IMPLICIT_ONLY);
    }

    /**
     * Passing 0 as the flags hides the keyboard however it was opened, but only when a view in the
     * activity has focus.
     */
    public static void setKeyboardDown(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        if (activity.getCurrentFocus() != null)
            imm.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
    }

    /**
     * Uses the window token of the given view rather than the focused one, so it works when the
     * activity has no focused view, for example from a fragment.
     */
    public static void setKeyboardDownForFragment(Activity activity, View view) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Whitespace-only input gives "", and null input throws. Otherwise only the first character is
     * uppercased and the rest is kept, so leading spaces stay: " ab" stays " ab", and "ab" becomes
     * "Ab".
     */
    public static String capitizeString(String name) {
        if (!name.trim().equals("")) {
            name = name.substring(0, 1).toUpperCase() + name.substring(1);
            return name;
        }
        return "";
    }

    /**
     * Same as setKeyboardDownForFragment, but takes any Context that can supply the input method
     * service.
     */
    public static void hideKeyboard(Context context, View v) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Activity.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
    }

    /**
     * Null and empty strings are returned unchanged. Otherwise the first character is uppercased,
     * so "hello" becomes "Hello".
     */
    public static String capitalizeFirstLetter(String original) {
        if (original == null || original.length() == 0) {
            return original;
        }
        return original.substring(0, 1).toUpperCase() + original.substring(1);
    }


    /**
     * A null view is ignored. Moving focus to the field makes the error popup visible at once.
     */
    public static void setErrorWithFocus(EditText view, String message) {
        if (view != null) {
            view.setError(message);
            view.requestFocus();
        }
    }

    /**
     * Takes a byte count. The first division gives kilobytes, which are rounded to at most two
     * decimals and then reduced by 1024 per unit. Example: 1536 becomes 1.5 KB, and 512 becomes
     * "512.0 bytes".
     */
    public static String getFileSizeFormat(double size) {
        DecimalFormat df = new DecimalFormat("#,##0.###", DecimalFormatSymbols.getInstance(Locale.US));
        df.setMaximumFractionDigits(2);
        // The US locale keeps "." as the decimal separator, and removing the grouping commas lets
        // parseFloat read the value back.
        float b = Float.parseFloat(df.format(size / 1024).replace(",", ""));
        float kb = b;
        float mb = b / 1024;
        float gb = mb / 1024;
        float tb = gb / 1024;
        float pb = tb / 1024;
        float eb = pb / 1024;
        float zb = eb / 1024;
        float yb = zb / 1024;
        // The largest unit with a value strictly above 1 wins. So exactly 1024 bytes gives kb =
        // 1.0, which fails kb > 1 and is reported as "1024.0 bytes".
        if (yb > 1)
            return yb + " YB";
        else if (zb > 1)
            return zb + " ZB";
        else if (eb > 1)
            return eb + " EB";
        else if (pb > 1)
            return pb + " PB";
        else if (tb > 1)
            return tb + " TB";
        else if (gb > 1)
            return gb + " GB";
        else if (mb > 1)
            return mb + " MB";
        else if (kb > 1)
            return kb + " KB";
        else
            return size + " bytes";
    }


    //region [Set Up Show Hide Password]
    public static void hideShowPassword(EditText editText, Context context) {
        // The EditText's tag must already hold an Integer 0 or 1; a null tag makes the unboxing
        // throw. Tag 0 means the text is hidden, and each call flips the tag, the input type and
        // the eye icon together.
        if ((Integer) editText.getTag() == 0) {
            editText.setTag(1);
            editText.setInputType(InputType.TYPE_CLASS_TEXT);
            editText.setSelection(editText.getText().length());
            editText.setCompoundDrawablesWithIntrinsicBounds(null, null, AppCompatResources.getDrawable(context, R.drawable.ic_password_view), null);
        } else {
            editText.setTag(0);
            editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            editText.setSelection(editText.getText().length());
            editText.setCompoundDrawablesWithIntrinsicBounds(null, null, AppCompatResources.getDrawable(context, R.drawable.ic_password_hide), null);
        }
        // Changing the input type can replace the field's typeface, so the font is applied again
        // after every toggle.
        editText.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/poppins_light.ttf"));

    }


    //region [Get Error Object From Response]
    public static ApiError getApiError(String errorMessage) {
        // The result is never built from an empty or invalid body. Both an invalid string and a
        // JSON parse failure give a fresh ApiError whose message is "".
        ApiError apiError;
        try {
            if (ValidationUtils.isValidString(errorMessage)) {
                apiError = new Gson().fromJson(errorMessage, ApiError.class);
            } else {
                apiError = new ApiError();
                apiError.setMessage("");
            }
        } catch (Exception e) {
            apiError = new ApiError();
            apiError.setMessage("");
        }
        return apiError;
    }

    /**
     * Compares case-insensitively against the gender_value array and returns the first matching
     * index. A null, invalid or unknown value gives 0.
     */
    public static int getGenderPosition(String genderType, Context context) {
        AppLog.d(TAG, "GENDER = " + genderType);
        int position = 0;
        if (ValidationUtils.isValidString(genderType)) {
            String[] genderTypeArray = context.getResources().getStringArray(R.array.gender_value);

            for (int i = 0; i < genderTypeArray.length; i++) {
                if (genderTypeArray[i].equalsIgnoreCase(genderType)) {
                    position = i;
                    break;
                }
            }
        } else {
            AppLog.d(TAG, "GENDER IS NULL");
        }
        return position;
    }

    /**
     * Reads the document's DISPLAY_NAME column, so the result is a file name rather than a
     * file-system path. If the query returns nothing, it gives the marker "no-path-found".
     */
    public static String getRealPathFromURI(Context context, Uri contentUri) {
        String result;
        String[] proj = {DocumentsContract.Document.COLUMN_DISPLAY_NAME};
        Cursor cursor = context.getContentResolver().query(contentUri, proj, null, null, null);
        if (cursor != null && cursor.moveToFirst()) {
            int column_index = cursor.getColumnIndex(proj[0]);
            result = cursor.getString(column_index);
        } else
            result = "no-path-found";
        // The cursor is closed on both branches, once the value has been read.
        if (cursor != null)
            cursor.close();
        return result;
    }

    public static String getMimeType(Uri uri, Context context) {
        String mimeType;
        if (uri.getScheme().equals(ContentResolver.SCHEME_CONTENT)) {
            ContentResolver cr = context.getContentResolver();
            mimeType = cr.getType(uri);
        } else {
            String fileExtension = MimeTypeMap.getFileExtensionFromUrl(uri.toString());
            mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(fileExtension.toLowerCase());
        }
        if (mimeType == null)
            mimeType = "*/*";
        return mimeType;
    }

    static String getMimeType1(Uri uri, Context context) {
        String mimeType;
        if (uri.getScheme().equals(ContentResolver.SCHEME_CONTENT)) {
            ContentResolver cr = context.getContentResolver();
            mimeType = cr.getType(uri);
        } else {
            String fileExtension = MimeTypeMap.getFileExtensionFromUrl(uri.toString());
            mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(fileExtension.toLowerCase());
        }
        if (mimeType == null)
            mimeType = "*/*";
        return mimeType;
    }

    // region[Get Gender value]
    public static String getGenderValueFromPosition(Context context, int position) {
        // Only positions 1 to 3 map to an entry of gender_value, for example 2 gives
        // genderArray[2]. Position 0 and anything outside that range give "". The array must hold
        // at least four entries.
        String value;
        if (position != 0) {
            String[] genderArray = context.getResources().getStringArray(R.array.gender_value);
            if (!(position < 1 || position >= 4)) {
                value = genderArray[position];
            } else {
                value = "";
            }
        } else {
            value = "";
        }
        return value;
    }


    // endregion
    /**
     * Activity start method
     */
    public static <T> void openActivity(Context context, Class<T> sActivity) {
        // FLAG_ACTIVITY_REORDER_TO_FRONT brings an existing instance of the activity in the task
        // to the front instead of creating a new one.
        Intent intent = new Intent(context, sActivity);
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        context.startActivity(intent);
    }

    /**
     * Behaves like openActivity; no extras are added to the intent.
     */
    public static <T> void openActivityWithBundle(Context context, Class<T> sActivity) {
        Intent intent = new Intent(context, sActivity);
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        context.startActivity(intent);
    }

    /**
     * Replaces each tab's label with a TextView in the light font at 16sp, keeping the tab's
     * colour state list. Titles come from the adapter by index, so the tab count must not exceed
     * the adapter's pages.
     */
    public static void changeTextStyleTab(Context context, TabLayout tabLayout, FragmentStatePagerAdapter adapter) {
        try {
            Typeface tf = Typeface.createFromAsset(context.getAssets(), "fonts/poppins_light.ttf");
            for (int i = 0; i < tabLayout.getTabCount(); i++) {
                TextView tv = new TextView(context);
                tv.setTextColor(tabLayout.getTabTextColors());
                tv.setGravity(Gravity.CENTER);
                tv.setText(adapter.getPageTitle(i));
                tv.setTypeface(tf);
                tv.setAllCaps(false);
                tv.setTextSize(16);
                // getTabAt can return null. That throw, like a missing font asset, is caught
                // below, which leaves the tabs already styled and skips the rest.
                tabLayout.getTabAt(i).setCustomView(tv);
            }
        } catch (Exception e) {
            AppLog.e(TAG, e.getMessage(), e);
        }

    }

    /**
     * Returns a builder holding the whole text coloured dark_green. Callers can append more spans
     * to it.
     */
    public static SpannableStringBuilder getTypingString(Context context, String text) {

        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        SpannableString red = new SpannableString(text);
        red.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.dark_green)), 0, text.length(), 0);
        spannableStringBuilder.append(red);
        return spannableStringBuilder;
    }

    /**
     * Works on the text already set on the view. The privacy_policy, terms and guidelines strings
     * must each appear in it; otherwise indexOf returns -1 and setSpan throws. Only the first
     * occurrence of each phrase becomes a link.
     */
    public static void setTermAndConditionText(Context context, CustomTextView textView) {
        String text = textView.getText().toString();
        SpannableString ss = new SpannableString(text);
        String privacyPolicy = context.getResources().getString(R.string.privacy_policy);
        String terms = context.getResources().getString(R.string.terms);
        String guideline = context.getResources().getString(R.string.guidelines);
        CustomClickableSpan.OnSpannableClick onClickPrivacyPolicy = new CustomClickableSpan.OnSpannableClick() {
            @Override
            public void onClick() {
                // Only the privacy link records agreement, as the "agreed" flag in the "prefs"
                // preferences, before AboutUsActivity opens. The other two links only open it with
                // a different intent_type.
                context.getSharedPreferences("prefs", Context.MODE_PRIVATE).edit().putBoolean("agreed", true).apply();
                Intent intent = new Intent(context, AboutUsActivity.class);
                intent.putExtra("intent_type", "6");
                context.startActivity(intent);
            }
        };
        CustomClickableSpan.OnSpannableClick onClickTerms = new CustomClickableSpan.OnSpannableClick() {
            @Override
            public void onClick() {
                Intent intent = new Intent(context, AboutUsActivity.class);
                intent.putExtra("intent_type", "7");
                context.startActivity(intent);
            }
        };

        CustomClickableSpan.OnSpannableClick onClickGuideline = new CustomClickableSpan.OnSpannableClick() {
            @Override
            public void onClick() {
                Intent intent = new Intent(context, AboutUsActivity.class);
                intent.putExtra("intent_type", "13");
                context.startActivity(intent);
            }
        };


        CustomClickableSpan privacyPolicySpannableClick = new CustomClickableSpan(text, onClickPrivacyPolicy);
        // Clickable span start and end are computed from the same indexOf result, so each span
        // covers exactly the phrase: for "Read terms" and "terms", that is 5 to 10.
        ss.setSpan(privacyPolicySpannableClick, text.indexOf(privacyPolicy), text.indexOf(privacyPolicy) + privacyPolicy.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        CustomClickableSpan termsSpannableClick = new CustomClickableSpan(text, onClickTerms);
        ss.setSpan(termsSpannableClick, text.indexOf(terms), text.indexOf(terms) + terms.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        CustomClickableSpan guidlineSpannableClick = new CustomClickableSpan(text, onClickGuideline);
        ss.setSpan(guidlineSpannableClick, text.indexOf(guideline), text.indexOf(guideline) + guideline.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);


        // Each phrase also gets a green colour span and a bold span over the same range as its
        // click span.
        ss.setSpan(new ForegroundColorSpan(ResourceUtils.getColor(context, R.color.green)), text.indexOf(privacyPolicy), text.indexOf(privacyPolicy) + privacyPolicy.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(new StyleSpan(Typeface.BOLD), text.indexOf(privacyPolicy), text.indexOf(privacyPolicy) + privacyPolicy.length(), 0);


        ss.setSpan(new ForegroundColorSpan(ResourceUtils.getColor(context, R.color.green)), text.indexOf(terms), text.indexOf(terms) + terms.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(new StyleSpan(Typeface.BOLD), text.indexOf(terms), text.indexOf(terms) + terms.length(), 0);

        ss.setSpan(new ForegroundColorSpan(ResourceUtils.getColor(context, R.color.green)), text.indexOf(guideline), text.indexOf(guideline) + guideline.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(new StyleSpan(Typeface.BOLD), text.indexOf(guideline), text.indexOf(guideline) + guideline.length(), 0);

        // Without LinkMovementMethod, the TextView does not send touches to the ClickableSpans.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        textView.setText(ss);

    }

    /**
     * Changes and returns the given ss. The caller must pass text with the same content as ss, and
     * partString must occur in it, or the -1 index makes setSpan throw.
     */
    public static SpannableString getLinkString(final Context context, SpannableString ss, final String text, final String partString, final String link) {

        CustomClickableSpan.OnSpannableClick onClickTerms = new CustomClickableSpan.OnSpannableClick() {
            @Override
            public void onClick() {
                context.startActivity(AboutUsActivity.getUrlIntent(context, link, partString));
            }
        };

        CustomClickableSpan termsSpannableClick = new CustomClickableSpan(text, onClickTerms);
        // Only the first occurrence of partString is linked. A tap opens the intent that
        // AboutUsActivity builds from link and partString.
        ss.setSpan(termsSpannableClick, text.indexOf(partString), text.indexOf(partString) + partString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(new ForegroundColorSpan(ResourceUtils.getColor(context, R.color.green)), text.indexOf(partString), text.indexOf(partString) + partString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(new StyleSpan(Typeface.BOLD), text.indexOf(partString), text.indexOf(partString) + partString.length(), 0);

        return ss;
    }

    //endregion

    public static Drawable getIconFromStatus(Context context, String title, boolean isForLogedInUser) {
        // Compares title case-insensitively with the first four entries of the status array, so
        // title must not be null and the array needs at least four items.
        Drawable icon;
        String[] activityStatus = context.getResources().getStringArray(R.array.status);
        // The offline icon is the default, so a status matching none of the four entries shows as
        // offline.
        icon = ResourceUtils.getDrawable(context, R.drawable.ic_offline);
        if (title.equalsIgnoreCase(activityStatus[0])) {
            AppLog.d(TAG, "getIconFromStatus: " + activityStatus[0]);
            icon = ResourceUtils.getDrawable(context, R.drawable.ic_online);
        } else if (title.equalsIgnoreCase(activityStatus[1])) {
            AppLog.d(TAG, "getIconFromStatus: " + activityStatus[1]);
            icon = ResourceUtils.getDrawable(context, R.drawable.ic_offline);
        } else if (title.equalsIgnoreCase(activityStatus[2])) {
            icon = ResourceUtils.getDrawable(context, R.drawable.ic_busy);
        } else if (title.equalsIgnoreCase(activityStatus[3])) {
            AppLog.d(TAG, "getIconFromStatus: " + activityStatus[3]);
            icon = ResourceUtils.getDrawable(context, R.drawable.ic_away);
        }
        return icon;
    }

    /**
     * Returns true when a process named like this app's package is among the running processes
     * that the ActivityManager reports. A null list counts as not running.
     */
    public static boolean isAppRunning(Context con) {
        ActivityManager activityManager = (ActivityManager) con.getSystemService(Context.ACTIVITY_SERVICE);

        List<ActivityManager.RunningAppProcessInfo> procInfos = activityManager.getRunningAppProcesses();
        if (procInfos != null) {
            for (ActivityManager.RunningAppProcessInfo processInfo : procInfos) {
                if (processInfo.processName.equals(App.getInstance().getPackageName())) {
                    return true;
                }
            }
        }
        return false;
    }


    //region [Starting PlayStore]
    public static void openPlayStore(Context context) {
        // Tries the market: scheme first. If no app handles it, the https Play Store page for the
        // same package id opens instead.
        String appPackageName = context.getPackageName(); // getPackageName() from Context or Activity object
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
        } catch (ActivityNotFoundException anfe) {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
        }
    }


    /**
     * Returns this app's own versionName, or "" if the package lookup throws.
     */
    public static String getDeviceVersion(Context context) {
        try {
            PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return pInfo.versionName;
        } catch (Exception e) {
            AppLog.e(TAG, e.getMessage(), e);
            return "";
        }
    }

    /**
     * With no stored user, it logs and returns false. Otherwise first name, last name, gender,
     * date of birth, country and zip code must all pass isValidString.
     */
    public static boolean isProfileIsComplete(Context context) {
        User user = PreferenceHelper.getInstance().getUser();
        if (user == null) {
            AppLog.e(TAG, ResourceUtils.getString(context, R.string.userdata_null));
            return false;
        }
        return ValidationUtils.isValidString(user.getFirstName()) &&
                ValidationUtils.isValidString(user.getLastName()) &&
                ValidationUtils.isValidString(user.getGender()) &&
                ValidationUtils.isValidString(user.getDob()) &&
                ValidationUtils.isValidString(user.getCountry()) &&
                ValidationUtils.isValidString(user.getZipCode());
    }

    /**
     * Prefers the username. If it is empty, or null so that isEmpty throws, it falls back to
     * "first last", for example "A B". The user itself must not be null.
     */
    public static String getUserName(User user) {
        String userName;
        try {
            userName = user.getUsername();
            if (userName.isEmpty()) {
                userName = user.getFirstName() + " " + user.getLastName();
            }
        } catch (Exception e) {
            userName = user.getFirstName() + " " + user.getLastName();
        }
        return userName;
    }


    /**
     * Same fallback as the User overload, but a null UserInfo gives "" instead of throwing.
     */
    public static String getUserName(UserInfo userInfo) {
        if (userInfo == null) {
            return "";
        }
        String userName;
        try {
            userName = userInfo.getUsername();
            if (userName.isEmpty()) {
                userName = userInfo.getFirstName() + " " + userInfo.getLastName();
            }
        } catch (Exception e) {
            userName = userInfo.getFirstName() + " " + userInfo.getLastName();
        }
        return userName;
    }

    /**
     * Index 0 of the country list is never selected. The first later CountryCode whose code
     * matches is chosen, and an element that fails the cast is logged and skipped.
     */
    public static void setCountryCode(Spinner spinnerCountry, int countryCode) {
        AppLog.d(TAG, "CountryCode = " + countryCode);
        if (ValidationUtils.isValidList(App.getInstance().getCountryList())) {
            for (int i = 0; i < App.getInstance().getCountryList().size(); i++) {
                try {
                    if (i != 0 && ((CountryCode) App.getInstance().getCountryList().get(i)).getCode() == countryCode) {
                        spinnerCountry.setSelection(i);
                        break;
                    }
                } catch (Exception e) {
                    AppLog.e(TAG, e.getMessage(), e);
                }
            }
        }
    }

    /**
     * Returns {startDate, startTime, endDate, endTime}. Start is the current hour with minutes
     * cleared, and end is one hour later.
     */
    public static String[] getAutoPopulateStartTimeEndTime() {
        String[] datetime = new String[4];
        final Calendar c = Calendar.getInstance();
        c.set(Calendar.MINUTE, 0);
        SimpleDateFormat simpleDateFormat = DateTimeUtils.getSimpleDateFormat(Enums.DATE_TIME_FORMAT.MM_DD_YYYY);
        SimpleDateFormat timeFormat = DateTimeUtils.getSimpleDateFormat(Enums.DATE_TIME_FORMAT.HH_MM_A);

        String stTime = timeFormat.format(c.getTime());
        // Both dates are formatted after the hour is added. Example: at 23:40 the start time comes
        // from 23:00 and the end time from 00:00, and both dates are the next day.
        c.add(Calendar.HOUR, 1);
        String endTime = timeFormat.format(c.getTime());
        String startDate = simpleDateFormat.format(c.getTime());
        String endDate = startDate;
        datetime[0] = startDate;
        datetime[1] = stTime;
        datetime[2] = endDate;
        datetime[3] = endTime;
        return datetime;
    }

    /**
     * Pads one-character parts with a leading zero and orders them month-day-year: ("5", "3",
     * "2024") gives "03-05-2024".
     */
    public static String getDateInStringFormat(String day, String month, String year) {
        String selectedDay = day;
        String selectedMonth = month;
        String selectedYear = year;
        if (day.length() == 1)
            selectedDay = ("0" + day);
        if (month.length() == 1)
            selectedMonth = ("0" + month);
        if (year.length() == 1)
            selectedYear = ("0" + year);

        return selectedMonth + "-" + selectedDay + "-" + selectedYear;
    }

    /**
     * Returns true at the first character found in the emoji and symbol ranges below. A high
     * surrogate at the very end of the string stops the scan with false.
     */
    public static boolean containsIllegalCharacters(String toExamine) {
        int pos = 0;
        int length = toExamine.length();
        while (pos < length) {
            char c = toExamine.charAt(pos);
            if (0xD800 <= c && c <= 0xDBFF) {
                if (pos + 1 >= length)
                    break;
                // Surrogate pair
                int uc = 0x10000 + ((c - 0xD800) * 0x400) + (toExamine.charAt(pos + 1) - 0xDC00);
                if (0x1D000 <= uc && uc <= 0x1F77F)
                    return true;  // Code points 1D000 to 1F77F
            } else if (Character.isHighSurrogate(c)) {
                // Keycap character
                if (toExamine.charAt(pos + 1) == 0x20e3)
                    return true;
            } else if (0x2100 <= c && c <= 0x27ff)
                return true;  // Miscellaneous Synbols & Pictographs
            else if (0x2b05 <= c && c <= 0x2b07)
                return true;  // Board game symbols
            else if (0x2934 <= c && c <= 0x2935)
                return true;  // Supplementary Arrows, B
            else if (0x3297 <= c && c <= 0x3299)
                return true;  // Ideographic Symbol
            else if (c == 0xa9 || c == 0xae || c == 0x303d || c == 0x3030 ||
                    c == 0x2b55 || c == 0x2b1c ||
                    c == 0x2b1b || c == 0x2b50)
                return true;

            // The index moves one char at a time, so the low half of a pair is also checked on its
            // own. It falls in none of the ranges below.
            ++pos;
        }
        return false;
    }

    /**
     * Removes the stored token, user and pending notification from preferences, then lets App run
     * its own logout handling.
     */
    public static void onLogoutClearData() {
        PreferenceHelper.getInstance().delete("pref_token");
        PreferenceHelper.getInstance().delete("pref_user");
        PreferenceHelper.getInstance().delete("pending_notification");
        App.getInstance().onLogout();
    }

    /**
     * Negative places throw. BigDecimal(double) uses the exact binary value, so 2.675 to 2 places
     * gives 2.67, because the stored double is slightly below 2.675.
     */
    public static double round(double value, int places) {
        if (places < 0) throw new IllegalArgumentException();
        BigDecimal bd = new BigDecimal(value);
        bd = bd.setScale(places, RoundingMode.HALF_UP);
        return bd.doubleValue();
    }

    /**
     * Rounds to the nearest multiple of precision: 137 with precision 5 is 27.4, which rounds to
     * 27, so the result is 135.
     */
    public static int roundOfInteger(double value, int precision) {
        return (int) (Math.round(value / precision) * precision);
    }


    public static boolean isEmpty(CustomEditText editText) {
        if (editText.getText().equals(null))
            return true;
        else if (editText.getText().toString().equalsIgnoreCase("")) {
            // Any non-empty text, including only spaces, counts as not empty.
            return true;
        } else {
            return false;
        }

    }

    /**
     * Returns the Base64 text of the SHA-1 digest of the app's first signing signature. Any
     * failure is swallowed and leaves "".
     */
    public static String gethashkey(Context context) {
        String key = "";
        try {
            PackageInfo packageInfo = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(),
                            PackageManager.GET_SIGNATURES);
            for (Signature signature : packageInfo.signatures) {
                MessageDigest messageDigest = MessageDigest.getInstance("SHA");
                messageDigest.update(signature.toByteArray());
                // Base64 flag 0 is DEFAULT, which ends the encoded text with a line break.
                key = new String(Base64.encode(messageDigest.digest(), 0));

                // Stops after the first signature, so other signatures are ignored.
                break;
            }
        } catch (PackageManager.NameNotFoundException e1) {
        } catch (NoSuchAlgorithmException e) {
        } catch (Exception e) {
        }
        return key;
    }

    /**
     * Walks the tree depth first. For every child, it removes MediaStore image rows whose DATA
     * column equals that child's path, then asks the scanner to rescan the parent folder. Nothing
     * is deleted from the disk here.
     */
    public static void deleteSubFolders1(String path, Activity activity1) {
        File dir = new File(path);
        try {
            // listFiles returns null for a path that is not a readable directory. That throw, like
            // any other, is silently caught and ends the walk.
            for (File child : dir.listFiles()) {
                if (child.isDirectory()) {
                    deleteSubFolders1(child.toString(), activity1);
                }
                Uri ImageCollection = Uri.parse(child.toString());
                activity1.getContentResolver().delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        MediaStore.Images.Media.DATA + "=?",
                        new String[]{child.toString()});
                final String[] paths = new String[]{path};
                MediaScannerConnection.scanFile(activity1, paths, null, null);
            }

        } catch (Exception e) {
        }
    }

    /**
     * Replaces every match of the str regex in description with a name. Each match must be two
     * prefix chars, then colon-separated fields, then one closing char: "@{abc:42}" shows as
     * "abc". When flag is true, the name becomes bold and tinted, and tapping it opens the details
     * screen with the last field as UserID.
     */
    public static SpannableStringBuilder makeSpannable(String description, String str, final boolean flag, final Context context) {
        StringBuffer buf = new StringBuffer();
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        try {
            Pattern pattern = Pattern.compile(str);
            Matcher matcher = pattern.matcher(description);
            while (matcher.find()) {
                // buf is cleared before each appendReplacement, so it holds only the text between
                // the previous match and this one plus the new name. The builder therefore grows
                // without repeats.
                buf.setLength(0);
                String mentionUsername = matcher.group();
                final String[] separated = mentionUsername.substring(2, mentionUsername.length() - 1).split(":");
                String tagName = separated[0];
                matcher.appendReplacement(buf, Matcher.quoteReplacement(tagName));
                spannableStringBuilder.append(buf.toString());
                if (flag) {
                    //ADD CLICKABLE ACTION
                    int endPosRight = spannableStringBuilder.length();
                    // The name was the last thing appended, so it fills the final tagName.length()
                    // chars of the builder.
                    int startPosLeft = endPosRight - tagName.length();
                    spannableStringBuilder.setSpan(new ClickableSpan() {
                        @Override
                        public void onClick(View textView) {
                            //REDIRECT TO USERPOST
                            Intent intent = new Intent(context, UserPost_Group_Event_DetailsActivity.class);
                            // separated is captured per match, so each span keeps its own id. A
                            // last field that is not an integer throws NumberFormatException at
                            // tap time.
                            intent.putExtra("UserID", Integer.parseInt(separated[separated.length - 1]));
                            context.startActivity(intent);
                        }

                        @Override
                        public void updateDrawState(TextPaint ds) {
                            super.updateDrawState(ds);
                            ds.setUnderlineText(false);  //remove underline
                        }
                    }, startPosLeft, endPosRight, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spannableStringBuilder.setSpan(new StyleSpan(Typeface.BOLD), startPosLeft, endPosRight, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#106581")), startPosLeft, endPosRight, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
            // appendTail adds the text after the last match. If an exception stops the loop early,
            // the partly built text is returned without it.
            buf.setLength(0);
            matcher.appendTail(buf);
            spannableStringBuilder.append(buf.toString());
        } catch (Exception e) {
            AppLog.e(TAG, e.getMessage(), e);
        }
        return spannableStringBuilder;
    }


}
