/*
 * Follows the daily card flow from an empty sign history. The history screen starts the card game
 * for result, and the game is played stage by stage: intro, dealt deck, cut, card to see. The
 * game's result intent, marked "isSign", is handed back to the history screen, which then counts
 * one day, shows the card's name and loads its art. Sharing that card must put the card's colour
 * into the shared picture, and returning from the share chooser signs the day on the server.
 */
package com.sollenix.salvia.ui.activity;

import static com.sollenix.salvia.TestApp.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import com.sollenix.salvia.TestApp;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // the shared picture is read back
public class TarotSignActivityTest {

  /** Empty history -> the card-pick game (shuffle, pick, cut, see) -> today's card signed into the history. */
  @Test
  public void theGameDrawsTodaysCardIntoTheHistory() throws Exception {
    TestApp.signIn("tarot-sign");
    TarotSignActivity sign = Robolectric.buildActivity(TarotSignActivity.class).setup().get();
    // The adapter is set only once the history has loaded, so its presence marks the end of the
    // load.
    idleUntil("the history", () -> sign.binding.recyclerView.getAdapter() != null);
    assertEquals(View.VISIBLE, sign.binding.emptyText.getVisibility());
    // A new guest starts with an empty history: the empty text shows and the day count reads "0
    // día".
    assertTrue(sign.binding.historyText.getText().toString().contains("0 día"));

    sign.binding.emptyText.performClick();
    // The game is started for result, so its result intent can be handed back to the history
    // screen further down.
    ShadowActivity.IntentForResult game = shadowOf(sign).getNextStartedActivityForResult();
    assertEquals(TarotGameActivity.class.getName(), game.intent.getComponent().getClassName());
    // The game runs under its own controller, built from the intent the history screen created.
    TarotGameActivity play = Windows.shown(Robolectric.buildActivity(TarotGameActivity.class, game.intent).setup().get());
    // Stage 1 is the intro. Start deals 22 cards, picking a card moves to stage 2 (the cut), and
    // start again moves to stage 3, where the card can be seen.
    idleUntil("the intro", () -> play.stage == 1);
    play.startButton.performClick();
    idleUntil("the deck dealt", () -> play.cardRow.getChildCount() == 22);
    play.cardRow.getChildAt(3).performClick();
    idleUntil("the cut step", () -> play.stage == 2);
    play.startButton.performClick();
    idleUntil("the card to see", () -> play.stage == 3);
    // Seeing the card opens its detail screen and finishes the game with a result intent whose
    // "isSign" extra is true.
    play.btn2.performClick();
    assertEquals(TarotDetailActivity.class.getName(),
        shadowOf(play).getNextStartedActivity().getComponent().getClassName());
    assertTrue(play.isFinishing());
    Intent result = shadowOf(play).getResultIntent();
    assertTrue(result.getBooleanExtra("isSign", false));

    // Handing the game's result to the history screen is what makes it load today's card: the
    // count becomes "1 día", the empty text is gone and the title holds the card's name.
    shadowOf(sign).receiveResult(game.intent, Activity.RESULT_OK, result);
    idleUntil("today's card", () -> sign.binding.historyText.getText().toString().contains("1 día"));
    assertEquals(View.GONE, sign.binding.emptyText.getVisibility());
    assertTrue(sign.binding.titleText.getText().toString().contains(play.detailResp.getName()));
    // its art comes from the server's file host (the card's picture, 150 x 260, as drawn)
    idleUntil("the card's art", () -> sign.binding.cardImage.getDrawable() != null);
    android.graphics.drawable.Drawable art = sign.binding.cardImage.getDrawable();
    // Height over width must match 260 / 150, about 1.733, within 0.01, so the art keeps the card
    // picture's own proportions.
    assertEquals(260.0 / 150, (double) art.getIntrinsicHeight() / art.getIntrinsicWidth(), 0.01);

    // share today's card; back from the share sheet the day is signed on the server
    Windows.freshFileRoots();
    shadowOf(sign.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
    // Image read permission is granted before the share button is pressed.
    sign.binding.bottomImage.performClick();
    ShadowActivity.IntentForResult share = shadowOf(sign).getNextStartedActivityForResult();
    assertEquals(Intent.ACTION_CHOOSER, share.intent.getAction());
    // the shared picture holds the card as shown (its art is one solid colour)
    android.graphics.Bitmap shown = ((android.graphics.drawable.BitmapDrawable) art).getBitmap();
    // The chooser wraps the real share intent under EXTRA_INTENT; the picture's content URI is
    // that inner intent's EXTRA_STREAM, and the content resolver opens it for decoding.
    android.net.Uri stream = share.intent.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getParcelableExtra(Intent.EXTRA_STREAM);
    android.graphics.Bitmap shared = android.graphics.BitmapFactory.decodeStream(sign.getContentResolver().openInputStream(stream));
    int[] pixels = new int[shared.getWidth() * shared.getHeight()];
    // Copies every pixel of the shared picture, so the search below can look for the card's colour
    // anywhere in it.
    shared.getPixels(pixels, 0, shared.getWidth(), 0, 0, shared.getWidth(), shared.getHeight());
    // Samples the centre pixel of the shown art; since the art is one colour, this is the card's
    // colour.
    int card = shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2);
    // within the 16-bit drawing cache's rounding
    assertTrue(java.util.Arrays.stream(pixels).anyMatch(p -> Math.abs(android.graphics.Color.red(p) - android.graphics.Color.red(card)) < 8
        && Math.abs(android.graphics.Color.green(p) - android.graphics.Color.green(card)) < 8 && Math.abs(android.graphics.Color.blue(p) - android.graphics.Color.blue(card)) < 8));
    // Returning RESULT_OK from the chooser sends the sign request; the test waits for its answer
    // toast.
    shadowOf(sign).receiveResult(share.intent, Activity.RESULT_OK, null);
    idleUntil("the sign answer", () -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("Firma completada"));
  }
}
