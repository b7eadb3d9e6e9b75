package com.sollenix.salvia.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import app.api.ApiClient;
import com.sollenix.salvia.R;
import com.sollenix.salvia.TestApp;
import java.net.URLEncoder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class VoiceAccompanyActivityTest {
  private static VoiceAccompanyActivity open(String json) throws Exception {
    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("salvia://voiceaccompany?intent=" + URLEncoder.encode(json, "utf-8")))
        .setPackage(RuntimeEnvironment.getApplication().getPackageName());
    assertEquals(VoiceAccompanyActivity.class.getName(),
        RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0).activityInfo.name);
    return Robolectric.buildActivity(VoiceAccompanyActivity.class, intent).setup().get();
  }

  /** Job 5: the deep link's price and free consultations with the server's balance give the minutes the user can talk. */
  @Test
  public void priceAndMinutesFromTheBalance() throws Exception {
    TestApp.signIn("accompany-" + System.nanoTime());
    // the link the server gives the expert's chat (Luna, 2 diamonds a minute)
    String link = new ApiClient().service.getImUserInfo("e101", "").blockingFirst().getAsJsonObject("user").get("uri").getAsString();
    VoiceAccompanyActivity activity = open(Uri.parse(link).getQueryParameter("intent"));
    assertEquals("3 consultas gratis", activity.binding.countText.getText().toString());
    // balance 20 at 200 a minute (hundredths) pays 10 minutes, plus the 3 free ones
    TestApp.idleUntil("the balance", () -> activity.binding.totalText.getText().toString().equals("Tiempo disponible: 13 min"));
    assertEquals("Saldo: 20 diamantes", activity.binding.priceText.getText().toString());
    // the call action asks for the microphone, then opens the call with the screen's JSON
    shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
    activity.findViewById(R.id.tv_hint).performClick();
    Intent call = shadowOf(activity).getNextStartedActivity();
    assertEquals(VoiceActivity.class.getName(),
        activity.getPackageManager().resolveActivity(call, 0).activityInfo.name);
    assertEquals("101", new org.json.JSONObject(call.getData().getQueryParameter("intent")).getString("uid"));
    assertTrue(activity.isFinishing());
  }

  /** Without free consultations or a price the screen says so and counts no minutes. */
  @Test
  public void noFreeConsultationsNorPrice() throws Exception {
    TestApp.signIn("accompany-" + System.nanoTime());
    VoiceAccompanyActivity activity = open("{}");
    assertEquals("Sin consultas gratis", activity.binding.countText.getText().toString());
    TestApp.idleUntil("the balance", () -> activity.binding.priceText.getText().toString().equals("Saldo: 20 diamantes"));
    assertEquals("Tiempo disponible: 0 min", activity.binding.totalText.getText().toString());
  }
}
