/*
 * A Runnable that takes a result by request index and hands it to the callback registered for the
 * matching key, or else stores it under that key for later.
 */
package androidx.activity;

import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultRegistry;

import contract.ResultContract;

public final class i_2 implements Runnable {
    public i_2(ComponentActivity$a owner, int index, ResultContract.ResultHolder result) {
        this.c = owner;
        this.a = index;
        this.b = result;
    }

    @Override
    public final void run() {
        Object value = b.value;
        ActivityResultRegistry registry = c;
        String key = (String) registry.a.get(a);
        // An index with no key in registry.a leaves the result unused.
        if (key != null) {
            ActivityResultRegistry.CallbackAndContract info = (ActivityResultRegistry.CallbackAndContract) registry.e.get(key);
            if (info != null) {
                ActivityResultCallback callback = info.a;
                if (callback != null) {
                    // The callback runs only if registry.d still held the key, and removing it
                    // means a repeat run with the same key skips the callback. Either way, the
                    // method returns without storing the value.
                    if (registry.d.remove(key)) {
                        callback.onActivityResult(value);
                    }
                    return;
                }
            }
            // Reached when the key has no entry or no callback; the value is then kept in
            // registry.f instead of being delivered.
            registry.g.remove(key);
            registry.f.put(key, value);
        }
    }

    public final ComponentActivity$a c;
    public final int a;
    public final ResultContract.ResultHolder b;
}
