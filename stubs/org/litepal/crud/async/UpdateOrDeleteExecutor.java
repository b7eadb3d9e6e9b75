// Stand-in for LitePal (ORM, not served): an async update or delete already run; listen() gets the count on the main thread.
package org.litepal.crud.async;

import org.litepal.Operator;
import org.litepal.crud.callback.UpdateOrDeleteCallback;

public class UpdateOrDeleteExecutor {
    private final int rows;

    public UpdateOrDeleteExecutor(int rows) {
        this.rows = rows;
    }

    public void listen(UpdateOrDeleteCallback callback) {
        Operator.getHandler().post(() -> callback.onFinish(rows));
    }
}
