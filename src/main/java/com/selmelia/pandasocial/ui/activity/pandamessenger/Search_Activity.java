/*
 * Hosts a tabbed search screen. It applies the saved night-mode preference, registers itself with
 * the App singleton, builds the ViewPager adapter once and gives every tab a custom label view.
 * Selecting a tab records its position in App.curentvisibleFragment and colours the label. When
 * App holds a non-blank Search_Query and a registered post fragment, selecting a tab also asks
 * that fragment to call its API again. The BaseViewDrawer callbacks are empty here, so progress
 * and data display happen elsewhere.
 */
package com.selmelia.pandasocial.ui.activity.pandamessenger;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.selmelia.pandasocial.App;
import com.selmelia.pandasocial.R;
import com.selmelia.pandasocial.model.UserInfo;
import com.selmelia.pandasocial.model.chat.ChatMedia;
import com.selmelia.pandasocial.model.pandaevent.EventModel;
import com.selmelia.pandasocial.model.pandagroup.Group;
import com.selmelia.pandasocial.model.pandapost.Feeds;
import com.selmelia.pandasocial.ui.adapter.MessangerTabsPagerAdapter2;
import com.selmelia.pandasocial.ui.base.BaseActivity;
import com.selmelia.pandasocial.ui.base.BaseViewDrawer;
import com.selmelia.pandasocial.utils.PreferenceHelper;

import java.security.MessageDigest;
import java.text.ParseException;
import java.util.ArrayList;

public class Search_Activity extends BaseActivity  implements BaseViewDrawer {


    /**
     * Built once by setupViewPager; later calls keep the existing adapter and ignore their
     * arguments.
     */
    private MessangerTabsPagerAdapter2 adapter;
    public TabLayout tabLayout;
    public ViewPager viewPager;
    public EditText et_search;
    public ImageView search;
    public LinearLayout progress_bar;

    @Override
    protected void onCreate ( Bundle savedInstanceState ) {
        super.onCreate ( savedInstanceState );

        // Night mode is set before setContentView so the views are inflated under the chosen mode.
        // A null helper or null preference skips the switch and leaves the current mode; any
        // unrecognised value falls to light mode through default.
        if ( PreferenceHelper.getInstance() != null && PreferenceHelper.getInstance().get_theme_mode() != null ) {

            switch ( PreferenceHelper.getInstance().get_theme_mode() ) {


                case "pref_value_system": {


                    AppCompatDelegate.setDefaultNightMode ( AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM );

                }

                break;

                case "pref_value_light": {
                    AppCompatDelegate.setDefaultNightMode ( AppCompatDelegate.MODE_NIGHT_NO );
                }

                break;

                case "pref_value_dark": {
                    AppCompatDelegate.setDefaultNightMode ( AppCompatDelegate.MODE_NIGHT_YES );
                }

                break;
                default: {
                    AppCompatDelegate.setDefaultNightMode ( AppCompatDelegate.MODE_NIGHT_NO );
                }

                break;
            }


        }

        setContentView(R.layout.activity_search_2);

        App.getInstance().setInstanceSearch(this);
        viewPager = (ViewPager) findViewById( R.id.viewPager);
        tabLayout = (TabLayout) findViewById(R.id.tabLayout);
        // The tabs come from the adapter's pages, so the label loop below has to run after
        // setupViewPager sets the adapter.
        tabLayout.setupWithViewPager(viewPager);
        et_search=(EditText)findViewById(R.id.et_search);
        search=(ImageView)findViewById(R.id.search);
        progress_bar=(LinearLayout) findViewById(R.id.rlProgressBar);
        Log.d("dfsfs","here called it");

        // The chat media argument is null here, and the four list fields are not assigned anywhere
        // in this class before this call.
        setupViewPager(viewPager,null);
        // Labels are indexed by tab position, so the adapter must yield at most five pages; a
        // sixth tab would throw ArrayIndexOutOfBoundsException on strings[i].
        String[] strings = {"All","People","Posts","Groups","Events"};
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/poppins_regular.ttf");

            // Each tab gets a nav_tab layout with its icon hidden, leaving only the label. Tab 0
            // starts in colorPrimary because it is the page shown first; the others start in
            // txt_header_color.
            LinearLayout tabItem = (LinearLayout) LayoutInflater.from(Search_Activity.this).inflate(R.layout.nav_tab, null);
            TextView navLabel = (TextView) tabItem.findViewById(R.id.nav_label);
            AppCompatImageView imgIcon = (AppCompatImageView) tabItem.findViewById(R.id.nav_icon);
            navLabel.setText(strings[i]);
            navLabel.setTextSize(12);
            navLabel.setTypeface(typeface);
            navLabel.setPadding(8, 0, 8, 0);
            imgIcon.setVisibility(View.GONE);
            if (i == 0) {
                navLabel.setTextColor(getResources().getColor(R.color.colorPrimary));
            } else
                navLabel.setTextColor(getResources().getColor(R.color.txt_header_color));

            // getTabAt(i) is non-null because i stays below getTabCount().
            tabLayout.getTabAt(i).setCustomView(tabItem);
        }
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {



                if (tab != null) {
                    View tablist = tab.getCustomView();
                    // Stores the visible page index in the App singleton; for example, choosing
                    // the third label stores 2.
                    App.getInstance().curentvisibleFragment = tab.getPosition();



                    // Assumes the custom view set in the loop above; a tab without one would make
                    // tablist null.
                    TextView txt_name = (TextView) tablist.findViewById(R.id.nav_label);
                    AppCompatImageView imgIcon = (AppCompatImageView) tablist.findViewById(R.id.nav_icon);
                    txt_name.setTextColor(getResources().getColor(R.color.colorPrimary));

                    // Re-run the current search for the newly visible tab. TabLayout calls this
                    // listener before the pager's, so the pager is moved to it first.
                    viewPager.setCurrentItem(tab.getPosition());
                    // The search runs again only when App has a post fragment registered and the
                    // stored query contains non-whitespace text. For example, a query of "  "
                    // trims to empty and is skipped.
                    if(App.getInstance().getInstancepost_f() !=null && App.getInstance().Search_Query != null && !App.getInstance().Search_Query.trim().isEmpty()){

                        App.getInstance().getInstancepost_f().ApiCall();


                    }





                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                // Restores the normal colour, so only the selected label shows colorPrimary at any
                // time.
                View tablist = tab.getCustomView();
                TextView txt_name = (TextView) tablist.findViewById(R.id.nav_label);
                AppCompatImageView imgIcon = (AppCompatImageView) tablist.findViewById(R.id.nav_icon);
                txt_name.setTextColor(getResources().getColor(R.color.txt_header_color));
            }

            // Choosing the tab that is already shown does not run the search again.
            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        // The back icon goes through onBackPressed, so it behaves like the system back button.
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

    }
    ArrayList<Feeds> feeds;
    ArrayList<EventModel> events;
    ArrayList<UserInfo> peoples;
    ArrayList<Group> groups;
    private void setupViewPager(ViewPager viewPager, ChatMedia chatMedia) {
        // The null check keeps a single adapter for the activity's lifetime; its fragments are
        // managed through getSupportFragmentManager.
        if (null == adapter) {
            adapter = new MessangerTabsPagerAdapter2(Search_Activity.this,Search_Activity.this,getSupportFragmentManager(), feeds, events, peoples, groups,chatMedia);
            viewPager.setAdapter(adapter);


        }
    }



    /**
     * No up arrow and no drawer; the iv_back icon provides the way back instead.
     */
    @Override
    public boolean isDisplayHomeAsUpEnabled() {
        return false;
    }

    @Override
    public boolean hasDrawer() {
        return false;
    }


    @Override
    public void initView (View parentView) {

    }

    /**
     * The progress callbacks do nothing, so this class never toggles the public progress_bar view.
     */
    @Override
    public void showProgress() {

    }

    @Override
    public void hideProgress() {

    }

    @Override
    public void enableDisableView( boolean hasMenu) {

    }

    @Override
    public <T> void setDataInView(T iData) throws ParseException {

    }

    @Override
    public void showAlertMessage( String msg) {

    }

    @Override
    public String getActionTitle() {
        return null;
    }

    @Override
    public void onRetryClickEvent () {

    }

    /**
     * Reads the package's signing certificates with GET_SIGNATURES and hashes each certificate's
     * bytes with a SHA MessageDigest. It then Base64-encodes each digest with flag 0, the default
     * encoding. Any exception, including NameNotFoundException, is swallowed.
     */
    public static void printHashKey ( Context pContext) {
        try {
            PackageInfo info = pContext.getPackageManager ().getPackageInfo ( pContext.getPackageName (), PackageManager.GET_SIGNATURES  );
            for (Signature signature : info.signatures) {
                MessageDigest md = MessageDigest.getInstance ( "SHA" );
                md.update ( signature.toByteArray () );
                String hashKey = new String ( Base64.encode ( md.digest (), 0 ) );
            }
        } catch (Exception e) {
        }
    }



}
