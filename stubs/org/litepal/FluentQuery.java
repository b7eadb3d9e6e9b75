// Stand-in for LitePal (ORM, not served): a query built from a WHERE clause and its values.
package org.litepal;

import android.database.Cursor;
import java.util.ArrayList;
import java.util.List;
import org.litepal.crud.async.FindMultiExecutor;

public class FluentQuery {
    private final String[] conditions;

    FluentQuery(String[] conditions) {
        this.conditions = conditions;
    }

    public <T> List<T> find(Class<T> modelClass) {
        List<T> rows = new ArrayList<>();
        String where = conditions.length > 0 ? conditions[0] : null;
        try (Cursor cursor = LitePal.db().query(LitePal.table(modelClass), null, where, LitePal.args(conditions), null, null, "id")) {
            while (cursor.moveToNext()) rows.add(LitePal.read(modelClass, cursor));
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(modelClass + " needs a no-argument constructor", e);
        }
        return rows;
    }

    /**
     * The query runs at once on the calling thread, not in the background as in LitePal.
     */
    public <T> FindMultiExecutor<T> findAsync(Class<T> modelClass) {
        return new FindMultiExecutor<>(find(modelClass));
    }
}
