package com.sollenix.salvia.ui.activity;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Every kind returns null with no side effect; TaskRunnable passes it to leaveChannel.
 */
public final class NoOpFunction0 implements Function0<Unit> {
    public final int kind;

    public NoOpFunction0(int kind) {
        this.kind = kind;
    }

    @Override
    public final Unit invoke() {
        switch (this.kind) {
            case 0:
                int code = VoiceActivity.DEFAULT_CODE;
                return null;
            default:
                return null;
        }
    }
}
