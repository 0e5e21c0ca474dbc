package com.renbevia.slotes.networker;

import com.renbevia.loginregistration.LoginRegistrationCallCreater;
import com.renbevia.loginregistration.entity.DepositLimits;
import com.renbevia.loginregistration.entity.RegistrationUserProfile;
import com.renbevia.loginregistration.entity.UserProfileGlobal;

/**
 * Builds request strings for the server. Every request id passed here must equal a constant in
 * RIdValues, because MessageReceiver routes each reply by that id.
 */
public class CallCreator {
    final int GAME_ID = 102;
    final int SlotsProductType = 2;


    public String getLoginCall(String userName, String password) {
        // Request id 1 is USER_LOGIN_RID, so the reply goes to initNewLogin.
        return LoginRegistrationCallCreater.getLoginCall(userName, password, 1, GAME_ID, SlotsProductType);

    }

    public String getAutoLoginCall(String userId, String authToken) {
        // Request id 14 is USER_AUTO_LOGIN_RID: the saved session is restored with its token. If
        // that reply brings no token, initAutoLogin logs the user out.
        return LoginRegistrationCallCreater.getRestoreLoginCall(authToken, userId, 14);

    }

    public String getRegistrationCall(RegistrationUserProfile registrationUserProfile, String siteID,
                                      String language, String langCode, Boolean notify, String registrationKey,
                                      boolean haveGdpr) {
        return LoginRegistrationCallCreater.getRegistrationCall(registrationUserProfile, 2,
                siteID, language, langCode, registrationKey, haveGdpr);
    }

    public String getUserProfileCall() {
        return LoginRegistrationCallCreater.getUserProfileCall(true, 3);
    }

    public String getUserCasinoData() {
        return LoginRegistrationCallCreater.getUserCasinoData(116, 15);
    }

    public String getUserProfileSettingsCall() {
        return LoginRegistrationCallCreater.getUserProfileSettingsCall(4);
    }

    public String updateProfileCall(UserProfileGlobal oldProfile, String password) {
        return LoginRegistrationCallCreater.updateProfileCall(oldProfile, password, 5);
    }

    public String updateProfileSubscribtionCall(String password, boolean message, boolean pushNotification, boolean phoneCall, boolean email, boolean sms) {
        return LoginRegistrationCallCreater.updateProfileSubscribtionCall(password, message, pushNotification, phoneCall, email, sms, 35);
    }

    public String updateClientGdprTerms(boolean message, boolean pushNotification, boolean phoneCall, boolean email, boolean sms) {
        return LoginRegistrationCallCreater.updateClientGdprTerms(message, pushNotification, phoneCall, email, sms, 36);
    }

    public String changePasswordCall(String oldPass, String newPass) {
        return LoginRegistrationCallCreater.changePasswordCall(oldPass, newPass, 6);
    }

    public String resetUserPasswordCall(String email) {
        return LoginRegistrationCallCreater.resetUserPasswordCall(email, 7);
    }

    public String getUserBalanceCall() {
        return LoginRegistrationCallCreater.getUserBalanceCall(8);
    }

    public String getUserBalancePokerCall() {
        return LoginRegistrationCallCreater.getUserBalancePokerCall(17);
    }

    public String getUserBalanceCallMain() {
        // This is the same command as getUserBalanceCall, but with id 16 (USER_BALANCE_MAIN_RID),
        // so its reply is kept apart from the id 8 reply.
        return LoginRegistrationCallCreater.getUserBalanceCall(16);
    }

    public String userLogout() {
        return LoginRegistrationCallCreater.userLogout(13);
    }

    public String getTransactionHistoryCall(String month) {
        return LoginRegistrationCallCreater.getTransactionsHistory(month, 9);
    }

    public String getCasinoTransactionHistoryCall(String month) {
        return LoginRegistrationCallCreater.getCasinoTransactionsHistory(month, 11);
    }

    public String getBalanceTransferCall(float amount, String fromId, String toId) {
        return LoginRegistrationCallCreater.initBalanceTransfer(amount, fromId, toId, 12);
    }

    public String getDepositLimiitsCall() {
        return LoginRegistrationCallCreater.getDepositLimiitsCall(19);
    }


    public String setDepositLimiitsCall(DepositLimits depositLimits) {
        return LoginRegistrationCallCreater.setDepositLimitsCall(depositLimits, 20);
    }

    public String setClientSelfExclusion(String date) {
        // Here the request id comes first and the date second, the reverse of most calls in this
        // class.
        return LoginRegistrationCallCreater.setClientSelfExclusion(21, date);
    }

    public String setClientTimeOut(String date) {
        return LoginRegistrationCallCreater.setClientTimeOut(39, date);
    }


    public String getInboxMessages() {
        return LoginRegistrationCallCreater.getInboxMessages(22);
    }

    public String getSentMessages() {
        return LoginRegistrationCallCreater.getSentMessages(23);
    }

    public String readNewMessage(String messageId) {
        return LoginRegistrationCallCreater.readNewMessage(messageId, 25);
    }

    public String sendNewMessage(String subject, String body) {
        return LoginRegistrationCallCreater.sendNewMessage(subject, body, 24);
    }

    public String verifyUserByPhone(String userName, String verificationCode) {

        return LoginRegistrationCallCreater.verifyUserByPhone(userName, verificationCode, 27);
    }

    public String getUserPhoneVerificationCode(String userName) {

        return LoginRegistrationCallCreater.getUserPhoneVerificationCode(userName, 28);
    }

    public String getUpdateLoginCall(UserProfileGlobal profile) {

        // Restores the profile's session with id 31 (USER_UPDATE_LOGIN_RID). That reply starts a
        // casino token refresh with rid 33.
        return LoginRegistrationCallCreater.getRestoreLoginCall(profile.getAuthToken(), profile.getId(), 31);

    }

    public String updateUserActiveTime(int time) {
        return LoginRegistrationCallCreater.updateUserActiveTime(time, 37);
    }


    public String getLobby() {
        String lobbyCall = "";
        return lobbyCall;
    }


    public String getCasinoAuth() {
        // The rid is written into the JSON by hand. 32 is CASINO_AUTH_TOKEN, whose reply stores
        // the token and opens the lobby. Change it together with RIdValues.
        return "{\"command\":\"casino_auth\",\"params\":{\"game_id\":105},\"rid\":\"32\"}";
    }

    public String getCasinoGameToken(String casinoGameID) {
        // casinoGameID is inserted without quotes, so it must be a numeric string or the JSON is
        // malformed. For example, "105" gives "game_id":105.
        return "{\"command\":\"casino_auth\",\"params\":{\"game_id\":" + casinoGameID + "},\"rid\":\"34\"}";
    }

    public String updateCasinoTokenCall() {
        // This is the same command as getCasinoAuth, but rid 33 routes the reply to
        // CASINO_AUTH_UPDATE_TOKEN. That path stores the new token without opening the lobby.
        return "{\"command\":\"casino_auth\",\"params\":{\"game_id\":105},\"rid\":\"33\"}";
    }

    public String getTopWinners() {
        // Rids 55 and 56 are handled by onReceiveApplicationResponse, not onReceive. count limits
        // each list to five entries.
        return "{\"command\":\"get_partner_last_big_wins\",\"params\":{\"count\":5},\"rid\":\"55\"}";
    }

    public String getLastWinners() {
        return "{\"command\":\"get_partner_last_wins\",\"params\":{\"count\":5},\"rid\":\"56\"}";
    }
}
