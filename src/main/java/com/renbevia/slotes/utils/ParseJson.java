/*
 * Turns JSON text from the server or from preferences into GameItem, Options and SliderItem
 * objects with Jackson. Each result is handed to the DataController or FavoriteManager singleton,
 * so only the slider helper returns a value. Every method builds its own ObjectMapper and catches
 * parse exceptions, printing the stack trace, so a caller never sees a failure and the stored data
 * stays as it was. The game and slider methods read a named array out of a wrapper object and then
 * bind it as a typed list.
 */
package com.renbevia.slotes.utils;

import com.renbevia.slotes.controllers.DataController;
import com.renbevia.slotes.controllers.FavoriteManager;
import com.renbevia.slotes.entities.slots.GameItem;
import com.renbevia.slotes.entities.slots.GameTypesEnum;
import com.renbevia.slotes.entities.slots.Options;
import com.renbevia.slotes.entities.slots.SliderItem;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ParseJson {
    private static ParseJson parseJson;
    final String TAG = ParseJson.class.getSimpleName() + ".java";

    private ParseJson(){}

    /**
     * Created on the first call, and the same instance is returned afterwards.
     */
    public static ParseJson getInstance() {
        if (parseJson == null)
            parseJson = new ParseJson();
        return parseJson;
    }

    //parseGameItem
    public void parseGameItem(String strJson,GameTypesEnum gameType) {
        JsonNode arrNode = null;
        ObjectMapper objectMapper = new ObjectMapper();
        try {
            arrNode = objectMapper.readTree(strJson).path("games");
            // The "games" subtree is written back to text and bound again, so the payload is
            // parsed twice. If parsing fails or "games" is missing, nothing is stored and the
            // previous list stays.
            List<GameItem> gameItem = objectMapper.readValue(arrNode.toString(), new TypeReference<List<GameItem>>() {
            });
            // JACKPOT results go to the jackpot list, and every other game type falls through to
            // the casino list.
            switch (gameType){
                case JACKPOT:
                    DataController.getInstance().setJackpotGamesList(gameItem);
                    break;
                    default:
                        DataController.getInstance().setCasinoGamesList(gameItem);
                        break;
            }

        } catch (IOException e) {
            e.printStackTrace();
        }
    }


    public GameItem parseGameItemForSlider(String strJson) {
        JsonNode arrNode = null;
        ObjectMapper objectMapper = new ObjectMapper();
        GameItem gameItem = null;
        try {
            // Only the first element of "games" is bound. Returns null when parsing fails or
            // there is no first game.
            arrNode = objectMapper.readTree(strJson).path("games").path(0);
            // The chosen node is serialized back to text before binding, the same way
            // parseGameItem does it.
            gameItem = objectMapper.readValue(arrNode.toString(), GameItem.class);

        } catch (IOException e) {
            e.printStackTrace();
        }
        return gameItem;
    }

    /**
     * Follows the same flow as parseGameItem without the type switch: the whole "games" array
     * replaces the general game array.
     */
    public void parseGameArray(String strJson) {
        JsonNode arrNode = null;
        ObjectMapper objectMapper = new ObjectMapper();
        try {
            arrNode = objectMapper.readTree(strJson).path("games");
            List<GameItem> gameItem = objectMapper.readValue(arrNode.toString(), new TypeReference<List<GameItem>>() {
            });
            DataController.getInstance().setGameArray(gameItem);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void parseFavoriteArray(String json) {
        ObjectMapper objectMapper = new ObjectMapper();
        // A null or empty string skips parsing, so the favorites held by FavoriteManager stay
        // unchanged. getFavoritesArray passes an empty string when nothing is saved. The text is
        // bound as a bare array, not as an object with a "games" field.
        if (json != null && json.length() != 0) {
            try {
                List<GameItem> gameItem = objectMapper.readValue(json, new TypeReference<List<GameItem>>() {
                });
                FavoriteManager.getFavoriteManager().setFavoriteArray((ArrayList<GameItem>) gameItem);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public void parseSearchGame(String json) {
        ObjectMapper objectMapper = new ObjectMapper();
        JsonNode arrNode = null;
        try {
            // Unlike the other methods this uses get, which returns null when "games" is absent.
            // The toString that follows then throws the NullPointerException caught below, and the
            // search result is not updated.
            arrNode = objectMapper.readTree(json).get("games");
            ArrayList<GameItem> searchGames = (ArrayList<GameItem>) objectMapper.readValue(arrNode.toString(), new TypeReference<List<GameItem>>() {
            });
            DataController.getInstance().setSearchGame(searchGames);
        } catch (IOException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    public void parseOptions(String json){
        ObjectMapper mapper = new ObjectMapper();
        Options options = null;
        try {
            // The whole payload is bound directly to Options, with no wrapper field.
            options = mapper.readValue(json,Options.class);
            // Only parsed options are stored, so a bad payload keeps the earlier ones.
            DataController.getInstance().setOptions(options);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void parseSliderItem(String json){
        ObjectMapper mapper = new ObjectMapper();
        JsonNode arrNode = null;
        try {
            // Slider entries come from the "widgets" array, not "games".
            arrNode = mapper.readTree(json).path("widgets");
            List<SliderItem> sliderList = mapper.readValue(arrNode.toString(), new TypeReference<List<SliderItem>>() {
            });
            DataController.getInstance().setSliderItemList(sliderList);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

}
