/*
 * Exercises LiveRoomActivity and its channel fragment against a local backend, RTM service and RTC
 * engine. Each test signs in a device and puts a Peer in the room's channel to play the anchor. It
 * then enters the room and checks what the peer hears and what the server records. Every
 * controller built by open() is kept in rooms, and closeRooms tears all of them down after each
 * test, so no room from one test can answer in the next one's channel. joined() waits for the
 * entry announcement and then clears the peer's log, so later assertions read heard.get(0) as the
 * first message the test's own action sent.
 */
package com.sollenix.salvia.ui.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;
import com.sollenix.salvia.R;
import com.sollenix.salvia.ui.widget.ColoredRatingBar;
import org.robolectric.shadows.ShadowDialog;
import com.luck.picture.lib.config.SelectorProviders;
import com.luck.picture.lib.entity.LocalMedia;
import java.io.File;
import java.nio.file.Files;
import android.content.Intent;
import app.api.ApiClient;
import com.google.gson.JsonObject;
import com.sollenix.salvia.entity.RechargeBody;
import com.sollenix.salvia.mvp.liveGift.View.LiveGiftBottomActivity;
import com.sollenix.salvia.ui.activity.LiveChatActivity;
import com.sollenix.salvia.ui.fragment.LiveChannelFragment;
import org.robolectric.shadows.ShadowActivity;
import app.api.parse.MessageParser;
import com.sollenix.salvia.TestApp;
import com.sollenix.salvia.api.resp.SnsInfoResp;
import com.sollenix.salvia.entity.LiveMsgEntity;
import com.sollenix.salvia.entity.LivePreEntity;
import com.sollenix.salvia.ui.activity.LiveRoomActivity;
import io.agora.rtm.RtmChannel;
import io.agora.rtm.RtmChannelAttribute;
import io.agora.rtm.RtmChannelListener;
import io.agora.rtm.RtmChannelMember;
import io.agora.rtm.RtmClient;
import io.agora.rtm.RtmMessage;
import java.util.ArrayList;
import java.util.List;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import server.LocalServer;

@RunWith(RobolectricTestRunner.class)
public class LiveRoomTest {
  /** The rooms a test opened; closed after it, so no room of an earlier test answers in a later one's channel. */
  static final List<ActivityController<LiveRoomActivity>> rooms = new ArrayList<>();

  /**
   * Runs after every test. It takes each room through pause, stop and destroy in lifecycle order,
   * so its teardown work runs before the next test opens another.
   */
  @After
  public void closeRooms() {
    for (ActivityController<LiveRoomActivity> room : rooms) room.pause().stop().destroy();
    // The list is static and shared by all tests, so it is emptied here, or a later test would
    // destroy rooms a second time.
    rooms.clear();
  }

  /** The anchor's side of the room: an RTM client in the channel that keeps what it hears. */
  static final class Peer implements RtmChannelListener {
    /**
     * Each message is parsed with the app's own MessageParser, so the test reads the same fields
     * the room writes. Entries keep arrival order.
     */
    final List<LiveMsgEntity> heard = new ArrayList<>();
    final RtmChannel channel;

    Peer(String uid, String channelId) {
      // Each peer gets its own client, and its connection-state listener ignores every change.
      RtmClient client = RtmClient.createInstance(RuntimeEnvironment.getApplication(), "local-rtm-app", (state, reason) -> {});
      client.login("rtm:" + uid, uid, null);
      // The peer registers itself as the channel's listener before joining, so messages sent after
      // the join reach heard.
      channel = client.createChannel(channelId, this);
      channel.join(null);
    }

    void send(String json) {
      RtmMessage message = new RtmMessage();
      message.setText(json);
      // Sent with no options and no callback. The test learns of delivery only through what the
      // room does next.
      channel.sendMessage(message, null, null);
    }

    @Override public void onMessageReceived(RtmMessage message, RtmChannelMember from) {
      heard.add(MessageParser.parse(message.getText()));
    }
    @Override public void onMemberJoined(RtmChannelMember member) {}
    @Override public void onMemberLeft(RtmChannelMember member) {}
    @Override public void onAttributesUpdated(List<RtmChannelAttribute> list) {}
    @Override public void onMemberCountUpdated(int n) {}
  }

  /**
   * Builds the entry the room reads from its liveEntity extra. The uid is the channel name with
   * every non-digit turned into 0. For example, live_101 becomes 00000101 and parses to 101, and
   * live_none becomes nine zeros and parses to 0.
   */
  static LiveRoomActivity enter(String channel) {
    LivePreEntity entity = new LivePreEntity();
    entity.setChannel(channel);
    entity.setUid(Integer.parseInt(channel.replaceAll("\\D", "0")));
    entity.setRole(2);
    entity.setLiveMode(2);
    Intent intent = new Intent(RuntimeEnvironment.getApplication(), LiveRoomActivity.class);
    intent.putExtra("liveEntity", entity);
    intent.putExtra("r", "test");
    return open(intent).get();
  }

  /**
   * Every room is opened through here so closeRooms can shut it down. setup() runs create, start
   * and resume before the controller is returned.
   */
  static ActivityController<LiveRoomActivity> open(Intent intent) {
    ActivityController<LiveRoomActivity> room = Robolectric.buildActivity(LiveRoomActivity.class, intent).setup();
    rooms.add(room);
    return room;
  }

  /** Entering: user and anchor read, live_in counted, RTC and RTM joined, the entry announced to the room. */
  @Test
  public void entersTheRoomAndAnnouncesTheEntry() {
    SnsInfoResp me = TestApp.signIn("device-live-1");
    Peer anchor = new Peer("101", "live_101");
    // The room is entered after the peer has joined, so the peer is in the channel to hear the
    // entry.
    LiveRoomActivity activity = enter("live_101");

    TestApp.idleUntil("the entry announced", () -> !anchor.heard.isEmpty());
    LiveMsgEntity hello = anchor.heard.get(0);
    // Type 9 is the entry announcement, and its uid must be the signed-in guest's.
    assertEquals(9, hello.getType());
    assertEquals(me.getUid(), String.valueOf(hello.getUid()));
    // Entering counts the guest among the room's viewers on the server.
    assertTrue(LocalServer.backend().live("live_101").getAsJsonArray("viewers").toString().contains(me.getUid()));
    // The title must show the anchor's name as the server returns it.
    assertEquals("Luna", activity.getChannelFragment().tvLiveTitle.getText().toString());
  }

  /** A room the server does not know: the toast and the screen closes. */
  @Test
  public void unknownRoomClosesTheScreen() {
    TestApp.signIn("device-live-2");
    LiveRoomActivity activity = enter("live_none");
    // The server does not know this channel, so the room must finish itself. enter() gives it uid
    // 0.
    TestApp.idleUntil("the screen finished", activity::isFinishing);
  }

  /**
   * Signs the guest in, enters the peer's channel and waits until the entry is heard. It then
   * empties heard so the next message read is the one the test caused.
   */
  static LiveChannelFragment joined(String udid, Peer anchor) {
    TestApp.signIn(udid);
    LiveChannelFragment fragment = enter(anchor.channel.getId()).getChannelFragment();
    TestApp.idleUntil("the room joined", () -> !anchor.heard.isEmpty());
    anchor.heard.clear();
    return fragment;
  }

  /** Chat text: the input screen returns it, the server filters it, the room gets the filtered text. */
  @Test
  public void sendsFilteredChatText() {
    Peer anchor = new Peer("101", "live_101");
    LiveChannelFragment fragment = joined("device-live-3", anchor);
    // Tapping the room name starts the chat input screen instead of sending anything at once.
    fragment.tvRoomName.performClick();
    ShadowActivity room = shadowOf(fragment.hostActivity);
    Intent started = room.getNextStartedActivity();
    assertEquals(LiveChatActivity.class.getName(), started.getComponent().getClassName());

    // The input screen is built from the started intent, and its result is handed back with
    // receiveResult, because Robolectric does not pass results between activities by itself.
    LiveChatActivity input = Robolectric.buildActivity(LiveChatActivity.class, started).setup().get();
    // The text has spaces at both ends and a word the server filters. The room must send the
    // trimmed text with that word masked.
    input.binding.etInput.setText("  hola spam ");
    input.binding.label.performClick();
    room.receiveResult(started, Activity.RESULT_OK, shadowOf(input).getResultIntent());

    TestApp.idleUntil("the text sent", () -> !anchor.heard.isEmpty());
    assertEquals(0, anchor.heard.get(0).getType());
    assertEquals("hola ****", anchor.heard.get(0).getText());
    // The sender sees its own line too: the last message in the adapter carries the filtered text.
    LiveMsgEntity shown = fragment.messageAdapter.getMessages().get(fragment.messageAdapter.getMessages().size() - 1);
    assertEquals("hola ****", shown.getText());
  }

  /** Room messages by type: chat goes to the list and the barrage, gifts (16) to banners one after another, mute (11) stops sending, block (12) leaves. */
  @Test
  public void handlesRoomMessages() {
    Peer anchor = new Peer("101", "live_101");
    LiveChannelFragment fragment = joined("device-live-4", anchor);
    LiveRoomActivity activity = (LiveRoomActivity) fragment.hostActivity;
    int me = fragment.currentUser.getUid();

    // Type 0 is chat text. It must reach both the message list and the barrage.
    anchor.send("{\"type\":0,\"text\":\"bienvenidos\",\"name\":\"Luna\",\"uid\":101}");
    TestApp.idleUntil("the chat line shown", () -> "bienvenidos".equals(
        fragment.messageAdapter.getMessages().get(fragment.messageAdapter.getMessages().size() - 1).getText()));
    TestApp.idleUntil("the barrage shown", () -> !activity.getBarrageFragment().getDanmakuView().danmakus.isEmpty());

    // Two gifts, with counts 1 and 3, are sent back to back. The wait for two banner children
    // checks that the second is shown after the first rather than dropped.
    for (int count : new int[] {1, 3}) {
      anchor.send("{\"type\":16,\"name\":\"Ana\",\"uid\":102,\"gift\":{\"giftUrl\":\"http://127.0.0.1/rosa.png\","
          + "\"svgUrl\":\"http://127.0.0.1/rosa.svga\",\"giftCnt\":" + count + "}}");
    }
    TestApp.idleUntil("both gift banners shown, one after another", () -> fragment.layoutGiftAnim.getChildCount() == 2);

    // Type 11 targets this user's uid. The test takes isSending turning true as the muted state.
    anchor.send("{\"type\":11,\"targetUid\":" + me + "}");
    TestApp.idleUntil("muted", () -> fragment.isSending);
    // Type 12 aimed at this user must close the room.
    anchor.send("{\"type\":12,\"targetUid\":" + me + "}");
    TestApp.idleUntil("blocked out of the room", activity::isFinishing);
  }

  /** Chat image: picked (the picker's answer played here), uploaded to the server, sent to the room as type 1. */
  @Test
  public void sendsAPickedImage() throws Exception {
    Peer anchor = new Peer("101", "live_101");
    LiveChannelFragment fragment = joined("device-live-5", anchor);
    // Both permissions are granted first, so the icon's click reaches the picker rather than a
    // permission request.
    shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.CAMERA);
    fragment.ivRoomIcon.performClick();
    // A temp file with four bytes gives the upload real content to read.
    File photo = File.createTempFile("photo", ".jpg");
    Files.write(photo.toPath(), new byte[] {1, 2, 3, 4});
    LocalMedia media = new LocalMedia();
    media.setRealPath(photo.getPath());
    ArrayList<LocalMedia> picked = new ArrayList<>();
    picked.add(media);
    // The icon click set a result listener on the picker's config. It is called directly with the
    // one file, as the picker would call it on a choice.
    SelectorProviders.getInstance().getSelectorConfig().onResultCallListener.onResult(picked);

    TestApp.idleUntil("the image sent", () -> !anchor.heard.isEmpty());
    assertEquals(1, anchor.heard.get(0).getType());
    // Type 1 is an image. Its URL must point at the local server where the upload landed, and the
    // URL also serves as the assertion's message.
    assertTrue(anchor.heard.get(0).getImgUrl(), anchor.heard.get(0).getImgUrl().startsWith("http://127.0.0.1"));
  }

  /** The anchor's card opens from the avatar; following from the header reaches the server, the room and the card. */
  @Test
  public void showsTheCardAndFollowsTheAnchor() {
    Peer anchor = new Peer("101", "live_101");
    LiveChannelFragment fragment = joined("device-live-6", anchor);
    fragment.ivAvatar.performClick();
    TestApp.idleUntil("the card shown", () -> fragment.viewerAdapter.getDialog() != null && fragment.viewerAdapter.getDialog().isShowing());
    assertEquals("Luna", fragment.viewerAdapter.getMNicknameView().getText().toString());
    fragment.viewerAdapter.getDialog().dismiss();

    // Following must reach the room as type 3, aimed at the anchor's uid 101, and show the
    // followed view.
    fragment.followButton.performClick();
    TestApp.idleUntil("the follow announced", () -> !anchor.heard.isEmpty());
    assertEquals(3, anchor.heard.get(0).getType());
    assertEquals(101, anchor.heard.get(0).getTargetUid());
    assertEquals(android.view.View.VISIBLE, fragment.followedView.getVisibility());
    fragment.ivAvatar.performClick();
    // the card reads the follow from the server again
    String unfollow = fragment.getString(com.sollenix.salvia.R.string.user_card_followed);
    TestApp.idleUntil("the card shows the follow", () -> fragment.viewerAdapter.getDialog().isShowing()
        && unfollow.equals(fragment.viewerAdapter.getMFollowButton().getText().toString()));
  }

  /**
   * Taps the gift action, builds the picker from the started intent and waits until the server's
   * two gifts are listed.
   */
  static LiveGiftBottomActivity openGifts(LiveChannelFragment fragment) {
    fragment.ivAction.performClick();
    Intent started = shadowOf(fragment.hostActivity).getNextStartedActivity();
    LiveGiftBottomActivity picker = Robolectric.buildActivity(LiveGiftBottomActivity.class, started).setup().get();
    TestApp.idleUntil("the gifts listed", () -> picker.getGiftList().size() == 2);
    return picker;
  }

  /** Gifts: after a recharge, ten of the first gift are ordered from the balance and sent to the room. */
  @Test
  public void sendsAGiftPaidFromTheBalance() throws Exception {
    Peer anchor = new Peer("103", "live_103");
    LiveChannelFragment fragment = joined("device-live-7", anchor);
    String token = app.util.SessionCache.getUserAccountInfo().getToken();
    // A 60-diamond order is made straight through the API client, and its payment URL is opened
    // once. The balance check below counts those 60 as bought.
    JsonObject order = new ApiClient().service.recharge(new RechargeBody("diamond_60", 2, "", "test")).blockingFirst();
    new java.net.URL(order.get("url").getAsString()).openStream().close(); // the card payment page
    // Without this flag the picker refuses gifts, as firstChargeUserCannotSendGifts shows.
    app.util.SessionCache.setFirstCharge(1);
    LiveGiftBottomActivity picker = openGifts(fragment);

    picker.binding.nextText.performClick();
    // The count chosen through this popup button is sent as 10, per the assertion below. The
    // balance becomes 20 + 60 - 10 × 1 = 70.
    picker.getPopupWindow().getContentView().findViewById(com.sollenix.salvia.R.id.gift_num_50).performClick();
    // The picker finishes once the order is paid, and its result is handed back to the room by
    // hand.
    TestApp.idleUntil("the order paid", picker::isFinishing);
    shadowOf(fragment.hostActivity).receiveResult(picker.getIntent(), Activity.RESULT_OK, shadowOf(picker).getResultIntent());

    TestApp.idleUntil("the gift sent", () -> !anchor.heard.isEmpty());
    LiveMsgEntity gift = anchor.heard.get(0);
    assertEquals(16, gift.getType());
    assertEquals(10, gift.getGift().getGiftCnt());
    // A gift row appears in the message list once the gift has been sent.
    TestApp.idleUntil("the gift row shown", () -> fragment.rvMessages.findViewById(com.sollenix.salvia.R.id.tv_gift_count) != null);
    // 20 welcome + 60 bought, less 10 roses at 1
    assertEquals(70.0, LocalServer.backend().userOf(token).get("balance").getAsDouble(), 0.001);
  }

  /** Before a first recharge a gift is not sent: the warning, the picker stays, nothing charged. */
  @Test
  public void firstChargeUserCannotSendGifts() {
    // This user has no recharge and no first-charge flag.
    LiveChannelFragment fragment = joined("device-live-8", new Peer("103", "live_103"));
    LiveGiftBottomActivity picker = openGifts(fragment);
    picker.binding.prevText.performClick();
    String warning = picker.getString(com.sollenix.salvia.R.string.warn_firstcharge_can_not_send_gift);
    TestApp.idleUntil("the warning", () -> warning.equals(ShadowToast.getTextOfLatestToast()));
    assertTrue(!picker.isFinishing());
    // The balance stays at the 20 welcome diamonds, so nothing was charged.
    assertEquals(20.0, LocalServer.backend().userOf(app.util.SessionCache.getUserAccountInfo().getToken())
        .get("balance").getAsDouble(), 0.001);
  }

  /** A gift count too long for a number is not taken: the picker stays with its count. */
  @Test
  public void anOverlongGiftCountIsIgnored() {
    LiveGiftBottomActivity picker = openGifts(joined("device-live-17", new Peer("103", "live_103")));
    String count = picker.binding.nextText.getText().toString();
    // Eleven nines exceed the int range of 2147483647. The count shown must not change, and the
    // picker must stay open.
    picker.binding.searchInput.setText("99999999999");
    picker.binding.titleText.performClick();
    assertEquals(count, picker.binding.nextText.getText().toString());
    assertTrue(!picker.isFinishing());
  }

  /** Going on mic in a direct-link room: call dialog, mic permission, server link, broadcaster role, link announced. */
  @Test
  public void goesOnMicWithTheAnchor() {
    Peer anchor = new Peer("103", "live_103");
    TestApp.signIn("device-live-9");
    LiveChannelFragment fragment = enter("live_103").getChannelFragment();
    // The peer is created before signing in here, unlike in joined(). The same wait and clear then
    // make the next message the call's.
    TestApp.idleUntil("the room joined", () -> !anchor.heard.isEmpty());
    anchor.heard.clear();
    // Audio permission is granted first, so the call button goes on mic without a permission
    // prompt.
    shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);

    fragment.tvCallBtn.performClick();
    assertTrue(fragment.callDialog.isShowing());
    // The anchor's price of 1.5 is shown with two decimals.
    assertEquals("1.50/min", fragment.priceText.getText().toString()); // the anchor's 1.5 diamonds a minute
    fragment.callButton.performClick();

    TestApp.idleUntil("the link announced", () -> !anchor.heard.isEmpty());
    LiveMsgEntity link = anchor.heard.get(0);
    // Type 6 announces the link. Its lmId is this user, and its link channel starts with the
    // room's name followed by _link.
    assertEquals(6, link.getType());
    assertEquals(fragment.currentUser.getUid().intValue(), link.getLmId());
    assertTrue(link.getLmChannel(), link.getLmChannel().startsWith("live_103_link"));
    // A liveState of 2 is the on-mic state the other tests wait for.
    assertEquals(2, fragment.liveState);
  }

  /** Leaving the room while on mic: back, then leaving from the dialog hangs up with the anchor (type 7) first. */
  @Test
  public void leavingOnMicHangsUp() {
    Peer anchor = new Peer("103", "live_103");
    LiveChannelFragment fragment = joined("device-live-16", anchor);
    shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
    fragment.tvCallBtn.performClick();
    fragment.callButton.performClick();
    TestApp.idleUntil("on mic", () -> fragment.liveState == 2);
    // Type 15 carries the link time in seconds, so the fragment's duration reaches 60.
    anchor.send("{\"type\":15,\"liveLMDuartionTime\":60}"); // the anchor's side: a minute on the link so far
    TestApp.idleUntil("talking", () -> fragment.duration >= 60);

    // Back is delivered straight to onKeyDown. The dialog it opens has the leave-room button last
    // among its buttons.
    fragment.hostActivity.onKeyDown(android.view.KeyEvent.KEYCODE_BACK, new android.view.KeyEvent(0, android.view.KeyEvent.KEYCODE_BACK));
    android.view.ViewGroup buttons = ShadowDialog.getLatestDialog().findViewById(R.id.message_buttons);
    TextView leave = (TextView) buttons.getChildAt(buttons.getChildCount() - 1);
    assertEquals(fragment.getString(R.string.live_exit_room), leave.getText().toString());
    leave.performClick();
    // The hang-up may come after other messages, so any message of type 7 is searched for rather
    // than only the first.
    TestApp.idleUntil("the hang-up heard", () -> anchor.heard.stream().anyMatch(m -> m.getType() == 7));
  }

  /** After a link of five minutes the follow-and-rate dialog: the rating, then the comment, kept by the server with the link. */
  @Test
  public void ratesAndCommentsOnALinkOfFiveMinutes() {
    Peer anchor = new Peer("103", "live_103");
    LiveChannelFragment fragment = joined("device-live-15", anchor);
    shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
    fragment.tvCallBtn.performClick();
    fragment.callButton.performClick();
    TestApp.idleUntil("on mic", () -> fragment.liveState == 2);
    // the anchor's side tells the link's time so far (type 15): five minutes; then the user hangs up
    anchor.send("{\"type\":15,\"liveLMDuartionTime\":300}");
    // 300 seconds reaches the five minutes after which hanging up brings the follow-and-rate
    // dialog. Here ivWallet is the control that hangs up.
    TestApp.idleUntil("five minutes on mic", () -> fragment.duration >= 300);
    fragment.ivWallet.performClick();

    // The two dialogs are told apart by a view only each has: ratingView for the rating and
    // et_verify_input for the comment.
    TestApp.idleUntil("the follow-and-rate dialog", () -> ShadowDialog.getLatestDialog().findViewById(R.id.ratingView) != null);
    Dialog rate = ShadowDialog.getLatestDialog();
    assertEquals("Seguir", ((TextView) rate.findViewById(R.id.tvFollowTips)).getText().toString());
    assertEquals("Enviar valoración", ((TextView) rate.findViewById(R.id.tvForward)).getText().toString());
    ((ColoredRatingBar) rate.findViewById(R.id.ratingView)).setRating(4f);
    rate.findViewById(R.id.tvForward).performClick();

    TestApp.idleUntil("the comment dialog", () -> ShadowDialog.getLatestDialog().findViewById(R.id.et_verify_input) != null);
    // The link is looked up under the fragment's link channel. Its star of 4 is stored before the
    // comment dialog shows, and the same object is read again after the comment is sent.
    JsonObject link = LocalServer.backend().link(fragment.lmChannel);
    assertEquals(4, link.get("star").getAsInt());
    Dialog comment = ShadowDialog.getLatestDialog();
    // The comment input is filled only after tv_verify_content is tapped.
    comment.findViewById(R.id.tv_verify_content).performClick();
    ((TextView) comment.findViewById(R.id.et_verify_input)).setText("Muy buena lectura");
    comment.findViewById(R.id.tv_verify_submit).performClick();
    TestApp.idleUntil("the comment sent", () -> "Enviado".equals(ShadowToast.getTextOfLatestToast()));
    assertEquals("Muy buena lectura", link.get("comment").getAsString());
    assertTrue(!comment.isShowing());
  }

  /** RTC events through the handler the join installs: the anchor going offline brings up the anchor's dialog. */
  @Test
  public void anchorOfflineShowsTheAnchorDialog() {
    LiveChannelFragment fragment = joined("device-live-10", new Peer("101", "live_101"));
    io.agora.rtc.RtcEngineConfig config = new io.agora.rtc.RtcEngineConfig();
    config.mContext = RuntimeEnvironment.getApplication();
    config.mEventHandler = new io.agora.rtc.IRtcEngineEventHandler() {};
    // A second engine plays the anchor. It uses the live profile and broadcaster role, joins the
    // channel as uid 101 and leaves at once, so the handler the room installed sees the anchor go
    // offline.
    io.agora.rtc.RtcEngine anchor = io.agora.rtc.RtcEngine.create(config);
    anchor.setChannelProfile(1);
    anchor.setClientRole(1);
    anchor.joinChannel("rtc:live_101:101", "live_101", "", 101);
    anchor.leaveChannel();
    TestApp.idleUntil("the anchor dialog", () -> fragment.userInfoDialog != null && fragment.userInfoDialog.isShowing());
  }

  /** A deep link enters the room its intent JSON names. */
  @Test
  public void deepLinkEntersTheRoom() {
    TestApp.signIn("device-live-11");
    Peer anchor = new Peer("101", "live_101");
    // The deep link carries the room JSON, URL-encoded, in its intent parameter. Resolving it
    // within the package checks that liveroom links route to LiveRoomActivity.
    Intent intent = new Intent(Intent.ACTION_VIEW, android.net.Uri.parse(
        "salvia://liveroom?intent=" + android.net.Uri.encode("{\"channel\":\"live_101\",\"broadcasterUid\":101,\"role\":2,\"liveMode\":2}")));
    intent.setPackage(RuntimeEnvironment.getApplication().getPackageName());
    android.content.ComponentName target = intent.resolveActivity(RuntimeEnvironment.getApplication().getPackageManager());
    assertEquals(LiveRoomActivity.class.getName(), target.getClassName());
    intent.setComponent(target);
    // Opened through open() so the room is closed after the test.
    open(intent);
    TestApp.idleUntil("the entry announced", () -> !anchor.heard.isEmpty());
    assertEquals(9, anchor.heard.get(0).getType());
  }

  /** The mic queue of a queued room: join from the queue popup, the server queues the user, a queue update shows them at the
   *  head; taken on mic, their talk timer counts. */
  @Test
  public void joinsTheMicQueue() {
    Peer anchor = new Peer("101", "live_101");
    LiveChannelFragment fragment = joined("device-live-12", anchor);
    // Chat type 1 marks a queued room. There the call button opens the queue popup instead of the
    // call dialog.
    assertEquals(1, fragment.currentUser.getChat_type());
    shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
    fragment.tvCallBtn.performClick();
    android.widget.PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    popup.getContentView().findViewById(com.sollenix.salvia.R.id.btnJoin).performClick();
    int me = fragment.currentUser.getUid();
    // Joining from the popup must put this user's uid in the room's queue on the server.
    TestApp.idleUntil("queued on the server", () -> LocalServer.backend().live("live_101").getAsJsonArray("queue").toString().contains(String.valueOf(me)));

    anchor.send("{\"type\":18}");
    // Type 18 is a queue update. After it, lmId equals this user's uid, meaning they head the
    // queue.
    TestApp.idleUntil("the queue shown", () -> fragment.lmId == me);
    assertEquals(android.view.View.VISIBLE, fragment.layoutQueue.getVisibility());

    // the anchor calls the user to the mic and takes them on: the talk timer counts each second
    anchor.send("{\"type\":19,\"uid\":" + me + "}");
    // Type 19 calls the user to the mic and sets the link channel.
    TestApp.idleUntil("the link channel", () -> fragment.lmChannel != null && !fragment.lmChannel.isEmpty());
    anchor.send("{\"type\":20,\"uid\":" + me + ",\"lmStatus\":1}");
    // Type 20 with lmStatus 1 takes the user on. The timer then adds a second at a time, so two
    // ticks are waited for.
    TestApp.idleUntil("the talk timer counting", () -> fragment.duration >= 2);
    // The waiting title must show the same duration, formatted by AppHelper.
    assertEquals(app.util.AppHelper.formatDuration(fragment.duration), fragment.tvWaitingTitle.getText().toString());
  }

  /** Leaving: back brings the exit dialog; leaving without following tells the server (live_out) and closes the room. */
  @Test
  public void leavesThroughTheExitDialog() {
    LiveChannelFragment fragment = joined("device-live-13", new Peer("103", "live_103"));
    int me = fragment.currentUser.getUid();
    assertTrue(LocalServer.backend().live("live_103").getAsJsonArray("viewers").toString().contains(String.valueOf(me)));
    fragment.hostActivity.onKeyDown(android.view.KeyEvent.KEYCODE_BACK, new android.view.KeyEvent(0, android.view.KeyEvent.KEYCODE_BACK));
    // Back opens the exit dialog. Its cancel button is the one that leaves without following.
    assertTrue(fragment.exitDialog.isShowing());
    assertEquals("Seguir y salir", fragment.getExitTitle().getText().toString());
    assertEquals("Salir de la sala", fragment.getExitCancel().getText().toString());
    fragment.getExitCancel().performClick();
    TestApp.idleUntil("the room closed", fragment.hostActivity::isFinishing);
    // The uid is matched at word boundaries, so that, for example, uid 12 would not be found
    // inside 123.
    TestApp.idleUntil("left on the server", () -> !LocalServer.backend().live("live_103").getAsJsonArray("viewers").toString()
        .matches(".*\\b" + me + "\\b.*"));
  }

  /** Minimising keeps the room's channel and opens the home screen over it. */
  @Test
  public void minimisesToTheHomeScreen() {
    LiveChannelFragment fragment = joined("device-live-14", new Peer("103", "live_103"));
    fragment.ivShare.performClick();
    TestApp.idleUntil("the home screen opened", () -> {
      // peek leaves the intent queued, so polling it does not use it up.
      Intent next = shadowOf(fragment.hostActivity).peekNextStartedActivity();
      return next != null && next.getComponent().getClassName().endsWith(".MainActivity");
    });
    // Minimising keeps the room's channel in the default preferences under "channel".
    assertEquals("live_103", app.util.SpUtils.getDefault().getText("channel"));
  }
}
