package com.valtavik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.widget.TextView;

import com.renbevia.slotes.activities.MainActivity;
import com.renbevia.slotes.activities.PersonalDataActivity;
import com.renbevia.slotes.controllers.DataController;
import com.rey.material.app.DialogFragment;
import com.valtavik.slots.R;

import org.junit.Test;

public class PersonalDetailsTest extends AppTestBase {

    @Test
    public void showsProfileAndSavesNewCityWithPassword() throws Exception {
        PersonalDataActivity screen = open();
        assertEquals("Anna Berg", text(screen, R.id.personal_name_value));
        assertEquals("player1@example.com", text(screen, R.id.personal_email_value));
        assertEquals("Berlin", text(screen, R.id.city_value));
        edit(screen, "Munich", "Secret123");
        waitUntil("saved", () -> dialog(screen, R.id.info_msg) != null);
        assertEquals("Munich", backend.user("player1").getField("city"));
        assertEquals("Munich", text(screen, R.id.city_value));
    }

    private PersonalDataActivity open() throws Exception {
        MainActivity lobby = signIn("player1", "Secret123");
        click(lobby, R.id.item_personal_details);
        PersonalDataActivity screen = startNext(PersonalDataActivity.class);
        waitUntil("profile settings", () -> text(screen, R.id.personal_id_value).length() > 0
                && text(screen, R.id.city_value).length() > 0);
        return screen;
    }

    private static void edit(PersonalDataActivity screen, String city, String password) {
        ((ViewPager) screen.findViewById(R.id.viewPager)).setCurrentItem(1);
        idle();
        Toolbar toolbar = (Toolbar) screen.findViewById(R.id.toolbar);
        toolbar.getMenu().performIdentifierAction(R.id.data_edit, 0);
        idle();
        type(screen, R.id.edit_city_value, city);
        type(screen, R.id.edit_password__value, password);
        toolbar.getMenu().performIdentifierAction(R.id.data_save, 0);
        idle();
    }

    /** The text of the given view in the dialog the screen shows, or null. */
    static String dialog(AppCompatActivity screen, int id) {
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (f instanceof DialogFragment && ((DialogFragment) f).getDialog() != null) {
                TextView v = (TextView) ((DialogFragment) f).getDialog().findViewById(id);
                if (v != null) {
                    return v.getText().toString();
                }
            }
        }
        return null;
    }
}
