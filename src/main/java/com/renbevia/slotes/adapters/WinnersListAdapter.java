/*
 * Fills list rows with WinnerPlayer entries, showing the player's name, the game name, and the win
 * amount followed by the currency name from the user's global profile. setWinnersList posts the
 * list swap and the refresh together to the UI thread, where getCount, getItem and getView also
 * run, so a redraw never sees half of an update. Rows reuse inflated views through a ViewHolder
 * stored as each view's tag.
 */
package com.renbevia.slotes.adapters;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.renbevia.slotes.R;
import com.renbevia.slotes.controllers.DataController;
import com.renbevia.slotes.entities.slots.WinnerPlayer;

import java.util.List;

public class WinnersListAdapter extends ArrayAdapter<WinnerPlayer> {

    /**
     * Backs getCount and getItem instead of the list held by ArrayAdapter, so only lists set here
     * are shown.
     */
    private List<WinnerPlayer> winnersList;
    private Activity context;
    private ViewHolder vHolder;
    private DataController dataController;

    private LayoutInflater inflater;
    private Resources resources;

    public WinnersListAdapter(List<WinnerPlayer> objects, Activity context, boolean isFromInbox) {
        super(context, R.layout.fragment_winners, objects);
        dataController = DataController.getInstance();
        this.context = context;
        this.winnersList = objects;
        resources = DataController.getResources();
        inflater = context.getLayoutInflater();
    }

    public void setWinnersList(final List<WinnerPlayer> winnersList) {
        if (context != null) {
            // The list is swapped and the view refreshed together on the UI thread, so this may be
            // called from a background thread; with a null context nothing changes.
            context.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    WinnersListAdapter.this.winnersList = winnersList;
                    notifyDataSetChanged();
                }
            });
        }
    }

    @Override
    public int getCount() {
        return winnersList.size();
    }

    @Override
    public WinnerPlayer getItem(int position) {
        return winnersList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Defers to ArrayAdapter, which uses the position as the id.
        return super.getItemId(position);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        final WinnerPlayer currentItem = getItem(position);

        if (convertView == null) {
            vHolder = new ViewHolder();
            // Created views are tagged with their holder so the else branch can recover the holder
            // without repeated findViewById lookups.
            convertView = inflater.inflate(R.layout.winners_list_item_view, null);
            vHolder.winnerPlayerUserName = (TextView) convertView.findViewById(R.id.winner_player_name);
            vHolder.winnerGameName = (TextView) convertView.findViewById(R.id.winner_game_name);
            vHolder.winnerAmount = (TextView) convertView.findViewById(R.id.winner_amount);
            convertView.setTag(vHolder);
        } else {
            vHolder = (ViewHolder) convertView.getTag();
        }
        vHolder.winnerPlayerUserName.setText(currentItem.getPlayerUserName());
        vHolder.winnerGameName.setText(currentItem.getGameName());
        // The currency name is read from DataController on every bind, so a win amount of 250 is
        // shown as 250, a space and the profile's current currency name.
        vHolder.winnerAmount.setText(currentItem.getWinAmount() + " " + DataController.getInstance().getProfileData().getUserProfileGlobal().getCurrencyName());

        return convertView;
    }

    /**
     * Caches the three text views of a row so that rebinding a recycled view only sets their
     * texts.
     */
    class ViewHolder {
        public TextView winnerPlayerUserName;
        public TextView winnerGameName;
        public TextView winnerAmount;
    }
}
