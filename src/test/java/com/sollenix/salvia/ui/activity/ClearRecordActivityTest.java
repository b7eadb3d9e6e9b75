/*
 * Drives the record-clearing screen from start to end. It signs in, logs into IM, follows one user
 * on the server and receives one IM message, so both record kinds exist before the activity opens.
 * Once the adapter lists both kinds, the test selects every row, taps the title and confirms the
 * dialog. It then waits for an empty adapter with no conversation left, and asks the server for a
 * follow count of zero.
 */
package com.sollenix.salvia.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import androidx.recyclerview.widget.RecyclerView;
import app.api.ApiClient;
import com.google.gson.JsonObject;
import com.netease.nimlib.sdk.LocalIm;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.sollenix.salvia.MyApplication;
import com.sollenix.salvia.TestApp;
import com.sollenix.salvia.api.resp.SnsInfoResp;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Clearing personal records. */
@RunWith(RobolectricTestRunner.class)
public class ClearRecordActivityTest {
  /** The kinds with records are offered; clearing follows and messages empties both. */
  @Test
  public void clearsFollowsAndMessages() {
    SnsInfoResp account = TestApp.signIn("device-clear-1");
    MyApplication.getInstance().loginNim();
    // The IM account is "u" plus the server uid, and the message below is addressed to it, so the
    // IM login must finish first.
    TestApp.idleUntil("the IM login", () -> ("u" + account.getUid()).equals(LocalIm.getAccount()));
    new ApiClient(0).service.followUser("101").blockingFirst();
    LocalIm.deliver("e102", LocalIm.getAccount(), MsgTypeEnum.text, "hola", null);

    ClearRecordActivity activity = Robolectric.buildActivity(ClearRecordActivity.class).setup().get();
    TestApp.idleUntil("the record kinds", () -> activity.getAdapter().getTags().contains("message"));
    assertTrue(activity.getAdapter().getTags().contains("follow"));
    RecyclerView list = activity.binding.recyclerView;
    // A RecyclerView makes view holders only after measure and layout; the 4000 AT_MOST height
    // leaves room for every row, so findViewHolderForAdapterPosition finds each one.
    list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
        View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
    list.layout(0, 0, 1080, 4000);
    for (int i = 0; i < activity.getAdapter().getItemCount(); i++) {
      list.findViewHolderForAdapterPosition(i).itemView.performClick();
    }
    // Selecting all rows selects the title, which then acts as the clear action.
    assertTrue(activity.binding.title.isSelected());
    activity.binding.title.performClick();
    Dialog confirm = ShadowDialog.getLatestDialog();
    confirm.findViewById(2131362972).performClick();

    TestApp.idleUntil("the records cleared", () -> activity.getAdapter().getTags().isEmpty()
        && !LocalIm.recents().containsKey("e102"));
    JsonObject counts = new ApiClient(0).service.getRecordCounts().blockingFirst();
    assertEquals(0, counts.getAsJsonObject("follow").get("count").getAsInt());
  }
}
