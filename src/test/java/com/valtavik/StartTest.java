/*
 * Checks how the app starts: the launcher activity hands over to the welcome screen and finishes,
 * a failed geo lookup is asked again once after a pause, and a saved language setting replaces the
 * device locale. The geo test uses both real time and the main looper's clock. It first idles for
 * one real second to show that no early retry is made, then moves the looper ahead five seconds so
 * the delayed retry runs.
 */
package com.valtavik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.renbevia.slotes.activities.WelcomeViewActivity;
import com.renbevia.slotes.controllers.DataController;
import com.renbevia.slotes.entities.LanguageTypes;
import com.renbevia.slotes.entities.settings.AppSettings;
import com.renbevia.slotes.entities.settings.SaveAppSettings;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.Locale;

public class StartTest extends AppTestBase {

    @Test
    public void launcherOpensWelcomeScreenAndFinishes() throws Exception {
        ActivityController<MainActivity> launcher = Robolectric.buildActivity(MainActivity.class).setup();
        assertTrue(launcher.get().isFinishing());
        WelcomeViewActivity welcome = startNext(WelcomeViewActivity.class);
        waitUntil("session", () -> backend.received("request_session").size() == 1);
        assertTrue(!welcome.isFinishing());
    }

    @Test
    public void failedGeoLookupIsAskedAgainAfterAPauseUntilItAnswers() throws Exception {
        backend.setDown("geo", true);
        launch(WelcomeViewActivity.class);
        waitUntil("first lookup", () -> backend.geoLookups() >= 1);
        // For one real second the main looper is idled every 20 ms; a count of exactly one
        // afterwards shows that no retry was made in that time.
        for (long end = System.currentTimeMillis() + 1000; System.currentTimeMillis() < end; Thread.sleep(20)) {
            idle();
        }
        assertEquals(1, backend.geoLookups());
        assertNull(DataController.getInstance().getCountryDetails());

        backend.setDown("geo", false);
        // Moving the looper's clock five seconds ahead runs the delayed retry, which now succeeds
        // because geo is up again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        waitUntil("country", () -> DataController.getInstance().getCountryDetails() != null);
        assertEquals(2, backend.geoLookups());
    }

    @Test
    public void savedLanguageWinsOverDeviceLanguage() throws Exception {
        AppSettings.getInstance().setCurrentLanguageType(LanguageTypes.getLanguageTypeByLocale("de"));
        SaveAppSettings.saveAppSettingsInfo(AppSettings.getInstance(), RuntimeEnvironment.getApplication());
        // The device default is set to English after German is saved, so German afterwards can
        // only come from the saved setting.
        Locale.setDefault(Locale.ENGLISH);
        Robolectric.buildActivity(MainActivity.class).setup();
        assertEquals("de", Locale.getDefault().getLanguage());
    }
}
