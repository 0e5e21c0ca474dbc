/*
 * Parses the account replies with one shared Jackson ObjectMapper. For nested profile and list
 * replies, the reply is first read as a tree to pick out the wanted node, which is then bound to
 * the entity types. Flat replies are bound directly.
 */
package com.renbevia.loginregistration.utils;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.renbevia.loginregistration.entity.DepositLimits;
import com.renbevia.loginregistration.entity.History;
import com.renbevia.loginregistration.entity.Message;
import com.renbevia.loginregistration.entity.RegistrationUserProfile;
import com.renbevia.loginregistration.entity.UserCasinoBalance;
import com.renbevia.loginregistration.entity.UserProfileGlobal;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Turns the "data" part of the account replies into entities. One shared instance and mapper.
 */
public class LoginRegJsonParser {
    /**
     * Created eagerly when the class loads, so getJsonParser never returns null and needs no
     * locking.
     */
    private static LoginRegJsonParser jsonParser = new LoginRegJsonParser();
    /**
     * One mapper for every call; a Jackson ObjectMapper may be shared across threads once
     * configured, and this one is never reconfigured.
     */
    private ObjectMapper mapper;

    private LoginRegJsonParser() {
        mapper = new ObjectMapper();
    }

    public static LoginRegJsonParser getJsonParser() {
        return jsonParser;
    }

    /**
     * Profile reply {"subid":..,"data":{"profile":[{..}]}}: the profile list.
     */
    public ArrayList<UserProfileGlobal> parseUserProfile(String json) throws IOException {
        // JsonNode.get returns null for a missing key, so a reply without "data" or "profile" ends
        // in a NullPointerException rather than an IOException.
        JsonNode profile = mapper.readTree(json).get("data").get("profile");
        // The selected node is written back to text and parsed again into the typed list; the
        // anonymous TypeReference keeps the element type that generics would otherwise erase.
        return mapper.readValue(profile.toString(), new TypeReference<ArrayList<UserProfileGlobal>>() {
        });
    }

    /**
     * A flat user object (get_user reply). Returns null when it cannot be read.
     */
    public RegistrationUserProfile convertSettingsProfile(String json) {
        try {
            // Read failures are printed and turned into null, so callers must check the result.
            return mapper.readValue(json, RegistrationUserProfile.class);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * balance_history reply {"details":[{..}]}: the rows; no "details" gives an empty list.
     */
    public List<History> convertTransactionHistory(String json) throws IOException {
        JsonNode details = mapper.readTree(json).get("details");
        if (details == null) {
            return new ArrayList<>();
        }
        return mapper.readValue(details.toString(), new TypeReference<List<History>>() {
        });
    }

    /**
     * get_balance reply, a flat casino balance object.
     */
    public UserCasinoBalance convertUserBalance(String json) throws IOException {
        return mapper.readValue(json, UserCasinoBalance.class);
    }

    /**
     * The "details" object of the user_limits reply.
     */
    public DepositLimits convertDepositLimits(String json) throws IOException {
        return mapper.readValue(json, DepositLimits.class);
    }

    /**
     * user_messages reply {"messages":[{..}]}: the messages.
     */
    public List<Message> convertMessages(String json) throws IOException {
        // Unlike the history reply, a missing "messages" key is not caught here and throws
        // NullPointerException.
        JsonNode messages = mapper.readTree(json).get("messages");
        return mapper.readValue(messages.toString(), new TypeReference<List<Message>>() {
        });
    }
}
