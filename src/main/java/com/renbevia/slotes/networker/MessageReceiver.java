/*
 * Routes each server reply to its handler by the rid of the request that caused it. A single
 * eagerly built instance holds the shared parser, view, data and network controllers.
 * onReceiveApplicationResponse covers the winners lists; onReceive covers account, session,
 * message and casino token replies. Several replies chain new requests. A login leads to a profile
 * request and a casino token request. A reconnect restores the session through rids 14 and 31,
 * then 33, then updateLoginSuccess. Many cases read the profile held by DataController without
 * checking for null, so they need a loaded profile. Parse errors are printed and the reply is
 * dropped.
 */
package com.renbevia.slotes.networker;

import com.renbevia.loginregistration.entity.Message;
import com.renbevia.slotes.controllers.DataController;
import com.renbevia.slotes.controllers.NetworkController;
import com.renbevia.slotes.controllers.ViewController;
import com.renbevia.slotes.controllers.containers.AppData;
import com.renbevia.slotes.utils.DialogUtils;

import java.io.IOException;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MessageReceiver {

    private ResponseParser responseParser;
    private ViewController viewController;
    private DataController dataController;
    private NetworkController networkController;

    /**
     * Built when the class loads. The constructor fetches the other controller singletons at that
     * point, so they must be obtainable by then.
     */
    private static MessageReceiver messageReceiver = new MessageReceiver();


    private MessageReceiver() {
        responseParser = ResponseParser.getInstance();
        viewController = ViewController.getViewController();
        dataController = DataController.getInstance();
        networkController = NetworkController.getNetworkController();
    }

    public static MessageReceiver getInstance() {
        return messageReceiver;
    }

    public void onReceiveApplicationResponse(String dataAll, int reqID) {
        try {
            // Only this exact reply text is treated as a server error. Everything else falls
            // through to the JSON check and the switch.
            if (dataAll.equals("60003"))
            {
                DialogUtils.showToast(viewController.getContext(), "Server error: 60003");
                return;
            }
            // parsed only to reject malformed JSON
            if (!dataAll.equals("null"))
                new JSONObject(dataAll).optString("data", "null");
            // Both winner cases parse their own list and then ask the view to redraw through the
            // same updateWinnersList call.
            switch (reqID) {
                case RIdValues.TOP_WINNERS_RID:
                    System.out.println("topwiners " + dataAll);
                    responseParser.updateTopWinnersList(dataAll);
                    ViewController.getViewController().updateWinnersList();
                    break;
                case RIdValues.LAST_WINNERS_RID:
                    responseParser.updateLastWinnersList(dataAll);
                    ViewController.getViewController().updateWinnersList();
                    break;

            }
        } catch (JSONException e) {
            System.out.println("PARSE EXCEPTION: " + dataAll);
            e.printStackTrace();
        }
    }


    public void onReceive(String dataAll, int reqID) {
        String regResul;
        int result;
        try {
            // A logout reply is only logged; it is checked before the switch so its content is
            // never parsed.
            if (reqID == RIdValues.USER_LOGOUT) {
                System.out.println("LogOut Success!!!");
                return;
            }
            switch (reqID) {
                case RIdValues.USER_LOGIN_RID:
                    initNewLogin(dataAll);
                    break;

                case RIdValues.REGISTRATION_RID:
                    // Only a result of "OK" reports registration success. Any other result, or
                    // none, does nothing.
                    regResul = new JSONObject(dataAll).optString("result", null);
                    if ("OK".equals(regResul)) {
                        viewController.registrationSuccess();
                    }
                    break;

                case RIdValues.USER_PROFILE_RID:
                    System.out.println("USER_PROFILE_RID---" + dataAll);
                    // The subid is stored before the profile is touched. It is the text "null"
                    // when the field is missing.
                    Update.BALANCE_SUID = new JSONObject(dataAll).optString("subid", "null");

                    // An existing profile is updated in place; otherwise a new one is built from
                    // this reply.
                    if (DataController.getInstance().getProfileData().getUserProfileGlobal() != null)
                        responseParser.updateUserProfileAll(dataAll, DataController.getInstance().getProfileData().getUserProfileGlobal());
                    else
                        dataController.getProfileData().setUserProfileGlobalList(responseParser.convertUserProfile(dataAll));

                    ViewController.getViewController().setUserProfileData();
                    System.out.println("timme!!  " + dataController.getProfileData().getUserProfileGlobal().getActiveTimeInCasino());
                    // Needs the profile set just above. The active time is multiplied by 1000 (for
                    // example 30 gives 30000), while the raw value feeds the reality-check
                    // message.
                    dataController.setUserActiveTime(dataController.getProfileData().getUserProfileGlobal().getActiveTimeInCasino() * 1000);
                    dataController.setRealityCheckMessage(dataController.getProfileData().getUserProfileGlobal().getActiveTimeInCasino());
                    break;

                case RIdValues.USER_AUTO_LOGIN_RID:
                    initAutoLogin(dataAll);
                    break;

                case RIdValues.USER_PROFILE_SETTINGS_RID:
                    // The profile is updated only if one exists, but the view is refreshed either
                    // way.
                    if (DataController.getInstance().getProfileData().getUserProfileGlobal() != null)
                        responseParser.updateUserProfile(dataAll, DataController.getInstance().getProfileData().getUserProfileGlobal());
                    viewController.setUserProfileSettingsData();
                    break;

                case RIdValues.UPDATE_PROFILE_RID:
                    System.out.println("USER_PROFILE_---" + dataAll);
                    if (DataController.getInstance().getProfileData().getUserProfileGlobal() != null)
                        responseParser.updateUserProfile(dataAll, DataController.getInstance().getProfileData().getUserProfileGlobal());
                    viewController.successProfileUpdate();
                    break;

                case RIdValues.CHANGE_PASSWORD_RID:
                    ViewController.getViewController().changePasswordSuccess();
                    break;
                case RIdValues.RESET_PASSWORD_RID:
                    System.out.println("reset password" + dataAll);
                    regResul = new JSONObject(dataAll).optString("result", null);
                    // Only a result of 0 shows the confirmation message; a missing or non-numeric
                    // one drops the reply in the catch below.
                    result = Integer.valueOf(regResul);
                    if (result == 0)
                        viewController.forgetPasswordActivityShowMessage();
                    break;

                case RIdValues.USER_BALANCE_RID:
                    // Assumes a loaded profile; a NullPointerException is not one of the types
                    // caught below.
                    DataController.getInstance().getProfileData().getUserProfileGlobal().setCasinoBalance(responseParser.convertUserBalance(dataAll));
                    break;
                case RIdValues.TRANSACTION_HISTORY_RID:
                    regResul = new JSONObject(dataAll).optString("details", null);
                    // This test passes when details is missing or holds any text other than
                    // "null". For example, {"details":"null"} skips the update, while a reply
                    // without details still converts.
                    if (regResul == null || !regResul.equals("null")) {

                        DataController.getInstance().setMainHistoryList(responseParser.convertTransactionHistory(dataAll));
                        ViewController.getViewController().drawMainHistoryList();
                    }
                    break;
                case RIdValues.CASINO_TRANSACTIONS_HISTORY_RID:
                    dataController.setCasinoHistoryList(responseParser.convertCasinoTransactionHistory(dataAll));
                    ViewController.getViewController().drawCasinoHistoryList();
                    break;
                case RIdValues.BALANCE_TRANSFER_RID:
                    updateBalanceAfterTransfer();
                    ViewController.getViewController().transferSuccess();
                    break;
                case RIdValues.REQUEST_SESSION_RID:
                    viewController.goAutoLogin();
                    // The sid is stored as null when the reply has none.
                    AppData.setSessionId(new JSONObject(dataAll).optString("sid", null));
                    break;
                case RIdValues.DEPOSIT_LIMITS_RID:
                    // getString throws when details is missing, so such a reply is dropped before
                    // the limits are set.
                    String res = new JSONObject(dataAll).getString("details");
                    dataController.setDepositLimits(responseParser.convertDepositLimits(res));
                    ViewController.getViewController().setDepositLimits();
                    break;
                case RIdValues.UPDATE_DEPOSIT_LIMITS_RID:
                    System.out.println("data=" + dataAll);
                    String updateResult = new JSONObject(dataAll).optString("result", "");
                    // optString falls back to "" here, so a missing result reports failure.
                    if (updateResult.equals("OK"))
                        ViewController.getViewController().setDepositLimitSuccess();
                    else
                        ViewController.getViewController().setDepositLimitsFail();
                    break;
                case RIdValues.SELF_EXCLUSION_RID:
                    String resSF = new JSONObject(dataAll).optString("result");
                    // optString with no default returns "" for a missing key, so a missing result
                    // counts as neither success value.
                    if (resSF.equals("0") || resSF.equals("OK"))
                        ViewController.getViewController().setSelfExclusionSuccess();
                    break;
                case RIdValues.INBOX_MESSAGES:
                    // The sent-messages request goes out before the inbox is parsed, so its reply
                    // fills the second list later.
                    NetworkController.getNetworkController().getSentMessages();
                    List<Message> receivedMessages = responseParser.convertMessages(dataAll);
                    DataController.getInstance().setInboxMessages(receivedMessages);
                    viewController.initUserInboxMessages();
                    break;
                case RIdValues.SENT_MESSAGES:
                    List<Message> sentMessages = responseParser.convertMessages(dataAll);
                    DataController.getInstance().setSentMessages(sentMessages);
                    viewController.initUserSentMessages();
                    break;
                case RIdValues.NEW_MESSAGE:
                    messageSendSuccess(dataAll);
                    break;
                case RIdValues.READ_USER_MESSAGE:
                    messageReadSuccess(dataAll);
                    break;
                case RIdValues.ONLY_USER_PROFILE_RID:
                    viewController.updateMessageCount();
                    break;
                case RIdValues.REQUEST_SESSION_RECCONECT_RID:
                    System.out.println("Reconect: !!!");
                    AppData.setSessionId(new JSONObject(dataAll).optString("sid", null));
                    enableButtons();
                    // A signed-in user's session is restored with its token (rids 14 and 31).
                    // Rid 31 leads to updateToken, then rid 33, then updateLoginSuccess.
                    if (DataController.getInstance().isSignIn()) {
                        dataController.initAutoLoginCall();
                        NetworkController.getNetworkController().updateLoginCall();
                    } else {
                        ViewController.getViewController().animationEndWelcomeActivity();
                    }
                    break;
                case RIdValues.USER_UPDATE_LOGIN_RID:
                    updateToken();
                    break;
                case RIdValues.CASINO_AUTH_TOKEN:
                    System.out.println("TOKEN DATA=" + dataAll);
                    // getJSONObject throws when result is missing or is not an object, which drops
                    // the reply. With a token, the token and id are stored, the lobby opens and
                    // the signed-in view is set. Otherwise, only has_error "True" with error_id
                    // "126" leads anywhere.
                    JSONObject dataJson = new JSONObject(dataAll).getJSONObject("result");
                    if (dataJson.has("token")) {
                        String casinoToken = new JSONObject(dataAll).getJSONObject("result").getString("token");
                        dataController.getProfileData().getUserProfileGlobal().setCasinoToken(casinoToken);
                        dataController.getProfileData().getUserProfileGlobal().setCasinoId(new JSONObject(dataAll).getJSONObject("result").getString("id"));
                        viewController.goToLobby();
                        viewController.setSignInView();
                    } else if (dataJson.has("has_error")) {
                        String hasError = dataJson.getString("has_error");
                        String errorID = dataJson.getString("error_id");
                        if (hasError.equals("True") && errorID.equals("126"))
                            ViewController.getViewController().showErrorDialogForAgeCheck();
                    }

                    break;
                case RIdValues.CASINO_AUTH_UPDATE_TOKEN:
                    // There is no check for a token here. If it is missing, getString throws and
                    // updateLoginSuccess is never reached.
                    dataController.getProfileData().getUserProfileGlobal().setCasinoToken(new JSONObject(dataAll).getJSONObject("result").getString("token"));
                    dataController.getProfileData().getUserProfileGlobal().setCasinoId(new JSONObject(dataAll).getJSONObject("result").getString("id"));
                    updateLoginSuccess();

                    break;
                case RIdValues.UPDATE_PROFILE_SUBSCRIBTION_RID:
                case RIdValues.UPDATE_CLIENT_GDPR_TERMS_RID:
                    // optInt returns 0 when result is missing or not numeric, so such a reply also
                    // closes the screen.
                    int clientGdprTermsResuit = new JSONObject(dataAll).optInt("result");
                    if (clientGdprTermsResuit == 0)
                        viewController.finishPreferencesActivity();
                    break;
                case RIdValues.UPDATE_USER_ACTIVE_TIME:
                    // As above, a missing or non-numeric result reads as 0 and closes the
                    // reality-check screen.
                    int realityCheckResuit = new JSONObject(dataAll).optInt("result");
                    if (realityCheckResuit == 0)
                        viewController.finishRealityCheckActivity();
                    break;

                case RIdValues.TIME_OUT_RID:
                    String resTO = new JSONObject(dataAll).optString("result");
                    if (resTO.equals("0") || resTO.equals("OK"))
                        ViewController.getViewController().setTimeOutSuccess();
                    break;
            }
        } catch (IOException | JSONException | NumberFormatException e) {
            // Any of these drops the reply after the stack trace is printed.
            e.printStackTrace();
        }
    }

    private void enableButtons() {
        ViewController.getViewController().enableButtons(-1, true);
    }

    /**
     * Both history fragments must exist. Each re-requests its history, and the replies redraw the
     * lists through rids 9 and 11.
     */
    private void updateBalanceAfterTransfer() {
        viewController.getMainHistoryFragment().historyCall();
        viewController.getCasinoHistoryFragment().historyCall();
    }

    private void updateToken() {
        networkController.updateCasinoTokenCall();
    }

    /**
     * Returns true only when auth_token is present and non-empty. A missing auth_token leaves the
     * token null, so equals throws; the catch then turns that into false. An empty token also
     * gives false. Any exception from setNewProfile or loginSuccess returns false too.
     */
    private boolean initNewLogin(String dataAll) {

        try {
            String signInAuthToken = "";
            String userId = "";
            signInAuthToken = new JSONObject(dataAll).optString("auth_token", null);
            userId = new JSONObject(dataAll).optString("user_id", null);

            if (!signInAuthToken.equals("")) {

                DataController.getInstance().getProfileData().setNewProfile(userId, signInAuthToken);
                loginSuccess();
                return true;
            } else {
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

    }

    /**
     * Any failed login parse here logs the user out rather than leaving a half-restored session.
     */
    private void initAutoLogin(String dataAll) {
        if (!initNewLogin(dataAll))
            dataController.initLogOutFirstTime();
    }

    /**
     * Sets the sign-in flag before running the log-in functions. It then requests the profile (rid
     * 3) and the casino token (rid 32), whose reply opens the lobby.
     */
    private void loginSuccess() {
        dataController.setSignIn(true);
        dataController.initUserLogInFunctions();
        networkController.getUserProfile();
        networkController.getCasinoToken();
    }

    /**
     * Ends the rid 33 chain. Unlike loginSuccess it skips initUserLogInFunctions and the casino
     * token request, because the token was just refreshed. It re-reads the profile and shows the
     * signed-in view.
     */
    private void updateLoginSuccess() {
        dataController.setSignIn(true);
        networkController.getUserProfile();
        viewController.setSignInView();
    }

    private void messageSendSuccess(String dataAll) throws JSONException {
        String regResul = new JSONObject(dataAll).optString("result", null);
        // Only a result of 0 reports a sent message. A missing or non-numeric one throws
        // NumberFormatException, which onReceive drops.
        int result = Integer.valueOf(regResul);
        if (result == 0)
            viewController.messageSendSuccess();
    }

    private void messageReadSuccess(String dataAll) throws JSONException {
        String regResul = new JSONObject(dataAll).optString("result", null);
        // The result is parsed only so it can be logged; onReceive drops a non-numeric one.
        int result = Integer.valueOf(regResul);
        System.out.println("result: " + result);
    }

}
