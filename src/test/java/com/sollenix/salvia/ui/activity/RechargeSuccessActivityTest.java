package com.sollenix.salvia.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import app.api.ApiClient;
import com.google.gson.JsonObject;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.sollenix.salvia.entity.RechargeBody;
import android.view.View;
import android.widget.TextView;
import com.sollenix.salvia.R;
import com.netease.nimlib.sdk.LocalIm;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.sollenix.salvia.TestApp;
import com.sollenix.salvia.api.resp.SnsInfoResp;
import java.net.HttpURLConnection;
import java.net.URL;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

@RunWith(RobolectricTestRunner.class)
public class RechargeSuccessActivityTest {
  /** The first-recharge event (an IM silent message) opens the success screen through its deep link, with the
   *  balance and the guide to the experts. */
  @Test
  public void firstRechargeEventOpensTheSuccessScreen() throws Exception {
    SnsInfoResp account = TestApp.signIn("recharge-success");
    // Logs IM in as "u" plus the uid so the silent message sent to that account is received.
    NIMClient.getService(AuthService.class).login(new LoginInfo("u" + account.getUid(), "token"));
    // a first recharge, paid on its pay page
    JsonObject order = new ApiClient().service.recharge(new RechargeBody("0.99", 2, "MX", "wallet")).blockingFirst();
    HttpURLConnection pay = (HttpURLConnection) new URL(order.get("url").getAsString()).openConnection();
    // A 200 from the pay page marks the order paid on the server.
    assertEquals(200, pay.getResponseCode());
    ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
    // Drains activities started so far, so the next one taken is the success screen.
    while (app.getNextStartedActivity() != null) { }

    LocalIm.deliver("service", "u" + account.getUid(), MsgTypeEnum.custom, null,
        "{\"type\":\"silent\",\"event\":{\"alias\":\"first_recharge_event\"}}");
    TestApp.idleUntil("the success screen", () -> app.peekNextStartedActivity() != null);
    Intent intent = app.getNextStartedActivity();
    assertEquals("salvia://rechargesuccess", intent.getDataString());
    assertEquals(RechargeSuccessActivity.class.getName(),
        RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0).activityInfo.name);

    RechargeSuccessActivity screen = Robolectric.buildActivity(RechargeSuccessActivity.class, intent).setup().get();
    // The diamond text shows the amount the server granted for the 0.99 order.
    assertEquals("+80.0 diamantes", screen.binding.diamondText.getText().toString());
    assertEquals(View.VISIBLE, screen.binding.guideLayout.getVisibility());
    // The experts load asynchronously, so the test waits until at least one card is added.
    TestApp.idleUntil("the experts", () -> screen.binding.recommendContainer.getChildCount() > 0);
    View luna = screen.binding.recommendContainer.getChildAt(0);
    assertEquals("48 opiniones", ((TextView) luna.findViewById(R.id.score_view)).getText().toString());
    // The time view shows whole minutes followed by "min", such as "5 min".
    assertTrue(((TextView) luna.findViewById(R.id.time_view)).getText().toString().matches("\\d+ min"));
  }
}
