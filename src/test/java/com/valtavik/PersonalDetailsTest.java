/*
 * Checks the personal details screen opened from the lobby drawer: that profile values load, that
 * saving an edited city needs the correct password, and that leaving while the screen fades into
 * edit mode ends without error. Editing runs through the toolbar menu: on the second ViewPager
 * page the data_edit item switches to edit fields and data_save sends them. The dialog helpers
 * search the screen's dialog fragments for a view id, so a test tells an info dialog from an error
 * dialog by which id exists.
 */
package com.valtavik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.View;
import android.widget.TextView;

import com.renbevia.slotes.activities.PersonalDataActivity;
import com.rey.material.app.DialogFragment;
import com.valtavik.slots.R;

import org.junit.Test;

import java.time.Duration;

public class PersonalDetailsTest extends AppTestBase {

    @Test
    public void showsProfileAndSavesNewCityWithPassword() throws Exception {
        PersonalDataActivity screen = open();
        assertEquals("Anna Berg", text(screen, R.id.personal_name_value));
        assertEquals("player1", text(screen, R.id.personal_user_name_value));
        assertEquals("player1@example.com", text(screen, R.id.personal_email_value));
        assertEquals("1990-04-12", text(screen, R.id.personal_birth_date_value));
        assertEquals("EUR", text(screen, R.id.personal_currency_value));
        assertEquals("1001", text(screen, R.id.personal_id_value));
        assertEquals("Germany", text(screen, R.id.country_value));
        assertEquals("Lindenweg 4", text(screen, R.id.address_value));
        // After saving, the test waits for the info dialog, then checks the city both on the
        // backend and in the screen's displayed value.
        save(screen, "Munich", "Secret123");
        waitUntil("saved", () -> dialog(screen, R.id.info_msg) != null);
        assertEquals("Your personal details have been updated.", dialog(screen, R.id.info_msg));
        assertEquals("Munich", backend.user("player1").getField("city"));
        assertEquals("Munich", text(screen, R.id.city_value));
    }

    @Test
    public void saveNeedsTheRightPassword() throws Exception {
        PersonalDataActivity screen = open();
        // An empty password is refused on the device, so no update_user request reaches the
        // backend.
        save(screen, "Munich", "");
        assertEquals("Please enter your password to save the changes.", dialog(screen, R.id.error_msg));
        assertTrue(backend.received("update_user").isEmpty());

        // Dismisses the error dialog, types only a wrong password (the edited city is still in its
        // field) and saves again.
        dialogView(screen, R.id.dialog_btn).performClick();
        idle();
        type(screen, R.id.edit_password__value, "Wrong1234");
        menu(screen).performIdentifierAction(R.id.data_save, 0);
        waitUntil("refusal", () -> "The current password is wrong.".equals(dialog(screen, R.id.error_msg)));
        // With the server's refusal no info dialog may appear, and the stored city stays as it
        // was.
        assertNull(dialog(screen, R.id.info_msg));
        assertEquals("Berlin", backend.user("player1").getField("city"));
    }

    @Test
    public void leavingDuringTheFadeIntoEditModeEndsQuietly() throws Exception {
        PersonalDataActivity screen = open();
        ((ViewPager) screen.findViewById(R.id.viewPager)).setCurrentItem(1);
        idle();
        // Enters edit mode and destroys the activity at once, before the fade has run.
        menu(screen).performIdentifierAction(R.id.data_edit, 0);
        controller(screen).pause().stop().destroy();
        // Idling the main looper for a second runs the pending fade callbacks after destruction;
        // the test passes if nothing throws.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(screen.isDestroyed());
    }

    private PersonalDataActivity open() throws Exception {
        click(signIn("player1", "Secret123"), R.id.item_personal_details);
        PersonalDataActivity screen = startNext(PersonalDataActivity.class);
        // The profile arrives asynchronously, so the screen counts as ready only once both the id
        // and the city text are filled.
        waitUntil("profile", () -> text(screen, R.id.personal_id_value).length() > 0
                && text(screen, R.id.city_value).length() > 0);
        return screen;
    }

    private static Menu menu(PersonalDataActivity screen) {
        return ((Toolbar) screen.findViewById(R.id.toolbar)).getMenu();
    }

    private static void save(PersonalDataActivity screen, String city, String password) {
        ((ViewPager) screen.findViewById(R.id.viewPager)).setCurrentItem(1);
        idle();
        // The edit item must be visible on the second page before it is used.
        assertTrue(menu(screen).findItem(R.id.data_edit).isVisible());
        menu(screen).performIdentifierAction(R.id.data_edit, 0);
        idle();
        type(screen, R.id.edit_city_value, city);
        type(screen, R.id.edit_password__value, password);
        menu(screen).performIdentifierAction(R.id.data_save, 0);
        idle();
    }

    /** The view with this id in the last dialog of the screen that has one, or null. */
    static View dialogView(AppCompatActivity screen, int id) {
        // Every dialog fragment is checked and a later match replaces an earlier one, so the last
        // one holding the id wins; null when none does.
        View found = null;
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (f instanceof DialogFragment && ((DialogFragment) f).getDialog() != null
                    && ((DialogFragment) f).getDialog().findViewById(id) != null) {
                found = ((DialogFragment) f).getDialog().findViewById(id);
            }
        }
        return found;
    }

    static String dialog(AppCompatActivity screen, int id) {
        View v = dialogView(screen, id);
        // Null when no dialog holds the id, which lets callers use it inside waitUntil and
        // assertNull.
        return v == null ? null : ((TextView) v).getText().toString();
    }
}
