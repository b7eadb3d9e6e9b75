package com.sollenix.salvia.ui.activity;

import static com.sollenix.salvia.TestApp.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;
import com.sollenix.salvia.TestApp;
import java.io.File;
import java.util.concurrent.TimeUnit;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi") // the 1080 x 1920 screen the poster is drawn for
@GraphicsMode(GraphicsMode.Mode.NATIVE) // the gallery decodes the saved poster
public class TarotDivineGameActivityTest {

  /**
   * A spread's detail page plays it: its slot is laid out, a picked card is revealed into it (the card art fails to
   * load, so the flip's 5 s timeout brings it), the reading and welfare show, the poster with the QR code is saved.
   */
  @Test
  public void aSpreadFromItsDetailIsPlayedToItsReadingAndPoster() throws Exception {
    TestApp.signIn("tarot-divine");
    DivineDetailActivity detail = Robolectric.buildActivity(DivineDetailActivity.class,
        new Intent().putExtra("id", 1).putExtra("r", "divine")).setup().get();
    idleUntil("the spread", () -> "Cruz del amor".contentEquals(detail.binding.tvTitle.getText()));
    detail.binding.imageTry.performClick();
    Intent play = shadowOf(detail).getNextStartedActivity();
    assertEquals(TarotDivineGameActivity.class.getName(), play.getComponent().getClassName());

    TarotDivineGameActivity game = Windows.shown(Robolectric.buildActivity(TarotDivineGameActivity.class, play).setup().get());
    assertEquals("divine...paizhenIntroduce...paizhenGame", game.gameTag);
    idleUntil("the reading and the intro", () -> game.disabuseResp != null && game.mode == 1);
    assertEquals(1, game.disabuseResp.getImages().size());
    game.shuffleLayout.performClick();
    idleUntil("the deck", () -> game.cardScrollView.getVisibility() == View.VISIBLE);
    assertEquals(22, game.cardDeckLayout.getChildCount());
    assertEquals("1", ((TextView) game.resultLayout.findViewWithTag("tv0")).getText().toString());

    game.cardDeckLayout.getChildAt(5).performClick();
    ShadowLooper.idleMainLooper(1500, TimeUnit.MILLISECONDS);
    assertFalse(game.canFlip);
    Thread.sleep(5200);
    idleUntil("the reveal", () -> game.currentIndex == 1 && game.bottomLayout.getVisibility() == View.VISIBLE);
    TextView name = game.resultLayout.findViewWithTag("tv_name_0");
    assertEquals(View.VISIBLE, name.getVisibility());
    assertEquals(game.disabuseResp.getItems().get(0).getName(), name.getText().toString());
    assertEquals("Concéntrate en tu pregunta.", ((TextView) game.resultLayout.findViewWithTag("content")).getText().toString());
    idleUntil("the welfare", () -> game.actionLayout.getVisibility() == View.VISIBLE);

    // the poster: the QR art from the server, saved to the gallery folder
    shadowOf(game.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
    assertEquals("Guardar imagen", game.startButton.getText().toString());
    game.startButton.performClick();
    idleUntil("the poster", () -> game.shareUrl != null);
    assertTrue(new File(game.shareUrl).length() > 0);

    // asking again goes to the spread's consultation
    game.retryButton.performClick();
    assertTrue(shadowOf(game).getNextStartedActivity().getDataString().contains("://talentconsult?intent="));

    game.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    assertEquals(Activity.RESULT_OK, shadowOf(game).getResultCode());
    assertTrue(game.isFinishing());
  }
}
