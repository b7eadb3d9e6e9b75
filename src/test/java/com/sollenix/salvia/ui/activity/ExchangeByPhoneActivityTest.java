/*
 * Tests changing the bound phone; the screen opens after a device sign-in with the current phone
 * 5550300 in the "phone" extra. The first test sends a code to a new number and reads that code
 * from the local backend. It submits the code, then checks the result, the saved phone and the
 * server's user record, each holding area code plus new number. The second test asks for a code to
 * the unchanged number and checks that no send request reaches the server.
 */
package com.sollenix.salvia.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import app.util.SpUtils;
import com.sollenix.salvia.R;
import com.sollenix.salvia.TestApp;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import server.LocalServer;

/** Job 6: changing the bound phone with a code sent to the new one. */
@RunWith(RobolectricTestRunner.class)
public class ExchangeByPhoneActivityTest {
  private ExchangeByPhoneActivity activity;

  @Before
  public void open() {
    TestApp.signIn("device-phone");
    Intent intent = new Intent(RuntimeEnvironment.getApplication(), ExchangeByPhoneActivity.class).putExtra("phone", "5550300");
    activity = Robolectric.buildActivity(ExchangeByPhoneActivity.class, intent).setup().get();
  }

  @Test
  public void codeToTheNewPhoneChangesIt() {
    // On this screen codeInput takes the phone number and phoneInput takes the code; the hint
    // shows which is which.
    assertEquals(activity.getString(R.string.please_input_phone_number), activity.binding.codeInput.getHint().toString());
    activity.binding.codeInput.setText("5550301"); // the new phone
    activity.binding.footerText.performClick();
    TestApp.idleUntil("the ticket", () -> activity.getSmsCode() != null);
    // Once the ticket is back, the footer shows the resend countdown starting at 60s.
    assertEquals("60s", activity.binding.footerText.getText().toString());
    String area = activity.getAreaCode();
    activity.binding.phoneInput.setText(LocalServer.backend().codeFor(area, "5550301"));
    activity.binding.submitText.performClick();

    TestApp.idleUntil("the change", activity::isFinishing);
    assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    assertEquals(area + "5550301", SpUtils.getDefault().getText("phone"));
    assertEquals(area + "5550301",
        LocalServer.backend().userOf(SpUtils.getDefault().getText("token")).get("phone").getAsString());
  }

  @Test
  public void theSamePhoneGetsNoCode() {
    int before = LocalServer.backend().hits("POST account/send_verify_code");
    activity.binding.codeInput.setText("5550300");
    activity.binding.footerText.performClick();
    int[] rounds = {0};
    // No signal marks that nothing was sent, so the test idles 41 rounds to give a request time to
    // land before counting hits.
    TestApp.idleUntil("a request's time", () -> ++rounds[0] > 40);
    assertEquals(before, LocalServer.backend().hits("POST account/send_verify_code"));
    assertTrue(activity.getSmsCode() == null);
  }
}
