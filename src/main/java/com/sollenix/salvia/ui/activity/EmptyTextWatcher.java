/*
 * Gives a TextWatcher whose three callbacks all do nothing, so it can be passed wherever a watcher
 * is required but no reaction to edits is wanted.
 */
package com.sollenix.salvia.ui.activity;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * 空实现的 TextWatcher。
 */
public final class EmptyTextWatcher implements TextWatcher {

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
