package com.sollenix.salvia.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;
import app.event.EventBus;
import app.util.SessionCache;
import app.util.SpUtils;
import com.appsflyer.AppsFlyerLib;
import com.sollenix.salvia.R;
import com.sollenix.salvia.TestApp;
import com.sollenix.salvia.ui.fragment.NewMessageFragment;
import com.sollenix.salvia.ui.fragment.QuestionFragment;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The tab shell: tabs, badges, the startup checks, back, and the deep links it opens. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
  @Before
  public void signIn() {
    TestApp.signIn("device-main");
  }

  private static MainActivity start(Intent intent) {
    MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    TestApp.idleUntil("a tab shown", () -> activity.tabHost.getCurrentFragment() != null);
    return activity;
  }

  /** The first start shows the second tab; a tap on a tab shows its fragment; the chat badge counts. */
  @Test
  public void tabsSwitchAndTheChatTabCountsUnread() {
    MainActivity activity = start(new Intent());
    assertEquals(5, activity.tabHost.getTabCount());
    assertTrue(activity.tabHost.getCurrentFragment() instanceof QuestionFragment);

    activity.tabHost.getChildAt(3).performClick();
    assertTrue(activity.tabHost.getCurrentFragment() instanceof NewMessageFragment);

    // the server's system message box (the welcome message) counts on the chat tab after the startup task
    TestApp.idleUntil("the message box read", () -> activity.unreadQuestionCount == 1);
    EventBus.INSTANCE.post("private_chat_red_dot", 4);
    View chatTab = activity.tabHost.getChildAt(3);
    assertEquals("5", ((TextView) chatTab.findViewById(R.id.chat_num)).getText().toString());
    assertEquals(View.VISIBLE, chatTab.findViewById(R.id.chat_num_linear).getVisibility());
  }

  /** The startup task asks for a newer version: the dialog shows it, and closing it stops asking for it. */
  @Test
  public void aNewerVersionIsOfferedUntilClosed() {
    MainActivity activity = start(new Intent());
    TestApp.idleUntil("the update dialog", () -> ShadowDialog.getLatestDialog() != null
        && ShadowDialog.getLatestDialog().findViewById(R.id.tv_version) != null);
    Dialog dialog = ShadowDialog.getLatestDialog();
    assertEquals("v1.1.0", ((TextView) dialog.findViewById(R.id.tv_version)).getText().toString());
    dialog.findViewById(R.id.iv_cancel).performClick();
    assertFalse(dialog.isShowing());
    assertFalse(SpUtils.getInstance("app_update").getBoolean("2showUpdateDialog", true));
  }

  /** The bell opens the chat with the server's service account; the ask guide opens the tarot answers, once. */
  @Test
  public void serviceChatAndAskGuideButtons() {
    MainActivity activity = start(new Intent());
    TestApp.idleUntil("the service account", () -> com.sollenix.salvia.MyApplication.getInstance().pendingMessage != null);
    activity.notifyImage.performClick();
    Intent chat = shadowOf(activity).getNextStartedActivity();
    assertEquals(NewImChatActivity.class.getName(), chat.getComponent().getClassName());
    assertEquals("service", chat.getStringExtra("sessionId"));

    activity.chatLayout.setVisibility(View.VISIBLE);
    activity.chatLayout.performClick();
    assertEquals(TarotDisabuseActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    assertEquals(View.GONE, activity.chatLayout.getVisibility());
    assertFalse(SpUtils.getInstance("guide").getBoolean("isShowAskGuide", true));
  }

  /** A token the server refuses (a log-in elsewhere) ends the session: back to the guide login, signed out. */
  @Test
  public void aRefusedTokenLogsOut() {
    MainActivity activity = start(new Intent());
    server.LocalServer.backend().revokeTokens(Integer.parseInt(SessionCache.getUid()));
    activity.tabHost.getChildAt(0).performClick(); // the home tab asks for the balance again
    TestApp.idleUntil("the log-out", activity::isFinishing);
    Intent next = shadowOf(activity).getNextStartedActivity();
    assertEquals(GuideLoginActivity.class.getName(), next.getComponent().getClassName());
    assertFalse(SpUtils.getDefault().getBoolean("is_login", false));
  }

  /** Back once warns, back again within 3 s leaves; with a live room minimised, back returns to it. */
  @Test
  public void backTwiceLeavesAndBackReturnsToAMinimisedRoom() {
    MainActivity activity = start(new Intent());
    activity.onKeyDown(KeyEvent.KEYCODE_BACK, null);
    assertFalse(activity.isFinishing());
    activity.onKeyDown(KeyEvent.KEYCODE_BACK, null);
    assertTrue(activity.isFinishing());

    MainActivity again = start(new Intent());
    SessionCache.setAction("action_live_min");
    again.onKeyDown(KeyEvent.KEYCODE_BACK, null);
    Intent next = shadowOf(again).getNextStartedActivity();
    assertEquals(LiveRoomActivity.class.getName(), next.getComponent().getClassName());
    assertFalse(again.isFinishing());
  }

  /** A link's position picks the tab; a deferred deep link AppsFlyer found is asked of the server on the next start and its scene opened. */
  @Test
  public void deepLinksOpenTheScreenTheyName() {
    SpUtils.getInstance("first").putBoolean2("isFirstJoinApp", false);
    AppsFlyerLib.getInstance().deliverDeepLink(Uri.encode("{\"link_event\":\"wallet_offer\"}"));
    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("salvia://main?intent={\"position\":3}"));
    MainActivity activity = start(intent);
    assertEquals(3, activity.tabHost.getCurrentTab());

    TestApp.idleUntil("the deep link's scene opened", () -> shadowOf(activity).peekNextStartedActivity() != null);
    Intent next = shadowOf(activity).getNextStartedActivity();
    assertEquals("wallet", next.getData().getHost());
    // the manifest's filter takes the link
    assertEquals(WalletActivity.class.getName(), activity.getPackageManager().resolveActivity(next, 0).activityInfo.name);
    assertEquals("", SpUtils.getDefault().getText("deep_link_value"));

    // a later link with an unknown position falls back to the first tab
    activity.onNewIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("salvia://main?intent={\"position\":9}")));
    assertEquals(0, activity.tabHost.getCurrentTab());
  }
}
