/*
 * Holds the signed-in user's profile as one object that starts with only the id and auth token and
 * is then completed by Jackson from profile JSON. Unknown keys are skipped, so extra server fields
 * do not break the read. Most fields are written only by Jackson through their @JsonProperty
 * annotations. The setters cover the values the app changes itself, such as address, balances and
 * the reality check period. The casino balance is a nested UserCasinoBalance that
 * setCasinoBalanceValue creates on demand.
 */
package com.renbevia.loginregistration.entity;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * The signed-in user's profile. Created from the login reply (user id and auth token), then
 * filled by Jackson from the profile replies and pushes (get, get_user, update_user), which are
 * merged into it field by field. activeTimeInCasino is the reality check period in seconds. The
 * casino token and id come from casino_auth, not from the profile JSON.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class UserProfileGlobal {

    /**
     * Set by the login constructor and also bound to the "id" key, so profile JSON that carries an
     * id overwrites it.
     */
    @JsonProperty("id")
    private String id;
    @JsonProperty("unique_id")
    private String uniqueId;
    @JsonProperty("username")
    private String userName;
    @JsonProperty("first_name")
    private String firstName;
    @JsonProperty("last_name")
    private String lastName;
    @JsonProperty("email")
    private String email;
    @JsonProperty("birth_date")
    private String birthDate;
    @JsonProperty("address")
    private String address;
    @JsonProperty("city")
    private String city;
    @JsonProperty("country_code")
    private String countryCode;
    @JsonProperty("phone")
    private String phone;
    @JsonProperty("currency_id")
    private String currencyId;
    @JsonProperty("currency_name")
    private String currencyName;
    /**
     * The main balance; the casino wallet is a separate object below, with its own balance and
     * points.
     */
    @JsonProperty("balance")
    private float balance;
    @JsonProperty("casino_balance")
    private UserCasinoBalance casinoBalance;
    /**
     * Top-level "points", distinct from the points inside casino_balance; nothing in this class
     * copies one to the other.
     */
    @JsonProperty("points")
    private float pointsBalance;
    @JsonProperty("unread_count")
    private int unreadCount;
    /**
     * An Integer so that null tells "not sent" apart from a period of 0 seconds.
     */
    @JsonProperty("active_time_in_casino")
    private Integer activeTimeInCasino;
    @JsonProperty("is_gdpr_passed")
    private boolean gdprPassed;
    @JsonProperty("subscribe_to_internal_message")
    private boolean subscribeInternalMessage;
    @JsonProperty("subscribe_to_push_notification")
    private boolean subscribeNotification;
    @JsonProperty("subscribe_to_phone_call")
    private boolean subscribeCall;
    @JsonProperty("subscribe_to_email")
    private boolean subscribeEmail;
    @JsonProperty("subscribe_to_sms")
    private boolean subscribeSms;
    /**
     * Bound to "auth_token" as well as set by the login constructor.
     */
    @JsonProperty("auth_token")
    private String authToken;
    /**
     * Ignored by Jackson, so reading profile JSON into this object never clears or replaces the
     * casino token or id; only their setters write them.
     */
    @JsonIgnore
    private String casinoToken;
    @JsonIgnore
    private String casinoId;

    /**
     * Jackson needs this no-argument constructor for a profile read straight from JSON, as
     * parseUserProfile does.
     */
    public UserProfileGlobal() {
    }

    /**
     * Starts a profile from the login reply; every other field stays at its default (null, 0 or
     * false) until profile JSON fills it.
     */
    public UserProfileGlobal(String userId, String authToken) {
        this.id = userId;
        this.authToken = authToken;
    }

    public String getId() {
        return id;
    }

    public String getUniqueId() {
        return uniqueId;
    }

    public String getUserName() {
        return userName;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public String getEmail() {
        return email;
    }

    public String getBirthDate() {
        return birthDate;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getCurrencyId() {
        return currencyId;
    }

    public String getCurrencyName() {
        return currencyName;
    }

    public float getBalance() {
        return balance;
    }

    public void setBalance(float balance) {
        this.balance = balance;
    }

    public UserCasinoBalance getCasinoBalance() {
        return casinoBalance;
    }

    public void setCasinoBalance(UserCasinoBalance casinoBalance) {
        this.casinoBalance = casinoBalance;
    }

    /**
     * Sets the casino balance amount, creating the casino balance when there is none yet.
     */
    @JsonIgnore
    public void setCasinoBalanceValue(float value) {
        // @JsonIgnore keeps Jackson from treating this setter as a "casinoBalanceValue" property.
        // A null wallet, as after the login constructor or a profile without casino_balance, is
        // created first so the value is not lost; its points then stay 0.
        if (casinoBalance == null) {
            casinoBalance = new UserCasinoBalance();
        }
        casinoBalance.setBalance(value);
    }

    public float getPointsBalance() {
        return pointsBalance;
    }

    public int getUnreadCount() {
        return unreadCount;
    }

    /**
     * Null until some profile JSON has carried active_time_in_casino.
     */
    public Integer getActiveTimeInCasino() {
        return activeTimeInCasino;
    }

    public void setActiveTimeInCasino(Integer activeTimeInCasino) {
        this.activeTimeInCasino = activeTimeInCasino;
    }

    public boolean isGdprPassed() {
        return gdprPassed;
    }

    public boolean isSubscribeInternalMessage() {
        return subscribeInternalMessage;
    }

    public boolean isSubscribeNotification() {
        return subscribeNotification;
    }

    public boolean isSubscribeCall() {
        return subscribeCall;
    }

    public boolean isSubscribeEmail() {
        return subscribeEmail;
    }

    public boolean isSubscribeSms() {
        return subscribeSms;
    }

    public String getAuthToken() {
        return authToken;
    }

    public String getCasinoToken() {
        return casinoToken;
    }

    public void setCasinoToken(String casinoToken) {
        this.casinoToken = casinoToken;
    }

    public void setCasinoId(String casinoId) {
        this.casinoId = casinoId;
    }
}
