/*
 * Crops a list of images one at a time and returns the cropped results to the caller. onCreate
 * reads the "Uri" list from the intent and shows a CropImageFragment for the first entry. Each
 * finished crop comes back through startResultActivity, which records the cropped Uri and either
 * shows the next image or ends with the collected list. croppedUris fills up in call order across
 * these calls.
 */
package com.selmelia.pandasocial.ui.activity.crop;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.selmelia.pandasocial.R;

import java.io.File;
import java.util.ArrayList;

public class CropImageActivity extends AppCompatActivity {

    private static final String TAG = "CropImageActivity";

    //image temp
    private File uploadFile;

    //Uri
    private ArrayList<Uri> selectedUris;
    /**
     * Created up front so the first startResultActivity call can add to it.
     */
    private ArrayList<Uri> croppedUris = new ArrayList<>();

    public static Intent createIntent(Activity context) {
        return new Intent(context, CropImageActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_crop_image);

        if (getIntent().getExtras() != null) {
            //get selected images
            selectedUris = (ArrayList<Uri>) getIntent().getSerializableExtra("Uri");
            uploadFile = (File) getIntent().getExtras().get("file");

            // With no extras or an empty list no fragment is shown, and only the toolbar is set
            // up.
            if (selectedUris.size() > 0) {
                Uri selectedUri = selectedUris.get(0);
                cropImages(selectedUri);
            }
        }
        initToolbar();
    }

    private void cropImages(Uri selectedUri) {
        // Uses add, not replace, so each new crop fragment is placed over the earlier ones in the
        // container.
        getSupportFragmentManager().beginTransaction().add(R.id.container, CropImageFragment.newInstance(selectedUri)).commit();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    /**
     * init toolbar
     */
    private void initToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setTitle("");
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeButtonEnabled(true);
    }

    /**
     * Example: for [a, b, c], a call with a shows b and a call with c returns all cropped Uris
     * with RESULT_OK. An orgUri that is not in the list is still recorded but changes nothing
     * else.
     */
    public void startResultActivity(Uri orgUri, Uri croppedUris) {
        this.croppedUris.add(croppedUris);

        // Once finishing, later calls still record their Uri but show nothing more.
        if (isFinishing())
            return;
        if (selectedUris != null && selectedUris.size() > 0) {
            for (int i = 0; i < selectedUris.size(); i++) {
                if (orgUri.equals(selectedUris.get(i))) {
                    int next = i + 1;
                    if (next < selectedUris.size()) {
                        cropImages(selectedUris.get(next));
                    } else {
                        Intent intent = new Intent();
                        intent.putExtra("KEY_ISIMAGE", true);
                        intent.putExtra("KEY_REQUEST", 108);
                        intent.putExtra("Uri", this.croppedUris);
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                }
            }
        }
    }
}
