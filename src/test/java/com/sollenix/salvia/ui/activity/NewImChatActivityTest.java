/*
 * Drives the IM chat screen in Robolectric against the local server and the local IM. Each test
 * signs in a fresh device account with signInWithIm, may seed the IM inbox with LocalIm.deliver,
 * builds NewImChatActivity for one peer, and then waits with TestApp.idleUntil for the
 * asynchronous result. Assertions read three places: the screen's message adapter, the LocalIm
 * session, and the server's hit counters. Bubble checks first measure and lay out the RecyclerView
 * at a fixed size so it binds its children, and then use find to reach a bound bubble.
 */
package com.sollenix.salvia.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import androidx.recyclerview.widget.RecyclerView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.friend.FriendService;
import com.netease.nimlib.sdk.LocalIm;
import com.netease.nimlib.sdk.msg.attachment.AudioAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.model.NIMMessage;
import app.util.AppHelper;
import app.util.SpUtils;
import com.sollenix.salvia.MyApplication;
import com.sollenix.salvia.R;
import com.sollenix.salvia.TestApp;
import com.sollenix.salvia.api.resp.SnsInfoResp;
import com.sollenix.salvia.entity.NewImChatBean;
import com.sollenix.salvia.ui.widget.MyRoundImageView;
import com.sollenix.salvia.ui.widget.chat.NewImChatHrefView;
import com.sollenix.salvia.ui.widget.chat.NewImChatVoiceView;
import java.util.List;
import java.util.concurrent.TimeUnit;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import server.LocalServer;

/** The IM chat screen against the local server and the IM stand-in. */
@RunWith(RobolectricTestRunner.class)
public class NewImChatActivityTest {
  /**
   * Signs in with the given device id and then starts the IM login. The wait compares LocalIm's
   * account with "u" plus the uid (uid 42 gives "u42"). Messages later delivered to
   * LocalIm.getAccount() therefore reach this user, so this must run before open.
   */
  private static void signInWithIm(String udid) {
    SnsInfoResp account = TestApp.signIn(udid);
    MyApplication.getInstance().loginNim();
    TestApp.idleUntil("the IM login", () -> ("u" + account.getUid()).equals(LocalIm.getAccount()));
  }

  /**
   * A depth-first search that checks the view itself first and then its children in index order.
   * It returns the first view that is an instance of type, or null if there is none. It only sees
   * attached views, so a RecyclerView must be laid out before it can find any bubble.
   */
  private static View find(View view, Class<?> type) {
    if (type.isInstance(view)) return view;
    if (view instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
        View found = find(((ViewGroup) view).getChildAt(i), type);
        if (found != null) return found;
      }
    }
    return null;
  }

  /**
   * Opens the chat through the sessionId extra and returns only once the remote user has loaded.
   * Tests can then act on a screen that has finished its first fetch.
   */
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
    // One text plus the five custom types gives six messages, which is where the expected size of
    // 6 comes from. Each custom payload carries type, src, content and uid, with uid 101 matching
    // the peer e101.
    LocalIm.deliver("e101", LocalIm.getAccount(), MsgTypeEnum.text, "hola", null);
    for (String type : new String[] {"gift", "card", "question", "chat", "recommend"}) {
      LocalIm.deliver("e101", LocalIm.getAccount(), MsgTypeEnum.custom, null,
          "{\"type\":\"" + type + "\",\"src\":\"\",\"content\":\"" + type + "\",\"uid\":\"101\"}");
    }
    // Runs the queued main-looper work so all six deliveries are recorded before the screen reads
    // its history.
    shadowOf(Looper.getMainLooper()).idle();
    NewImChatActivity activity = open("e101");
    assertEquals(6, activity.getMessageAdapter().getMessages().size());
    // The expected free quota of 3 is the same value the quota and voice tests wait for.
    TestApp.idleUntil("the quota", () -> activity.getRemainingCount() == 3);
    // read: the unread count is cleared and the receipt marks the message read
    assertEquals(0, LocalIm.recents().get("e101").getUnreadCount());
    assertEquals(MsgStatusEnum.read, LocalIm.session("e101").get(0).getStatus());

    // Typing makes the image button the send button. The click goes through the word check before
    // anything reaches IM, so the test waits on the adapter rather than asserting right away.
    activity.binding.inputBox.setText("¿qué tal?");
    assertTrue(activity.binding.imageButton.isShown() && "Enviar".contentEquals(activity.binding.imageButton.getText()));
    activity.binding.imageButton.performClick();
    TestApp.idleUntil("the message sent", () -> activity.getMessageAdapter().getMessages().size() == 7);
    // The newest message is last in the session, and its Out direction shows it is the one this
    // account just sent.
    List<NIMMessage> session = LocalIm.session("e101");
    NIMMessage sent = session.get(session.size() - 1);
    assertEquals(MsgDirectionEnum.Out, sent.getDirect());
    assertEquals("¿qué tal?", sent.getContent());
    assertEquals("", activity.binding.inputBox.getText().toString());
    // every bubble binds
    RecyclerView list = activity.binding.messageList;
    // An exact 1080x1920 measure and layout make the RecyclerView bind a child for each message.
    // Seven children means the six received types and the sent text all bound without throwing.
    list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
        View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
    list.layout(0, 0, 1080, 1920);
    assertEquals(7, list.getChildCount());
  }

  /** The service chat: the service account's consult card comes in, and a tapped option's reply follows from it. */
  @Test
  public void consultOptionRepliesInTheServiceChat() {
    // With sessionId "service" and the isService extra, the consult card arrives without any
    // delivery from the test, which is why the wait expects exactly one message.
    signInWithIm("device-chat-13");
    Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewImChatActivity.class)
        .putExtra("sessionId", "service").putExtra("isService", true);
    NewImChatActivity activity = Robolectric.buildActivity(NewImChatActivity.class, intent).setup().get();
    TestApp.idleUntil("the consult card", () -> activity.getMessageAdapter().getMessages().size() == 1);
    RecyclerView list = activity.binding.messageList;
    list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
        View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
    list.layout(0, 0, 1080, 1920);
    // The card's options sit inside menus_container of the href bubble, and the first option's
    // label is read from its tv_link.
    ViewGroup options = find(list, NewImChatHrefView.class).findViewById(R.id.menus_container);
    TextView option = options.getChildAt(0).findViewById(R.id.tv_link);
    assertEquals("¿Cómo recargo diamantes?", option.getText().toString());
    option.performClick();
    // Tapping the option adds a second message. That message is at index 1 of the service session
    // and comes from the service account itself.
    TestApp.idleUntil("the reply", () -> activity.getMessageAdapter().getMessages().size() == 2);
    NIMMessage reply = LocalIm.session("service").get(1);
    assertEquals("service", reply.getFromAccount());
    assertTrue(reply.getContent().startsWith("En Cartera elige un paquete"));
  }

  /** A refused word: nothing is sent and the input is cleared. */
  @Test
  public void refusedWordIsNotSent() {
    signInWithIm("device-chat-2");
    NewImChatActivity activity = open("e102");
    // The server refuses this text. The wait on the input emptying orders the check, and an empty
    // session shows nothing reached IM.
    activity.binding.inputBox.setText("esto es spam");
    activity.binding.imageButton.performClick();
    TestApp.idleUntil("the refusal", () -> activity.binding.inputBox.getText().length() == 0);
    assertTrue(LocalIm.session("e102").isEmpty());
  }

  /** The code's own switch text turns the agent flag on and is not sent. */
  @Test
  public void switchTextIsNotSent() {
    signInWithIm("device-chat-12");
    NewImChatActivity activity = open("e103");
    activity.binding.inputBox.setText("*1216*");
    activity.binding.imageButton.performClick();
    // The switch is seen as isSetAgentes turning true in the default SpUtils store. Waiting for
    // that flag first guarantees the session check runs after the send was handled.
    TestApp.idleUntil("the switch", () -> SpUtils.getInstance().getBoolean("isSetAgentes", false));
    assertTrue(LocalIm.session("e103").isEmpty());
  }

  /** Clear chat on both sides: local history goes and the server recalls the chat. */
  @Test
  public void clearsChatOnBothSides() {
    signInWithIm("device-chat-3");
    LocalIm.deliver("e103", LocalIm.getAccount(), MsgTypeEnum.text, "hola", null);
    NewImChatActivity activity = open("e103");
    // The recall counter is read before acting and compared as a delta of one, so the check holds
    // whatever count the server already has.
    int recalls = LocalServer.backend().hits("POST msg-center/recall");
    // The attach button opens the popup menu that holds the clear, block and report items used by
    // these tests.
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
    // The intent parameter is percent-encoded JSON whose accid becomes the screen's sessionId.
    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("salvia://imchat?intent=%7B%22accid%22%3A%22e101%22%7D"));
    NewImChatActivity activity = Robolectric.buildActivity(NewImChatActivity.class, intent).setup().get();
    assertEquals("e101", activity.sessionId);

    // a link encoded the app's way, whose intent holds a '%' and a '+' in a value
    String link = "salvia://imchat?intent=" + AppHelper.INSTANCE.urlEncodeJsonParams(java.util.Map.of("accid", "e102", "r", "oferta 100% + regalo"));
    NewImChatActivity fromApp = Robolectric.buildActivity(NewImChatActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse(link))).setup().get();
    assertEquals("e102", fromApp.sessionId);
  }

  /** Block from the menu: the server limits the chat and IM drops their messages; unblock lifts it. */
  @Test
  public void blocksAndUnblocks() {
    signInWithIm("device-chat-5");
    NewImChatActivity activity = open("e102");
    activity.binding.attachButton.performClick();
    activity.getPopupWindow().getContentView().findViewById(R.id.tvBlock).performClick();
    // Blocking needs a confirm in the dialog. The result is then seen through the IM friend
    // service's blacklist.
    ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
    FriendService friends = NIMClient.getService(FriendService.class);
    TestApp.idleUntil("the block", () -> friends.isInBlackList("e102"));
    // A message from e102 delivered after the block does not land in the session.
    LocalIm.deliver("e102", LocalIm.getAccount(), MsgTypeEnum.text, "hola", null);
    assertTrue(LocalIm.session("e102").isEmpty());

    // Choosing the same tvBlock item again unblocks, with no dialog click in between.
    activity.binding.attachButton.performClick();
    activity.getPopupWindow().getContentView().findViewById(R.id.tvBlock).performClick();
    TestApp.idleUntil("the unblock", () -> !friends.isInBlackList("e102"));
  }

  /** A report needs a reason; with one it reaches the server. */
  @Test
  public void reportsTheUserWithAReason() {
    signInWithIm("device-chat-6");
    NewImChatActivity activity = open("e101");
    activity.binding.attachButton.performClick();
    activity.getPopupWindow().getContentView().findViewById(R.id.tvMenuReport).performClick();
    Dialog dialog = ShadowDialog.getLatestDialog();
    // The report goes to a path ending in 101, the number in the peer account e101. The counter is
    // compared as a delta.
    int reports = LocalServer.backend().hits("POST forum/abuse/user/101");
    // The first click, with dialog_etKeyword still empty, must leave the dialog open and send
    // nothing.
    dialog.findViewById(R.id.dialog_operBtn).performClick();
    assertTrue("an empty reason keeps the dialog open", dialog.isShowing());
    ((EditText) dialog.findViewById(R.id.dialog_etKeyword)).setText("me insulta");
    dialog.findViewById(R.id.dialog_operBtn).performClick();
    TestApp.idleUntil("the report", () -> LocalServer.backend().hits("POST forum/abuse/user/101") == reports + 1);
  }

  /** The call button opens the expert's voice call page. */
  @Test
  public void startsACallFromTheChat() {
    signInWithIm("device-chat-7");
    // calls other tests left open would make the expert busy
    LocalServer.backend().endCalls();
    NewImChatActivity activity = open("e102");
    // The call button is bound as closeButton and must be shown for this peer.
    assertTrue(activity.binding.closeButton.isShown());
    activity.binding.closeButton.performClick();
    Intent next = shadowOf(activity).getNextStartedActivity();
    // If no activity starts, the latest toast text is put in the failure message to show why.
    assertNotNull("no call page; toast: " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast(), next);
    // The call page is reached through a deep link whose host is voiceaccompany.
    assertEquals("voiceaccompany", next.getData().getHost());
  }

  /** Press to talk: holding the button records, letting go sends a voice message. */
  @Test
  public void pressToTalkSendsVoice() {
    signInWithIm("device-chat-8");
    // Granting RECORD_AUDIO beforehand lets the press start recording without a permission prompt.
    shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
    NewImChatActivity activity = open("e101");
    TestApp.idleUntil("the quota", () -> activity.getRemainingCount() == 3);
    activity.binding.popupWindow.performClick(); // the voice button in place of the input box
    // Idling applies the switch to voice mode so cancelText is shown and placed before it is
    // touched.
    shadowOf(Looper.getMainLooper()).idle();
    View button = activity.binding.cancelText;
    int[] at = new int[2];
    button.getLocationOnScreen(at);
    // The touch is aimed at the button's centre in screen coordinates. For example, a 200x80
    // button at (100, 1700) is touched at (200, 1740).
    float x = at[0] + button.getWidth() / 2f;
    float y = at[1] + button.getHeight() / 2f;
    button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
    // Advancing the looper 3 s between down and up simulates a 3 s hold, and the up event's time
    // of 3000 ms matches it.
    ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
    button.dispatchTouchEvent(MotionEvent.obtain(0, 3000, MotionEvent.ACTION_UP, x, y, 0));
    TestApp.idleUntil("the voice message", () -> activity.getMessageAdapter().getMessages().size() == 1);
    NIMMessage voice = LocalIm.session("e101").get(0);
    assertEquals(MsgTypeEnum.audio, voice.getMsgType());

    // its bubble plays it
    String file = ((AudioAttachment) voice.getAttachment()).getUrl();
    // ShadowMediaPlayer needs media info registered for the file's data source, here a 3000 ms
    // duration with no preparation delay, before the bubble can play it.
    ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file), new ShadowMediaPlayer.MediaInfo(3000, 0));
    RecyclerView list = activity.binding.messageList;
    list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
        View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
    list.layout(0, 0, 1080, 1920);
    // Tapping the voice bubble should start the screen's audio player, which the wait checks for.
    find(list, NewImChatVoiceView.class).performClick();
    TestApp.idleUntil("the playback", () -> activity.getAudioPlayer().getPlayer() != null
        && activity.getAudioPlayer().getPlayer().isPlaying());
  }

  /** A sticker from the picker is sent as an image, whose bubble shows it at its size. */
  @Test
  public void stickerIsSentAsImage() throws Exception {
    signInWithIm("device-chat-9");
    NewImChatActivity activity = open("e102");
    // Uses the first file in the ajmd sticker asset folder, so that folder must hold at least one
    // asset.
    String sticker = activity.getAssets().list("sticker/ajmd")[0];
    // Calls the picker's listener directly, which is the same call a tap in the picker would make.
    new EmojiInputListener(activity).onStickerSelected("ajmd", sticker);
    TestApp.idleUntil("the sticker sent", () -> !LocalIm.session("e102").isEmpty());
    assertEquals(MsgTypeEnum.image, LocalIm.session("e102").get(0).getMsgType());
    // its bubble draws the picture at the picture's size
    TestApp.idleUntil("the bubble", () -> activity.getMessageAdapter().getMessages().size() == 1);
    RecyclerView list = activity.binding.messageList;
    list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
        View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
    list.layout(0, 0, 1080, 1920);
    MyRoundImageView picture = (MyRoundImageView) find(list, MyRoundImageView.class);
    // The bubble sets its width and height to the sticker's 64-pixel size.
    assertEquals(64, picture.getLayoutParams().width);
    assertEquals(64, picture.getLayoutParams().height);
    // the loaded picture, not the placeholder or error drawable of the app's resources
    TestApp.idleUntil("the picture drawn", () -> picture.getDrawable() != null
        && shadowOf(picture.getDrawable()).getCreatedFromResId() == -1);
  }

  /** History comes 20 at a time; reaching the top loads the older ones. */
  @Test
  public void pagesHistoryAtTheTop() {
    signInWithIm("device-chat-10");
    // Twenty-five messages make one page of 20 plus 5 older ones, which is why opening shows 20
    // and the top load reaches 25.
    for (int i = 0; i < 25; i++) {
      LocalIm.deliver("e103", LocalIm.getAccount(), MsgTypeEnum.text, "mensaje " + i, null);
    }
    shadowOf(Looper.getMainLooper()).idle();
    NewImChatActivity activity = open("e103");
    assertEquals(20, activity.getMessageAdapter().getMessages().size());
    RecyclerView list = activity.binding.messageList;
    // The short 600-pixel height keeps the list scrollable. The huge negative scroll then reaches
    // the top and triggers the older page.
    list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
        View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
    list.layout(0, 0, 1080, 600);
    list.scrollBy(0, -100000); // the user scrolls up to the top
    TestApp.idleUntil("the older messages", () -> activity.getMessageAdapter().getMessages().size() == 25);
    // After loading, the oldest message, "mensaje 0", is first in the adapter.
    assertEquals("mensaje 0", activity.getMessageAdapter().getMessages().get(0).getMessage().getContent());
  }

  /** Each message uses one of the free ones; the last shows the recharge tip, once a day. */
  @Test
  public void freeMessagesRunOutWithARechargeTip() {
    signInWithIm("device-chat-11");
    NewImChatActivity activity = open("e102");
    TestApp.idleUntil("the quota", () -> activity.getRemainingCount() == 3);
    for (int i = 1; i <= 3; i++) {
      // The count is taken before each send and the wait is for any growth, because a send can add
      // more than one item: the last send also adds the tip.
      int shown = activity.getMessageAdapter().getMessages().size();
      activity.binding.inputBox.setText("hola " + i);
      activity.binding.imageButton.performClick();
      TestApp.idleUntil("message " + i, () -> activity.getMessageAdapter().getMessages().size() > shown);
    }
    assertEquals(0, activity.getRemainingCount());
    List<NewImChatBean> shown = activity.getMessageAdapter().getMessages();
    assertEquals(MsgTypeEnum.tip, shown.get(shown.size() - 1).getMessage().getMsgType());
    int count = shown.size();
    // A second check on the same day must not add another tip, so the adapter size stays the same.
    activity.checkRechargeTip();
    assertEquals("once a day", count, activity.getMessageAdapter().getMessages().size());
  }
}
