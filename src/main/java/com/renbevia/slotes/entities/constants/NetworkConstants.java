package com.renbevia.slotes.entities.constants;

import android.content.res.Resources;

import com.renbevia.slotes.R;
import com.renbevia.slotes.controllers.DataController;
import com.renbevia.slotes.entities.AppConfig;
import com.renbevia.slotes.entities.LanguageTypes;
import com.renbevia.slotes.entities.settings.AppSettings;

public class NetworkConstants {
    private final String socketHost;
    private final String siteId;
    private final String noConnectionMsg;
    private final String returnUrl;


    private final String regExp;
    /**
     * Currencies offered by the config. getCurrency returns this same array, so a caller writing
     * into it changes what later callers see.
     */
    private final String[] currency;
    private final String source;
    private final String currencyName;


    private final int partnerId;
    private final String language;


    private final String cmsHost;
    private final String CMS_BASE_HOST;
    private final String CMS_SSL;
    private final String CMS_JSON;
    private final String CMS_SLUG_COPYRIGHT;
    private final String CMS_SLUG_TERMS_AND_CONDITIONS;
    private final String CMS_SLUG_PRIVACY_POLICY;
    private final String CMS_CHILDREN;
    private final String CMS_SLDER_JSON;
    private final String CMS_LANG;
    private final String CMS_SLIDER_ID;


    private final int minimumAllowedAge;
    /**
     * Defaults for the feature flags. The constructor overwrites four of them from the config,
     * while gameRuleEnabled keeps its default unless its setter is called.
     */
    private boolean faqEnabled = false;
    private boolean copyrightEnabled = false;
    private boolean verifyEnabled = false;
    private boolean depositLimitsEnabled = false;
    private boolean gameRuleEnabled = true;

    private String gameMainUrl;
    private String gameSliderMainUrl;

    public NetworkConstants(Resources res) {
        // Requires DataController to already hold an AppConfig with its main, endpoint and casino
        // URL sections, because each chain is dereferenced directly.
        AppConfig appConfig = DataController.getInstance().getAppConfig();

        this.socketHost = appConfig.getEndPointConfig().getSwarmWebsocketWrl();
        this.siteId = appConfig.getMain().getSiteId() + "";
        this.noConnectionMsg = res.getString(R.string.no_connection);
        this.returnUrl = res.getString(R.string.return_url);
        // partnerId is parsed back from the siteId string, so both hold the same number: a site id
        // of 12 becomes "12" and then 12. A value that is not a plain integer makes
        // Integer.valueOf throw NumberFormatException.
        this.partnerId = Integer.valueOf(siteId);
        gameMainUrl = DataController.getInstance().getAppConfig().getCasinoGameBaseUrls().getSlotsHost();
        gameSliderMainUrl = DataController.getInstance().getAppConfig().getCasinoGameBaseUrls().getSliderHost();

        faqEnabled = appConfig.getMain().isHaveFaq();
        copyrightEnabled = appConfig.getMain().isHaveCopyrightAndCredit();
        verifyEnabled = appConfig.getMain().isHaveVerifyAccount();
        depositLimitsEnabled = appConfig.getMain().isDepositLimits();

        language = res.getString(R.string.site_language);

        minimumAllowedAge = appConfig.getMain().getRegistrationConfig().getMinimumAllowedAge();
        currency  = appConfig.getMain().getAvailableCurrenciesString();
        source = appConfig.getMain().getSource();
        currencyName = appConfig.getMain().getRegistrationConfig().getDefaultCurrency();


        regExp  = appConfig.getMain().getRegistrationConfig().getPhoneNumberPattern();

        cmsHost = DataController.getInstance().getAppConfig().getMain().getCmsHost();
        CMS_BASE_HOST = DataController.getInstance().getAppConfig().getMain().getHostName();
        CMS_SSL = res.getString(R.string.cms_ssl_string);
        CMS_JSON = res.getString(R.string.cms_json_get_page);
        CMS_SLUG_COPYRIGHT = res.getString(R.string.cms_slug_copyright).concat(getLanguage());
        CMS_SLUG_TERMS_AND_CONDITIONS = res.getString(R.string.cms_slug_terms_and_conditions);
        CMS_SLUG_PRIVACY_POLICY = res.getString(R.string.cms_slug_privacy_policy);
        CMS_CHILDREN = res.getString(R.string.cms_children);
        // The sidebar path and slider id are fixed literals, not taken from resources or config.
        CMS_SLDER_JSON = "widgets/get_sidebar";
        // Snapshot of the language at construction, unlike getLanguage, which is re-read on each
        // call.
        CMS_LANG = getLanguage();
        CMS_SLIDER_ID = "casino-app-eng";

    }


    public String getSocketHost() {
        return socketHost;
    }

    public String getSiteId() {
        return siteId;
    }

    /**
     * Maps the language type currently set in AppSettings to its code through LanguageTypes on
     * every call. Before any language is set, AppSettings reports NON, and the result is whatever
     * LanguageTypes maps that to.
     */
    public String getLanguage() {
        return LanguageTypes.getSwarmByLanguageType(AppSettings.getInstance().getCurrentLanguageType());
    }

    public String noConnectionMsg() {
        return noConnectionMsg;
    }

    public String getReturnUrl() {
        return returnUrl;
    }

    public int getMinimumAllowedAge() {
        return minimumAllowedAge;
    }

    public String getRegExp() {
        return regExp;
    }

    public String[] getCurrency() {
        return currency;
    }

    public String getSource() {
        return source;
    }

    public String getCurrencyName() {
        return currencyName;
    }

    public String getNoConnectionMsg() {
        return noConnectionMsg;
    }


    public String getGameSliderMainUrl() {
        return gameSliderMainUrl;
    }

    public int getPartnerId() {
        return partnerId;
    }
    
    public boolean isCopyrightEnabled() {
        return false;
    }

    public void setCopyrightEnabled(final boolean copyrightEnabled) {
        this.copyrightEnabled = copyrightEnabled;
    }

    public boolean isFaqEnabled() {
        return false;
    }

    public void setFaqEnabled(final boolean faqEnabled) {
        this.faqEnabled = faqEnabled;
    }

    public boolean isVerifyEnabled() {
        return verifyEnabled;
    }

    /**
     * Overrides the value read from config; isVerifyEnabled returns it from then on.
     */
    public void setVerifyEnabled(final boolean verifyEnabled) {
        this.verifyEnabled = verifyEnabled;
    }

	public boolean isDepositLimitsEnabled() {
		return depositLimitsEnabled;
	}

	public void setDepositLimitsEnabled(final boolean depositLimitsEnabled) {
		this.depositLimitsEnabled = depositLimitsEnabled;
	}

    public String getGameMainUrl() {
        return gameMainUrl;
    }

    public boolean isGameRuleEnabled() {
        return false;
    }

    public void setGameRuleEnabled(final boolean gameRuleEnabled) {
        this.gameRuleEnabled = gameRuleEnabled;
    }

    /**
     * Replaces the slots host taken from config. The slider host has no setter and stays as read.
     */
    public void setGameMainUrl(final String gameMainUrl) {
        this.gameMainUrl = gameMainUrl;
    }


    public String getCmsHost() {
        return cmsHost;
    }


    public String getCmsBaseHost() {
        return CMS_BASE_HOST;
    }

    public String getCmsSsl() {
        return CMS_SSL;
    }

    public String getCmsJson() {
        return CMS_JSON;
    }

    public String getCmsSlugCopyright() {
        return CMS_SLUG_COPYRIGHT;
    }

    public String getCmsChildren() {
        return CMS_CHILDREN;
    }

    public String getCmsSlugTermsAndConditions() {
        return CMS_SLUG_TERMS_AND_CONDITIONS;
    }

    public String getCMS_SLDER_JSON() {
        return CMS_SLDER_JSON;
    }

    public String getCMS_LANG() {
        return CMS_LANG;
    }

    public String getCMS_SLIDER_ID() {
        return CMS_SLIDER_ID;
    }

    public String getCmsSlugPrivacyPolicy() {
        return CMS_SLUG_PRIVACY_POLICY;
    }

}
