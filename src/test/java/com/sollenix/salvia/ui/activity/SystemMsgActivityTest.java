package com.sollenix.salvia.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonArray;
import com.sollenix.salvia.TestApp;
import app.api.ApiClient;
import java.util.HashMap;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The system message list. */
@RunWith(RobolectricTestRunner.class)
public class SystemMsgActivityTest {
  /** The server's messages are listed; delete-all empties the list and the server's box. */
  @Test
  public void listsAndDeletesAll() {
    TestApp.signIn("device-sys-1");
    SystemMsgActivity activity = Robolectric.buildActivity(SystemMsgActivity.class).setup().get();
    TestApp.idleUntil("the welcome message", () -> activity.getAdapter().getMessages().size() == 1);

    activity.binding.emptyText.performClick();
    TestApp.idleUntil("the list emptied", () -> activity.getAdapter().getMessages().isEmpty());
    HashMap<String, Object> query = new HashMap<>();
    query.put("num", "15");
    JsonArray left = new ApiClient(0).service.getSystemMessages(query).blockingFirst();
    assertEquals(0, left.size());
  }
}
