/*
 * Opens the welcome screen, waits for its first session request, and enters the lobby as a guest
 * through the lobby button. It then waits until the game list has items and prints each screen's
 * visible text to standard output, with print walking the window's view tree through collect.
 */
package com.valtavik;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renbevia.slotes.activities.WelcomeViewActivity;
import com.valtavik.slots.R;

import org.junit.Test;

/**
 * The README's start command (not part of the test run): launches the app from its launcher
 * against the stand-in backend, enters the lobby as a guest and prints what each screen shows.
 */
public class StartApp extends AppTestBase {

    @Test
    public void start() throws Exception {
        WelcomeViewActivity welcome = launch(WelcomeViewActivity.class);
        waitUntil("session", () -> backend.received("request_session").size() == 1);
        print(welcome);
        click(welcome, R.id.welcome_lobby);
        com.renbevia.slotes.activities.MainActivity lobby = startNext(com.renbevia.slotes.activities.MainActivity.class);
        RecyclerView games = (RecyclerView) lobby.findViewById(R.id.lobby_casino_games);
        waitUntil("games", () -> games.getAdapter().getItemCount() > 0);
        // A RecyclerView makes item views only when it is laid out, so measuring it and laying it
        // out on a wide 4000 by 800 area creates the game rows for collect to print.
        games.measure(0, 0);
        games.layout(0, 0, 4000, 800);
        print(lobby);
    }

    private static void print(Activity activity) {
        StringBuilder screen = new StringBuilder("== " + activity.getClass().getSimpleName() + " ==\n");
        collect(activity.getWindow().getDecorView(), screen);
        System.out.println(screen);
    }

    private static void collect(View view, StringBuilder screen) {
        // A view that is not VISIBLE is skipped along with its whole subtree, so hidden menus
        // print nothing.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            screen.append("  ").append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), screen);
            }
        }
    }
}
