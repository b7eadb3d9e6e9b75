/*
 * Tests phone login, opening the login screen each time from the intent that the guide screen's
 * phone entry starts. requestCode() types a phone and taps the countdown button. Most tests then
 * wait for the server's ticket and the SMS toast, read the matching code from the backend and
 * submit it. Each test phone takes its own server path: a new user goes to the profile form and a
 * returning one lands home, where IM and RTM log in. An expert is refused, a banned phone gets a
 * ban dialog, and a second request after the countdown goes by voice.
 */
package com.sollenix.salvia.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import app.api.ApiConfig;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.StatusCode;
import com.sollenix.salvia.MyApplication;
import io.agora.rtm.ErrorInfo;
import io.agora.rtm.ResultCallback;
import java.util.Collections;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import app.util.SpUtils;
import com.sollenix.salvia.R;
import com.sollenix.salvia.TestApp;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import server.LocalServer;

/** Job 4: phone login with an SMS (or voice) code; the dial code comes from the picker. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
  private LoginActivity activity;

  @Before
  public void open() {
    TestApp.startServer();
    // Building LoginActivity from the intent the guide starts gives it the extras that entry
    // passes.
    GuideLoginActivity guide = Robolectric.buildActivity(GuideLoginActivity.class).setup().get();
    guide.binding.badge.performClick(); // the guide screen's phone entry
    Intent login = shadowOf(guide).getNextStartedActivityForResult().intent;
    // Also consumes the plain started copy of that intent, so later checks of started activities
    // begin empty.
    shadowOf(guide).getNextStartedActivity();
    activity = Robolectric.buildActivity(LoginActivity.class, login).setup().get();
  }

  /** Types the phone (the form's codeInput) and asks for a code. */
  private void requestCode(String phone) {
    activity.binding.codeInput.setText(phone);
    activity.binding.countDown.performClick();
  }

  @Test
  public void phoneCodeLogsInAndOpensTheProfileForm() {
    requestCode("5550123");
    // The ticket from the send-code reply must exist before a code is submitted.
    TestApp.idleUntil("the ticket", () -> !activity.getTicket().isEmpty());
    TestApp.idleUntil("the code's toast", () -> "Te enviamos el código por SMS".equals(ShadowToast.getTextOfLatestToast()));
    // No dial code was picked, so the code is read for the one the screen used, 52 here.
    activity.binding.phoneInput.setText(LocalServer.backend().codeFor("52", "5550123"));
    activity.binding.tvNext.performClick();

    TestApp.idleUntil("the profile form", () -> shadowOf(activity).peekNextStartedActivityForResult() != null);
    ShadowActivity.IntentForResult form = shadowOf(activity).getNextStartedActivityForResult();
    assertEquals(PerfectUserInfoActivity.class.getName(), form.intent.getComponent().getClassName());
    String token = SpUtils.getDefault().getText("token");
    // The saved uid must match the user the token resolves to on the server; the phone is saved as
    // dial code plus number.
    assertEquals(LocalServer.backend().userOf(token).get("uid").getAsString(), SpUtils.getDefault().getText("uid"));
    assertEquals("525550123", SpUtils.getDefault().getText("phone"));
    // Later API requests carry the new token in the OI-AUTH header.
    assertEquals(token, ApiConfig.Companion.getDefaultHeaders().get("OI-AUTH"));
  }

  @Test
  public void completeProfileLandsHomeWhereImAndRtmLogIn() {
    requestCode("5550200"); // a returning user with a complete profile
    TestApp.idleUntil("the ticket", () -> !activity.getTicket().isEmpty());
    TestApp.idleUntil("the code's toast", () -> "Te enviamos el código por SMS".equals(ShadowToast.getTextOfLatestToast()));
    activity.binding.phoneInput.setText(LocalServer.backend().codeFor("52", "5550200"));
    activity.binding.tvNext.performClick();
    TestApp.idleUntil("the home screen", () -> shadowOf(activity).peekNextStartedActivity() != null);
    Intent home = shadowOf(activity).getNextStartedActivity();
    assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
    assertTrue(SpUtils.getDefault().getBoolean("is_login", false));

    // Building the home screen starts the IM and RTM logins the test then waits for.
    Robolectric.buildActivity(MainActivity.class, home).setup();
    boolean[] rtmOnline = new boolean[1];
    TestApp.idleUntil("IM and RTM logged in", () -> {
      if (MyApplication.getRtmClient() != null) {
        // The online answer comes back through a callback, so the query is asked again each round
        // until peer "201" reads online and the IM status is LOGINED.
        MyApplication.getRtmClient().queryPeersOnlineStatus(Collections.singleton("201"), new ResultCallback<Map<String, Boolean>>() {
          @Override public void onSuccess(Map<String, Boolean> online) { rtmOnline[0] = online.get("201"); }
          @Override public void onFailure(ErrorInfo error) {}
        });
      }
      return rtmOnline[0] && NIMClient.getStatus() == StatusCode.LOGINED;
    });
  }

  @Test
  public void expertPhoneIsRefused() {
    requestCode("5550101");
    TestApp.idleUntil("the ticket", () -> !activity.getTicket().isEmpty());
    TestApp.idleUntil("the code's toast", () -> "Te enviamos el código por SMS".equals(ShadowToast.getTextOfLatestToast()));
    activity.binding.phoneInput.setText(LocalServer.backend().codeFor("52", "5550101"));
    activity.binding.tvNext.performClick();
    TestApp.idleUntil("the refusal", () -> activity.getString(R.string.can_not_expert_login).equals(ShadowToast.getTextOfLatestToast()));
    // A refused login saves no token, so the stored text stays empty.
    assertEquals("", SpUtils.getDefault().getText("token"));
  }

  @Test
  public void dialCodeComesFromThePicker() {
    activity.binding.hintText.performClick();
    ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
    assertEquals(ChooseCityCodeActivity.class.getName(), picker.intent.getComponent().getClassName());
    ChooseCityCodeActivity chooser = Robolectric.buildActivity(ChooseCityCodeActivity.class, picker.intent).setup().get();
    androidx.recyclerview.widget.RecyclerView list = chooser.binding.recyclerView;
    // Unspecified measure specs let the list lay out its rows, so getChildAt(0) exists.
    list.measure(0, 0);
    list.layout(0, 0, 720, 1280);
    list.getChildAt(0).performClick();
    // Tapping a row finishes the picker with its result at once.
    assertTrue(chooser.isFinishing());
    Intent chosen = shadowOf(chooser).getResultIntent();
    // Hands the picker's result back as the finished picker would, so the screen shows the chosen
    // code with a "+".
    shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, chosen);
    assertEquals("+" + chosen.getStringExtra("areaCode"), activity.binding.hintText.getText().toString());
  }

  @Test
  public void emptyPhoneAsksForOne() {
    int before = LocalServer.backend().hits("POST account/send_verify_code_new");
    // A single space counts as no phone, so the input is trimmed before the check.
    requestCode(" ");
    TestApp.idleUntil("a toast", () -> ShadowToast.getTextOfLatestToast() != null);
    assertEquals(activity.getString(R.string.please_input_phone_number), ShadowToast.getTextOfLatestToast());
    assertEquals(ShadowToast.getTextOfLatestToast(), activity.binding.codeInput.getHint().toString()); // the field it reads asks for it
    assertEquals(before, LocalServer.backend().hits("POST account/send_verify_code_new"));
  }

  @Test
  public void bannedPhoneShowsTheBanDialog() {
    requestCode("5550666");
    // Waits for a dialog that holds tv_done, not merely any dialog.
    TestApp.idleUntil("the ban dialog", () -> ShadowDialog.getLatestDialog() != null
        && ShadowDialog.getLatestDialog().findViewById(R.id.tv_done) != null);
    Dialog ban = ShadowDialog.getLatestDialog();
    assertTrue(ban.isShowing());
    ban.findViewById(R.id.tv_done).performClick();
    assertTrue(activity.isFinishing());
  }

  @Test
  public void secondSmsRequestGoesByVoice() {
    requestCode("5550124");
    TestApp.idleUntil("the ticket", () -> !activity.getTicket().isEmpty());
    String first = activity.getTicket();
    int voice = LocalServer.backend().hits("POST account/send_voice_code");
    // While the countdown runs, the button cannot be tapped again.
    assertFalse(activity.binding.countDown.isClickable());
    ShadowLooper.idleMainLooper(61, TimeUnit.SECONDS); // the resend countdown runs out
    assertTrue(activity.binding.countDown.isClickable());
    activity.binding.countDown.performClick();
    // The second request opens a dialog instead of sending at once; the test waits for the view
    // tagged -1 in it.
    TestApp.idleUntil("the voice-code offer", () -> ShadowDialog.getLatestDialog() != null
        && ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewWithTag(-1) != null);
    // The voice flag stays off until that view is tapped.
    assertFalse(activity.getSendingVoiceCode());
    ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewWithTag(-1).performClick();
    // A new ticket shows the voice code was sent, and exactly one more voice-code hit on the
    // server confirms it.
    TestApp.idleUntil("the voice code", () -> !first.equals(activity.getTicket()));
    assertEquals(voice + 1, LocalServer.backend().hits("POST account/send_voice_code"));
    assertTrue(activity.getSendingVoiceCode());
  }
}
