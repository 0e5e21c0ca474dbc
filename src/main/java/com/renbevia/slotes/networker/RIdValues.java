/*
 * Request ids placed in each outgoing command and echoed back by the server. MessageReceiver
 * switches on them to pick a reply handler. Values used as labels in the same switch must all
 * differ, or it will not compile. CallCreator also writes 32, 33, 34, 55 and 56 as literal text,
 * so those constants and strings must change together.
 */
package com.renbevia.slotes.networker;

public class RIdValues {

    public static final int USER_LOGIN_RID = 1;
    public static final int REGISTRATION_RID = 2;
    public static final int USER_PROFILE_RID = 3;
    public static final int USER_PROFILE_SETTINGS_RID = 4;
    public static final int UPDATE_PROFILE_RID = 5;
    public static final int UPDATE_PROFILE_SUBSCRIBTION_RID = 35;
    public static final int UPDATE_CLIENT_GDPR_TERMS_RID = 36;
    public static final int CHANGE_PASSWORD_RID = 6;
    public static final int RESET_PASSWORD_RID = 7;
    public static final int GET_USER_PHONE_VERIFICATION_CODE_RID = 28;
    public static final int USER_BALANCE_RID = 8;
    public static final int USER_BALANCE_MAIN_RID = 16;
    public static final int USER_BALANCE_POKER_RID = 17;
    public static final int ONLY_USER_PROFILE_RID = 26;
    public static final int USER_CASINO_DATA_RID = 15;
    public static final int TRANSACTION_HISTORY_RID = 9;
    public static final int CASINO_TRANSACTIONS_HISTORY_RID = 11;
    public static final int BALANCE_TRANSFER_RID = 12;
    public static final int USER_AUTO_LOGIN_RID = 14;
    public static final int USER_LOGOUT = 13;
    public static final int REQUEST_SESSION_RID = 10;
    public static final int DEPOSIT_LIMITS_RID = 19;
    public static final int UPDATE_DEPOSIT_LIMITS_RID = 20;
    public static final int SELF_EXCLUSION_RID = 21;
    public static final int INBOX_MESSAGES = 22;
    public static final int SENT_MESSAGES = 23;
    public static final int NEW_MESSAGE = 24;
    public static final int READ_USER_MESSAGE = 25;
    public static final int VERIFY_USER_BY_PHONE_RID = 27;
    public static final int REQUEST_SESSION_RECCONECT_RID = 30;
    public static final int USER_UPDATE_LOGIN_RID = 31;
    /**
     * The value 32 also appears as text in CallCreator.getCasinoAuth, and 33 in
     * updateCasinoTokenCall.
     */
    public static final int CASINO_AUTH_TOKEN = 32;
    public static final int CASINO_AUTH_UPDATE_TOKEN = 33;
    public static final int BALANCE_SUID_UNSUBSCRIBE = 38;
    public static final int CASINO_TOKEN = 34;
    public static final int UPDATE_USER_ACTIVE_TIME = 37;

    public static final int TIME_OUT_RID = 39;

    public static final int GAME_CALLS_START_INDEX = 48;
    /**
     * Both of these are handled in onReceiveApplicationResponse and are written as text in
     * CallCreator.
     */
    public static final int TOP_WINNERS_RID = 55;
    public static final int LAST_WINNERS_RID = 56;


}
