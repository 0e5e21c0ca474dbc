/*
 * Holds one game record that travels three ways. Jackson fills it from JSON through the
 * JsonProperty names, Android passes it between components as a Parcelable, and getStrinJson
 * rebuilds an org.json JSONObject from it. The three paths cover different field sets: the parcel
 * carries the plain strings, categories, types and the free flag but not title or cats, while
 * getStrinJson carries title, cats and categories but not markets or the free flag. A new field
 * has to be added to each path that should keep it, and the parcel read and write order has to
 * stay identical.
 */
package com.renbevia.slotes.entities.slots;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * NON_NULL leaves null fields out when Jackson writes this object. ignoreUnknown lets extra keys
 * in incoming JSON be skipped instead of failing.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "categories",
        "id",
        "server_game_id",
        "extearnal_game_id",
        "front_game_id",
        "name",
        "title",
        "ratio",
        "icon_1",
        "background",
        "status",
        "provider",
        "show_as_provider",
        "game_options",
        "types",
        "game_skin_id",
        "cats",
        "markets"
})

@JsonIgnoreProperties(ignoreUnknown = true)
public class GameItem implements Parcelable {

    // categories and cats start as empty lists, so when the JSON lacks these keys the loops in
    // getStrinJson run zero times.
    @JsonProperty("categories")
    private List<String> categories = new ArrayList<>();
    @JsonProperty("id")
    private String id;
    @JsonProperty("server_game_id")
    private String serverGameId;
    @JsonProperty("extearnal_game_id")
    private String extearnalGameId;
    @JsonProperty("front_game_id")
    private String frontGameId;
    @JsonProperty("name")
    private String name;
    // Declared as Object so Jackson can store whatever JSON value arrives, such as a string or a
    // nested map, without a type mismatch.
    @JsonProperty("title")
    private Object title;

    @JsonProperty("ratio")
    private String ratio;
    @JsonProperty("icon_1")
    private String icon1;
    @JsonProperty("background")
    private String background;
    @JsonProperty("status")
    private String status;
    @JsonProperty("provider")
    private String provider;
    @JsonProperty("show_as_provider")
    private String showAsProvider;
    @JsonProperty("game_options")
    private String gameOptions;

    @JsonProperty("types")
    private Types types;

    @JsonProperty("game_skin_id")
    private String gameSkinId;

    @JsonProperty("cats")
    private List<Cat> cats=new ArrayList<>();

    @JsonProperty("markets")
    private String markets;
    // Has no JsonProperty name and is left out of getStrinJson, but it is written to the parcel as
    // its last byte.
    private boolean isGameFree;

    public GameItem() {
    }

    // Reads fields in exactly the order writeToParcel writes them. Title is not in the parcel and
    // stays null; cats is not either, so it keeps the empty list from its initializer.
    protected GameItem(Parcel in) {
        categories = in.createStringArrayList();
        id = in.readString();
        serverGameId = in.readString();
        extearnalGameId = in.readString();
        frontGameId = in.readString();
        name = in.readString();
        ratio = in.readString();
        icon1 = in.readString();
        background = in.readString();
        status = in.readString();
        provider = in.readString();
        showAsProvider = in.readString();
        gameOptions = in.readString();
        gameSkinId = in.readString();
        markets = in.readString();
        // Types is restored with its own class loader, so it must itself be Parcelable, matching
        // writeParcelable on the write side.
        types = in.readParcelable(Types.class.getClassLoader());
        isGameFree = in.readByte() != 0;
    }

    // Lets Android rebuild GameItem instances and arrays from a Parcel through the protected
    // constructor.
    public static final Creator<GameItem> CREATOR = new Creator<GameItem>() {
        @Override
        public GameItem createFromParcel(Parcel in) {
            return new GameItem(in);
        }

        @Override
        public GameItem[] newArray(int size) {
            return new GameItem[size];
        }
    };

    @JsonProperty("categories")
    public List<String> getCategories() {
        return categories;
    }

    @JsonProperty("categories")
    public void setCategories(List<String> categories) {
        this.categories = categories;
    }

    @JsonProperty("id")
    public String getId() {
        return id;
    }

    @JsonProperty("id")
    public void setId(String id) {
        this.id = id;
    }

    @JsonProperty("server_game_id")
    public String getServerGameId() {
        return serverGameId;
    }

    @JsonProperty("server_game_id")
    public void setServerGameId(String serverGameId) {
        this.serverGameId = serverGameId;
    }

    @JsonProperty("extearnal_game_id")
    public String getExtearnalGameId() {
        return extearnalGameId;
    }

    @JsonProperty("extearnal_game_id")
    public void setExtearnalGameId(String extearnalGameId) {
        this.extearnalGameId = extearnalGameId;
    }

    @JsonProperty("front_game_id")
    public String getFrontGameId() {
        return frontGameId;
    }

    @JsonProperty("front_game_id")
    public void setFrontGameId(String frontGameId) {
        this.frontGameId = frontGameId;
    }

    @JsonProperty("name")
    public String getName() {
        return name;
    }

    @JsonProperty("name")
    public void setName(String name) {
        this.name = name;
    }

    // Callers get the raw Object and must check its runtime type before use.
    @JsonProperty("title")
    public Object getTitle() {
        return title;
    }

    @JsonProperty("title")
    public void setTitle(Object title) {
        this.title = title;
    }

    @JsonProperty("ratio")
    public String getRatio() {
        return ratio;
    }

    @JsonProperty("ratio")
    public void setRatio(String ratio) {
        this.ratio = ratio;
    }

    @JsonProperty("icon_1")
    public String getIcon1() {
        return icon1;
    }

    @JsonProperty("icon_1")
    public void setIcon1(String icon1) {
        this.icon1 = icon1;
    }

    @JsonProperty("background")
    public String getBackground() {
        return background;
    }

    @JsonProperty("background")
    public void setBackground(String background) {
        this.background = background;
    }

    @JsonProperty("status")
    public String getStatus() {
        return status;
    }

    @JsonProperty("status")
    public void setStatus(String status) {
        this.status = status;
    }

    @JsonProperty("provider")
    public String getProvider() {
        return provider;
    }

    @JsonProperty("provider")
    public void setProvider(String provider) {
        this.provider = provider;
    }

    @JsonProperty("show_as_provider")
    public String getShowAsProvider() {
        return showAsProvider;
    }

    @JsonProperty("show_as_provider")
    public void setShowAsProvider(String showAsProvider) {
        this.showAsProvider = showAsProvider;
    }

    @JsonProperty("game_options")
    public String getGameOptions() {
        return gameOptions;
    }

    @JsonProperty("game_options")
    public void setGameOptions(String gameOptions) {
        this.gameOptions = gameOptions;
    }

    @JsonProperty("types")
    public Types getTypes() {
        return types;
    }

    @JsonProperty("types")
    public void setTypes(Types types) {
        this.types = types;
    }

    @JsonProperty("game_skin_id")
    public String getGameSkinId() {
        return gameSkinId;
    }

    @JsonProperty("game_skin_id")
    public void setGameSkinId(String gameSkinId) {
        this.gameSkinId = gameSkinId;
    }

    @JsonProperty("cats")
    public List<Cat> getCats() {
        return cats;
    }

    @JsonProperty("cats")
    public void setCats(List<Cat> cats) {
        this.cats = cats;
    }

    @JsonProperty("markets")
    public String getMarkets() {
        return markets;
    }

    @JsonProperty("markets")
    public void setMarkets(String markets) {
        this.markets = markets;
    }

    public boolean isGameFree() {
        return isGameFree;
    }

    public void setGameFree(boolean gameFree) {
        isGameFree = gameFree;
    }

    // Lists fields for logs; markets and the free flag are not included.
    @Override
    public String toString() {
        return "GameItem [" +
                "server_game_id = " + serverGameId +
                ", extearnal_game_id = " + extearnalGameId +
                ", cats = " + cats +
                ", icon_1 = " + icon1 +
                ", status = " + status +
                ", game_options = " + gameOptions +
                ", provider = " + provider +
                ", front_game_id = " + frontGameId +
                ", id = " + id +
                ", title = " + title +
                ", game_skin_id = " + gameSkinId +
                ", ratio = " + ratio +
                ", show_as_provider = " + showAsProvider +
                ", name = " + name +
                ", background = " + background +
                ", categories = " + categories +
                ", types = " + types +
                "]";
    }

    // Builds a JSONObject by hand rather than through Jackson, using the same key names. org.json
    // drops a key whose value is null, so null fields are simply absent.
    public JSONObject getStrinJson() {
        JSONObject js = new JSONObject();
        try {
            js.put("server_game_id", serverGameId);
            js.put("extearnal_game_id", extearnalGameId);
            // This raw list entry is replaced further down when cats is written again as an array
            // of id/title objects.
            js.put("cats", cats);
            js.put("icon_1", icon1);
            js.put("status", status);
            js.put("game_options", gameOptions);
            js.put("provider", provider);
            js.put("front_game_id", frontGameId);
            js.put("id", id);
            js.put("title", title);
            js.put("game_skin_id", gameSkinId);
            js.put("ratio", ratio);
            js.put("show_as_provider", showAsProvider);
            js.put("name", name);
            js.put("background", background);

            // categories is copied element by element into a JSONArray; with an empty list the key
            // still appears with [].
            JSONArray cat = new JSONArray();
            for (int i = 0; i < categories.size(); i++) {
                cat.put(categories.get(i));
            }

            js.put("categories", cat);

            JSONObject j = new JSONObject();
            // types must be non-null here. A null types throws NullPointerException, which the
            // JSONException handler below does not catch.
            j.put("realMode", types.getRealMode());
            j.put("funMode", types.getFunMode());

            js.put("types", j);
            JSONArray c = new JSONArray();
            // Each Cat becomes an object with only its id and title, so two cats give [{id,
            // title}, {id, title}].
            for (int i = 0; i < cats.size(); i++) {
                JSONObject currentCat = new JSONObject();
                currentCat.put("id", cats.get(i).getId());
                currentCat.put("title", cats.get(i).getTitle());
                c.put(currentCat);
            }
            js.put("cats",c);

        } catch (JSONException e) {
            // On a JSONException the stack trace is printed and the object built so far is still
            // returned.
            e.printStackTrace();
        }
        return js;
    }

    @Override
    public int describeContents() {
        // No special objects such as file descriptors are in the parcel, so the content flags are
        // 0.
        return 0;
    }

    // Write order defines the parcel layout and must match the protected constructor field for
    // field. Adding a field means adding it at the same position in both.
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeStringList(categories);
        dest.writeString(id);
        dest.writeString(serverGameId);
        dest.writeString(extearnalGameId);
        dest.writeString(frontGameId);
        dest.writeString(name);
        dest.writeString(ratio);
        dest.writeString(icon1);
        dest.writeString(background);
        dest.writeString(status);
        dest.writeString(provider);
        dest.writeString(showAsProvider);
        dest.writeString(gameOptions);
        dest.writeString(gameSkinId);
        dest.writeString(markets);
        dest.writeParcelable(types, flags);
        // The flag is stored as byte 1 or 0 and read back as true for any non-zero byte.
        dest.writeByte((byte) (isGameFree ? 1 : 0));
    }
}
