/*
 * Raw Function0 whose invoke returns null with no side effect for every kind; kinds 0 and 1 only
 * read VoiceActivity.DEFAULT_CODE.
 */
package com.sollenix.salvia.ui.activity;

import kotlin.jvm.functions.Function0;

public final class RefreshFunction0 implements Function0 {
    public final int kind;

    public RefreshFunction0(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                int code = VoiceActivity.DEFAULT_CODE;
                return null;
            case 1:
                int secondCode = VoiceActivity.DEFAULT_CODE;
                return null;
            default:
                return null;
        }
    }
}
