// Stand-in for LitePal (ORM, not served): rows changed by an async update or delete.
package org.litepal.crud.callback;

public interface UpdateOrDeleteCallback {
    void onFinish(int rowsAffected);
}
