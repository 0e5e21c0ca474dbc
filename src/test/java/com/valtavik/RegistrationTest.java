/*
 * Exercises registration from the welcome screen. The form checks its fields locally, and only a
 * valid form sends register_user, whose user_info the backend records. The outcome returns as an
 * info or error dialog. openForm waits for the session request before clicking, fill types every
 * field, and dialogView reads text from whichever showing dialog fragment holds the id. Other
 * tests cover the terms and privacy pages, which load their text from a CMS, and the fault shown
 * when that CMS answers with an error.
 */
package com.valtavik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import com.fasterxml.jackson.databind.JsonNode;
import com.renbevia.networker.validators.ResponseCodeValidator;
import com.renbevia.slotes.activities.MainActivity;
import com.renbevia.slotes.activities.RegistrationActivity;
import com.renbevia.slotes.activities.SignInActivity;
import com.renbevia.slotes.activities.TermsAndConditionsActivity;
import com.renbevia.slotes.activities.WelcomeViewActivity;
import com.renbevia.slotes.controllers.DataController;
import com.renbevia.slotes.preferences.PrivacyPolicyActivity;
import com.renbevia.slotes.thirdview.Loader;
import com.rey.material.app.DialogFragment;
import com.valtavik.slots.R;

import org.junit.Test;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class RegistrationTest extends AppTestBase {

    /**
     * The click waits until the welcome screen's single request_session has reached the backend,
     * so the form never opens ahead of that request, and command counts start from a known state.
     */
    private RegistrationActivity openForm() throws Exception {
        WelcomeViewActivity welcome = launch(WelcomeViewActivity.class);
        waitUntil("session", () -> backend.received("request_session").size() == 1);
        click(welcome, R.id.welcome_registration);
        return startNext(RegistrationActivity.class);
    }

    /**
     * Both password fields get the same value, so a mismatch never decides a test; the email is
     * built from the user name, so each name gets its own address.
     */
    private static void fill(RegistrationActivity form, String user, String password, String birthDate) {
        type(form, R.id.registration_user_name, user);
        type(form, R.id.registration_password, password);
        type(form, R.id.registration_repeat_password, password);
        type(form, R.id.registration_first_name, "Nora");
        type(form, R.id.registration_last_name, "Lind");
        type(form, R.id.registration_birth_date, birthDate);
        type(form, R.id.registration_city, "Bremen");
        type(form, R.id.registration_address, "Am Wall 7");
        type(form, R.id.registration_email, user + "@example.com");
        type(form, R.id.registration_phone, "+4915100000009");
    }

    /** The text view {@code id} of the newest dialog the screen shows, or null. */
    private static TextView dialogView(AppCompatActivity activity, int id) {
        // Every fragment is scanned and the last match kept, so with several showing dialogs the
        // one latest in the fragment list wins; the found view is cast to TextView.
        TextView found = null;
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            Dialog dialog = fragment instanceof DialogFragment ? ((DialogFragment) fragment).getDialog() : null;
            if (dialog != null && dialog.isShowing() && dialog.findViewById(id) != null) {
                found = (TextView) dialog.findViewById(id);
            }
        }
        return found;
    }

    @Test
    public void registrationSucceedsAndNewUserSignsIn() throws Exception {
        RegistrationActivity form = openForm();
        fill(form, "nora5", "Fresh2024x", "1995-05-20");
        click(form, R.id.registration_subscribe_email);
        click(form, R.id.registration_button);
        waitUntil("success dialog", () -> dialogView(form, R.id.info_msg) != null);

        // Fields the form never asks for, such as country_code DE and currency_name EUR, still go
        // out in user_info, so they come from outside the typed values.
        JsonNode info = backend.received("register_user").get(0).path("params").path("user_info");
        assertEquals("nora5", info.path("username").asText());
        assertEquals("Lind", info.path("last_name").asText());
        assertEquals("1995-05-20", info.path("birth_date").asText());
        assertEquals("DE", info.path("country_code").asText());
        assertEquals("+4915100000009", info.path("phone").asText());
        assertEquals("EUR", info.path("currency_name").asText());
        assertTrue(info.path("subscribe_to_email").asBoolean() && !info.path("subscribe_to_sms").asBoolean());
        assertEquals("Bremen", backend.user("nora5").getField("city"));
        assertEquals(form.getString(R.string.registration_success), dialogView(form, R.id.info_msg).getText().toString());

        // Closing the success dialog finishes the form and starts the welcome screen; signing in
        // with the new credentials then proves the account works, ending when the lobby reads the
        // new first name from the profile.
        dialogView(form, R.id.dialog_btn).performClick();
        idle();
        assertTrue(form.isFinishing());
        WelcomeViewActivity welcome = startNext(WelcomeViewActivity.class);
        click(welcome, R.id.welcome_sign_in);
        SignInActivity signIn = startNext(SignInActivity.class);
        type(signIn, R.id.sign_in_user_name, "nora5");
        type(signIn, R.id.sign_in_password, "Fresh2024x");
        click(signIn, R.id.sign_in_button);
        waitUntil("signed in", () -> DataController.getInstance().getProfileData().getUserProfileGlobal().getCasinoToken() != null);
        startNext(MainActivity.class);
        waitUntil("profile", () -> "Nora".equals(DataController.getInstance().getProfileData().getUserProfileGlobal().getFirstName()));
    }

    @Test
    public void formRefusesBadPasswordEmptyFieldAndUnderAgeBeforeSending() throws Exception {
        RegistrationActivity form = openForm();
        // This password differs from the accepted one only by its missing capital letter, so the
        // rule that refuses it concerns upper case.
        fill(form, "nora5", "fresh2024x", "1995-05-20");
        click(form, R.id.registration_button);
        assertEquals(form.getString(R.string.account_error_password_rule), dialogView(form, R.id.error_msg).getText().toString());

        // fill runs again before each check so the earlier bad value is replaced; a city of a
        // single space must count as empty.
        fill(form, "nora5", "Fresh2024x", "1995-05-20");
        type(form, R.id.registration_city, " ");
        click(form, R.id.registration_button);
        assertEquals(form.getString(R.string.account_error_empty_fields), dialogView(form, R.id.error_msg).getText().toString());

        // A birth date 17 years before today is under the age of 18 passed into
        // account_error_birth_date; SimpleDateFormat with Locale.US writes the same yyyy-MM-dd
        // text as the valid dates above.
        Calendar young = Calendar.getInstance();
        young.add(Calendar.YEAR, -17);
        fill(form, "nora5", "Fresh2024x", new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(young.getTime()));
        click(form, R.id.registration_button);
        assertEquals(form.getString(R.string.account_error_birth_date, 18), dialogView(form, R.id.error_msg).getText().toString());

        // A refused form sent nothing: the first frame to reach the stand-in is this valid one.
        fill(form, "nora5", "Fresh2024x", "1995-05-20");
        click(form, R.id.registration_button);
        waitUntil("registration", () -> !backend.received("register_user").isEmpty());
        assertEquals("1995-05-20", backend.received("register_user").get(0).path("params").path("user_info").path("birth_date").asText());
        assertEquals(1, backend.received("register_user").size());
    }

    @Test
    public void takenUserNameShowsErrorDialog() throws Exception {
        RegistrationActivity form = openForm();
        // player1 already exists on the backend, so the answer carries code 22, whose text
        // ResponseCodeValidator supplies; no info dialog and an unfinished form show the user
        // stays on the screen.
        fill(form, "player1", "Fresh2024x", "1995-05-20");
        click(form, R.id.registration_button);
        waitUntil("error dialog", () -> dialogView(form, R.id.error_msg) != null);
        assertEquals(ResponseCodeValidator.getInstance(form).getSwarmCodeinfo("22"), dialogView(form, R.id.error_msg).getText().toString());
        assertTrue(dialogView(form, R.id.info_msg) == null && !form.isFinishing());
    }

    @Test
    public void termsAndPrivacyScreensShowCmsPages() throws Exception {
        RegistrationActivity form = openForm();
        // The terms text is shown inside the form itself and each page's text is awaited, because
        // it arrives from the CMS after the screen starts.
        waitUntil("terms in form", () -> text(form, R.id.registration_terms_text).contains("These terms apply to every account."));
        click(form, R.id.registration_terms_link);
        TermsAndConditionsActivity terms = startNext(TermsAndConditionsActivity.class);
        waitUntil("terms page", () -> text(terms, R.id.terms_text).contains("Players must be at least 18 years old."));
        click(form, R.id.registration_privacy_link);
        PrivacyPolicyActivity policy = startNext(PrivacyPolicyActivity.class);
        waitUntil("privacy page", () -> text(policy, R.id.privacy_policy_text).contains("never sell it"));
    }

    @Test
    public void cmsAnsweringWithAnErrorStatusShowsServiceFaultAndEndsTheLoaders() throws Exception {
        // With the cms service marked down, its requests answer with an error status; the form
        // must show service_fault and stop its loader, and the privacy screen must do both on its
        // own.
        backend.setDown("cms", true);
        RegistrationActivity form = openForm();
        waitUntil("terms fault", () -> dialogView(form, R.id.error_msg) != null);
        assertEquals(form.getString(R.string.service_fault), dialogView(form, R.id.error_msg).getText().toString());
        assertFalse(((Loader) form.findViewById(R.id.loading_view)).isStarting());
        click(form, R.id.registration_privacy_link);
        PrivacyPolicyActivity policy = startNext(PrivacyPolicyActivity.class);
        waitUntil("privacy fault", () -> dialogView(policy, R.id.error_msg) != null);
        assertFalse(((Loader) policy.findViewById(R.id.loading_view)).isStarting());
    }
}
