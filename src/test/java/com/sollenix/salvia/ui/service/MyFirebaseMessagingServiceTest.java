/*
 * Robolectric tests of the push path. A Firebase data message handled by
 * MyFirebaseMessagingService should produce one notification whose tap intent targets
 * SplashActivity with the pushed uri, and should post that uri on the "show_answer_remind"
 * EventBus key. A second test replays that tap: the splash hands the uri to MainActivity, which
 * must start a page whose data is the uri and which resolves to FlutterPageActivity. The second
 * test relies on the sign-in state set through TestApp and SpUtils before the splash is built.
 */
package com.sollenix.salvia.ui.service;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import app.event.EventBus;

import com.google.firebase.messaging.RemoteMessage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class MyFirebaseMessagingServiceTest {
  /** A data push shows a notification whose tap starts the app with the pushed link, and a question link also announces the answer. */
  @Test
  public void dataPushNotifiesWithItsLinkAndAnnouncesAnswers() {
    String uri = "salvia://questiondetail?intent={}";
    List<Object> reminders = new ArrayList<>();
    // The observer is registered before the message arrives so the announcement is caught; each
    // payload posted on the key is appended to reminders.
    EventBus.observe("show_answer_remind", reminders::add);

    MyFirebaseMessagingService service = Robolectric.setupService(MyFirebaseMessagingService.class);
    service.onMessageReceived(new RemoteMessage.Builder("sender@fcm.googleapis.com")
        .addData("title", "Answered").addData("content", "Your question has an answer").addData("uri", uri).build());
    // Runs whatever the service queued on the main looper, so the notification and the event are
    // in place before the assertions.
    ShadowLooper.idleMainLooper();

    NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
    List<Notification> shown = shadowOf(manager).getAllNotifications();
    assertEquals(1, shown.size());
    assertEquals("Answered", shown.get(0).extras.getCharSequence(Notification.EXTRA_TITLE).toString());
    Intent tap = shadowOf(shown.get(0).contentIntent).getSavedIntent();
    assertEquals("com.sollenix.salvia.ui.activity.SplashActivity", tap.getComponent().getClassName());
    assertEquals(uri, tap.getStringExtra("uri"));
    // Exactly one announcement is expected, and its payload is the pushed uri itself rather than a
    // parsed form of it.
    assertEquals(Collections.singletonList(uri), reminders);
  }

  /** Tapping the notification of a signed-in user passes through the splash to the home screen, which opens the pushed link. */
  @Test
  public void tapOpensThePushedLink() {
    com.sollenix.salvia.TestApp.signIn("device-push");
    app.util.SpUtils.getDefault().putBoolean2("is_login", true); // as the sign-in screen stores it
    String uri = "salvia://questiondetail?intent={\"id\":9}";
    Intent tap = new Intent(RuntimeEnvironment.getApplication(), com.sollenix.salvia.ui.activity.SplashActivity.class).putExtra("uri", uri);
    android.app.Activity splash = Robolectric.buildActivity(com.sollenix.salvia.ui.activity.SplashActivity.class, tap).setup().get();
    // Advances the main looper's clock by two seconds, so a start of the next screen that the
    // splash delays has fired before its started intent is read.
    ShadowLooper.idleMainLooper(2, java.util.concurrent.TimeUnit.SECONDS);
    Intent home = shadowOf(splash).getNextStartedActivity();
    assertEquals(uri, home.getStringExtra("uri"));
    // MainActivity is built from the intent the splash actually started, so the uri travels the
    // same route as a real tap.
    android.app.Activity main = Robolectric.buildActivity(com.sollenix.salvia.ui.activity.MainActivity.class, home).setup().get();
    Intent page = shadowOf(main).getNextStartedActivity();
    // The link must arrive as the intent's data, not as an extra, because the next check resolves
    // the page through the manifest's intent filters for that uri.
    assertEquals(uri, page.getDataString());
    assertEquals("com.sollenix.salvia.flutter.FlutterPageActivity",
        main.getPackageManager().resolveActivity(page, 0).activityInfo.name);
  }
}
