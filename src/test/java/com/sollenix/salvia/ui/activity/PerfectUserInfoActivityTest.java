/*
 * Tests the profile form that follows a login, against the local server. Each test signs in a
 * fresh device id so no profile carries over, and opens the form with type 0. It fills fields
 * through the binding, submits, and then reads the stored user back from the server with the token
 * the app saved. A full form leads to MainActivity with is_login set; a missing birthday or a
 * refused nickname leaves the server record as it was and starts nothing.
 */
package com.sollenix.salvia.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import app.util.SpUtils;
import com.google.gson.JsonObject;
import com.luck.picture.lib.config.SelectorProviders;
import com.luck.picture.lib.entity.LocalMedia;
import com.sollenix.salvia.TestApp;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import server.LocalServer;

/** Job 5: the profile form after a login: nickname, avatar, birthday, gender, submit. */
@RunWith(RobolectricTestRunner.class)
public class PerfectUserInfoActivityTest {
  private PerfectUserInfoActivity form;

  @Before
  public void open() {
    // nanoTime makes each device id unique, so every test starts with a new account whose profile
    // is unset.
    TestApp.signIn("device-profile-" + System.nanoTime());
    Intent intent = new Intent(RuntimeEnvironment.getApplication(), PerfectUserInfoActivity.class).putExtra("type", 0);
    form = Robolectric.buildActivity(PerfectUserInfoActivity.class, intent).setup().get();
  }

  /**
   * Opens the birthday picker and clicks the view with that resource id in the latest dialog,
   * accepting the preselected date. The first test expects birth_y 1995 from it.
   */
  private void pickBirthday() {
    form.binding.birthdayText.performClick();
    ShadowDialog.getLatestDialog().findViewById(2131362975).performClick();
  }

  /**
   * Fetches the server-side user record for the token stored in the default SpUtils store.
   */
  private JsonObject user() {
    return LocalServer.backend().userOf(SpUtils.getDefault().getText("token"));
  }

  @Test
  public void filledFormIsSavedAndOpensHome() throws Exception {
    form.binding.nicknameInput.setText("Ana");
    // A small temp file gives the picked image a real path on disk for the upload.
    File photo = File.createTempFile("avatar", ".png");
    Files.write(photo.toPath(), new byte[] {(byte) 0x89, 'P', 'N', 'G'});
    LocalMedia picked = new LocalMedia();
    picked.setRealPath(photo.getPath());
    ArrayList<LocalMedia> result = new ArrayList<>();
    result.add(picked);
    // Camera and image permissions are granted first so the avatar tap goes straight to the
    // picture selector.
    shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_MEDIA_IMAGES);
    form.binding.avatar.performClick();
    assertTrue(shadowOf(form).getNextStartedActivity().getComponent().getClassName().startsWith("com.luck.picture.lib"));
    // Hands the pick to the selector config's result listener, which is the same call the gallery
    // makes.
    SelectorProviders.getInstance().getSelectorConfig().onResultCallListener.onResult(result); // the gallery's pick
    pickBirthday();
    form.binding.maleOption.performClick();
    form.binding.submit.performClick();

    TestApp.idleUntil("the home screen", () -> shadowOf(form).peekNextStartedActivity() != null);
    assertEquals(MainActivity.class.getName(), shadowOf(form).getNextStartedActivity().getComponent().getClassName());
    assertTrue(SpUtils.getDefault().getBoolean("is_login", false));
    JsonObject user = user();
    assertEquals("Ana", user.get("nickname").getAsString());
    assertEquals(1, user.get("gender").getAsInt());
    assertEquals(1995, user.get("birth_y").getAsInt());
    // An avatar URL that starts with the server base plus files/ shows the image was uploaded and
    // the URL saved.
    assertTrue(user.get("avatar").getAsString().startsWith(TestApp.startServer() + "files/"));
  }

  @Test
  public void withoutBirthdayNothingIsSent() {
    form.binding.nicknameInput.setText("Ana");
    form.binding.maleOption.performClick();
    form.binding.submit.performClick();
    TestApp.idleUntil("a toast", () -> ShadowToast.getTextOfLatestToast() != null);
    // The nickname on the server is not Ana, so the submit without a birthday sent nothing.
    assertFalse("Ana".equals(user().get("nickname").getAsString()));
    assertNull(shadowOf(form).getNextStartedActivity());
  }

  @Test
  public void refusedNicknameKeepsTheForm() {
    form.binding.nicknameInput.setText("spam");
    pickBirthday();
    form.binding.maleOption.performClick();
    form.binding.submit.performClick();
    TestApp.idleUntil("the server's refusal", () -> ShadowToast.getTextOfLatestToast() != null);
    // A gender of -1, the value of a new account, shows the refused nickname stopped the whole
    // update and not only the nickname.
    assertEquals(-1, user().get("gender").getAsInt());
    assertNull(shadowOf(form).getNextStartedActivity());
  }
}
