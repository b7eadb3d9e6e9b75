// Stand-in for LitePal (ORM, not served): rows found by an async query.
package org.litepal.crud.callback;

import java.util.List;

public interface FindMultiCallback<T> {
    void onFinish(List<T> list);
}
