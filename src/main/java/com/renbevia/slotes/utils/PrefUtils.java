/*
 * Static helpers that read and write typed values in one private SharedPreferences file, plus a
 * favorites list stored as a JSON array string. Writers open an editor, change one key and call
 * apply, which updates the in-memory values at once and writes to disk in the background. Readers
 * return the caller's default when the key is absent. Favorites are saved through
 * putFavorItemsArray and come back through getFavoritesArray, which hands the stored text to
 * ParseJson, so the result lands in FavoriteManager instead of being returned.
 */
package com.renbevia.slotes.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.renbevia.slotes.entities.slots.GameItem;

import java.util.ArrayList;
import java.util.HashSet;

import org.json.JSONArray;

public class PrefUtils {
    /**
     * File name passed to every getSharedPreferences call here. Changing it would make all
     * previously saved keys unreachable through these helpers.
     */
    private static final String PREFS_NAME = "LiveDealer";
    /**
     * These key names are shared by writers and readers. If the two sides spell a key differently,
     * the reader gets its default value back.
     */
    public static final String PREFS_REMEMBER_ME_KEY = "__REMEMBER_ME__";
    public static final String PREFS_USERNAME_KEY = "__USERNAME__";
    public static final String PREFS_PASSWORD_KEY = "__PASSWORD__";
    public static final String PREFS_USER_TOKEN_KEY = "__USER_TOKEN__";
    public static final String PREFS_USER_ID_KEY = "__USER_ID__";

    //GAME_LIVE_ROULETTE
    public static final String LIVE_ROULETTE_VIDEO_ENLARGE = "live_roulette_video_enlarge";

    /**
     * Key name available for the favorites JSON written by putFavorItemsArray and read by
     * getFavoritesArray.
     */
    public static final String GAME_FAVORITES = "game_favorites";

    //Settings
    public static final String VIDEO_MODE = "video_mode";
    public static final String PLAY_FOR_MODE = "play_for_mode";
    public static final String BACKGROUND_MUSIC = "background_music";
    public static final String SOUND_EFFECTS = "sound_effects";
    public static final String CHAT = "chat";
    public static final String PLAYERS_CHAT = "player_chat";
    public static final String LIVE_BACCARAT_BONUS_BET = "live_baccarat_bonus_bets";



    //Settings end

    private PrefUtils() {
    }


    /**
     * Removing the key is the only way to clear a string here, since putString ignores a null
     * value.
     */
    public static void removeKey(Context context,String key){
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.remove(key);
        editor.apply();
    }

    public static void putString(Context context,String name, String value) {
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        // With a null value the editor is applied with no changes, so the key keeps whatever it
        // held before.
        if (value != null)
            editor.putString(name, value);
        editor.apply();
    }

    public static void putGameItems(Context context,String name, HashSet<String> value) {
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        // Same null rule as putString: a null set leaves the stored set untouched.
        if (value != null)
            editor.putStringSet(name, value);
        editor.apply();
    }

    public static HashSet<String> getGameItems(Context context,String name, HashSet<String> defaultVAlue) {
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // The stored set is returned cast to HashSet. When the key is absent, the caller's default
        // object itself is returned.
        return (HashSet<String>)settings.getStringSet(name, defaultVAlue);

    }
    public static String getString(Context context,String name, String defaultVAlue) {
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return settings.getString(name, defaultVAlue);
    }

    public static void putBoolean(Context context,String name, boolean value) {
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean(name, value);
        editor.apply();
    }

    public static boolean getBoolean(Context context,String name, boolean defaultVAlue) {
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return settings.getBoolean(name, defaultVAlue);
    }

    public static void putInt(Context context,String name, int value) {
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putInt(name, value);
        editor.apply();
    }

    public static int getInt(Context context,String name, int defaultVAlue) {
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return settings.getInt(name, defaultVAlue);
    }

    public static void putLong(Context context,String name, long value) {
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putLong(name, value);
        editor.apply();
    }

    public static long getLong(Context context,String name, long defaultVAlue) {
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return settings.getLong(name, defaultVAlue);
    }

    public static void putFloat(Context context,String name, float value) {
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putFloat(name, value);
        editor.apply();
    }

    public static float getFloat(Context context, String name, float defaultVAlue) {
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return settings.getFloat(name, defaultVAlue);
    }

    /**
     * Each item's getStrinJson value becomes one element, so the saved string is a JSON array in
     * list order; for example, two favorites give a two-element array.
     */
    public static void putFavorItemsArray(Context context, String name, ArrayList<GameItem> gameItemArrayList){
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        JSONArray jArray = new JSONArray();
        // A null list writes nothing and keeps the previous favorites, while an empty list writes
        // "[]".
        if(gameItemArrayList != null){
            for (int i = 0; i < gameItemArrayList.size(); i++){
                jArray.put(gameItemArrayList.get(i).getStrinJson());
            }
            editor.putString(name,jArray.toString());
            editor.apply();
        }
    }

    /**
     * Returns nothing. The saved text, or an empty string when the key is missing, goes to
     * parseFavoriteArray, which ignores the empty case and otherwise stores the parsed list in
     * FavoriteManager.
     */
    public static  void getFavoritesArray(Context context, String name){
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        ParseJson.getInstance().parseFavoriteArray(settings.getString(name, ""));
    }


}
