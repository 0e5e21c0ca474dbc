/*
 * Turns JSON text from server responses into entity objects, either by passing the text to
 * LoginRegJsonParser or by reading it with one shared Jackson ObjectMapper held by an eagerly
 * created singleton. Some methods return new objects, two merge JSON into an existing
 * UserProfileGlobal in place, and the winner-list methods store their results in DataController
 * instead of returning them. Balance pushes are read at the path named by Update.BALANCE_SUID and
 * then "profile", so that field must be set before those methods run. The methods that catch
 * failures print them and give back an empty list, null, false, a default object or no change.
 */
package com.renbevia.slotes.networker;

import com.renbevia.loginregistration.entity.DepositLimits;
import com.renbevia.loginregistration.entity.History;
import com.renbevia.loginregistration.entity.Message;
import com.renbevia.loginregistration.entity.RegistrationUserProfile;
import com.renbevia.loginregistration.entity.UserCasinoBalance;
import com.renbevia.loginregistration.entity.UserProfileGlobal;
import com.renbevia.loginregistration.utils.LoginRegJsonParser;
import com.renbevia.slotes.controllers.DataController;
import com.renbevia.slotes.entities.CountryDetails;
import com.renbevia.slotes.entities.slots.WinnerPlayer;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.JsonNodeType;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ResponseParser {
    private static ResponseParser responseParser = new ResponseParser();
    /**
     * Index of the profile entry merged by updateUserProfileAll; only the first profile in the
     * array is used.
     */
    private static int FIRST_ELEMENT = 0;
    /**
     * Created once in the constructor and reused for every read, since the instance is a
     * singleton.
     */
    private ObjectMapper mapper;

    public static ResponseParser getInstance() {
        return responseParser;
    }

    private ResponseParser() {
        mapper = new ObjectMapper();
    }

    public ArrayList<UserProfileGlobal> convertUserProfile(String userProfile) throws IOException {
        return LoginRegJsonParser.getJsonParser().parseUserProfile(userProfile);
    }

    public RegistrationUserProfile convertSettingsProfile(String userProfile) {
        return LoginRegJsonParser.getJsonParser().convertSettingsProfile(userProfile);
    }

    public List<History> convertCasinoTransactionHistory(String casinoTransactionHistory) throws IOException {
        return LoginRegJsonParser.getJsonParser().convertTransactionHistory(casinoTransactionHistory);
    }

    public UserCasinoBalance convertUserBalance(String userBalance) throws IOException {
        return LoginRegJsonParser.getJsonParser().convertUserBalance(userBalance);
    }

    public DepositLimits convertDepositLimits(String depositLimits) throws IOException {
        return LoginRegJsonParser.getJsonParser().convertDepositLimits(depositLimits);
    }

    public List<Message> convertMessages(String messages) throws IOException {
        return LoginRegJsonParser.getJsonParser().convertMessages(messages);
    }

    /**
     * Looks in data[BALANCE_SUID].profile: for an array it reports whether any element has the
     * key, and for an object whether the object itself has it. For an array with no match, the
     * final has(key) also gives false, since an array has no named fields. Example: profile
     * [{"casino_balance":{}}] gives false for key "balance" and true for "casino_balance". A parse
     * failure prints the trace and gives false.
     */
    public boolean hasJsonFiled(String json, String key) {
        try {
            JsonNode arrNode = mapper.readTree(json).get(Update.BALANCE_SUID).get("profile");
            if (arrNode.getNodeType() == JsonNodeType.ARRAY) {
                for (int i = 0; i < arrNode.size(); i++) {
                    JsonNode element = arrNode.get(i);
                    if (element.has(key)) {
                        return true;
                    }
                }
            }
            return arrNode.has(key);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Maps data[BALANCE_SUID].profile to a list of profiles; on a read or mapping failure an empty
     * list comes back rather than null.
     */
    public List<UserProfileGlobal> convertUserBalanceForUpdate(String json) {
        try {
            JsonNode arrNode = mapper.readTree(json).get(Update.BALANCE_SUID).get("profile");
            return mapper.readValue(arrNode.toString(), new TypeReference<List<UserProfileGlobal>>() {
            });
        } catch (IOException e) {
            e.printStackTrace();
        }
        return new ArrayList<>();
    }

    /**
     * Unlike the method above, this reads "profile" at the top level, so callers pass the already
     * unwrapped BALANCE_SUID node. Jackson builds a List target as an ArrayList, which the cast
     * relies on. Any exception yields null, which Update checks for.
     */
    public ArrayList<UserProfileGlobal> convertUserProfileGlobalFromProfile(String json) {
        try {
            JsonNode arrNode = mapper.readTree(json).get("profile");
            return (ArrayList<UserProfileGlobal>) mapper.readValue(arrNode.toString(), new TypeReference<List<UserProfileGlobal>>() {
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Overwrites on the given object only the fields present in data and leaves the others as they
     * were; errors are printed and not passed on.
     */
    public void updateUserProfile(String data, UserProfileGlobal userProfileGlobal) {
        try {
            mapper.readerForUpdating(userProfileGlobal).readValue(data);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Expects {"data":{"profile":[{...}]}} and merges just the first profile object into the given
     * one: org.json navigates to it, and Jackson does the merge from its text.
     */
    public void updateUserProfileAll(String data, UserProfileGlobal userProfileGlobal) {
        try {
            JSONObject jsonObject = new JSONObject(data).getJSONObject("data");
            JSONArray json = jsonObject.getJSONArray("profile");
            mapper.readerForUpdating(userProfileGlobal).readValue(json.getJSONObject(FIRST_ELEMENT).toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same delegation as convertCasinoTransactionHistory, but it prints the raw input and turns an
     * IOException into an empty list.
     */
    public List<History> convertTransactionHistory(String transactionHistory) {
        System.out.println("convertTransactionHistory" + transactionHistory);
        try {
            return LoginRegJsonParser.getJsonParser().convertTransactionHistory(transactionHistory);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return new ArrayList<>();

    }

    /**
     * Replaces DataController's top winners with the "details" array; when that field is absent,
     * the stored list is left untouched.
     */
    public void updateTopWinnersList(String dataAll) {
        try {
            JsonNode arrNode = mapper.readTree(dataAll).get("details");
            if (arrNode != null) {
                ArrayList<WinnerPlayer> list = (ArrayList<WinnerPlayer>) mapper.readValue(arrNode.toString(), new TypeReference<List<WinnerPlayer>>() {
                });
                DataController.getInstance().setTopWinnersList(list);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    /**
     * Same as updateTopWinnersList, but fills the last winners list.
     */
    public void updateLastWinnersList(String dataAll) {
        try {
            JsonNode arrNode = mapper.readTree(dataAll).get("details");
            if (arrNode != null) {
                ArrayList<WinnerPlayer> list = (ArrayList<WinnerPlayer>) mapper.readValue(arrNode.toString(), new TypeReference<List<WinnerPlayer>>() {
                });
                DataController.getInstance().setLastWinnersList(list);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * A mapping failure gives a default-constructed CountryDetails, so an IOException still
     * produces an object rather than null.
     */
    public CountryDetails countryDetails(String data) {
        CountryDetails countryDetails = null;
        try {
            countryDetails = mapper.readValue(data.toString(), CountryDetails.class);
        } catch (IOException e) {
            e.printStackTrace();
            countryDetails = new CountryDetails();
        }
        return countryDetails;
    }
}
