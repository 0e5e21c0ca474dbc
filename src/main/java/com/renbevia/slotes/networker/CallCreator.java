/*
 * Builds the JSON command strings the client sends to the server. Each string carries a request id
 * (rid) that MessageReceiver switches on to route the reply. Most methods pass a RIdValues
 * constant to LoginRegistrationCallCreater and return its string unchanged. The casino auth and
 * winners commands are written inline instead, with rids 32, 33, 34, 55 and 56 as plain text.
 * These match RIdValues constants, so changing only one side sends the reply to the wrong case.
 * The class holds no state beyond two constants, so for the same arguments every instance builds
 * the same string.
 */
package com.renbevia.slotes.networker;

import com.renbevia.loginregistration.LoginRegistrationCallCreater;
import com.renbevia.loginregistration.entity.DepositLimits;
import com.renbevia.loginregistration.entity.RegistrationUserProfile;
import com.renbevia.loginregistration.entity.UserProfileGlobal;

public class CallCreator {
    /**
     * GAME_ID and SlotsProductType are passed only to getLoginCall.
     */
    final int GAME_ID = 102;
    final int SlotsProductType = 2;


    public String getLoginCall(String userName, String password) {
        // The reply goes to initNewLogin.
        return LoginRegistrationCallCreater.getLoginCall(userName, password, RIdValues.USER_LOGIN_RID, GAME_ID, SlotsProductType);

    }

    public String getAutoLoginCall(String userId, String authToken) {
        // The saved session is restored with its token. If that reply brings no token,
        // initAutoLogin logs the user out.
        return LoginRegistrationCallCreater.getRestoreLoginCall(authToken, userId, RIdValues.USER_AUTO_LOGIN_RID);

    }

    public String getRegistrationCall(RegistrationUserProfile registrationUserProfile, String siteID,
                                      String language, String langCode, Boolean notify, String registrationKey,
                                      boolean haveGdpr) {
        return LoginRegistrationCallCreater.getRegistrationCall(registrationUserProfile, RIdValues.REGISTRATION_RID,
                siteID, language, langCode, registrationKey, haveGdpr);
    }

    public String getUserProfileCall() {
        // The reply (rid 3) stores the subid in Update.BALANCE_SUID and then fills or creates the
        // profile. It also sets the user active time and the reality-check message from that
        // profile.
        return LoginRegistrationCallCreater.getUserProfileCall(true, RIdValues.USER_PROFILE_RID);
    }

    public String getUserCasinoData() {
        return LoginRegistrationCallCreater.getUserCasinoData(116, RIdValues.USER_CASINO_DATA_RID);
    }

    public String getUserProfileSettingsCall() {
        return LoginRegistrationCallCreater.getUserProfileSettingsCall(RIdValues.USER_PROFILE_SETTINGS_RID);
    }

    public String updateProfileCall(UserProfileGlobal oldProfile, String password) {
        return LoginRegistrationCallCreater.updateProfileCall(oldProfile, password, RIdValues.UPDATE_PROFILE_RID);
    }

    /**
     * Its reply is handled together with the GDPR terms reply: a result of 0 closes the
     * preferences screen.
     */
    public String updateProfileSubscribtionCall(String password, boolean message, boolean pushNotification, boolean phoneCall, boolean email, boolean sms) {
        return LoginRegistrationCallCreater.updateProfileSubscribtionCall(password, message, pushNotification, phoneCall, email, sms, RIdValues.UPDATE_PROFILE_SUBSCRIBTION_RID);
    }

    public String updateClientGdprTerms(boolean message, boolean pushNotification, boolean phoneCall, boolean email, boolean sms) {
        return LoginRegistrationCallCreater.updateClientGdprTerms(message, pushNotification, phoneCall, email, sms, RIdValues.UPDATE_CLIENT_GDPR_TERMS_RID);
    }

    /**
     * Any reply with this rid reports success, because MessageReceiver does not read the reply
     * content.
     */
    public String changePasswordCall(String oldPass, String newPass) {
        return LoginRegistrationCallCreater.changePasswordCall(oldPass, newPass, RIdValues.CHANGE_PASSWORD_RID);
    }

    public String resetUserPasswordCall(String email) {
        return LoginRegistrationCallCreater.resetUserPasswordCall(email, RIdValues.RESET_PASSWORD_RID);
    }

    /**
     * The reply sets the casino balance on the current profile, so a profile must already be
     * loaded when it arrives.
     */
    public String getUserBalanceCall() {
        return LoginRegistrationCallCreater.getUserBalanceCall(RIdValues.USER_BALANCE_RID);
    }

    public String getUserBalancePokerCall() {
        return LoginRegistrationCallCreater.getUserBalancePokerCall(RIdValues.USER_BALANCE_POKER_RID);
    }

    public String getUserBalanceCallMain() {
        // This is the same command as getUserBalanceCall, but with its own id, so its reply is
        // kept apart from the USER_BALANCE_RID reply.
        return LoginRegistrationCallCreater.getUserBalanceCall(RIdValues.USER_BALANCE_MAIN_RID);
    }

    public String userLogout() {
        return LoginRegistrationCallCreater.userLogout(RIdValues.USER_LOGOUT);
    }

    /**
     * The month text is passed through as given. The reply is drawn unless its details field is
     * the literal text "null".
     */
    public String getTransactionHistoryCall(String month) {
        return LoginRegistrationCallCreater.getTransactionsHistory(month, RIdValues.TRANSACTION_HISTORY_RID);
    }

    public String getCasinoTransactionHistoryCall(String month) {
        return LoginRegistrationCallCreater.getCasinoTransactionsHistory(month, RIdValues.CASINO_TRANSACTIONS_HISTORY_RID);
    }

    /**
     * Whatever the reply says, it refreshes both history fragments and then reports the transfer
     * as done.
     */
    public String getBalanceTransferCall(float amount, String fromId, String toId) {
        return LoginRegistrationCallCreater.initBalanceTransfer(amount, fromId, toId, RIdValues.BALANCE_TRANSFER_RID);
    }

    public String getDepositLimiitsCall() {
        return LoginRegistrationCallCreater.getDepositLimiitsCall(RIdValues.DEPOSIT_LIMITS_RID);
    }


    /**
     * The reply counts as success only when result is "OK"; any other value, or a missing result,
     * reports failure.
     */
    public String setDepositLimiitsCall(DepositLimits depositLimits) {
        return LoginRegistrationCallCreater.setDepositLimitsCall(depositLimits, RIdValues.UPDATE_DEPOSIT_LIMITS_RID);
    }

    /**
     * The reply counts as success when result is "0" or "OK", and the same holds for
     * setClientTimeOut.
     */
    public String setClientSelfExclusion(String date) {
        return LoginRegistrationCallCreater.setClientSelfExclusion(RIdValues.SELF_EXCLUSION_RID, date);
    }

    public String setClientTimeOut(String date) {
        return LoginRegistrationCallCreater.setClientTimeOut(RIdValues.TIME_OUT_RID, date);
    }


    /**
     * The inbox reply triggers getSentMessages itself, so this one call loads both message lists.
     */
    public String getInboxMessages() {
        return LoginRegistrationCallCreater.getInboxMessages(RIdValues.INBOX_MESSAGES);
    }

    public String getSentMessages() {
        return LoginRegistrationCallCreater.getSentMessages(RIdValues.SENT_MESSAGES);
    }

    public String readNewMessage(String messageId) {
        return LoginRegistrationCallCreater.readNewMessage(messageId, RIdValues.READ_USER_MESSAGE);
    }

    /**
     * Sending is reported only when the reply's result parses to 0.
     */
    public String sendNewMessage(String subject, String body) {
        return LoginRegistrationCallCreater.sendNewMessage(subject, body, RIdValues.NEW_MESSAGE);
    }

    public String verifyUserByPhone(String userName, String verificationCode) {

        return LoginRegistrationCallCreater.verifyUserByPhone(userName, verificationCode, RIdValues.VERIFY_USER_BY_PHONE_RID);
    }

    public String getUserPhoneVerificationCode(String userName) {

        return LoginRegistrationCallCreater.getUserPhoneVerificationCode(userName, RIdValues.GET_USER_PHONE_VERIFICATION_CODE_RID);
    }

    public String getUpdateLoginCall(UserProfileGlobal profile) {

        // Restores the profile's session. That reply starts a casino token refresh with rid 33.
        return LoginRegistrationCallCreater.getRestoreLoginCall(profile.getAuthToken(), profile.getId(), RIdValues.USER_UPDATE_LOGIN_RID);

    }

    /**
     * A reply whose result is 0 closes the reality-check screen.
     */
    public String updateUserActiveTime(int time) {
        return LoginRegistrationCallCreater.updateUserActiveTime(time, RIdValues.UPDATE_USER_ACTIVE_TIME);
    }


    public String getLobby() {
        return "";
    }


    /**
     * Uses rid 32. A reply with a token stores the casino token and id and opens the lobby. A
     * has_error reply with error_id 126 shows the age-check dialog instead.
     */
    public String getCasinoAuth() {
        return "{\"command\":\"casino_auth\",\"params\":{\"game_id\":105},\"rid\":\"32\"}";
    }

    /**
     * casinoGameID is put into the JSON unquoted, so it must already be valid JSON number text.
     * For example, "200" gives "game_id":200.
     */
    public String getCasinoGameToken(String casinoGameID) {
        return "{\"command\":\"casino_auth\",\"params\":{\"game_id\":" + casinoGameID + "},\"rid\":\"34\"}";
    }

    /**
     * This is the same command as getCasinoAuth but with rid 33. That reply only stores the new
     * token and id and then marks the user signed in, without opening the lobby.
     */
    public String updateCasinoTokenCall() {
        return "{\"command\":\"casino_auth\",\"params\":{\"game_id\":105},\"rid\":\"33\"}";
    }

    /**
     * Replies with rids 55 and 56 are routed through onReceiveApplicationResponse, not onReceive.
     */
    public String getTopWinners() {
        return "{\"command\":\"get_partner_last_big_wins\",\"params\":{\"count\":5},\"rid\":\"55\"}";
    }

    public String getLastWinners() {
        return "{\"command\":\"get_partner_last_wins\",\"params\":{\"count\":5},\"rid\":\"56\"}";
    }
}
