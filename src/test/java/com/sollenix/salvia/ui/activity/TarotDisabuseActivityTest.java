/*
 * Drives the tarot reading screen. In the first test the reading arrives and the intro shows; a
 * tap on the start layout shuffles and fans out the deck. Three card taps each wait for that card
 * to turn face up and, for the first two, for picking to open again. After the third pick the
 * screen starts TarotAskActivity with the three-card reading and the source tag "home" extended by
 * "...tarot_disabuse". The second test creates the screen without signing in and without a full
 * setup, so no reading has come yet.
 */
package com.sollenix.salvia.ui.activity;

import static com.sollenix.salvia.TestApp.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import com.sollenix.salvia.TestApp;
import com.sollenix.salvia.api.resp.TarotDisabuseResp;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class TarotDisabuseActivityTest {

  /** The reading is fetched, the deck shuffled and fanned out; three picked cards go on to the paid question. */
  @Test
  public void threePickedCardsGoOnToTheQuestion() {
    TestApp.signIn("tarot-disabuse");
    TarotDisabuseActivity reading = Windows.shown(Robolectric.buildActivity(TarotDisabuseActivity.class,
        new Intent().putExtra("r", "home")).setup().get());
    // The intro layout only becomes visible after the reading has loaded.
    idleUntil("the reading and the intro", () -> reading.disabuseResult != null && reading.startLayout.getVisibility() == View.VISIBLE);
    reading.startLayout.performClick();
    idleUntil("the spread", () -> reading.canPickCard);
    ViewGroup table = (ViewGroup) reading.cardImage.getParent();
    for (int i = 0; i < 3; i++) {
      int picked = i;
      // Taps the last card on the table and then the ones 5 and 10 places before it: for i = 0, 1
      // and 2 the child index is count-1, count-6 and count-11, so three different cards are
      // picked.
      table.getChildAt(table.getChildCount() - 1 - 5 * i).performClick();
      idleUntil("card " + i + " face up", () -> reading.flipCount == picked + 1);
      // After the third pick there is nothing left to wait for; the screen moves on to the
      // question instead.
      if (i < 2) idleUntil("the next pick", () -> reading.canPickCard);
    }
    Intent ask = shadowOf(reading).getNextStartedActivity();
    assertEquals(TarotAskActivity.class.getName(), ask.getComponent().getClassName());
    assertEquals(3, ((TarotDisabuseResp) ask.getSerializableExtra("tarotDisabuse")).getItems().size());
    assertEquals("home...tarot_disabuse", ask.getStringExtra("r"));
  }

  /** Before the reading has come, a tap on the deck only says so. */
  @Test
  public void theDeckWaitsForTheReading() {
    TestApp.startServer();
    // Only create() runs and no one is signed in, so disabuseResult is still null when the deck is
    // tapped.
    TarotDisabuseActivity reading = Robolectric.buildActivity(TarotDisabuseActivity.class).create().get();
    assertNull(reading.disabuseResult);
    reading.startLayout.performClick();
    // The tap shows a toast and nothing else.
    assertEquals(reading.getString(2131952190), ShadowToast.getTextOfLatestToast());
  }
}
