/*
 * Adapts a ComponentActivity to the context-available callback: when a context arrives, kind 0
 * passes the activity and context to ComponentActivity.b, and any other kind passes them to
 * FragmentActivity.f.
 */
package androidx.activity;

import android.content.Context;

import androidx.fragment.app.FragmentActivity;

import contextaware.ContextAvailableListener;

public final class h_2 implements ContextAvailableListener {
    public final int a;
    public final ComponentActivity b;

    public h_2(ComponentActivity activity, int kind) {
        this.a = kind;
        this.b = activity;
    }

    @Override
    public final void onContextAvailable(Context context) {
        int kind = this.a;
        ComponentActivity activity = this.b;
        switch (kind) {
            case 0:
                ComponentActivity.b(activity, context);
                return;
            default:
                // The cast requires the activity to be a FragmentActivity whenever the kind is not
                // 0; otherwise ClassCastException is thrown.
                FragmentActivity.f((FragmentActivity) activity, context);
                return;
        }
    }
}
