// Stand-in for LitePal (ORM, not served): an async query already run; listen() gets its rows on the main thread.
package org.litepal.crud.async;

import java.util.List;
import org.litepal.Operator;
import org.litepal.crud.callback.FindMultiCallback;

public class FindMultiExecutor<T> {
    private final List<T> rows;

    public FindMultiExecutor(List<T> rows) {
        this.rows = rows;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public void listen(FindMultiCallback<? super T> callback) {
        Operator.getHandler().post(() -> ((FindMultiCallback) callback).onFinish(rows));
    }
}
