/*
 * Two-choice callback for a reality-check dialog: continue, or end and go to cashier.
 */
package com.renbevia.slotes.interfaces;

public interface OnRealityCheckDialogListener {
    void onContinue();

    void onEndAndCashier();

}
