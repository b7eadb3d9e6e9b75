/*
 * Bridge event handler whose type picks the action. Types 0 to 3 log a fixed Firebase Analytics
 * event through a FirebaseAnalytics target. Any other type uses a MyApplication target to remove
 * the calendar entries tied to a message. It loads every event of the calendar that
 * CalendarWriter.ensureCalendarId returns, along with its reminders. It then deletes each event,
 * and its reminders, whose _id equals the parsed create_time plus 1 or plus 2, the values
 * CalendarEventCreator passes for its two entries. Nothing runs without the calendar permission
 * group, and the read and delete steps each check their own permission as well.
 */
package app.chat;

import android.database.Cursor;
import android.net.Uri;
import android.provider.CalendarContract;
import android.util.Log;

import app.util.AppHelper;

import bridge.EventHandler;

import calendar.CalendarEvent;
import c9.CalendarWriter;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.sollenix.salvia.MyApplication;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Map;

import permission.PermissionChecker;
import permission.PermissionGroups;
import permission.PermissionList;

public final class CalendarEventHandler implements EventHandler {
    public final int type;
    public final Object target;

    public CalendarEventHandler(Object target, int type) {
        this.type = type;
        this.target = target;
    }

    @Override
    public void onEvent(Map m) throws ParseException {
        switch (type) {
            case 0:
                FirebaseAnalytics analytics = (FirebaseAnalytics) target;

                analytics.logEvent("personal_home_recharge_show", null);
                break;
            case 1:
                FirebaseAnalytics analytics1 = (FirebaseAnalytics) target;

                analytics1.logEvent("personal_home_show", null);
                break;
            case 2:
                FirebaseAnalytics analytics2 = (FirebaseAnalytics) target;

                analytics2.logEvent("send_ask", null);
                break;
            case 3:
                FirebaseAnalytics analytics3 = (FirebaseAnalytics) target;

                analytics3.logEvent("calendar_popup_show", null);
                break;
            default:
                // Here target must be a MyApplication; types 0 to 3 expect a FirebaseAnalytics
                // instead.
                MyApplication application = (MyApplication) target;
                    Log.i("Application", "listenAnswerEvent");
                    if (PermissionChecker.isGranted(application, PermissionList.of(PermissionGroups.Group.CALENDAR))) {
                        Log.i("Application", "create_time---->" + m.get("create_time"));
                        // create_time must be a String; it is parsed again for every loaded event
                        // in the match loop, and a ParseException there leaves onEvent.
                        String create_time = (String) m.get("create_time");
                        // Only events of this calendar are loaded, so only their ids can become
                        // delete candidates.
                        long calendarId = CalendarWriter.ensureCalendarId(application);
                        // Names match CalendarContract.Events columns; every name read from the
                        // cursor below must appear in this projection, or getColumnIndex returns
                        // -1.
                        String[] eventColumns = {"calendar_id", "title", "description", "eventLocation", "displayColor",
                                "eventStatus", "dtstart", "dtend", "duration", "eventTimezone", "eventEndTimezone",
                                "allDay", "accessLevel", "availability", "hasAlarm", "rrule", "rdate",
                                "hasAttendeeData", "lastDate", "organizer", "isOrganizer", "_id"};
                        Uri eventsUri = CalendarContract.Events.CONTENT_URI;
                        Uri remindersUri = CalendarContract.Reminders.CONTENT_URI;
                        // Bound to the single ? in the selection, so the calendar id is passed as
                        // a query argument rather than joined into the SQL text.
                        String[] calendarArgs = {String.valueOf(calendarId)};
                        ArrayList<CalendarEvent> events = null;
                        // Read every event of the app calendar together with its reminders
                        if (application.checkSelfPermission("android.permission.READ_CALENDAR") == 0) {
                            Cursor cursor = application.getContentResolver()
                                    .query(eventsUri, eventColumns, "(calendar_id = ?)", calendarArgs, null);
                            // events is created only for a non-null cursor; a cursor with no rows
                            // yields an empty list because moveToFirst returns false.
                            if (cursor != null) {
                                events = new ArrayList<>();
                                if (cursor.moveToFirst()) {
                                    do {
                                        CalendarEvent event = new CalendarEvent();
                                        events.add(event);
                                        // _id is read for each row because the reminder query
                                        // below and the later match both depend on it.
                                        event.id = cursor.getLong(cursor.getColumnIndex("_id"));
                                        event.calendarId = cursor.getLong(cursor.getColumnIndex("calendar_id"));
                                        event.title = cursor.getString(cursor.getColumnIndex("title"));
                                        event.description = cursor.getString(cursor.getColumnIndex("description"));
                                        event.eventLocation = cursor.getString(cursor.getColumnIndex("eventLocation"));
                                        event.displayColor = cursor.getInt(cursor.getColumnIndex("displayColor"));
                                        event.eventStatus = cursor.getInt(cursor.getColumnIndex("eventStatus"));
                                        event.dtStart = cursor.getLong(cursor.getColumnIndex("dtstart"));
                                        event.dtEnd = cursor.getLong(cursor.getColumnIndex("dtend"));
                                        event.duration = cursor.getString(cursor.getColumnIndex("duration"));
                                        event.eventTimezone = cursor.getString(cursor.getColumnIndex("eventTimezone"));
                                        event.eventEndTimezone = cursor.getString(cursor.getColumnIndex("eventEndTimezone"));
                                        event.allDay = cursor.getInt(cursor.getColumnIndex("allDay"));
                                        event.accessLevel = cursor.getInt(cursor.getColumnIndex("accessLevel"));
                                        event.availability = cursor.getInt(cursor.getColumnIndex("availability"));
                                        event.hasAlarm = cursor.getInt(cursor.getColumnIndex("hasAlarm"));
                                        event.rrule = cursor.getString(cursor.getColumnIndex("rrule"));
                                        event.rdate = cursor.getString(cursor.getColumnIndex("rdate"));
                                        event.hasAttendeeData = cursor.getInt(cursor.getColumnIndex("hasAttendeeData"));
                                        event.lastDate = cursor.getInt(cursor.getColumnIndex("lastDate"));
                                        event.organizer = cursor.getString(cursor.getColumnIndex("organizer"));
                                        event.isOrganizer = cursor.getString(cursor.getColumnIndex("isOrganizer"));
                                        // Reminders are queried once per event row, so n events
                                        // cost n further queries.
                                        String[] reminderColumns = {"_id", "event_id", "minutes", "method"};
                                        String[] reminderArgs = {String.valueOf(event.id)};
                                        // Try-with-resources closes each reminder cursor even if
                                        // reading it throws; the events cursor is closed
                                        // separately after the loop.
                                        try (Cursor reminderCursor = application.getContentResolver()
                                                .query(remindersUri, reminderColumns, "(event_id = ?)", reminderArgs, null)) {
                                            // When an event has no reminder rows, event.reminders
                                            // is left unassigned.
                                            if (reminderCursor != null && reminderCursor.moveToFirst()) {
                                                ArrayList<CalendarEvent.Reminder> reminders = new ArrayList<>();
                                                do {
                                                    // One Reminder is appended per row, so the list
                                                    // length equals the number of reminder rows for this
                                                    // event.
                                                    reminders.add(new CalendarEvent.Reminder());
                                                    reminderCursor.getLong(reminderCursor.getColumnIndex("_id"));
                                                    reminderCursor.getLong(reminderCursor.getColumnIndex("event_id"));
                                                    reminderCursor.getInt(reminderCursor.getColumnIndex("minutes"));
                                                    reminderCursor.getInt(reminderCursor.getColumnIndex("method"));
                                                } while (reminderCursor.moveToNext());
                                                event.reminders = reminders;
                                            }
                                        }
                                    } while (cursor.moveToNext());
                                }
                                // Reached only after every row and its reminder query have been
                                // processed.
                                cursor.close();
                            }
                        }
                        // Every loaded event is checked, so both matching entries can be removed
                        // in one pass.
                        for (CalendarEvent event : events) {
                            // With create_time parsed to 1700000000000, events with _id
                            // 1700000000001 or 1700000000002 match; any other id is kept.
                            if (AppHelper.parseTimeMillis(create_time) + 1 == event.id || AppHelper.parseTimeMillis(create_time) + 2 == event.id) {
                                long eventId = event.id;
                                String[] idArgs = {String.valueOf(eventId)};
                                // WRITE_CALENDAR is checked for each match; without it the event
                                // and its reminders stay in place.
                                if (application.checkSelfPermission("android.permission.WRITE_CALENDAR") == 0) {
                                    // The event row goes first, then its reminders, each selected
                                    // through the same id as a bound argument.
                                    application.getContentResolver().delete(eventsUri, "(_id = ?)", idArgs);
                                    String[] eventIdArgs = {String.valueOf(eventId)};
                                    application.getContentResolver().delete(remindersUri, "(event_id = ?)", eventIdArgs);
                                }
                            }
                        }
                    }
                break;
        }
    }
}
