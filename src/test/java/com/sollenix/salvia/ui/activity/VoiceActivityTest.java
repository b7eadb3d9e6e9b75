/*
 * Exercises the voice call screen end to end against the local server, with the expert played by a
 * second RTM client in the same process. Before each test a fresh guest signs in, its RTM login is
 * awaited, and the microphone is allowed. Each call opens through the "voice" deep link after
 * expert() has set the expert to ignore, accept or refuse. Server effects are checked through the
 * guest's balance and hit counts on chat endpoints keyed by the call's channel name. Tests stop
 * the countdown before driving ticks by hand, and destroying the screen's controller both ends a
 * call and triggers the after-call pages.
 */
package com.sollenix.salvia.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;
import app.event.EventBus;
import app.gift.LiveGiftBean;
import app.util.SessionCache;
import app.util.SpUtils;
import app.rtm.RtmManager;
import com.google.gson.JsonObject;
import com.sollenix.salvia.R;
import com.sollenix.salvia.TestApp;
import com.sollenix.salvia.api.resp.SnsInfoResp;
import io.agora.rtc.IRtcEngineEventHandler;
import io.agora.rtc.RtcEngine;
import io.agora.rtc.RtcEngineConfig;
import io.agora.rtm.LocalInvitation;
import io.agora.rtm.RemoteInvitation;
import io.agora.rtm.RtmCallEventListener;
import io.agora.rtm.RtmClient;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.TimerTask;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import server.LocalServer;

@RunWith(RobolectricTestRunner.class)
public class VoiceActivityTest {
  /**
   * Answer modes for expert(): IGNORE leaves invitations unanswered, ACCEPT accepts and joins the
   * voice channel, REFUSE refuses.
   */
  private static final int IGNORE = 0, ACCEPT = 1, REFUSE = 2;
  /**
   * The guest signed in for this test. Its token finds the account on the local backend, and its
   * uid is the RTM account another client can log in as.
   */
  private SnsInfoResp account;
  /**
   * Collects every "agora_loging" event; its size counts RTM logins, 1 after signIn and 2 after a
   * relogin.
   */
  private final List<Object> rtmLogins = new ArrayList<>();
  /**
   * The current call screen's controller. endCall destroys it after each test; tests that end a
   * call midway destroy it themselves and reassign the field with the next call.
   */
  private ActivityController<VoiceActivity> controller;

  /** A guest signed in, its RTM login done the way every screen's start does it, the microphone allowed. */
  @Before
  public void signIn() {
    // Logs out first so this test's guest, not an earlier one, is logged in by the check below.
    RtmManager.getInstance().logout();
    account = TestApp.signIn("voice-" + System.nanoTime());
    // Observes before the check runs, so the login event cannot arrive unseen.
    EventBus.observe("agora_loging", rtmLogins::add);
    RtmManager.getInstance().checkPeerOnline();
    TestApp.idleUntil("the RTM login", () -> !rtmLogins.isEmpty());
    shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
  }

  @After
  public void endCall() {
    // Null when a test has already destroyed and cleared the controller, so the screen is not
    // destroyed twice.
    if (controller != null) controller.destroy();
  }

  /**
   * Reads the guest's live account JSON from the local backend. Balance changes made by calls show
   * here, and tests write the balance into it directly.
   */
  private JsonObject me() {
    return LocalServer.backend().userOf(account.getToken());
  }

  /**
   * Logs a second RTM client in as the given uid. With the guest's own uid this takes the guest's
   * RTM login elsewhere, which the kick and relogin cases rely on.
   */
  private static RtmClient peer(String uid) {
    RtmClient peer = RtmClient.createInstance(RuntimeEnvironment.getApplication(), "peer", (state, reason) -> {});
    peer.login("t", uid, null);
    return peer;
  }

  /** The expert's side: an RTM client that ignores, accepts (and joins the voice channel) or refuses invitations. */
  private final List<RtcEngine> expertEngines = new ArrayList<>();

  /**
   * Logs the expert in as uid and answers each invitation by the given mode. It returns the list
   * the listener appends to, so a test can wait for invitations as they arrive.
   */
  private List<RemoteInvitation> expert(String uid, int answer) {
    List<RemoteInvitation> received = new ArrayList<>();
    RtmClient peer = peer(uid);
    peer.getRtmCallManager().setEventListener(new RtmCallEventListener() {
      @Override public void onRemoteInvitationReceived(RemoteInvitation invitation) {
        received.add(invitation);
        if (answer == ACCEPT) {
          // On ACCEPT the expert also creates an RTC engine and joins the invitation's channel
          // under its numeric uid, so the caller sees the expert in the channel. The engine is
          // kept so a test can make it leave.
          peer.getRtmCallManager().acceptRemoteInvitation(invitation, null);
          RtcEngineConfig config = new RtcEngineConfig();
          config.mContext = RuntimeEnvironment.getApplication();
          config.mEventHandler = new IRtcEngineEventHandler() {};
          RtcEngine engine = RtcEngine.create(config);
          // Integer.parseInt requires a numeric uid, such as "101".
          engine.joinChannel("t", invitation.getChannelId(), null, Integer.parseInt(uid));
          expertEngines.add(engine);
        } else if (answer == REFUSE) {
          peer.getRtmCallManager().refuseRemoteInvitation(invitation, null);
        }
      }
      @Override public void onLocalInvitationReceivedByPeer(LocalInvitation invitation) {}
      @Override public void onLocalInvitationAccepted(LocalInvitation invitation, String response) {}
      @Override public void onLocalInvitationRefused(LocalInvitation invitation, String response) {}
      @Override public void onLocalInvitationCanceled(LocalInvitation invitation) {}
      @Override public void onLocalInvitationFailure(LocalInvitation invitation, int errorCode) {}
      @Override public void onRemoteInvitationAccepted(RemoteInvitation invitation) {}
      @Override public void onRemoteInvitationRefused(RemoteInvitation invitation) {}
      @Override public void onRemoteInvitationCanceled(RemoteInvitation invitation) {}
      @Override public void onRemoteInvitationFailure(RemoteInvitation invitation, int errorCode) {}
    });
    return received;
  }

  /** Calls the expert through the "voice" deep link, as the voice-accompany screen opens it. */
  private VoiceActivity call(String uid) throws Exception {
    // Zero minutes is what the "time" field gets when a test does not set it.
    return call(uid, 0);
  }

  private VoiceActivity call(String uid, int minutes) throws Exception {
    // The JSON holds the expert's uid, the name Luna, unit price 200 and the given minutes as
    // "time"; it is URL-encoded into the link's "intent" parameter.
    String json = "{\"uid\":\"" + uid + "\",\"name\":\"Luna\",\"unitprice\":200,\"r\":\"home\",\"time\":" + minutes + "}";
    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("salvia://voice?intent=" + URLEncoder.encode(json, "utf-8")))
        .setPackage(RuntimeEnvironment.getApplication().getPackageName());
    // Resolving the link through the package manager also checks that the manifest routes "voice"
    // links to VoiceActivity.
    assertEquals(VoiceActivity.class.getName(),
        RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0).activityInfo.name);
    // Kept in the field so endCall, or the test itself, can destroy this screen.
    controller = Robolectric.buildActivity(VoiceActivity.class, intent).setup();
    return controller.get();
  }

  private VoiceActivity connected() throws Exception {
    return connected(0);
  }

  private VoiceActivity connected(int minutes) throws Exception {
    // Always calls expert "101", so callers must first set up expert("101", ACCEPT).
    VoiceActivity activity = call("101", minutes);
    // Connected means the calling layout shows and the remaining seconds have been set above zero.
    TestApp.idleUntil("the call connected", () -> activity.getCallingLayout().getVisibility() == View.VISIBLE
        && activity.getRemainingSeconds() > 0);
    return activity;
  }

  /**
   * Stops the call's own one-second countdown so that the test drives its ticks by hand: a real tick between the
   * test's setting of the seconds left and its own tick would be a second tick (two time-outs, two hang-ups). The
   * last task on the timer's thread cancels it, so no tick is still running when this returns.
   */
  private static void stopCountdown(VoiceActivity activity) throws InterruptedException {
    CountDownLatch stopped = new CountDownLatch(1);
    activity.getCountDownTimer().schedule(new TimerTask() {
      @Override public void run() {
        activity.getCountDownTimer().cancel();
        stopped.countDown();
      }
    }, 0);
    // Fails the test if the timer thread has not run the cancelling task within 5 s.
    assertTrue(stopped.await(5, TimeUnit.SECONDS));
  }

  /** Job 1: the expert online gets the invitation for the server's channel, answers, the call connects and the first minute is paid. */
  @Test
  public void callToAnExpertRingsInvitesAndConnects() throws Exception {
    List<RemoteInvitation> invitations = expert("101", ACCEPT);
    // The balance is read before connecting; once the call connects it must be exactly 2 lower,
    // the cost of the first minute.
    double before = me().get("balance").getAsDouble();
    VoiceActivity activity = connected();

    assertEquals(1, invitations.size());
    // The invitation goes out on the channel the screen got, and its content carries a "toToken"
    // key.
    assertEquals(activity.getChannelName(), invitations.get(0).getChannelId());
    assertTrue(invitations.get(0).getContent().contains("\"toToken\""));
    // The server hears exactly one "connected" for this call's channel.
    assertEquals(1, LocalServer.backend().hits("POST qiyi/chat/" + activity.getChannelName() + "/connected"));
    assertEquals(before - 2, me().get("balance").getAsDouble(), 0.001);
  }

  /** Job 2: in the call mute and speaker switch, chat opens the expert's IM session, minimise goes home, a gift is announced, 180 s left asks for a recharge on the call's notice channel, hang-up ends it on the server. */
  @Test
  public void inTheCallControlsWarnAndHangUp() throws Exception {
    expert("101", ACCEPT);
    VoiceActivity activity = connected();
    activity.findViewById(R.id.mute_button).performClick();
    activity.findViewById(R.id.speaker_button).performClick();
    assertFalse(activity.getMicMuted());
    assertFalse(activity.getSpeakerOn());
    activity.findViewById(R.id.call_button).performClick();
    Intent chat = shadowOf(activity).getNextStartedActivity();
    assertEquals(NewImChatActivity.class.getName(), chat.getComponent().getClassName());
    // The IM session id is the expert's uid with an "e" in front: "101" gives "e101".
    assertEquals("e101", chat.getStringExtra("sessionId"));
    activity.findViewById(R.id.itv_min).performClick();
    assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    // Minimising opens the main screen and leaves "action_chat_min" as the session's action.
    assertEquals("action_chat_min", SessionCache.getAction());

    activity.findViewById(R.id.tv_balance).performClick();
    ShadowActivity.IntentForResult giftPicker = shadowOf(activity).getNextStartedActivityForResult();
    // The gift picker is started for result with request code 5. The returned LiveGiftBean becomes
    // the live sender's last message, of type 16.
    assertEquals(5, giftPicker.requestCode);
    LiveGiftBean gift = new LiveGiftBean();
    gift.setGiftCount(1);
    gift.setGiftUrl("g.png");
    gift.setSvgUrl("g.svga");
    shadowOf(activity).receiveResult(giftPicker.intent, Activity.RESULT_OK, new Intent().putExtra("liveGiftBean", gift));
    assertEquals(16, activity.liveMsgSender.getLastMsgList().getLast().getType());

    stopCountdown(activity);
    activity.setCallStartTime(0);
    // With the countdown stopped, the test sets 181 seconds left and a call start of 0, then runs
    // one tick by hand.
    activity.setRemainingSeconds(181);
    VoiceActivity.onCountDownTick(activity);
    NotificationManager manager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
    // That tick posts a notification on the "voiceaccompany" channel and shows a recharge dialog
    // whose price text contains "10"; its confirm button opens the wallet for result.
    assertEquals("voiceaccompany", shadowOf(manager).getAllNotifications().get(0).getChannelId());
    Dialog recharge = ShadowDialog.getLatestDialog();
    assertTrue(((TextView) recharge.findViewById(R.id.priceTv)).getText().toString().contains("10"));
    recharge.findViewById(R.id.sureTv).performClick();
    assertEquals(WalletActivity.class.getName(), shadowOf(activity).getNextStartedActivityForResult().intent.getComponent().getClassName());

    activity.findViewById(R.id.hangup_button).performClick();
    TestApp.idleUntil("the call ended", activity::isFinishing);
    // Hang-up finishes the screen and reports "disconnect" once for the channel.
    assertEquals(1, LocalServer.backend().hits("POST qiyi/chat/" + activity.getChannelName() + "/disconnect"));
  }

  /** A call ends, reported to the server, when its paid time runs out, the expert leaves the channel or the account's RTM login is taken elsewhere. */
  @Test
  public void callEndsWhenTimeRunsOutTheExpertLeavesOrRtmIsKicked() throws Exception {
    expert("101", ACCEPT);
    VoiceActivity activity = connected();
    stopCountdown(activity);
    // One second left, so a single hand-driven tick runs the paid time out.
    activity.setRemainingSeconds(1);
    VoiceActivity.onCountDownTick(activity);
    TestApp.idleUntil("the call ended", activity::isFinishing);
    assertEquals(1, LocalServer.backend().hits("POST qiyi/chat/" + activity.getChannelName() + "/disconnect"));
    // Destroyed here because connected() below reassigns the field, and endCall only destroys the
    // last controller.
    controller.destroy();

    expert("101", ACCEPT);
    VoiceActivity left = connected();
    // The newest engine belongs to the expert of this second call; its leaving the channel ends
    // the caller's call.
    expertEngines.get(expertEngines.size() - 1).leaveChannel();
    TestApp.idleUntil("the call ended", left::isFinishing);
    assertEquals(1, LocalServer.backend().hits("POST qiyi/chat/" + left.getChannelName() + "/disconnect"));
    controller.destroy();

    expert("101", ACCEPT);
    VoiceActivity kicked = connected();
    // A peer logged in as the guest's own uid takes the RTM login, and that ends the third call.
    peer(String.valueOf(account.getUid()));
    TestApp.idleUntil("the call ended", kicked::isFinishing);
    assertEquals(1, LocalServer.backend().hits("POST qiyi/chat/" + kicked.getChannelName() + "/disconnect"));
  }

  /** Job 3: a call of five minutes or more opens the score page (and, having used its free minutes, asks for a store review); a long ring never answered offers other experts. */
  @Test
  public void afterTheCallScoreOrRecommend() throws Exception {
    expert("101", ACCEPT);
    VoiceActivity activity = connected(3);
    // Sets five minutes of call time on a call opened with 3 minutes. Destroying the screen then
    // opens the "score" page and stores the review flag under the uid plus "isShowGoogleReviews".
    activity.totalCallSeconds = 300;
    controller.destroy();
    // Cleared so endCall does not destroy this screen a second time.
    controller = null;
    assertEquals("score", shadowOf(activity).getNextStartedActivity().getData().getHost());
    assertTrue(SpUtils.getDefault().getBoolean(SessionCache.getUid() + "isShowGoogleReviews", false));

    expert("102", IGNORE);
    VoiceActivity ringing = call("102");
    // The channel name starts with "call" once the invitation has been sent.
    TestApp.idleUntil("the invitation sent", () -> ringing.getChannelName().startsWith("call"));
    // An idle count of 30 stands for a long unanswered ring; on destroy the screen opens
    // "recommendcalldialog" with the expert's id in its intent.
    ringing.idleCount = 30;
    controller.destroy();
    controller = null;
    Uri recommend = shadowOf(ringing).getNextStartedActivity().getData();
    assertEquals("recommendcalldialog", recommend.getHost());
    assertTrue(recommend.getQueryParameter("intent").contains("102"));
  }

  /** Job 4: RTM signed out elsewhere logs in again with a new server token; a caller's cancelled invitation ends the ringing screen. */
  @Test
  public void rtmReloginAndCancelledInvitation() throws Exception {
    // Counts the server's RTM token requests so far; the relogin must add exactly one.
    int tokens = LocalServer.backend().hits("POST qiyi/chat/login");
    // Taking the guest's RTM login elsewhere, then checking again, logs the guest back in, which
    // is the second login event.
    peer(String.valueOf(account.getUid()));
    RtmManager.getInstance().checkPeerOnline();
    TestApp.idleUntil("the RTM login again", () -> rtmLogins.size() == 2);
    assertEquals(tokens + 1, LocalServer.backend().hits("POST qiyi/chat/login"));

    expert("103", IGNORE);
    VoiceActivity ringing = call("103");
    TestApp.idleUntil("the invitation sent", () -> ringing.getChannelName().startsWith("call"));
    RtmClient caller = peer("104");
    // A separate caller, 104, invites the guest on its own channel and cancels at once; receiving
    // that cancel closes the screen still ringing expert 103.
    LocalInvitation invitation = caller.getRtmCallManager().createLocalInvitation(String.valueOf(account.getUid()));
    invitation.setChannelId("call-from-104");
    caller.getRtmCallManager().sendLocalInvitation(invitation, null);
    caller.getRtmCallManager().cancelLocalInvitation(invitation, null);
    TestApp.idleUntil("the ringing screen closed", ringing::isFinishing);
  }

  /** The call's refusals: the expert refuses or doesn't answer in 40 s (the server hears the cancel), is offline (no invitation), or the balance doesn't pay a minute (recharge). */
  @Test
  public void refusedUnansweredOfflineOrUnpaidCallsEnd() throws Exception {
    expert("102", REFUSE);
    VoiceActivity refused = call("102");
    TestApp.idleUntil("the refused call closed", refused::isFinishing);
    // A refused call finishes the screen and reports "unconnected" once for its channel.
    assertEquals(1, LocalServer.backend().hits("POST qiyi/chat/" + refused.getChannelName() + "/unconnected"));
    controller.destroy();

    List<RemoteInvitation> rung = expert("103", IGNORE);
    VoiceActivity unanswered = call("103");
    TestApp.idleUntil("the invitation received", () -> rung.size() == 1);
    // Advances the main looper's clock 41 seconds, past the 40-second answer limit.
    ShadowLooper.idleMainLooper(41, TimeUnit.SECONDS);
    TestApp.idleUntil("the unanswered call closed", unanswered::isFinishing);
    assertEquals(1, LocalServer.backend().hits("POST qiyi/chat/" + unanswered.getChannelName() + "/unconnected"));
    // On the expert's side, the unanswered invitation must end in state 6.
    assertEquals(6, rung.get(0).getState());
    controller.destroy();

    // No client is logged in as 109, so no invitation goes out and the channel name stays empty.
    VoiceActivity offline = call("109");
    TestApp.idleUntil("the offline call closed", offline::isFinishing);
    assertEquals("", offline.getChannelName());
    controller.destroy();

    expert("101", ACCEPT);
    // A balance of 1 cannot pay the 2 a minute costs, so the screen asks for a recharge instead of
    // calling.
    me().addProperty("balance", 1);
    VoiceActivity unpaid = call("101");
    TestApp.idleUntil("the recharge asked", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
    assertFalse(unpaid.isFinishing());
    // Closing the recharge dialog finishes the screen.
    ShadowDialog.getLatestDialog().findViewById(R.id.ivClose).performClick();
    assertTrue(unpaid.isFinishing());
    controller.destroy();

    // paid from the wallet the dialog opens, the call rings again and connects
    VoiceActivity recharged = call("101");
    // The expert client set up before the unpaid call still accepts this one, and the balance is
    // still 1, so the recharge dialog shows again.
    TestApp.idleUntil("the recharge asked again", () -> ShadowDialog.getLatestDialog().isShowing());
    ShadowDialog.getLatestDialog().findViewById(R.id.sureTv).performClick();
    ShadowActivity.IntentForResult wallet = shadowOf(recharged).getNextStartedActivityForResult();
    assertEquals(WalletActivity.class.getName(), wallet.intent.getComponent().getClassName());
    // The balance is raised on the server before the wallet result comes back, so the retried call
    // can pay and connects.
    me().addProperty("balance", 20);
    shadowOf(recharged).receiveResult(wallet.intent, Activity.RESULT_OK, null);
    TestApp.idleUntil("the call connected", () -> recharged.getCallingLayout().getVisibility() == View.VISIBLE);
  }
}
