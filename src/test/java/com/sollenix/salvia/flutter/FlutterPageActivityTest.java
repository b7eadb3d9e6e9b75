package com.sollenix.salvia.flutter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import app.event.EventBus;
import app.util.SpUtils;
import bridge.BoostHost;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/**
 * Runs with the app's manifest, so deep links resolve against its intent filters.
 */
@RunWith(RobolectricTestRunner.class)
public class FlutterPageActivityTest {
  /** An app link opens the Flutter page its host names, with the link's arguments; a page opened for a result hands it back. */
  @Test
  public void linkOpensTheNamedPageAndRelaysItsResult() {
    // The host names the page, the intent parameter carries JSON arguments, and other query
    // parameters such as r come along too.
    Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("salvia://homepage?intent={\"uid\":1001}&r=mine"))
        .setPackage(RuntimeEnvironment.getApplication().getPackageName()).putExtra("requestCode", 3);
    // Confirms the manifest routes the link to the router activity before the test drives it
    // directly.
    assertEquals(FlutterPageActivity.class.getName(),
        RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(link, 0).activityInfo.name);

    FlutterPageActivity router = Robolectric.buildActivity(FlutterPageActivity.class, link).setup().get();
    // The router must start the page for a result, or there would be no result to relay.
    ShadowActivity.IntentForResult page = shadowOf(router).getNextStartedActivityForResult();
    assertEquals(FlutterNativeActivity.class.getName(), page.intent.getComponent().getClassName());
    assertEquals("homepage", page.intent.getStringExtra("url"));
    Map<?, ?> params = (Map<?, ?>) page.intent.getSerializableExtra("url_param");
    // The JSON uid must arrive as an Integer 1001, because equals is strict about boxed types.
    assertEquals(1001, params.get("uid"));
    // Plain query parameters such as r=mine join the JSON arguments in the same map.
    assertEquals("mine", params.get("r"));

    // Delivers the page's result to the router as if the page had finished.
    shadowOf(router).receiveResult(page.intent, Activity.RESULT_OK, new Intent().putExtra("paid", true));
    // The router finishes itself and passes on the result code and extras unchanged.
    assertTrue(router.isFinishing());
    assertEquals(Activity.RESULT_OK, shadowOf(router).getResultCode());
    assertTrue(shadowOf(router).getResultIntent().getBooleanExtra("paid", false));

    // a dialog page opens in the dialog host
    Intent dialog = new Intent(Intent.ACTION_VIEW, Uri.parse("salvia://paydialog?intent={}"));
    FlutterPageActivity dialogRouter = Robolectric.buildActivity(FlutterPageActivity.class, dialog).setup().get();
    // A dialog page is started without a result, so the plain next started activity is checked.
    assertEquals(FlutterDialogActivity.class.getName(), shadowOf(dialogRouter).getNextStartedActivity().getComponent().getClassName());
  }

  /** Flutter events reach their native handlers: year and gender are kept only as a pair; remove_user is announced. */
  @Test
  public void flutterEventsReachTheirHandlers() throws Exception {
    // The same map is sent twice: first with only year, then with gender added.
    Map<String, Object> info = new HashMap<>();
    info.put("year", 1990);
    BoostHost.Holder.INSTANCE.sendEventToNative("userInfo", info);
    // The -1 default shows that year was not stored while gender is missing.
    assertEquals(-1, SpUtils.getDefault().getInt("year", -1));
    info.put("gender", 1);
    BoostHost.Holder.INSTANCE.sendEventToNative("userInfo", info);
    assertEquals(1990, SpUtils.getDefault().getInt("year", -1));
    assertEquals(1, SpUtils.getDefault().getInt("gender", -1));

    List<Object> removed = new ArrayList<>();
    // Listeners run via the main looper, hence idleMainLooper before reading the list.
    EventBus.observe("remove_user", removed::add);
    Map<String, Object> user = new HashMap<>();
    user.put("id", "1002");
    BoostHost.Holder.INSTANCE.sendEventToNative("remove_user", user);
    org.robolectric.shadows.ShadowLooper.idleMainLooper();
    // The announced payload is the id string itself.
    assertEquals("1002", removed.get(0));
  }

  /** An answered question's Flutter event puts two reminders for the next day in the calendar, only with the calendar permission. */
  @Test
  public void calendarEventAddsTwoReminders() throws Exception {
    android.app.Application app = RuntimeEnvironment.getApplication();
    Map<String, Object> question = new HashMap<>();
    question.put("create_time", "2026-12-16 10:00:00");
    BoostHost.Holder.INSTANCE.sendEventToNative("calendarEvent", question);
    // Without the calendar permissions, no insert reaches the resolver.
    assertTrue(shadowOf(app.getContentResolver()).getInsertStatements().isEmpty());

    shadowOf(app).grantPermissions(android.Manifest.permission.READ_CALENDAR, android.Manifest.permission.WRITE_CALENDAR);
    // The shadow resolver returns this cursor for the calendars URI: one calendar with _id 7.
    org.robolectric.fakes.RoboCursor calendars = new org.robolectric.fakes.RoboCursor();
    calendars.setColumnNames(java.util.Collections.singletonList("_id"));
    calendars.setResults(new Object[][] {{7}});
    shadowOf(app.getContentResolver()).setCursor(android.provider.CalendarContract.Calendars.CONTENT_URI, calendars);
    BoostHost.Holder.INSTANCE.sendEventToNative("calendarEvent", question);
    // Parsed in the default time zone to millis T, so the expected ids are T+1 and T+2.
    long created = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse("2026-12-16 10:00:00").getTime();
    List<Long> ids = new ArrayList<>();
    // Only inserts into the events table count; inserts to any other URI are skipped.
    for (org.robolectric.shadows.ShadowContentResolver.InsertStatement insert : shadowOf(app.getContentResolver()).getInsertStatements()) {
      if (insert.getUri().equals(android.provider.CalendarContract.Events.CONTENT_URI)) ids.add(insert.getContentValues().getAsLong("_id"));
    }
    // A list, not a set, so the order matters: T+1 must be inserted before T+2.
    assertEquals(java.util.Arrays.asList(created + 1, created + 2), ids);
  }
}
