/*
 * Drives the system message list against the local server. Each test signs in a fresh device id
 * and waits for the one welcome message a new account gets. It then removes that message through
 * the UI and checks both sides: the adapter's list is empty, and a direct query of the server
 * finds nothing left.
 */
package com.sollenix.salvia.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import androidx.recyclerview.widget.RecyclerView;
import app.adapter.SysMessageAdapter;
import app.api.ApiClient;
import com.google.gson.JsonArray;
import com.sollenix.salvia.TestApp;
import java.util.HashMap;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The system message list. */
@RunWith(RobolectricTestRunner.class)
public class SystemMsgActivityTest {
  private static SystemMsgActivity openWithWelcome(String udid) {
    TestApp.signIn(udid);
    SystemMsgActivity activity = Robolectric.buildActivity(SystemMsgActivity.class).setup().get();
    // Waits until exactly one message is loaded; both tests treat that single row as the welcome
    // message.
    TestApp.idleUntil("the welcome message", () -> activity.getAdapter().getMessages().size() == 1);
    return activity;
  }

  /**
   * Queries the server directly through the API client for up to 15 messages and returns how many
   * remain. Since the account held only the welcome message, 0 means the delete reached the
   * server.
   */
  private static int leftOnServer() {
    HashMap<String, Object> query = new HashMap<>();
    query.put("num", "15");
    JsonArray left = new ApiClient(0).service.getSystemMessages(query).blockingFirst();
    return left.size();
  }

  /** A message opens its link; a long press deletes it here and on the server. */
  @Test
  public void opensTheLinkAndDeletesOne() {
    SystemMsgActivity activity = openWithWelcome("device-sys-1");
    RecyclerView list = activity.binding.recyclerView;
    // Measures and lays out the list at 1080 x 1920 by hand, so the RecyclerView binds its rows
    // and position 0 has a view holder to find.
    list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
        View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
    list.layout(0, 0, 1080, 1920);
    SysMessageAdapter.SysMessageViewHolder row =
        (SysMessageAdapter.SysMessageViewHolder) list.findViewHolderForAdapterPosition(0);
    row.getContainer().performClick();
    // A click on the welcome row starts an activity whose data URI has the host "wallet".
    assertEquals("wallet", shadowOf(activity).getNextStartedActivity().getData().getHost());

    // A long press opens a dialog; the test clicks the last child of its button group as the
    // delete action.
    row.getContainer().performLongClick();
    ViewGroup buttons = ShadowDialog.getLatestDialog().findViewById(2131361969);
    buttons.getChildAt(buttons.getChildCount() - 1).performClick();
    // The delete is asynchronous, so the test waits for the adapter's list to empty before asking
    // the server.
    TestApp.idleUntil("the message deleted", () -> activity.getAdapter().getMessages().isEmpty());
    assertEquals(0, leftOnServer());
  }

  /** Delete-all empties the list and the server's box. */
  @Test
  public void deletesAll() {
    SystemMsgActivity activity = openWithWelcome("device-sys-2");
    assertTrue(activity.binding.emptyText.isShown() && "Borrar todo".contentEquals(activity.binding.emptyText.getText()));
    activity.binding.emptyText.performClick();
    TestApp.idleUntil("the list emptied", () -> activity.getAdapter().getMessages().isEmpty());
    assertEquals(0, leftOnServer());
  }
}
