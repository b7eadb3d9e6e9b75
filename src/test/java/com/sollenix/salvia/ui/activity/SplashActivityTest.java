/*
 * Starts the launcher activity in Robolectric, lets two seconds of main-looper time pass, and
 * checks which screen it opens next. The stored "is_login" flag picks the target: with no flag set
 * the guide login screen opens; with it true the main screen opens, receiving the incoming link as
 * a "uri" extra and the "sessionId" extra unchanged.
 */
package com.sollenix.salvia.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import app.util.SpUtils;
import com.sollenix.salvia.TestApp;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Job 1: the launcher routes by the stored login and hands a deep link on. */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
  /**
   * Starts the local server before the splash is built, and fails unless the splash is already
   * finishing when the next started intent is read.
   */
  private static Intent start(Intent intent) {
    TestApp.startServer();
    SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, intent).setup().get();
    // Advances the main looper's clock by two seconds, so routing the splash posts with a delay
    // during setup has run before the result is read.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    assertTrue(splash.isFinishing());
    return shadowOf(splash).getNextStartedActivity();
  }

  @Test
  public void loggedOutUserGoesToTheGuideLogin() {
    Intent next = start(new Intent(Intent.ACTION_MAIN));
    assertEquals(GuideLoginActivity.class.getName(), next.getComponent().getClassName());
  }

  @Test
  public void loggedInUserGoesHomeWithTheDeepLink() {
    SpUtils.getDefault().putBoolean2("is_login", true);
    // An ACTION_VIEW link with an extra, so the test checks that both the URI and the extra reach
    // the main screen.
    Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("salvia://wallet?intent={}")).putExtra("sessionId", "s-7");
    Intent next = start(link);
    assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    assertEquals("salvia://wallet?intent={}", next.getStringExtra("uri"));
    assertEquals("s-7", next.getStringExtra("sessionId"));
  }
}
