/*
 * Collects a new account's details, checks them locally and sends them with the partner key string
 * and the current language settings. onCreate builds the spinners from the configuration, the
 * country list and the geo lookup. It hides the subscription box when GDPR is off and asks for the
 * terms text, which later arrives through updateTermsInfo. register runs the checks in a fixed
 * order and stops at the first failure with a single error dialog. The public methods are called
 * back from the network side and post their view changes to the UI thread.
 */
package com.renbevia.slotes.activities;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Spanned;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.renbevia.loginregistration.entity.RegistrationUserProfile;
import com.renbevia.slotes.R;
import com.renbevia.slotes.contries.CountryManager;
import com.renbevia.slotes.controllers.DataController;
import com.renbevia.slotes.controllers.NetworkController;
import com.renbevia.slotes.controllers.ViewController;
import com.renbevia.slotes.entities.AppConfig;
import com.renbevia.slotes.entities.LanguageTypes;
import com.renbevia.slotes.entities.constants.NetworkConstants;
import com.renbevia.slotes.entities.settings.AppSettings;
import com.renbevia.slotes.preferences.PrivacyPolicyActivity;
import com.renbevia.slotes.thirdview.Loader;
import com.renbevia.slotes.utils.DialogUtils;
import com.renbevia.slotes.utils.UtilsDevice;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Registration form for the RegistrationUserProfile fields that register_user (rid 2) sends. The
 * terms text is loaded into the form (getTermsInfo with isFromRegistration). Empty required
 * fields, a password that breaks DataController.isValidPassword, a repeat that differs and a birth
 * date under the configured minimum age are refused before anything is sent.
 */
public class RegistrationActivity extends AppCompatActivity {

    /**
     * The picker writes the date with this pattern and isOldEnough parses it with the same one.
     * Locale.US keeps the digits ASCII so the written text always parses back.
     */
    private static final String BIRTH_DATE_FORMAT = "yyyy-MM-dd";
    /**
     * Values sent for the entries of R.array.gender, by position.
     */
    private static final String[] GENDER_VALUES = {"M", "F"};

    private Loader loader;
    private EditText userNameEditText;
    private EditText passwordEditText;
    private EditText repeatPasswordEditText;
    private EditText firstNameEditText;
    private EditText lastNameEditText;
    private Spinner genderSpinner;
    private TextView birthDateTextView;
    private Spinner countrySpinner;
    private EditText cityEditText;
    private EditText addressEditText;
    private EditText emailEditText;
    private EditText phoneEditText;
    private Spinner currencySpinner;
    private EditText promoCodeEditText;
    private View subscriptionsLayout;
    private CheckBox internalMessageCheckBox;
    private CheckBox notificationCheckBox;
    private CheckBox callCheckBox;
    private CheckBox emailCheckBox;
    private CheckBox smsCheckBox;
    private TextView termsTextView;
    private Button registerButton;
    private ViewController viewController;
    /**
     * Read once in onCreate, after the setup check; initSpinners, the validation and the request
     * all use this same object.
     */
    private AppConfig.MainConfig config;

    /**
     * With clearStack the screen starts a fresh task; otherwise it opens above the caller.
     */
    public static void startActivity(Context context, boolean clearStack) {
        Intent intent = new Intent(context, RegistrationActivity.class);
        if (clearStack) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_registration);
        // Assigned before the setup check, so onResume can still call setContext even when
        // onCreate returns early.
        viewController = ViewController.getViewController();
        // When this returns true, onCreate stops here and every view field stays null.
        if (WelcomeViewActivity.restartIfNotSetUp(this)) {
            return;
        }
        viewController.setRegistrationActivity(this);
        config = DataController.getInstance().getAppConfig().getMain();

        loader = (Loader) findViewById(R.id.loading_view);
        userNameEditText = (EditText) findViewById(R.id.registration_user_name);
        passwordEditText = (EditText) findViewById(R.id.registration_password);
        repeatPasswordEditText = (EditText) findViewById(R.id.registration_repeat_password);
        firstNameEditText = (EditText) findViewById(R.id.registration_first_name);
        lastNameEditText = (EditText) findViewById(R.id.registration_last_name);
        genderSpinner = (Spinner) findViewById(R.id.registration_gender);
        birthDateTextView = (TextView) findViewById(R.id.registration_birth_date);
        countrySpinner = (Spinner) findViewById(R.id.registration_country);
        cityEditText = (EditText) findViewById(R.id.registration_city);
        addressEditText = (EditText) findViewById(R.id.registration_address);
        emailEditText = (EditText) findViewById(R.id.registration_email);
        phoneEditText = (EditText) findViewById(R.id.registration_phone);
        currencySpinner = (Spinner) findViewById(R.id.registration_currency);
        promoCodeEditText = (EditText) findViewById(R.id.registration_promo_code);
        subscriptionsLayout = findViewById(R.id.registration_subscriptions);
        internalMessageCheckBox = (CheckBox) findViewById(R.id.registration_subscribe_internal_message);
        notificationCheckBox = (CheckBox) findViewById(R.id.registration_subscribe_notification);
        callCheckBox = (CheckBox) findViewById(R.id.registration_subscribe_call);
        emailCheckBox = (CheckBox) findViewById(R.id.registration_subscribe_email);
        smsCheckBox = (CheckBox) findViewById(R.id.registration_subscribe_sms);
        termsTextView = (TextView) findViewById(R.id.registration_terms_text);
        registerButton = (Button) findViewById(R.id.registration_button);

        // Needs config to be set, because the currency list and the default currency come from it.
        initSpinners();
        // With GDPR off the checkboxes are hidden, and register never reads them either.
        if (!config.getRegistrationConfig().isHaveGdpr()) {
            subscriptionsLayout.setVisibility(View.GONE);
        }
        birthDateTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openBirthDatePicker();
            }
        });
        findViewById(R.id.registration_terms_link).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(RegistrationActivity.this, TermsAndConditionsActivity.class));
            }
        });
        findViewById(R.id.registration_privacy_link).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(RegistrationActivity.this, PrivacyPolicyActivity.class));
            }
        });
        registerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                register();
            }
        });
        UtilsDevice.initBackToolbar(this, getString(R.string.account_registration_title));

        // true marks this as the registration copy; the text comes back through updateTermsInfo.
        NetworkController.getNetworkController().getTermsInfo(this, true);
    }

    private void initSpinners() {
        // The entry order in R.array.gender must match GENDER_VALUES, because register maps
        // positions to values.
        ArrayAdapter<CharSequence> genderAdapter = ArrayAdapter.createFromResource(this, R.array.gender, android.R.layout.simple_spinner_item);
        genderAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        genderSpinner.setAdapter(genderAdapter);

        CountryManager countryManager = DataController.getInstance().getCountryManager();
        // The spinner positions follow getCountyNameList's order, and register turns the selected
        // position back into a country with returnCountryItemByPosition.
        ArrayAdapter<String> countryAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, countryManager.getCountyNameList());
        countryAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        countrySpinner.setAdapter(countryAdapter);
        // The geo lookup's country is preselected when it is known and in the list.
        if (DataController.getInstance().getCountryDetails() != null) {
            int position = countryManager.getCountryPositionByCountryCode(DataController.getInstance().getCountryDetails().getCountryCode());
            // A negative position means the detected code is not in the list, so the spinner keeps
            // its first entry.
            if (position >= 0) {
                countrySpinner.setSelection(position);
            }
        }

        // Spinner index i is paired with config.getCurrencyName(i) both here and in register, so
        // the two lists must have the same order.
        String[] currencies = config.getAvailableCurrenciesString();
        ArrayAdapter<String> currencyAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, currencies);
        currencyAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        currencySpinner.setAdapter(currencyAdapter);
        String defaultCurrency = config.getRegistrationConfig().getDefaultCurrency();
        // The loop does not break, so if several names match, the last one is selected; if none
        // matches, the first currency stays selected.
        for (int i = 0; i < currencies.length; i++) {
            if (config.getCurrencyName(i).equals(defaultCurrency)) {
                currencySpinner.setSelection(i);
            }
        }
    }

    /**
     * The latest birth date allowed: today minus the configured minimum age.
     */
    private Calendar getLatestBirthDate() {
        Calendar latest = Calendar.getInstance();
        // With a minimum age of 18, this is the current moment, time of day included, moved back
        // 18 years.
        latest.add(Calendar.YEAR, -config.getRegistrationConfig().getMinimumAllowedAge());
        return latest;
    }

    private void openBirthDatePicker() {
        // The picker opens on the latest allowed day and cannot move past it, so a date picked
        // there normally passes isOldEnough.
        Calendar latest = getLatestBirthDate();
        DatePickerDialog dialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                Calendar chosen = Calendar.getInstance();
                // The picker's month is zero-based, like Calendar's, so it passes straight
                // through; the MM pattern then prints it one-based, so month 0 becomes "01".
                chosen.set(year, month, dayOfMonth);
                birthDateTextView.setText(new SimpleDateFormat(BIRTH_DATE_FORMAT, Locale.US).format(chosen.getTime()));
            }
        }, latest.get(Calendar.YEAR), latest.get(Calendar.MONTH), latest.get(Calendar.DAY_OF_MONTH));
        // The text view is only filled from this picker, but register still checks the age again
        // when the form is submitted.
        dialog.getDatePicker().setMaxDate(latest.getTimeInMillis());
        dialog.show();
    }

    private static String textOf(TextView textView) {
        // Trims surrounding whitespace, so fields that hold only spaces count as empty.
        return textView.getText().toString().trim();
    }

    private void register() {
        // The password is not trimmed: leading and trailing spaces are part of it and must also
        // appear in the repeat field.
        String password = passwordEditText.getText().toString();
        String birthDate = textOf(birthDateTextView);
        // The checks run in this order: required fields, password rule, repeat match and minimum
        // age. Only the first failure is reported. The promo code and the gender are not required.
        if (textOf(userNameEditText).isEmpty() || password.isEmpty() || textOf(firstNameEditText).isEmpty()
                || textOf(lastNameEditText).isEmpty() || birthDate.isEmpty() || textOf(cityEditText).isEmpty()
                || textOf(addressEditText).isEmpty() || textOf(emailEditText).isEmpty() || textOf(phoneEditText).isEmpty()
                || countrySpinner.getSelectedItemPosition() < 0) {
            showError(getString(R.string.account_error_empty_fields));
            return;
        }
        if (!DataController.getInstance().isValidPassword(password)) {
            showError(getString(R.string.account_error_password_rule));
            return;
        }
        if (!password.equals(repeatPasswordEditText.getText().toString())) {
            showError(getString(R.string.account_error_password_mismatch));
            return;
        }
        if (!isOldEnough(birthDate)) {
            // The minimum age is inserted into the message as a format argument.
            showError(getString(R.string.account_error_birth_date, config.getRegistrationConfig().getMinimumAllowedAge()));
            return;
        }

        // Read once, so the same value decides whether the subscription fields are filled and what
        // the last argument of the request is.
        boolean haveGdpr = config.getRegistrationConfig().isHaveGdpr();
        RegistrationUserProfile profile = new RegistrationUserProfile();
        profile.setUserName(textOf(userNameEditText));
        profile.setPassword(password);
        profile.setFirstName(textOf(firstNameEditText));
        profile.setLastName(textOf(lastNameEditText));
        // Position 1 gives "F"; position 0, or -1 when nothing is selected, gives "M".
        profile.setGender(genderSpinner.getSelectedItemPosition() == 1 ? GENDER_VALUES[1] : GENDER_VALUES[0]);
        profile.setBirthDate(birthDate);
        // The country position lines up with the manager's list because the adapter in
        // initSpinners was built from that list.
        profile.setCountryCode(DataController.getInstance().getCountryManager().returnCountryItemByPosition(countrySpinner.getSelectedItemPosition()).getCountyCode());
        profile.setCity(textOf(cityEditText));
        profile.setAddress(textOf(addressEditText));
        profile.setEmail(textOf(emailEditText));
        profile.setContactNumber(textOf(phoneEditText));
        profile.setCurrencyName(config.getCurrencyName(currencySpinner.getSelectedItemPosition()));
        // May be an empty string, since the promo code is not among the required fields.
        profile.setPromoCode(textOf(promoCodeEditText));
        // Without GDPR the subscription setters are never called, so the profile keeps whatever
        // defaults it has.
        if (haveGdpr) {
            profile.setSubscribeInternalMessage(internalMessageCheckBox.isChecked());
            profile.setSubscribeNotification(notificationCheckBox.isChecked());
            profile.setSubscribeCall(callCheckBox.isChecked());
            profile.setSubscribeEmail(emailCheckBox.isChecked());
            profile.setSubscribeSms(smsCheckBox.isChecked());
        }

        NetworkConstants networkConstants = DataController.getInstance().getNetworkConstants();
        // The locale code comes from the app's own language setting, not from the device locale.
        String langCode = LanguageTypes.getLocaleByLanguageType(AppSettings.getInstance().getCurrentLanguageType());
        // The hash key follows the other signed calls: command name plus the partner key.
        String registrationKey = "register_user" + config.getPartnerSharedKey();
        // The loader starts on the UI thread before the request goes out; disableLoader is how it
        // gets stopped.
        startLoader();
        NetworkController.getNetworkController().registration(profile, networkConstants.getSiteId(), networkConstants.getLanguage(),
                langCode, config.getRegistrationConfig().isEnableNotifySms(), registrationKey, haveGdpr);
    }

    private boolean isOldEnough(String birthDate) {
        SimpleDateFormat format = new SimpleDateFormat(BIRTH_DATE_FORMAT, Locale.US);
        // Strict parsing rejects dates that do not exist, such as day 31 in a 30-day month,
        // instead of rolling them into the next month.
        format.setLenient(false);
        try {
            Date date = format.parse(birthDate);
            // Take a minimum age of 18 and a birthday exactly 18 years ago today. It parses to
            // midnight, which is before the limit's current time of day, so it passes. One day
            // later is after the limit and is refused.
            return !date.after(getLatestBirthDate().getTime());
        } catch (ParseException e) {
            // Text that cannot be parsed counts as too young, so the age error is shown rather
            // than a crash.
            return false;
        }
    }

    private void showError(String message) {
        DialogUtils.showErrorDialog(getSupportFragmentManager(), message, false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        viewController.setContext(this);
    }

    /**
     * May be called from any thread.
     */
    public void startLoader() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                loader.start();
            }
        });
    }

    /**
     * May be called from any thread.
     */
    public void disableLoader() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                loader.end();
            }
        });
    }

    /**
     * The success dialog: its OK leads to the welcome screen and closes this one.
     */
    public void showSuccessRegistration(final String message) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                DialogUtils.showSuccessDialog(getSupportFragmentManager(), message, false);
            }
        });
    }

    /**
     * Shows the CMS terms text in the form.
     */
    public void updateTermsInfo(final Spanned termsInfo) {
        // Posts to the UI thread, so the network reply may call it from any thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                termsTextView.setText(termsInfo);
            }
        });
    }
}
