/*
 * Tests the Messages tab of MainActivity against the local IM and HTTP backends. The first test
 * lets the tab log in to IM itself and delivers a text from a seed account. It then takes that
 * conversation row through pin and delete, and opens the service chat two ways: from the tab's
 * fixed row and from the launcher the Mine tab uses. The second test checks that an account with
 * no conversations sees recommended users, and that follow-all posts exactly one batch follow. The
 * helpers openTab and row are shared by both: one selects the tab by fragment type, the other
 * forces layout so a row exists to click.
 */
package com.sollenix.salvia.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import com.sollenix.salvia.R;
import androidx.recyclerview.widget.RecyclerView;
import app.event.EventBus;
import app.ui.dialog.ChoiceDialog;
import com.netease.nimlib.sdk.LocalIm;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.sollenix.salvia.MyApplication;
import com.sollenix.salvia.TestApp;
import com.sollenix.salvia.api.resp.SnsInfoResp;
import com.sollenix.salvia.ui.activity.MainActivity;
import com.sollenix.salvia.ui.activity.NewImChatActivity;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import server.LocalServer;

/** The Messages tab of the main screen. */
@RunWith(RobolectricTestRunner.class)
public class NewMessageFragmentTest {
  /**
   * Finds the tab by the fragment's type rather than a fixed index, so the tests survive a change
   * in tab order. If no tab holds a NewMessageFragment, it throws an AssertionError.
   */
  static NewMessageFragment openTab(MainActivity activity) {
    for (int i = 0; i < activity.tabHost.getTabCount(); i++) {
      if (activity.tabHost.fragments.get(i) instanceof NewMessageFragment) {
        activity.tabHost.setCurrentTab(i);
        return (NewMessageFragment) activity.tabHost.fragments.get(i);
      }
    }
    throw new AssertionError("no Messages tab");
  }

  /**
   * The width is exact and the height is AT_MOST 4000, so the list measures to its content. The
   * layout call then binds the rows. A position that was not bound gives a null holder, and
   * reading itemView from it throws.
   */
  static View row(RecyclerView list, int position) {
    list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
        View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
    list.layout(0, 0, 1080, 4000);
    return list.findViewHolderForAdapterPosition(position).itemView;
  }

  /** The fixed rows, a conversation from IM with its unread count and the red dot; the service row opens its chat. */
  @Test
  public void showsFixedRowsAndConversations() {
    SnsInfoResp account = TestApp.signIn("device-msg-1");
    List<Object> dots = new ArrayList<>();
    // Collects every value posted on the red-dot channel. Only the last one is checked, as the
    // unread count after the delivery.
    EventBus.INSTANCE.observe("private_chat_red_dot", dots::add);
    MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    NewMessageFragment fragment = openTab(activity);
    // the tab logs in to IM itself
    TestApp.idleUntil("the IM login", () -> ("u" + account.getUid()).equals(LocalIm.getAccount()));
    // Three fixed rows fill the message list before any conversation exists.
    TestApp.idleUntil("the fixed rows", () -> fragment.getMessageListAdapter() != null
        && fragment.getMessageListAdapter().getItemCount() == 3);
    // a seed account no other test has a chat screen open with (those clear its unread count)
    LocalIm.deliver("u201", LocalIm.getAccount(), MsgTypeEnum.text, "hola", null);
    // The delivered message creates one recent contact, keyed by the sender's account.
    TestApp.idleUntil("the conversation", () -> fragment.getRecentContactAdapter().getItemCount() == 1);
    assertEquals("u201", fragment.getRecentContactAdapter().getRecentContacts().get(0).getContactId());
    // One delivered text leaves an unread count of 1 on the red dot.
    assertEquals(1, dots.get(dots.size() - 1));
    assertEquals("Marta", ((TextView) row(fragment.binding.contactList, 0).findViewById(R.id.name_messages)).getText().toString());

    // long press: pin, then delete
    row(fragment.binding.contactList, 0).performLongClick();
    ((ChoiceDialog) ShadowDialog.getLatestDialog()).listView.performItemClick(null, 1, 1);
    // Choice item 1 is the pin. It is kept on the IM side as a nonzero tag on the recent contact.
    assertTrue(LocalIm.recents().get("u201").getTag() != 0);
    // Pinning refreshes the list, so the row is found again by a fresh layout before the next long
    // press.
    TestApp.idleUntil("the list again", () -> fragment.getRecentContactAdapter().getItemCount() == 1);
    row(fragment.binding.contactList, 0).performLongClick();
    ((ChoiceDialog) ShadowDialog.getLatestDialog()).listView.performItemClick(null, 0, 0);
    // Choice item 0 deletes. The row goes at once, and IM drops both the recent entry and the
    // session's messages.
    assertEquals(0, fragment.getRecentContactAdapter().getItemCount());
    assertTrue(LocalIm.recents().get("u201") == null && LocalIm.session("u201").isEmpty());

    // Row 0 of the fixed message list is the service row. Its click must open the chat flagged as
    // a service chat.
    row(fragment.binding.messageList, 0).performClick();
    Intent chat = shadowOf(activity).getNextStartedActivity();
    assertEquals(NewImChatActivity.class.getName(), chat.getComponent().getClassName());
    assertTrue(chat.getBooleanExtra("isService", false));
    assertEquals("official", chat.getStringExtra("sessionId")); // the official account, not the user's own
    // the service chat as the Mine tab opens it: the service account from the IM login
    NewImChatActivity.Launcher.startServiceChat(activity, MyApplication.getInstance().pendingMessage, "mine");
    chat = shadowOf(activity).getNextStartedActivity();
    // The chat built from the launcher's intent must use the "service" session. Its remote user is
    // filled in only after an IM lookup, hence the wait.
    NewImChatActivity service = Robolectric.buildActivity(NewImChatActivity.class, chat).setup().get();
    assertEquals("service", service.sessionId);
    TestApp.idleUntil("the service account", () -> service.getRemoteUser() != null);
    // A service chat hides both the attach button and the header.
    assertEquals(View.GONE, service.binding.attachButton.getVisibility());
    assertEquals(View.GONE, service.binding.header.getVisibility());
  }

  /** No conversations: the recommended users, and follow-all follows them on the server. */
  @Test
  public void recommendsUsersAndFollowsAll() {
    TestApp.signIn("device-msg-2");
    MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    NewMessageFragment fragment = openTab(activity);
    // The recommendation layout shows when the account has no conversations. getView is checked
    // first so that binding is read only once the fragment's view exists.
    TestApp.idleUntil("the recommendations", () -> fragment.getView() != null
        && fragment.binding.recommendLayout.getVisibility() == View.VISIBLE);
    assertEquals(View.VISIBLE, fragment.binding.followAllText.getVisibility());
    // Counting requests before and after the tap proves exactly one follow-all request, whatever
    // earlier tests sent.
    int before = LocalServer.backend().hits("POST forum/batch_following");
    fragment.binding.followAllText.performClick();
    TestApp.idleUntil("follow-all", () -> LocalServer.backend().hits("POST forum/batch_following") == before + 1);
  }
}
