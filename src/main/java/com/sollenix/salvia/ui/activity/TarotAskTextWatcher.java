/*
 * Keeps the tarot question's length counter current: after each text change it formats the
 * hint_num string with the current length and shows it in the activity's hintText.
 */
package com.sollenix.salvia.ui.activity;

import android.annotation.SuppressLint;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import com.sollenix.salvia.R;

public final class TarotAskTextWatcher implements TextWatcher {

    public final TarotAskActivity activity;

    public TarotAskTextWatcher(TarotAskActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @SuppressLint("StringFormatMatches")
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Clearing the text leaves the hint unchanged, so it keeps the last non-zero count; for
        // example, deleting a one-character question still shows 1.
        if (!TextUtils.isEmpty(s)) {
            activity.hintText.setText(String.format(activity.getString(R.string.hint_num),
                    s.length()));
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

}
