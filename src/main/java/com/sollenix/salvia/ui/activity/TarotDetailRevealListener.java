package com.sollenix.salvia.ui.activity;

/**
 * Holds the screen of a revealed tarot card; a tap on the card (ActionClickListener kind 0) toasts
 * through it which part of the reading the card speaks of.
 */
public final class TarotDetailRevealListener {
    public final BaseActivity activity;

    public TarotDetailRevealListener(BaseActivity activity) {
        this.activity = activity;
    }
}
