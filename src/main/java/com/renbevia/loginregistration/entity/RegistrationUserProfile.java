/*
 * Carries the registration form's fields in one object that Jackson both writes, as the body of a
 * register call, and reads, from a flat get_user reply. Each @JsonProperty name is therefore the
 * wire name in both directions. The form fills the fields that have setters. The fields with only
 * getters, such as the middle name, the document number and the bank and security details, are
 * filled by Jackson alone from a reply. Unknown keys in a reply are skipped rather than failing
 * the read.
 */
package com.renbevia.loginregistration.entity;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * The registration form's data, sent by LoginRegistrationCallCreater's register_user calls. It is
 * also bound from a flat get_user reply (same JSON names as the profile; "phone" is the contact
 * number). birthDate is "yyyy-MM-dd".
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class RegistrationUserProfile {

    /**
     * Every field carries its JSON name, so renaming a Java field leaves the wire format alone.
     * Changing an annotation changes both what is sent and what is read back.
     */
    @JsonProperty("username")
    private String userName;
    @JsonProperty("password")
    private String password;
    @JsonProperty("first_name")
    private String firstName;
    @JsonProperty("last_name")
    private String lastName;
    /**
     * No setter, so only Jackson fills it; on an object built by the form it stays null.
     */
    @JsonProperty("middle_name")
    private String middleName;
    @JsonProperty("gender")
    private String gender;
    /**
     * Kept as plain text and never parsed here, so its "yyyy-MM-dd" shape is up to whoever sets
     * it.
     */
    @JsonProperty("birth_date")
    private String birthDate;
    @JsonProperty("country_code")
    private String countryCode;
    @JsonProperty("city")
    private String city;
    @JsonProperty("address")
    private String address;
    @JsonProperty("email")
    private String email;
    /**
     * Only a getter: like the other read-only fields below, it is filled by Jackson alone.
     */
    @JsonProperty("phone_code")
    private String phoneCode;
    @JsonProperty("phone")
    private String contactNumber;
    @JsonProperty("currency_name")
    private String currencyName;
    @JsonProperty("promo_code")
    private String promoCode;
    @JsonProperty("doc_number")
    private String docNumber;
    /**
     * The JSON key is birth_region while the field and its getter speak of a country, so code
     * reading the reply must use getBirthCountry.
     */
    @JsonProperty("birth_region")
    private String birthCountry;
    @JsonProperty("birth_city")
    private String birthCity;
    /**
     * The key is spelled aditional_address, and that exact text is what Jackson matches and
     * writes.
     */
    @JsonProperty("aditional_address")
    private String additionalAddress;
    @JsonProperty("zip_code")
    private String zipCode;
    @JsonProperty("security_question")
    private String securityQuestion;
    @JsonProperty("security_answer")
    private String securityAnswer;
    /**
     * Read-only like docNumber: the bank details come only from a reply bound into this object.
     */
    @JsonProperty("iban")
    private String iban;
    @JsonProperty("swift_code")
    private String swiftCode;
    /**
     * Primitive booleans: a reply without one of these keys leaves false, and the five flags
     * always hold true or false, never null.
     */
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
     * Lets Jackson create the object before it sets the fields; the form uses it too, then calls
     * the setters.
     */
    public RegistrationUserProfile() {
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getMiddleName() {
        return middleName;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getBirthDate() {
        return birthDate;
    }

    public void setBirthDate(String birthDate) {
        this.birthDate = birthDate;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPhoneCode() {
        return phoneCode;
    }

    public String getContactNumber() {
        return contactNumber;
    }

    /**
     * Sets the value that is sent and read under the "phone" key.
     */
    public void setContactNumber(String contactNumber) {
        this.contactNumber = contactNumber;
    }

    public String getCurrencyName() {
        return currencyName;
    }

    public void setCurrencyName(String currencyName) {
        this.currencyName = currencyName;
    }

    public String getPromoCode() {
        return promoCode;
    }

    public void setPromoCode(String promoCode) {
        this.promoCode = promoCode;
    }

    public String getDocNumber() {
        return docNumber;
    }

    public String getBirthCountry() {
        return birthCountry;
    }

    public String getBirthCity() {
        return birthCity;
    }

    public String getAdditionalAddress() {
        return additionalAddress;
    }

    public String getZipCode() {
        return zipCode;
    }

    public String getSecurityQuestion() {
        return securityQuestion;
    }

    public String getSecurityAnswer() {
        return securityAnswer;
    }

    public String getIban() {
        return iban;
    }

    public String getSwiftCode() {
        return swiftCode;
    }

    public boolean isSubscribeInternalMessage() {
        return subscribeInternalMessage;
    }

    public void setSubscribeInternalMessage(boolean subscribeInternalMessage) {
        this.subscribeInternalMessage = subscribeInternalMessage;
    }

    public boolean isSubscribeNotification() {
        return subscribeNotification;
    }

    public void setSubscribeNotification(boolean subscribeNotification) {
        this.subscribeNotification = subscribeNotification;
    }

    public boolean isSubscribeCall() {
        return subscribeCall;
    }

    public void setSubscribeCall(boolean subscribeCall) {
        this.subscribeCall = subscribeCall;
    }

    public boolean isSubscribeEmail() {
        return subscribeEmail;
    }

    public void setSubscribeEmail(boolean subscribeEmail) {
        this.subscribeEmail = subscribeEmail;
    }

    public boolean isSubscribeSms() {
        return subscribeSms;
    }

    public void setSubscribeSms(boolean subscribeSms) {
        this.subscribeSms = subscribeSms;
    }
}
