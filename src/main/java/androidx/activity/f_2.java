/*
 * Wraps a target object and a kind number as a no-argument function: kind 0 passes the target,
 * cast to ComponentActivity, to ComponentActivity.c, and every other kind casts it to AFd1iSDK for
 * AFd1iSDK.b, with invoke returning that call's result.
 */
package androidx.activity;

import com.appsflyer.internal.AFd1iSDK;

import kotlin.jvm.functions.Function0;

public final class f_2 implements Function0 {
    public final int a;
    public final Object b;

    public f_2(Object target, int kind) {
        this.a = kind;
        this.b = target;
    }

    @Override
    public final Object invoke() {
        int kind = this.a;
        Object target = this.b;
        switch (kind) {
            case 0:
                return ComponentActivity.c((ComponentActivity) target);
            default:
                return AFd1iSDK.b((AFd1iSDK) target);
        }
    }
}
