/*
 * Drives the password screens end to end against the in-process Backend: the forgotten-password
 * screen reached from the welcome and sign-in screens, and the change-password screen reached from
 * the signed-in lobby's drawer. Each test types into fields, presses a button, then polls with
 * waitUntil until a dialog text appears, because the backend's answers arrive asynchronously.
 * Dialog texts and saved preferences are read through helpers shared with SignInTest. Backend
 * state (the user's password, sent mails, received requests) is checked next to the screen, so
 * each test proves both what was shown and what was, or was not, sent.
 */
package com.valtavik;

import static com.valtavik.SignInTest.dialogText;
import static com.valtavik.SignInTest.saved;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.fasterxml.jackson.databind.JsonNode;
import com.renbevia.slotes.activities.ChangePasswordActivity;
import com.renbevia.slotes.activities.ForgetPasswordActivity;
import com.renbevia.slotes.activities.MainActivity;
import com.renbevia.slotes.activities.SignInActivity;
import com.renbevia.slotes.activities.WelcomeViewActivity;
import com.renbevia.slotes.controllers.DataController;
import com.renbevia.slotes.utils.PrefUtils;
import com.valtavik.slots.R;

import org.junit.Test;

import java.util.List;

public class PasswordTest extends AppTestBase {

    @Test
    public void forgottenPasswordConfirmsKnownEmailAndRejectsUnknown() throws Exception {
        WelcomeViewActivity welcome = launch(WelcomeViewActivity.class);
        // Waits until exactly one request_session has reached the backend before touching the
        // welcome screen, so the clicks that follow run after its startup request.
        waitUntil("session", () -> backend.received("request_session").size() == 1);
        click(welcome, R.id.welcome_sign_in);
        SignInActivity signIn = startNext(SignInActivity.class);
        click(signIn, R.id.sign_in_forgot_password);
        ForgetPasswordActivity forgot = startNext(ForgetPasswordActivity.class);

        type(forgot, R.id.forget_password_email, "nobody@example.com");
        click(forgot, R.id.forget_password_send);
        // dialogText gives null until the dialog exists, so this wait ends as soon as the error
        // dialog for the unknown address is shown.
        waitUntil("error dialog", () -> dialogText(forgot, R.id.error_msg) != null);
        assertEquals(forgot.getString(R.string.invalid_email_address), dialogText(forgot, R.id.error_msg));

        // The same screen is reused for the known address; success is checked both as the info
        // dialog and as exactly one mail addressed to that user.
        type(forgot, R.id.forget_password_email, "player1@example.com");
        click(forgot, R.id.forget_password_send);
        waitUntil("confirmation", () -> dialogText(forgot, R.id.info_msg) != null);
        assertEquals(forgot.getString(R.string.msg_success_forgot_password_view), dialogText(forgot, R.id.info_msg));
        assertEquals(1, backend.mails().size());
        assertEquals("player1@example.com", backend.mails().get(0).getTo());
    }

    @Test
    public void changedPasswordIsAcceptedAndNotKeptForNextAutomaticSignIn() throws Exception {
        ChangePasswordActivity screen = openChangePassword();
        // New and repeated password match and differ from the current one, so only the backend's
        // answer decides the outcome.
        change(screen, "Secret123", "Fresh2024", "Fresh2024");
        waitUntil("success dialog", () -> dialogText(screen, R.id.info_msg) != null);
        assertEquals("Fresh2024", backend.user("player1").getPassword());
        // Dismissing the success dialog finishes the screen; the saved password key must then be
        // the empty string, so the new password is not kept for the next automatic sign-in.
        clickDialogButton(screen);
        assertTrue(screen.isFinishing());
        assertEquals("", saved(PrefUtils.PREFS_PASSWORD_KEY));

        // next start: the automatic sign-in restores the saved session and is accepted
        restart();
        // After the restart, launching the welcome screen signs in automatically; a casino token
        // in the profile shows it succeeded, and the last restore_login request must carry rid 14.
        launch(WelcomeViewActivity.class);
        waitUntil("casino token", () -> DataController.getInstance().getProfileData().getUserProfileGlobal().getCasinoToken() != null);
        List<JsonNode> restores = backend.received("restore_login");
        assertEquals(14, restores.get(restores.size() - 1).path("rid").asInt());

        // the old password no longer counts as the current one
        MainActivity lobby = startNext(MainActivity.class);
        // Opens the change-password screen again from the lobby that follows the automatic
        // sign-in, so the old password is checked against the backend's current one.
        ChangePasswordActivity again = openChangePassword(lobby);
        change(again, "Secret123", "Other2024", "Other2024");
        waitUntil("error dialog", () -> dialogText(again, R.id.error_msg) != null);
        assertEquals("The current password is wrong.", dialogText(again, R.id.error_msg));
        // The refusal must leave both the backend password and the saved key untouched.
        assertEquals("Fresh2024", backend.user("player1").getPassword());
        assertEquals("", saved(PrefUtils.PREFS_PASSWORD_KEY));
    }

    @Test
    public void newPasswordBreakingTheRulesIsRefusedBeforeSending() throws Exception {
        ChangePasswordActivity screen = openChangePassword();
        // A new password of only lowercase letters and a digit is refused with the rule message.
        change(screen, "Secret123", "lowercase1", "lowercase1");
        assertEquals(screen.getString(R.string.account_error_password_rule), dialogText(screen, R.id.error_msg));
        // The first dialog is dismissed before the mismatch attempt, so the next error read
        // belongs to the second attempt.
        clickDialogButton(screen);
        change(screen, "Secret123", "Fresh2024", "Fresh2025");
        assertEquals(screen.getString(R.string.account_error_password_mismatch), dialogText(screen, R.id.error_msg));
        // No update_user_password request at all and an unchanged backend password show both
        // checks run on the device before anything is sent.
        assertTrue(backend.received("update_user_password").isEmpty());
        assertEquals("Secret123", backend.user("player1").getPassword());
    }

    private ChangePasswordActivity openChangePassword() throws Exception {
        // Default path: signs in with the known credentials and opens the screen from the
        // resulting lobby.
        return openChangePassword(signIn("player1", "Secret123"));
    }

    /** Opens the drawer's account menu and its change-password row. */
    private static ChangePasswordActivity openChangePassword(MainActivity lobby) throws Exception {
        click(lobby, R.id.header_section);
        click(lobby, R.id.item_change_password);
        return startNext(ChangePasswordActivity.class);
    }

    /**
     * Fills the three fields in order and presses save without waiting; callers wait for the
     * resulting dialog themselves.
     */
    private static void change(ChangePasswordActivity screen, String current, String password, String repeat) {
        type(screen, R.id.change_password_current, current);
        type(screen, R.id.change_password_new, password);
        type(screen, R.id.change_password_repeat, repeat);
        click(screen, R.id.change_password_save);
    }

    private static void clickDialogButton(ChangePasswordActivity screen) {
        for (android.support.v4.app.Fragment f : screen.getSupportFragmentManager().getFragments()) {
            // Only dialogs that exist and are showing get their button clicked, so already
            // dismissed dialog fragments still in the manager are skipped.
            if (f instanceof com.rey.material.app.DialogFragment && ((com.rey.material.app.DialogFragment) f).getDialog() != null
                    && ((com.rey.material.app.DialogFragment) f).getDialog().isShowing()) {
                ((com.rey.material.app.DialogFragment) f).getDialog().findViewById(R.id.dialog_btn).performClick();
            }
        }
        // Idles after the click so its effects, such as finishing the activity, have run before
        // the caller asserts.
        idle();
    }
}
