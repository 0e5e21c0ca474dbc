/*
 * Builds the JSON request text for a remote command interface: login and session restore, user
 * registration, profile and password changes, balances, transfers, limits, self-exclusion and user
 * messages. Every builder is a static method that joins fixed keys and caller values into one JSON
 * object and returns it as a String. Free-text values go through findAndReplace for JSON string
 * escaping, while other values are inserted as-is. Most builders put a caller-chosen integer rid
 * at the root. The "OP" variants instead put an auth_token and a hash at the root, the hash being
 * Utils.getMd5 of a string that usually joins the command name and a shared key. There is no
 * shared state, so the methods can be called in any order and from any thread.
 */
package com.renbevia.loginregistration;

import com.fasterxml.jackson.core.io.JsonStringEncoder;
import com.renbevia.loginregistration.entity.DepositLimits;
import com.renbevia.loginregistration.entity.RegistrationUserProfile;
import com.renbevia.loginregistration.entity.UserProfileGlobal;
import com.renbevia.loginregistration.utils.Utils;

/**
 * Holds no fields and only sends nothing itself: each method returns one complete JSON object as
 * text, and delivering it is left to the caller.
 */
public class LoginRegistrationCallCreater {


    /**
     * Joins command "login" with escaped credentials, numeric product and game_id, and the rid.
     * For example, userName bob, password p"w, rid 5, game_id 7 and productType 1 give
     * {"command":"login","params":{"username":"bob","password":"p\"w","product":1,"game_id":7},"rid":5}.
     */
    public static String getLoginCall(String userName, String password, int rid, int game_id, int productType) {
        return "{\"command\":\"login\"," +
                "\"params\":{" +
                "\"username\":\"" + findAndReplace(userName) + "\"," +
                "\"password\":\"" + findAndReplace(password) + "\"," +
                "\"product\":" + productType + "," +
                "\"game_id\":" + game_id + "}," +
                "\"rid\":" + rid + "}";
    }

    /**
     * Same login object without game_id, so params ends right after product and its closing brace
     * follows directly.
     */
    public static String getLoginCall(String userName, String password, int rid, int productType) {
        return "{\"command\":\"login\"," +
                "\"params\":{" +
                "\"username\":\"" + findAndReplace(userName) + "\"," +
                "\"password\":\"" + findAndReplace(password) + "\"," +
                "\"product\":" + productType + "}," +
                "\"rid\":" + rid + "}";
    }

    /**
     * The hash is the digest of the literal "login" plus sharedKey, not of the credentials, so it
     * is the same for every user logging in with the same key. This variant sends no product
     * field.
     */
    public static String getOPLoginCall(String userName, String password, int rid, String sharedKey) {
        return "{\"command\":\"login\"," +
                "\"hash\":\"" + Utils.getMd5("login" + sharedKey) + "\"," +
                "\"params\":{" +
                "\"username\":\"" + findAndReplace(userName) + "\"," +
                "\"password\":\"" + findAndReplace(password) + "\"}," +
                "\"rid\":" + rid + "}";
    }

    /**
     * The birth date is escaped like the credentials and is the last member of params, which is
     * why no comma follows it.
     */
    public static String getLoginCallWithDate(String userName, String password, String date, int rid) {
        return "{\"command\":\"login\"," +
                "\"params\":{" +
                "\"username\":\"" + findAndReplace(userName) + "\"," +
                "\"password\":\"" + findAndReplace(password) + "\"," +
                "\"birth_date\":\"" + findAndReplace(date) + "\"" +
                "},\"rid\":" + rid + "}";
    }

    /**
     * Both user_id and auth_token are written as quoted JSON strings after escaping, even if
     * userId holds only digits.
     */
    public static String getRestoreLoginCall(String authToken, String userId, int rid) {
        return "{\"command\":\"restore_login\"," +
                "\"params\":{" +
                "\"user_id\":\"" + findAndReplace(userId) + "\"," +
                "\"auth_token\":\"" + findAndReplace(authToken) + "\"" +
                "},\"rid\":" + rid + "}";
    }



    /**
     * Builds a full register_user request whose members sit inside params.user_info. Text fields
     * are escaped, but gender, birth_date, country_code, currency_name, site_id, language and
     * lang_code are inserted as-is. Callers must therefore pass values that contain no quote,
     * backslash or control character. A null value there is written as the text null inside
     * quotes.
     */
    public static String getRegistrationCall(RegistrationUserProfile registrationUserProfile, int rid, String siteId, String language, String langCode, String md5v, boolean validatior) {
        // The prefix ends with a comma after doc_number, so each branch below can begin directly
        // with its m_hash member.
        String call = "{\"command\":\"register_user\"," +
                "\"params\":{" +
                "\"user_info\":{" +
                "\"username\":\"" + findAndReplace(registrationUserProfile.getUserName()) + "\"," +
                "\"password\":\"" + findAndReplace(registrationUserProfile.getPassword()) + "\"," +
                "\"first_name\":\"" + findAndReplace(registrationUserProfile.getFirstName()) + "\"," +
                "\"last_name\":\"" + findAndReplace(registrationUserProfile.getLastName()) + "\"," +
                "\"middle_name\":\"" + findAndReplace(registrationUserProfile.getMiddleName()) + "\"," +
                "\"gender\":\"" + registrationUserProfile.getGender() + "\"," +
                "\"city\":\"" + findAndReplace(registrationUserProfile.getCity()) + "\"," +
                "\"birth_date\":\"" + registrationUserProfile.getBirthDate() + "\"," +
                "\"address\":\"" + findAndReplace(registrationUserProfile.getAddress()) + "\"," +
                "\"country_code\":\"" + registrationUserProfile.getCountryCode() + "\"," +
                "\"email\":\"" + findAndReplace(registrationUserProfile.getEmail()) + "\"," +
                "\"phone\":\"" + findAndReplace(registrationUserProfile.getContactNumber()) + "\"," +
                "\"currency_name\":\"" + registrationUserProfile.getCurrencyName() + "\"," +
                "\"site_id\":\"" + siteId + "\"," +
                "\"promo_code\":\"" + findAndReplace(registrationUserProfile.getPromoCode()) + "\"," +
                "\"language\":\"" + language + "\"," +
                "\"lang_code\":\"" + langCode + "\"," +
                "\"doc_number\":\"" + findAndReplace(registrationUserProfile.getDocNumber()) + "\",";
        // With validatior true, m_hash is followed by five subscription flags written as bare JSON
        // booleans. With it false, only m_hash is added. Both branches close user_info and params
        // with "}}," and then append rid after a space. m_hash is always the digest of md5v, never
        // of profile data.
        if (validatior)
            call = call + "\"m_hash\":\"" + Utils.getMd5(md5v) + "\"," +
                    "\"subscribe_to_internal_message\":" + registrationUserProfile.isSubscribeInternalMessage() + "," +
                    "\"subscribe_to_push_notification\":" + registrationUserProfile.isSubscribeNotification() + "," +
                    "\"subscribe_to_phone_call\":" + registrationUserProfile.isSubscribeCall() + "," +
                    "\"subscribe_to_email\":" + registrationUserProfile.isSubscribeEmail() + "," +
                    "\"subscribe_to_sms\":" + registrationUserProfile.isSubscribeSms() + "" +
                    "}}," +
                    "\"rid\": " + rid + "}";
        else
            call = call + "\"m_hash\":\"" + Utils.getMd5(md5v) + "\"" +
                    "}}," +
                    "\"rid\": " + rid + "}";
        return call;
    }

    /**
     * Produces the same members as getRegistrationCall's false branch plus extended address,
     * security and bank fields. The birth_region member is filled from getBirthCountry, and
     * aditional_address from getAdditionalAddress. The last member, swift_code, carries no
     * trailing comma before the two closing braces.
     */
    public static String getRegistrationCustomCall(RegistrationUserProfile registrationUserProfile, int rid, String siteId, String language, String langCode, String m_hash) {
        return "{\"command\":\"register_user\"," +
                "\"params\":{" +
                "\"user_info\":{" +
                "\"username\":\"" + findAndReplace(registrationUserProfile.getUserName()) + "\"," +
                "\"password\":\"" + findAndReplace(registrationUserProfile.getPassword()) + "\"," +
                "\"first_name\":\"" + findAndReplace(registrationUserProfile.getFirstName()) + "\"," +
                "\"last_name\":\"" + findAndReplace(registrationUserProfile.getLastName()) + "\"," +
                "\"middle_name\":\"" + findAndReplace(registrationUserProfile.getMiddleName()) + "\"," +
                "\"gender\":\"" + registrationUserProfile.getGender() + "\"," +
                "\"city\":\"" + findAndReplace(registrationUserProfile.getCity()) + "\"," +
                "\"birth_date\":\"" + registrationUserProfile.getBirthDate() + "\"," +
                "\"address\":\"" + findAndReplace(registrationUserProfile.getAddress()) + "\"," +
                "\"country_code\":\"" + registrationUserProfile.getCountryCode() + "\"," +
                "\"email\":\"" + findAndReplace(registrationUserProfile.getEmail()) + "\"," +
                "\"phone\":\"" + findAndReplace(registrationUserProfile.getContactNumber()) + "\"," +
                "\"currency_name\":\"" + registrationUserProfile.getCurrencyName() + "\"," +
                "\"site_id\":\"" + siteId + "\"," +
                "\"promo_code\":\"" + findAndReplace(registrationUserProfile.getPromoCode()) + "\"," +
                "\"language\":\"" + language + "\"," +
                "\"lang_code\":\"" + langCode + "\"," +
                "\"doc_number\":\"" + findAndReplace(registrationUserProfile.getDocNumber()) + "\"," +
                "\"m_hash\":\"" + Utils.getMd5(m_hash) + "\"," +
                "\"birth_region\":\"" + findAndReplace(registrationUserProfile.getBirthCountry()) + "\"," +
                "\"birth_city\":\"" + findAndReplace(registrationUserProfile.getBirthCity()) + "\"," +
                "\"aditional_address\":\"" + findAndReplace(registrationUserProfile.getAdditionalAddress()) + "\"," +
                "\"zip_code\":\"" + findAndReplace(registrationUserProfile.getZipCode()) + "\"," +
                "\"security_question\":\"" + findAndReplace(registrationUserProfile.getSecurityQuestion()) + "\"," +
                "\"security_answer\":\"" + findAndReplace(registrationUserProfile.getSecurityAnswer()) + "\"," +
                "\"iban\":\"" + findAndReplace(registrationUserProfile.getIban()) + "\"," +
                "\"swift_code\":\"" + findAndReplace(registrationUserProfile.getSwiftCode()) + "\"" +
                "}},\"rid\": " + rid + "}";
    }



    /**
     * Unlike the other OP builders, the root hash here is the digest of key alone, with no command
     * name prepended. The caller must therefore pass the full string to be digested. This variant
     * also keeps a rid and adds the security question and answer.
     */
    public static String getRegistrationCallOP(RegistrationUserProfile registrationUserProfile, int rid, String siteId, String language, String langCode, Boolean sendSMS, String key, boolean validator) {
        // The prefix ends without a comma after doc_number, so each optional member below starts
        // with its own leading comma. This keeps the JSON valid whether or not the flags are
        // added.
        String call = "{\"command\":\"register_user\"," +
                "\"params\":{" +
                "\"user_info\":{" +
                "\"username\":\"" + findAndReplace(registrationUserProfile.getUserName()) + "\"," +
                "\"password\":\"" + findAndReplace(registrationUserProfile.getPassword()) + "\"," +
                "\"first_name\":\"" + findAndReplace(registrationUserProfile.getFirstName()) + "\"," +
                "\"last_name\":\"" + findAndReplace(registrationUserProfile.getLastName()) + "\"," +
                "\"middle_name\":\"" + findAndReplace(registrationUserProfile.getMiddleName()) + "\"," +
                "\"gender\":\"" + registrationUserProfile.getGender() + "\"," +
                "\"city\":\"" + findAndReplace(registrationUserProfile.getCity()) + "\"," +
                "\"birth_date\":\"" + registrationUserProfile.getBirthDate() + "\"," +
                "\"address\":\"" + findAndReplace(registrationUserProfile.getAddress()) + "\"," +
                "\"country_code\":\"" + registrationUserProfile.getCountryCode() + "\"," +
                "\"email\":\"" + findAndReplace(registrationUserProfile.getEmail()) + "\"," +
                "\"phone\":\"" + findAndReplace(registrationUserProfile.getContactNumber()) + "\"," +
                "\"currency_name\":\"" + registrationUserProfile.getCurrencyName() + "\"," +
                "\"site_id\":\"" + siteId + "\"," +
                "\"promo_code\":\"" + findAndReplace(registrationUserProfile.getPromoCode()) + "\"," +
                "\"security_question\":\"" + findAndReplace(registrationUserProfile.getSecurityQuestion()) + "\"," +
                "\"security_answer\":\"" + findAndReplace(registrationUserProfile.getSecurityAnswer()) + "\"," +
                "\"language\":\"" + language + "\"," +
                "\"lang_code\":\"" + langCode + "\"," +
                "\"doc_number\":\"" + findAndReplace(registrationUserProfile.getDocNumber()) + "\"";
        // The flags are appended only when validator is true. They are bare booleans taken from
        // the profile's subscription getters.
        if (validator)
            call = call + ",\"subscribe_to_internal_message\":" + registrationUserProfile.isSubscribeInternalMessage() + "" +
                    ",\"subscribe_to_push_notification\":" + registrationUserProfile.isSubscribeNotification() + "" +
                    ",\"subscribe_to_phone_call\":" + registrationUserProfile.isSubscribeCall() + "" +
                    ",\"subscribe_to_email\":" + registrationUserProfile.isSubscribeEmail() + "" +
                    ",\"subscribe_to_sms\":" + registrationUserProfile.isSubscribeSms() + "";
        // Closes user_info and params first, so hash and rid land at the root of the object rather
        // than inside params.
        call = call + "}}," +
                "\"hash\":\"" + Utils.getMd5(key) + "\"," +
                "\"rid\": " + rid + "}";
        return call;
    }

    /**
     * A shorter registration that sends ignore_username as the string "1" and no username.
     * phone_code, currency_name and country_code are inserted without escaping, while names,
     * email, phone and password are escaped.
     */
    public static String getRegistrationShortCall(RegistrationUserProfile profile, int rid,String siteId,String language, String langCode, String m_hash) {
        return "{\"command\":\"register_user\"," +
                "\"params\":{" +
                "\"user_info\":{" +
                "\"site_id\":\"" + siteId + "\"," +
                "\"language\":\"" + language + "\"," +
                "\"lang_code\":\"" + langCode + "\"," +
                "\"ignore_username\":\"1\"," +
                "\"first_name\":\"" + findAndReplace(profile.getFirstName()) + "\"," +
                "\"last_name\":\"" + findAndReplace(profile.getLastName()) + "\"," +
                "\"email\":\"" + findAndReplace(profile.getEmail()) + "\"," +
                "\"phone_code\":\"" + profile.getPhoneCode() + "\"," +
                "\"phone\":\"" + findAndReplace(profile.getContactNumber()) + "\"," +
                "\"password\":\"" + findAndReplace(profile.getPassword()) + "\"," +
                "\"currency_name\":\"" + profile.getCurrencyName() + "\"," +
                "\"country_code\":\"" + profile.getCountryCode() + "\"," +
                "\"m_hash\":\"" + Utils.getMd5(m_hash) + "\"" +
                "}},\"rid\": " + rid + "}";
    }

    /**
     * Registration keyed by phone or email. It still includes an escaped username and a digest of
     * m_hash, but no names or address.
     */
    public static String getRegistrationCallByPhoneOrEmail(RegistrationUserProfile profile,
                                                           int rid, String siteId, String language, String langCode, String m_hash) {
        return "{\"command\":\"register_user\"," +
                "\"params\":{" +
                "\"user_info\":{" +
                "\"site_id\":\"" + siteId + "\"," +
                "\"language\":\"" + language + "\"," +
                "\"lang_code\":\"" + langCode + "\"," +
                "\"email\":\"" + findAndReplace(profile.getEmail()) + "\"," +
                "\"phone_code\":\"" + profile.getPhoneCode() + "\"," +
                "\"phone\":\"" + findAndReplace(profile.getContactNumber()) + "\"," +
                "\"password\":\"" + findAndReplace(profile.getPassword()) + "\"," +
                "\"username\":\"" + findAndReplace(profile.getUserName()) + "\"," +
                "\"currency_name\":\"" + profile.getCurrencyName() + "\"," +
                "\"country_code\":\"" + profile.getCountryCode() + "\"," +
                "\"m_hash\":\"" + Utils.getMd5(m_hash) + "\"" +
                "}},\"rid\": " + rid + "}";
    }

    /**
     * The hash argument is placed raw as verification_code. It must already be JSON-safe, because
     * findAndReplace is not applied to it.
     */
    public static String getVerifyUserCall(String hash, int rid) {
        return "{\"command\": \"verify_user\"," +
                "\"params\":{\"verification_code\":\"" + hash + "\"}," +
                "\"rid\":" + rid + "}";
    }

    /**
     * The "what" member asks for profile with an empty array, and isSubscribe is written as a bare
     * true or false.
     */
    public static String getUserProfileCall(boolean isSubscribe, int rid) {
        return "{\"command\":\"get\"," +
                "\"params\":{" +
                "\"subscribe\":" + isSubscribe + " ," +
                "\"source\":\"user\"," +
                "\"what\":{\"profile\":[]}}," +
                "\"rid\":" + rid + "}";
    }

    /**
     * The digest covers "get_user" plus sharedKey. The token is inserted unescaped at the root
     * next to an empty params object.
     */
    public static String getUserProfileCallOP(String token, int rid, String sharedKey) {
        String callName = "get_user";
        String hashString = callName + sharedKey;
        return "{\"command\":\"get_user\",\"hash\":\"" + Utils.getMd5(hashString) + "\", \"auth_token\":\"" + token +
                "\", \"params\":{}," +
                "\"rid\":" + rid + "}";
    }

    /**
     * Same get_user command as the OP form, but with an empty params object and a rid instead of
     * token and hash.
     */
    public static String getUserProfileSettingsCall(int rid) {
        return "{\"command\":\"get_user\"," +
                "\"params\":{}" +
                "," +
                "\"rid\":" + rid + "}";
    }

    /**
     * Every member, including country_code, is escaped here, unlike in the registration builders.
     * The password is sent inside user_info along with the changed fields.
     */
    public static String updateProfileCall(UserProfileGlobal profile, String password, int rid) {
        return "{\"command\":\"update_user\"," +
                "\"params\":{" +
                "\"user_info\":{" +
                "\"country_code\":\"" + findAndReplace(profile.getCountryCode()) + "\"," +
                "\"address\":\"" + findAndReplace(profile.getAddress()) + "\"," +
                "\"city\":\"" + findAndReplace(profile.getCity()) + "\"," +
                "\"phone\":\"" + findAndReplace(profile.getPhone()) + "\"," +
                "\"password\":\"" + findAndReplace(password) + "\"}" +
                "}," +
                "\"rid\":" + rid + "}";
    }

    /**
     * Sends the five subscription flags as bare booleans in user_info, together with the escaped
     * password. Because password sits between the email and sms flags, the closing brace comes
     * after subscribe_to_sms.
     */
    public static String updateProfileSubscribtionCall(String password, boolean subscribeInternalMessage,
                                                       boolean subscribeNotification, boolean subscribeCall, boolean subscribeEmail,
                                                       boolean subscribeSms, int rid) {
        return "{\"command\":\"update_user\"," +
                "\"params\":{" +
                "\"user_info\":{" +
                "\"subscribe_to_internal_message\":" + subscribeInternalMessage + "," +
                "\"subscribe_to_push_notification\":" + subscribeNotification + "," +
                "\"subscribe_to_phone_call\":" + subscribeCall + "," +
                "\"subscribe_to_email\":" + subscribeEmail + "," +
                "\"password\":\"" + findAndReplace(password) + "\"," +
                "\"subscribe_to_sms\":" + subscribeSms + "}" +
                "}," +
                "\"rid\":" + rid + "}";
    }

    /**
     * Unlike the update_user forms, the flags go directly into params, with no user_info wrapper.
     */
    public static String updateClientGdprTerms(boolean subscribe_to_internal_message, boolean subscribe_to_push_notification,
                                               boolean subscribe_to_phone_call, boolean subscribe_to_email, boolean subscribe_to_sms, int rid) {
        return "{" +
                "\"command\": \"update_client_gdpr_terms\", " +
                "\"params\": {" +
                "\"subscribe_to_internal_message\":" + subscribe_to_internal_message + "," +
                "\"subscribe_to_push_notification\":" + subscribe_to_push_notification + "," +
                "\"subscribe_to_phone_call\":" + subscribe_to_phone_call + "," +
                "\"subscribe_to_email\":" + subscribe_to_email + "," +
                "\"subscribe_to_sms\":" + subscribe_to_sms + "}," +
                "\"rid\":" + rid + "}";


    }


    /**
     * OP form of the subscription update. auth_token and the digest of "update_user" plus
     * sharedKey sit at the root, and there is no rid member. The final "}}" closes params and then
     * the root object.
     */
    public static String updateProfileSubscribtionCallOP(String token, String sharedKey, String password, boolean subscribeInternalMessage,
                                                         boolean subscribeNotification, boolean subscribeCall, boolean subscribeEmail,
                                                         boolean subscribeSms, int rid) {
        return "{\"command\":\"update_user\"," +
                "\"auth_token\":\"" + token + "\"," +
                "\"hash\":\"" + Utils.getMd5("update_user" + sharedKey) + "\"," +
                "\"params\":{" +
                "\"user_info\":{" +
                "\"subscribe_to_internal_message\":" + subscribeInternalMessage + "," +
                "\"subscribe_to_push_notification\":" + subscribeNotification + "," +
                "\"subscribe_to_phone_call\":" + subscribeCall + "," +
                "\"subscribe_to_email\":" + subscribeEmail + "," +
                "\"password\":\"" + findAndReplace(password) + "\"," +
                "\"subscribe_to_sms\":" + subscribeSms + "}" +
                "}}";
    }

    /**
     * OP form of the GDPR terms update. The hash is the digest of "update_client_gdpr_terms" plus
     * sharedKey, and only token, hash and params appear at the root.
     */
    public static String updateClientGdprTermsOP(String token, String sharedKey, boolean subscribe_to_internal_message, boolean subscribe_to_push_notification,
                                                 boolean subscribe_to_phone_call, boolean subscribe_to_email, boolean subscribe_to_sms, int rid) {
        return "{" +
                "\"command\": \"update_client_gdpr_terms\"," +
                "\"auth_token\":\"" + token + "\"," +
                "\"hash\":\"" + Utils.getMd5("update_client_gdpr_terms" + sharedKey) + "\"," +
                "\"params\": {" +
                "\"subscribe_to_internal_message\":" + subscribe_to_internal_message + "," +
                "\"subscribe_to_push_notification\":" + subscribe_to_push_notification + "," +
                "\"subscribe_to_phone_call\":" + subscribe_to_phone_call + "," +
                "\"subscribe_to_email\":" + subscribe_to_email + "," +
                "\"subscribe_to_sms\":" + subscribe_to_sms + "}" +
                "}";


    }

    /**
     * Same user_info members as updateProfileCall, under the OP root members. The three closing
     * braces end user_info, params and the root.
     */
    public static String updateProfileCallOP(UserProfileGlobal profile, String password, String token, int rid, String sharedKey) {
        return "{\"command\":\"update_user\"," +
                "\"auth_token\":\"" + token + "\"," +
                "\"hash\":\"" + Utils.getMd5("update_user" + sharedKey) + "\"," +
                "\"params\":{" +
                "\"user_info\":{" +
                "\"country_code\":\"" + findAndReplace(profile.getCountryCode()) + "\"," +
                "\"address\":\"" + findAndReplace(profile.getAddress()) + "\"," +
                "\"city\":\"" + findAndReplace(profile.getCity()) + "\"," +
                "\"phone\":\"" + findAndReplace(profile.getPhone()) + "\"," +
                "\"password\":\"" + findAndReplace(password) + "\"" +
                "}}}";

    }

    /**
     * Both the current and the new password are escaped before being placed in params.
     */
    public static String changePasswordCall(String currentPassword, String newPassword, int rid) {
        return "{\"command\":\"update_user_password\"," +
                "\"params\":{\"password\":\"" + findAndReplace(currentPassword) + "\"," +
                "\"new_password\":\"" + findAndReplace(newPassword) + "\"}," +
                "\"rid\":" + rid + "}";
    }

    /**
     * action_type is always the number 3 for this builder, and only the phone number varies.
     */
    public static String sendSmsForChangingPasswordCall(String userPhoneNumber, int rid) {
        return "{\"command\":\"send_sms_to_phone_number\"," +
                "\"params\":{\"action_type\":3,\"phone_number\":\"" + findAndReplace(userPhoneNumber) + "\"}," +
                "\"rid\":" + rid + "}";
    }

    /**
     * Adds the escaped SMS confirmation code to the same members as changePasswordCall.
     */
    public static String changePasswordAfterSmsConfirmationCall(String currentPassword, String newPassword, String smsCode, int rid) {
        return "{\"command\":\"update_user_password\"," +
                "\"params\":{\"password\":\"" + findAndReplace(currentPassword) + "\"," +
                "\"new_password\":\"" + findAndReplace(newPassword) + "\"," +
                "\"confirmation_code\":\"" + findAndReplace(smsCode) + "\"}," +
                "\"rid\":" + rid + "}";
    }

    /**
     * Sends both username and email to forgot_password. The params hold only those two members,
     * and rid follows at the root.
     */
    public static String resetUserPasswordCall(String userName, String userEmail, int rid, int gameId) {
        return "{\"command\":\"forgot_password\"," +
                "\"params\":{" +
                "\"username\":\"" + findAndReplace(userName) + "\"," +
                "\"email\":\"" + findAndReplace(userEmail) + "\"}," +
                "\"rid\":" + rid + "}";
    }

    /**
     * Email-only form of forgot_password, whose params hold a single member.
     */
    public static String resetUserPasswordCall(String userEmail, int rid) {
        return "{\"command\":\"forgot_password\"," +
                "\"params\":{\"email\":\"" + findAndReplace(userEmail) + "\"},\"rid\":" + rid + "}";
    }

    /**
     * The single member "key" carries whatever phone number or email the caller passes, after
     * escaping.
     */
    public static String resetUserPasswordViaSms(String phoneNumberOrEmail, int rid) {
        return "{\"command\":\"reset_password_via_sms\"," +
                "\"params\":{\"key\":\"" + findAndReplace(phoneNumberOrEmail) + "\"},\"rid\":" + rid + "}";
    }

    /**
     * Fixes product to the string "Casino". The sibling builders differ only in this value.
     */
    public static String getUserBalanceCall(int rid) {
        return "{\"command\":\"get_balance\"," +
                "\"params\":{\"product\":\"Casino\"},\"rid\":" + rid + "}";
    }

    /**
     * Same as getUserBalanceCall except that product is "Sport".
     */
    public static String getUserBalanceCallMain(int rid) {
        return "{\"command\":\"get_balance\"," +
                "\"params\":{\"product\":\"Sport\"},\"rid\":" + rid + "}";
    }

    /**
     * Logout with empty params, tied to the session only through the rid.
     */
    public static String userLogout(int rid) {
        return "{\"command\":\"logout\"," +
                "\"params\":{},\"rid\":" + rid + "}";
    }

    /**
     * Token-based logout: the hash is the digest of "logout" plus sharedKey. It is placed after
     * params, and there is no rid.
     */
    public static String userLogoutByToken(String token, String sharedKey) {
        String callName = "logout";
        String hashString = callName + sharedKey;
        return "{\"command\":\"logout\"," +
                "\"auth_token\":\"" + token + "\"," +
                "\"params\":{},\"hash\":\"" + Utils.getMd5(hashString) + "\"}";
    }


    /**
     * where must be the inner members of a JSON object without braces. For example, where
     * "\"a\":1" with rid 3 gives {"command":"balance_history","params":{"where":{"a":1}},"rid":3}.
     * An empty string yields an empty where object.
     */
    public static String getTransactionsHistory(String where, int rid) {
        return "{\"command\":\"balance_history\"," +
                "\"params\":{\"where\":{" + where + "}},\"rid\":" + rid + "}";
    }

    /**
     * Same where fragment rule as getTransactionsHistory, with product "Casino" added beside where
     * inside params.
     */
    public static String getCasinoTransactionsHistory(String where, int rid) {
        return "{\"command\":\"balance_history\"," +
                "\"params\":{\"where\":{" + where + "},\"product\":\"Casino\"},\"rid\":" + rid + "}";
    }

    /**
     * dateS follows the same fragment rule as the where argument. The hash is the digest of
     * "balance_history" plus sharedKey, and no rid is sent.
     */
    public static String getTransactionsHistoryOP(String dateS, String token, String sharedKey) {
        String command = "balance_history";
        String hashString = command + sharedKey;
        return "{\"command\":\"" + command + "\"," +
                "\"hash\":\"" + Utils.getMd5(hashString) + "\", " +
                "\"auth_token\":\"" + token + "\"," +
                "\"params\":{\"where\":{" + dateS + "}}}";
    }

//    {"command":"transfer","params":{"from_product":"sport","to_product":"casino","amount":1000.0},"rid":52}

    public static String initBalanceTransfer(float value, String from, String to, int rid) {
        // The amount is written through Java's float-to-string conversion, so 1000f becomes
        // 1000.0, as in the sample above. The value must be finite, because NaN or Infinity would
        // produce text that is not a JSON number. from and to are inserted unescaped.
        return "{\"command\":\"transfer\"," +
                "\"params\":{" +
                "\"from_product\":\"" + from + "\"," +
                "\"to_product\":\"" + to + "\"," +
                "\"amount\":" + value + "}," +
                "\"rid\":" + rid + "}";
    }

    /**
     * Drops exactly one trailing comma: "a,b," becomes "a,b", while "a" and "" are returned
     * unchanged. Only a single comma is removed, so "a,," becomes "a,". A null argument throws
     * NullPointerException at the length call.
     */
    public static String removeLastChar(String s) {
        return (s.length() > 0 && s.charAt(s.length() - 1) == ',') ? s.substring(0, s.length() - 1) : s;
    }

    /**
     * Same as getUserBalanceCall except that product is "Poker".
     */
    public static String getUserBalancePokerCall(int rid) {
        return "{\"command\":\"get_balance\"," +
                "\"params\":{\"product\":\"Poker\"},\"rid\":" + rid + "}";
    }

    /**
     * Queries limits of type "deposit". rid is placed before params, which makes no difference
     * because member order in a JSON object carries no meaning.
     */
    public static String getDepositLimiitsCall(int rid) {
        return "{" +
                "\"command\" : \"user_limits\"," +
                "\"rid\":" + rid + "," +
                "\"params\":{\"type\" : \"deposit\"}" +
                "}";
    }

    /**
     * OP form of the limits query, hashing "user_limits" plus sharedKey.
     */
    public static String getDepositLimiitsCallOP(String token, String sharedKey) {
        String command = "user_limits";
        String hashString = command + sharedKey;
        return "{" +
                "\"command\" : \"user_limits\"," +
                "\"auth_token\":\"" + token + "\"," +
                "\"params\":{\"type\" : \"deposit\"}," +
                "\"hash\":\"" + Utils.getMd5(hashString) + "\"" +
                "}";
    }

    /**
     * Writes the four DepositLimits getters as bare values in a limits object. Each getter must
     * therefore produce JSON number text when concatenated.
     */
    public static String setDepositLimitsCall(DepositLimits depositLimits, int rid) {
        return "{\"command\": \"set_user_limits\"," +
                "\"rid\":" + rid + "," +
                "\"params\": {" +
                "\"type\": \"deposit\", " +
                "\"limits\": {" +
                "\"single\": " + depositLimits.getMaxSingleDeposit() + "," +
                "\"daily\":" + depositLimits.getMaxDayDeposit() + " , " +
                "\"weekly\":" + depositLimits.getMaxWeekDeposit() + "," +
                "\"monthly\":" + depositLimits.getMaxMonthDeposit() + "" +
                "}" +
                "}}";

    }

    /**
     * The daily, weekly and monthly limits become three entries. Each has period "1", and their
     * period_type values are "2", "3" and "4" in that order.
     */
    public static String setUserLimitsCall(DepositLimits depositLimits, int rid) {
        String array = "{\"period\":\"1\",\"deposit_limit\":" + depositLimits.getMaxDayDeposit() + ",\"period_type\":\"2\"}," +
                "{\"period\":\"1\",\"deposit_limit\":" + depositLimits.getMaxWeekDeposit() + ",\"period_type\":\"3\"}," +
                "{\"period\":\"1\",\"deposit_limit\":" + depositLimits.getMaxMonthDeposit() + ",\"period_type\":\"4\"}";

        // Wraps the three entries in a limits array. The single-deposit limit used by
        // setDepositLimitsCall is not part of this form.
        return "{\"command\":\"set_user_limits\"," +
                "\"rid\":" + rid + "," +
                "\"params\": {" +
                "\"type\": \"deposit\", " +
                "\"limits\":[" + array + "]}}";
    }

    /**
     * Builds the same three-entry array as setUserLimitsCall under an OP root whose hash is the
     * digest of "set_user_limits" plus sharedKey.
     */
    public static String setUserLimitsCallOP(DepositLimits depositLimits, String sharedKey, String token) {
        String command = "set_user_limits";
        String hashString = command + sharedKey;
        String array = "{\"period\":\"1\",\"deposit_limit\":" + depositLimits.getMaxDayDeposit() + ",\"period_type\":\"2\"}," +
                "{\"period\":\"1\",\"deposit_limit\":" + depositLimits.getMaxWeekDeposit() + ",\"period_type\":\"3\"}," +
                "{\"period\":\"1\",\"deposit_limit\":" + depositLimits.getMaxMonthDeposit() + ",\"period_type\":\"4\"}";

        return "{\"command\":\"set_user_limits\"," +
                "\"hash\":\"" + Utils.getMd5(hashString) + "\"," +
                "\"auth_token\":\"" + token + "\"," +
                "\"params\": {\"type\": \"deposit\", \"limits\":[" + array + "]}}";
    }

    /**
     * params is inserted raw between braces, so it must be one or more JSON members without the
     * enclosing braces.
     */
    public static String setClientSelfExclusion(int rid, String params) {
        return "{" +
                "\"command\":\"set_client_self_exclusion\"," +
                "\"params\": {" + params + "}," +
                "\"rid\":" + rid + "" +
                "}";
    }

    /**
     * OP form with the same raw params rule. The hash is the digest of "set_client_self_exclusion"
     * plus sharedKey.
     */
    public static String setClientSelfExclusionOP(String params, String token, String sharedKey) {
        String command = "set_client_self_exclusion";
        String hashString = command + sharedKey;
        return "{" +
                "\"command\":\"set_client_self_exclusion\"," +
                "\"params\": {" + params + "}," +
                "\"hash\":\"" + Utils.getMd5(hashString) + "\"," +
                "\"auth_token\":\"" + token + "\"" +
                "}";
    }

    /**
     * Produces exactly the same text as setClientSelfExclusion for the same rid and params.
     */
    public static String setClientTimeOut(int rid, String params) {
        return "{" +
                "\"command\":\"set_client_self_exclusion\"," +
                "\"params\": {" + params + "}," +
                "\"rid\":" + rid + "" +
                "}";
    }

    /**
     * Sends set_user_limits with type "self-exclusion", and places the raw params fragment inside
     * the limits object.
     */
    public static String setSelfExclusion(String params, int rid) {
        return "{" +
                "\"command\":\"set_user_limits\"," +
                "\"params\":{" +
                "\"type\":\"self-exclusion\"," +
                "\"limits\":{" +
                params +
                "}" +
                "}," +
                "\"rid\":" + rid + "" +
                "}";
    }

    /**
     * gameId is written as a bare number inside params, next to the casino_auth command.
     */
    public static String getUserCasinoData(int gameId, int rid) {
        return "{\"command\": \"casino_auth\", \"params\": {\"game_id\": " + gameId + "},\"rid\":" + rid + "}";
    }


    /**
     * Filters user messages with where type 0. getSentMessages differs only in using type 1.
     */
    public static String getInboxMessages(int rid) {
        return "{" +
                "\"command\":\"user_messages\"," +
                "\"params\":{\"where\":{\"type\":0}}," +
                "\"rid\":" + rid + "" +
                "}";
    }

    /**
     * Same request as getInboxMessages, but with where type 1.
     */
    public static String getSentMessages(int rid) {
        return "{" +
                "\"command\":\"user_messages\"," +
                "\"params\":{\"where\":{\"type\":1}}," +
                "\"rid\":" + rid + "" +
                "}";
    }

    /**
     * messageId is inserted without quotes or escaping. It must therefore be numeric text such as
     * 42, or the result is not valid JSON.
     */
    public static String readNewMessage(String messageId, int rid) {
        return "{" +
                "\"command\":\"read_user_message\"," +
                "\"params\":{\"message_id\":" + messageId + "}," +
                "\"rid\":" + rid + "" +
                "}";
    }

    /**
     * Both subject and body are escaped, so quotes and line breaks inside them stay within their
     * JSON strings.
     */
    public static String sendNewMessage(String subject, String body, int rid) {
        return "{" +
                "\"command\":\"add_user_message\"," +
                "\"params\":{\"subject\":\"" + findAndReplace(subject) + "\"," +
                "\"body\":\"" + findAndReplace(body) + "\"}," +
                "\"rid\":" + rid + "" +
                "}";
    }

    /**
     * Sends the escaped username and code to verify_user_phone.
     */
    public static String verifyUserByPhone(String userName, String code, int rid) {
        return "{" +
                "\"command\":\"verify_user_phone\"," +
                "\"params\":{\"username\":\"" + findAndReplace(userName) + "\",\"code\":\"" + findAndReplace(code) + "\"}," +
                "\"rid\":" + rid + "}";
    }

    /**
     * The phone number or email is sent under the key "username", after escaping.
     */
    public static String getUserPhoneVerificationCode(String phoneNumberOrEmail, int rid) {
        return "{" +
                "\"command\":\"reverify_user_phone\"," +
                "\"params\":{\"username\":\"" + findAndReplace(phoneNumberOrEmail) + "\"}," +
                "\"rid\":" + rid + "}";
    }

    /**
     * Returns the text with JSON string escaping applied but without surrounding quotes, because
     * each builder supplies those quotes itself. For example, a"b\c becomes a\"b\\c.
     */
    public static String findAndReplace(String inputString) {
        String outputString = "";
        // A null input is written as an empty string, so a missing field becomes "" in the request
        // rather than the text null.
        if (inputString != null) {
            // JSON string escaping: quotes, backslashes and every control character.
            outputString = new String(JsonStringEncoder.getInstance().quoteAsString(inputString));
        }
        return outputString;
    }

    /**
     * The subject and body are composed in full before escaping, so login and date are escaped as
     * part of the whole text. The <br> stays literal, because only JSON special characters are
     * changed.
     */
    public static String sendSkypeInfo(String login, String date, int rid) {
        return "{" +
                "\"command\":\"add_user_message\"," +
                "\"params\":{\"subject\":\"" + findAndReplace("Verification via Skype(" + login + ")") + "\"," +
                "\"body\":\"" + findAndReplace(" Skype Login: " + login + "<br> Call Date: " + date) + "\"}," +
                "\"rid\":" + rid + "" +
                "}";
    }

    /**
     * Here the rid is written as a JSON string, so rid 9 gives "rid":"9", while active_time stays
     * a bare number.
     */
    public static String updateUserActiveTime(int time, int rid) {
        return "{\"command\":\"update_user_active_time\"," +
                "\"params\":{" +
                "\"active_time\":" + time +
                "}," +
                "\"rid\":\"" + rid + "\"" +
                "}";
    }

    /**
     * Same as the four-argument getLoginCall, with "encrypted_token":true added before product.
     */
    public static String getLoginJWECall(String userName, String password, int rid, int productType) {
        return "{\"command\":\"login\"," +
                "\"params\":{" +
                "\"username\":\"" + findAndReplace(userName) + "\"," +
                "\"password\":\"" + findAndReplace(password) + "\"," +
                "\"encrypted_token\":true, \"product\":" + productType + "},\"rid\":" + rid + "}";
    }

    /**
     * Uses command login_encrypted and sends both tokens escaped inside params, with no product or
     * credentials.
     */
    public static String getRestoreLoginJWECall(String jweToken, String authToken, int rid) {
        return "{\"command\": \"login_encrypted\", \"params\":{\"jwe_token\":\"" + findAndReplace(jweToken) + "\"," +
                " \"auth_token\":\"" + findAndReplace(authToken) + "\"},\"rid\":" + rid + "}";
    }

}
