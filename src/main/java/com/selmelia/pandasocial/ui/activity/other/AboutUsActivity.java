/*
 * Shows one web page in a WebView, chosen from the launching intent. The static factories pack
 * either a raw URL with a title or a type code, and onResume turns that into an action-bar title,
 * a URL and a drawer choice. onCreate first resolves the saved theme into the darkmode flag, then
 * inflates the layout and calls initView. initView reads that flag to darken web content and sets
 * the access-token cookie before any page loads. setDataInView shows the loader, starts the load
 * and hides the loader when the page finishes.
 */
package com.selmelia.pandasocial.ui.activity.other;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.webkit.WebSettingsCompat;
import androidx.webkit.WebViewFeature;

import com.selmelia.pandasocial.App;
import com.selmelia.pandasocial.R;
import com.selmelia.pandasocial.ui.base.BaseActivity;
import com.selmelia.pandasocial.ui.base.BaseViewDrawer;
import com.selmelia.pandasocial.utils.Config;
import com.selmelia.pandasocial.utils.PreferenceHelper;
import com.selmelia.pandasocial.utils.ResourceUtils;

public class AboutUsActivity extends
        BaseActivity implements
        BaseViewDrawer {
    /**
     * Every address except the forum one adds the isMobile=true query flag.
     */
    private final static String ABOUT_URL = "https://learnhub.example?isMobile=true";

    public final static String FORUM_URL = "https://forum.learnhub.example";
    private final static String PRIVACY_URL = "https://learnhub.example/privacy-policy?isMobile=true";
    private final static String TERMS_URL = "https://learnhub.example/terms-of-use?isMobile=true";
    /**
     * Built once from Config.getBaseUrl() when the class is first loaded, so these two constants
     * do not pick up a later change to the base URL.
     */
    private final static String FORGOT_PASS = Config.getBaseUrl() + "/forgot-password?isMobile=true";
    private final static String VERIFY_EMAIL = Config.getBaseUrl() + "/reverify?isMobile=true";
    public final static String GUIDELINES_URL = "https://learnhub.example/community-rules?isMobile=true";

    /**
     * Assigned in initView and used by every loading method, so onResume and setDataInView depend
     * on initView having run in onCreate.
     */
    private WebView mWebView;
    /**
     * Loader overlay toggled by showProgress and hideProgress; it is only assigned at the end of
     * initView.
     */
    private LinearLayout mRlPbLoader;
    /**
     * Mirrors the drawer choice that onResume makes for the current page.
     */
    private boolean hasDrawer = true;

    /**
     * The "Verify Email" type makes onResume load the reverify page without the drawer.
     */
    public static Intent getVerifyIntent(Context context) {
        Intent verifyIntent = new Intent(context, AboutUsActivity.class);
        verifyIntent.putExtra("intent_type", "Verify Email");
        return verifyIntent;
    }

    /**
     * Type code "14" makes onResume open the forum page with the drawer shown.
     */
    public static Intent getForumIntent(Context context) {
        Intent verifyIntent = new Intent(context, AboutUsActivity.class);
        verifyIntent.putExtra("intent_type", "14");
        return verifyIntent;
    }

    /**
     * Carries a raw URL and title but no type code; onResume checks intent_data before
     * intent_type, so this form loads the given URL under the given title with no drawer.
     */
    public static Intent getUrlIntent(Context context, String url, String screen_name) {
        Intent verifyIntent = new Intent(context, AboutUsActivity.class);
        verifyIntent.putExtra("intent_data", url);
        verifyIntent.putExtra("screen_name", screen_name);
        return verifyIntent;
    }

    /**
     * Type "15" makes onResume load the lessonUrl extra under the resources title, without the
     * drawer.
     */
    public static Intent getResourceUrlIntent(Context context, String url) {
        Intent intent = new Intent(context, AboutUsActivity.class);
        intent.putExtra("intent_type", "15");
        intent.putExtra("lessonUrl", url);
        return intent;
    }

    /**
     * True only when the saved theme resolves to dark; initView reads it, so onCreate must set it
     * before calling initView.
     */
    boolean darkmode = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no helper or no saved mode the switch is skipped, and darkmode keeps its false
        // default.
        if (PreferenceHelper.getInstance() != null && PreferenceHelper.getInstance().get_theme_mode() != null) {
            String currentDeviceTheme = PreferenceHelper.getInstance().get_theme_mode();
            switch (currentDeviceTheme) {
                case "pref_value_light":
                    darkmode = false;
                    AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
                    break;
                case "pref_value_dark":
                    darkmode = true;
                    AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);


                    break;
                // Follow-system is requested first and then replaced at once by an explicit YES or
                // NO, taken from the cached is_system_default_dark flag that
                // onConfigurationChanged keeps current.
                case "pref_value_system":
                    AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
                    if (App.getInstance() != null && App.getInstance().is_system_default_dark) {
                        darkmode = true;
                        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);

                    } else {
                        darkmode = false;
                        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);

                    }
                    break;
                // Unknown values fall back to light without touching darkmode, which stays false.
                default:
                    AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
            }
                        Log.d("sdfsf", "here is coming " + PreferenceHelper.getInstance().get_theme_mode());
        }
        // The inflated view is added to the base container before initView looks up the WebView
        // and loader inside it.
        View mView = LayoutInflater.from(this).inflate(R.layout.activity_about_us, null, true);
        addLayoutToContainer(mView);
        initView(mView);
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Caches the system night state on the shared App instance, so the follow-system branch in
        // onCreate can pick dark or light on the next creation.
        App.getInstance().is_system_default_dark = newConfig.isNightModeActive();

    }

    @Override
    public void showProgress() {
        mRlPbLoader.setVisibility(View.VISIBLE);
        // The WebView is disabled while the loader is visible; hideProgress reverses both steps.
        enableDisableView(false);
    }

    @Override
    public void hideProgress() {
        mRlPbLoader.setVisibility(View.GONE);
        enableDisableView(true);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so the page reloads each time the activity returns to the
        // foreground. A raw intent_data URL takes priority over any intent_type code.
        if (getIntent() != null && getIntent().getStringExtra("intent_data") != null) {
            setActionBarTitle(getIntent().getStringExtra("screen_name"));
            setDataInView(getIntent().getStringExtra("intent_data"));
            setHasDrawer(false);
            hasDrawer = false;
        } else if (getIntent() != null && getIntent().getStringExtra("intent_type") != null) {
            switch (getIntent().getStringExtra("intent_type")) {
                case "Forgot Password":
                    setActionBarTitle(ResourceUtils.getString(this, R.string.forgot_pass));
                    setDataInView(FORGOT_PASS);
                    setHasDrawer(false);
                    hasDrawer = false;
                    break;
                case "Verify Email":
                    setActionBarTitle(ResourceUtils.getString(this, R.string.verify_email));
                    setDataInView(VERIFY_EMAIL);
                    setHasDrawer(false);
                    hasDrawer = false;
                    break;
                // Codes 3 to 5 set only the local flag and leave setHasDrawer uncalled. Codes 6
                // and 7 load the same privacy and terms pages as 4 and 5 but call
                // setHasDrawer(false).
                case "3":
                    setActionBarTitle(ResourceUtils.getString(this, R.string.about_us));
                    setDataInView(ABOUT_URL);
                    hasDrawer = true;
                    break;
                case "4":
                    setActionBarTitle(ResourceUtils.getString(this, R.string.privacy_policy));
                    setDataInView(PRIVACY_URL);
                    hasDrawer = true;
                    break;
                case "5":
                    setActionBarTitle(ResourceUtils.getString(this, R.string.terms_amp_conditions));
                    setDataInView(TERMS_URL);
                    hasDrawer = true;
                    break;
                case "6":
                    setActionBarTitle(ResourceUtils.getString(this, R.string.privacy_policy));
                    setDataInView(PRIVACY_URL);
                    setHasDrawer(false);
                    hasDrawer = false;
                    break;
                case "7":
                    setActionBarTitle(ResourceUtils.getString(this, R.string.terms_amp_conditions));
                    setDataInView(TERMS_URL);
                    setHasDrawer(false);
                    hasDrawer = false;
                    break;
                case "13":
                    setActionBarTitle(ResourceUtils.getString(this, R.string.guidelines));
                    setDataInView(GUIDELINES_URL);
                    setHasDrawer(false);
                    hasDrawer = false;
                    break;
                case "14":
                    setActionBarTitle(ResourceUtils.getString(this, R.string.nav_forum));
                    setDataInView(FORUM_URL);
                    setHasDrawer(true);
                    hasDrawer = true;
                    break;
                case "15":
                    setActionBarTitle(ResourceUtils.getString(this, R.string.resources));
                    setDataInView(getIntent().getStringExtra("lessonUrl"));
                    setHasDrawer(false);
                    hasDrawer = false;
                    break;
                // An unrecognised code loads nothing and leaves the title unchanged.
                default:
            }
        }
    }

    // Hands the user's access token to the web pages through a domain cookie.
    void loadCookies() {
        // Cookies are accepted and every existing cookie is removed. Then one access_token cookie
        // is set on the leading-dot domain so its subdomains receive it as well.
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        cookieManager.removeAllCookie();
        cookieManager.setCookie(".learnhub.example",
                "access_token=" + PreferenceHelper.getInstance().getUserToken() + "; Domain=.learnhub.example");
    }

    @Override
    public <T> void setDataInView(T data) {
        // The loader appears before the load starts. The client installed just after replaces
        // initView's plain one so that onPageFinished hides the loader again. data must be a
        // String URL, or the cast fails.
        showProgress();
        mWebView.loadUrl((String) data);
        mWebView.setWebViewClient(new WebViewClient() {
            public void onPageFinished(WebView view, String url) {
                hideProgress();
            }
        });
    }

    @Override
    public void initView(View mView) {
        mWebView = (WebView) mView.findViewById(R.id.wbAboutUs);
        mWebView.setWebChromeClient(new WebChromeClient());
        mWebView.setWebViewClient(new WebViewClient());
        mWebView.clearHistory();
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);

        // The cookie goes in before any URL is loaded; the first load happens later, in onResume.
        loadCookies();

        // Force-dark is applied only when the feature is supported and darkmode is true. The
        // strategy below limits darkening to the page's own dark theme.
        if (WebViewFeature.isFeatureSupported(WebViewFeature.FORCE_DARK)  && darkmode) {
            WebSettingsCompat.setForceDark(mWebView.getSettings(), WebSettingsCompat.FORCE_DARK_ON);
        }
        if (WebViewFeature.isFeatureSupported(WebViewFeature.FORCE_DARK_STRATEGY) &&darkmode) {
            WebSettingsCompat.setForceDarkStrategy(mWebView.getSettings(), WebSettingsCompat.DARK_STRATEGY_WEB_THEME_DARKENING_ONLY);
        }

        // Assigned last; showProgress and hideProgress need it to be non-null.
        mRlPbLoader = (LinearLayout) mView.findViewById(R.id.rlProgressBar);
    }

    @Override
    public void enableDisableView(boolean flag) {

        // Only the WebView is enabled or disabled.
        mWebView.setEnabled(flag);

    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar up arrow acts as back; any other item is reported as unhandled by returning
        // false.
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return false;
        }
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public String getActionTitle() {
        // Empty because onResume sets the real title for each page.
        return "";
    }

    @Override
    public boolean hasDrawer() {
        return true;
    }

    @Override
    public boolean isDisplayHomeAsUpEnabled() {
        return true;
    }

    @Override
    public void showAlertMessage(String message) {

    }

    @Override
    public void onRetryClickEvent() {

    }
}
