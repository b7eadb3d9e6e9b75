// Stand-in for LitePal (ORM, not served): an async save already run; listen() gets its outcome on the main thread.
package org.litepal.crud.async;

import org.litepal.Operator;
import org.litepal.crud.callback.SaveCallback;

public class SaveExecutor {
    private final boolean success;

    public SaveExecutor(boolean success) {
        this.success = success;
    }

    public void listen(SaveCallback callback) {
        Operator.getHandler().post(() -> callback.onFinish(success));
    }
}
