// Stand-in for LitePal (ORM, not served): the main-thread handler async results are posted on.
package org.litepal;

import android.os.Handler;
import android.os.Looper;

public final class Operator {
    private static Handler handler;

    private Operator() {
    }

    public static synchronized Handler getHandler() {
        if (handler == null) handler = new Handler(Looper.getMainLooper());
        return handler;
    }
}
