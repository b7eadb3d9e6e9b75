package com.sollenix.salvia.ui.activity;

import static com.sollenix.salvia.TestApp.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import com.sollenix.salvia.TestApp;
import com.sollenix.salvia.entity.ImageBean;
import java.util.ArrayList;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TarotDivineGameActivityTest {

  /** A three-slot spread: its reading is fetched for three cards, the intro brings the shuffle, the deck is dealt. */
  @Test
  public void aSpreadIsShuffledAndDealt() {
    TestApp.signIn("tarot-divine");
    ArrayList<ImageBean> slots = new ArrayList<>();
    for (int i = 0; i < 3; i++) slots.add(new ImageBean());
    Intent intent = new Intent().putExtra("divine", slots).putExtra("title", "Amor").putExtra("r", "spread");
    TarotDivineGameActivity game = Windows.shown(Robolectric.buildActivity(TarotDivineGameActivity.class, intent).setup().get());
    idleUntil("the reading and the intro", () -> game.disabuseResp != null && game.mode == 1);
    assertEquals(3, game.disabuseResp.getImages().size());
    assertEquals(View.VISIBLE, game.shuffleLayout.getVisibility());

    game.shuffleLayout.performClick();
    idleUntil("the deck", () -> game.cardScrollView.getVisibility() == View.VISIBLE);
    assertEquals(22, game.cardDeckLayout.getChildCount());

    game.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    assertEquals(Activity.RESULT_OK, shadowOf(game).getResultCode());
    assertTrue(game.isFinishing());
  }
}
