/*
 * Shows and edits the user's profile. initView builds the form and asks ProfileViewModel for the
 * profile. REST responses posted on EventBus while the activity is resumed go back to the view
 * model, and setDataInView fills the fields from the returned Profile. Country, state and city are
 * chosen in SearchListingActivity under request codes 1 to 4, from lists held here; picking a
 * street suggestion can instead fill them by place lookup and reverse geocoding. Saving validates
 * the form, copies it into mUserData in place and hands that object to the view model. The static
 * index_country links the shown country to the dial code that is sent.
 */
package com.selmelia.pandasocial.ui.activity.profile;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.cardview.widget.CardView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

import com.bigkoo.pickerview.TimePickerView;
import com.google.android.libraries.places.api.Places;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.api.net.FetchPlaceRequest;
import com.google.android.libraries.places.api.net.PlacesClient;
import com.google.gson.Gson;
import com.selmelia.pandasocial.App;
import com.selmelia.pandasocial.R;
import com.selmelia.pandasocial.custom.CustomEditText;
import com.selmelia.pandasocial.custom.CustomTextView;
import com.selmelia.pandasocial.custom.RoundedImageView;
import com.selmelia.pandasocial.model.CountryCode;
import com.selmelia.pandasocial.model.Profile;
import com.selmelia.pandasocial.model.User;
import com.selmelia.pandasocial.model.event.RestServiceResponse;
import com.selmelia.pandasocial.ui.activity.account.ForgotPasswordActivity;
import com.selmelia.pandasocial.ui.activity.dashboard.TabbarActivity;
import com.selmelia.pandasocial.ui.activity.other.SearchListingActivity;
import com.selmelia.pandasocial.ui.adapter.PlacesAutoCompleteAdapter;
import com.selmelia.pandasocial.ui.base.BaseActivity;
import com.selmelia.pandasocial.ui.base.BaseViewDrawer;
import com.selmelia.pandasocial.ui.viewmodel.ProfileViewModel;
import com.selmelia.pandasocial.utils.AlertDialogUtils;
import com.selmelia.pandasocial.utils.AppLog;
import com.selmelia.pandasocial.utils.Constant;
import com.selmelia.pandasocial.utils.DateTimePickerDialog;
import com.selmelia.pandasocial.utils.DateTimeUtils;
import com.selmelia.pandasocial.utils.Enums;
import com.selmelia.pandasocial.utils.ImagePickerDialog;
import com.selmelia.pandasocial.utils.ImageUtils;
import com.selmelia.pandasocial.utils.PermissionUtils;
import com.selmelia.pandasocial.utils.PreferenceHelper;
import com.selmelia.pandasocial.utils.ResourceUtils;
import com.selmelia.pandasocial.utils.Utils;
import com.selmelia.pandasocial.utils.ValidationUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Acts as its own listener for clicks, touches, permission results, image picks, date picks and
 * swipe refresh, so every callback below reads and writes the same fields.
 */
public class ProfileActivity extends BaseActivity implements View.OnClickListener, BaseViewDrawer, ImagePickerDialog.ImagePickerListener
        , PermissionUtils.OnPermissionGrantCallback, View.OnTouchListener, AdapterView.OnItemSelectedListener
        , DateTimePickerDialog.DateTimePickerListener, TimePickerView.OnTimeSelectListener, SwipeRefreshLayout.OnRefreshListener {

    private static final String TAG = ProfileActivity.class.getSimpleName();
    private RoundedImageView mImgUser;
    /**
     * Form fields. Country, country code, state, city and date of birth have their touches
     * consumed in onTouch, which opens a picker instead of taking typed input.
     */
    private CustomEditText mEdtName, mEdtLastName, mEdtEmail, mEdtDob, mEdtusername, mEdtFaith, mEdtTeachingStyle, mEdtInterest, mEdtPhone, mEdtCountryText, mEdtStateText, mEdtCityText, mEdtPincode, mEdtCountryCodeText;
    private Spinner mSpnGender;
    private AutoCompleteTextView mEdtStreet;
    private LinearLayout mRlProgress;
    /**
     * Profile last shown. getUserInformation overwrites its fields from the form and returns the
     * same object for saving, so any fields the form lacks keep their loaded values.
     */
    private User mUserData;
    private ImagePickerDialog mImgPicker;
    private PermissionUtils mPermissionManager;
    private DateTimePickerDialog mDatePickerDialog;
    private static int index_country;
    private ProfileViewModel mViewModel;
    private SwipeRefreshLayout swipeRefreshLayout;
    private CardView account_infoCard;

    private PlacesAutoCompleteAdapter mLocationAdapter;
    /**
     * Read when the activity is constructed. setCountryCodeAdapter replaces it when the app's list
     * is empty, so indexes into it match the reloaded list.
     */
    private List<CountryCode> country = App.getInstance().getCountryList();
    /**
     * States for the current country, passed to the state picker; setStateCodeAdapter replaces the
     * whole list.
     */
    private ArrayList<String> state_list = new ArrayList<>();
    /**
     * Cities for the current state; setCityCodeAdapter refills this same list instance.
     */
    ArrayList<String> city_list = new ArrayList<>();
    /**
     * Country labels handed to both country pickers; refreshed from the app's label array before
     * each launch.
     */
    private ArrayList<String> country_data = new ArrayList<>();

    private Geocoder mGeocoder;

    /**
     * isLoad is set once initView has wired the form. isfinish is set in onCreate and on Up
     * navigation, and cleared in onResume.
     */
    private boolean isLoad = false, isfinish = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View mView = LayoutInflater.from(this).inflate(R.layout.activity_profile, null, true);
        addLayoutToContainer(mView);
        // The geocoder uses the device's default locale, so reverse-geocoded country names come
        // back in that language and must match a CountryCode name for the dial code to be set.
        mGeocoder = new Geocoder(this, Locale.getDefault());
        isfinish = true;
        // initView must run before showProgress, because showProgress needs mRlProgress, which
        // initView looks up. initView also starts the first profile request.
        initView(mView);
        showProgress();
        // Pulling down calls onRefresh, which reloads the profile; hideProgress stops the spinner.
        swipeRefreshLayout = mView.findViewById(R.id.refresh);
        swipeRefreshLayout.setOnRefreshListener(this);
    }


    @Override
    public void onRetryClickEvent() {

    }

    @Override
    public String getActionTitle() {
        return ResourceUtils.getString(this, R.string.profile);
    }

    @Override
    public boolean hasDrawer() {
        return false;
    }

    @Override
    public boolean isDisplayHomeAsUpEnabled() {
        return true;
    }

    @Override
    public void onClick(View v) {
        try {
            // Exceptions from any branch are caught and logged, so a failed click leaves the
            // screen as it was.
            switch (v.getId()) {
                case R.id.imgProfilePhoto:
                    // Asks for storage and camera access. The callback is this activity:
                    // onPermissionGranted opens the image picker and onPermissionError names the
                    // refused permission. The manager is kept so that onRequestPermissionsResult
                    // can forward results to it.
                    mPermissionManager = new PermissionUtils(ProfileActivity.this,
                            new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                    Manifest.permission.CAMERA},
                            this);
                    break;

                case R.id.change_password:
                    Intent intent = new Intent(this, ForgotPasswordActivity.class);
                    intent.putExtra("screen_name", "Change Password");
                    startActivity(intent);

                    break;

                case R.id.txtEditProfile:
                    // The checks short-circuit in order. First name, last name and date of birth
                    // must have text; then gender, country, zip code and phone are checked one at
                    // a time, and only the first failure is reported.
                    if (ValidationUtils.isValidString(mEdtName, ResourceUtils.getString(this, R.string.first_name)) &&
                            ValidationUtils.isValidString(mEdtLastName, ResourceUtils.getString(this, R.string.last_name)) &&
                            ValidationUtils.isValidString(mEdtDob, getResourceString(R.string.dob))) {
                        // Position 0 of the gender spinner counts as no choice.
                        if (mSpnGender.getSelectedItemPosition() == 0) {
                            showAlertMessage(ResourceUtils.getString(this, R.string.gender_error));
                        }
                        else if (ValidationUtils.getString(mEdtCountryText).isEmpty()) {
                            showAlertMessage(ResourceUtils.getString(this, R.string.country_error));
                        }
                        else if (ValidationUtils.getString(mEdtPincode).isEmpty()) {
                            showAlertMessage(ResourceUtils.getString(this, R.string.zipcode_error));
                        } else if (!ValidationUtils.isValidPhone(mEdtPhone, 6, true)) {
                            showAlertMessage(ResourceUtils.getString(this, R.string.phn_length_error));
                        } else {
                            if (mViewModel != null) {
                                // The shared refresh flag is raised before the request goes out.
                                Constant.isProfileRefrsh = true;
                                // getUserInformation copies the form into mUserData and returns
                                // it. If no profile has loaded yet, mUserData is null: the copy
                                // throws inside its own catch, and null is passed on.
                                mViewModel.editProfileCallAPI(getUserInformation());
                            }

                        }
                    }
                    break;
            }
        } catch (Exception ex) {
            AppLog.e(TAG, "onClick ==> " + ex.getMessage(), ex);
        }
    }

    @Override
    public void showProgress() {
        try {
            // Also disables the form, so the fields cannot be edited until hideProgress enables
            // them again.
            mRlProgress.setVisibility(View.VISIBLE);
            enableDisableView(false);
        } catch (Exception ex) {
            AppLog.e(TAG, "showProgress ==> " + ex.getMessage(), ex);
        }
    }

    @Override
    public void hideProgress() {
        try {
            mRlProgress.setVisibility(View.GONE);
            // Also stops the pull-to-refresh spinner, so one call ends both the first load and a
            // manual refresh.
            swipeRefreshLayout.setRefreshing(false);
            enableDisableView(true);
        } catch (Exception ex) {
            AppLog.e(TAG, "hideProgress ==> " + ex.getMessage(), ex);
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Results are forwarded only after the profile photo has been tapped, because that is
        // where the manager is created.
        if (mPermissionManager != null)
            mPermissionManager.onRequestPermissionResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onPermissionGranted() {
        openImagePicker();
    }

    @Override
    public void onPermissionError(String permission) {
        // Builds a message such as "android.permission.CAMERA is missing.Please try again." from
        // the refused permission's name.
        showAlertMessage(permission + " is missing.Please try again.");
    }

    @Override
    public <T> void setDataInView(T data) {
        try {
            // A data object that is not a Profile throws a ClassCastException, which the catch
            // turns into hideProgress. The user is kept in mUserData for getUserInformation to
            // update on save.
            mUserData = ((Profile) data).getUser();
            AppLog.d(TAG, new Gson().toJson(mUserData));
            if (mUserData != null) {

                // The saved country's place in the list, so that a save without picking a
                // country sends its own code; 0 ("Select Country") when it is not listed.
                index_country = 0;
                // Names are compared ignoring case, so a saved "france" matches a listed "France".
                // A null saved country matches nothing.
                for (int i = 0; i < country.size(); i++) {
                    if (country.get(i).getName().equalsIgnoreCase(mUserData.getCountry())) {
                        index_country = i;
                        break;
                    }
                }
                // Dial code and country name are shown only for a non-empty saved country;
                // otherwise both fields are left unchanged.
                if (mUserData.getCountry() != null && !mUserData.getCountry().equals("")) {
                    if (!mUserData.getCountry().equals("")) {
                        mEdtCountryCodeText.setText("+" + mUserData.getCountryCode());
                        mEdtCountryText.setText(mUserData.getCountry());
                    }
                }
                ImageUtils.displayImage(this, mUserData.getImageUrl(), mImgUser, (ProgressBar) findViewById(R.id.pbLoaderProfileUser));
                mEdtName.setText(mUserData.getFirstName());
                mEdtLastName.setText(mUserData.getLastName());
                mEdtusername.setText(mUserData.getUsername());
                mEdtFaith.setText(mUserData.getFaith());
                mEdtTeachingStyle.setText(mUserData.getTeachingStyle());
                mEdtInterest.setText(mUserData.getInterest());
                mEdtEmail.setText(mUserData.getEmail());
                // Once a profile is loaded, the save button's label switches to the update text.
                CustomTextView txtEditProfile = findViewById(R.id.txtEditProfile);
                txtEditProfile.setText(getResourceString(R.string.updateprofile));
                // The listener is attached after the saved gender is selected; any later gender
                // change shows the save button.
                mSpnGender.setSelection(Utils.getGenderPosition(mUserData.getGender(), this));
                mSpnGender.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> arg0, View arg1,
                                               int arg2, long arg3) {

                        findViewById(R.id.txtEditProfile).setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> arg0) {

                    }
                });
                mEdtStreet.setText(mUserData.getAddress());
                mEdtPincode.setText(mUserData.getZipCode());
                mEdtPhone.setText(mUserData.getPhone());
                // Reorders the stored year-first date into month-first for display. An empty or
                // invalid stored date leaves the field blank instead.
                String dob = DateTimeUtils.changeDateFormate(mUserData.getDob(), Enums.DATE_TIME_FORMAT.YYYY_MM_DD, Enums.DATE_TIME_FORMAT.MM_DD_YYYY);
                if (ValidationUtils.isValidString(mUserData.getDob()))
                    mEdtDob.setText(dob);
                else
                    mEdtDob.setText("");
                // With a country, the state list is requested, and with a state the city list too;
                // city text is set only when a state exists. Progress is hidden here only when
                // there is no country.
                if (mUserData.getCountry() != null && !mUserData.getCountry().equals("")) {
                    mViewModel.getStatesCallAPI(mUserData.getCountry());
                    if (mUserData.getState() != null && !mUserData.getState().equals("")) {
                        mEdtStateText.setText(mUserData.getState());
                        mViewModel.getCityCallAPI(mUserData.getCountry(), mUserData.getState());
                        if (mUserData.getCity() != null && !mUserData.getCity().equals("")) {
                            mEdtCityText.setText(mUserData.getCity());
                        }

                    }

                } else hideProgress();
            }

        } catch (Exception ex) {
            AppLog.e(TAG, ex.getMessage(), ex);
            // Any failure while filling the form still ends the progress state, so the screen
            // stays usable.
            hideProgress();
        }
    }

    @Override
    public void initView(View mView) {
        try {
            mImgUser = findViewById(R.id.imgUserProfile);
            mEdtName = findViewById(R.id.edtFirstNameProfile);
            mEdtLastName = findViewById(R.id.edtLastNameProfile);
            account_infoCard = findViewById(R.id.account_infoCard);
            // The account information card is hidden for accounts whose stored role equals
            // STUDENT, ignoring case.
            if (PreferenceHelper.getInstance().getUserRole().equalsIgnoreCase("STUDENT")) {
                account_infoCard.setVisibility(View.GONE);

            }
            mEdtusername = findViewById(R.id.edtusername);
            mEdtFaith = findViewById(R.id.edtfaith);
            mEdtTeachingStyle = findViewById(R.id.edt_teachingStyle);
            mEdtInterest = findViewById(R.id.edtinterest);
            mEdtEmail = findViewById(R.id.edtEmailProfile);
            // Email is shown read-only and enableDisableView never enables it; getUserInformation
            // still copies its text back.
            mEdtEmail.setEnabled(false);
            mEdtDob = findViewById(R.id.edtDobProfile);
            mEdtStreet = findViewById(R.id.edtStreetProfile);

            mEdtPhone = findViewById(R.id.edtPhoneProfile);
            mEdtCountryText = findViewById(R.id.etcountryname);
            mEdtCountryCodeText = findViewById(R.id.etcountrycode);
            mEdtStateText = findViewById(R.id.etcountrystate);
            mEdtCityText = findViewById(R.id.etcountrycity);
            mEdtPincode = findViewById(R.id.edtPincodeProfile);
            // These fields open pickers from onTouch instead of taking typed input.
            mEdtCityText.setOnTouchListener(this);
            mEdtCountryCodeText.setOnTouchListener(this);
            mEdtCountryText.setOnTouchListener(this);
            mEdtStateText.setOnTouchListener(this);
            mEdtDob.setOnTouchListener(this);
            mSpnGender = findViewById(R.id.spnGenderProfile);

            // Street suggestions come from PlacesAutoCompleteAdapter; picking one fills the
            // address parts through getCityNameByCoordinates.
            mLocationAdapter = new PlacesAutoCompleteAdapter(ProfileActivity.this);
            mEdtStreet.setAdapter(mLocationAdapter);
            mEdtStreet.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View v, int position, long id) {

                    AppLog.d(TAG, new Gson().toJson(mLocationAdapter.getItem(position)));
                    // A new Places client is created for each picked suggestion.
                    PlacesClient placesClient = Places.createClient(ProfileActivity.this);
                    String placeId = mLocationAdapter.getItem(position).placeId
                            .toString();

                    // Specify the fields to return.
                    List<Place.Field> placeFields = Arrays.asList(Place.Field.ID, Place.Field.NAME,
                            Place.Field.LAT_LNG);

                    // Construct a request object, passing the place ID and fields array.
                    FetchPlaceRequest request = FetchPlaceRequest.newInstance(placeId, placeFields);

                    // Only the coordinates are read from the fetched place; the ID and name are
                    // requested but not used.
                    placesClient.fetchPlace(request).addOnSuccessListener((response) -> {
                        Place place = response.getPlace();
                        try {
                            // A missing LatLng or a geocoder IOException is swallowed here, and
                            // the address fields stay as they were.
                            getCityNameByCoordinates(place.getLatLng().latitude, place.getLatLng().longitude);
                        } catch (Exception e) {
                        }
                    }).addOnFailureListener((exception) -> {
                        if (exception instanceof Exception) {
                            Log.e(TAG, "Place not found: " + exception.getMessage());
                        }
                    });
                }
            });
            // Gender choices come from the gender array resource. Utils.getGenderPosition and
            // getGenderValueFromPosition convert between stored values and these positions.
            ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this,
                    R.array.gender, R.layout.row_layout_spinner);
            adapter.setDropDownViewResource(R.layout.row_layout_spinner_drop_down);
            mSpnGender.setAdapter(adapter);
            // Makes sure the country list is loaded before the pickers or the name matching use
            // it.
            setCountryCodeAdapter();

            mRlProgress = findViewById(R.id.rlProgressBar);
            findViewById(R.id.txtEditProfile).setOnClickListener(this);
            findViewById(R.id.change_password).setOnClickListener(this);
            findViewById(R.id.imgProfilePhoto).setOnClickListener(this);
            isLoad = true;
            // The view model is created with this activity before the first request. It must exist
            // before onRefresh, onClick or onDataRecive can use it.
            mViewModel = new ProfileViewModel(this);
            getDataFromApi();
        } catch (Exception ex) {
            AppLog.e(TAG, "initView ==> " + ex.getMessage(), ex);
        }

    }

    /**
     * Turns a field into tap-to-edit. An edit icon is placed at the end and the field stops taking
     * focus, so a touch goes to onTouch, where a tap on the icon calls enablekeyboardEditText.
     * Below API 21 the vector icon is built with VectorDrawableCompat.
     */
    private void disablekeyboardEditText(CustomEditText editText) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            editText.setCompoundDrawablesWithIntrinsicBounds(null, null, AppCompatResources.getDrawable(this, R.drawable.edit), null);
        } else {
            editText.setCompoundDrawablesWithIntrinsicBounds(null, null, VectorDrawableCompat.create(getResources(), R.drawable.edit, null), null);
        }
        editText.setShowSoftInputOnFocus(false);
        editText.setTextIsSelectable(false);
        editText.setFocusable(false);
        editText.setOnTouchListener(this);

    }

    /**
     * Reverses disablekeyboardEditText, then focuses the field and asks for the soft keyboard.
     * SHOW_IMPLICIT marks the request as not directly made by the user.
     */
    private void enablekeyboardEditText(CustomEditText editText) {
        editText.setShowSoftInputOnFocus(true);
        editText.setTextIsSelectable(true);
        editText.setFocusable(true);
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);

    }

    private String getResourceString(int resourceId) {
        return ResourceUtils.getString(this, resourceId);
    }

    /**
     * Copies the form into mUserData and returns it. Some inputs feed two fields: gender and sex
     * both come from the spinner, street and address from the street field, and pincode and zip
     * code from the zip field. If a setter throws, the rest are skipped, while the earlier ones
     * keep their new values.
     */
    private User getUserInformation() {
        try {
            mUserData.setFirstName(ValidationUtils.getString(mEdtName));
            mUserData.setLastName(ValidationUtils.getString(mEdtLastName));

            mUserData.setUsername(ValidationUtils.getString(mEdtusername));
            mUserData.setFaith(ValidationUtils.getString(mEdtFaith));
            mUserData.setTeachingStyle(ValidationUtils.getString(mEdtTeachingStyle));
            mUserData.setInterest(ValidationUtils.getString(mEdtInterest));
            // Each space in interests becomes a comma: "art music" is sent as "art,music", and two
            // spaces in a row give an empty entry, as in "a,,b".
            mUserData.setInterest(mUserData.getInterest().replaceAll(" ", ","));
            mUserData.setEmail(ValidationUtils.getString(mEdtEmail));
            mUserData.setGender(Utils.getGenderValueFromPosition(this, mSpnGender.getSelectedItemPosition()));
            mUserData.setSex(Utils.getGenderValueFromPosition(this, mSpnGender.getSelectedItemPosition()));
            mUserData.setStreet(ValidationUtils.getString(mEdtStreet));
            mUserData.setPhone(ValidationUtils.getString(mEdtPhone));
            mUserData.setCountry(ValidationUtils.getString(mEdtCountryText));
            mUserData.setCity(ValidationUtils.getString(mEdtCityText));
            mUserData.setPincode(ValidationUtils.getString(mEdtPincode));
            try {
                // index_country is static, so it is shared by every instance and survives this
                // activity. Loading the profile, the country pickers (request codes 1 and 2) and
                // reverse geocoding an address set it. An index outside the list throws, and the
                // catch below then sends 0 as the code.
                mUserData.setCountryCode(country.get(index_country).getCode());
            } catch (Exception e) {
                AppLog.e(TAG, e.getMessage(), e);
                mUserData.setCountryCode(0);
            }
            mUserData.setZipCode(ValidationUtils.getString(mEdtPincode));
            mUserData.setAddress(ValidationUtils.getString(mEdtStreet));
            mUserData.setState(ValidationUtils.getString(mEdtStateText));
            // The month-first date shown in the field is converted by getLocalToUTCDate before it
            // is stored.
            mUserData.setDob(DateTimeUtils.getLocalToUTCDate(ValidationUtils.getString(mEdtDob)));
        } catch (Exception ex) {
            AppLog.e(TAG, ex.getMessage(), ex);
        }
        return mUserData;
    }

    @Override
    public void showAlertMessage(String msg) {
        try {
            // Messages appear as a snackbar anchored to the rlProfile layout.
            AlertDialogUtils.showSnakbar(findViewById(R.id.rlProfile), msg, ProfileActivity.this);
        } catch (Exception ex) {
            AppLog.e(TAG, "showAlertMessage ==> " + ex.getMessage(), ex);
        }
    }

    @Override
    public void enableDisableView(boolean isEnable) {
        // Toggles the fields that the progress state locks. Username, faith, teaching style,
        // interest and email are left as they are.
        try {
            findViewById(R.id.txtEditProfile).setEnabled(isEnable);
            findViewById(R.id.imgProfilePhoto).setEnabled(isEnable);
            mEdtName.setEnabled(isEnable);
            mEdtLastName.setEnabled(isEnable);
            mSpnGender.setEnabled(isEnable);
            mEdtStreet.setEnabled(isEnable);
            mEdtPhone.setEnabled(isEnable);
            mEdtCountryText.setEnabled(isEnable);
            mEdtCountryCodeText.setEnabled(isEnable);
            mEdtStateText.setEnabled(isEnable);
            mEdtCityText.setEnabled(isEnable);
            mEdtPincode.setEnabled(isEnable);
            mEdtDob.setEnabled(isEnable);
        } catch (Exception ex) {
            AppLog.e(TAG, "enableDisableView ==> " + ex.getMessage(), ex);
        }
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up navigation behaves like the back button; the item is still passed to super
        // afterwards.
        if (item.getItemId() == android.R.id.home) {
            isfinish = true;
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only RESULT_OK is handled. A cancelled picker leaves every field unchanged, and the
        // image picker never receives non-OK results.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // Codes 1 and 2 come from the dial-code field and the country-name field and are
                // handled the same way. The picker returns a label, which is matched exactly
                // against each CountryCode label to find the name, dial code and index; the state
                // list is then requested. State and city are cleared even when no label matches.
                case 1:
                    if (data != null && data.getStringExtra("KEY") != null) {
                        String mCountryName = data.getStringExtra("KEY");

                        for (int i = 0; i < country.size(); i++) {
                            if (country.get(i).getLabel().contentEquals(mCountryName)) {
                                mEdtCountryCodeText.setText("+" + country.get(i).getCode());
                                mEdtCountryText.setText(country.get(i).getName());
                                index_country = i;
                                mViewModel.getStatesCallAPI(country.get(i).getName());
                                break;
                            }
                        }
                        mEdtStateText.setText("");
                        mEdtCityText.setText("");
                    }
                    break;
                case 2:
                    if (data != null && data.getStringExtra("KEY") != null) {
                        String mCountryName = data.getStringExtra("KEY");

                        for (int i = 0; i < country.size(); i++) {
                            if (country.get(i).getLabel().contentEquals(mCountryName)) {
                                mEdtCountryCodeText.setText("+" + country.get(i).getCode());
                                mEdtCountryText.setText(country.get(i).getName());
                                index_country = i;
                                mViewModel.getStatesCallAPI(country.get(i).getName());
                                break;
                            }
                        }
                        mEdtStateText.setText("");
                        mEdtCityText.setText("");
                    }
                    break;
                case 3:
                    if (data != null && data.getStringExtra("KEY") != null) {
                        // A new state fetches its cities for the country shown and clears the old
                        // city.
                        String State = data.getStringExtra("KEY");
                        mEdtStateText.setText("" + State);
                        mViewModel.getCityCallAPI(mEdtCountryText.getText().toString(), State);
                        mEdtCityText.setText("");
                    }
                    break;
                case 4:
                    if (data != null && data.getStringExtra("KEY") != null) {
                        String mCountryName = data.getStringExtra("KEY");
                        // The chosen city is written as returned; nothing is fetched.
                        mEdtCityText.setText(mCountryName);
                    }
                    break;

                // Any other request code goes to the image picker, which receives the result only
                // once it has been created.
                default:
                    try {
                        if (mImgPicker != null) mImgPicker.onActivityResult(requestCode, resultCode, data);
                    } catch (Exception ex) {
                        AppLog.e(TAG, ex.getMessage(), ex);
                    }
                    break;
            }
        }
    }

    /**
     * Shows the picked image in the avatar and keeps the file and URI on App.getInstance() rather
     * than on this activity.
     */
    @Override
    public void getBitmapImageFromPhone(File imgFile, Uri uri) {
        try {
            ImageUtils.displayImage(this, imgFile, mImgUser, (ProgressBar) findViewById(R.id.pbLoaderProfileUser));
            App.getInstance().setImgFile(imgFile);
            App.getInstance().setUri(uri);
        } catch (Exception ex) {
            AppLog.e(TAG, ex.getMessage(), ex);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    /**
     * initializing {@link ImagePickerDialog}
     */
    public void openImagePicker() {
        try {
            // One picker is created lazily and reused, so onActivityResult forwards results to the
            // instance opened here.
            if (mImgPicker == null) {
                mImgPicker = new ImagePickerDialog(this, this);
            }
            mImgPicker.openImagePickedFromDialogForImage();
        } catch (Exception ex) {
            AppLog.e(TAG, ex.getMessage(), ex);
        }
    }

    @Override
    public void getCroppedImagesFromPhone(ArrayList<File> imgArrayList, List<Uri> uris) {

    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            // Registration is paired with the unregister in onPause, so RestServiceResponse events
            // reach onDataRecive only while the activity is resumed.
            EventBus.getDefault().register(this);
            if (isfinish) {
                isfinish = false;
            }
        } catch (Exception ex) {
            AppLog.e(TAG, ex.getMessage(), ex);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        try {
            EventBus.getDefault().unregister(this);
        } catch (Exception ex) {
            AppLog.e(TAG, ex.getMessage(), ex);
        }
    }

    /**
     * Hands every RestServiceResponse posted on the bus to the view model; nothing is filtered
     * here.
     */
    @Subscribe
    public void onDataRecive(RestServiceResponse mResponse) {
        try {
            AppLog.d(TAG, "onDataRecive: ");
            if (mViewModel != null) mViewModel.getDataFromApi(mResponse);
        } catch (Exception ex) {
            AppLog.e(TAG, ex.getMessage(), ex);
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        try {
            // Hides the keyboard on every touch of a listened field before handling it.
            Utils.setKeyboardDown(this);
            // Handled IDs return true and consume the whole gesture, so these fields never take
            // focus or open a keyboard from a touch. Other views, and any touch that throws, fall
            // through to false.
            switch (v.getId()) {
                case R.id.edtFirstNameProfile:
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        // Acts only when the finger lifts over the end drawable. For a field 600
                        // px wide with a 48 px icon, x must be at least 552. Setting the icon's
                        // alpha to 0 hides it while the field is edited. A field without an end
                        // drawable throws here, and the touch returns false.
                        if (event.getX() >= (mEdtName.getWidth() - mEdtName.getCompoundDrawables()[2].getBounds().width())) {
                            mEdtName.getCompoundDrawables()[2].setAlpha(0);
                            enablekeyboardEditText(mEdtName);
                        }
                    }
                    return true;
                case R.id.edtLastNameProfile:
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        if (event.getX() >= (mEdtLastName.getWidth() - mEdtLastName.getCompoundDrawables()[2].getBounds().width())) {
                            mEdtLastName.getCompoundDrawables()[2].setAlpha(0);
                            enablekeyboardEditText(mEdtLastName);
                        }
                    }
                    return true;
                case R.id.edt_teachingStyle:
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        if (event.getX() >= (mEdtTeachingStyle.getWidth() - mEdtTeachingStyle.getCompoundDrawables()[2].getBounds().width())) {
                            mEdtTeachingStyle.getCompoundDrawables()[2].setAlpha(0);
                            enablekeyboardEditText(mEdtTeachingStyle);
                        }
                    }
                    return true;
                case R.id.edtinterest:
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        if (event.getX() >= (mEdtInterest.getWidth() - mEdtInterest.getCompoundDrawables()[2].getBounds().width())) {
                            mEdtInterest.getCompoundDrawables()[2].setAlpha(0);
                            enablekeyboardEditText(mEdtInterest);
                        }
                    }
                    return true;
                case R.id.edtfaith:
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        if (event.getX() >= (mEdtFaith.getWidth() - mEdtFaith.getCompoundDrawables()[2].getBounds().width())) {
                            mEdtFaith.getCompoundDrawables()[2].setAlpha(0);
                            enablekeyboardEditText(mEdtFaith);
                        }
                    }
                    return true;
                case R.id.edtusername:
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        if (event.getX() >= (mEdtusername.getWidth() - mEdtusername.getCompoundDrawables()[2].getBounds().width())) {
                            mEdtusername.getCompoundDrawables()[2].setAlpha(0);
                            enablekeyboardEditText(mEdtusername);
                        }
                    }
                    return true;

                case R.id.edtPhoneProfile:
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        if (event.getX() >= (mEdtPhone.getWidth() - mEdtPhone.getCompoundDrawables()[2].getBounds().width())) {
                            mEdtPhone.getCompoundDrawables()[2].setAlpha(0);
                            enablekeyboardEditText(mEdtPhone);
                        }
                    }
                    return true;
                case R.id.edtPincodeProfile:
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        if (event.getX() >= (mEdtPincode.getWidth() - mEdtPincode.getCompoundDrawables()[2].getBounds().width())) {
                            mEdtPincode.getCompoundDrawables()[2].setAlpha(0);
                            enablekeyboardEditText(mEdtPincode);
                        }
                    }
                    return true;
                case R.id.edtDobProfile:

                    // The date picker is created once and reused; the chosen date comes back
                    // through getDataTime.
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        findViewById(R.id.txtEditProfile).setVisibility(View.VISIBLE);
                        if (mDatePickerDialog == null) mDatePickerDialog = new DateTimePickerDialog(this);
                        mDatePickerDialog.setDateInMDY(this, this);
                    }
                    return true;
                case R.id.etcountrycode:

                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        findViewById(R.id.txtEditProfile).setVisibility(View.VISIBLE);
                        // The country labels are reloaded each time and passed as Country_Data;
                        // the KEY extra repeats the request code.
                        setcountry_data(new ArrayList<String>(Arrays.asList(App.getInstance().getCountryListString())));
                        startActivityForResult(new Intent(this, SearchListingActivity.class).putExtra("KEY", 1).putExtra("Country_Data", country_data), 1);
                        overridePendingTransition(R.anim.slide_up, R.anim.slide_down);
                    }
                    return true;
                case R.id.etcountryname:

                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        findViewById(R.id.txtEditProfile).setVisibility(View.VISIBLE);
                        setcountry_data(new ArrayList<String>(Arrays.asList(App.getInstance().getCountryListString())));
                        startActivityForResult(new Intent(this, SearchListingActivity.class).putExtra("KEY", 2).putExtra("Country_Data", country_data), 2);
                        overridePendingTransition(R.anim.slide_up, R.anim.slide_down);
                    }
                    return true;
                case R.id.etcountrystate:

                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        findViewById(R.id.txtEditProfile).setVisibility(View.VISIBLE);
                        // States can be picked only after a country has been chosen; their list
                        // was requested when that country was set.
                        if (mEdtCountryText.getText().toString().isEmpty()) {
                            Toast.makeText(this, "Please select country first", Toast.LENGTH_SHORT).show();
                        } else {
                            startActivityForResult(new Intent(this, SearchListingActivity.class).putExtra("KEY", 3).putExtra("Country_Data", state_list), 3);
                            overridePendingTransition(R.anim.slide_up, R.anim.slide_down);
                        }
                    }
                    return true;
                case R.id.etcountrycity:
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        findViewById(R.id.txtEditProfile).setVisibility(View.VISIBLE);
                        // With no state, the message names the country when that field is empty
                        // too, and the state otherwise.
                        if (mEdtStateText.getText().toString().isEmpty()) {
                            if (mEdtCountryText.getText().toString().isEmpty()) {
                                Toast.makeText(this, "Please select country first", Toast.LENGTH_SHORT).show();
                            } else if (mEdtStateText.getText().toString().isEmpty()) {
                                Toast.makeText(this, "Please select State first", Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(this, "Please select country & state first", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            startActivityForResult(new Intent(this, SearchListingActivity.class)
                                    .putExtra("KEY", 4).putExtra("Country_Data", city_list), 4);
                            overridePendingTransition(R.anim.slide_up, R.anim.slide_down);
                        }

                    }
                    return true;

            }
        } catch (Exception ex) {
            AppLog.e(TAG, ex.getMessage(), ex);
        }
        return false;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        switch (parent.getId()) {

        }
    }


    @Override
    public void getDataTime(String title) {

        // Keeps the picked date only when ValidationUtils.isDateAfterTodayDate accepts it;
        // otherwise the date_validate_error message is shown and the field keeps its old value.
        if (ValidationUtils.isDateAfterTodayDate(title)) {
            mEdtDob.setText(title);
        } else {
            showAlertMessage(ResourceUtils.getString(this, R.string.date_validate_error));
        }
    }

    @Override
    public void onTimeSelect(Date date, View v) {

    }


    public void openActivity() {
        // Starts TabbarActivity with the SAdadka extra and finishes this screen, so Back does not
        // return to it.
        if (getIntent().hasExtra("intent_type")) {
            Intent i = new Intent(this, TabbarActivity.class);
            i.putExtra("SAdadka", "ewewewewewe");
            startActivity(i);
            finish();
        } else {
            Intent i = new Intent(this, TabbarActivity.class);
            i.putExtra("SAdadka", "ewewewewewe");
            startActivity(i);
            finish();
        }

    }

    private void setcountry_data(ArrayList<String> mData) {
        // An empty label array keeps the previous list.
        if (mData.size() != 0)
            this.country_data = mData;

    }

    public void setCityCodeAdapter(ArrayList<String> mData) {
        // Refills the same list instance that the city picker is given; an empty result keeps the
        // old cities.
        if (mData.size() != 0) {
            city_list.clear();
            this.city_list.addAll(mData);
        }

    }

    public void setStateCodeAdapter(ArrayList<String> mData) {
        // Replaces the list reference instead of copying it; an empty result keeps the previous
        // states.
        if (mData.size() != 0) {

            this.state_list = mData;
        }
    }

    private void setCountryCodeAdapter() {
        // Reloads the app-wide country data when either the CountryCode list or the label array is
        // missing or empty, then points country at the fresh list.
        if (!ValidationUtils.isValidList(App.getInstance().getCountryList())
                || App.getInstance().getCountryListString() == null
                || App.getInstance().getCountryListString().length <= 0) {
            App.getInstance().readCountryList();
            country = App.getInstance().getCountryList();
        }
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onStart() {
        super.onStart();
        try {
            // Connects the inherited Google API client only when one exists; errors are logged and
            // do not stop the start.
            if (mGoogleApiClient != null)
                mGoogleApiClient.connect();
        } catch (Exception ex) {
            AppLog.e(TAG, ex.getMessage(), ex);
        }
    }

    @Override
    protected void onStop() {
        try {
            // Disconnects only a connected client, and does so before super.onStop.
            if (mGoogleApiClient != null && mGoogleApiClient.isConnected())
                mGoogleApiClient.disconnect();
        } catch (Exception ex) {
            AppLog.e(TAG, ex.getMessage(), ex);
        }

        super.onStop();
    }

    /**
     * Only the first match is used. Each of state, country, city and postal code is written only
     * when it has text, so a blank part keeps the old value. Unlike the pickers, this neither
     * clears state and city nor fetches states.
     */
    private void getCityNameByCoordinates(double lat, double lon) throws IOException {
        List<Address> addresses = mGeocoder.getFromLocation(lat, lon, 1);
        if (addresses != null && addresses.size() > 0) {
            AppLog.d(TAG, "getCityNameByCoordinates: " + new Gson().toJson(addresses));
            // Each part is written only when present, so a result without a postal code keeps the
            // typed zip.
            if (ValidationUtils.isValidString(addresses.get(0).getAdminArea()))
                mEdtStateText.setText(addresses.get(0).getAdminArea());
            if (ValidationUtils.isValidString(addresses.get(0).getCountryName())) {
                String countryname = addresses.get(0).getCountryName();
                mEdtCountryText.setText(countryname);
                // The dial-code field and index_country change only when a listed name matches
                // ignoring case. Otherwise the country text changes while the code and index keep
                // their earlier values, and a save sends that earlier code.
                for (int i = 0; i < country.size(); i++) {
                    if (countryname.equalsIgnoreCase(country.get(i).getName())) {
                        AppLog.e("codeis", i);
                        mEdtCountryCodeText.setText("+" + country.get(i).getCode());
                        index_country = i;
                        break;
                    }
                }

            }
            if (ValidationUtils.isValidString(addresses.get(0).getLocality()))
                mEdtCityText.setText(addresses.get(0).getLocality());
            if (ValidationUtils.isValidString(addresses.get(0).getPostalCode()))
                mEdtPincode.setText(addresses.get(0).getPostalCode());
        }
    }

    @Override
    public void onRefresh() {
        // Unlike the first load, a refresh does not call showProgress, so the form stays enabled
        // while the request runs; hideProgress later stops the spinner.
        swipeRefreshLayout.setRefreshing(true);
        getDataFromApi();
    }

    /**
     * Used both for the first load from initView and for pull-to-refresh; mViewModel must already
     * be set.
     */
    public void getDataFromApi() {
        mViewModel.callAPI();
    }
}
