/*
 * Checks that Robolectric starts the manifest's application, and that the home-data call logs a
 * signed-in guest in to IM. The second test signs in directly through ApiClient, sets the token
 * header and listens on the EventBus for nim_logined. It then runs fetchHomeData and idles the
 * main looper until a login event and a token are both seen. Finally it checks the IM status, that
 * the event fired once, the saved IM account, and two fields the app set from the server's answer.
 */
package com.sollenix.salvia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import app.api.ApiClient;
import app.api.ApiConfig;
import app.api.parse.JsonParser;
import app.event.EventBus;
import app.util.AesUtils;
import app.util.SpUtils;
import com.google.gson.JsonObject;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.StatusCode;
import com.sollenix.salvia.api.resp.SnsInfoResp;
import com.sollenix.salvia.entity.DeviceLoginBody;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import server.LocalServer;

/**
 * Runs under Robolectric so the manifest's Application class is created for each test.
 */
@RunWith(RobolectricTestRunner.class)
public class MyApplicationTest {
  @Test
  public void manifestApplicationStarts() {
    // assertSame requires the same object, not merely the same class.
    assertSame(RuntimeEnvironment.getApplication(), MyApplication.getInstance());
  }

  /** The home screen's start (fetchHomeData) logs a signed-in user in to IM with the account the server gives. */
  @Test
  public void homeDataLogsTheUserInToIm() throws Exception {
    // Started before any ApiClient is built, so the client points at it.
    LocalServer.start();
    String data = AesUtils.encrypt("{\"udid\":\"device-im\",\"appkey\":\"test\"}");
    // blockingFirst waits on the calling thread, so this sign-in finishes without idling the
    // looper.
    JsonObject login = new ApiClient().service.deviceLogin(new DeviceLoginBody(data)).blockingFirst();
    SnsInfoResp account = JsonParser.parseSnsInfo(login.toString());
    // Later requests carry the token in the OI-AUTH default header, which identifies this user to
    // the server.
    ApiConfig.Companion.getDefaultHeaders().put("OI-AUTH", account.getToken());
    List<Object> logins = new ArrayList<>();
    // The observer adds each payload, so the list's size counts the events.
    EventBus.INSTANCE.observe("nim_logined", logins::add);

    MyApplication app = MyApplication.getInstance();
    app.fetchHomeData();
    // At most 500 rounds of about 10 ms each; the loop stops once the event has arrived and token
    // is set, and otherwise the asserts below fail.
    for (int i = 0; i < 500 && (logins.isEmpty() || app.token == null); i++) {
      shadowOf(Looper.getMainLooper()).idle();
      Thread.sleep(10);
    }

    assertEquals(StatusCode.LOGINED, NIMClient.getStatus());
    assertEquals(1, logins.size());
    // the account the server gave is kept for the next start
    assertEquals("u" + account.getUid(), SpUtils.getDefault().getText("nim_accid"));
    // pendingMessage and token hold the values the local server answered with.
    assertEquals("service", app.pendingMessage);
    assertEquals("official", app.token);
  }
}
