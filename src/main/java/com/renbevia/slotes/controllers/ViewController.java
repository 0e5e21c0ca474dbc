/*
 * Keeps one process-wide object that holds references to the activities and fragments that have
 * registered themselves through its setters, and routes data and network results to them. It shows
 * dialogs and toasts, stops loaders, redraws balances, history, winners and message lists, and
 * starts or finishes screens. Most methods check that the target reference is non-null, and often
 * that the activity is not finishing, before acting. Others act on the current activity set by
 * setContext or setMainActivity, and many of those cast it to AppCompatActivity or a specific
 * screen type. Work that may arrive off the main thread is posted with runOnUiThread.
 * DataController supplies sign-in state, profile, config, terms and policy data, and
 * NetworkController builds game URLs and issues the logout and sent-message calls.
 */
package com.renbevia.slotes.controllers;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.RelativeLayout;

import com.renbevia.loginregistration.entity.UserProfileGlobal;
import com.renbevia.slotes.R;
import com.renbevia.slotes.activities.CashierTabsActivity;
import com.renbevia.slotes.activities.ChangePasswordActivity;
import com.renbevia.slotes.activities.DepositLimitsActivity;
import com.renbevia.slotes.activities.DetailsActivity;
import com.renbevia.slotes.activities.ForgetPasswordActivity;
import com.renbevia.slotes.activities.GameActivity;
import com.renbevia.slotes.activities.MainActivity;
import com.renbevia.slotes.activities.MessagesTabsActivity;
import com.renbevia.slotes.activities.NewMessagesActivity;
import com.renbevia.slotes.activities.PersonalDataActivity;
import com.renbevia.slotes.activities.RealityCheckActivity;
import com.renbevia.slotes.activities.RegistrationActivity;
import com.renbevia.slotes.activities.SelfExclusionActivity;
import com.renbevia.slotes.activities.SignInActivity;
import com.renbevia.slotes.activities.TermsAndConditionsActivity;
import com.renbevia.slotes.activities.TimeOutActivity;
import com.renbevia.slotes.activities.WebViewActivity;
import com.renbevia.slotes.activities.WelcomeViewActivity;
import com.renbevia.slotes.activities.WinnersTabsActivity;
import com.renbevia.slotes.entities.slots.GameItem;
import com.renbevia.slotes.entities.slots.GameTypesEnum;
import com.renbevia.slotes.fragments.AdditionalFragment;
import com.renbevia.slotes.fragments.CasinoHistoryFragment;
import com.renbevia.slotes.fragments.DepositFragment;
import com.renbevia.slotes.fragments.InboxMessagesFragment;
import com.renbevia.slotes.fragments.LastWinnersFragment;
import com.renbevia.slotes.fragments.MainHistoryFragment;
import com.renbevia.slotes.fragments.PersonalFragment;
import com.renbevia.slotes.fragments.SearchFragment;
import com.renbevia.slotes.fragments.SentMessagesFragment;
import com.renbevia.slotes.fragments.TopWinnersFragment;
import com.renbevia.slotes.fragments.WalletFragment;
import com.renbevia.slotes.fragments.WithdrawFragment;
import com.renbevia.slotes.navigationDrawer.NavigationDrawer;
import com.renbevia.slotes.networker.RIdValues;
import com.renbevia.slotes.preferences.PreferencesActivity;
import com.renbevia.slotes.preferences.PrivacyPolicyActivity;
import com.renbevia.slotes.utils.DialogUtils;
import com.renbevia.slotes.utils.PrefUtils;
import com.renbevia.slotes.utils.UtilsDevice;
import com.rey.material.app.SimpleDialog;

import java.util.Calendar;

import org.json.JSONObject;

/**
 * Holds strong references to screens until a setter replaces them. Within this class, only
 * finishRegistrationActivity, finishGameActivity and finishSignInActivity reset a reference to
 * null, so other references may point at an activity that has already finished.
 */
public class ViewController {

    /**
     * Static, yet it is written through the instance method setNavigationDrawer and read through
     * the static getNavigationDrawer, so a single drawer is shared by every caller.
     */
    private static NavigationDrawer navigationDrawer;
    /**
     * The single instance, created lazily by getViewController.
     */
    private static ViewController controller = null;
    /**
     * The constructor is private and only getViewController creates the instance, and that method
     * assigns this field each time. So it is set before any instance method that reads it can run.
     */
    private static DataController dataController;
    public static boolean loginFromSetting = false;
    public static boolean isFirstTimeLogin = true;
    private SentMessagesFragment sentMessageFragment;
    /**
     * The current foreground activity as reported by callers through setContext or
     * setMainActivity. getContext returns it, and it is the target of most toasts, dialogs and
     * runOnUiThread posts.
     */
    private Activity activity;
    private SearchFragment searchFragment;
    private MainActivity mainActivity;
    private GameActivity gameActivity;
    private DetailsActivity detailsActivity;
    private WebViewActivity webViewActivity;
    private View dialogContent;
    private WalletFragment walletFragment;
    /**
     * Set to true by registrationSuccess() and read through isRegistrationSuccess.
     */
    private boolean registrationSuccess;
    private InboxMessagesFragment inboxMessagesFragment;
    private WelcomeViewActivity welcomeActivity;
    /**
     * End of a date range that screens share through this object; this class only stores and
     * returns it.
     */
    private Calendar to;
    private Calendar from;
    private WithdrawFragment withdrawFragment;
    private MainHistoryFragment mainHistoryFragment;
    private RegistrationActivity registrationActivity;
    private DepositLimitsActivity depositLimitsActivity;
    private SignInActivity signInActivity;
    private DepositFragment depositFragment;
    private PersonalFragment personalFragment;
    private TopWinnersFragment topWinnersFragment;
    private LastWinnersFragment lastWinnersFragment;
    private WinnersTabsActivity winnersActivity;
    private AdditionalFragment additionalFragment;
    private PreferencesActivity preferencesActivity;
    private PersonalDataActivity personalDataActivity;
    private RealityCheckActivity realityCheckActivity;
    private CashierTabsActivity cashierTabsActivity;
    private CasinoHistoryFragment casinoHistoryFragment;
    private ChangePasswordActivity changePasswordActivity;
    private SelfExclusionActivity selfExclusionActivity;
    private TimeOutActivity timeOutActivity;
    private TermsAndConditionsActivity termsAndConditionActivity;
    private PrivacyPolicyActivity privacyPolicyActivity;

    /**
     * Private so the only way to obtain an instance is getViewController.
     */
    private ViewController() {

    }


    public PersonalFragment getPersonalFragment() {
        return personalFragment;
    }


    public MainActivity getMainActivity() {
        return mainActivity;
    }

    public WalletFragment getWalletFragment() {
        return walletFragment;
    }

    public DetailsActivity getDetailsActivity() {
        return detailsActivity;
    }

    public void setDetailsActivity(DetailsActivity detailsActivity) {
        this.detailsActivity = detailsActivity;
    }

    public CashierTabsActivity getCashierTabsActivity() {
        return cashierTabsActivity;
    }


    public boolean isRegistrationSuccess() {
        return registrationSuccess;
    }

    public RegistrationActivity getRegistrationActivity() {
        return registrationActivity;
    }

    public DepositLimitsActivity getDepositLimitsActivity() {
        return depositLimitsActivity;
    }

    public SelfExclusionActivity getSelfExclusionActivity() {
        return selfExclusionActivity;
    }


    public TimeOutActivity getTimeOutActivity() {
        return timeOutActivity;
    }

    public ChangePasswordActivity getChangePasswordActivity() {
        return changePasswordActivity;
    }

    public PersonalDataActivity getPersonalDataActivity() {
        return personalDataActivity;
    }

    public PreferencesActivity getPreferencesActivity() {
        return preferencesActivity;
    }

    public void setPreferencesActivity(PreferencesActivity preferencesActivity) {
        this.preferencesActivity = preferencesActivity;
    }

    public RealityCheckActivity getRealityCheckActivity() {
        return realityCheckActivity;
    }

    public void setRealityCheckActivity(RealityCheckActivity realityCheckActivity) {
        this.realityCheckActivity = realityCheckActivity;
    }

    /**
     * Creates the instance on the first call. On every call it also re-reads
     * DataController.getInstance(), so the static dataController tracks whichever instance
     * DataController currently returns.
     */
    public static ViewController getViewController() {
        if (controller == null) {
            controller = new ViewController();
        }
        dataController = DataController.getInstance();
        return controller;
    }

    public MainHistoryFragment getMainHistoryFragment() {
        return mainHistoryFragment;
    }


    /**
     * Callers register their activity here when it comes to the front, which redirects
     * getContext-based toasts and dialogs to it.
     */
    public void setContext(Activity activity) {
        this.activity = activity;
    }

    public Activity getContext() {
        return activity;
    }

    /**
     * Calls setSelectedItem immediately after storing the drawer, so the argument must not be
     * null.
     */
    public void setNavigationDrawer(NavigationDrawer navigationDrawer) {
        this.navigationDrawer = navigationDrawer;
        this.navigationDrawer.setSelectedItem();
    }

    public static NavigationDrawer getNavigationDrawer() {
        return navigationDrawer;
    }


    /**
     * Starts MainActivity only when no lobby is registered or the registered one is finishing, so
     * a live lobby is not started a second time. The welcome, sign-in and registration screens are
     * then finished if registered; their references stay set here.
     */
    public void goToLobby() {
        if (this.mainActivity == null) {
            Intent intent = new Intent(activity, MainActivity.class);
            this.activity.startActivity(intent);

        } else if (this.mainActivity.isFinishing()) {
            Intent intent = new Intent(activity, MainActivity.class);
            this.activity.startActivity(intent);
        }
        // These finishes run whether or not a new lobby was started, so the entry screens close on
        // every call.
        if (getWelcomeActivity() != null) {
            getWelcomeActivity().finish();
        }
        if (getSignInActivity() != null) {
            getSignInActivity().finish();
        }
        if (getRegistrationActivity() != null) {
            getRegistrationActivity().finish();
        }

    }


    public DepositFragment getDepositFragment() {
        return depositFragment;
    }

    public AdditionalFragment getAdditionalFragment() {
        return additionalFragment;
    }

    public GameActivity getGameActivity() {
        return gameActivity;
    }

    public void setGameActivity(GameActivity gameActivity) {
        this.gameActivity = gameActivity;
    }

    public WebViewActivity getWebViewActivity() {
        return webViewActivity;
    }

    public void setWebViewActivity(WebViewActivity webViewActivity) {
        this.webViewActivity = webViewActivity;
    }

    public View getDialogContent() {
        return dialogContent;
    }

    public void setInboxMessagesFragment(InboxMessagesFragment inboxMessagesFragment) {
        this.inboxMessagesFragment = inboxMessagesFragment;
    }

    public WelcomeViewActivity getWelcomeActivity() {
        return welcomeActivity;
    }


    private boolean mainActivityExist = false;

    public void setSentMessageFragment(SentMessagesFragment sentMessageFragment) {
        this.sentMessageFragment = sentMessageFragment;
    }

    /**
     * Expects setInboxMessagesFragment to have been called first; unlike initUserSentMessages,
     * this method does not check for null.
     */
    public void initUserInboxMessages() {
        inboxMessagesFragment.initInfo();
    }

    public void initUserSentMessages() {
        if (sentMessageFragment != null) {
            sentMessageFragment.initInfo();
        }
    }

    /**
     * Clears both cached message lists in DataController by setting them to null.
     */
    public void clearUserMessages() {
        DataController.getInstance().setSentMessages(null);
        DataController.getInstance().setInboxMessages(null);
    }

    /**
     * Acts only when the current activity is the new-message screen. It shows a success toast,
     * clears the form, and then requests the sent list again so the sent-messages view can pick up
     * the new message.
     */
    public void messageSendSuccess() {
        if (activity instanceof NewMessagesActivity) {
            DialogUtils.showToast(getContext(), DataController.getResources().getString(R.string.msg_success_message_view));
            ((NewMessagesActivity) activity).clearOldDataFromView();
            NetworkController.getNetworkController().getSentMessages();
        }
    }


    public InboxMessagesFragment getInboxMessagesFragment() {
        return inboxMessagesFragment;
    }

    /**
     * Can be called from any thread. The Runnable reads the activity field when it runs, so the
     * toast goes to whichever activity is current at that moment.
     */
    public void showToast(final String errorMsg) {
        activity.runOnUiThread(new Runnable() {
            public void run() {
                DialogUtils.showToast(activity, errorMsg);
            }
        });
    }

    /**
     * Does nothing unless the user is signed in and the profile has a casino balance. The balance
     * is formatted by UtilsDevice.balanceWithFormat and passed with the currency id to the toolbar
     * of the current activity when it is one of five known types. The cashier screen instead
     * redraws its wallet fragment, and any other activity type gets no update.
     */
    public void updateBalance() {
        if (DataController.getInstance().isSignIn()) {
            UserProfileGlobal userProfile = DataController.getInstance().getProfileData().getUserProfileGlobal();
            String balanceWsymbol;
            // The currency id is passed on as the symbol argument without further conversion.
            String symbol = userProfile.getCurrencyId();
            if (userProfile.getCasinoBalance() != null) {
                float balance = userProfile.getCasinoBalance().getBalance();
                balanceWsymbol = UtilsDevice.balanceWithFormat(balance);

                // Only the first matching instanceof branch runs, and the activity type is read at
                // call time through getContext.
                if (getContext() instanceof MainActivity) {
                    ((MainActivity) getContext()).setBalanceOnToolBar(balanceWsymbol, symbol);
                } else if (getContext() instanceof GameActivity) {
                    ((GameActivity) getContext()).setBalanceOnToolBar(balanceWsymbol, symbol);
                } else if (getContext() instanceof WebViewActivity) {
                    ((WebViewActivity) getContext()).setBalanceGameInsaide(balanceWsymbol, symbol);
                } else if (getContext() instanceof WinnersTabsActivity) {
                    ((WinnersTabsActivity) getContext()).setBalanceOnToolBar(balanceWsymbol, symbol);
                } else if (getContext() instanceof DetailsActivity) {
                    ((DetailsActivity) getContext()).setBalanceOnToolBar(balanceWsymbol, symbol);
                } else if (getContext() instanceof CashierTabsActivity) {
                    // The cashier screen has no toolbar setter here; the wallet fragment redraws
                    // its own balance view instead.
                    walletFragment.drawDataView();
                }
            }
        }
    }

    public void setWithdrawFragment(WithdrawFragment fragment) {
        withdrawFragment = fragment;
    }

    public void setDepositFragment(DepositFragment depositFragment) {
        this.depositFragment = depositFragment;
    }


    public void setPersonalDataActivity(PersonalDataActivity personalDataActivity) {
        this.personalDataActivity = personalDataActivity;
    }

    public void setAdditionalFragment(AdditionalFragment additionalFragment) {
        this.additionalFragment = additionalFragment;
    }

    public void setPersonalFragment(PersonalFragment personalFragment) {
        this.personalFragment = personalFragment;
    }

    /**
     * Maps a request id to the screen whose loader should stop. Unknown ids are ignored. Some
     * cases check a registered reference and others check the type of the current activity, so a
     * loader only stops if its screen was registered or is in front. USER_PROFILE_RID stops both
     * the cashier and personal-data loaders.
     */
    public void disableLoaders(int rid) {
        switch (rid) {
            case RIdValues.REGISTRATION_RID:
                if (getRegistrationActivity() != null) {
                    getRegistrationActivity().disableLoader();
                }

                break;

            case RIdValues.USER_PROFILE_RID:
                if (getCashierTabsActivity() != null) {
                    getCashierTabsActivity().disableLoader();
                }
                if (getPersonalDataActivity() != null) {
                    getPersonalDataActivity().disableLoader();
                }

                break;
            case RIdValues.UPDATE_PROFILE_RID:
                if (getPersonalDataActivity() != null) {
                    getPersonalDataActivity().disableLoader();
                }
                break;
            case RIdValues.CHANGE_PASSWORD_RID:
                if (getChangePasswordActivity() != null) {
                    getChangePasswordActivity().disableLoader();
                }
                break;
            // The forgot-password screen is not held in a field, so its loader only stops while it
            // is the current activity.
            case RIdValues.RESET_PASSWORD_RID:
                if (getContext() instanceof ForgetPasswordActivity) {
                    ((ForgetPasswordActivity) getContext()).disableLoader();
                }
                break;

            case RIdValues.USER_BALANCE_RID:
                if (getCashierTabsActivity() != null) {
                    getCashierTabsActivity().disableLoader();
                }
                break;

            case RIdValues.BALANCE_TRANSFER_RID:
                if (getCashierTabsActivity() != null) {
                    getCashierTabsActivity().disableLoader();
                }
                break;

            case RIdValues.TIME_OUT_RID:
                if (getTimeOutActivity() != null) {
                    getTimeOutActivity().disableLoader();
                }
                // falls through to the deposit limits loader as well
            case RIdValues.DEPOSIT_LIMITS_RID:
            case RIdValues.UPDATE_DEPOSIT_LIMITS_RID:
                if (getDepositLimitsActivity() != null) {
                    getDepositLimitsActivity().disableLoader();
                }
                break;
            case RIdValues.SELF_EXCLUSION_RID:
                if (getSelfExclusionActivity() != null) {
                    getSelfExclusionActivity().disableLoader();
                }
                break;

            // getContext and this.activity return the same field, so the cast is guarded by the
            // instanceof check just above.
            case RIdValues.SENT_MESSAGES:
                if (getContext() instanceof MessagesTabsActivity) {
                    ((MessagesTabsActivity) this.activity).disableLoader();
                }
                break;

            case RIdValues.NEW_MESSAGE:
                if (getContext() instanceof NewMessagesActivity) {
                    ((NewMessagesActivity) this.activity).disableLoader();
                }
                break;

            // Both the subscription update and the GDPR terms update stop the same preferences
            // loader.
            case RIdValues.UPDATE_PROFILE_SUBSCRIBTION_RID:
            case RIdValues.UPDATE_CLIENT_GDPR_TERMS_RID:
                if (getContext() instanceof PreferencesActivity) {
                    ((PreferencesActivity) getContext()).disableLoader();
                }

                break;
            // Reached only while the reality check screen is current; a registered but background
            // reality check screen keeps its loader.
            case RIdValues.UPDATE_USER_ACTIVE_TIME:
                if (getContext() instanceof RealityCheckActivity) {
                    ((RealityCheckActivity) getContext()).disableLoader();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Uses the fragment's class name as both the tag and the back-stack entry name, so pressing
     * back pops the fragment. Adding the same class twice stacks two entries that share one tag.
     * commit schedules the transaction rather than running it at once.
     */
    public void addFragment(Fragment fragment, FragmentManager fragmentManager) {
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.add(R.id.search_container, fragment, fragment.getClass().getName());
        fragmentTransaction.addToBackStack(fragment.getClass().getName());
        fragmentTransaction.commit();
    }

    /**
     * With forAll set, only the welcome screen's sign-in button is re-enabled. Otherwise
     * USER_LOGIN_RID re-enables sign-in on both the welcome and sign-in screens, SELF_EXCLUSION_RID
     * re-enables self-exclusion,
     * and any other id does nothing.
     */
    public void enableButtons(int rId, boolean forAll) {

        // Per-request path. Unlisted ids fall out of the switch with no effect.
        if (!forAll) {
            switch (rId) {
                case RIdValues.USER_LOGIN_RID:
                    if (getWelcomeActivity() != null) {
                        getWelcomeActivity().enableSignInButton();
                    }
                    if (getSignInActivity() != null) {
                        getSignInActivity().enableSignInButton();
                    }
                    break;
                // Routes through the private helper, which checks for a registered self-exclusion
                // screen.
                case RIdValues.SELF_EXCLUSION_RID:
                    enableSelfExclusionButtons(true);
                    break;
            }
        } else {
            // Only the welcome screen is touched here; a registered sign-in screen keeps its
            // button state.
            if (getWelcomeActivity() != null) {
                getWelcomeActivity().enableSignInButton();
            }
        }

    }

    /**
     * The flag is set even when no registration screen is registered, so isRegistrationSuccess
     * reports true either way.
     */
    public void registrationSuccess() {
        setRegistrationSuccess(true);
        if (getRegistrationActivity() != null) {
            getRegistrationActivity().showSuccessRegistration(DataController.getResources().getString(R.string.registration_success));
        }
    }

    public void setWelcomeActivity(WelcomeViewActivity welcomeActivity) {
        this.welcomeActivity = welcomeActivity;
    }

    /**
     * The current activity must be a non-null AppCompatActivity, because its support fragment
     * manager hosts the dialog.
     */
    public void showErrorDialog(String message) {
        DialogUtils.showErrorDialog(((AppCompatActivity) getContext()).getSupportFragmentManager(), message, false);
    }

    public void showSignInDialog() {
        DialogUtils.showSignInDialog(((AppCompatActivity) getContext()).getSupportFragmentManager());
    }

    public void setChangePasswordActivity(ChangePasswordActivity changePasswordActivity) {
        this.changePasswordActivity = changePasswordActivity;
    }

    /**
     * Besides showing the warning, this stops the loaders on the welcome and sign-in screens, so a
     * login attempt that ends in a warning stops spinning. showErrorDialogForAgeCheck relies on
     * this.
     */
    public void showWarningDialog(String msg) {
        DialogUtils.showWarningDialog(((AppCompatActivity) getContext()).getSupportFragmentManager(), msg);
        if (getWelcomeActivity() != null) {
            getWelcomeActivity().disableLoader();
        }
        if (getSignInActivity() != null) {
            getSignInActivity().disableLoader();
        }
    }


    public void setSelfExclusionActivity(SelfExclusionActivity selfExclusionActivity) {
        this.selfExclusionActivity = selfExclusionActivity;
    }


    public void setTimeOutActivity(TimeOutActivity timeOutActivity) {
        this.timeOutActivity = timeOutActivity;
    }

    /**
     * Pushes the values held elsewhere into the registered deposit limits screen, if there is one.
     */
    public void setDepositLimits() {
        if (getDepositLimitsActivity() != null) {
            getDepositLimitsActivity().setDepositLimitsValue();
        }
    }

    public void setDepositLimitsActivity(DepositLimitsActivity depositLimitsActivity) {
        this.depositLimitsActivity = depositLimitsActivity;
    }

    /**
     * The dialog is hosted by the deposit limits screen, but its text is read through getContext,
     * so a current activity must also be set.
     */
    public void setDepositLimitSuccess() {
        if (getDepositLimitsActivity() != null) {
            DialogUtils.showSuccessDialog(getDepositLimitsActivity().getSupportFragmentManager(), getContext().getResources().getString(R.string.ok), false);

        }
    }

    /**
     * Order: mark signed out, close the current screen unless it is the lobby, switch the lobby
     * and drawer to signed-out views, reset DataController state through initLogOutFirstTime, send
     * the logout request, and only then blank the casino token.
     */
    public void setSignOutView() {
        DataController.getInstance().setSignIn(false);
        // Closing a non-lobby screen leaves the registered lobby, if any, as the visible screen.
        // Starting in MainActivity keeps it open.
        if (!(getContext() instanceof MainActivity)) {
            getContext().finish();
        }

        if (getMainActivity() != null) {
            getMainActivity().setSignOutViews();
        }
        if (getNavigationDrawer() != null) {
            getNavigationDrawer().setSignOutView();
        }

        dataController.initLogOutFirstTime();
        NetworkController.getNetworkController().getUserLogoutCall();
        DataController.getInstance().getProfileData().getUserProfileGlobal().setCasinoToken("");


    }

    /**
     * Updates the lobby only while it is alive. The drawer update also reads getMainActivity, so
     * it expects a lobby to be registered whenever a drawer is.
     */
    public void setSignInView() {
        if (getMainActivity() != null && !getMainActivity().isFinishing()) {
            getMainActivity().setSignInViews();
        }
        if (getNavigationDrawer() != null && !getMainActivity().isFinishing()) {
            getNavigationDrawer().setSignInViews();
        }
    }

    public void setDialogContent(RelativeLayout relativeLayout) {
        this.dialogContent = relativeLayout;
    }

    public void setRegistrationActivity(RegistrationActivity registrationActivity) {
        this.registrationActivity = registrationActivity;
    }

    /**
     * Does nothing without a current activity. The false flag is passed unchanged to the welcome
     * screen's own start helper.
     */
    public void goToLogin() {
        if (getContext() != null) {
            WelcomeViewActivity.startActivity(getContext(), false);
        }
    }

    /**
     * Same pattern as goToLogin, starting the sign-in screen from the current activity.
     */
    public void goToSignIn() {
        if (getContext() != null) {
            SignInActivity.startActivity(getContext(), false);
        }
    }

    /**
     * Same pattern again, starting the registration screen from the current activity.
     */
    public void goRegistrationActivity() {
        if (getContext() != null) {
            RegistrationActivity.startActivity(getContext(), false);
        }
    }


    /**
     * Called when the welcome animation ends, to hide its loader.
     */
    public void animationEndWelcomeActivity() {
        if (getWelcomeActivity() != null) {
            getWelcomeActivity().disableLoader();
        }
    }

    /**
     * The reference is cleared after finishing, so later calls do not act on a dead screen. The
     * isFinishing check makes a second call a no-op.
     */
    public void finishRegistrationActivity() {
        if (getRegistrationActivity() != null && !getRegistrationActivity().isFinishing()) {
            getRegistrationActivity().finish();
            registrationActivity = null;
        }
    }

    /**
     * Same finish-and-clear pattern as finishRegistrationActivity, applied to the game screen.
     */
    public void finishGameActivity() {
        if (getGameActivity() != null && !getGameActivity().isFinishing()) {
            getGameActivity().finish();
            gameActivity = null;
        }
    }


    public void setRegistrationSuccess(boolean registrationSuccess) {
        this.registrationSuccess = registrationSuccess;
    }

    /**
     * Redraws the wallet on the cashier screen's UI thread, and only when both the cashier screen
     * and the wallet fragment are registered.
     */
    public void setInWalletActivity() {
        if (getCashierTabsActivity() != null) {
            if (getWalletFragment() != null) {
                getCashierTabsActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        getWalletFragment().drawDataView();
                    }
                });
            }
        }
    }

    public void setCashierTabsActivity(CashierTabsActivity cashierTabsActivity) {
        this.cashierTabsActivity = cashierTabsActivity;
    }

    public void setWalletFragment(WalletFragment walletFragment) {
        this.walletFragment = walletFragment;
    }

    /**
     * Shows the success dialog, then clears the wallet's transfer inputs on the UI thread. This
     * assumes the wallet fragment is registered whenever the cashier screen is.
     */
    public void transferSuccess() {
        if (getCashierTabsActivity() != null) {
            DialogUtils.showSuccessDialog(getCashierTabsActivity().getSupportFragmentManager(), DataController.getResources().getString(R.string.msg_transfer_completed_wallet_child_view), false);
            getCashierTabsActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    getWalletFragment().clearTransferData();
                }
            });

        }
    }

    /**
     * Requires a registered cashier screen, whose fragment manager hosts the dialog.
     */
    public void paymentErrorDialog(String message) {
        DialogUtils.showErrorDialog(getCashierTabsActivity().getSupportFragmentManager(), message, false);
    }

    public void paymentSuccessDialog(String message) {
        DialogUtils.showSuccessDialog(getCashierTabsActivity().getSupportFragmentManager(), message, false);
    }

    /**
     * Runs the auto-login call on the welcome screen's UI thread. Without a registered welcome
     * screen, no auto-login starts.
     */
    public void goAutoLogin() {
        if (getWelcomeActivity() != null) {
            getWelcomeActivity().runOnUiThread(new

                                                        Runnable() {
                                                            public void run() {
                                                                dataController.initAutoLoginCall();
                                                            }
                                                        }

            );
        }
    }

    /**
     * Posts to the current activity's UI thread, so a current activity must be set. The string is
     * resolved when the Runnable runs.
     */
    public void showUnknownHostToast() {
        getContext().runOnUiThread(new

                                           Runnable() {
                                               public void run() {
                                                   DialogUtils.showToast(getContext(), getContext().getString(R.string.unknown_host));
                                               }
                                           }

        );
    }


    /**
     * Unlike the unknown-host and unknown-exception toasts, this one is skipped when there is no
     * current activity.
     */
    public void showNoInternetToast() {
        if (getContext() != null) {
            getContext().runOnUiThread(new

                                               Runnable() {
                                                   public void run() {
                                                       DialogUtils.showToast(getContext(), getContext().getString(R.string.check_internet_connection));
                                                   }
                                               }

            );
        }
    }

    /**
     * Shows a fixed, untranslated text; it needs a current activity just like
     * showUnknownHostToast.
     */
    public void showUnknownException() {
        getContext().runOnUiThread(new

                                           Runnable() {
                                               public void run() {
                                                   DialogUtils.showToast(getContext(), "UNKNOWN EXCEPTION");
                                               }
                                           }

        );
    }

    /**
     * Casts the current activity to GameActivity, so it may only be called while the game screen
     * is current.
     */
    public void showStartUpInfoError(String errorDescription) {
        DialogUtils.showErrorDialog(((GameActivity) getContext()).getSupportFragmentManager(), errorDescription, false);
    }

    /**
     * Registering the lobby also makes it the current activity, so later getContext-based calls
     * target it.
     */
    public void setMainActivity(MainActivity mainActivity) {
        this.mainActivity = mainActivity;
        this.activity = mainActivity;
    }


    public void setStartupInfo(JSONObject startupInfo) {
    }

    /**
     * The game type is stored statically on GameActivity before the Intent is sent, and the
     * reality-check flag travels as the "isOpenDialog" extra. FLAG_ACTIVITY_NEW_TASK lets a
     * non-activity context start the screen.
     */
    public void startGameActivity(Context context, GameTypesEnum gameType, boolean openRearityCheck) {
        GameActivity.setCurrentGameType(gameType);
        Intent intent = new Intent(context, GameActivity.class);
        intent.putExtra("isOpenDialog", openRearityCheck);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Shows the success dialog on the personal-data screen. Then, on its UI thread, it refreshes
     * the additional fragment, changes its view and hides the close button; that follow-up runs
     * only if the additional fragment is registered.
     */
    public void successProfileUpdate() {
        if (getPersonalDataActivity() != null) {
            DialogUtils.showSuccessDialog(getPersonalDataActivity().getSupportFragmentManager(), DataController.getResources().getString(R.string.personal_data_update), false);
            getPersonalDataActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (getAdditionalFragment() != null) {
                        getAdditionalFragment().setUserProfileSettingsData();
                        getAdditionalFragment().changeView();
                        getPersonalDataActivity().showHideCloseButton(false);
                    }
                }
            });
        }
    }

    /**
     * Refreshes the settings data on whichever of the personal and additional fragments are
     * registered.
     */
    public void setUserProfileSettingsData() {
        if (getPersonalFragment() != null) {
            getPersonalFragment().setUserProfileSettingsData();
        }
        if (getAdditionalFragment() != null) {
            getAdditionalFragment().setUserProfileSettingsData();
        }
    }

    /**
     * Fans a profile change out to the drawer's user name, the personal fragment, the wallet, and
     * finally the toolbar balance through updateBalance.
     */
    public void setUserProfileData() {
        if (getNavigationDrawer() != null) {
            getNavigationDrawer().updateUserName();
        }
        if (getPersonalFragment() != null) {
            getPersonalFragment().setUserProfileData();
        }

        // The wallet redraw also reads the cashier screen's state, so it expects the cashier
        // screen to be registered whenever the wallet fragment is.
        if (getWalletFragment() != null && !getCashierTabsActivity().isFinishing()) {
            getWalletFragment().drawDataView();
        }

        updateBalance();
    }


    /**
     * Acts only while the change-password screen is current. When the dialog is confirmed, the new
     * password is saved first and then the screen is closed, with the activity read again at click
     * time.
     */
    public void changePasswordSuccess() {
        String message = DataController.getResources().getString(R.string.msg_success_change_password_view);

        if (getContext() instanceof ChangePasswordActivity) {
            DialogUtils.showSuccessDialog(((ChangePasswordActivity) getContext()).getSupportFragmentManager(), message, false, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((ChangePasswordActivity) getContext()).saveNewPassword();
                    getContext().finish();
                }
            });

        }

    }

    /**
     * The message is read from getContext before the type check, so a current activity must exist
     * even when it is another screen.
     */
    public void forgetPasswordActivityShowMessage() {
        String message = getContext().getResources().getString(R.string.msg_success_forgot_password_view);
        if (getContext() instanceof ForgetPasswordActivity) {
            DialogUtils.showSuccessDialog(((ForgetPasswordActivity) getContext()).getSupportFragmentManager(), message, true);

        }

    }

    /**
     * Shows the failure dialog only while the deposit limits screen is current.
     */
    public void setDepositLimitsFail() {
        if (getContext() instanceof DepositLimitsActivity) {
            DialogUtils.showErrorDialog(((DepositLimitsActivity) getContext()).getSupportFragmentManager(), DataController.getResources().getString(R.string.fail), false);
        }
    }


    /**
     * The redraw is posted to the current activity's UI thread, so it can be called from a
     * background thread once the casino history fragment is registered.
     */
    public void drawCasinoHistoryList() {
        if (casinoHistoryFragment != null) {
            activity.runOnUiThread(new Runnable() {
                public void run() {
                    casinoHistoryFragment.drawCasinoHistoryList();
                }
            });
        }
    }


    public void setCasinoHistoryFragment(CasinoHistoryFragment casinoFragment) {

        this.casinoHistoryFragment = casinoFragment;
    }


    public CasinoHistoryFragment getCasinoHistoryFragment() {
        return casinoHistoryFragment;
    }


    /**
     * Same pattern as drawCasinoHistoryList, applied to the main history fragment.
     */
    public void drawMainHistoryList() {
        if (mainHistoryFragment != null) {
            activity.runOnUiThread(new Runnable() {
                public void run() {
                    mainHistoryFragment.drawMainHistoryList();
                }
            });

        }
    }

    public void setMainHistoryFragment(MainHistoryFragment mainHistoryFragment) {
        this.mainHistoryFragment = mainHistoryFragment;
    }

    public void setSignInActivity(SignInActivity signInActivity) {
        this.signInActivity = signInActivity;

    }

    public SignInActivity getSignInActivity() {
        return signInActivity;
    }

    /**
     * Uses the welcome screen as the starting context, so that screen must be registered.
     */
    public void openSignInActivity() {
        Intent intent = new Intent(welcomeActivity, SignInActivity.class);
        welcomeActivity.startActivity(intent);
    }

    public Calendar getTo() {
        return to;
    }

    public void setTo(Calendar to) {
        this.to = to;
    }

    public Calendar getFrom() {
        return from;
    }

    public void setFrom(Calendar from) {
        this.from = from;
    }

    /**
     * Returns the builder from DialogUtils, so the caller can keep a handle on the dialog it
     * shows.
     */
    public SimpleDialog.Builder showSelfExclusionDialog(FragmentManager supportFragmentManager, String warningMessage, View.OnClickListener onClickListener) {
        return DialogUtils.showWarningDialogSelfExclusion(supportFragmentManager, warningMessage, onClickListener);

    }

    /**
     * Builds the same self-exclusion warning dialog as showSelfExclusionDialog; only the message
     * and click handler passed in differ.
     */
    public SimpleDialog.Builder showTimeOutDialog(FragmentManager supportFragmentManager, String warningMessage, View.OnClickListener onClickListener) {
        return DialogUtils.showWarningDialogSelfExclusion(supportFragmentManager, warningMessage, onClickListener);
    }

    /**
     * Shows the given info text with the deposit_limits_info string in a dialog on the current
     * AppCompatActivity.
     */
    public void showInfoLayout(String info) {
        DialogUtils.showInfoDialog(((AppCompatActivity) getContext()).getSupportFragmentManager(), info, DataController.getResources().getString(R.string.deposit_limits_info));
    }

    /**
     * Refreshes the lobby only while it is registered and not finishing.
     */
    public void updateAllViewsLobby() {
        if (this.mainActivity != null && !this.mainActivity.isFinishing()) {
            this.mainActivity.updateAllViews();
        }
    }

    public void updateSliderViews() {
        if (this.mainActivity != null && !this.mainActivity.isFinishing()) {
            this.mainActivity.updateSlider();
        }
    }

    /**
     * Refreshes the game screen only while it is registered and not finishing.
     */
    public void updateGameActivityViews() {
        if (this.gameActivity != null && !this.gameActivity.isFinishing()) {
            this.gameActivity.updateAllViewsGames();
        }
    }

    /**
     * Same finish-and-clear pattern as finishRegistrationActivity, applied to the sign-in screen.
     */
    public void finishSignInActivity() {
        if (signInActivity != null && !signInActivity.isFinishing()) {
            signInActivity.finish();
            signInActivity = null;
        }
    }


    public void updateSearchFragmentViews() {
        if (this.searchFragment != null) {
            this.searchFragment.updateAllViewsGames();
        }
    }

    /**
     * Reads the stored "play_for_mode" preference, which defaults to 0, so an unset preference
     * means asking the user. For example, a stored 1 while signed out shows the sign-in dialog and
     * starts no game; any value outside 0 to 2 does nothing.
     */
    public void playOptionClick(final Context context, final GameItem game) {
        int playFor = PrefUtils.getInt(context, "play_for_mode", 0);

        // 0: ask with a dialog, 1: real money, 2: play for free
        switch (playFor) {
            case 2:

                // Free play needs no sign-in. The URL is built from the game's external id and the
                // configured game base URL.
                startGameForFree(context, game.getExtearnalGameId(), dataController.getAppConfig().getCasinoGameBaseUrls().getGameBaseUrl(), game);

                break;
            case 1:
                if (!DataController.getInstance().isSignIn()) {
                    showSignInDialog();
                    break;
                }
                // The selected game is recorded in DataController before the real-money screen
                // opens.
                DataController.getInstance().setCurrentSelectedGameItem(game);
                startGameForRealMoney(DataController.getInstance().getProfileData().getUserProfileGlobal().getAuthToken(), DataController.getInstance().getAppConfig().getCasinoGameBaseUrls().getGameBaseUrl(), game);
                break;
            case 0:
                // The context must be an AppCompatActivity, because its fragment manager hosts the
                // choice dialog.
                DialogUtils.showPlayOptionsDialog(((AppCompatActivity) context).getSupportFragmentManager(), context, game);
                break;
            default:
                break;
        }
    }

    /**
     * Hands the game over through the static DetailsActivity.gameItem field rather than Intent
     * extras, then starts the details screen.
     */
    public void startDetailsActivity(Context context, GameItem game) {
        DetailsActivity.gameItem = game;
        Intent intent = new Intent(context, DetailsActivity.class);
        context.startActivity(intent);
    }

    /**
     * Marks the game as free before opening it in WebViewActivity with the free-play URL.
     */
    public void startGameForFree(Context context, String game_id, String gameUrl, GameItem game) {
        game.setGameFree(true);
        WebViewActivity.startActivity(context, true, NetworkController.getNetworkController().getUrlGameForFree(game_id, gameUrl), game);
    }

    /**
     * Checks sign-in again, so callers other than playOptionClick are covered. It opens the web
     * view from the current activity rather than from a passed-in context.
     */
    public void startGameForRealMoney(String auth, String gameUrl, GameItem game) {
        if (DataController.getInstance().isSignIn()) {
            game.setGameFree(false);
            WebViewActivity.startActivity(getContext(), true, NetworkController.getNetworkController().getUrlGameForRealMoney(auth, gameUrl), game);
        } else {
            showSignInDialog();
        }
    }

    public void setTopWinnersFragment(TopWinnersFragment topWinnersFragment) {
        this.topWinnersFragment = topWinnersFragment;
    }


    public void setLastWinnersFragment(LastWinnersFragment lastWinnersFragment) {
        this.lastWinnersFragment = lastWinnersFragment;
    }

    /**
     * Reloads both winners tabs while the winners screen is alive; both fragments must be
     * registered by then.
     */
    public void updateWinnersList() {
        if (winnersActivity != null && !winnersActivity.isFinishing()) {
            lastWinnersFragment.initInfo();
            topWinnersFragment.initInfo();
        }
    }

    public void setWinnersActivity(WinnersTabsActivity winnersActivity) {
        this.winnersActivity = winnersActivity;
    }

    /**
     * Requires a registered navigation drawer.
     */
    public void updateMessageCount() {
        getNavigationDrawer().updateMessageCount();
    }

    public void updateFavoriteCount() {
        getNavigationDrawer().updateFavoriteCount();
    }

    public SearchFragment getSearchFragment() {
        return searchFragment;
    }

    public void setSearchFragment(SearchFragment searchFragment) {
        this.searchFragment = searchFragment;
    }

    /**
     * Forwards the favourite removal to the game screen when one is registered, finishing or not.
     */
    public void updateFavoritRemove() {
        if (getGameActivity() != null) {
            getGameActivity().updateFavoritRemove();
        }
    }

    public void setTermsAndConditionActivity(TermsAndConditionsActivity termsAndConditionActivity) {
        this.termsAndConditionActivity = termsAndConditionActivity;
    }


    /**
     * isFromRegister chooses between the registration screen and the terms screen, and the chosen
     * screen must be registered.
     */
    public void startLoading(boolean isFromRegister) {

        if (isFromRegister) {
            registrationActivity.startLoader();
        } else {
            termsAndConditionActivity.startLoader();
        }

    }

    public void stopLoading(boolean isFromRegister) {

        if (isFromRegister) {
            registrationActivity.disableLoader();
        } else {
            termsAndConditionActivity.disableLoader();
        }

    }

    /**
     * Passes the terms info held in DataController to whichever screen isFromRegister selects.
     */
    public void updateTermsInfo(boolean isFromRegister) {

        if (isFromRegister) {
            registrationActivity.updateTermsInfo(dataController.getTermInfo());
        } else {
            termsAndConditionActivity.updateTermsInfo(dataController.getTermInfo());
        }

    }

    public void stopMainLoadr() {
        if (mainActivity != null) {
            mainActivity.stopLoadr();
        }
    }

    /**
     * Tells the lobby's horizontal game list to refresh its adapter, if a lobby is registered.
     */
    public void updateHorizontalAdapter() {
        if (mainActivity != null) {

            mainActivity.getHorizontalCasinoGameItem().notifyAdapter();
        }
    }

    /**
     * Posts to the UI thread and reuses showWarningDialog, which also stops the welcome and
     * sign-in loaders.
     */
    public void showErrorDialogForAgeCheck() {

        getContext().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showWarningDialog(getContext().getResources().getString(R.string.user_age_validation_message));
            }
        });
    }

    /**
     * Opens the preferences screen only while the profile has not passed GDPR; otherwise nothing
     * happens. The extra records whether the call came from the profile settings.
     */
    public void startPreferencesActivity(final boolean isFromProfielSetting) {

        if (!dataController.getProfileData().getUserProfileGlobal().isGdprPassed()) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Intent intent = new Intent(activity, PreferencesActivity.class);
                    intent.putExtra(PreferencesActivity.EXTRA_PREFERENCES, isFromProfielSetting);
                    activity.startActivity(intent);
                }
            });

        }


    }

    /**
     * Starts the cashier from the current activity on its UI thread. The extra records whether the
     * request came from the web view.
     */
    public void startCashierActivityFromWebView(final boolean isFromWebView) {

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(activity, CashierTabsActivity.class);
                intent.putExtra(CashierTabsActivity.EXTRA_CASHIER, isFromWebView);
                activity.startActivity(intent);
            }
        });


    }

    /**
     * Posts the finish to the preferences screen's UI thread, so it can be called from a
     * background thread. The check and the finish happen at different times.
     */
    public void finishPreferencesActivity() {
        if (getPreferencesActivity() != null && !getPreferencesActivity().isFinishing()) {
            getPreferencesActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    getPreferencesActivity().finish();
                }
            });

        }


    }

    /**
     * Same pattern as finishPreferencesActivity, applied to the reality check screen.
     */
    public void finishRealityCheckActivity() {
        if (getRealityCheckActivity() != null && !getRealityCheckActivity().isFinishing()) {
            getRealityCheckActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    getRealityCheckActivity().finish();
                }
            });
        }
    }

    /**
     * The privacy policy screen must be registered through setPrivacyPolicyActivity before the
     * loader or policy methods are called.
     */
    public void startLoadingPrivacyPolicy() {
        privacyPolicyActivity.startLoader();
    }

    public void stopLoadingPrivacyPolicy() {
        privacyPolicyActivity.disableLoader();
    }

    /**
     * Passes the policy info held in DataController to the registered privacy policy screen.
     */
    public void updatePolicyInfo() {
        privacyPolicyActivity.updatePolicyInfo(dataController.getPolicyInfo());
    }


    public void setPrivacyPolicyActivity(PrivacyPolicyActivity privacyPolicyActivity) {
        this.privacyPolicyActivity = privacyPolicyActivity;
    }

    /**
     * Does nothing when no self-exclusion screen is registered.
     */
    private void enableSelfExclusionButtons(boolean enabled) {
        if (selfExclusionActivity != null) {
            selfExclusionActivity.enableSelfExclusionButton(enabled);
        }
    }

    /**
     * Stops the loader and shows the success dialog. Confirming it closes the screen and then
     * signs the user out completely through setSignOutView.
     */
    public void setSelfExclusionSuccess() {
        if (selfExclusionActivity != null) {
            selfExclusionActivity.disableLoader();

            DialogUtils.showSuccessDialog(selfExclusionActivity.getSupportFragmentManager(), DataController.getResources().getString(R.string.self_exclusion_period_set), false, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selfExclusionActivity.finish();
                    ViewController.getViewController().setSignOutView();
                }
            });

        }
    }

    /**
     * Unlike self-exclusion success, confirming the dialog here only closes the time-out screen
     * and does not sign the user out.
     */
    public void setTimeOutSuccess() {
        if (timeOutActivity != null) {
            timeOutActivity.disableLoader();
            DialogUtils.showSuccessDialog(timeOutActivity.getSupportFragmentManager(), DataController.getResources().getString(R.string.timeout_period_set), false, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    timeOutActivity.finish();
                }
            });
        }
    }

}
