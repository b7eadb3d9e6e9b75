/*
 * Tests the guide screen's login paths against a local server started before each test: guest,
 * Google and Facebook login, the agreement links and the agreement gate. Sign-in accounts are set
 * as static state before a tap and cleared after every test, so none leaks into the next. answer()
 * feeds a result back to the sign-in screen a tap opened, and landed() waits for the next activity
 * started. Outcomes are read from started intents, saved preferences, toasts and the server's hit
 * counts.
 */
package com.sollenix.salvia.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import app.util.SpUtils;
import com.facebook.AccessToken;
import com.facebook.login.LoginManager;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.sollenix.salvia.R;
import com.sollenix.salvia.TestApp;
import config.AppConfig;
import java.util.Date;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import server.LocalServer;

/** Jobs 2 and 3: guest, Google and Facebook login on the guide screen, against the local server. */
@RunWith(RobolectricTestRunner.class)
public class GuideLoginActivityTest {
  /**
   * A fresh guide screen per test, built after the server starts so its calls reach it.
   */
  private GuideLoginActivity activity;

  @Before
  public void open() {
    TestApp.startServer();
    activity = Robolectric.buildActivity(GuideLoginActivity.class).setup().get();
  }

  @After
  public void signOut() {
    // Clears the static accounts tests set, so a later test's sign-in finds none.
    GoogleSignIn.setAccount(null);
    LoginManager.setAccount(null);
  }

  private String landed() {
    // Waits until some activity is started, then consumes it, so a second call sees the one after.
    TestApp.idleUntil("a screen after the login", () -> shadowOf(activity).peekNextStartedActivity() != null);
    return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
  }

  /** The sign-in screen that the tap opened answers with the given result. */
  private void answer(int resultCode) {
    // The for-result request is kept for receiveResult; the same start is also queued as a plain
    // started activity, which is consumed next so landed() sees only what the login starts.
    Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
    shadowOf(activity).getNextStartedActivity();
    shadowOf(activity).receiveResult(request, resultCode, new Intent());
  }

  /** The launcher asks the server's switches; its facebook_status shows the Facebook entry on the guide screen. */
  @Test
  public void theServerSwitchShowsTheFacebookEntry() {
    // Reset first, so the wait can pass only after the splash screen has read the switch from the
    // server.
    AppConfig.facebookEnabled = false;
    SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
    TestApp.idleUntil("the switches read", () -> AppConfig.facebookEnabled && shadowOf(splash).peekNextStartedActivity() != null);
    // The guide screen is built from the intent the splash actually started.
    GuideLoginActivity guide = Robolectric.buildActivity(GuideLoginActivity.class, shadowOf(splash).getNextStartedActivity()).setup().get();
    // binding.background is the view tapped for Facebook login in the tests below, so its
    // visibility shows that entry.
    assertEquals(View.VISIBLE, guide.binding.background.getVisibility());
  }

  @Test
  public void guestLoginLandsHome() {
    // descText is the guest entry; a guest lands straight on the home screen with a token from the
    // server.
    activity.binding.descText.performClick();
    assertEquals(MainActivity.class.getName(), landed());
    assertTrue(SpUtils.getDefault().getBoolean("is_login", false));
    assertFalse(SpUtils.getDefault().getText("token").isEmpty());
  }

  @Test
  public void agreementLinksOpenTheirPages() {
    Spanned text = (Spanned) activity.binding.nameText.getText();
    // The spans come in text order: links[0] is the user licence, links[1] the privacy page.
    ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);
    assertEquals(activity.getString(R.string.user_licence),
        text.subSequence(text.getSpanStart(links[0]), text.getSpanEnd(links[0])).toString());
    links[1].onClick(activity.binding.nameText);
    Intent page = shadowOf(activity).getNextStartedActivity();
    assertEquals(WebBrowserActivity.class.getName(), page.getComponent().getClassName());
    assertTrue(page.getStringExtra("url").endsWith("privacy"));
  }

  @Test
  public void withoutTheAgreementNoLoginStarts() {
    int before = LocalServer.backend().hits("POST account/device_login");
    activity.binding.avatar.performClick(); // the agree toggle goes off
    assertEquals("Acepta los términos para entrar como invitado", showToastAfter(() -> activity.binding.descText.performClick())); // guest login
    activity.binding.infoContainer.performClick();
    // While the agreement is off, neither tap may call device login or start any screen.
    assertEquals(before, LocalServer.backend().hits("POST account/device_login"));
    assertNull(shadowOf(activity).getNextStartedActivity());
    // The Facebook entry shows the general agreement toast, unlike the guest entry's own message.
    assertEquals(activity.getString(R.string.have_read_the_agreement), showToastAfter(() -> activity.binding.background.performClick()));
  }

  private static String showToastAfter(Runnable tap) {
    tap.run();
    // Returns as soon as any toast exists, so on the second call the earlier toast passes the wait
    // at once and the tap must show its toast before returning.
    TestApp.idleUntil("a toast", () -> ShadowToast.getTextOfLatestToast() != null);
    return ShadowToast.getTextOfLatestToast();
  }

  @Test
  public void googleAccountLogsInAndCompletesTheProfile() {
    activity.binding.infoContainer.performClick();
    GoogleSignIn.setAccount(new GoogleSignInAccount("ana@example.com", "google-ana")); // picked in Google's screen
    answer(Activity.RESULT_OK);
    // A new Google account goes to the profile form, not home, and is saved as bound.
    assertEquals(PerfectUserInfoActivity.class.getName(), landed());
    assertTrue(SpUtils.getDefault().getBoolean("isBind", false));
  }

  @Test
  public void cancelledGoogleSignInCallsNoServer() {
    int before = LocalServer.backend().hits("POST account/sns_login");
    activity.binding.infoContainer.performClick();
    answer(Activity.RESULT_CANCELED);
    // isLoggingIn turning false marks the attempt's end; only then are the hits compared.
    TestApp.idleUntil("the attempt ended", () -> !activity.isLoggingIn);
    assertEquals(before, LocalServer.backend().hits("POST account/sns_login"));
    assertNull(shadowOf(activity).getNextStartedActivity());
  }

  @Test
  public void cancelledFacebookLoginCallsNoServer() {
    int before = LocalServer.backend().hits("POST account/sns_login");
    activity.binding.background.performClick();
    answer(Activity.RESULT_CANCELED);
    int[] rounds = {0};
    // A cancelled Facebook login leaves no flag to wait on, so the test idles 41 rounds before
    // comparing hits.
    TestApp.idleUntil("a request's time", () -> ++rounds[0] > 40);
    assertEquals(before, LocalServer.backend().hits("POST account/sns_login"));
    assertNull(shadowOf(activity).getNextStartedActivity());
  }

  @Test
  public void expertAccountIsRefused() {
    activity.binding.infoContainer.performClick();
    // The local server treats this account as an expert, so the login must be refused.
    GoogleSignIn.setAccount(new GoogleSignInAccount("luna@example.com", "luna-google")); // picked in Google's screen
    answer(Activity.RESULT_OK);
    TestApp.idleUntil("the refusal", () -> activity.getString(R.string.not_support_platform_service).equals(ShadowToast.getTextOfLatestToast()));
    assertNull(shadowOf(activity).getNextStartedActivity());
    assertTrue(SpUtils.getDefault().getText("token").isEmpty());
    // the attempt is over: no loading dialog left over the screen, and another login can start
    assertFalse(ShadowDialog.getLatestDialog().isShowing());
    assertFalse(activity.isLoggingIn);
  }

  @Test
  public void facebookAccountLogsIn() {
    // The token expires an hour from now, so it is still valid when the login runs.
    LoginManager.setAccount(new AccessToken("fb-token", "fb-ana", new Date(System.currentTimeMillis() + 3_600_000)));
    activity.binding.background.performClick();
    answer(Activity.RESULT_OK);
    assertEquals(PerfectUserInfoActivity.class.getName(), landed());
    assertFalse(SpUtils.getDefault().getText("token").isEmpty());
  }
}
