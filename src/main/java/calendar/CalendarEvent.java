package calendar;

import java.util.List;

/**
 * One calendar event, in the columns of the calendar provider's Events table: built by
 * CalendarEventCreator and written by CalendarWriter, read back row by row by CalendarEventHandler.
 */
public class CalendarEvent {
    public long id;
    public long calendarId;
    public String title;
    public String description;
    public String eventLocation;
    public int displayColor;
    public int eventStatus;
    public long dtStart;
    public long dtEnd;
    public String duration;
    public String eventTimezone;
    public String eventEndTimezone;
    public int allDay;
    public int accessLevel;
    public int availability;
    public int hasAlarm;
    public String rrule;
    public String rdate;
    public int hasAttendeeData;
    public int lastDate;
    public String organizer;
    public String isOrganizer;
    public List<Reminder> reminders;
    /** Minutes before the start at which the reminder alerts; -2 adds no reminder. */
    public int reminderMinutes;

    public CalendarEvent() {
    }

    public CalendarEvent(long id, String title, String description, long dtStart, long dtEnd) {
        this.id = id;
        this.title = title;
        this.description = description;
        this.dtStart = dtStart;
        this.dtEnd = dtEnd;
    }

    /** A reminder row of the event. */
    public static class Reminder {
    }
}
