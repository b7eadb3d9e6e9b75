package com.sollenix.salvia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import app.api.ApiClient;
import app.api.ApiException;
import app.api.BaseObserver;
import app.api.parse.JsonParser;
import app.manager.ActivityStack;
import app.ui.dialog.NoticeDialogManager;
import app.util.AesUtils;
import app.util.LoginHelper;
import com.google.gson.JsonObject;
import com.luck.picture.lib.utils.DoubleUtils;
import com.sollenix.salvia.api.resp.SnsInfoResp;
import com.sollenix.salvia.entity.DeviceLoginBody;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.schedulers.Schedulers;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.HashMap;
import java.util.function.BooleanSupplier;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import server.LocalServer;

/** What the tests share: the local API server, waiting for the app's async work, a signed-in guest. */
public final class TestApp {
  private TestApp() {}

  /** Starts the local server (once per JVM) and points the app's ApiConfig at it. */
  public static String startServer() {
    return LocalServer.start();
  }

  /** The profile dialog the server's userinfo_status opens for a guest, answered with a completed profile. */
  public static void answerProfileDialog(Activity activity) {
    ShadowActivity.IntentForResult info = shadowOf(activity).getNextStartedActivityForResult();
    assertEquals("perfectinfodialog", info.intent.getData().getHost());
    HashMap<String, Object> profile = new HashMap<>();
    profile.put("status", "success");
    profile.put("gender", 1);
    profile.put("birth_y", 1990);
    shadowOf(activity).receiveResult(info.intent, Activity.RESULT_OK, new Intent().putExtra("ActivityResult", profile));
  }

  /** Runs the main looper (and its delayed tasks) until the condition holds. */
  public static void idleUntil(String what, BooleanSupplier condition) {
    for (int i = 0; i < 1000; i++) {
      if (condition.getAsBoolean()) return;
      shadowOf(Looper.getMainLooper()).idle();
      ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
      try { Thread.sleep(5); } catch (InterruptedException e) { Thread.currentThread().interrupt(); return; }
    }
    assertTrue("timed out waiting for: " + what, condition.getAsBoolean());
  }

  /**
   * Puts back the process state that earlier tests in this JVM left set (a new start of the app has it fresh; each
   * test's clock starts afresh): the live room's flag, the screens (and windows) of earlier tests, a notice banner whose closing timer
   * died with its test, and the picker's 600 ms double-tap guard.
   */
  static void startAfresh() {
    for (Activity old : ActivityStack.instance.activities) {
      // its window goes, as with the process: a picture loaded late for it redraws nothing in this test
      try {
        Object root = android.view.View.class.getMethod("getViewRootImpl").invoke(old.getWindow().getDecorView());
        if (root != null) {
          // a traversal it had scheduled went with the earlier test's message queue
          Field scheduled = root.getClass().getDeclaredField("mTraversalScheduled");
          scheduled.setAccessible(true);
          scheduled.setBoolean(root, false);
          java.lang.reflect.Method die = root.getClass().getDeclaredMethod("die", boolean.class);
          die.setAccessible(true);
          die.invoke(root, true);
        }
      } catch (ReflectiveOperationException e) {
        throw new AssertionError(e);
      }
    }
    ActivityStack.instance.activities.clear();
    ActivityStack.instance.activityRef = null;
    MyApplication.isInBackground = false;
    NoticeDialogManager.Holder.instance.dialog = null;
    NoticeDialogManager.Holder.instance.messageQueue.clear();
    try {
      Field last = DoubleUtils.class.getDeclaredField("lastClickTime");
      last.setAccessible(true);
      last.setLong(null, -Duration.ofHours(1).toMillis());
    } catch (ReflectiveOperationException e) {
      throw new AssertionError(e);
    }
  }

  /** Robolectric calls this before each test's application starts (META-INF/services). */
  public static final class FreshStart implements org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin {
    @Override public void onSetupApplicationState() {
      startAfresh();
    }
  }

  /** Signs a device in as a guest the way the guide screen does: deviceLogin, then LoginHelper.saveLoginInfo. */
  public static SnsInfoResp signIn(String udid) {
    startServer();
    final Object[] result = new Object[1];
    String data = AesUtils.encrypt("{\"udid\":\"" + udid + "\",\"appkey\":\"test\"}");
    new ApiClient().service.deviceLogin(new DeviceLoginBody(data))
        .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
        .subscribe(new BaseObserver<JsonObject>() {
          @Override public void onSuccess(JsonObject response) { result[0] = response; }
          @Override public void onFailure(ApiException e) { result[0] = e; }
        });
    idleUntil("the device login", () -> result[0] != null);
    assertTrue("device login failed: " + result[0], result[0] instanceof JsonObject);
    SnsInfoResp account = JsonParser.parseSnsInfo(result[0].toString());
    final boolean[] saved = new boolean[1];
    LoginHelper.saveLoginInfo(account, new LoginHelper.LoginCallback() {
      @Override public void onStart() {}
      @Override public void onSuccess() { saved[0] = true; }
    });
    idleUntil("the login info saved", () -> saved[0]);
    return account;
  }
}
