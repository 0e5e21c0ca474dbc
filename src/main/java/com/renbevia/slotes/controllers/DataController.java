/*
 * Process-wide store for session and content state: the signed-in user and stored credentials,
 * game lists, winners, messages, history, app config and reality-check settings. One instance is
 * reached through getInstance, while the player and Resources are held statically.
 * initDataController must run first with a Context, because the preference, resource and dialog
 * methods all read the application Context it saves. Network and view code write results in
 * through the setters and screens read them back, while a few methods push data straight into
 * ViewController's activities and fragments.
 */
package com.renbevia.slotes.controllers;

import android.content.Context;
import android.content.res.Resources;
import android.text.Spanned;
import android.util.Log;

import com.renbevia.loginregistration.entity.DepositLimits;
import com.renbevia.loginregistration.entity.History;
import com.renbevia.loginregistration.entity.Message;
import com.renbevia.loginregistration.validator.FormValidator;
import com.renbevia.slotes.R;
import com.renbevia.slotes.contries.CountryManager;
import com.renbevia.slotes.controllers.containers.IconsContainer;
import com.renbevia.slotes.controllers.containers.ProfileData;
import com.renbevia.slotes.entities.AppConfig;
import com.renbevia.slotes.entities.BetHistory;
import com.renbevia.slotes.entities.CountryDetails;
import com.renbevia.slotes.entities.Player;
import com.renbevia.slotes.entities.constants.NetworkConstants;
import com.renbevia.slotes.entities.slots.Categories;
import com.renbevia.slotes.entities.slots.GameItem;
import com.renbevia.slotes.entities.slots.GameTypesEnum;
import com.renbevia.slotes.entities.slots.Options;
import com.renbevia.slotes.entities.slots.Providers;
import com.renbevia.slotes.entities.slots.Slider;
import com.renbevia.slotes.entities.slots.SliderItem;
import com.renbevia.slotes.entities.slots.WinnerPlayer;
import com.renbevia.slotes.utils.PrefUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class DataController {

    /**
     * Created eagerly when the class loads, so getInstance hands out this same object on every
     * call.
     */
    private static DataController dataController = new DataController();
    /**
     * Static and replaced as a whole by setPlayer, so code still holding an older reference keeps
     * the previous Player.
     */
    private static Player player = new Player();
    /**
     * Null until setCountryManager is called, because this class never builds one itself.
     */
    private CountryManager countryManager;

    private GameItem currentSelectedGameItem;

    private Context context;
    /**
     * Static and filled only through setResources; initDataController does not set it.
     */
    private static Resources resources;
    private boolean fromCashierActivity;
    /**
     * Stays false until initDataController reads the R.bool.isMobile resource.
     */
    private static boolean isMobile = false;
    private DepositLimits depositLimits;
    private CountryDetails countryDetails;
    private List<GameItem> casinoGamesList;
    private ArrayList<WinnerPlayer> topWinnersList;
    private ArrayList<WinnerPlayer> lastWinnersList;
    private List<GameItem> jackpotGamesList;
    private List<SliderItem> sliderItemList;
    private List<Slider> sliderList;
    private Options options;
    private List<Message> sentMessages;
    private List<Message> inboxMessages;
    private List<History> casinohistory;
    private List<History> mainHistoryList;
    private Spanned policyInfo;
    public static final long DURATION = 4000L;
    private long userActiveTime;
    private long timerActiveTime;
    private String realityCheckDialogMsg;

    /**
     * Created once here and never replaced, so every caller of getProfileData shares the same
     * ProfileData for the whole process.
     */
    private ProfileData profileData = new ProfileData();
    private String userName;
    private String password;
    private String loggedInUserId;
    private String loggedInAuthToken;
    /**
     * isSignIn and isGuest are kept exclusive by their setters: turning one on turns the other
     * off, while turning one off leaves the other unchanged.
     */
    private boolean isSignIn = false;
    private boolean rememberMe = false;
    private boolean isGuest = false;
    private boolean existAliveTable = false;

    private AppConfig appConfig;
    private String[] languageTypes;
    /**
     * Built in initDataController, or lazily by getIconsConteyner when that method has not run.
     */
    private IconsContainer iconsConteyner;
    private BetHistory betHistory;
    private HashMap transTypeMap;
    private float deviceWidth;
    private float deviceHeight;
    private NetworkConstants networkConstants;
    private Spanned termInfo;

    private DataController() {
    }

    public List<SliderItem> getSliderList() {
        return sliderItemList;
    }

    public List<GameItem> getCasinoGamesList() {
        return casinoGamesList;
    }

    public void setCasinoGamesList(List<GameItem> casinoGamesList) {
        this.casinoGamesList = casinoGamesList;
    }

    public List<GameItem> getJackpotGamesList() {
        return jackpotGamesList;
    }

    /**
     * Returns the stored list for CASINO or JACKPOT, and the favorites from FavoriteManager for
     * FAVORITE. Any other type, or a null argument, gives null.
     */
    public List<GameItem> getAllGames(GameTypesEnum gameTypesEnum) {
        if (gameTypesEnum == GameTypesEnum.CASINO) return casinoGamesList;
        else if (gameTypesEnum == GameTypesEnum.JACKPOT) return jackpotGamesList;
        else if (gameTypesEnum == GameTypesEnum.FAVORITE)
            return FavoriteManager.getFavoriteManager().getFavoriteList();
        return null;
    }

    public void setJackpotGamesList(List<GameItem> jackpotGamesList) {
        this.jackpotGamesList = jackpotGamesList;
    }

    public void setSliderItemList(List<SliderItem> sliderItemList) {
        this.sliderItemList = sliderItemList;
    }

    public static boolean isMobile() {
        return isMobile;
    }

    public AppConfig getAppConfig() {
        return appConfig;
    }

    public ProfileData getProfileData() {
        return profileData;
    }

    /**
     * Keeps the application Context rather than the caller's, so this long-lived object does not
     * hold on to an Activity. It must run before initAutoLoginCall, the preference helpers,
     * checkForUserAge and setRealityCheckMessage, all of which read context.
     */
    public void initDataController(Context context) {
        this.context = context.getApplicationContext();
        this.iconsConteyner = new IconsContainer(this.context.getResources(), this.context);
        this.networkConstants = new NetworkConstants(this.context.getResources());
        // Runs last because checkMobile reads resources through the context field set above.
        isMobile = checkMobile();
    }


    private boolean checkMobile() {
        return context.getResources().getBoolean(R.bool.isMobile);

    }

    public static Player getPlayer() {
        return player;
    }

    public static void setPlayer(Player player) {
        DataController.player = player;
    }

    public static DataController getInstance() {
        if (dataController == null) {
            synchronized (DataController.class) {
                if (dataController == null)
                    dataController = new DataController();
            }
        }

        return dataController;
    }

    public NetworkConstants getNetworkConstants() {
        return networkConstants;
    }

    /**
     * If either the saved id or the saved token is empty, the welcome screen's end-of-animation
     * path runs; otherwise an automatic sign-in is requested with both values. Without a prior
     * initDataController both fields stay null, and the equals call throws.
     */
    public void initAutoLoginCall() {
        getUserIdAndAuthToken();
        if (loggedInUserId.equals("") || loggedInAuthToken.equals("")) {
            ViewController.getViewController().animationEndWelcomeActivity();
        } else {
            NetworkController.getNetworkController().autoLogin(loggedInUserId, loggedInAuthToken);
        }
    }

    /**
     * Does nothing when context is null, leaving the fields as they were; otherwise a key with no
     * stored value reads as an empty string.
     */
    private void getUserIdAndAuthToken() {
        if (context != null) {
            loggedInUserId = PrefUtils.getString(context, "__USER_ID__", "");
            loggedInAuthToken = PrefUtils.getString(context, "__USER_TOKEN__", "");
        }
    }

    /**
     * Signs out and blanks every stored credential key, so a later initAutoLoginCall finds empty
     * values and takes the welcome path.
     */
    public void initLogOutFirstTime() {
        setSignIn(false);
        ViewController.loginFromSetting = false;
        ViewController.isFirstTimeLogin = false;
        PrefUtils.putBoolean(context, "__REMEMBER_ME__", false);
        PrefUtils.putString(context, "__USERNAME__", "");
        PrefUtils.putString(context, "__PASSWORD__", "");
        PrefUtils.putString(context, "__USER_ID__", "");
        PrefUtils.putString(context, "__USER_TOKEN__", "");
    }

    /**
     * Keeps the session's user id and auth token, never the password, for the next automatic
     * sign-in.
     */
    public void initUserLogInFunctions() {
        isSignIn = true;
        PrefUtils.putString(context, "__USERNAME__", getUserName());
        PrefUtils.removeKey(context, "__PASSWORD__");
        // Needs profileData to hold the signed-in profile already; the id and token stored here
        // are what initAutoLoginCall reads back on the next start.
        PrefUtils.putString(context, "__USER_ID__", profileData.getUserProfileGlobal().getId());
        PrefUtils.putString(context, "__USER_TOKEN__", profileData.getUserProfileGlobal().getAuthToken());
    }


    public boolean isRememberMe() {
        return rememberMe;
    }

    public boolean isSignIn() {
        return isSignIn;
    }

    public void setSignIn(boolean isSignIn) {
        this.isSignIn = isSignIn;
        if(isSignIn) isGuest = false;
    }

    public boolean isGuest() {
        return isGuest;
    }
    public void setGuest(boolean isGuest) {
        this.isGuest = isGuest;
        if (isGuest) isSignIn = false;
    }

    public boolean isExistAliveTable() {
        return existAliveTable;
    }

    public void setExistAliveTable(boolean existAliveTable) {
        this.existAliveTable = existAliveTable;
    }

    public void setCasinoHistoryList(List<History> histories) {
        this.casinohistory = histories;
    }


    public DepositLimits getDepositLimits() {
        return depositLimits;
    }

    public void setDepositLimits(DepositLimits depositLimits) {
        this.depositLimits = depositLimits;
    }


    public static Resources getResources() {
        return resources;
    }

    public static void setResources(Resources resources) {
        DataController.resources = resources;
    }


    public List<Message> getSentMessages() {
        return sentMessages;
    }

    public void setSentMessages(List<Message> sentMessages) {
        this.sentMessages = sentMessages;
    }

    public List<Message> getInboxMessages() {
        return inboxMessages;
    }

    public void setInboxMessages(List<Message> inboxMessages) {
        this.inboxMessages = inboxMessages;
    }

    public boolean isValidPassword(String newPass) {

        // The lookaheads ask for at least one digit, one lowercase and one uppercase letter, and
        // no whitespace, and the body allows 8 to 30 characters; how strictly the match is applied
        // depends on FormValidator. Example: "Abcdefg1" has all three character kinds in eight
        // characters.
        String PASSWORD_PATTERN = "((?=.*\\d)(?=.*[a-z])(?=.*[A-Z])(?=\\S+$).{8,30})";

        return FormValidator.isValidPassword(newPass, PASSWORD_PATTERN);
    }

    public void setAppConfig(AppConfig appConfig) {
        this.appConfig = appConfig;
    }

    /**
     * Needs appConfig to be set first. Copies each available language's full name in config order,
     * so index k of getLanguageTypes matches entry k of the config.
     */
    public void initSettingsTypes() {

        AppConfig.MainConfig.AvailableLanguagesConfig[] languagesConfig = appConfig.getMain().getAvailableLanguages();
        languageTypes = new String[languagesConfig.length];
        for (int kk = 0; kk < languagesConfig.length; kk++) {
            languageTypes[kk] = languagesConfig[kk].getFullName();
        }

    }

    public void setBetHistory(BetHistory betHistory) {
        this.betHistory = betHistory;
    }

    public BetHistory getBetHistory() {
        return betHistory;
    }


    public List<History> getCasinoHistoryList() {
        return casinohistory;
    }

    public List<History> getMainHistoryList() {
        return mainHistoryList;
    }

    public void setMainHistoryList(List<History> mainHistoryList) {
        this.mainHistoryList = mainHistoryList;
    }

    public void setTransTypeMap(HashMap transTypeMap) {
        this.transTypeMap = transTypeMap;
    }

    public HashMap getTransTypeMap() {
        return transTypeMap;
    }

    public String getUserName() {
        return userName;
    }

    public String getPassword() {
        return password;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public float getDeviceWidth() {
        return deviceWidth;
    }

    public float getDeviceHeight() {
        return deviceHeight;
    }

    public void setDeviceWidth(float deviceWidth) {
        this.deviceWidth = deviceWidth;
    }

    public void setDeviceHeight(float deviceHeight) {
        this.deviceHeight = deviceHeight;
    }

    public void setOptions(Options options) {
        this.options = options;
    }

    /**
     * Returns an empty list while options is unset, so getProvidersTitles then gives an empty
     * array. getCategories has no such guard and needs options to be set.
     */
    public List<Providers> getProviders() {
        if (options != null) return options.getProviders();
        else return new ArrayList<>();
    }

    public List<Categories> getCategories() {
        return options.getCategories();
    }

    /**
     * Calls getProviders again for every element, so the array length and its entries both come
     * from the options current at the time of the call.
     */
    public String[] getProvidersTitles() {
        String[] titles = new String[getProviders().size()];
        for (int p = 0; p < getProviders().size(); p++)
            titles[p] = getProviders().get(p).getTitle();

        return titles;
    }

    public String[] getCategoriesTitles() {
        String[] titles = new String[getCategories().size()];
        for (int p = 0; p < getCategories().size(); p++)
            titles[p] = getCategories().get(p).getTitle();

        return titles;
    }

    public void setTopWinnersList(ArrayList<WinnerPlayer> topWinnersList) {
        this.topWinnersList = topWinnersList;
    }

    public void setLastWinnersList(ArrayList<WinnerPlayer> lastWinnersList) {
        this.lastWinnersList = lastWinnersList;
    }

    public ArrayList<WinnerPlayer> getTopWinnersList() {
        return topWinnersList;
    }

    public ArrayList<WinnerPlayer> getLastWinnersList() {
        return lastWinnersList;
    }

    public Options getOptions() {
        return options;
    }

    /**
     * Does nothing when ViewController holds no game activity.
     */
    public void setGameArray(List<GameItem> gameArray) {
        if (ViewController.getViewController().getGameActivity() != null)
            ViewController.getViewController().getGameActivity().setGameItemsArray(gameArray);
    }

    /**
     * Requires ViewController to hold a search fragment at the time of the call.
     */
    public void setSearchGame(ArrayList<GameItem> gameArray) {
        ViewController.getViewController().getSearchFragment().setGameItemsArray(gameArray);
    }

    public Spanned getTermInfo() {
        return termInfo;
    }

    public void setTermInfo(Spanned termInfo) {
        this.termInfo = termInfo;
    }

    public String[] getLanguageTypes() {
        return languageTypes;
    }

    public GameItem getCurrentSelectedGameItem() {
        return currentSelectedGameItem;
    }

    public void setCurrentSelectedGameItem(GameItem currentSelectedGameItem) {
        this.currentSelectedGameItem = currentSelectedGameItem;
    }

    public CountryDetails getCountryDetails() {
        return countryDetails;
    }

    public void setCountryDetails(CountryDetails countryDetails) {
        this.countryDetails = countryDetails;
    }

    /**
     * Today's date is formatted as yyyy-MM-dd and parsed back, which drops the time of day, so
     * both dates are midnight in the default time zone. The profile's birth date must use the same
     * pattern to parse.
     */
    public void checkForUserAge() {
        Calendar c = Calendar.getInstance();

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        String getCurrentDateTime = sdf.format(c.getTime());

        Date parsedDate = null;
        Date parsedToDate = null;
        try {
            parsedDate = sdf.parse(profileData.getUserProfileGlobal().getBirthDate());
            parsedToDate = sdf.parse(getCurrentDateTime);
        } catch (ParseException | NullPointerException e) {
            // A missing or unreadable birth date gives no age to check.
            e.printStackTrace();
            return;
        }


        Log.d("getCurrentDateTime", getCurrentDateTime);
        // Shows the age-validation error when fewer than this fixed number of milliseconds
        // separate the birth date from today. A birth date in the future gives a negative
        // difference and also shows it.
        if ((parsedToDate.getTime() - parsedDate.getTime()) < Long.valueOf("662694900000")){
            System.out.println("Return getMyTime older than getCurrentDateTime YY ");
            ViewController.getViewController().showErrorDialog(context.getResources().getString(R.string.user_age_validation_message));
        }

    }

    public void setPolicyInfo(Spanned policyInfo) {
        this.policyInfo = policyInfo;
    }

    public Spanned getPolicyInfo() {
        return policyInfo;
    }

    public long getUserActiveTime() {
        return userActiveTime;
    }

    public void setUserActiveTime(long userActiveTime) {
        this.userActiveTime = userActiveTime;
    }

    // activeTimeInCasino is given in seconds
    public void setRealityCheckMessage(int activeTimeInCasino) {
        // Only the listed values pick a message; for example, 1800 selects reality_check_30_mins.
        // Any other value leaves the previous message unchanged, or null if none was ever set.
        switch (activeTimeInCasino) {
            case 600:
                setRealityCheckDialogMsg(context.getResources().getString(R.string.reality_check_10_mins));
                break;
            case 1200:
                setRealityCheckDialogMsg(context.getResources().getString(R.string.reality_check_20_mins));
                break;
            case 1800:
                setRealityCheckDialogMsg(context.getResources().getString(R.string.reality_check_30_mins));
                break;
            case 3600:
                setRealityCheckDialogMsg(context.getResources().getString(R.string.reality_check_1_hour));
                break;
            case 7200:
                setRealityCheckDialogMsg(context.getResources().getString(R.string.reality_check_2_hours));
                break;
            case 14400:
                setRealityCheckDialogMsg(context.getResources().getString(R.string.reality_check_4_hours));
                break;
            case 21600:
                setRealityCheckDialogMsg(context.getResources().getString(R.string.reality_check_6_hours));
                break;
            case 28800:
                setRealityCheckDialogMsg(context.getResources().getString(R.string.reality_check_8_hours));
                break;
        }
    }

    public String getRealityCheckDialogMsg() {
        return realityCheckDialogMsg;
    }

    public void setRealityCheckDialogMsg(String realityCheckDialogMsg) {
        this.realityCheckDialogMsg = realityCheckDialogMsg;
    }

    public long getTimerActiveTime() {
        return timerActiveTime;
    }

    public void setTimerActiveTime(long timerActiveTime) {
        this.timerActiveTime = timerActiveTime;
    }

    public boolean isFromCashierActivity() {
        return fromCashierActivity;
    }

    public void setFromCashierActivity(boolean fromCashierActivity) {
        this.fromCashierActivity = fromCashierActivity;
    }

    public CountryManager getCountryManager() {
        return countryManager;
    }

    public void setCountryManager(CountryManager countryManager) {
        this.countryManager = countryManager;
    }

    /**
     * Builds the container from the given Context only when none exists yet; after that, later
     * calls ignore mContext and return the same instance.
     */
    public IconsContainer getIconsConteyner(Context mContext) {
        if (iconsConteyner == null) {
            iconsConteyner = new IconsContainer(mContext.getResources(), mContext);
        }
        return iconsConteyner;
    }
}
