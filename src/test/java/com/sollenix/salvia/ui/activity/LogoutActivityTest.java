/*
 * Tests both ways a session ends. A user log-out from the logout screen must clear the Facebook
 * token, the uid held for Flutter and the login flag. When the server revokes the account's
 * tokens, the home screen must finish by itself. assertLoggedOut() checks the end state both
 * share: the guide login started with the task cleared, an empty saved token and IM not logged in.
 */
package com.sollenix.salvia.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import app.flutter.FlutterPrefsInitializer;
import app.util.SpUtils;
import com.facebook.AccessToken;
import java.util.Date;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.StatusCode;
import com.sollenix.salvia.TestApp;
import com.sollenix.salvia.api.resp.SnsInfoResp;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import server.LocalServer;

/** Job 7: logging out, by the user or by the server's 406. */
@RunWith(RobolectricTestRunner.class)
public class LogoutActivityTest {
  private static void assertLoggedOut(Intent next) {
    assertEquals(GuideLoginActivity.class.getName(), next.getComponent().getClassName());
    assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
    assertEquals("", SpUtils.getDefault().getText("token"));
    assertTrue(NIMClient.getStatus() != StatusCode.LOGINED);
  }

  @Test
  public void logOutReturnsToTheGuideLogin() {
    TestApp.signIn("device-logout");
    // Sets the login flag so the test can see the log-out turn it off.
    SpUtils.getDefault().putBoolean2("is_login", true);
    AccessToken.setCurrentAccessToken(new AccessToken("fb-token", "fb-ana", new Date(System.currentTimeMillis() + 3_600_000)));
    LogoutActivity activity = Robolectric.buildActivity(LogoutActivity.class).setup().get();
    activity.binding.subtitleText.performClick();
    assertNull(AccessToken.getCurrentAccessToken());
    assertEquals("", FlutterPrefsInitializer.prefs().getString("uid"));
    assertTrue(activity.isFinishing());
    assertLoggedOut(shadowOf(activity).getNextStartedActivity());
    assertTrue(!SpUtils.getDefault().getBoolean("is_login", false));
  }

  @Test
  public void refusedSessionLogsOut() {
    SnsInfoResp account = TestApp.signIn("device-406");
    SpUtils.getDefault().putBoolean2("is_login", true);
    // Revoking makes the server refuse this token, which is what drives the forced log-out.
    LocalServer.backend().revokeTokens(Integer.parseInt(account.getUid()));
    MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
    TestApp.idleUntil("the forced log-out", main::isFinishing);
    Intent next = shadowOf(main).getNextStartedActivity();
    // Other screens may start before the log-out; they are skipped until the guide login turns up.
    while (!GuideLoginActivity.class.getName().equals(next.getComponent().getClassName())) {
      next = shadowOf(main).getNextStartedActivity();
    }
    assertLoggedOut(next);
  }
}
