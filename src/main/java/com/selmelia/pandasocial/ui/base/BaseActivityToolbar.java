/*
 * Base activity that installs a Toolbar as the action bar and writes a subclass-supplied title
 * into a custom title view. setActionBar must be called before setActionBarTitle, setLogo or
 * setHomeIndicator, since it sets up the title view and the support action bar those methods use.
 */
package com.selmelia.pandasocial.ui.base;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.selmelia.pandasocial.R;

public abstract class BaseActivityToolbar extends AppCompatActivity {

    private ActionBar mActionBar;
    private TextView mTxtTitle;
    private Toolbar mToolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    protected abstract boolean isDisplayHomeAsUpEnabled();


    /**
     * Read once, when setActionBar runs; later title changes go through setActionBarTitle.
     */
    protected abstract String getActionTitle();

    public void setActionBar(Toolbar toolbar) {
        setSupportActionBar(toolbar);
        mActionBar = getSupportActionBar();
        mActionBar.setDisplayHomeAsUpEnabled(isDisplayHomeAsUpEnabled());
        mTxtTitle = findViewById(R.id.txtToolbarTitleHome);
        mTxtTitle.setText(""+getActionTitle());
        // The built-in title is blanked so only the custom txtToolbarTitleHome view shows text.
        mActionBar.setTitle("");
        mActionBar.setHomeButtonEnabled(true);
        mToolbar = toolbar;
    }

    /**
     * To set the toolbar title
     *
     * @param title
     */
    public void setActionBarTitle(String title) {
        // A null title falls back to the app name.
        if (title != null) {
            mTxtTitle.setText(title);
        }else {
            mTxtTitle.setText(getResources().getString(R.string.app_name));
        }
    }



    /**
     * To set the toolbar logo
     *
     * @param drawbleId
     */
    public void setLogo(int drawbleId) {
        getSupportActionBar().setDisplayUseLogoEnabled(true);
        getSupportActionBar().setLogo(ContextCompat.getDrawable(getApplicationContext(), drawbleId));
    }

    /**
     * To set the toolbar Home indicator
     *
     * @param drawbleId
     */
    public void setHomeIndicator(int drawbleId) {
        // Takes effect only where isDisplayHomeAsUpEnabled returned true.
        getSupportActionBar().setHomeAsUpIndicator(ContextCompat.getDrawable(getApplicationContext(), drawbleId));
    }
}
