/*
 * Tests the settings, preferences and drawer-link screens of the lobby. Settings choices such as
 * language, play-for mode and sound are written to preferences and must hold after restart(). The
 * preferences screen saves subscriptions through update_user with a password, or through
 * update_client_gdpr_terms for a profile that has not passed GDPR. The our-apps and live-chat
 * entries start VIEW intents. Helpers find the showing material dialog, lay it out so an entry can
 * be found by its text, and bind lobby game cards through the list's own adapter.
 */
package com.valtavik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.renbevia.slotes.activities.MainActivity;
import com.renbevia.slotes.activities.SettingsActivity;
import com.renbevia.slotes.activities.WebViewActivity;
import com.renbevia.slotes.activities.WelcomeViewActivity;
import com.renbevia.slotes.controllers.MyApplication;
import com.renbevia.slotes.ourApps.activities.OurAppsActivity;
import com.renbevia.slotes.preferences.PreferencesActivity;
import com.renbevia.slotes.utils.PrefUtils;
import com.rey.material.app.Dialog;
import com.rey.material.app.DialogFragment;
import com.rey.material.widget.Spinner;
import com.valtavik.slots.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Locale;

import standin.Backend;

public class SettingsTest extends AppTestBase {

    @Test
    public void chosenLanguageIsInForceAtNextStart() throws Exception {
        SettingsActivity settings = openSettings(guestLobby());
        Spinner languages = (Spinner) settings.findViewById(R.id.sett_league_spinner);
        // Index 1 must be Deutsch before selecting it; the selection changes MyApplication.locale
        // at once, and the 100 ms idle lets the welcome screen that follows start.
        assertEquals("Deutsch", languages.getAdapter().getItem(1));
        languages.setSelection(1);
        assertEquals("de", MyApplication.locale.getLanguage());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        startNext(WelcomeViewActivity.class);

        restart();
        // The default is forced to English after restart, so German afterwards can only come from
        // the saved choice applied when the lobby starts.
        Locale.setDefault(Locale.ENGLISH);
        MainActivity lobby = guestLobby();
        assertEquals("de", Locale.getDefault().getLanguage());
        SettingsActivity again = openSettings(lobby);
        assertEquals(1, ((Spinner) again.findViewById(R.id.sett_league_spinner)).getSelectedItemPosition());
    }

    @Test
    public void playForFreeOpensFreePlayWithoutAsking() throws Exception {
        MainActivity lobby = guestLobby();
        SettingsActivity settings = openSettings(lobby);
        // With For free saved, tapping a game opens free play directly, with openType=fun in the
        // loaded url and no play-options dialog in the lobby.
        choosePlayFor(settings, "For free");
        assertEquals("For free", text(settings, R.id.video_mode_value));
        settings.finish();

        game(lobby, "Lucky Sevens").performClick();
        idle();
        WebViewActivity game = startNext(WebViewActivity.class);
        String url = shadowOf((WebView) game.findViewById(R.id.web_view)).getLastLoadedUrl();
        assertTrue(url, url.contains("&gameid=5101&openType=fun"));
        assertEquals(null, shownDialog(lobby));
    }

    @Test
    public void realMoneyForAGuestAsksToSignIn() throws Exception {
        SettingsActivity settings = openSettings(guestLobby());
        // The choice is saved before restart(); a guest tapping a real-money game then gets a
        // dialog offering sign-in and no activity starts.
        choosePlayFor(settings, "Real money");
        settings.finish();

        restart();
        MainActivity lobby = guestLobby();
        game(lobby, "Royal Roulette").performClick();
        idle();
        assertTrue(shownDialog(lobby).findViewById(R.id.sign_in) != null);
        assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void resetPutsSettingsBack() throws Exception {
        SettingsActivity settings = openSettings(guestLobby());
        // Each read below passes the opposite default, so it fails if the key was never written:
        // sound_effects must be false and play_for_mode 2.
        click(settings, R.id.sound_effects_item_view);
        choosePlayFor(settings, "For free");
        assertFalse(PrefUtils.getBoolean(settings, "sound_effects", true));
        assertEquals(2, PrefUtils.getInt(settings, "play_for_mode", 0));

        // Reset writes sound on and mode 0 back and refreshes the switch and the shown label to
        // match.
        click(settings, R.id.reset_settings);
        assertTrue(PrefUtils.getBoolean(settings, "sound_effects", false));
        assertEquals(0, PrefUtils.getInt(settings, "play_for_mode", 2));
        assertTrue(((SwitchCompat) settings.findViewById(R.id.sound_effects_switch)).isChecked());
        assertEquals("Always ask", text(settings, R.id.video_mode_value));
    }

    @Test
    public void preferencesFromDrawerAreSavedWithPassword() throws Exception {
        PreferencesActivity preferences = openPreferences();
        // Internal messages and email start checked; clicking email and sms flips them, so the
        // save must store internal true, email false and sms true.
        assertTrue(box(preferences, R.id.preferences_internal_message).isChecked());
        assertTrue(box(preferences, R.id.preferences_email).isChecked());
        click(preferences, R.id.preferences_email);
        click(preferences, R.id.preferences_sms);
        type(preferences, R.id.preferences_password, "Secret123");
        click(preferences, R.id.preferences_save);

        waitUntil("saved", preferences::isFinishing);
        assertEquals(35, backend.received("update_user").get(0).path("rid").asInt());
        Backend.User user = backend.user("player1");
        assertEquals("true", user.getField("subscribe_to_internal_message"));
        assertEquals("false", user.getField("subscribe_to_email"));
        assertEquals("true", user.getField("subscribe_to_sms"));
    }

    @Test
    public void preferencesNeedTheRightPassword() throws Exception {
        PreferencesActivity preferences = openPreferences();
        // Saving without a password is refused with the empty-fields error before any update_user
        // is sent; a wrong password later brings a refusal dialog, the screen stays open and
        // subscribe_to_sms stays false.
        click(preferences, R.id.preferences_sms);
        click(preferences, R.id.preferences_save);
        assertEquals(getString(R.string.account_error_empty_fields), dialogText(preferences));
        assertTrue(backend.received("update_user").isEmpty());

        // The old error must be dismissed first, because dialogText reads the first showing dialog
        // and would otherwise return the stale message.
        dismissDialogs(preferences);
        type(preferences, R.id.preferences_password, "Wrong1234");
        click(preferences, R.id.preferences_save);
        waitUntil("refusal", () -> dialogText(preferences) != null);
        assertFalse(preferences.isFinishing());
        assertEquals("false", backend.user("player1").getField("subscribe_to_sms"));
    }

    @Test
    public void profileWithoutGdprIsAskedForItsChoices() throws Exception {
        // Reflection clears gdprPassed on the stored user before sign-in, which makes sign-in open
        // the preferences screen directly with the password field hidden.
        Field gdpr = Backend.User.class.getDeclaredField("gdprPassed");
        gdpr.setAccessible(true);
        gdpr.setBoolean(backend.user("player1"), false);
        signIn("player1", "Secret123");
        PreferencesActivity preferences = startNext(PreferencesActivity.class);
        assertEquals(View.GONE, preferences.findViewById(R.id.preferences_password).getVisibility());
        click(preferences, R.id.preferences_sms);
        click(preferences, R.id.preferences_save);

        // Saving here goes through update_client_gdpr_terms instead of update_user, sets the
        // user's GDPR flag and stores the sms choice with it.
        waitUntil("gdpr passed", () -> backend.user("player1").isGdprPassed());
        assertEquals(36, backend.received("update_client_gdpr_terms").get(0).path("rid").asInt());
        assertEquals("true", backend.user("player1").getField("subscribe_to_sms"));
        waitUntil("closed", preferences::isFinishing);
    }

    @Test
    public void ourAppsListsConfiguredAppAndOpensItsDownload() throws Exception {
        MainActivity lobby = guestLobby();
        click(lobby, R.id.item_our_apps_logout);
        OurAppsActivity apps = startNext(OurAppsActivity.class);
        ListView list = (ListView) apps.findViewById(R.id.our_apps_list);
        // The adapter builds row 0 directly, and performItemClick with that row starts a VIEW
        // intent for the app's download address.
        View row = list.getAdapter().getView(0, null, list);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("Slots", ((TextView) row.findViewById(R.id.our_app_name)).getText().toString());

        list.performItemClick(row, 0, 0);
        Intent download = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        assertEquals("http://127.0.0.1:8788/apps/slots.apk", download.getDataString());
    }

    @Test
    public void liveChatOpensConfiguredAddress() throws Exception {
        click(guestLobby(), R.id.item_live_chat_logout);
        Intent chat = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, chat.getAction());
        assertEquals("http://127.0.0.1:8788/livechat", chat.getDataString());
    }

    private static SettingsActivity openSettings(MainActivity lobby) throws Exception {
        click(lobby, R.id.item_sign_out_settings);
        return startNext(SettingsActivity.class);
    }

    private PreferencesActivity openPreferences() throws Exception {
        click(signIn("player1", "Secret123"), R.id.item_preferences);
        return startNext(PreferencesActivity.class);
    }

    /**
     * Picks an entry in the play-for dialog and confirms it.
     */
    private static void choosePlayFor(SettingsActivity settings, String choice) {
        // Measuring the dialog's decor view at 480 wide and up to 800 tall, then laying it out,
        // makes sure views built during layout exist before withText searches them; the positive
        // action then confirms the picked entry.
        click(settings, R.id.play_for);
        Dialog dialog = shownDialog(settings);
        View root = dialog.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.AT_MOST));
        root.layout(0, 0, 480, root.getMeasuredHeight());
        withText(root, choice).performClick();
        dialog.findViewById(Dialog.ACTION_POSITIVE).performClick();
        idle();
    }

    /**
     * Depth-first search returning the first TextView, buttons included, whose whole text equals
     * the string, or null when none does.
     */
    private static View withText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * The lobby's card of a casino game, bound by the list's own adapter.
     */
    private static View game(MainActivity lobby, String name) {
        // Each position gets a new holder of its own view type and is bound in order until
        // item_name matches; a missing name fails with AssertionError instead of returning null.
        RecyclerView list = (RecyclerView) lobby.findViewById(R.id.lobby_casino_games);
        RecyclerView.Adapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            if (name.equals(((TextView) holder.itemView.findViewById(R.id.item_name)).getText().toString())) {
                return holder.itemView;
            }
        }
        throw new AssertionError("no game " + name);
    }

    /**
     * Returns the first showing dialog in fragment order, unlike RegistrationTest's dialogView,
     * which keeps the last match.
     */
    private static Dialog shownDialog(AppCompatActivity activity) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof DialogFragment && ((DialogFragment) f).getDialog() != null && ((DialogFragment) f).getDialog().isShowing()) {
                return (Dialog) ((DialogFragment) f).getDialog();
            }
        }
        return null;
    }

    private static String dialogText(AppCompatActivity activity) {
        Dialog dialog = shownDialog(activity);
        // Null when nothing is showing; otherwise the showing dialog is assumed to contain an
        // error_msg TextView.
        return dialog == null ? null : ((TextView) dialog.findViewById(R.id.error_msg)).getText().toString();
    }

    /**
     * Dismisses every material DialogFragment, showing or not, and idles so dismissal completes
     * before the next step.
     */
    private static void dismissDialogs(AppCompatActivity activity) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof DialogFragment) {
                ((DialogFragment) f).dismiss();
            }
        }
        idle();
    }

    private static CheckBox box(AppCompatActivity activity, int id) {
        return (CheckBox) activity.findViewById(id);
    }

    private static String getString(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

}
