/*
 * Tests the tarot question screen with a real three-card reading. The reading is fetched from the
 * local server, parsed into the "tarotDisabuse" extra, and the screen is started with a source tag
 * and a question. Asking sends the question to the pay dialog as a deep link carrying the post's
 * JSON. The test then hands the pay dialog's result back through receiveResult and checks the
 * screen's response to a success and to a cancel.
 */
package com.sollenix.salvia.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import app.api.ApiClient;
import app.api.parse.DiceTarotParser;
import com.sollenix.salvia.R;
import com.sollenix.salvia.TestApp;
import java.util.HashMap;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class TarotAskActivityTest {

  /**
   * Signs in first so the reading request succeeds. The JSON is turned into a string and parsed
   * with DiceTarotParser, so the screen gets the parsed reading object rather than raw JSON.
   */
  private TarotAskActivity ask() throws Exception {
    TestApp.signIn("tarot-ask");
    String reading = new ApiClient(0).service.getTarotDisabuse().blockingFirst().toString();
    Intent intent = new Intent().putExtra("r", "tarot_disabuse").putExtra("q", "¿Cambiaré de trabajo este año?")
        .putExtra("tarotDisabuse", DiceTarotParser.parseTarotDetails(reading));
    return Robolectric.buildActivity(TarotAskActivity.class, intent).setup().get();
  }

  /** The question about the three cards goes to the pay dialog as an anonymous tarot post (a guest's profile asked first); paid, its detail opens. */
  @Test
  public void aPaidQuestionOpensItsDetail() throws Exception {
    TarotAskActivity ask = ask();
    // The first card slot shows the first card's name from the parsed reading.
    assertEquals(ask.disabuseResult.getItems().get(0).getCardName(), ask.cardNameView1.getText().toString());
    ask.askLayout.performClick();
    // the server's userinfo_status asks a guest's profile first
    TestApp.answerProfileDialog(ask);
    ShadowActivity.IntentForResult pay = shadowOf(ask).getNextStartedActivityForResult();
    // The pay dialog is started for result with request code 4; receiveResult below answers that
    // same intent.
    assertEquals(4, pay.requestCode);
    Uri uri = pay.intent.getData();
    assertEquals("paydialog", uri.getHost());
    // The "intent" query parameter is JSON whose "json" field is itself a JSON string, so it is
    // parsed twice to reach the post.
    JSONObject post = new JSONObject(new JSONObject(uri.getQueryParameter("intent")).getString("json"));
    assertEquals("tarot", post.getString("post_alias"));
    assertEquals("¿Cambiaré de trabajo este año?", post.getString("content"));
    // each card goes with its art's address on the server's file host
    for (int i = 0; i < 3; i++) {
      String url = post.getJSONArray("images").getJSONObject(i).getString("url");
      assertEquals(ask.disabuseResult.getItems().get(i).getImage(), url);
      // TestApp.startServer() is used here for the string it returns; each image address must
      // start with it followed by "files/tarot/".
      assertTrue(url, url.startsWith(TestApp.startServer() + "files/tarot/"));
    }

    HashMap<String, Object> paid = new HashMap<>();
    paid.put("status", "success");
    paid.put("post_id", "77");
    paid.put("bg_url", "");
    // The paid result is a map under "ActivityResult" with status "success" and post id 77. The
    // question detail link started next must contain that id, and the ask screen finishes.
    shadowOf(ask).receiveResult(pay.intent, Activity.RESULT_OK, new Intent().putExtra("ActivityResult", paid));
    Uri detail = shadowOf(ask).getNextStartedActivity().getData();
    assertEquals("questiondetail", detail.getHost());
    assertTrue(detail.getQueryParameter("intent").contains("77"));
    assertTrue(ask.isFinishing());
  }

  /** A question under five letters is refused; an unpaid dialog only says so. */
  @Test
  public void aShortOrUnpaidQuestionStays() throws Exception {
    TarotAskActivity ask = ask();
    // No profile dialog is answered in this test; instead the session holds a birth year and
    // gender before asking.
    app.util.SessionCache.setYearAndGender(1990, 1);
    // "¿Sí?" is four characters, under five, so the ask is refused with a toast and no activity
    // starts.
    ask.contentInput.setText("¿Sí?");
    ask.askLayout.performClick();
    assertEquals(ask.getString(R.string.chirpyf_content), ShadowToast.getTextOfLatestToast());
    assertNull(shadowOf(ask).getNextStartedActivity());

    ask.contentInput.setText("¿Me irá bien en el examen?");
    ask.askLayout.performClick();
    ShadowActivity.IntentForResult pay = shadowOf(ask).getNextStartedActivityForResult();
    // A cancelled pay result with no data only shows a toast; the screen stays open.
    shadowOf(ask).receiveResult(pay.intent, Activity.RESULT_CANCELED, null);
    assertEquals(ask.getString(2131952244), ShadowToast.getTextOfLatestToast());
    assertTrue(!ask.isFinishing());
  }
}
