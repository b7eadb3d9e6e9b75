/*
 * Raw Function1 whose invoke returns null for every kind, after casting the argument to Integer
 * and discarding it.
 */
package com.sollenix.salvia.ui.activity;

import kotlin.jvm.functions.Function1;

public final class IntegerFunction1Alt implements Function1 {
    public final int kind;

    public IntegerFunction1Alt(int kind) {
        this.kind = kind;
    }

    /**
     * Because the type is raw, any Object may arrive here; a non-null argument that is not an
     * Integer throws ClassCastException at the cast.
     */
    @Override
    public final Object invoke(Object argument) {
        switch (this.kind) {
            case 0:
                Integer value = (Integer) argument;
                int code = VoiceActivity.DEFAULT_CODE;
                return null;
            case 1:
                Integer secondValue = (Integer) argument;
                int secondCode = VoiceActivity.DEFAULT_CODE;
                return null;
            default:
                Integer otherValue = (Integer) argument;
                return null;
        }
    }
}
