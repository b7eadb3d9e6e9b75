/*
 * Opens the tarot card detail screen with no "detail" extra, so the screen fetches today's card
 * itself, then shares it. Returning RESULT_OK from the share chooser sends the daily sign request,
 * whose answer toast starts with "Firma completada". A second return the same day must add no
 * toast, which the test checks by comparing the toast count before and after.
 */
package com.sollenix.salvia.ui.activity;

import static com.sollenix.salvia.TestApp.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import com.sollenix.salvia.TestApp;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class TarotDetailActivityTest {

  /** Without a "detail" extra today's card is fetched; its share image goes out and, back, the daily message comes once. */
  @Test
  public void todaysCardIsSharedAndTheDailyMessageComesOnce() {
    TestApp.signIn("tarot-detail");
    TarotDetailActivity detail = Robolectric.buildActivity(TarotDetailActivity.class).setup().get();
    // The fetch is asynchronous; the detail field stays null until the server answers.
    idleUntil("today's card", () -> detail.detail != null);
    assertEquals(detail.detail.getName(), detail.binding.nameText.getText().toString());
    assertFalse(detail.detail.getName().isEmpty());

    Windows.freshFileRoots();
    // Image read permission is granted before the share button is pressed.
    shadowOf(detail.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
    detail.binding.shareButton.performClick();
    ShadowActivity.IntentForResult share = shadowOf(detail).getNextStartedActivityForResult();
    assertEquals(Intent.ACTION_CHOOSER, share.intent.getAction());
    // The chooser's result is handed back by hand, as if the user returned from the share sheet.
    shadowOf(detail).receiveResult(share.intent, Activity.RESULT_OK, null);
    idleUntil("the daily message", () -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("Firma completada"));

    // a second share the same day asks for no second message
    int toasts = ShadowToast.shownToastCount();
    shadowOf(detail).receiveResult(share.intent, Activity.RESULT_OK, null);
    // Runs all pending main-looper work first, so any toast from the second return would already
    // be counted.
    shadowOf(android.os.Looper.getMainLooper()).idle();
    assertEquals(toasts, ShadowToast.shownToastCount());
  }
}
