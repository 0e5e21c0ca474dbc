/*
 * Acts as the app's single gateway to its servers over four channels. Volley GET requests fetch
 * game lists, search results, options, filtered games, single games and slider items; ParseJson
 * reads each body before ViewController refreshes the screen. A socket carries session requests
 * and the account commands built by CallCreator, and its incoming messages go to
 * SocketResponseHandler. Retrofit with a shared OkHttp cache loads the CMS terms and privacy
 * pages, which RxJava turns into Spanned text, and a geo lookup stores CountryDetails.
 * initNetworkController must run first, and country details must exist before any game URL is
 * built.
 */
package com.renbevia.slotes.controllers;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.text.Spanned;
import android.view.View;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.renbevia.loginregistration.entity.DepositLimits;
import com.renbevia.loginregistration.entity.RegistrationUserProfile;
import com.renbevia.loginregistration.entity.UserProfileGlobal;
import com.renbevia.networker.MainConnectionHandler;
import com.renbevia.networker.utils.ConnectionChecker;
import com.renbevia.networker.utils.interfaces.DataReceiver;
import com.renbevia.networker.utils.interfaces.DataSender;
import com.renbevia.networker.utils.socket.SocketController;
import com.renbevia.networker.validators.ResponseCodeValidator;
import com.renbevia.slotes.R;
import com.renbevia.slotes.entities.CMSItem;
import com.renbevia.slotes.entities.CountryDetails;
import com.renbevia.slotes.entities.constants.NetworkConstants;
import com.renbevia.slotes.entities.slots.GameItem;
import com.renbevia.slotes.entities.slots.GameTypesEnum;
import com.renbevia.slotes.interfaces.ITermsAndConditionsGetter;
import com.renbevia.slotes.networker.CallCreator;
import com.renbevia.slotes.networker.RIdValues;
import com.renbevia.slotes.networker.ResponseParser;
import com.renbevia.slotes.networker.SocketResponseHandler;
import com.renbevia.slotes.networker.Update;
import com.renbevia.slotes.utils.DialogUtils;
import com.renbevia.slotes.utils.LogUtils;
import com.renbevia.slotes.utils.ParseJson;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.squareup.okhttp.Cache;
import com.squareup.okhttp.Interceptor;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Response;

import cz.msebera.android.httpclient.Header;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit.JacksonConverterFactory;
import retrofit.Retrofit;

import rx.Observable;
import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * As DataReceiver, the socket controller hands this class every incoming message and error. As
 * DataSender, every outgoing socket command from the account methods below passes through sendData
 * and its connectivity gate.
 */
public class NetworkController implements DataReceiver, DataSender {
    /**
     * The single instance, created by getNetworkController on its first call and kept for the life
     * of the process.
     */
    private static NetworkController networkController;
    /** The option category whose games make the jackpot list. */
    public static final String JACKPOT_CATEGORY = "jackpot";
    /**
     * Rewrites the Cache-Control header of each network response that the CMS clients receive, so
     * the shared cache stores pages with a lifetime chosen by current connectivity. It reads the
     * context field through the static isConnected(Context), so initNetworkController must already
     * have set both context and connectionChecker.
     */
    private final Interceptor REWRITE_CACHE_CONTROL_INTERCEPTOR = new Interceptor() {
        @Override
        public Response intercept(Chain chain) throws IOException {
            Response originalResponse = chain.proceed(chain.request());
            if (NetworkController.isConnected(context)) {
                // 60 * 60 * 24 * 7 = 604800 seconds, so while online a stored page counts as fresh
                // for a week.
                int maxAge = 60 * 60 * 24 * 7; //7 days
                return originalResponse.newBuilder()
                        .header("Cache-Control", "public, max-age=" + maxAge)
                        .build();
            } else {
                // 60 * 60 * 24 * 28 = 2419200 seconds; when offline the header asks for the cached
                // copy only, accepting it up to four weeks past expiry.
                int maxStale = 60 * 60 * 24 * 28; // tolerate 4-weeks stale
                return originalResponse.newBuilder()
                        .header("Cache-Control", "public, only-if-cached, max-stale=" + maxStale)
                        .build();
            }
        }
    };
    /**
     * Built by initSocketController; each call of that method replaces the previous controller
     * with a new one.
     */
    private SocketController socketController;
    /**
     * Written only by isConnected(boolean); the static isConnected(Context) returns a fresh answer
     * without storing it here.
     */
    public static boolean isConnected = false;
    /**
     * Static so the static isConnected(Context) can reach it. It is created in
     * initNetworkController or lazily by isConnected(boolean), but the static method never creates
     * it.
     */
    private static ConnectionChecker connectionChecker;
    /**
     * Set once by initNetworkController. The Volley queue, sendData, isConnected(boolean) and the
     * geo lookup all use it.
     */
    private Context context;
    private CallCreator callCreator = new CallCreator();
    /**
     * Created in initNetworkController after the socket controller; onMessage and onError forward
     * to it.
     */
    private SocketResponseHandler responseHandler;
    private DataController dataController;
    /**
     * Most methods reload this from DataController right before building a URL, so changed
     * constants take effect. requestSession and the two CMS methods use whatever value was stored
     * last.
     */
    private NetworkConstants networkConstants;
    /**
     * The one Volley queue of the game, search, option, slider and filter requests, made on first
     * use.
     */
    private RequestQueue requestQueue;
    /**
     * The cache of the CMS pages, opened once on their shared "responses" directory.
     */
    private Cache cmsCache;
    /**
     * Pause before the geo lookup is asked again after a failed or unreadable answer.
     */
    private static final long GEO_RETRY_DELAY_MS = 5000;
    /**
     * One reusable task that reissues the geo lookup; both failure paths of
     * getCountryDetailsFromGeoAPI post it with GEO_RETRY_DELAY_MS.
     */
    private final Runnable geoRetry = new Runnable() {
        @Override
        public void run() {
            getCountryDetailsFromGeoAPI();
        }
    };

    /**
     * The first call runs the private constructor, which reads DataController, so DataController
     * must be usable by then.
     */
    public static NetworkController getNetworkController() {
        if (networkController == null) {
            networkController = new NetworkController();
        }
        return networkController;
    }

    /**
     * The showDialog argument is not read. The check uses the stored context and refreshes the
     * static isConnected flag before returning it.
     */
    public boolean isConnected(boolean showDialog) {
        if (connectionChecker == null) {
            connectionChecker = new ConnectionChecker();
        }
        isConnected = connectionChecker.isConnectionExist(context);

        return isConnected;
    }

    private NetworkController() {

        networkConstants = DataController.getInstance().getNetworkConstants();
        dataController = DataController.getInstance();
    }

    /**
     * Only the first call takes effect; a later call with another context returns at once and
     * keeps the first one. The context is stored before initSocketController, because that method
     * passes it to the socket setup.
     */
    public void initNetworkController(Context context) {
        if (this.context != null) {
            return;
        }

        this.context = context;
        connectionChecker = new ConnectionChecker();

        initSocketController();
        responseHandler = new SocketResponseHandler(context);
    }

    /**
     * Passes the context to ResponseCodeValidator.getInstance and discards the returned instance.
     */
    public void updateLenguagePack(Context context) {
        ResponseCodeValidator.getInstance(context);
    }

    public void initSocketController() {
        networkConstants = DataController.getInstance().getNetworkConstants();
        // Connects to the socket host from the current constants and registers this object as the
        // receiver, so onMessage and onError get the socket's traffic.
        socketController = new MainConnectionHandler().initSocketController(context, networkConstants.getSocketHost(), NetworkController.this);
    }

    /**
     * Options are requested first, then the first page of casino and of jackpot games starting at
     * offset 0.
     */
    public void getAllGamesAndOptions(Context context, int limit) {
        // The three requests are queued independently, and their responses may arrive in any
        // order. getOptions falls back to the geo lookup when no country is known, but the two
        // getGameList calls read the country code directly through getCallUrl.
        getOptions();
        getGameList(context, GameTypesEnum.CASINO, 0, limit);
        getGameList(context, GameTypesEnum.JACKPOT, 0, limit);
    }

    /**
     * Static variant that returns a fresh answer without touching the isConnected flag. It depends
     * on connectionChecker having been created by an earlier initNetworkController or
     * isConnected(boolean) call.
     */
    public static boolean isConnected(Context applicationContext) {
        return connectionChecker.isConnectionExist(applicationContext);
    }

    /**
     * All requests share one Volley RequestQueue. Volley delivers both listeners on
     * the main thread, so updating views here is allowed. On error, only a log line is written and
     * the lobby is not refreshed.
     */
    public void getGameList(Context context, final GameTypesEnum gameType, int offset, int limit) {

        // The shared RequestQueue.
        RequestQueue queue = getRequestQueue(context);
        String url = getCallUrl(gameType, offset, limit);
        // Request a string response from the provided URL.
        StringRequest stringRequest = new StringRequest(Request.Method.GET, url,
                new com.android.volley.Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        System.out.println("Response is: " + response);
                        // The parse runs before the lobby refresh, so the views read the newly
                        // parsed games for this gameType.
                        ParseJson.getInstance().parseGameItem(response, gameType);
                        ViewController.getViewController().updateAllViewsLobby();
                    }
                }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                System.out.println("Response is: ERROR: " + error);

            }
        });
        // Add the request to the RequestQueue.
        queue.add(stringRequest);
    }

    /**
     * Built from the application context so the queue outlives any single activity. Once created,
     * later context arguments are ignored.
     */
    private RequestQueue getRequestQueue(Context context) {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(context.getApplicationContext());
        }
        return requestQueue;
    }

    /**
     * Searches the first 60 casino games, with offset 0, and appends the search text as the last
     * parameter. For example, "slot games" is encoded to "slot+games" because URLEncoder turns
     * spaces into plus signs.
     */
    public void getSearchRezult(String searchTxt) {
        String url = getCallUrl(GameTypesEnum.CASINO, 0, 60);
        String encodedSearch = searchTxt;
        if (searchTxt != null) {
            try {
                // UTF-8 is a charset every Java platform must support, so the catch does not run
                // in practice; if it did, the raw text would be used.
                encodedSearch = URLEncoder.encode(searchTxt, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        url += "&search=" + encodedSearch;

        System.out.println("searchUrl " + url);
        // The shared RequestQueue.
        RequestQueue queue = getRequestQueue(context);
        // The response goes to parseSearchGame and then refreshes the search fragment; errors are
        // only logged.
        StringRequest stringRequest = new StringRequest(Request.Method.GET, url,
                new com.android.volley.Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        System.out.println("Response is: " + response);
                        ParseJson.getInstance().parseSearchGame(response);
                        ViewController.getViewController().updateSearchFragmentViews();
                    }
                }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                System.out.println("Response is: ERROR: " + error);
            }
        });

        // Add the request to the RequestQueue.
        queue.add(stringRequest);
    }

    /**
     * Negative offset or limit leaves that parameter out. For example, offset 0 and limit 60 give
     * "<base>getGames?&is_mobile=1&partner_id=<site>&country=<code>&offset=0&limit=60". Country
     * details must already be loaded. Jackpot games add their category.
     */
    private String getCallUrl(GameTypesEnum gameType, int offset, int limit) {
        networkConstants = DataController.getInstance().getNetworkConstants();
        String url = networkConstants.getGameMainUrl();
        // JACKPOT recurses once with CASINO and appends the category last. For example, offset 0
        // and limit 20 give the casino URL ending in "&offset=0&limit=20&category=jackpot". Every
        // other game type falls through to the plain casino URL.
        switch (gameType) {
            case JACKPOT:
                return getCallUrl(GameTypesEnum.CASINO, offset, limit) + "&category=" + JACKPOT_CATEGORY;
        }
        // Reads the country code without a null check, so CountryDetails must already be stored in
        // DataController.
        url += "getGames?&is_mobile=1" + "&partner_id=" + networkConstants.getSiteId() + "&country=" + dataController.getCountryDetails().getCountryCode();
        // For example, offset -1 and limit 20 add only "&limit=20"; zero counts as a value and is
        // kept.
        if (offset >= 0) {
            url += "&offset=" + offset;
        }

        if (limit >= 0) {
            url += "&limit=" + limit;
        }
        return url;
    }

    /**
     * Unlike the game list requests, this checks for country details first. When they are missing
     * it starts the geo lookup instead of sending the request, and nothing here sends the options
     * request again once the details arrive. This request uses is_mobile=true where the game calls
     * use is_mobile=1, and a successful response is only parsed, without a view refresh.
     */
    public void getOptions() {
        networkConstants = DataController.getInstance().getNetworkConstants();
        String url = networkConstants.getGameMainUrl();
        if (dataController.getCountryDetails() != null) {
            url += "getOptions?is_mobile=true" + "&partner_id=" + networkConstants.getSiteId() + "&country=" + dataController.getCountryDetails().getCountryCode();
            System.out.println("URL = " + url);
            RequestQueue queue = getRequestQueue(context);
            StringRequest stringRequest = new StringRequest(Request.Method.GET, url,
                    new com.android.volley.Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            System.out.println("Response is: (Options): " + response);
                            ParseJson.getInstance().parseOptions(response);
                        }
                    }, new com.android.volley.Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    System.out.println("Response is: ERROR: " + error);
                }
            });
            queue.add(stringRequest);
        } else {
            getCountryDetailsFromGeoAPI();
        }
    }

    /**
     * Builds the slider URL from CMS constants and the country code; the country is read without a
     * null check. Only the status "ok" leads to parsing and a slider refresh. Any other status, or
     * a body that is not valid JSON, stops the main activity's loader instead.
     */
    public void getSliderGames() {
        networkConstants = DataController.getInstance().getNetworkConstants();
        String url = networkConstants.getGameSliderMainUrl();
        url += "base_host=" + networkConstants.getCmsBaseHost() + "&json=" + networkConstants.getCMS_SLDER_JSON() + "&lang=" + networkConstants.getCMS_LANG() + "&sidebar_id=" +
                networkConstants.getCMS_SLIDER_ID() + "&country=" + dataController.getCountryDetails().getCountryCode() + "&ssl=" + networkConstants.getCmsSsl();
        System.out.println("URL = " + url);
        RequestQueue queue = getRequestQueue(context);
        StringRequest stringRequest = new StringRequest(Request.Method.GET, url,
                new com.android.volley.Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        System.out.println("Response is: (SliderGames): " + response);
                        try {
                            JSONObject json = new JSONObject(response);
                            String status = json.getString("status");
                            if (status.equals("ok")) {
                                ParseJson.getInstance().parseSliderItem(response);
                                ViewController.getViewController().updateSliderViews();
                            } else {

                                ViewController.getViewController().getMainActivity().stopLoadr();
                            }

                        } catch (JSONException e) {
                            System.out.println("JSONException: " + e.getMessage());
                            ViewController.getViewController().getMainActivity().stopLoadr();
                        }
                    }
                }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                System.out.println("Response is: ERROR: " + error);

                // A VolleyError can carry a null message, hence the null check. Only an error
                // whose message contains this host-lookup text opens the no-internet dialog; any
                // other error is only logged.
                if (error.getMessage() != null && error.getMessage().contains("No address associated with hostname")) {
                    ViewController.getViewController().getMainActivity().showNoInternetDialog(R.string.splash_no_conn_dialog_msg);
                }

            }
        });
        queue.add(stringRequest);
    }

    /**
     * Fetches one game and, when the server returns it, stops the main loader, opens it through
     * playOptionClick and sets item clickable. With a null gameId, the request goes to the bare
     * game base URL without parameters.
     */
    public void getGameById(final Context context, String gameId, final View item) {

        networkConstants = DataController.getInstance().getNetworkConstants();
        String url = networkConstants.getGameMainUrl();
        if (gameId != null) {
            url += "getGames?id=" + gameId + "&is_mobile=1" + "&partner_id=" + networkConstants.getSiteId() + "&country=" + dataController.getCountryDetails().getCountryCode();
        }
        System.out.println("URL = " + url);

        RequestQueue queue = getRequestQueue(context);
        StringRequest stringRequest = new StringRequest(Request.Method.GET, url,
                new com.android.volley.Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        System.out.println("Response is: (SliderItem): " + response);
                        try {
                            JSONObject json = new JSONObject(response);
                            JSONArray array = json.getJSONArray("games");
                            // An empty "games" array leaves the loader and the item's clickable
                            // state as they are; only a parse failure in the catch below also
                            // stops the loader and sets the item clickable.
                            if (array.length() > 0) {
                                ViewController.getViewController().stopMainLoadr();
                                ViewController.getViewController().playOptionClick(context, ParseJson.getInstance().parseGameItemForSlider(response));
                                item.setClickable(true);
                            }


                        } catch (JSONException e) {
                            e.printStackTrace();
                            ViewController.getViewController().stopMainLoadr();
                            item.setClickable(true);
                        }

                    }
                }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A network error is only logged; the loader and the item are not touched on this
                // path.
                System.out.println("Response is: ERROR: " + error);

            }
        });
        // Add the request to the RequestQueue.
        queue.add(stringRequest);
    }

    /**
     * Builds on the casino URL, so offset and limit follow getCallUrl's rules, and adds only the
     * non-null filters. For example, category "jackpot" and provider "12" end the URL with
     * "&category=jackpot&provider=12". Responses are parsed as a game array before the game
     * activity's views are refreshed.
     */
    public void getGamesByFilter(String category, String providerId, int offset, int limit) {
        String url = getCallUrl(GameTypesEnum.CASINO, offset, limit);
        if (category != null) {
            url += "&category=" + category;
        }
        System.out.println("provider: " + providerId);
        if (providerId != null) {
            url += "&provider=" + providerId;
        }

        // The shared RequestQueue.
        RequestQueue queue = getRequestQueue(context);

        // Request a string response from the provided URL.
        StringRequest stringRequest = new StringRequest(Request.Method.GET, url,
                new com.android.volley.Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        System.out.println("Response is: " + response);
                        ParseJson.getInstance().parseGameArray(response);
                        ViewController.getViewController().updateGameActivityViews();
                    }
                }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                System.out.println("Response is: ERROR: " + error);

            }
        });
        // Add the request to the RequestQueue.
        queue.add(stringRequest);
    }

    /**
     * Set to false after the first connect, so later connect events go through requestSession
     * instead of the first-connect branch.
     */
    private boolean isFirstTime = true;

    /**
     * A connect event starts a session; every other callId carries server data, which the response
     * handler parses.
     */
    @Override
    public void onMessage(String data, int callId) {

        // The socket has connected: request a session
        if (callId == SocketController.CALL_ID_CONNECTED) {
            if (isFirstTime) {
                networkConstants = DataController.getInstance().getNetworkConstants();
               // The first session request differs from requestSession only in "rid" 10 instead of
               // 30 and in one space after the tree_mode value.
               String dataString = "{\"command\":\"request_session\",\"params\":{\"language\":\"" + networkConstants.getLanguage()
                        + "\",\"site_id\":\"" + networkConstants.getSiteId()
                        + "\", \"tree_mode\":\"list\","
                        + "\"source\":\"" + DataController.getInstance().getNetworkConstants().getSource() + "\"}, \"rid\": 10}";
                // Written straight to the socket, without the context and connectivity check that
                // sendData applies.
                socketController.sendData(dataString);
                isFirstTime = false;
            } else {
                requestSession();
            }
        } else {
            System.out.println("data: " + data);
            responseHandler.parseOnMessage(data);
        }
    }

    /**
     * Logs and then sends the session request with "rid" 30. It uses the networkConstants field as
     * last stored, without reloading it from DataController.
     */
    private void requestSession() {
        System.out.println("command: " + "{\"command\":\"request_session\",\"params\":{\"language\":\"" + networkConstants.getLanguage()
                + "\",\"site_id\":\"" + networkConstants.getSiteId()
                + "\", \"tree_mode\":\"list\", "
                + "\"source\":\"" + DataController.getInstance().getNetworkConstants().getSource() + "\"}, \"rid\": 30}");
        String dataString = "{\"command\":\"request_session\",\"params\":{\"language\":\"" + networkConstants.getLanguage()
                + "\",\"site_id\":\"" + networkConstants.getSiteId()
                + "\", \"tree_mode\":\"list\", "
                + "\"source\":\"" + DataController.getInstance().getNetworkConstants().getSource() + "\"}, \"rid\": 30}";
        socketController.sendData(dataString);

    }

    @Override
    public void onError(String data, int errorCode) {
        responseHandler.parseOnError(data, errorCode);
    }

    @Override
    public void sendData(String data) {
        // A command is dropped without notice, neither queued nor retried, when
        // initNetworkController has not run or no connection exists. Every account method below
        // sends through this gate.
        if (context != null && connectionChecker.isConnectionExist(context)) {
            socketController.sendData(data);
        }
    }

    public void login(String userName, String userPassword) {
        String loginCall = callCreator.getLoginCall(userName, userPassword);
        sendData(loginCall);
    }

    public void autoLogin(String userId, String authToken) {
        String autologinCall = callCreator.getAutoLoginCall(userId, authToken);
        sendData(autologinCall);
    }

    /**
     * The balance subscription is cancelled before the profile is requested again.
     */
    public void getUserProfile() {
        unsubscribeProfile();

        String getUserProfileCall = callCreator.getUserProfileCall();
        sendData(getUserProfileCall);
    }

    /**
     * Clears Update.BALANCE_SUID even when sendData drops the unsubscribe command, so a second
     * call sends nothing.
     */
    private void unsubscribeProfile() {
        unsubscribe(Update.BALANCE_SUID, RIdValues.BALANCE_SUID_UNSUBSCRIBE);
        Update.BALANCE_SUID = null;

    }

    /**
     * A null suid sends nothing, and rid 0 leaves the "rid" field out. For example, suid "abc"
     * with rid 5 sends {"command":"unsubscribe","params":{"subid":"abc"},"rid":"5"}; the rid is
     * written as a quoted string.
     */
    private void unsubscribe(String suid, int rid) {
        if (suid == null) {
            return;
        }
        String ridString = "";
        if (rid != 0) {
            ridString = ",\"rid\":\"" + rid + "\"";
        }
        sendData("{\"command\":\"unsubscribe\",\"params\":{\"subid\":\"" + suid + "\"}" + ridString + "}");
    }

    public void getUserCasinoData() {
        String getUserCasinoDataCall = callCreator.getUserCasinoData();
        sendData(getUserCasinoDataCall);
    }

    public void registration(RegistrationUserProfile userProfile, String siteId, String language, String langCode, Boolean notify, String registrationKey, boolean haveGdpr) {
        String reg_call = callCreator.getRegistrationCall(userProfile, siteId, language, langCode, notify, registrationKey, haveGdpr);
        sendData(reg_call);
    }

    public void getUserProfileSettings() {

        String getUserProfileSettingsCall = callCreator.getUserProfileSettingsCall();

        sendData(getUserProfileSettingsCall);
    }

    public void updateProfile(UserProfileGlobal userProfile, String password) {
        String updateProfileCall = callCreator.updateProfileCall(userProfile, password);
        sendData(updateProfileCall);
    }

    public void updateProfileSubscribtion(String password, boolean message, boolean pushNotification, boolean phoneCall, boolean email, boolean sms) {
        String subscribtionCall = callCreator.updateProfileSubscribtionCall(password, message, pushNotification, phoneCall, email, sms);
        sendData(subscribtionCall);
    }

    public void updateClientGdprTerms(boolean message, boolean pushNotification, boolean phoneCall, boolean email, boolean sms) {
        String gdprTermsCall = callCreator.updateClientGdprTerms(message, pushNotification, phoneCall, email, sms);
        sendData(gdprTermsCall);
    }

    public void changePassword(String oldPassword, String newPassword) {
        String changePasswordCall = callCreator.changePasswordCall(oldPassword, newPassword);
        sendData(changePasswordCall);
    }

    public void resetUserPassword(String email) {
        String resetUserPasswordCall = callCreator.resetUserPasswordCall(email);
        sendData(resetUserPasswordCall);
    }

    public void getUserBalanceCall() {
        String getUserBalanceCall = callCreator.getUserBalanceCall();
        sendData(getUserBalanceCall);
    }

    public void getTransactionHistoryCall(String month) {
        String getTransactionHistoryCall = callCreator.getTransactionHistoryCall(month);
        sendData(getTransactionHistoryCall);
    }

    public void getCasinoTransactionHistoryCall(String month) {

        String getCasinoTransactionHistoryCall = callCreator.getCasinoTransactionHistoryCall(month);
        sendData(getCasinoTransactionHistoryCall);
    }


    public void initBalanceTransfer(float amount, String from, String to) {
        String balanceAmountCall = callCreator.getBalanceTransferCall(amount, from, to);
        sendData(balanceAmountCall);
    }

    public void setClientSelfExclusion(String date) {
        String selfExclusionCall = callCreator.setClientSelfExclusion(date);
        sendData(selfExclusionCall);
    }

    public void setClientTimeOut(String date) {
        String timeOutCall = callCreator.setClientTimeOut(date);
        sendData(timeOutCall);
    }

    public void getDepositLimits() {
        String getDepositLimitsCall = callCreator.getDepositLimiitsCall();
        sendData(getDepositLimitsCall);
    }

    public void setDepositLimits(DepositLimits depositLimits) {
        String setDepositLimitsCall = callCreator.setDepositLimiitsCall(depositLimits);
        sendData(setDepositLimitsCall);
    }

    public void getUserLogoutCall() {
        String getUserLogoutCall = callCreator.userLogout();
        sendData(getUserLogoutCall);
    }

    public void getUserBalanceCallMain() {

        String getUserBalanceCallMain = callCreator.getUserBalanceCallMain();
        sendData(getUserBalanceCallMain);
    }

    public void getUserBalancePokerCall() {

        String getUserBalancPokerCall = callCreator.getUserBalancePokerCall();
        sendData(getUserBalancPokerCall);
    }

    public void getInboxMessages() {
        String getInboxMessages = callCreator.getInboxMessages();
        sendData(getInboxMessages);
    }

    public void getSentMessages() {
        String getSentMessages = callCreator.getSentMessages();
        sendData(getSentMessages);
    }

    public void readUserMessage(String messageId) {
        String readNewMessage = callCreator.readNewMessage(messageId);
        sendData(readNewMessage);
    }

    public void sendNewMessage(String subject, String body) {
        String sendNewMessage = callCreator.sendNewMessage(subject, body);
        sendData(sendNewMessage);
    }

    public void getVerifyUserPhoneCall(String userName, String verificationCode) {
        String verofyUserByPhone = callCreator.verifyUserByPhone(userName, verificationCode);
        sendData(verofyUserByPhone);
    }

    public void getUserPhoneVerificationCode(String userName) {
        String verifyGetCode = callCreator.getUserPhoneVerificationCode(userName);
        sendData(verifyGetCode);
    }

    /**
     * Does nothing unless the socket controller, its socket client and the underlying client all
     * exist.
     */
    public void reconnectToSocket() {
        if (socketController != null && socketController.getSocketClient() != null && socketController.getSocketClient().getClient() != null) {
            socketController.getSocketClient().getClient().reconnect();

        }
    }

    public void updateLoginCall() {
        // Reads the global profile from DataController's profile data, which must be loaded before
        // this call.
        String updatelogin = callCreator.getUpdateLoginCall(dataController.getProfileData().getUserProfileGlobal());
        sendData(updatelogin);
    }

    public void updateUserActiveTime(int time) {
        String updateuserActivetime = callCreator.updateUserActiveTime(time);
        sendData(updateuserActivetime);
    }

    /**
     * Disconnects only when the controller, its socket client and the underlying client all exist;
     * otherwise nothing happens.
     */
    public void disconnectToSocket() {
        if (socketController != null) {

            if (socketController != null && socketController.getSocketClient() != null && socketController.getSocketClient().getClient() != null) {
                socketController.getSocketClient().getClient().disconnect();
            }
        }
    }

    public void getCasinoToken() {
        String casinoTokenString = callCreator.getCasinoAuth();
        sendData(casinoTokenString);

    }

    public void updateCasinoTokenCall() {
        String updatecasinotoken = callCreator.updateCasinoTokenCall();
        sendData(updatecasinotoken);
    }

    /**
     * Sends two separate commands, top winners first and then last winners, and each passes the
     * sendData gate on its own.
     */
    public void getWinners() {
        String topWinners = callCreator.getTopWinners();
        sendData(topWinners);
        String lastWinners = callCreator.getLastWinners();
        sendData(lastWinners);
    }

    /**
     * <p> Gets the terms and conditions JSON from specified url using retrofit. Converts it to java.text.Spanned using RxJava
     * and then updates the terms and conditions views.
     *
     * @param context current activity context
     */
    public void getTermsInfo(final Context context, final boolean isFromRegistration) {
        // The tag is the simple class name of the calling context and labels this request's log
        // lines.
        final String TAG = context.getClass().getSimpleName();

        // A new client is built per call, but all of them use the one cache on the directory
        // "responses", of 1024 * 1024 = 1048576 bytes, that getPrivacyPolicyInfo uses too.
        final OkHttpClient client = new OkHttpClient();
        // Added as a network interceptor so the rewritten Cache-Control header is what the shared
        // cache stores.
        client.networkInterceptors().add(REWRITE_CACHE_CONTROL_INTERCEPTOR);
        File httpCacheDirectory = new File(context.getCacheDir(), "responses");
        int cacheSize = 1024 * 1024;
        // The cache is opened only on the first CMS call. A later call from a context with another
        // cache directory still uses the first directory.
        if (cmsCache == null)
            cmsCache = new Cache(httpCacheDirectory, cacheSize);
        client.setCache(cmsCache);

        // Built on every call; the Jackson converter maps the JSON body to CMSItem.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(networkConstants.getCmsHost())
                .addConverterFactory(JacksonConverterFactory.create())
                .client(client)
                .build();
        // The loader is started before the request is enqueued. The null-response path, the "-1"
        // status path, onCompleted, onError and onFailure each stop it; an HTTP error status goes
        // through onFailure.
        startLoader(isFromRegistration);
        // The same CMS query serves both pages; only the slug differs, with the terms slug here
        // and the privacy slug in getPrivacyPolicyInfo.
        retrofit.create(ITermsAndConditionsGetter.class)
                .getTermsJson(networkConstants.getCmsBaseHost(), networkConstants.getCmsSsl(), networkConstants.getLanguage(), networkConstants.getCmsJson(), networkConstants.getCmsSlugTermsAndConditions())
                .enqueue(new retrofit.Callback<CMSItem>() {
                    @Override
                    public void onResponse(retrofit.Response<CMSItem> response, Retrofit retrofit) {
                        if (response == null) {
                            LogUtils.e(TAG, "terms and conditions response is null");
                            disableLoader(isFromRegistration);
                            return;
                        } else if (!response.isSuccess()) {
                            // A non-success status is routed through this callback's own
                            // onFailure, which stops the loader and shows the warning dialog. The
                            // return keeps the code from reaching the body.
                            onFailure(new IOException("HTTP " + response.code()));
                            return;
                        } else {
                            // A status of "-1" only stops the loader, with no view update and no
                            // dialog; any other status goes on to conversion.
                            if (!response.body().getStatus().equals("-1")) {
                                LogUtils.v(TAG, "terms and conditions response received");
                            } else {
                                disableLoader(isFromRegistration);
                                return;
                            }
                        }

                        try {
                            // Because map comes after observeOn, Html.fromHtml, onNext and the
                            // completion callbacks all run on the main thread. The try covers
                            // failures while reading the page content from the body, and
                            // conversion errors go to onError.
                            Observable.just(response.body().getPage().getContent())
                                    .subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .map(new Func1<String, Spanned>() {
                                        @Override
                                        public Spanned call(String s) {
                                            return Html.fromHtml(s);
                                        }
                                    })
                                    .subscribe(new Observer<Spanned>() {
                                        @Override
                                        public void onNext(Spanned spannedTerms) {
                                            // The text is stored in DataController before the
                                            // views are refreshed, so updateTermsInfo reads the
                                            // new text.
                                            DataController.getInstance().setTermInfo(spannedTerms);
                                            ViewController.getViewController().updateTermsInfo(isFromRegistration);
                                        }

                                        @Override
                                        public void onCompleted() {
                                            disableLoader(isFromRegistration);
                                        }

                                        @Override
                                        public void onError(Throwable e) {
                                            LogUtils.e(TAG, "Error while converting \"terms and conditions\" to java.text.Spanned: " + e.getMessage());
                                            disableLoader(isFromRegistration);
                                        }
                                    });
                        } catch (Exception e) {
                            e.printStackTrace();
                            disableLoader(isFromRegistration);
                        }
                    }

                    @Override
                    public void onFailure(Throwable t) {
                        LogUtils.e(TAG, "Couldn't get terms and conditions JSON:" + t.getMessage());
                        disableLoader(isFromRegistration);
                        // The cast needs the context passed to getTermsInfo to be an
                        // AppCompatActivity; any other Context type throws a ClassCastException
                        // here.
                        DialogUtils.showWarningDialog(((AppCompatActivity) context).getSupportFragmentManager(), context.getString(R.string.service_fault));
                    }
                });
    }

    /**
     * Loads the privacy page in the same way as getTermsInfo, with the privacy slug and the
     * privacy loader. Unlike the terms path, a null response is only logged without stopping the
     * loader, and the body's status is not checked.
     */
    public void getPrivacyPolicyInfo(final Context context) {
        final String TAG = context.getClass().getSimpleName();

        final OkHttpClient client = new OkHttpClient();
        client.networkInterceptors().add(REWRITE_CACHE_CONTROL_INTERCEPTOR);
        File httpCacheDirectory = new File(context.getCacheDir(), "responses");
        int cacheSize = 1024 * 1024;
        if (cmsCache == null)
            cmsCache = new Cache(httpCacheDirectory, cacheSize);
        client.setCache(cmsCache);

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(networkConstants.getCmsHost())
                .addConverterFactory(JacksonConverterFactory.create())
                .client(client)
                .build();
        // The privacy loader starts before the request is enqueued; onCompleted, onError, the
        // catch and onFailure each stop it.
        ViewController.getViewController().startLoadingPrivacyPolicy();
        retrofit.create(ITermsAndConditionsGetter.class)
                .getTermsJson(networkConstants.getCmsBaseHost(), networkConstants.getCmsSsl(), networkConstants.getLanguage(), networkConstants.getCmsJson(), networkConstants.getCmsSlugPrivacyPolicy())
                .enqueue(new retrofit.Callback<CMSItem>() {
                    @Override
                    public void onResponse(retrofit.Response<CMSItem> response, Retrofit retrofit) {
                        if (response == null) {
                            LogUtils.e(TAG, "policy response is null");
                            return;
                        } else if (!response.isSuccess()) {
                            // A non-success status goes through onFailure, which stops the loader
                            // and shows the warning dialog.
                            onFailure(new IOException("HTTP " + response.code()));
                            return;
                        } else {
                            LogUtils.v(TAG, "policy  response received");
                        }

                        try {
                            Observable.just(response.body().getPage().getContent())
                                    .subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .map(new Func1<String, Spanned>() {
                                        @Override
                                        public Spanned call(String s) {
                                            return Html.fromHtml(s);
                                        }
                                    })
                                    .subscribe(new Observer<Spanned>() {
                                        @Override
                                        public void onNext(Spanned spannedTerms) {
                                            // The text is stored in DataController before
                                            // updatePolicyInfo, so the views read the new policy
                                            // text.
                                            DataController.getInstance().setPolicyInfo(spannedTerms);
                                            ViewController.getViewController().updatePolicyInfo();
                                        }

                                        @Override
                                        public void onCompleted() {
                                            ViewController.getViewController().stopLoadingPrivacyPolicy();
                                        }

                                        @Override
                                        public void onError(Throwable e) {
                                            LogUtils.e(TAG, "Error while converting \"terms and conditions\" to java.text.Spanned: " + e.getMessage());
                                            ViewController.getViewController().stopLoadingPrivacyPolicy();
                                        }
                                    });
                        } catch (Exception e) {
                            e.printStackTrace();
                            ViewController.getViewController().stopLoadingPrivacyPolicy();
                        }
                    }

                    @Override
                    public void onFailure(Throwable t) {
                        LogUtils.e(TAG, "Couldn't get policy  JSON:" + t.getMessage());
                        ViewController.getViewController().stopLoadingPrivacyPolicy();
                        // As in getTermsInfo, the context must be an AppCompatActivity for this
                        // cast.
                        DialogUtils.showWarningDialog(((AppCompatActivity) context).getSupportFragmentManager(), context.getString(R.string.service_fault));
                    }
                });
    }

    /**
     * Disables terms and conditions loader views.
     *
     * @param isFromRegistration specifies ,if terms and conditions request is sent from registration screen.
     */
    private void disableLoader(boolean isFromRegistration) {
        ViewController.getViewController().stopLoading(isFromRegistration);
    }

    /**
     * Counterpart of disableLoader; getTermsInfo calls it just before enqueuing its request.
     */
    private void startLoader(boolean isFromRegistration) {
        ViewController.getViewController().startLoading(isFromRegistration);
    }

    /**
     * Appends the query directly to serverUrl, so serverUrl must already end in "?" or "&". For
     * example, "<server>?" becomes "<server>?language=en&partnerid=...". The language comes from
     * the device locale, and the site id and device source come from the app config rather than
     * from the network constants.
     */
    public String getUrlGameForFree(String extearnalGameID, String serverUrl) {
        return serverUrl + "language=" + Locale.getDefault().getLanguage() + "&partnerid=" + DataController.getInstance().getAppConfig().getMain().getSiteId() +
                "&gameid=" + extearnalGameID + "&openType=fun" + "&isMobile=true&devicetypeid=" + DataController.getInstance().getAppConfig().getMain().getSource() +
                "&exitURL=comExampleCasino://casino";
    }

    /**
     * Reads the game id from the currently selected GameItem in DataController, which must be set.
     * The URL differs from the free-play one only by openType=real and the appended token.
     */
    public String getUrlGameForRealMoney(String token, String serverUrl) {
        GameItem currentGame = DataController.getInstance().getCurrentSelectedGameItem();

        return serverUrl + "language=" + Locale.getDefault().getLanguage() + "&partnerid=" +
                DataController.getInstance().getAppConfig().getMain().getSiteId() + "&gameid=" + currentGame.getExtearnalGameId() +
                "&openType=real&isMobile=true&devicetypeid=" + DataController.getInstance().getAppConfig().getMain().getSource() + "&token=" + token +
                "&exitURL=comExampleCasino://casino";
    }

    /**
     * Either a response that ResponseParser cannot turn into CountryDetails, or a failed request,
     * issues the lookup again after GEO_RETRY_DELAY_MS. Only a parsed result ends the chain. Each
     * attempt builds a new client with HTTP port 80 and HTTPS port 443.
     */
    public void getCountryDetailsFromGeoAPI() {
        // A new client is built on every attempt, including each retry posted by geoRetry.
        AsyncHttpClient client = new AsyncHttpClient(false, 80, 443);
        String endpointUrl = "http://geoapi.example/?type=json";
        // Sends no request body; the handler below parses the reply as a JSONObject.
        client.get(context, endpointUrl, null, "application/json", new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                System.out.println("responseString: on success : " + response);
                super.onSuccess(statusCode, headers, response);
                // The JSON is turned back into text for ResponseParser; a null result means the
                // reply could not be read as CountryDetails.
                CountryDetails countryDetails = ResponseParser.getInstance().countryDetails(response.toString());
                if (countryDetails != null) {
                    // Storing the details ends the retry chain, but no request in this class is
                    // reissued afterwards, including an options request skipped for lack of a
                    // country.
                    DataController.getInstance().setCountryDetails(countryDetails);
                } else {
                    // Records the unreadable reply as an analytics event before the retry is
                    // scheduled.
                    Answers.getInstance().logCustom(new CustomEvent("Event On CountryDetails API_Success:").putCustomAttribute("response_success", response.toString()));
                    // Posted on the main looper, so the retry runs on the main thread whatever
                    // thread delivered this callback.
                    new Handler(Looper.getMainLooper()).postDelayed(geoRetry, GEO_RETRY_DELAY_MS);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                System.out.println("responseString: onFailure : " + responseString);
                // A failed request is retried after the same 5000 ms pause as an unreadable reply.
                new Handler(Looper.getMainLooper()).postDelayed(geoRetry, GEO_RETRY_DELAY_MS);
                // The retry is scheduled before the base handler runs.
                super.onFailure(statusCode, headers, responseString, throwable);
            }
        });
    }
}
