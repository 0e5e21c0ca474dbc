/*
 * Keeps favorite games in memory, keyed by each GameItem's id, behind one shared instance from
 * getFavoriteManager. Callers add, remove or toggle items, check membership and counts, and save
 * the current set to preferences through PrefUtils. setFavoriteIcon uses the same membership to
 * paint a TextView. On-screen count refreshes are handed to ViewController.
 */
package com.renbevia.slotes.controllers;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.widget.TextView;

import com.renbevia.slotes.R;
import com.renbevia.slotes.controllers.containers.IconsTypeEnum;
import com.renbevia.slotes.entities.slots.GameItem;
import com.renbevia.slotes.navigationDrawer.NavigationDrawer;
import com.renbevia.slotes.utils.IconsUtils;
import com.renbevia.slotes.utils.PrefUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

public class FavoriteManager {
    private static FavoriteManager favoriteManager = null;
    private static NavigationDrawer navigationDrawer = null;
    private HashMap<String, GameItem> favoriteMap;
    private HashSet<String> favoritesArray;

    /**
     * Creates the instance on the first call and returns that same object afterwards, so every
     * caller works on one favorite map.
     */
    public static FavoriteManager getFavoriteManager(){
        if (favoriteManager == null) {
            favoriteManager = new FavoriteManager();
        }
        return favoriteManager;
    }

    public void initFavoritesArray(Context context){
        PrefUtils.getFavoritesArray(context.getApplicationContext(), "game_favorites");
    }

    /**
     * Saves a snapshot of the current favorites. Before any item has been added, getFavoriteList
     * returns null, and that null is what is passed on.
     */
    public void putFavoritesArray(Context context){
        Context ctx = context.getApplicationContext();
        PrefUtils.putFavorItemsArray(ctx, "game_favorites", (ArrayList) getFavoriteList());
    }

    public void setFavorite(GameItem favorite) {
        if (favoriteMap == null || favoriteMap.size() <= 0) {
            favoriteMap = new HashMap<>();
        }
        // Items are keyed by id, so a second item with the same id replaces the first.
        favoriteMap.put(favorite.getId(), favorite);
    }

    public void setFavoriteArray(List<GameItem> gameItemList){
        if (favoriteMap == null || favoriteMap.size() <= 0) {
            favoriteMap = new HashMap<>();
        }
        // Adds to what is already stored without clearing it. If the list holds two items with id
        // "7", the later one is kept.
        for (int i = 0; i < gameItemList.size(); i++){
            favoriteMap.put(gameItemList.get(i).getId(), gameItemList.get(i));
        }
    }

    public void removeFavorite(GameItem favorite) {
        if (favoriteMap != null && favoriteMap.size() > 0) {
            GameItem itemForRemove = favoriteMap.get(favorite.getId());
            if (itemForRemove != null) {
                favoriteMap.remove(favorite.getId());
            }
        }
    }

    /**
     * Toggles membership by id. If "7" is stored, it is removed; otherwise the given item is
     * stored under "7". Removal uses the stored entry, so the argument only needs a matching id.
     */
    public void addOrRemoveFavorite(GameItem gameItem) {
        if (favoriteMap == null || favoriteMap.size() <= 0) {
            favoriteMap = new HashMap<>();
        }
        GameItem currentItem = favoriteMap.get(gameItem.getId());
        if (currentItem != null) {
            favoriteMap.remove(currentItem.getId());
        } else {
            favoriteMap.put(gameItem.getId(), gameItem);
        }
    }

    public boolean isFavorite(String id) {
        if (favoriteMap != null) {
            GameItem currentItem = favoriteMap.get(id);
            if (currentItem != null) {
                return true;
            }
        }
        return false;
    }

    public int getFavoriteCount() {
        if (favoriteMap == null || favoriteMap.size() == 0) {
            return 0;
        } else {
            return favoriteMap.size();
        }
    }

    /**
     * Builds a new list from the map's values, so changing the list does not touch the map, and
     * its order follows HashMap iteration, not insertion. It is null only if no map was ever
     * created, and an empty list once every favorite has been removed.
     */
    public List<GameItem> getFavoriteList() {
        if (favoriteMap == null) {
            return null;
        } else {
            return new ArrayList<>(favoriteMap.values());
        }
    }

    public void updateFavoriteCount() {
        ViewController.getViewController().updateFavoriteCount();
    }
    public void updateFavoriteRemove() {
        ViewController.getViewController().updateFavoritRemove();
    }

    public void setFavoriteIcon(String gameId, TextView favorite, Context context) {
        Context ctx = context.getApplicationContext();
        // Membership sets both the glyph and the text color. Stored ids get the selected glyph in
        // gold; others get the plain glyph in the regular item color.
        if (isFavorite(gameId)) {
            IconsUtils.setIcon(favorite, DataController.getInstance().getIconsConteyner(context).icon_s_favorites_selected, IconsTypeEnum.icon_s_favorites_selected);
            favorite.setTextColor(ContextCompat.getColor(ctx, R.color.gold));
        } else {
            IconsUtils.setIcon(favorite, DataController.getInstance().getIconsConteyner(context).icon_s_favorites, IconsTypeEnum.icon_s_favorites);
            favorite.setTextColor(ContextCompat.getColor(ctx, R.color.game_item_text_color));
        }
    }
}
