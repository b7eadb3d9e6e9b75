/*
 * Keeps calendar rows in memory for tests, one list per table, named by the URI's last path
 * segment. insert copies the values and assigns an increasing _id only when the caller gave none.
 * query and delete both filter through select, while update and getType do nothing. A selection is
 * reduced to a single column name, and each row's value is compared as a string with the first
 * argument.
 */
package app.chat;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The device's calendar (com.android.calendar) for the tests: rows kept per table, "(column = ?)" selections. */
public class LocalCalendarProvider extends ContentProvider {
  final Map<String, List<ContentValues>> tables = new HashMap<>();
  /**
   * Starts at 1 and grows only for rows inserted without their own _id.
   */
  private long nextId = 1;

  @Override
  public boolean onCreate() {
    return true;
  }

  List<ContentValues> table(Uri uri) {
    // Creates the table on first use, so querying or deleting from a table never seen before finds
    // it empty rather than null.
    return tables.computeIfAbsent(uri.getLastPathSegment(), k -> new ArrayList<>());
  }

  private List<ContentValues> select(Uri uri, String selection, String[] args) {
    // Strips parentheses, '?', '=' and whitespace, so "(calendar_id = ?)" becomes "calendar_id";
    // only a single-column equality is matched.
    String column = selection == null ? null : selection.replaceAll("[()?=\\s]", "");
    List<ContentValues> rows = new ArrayList<>();
    for (ContentValues row : table(uri)) {
      // Compares String.valueOf the stored value, so a Long 7 matches the argument "7"; with a
      // selection, args needs at least one element.
      if (column == null || String.valueOf(row.get(column)).equals(args[0])) rows.add(row);
    }
    return rows;
  }

  @Override
  public Uri insert(Uri uri, ContentValues values) {
    ContentValues row = new ContentValues(values);
    // A caller-supplied _id is kept as is, which is how the calendar tests can predict ids from
    // the question time.
    if (!row.containsKey("_id")) row.put("_id", nextId++);
    table(uri).add(row);
    return ContentUris.withAppendedId(uri, row.getAsLong("_id"));
  }

  @Override
  public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
    List<ContentValues> rows = select(uri, selection, args);
    // Without a projection, the columns are the first matching row's keys, or just _id when
    // nothing matched, so an empty result still yields a valid cursor.
    String[] columns = projection != null ? projection
        : rows.isEmpty() ? new String[] {"_id"} : rows.get(0).keySet().toArray(new String[0]);
    MatrixCursor cursor = new MatrixCursor(columns);
    for (ContentValues row : rows) {
      Object[] values = new Object[columns.length];
      // A column that a row lacks becomes null in that cursor row.
      for (int i = 0; i < columns.length; i++) values[i] = row.get(columns[i]);
      cursor.addRow(values);
    }
    return cursor;
  }

  @Override
  public int delete(Uri uri, String selection, String[] args) {
    List<ContentValues> rows = select(uri, selection, args);
    // Returns the number of matched rows, which is what the resolver's delete reports to the
    // caller.
    table(uri).removeAll(rows);
    return rows.size();
  }

  @Override
  public int update(Uri uri, ContentValues values, String selection, String[] args) {
    return 0;
  }

  @Override
  public String getType(Uri uri) {
    return null;
  }
}
