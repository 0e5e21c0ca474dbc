/*
 * Base for Robolectric tests that drive the app screen by screen against a Backend that the tests
 * start themselves. Around each test the backend is reset, the controller map is cleared and the
 * singletons are replaced, and afterwards the socket is closed. The helpers chain together: launch
 * builds the launcher and startNext takes the activity it asked for, waitUntil polls the main
 * looper while the network threads reply, and guestLobby and signIn combine these to reach the
 * lobby. click runs any pending main-looper work at once.
 */
package com.valtavik;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.renbevia.slotes.controllers.NetworkController;
import com.renbevia.slotes.controllers.ViewController;
import com.renbevia.slotes.activities.GameActivity;
import com.renbevia.slotes.activities.SignInActivity;
import com.renbevia.slotes.activities.WelcomeViewActivity;
import com.renbevia.slotes.controllers.DataController;
import com.rey.material.widget.EditText;
import com.valtavik.slots.R;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

import standin.Backend;

/**
 * Runs the app from its launcher against the stand-in backend. Each test starts from a fresh
 * backend state and fresh app singletons, as a new process would.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    protected Backend backend;

    @Before
    public void startBackend() throws Exception {
        backend = Backend.start();
        backend.reset();
        // CONTROLLERS is static, so without this the activities of the previous test would stay in
        // it.
        CONTROLLERS.clear();
        resetSingletons();
    }

    @After
    public void closeSocket() throws Exception {
        // The socket is closed while this test's singletons are still in place, and idle then runs
        // whatever the close posted to the main looper.
        NetworkController.getNetworkController().disconnectToSocket();
        idle();
    }

    /**
     * A new process: the socket closes and the app singletons start empty; the preferences stay.
     */
    protected static void restart() throws Exception {
        // The disconnect goes through the current NetworkController before resetSingletons
        // replaces it, so the old connection is the one closed.
        NetworkController.getNetworkController().disconnectToSocket();
        idle();
        resetSingletons();
    }

    /**
     * In creation order: later ones keep references to earlier ones.
     */
    private static final String[] SINGLETONS = {
            "com.renbevia.slotes.controllers.DataController", "com.renbevia.slotes.controllers.ViewController",
            "com.renbevia.slotes.controllers.NetworkController", "com.renbevia.slotes.controllers.FavoriteManager",
            "com.renbevia.slotes.entities.settings.AppSettings", "com.renbevia.slotes.networker.Update",
            "com.renbevia.slotes.networker.ResponseParser", "com.renbevia.slotes.utils.ParseJson",
            "com.renbevia.networker.validators.ResponseCodeValidator", "com.renbevia.slotes.networker.MessageReceiver"};

    /**
     * Replaces every process-wide instance the app keeps with a new one, as a new process would.
     */
    private static void resetSingletons() throws Exception {
        for (String name : SINGLETONS) {
            // Every static field whose type is the class itself gets a new instance from the
            // no-argument constructor. The constructor is made accessible so private ones work
            // too, and a class without one throws NoSuchMethodException and fails the setup.
            Class<?> type = Class.forName(name);
            for (Field field : type.getDeclaredFields()) {
                if (Modifier.isStatic(field.getModifiers()) && field.getType() == type) {
                    Constructor<?> constructor = type.getDeclaredConstructor();
                    constructor.setAccessible(true);
                    field.setAccessible(true);
                    field.set(null, constructor.newInstance());
                }
            }
        }
        // Static state that is not a singleton field is reset by hand: the drawer reference is
        // cleared, the two login flags return to their first-launch values and the chosen game
        // type is cleared.
        Field drawer = ViewController.class.getDeclaredField("navigationDrawer");
        drawer.setAccessible(true);
        drawer.set(null, null);
        ViewController.loginFromSetting = false;
        ViewController.isFirstTimeLogin = true;
        Field gameType = GameActivity.class.getDeclaredField("currentGameType");
        gameType.setAccessible(true);
        gameType.set(null, null);
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Runs the main looper until the condition holds, while the socket and HTTP threads work.
     */
    protected static void waitUntil(String what, Callable<Boolean> condition) throws Exception {
        // The deadline is 15 seconds. Each round runs the main looper first, so replies posted by
        // background threads are handled before the condition is checked.
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            idle();
            Boolean done;
            try {
                done = condition.call();
            } catch (NullPointerException notYet) {
                done = false;
            }
            if (Boolean.TRUE.equals(done)) {
                return;
            }
            // Sleeps 20 ms between rounds instead of spinning.
            Thread.sleep(20);
        }
        // Once the deadline passes, fails the test with the condition's name.
        assertTrue("timed out waiting for " + what, false);
    }

    /** The controllers of the activities that startNext created, to move them through their lifecycle. */
    private static final Map<Activity, ActivityController<?>> CONTROLLERS = new HashMap<>();

    /**
     * Gives null for an activity that was not started through startNext.
     */
    protected static ActivityController<?> controller(Activity activity) {
        return CONTROLLERS.get(activity);
    }

    /**
     * Creates and resumes the activity the app asked for last, as the system would.
     */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T startNext(Class<T> type) throws Exception {
        Intent intent;
        do {
            // Pops started intents from the application's queue, dropping those for other
            // activities, until one names the requested class; an empty queue fails the assertion.
            intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertTrue("no start of " + type.getSimpleName(), intent != null);
        } while (!type.getName().equals(intent.getComponent().getClassName()));
        // setup() takes the activity through create, start and resume; the controller is kept so
        // that a test can move the activity on later.
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        CONTROLLERS.put(controller.get(), controller);
        idle();
        return controller.get();
    }

    /**
     * Launches the app from its launcher and returns the welcome screen once connected.
     */
    protected <T extends Activity> T launch(Class<T> firstScreen) throws Exception {
        // The launcher is set up only so that it starts its first screen; its own controller is
        // not kept.
        Robolectric.buildActivity(MainActivity.class).setup();
        return startNext(firstScreen);
    }

    /**
     * Welcome screen, then the guest entry, and the lobby once its casino games are in.
     */
    protected com.renbevia.slotes.activities.MainActivity guestLobby() throws Exception {
        WelcomeViewActivity welcome = launch(WelcomeViewActivity.class);
        // The sign-in button becoming enabled is taken as the sign that the session reply was
        // handled.
        waitUntil("session", () -> !backend.received("request_session").isEmpty() && welcome.findViewById(R.id.welcome_sign_in).isEnabled());
        click(welcome, R.id.welcome_lobby);
        com.renbevia.slotes.activities.MainActivity lobby = startNext(com.renbevia.slotes.activities.MainActivity.class);
        waitUntil("games", () -> ((RecyclerView) lobby.findViewById(R.id.lobby_casino_games)).getAdapter().getItemCount() > 0);
        return lobby;
    }

    /**
     * Signs the seed user in from the welcome screen and returns the lobby it opens.
     */
    protected com.renbevia.slotes.activities.MainActivity signIn(String user, String password) throws Exception {
        WelcomeViewActivity welcome = launch(WelcomeViewActivity.class);
        // Here exactly one session request is expected, while guestLobby accepts any non-zero
        // number.
        waitUntil("session", () -> backend.received("request_session").size() == 1);
        click(welcome, R.id.welcome_sign_in);
        SignInActivity signIn = startNext(SignInActivity.class);
        type(signIn, R.id.sign_in_user_name, user);
        type(signIn, R.id.sign_in_password, password);
        click(signIn, R.id.sign_in_button);
        // The lobby is taken only after the casino token is stored, and it is returned only after
        // the profile has a first name.
        waitUntil("casino token", () -> !backend.received("casino_auth").isEmpty()
                && DataController.getInstance().getProfileData().getUserProfileGlobal().getCasinoToken() != null);
        com.renbevia.slotes.activities.MainActivity lobby = startNext(com.renbevia.slotes.activities.MainActivity.class);
        waitUntil("profile", () -> DataController.getInstance().getProfileData().getUserProfileGlobal().getFirstName() != null);
        return lobby;
    }

    /**
     * Types into a plain or a material EditText.
     */
    protected static void type(Activity activity, int id, String value) {
        View view = activity.findViewById(id);
        // A material EditText is set through its own setText; any other view is cast to TextView.
        if (view instanceof EditText) {
            ((EditText) view).setText(value);
        } else {
            ((TextView) view).setText(value);
        }
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    protected static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        // A view that is shown, or at least marked VISIBLE, passes the check; idle then runs what
        // the click posted.
        assertTrue("view is not shown", view.isShown() || view.getVisibility() == View.VISIBLE);
        view.performClick();
        idle();
    }
}
