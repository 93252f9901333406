package com.WELVOTEC;

/**
 * The actual investments of the financial year (EHS_DSH's "actual" choice): the declaration of
 * InvestMent_main with type "Actual", and a proof (image or document) attached to each head.
 */
public class InvestMent_main_actual extends InvestMent_main {

    @Override
    protected String declarationType() {
        return "Actual";
    }

    @Override
    protected boolean withProofs() {
        // Shows the proof list, and the attach button of each head while the declaration is
        // editable.
        return true;
    }

    @Override
    public void onBackPressed() {
        // opened from the EHS screen: Back returns there
        finish();
    }
}
