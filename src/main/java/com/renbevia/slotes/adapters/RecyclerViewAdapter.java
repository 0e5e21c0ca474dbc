/*
 * Shows GameItem entries as cards in a RecyclerView, each with a name, an icon loaded by Picasso
 * and a favourite toggle handled by FavoriteManager. The adapter starts with an empty list and
 * setGameItemList swaps in a new one. Each ItemHolder registers itself as the card's click
 * listener and asks its adapter for the current OnItemClickListener at click time, so the listener
 * can be set or replaced after holders are created. The holder also stores its GameItem as the
 * name view's tag, so a listener can get the game back from the holder it is passed.
 */
package com.renbevia.slotes.adapters;

import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.renbevia.slotes.R;
import com.renbevia.slotes.controllers.DataController;
import com.renbevia.slotes.controllers.FavoriteManager;
import com.renbevia.slotes.entities.slots.GameItem;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class RecyclerViewAdapter extends RecyclerView.Adapter<RecyclerViewAdapter.ItemHolder> {

    private OnItemClickListener onItemClickListener;
    private LayoutInflater layoutInflater;
    private FragmentManager fm;
    private Context mContext;
    private List<GameItem> gameItemList;
    private DataController dataController;
    private FavoriteManager favoriteManager;

    public void setGameItemList(List<GameItem> gameItemList) {
        this.gameItemList = gameItemList;
    }

    public RecyclerViewAdapter(Context context) {
        layoutInflater = LayoutInflater.from(context);
        this.mContext = context;
        // Starting with an empty list keeps getItemCount at 0 until real data is set.
        gameItemList = new ArrayList<GameItem>();
        dataController = DataController.getInstance();
        favoriteManager = FavoriteManager.getFavoriteManager();
    }

    @Override
    public RecyclerViewAdapter.ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing parent with attachToRoot false gives the card layout params from the
        // RecyclerView while leaving the RecyclerView to attach the view itself.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_cardview, parent, false);
        return new ItemHolder(itemView, RecyclerViewAdapter.this);
    }

    @Override
    public void onBindViewHolder(final ItemHolder holder, int position) {
        final GameItem currentGame = gameItemList.get(position);
        // A null entry skips binding entirely, so the recycled holder keeps whatever it showed
        // before.
        if (currentGame != null) {
            holder.setItemName(currentGame.getName(), currentGame);
            // The progress bar is shown again on every bind and is hidden only when Picasso
            // succeeds, so a failed load leaves it visible.
            holder.progressBar.setVisibility(View.VISIBLE);
            Picasso.with(mContext).load(currentGame.getIcon1()).into(holder.imageList, new Callback() {
                @Override
                public void onSuccess() {
                    holder.progressBar.setVisibility(View.GONE);
                }

                @Override
                public void onError() {
                }
            });
            // Draws the starred or unstarred icon for this game before any click, because recycled
            // holders may carry another game's state.
            favoriteManager.setFavoriteIcon(currentGame.getId(), holder.favorites, mContext);
            holder.favorites.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The favourite is toggled first, so the save, both update calls and the final
                    // icon redraw all see the new state.
                    favoriteManager.addOrRemoveFavorite(currentGame);
                    favoriteManager.putFavoritesArray(mContext);
                    favoriteManager.updateFavoriteCount();
                    favoriteManager.updateFavoriteRemove();
                    favoriteManager.setFavoriteIcon(currentGame.getId(), holder.favorites, mContext);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // Returns 0 if setGameItemList was given null.
        return (null != gameItemList ? gameItemList.size() : 0);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    public OnItemClickListener getOnItemClickListener() {
        return onItemClickListener;
    }

    public static class ItemHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private TextView textItemName;
        private TextView favorites;
        private ProgressBar progressBar;
        private ImageView imageList;
        private RecyclerViewAdapter parent;

        public ItemHolder(View itemView, RecyclerViewAdapter parent) {
            super(itemView);
            itemView.setOnClickListener(this);
            this.parent = parent;
            textItemName = (TextView) itemView.findViewById(R.id.item_name);
            favorites = (TextView) itemView.findViewById(R.id.favorites_main);
            imageList = (ImageView) itemView.findViewById(R.id.image);
            progressBar = (ProgressBar) itemView.findViewById(R.id.loading_bar_horizontal_game);
        }

        /**
         * The GameItem is kept as the name view's tag so getTag can return it to click listeners.
         */
        public void setItemName(CharSequence text, GameItem gameItem) {
            textItemName.setText(text);
            textItemName.setTag(gameItem);
        }

        public CharSequence getItemName() {
            return textItemName.getText();
        }

        @Override
        public void onClick(View v) {
            // The listener is looked up per click rather than stored in the holder, so a later
            // setOnItemClickListener applies to existing cards.
            OnItemClickListener listener = parent.getOnItemClickListener();
            if (listener != null) {
                // getAdapterPosition can be RecyclerView.NO_POSITION (-1) if the item was removed
                // before the click was handled.
                listener.onItemClick(this, getAdapterPosition());
            }
        }

        public Object getTag() {
            return textItemName.getTag();
        }

    }

    public interface OnItemClickListener {

        public void onItemClick(ItemHolder item, int position);
    }
}
