package com.sollenix.salvia.ui.activity;

import static com.sollenix.salvia.TestApp.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import com.sollenix.salvia.TestApp;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class DiceGameActivityTest {

  /** A question rolls the three dice the server throws; their reading is listed and "more" asks it through the profile and pay dialogs. */
  @Test
  public void aRollIsReadAndAskedThroughThePayDialog() throws Exception {
    TestApp.signIn("dice");
    DiceGameActivity dice = Robolectric.buildActivity(DiceGameActivity.class).setup().get();
    assertTrue(dice.tagCloud.getChildCount() > 0 || dice.tags.size() > 0);
    dice.inputText.setText("¿Qué me espera?");
    assertTrue(dice.confirmButton.isEnabled());
    dice.confirmButton.performClick();
    idleUntil("the dice read", () -> dice.listView.getAdapter() != null);
    assertEquals(3, dice.diceDetail.getItems().size());
    // the tag cloud turns on as a sphere: after a minute of frames each tag's place and depth still lie on it
    org.robolectric.shadows.ShadowLooper.idleMainLooper(60, java.util.concurrent.TimeUnit.SECONDS);
    int exactly = android.view.View.MeasureSpec.makeMeasureSpec(1000, android.view.View.MeasureSpec.EXACTLY);
    dice.tagCloud.measure(exactly, exactly);
    dice.tagCloud.layout(0, 0, 1000, 1000);
    for (int i = 0; i < dice.tagCloud.getChildCount(); i++) {
      android.view.View tag = dice.tagCloud.getChildAt(i);
      double x = ((tag.getLeft() + tag.getRight()) / 2.0 - 500) / 400, y = ((tag.getTop() + tag.getBottom()) / 2.0 - 500) / 400;
      double z = 3 * tag.getScaleX() - 2;
      assertEquals(1, x * x + y * y + z * z, 0.05);
    }

    // the server's userinfo_status asks a guest's profile first; completed, "more" goes on
    dice.moreButton.performClick();
    TestApp.answerProfileDialog(dice);
    ShadowActivity.IntentForResult pay = shadowOf(dice).getNextStartedActivityForResult();
    assertEquals(4, pay.requestCode);
    Uri uri = pay.intent.getData();
    assertEquals("paydialog", uri.getHost());
    JSONObject post = new JSONObject(new JSONObject(uri.getQueryParameter("intent")).getString("json"));
    assertEquals("dice", post.getString("post_alias"));
    assertEquals("¿Qué me espera?", post.getString("content"));
  }

  /** Under five letters the question can't be confirmed. */
  @Test
  public void aShortQuestionCantBeConfirmed() {
    DiceGameActivity dice = Robolectric.buildActivity(DiceGameActivity.class).setup().get();
    dice.inputText.setText("¿Sí?");
    assertFalse(dice.confirmButton.isEnabled());
  }
}
