/*
 * Builds and shows the app's popups. Most methods subclass SimpleDialog.Builder and override
 * onBuild, which inflates a popup layout, sizes it to the action_dialog_width dimension with
 * wrapped height, applies the site-dependent colours from the background helper at the end of the
 * class and wires the buttons. The builder is then wrapped in a DialogFragment, so onBuild runs
 * only when the fragment manager creates the dialog. Buttons either close the popup themselves or
 * run a listener the caller passes in. showToast, showDialog and showRealityCheckDialog instead
 * use a toast, a platform AlertDialog and a directly shown Dialog.
 */
package com.renbevia.slotes.utils;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.renbevia.slotes.R;
import com.renbevia.slotes.controllers.DataController;
import com.renbevia.slotes.controllers.ViewController;
import com.renbevia.slotes.entities.slots.GameItem;
import com.renbevia.slotes.interfaces.OnRealityCheckDialogListener;
import com.rey.material.app.Dialog;
import com.rey.material.app.DialogFragment;
import com.rey.material.app.SimpleDialog;
import com.sjl.foreground.Foreground;

public class DialogUtils {

    /**
     * Public flags kept for other code to read and set; no method in this class changes them.
     */
    public static boolean videoLostDialogIsOpen = false;
    public static boolean isDialogOpen = false;
    private static String moreDetails;
    private static String playForFreeMore;
    private static String playNowMore;
    private static String addToFavorites;
    private static String removeFromFavorites;

    /**
     * Posts the toast through runOnUiThread, so callers on worker threads can use it. The toast
     * sits at the bottom edge with zero x and y offsets and shows for the short duration.
     */
    public static void showToast(final Activity activity, final String msg) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast toast = Toast.makeText(activity, msg, Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.BOTTOM, 0, 0);
                toast.show();

            }
        });
    }

    /**
     * Shows a fixed-text alert whose OK button has no listener, so a tap only closes it.
     */
    public static void showDialog(final Context context) {
        AlertDialog dialog = new AlertDialog.Builder(context)
                //set message, title, and icon
                .setTitle("Choose other tables")
                .setMessage("Please choose tables  from  Baccarat tab   \n ")
                //ok button
                .setPositiveButton("OK", null)
                .setIcon(android.R.drawable.ic_dialog_alert)
                .show();
        // Sized only after show(), once the dialog's window has been set up; the 1000 by 1000
        // values are pixels, not dp.
        dialog.getWindow().setLayout(1000, 1000);
        System.out.println("iiiiiii1");
    }

    /**
     * Asks the user to sign in, but only while Foreground reports the app in the foreground;
     * otherwise the call does nothing. Cancel just closes the popup, while Sign in closes it and
     * then hands navigation to ViewController.goToSignIn.
     */
    public static void showSignInDialog(FragmentManager fm) {
        if (Foreground.get().isForeground()) {
            SimpleDialog.Builder builder = new SimpleDialog.Builder(R.style.MessageDialogStyle) {
                @Override
                protected Dialog onBuild(final Context context, final int styleId) {
                    final Dialog dialog = super.onBuild(context, styleId);
                    // Touches outside the popup do not close it, so one of the two buttons must be
                    // used.
                    dialog.canceledOnTouchOutside(false);
                    dialog.layoutParams((int) context.getResources().getDimension(R.dimen.action_dialog_width), ViewGroup.LayoutParams.WRAP_CONTENT);
                    DialogUtils.changeDialogBackgroundForBabeCasino(dialog, context);
                    dialog.setContentView(R.layout.sign_in_dialog);
                    final TextView btnTextView = (TextView) dialog.findViewById(R.id.cancel);
                    final TextView signIn = (TextView) dialog.findViewById(R.id.sign_in);
                    btnTextView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Clearing the listener first stops a second tap during the dismiss
                            // from running the handler again.
                            btnTextView.setOnClickListener(null);
                            dialog.dismiss();
                        }
                    });
                    signIn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            signIn.setOnClickListener(null);
                            dialog.dismiss();
                            ViewController.getViewController().goToSignIn();
                        }
                    });
                    return dialog;
                }

            };
            DialogFragment fragment = DialogFragment.newInstance(builder);
            // Unlike most methods below, this uses the fragment's own show() with a null tag
            // instead of a transaction committed with state loss allowed.
            fragment.show(fm, null);
        }


    }

    /**
     * Same foreground check and fragment flow as the sign-in prompt. The popup shows msg, and its
     * one button clears its listener and closes it.
     */
    public static void showErrorDialog(FragmentManager fm, final String msg, final boolean checkClicking) {
        if (Foreground.get().isForeground()) {
            SimpleDialog.Builder builder = new SimpleDialog.Builder(R.style.MessageDialogStyle) {
                @Override
                protected Dialog onBuild(final Context context, final int styleId) {
                    final Dialog dialog = super.onBuild(context, styleId);
                    dialog.canceledOnTouchOutside(false);
                    dialog.layoutParams((int) context.getResources().getDimension(R.dimen.action_dialog_width), ViewGroup.LayoutParams.WRAP_CONTENT);
                    DialogUtils.changeDialogBackgroundForBabeCasino(dialog, context);
                    dialog.setContentView(R.layout.error_popup);
                    TextView msgTextView = (TextView) dialog.findViewById(R.id.error_msg);
                    msgTextView.setText(msg);
                    final TextView btnTextView = (TextView) dialog.findViewById(R.id.dialog_btn);
                    btnTextView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            btnTextView.setOnClickListener(null);
                            dialog.dismiss();
                        }
                    });
                    return dialog;
                }

            };
            DialogFragment fragment = DialogFragment.newInstance(builder);
            fragment.show(fm, null);
        }

    }

    /**
     * Warning popup whose button runs the caller's listener instead of closing itself. It is shown
     * whether or not the app is in the foreground, and outside touches are not blocked here as
     * they are for the sign-in and error popups.
     */
    public static void showWarningDialog(FragmentManager fm, final String msg, final boolean checkClicking, final View.OnClickListener onClickListener) {
        SimpleDialog.Builder builder = new SimpleDialog.Builder(R.style.MessageDialogStyle) {
            @Override
            protected Dialog onBuild(final Context context, final int styleId) {
                final Dialog dialog = super.onBuild(context, styleId);
                dialog.layoutParams((int) context.getResources().getDimension(R.dimen.action_dialog_width), ViewGroup.LayoutParams.WRAP_CONTENT);
                DialogUtils.changeDialogBackgroundForBabeCasino(dialog, context);
                dialog.setContentView(R.layout.warning_popup);
                TextView msgTextView = (TextView) dialog.findViewById(R.id.error_msg);
                msgTextView.setText(msg);
                final TextView btnTextView = (TextView) dialog.findViewById(R.id.dialog_btn);
                btnTextView.setOnClickListener(onClickListener);
                // The dialog is stored as the button's tag so the listener can fetch it with
                // v.getTag() and dismiss it, since the button does not close the popup on its own.
                btnTextView.setTag(dialog);
                return dialog;
            }

        };
        DialogFragment fragment = DialogFragment.newInstance(builder);
        // commitAllowingStateLoss lets the popup be added even after the activity has saved its
        // state, where a plain commit would throw. A popup added that late is not restored if the
        // activity is recreated.
        fm.beginTransaction().add(fragment, null).commitAllowingStateLoss();

    }


    /**
     * Simplest warning: it shows msg, and the button clears its own listener and closes the popup.
     */
    public static void showWarningDialog(FragmentManager fm, final String msg) {
        SimpleDialog.Builder builder = new SimpleDialog.Builder(R.style.MessageDialogStyle) {
            @Override
            protected Dialog onBuild(final Context context, final int styleId) {
                final Dialog dialog = super.onBuild(context, styleId);
                dialog.layoutParams((int) context.getResources().getDimension(R.dimen.action_dialog_width), ViewGroup.LayoutParams.WRAP_CONTENT);
                DialogUtils.changeDialogBackgroundForBabeCasino(dialog, context);
                dialog.setContentView(R.layout.warning_popup);
                TextView msgTextView = (TextView) dialog.findViewById(R.id.error_msg);
                msgTextView.setText(msg);
                final TextView btnTextView = (TextView) dialog.findViewById(R.id.dialog_btn);
                btnTextView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        btnTextView.setOnClickListener(null);
                        dialog.dismiss();
                    }
                });

                return dialog;
            }

        };
        DialogFragment fragment = DialogFragment.newInstance(builder);
        fm.beginTransaction().add(fragment, null).commitAllowingStateLoss();
    }

    /**
     * Like the listener variant above, but the button gets no tag, so the listener cannot reach
     * the dialog through the clicked view. The builder is returned right after the commit. Because
     * the transaction runs asynchronously, the dialog is not yet built when this returns.
     */
    public static SimpleDialog.Builder showWarningDialog(FragmentManager fm, final String msg, final View.OnClickListener onClicker) {
        SimpleDialog.Builder builder = new SimpleDialog.Builder(R.style.MessageDialogStyle) {
            @Override
            protected Dialog onBuild(final Context context, final int styleId) {
                final Dialog dialog = super.onBuild(context, styleId);
                dialog.layoutParams((int) context.getResources().getDimension(R.dimen.action_dialog_width), ViewGroup.LayoutParams.WRAP_CONTENT);
                DialogUtils.changeDialogBackgroundForBabeCasino(dialog, context);
                dialog.setContentView(R.layout.warning_popup);
                TextView msgTextView = (TextView) dialog.findViewById(R.id.error_msg);
                msgTextView.setText(msg);
                final TextView btnTextView = (TextView) dialog.findViewById(R.id.dialog_btn);
                btnTextView.setOnClickListener(onClicker);
                return dialog;
            }

        };

        DialogFragment fragment = DialogFragment.newInstance(builder);
        fm.beginTransaction().add(fragment, null).commitAllowingStateLoss();
        return builder;
    }

    /**
     * Success popup whose button closes it and then checks ViewController's registration-success
     * flag. When the flag is set, it opens login, finishes the registration and game activities
     * and clears the flag, so later success popups only close.
     */
    public static void showSuccessDialog(FragmentManager fm, final String msg, final boolean checkClicking) {
        SimpleDialog.Builder builder = new SimpleDialog.Builder(R.style.MessageDialogStyle) {
            @Override
            protected Dialog onBuild(final Context context, final int styleId) {
                final Dialog dialog = super.onBuild(context, styleId);
                dialog.layoutParams((int) context.getResources().getDimension(R.dimen.action_dialog_width), ViewGroup.LayoutParams.WRAP_CONTENT);
                DialogUtils.changeDialogBackgroundForBabeCasino(dialog, context);
                dialog.setContentView(R.layout.success_popup);
                TextView msgTextView = (TextView) dialog.findViewById(R.id.info_msg);
                msgTextView.setText(msg);
                final TextView btnTextView = (TextView) dialog.findViewById(R.id.dialog_btn);
                btnTextView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        btnTextView.setOnClickListener(null);
                        dialog.dismiss();
                        if (ViewController.getViewController().isRegistrationSuccess()) {
                            ViewController.getViewController().goToLogin();
                            ViewController.getViewController().finishRegistrationActivity();
                            ViewController.getViewController().finishGameActivity();
                            ViewController.getViewController().setRegistrationSuccess(false);
                        }
                    }
                });
                return dialog;
            }

        };
        DialogFragment fragment = DialogFragment.newInstance(builder);
        // With a null FragmentManager the fragment is built but never added, so nothing is shown
        // and no error is raised.
        if (fm != null) {
            fm.beginTransaction().add(fragment, null).commitAllowingStateLoss();
        }

    }


    /**
     * Success popup whose button runs only the caller's listener. Unlike the tagged warning
     * variant, the dialog is not set as the button's tag, and a null fm again means nothing is
     * shown.
     */
    public static void showSuccessDialog(FragmentManager fm, final String msg, final boolean checkClicking, final View.OnClickListener onClickListener) {
        SimpleDialog.Builder builder = new SimpleDialog.Builder(R.style.MessageDialogStyle) {
            @Override
            protected Dialog onBuild(final Context context, final int styleId) {
                final Dialog dialog = super.onBuild(context, styleId);
                dialog.layoutParams((int) context.getResources().getDimension(R.dimen.action_dialog_width), ViewGroup.LayoutParams.WRAP_CONTENT);
                DialogUtils.changeDialogBackgroundForBabeCasino(dialog, context);
                dialog.setContentView(R.layout.success_popup);
                TextView msgTextView = (TextView) dialog.findViewById(R.id.info_msg);
                msgTextView.setText(msg);
                final TextView btnTextView = (TextView) dialog.findViewById(R.id.dialog_btn);
                btnTextView.setOnClickListener(onClickListener);

                return dialog;
            }

        };
        DialogFragment fragment = DialogFragment.newInstance(builder);
        if (fm != null) {
            fm.beginTransaction().add(fragment, null).commitAllowingStateLoss();
        }

    }

    public static void showSuccessDialog(final String text, final boolean b) {
        SimpleDialog.Builder builder = new SimpleDialog.Builder(R.style.MessageDialogStyle) {
            @Override
            protected Dialog onBuild(final Context context, final int styleId) {
                final Dialog dialog = super.onBuild(context, styleId);
                dialog.layoutParams((int) context.getResources().getDimension(R.dimen.action_dialog_width), ViewGroup.LayoutParams.WRAP_CONTENT);
                DialogUtils.changeDialogBackgroundForBabeCasino(dialog, context);
                dialog.setContentView(R.layout.success_popup);
                TextView msgTextView = (TextView) dialog.findViewById(R.id.info_msg);
                msgTextView.setText(text);
                final TextView btnTextView = (TextView) dialog.findViewById(R.id.dialog_btn);
                btnTextView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        btnTextView.setOnClickListener(null);
                        dialog.dismiss();

                    }
                });
                return dialog;
            }

        };
    }


    /**
     * Info popup with a caller-supplied title and body; its only button clears its listener and
     * closes the popup. fm must not be null here, unlike in showSuccessDialog.
     */
    public static void showInfoDialog(FragmentManager fm, final String text, final String title) {
        SimpleDialog.Builder builder = new SimpleDialog.Builder(R.style.MessageDialogStyle) {
            @Override
            protected Dialog onBuild(final Context context, final int styleId) {
                final Dialog dialog = super.onBuild(context, styleId);
                dialog.layoutParams((int) context.getResources().getDimension(R.dimen.action_dialog_width), ViewGroup.LayoutParams.WRAP_CONTENT);
                DialogUtils.changeDialogBackgroundForBabeCasino(dialog, context);
                dialog.setContentView(R.layout.info_popup);
                TextView msgTextView = (TextView) dialog.findViewById(R.id.info_msg);
                msgTextView.setText(text);
                TextView titleTextView = (TextView) dialog.findViewById(R.id.title_text);
                titleTextView.setText(title);
                final TextView btnTextView = (TextView) dialog.findViewById(R.id.dialog_btn);
                btnTextView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        btnTextView.setOnClickListener(null);
                        dialog.dismiss();

                    }
                });
                return dialog;
            }

        };
        DialogFragment fragment = DialogFragment.newInstance(builder);
        fm.beginTransaction().add(fragment, null).commitAllowingStateLoss();
    }


    /**
     * Offers up to three choices for one game: real-money play, free play and the details screen.
     * Each handler clears the other buttons' listeners before acting, so a quick tap on a second
     * button cannot start another path. ctx, not the dialog's context, is passed on to the
     * free-play and details navigation.
     */
    public static void showPlayOptionsDialog(FragmentManager fm, final Context ctx, final GameItem gameItem) {
        SimpleDialog.Builder builder = new SimpleDialog.Builder(R.style.MessageDialogStyle) {
            @Override
            protected Dialog onBuild(final Context context, final int styleId) {
                final Dialog dialog = super.onBuild(context, styleId);
                dialog.layoutParams((int) context.getResources().getDimension(R.dimen.action_dialog_width), ViewGroup.LayoutParams.WRAP_CONTENT);
                DialogUtils.changeDialogBackgroundForBabeCasino(dialog, context);
                dialog.setContentView(R.layout.play_options_popup);
                final TextView playNow = (TextView) dialog.findViewById(R.id.play_now_btn);
                final TextView playForFree = (TextView) dialog.findViewById(R.id.play_for_free_btn);
                final TextView seeDetails = (TextView) dialog.findViewById(R.id.see_details_btn);

                // A mode is shown only when its flag equals exactly 1. For example, funMode 1 and
                // realMode 0 leave just Play for free and See details, and any other value, such
                // as 2, also hides the button.
                playForFree.setVisibility(gameItem.getTypes().getFunMode() == 1 ? View.VISIBLE : View.GONE);
                playNow.setVisibility(gameItem.getTypes().getRealMode() == 1 ? View.VISIBLE : View.GONE);

                playNow.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        playForFree.setOnClickListener(null);
                        seeDetails.setOnClickListener(null);
                        dialog.dismiss();
                        // Real-money play needs a signed-in user. The game becomes the current
                        // selection and starts with the profile's auth token and the configured
                        // game base URL; without sign-in, the sign-in prompt is shown instead.
                        if (DataController.getInstance().isSignIn()) {
                            DataController.getInstance().setCurrentSelectedGameItem(gameItem);
                            ViewController.getViewController().startGameForRealMoney(DataController.getInstance().getProfileData().getUserProfileGlobal().getAuthToken(), DataController.getInstance().getAppConfig().getCasinoGameBaseUrls().getGameBaseUrl(), gameItem);
                        } else {
                            ViewController.getViewController().showSignInDialog();
                        }

                    }
                });
                playForFree.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        playNow.setOnClickListener(null);
                        seeDetails.setOnClickListener(null);
                        // Free play passes the game's external id and the base URL, and the
                        // navigation call runs before the dismiss, the reverse of the Play now
                        // order.
                        ViewController.getViewController().startGameForFree(ctx, gameItem.getExtearnalGameId(), DataController.getInstance().getAppConfig().getCasinoGameBaseUrls().getGameBaseUrl(), gameItem);
                        dialog.dismiss();
                    }
                });

                seeDetails.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        playNow.setOnClickListener(null);
                        playForFree.setOnClickListener(null);
                        ViewController.getViewController().startDetailsActivity(ctx, gameItem);
                        dialog.dismiss();
                    }
                });
                return dialog;
            }

        };
        DialogFragment fragment = DialogFragment.newInstance(builder);
        fm.beginTransaction().add(fragment, null).commitAllowingStateLoss();
    }

    /**
     * Two-button variant where OK runs the caller's listener and does not close the popup, while
     * Cancel only closes it. It returns the builder, as the listener variant of showWarningDialog
     * does.
     */
    public static SimpleDialog.Builder showWarningDialogSelfExclusion(FragmentManager fm, final String msg, final View.OnClickListener onClicker) {
        SimpleDialog.Builder builder = new SimpleDialog.Builder(R.style.MessageDialogStyle) {
            @Override
            protected Dialog onBuild(final Context context, final int styleId) {
                final Dialog dialog = super.onBuild(context, styleId);
                dialog.layoutParams((int) context.getResources().getDimension(R.dimen.action_dialog_width), ViewGroup.LayoutParams.WRAP_CONTENT);
                DialogUtils.changeDialogBackgroundForBabeCasino(dialog, context);
                dialog.setContentView(R.layout.warning_popup_self_exclusion);
                TextView msgTextView = (TextView) dialog.findViewById(R.id.error_msg);
                msgTextView.setText(msg);
                final TextView buttonOk = (TextView) dialog.findViewById(R.id.dialog_btn_ok);
                final TextView buttonCancel = (TextView) dialog.findViewById(R.id.dialog_btn_cancel);
                buttonOk.setOnClickListener(onClicker);

                buttonCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                return dialog;
            }

        };

        DialogFragment fragment = DialogFragment.newInstance(builder);
        fm.beginTransaction().add(fragment, null).commitAllowingStateLoss();
        return builder;
    }

    /**
     * When the site id matches R.string.site_id, the background is babeDialogColor and the action
     * texts turn white; every other site gets myWindowBackground.
     */
    public static void changeDialogBackgroundForBabeCasino(Dialog dialog, Context context) {
        // getSiteId() is the receiver of equals, so it must return a non-null value.
        if (DataController.getInstance().getNetworkConstants().getSiteId().equals(DataController.getResources().getString(R.string.site_id))) {
            dialog.backgroundColor(ContextCompat.getColor(context, R.color.babeDialogColor));
            dialog.positiveActionTextColor(ContextCompat.getColor(context, R.color.white));
            dialog.negativeActionTextColor(ContextCompat.getColor(context, R.color.white));
        } else {
            dialog.backgroundColor(ContextCompat.getColor(context, R.color.myWindowBackground));
        }

    }

    /**
     * Shows a blocking reality-check prompt directly, without a fragment. Neither the back key nor
     * an outside touch closes it, so the only ways out are the two buttons. Each button calls its
     * listener method while the dialog is still up and then closes it.
     */
    public static void showRealityCheckDialog(Context context, String msg, String txtEndBT, final OnRealityCheckDialogListener onRealityCheckDialogListener) {
        final Dialog dialog = new Dialog(context);
        dialog.setCancelable(false);
        dialog.layoutParams((int) context.getResources().getDimension(R.dimen.action_dialog_width), ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.setContentView(R.layout.show_reality_check_dialog);
        dialog.setCanceledOnTouchOutside(false);

        // msg is substituted into the format argument of the reality_check_dialog_message string
        // resource.
        final String mesig = DataController.getResources().getString(R.string.reality_check_dialog_message, msg);
        TextView message = (TextView) dialog.findViewById(R.id.tv_dialog_message);
        message.setText(mesig);

        Button continueBT = (Button) dialog.findViewById(R.id.dialog_continue_bt);
        continueBT.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onRealityCheckDialogListener.onContinue();
                dialog.dismiss();
            }
        });

        // The second button's label comes from txtEndBT; a tap calls onEndAndCashier before the
        // dismiss.
        Button endAndOpenCashir = (Button) dialog.findViewById(R.id.dialog_end);
        endAndOpenCashir.setText(txtEndBT);
        endAndOpenCashir.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onRealityCheckDialogListener.onEndAndCashier();
                dialog.dismiss();
            }
        });

        // context must be an Activity, or this cast throws ClassCastException. The dialog is not
        // shown when that activity is finishing, so no dialog is attached to a closing activity.
        if (!((Activity) context).isFinishing()) {
            dialog.show();
        }
    }
}
