/*
 * Bridge event handler whose type picks the action. Types 0 to 2 cast target to FirebaseAnalytics
 * and log a fixed event. Any other type casts target to MyApplication and, if the calendar
 * permission group is granted, writes two calendar entries for a message. Their first
 * CalendarEvent argument is derived from the message's create_time. CalendarEventHandler
 * recomputes those same values to find and delete the entries.
 */
package app.chat;

import android.util.Log;

import app.util.AppHelper;

import bridge.EventHandler;

import calendar.CalendarEvent;
import c9.CalendarWriter;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.sollenix.salvia.MyApplication;
import com.sollenix.salvia.R;

import java.text.ParseException;
import java.util.Map;

import permission.PermissionChecker;
import permission.PermissionGroups;
import permission.PermissionList;

public final class CalendarEventCreator implements EventHandler {
    public final int type;
    public final Object target;

    public CalendarEventCreator(Object target, int type) {
        this.type = type;
        this.target = target;
    }

    @Override
    public void onEvent(Map m) throws ParseException {
        switch (type) {
            case 0:
                FirebaseAnalytics analytics = (FirebaseAnalytics) target;

                analytics.logEvent("question_tochat_click", null);
                break;
            case 1:
                FirebaseAnalytics analytics1 = (FirebaseAnalytics) target;

                analytics1.logEvent("call_del_confirm", null);
                break;
            case 2:
                FirebaseAnalytics analytics2 = (FirebaseAnalytics) target;

                analytics2.logEvent("Question_tochat", null);
                break;
            default:
                // Here target must be a MyApplication; pairing a FirebaseAnalytics target with a
                // type outside 0 to 2 makes this cast throw ClassCastException.
                MyApplication application = (MyApplication) target;
                    Log.i("Application", "calendarEvent");
                    if (PermissionChecker.isGranted(application, PermissionList.of(PermissionGroups.Group.CALENDAR))) {
                        Log.i("Application", "create_time---->" + m.get("create_time"));
                        // create_time must be a String in the map; a ParseException from
                        // parseTimeMillis leaves onEvent to its caller.
                        String create_time = (String) m.get("create_time");

                        // The two entries get parseTimeMillis(create_time) + 1 and + 2 as their
                        // first argument, so a parsed value of 1700000000000 gives 1700000000001
                        // and 1700000000002. Both share the title and description resources, and
                        // their start and end come from getNextDayTimestamp with (8,0)/(8,10) and
                        // (13,0)/(13,10).
                        CalendarEvent event = new CalendarEvent(AppHelper.parseTimeMillis(create_time) + 1, application.getResources().getString(R.string.calendar_title), application.getResources().getString(R.string.calendar_description), AppHelper.getNextDayTimestamp(8, 0), AppHelper.getNextDayTimestamp(8, 10));
                        CalendarEvent event2 = new CalendarEvent(AppHelper.parseTimeMillis(create_time) + 2, application.getResources().getString(R.string.calendar_title), application.getResources().getString(R.string.calendar_description), AppHelper.getNextDayTimestamp(13, 0), AppHelper.getNextDayTimestamp(13, 10));

                        CalendarWriter.insertEvent(application, event);
                        CalendarWriter.insertEvent(application, event2);

                    }
                break;
        }
    }
}
