/*
 * Collects a sign-up form with names, email, password, address, phone, birth date, gender, country
 * and a profile photo, validates four of those fields and hands a User to SignUpViewModel once the
 * terms flag is set. The view model receives this activity as its BaseView, so progress, alerts
 * and the success callback setDataInView come back through the methods below. Server replies
 * arrive asynchronously: onResume registers on the default EventBus and onPause unregisters, and
 * in between onDataRecive forwards each RestServiceResponse to the view model. Terms agreement is
 * kept in the "prefs" shared preferences under "agreed", read into the agreed field on every
 * resume and written whenever the checkbox changes. The photo path runs from a tap through
 * PermissionUtils, then ImagePickerDialog, then getBitmapImageFromPhone, which stores the chosen
 * file and URI on the App instance.
 */
package com.selmelia.pandasocial.ui.activity.account;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;

import androidx.appcompat.widget.Toolbar;

import com.selmelia.pandasocial.App;
import com.selmelia.pandasocial.R;
import com.selmelia.pandasocial.custom.CustomCheckBox;
import com.selmelia.pandasocial.custom.CustomEditText;
import com.selmelia.pandasocial.custom.CustomTextView;
import com.selmelia.pandasocial.custom.RoundedImageView;
import com.selmelia.pandasocial.model.CountryCode;
import com.selmelia.pandasocial.model.User;
import com.selmelia.pandasocial.model.event.RestServiceResponse;
import com.selmelia.pandasocial.ui.activity.dashboard.TabbarActivity;
import com.selmelia.pandasocial.ui.activity.other.AboutUsActivity;
import com.selmelia.pandasocial.ui.adapter.CountryCodeAdapter;
import com.selmelia.pandasocial.ui.base.BaseActivityToolbar;
import com.selmelia.pandasocial.ui.base.BaseView;
import com.selmelia.pandasocial.ui.viewmodel.GCMViewModel;
import com.selmelia.pandasocial.ui.viewmodel.SignUpViewModel;
import com.selmelia.pandasocial.utils.AlertDialogUtils;
import com.selmelia.pandasocial.utils.AppLog;
import com.selmelia.pandasocial.utils.DateTimePickerDialog;
import com.selmelia.pandasocial.utils.ImagePickerDialog;
import com.selmelia.pandasocial.utils.ImageUtils;
import com.selmelia.pandasocial.utils.PermissionUtils;
import com.selmelia.pandasocial.utils.ResourceUtils;
import com.selmelia.pandasocial.utils.Utils;
import com.selmelia.pandasocial.utils.ValidationUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class SignUpActivity extends BaseActivityToolbar implements View.OnClickListener, BaseView,
        ImagePickerDialog.ImagePickerListener, PermissionUtils.OnPermissionGrantCallback, View.OnTouchListener,
        AdapterView.OnItemSelectedListener, DateTimePickerDialog.DateTimePickerListener {

    private final static String TAG = SignUpActivity.class.getSimpleName();

    /**
     * Progress overlay shown while a request is running; showProgress and hideProgress also toggle
     * every input through enableDisableView.
     */
    private LinearLayout mRlProgress;
    private SignUpViewModel mViewModel;

    private RoundedImageView mImgUser;
    private CustomEditText mEdtName, mEdtPassword, mEdtLastName, mEdtEmail;
    private Spinner mSpnGender;

    private CustomCheckBox mCbTerms;

    private CustomEditText mEdtStreet, mEdtState, mEdtPincode, mEdtDob, mEdtPhone, mEdtCity, mEdtCountry;

    /**
     * Created lazily on the first permission grant and then reused; onActivityResult forwards
     * results only once it exists.
     */
    private ImagePickerDialog mImgPicker;
    /**
     * Replaced with a new instance on every photo tap, so permission results are routed to the
     * most recent request.
     */
    private PermissionUtils mPermissionManager;
    /**
     * Stays null until sign-up succeeds, so onPause and onDestroy only unregister the broadcast
     * after setDataInView has run.
     */
    private GCMViewModel gcmViewModel;

    private CountryCodeAdapter mAdapter;
    /**
     * Last country entry chosen in mSpnCountry; its name is copied into mEdtCountry.
     */
    private CountryCode mCountryCodeData;
    private Spinner mSpnCountry;
    /**
     * Created on the first release over the birth-date field and reused afterwards.
     */
    private DateTimePickerDialog mDatePickerDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_up_first);
        setActionBar((Toolbar) findViewById(R.id.toolbar));
        initView();
    }

    @Override
    protected String getActionTitle() {
        return ResourceUtils.getString(this, R.string.sign_up);
    }

    @Override
    protected boolean isDisplayHomeAsUpEnabled() {
        return true;
    }

    @Override
    public void onClick(View view) {
        try {
            switch (view.getId()) {
                case R.id.txtSignUp:
                    // The checks short-circuit in order, so only the first invalid field among
                    // first name, last name, email and password is reported and the rest are not
                    // checked.
                    if (ValidationUtils.isValidString(mEdtName, ResourceUtils.getString(this, R.string.first_name)) &&
                            ValidationUtils.isValidString(mEdtLastName, ResourceUtils.getString(this, R.string.last_name)) &&
                            ValidationUtils.isValidEmail(mEdtEmail) &&
                            ValidationUtils.isValidPassword(mEdtPassword, "Paasword")) {
                        // Reads the field as loaded in onResume, not the checkbox's live state.
                        if (agreed) {
                            if (mViewModel != null) {
                                // Only the four validated fields reach the view model; the
                                // address, phone, birth date, gender and country inputs are not
                                // part of the User.
                                mViewModel.onSingUpEvent(getUserInformation());
                            }
                        } else {
                            showAlertMessage("Please accept terms and Condition");
                        }
                    }
                    break;
                case R.id.imgSignUpPhoto:
                    // Only construction happens here. The callback passed as the third argument
                    // receives onPermissionGranted or onPermissionError, and the system result
                    // reaches this instance through onRequestPermissionsResult.
                    mPermissionManager = new PermissionUtils(SignUpActivity.this, new String[]{
                            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.CAMERA}, SignUpActivity.this);
                    break;
            }
        } catch (Exception e) {
            AppLog.e(TAG, "onClick ==> " + e.getMessage(), e);
        }
    }

    @Override
    public void showProgress() {
        try {
            // Showing the overlay and disabling inputs together stops the form from being edited
            // or resubmitted while a request is in flight.
            mRlProgress.setVisibility(View.VISIBLE);
            enableDisableView(false);
        } catch (Exception e) {
            AppLog.e(TAG, "showProgress ==> " + e.getMessage(), e);
        }
    }

    @Override
    public void hideProgress() {
        try {
            mRlProgress.setVisibility(View.GONE);
            enableDisableView(true);
        } catch (Exception e) {
            AppLog.e(TAG, "hideProgress ==> " + e.getMessage(), e);
        }
    }

    @Override
    public <T> void setDataInView(T data) {
        try {
            // The view model is kept in a field rather than a local so onPause and onDestroy can
            // later unregister the broadcast receiver registered here.
            gcmViewModel = new GCMViewModel();
            gcmViewModel.registerGCM(this);
            gcmViewModel.registerGCMBroadcast(this);
            // The data argument is ignored; success always leads to TabbarActivity.
            Intent intent = new Intent(this, TabbarActivity.class);
            intent.addCategory(Intent.CATEGORY_HOME);
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            // CLEAR_TASK with NEW_TASK discards the existing task, so Back from the dashboard
            // cannot return to the sign-up screens.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            finish();
        } catch (Exception e) {
            AppLog.e(TAG, e.getMessage(), e);
        }
    }


    @Override
    public void initView() {
        // Any exception aborts the rest of initView and is only logged, leaving every later view
        // unbound and every later listener unset.
        try {

            mImgUser = (RoundedImageView) findViewById(R.id.imgUserSignUp);
            mEdtName = (CustomEditText) findViewById(R.id.edtFirstNameSignUp);
            mEdtLastName = (CustomEditText) findViewById(R.id.edtLastNameSignUp);
            mEdtEmail = (CustomEditText) findViewById(R.id.edtEmailSignUp);

            mEdtPassword = (CustomEditText) findViewById(R.id.edtPasswordSignUp);

            mCbTerms = (CustomCheckBox) findViewById(R.id.cbTermsSignUp);
            Utils.setTermAndConditionText(SignUpActivity.this,
                    (CustomTextView) findViewById(R.id.txtTermsSignUp));


            // Loaded from the app's assets at runtime; a missing font file throws here and stops
            // the setup that follows.
            Typeface myCustomFont = Typeface
                    .createFromAsset(getAssets(), "fonts/poppins_light.ttf");
            mEdtPassword.setTypeface(myCustomFont);
            mEdtPassword.setTag(0);


            // The touch listener handles both the show/hide toggle on the password field's right
            // drawable and the date picker on mEdtDob.
            mEdtPassword.setOnTouchListener(this);

            mEdtStreet = (CustomEditText) findViewById(R.id.edtStreetSignUp);
            mEdtPhone = (CustomEditText) findViewById(R.id.edtPhoneSignUp);
            mEdtCountry = (CustomEditText) findViewById(R.id.edtCountrySignUp);
            mEdtCity = (CustomEditText) findViewById(R.id.edtCitySignUp);
            mEdtPincode = (CustomEditText) findViewById(R.id.edtPincodeSignUp);
            mEdtDob = (CustomEditText) findViewById(R.id.edtDobSignUp);
            mEdtDob.setOnTouchListener(this);
            mSpnGender = (Spinner) findViewById(R.id.spnGenderSignUp);
            mEdtState = (CustomEditText) findViewById(R.id.edtSignUpState);

            // Create an ArrayAdapter using the string array
            ArrayAdapter<CharSequence> adapter1 = ArrayAdapter.createFromResource(this,
                    R.array.gender, R.layout.row_layout_spinner);
            // Specify the layout to use when the list of choices appears
            adapter1.setDropDownViewResource(R.layout.row_layout_spinner_drop_down);
            // Apply the adapter to the spinner
            mSpnGender.setAdapter(adapter1);


            mSpnCountry = (Spinner) findViewById(R.id.spnCountryCode);
            // Entries come from App's country list; selecting one fires onItemSelected, which
            // fills mEdtCountry.
            mAdapter = new CountryCodeAdapter(SignUpActivity.this, R.layout.row_layout_spinner,
                    App.getInstance().getCountryListString());

            mSpnCountry.setAdapter(mAdapter);
            mSpnCountry.setOnItemSelectedListener(this);

            mRlProgress = (LinearLayout) findViewById(R.id.rlProgressBar);
            findViewById(R.id.txtSignUp).setOnClickListener(this);
            findViewById(R.id.imgSignUpPhoto).setOnClickListener(this);

            // Created after all views are bound, because the view model gets this activity as its
            // BaseView and may call back into those views.
            mViewModel = new SignUpViewModel(this);


            mCbTerms.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {

                    // The new state is saved immediately, but the agreed field changes only in
                    // onResume.
                    SharedPreferences sharedpreferences = getSharedPreferences("prefs", Context.MODE_PRIVATE);
                    sharedpreferences.edit().putBoolean("agreed", b).apply();
                    // Tested against the stored field, not the new state b. Example: on a fresh
                    // install agreed is false, so checking the box saves true and opens the terms
                    // page; returning runs onResume, which reads true into agreed.
                    if (!agreed) {

                        Intent intent = new Intent(SignUpActivity.this, AboutUsActivity.class);
                        intent.putExtra("intent_type", "6");
                        startActivity(intent);
                    }
                }
            });

        } catch (Exception e) {
            AppLog.e(TAG, "initView ==> " + e.getMessage(), e);
        }
    }

    @Override
    public void showAlertMessage(String msg) {
        try {
            // The snackbar is anchored to the root layout rlSignUpFirst.
            AlertDialogUtils.showSnakbar(findViewById(R.id.rlSignUpFirst), msg, this);
        } catch (Exception e) {
            AppLog.e(TAG, "showAlertMessage ==> " + e.getMessage(), e);
        }
    }

    @Override
    public void enableDisableView(boolean b) {
        try {
            // Covers the two clickable controls and every input, but not the country spinner.
            findViewById(R.id.txtSignUp).setEnabled(b);
            findViewById(R.id.imgSignUpPhoto).setEnabled(b);
            mEdtName.setEnabled(b);
            mEdtLastName.setEnabled(b);
            mEdtEmail.setEnabled(b);
            mEdtPassword.setEnabled(b);
            mSpnGender.setEnabled(b);
            mEdtStreet.setEnabled(b);
            mEdtPhone.setEnabled(b);
            mEdtCountry.setEnabled(b);
            mEdtCity.setEnabled(b);
            mEdtPincode.setEnabled(b);
            mEdtDob.setEnabled(b);
            mCbTerms.setEnabled(b);
            mEdtState.setEnabled(b);

        } catch (Exception e) {
            AppLog.e(TAG, "enableDisableView ==> " + e.getMessage(), e);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case android.R.id.home:

                // Still falls through to the superclass call, whose return value is used.
                onBackPressed();
                break;

        }
        return super.onOptionsItemSelected(item);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            // Results arriving before any picker has been opened are ignored.
            if (mImgPicker != null) {
                mImgPicker.onActivityResult(requestCode, resultCode, data);
            }
        } catch (Exception e) {
            AppLog.e(TAG, e.getMessage(), e);
        }
    }

    @Override
    public void getBitmapImageFromPhone(File file, Uri uri) {
        try {
            ImageUtils.displayImage(this, file, mImgUser, (ProgressBar) findViewById(R.id.pbLoaderSignUpUser));
            // The file and URI are kept on the App singleton rather than on this activity;
            // getUserInformation does not add them to the User.
            App.getInstance().setImgFile(file);
            App.getInstance().setUri(uri);
        } catch (Exception e) {
            AppLog.e(TAG, e.getMessage(), e);
        }
    }

    @Override
    public void getCroppedImagesFromPhone(ArrayList<File> files, List<Uri> list) {
    }

    public void openImagePicker() {
        try {
            // Lazy creation keeps one dialog per activity, so onActivityResult reaches the same
            // instance that started the pick.
            if (mImgPicker == null) {
                mImgPicker = new ImagePickerDialog(SignUpActivity.this, this);
            }
            mImgPicker.openImagePickedFromDialog();
        } catch (Exception e) {
            AppLog.e(TAG, e.getMessage(), e);
        }
    }

    @Override
    public void onPermissionGranted() {
        openImagePicker();
    }

    @Override
    public void onPermissionError(String permission) {
        // The permission string is placed directly in the user-facing message.
        showAlertMessage(permission + " is missing.Please try again.");
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Null until the photo button has been tapped at least once.
        if (mPermissionManager != null) {
            mPermissionManager.onRequestPermissionResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            // Paired with the unregister in onPause, so responses are delivered only while this
            // screen is in the foreground.
            EventBus.getDefault().register(this);
            SharedPreferences sharedpreferences = getSharedPreferences("prefs", Context.MODE_PRIVATE);
            agreed = sharedpreferences.getBoolean("agreed", false);
            // setChecked fires the change listener only when the state differs. Example: with
            // stored true and the box unchecked, the listener saves true again and, since agreed
            // is now true, does not open the terms page.
            mCbTerms.setChecked(agreed);
        } catch (Exception e) {
            AppLog.e(TAG, e.getMessage(), e);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        try {
            EventBus.getDefault().unregister(this);
        } catch (Exception e) {
            AppLog.e(TAG, e.getMessage(), e);
        }

        // gcmViewModel is non-null only after a successful sign-up.
        if (gcmViewModel != null) {
            gcmViewModel.unregisterGCMBroadcast(this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (gcmViewModel != null) {
            gcmViewModel.unregisterGCMBroadcast(this);
        }
    }

    /**
     * With EventBus's default thread mode, this runs on the thread that posted the event. Every
     * RestServiceResponse posted while the screen is resumed arrives here, and the view model does
     * any filtering.
     */
    @Subscribe
    public void onDataRecive(RestServiceResponse response) {
        try {
            AppLog.d(TAG, "onDataRecive: ");
            if (mViewModel != null) {
                mViewModel.getDataFromApi(response);
            }
        } catch (Exception e) {
            AppLog.e(TAG, e.getMessage(), e);
        }
    }


    private String getResourceString(int resourceId) {
        return ResourceUtils.getString(this, resourceId);
    }

    /**
     * Loaded from preferences in onResume and read by the sign-up click and the checkbox listener;
     * it defaults to false before the first resume.
     */
    boolean agreed = false;


    private User getUserInformation() {
        User user = new User();
        // If a read throws, the partly filled User is still returned after the error is logged.
        try {

            user.setFirstName(ValidationUtils.getString(mEdtName));
            user.setLastName(ValidationUtils.getString(mEdtLastName));
            user.setPassword(ValidationUtils.getString(mEdtPassword));
            user.setEmail(ValidationUtils.getString(mEdtEmail));

        } catch (Exception e) {
            AppLog.e(TAG, e.getMessage(), e);
        }
        return user;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        try {
            // On the password field, only a release over the right drawable is consumed; every
            // other event returns false, so normal editing continues.
            if (view.getId() == R.id.edtPasswordSignUp) {
                final int DRAWABLE_RIGHT = 2;

                if (event.getAction() == MotionEvent.ACTION_UP) {
                    // Example: with a width of 1000 and a drawable 64 wide, a release at view-local
                    // x 936 or more toggles. If there is no right drawable, the null entry throws,
                    // the catch logs it, and the touch is not consumed.
                    if (event.getX() >= (mEdtPassword.getWidth() -
                            mEdtPassword.getCompoundDrawables()[DRAWABLE_RIGHT].getBounds().width())) {

                        Utils.hideShowPassword(mEdtPassword, SignUpActivity.this);

                        return true;
                    }
                }
            } else if (view.getId() == R.id.edtDobSignUp) {
                // Only the release opens the picker; the result comes back through getDataTime.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (mDatePickerDialog == null) {
                        mDatePickerDialog = new DateTimePickerDialog(SignUpActivity.this);
                    }
                    mDatePickerDialog.setDateInMDY(SignUpActivity.this, this);
                }
                // Every event on the birth-date field is consumed, so typing into it directly is
                // blocked and the picker is the only way to set it.
                return true;
            }
        } catch (Exception e) {
            AppLog.e(TAG, e.getMessage(), e);
        }
        return false;
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
        // Also runs for the spinner's initial selection, so mEdtCountry normally shows the first
        // entry's name without a tap.
        mCountryCodeData = mAdapter.getItemAtPosition(i);
        mEdtCountry.setText(mCountryCodeData.getName());

    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }

    @Override
    public void getDataTime(String sDateTime) {
        // The text is stored exactly as the picker formats it.
        mEdtDob.setText(sDateTime);
    }
}
