/*
 * Static holder of the socket session id; it is never instantiated.
 */
package com.renbevia.slotes.controllers.containers;

/**
 * Data of the current socket session.
 */
public class AppData {

    private static String sessionId;

    /**
     * Private, so the class is used only through its static members.
     */
    private AppData() {
    }

    public static void setSessionId(String sessionId) {
        AppData.sessionId = sessionId;
    }
}
