package app.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.sollenix.salvia.TestApp;
import com.sollenix.salvia.api.resp.SnsInfoResp;
import com.sollenix.salvia.entity.Person;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import server.LocalServer;

/**
 * Robolectric supplies the application's cache and files directories that the tests write into.
 */
@RunWith(RobolectricTestRunner.class)
public class UploadTest {
  /**
   * Reads the whole body of a URL; used to prove the uploaded bytes are served back unchanged.
   */
  private static byte[] fetch(String url) throws Exception {
    try (InputStream in = new URL(url).openStream()) {
      return in.readAllBytes();
    }
  }

  /** A new avatar file is uploaded with a server token to the upload host, and the profile then points at it. */
  @Test
  public void avatarIsUploadedAndSaved() throws Exception {
    SnsInfoResp account = TestApp.signIn("device-avatar");
    File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "avatar.jpg");
    // Four known bytes, so the round trip can be compared exactly.
    Files.write(photo.toPath(), new byte[] {1, 2, 3, 4});
    Person person = new Person();
    // The photo is a local file URI; the test expects the saved avatar to be replaced by a URL
    // under the server's files/ path.
    person.setPhoto("file://" + photo.getPath());
    // A one-element array lets the anonymous callback record its outcome: null while running, "ok"
    // on success, otherwise the ApiException.
    Object[] result = new Object[1];
    AppHelper.INSTANCE.syncPersonProfile(null, person, new app.callback.ResultCallback2<app.api.model.BaseResponse>() {
      @Override public void onStart() {}
      @Override public void onSuccess(app.api.model.BaseResponse r) { result[0] = "ok"; }
      @Override public void onFailure(app.api.ApiException e) { result[0] = e; }
    });
    TestApp.idleUntil("the profile saved", () -> result[0] != null);
    assertEquals("ok", result[0]);
    // Reads the stored user straight from the server's backend by session token, without going
    // through the app.
    JsonObject user = LocalServer.backend().userOf(account.getToken());
    String avatar = user.get("avatar").getAsString();
    // The server is already running after signIn, so startServer here only yields its base URL.
    assertTrue(avatar, avatar.startsWith(TestApp.startServer() + "files/"));
    assertArrayEquals(new byte[] {1, 2, 3, 4}, fetch(avatar));
  }

  /** After a call the RTC/RTM logs the engines wrote are uploaded under the channel's name, then removed. */
  @Test
  public void agoraLogsAreUploadedThenRemoved() throws Exception {
    SnsInfoResp account = TestApp.signIn("device-logs");
    // The path the engine writes its RTC log to; its parent directories may not exist in a fresh
    // sandbox, hence mkdirs.
    File rtc = new File(AgoraLogUploader.INSTANCE.getRtcLogPath());
    rtc.getParentFile().mkdirs();
    Files.write(rtc.toPath(), "rtc lines".getBytes());
    AgoraLogUploader.INSTANCE.appendLog("room42");
    // The local log is deleted once uploaded, so its absence marks the end of the work.
    TestApp.idleUntil("the log uploaded", () -> !rtc.exists());
    // The key joins uid, channel and rtc.log with underscores; uid 5 would give 5_room42_rtc.log.
    String key = account.getUid() + "_room42_rtc.log";
    assertEquals("rtc lines", new String(fetch(TestApp.startServer() + "files/" + key)));
    // No copy under that key may remain in the files directory either.
    assertFalse(new File(RuntimeEnvironment.getApplication().getFilesDir(), key).exists());
  }
}
