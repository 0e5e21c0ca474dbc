/*
 * Checks the winners screen. A signed-in user opens it from the drawer, and both tabs list five
 * winners, each with player name, game and amount. A guest's drawer keeps the winners row hidden.
 * list finds a tab's ListView by its fragment's exact class, and row renders one adapter row as
 * "name|game|amount" text.
 */
package com.valtavik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.renbevia.slotes.activities.WinnersTabsActivity;
import com.renbevia.slotes.fragments.LastWinnersFragment;
import com.renbevia.slotes.fragments.TopWinnersFragment;
import com.valtavik.slots.R;

import org.junit.Test;

public class WinnersTest extends AppTestBase {

    @Test
    public void bothTabsListTheWinnersWithTheirAmounts() throws Exception {
        click(signIn("player1", "Secret123"), R.id.item_winners);
        WinnersTabsActivity screen = startNext(WinnersTabsActivity.class);
        // The two tabs fill separately, so the wait holds until each adapter has its five rows.
        waitUntil("winners", () -> list(screen, TopWinnersFragment.class).getAdapter().getCount() == 5
                && list(screen, LastWinnersFragment.class).getAdapter().getCount() == 5);
        ListView top = list(screen, TopWinnersFragment.class);
        ListView last = list(screen, LastWinnersFragment.class);
        assertEquals("ma***a|Mega Treasure Jackpot|12500 EUR", row(top, 0));
        assertEquals("ka***i|Golden Reels|5100 EUR", row(top, 1));
        assertEquals("jo***n|Lucky Sevens|840 EUR", row(last, 0));
        assertEquals("el***e|Fruit Parade|95.5 EUR", row(last, 1));
    }

    @Test
    public void guestDrawerHasNoWinnersRow() throws Exception {
        View row = guestLobby().findViewById(R.id.item_winners);
        boolean shown = true;
        // Walks up from the row to the drawer, stopping below the drawer itself; the row counts as
        // hidden if it or any parent in between is not VISIBLE.
        for (View v = row; v.getId() != R.id.navigation_drawer; v = (View) v.getParent()) {
            shown &= v.getVisibility() == View.VISIBLE;
        }
        assertFalse(shown);
    }

    /** The list the tab's fragment shows. */
    private static ListView list(WinnersTabsActivity screen, Class<?> tab) {
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            // The class must match exactly; if neither tab fragment exists the method returns
            // null, and the caller then fails on getAdapter.
            if (f.getClass() == tab) {
                return (ListView) f.getView().findViewById(R.id.winners_list);
            }
        }
        return null;
    }

    private static String row(ListView list, int position) {
        // A null convertView makes the adapter build a fresh row view on each call.
        View v = list.getAdapter().getView(position, null, list);
        return ((TextView) v.findViewById(R.id.winner_player_name)).getText() + "|"
                + ((TextView) v.findViewById(R.id.winner_game_name)).getText() + "|"
                + ((TextView) v.findViewById(R.id.winner_amount)).getText();
    }
}
