/*
 * Drives the calendar handlers through the Flutter bridge against an in-memory calendar provider,
 * then checks which event rows remain. Before each test a fresh LocalCalendarProvider is
 * registered under CalendarContract.AUTHORITY and both calendar permissions are granted, so the
 * app's ContentResolver calls land in the provider's tables. Event ids are read back as a sorted
 * set, so the assertions ignore insertion order. The expected ids are the question's parsed create
 * time plus 1 and plus 2.
 */
package app.chat;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ContentValues;
import android.provider.CalendarContract;
import app.util.AppHelper;
import bridge.BoostHost;
import com.sollenix.salvia.R;
import java.util.HashMap;
import java.util.Set;
import java.util.TreeSet;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A question asked on a Flutter page ("calendarEvent") puts two answer reminders into the calendar; its answer takes them out. */
@RunWith(RobolectricTestRunner.class)
public class CalendarEventCreatorTest {
  /**
   * The provider instance Robolectric registered for the calendar authority; reading its tables
   * shows exactly what the code under test inserted or deleted.
   */
  private LocalCalendarProvider calendar;

  @Before
  public void calendar() {
    Application app = RuntimeEnvironment.getApplication();
    // These are granted before any event is sent; FlutterPageActivityTest shows that a
    // calendarEvent inserts nothing without them.
    shadowOf(app).grantPermissions(Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR);
    // Registers the in-memory provider under the real calendar authority, so CalendarContract URIs
    // resolved through the app's ContentResolver reach it instead of a device calendar.
    calendar = Robolectric.buildContentProvider(LocalCalendarProvider.class).create(CalendarContract.AUTHORITY).get();
  }

  /**
   * Builds the bridge payload with only create_time set; the tests show that value ties an answer
   * to its own question's reminders.
   */
  private static HashMap<String, Object> question(String createTime) {
    HashMap<String, Object> question = new HashMap<>();
    question.put("create_time", createTime);
    return question;
  }

  /**
   * Collects the _id of every row in the events table into a TreeSet, so an expected set compares
   * regardless of order and an empty table gives an empty set.
   */
  private Set<Long> eventIds() {
    Set<Long> ids = new TreeSet<>();
    for (ContentValues event : calendar.table(CalendarContract.Events.CONTENT_URI)) ids.add(event.getAsLong("_id"));
    return ids;
  }

  @Test
  public void anAskedQuestionsRemindersGoWithItsAnswer() throws Exception {
    BoostHost.Holder.INSTANCE.sendEventToNative("calendarEvent", question("2026-12-16 10:00:00"));
    long asked = AppHelper.parseTimeMillis("2026-12-16 10:00:00");
    // For 10:00:00 parsed to millis T, the two reminders must carry ids T+1 and T+2;
    // LocalCalendarProvider keeps a supplied _id rather than assigning its own.
    assertEquals(new TreeSet<>(java.util.List.of(asked + 1, asked + 2)), eventIds());
    // get(0) is the first inserted row; its title must equal the app's string resource.
    assertEquals(RuntimeEnvironment.getApplication().getString(R.string.calendar_title),
        calendar.table(CalendarContract.Events.CONTENT_URI).get(0).getAsString(CalendarContract.Events.TITLE));

    // The answer carries the same create_time as the asked question, so both of its rows must go.
    BoostHost.Holder.INSTANCE.sendEventToNative("listenAnswerEvent", question("2026-12-16 10:00:00"));
    assertEquals(Set.of(), eventIds());
  }

  /** An answer takes out only its own question's reminders. */
  @Test
  public void anAnswerLeavesOtherQuestionsReminders() throws Exception {
    BoostHost.Holder.INSTANCE.sendEventToNative("calendarEvent", question("2026-12-16 10:00:00"));
    BoostHost.Holder.INSTANCE.sendEventToNative("calendarEvent", question("2026-12-16 11:00:00"));
    // Only the 10:00 question is answered, so the 11:00 pair must remain, with ids derived from
    // 11:00.
    BoostHost.Holder.INSTANCE.sendEventToNative("listenAnswerEvent", question("2026-12-16 10:00:00"));
    long other = AppHelper.parseTimeMillis("2026-12-16 11:00:00");
    assertEquals(new TreeSet<>(java.util.List.of(other + 1, other + 2)), eventIds());
  }
}
