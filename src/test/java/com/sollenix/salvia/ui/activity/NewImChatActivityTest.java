package com.sollenix.salvia.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import androidx.recyclerview.widget.RecyclerView;
import android.widget.CheckBox;
import com.netease.nimlib.sdk.LocalIm;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.model.NIMMessage;
import com.sollenix.salvia.MyApplication;
import com.sollenix.salvia.R;
import com.sollenix.salvia.TestApp;
import com.sollenix.salvia.api.resp.SnsInfoResp;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import server.LocalServer;

/** The IM chat screen against the local server and the IM stand-in. */
@RunWith(RobolectricTestRunner.class)
public class NewImChatActivityTest {
  private static void signInWithIm(String udid) {
    SnsInfoResp account = TestApp.signIn(udid);
    MyApplication.getInstance().loginNim();
    TestApp.idleUntil("the IM login", () -> ("u" + account.getUid()).equals(LocalIm.getAccount()));
  }

  private static NewImChatActivity open(String peer) {
    Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewImChatActivity.class);
    intent.putExtra("sessionId", peer);
    NewImChatActivity activity = Robolectric.buildActivity(NewImChatActivity.class, intent).setup().get();
    TestApp.idleUntil("the remote user", () -> activity.getRemoteUser() != null);
    return activity;
  }

  /** History, the free quota from the server, and a text sent after the word check. */
  @Test
  public void showsHistoryAndSendsText() {
    signInWithIm("device-chat-1");
    LocalIm.deliver("e101", LocalIm.getAccount(), MsgTypeEnum.text, "hola", null);
    shadowOf(Looper.getMainLooper()).idle();
    NewImChatActivity activity = open("e101");
    assertEquals(1, activity.getMessageAdapter().getMessages().size());
    TestApp.idleUntil("the quota", () -> activity.getRemainingCount() == 3);

    activity.binding.inputBox.setText("¿qué tal?");
    activity.binding.imageButton.performClick();
    TestApp.idleUntil("the message sent", () -> activity.getMessageAdapter().getMessages().size() == 2);
    List<NIMMessage> session = LocalIm.session("e101");
    NIMMessage sent = session.get(session.size() - 1);
    assertEquals(MsgDirectionEnum.Out, sent.getDirect());
    assertEquals("¿qué tal?", sent.getContent());
    assertEquals("", activity.binding.inputBox.getText().toString());
    // both bubbles bind
    RecyclerView list = activity.binding.messageList;
    list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
        View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
    list.layout(0, 0, 1080, 1920);
    assertEquals(2, list.getChildCount());
  }

  /** A refused word: nothing is sent and the input is cleared. */
  @Test
  public void refusedWordIsNotSent() {
    signInWithIm("device-chat-2");
    NewImChatActivity activity = open("e102");
    activity.binding.inputBox.setText("esto es spam");
    activity.binding.imageButton.performClick();
    TestApp.idleUntil("the refusal", () -> activity.binding.inputBox.getText().length() == 0);
    assertTrue(LocalIm.session("e102").isEmpty());
  }

  /** Clear chat on both sides: local history goes and the server recalls the chat. */
  @Test
  public void clearsChatOnBothSides() {
    signInWithIm("device-chat-3");
    LocalIm.deliver("e103", LocalIm.getAccount(), MsgTypeEnum.text, "hola", null);
    NewImChatActivity activity = open("e103");
    int recalls = LocalServer.backend().hits("POST msg-center/recall");
    activity.binding.attachButton.performClick();
    activity.getPopupWindow().getContentView().findViewById(R.id.tvClear).performClick();
    Dialog dialog = ShadowDialog.getLatestDialog();
    ((CheckBox) dialog.findViewById(R.id.dialog_cbClear)).setChecked(true);
    dialog.findViewById(R.id.dialog_tvClear).performClick();
    TestApp.idleUntil("the recall", () -> LocalServer.backend().hits("POST msg-center/recall") == recalls + 1);
    assertTrue(LocalIm.session("e103").isEmpty());
    assertTrue(activity.getMessageAdapter().getMessages().isEmpty());
  }

  /** The imchat deep link opens the chat with the account its intent names. */
  @Test
  public void deepLinkOpensTheNamedChat() {
    signInWithIm("device-chat-4");
    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("salvia://imchat?intent=%7B%22accid%22%3A%22e101%22%7D"));
    NewImChatActivity activity = Robolectric.buildActivity(NewImChatActivity.class, intent).setup().get();
    assertEquals("e101", activity.sessionId);
  }
}
