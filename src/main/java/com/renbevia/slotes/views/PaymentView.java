/*
 * Shows a cashier payment form: it fetches the payment methods for a deposit or withdrawal, draws
 * one selectable item per method, and builds input fields for the chosen method. paymentCall
 * stores the user and site parameters and starts a PaymentGateway request with this view as the
 * handler. drawPaymentMethods draws the items and selects the first, and choosePaymentMethods
 * rebuilds the fields area and the submit button. Submitting gathers every field's tag and value
 * into a map for a second PaymentGateway request. drawPaymentMethodFields then takes either
 * deposit page data, which arms a confirm button that opens the payment page, or a further set of
 * withdrawal fields. The maps keyed by payment system id, selectedId, currentPaymentMethod and
 * infoIcon are shared state that setGreenChooserOnRadioButton and choosePaymentMethods keep in
 * step.
 */
package com.renbevia.slotes.views;

import android.app.Activity;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.text.InputFilter;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import com.renbevia.loginregistration.entity.UserProfileGlobal;
import com.renbevia.payment.IPaymentSystemHandler;
import com.renbevia.payment.entities.ActionType;
import com.renbevia.payment.entities.DepositFields;
import com.renbevia.payment.entities.DepositPaymentFields;
import com.renbevia.payment.entities.Opts;
import com.renbevia.payment.entities.PaymentField;
import com.renbevia.payment.entities.PaymentMethod;
import com.renbevia.payment.entities.PaymentType;
import com.renbevia.payment.entities.WithdrawFields;
import com.renbevia.payment.entities.WithdrawSecondStepFields;
import com.renbevia.payment.utils.PaymentGateway;
import com.renbevia.slotes.R;
import com.renbevia.slotes.activities.CashierTabsActivity;
import com.renbevia.slotes.activities.GoToPaymentPageActivity;
import com.renbevia.slotes.controllers.DataController;
import com.renbevia.slotes.controllers.ViewController;
import com.renbevia.slotes.controllers.containers.IconsTypeEnum;
import com.renbevia.slotes.utils.IconsUtils;
import com.renbevia.slotes.utils.UtilsDevice;
import com.neovisionaries.i18n.CountryCode;
import com.rey.material.widget.Button;
import com.rey.material.widget.Spinner;
import com.squareup.picasso.Picasso;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PaymentView extends RelativeLayout implements IPaymentSystemHandler {

    /**
     * Set by the cast in init; used to start and stop the loader and, as a Context, to open the
     * payment page.
     */
    private CashierTabsActivity activity;
    private List<PaymentMethod> paymentMethodList;
    private LinearLayout headerView;
    private LinearLayout fieldsContainer;
    private LinearLayout paymentItems;
    private LinearLayout fields;
    private String lang;
    private String paymentUrl;

    private PaymentMethod currentPaymentMethod;
    private LayoutInflater layoutInflater;
    /**
     * Same object as this; anonymous listeners pass it where this would mean the listener itself.
     */
    private PaymentView paymentViewEx;
    /**
     * These request parameters, together with lang, paymentUrl and paymentType, are filled by
     * paymentCall and reused by the submit listener, so paymentCall must have run before a form is
     * sent.
     */
    private int uniqueId;
    private String passwordHash;
    private String currency;
    private int siteId;
    /**
     * Holds PaymentType.toString(); setSubmitButton compares it with DEPOSIT and WITHDRAW to label
     * the submit button.
     */
    private String paymentType;
    private Button paymentButton;
    private Button discardButton;
    private Button confirmButton;
    /**
     * All three maps are keyed by payment system id and get one entry per item from
     * drawPaymentItem. setGreenChooserOnRadioButton reads them without null checks, so every id it
     * receives must have been drawn first.
     */
    private Map<Integer, ImageView> greenIcons = new HashMap<>();
    private Map<Integer, ImageView> darkCovers = new HashMap<>();
    private Map<Integer, FrameLayout> pmNamesContainer = new HashMap<>();

    /**
     * Payment system id of the highlighted item; a radio click carrying this id is ignored.
     */
    private int selectedId;
    /**
     * Built by depositFields and launched by the confirm button.
     */
    private Intent intent;
    private Button infoButton;
    private TextView infoTextView;
    private TextView noPaymentMethod;
    private LinearLayout infoLayout;
    /**
     * On mobile, the info icon of the selected item. Each selection replaces it, and
     * choosePaymentMethods relies on it having been set.
     */
    private TextView infoIcon;
    private LinearLayout paymentSubmitContainer;

    public PaymentView(Context context) {
        super(context);
        init();
    }

    public PaymentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PaymentView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Copies the user, site and language values into fields and starts a GET_PAYMENT_LIST request.
     * Any exception while reading them, such as a unique id that Integer.parseInt rejects, is
     * printed and no request is made.
     */
    public void paymentCall(PaymentType pmType) {

        paymentType = pmType.toString();

        UserProfileGlobal userProfile = DataController.getInstance().getProfileData().getUserProfileGlobal();

        try {
            siteId = DataController.getInstance().getNetworkConstants().getPartnerId();
            currency = userProfile.getCurrencyName();
            String country = userProfile.getCountryCode();
            uniqueId = Integer.parseInt(userProfile.getUniqueId());
            lang = DataController.getInstance().getNetworkConstants().getLanguage();
            passwordHash = userProfile.getCasinoToken();
            paymentUrl = DataController.getInstance().getAppConfig().getPayment().getPaymentSystemBaseUrl();

            // THREAD_POOL_EXECUTOR lets this request run alongside other AsyncTasks, whereas the
            // submit request later uses plain execute.
            new PaymentGateway(paymentUrl, this, uniqueId, siteId, currency, country, paymentType, ActionType.GET_PAYMENT_LIST, lang, getContext(), false,DataController.getInstance().getAppConfig().getMain().getPartnerSharedKey()).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Every constructor calls this, because all view fields are looked up here. The cast means the
     * view only works inside a CashierTabsActivity and throws ClassCastException in any other
     * host.
     */
    private void init() {
        inflate(getContext(), R.layout.payment_view, this);
        activity = (CashierTabsActivity) getContext();
        paymentViewEx = this;
        noPaymentMethod = (TextView) findViewById(R.id.no_payment_method);
        headerView = (LinearLayout) findViewById(R.id.payment_header_view);
        fieldsContainer = (LinearLayout) headerView.findViewById(R.id.fields_container);
        infoButton = (Button) headerView.findViewById(R.id.payment_info_button);
        infoTextView = (TextView) headerView.findViewById(R.id.info_text);
        fields = (LinearLayout) fieldsContainer.findViewById(R.id.fields);
        paymentItems = (LinearLayout) headerView.findViewById(R.id.payments_methods_items);
        paymentSubmitContainer = (LinearLayout) headerView.findViewById(R.id.payment_submit);

        // The info button only toggles the info text; choosePaymentMethods fills that text.
        infoButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (infoTextView.getVisibility() == VISIBLE)
                    infoTextView.setVisibility(GONE);
                else
                    infoTextView.setVisibility(VISIBLE);
            }
        });

    }

    /**
     * Linear scan over the list stored by drawPaymentMethods, returning the first method with that
     * payment system id, or null. Before drawPaymentMethods has run the list is null and this
     * throws NullPointerException.
     */
    public PaymentMethod getPaymentMethodById(int id) {
        for (int i = 0; i < paymentMethodList.size(); i++) {
            if (paymentMethodList.get(i).getPaymentSystem_id() == id) {
                return paymentMethodList.get(i);
            }
        }
        return null;
    }

    /**
     * Moves the highlight from currentPaymentMethod to the item with the given id. It must run
     * before currentPaymentMethod is replaced, because the old value tells which item to reset;
     * null means nothing was selected yet. Desktop and mobile use different backgrounds, and on
     * mobile the infoIcon field is switched to the new item's icon.
     */
    private void setGreenChooserOnRadioButton(PaymentMethod currentPaymentMethod, int id) {
        if (currentPaymentMethod != null) {
            greenIcons.get(currentPaymentMethod.getPaymentSystem_id()).setVisibility(GONE);
            darkCovers.get(currentPaymentMethod.getPaymentSystem_id()).setVisibility(VISIBLE);
            if (!DataController.isMobile())
                pmNamesContainer.get(currentPaymentMethod.getPaymentSystem_id()).setBackgroundColor(ContextCompat.getColor(getContext(), R.color.payment_method_footer_color));
            else {
                infoLayout = (LinearLayout) pmNamesContainer.get(currentPaymentMethod.getPaymentSystem_id()).findViewById(R.id.item_name_info_view);
                infoLayout.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.payment_method_footer_color_mobile));
                // infoIcon still refers to the previous item here, so that item's icon is hidden
                // before the field is reassigned below.
                infoIcon.setVisibility(GONE);
            }
        }

        if (!DataController.isMobile()) {
            greenIcons.get(id).setVisibility(VISIBLE);
            pmNamesContainer.get(id).setBackgroundColor(ContextCompat.getColor(getContext(), R.color.payment_methods_name_background_color_check));
        }


        if (DataController.isMobile()) {
            infoLayout = (LinearLayout) pmNamesContainer.get(id).findViewById(R.id.item_name_info_view);
            infoIcon = (TextView) pmNamesContainer.get(id).findViewById(R.id.item_info);
            IconsUtils.setIcon(infoIcon, DataController.getInstance().getIconsConteyner(getContext()).icon_info, IconsTypeEnum.icon_info);
            pmNamesContainer.get(id).setBackgroundColor(ContextCompat.getColor(getContext(), R.color.white));
            infoLayout.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.money_and_live_score_color));
        }

        selectedId = id;
        // Dark covers dim every item except the selected one; the previous item's cover was turned
        // back on above.
        darkCovers.get(id).setVisibility(GONE);
    }

    @Override
    public void resultHandlerPayment(String paymentResult) {
        // Only the value of "status=", up to the next "&", is inspected, and results without that
        // marker are ignored. The checks run in order "ok", "cancelled", "fail".
        int index = paymentResult.indexOf("status=");

        if (index == -1) {
            return;
        }
        // For "id=5&status=ok&sum=10" the text after the marker is "ok&sum=10" and the split keeps
        // "ok". Because contains is used, any status holding "ok" takes the first branch before
        // "cancelled" or "fail" are tested.
        String status = paymentResult.substring(index + "status=".length()).split("&")[0];
        if (status.contains("ok")) {
            final String info = getContext().getString(R.string.transaction_success);
            // new Handler() binds to the calling thread's Looper, so the dialog appears on a later
            // pass of that loop; on a thread without a Looper this constructor throws.
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    ViewController.getViewController().paymentSuccessDialog(info);
                }
            });

        } else if (status.contains("cancelled")) {
            final String info = getContext().getString(R.string.transaction_cancel);
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    ViewController.getViewController().paymentErrorDialog(info);
                }
            });
        } else if (status.contains("fail")) {
            final String info = getContext().getString(R.string.transaction_failed);
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    ViewController.getViewController().paymentErrorDialog(info);
                }
            });
        }
    }

    /**
     * Besides drawing, this obtains the inflater that drawDataField and withdrawFields use for
     * spinners, so neither may run before it.
     */
    @Override
    public void drawPaymentMethods(List<PaymentMethod> paymentMethodList) {
        this.paymentMethodList = paymentMethodList;
        layoutInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (paymentMethodList != null && paymentMethodList.size() > 0) {
            headerView.setVisibility(VISIBLE);
            noPaymentMethod.setVisibility(GONE);
            // Items are appended to paymentItems in list order.
            for (int i = 0; i < paymentMethodList.size(); i++) {
                drawPaymentItem(paymentMethodList.get(i));
            }
        } else {
            noPaymentMethod.setVisibility(VISIBLE);
            headerView.setVisibility(GONE);
        }

        // The first item is selected automatically. The getChildAt chain walks the
        // payment_item_view nesting down to the radio button, whose id drawPaymentItem set to the
        // payment system id; any change to that nesting breaks these casts.
        if (paymentItems.getChildCount() > 0) {
            View v = ((RelativeLayout) ((LinearLayout) ((RelativeLayout) paymentItems.getChildAt(0)).getChildAt(0)).getChildAt(0)).getChildAt(1);
            choosePaymentMethods(v);

        }
    }

    /**
     * Inflates one item and registers its check icon, dark cover and name container under the
     * method's payment system id. The radio button's view id becomes that payment system id, which
     * is how the click handler and choosePaymentMethods find the method again.
     */
    private void drawPaymentItem(PaymentMethod paymentMethod) {
        RelativeLayout depositGridItem = (RelativeLayout) inflate(getContext(), R.layout.payment_item_view, null);
        final RadioButton paymentMethodItem = (RadioButton) depositGridItem.findViewById(R.id.payment_item_radio);
        LinearLayout radioButtonCont = (LinearLayout) depositGridItem.findViewById(R.id.item_cont);
        final ImageView greenIcon = (ImageView) depositGridItem.findViewById(R.id.payment_methode_chooser);
        ImageView paymentIcon = (ImageView) depositGridItem.findViewById(R.id.payment_icon);
        if (paymentMethod.getPaymentSystemIconUrl() != null) {
            Picasso.with(getContext())
                    .load(paymentMethod.getPaymentSystemIconUrl())
                    .into(paymentIcon);
        }
        greenIcons.put(paymentMethod.getPaymentSystem_id(), greenIcon);
        ImageView coverIcon = (ImageView) depositGridItem.findViewById(R.id.payment_dark_cover);
        darkCovers.put(paymentMethod.getPaymentSystem_id(), coverIcon);
        final FrameLayout pmNameCont = (FrameLayout) depositGridItem.findViewById(R.id.pm_name_container);
        pmNamesContainer.put(paymentMethod.getPaymentSystem_id(), pmNameCont);
        TextView itemName = (TextView) depositGridItem.findViewById(R.id.item_name);
        itemName.setText(paymentMethod.getName());
        paymentMethodItem.setId(paymentMethod.getPaymentSystem_id());
        // A tap anywhere on the item is forwarded to the radio button, so both paths share one
        // handler.
        radioButtonCont.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                paymentMethodItem.performClick();
            }
        });
        paymentMethodItem.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the already selected item does nothing, which keeps the values typed so
                // far.
                if (v.getId() != selectedId) {
                    choosePaymentMethods(v);
                }
            }
        });

        paymentItems.addView(depositGridItem);
    }

    /**
     * Highlights the item, makes its method current, and rebuilds the fields and submit area from
     * scratch, so values entered for the previous method are dropped.
     */
    private void choosePaymentMethods(View v) {
        setGreenChooserOnRadioButton(currentPaymentMethod, v.getId());
        currentPaymentMethod = getPaymentMethodById(v.getId());
        fields.removeAllViews();
        // A copy, so the amount field added below does not pile up in the method's own list on
        // each selection.
        List<PaymentField> paymentFields = new ArrayList<>(currentPaymentMethod.getFields());
        paymentSubmitContainer.removeAllViews();
        // The submit button exists only for methods with an amount; for others the submit area
        // stays empty. The amount field goes last with type "number", so drawDataField gives it
        // decimal input and the currency filter, and its "amount" key becomes the map key on
        // submit.
        if (currentPaymentMethod.isHasAmount()) {
            setSubmitButton();
            PaymentField pF = new PaymentField();
            pF.setTitle(currentPaymentMethod.getAmountFieldTitle());
            pF.setKey("amount");
            pF.setType("number");
            paymentFields.add(pF);
        }
        if (currentPaymentMethod.getInfoText() != null && !currentPaymentMethod.getInfoText().isEmpty()) {
            // On desktop the text sits inline behind the toggle button; on mobile both are hidden
            // and the item's info icon, set by setGreenChooserOnRadioButton, opens the text in a
            // separate layout.
            if (!DataController.isMobile()) {
                infoButton.setVisibility(VISIBLE);
                try {
                    // The text goes through Html.fromHtml, so its markup is rendered as styled
                    // text.
                    infoTextView.setText(Html.fromHtml(new String(currentPaymentMethod.getInfoText().getBytes(), "UTF-8")));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            } else {
                infoTextView.setVisibility(GONE);
                infoButton.setVisibility(GONE);
                infoIcon.setVisibility(VISIBLE);
                infoIcon.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // currentPaymentMethod is read at tap time, so the text of whichever
                        // method is selected then is shown.
                        ViewController.getViewController().showInfoLayout(currentPaymentMethod.getInfoText());
                    }
                });
            }

        }

        // Field views are added in list order, which is also the order the submit listener reads
        // them.
        if (paymentFields.size() > 0) {
            fieldsContainer.setVisibility(VISIBLE);
            for (int i = 0; i < paymentFields.size(); i++) {
                View fieldView = drawDataField(paymentFields.get(i));
                fields.addView(fieldView);
            }

        } else
            fieldsContainer.setVisibility(GONE);

    }

    /**
     * Inflates the submit, discard and confirm buttons and wires them. Submit sends the form;
     * discard and confirm both return to the submit-only state, and confirm also opens the payment
     * page prepared by depositFields.
     */
    private void setSubmitButton() {
        View paymentSubmitBtn;
        paymentSubmitBtn = inflate(getContext(), R.layout.payment_submit_button, null);
        paymentSubmitContainer.addView(paymentSubmitBtn);
        paymentButton = (Button) paymentSubmitBtn.findViewById(R.id.payment_submit_button);
        discardButton = (Button) paymentSubmitBtn.findViewById(R.id.payment_discard_button);
        confirmButton = (Button) paymentSubmitBtn.findViewById(R.id.payment_confirm_button);
        // Any other payment type keeps the layout's default label.
        if (paymentType.equals(PaymentType.DEPOSIT.toString())) {
            paymentButton.setText(getResources().getString(R.string.btn_deposit));
        } else if (paymentType.equals(PaymentType.WITHDRAW.toString())) {
            paymentButton.setText(getResources().getString(R.string.btn_withdraw));

        }
        paymentButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getWindowToken(), 0);

                Map<String, String> formDateMap = new HashMap<>();

                // Every child of fields is read, hidden ones included, so preset values of
                // "hidden" fields are sent too. The cast expects each child to be a LinearLayout
                // whose first child is the input widget.
                for (int i = 0; i < fields.getChildCount(); i++) {
                    LinearLayout container = (LinearLayout) fields.getChildAt(i);
                    if (container.getChildAt(0) instanceof com.rey.material.widget.EditText) {
                        com.rey.material.widget.EditText edt = (com.rey.material.widget.EditText) fields.getChildAt(i).findViewById(R.id.editText);
                        // Spaces are stripped from number values only, so "1 000" is sent as
                        // "1000" and a name or address keeps its spaces.
                        boolean isNumber = (edt.getInputType() & InputType.TYPE_MASK_CLASS) == InputType.TYPE_CLASS_NUMBER;
                        formDateMap.put(edt.getTag().toString(), isNumber ? edt.getText().toString().replace(" ", "") : edt.getText().toString());
                    } else if (container.getChildAt(0) instanceof com.rey.material.widget.Spinner) {
                        com.rey.material.widget.Spinner spinner = (com.rey.material.widget.Spinner) fields.getChildAt(i).findViewById(R.id.payment_spinner);
                        // A bankCode spinner carries its options array as tag, and the selected
                        // position indexes that array, so the option's key rather than its title
                        // is sent; this assumes the titles in the adapter follow the same order.
                        if (spinner.getTag() instanceof Opts[]) {
                            Opts[] item = (Opts[]) spinner.getTag();
                            formDateMap.put("bankCode", item[spinner.getSelectedItemPosition()].getKey());
                        } else {
                            String selectedValue;
                            // Country spinners show names from the countries array; the name is
                            // looked up with CountryCode.findByName and the enum constant name of
                            // the first match is sent.
                            if (spinner.getTag().toString().equals("country")) {
                                String textSp = spinner.getSelectedItem().toString();
                                selectedValue = CountryCode.findByName(textSp).get(0).name();

                            } else {
                                selectedValue = spinner.getSelectedItem().toString();
                            }
                            // Spaces are removed from every spinner value, so a title "Bank A" is
                            // sent as "BankA".
                            formDateMap.put(spinner.getTag().toString(), selectedValue.replace(" ", ""));
                        }
                    }
                }

                // drawPaymentMethodFields, paymentError and paymentFinish each call disableLoader
                // to end this loader.
                activity.startLoader();
                // The request combines the stored user parameters with the current method's id,
                // the form map and the network return URL; execute runs it on AsyncTask's default
                // serial executor.
                PaymentGateway gateway = new PaymentGateway(paymentUrl, paymentViewEx, uniqueId, siteId, currency, formDateMap, lang, currentPaymentMethod.getPaymentSystem_id(), DataController.getInstance().getNetworkConstants().getReturnUrl(), paymentType, passwordHash, getContext(), false,DataController.getInstance().getAppConfig().getMain().getPartnerSharedKey());
                gateway.execute(ActionType.SEND_PAYMENT_FIELDS);

            }
        });

        discardButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                paymentButton.setVisibility(VISIBLE);
                discardButton.setVisibility(GONE);
                confirmButton.setVisibility(GONE);
            }
        });

        confirmButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                paymentButton.setVisibility(VISIBLE);
                discardButton.setVisibility(GONE);
                confirmButton.setVisibility(GONE);
                ((Activity) getContext()).startActivityForResult(intent, 1);
            }
        });


    }

    /**
     * Builds one field view by type: "select" and "country" give spinners, anything else an
     * EditText whose tag is the field key that the submit listener uses as the map key.
     */
    private View drawDataField(PaymentField paymentField) {
        View convertView = null;
        if (paymentField.getType().equals("select")) {
            convertView = layoutInflater.inflate(R.layout.payment_spinner, null);
            Spinner spinner = (Spinner) convertView.findViewById(R.id.payment_spinner);
            ArrayAdapter adapter = new ArrayAdapter(getContext(), R.layout.row_spn, paymentField.getOptsTitles());
            adapter.setDropDownViewResource(R.layout.row_spn_dropdown);
            // Only bankCode stores the options array as tag, which the submit listener detects to
            // send option keys.
            if (paymentField.getKey().equals("bankCode"))
                spinner.setTag(paymentField.getOpts());
            else
                spinner.setTag(paymentField.getKey());

            spinner.setAdapter(adapter);

        } else if (paymentField.getType().equals("country")) {
            convertView = layoutInflater.inflate(R.layout.payment_spinner, null);
            Spinner spinner = (Spinner) convertView.findViewById(R.id.payment_spinner);
            // Country options come from the countries string array, not from the field.
            ArrayAdapter adapter = new ArrayAdapter(getContext(), R.layout.row_spn, getContext().getResources().getStringArray(R.array.countries));
            adapter.setDropDownViewResource(R.layout.row_spn_dropdown);
            spinner.setTag(paymentField.getKey());
            spinner.setAdapter(adapter);
        } else {
            convertView = inflate(getContext(), R.layout.payment_edit_text, null);
            final com.rey.material.widget.EditText editText = (com.rey.material.widget.EditText) convertView.findViewById(R.id.editText);
            editText.setBackgroundColor(Color.TRANSPARENT);
            editText.setTag(paymentField.getKey());
            editText.setHint(paymentField.getTitle());
            editText.requestFocusFromTouch();

            if (paymentField.getType().equals("number")) {
                editText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
                editText.setFilters(new InputFilter[]{UtilsDevice.CURRENCY_FORMAT_INPUT_FILTER});

            } else if (paymentField.getType().equals("time")) {

                // The time is captured when the field is built, so the picker opens at that time
                // rather than at the time of the tap.
                final Calendar rightNow = Calendar.getInstance();
                final int hour = rightNow.get(Calendar.HOUR_OF_DAY);
                final int minute = rightNow.get(Calendar.MINUTE);
                // Not focusable, so no keyboard opens and the value can only come from the picker.
                editText.setFocusable(false);
                editText.setFocusableInTouchMode(false);
                editText.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        TimePickerDialog timepickerdialog;
                        timepickerdialog = new TimePickerDialog(getContext(), new TimePickerDialog.OnTimeSetListener() {

                            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                                // Values are not zero-padded: 9:05 is written as "9:5".
                                editText.setText(hourOfDay + ":" + minute);
                            }
                        }, hour, minute, true);
                        timepickerdialog.setTitle("");


                        timepickerdialog.show();
                    }
                });

            } else {
                editText.setInputType(InputType.TYPE_CLASS_TEXT);
                editText.setTag(paymentField.getKey());
                // Hidden fields keep their preset value and stay in the fields area, so the submit
                // listener still sends them.
                if (paymentField.getType().equals("hidden")) {
                    editText.setText(paymentField.getValue());
                    editText.setVisibility(GONE);
                }
            }
            editText.setTag(paymentField.getKey());

        }
       return convertView;
    }

    /**
     * Ends the loader started by the submit button, then hands the result to withdrawFields, which
     * handles both deposit and withdrawal answers.
     */
    @Override
    public void drawPaymentMethodFields(Object paymentFields) {
        activity.disableLoader();
        withdrawFields(paymentFields);


    }

    /**
     * Any result other than WithdrawSecondStepFields is cast to DepositPaymentFields and passed to
     * depositFields; an object of neither type throws ClassCastException.
     */
    private void withdrawFields(Object paymentFields) {
        System.out.println("Instanse_OF: " + (paymentFields instanceof WithdrawSecondStepFields) + "   fildes: " + paymentFields.toString());
        if (!(paymentFields instanceof WithdrawSecondStepFields)) {
            depositFields(((DepositPaymentFields) paymentFields));
        } else {
            WithdrawSecondStepFields withdrawSecondStepFields = (WithdrawSecondStepFields) paymentFields;
            // A non-null status marks an error: the server message is shown and the form is left
            // unchanged.
            if (withdrawSecondStepFields.getStatus() != null) {
                ViewController.getViewController().paymentErrorDialog(withdrawSecondStepFields.getMessage());
            } else {
                // A non-empty list replaces the whole form while any submit button already in
                // place stays, so the next submit sends these fields with the same method id and
                // payment type.
                if (withdrawSecondStepFields.getFields().size() > 0) {
                    List<WithdrawFields> formDateWithdrawList = withdrawSecondStepFields.getFields();
                    fieldsContainer.setVisibility(VISIBLE);
                    fields.removeAllViews();
                    for (int i = 0; i < withdrawSecondStepFields.getFields().size(); i++) {
                        // Built like drawDataField's spinners and text fields, except that hints
                        // come from getLabel and there is no "time" type.
                        if (formDateWithdrawList.get(i).getType().equals("select")) {
                            View spinnerCont = layoutInflater.inflate(R.layout.payment_spinner, null);
                            Spinner spinner = (Spinner) spinnerCont.findViewById(R.id.payment_spinner);
                            ArrayAdapter adapter = new ArrayAdapter(getContext(), R.layout.row_spn, formDateWithdrawList.get(i).getOptsTitles());
                            adapter.setDropDownViewResource(R.layout.row_spn_dropdown);
                            if (formDateWithdrawList.get(i).getKey().equals("bankCode"))
                                spinner.setTag(formDateWithdrawList.get(i).getOpts());
                            else
                                spinner.setTag(formDateWithdrawList.get(i).getKey());
                            spinner.setAdapter(adapter);
                            fields.addView(spinnerCont);
                        } else if (formDateWithdrawList.get(i).getType().equals("country")) {
                            View spinnerCont = inflate(getContext(), R.layout.payment_spinner, null);
                            Spinner spinner = (Spinner) spinnerCont.findViewById(R.id.payment_spinner);
                            ArrayAdapter adapter = new ArrayAdapter(getContext(), R.layout.row_spn, getContext().getResources().getStringArray(R.array.countries));
                            adapter.setDropDownViewResource(R.layout.row_spn_dropdown);
                            spinner.setTag(formDateWithdrawList.get(i).getKey());
                            spinner.setAdapter(adapter);
                            fields.addView(spinnerCont);
                        } else {

                            View convertView = inflate(getContext(), R.layout.payment_edit_text, null);
                            com.rey.material.widget.EditText editText = (com.rey.material.widget.EditText) convertView.findViewById(R.id.editText);
                            editText.setBackgroundColor(Color.TRANSPARENT);
                            editText.setTag(formDateWithdrawList.get(i).getKey());
                            editText.setHint(formDateWithdrawList.get(i).getLabel());
                            editText.requestFocusFromTouch();

                            if (formDateWithdrawList.get(i).getType().equals("number")) {
                                editText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
                                editText.setFilters(new InputFilter[]{UtilsDevice.CURRENCY_FORMAT_INPUT_FILTER});

                            } else {
                                editText.setInputType(InputType.TYPE_CLASS_TEXT);
                            }
                            // Only the last field in the list gets the Done action, and only when
                            // it is a text field; a trailing spinner leaves every text field with
                            // its default action.
                            if (i == formDateWithdrawList.size() - 1) {
                                editText.setImeOptions(EditorInfo.IME_ACTION_DONE);
                            }

                            editText.setTag(formDateWithdrawList.get(i).getKey());
                            // Hidden fields carry their preset value and are still read on submit.
                            if (formDateWithdrawList.get(i).getType().equals("hidden")) {
                                editText.setText(formDateWithdrawList.get(i).getValue());
                                editText.setVisibility(GONE);
                            }
                            fields.addView(convertView);

                        }
                    }
                } else {
                    // An empty list hides the fields area without clearing it.
                    fieldsContainer.setVisibility(GONE);
                }
            }
        }
    }

    /**
     * Turns a successful deposit answer into an Intent for GoToPaymentPageActivity and swaps the
     * submit button for discard and confirm, so the page opens only after confirm. A non-null
     * status shows the server message; a null field list without a status shows an error dialog
     * with empty text.
     */
    private void depositFields(DepositPaymentFields paymentFields) {
        if (paymentFields.getStatus() == null && paymentFields.getFields() != null) {
            intent = new Intent(getContext(), GoToPaymentPageActivity.class);
            intent.putExtra("method", paymentFields.getMethod());
            // The comparison is case sensitive. For "post" the fields are serialized by
            // PaymentGateway.getPaymentPageData and the action is sent apart; any other value,
            // "POST" included, appends each key and value to the action as query parameters, which
            // Uri.Builder percent-encodes, so key "id" with value "a b" adds "id=a%20b".
            if (paymentFields.getMethod().equals("post")) {
                String paymentPageData = PaymentGateway.getPaymentPageData(paymentFields.getFields(), paymentFields.getMethod());
                intent.putExtra("data", paymentPageData);
                intent.putExtra("action", paymentFields.getAction());
            } else {
                Uri.Builder uri = Uri.parse(paymentFields.getAction()).buildUpon();
                for (DepositFields formData : paymentFields.getFields()) {
                    uri.appendQueryParameter(formData.getKey(), formData.getValue());
                }
                intent.putExtra("action", uri.build().toString());
            }
            intent.putExtra("fragment", CashierTabsActivity.Tab.DEPOSIT.ordinal());
            // While submit is hidden the same form cannot be resent until discard or confirm
            // restores it.
            paymentButton.setVisibility(GONE);
            discardButton.setVisibility(VISIBLE);
            confirmButton.setVisibility(VISIBLE);
        } else if (paymentFields.getStatus() != null) {
            ViewController.getViewController().paymentErrorDialog(paymentFields.getMessage());
        } else {
            ViewController.getViewController().paymentErrorDialog("");
        }
    }


    /**
     * Ends the loader and shows the error text in a dialog.
     */
    @Override
    public void paymentError(String error) {
        activity.disableLoader();
        ViewController.getViewController().paymentErrorDialog(error);
    }

    /**
     * Ends the loader and shows the given text in the success dialog.
     */
    @Override
    public void paymentFinish(String finishText) {
        activity.disableLoader();
        ViewController.getViewController().paymentSuccessDialog(finishText);
    }

}
