/*
 * A single-use AsyncTask: the first constructor prepares a method-list request and the second a
 * form submission, then execute runs doInBackground on a worker thread and onPostExecute on the UI
 * thread. doInBackground builds the shared parameters with commonParams, sends them through
 * request and parses the JSON with Jackson, returning null on any failure. onPostExecute reads the
 * same actionType field and the result's class to choose the handler callback. The static
 * getPaymentPageData reuses the same url-encoding for the body of the payment page that follows a
 * deposit.
 */
package com.renbevia.payment.utils;

import android.content.Context;
import android.os.AsyncTask;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.renbevia.payment.IPaymentSystemHandler;
import com.renbevia.payment.entities.ActionType;
import com.renbevia.payment.entities.DepositFields;
import com.renbevia.payment.entities.DepositPaymentFields;
import com.renbevia.payment.entities.PaymentMethod;
import com.renbevia.payment.entities.PaymentType;
import com.renbevia.payment.entities.WithdrawSecondStepFields;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import payment.renbevia.com.payment.R;

/**
 * Talks to the payment system over HTTP off the UI thread and hands the answers to the
 * IPaymentSystemHandler on the UI thread.
 * GET_PAYMENT_LIST: GET {base}methods?type=..&site_id=..&user_id=..&currency=..&country=..&lang=..&hash=..
 * answered by a JSON array of PaymentMethod.
 * SEND_PAYMENT_FIELDS: POST {base}submit, form encoded: type, site_id, user_id, currency, lang,
 * payment_system_id, return_url, token, hash and the form fields; answered by a DepositPaymentFields
 * for a deposit, a WithdrawSecondStepFields for a withdraw.
 * The hash is the MD5 hex of user id, site id and the partner shared key.
 */
public class PaymentGateway extends AsyncTask<ActionType, Void, Object> {
    /**
     * Milliseconds, used both as the connect timeout and as the read timeout.
     */
    private static final int TIMEOUT = 15000;

    private final String paymentUrl;
    private final IPaymentSystemHandler handler;
    private final int userId;
    private final int siteId;
    private final String currency;
    private final String country;
    private final String paymentType;
    private final String lang;
    private final Context context;
    private final boolean logEnabled;
    private final String sharedKey;
    /**
     * This and the three fields below are set only by the form constructor; the list constructor
     * leaves them null or 0.
     */
    private Map<String, String> formData;
    private int paymentSystemId;
    private String returnUrl;
    private String passwordHash;
    /**
     * Not final because doInBackground replaces it with a parameter passed to execute, and
     * onPostExecute then reads that value.
     */
    private ActionType actionType;

    /**
     * For the method list; the action is kept, so the task may be started without parameters.
     */
    public PaymentGateway(String paymentUrl, IPaymentSystemHandler handler, int userId, int siteId, String currency, String country,
                          String paymentType, ActionType actionType, String lang, Context context, boolean logEnabled, String sharedKey) {
        this.paymentUrl = paymentUrl;
        this.handler = handler;
        this.userId = userId;
        this.siteId = siteId;
        this.currency = currency;
        this.country = country;
        this.paymentType = paymentType;
        this.actionType = actionType;
        this.lang = lang;
        this.context = context;
        this.logEnabled = logEnabled;
        this.sharedKey = sharedKey;
    }

    /**
     * For the submission of a method's form.
     */
    public PaymentGateway(String paymentUrl, IPaymentSystemHandler handler, int userId, int siteId, String currency, Map<String, String> formData,
                          String lang, int paymentSystemId, String returnUrl, String paymentType, String passwordHash, Context context,
                          boolean logEnabled, String sharedKey) {
        this.paymentUrl = paymentUrl;
        this.handler = handler;
        this.userId = userId;
        this.siteId = siteId;
        this.currency = currency;
        // No country for a submission; doInBackground reads it only for GET_PAYMENT_LIST.
        this.country = null;
        this.formData = formData;
        this.lang = lang;
        this.paymentSystemId = paymentSystemId;
        this.returnUrl = returnUrl;
        this.paymentType = paymentType;
        this.passwordHash = passwordHash;
        this.context = context;
        this.logEnabled = logEnabled;
        this.sharedKey = sharedKey;
        this.actionType = ActionType.SEND_PAYMENT_FIELDS;
    }

    /**
     * Url-encoded "key=value&.." of the fields, the body to post to the payment page.
     */
    public static String getPaymentPageData(List<DepositFields> fields, String method) {
        // LinkedHashMap keeps the fields in list order; a repeated key keeps its first position
        // but takes the last value.
        Map<String, String> data = new LinkedHashMap<>();
        for (DepositFields field : fields) {
            data.put(field.getKey(), field.getValue());
        }
        return encode(data);
    }

    @Override
    protected Object doInBackground(ActionType... params) {
        // A parameter passed to execute wins over the constructor's action; with none, the stored
        // one is used.
        if (params.length > 0) {
            actionType = params[0];
        }
        ObjectMapper mapper = new ObjectMapper();
        try {
            if (actionType == ActionType.GET_PAYMENT_LIST) {
                Map<String, String> query = commonParams();
                // Added after commonParams, so country follows lang and hash in the query; a null
                // country is sent as an empty value (country=).
                query.put("country", country);
                String json = request(paymentUrl + "methods?" + encode(query), null);
                // The anonymous TypeReference keeps the element type, so Jackson builds
                // PaymentMethod objects rather than maps.
                return mapper.readValue(json, new TypeReference<List<PaymentMethod>>() {
                });
            } else {
                Map<String, String> body = commonParams();
                body.put("payment_system_id", String.valueOf(paymentSystemId));
                body.put("return_url", returnUrl);
                body.put("token", passwordHash);
                // putAll comes last, so a form field named like a common parameter, such as lang,
                // overwrites its value while keeping its earlier place in the body; a null
                // formData throws here and ends as the retry error.
                body.putAll(formData);
                String json = request(paymentUrl + "submit", encode(body));
                // The class to parse depends only on paymentType; anything but the exact name
                // DEPOSIT is read as a withdraw answer.
                if (isDeposit()) {
                    return mapper.readValue(json, DepositPaymentFields.class);
                }
                return mapper.readValue(json, WithdrawSecondStepFields.class);
            }
        } catch (Exception e) {
            // Network, HTTP and JSON errors all end here; null tells onPostExecute to show the
            // generic retry text.
            e.printStackTrace();
            return null;
        }
    }

    @Override
    protected void onPostExecute(Object result) {
        // Null covers every failure in doInBackground, so the user sees one retry message whatever
        // the cause.
        if (result == null) {
            handler.paymentError(context.getString(R.string.try_again));
        } else if (actionType == ActionType.GET_PAYMENT_LIST) {
            handler.drawPaymentMethods((List<PaymentMethod>) result);
        } else if (result instanceof DepositPaymentFields) {
            // A deposit answer goes on unchanged, status included, so the handler decides between
            // the payment page and a refusal.
            handler.drawPaymentMethodFields(result);
        } else {
            WithdrawSecondStepFields withdraw = (WithdrawSecondStepFields) result;
            // A status wins even when fields are present, and an empty or null field list means
            // the withdraw finished.
            if (withdraw.getStatus() != null) {
                handler.paymentError(withdraw.getMessage());
            } else if (withdraw.getFields() != null && withdraw.getFields().size() > 0) {
                handler.drawPaymentMethodFields(withdraw);
            } else {
                handler.paymentFinish(withdraw.getMessage());
            }
        }
    }

    private boolean isDeposit() {
        // Compares with the enum name: "DEPOSIT" is true, while "deposit" or null is false.
        return PaymentType.DEPOSIT.toString().equals(paymentType);
    }

    private Map<String, String> commonParams() {
        Map<String, String> params = new LinkedHashMap<>();
        params.put("type", paymentType.toLowerCase(Locale.US));
        params.put("site_id", String.valueOf(siteId));
        params.put("user_id", String.valueOf(userId));
        params.put("currency", currency);
        params.put("lang", lang);
        // The ids go in as decimal text: user 15 and site 3 hash the string "153" followed by the
        // key; both requests carry this hash.
        params.put("hash", md5(String.valueOf(userId) + siteId + sharedKey));
        return params;
    }

    /**
     * GET when postData is null, else a form-encoded POST. Returns the body, also that of an
     * error status, so that the payment system's own message reaches the handler.
     */
    private String request(String url, String postData) throws IOException {
        // Logs the URL and, for a POST, the body to standard output.
        if (logEnabled) {
            System.out.println(url + (postData != null ? " <- " + postData : ""));
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(TIMEOUT);
        connection.setReadTimeout(TIMEOUT);
        try {
            if (postData != null) {
                connection.setRequestMethod("POST");
                // setDoOutput lets the body be written; the content type tells the server to parse
                // it as form fields in UTF-8.
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                OutputStream out = connection.getOutputStream();
                out.write(postData.getBytes("UTF-8"));
                out.close();
            }
            // getResponseCode sends the request and waits for the status; from 400 on the body is
            // on the error stream, which can be null when there is none.
            InputStream in = connection.getResponseCode() >= 400 ? connection.getErrorStream() : connection.getInputStream();
            if (in == null) {
                // With no error body the status itself becomes the failure, which doInBackground
                // turns into a null result.
                throw new IOException("HTTP " + connection.getResponseCode());
            }
            BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
            StringBuilder response = new StringBuilder();
            String line;
            while ((line = reader.readLine()) != null) {
                // readLine drops line breaks, so the body is joined into one line; JSON parsing is
                // not affected.
                response.append(line);
            }
            reader.close();
            if (logEnabled) {
                System.out.println(response.toString());
            }
            return response.toString();
        } finally {
            connection.disconnect();
        }
    }

    /**
     * Joins pairs as key=value with &, url-encoding both in UTF-8; a null value leaves an empty
     * value, so {a: "x y", b: null} gives a=x+y&b=.
     */
    private static String encode(Map<String, String> params) {
        StringBuilder data = new StringBuilder();
        try {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (data.length() > 0) {
                    data.append('&');
                }
                data.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=');
                if (entry.getValue() != null) {
                    data.append(URLEncoder.encode(entry.getValue(), "UTF-8"));
                }
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return data.toString();
    }

    private static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            // BigInteger with signum 1 reads the digest as positive, and %032x pads leading zeros,
            // so the result is always 32 lowercase hex digits.
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
            e.printStackTrace();
            return "";
        }
    }
}
