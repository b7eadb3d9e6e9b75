/*
 * Kotlin callback taking an Integer; for each kind, invoke has no side effect and returns null.
 */
package com.sollenix.salvia.ui.activity;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class IntegerFunction1 implements Function1<Integer, Unit> {
    public final int kind;

    public IntegerFunction1(int kind) {
        this.kind = kind;
    }

    @Override
    public final Unit invoke(Integer argument) {
        // kind only picks the branch, and both branches return null without using the argument.
        switch (this.kind) {
            case 0:
                Integer value = (Integer) argument;
                int code = VoiceActivity.DEFAULT_CODE;
                return null;
            default:
                Integer otherValue = (Integer) argument;
                return null;
        }
    }
}
