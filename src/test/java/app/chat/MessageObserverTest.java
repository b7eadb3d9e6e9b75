/*
 * Signs in a guest, logs the app in to IM, and puts a screen other than the chat in front. It then
 * feeds messages through LocalIm and runs the main looper until the app reacts. A text must show a
 * notice dialog with the sender's name and text. The custom silent first_recharge_event must start
 * an activity whose link host is rechargesuccess. Each wait goes through TestApp.idleUntil, which
 * fails with its description if the condition never holds.
 */
package app.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;
import com.netease.nimlib.sdk.LocalIm;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.sollenix.salvia.MyApplication;
import com.sollenix.salvia.R;
import com.sollenix.salvia.TestApp;
import com.sollenix.salvia.api.resp.SnsInfoResp;
import com.sollenix.salvia.ui.activity.SystemMsgActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Incoming IM messages while the app is open elsewhere than the chat. */
@RunWith(RobolectricTestRunner.class)
public class MessageObserverTest {
  /** A text shows the in-app notice; a first-recharge event opens the recharge-success link. */
  @Test
  public void noticeAndFirstRechargeEvent() {
    SnsInfoResp account = TestApp.signIn("device-notice-1");
    MyApplication app = MyApplication.getInstance();
    app.loginNim();
    // The IM account is "u" plus the server uid; waiting for it means the messages below reach a
    // logged-in client.
    TestApp.idleUntil("the IM login", () -> ("u" + account.getUid()).equals(LocalIm.getAccount()));
    // A screen other than the chat is in front, which is the case under test for incoming
    // messages.
    Robolectric.buildActivity(SystemMsgActivity.class).setup();

    // Sent from account e101 to the current user; the notice is found later as the latest dialog.
    LocalIm.deliver("e101", LocalIm.getAccount(), MsgTypeEnum.text, "hola", null);
    // The dialog may exist before its body view is there, so both are awaited.
    TestApp.idleUntil("the notice", () -> ShadowDialog.getLatestDialog() != null
        && ShadowDialog.getLatestDialog().findViewById(R.id.body_view) != null);
    Dialog notice = ShadowDialog.getLatestDialog();
    assertEquals("Luna : hola", ((TextView) notice.findViewById(R.id.body_view)).getText().toString()); // the sender's IM name

    // A silent custom message whose event has an alias, a currency and a value; the test checks
    // only its effect, the started link.
    LocalIm.deliver("service", LocalIm.getAccount(), MsgTypeEnum.custom, null,
        "{\"type\":\"silent\",\"event\":{\"alias\":\"first_recharge_event\",\"currency\":\"USD\",\"value\":\"0.99\"}}");
    TestApp.idleUntil("the recharge-success link", () -> {
      // peek leaves the intent queued; the host of its data URI names the page opened.
      Intent next = shadowOf(app).peekNextStartedActivity();
      return next != null && next.getData() != null && "rechargesuccess".equals(next.getData().getHost());
    });
  }
}
