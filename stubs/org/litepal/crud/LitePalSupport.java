// Stand-in for LitePal (ORM, not served): the base of a stored model.
package org.litepal.crud;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import org.litepal.LitePal;
import org.litepal.crud.async.SaveExecutor;

public class LitePalSupport {
    /** the row's id once stored */
    public transient long baseObjId;

    /** Updates the rows the conditions match, or inserts this one when none does; false on a constraint. */
    public boolean saveOrUpdate(String... conditions) {
        SQLiteDatabase db = LitePal.db();
        ContentValues values = LitePal.values(this);
        String table = LitePal.table(getClass());
        try {
            if (conditions.length > 0 && db.update(table, values, conditions[0], LitePal.args(conditions)) > 0) return true;
            baseObjId = db.insertOrThrow(table, null, values);
            return true;
        } catch (android.database.SQLException e) {
            return false;
        }
    }

    public SaveExecutor saveOrUpdateAsync(String... conditions) {
        return new SaveExecutor(saveOrUpdate(conditions));
    }
}
