/*
 * Entry screen that runs the one-time process set-up and then sends the user to sign in,
 * registration or the lobby as a guest. onCreate registers the screen with ViewController and
 * calls initApp. Only when that call has just started the socket does it disable sign in and start
 * the loader; disableLoader and enableSignInButton undo that on the UI thread. Process-wide state
 * lives in the DataController, NetworkController and FavoriteManager singletons. A non-null app
 * configuration in DataController marks that set-up has run, and restartIfNotSetUp checks for it
 * on behalf of other screens. When the configuration blocks the app, the screen hides its buttons
 * and shows only the blocked message.
 */
package com.renbevia.slotes.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.renbevia.slotes.R;
import com.renbevia.slotes.contries.CountryManager;
import com.renbevia.slotes.controllers.DataController;
import com.renbevia.slotes.controllers.FavoriteManager;
import com.renbevia.slotes.controllers.NetworkController;
import com.renbevia.slotes.controllers.ViewController;
import com.renbevia.slotes.entities.AppConfig;
import com.renbevia.slotes.thirdview.Loader;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * First screen after the launcher. The first creation in a process loads the shipped
 * configuration and starts the data and network set-up (initApp); its loader then runs until the
 * session reply ends it (ViewController.animationEndWelcomeActivity) or a saved login opens the
 * lobby. It offers sign in, registration and the lobby as a guest.
 */
public class WelcomeViewActivity extends AppCompatActivity {

    /**
     * Asset that holds the app configuration bound to AppConfig.
     */
    public static final String APP_CONFIG_ASSET = "app_config.json";

    /**
     * Progress view over the screen; it is started only on the creation that ran the set-up, and
     * disableLoader ends it.
     */
    private Loader loader;
    private Button signInButton;
    private Button registrationButton;
    private Button lobbyButton;
    /**
     * Shared navigation controller, kept so the click listeners and onResume reach the same
     * instance.
     */
    private ViewController viewController;

    /**
     * With clearStack the new welcome screen starts a fresh task, so every other screen is closed
     * (a restart). Otherwise an existing welcome screen below is brought back to the front.
     */
    public static void startActivity(Context context, boolean clearStack) {
        Intent intent = new Intent(context, WelcomeViewActivity.class);
        if (clearStack) {
            // NEW_TASK with CLEAR_TASK empties the whole task first, so back from the new welcome
            // screen leaves the app.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        } else {
            // CLEAR_TOP closes the screens above an existing welcome screen, and SINGLE_TOP hands
            // that screen the intent instead of creating a new one, so onCreate and initApp do not
            // run again; with no welcome screen in the task, a new one is created.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        }
        context.startActivity(intent);
    }

    /**
     * One-time set-up of the process: configuration, DataController, country list, socket, geo
     * lookup and saved favorites. Does nothing when a configuration is already loaded, and stops
     * after loading it when the configuration says appBlocked. Returns true when the socket has
     * just started connecting.
     */
    public static synchronized boolean initApp(Context context) {
        DataController dataController = DataController.getInstance();
        // Because the method is synchronized on the class, this null check and the later
        // setAppConfig act as one step for concurrent callers, so only the first call in a process
        // gets past it; later calls return false at once, including after a blocked configuration.
        if (dataController.getAppConfig() != null) {
            return false;
        }
        Context appContext = context.getApplicationContext();
        // A missing or unparsable asset throws here before anything is stored, so the next call
        // tries again from the start.
        AppConfig appConfig = readAppConfig(appContext);

        DataController.setResources(context.getResources());
        // From here on getAppConfig is non-null, which onCreate and restartIfNotSetUp rely on.
        dataController.setAppConfig(appConfig);
        // A blocked app gets no further set-up: no socket, no sign-in, no lobby.
        if (appConfig.getMain().isAppBlocked()) {
            return false;
        }
        dataController.initDataController(appContext);
        dataController.initSettingsTypes();
        AppConfig.MainConfig.RegistrationConfig registrationConfig = appConfig.getMain().getRegistrationConfig();
        // Null country arrays in the configuration become empty lists through toList, so
        // CountryManager never receives null.
        dataController.setCountryManager(new CountryManager(appContext,
                toList(registrationConfig.getAvailableCountryList()),
                toList(registrationConfig.getRestrictedCountryList())));

        // NetworkController reads the network constants when it is created, so it comes after
        // initDataController.
        NetworkController.getNetworkController().initNetworkController(appContext);
        // Asks once per process for the country the device is in.
        NetworkController.getNetworkController().getCountryDetailsFromGeoAPI();
        FavoriteManager.getFavoriteManager().initFavoritesArray(appContext);
        // True only on this path: configuration loaded, app not blocked, socket set-up started.
        return true;
    }

    /**
     * Without the start set-up (e.g. a restored process) the app restarts from the welcome screen
     * and the given screen closes; returns whether it did.
     */
    public static boolean restartIfNotSetUp(Activity activity) {
        // A non-null configuration means initApp has run in this process, even when it stopped at
        // appBlocked.
        if (DataController.getInstance().getAppConfig() != null) {
            return false;
        }
        // The fresh welcome task is started before this screen finishes, so the app still has a
        // screen to show; the caller should return right after a true result.
        startActivity(activity, true);
        activity.finish();
        return true;
    }

    /**
     * Parses the bundled JSON asset into AppConfig with a new ObjectMapper; the finally block
     * closes the stream whether or not parsing succeeds.
     */
    private static AppConfig readAppConfig(Context context) {
        try {
            InputStream inputStream = context.getAssets().open(APP_CONFIG_ASSET);
            try {
                return new ObjectMapper().readValue(inputStream, AppConfig.class);
            } finally {
                inputStream.close();
            }
        } catch (IOException e) {
            // Jackson parse errors are IOExceptions too, so a malformed file also ends here, as an
            // unchecked exception that stops start-up.
            throw new IllegalStateException("Cannot read " + APP_CONFIG_ASSET, e);
        }
    }

    private static List<String> toList(String[] values) {
        if (values == null) {
            return new ArrayList<>();
        }
        // Copies into an ArrayList because Arrays.asList is fixed-size; a null array, e.g. no
        // restricted countries, gives an empty list.
        return new ArrayList<>(Arrays.asList(values));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);

        viewController = ViewController.getViewController();
        // Registered before the socket starts, so the session reply finds this screen.
        viewController.setWelcomeActivity(this);
        viewController.setContext(this);

        loader = (Loader) findViewById(R.id.loading_view);
        signInButton = (Button) findViewById(R.id.welcome_sign_in);
        registrationButton = (Button) findViewById(R.id.welcome_registration);
        lobbyButton = (Button) findViewById(R.id.welcome_lobby);

        // True only on the first creation in a process; after a rotation or a restart of this
        // screen it is false, so sign in stays enabled and no loader runs.
        if (initApp(this)) {
            // The session reply or the auto sign-in ends this loader.
            signInButton.setEnabled(false);
            loader.start();
        }
        // A dialog over this screen (e.g. a refused auto sign-in) ends the loader, which would
        // otherwise cover the screen for good.
        getSupportFragmentManager().registerFragmentLifecycleCallbacks(new FragmentManager.FragmentLifecycleCallbacks() {
            @Override
            public void onFragmentAttached(FragmentManager fm, Fragment f, Context context) {
                // Any fragment attached directly to this activity counts, not only dialogs; the
                // false argument leaves out fragments nested inside other fragments.
                disableLoader();
            }
        }, false);

        // Non-null here, because initApp stores the configuration before any early return and
        // throws if it cannot read it.
        AppConfig.MainConfig config = DataController.getInstance().getAppConfig().getMain();
        if (config.isAppBlocked()) {
            signInButton.setVisibility(View.GONE);
            registrationButton.setVisibility(View.GONE);
            lobbyButton.setVisibility(View.GONE);
            TextView blocked = (TextView) findViewById(R.id.welcome_blocked);
            blocked.setVisibility(View.VISIBLE);
            // Returning here leaves the hidden buttons without listeners, so a blocked app offers
            // no way onward.
            return;
        }
        // Registration depends on the configuration; sign in and the lobby always stay when the
        // app is not blocked.
        if (!config.getRegistrationConfig().isHaveRegButton()) {
            registrationButton.setVisibility(View.GONE);
        }

        signInButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewController.openSignInActivity();
            }
        });
        registrationButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewController.goRegistrationActivity();
            }
        });
        lobbyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The guest flag is set before goToLobby, so it is already in place when the lobby
                // opens.
                DataController.getInstance().setGuest(true);
                viewController.goToLobby();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registered again on every resume, because other screens, such as WinnersTabsActivity,
        // set their own context on ViewController while they are in front.
        viewController.setWelcomeActivity(this);
        viewController.setContext(this);
    }

    /**
     * May be called from any thread.
     */
    public void enableSignInButton() {
        // Views may only be touched on the UI thread, so the change is posted there; when called
        // on that thread, runOnUiThread runs it at once.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                signInButton.setEnabled(true);
            }
        });
    }

    /**
     * Ends the connection loader and makes sign in usable. May be called from any thread.
     */
    public void disableLoader() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Also reached when the loader was never started, e.g. a dialog attached on a
                // later creation of this screen.
                loader.end();
                signInButton.setEnabled(true);
            }
        });
    }
}
