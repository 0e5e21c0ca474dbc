/*
 * Holds the app's remote configuration as a tree of plain objects that Jackson fills from JSON,
 * with each field bound to one JSON key by @JsonProperty. AppConfig is the root, and its nested
 * static classes model the sections: main settings, end points, payment, URL groups, licence and
 * the app list. MainConfig nests further for registration, languages, currencies and personal
 * details. Keys missing from the JSON leave a field at null, false, 0 or its initializer, and
 * every type except AvailableAppsConfig is annotated to skip unknown keys.
 */
package com.renbevia.slotes.entities;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Unknown top-level keys are skipped, so the JSON can carry sections that this class does not
 * model without breaking parsing.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class AppConfig {

    /**
     * Holds site identity, feature switches and the nested registration, language and currency
     * settings. It is null when the JSON has no "main" key, so calls chained on getMain() need
     * that key to be present.
     */
    @JsonProperty("main")
    private MainConfig main;

    /**
     * Bound to "end_point" and holds the operator integration URL and the websocket URL. It is
     * null when that key is absent.
     */
    @JsonProperty("end_point")
    private EndPointConfig endPointConfig;

    /**
     * The payment section is null when the key is absent.
     */
    @JsonProperty("payment")
    private PaymentConfig payment;

    @JsonProperty("livecasino_urls")
    private LivecasinoUrls livecasinoUrls;

    /**
     * The JSON key "android_update_urls" maps to a field and getter named androidUrls. Because the
     * names differ, search by the key when tracing where a value comes from.
     */
    @JsonProperty("android_update_urls")
    private AndroidUpdateConfig androidUrls;

    @JsonProperty("casino_game_base_urls")
    private CasinoGameBaseUrls casinoGameBaseUrls;

    /**
     * Elements keep the JSON order. The array is null if the key is missing and empty if the JSON
     * holds [].
     */
    @JsonProperty("availableApps")
    private AvailableAppsConfig[] availableApps;

    /**
     * Null when absent, so callers reading isHaveGamblingCommission need this section to be
     * present.
     */
    @JsonProperty("casino_license_config")
    private CasinoLicenseConfig casinoLicenseConfig;

    /**
     * Returns the parsed section by reference, so changes made through its setters are seen by
     * every holder of this AppConfig.
     */
    public MainConfig getMain() {
        return main;
    }

    public EndPointConfig getEndPointConfig() {
        return endPointConfig;
    }

    public PaymentConfig getPayment() {
        return payment;
    }

    public LivecasinoUrls getLivecasinoUrls() {
        return livecasinoUrls;
    }

    public AndroidUpdateConfig getAndroidUrls() {
        return androidUrls;
    }

    public CasinoGameBaseUrls getCasinoGameBaseUrls() {
        return casinoGameBaseUrls;
    }

    /**
     * Returns the array itself rather than a copy, so writes to its elements change this config.
     */
    public AvailableAppsConfig[] getAvailableApps() {
        return availableApps;
    }

    /**
     * Replaces the whole array reference, and later getAvailableApps calls return the new array.
     */
    public void setAvailableApps(AvailableAppsConfig[] availableApps) {
        this.availableApps = availableApps;
    }

    public CasinoLicenseConfig getCasinoLicenseConfig() {
        return casinoLicenseConfig;
    }

    /**
     * haveGamblingCommission reads false when its key is absent, since a primitive boolean
     * defaults to false.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class CasinoLicenseConfig {
        @JsonProperty("haveGamblingCommission")
        private boolean haveGamblingCommission;

        public boolean isHaveGamblingCommission() {
            return haveGamblingCommission;
        }
    }

    /**
     * Host and base URLs for casino games. The setters below allow each one to be overridden after
     * parsing.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class CasinoGameBaseUrls {

        @JsonProperty("slots_host")
        private String slotsHost;

        @JsonProperty("slider_host")
        private String sliderHost;

        @JsonProperty("game_base_url")
        private String gameBaseUrl;

        public String getSlotsHost() {
            return slotsHost;
        }

        public void setSlotsHost(String slotsHost) {
            this.slotsHost = slotsHost;
        }

        public String getSliderHost() {
            return sliderHost;
        }

        public void setSliderHost(String sliderHost) {
            this.sliderHost = sliderHost;
        }

        public String getGameBaseUrl() {
            return gameBaseUrl;
        }

        public void setGameBaseUrl(String gameBaseUrl) {
            this.gameBaseUrl = gameBaseUrl;
        }
    }

    /**
     * Describes one entry of the availableApps list. Unlike every other type here it has no
     * ignoreUnknown annotation, so whether an unknown key in an entry stops parsing depends on the
     * ObjectMapper's own settings.
     */
    public static class AvailableAppsConfig {
        @JsonProperty("apk_path_download_url")
        private String apkPathDownloadUrl;
        @JsonProperty("image_url")
        private String imageUrl;
        @JsonProperty("package_name")
        private String packageName;
        @JsonProperty("application_name")
        private String applicationName;

        public String getApkPathDownloadUrl() {
            return apkPathDownloadUrl;
        }

        public void setApkPathDownloadUrl(String apkPathDownloadUrl) {
            this.apkPathDownloadUrl = apkPathDownloadUrl;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public String getPackageName() {
            return packageName;
        }

        public void setPackageName(String packageName) {
            this.packageName = packageName;
        }

        public String getApplicationName() {
            return applicationName;
        }

        public void setApplicationName(String applicationName) {
            this.applicationName = applicationName;
        }
    }

    /**
     * Three read-only URL strings for Android updates: the APK base, the file base and the
     * version-check base. Each is null when missing.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class AndroidUpdateConfig {

        @JsonProperty("apk_path_base_url")
        private String apkPathBaseUrl;

        @JsonProperty("file_path_base_url")
        private String filePathBaseUrl;

        @JsonProperty("version_check_base_url")
        private String versionCheckBaseUrl;

        public String getApkPathBaseUrl() {
            return apkPathBaseUrl;
        }

        public String getVersionCheckBaseUrl() {
            return versionCheckBaseUrl;
        }

        public String getFilePathBaseUrl() {
            return filePathBaseUrl;
        }
    }

    /**
     * sports_base_url also appears in ImageUrlConfig, and each class binds its own copy of it.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class LivecasinoUrls {

        @JsonProperty("game_main_url")
        private String gameMainUrl;

        @JsonProperty("sports_base_url")
        private String sportsBaseUrl;

        @JsonProperty("game_rules")
        private String gameRules;

        public String getGameRules() {
            return gameRules;
        }

        public String getSportsBaseUrl() {
            return sportsBaseUrl;
        }

        public String getGameMainUrl() {
            return gameMainUrl;
        }
    }

    /**
     * Base URLs for region flag images and sports images. Both are read-only and null when absent.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class ImageUrlConfig {

        @JsonProperty("region_flags_base_url")
        private String regionFlagsBaseUrl;

        @JsonProperty("sports_base_url")
        private String sportsBaseUrl;

        public String getRegionFlagsBaseUrl() {
            return regionFlagsBaseUrl;
        }

        public String getSportsBaseUrl() {
            return sportsBaseUrl;
        }
    }

    /**
     * haveMainBalance is a primitive, so a missing key reads as false rather than null.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class PaymentConfig {

        @JsonProperty("payment_system_base_url")
        private String paymentSystemBaseUrl;

        @JsonProperty("haveMainBalance")
        private boolean haveMainBalance;

        public String getPaymentSystemBaseUrl() {
            return paymentSystemBaseUrl;
        }

        public boolean isHaveMainBalance() {
            return haveMainBalance;
        }
    }

    /**
     * The JSON key "swarm_websocket_url" binds to a field and getter spelled swarmWebsocketWrl, so
     * callers must use getSwarmWebsocketWrl().
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class EndPointConfig {

        @JsonProperty("integration_operator_end_point_url")
        private String integrationOperatorEndPointUrl;

        @JsonProperty("swarm_websocket_url")
        private String swarmWebsocketWrl;

        public String getSwarmWebsocketWrl() {
            return swarmWebsocketWrl;
        }

        public String getIntegrationOperatorEndPointUrl() {
            return integrationOperatorEndPointUrl;
        }
    }

    /**
     * Limit attached to an Options entry, made of a numeric period and a type string. The period
     * reads 0 when absent.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class OptionLimit {
        @JsonProperty("period")
        private int period;

        @JsonProperty("type")
        private String type;

        public int getPeriod() {
            return period;
        }

        public String getType() {
            return type;
        }
    }

    /**
     * One selectable choice inside a SelfExclusionConfig. limit is package-private rather than
     * private, but its annotation still binds it.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class Options {
        @JsonProperty("name")
        private String name;

        @JsonProperty("name_key")
        private String nameKey;

        /**
         * This nested limit object is null when the option has no "limit" key.
         */
        @JsonProperty("limit")
        OptionLimit limit;

        public String getName() {
            return name;
        }

        public String getNameKey() {
            return nameKey;
        }

        public OptionLimit getLimit() {
            return limit;
        }
    }

    /**
     * Shared shape for both the "selfExclusion" and "userTimeOut" sections of MainConfig. type is
     * an int, and options is an array that is null when missing.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class SelfExclusionConfig {

        @JsonProperty("title")
        private String title;

        @JsonProperty("title_key")
        private String titleKey;

        @JsonProperty("type")
        private int type;

        /**
         * Options keep their JSON order.
         */
        @JsonProperty("options")
        private Options[] options;

        /**
         * A primitive, so a section without "enabled" reads as disabled.
         */
        @JsonProperty("enabled")
        private boolean enabled;

        public boolean isEnabled() {
            return enabled;
        }

        public String getTitle() {
            return title;
        }

        public String getTitleKey() {
            return titleKey;
        }

        public int getType() {
            return type;
        }

        public Options[] getOptions() {
            return options;
        }
    }

    /**
     * Most members are feature flags read through isHaveX getters. A few getters instead build
     * arrays or look up a value by index.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class MainConfig {

        /**
         * Kept as a string exactly as given in the JSON, not parsed as a number.
         */
        @JsonProperty("versionCode")
        private String versionCode;

        @JsonProperty("host_name")
        private String hostName;

        /**
         * siteId is a primitive, so a missing site_id reads as 0.
         */
        @JsonProperty("site_id")
        private int siteId;

        @JsonProperty("site_name")
        private String siteName;

        @JsonProperty("haveWithdraw")
        private boolean haveWithdraw;

        @JsonProperty("haveVerifyAccount")
        private boolean haveVerifyAccount;

        /**
         * The key and the field are both spelled haveCashir, and the getter isHaveCashir follows
         * that spelling.
         */
        @JsonProperty("haveCashir")
        private boolean haveCashir;

        @JsonProperty("allowTimeFormatChange")
        private boolean allowTimeFormatChange;

        @JsonProperty("bonusesEnabled")
        private boolean bonusesEnabled;

        @JsonProperty("haveWithdrawFromBranches")
        private boolean haveWithdrawFromBranches;

        @JsonProperty("haveMessages")
        private boolean haveMessages;

        /**
         * Source for getAvailableLanguagesArray, which keeps this array's order.
         */
        @JsonProperty("availableLanguages")
        private AvailableLanguagesConfig[] availableLanguages;

        /**
         * getAvailableCurrenciesString and getCurrencyName both index this one array, so a
         * position in one view refers to the same currency in the other.
         */
        @JsonProperty("availableCurrencies")
        private AvailableCurrencies[] availableCurrencies;

        @JsonProperty("transferEnabled")
        private boolean transferEnabled;

        @JsonProperty("source")
        private String source;

        /**
         * Null if the key is missing. getPersonalDetails returns it unchanged.
         */
        @JsonProperty("personalDetails")
        private PersonalDetails personalDetails;

        @JsonProperty("registration")
        private RegistrationConfig registrationConfig;

        @JsonProperty("haveTermsConditions")
        private boolean haveTermsConditions;

        @JsonProperty("havePreferences")
        private boolean havePreferences;

        /**
         * The JSON key isTimeFormat12Hour lands in isDefaultTimeFormat12, which the getter of the
         * same name returns. It is false when the key is absent.
         */
        @JsonProperty("isTimeFormat12Hour")
        private boolean isDefaultTimeFormat12;

        @JsonProperty("haveFaq")
        private boolean haveFaq;

        @JsonProperty("haveRealityCheck")
        private boolean haveRealityCheck;

        @JsonProperty("haveSelfExclusion")
        private boolean haveSelfExclusion;

        @JsonProperty("haveTimeOut")
        private boolean haveTimeOut;

        @JsonProperty("haveSettings")
        private boolean haveSettings;

        @JsonProperty("selfExclusion")
        private SelfExclusionConfig selfExclusionConfig;

        /**
         * Reuses SelfExclusionConfig for the "userTimeOut" key, and getTimeOutConfig returns it.
         */
        @JsonProperty("userTimeOut")
        private SelfExclusionConfig timeOutConfig;

        @JsonProperty("haveCopyrightAndCredit")
        private boolean haveCopyrightAndCredit;

        /**
         * These two are read through getDateFormat12Hour and getDateFormat24Hour, whose names say
         * Date although they return these time-format fields.
         */
        @JsonProperty("timeFormat12Hour")
        private String timeFormat12Hour;

        @JsonProperty("timeFormat24Hour")
        private String timeFormat24Hour;

        @JsonProperty("haveDeposit")
        private boolean haveDeposit;

        /**
         * Name/value pairs in JSON order, or null when the key is absent.
         */
        @JsonProperty("about_company_text")
        private AboutCompanyTextConfig[] aboutCompanyText;

        @JsonProperty("haveDepositLimits")
        private boolean haveDepositLimits;

        @JsonProperty("poolBettingCurrencyName")
        private String poolBettingCurrencyName;

        @JsonProperty("cms_host")
        private String cmsHost;

        /**
         * Jackson constructs the object first and then sets only the keys present, so when this
         * key is absent the initializer value stays. setPartnerSharedKey can also replace it at
         * run time.
         */
        @JsonProperty("partnerSharedKey")
        private String partnerSharedKey = "YOUR_PARTNER_SHARED_KEY";

        @JsonProperty("isServerSpring")
        private boolean isServerSpring;

        @JsonProperty("haveLiveChat")
        private boolean haveLiveChat;

        /**
         * Bound to the key liveChatBaseUrl and exposed through getLiveChatUrl.
         */
        @JsonProperty("liveChatBaseUrl")
        private String liveChatUrl;

        @JsonProperty("haveOnlyInboxMessages")
        private boolean haveOnlyInboxMessages;

        @JsonProperty("haveOurApps")
        private boolean haveOurApps;

        /**
         * Defaults to true and stays true when the config has no haveWinners key. The other flags
         * without an initializer fall to false instead.
         */
        @JsonProperty("haveWinners")
        private boolean haveWinners = true;

        /**
         * Can be changed after parsing through setAppBlocked, and isAppBlocked returns the latest
         * value.
         */
        @JsonProperty("appBlocked")
        private boolean appBlocked;

        public String getSiteName() {
            return siteName;
        }

        public String getDateFormat24Hour() {
            return timeFormat24Hour;
        }

        public String getDateFormat12Hour() {
            return timeFormat12Hour;
        }

        public boolean isServerSpring() {
            return isServerSpring;
        }

        public boolean isDefaultTimeFormat12() {
            return isDefaultTimeFormat12;
        }

        public String getSource() {
            return source;
        }

        public boolean isHaveFaq() {
            return haveFaq;
        }

        public boolean isHaveWithdraw() {
            return haveWithdraw;
        }

        public boolean isHaveDeposit() {
            return haveDeposit;
        }

        public boolean isHaveWithdrawFromBranches() {
            return haveWithdrawFromBranches;
        }

        public boolean isHaveMessages() {
            return haveMessages;
        }

        public boolean isHaveCashir() {
            return haveCashir;
        }

        public boolean isHavePreferences() {
            return havePreferences;
        }

        public boolean isHaveSelfExclusion() {
            return haveSelfExclusion;
        }

        public boolean isHaveTimeOut() {
            return haveTimeOut;
        }

        public boolean isHaveSettings() {
            return haveSettings;
        }

        public SelfExclusionConfig getSelfExclusionConfig() {
            return selfExclusionConfig;
        }

        public void setSelfExclusionConfig(SelfExclusionConfig selfExclusionConfig) {
            this.selfExclusionConfig = selfExclusionConfig;
        }

        public SelfExclusionConfig getTimeOutConfig() {
            return timeOutConfig;
        }

        public void setTimeOutConfig(SelfExclusionConfig timeOutConfig) {
            this.timeOutConfig = timeOutConfig;
        }

        /**
         * The getter name drops "Have": isDepositLimits returns haveDepositLimits.
         */
        public boolean isDepositLimits() {
            return haveDepositLimits;
        }

        public boolean isHaveCopyrightAndCredit() {
            return haveCopyrightAndCredit;
        }

        public boolean isHaveTermsConditions() {
            return haveTermsConditions;
        }

        public boolean isTransferEnabled() {
            return transferEnabled;
        }

        public boolean isHaveVerifyAccount() {
            return haveVerifyAccount;
        }

        public boolean isAllowTimeFormatChange() {
            return allowTimeFormatChange;
        }

        public boolean isBonusesEnabled() {
            return bonusesEnabled;
        }

        public AvailableLanguagesConfig[] getAvailableLanguages() {
            return availableLanguages;
        }

        public String getHostName() {
            return hostName;
        }

        public String getCmsHost() {
            return cmsHost;
        }

        public boolean isHaveRealityCheck() {
            return haveRealityCheck;
        }

        /**
         * Builds a new array with one entry per AvailableLanguagesConfig, in JSON order, each
         * holding that entry's short name lowercased. For example, entries with short values "EN"
         * and "Ru" give ["en","ru"]. An empty JSON array gives an empty result. It throws
         * NullPointerException if the languages key, or any entry's short value, is missing.
         */
        public String[] getAvailableLanguagesArray() {
            String[] lang = new String[availableLanguages.length];
            for (int i = 0; i < availableLanguages.length; i++) {
                lang[i] = availableLanguages[i].getShortName().toLowerCase();
            }
            return lang;
        }

        public AboutCompanyTextConfig[] getAboutCompanyText() {
            return aboutCompanyText;
        }

        public int getSiteId() {
            return siteId;
        }

        public RegistrationConfig getRegistrationConfig() {
            return registrationConfig;
        }

        public PersonalDetails getPersonalDetails() {
            return personalDetails;
        }

        public String getPoolBettingCurrencyName() {
            return poolBettingCurrencyName;
        }

        public AvailableCurrencies[] getAvailableCurrencies() {
            return availableCurrencies;
        }

        /**
         * Returns the currency display names in array order. Index i here matches index i in
         * getCurrencyName, so a chosen position can be passed straight back. It throws
         * NullPointerException if the currencies key is missing.
         */
        public String[] getAvailableCurrenciesString() {
            String[] currenciesString = new String[availableCurrencies.length];
            for (int i = 0; i < currenciesString.length; i++) {
                currenciesString[i] = availableCurrencies[i].getName();
            }
            return currenciesString;
        }

        /**
         * Returns the swarm_name of the currency at that index, not its display name; with
         * currencies [A, B], index 1 gives B's swarm_name. There is no bounds check, so a negative
         * or too-large index throws ArrayIndexOutOfBoundsException.
         */
        public String getCurrencyName(int currencySelectedIndex) {
            return availableCurrencies[currencySelectedIndex].getSwarmName();
        }

        public String getVersionCode() {
            return versionCode;
        }

        /**
         * Setters on haveOurApps, haveLiveChat, haveWinners and appBlocked let code override those
         * parsed flags after loading.
         */
        public void setHaveOurApps(boolean haveOurApps) {
            this.haveOurApps = haveOurApps;
        }

        public boolean isHaveOurApps() {
            return haveOurApps;
        }

        public void setHaveLiveChat(boolean haveLiveChat) {
            this.haveLiveChat = haveLiveChat;
        }

        public boolean isHaveLiveChat() {
            return haveLiveChat;
        }

        public String getLiveChatUrl() {
            return liveChatUrl;
        }

        public String getPartnerSharedKey() {
            return partnerSharedKey;
        }

        public void setPartnerSharedKey(String partnerSharedKey) {
            this.partnerSharedKey = partnerSharedKey;
        }

        public boolean isHaveWinners() {
            return haveWinners;
        }

        public void setHaveWinners(boolean haveWinners) {
            this.haveWinners = haveWinners;
        }

        public boolean isAppBlocked() {
            return appBlocked;
        }

        public void setAppBlocked(boolean appBlocked) {
            this.appBlocked = appBlocked;
        }

        public boolean isHaveOnlyInboxMessages() {
            return haveOnlyInboxMessages;
        }

        /**
         * Registration rules: the minimum age, validation switches, country lists and security
         * questions.
         */
        @JsonIgnoreProperties(ignoreUnknown = true)
        public static class RegistrationConfig {

            /**
             * A primitive int, so a missing key reads as 0.
             */
            @JsonProperty("minimumAllowedAge")
            private int minimumAllowedAge;

            @JsonProperty("requireDocNumber")
            private boolean requireDocNumber;

            @JsonProperty("requireSmsValidation")
            private boolean requireSmsValidation;

            @JsonProperty("enablePassportValidation")
            private boolean enablePassportValidation;

            @JsonProperty("suggestPokerRegistration")
            private boolean suggestPokerRegistration;

            @JsonProperty("enableNotifySms")
            private boolean enableNotifySms;

            @JsonProperty("enableNotifyEmail")
            private boolean enableNotifyEmail;

            /**
             * Objects with a value and a name. They are bound separately from
             * restrictedCountryList below, which is a plain string array.
             */
            @JsonProperty("restrictedCountries")
            private RestrictedCountries[] restrictedCountries;

            @JsonProperty("defaultCurrency")
            private String defaultCurrency;

            @JsonProperty("phoneNumberPattern")
            private String phoneNumberPattern;

            @JsonProperty("enableRegisterByPhoneNumber")
            private boolean enableRegisterByPhoneNumber;

            @JsonProperty("securityQuestion")
            private SecurityQuestion securityQuestion;

            /**
             * Both plain code arrays have setters, so code can replace either list after parsing.
             */
            @JsonProperty("availableCountryList")
            private String[] availableCountryList;

            @JsonProperty("restrictedCountryList")
            private String[] restrictedCountryList;

            /**
             * Defaults to true and keeps that value when the key is absent, since Jackson
             * overwrites fields only for keys that are present.
             */
            @JsonProperty("haveRegButton")
            private boolean haveRegButton = true;

            /**
             * A primitive flag, false when absent, which setHaveGdpr can change after parsing.
             */
            @JsonProperty("haveGdpr")
            private boolean haveGdpr;

            public String[] getRestrictedCountryList() {
                return restrictedCountryList;
            }

            public void setRestrictedCountryList(String[] restrictedCountryList) {
                this.restrictedCountryList = restrictedCountryList;
            }

            public String[] getAvailableCountryList() {
                return availableCountryList;
            }

            public void setAvailableCountryList(String[] availableCountryList) {
                this.availableCountryList = availableCountryList;
            }

            public boolean isEnableRegisterByPhoneNumber() {
                return enableRegisterByPhoneNumber;
            }

            public String getPhoneNumberPattern() {
                return phoneNumberPattern;
            }

            public String getDefaultCurrency() {
                return defaultCurrency;
            }

            public RestrictedCountries[] getRestrictedCountries() {
                return restrictedCountries;
            }

            public int getMinimumAllowedAge() {
                return minimumAllowedAge;
            }

            public boolean isRequireDocNumber() {
                return requireDocNumber;
            }

            public boolean isRequireSmsValidation() {
                return requireSmsValidation;
            }

            public boolean isEnablePassportValidation() {
                return enablePassportValidation;
            }

            public boolean isSuggestPokerRegistration() {
                return suggestPokerRegistration;
            }

            public boolean isEnableNotifySms() {
                return enableNotifySms;
            }

            public boolean isEnableNotifyEmail() {
                return enableNotifyEmail;
            }

            public boolean isHaveRegButton() {
                return haveRegButton;
            }

            public SecurityQuestion getSecurityQuestion() {
                return securityQuestion;
            }

            public boolean isHaveGdpr() {
                return haveGdpr;
            }

            public void setHaveGdpr(boolean haveGdpr) {
                this.haveGdpr = haveGdpr;
            }

            /**
             * enabled is false and questions is null when the section omits those keys.
             */
            @JsonIgnoreProperties(ignoreUnknown = true)
            public static class SecurityQuestion {

                @JsonProperty("enabled")
                private boolean enabled;

                @JsonProperty("questions")
                private String[] questions;

                public boolean isEnabled() {
                    return enabled;
                }

                public String[] getQuestions() {
                    return questions;
                }
            }

            @JsonIgnoreProperties(ignoreUnknown = true)
            public static class RestrictedCountries {
                @JsonProperty("value")
                private String value;

                @JsonProperty("name")
                private String name;

                public String getName() {
                    return name;
                }

                public String getValue() {
                    return value;
                }
            }
        }

        /**
         * order is kept as read, and nothing in this class sorts by it. getAvailableLanguagesArray
         * uses only shortName.
         */
        @JsonIgnoreProperties(ignoreUnknown = true)
        public static class AvailableLanguagesConfig {

            @JsonProperty("name")
            private String name;

            /**
             * JSON key "short", whose value getAvailableLanguagesArray lowercases.
             */
            @JsonProperty("short")
            private String shortName;

            @JsonProperty("full")
            private String fullName;

            @JsonProperty("order")
            private int order;

            public String getName() {
                return name;
            }

            public String getShortName() {
                return shortName;
            }

            public String getFullName() {
                return fullName;
            }

            public int getOrder() {
                return order;
            }
        }

        /**
         * name is the display string and swarm_name is the value getCurrencyName returns. The two
         * are stored separately.
         */
        @JsonIgnoreProperties(ignoreUnknown = true)
        public static class AvailableCurrencies {

            @JsonProperty("name")
            private String name;

            @JsonProperty("swarm_name")
            private String swarmName;

            public String getName() {
                return name;
            }

            public String getSwarmName() {
                return swarmName;
            }
        }

        /**
         * A name/value pair. The enclosing array keeps its JSON order.
         */
        @JsonIgnoreProperties(ignoreUnknown = true)
        public static class AboutCompanyTextConfig {

            @JsonProperty("name")
            private String name;

            @JsonProperty("value")
            private String value;

            public String getName() {
                return name;
            }

            public String getValue() {
                return value;
            }
        }

        /**
         * Lists field names grouped by edit access. Each array is null when its key is absent, and
         * disableEditing is then false.
         */
        @JsonIgnoreProperties(ignoreUnknown = true)
        public static class PersonalDetails {

            @JsonProperty("disableEditing")
            private boolean disableEditing;

            @JsonProperty("readOnlyFields")
            private String[] readOnlyFields;

            @JsonProperty("editableFields")
            private String[] editableFields;

            @JsonProperty("requiredEditableFields")
            private String[] requiredEditableFields;

            public String[] getReadOnlyFields() {
                return readOnlyFields;
            }

            public String[] getEditableFields() {
                return editableFields;
            }

            public String[] getRequiredEditableFields() {
                return requiredEditableFields;
            }

            public boolean isDisableEditing() {
                return disableEditing;
            }
        }
    }
}
