/*
 * Writes an app event into the device calendar through the CalendarContract content provider.
 * insertEvent checks the write permission and gets a calendar id from ensureCalendarId. It then
 * fills the event row from the CalendarEvent fields. For a known recurrence rule prefix, it
 * appends the day and end-date parts before storing the rule. After a successful insert it adds an
 * alert reminder for the returned event id, unless the event has no reminder. ensureCalendarId
 * reuses the first calendar row the provider returns, or otherwise registers a local calendar
 * named Salvia as a sync adapter.
 */
package c9;

import android.Manifest;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.provider.CalendarContract;

import com.sollenix.salvia.MyApplication;

import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import app.format.TimeFormatter;
import calendar.CalendarEvent;

public final class CalendarWriter {
    /**
     * Reused by every rule build in insertEvent. It is emptied before each use and its text is
     * copied out by toString, so the next call overwrites only the builder, not a rule already
     * built.
     */
    public static final StringBuilder sharedBuilder = new StringBuilder();

    /**
     * Returns without writing anything when WRITE_CALENDAR is not granted or when the event insert
     * yields no uri. The reminder is added only after the event row exists, since it needs the new
     * event id.
     */
    public static void insertEvent(MyApplication app, CalendarEvent e) {
        if (PackageManager.PERMISSION_GRANTED != app.checkSelfPermission(Manifest.permission.WRITE_CALENDAR)) {
            return;
        }

        // The calendar is looked up, or created, after the permission check above.
        long calId = ensureCalendarId(app);

        Uri url = CalendarContract.Events.CONTENT_URI;

        ContentValues cv = new ContentValues();

        cv.put(CalendarContract.Events.CALENDAR_ID, calId);
        // The event row takes the caller's id rather than letting the provider assign one, while
        // the id used for the reminder is still parsed from the returned uri.
        cv.put(CalendarContract.Events._ID, e.id);
        cv.put(CalendarContract.Events.DTSTART, e.dtStart);
        cv.put(CalendarContract.Events.DTEND, e.dtEnd);
        cv.put(CalendarContract.Events.TITLE, e.title);
        cv.put(CalendarContract.Events.DESCRIPTION, e.description);
        cv.put(CalendarContract.Events.EVENT_LOCATION, e.eventLocation);
        // Start and end are stored as given, in milliseconds, and are interpreted in the device's
        // current default time zone.
        cv.put(CalendarContract.Events.EVENT_TIMEZONE, TimeZone.getDefault().getID());

        cv.put(CalendarContract.Events.ACCESS_LEVEL, 0);
        cv.put(CalendarContract.Events.STATUS, 0);
        cv.put(CalendarContract.Events.HAS_ALARM, 1);
        cv.put(CalendarContract.Events.AVAILABILITY, 0);

        // A null rrule makes a one-off event with no RRULE column.
        if (e.rrule != null) {
            String rrule = e.rrule;
            long startTime = e.dtStart;
            long endTime = e.dtEnd;

            StringBuilder genrule = sharedBuilder;
            genrule.delete(0, genrule.length());

            // Complete the stored rule prefix with the weekday, month day and/or end date
            switch (rrule) {
                // For these fixed weekday prefixes only the end date is appended, formatted by
                // TimeFormatter, so the series runs until the event's dtEnd.
                case "FREQ=WEEKLY;INTERVAL=1;WKST=MO;BYDAY=TH;UNTIL=":
                    rrule = genrule.append(rrule).append(TimeFormatter.formatDate(endTime)).toString();
                    break;
                case "FREQ=WEEKLY;INTERVAL=1;WKST=MO;BYDAY=TU;UNTIL=":
                case "FREQ=WEEKLY;INTERVAL=1;WKST=MO;BYDAY=WE;UNTIL=":
                case "FREQ=WEEKLY;INTERVAL=1;WKST=MO;BYDAY=SA;UNTIL=":
                case "FREQ=WEEKLY;INTERVAL=1;WKST=MO;BYDAY=SU;UNTIL=":
                case "FREQ=WEEKLY;INTERVAL=1;WKST=MO;BYDAY=MO;UNTIL=":
                case "FREQ=WEEKLY;INTERVAL=1;WKST=MO;BYDAY=FR;UNTIL=":
                    rrule = genrule.append(rrule).append(TimeFormatter.formatDate(endTime)).toString();
                    break;
                // Calendar.DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), so subtracting one
                // indexes the codes below. For a start on a Thursday, 5 - 1 = 4 gives
                // BYDAY=TH;UNTIL= followed by the end date.
                case "FREQ=WEEKLY;INTERVAL=1;WKST=SU;BYDAY=": {
                    Date startDate = new Date(startTime);
                    Calendar cal = Calendar.getInstance();
                    cal.setTime(startDate);
                    int weekdayIndex = cal.get(Calendar.DAY_OF_WEEK) - 1;

                    rrule = genrule.append(rrule).append(switch (weekdayIndex >= 0 ? weekdayIndex : 0) {
                        case 0 ->
                            "SU";
                        case 1 ->
                            "MO";
                        case 2 ->
                            "TU";
                        case 3 ->
                            "WE";
                        case 4 ->
                            "TH";
                        case 5 ->
                            "FR";
                        case 6 ->
                            "SA";
                        default ->
                            null;
                    }).append(';').append("UNTIL=").append(TimeFormatter.formatDate(endTime)).toString();
                    break;
                }
                // Appends the day of month of the start in the default time zone, for example 17
                // for a start on the 17th, then the end date.
                case "FREQ=WEEKLY;INTERVAL=2;WKST=SU;BYMONTHDAY =": {
                    Date startDate = new Date(startTime);
                    Calendar cal = Calendar.getInstance();
                    cal.setTime(startDate);
                    int dom = cal.get(Calendar.DAY_OF_MONTH);

                    rrule = genrule.append(rrule).append(dom).append(';').append("UNTIL=").append(TimeFormatter.formatDate(endTime)).toString();
                    break;
                }
                // Any other rule string is stored unchanged.
                default:
            }
            cv.put(CalendarContract.Events.RRULE, rrule);
        }

        Uri uri = app.getContentResolver().insert(url, cv);

        if (uri == null) {
            return;
        }

        // The reminder uses METHOD_ALERT and fires this many minutes before the event.
        int minutes = e.reminderMinutes;

        // -2 marks an event without a reminder
        if (-2 == minutes) {
            return;
        }

        // The new event id is the last path segment of the uri returned by the insert.
        long eventId = ContentUris.parseId(uri);
        ContentValues rv = new ContentValues();
        rv.put(CalendarContract.Reminders.EVENT_ID, eventId);
        rv.put(CalendarContract.Reminders.MINUTES, minutes);
        rv.put(CalendarContract.Reminders.METHOD, CalendarContract.Reminders.METHOD_ALERT);
        app.getContentResolver().insert(CalendarContract.Reminders.CONTENT_URI, rv);
    }

    // Returns the first calendar's id, creating a local one if none exists; -2 without write permission
    public static long ensureCalendarId(MyApplication app) {
        Uri queryUri = CalendarContract.Calendars.CONTENT_URI;
        long calendarId = -1;

        // The query has no selection, so whichever calendar the provider lists first is used, and
        // it may belong to another account.
        try (Cursor cursor = app.getContentResolver()
                .query(queryUri, null, null, null, null)) {

            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                int index = cursor.getColumnIndex(CalendarContract.Calendars._ID);
                calendarId = cursor.getInt(index);
            }
        }

        // calendarId stays -1 when no calendar row was read.
        if (calendarId >= 0) {
            return calendarId;
        }

        // The new local calendar is given owner access, is visible and syncing, and has its time
        // zone set to the device default.
        Uri url = CalendarContract.Calendars.CONTENT_URI;

        ContentValues cv = new ContentValues();

        cv.put(CalendarContract.Calendars.ACCOUNT_TYPE, CalendarContract.ACCOUNT_TYPE_LOCAL);
        cv.put(CalendarContract.Calendars.NAME, "Salvia");
        cv.put(CalendarContract.Calendars.ACCOUNT_NAME, "Salvia");
        cv.put(CalendarContract.Calendars.CALENDAR_DISPLAY_NAME, "Salvia");
        cv.put(CalendarContract.Calendars.CALENDAR_COLOR, Color.parseColor("#515bd4"));
        cv.put(CalendarContract.Calendars.CALENDAR_ACCESS_LEVEL, CalendarContract.Calendars.CAL_ACCESS_OWNER);
        cv.put(CalendarContract.Calendars.VISIBLE, 1);
        cv.put(CalendarContract.Calendars.CALENDAR_TIME_ZONE, TimeZone.getDefault().getID());
        cv.put(CalendarContract.Calendars.CAN_MODIFY_TIME_ZONE, 1);
        cv.put(CalendarContract.Calendars.SYNC_EVENTS, 1);

        cv.put(CalendarContract.Calendars.OWNER_ACCOUNT, "Salvia");
        cv.put(CalendarContract.Calendars.CAN_ORGANIZER_RESPOND, 1);
        cv.put(CalendarContract.Calendars.MAX_REMINDERS, 8);
        cv.put(CalendarContract.Calendars.ALLOWED_REMINDERS, "0,1,2,3,4");
        cv.put(CalendarContract.Calendars.ALLOWED_AVAILABILITY, "0,1,2");
        cv.put(CalendarContract.Calendars.ALLOWED_ATTENDEE_TYPES,
                "0," + CalendarContract.Attendees.TYPE_REQUIRED + ","
                        + CalendarContract.Attendees.TYPE_OPTIONAL);

        // The provider accepts inserts into Calendars only from a sync adapter, so the uri carries
        // CALLER_IS_SYNCADAPTER together with the matching account name and local account type.
        Uri uri = url.buildUpon()
                .appendQueryParameter(CalendarContract.CALLER_IS_SYNCADAPTER, "true")
                .appendQueryParameter(CalendarContract.Calendars.ACCOUNT_NAME, "Salvia")
                .appendQueryParameter(CalendarContract.Calendars.ACCOUNT_TYPE, CalendarContract.ACCOUNT_TYPE_LOCAL).build();

        if (PackageManager.PERMISSION_GRANTED != app.checkSelfPermission(Manifest.permission.WRITE_CALENDAR)) {
            return -2;
        }

        uri = app.getContentResolver().insert(uri, cv);

        // A null insert result gives -1, the same value returned when no calendar is found.
        return uri != null ? ContentUris.parseId(uri) : -1;
    }
}
