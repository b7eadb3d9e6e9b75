/*
 * Checks that custom IM messages delivered to a signed-in account reach an observer as the app's
 * own attachment types. The test logs in and registers a receive observer that gathers every batch
 * into one list. It then delivers three custom payloads through the local IM and drains the main
 * looper before checking. A gift payload must parse into the custom attachment and a silent
 * payload into a silent attachment carrying its event. An unknown type must arrive with a null
 * attachment.
 */
package com.sollenix.salvia.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import com.netease.nimlib.sdk.LocalIm;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.sollenix.salvia.entity.attachment.MyCustomAttachment;
import com.sollenix.salvia.entity.attachment.SilentAttachment;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Custom IM messages are read back through the parser the app registers at start (MyApplication). */
@RunWith(RobolectricTestRunner.class)
public class ImCustomMessageTest {
  @Test
  public void customMessagesArriveAsTheAppsAttachments() {
    NIMClient.getService(AuthService.class).login(new LoginInfo("user-im-1", "token"));
    List<IMMessage> received = new ArrayList<>();
    // received::addAll appends each batch as it comes, so indexes 0, 1 and 2 below follow the
    // order of the deliveries.
    NIMClient.getService(MsgServiceObserve.class).observeReceiveMessage(received::addAll, true);

    LocalIm.deliver("master-7", "user-im-1", MsgTypeEnum.custom, null,
        "{\"type\":\"gift\",\"src\":\"rose.png\",\"content\":\"a rose\",\"uid\":\"42\"}");
    LocalIm.deliver("master-7", "user-im-1", MsgTypeEnum.custom, null,
        "{\"type\":\"silent\",\"event\":{\"alias\":\"purchase_event\",\"currency\":\"USD\",\"value\":\"9.99\"}}");
    LocalIm.deliver("master-7", "user-im-1", MsgTypeEnum.custom, null, "{\"type\":\"poll\"}");
    // Runs whatever the deliveries posted to the main looper; until then the list is not checked.
    shadowOf(Looper.getMainLooper()).idle();

    assertEquals(3, received.size());
    MyCustomAttachment gift = (MyCustomAttachment) received.get(0).getAttachment();
    assertEquals("gift", gift.getType());
    assertEquals("rose.png", gift.getSrc());
    // The payload carries uid as the string "42", and the getter yields the number 42.
    assertEquals(42, gift.getUid());
    SilentAttachment silent = (SilentAttachment) received.get(1).getAttachment();
    assertEquals("purchase_event", silent.getCustomSilentInfo().getAlias());
    assertEquals("9.99", silent.getCustomSilentInfo().getValue());
    // The "poll" type has no attachment parsed for it, yet the message still arrives, which is why
    // the size above is 3.
    assertNull(received.get(2).getAttachment());
    // The check is ">= 3" so any unread messages already in that conversation are allowed.
    assertTrue(LocalIm.recents().get("master-7").getUnreadCount() >= 3);
  }
}
