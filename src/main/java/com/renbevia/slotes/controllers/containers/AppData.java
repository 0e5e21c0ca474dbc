package com.renbevia.slotes.controllers.containers;

/**
 * Data of the current socket session.
 */
public class AppData {

    private static String sessionId;

    private AppData() {
    }

    /**
     * The session id ("sid") of the last request_session reply.
     */
    public static String getSessionId() {
        return sessionId;
    }

    public static void setSessionId(String sessionId) {
        AppData.sessionId = sessionId;
    }
}
