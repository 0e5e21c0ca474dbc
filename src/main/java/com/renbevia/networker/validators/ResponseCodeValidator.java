/*
 * Maps server codes to user-facing messages using string arrays from the Android resources. They
 * are kept in three maps that readTables rebuilds on every getInstance call. Lookups and rebuilds
 * are synchronized on the one instance, so a lookup never sees a half-filled table. Swarm lookups
 * take the code text as given; basalt lookups first dig the result out of a JSON reply.
 */
package com.renbevia.networker.validators;

import android.content.Context;
import android.content.res.Resources;

import com.renbevia.networker.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import java.util.HashMap;
import java.util.Map;

/**
 * Turns server codes into the messages shown to the user, from the code tables in the resources.
 * Swarm codes (the "code" of a reply frame): swarm_codes lists the codes, swarm_code_info names
 * each code, swarm_exception_indexes gives for each code the index of its message in
 * swarm_exceptions. Basalt codes (the "result" of a reply's data object):
 * basalt_exception_indexes lists the codes and basalt_exceptions their messages, item by item.
 */
public class ResponseCodeValidator {
    private static ResponseCodeValidator instance;

    private final Map<String, String> swarmMessages = new HashMap<String, String>();
    private final Map<String, String> swarmInfo = new HashMap<String, String>();
    private final Map<String, String> basaltMessages = new HashMap<String, String>();

    private ResponseCodeValidator() {
    }

    /**
     * Returns the single instance with its tables read again from the context's resources, so a
     * new language takes effect for every holder of the instance.
     */
    public static synchronized ResponseCodeValidator getInstance(Context context) {
        if (instance == null) {
            instance = new ResponseCodeValidator();
        }
        // Reading on every call, not only on creation, is what makes a language change apply; it
        // costs a full rebuild each time.
        instance.readTables(context.getResources());
        return instance;
    }

    private synchronized void readTables(Resources resources) {
        String[] swarmCodes = resources.getStringArray(R.array.swarm_codes);
        String[] swarmCodeInfo = resources.getStringArray(R.array.swarm_code_info);
        String[] swarmExceptionIndexes = resources.getStringArray(R.array.swarm_exception_indexes);
        String[] swarmExceptions = resources.getStringArray(R.array.swarm_exceptions);
        // Clearing first drops codes that the new tables no longer list.
        swarmMessages.clear();
        swarmInfo.clear();
        for (int i = 0; i < swarmCodes.length; i++) {
            // The arrays are parallel by position: with codes ["a","b"] and indexes ["3","0"],
            // code "b" gets swarmExceptions[0]. Unequal lengths or an index out of range throw,
            // and a repeated code keeps its last entry.
            swarmMessages.put(swarmCodes[i], swarmExceptions[Integer.parseInt(swarmExceptionIndexes[i])]);
            swarmInfo.put(swarmCodes[i], swarmCodeInfo[i]);
        }

        String[] basaltCodes = resources.getStringArray(R.array.basalt_exception_indexes);
        String[] basaltExceptions = resources.getStringArray(R.array.basalt_exceptions);
        basaltMessages.clear();
        for (int i = 0; i < basaltCodes.length; i++) {
            // Here the i-th code maps straight to the i-th message, with no index table.
            basaltMessages.put(basaltCodes[i], basaltExceptions[i]);
        }
    }

    /**
     * The message for a reply frame's code, or null for a code the table does not know.
     */
    public synchronized String getSwarmCodeinfo(String code) {
        String message = swarmMessages.get(code);
        if (message != null) {
            // The code's name is only logged; callers receive the message alone.
            System.out.println("swarm code " + code + ": " + swarmInfo.get(code));
        }
        return message;
    }

    /**
     * Reads the "result" of a reply's data object and returns its message when it is a known
     * basalt error code, otherwise null (success results such as 0 or "OK", data that is not an
     * object, or a result that is itself an object).
     */
    public synchronized String validateBasaltResponseCode(String data) {
        if (data == null) {
            return null;
        }
        try {
            // nextValue accepts any JSON value, so a bare number, string or array reaches the
            // instanceof check instead of throwing.
            Object value = new JSONTokener(data).nextValue();
            if (!(value instanceof JSONObject)) {
                return null;
            }
            Object result = ((JSONObject) value).opt("result");
            if (result == null || result == JSONObject.NULL || result instanceof JSONObject || result instanceof JSONArray) {
                return null;
            }
            // Numbers and strings become the same key: a result of 12 or "12" both look up "12",
            // and trim drops surrounding spaces from a string result.
            String message = basaltMessages.get(String.valueOf(result).trim());
            if (message != null) {
                System.out.println("basalt code " + result + ": " + message);
            }
            return message;
        } catch (JSONException e) {
            // Malformed JSON counts as no error message.
            return null;
        }
    }
}
