package com.sollenix.salvia.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import androidx.fragment.app.Fragment;
import app.util.SpUtils;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.gson.JsonObject;
import com.sollenix.salvia.R;
import com.sollenix.salvia.TestApp;
import com.sollenix.salvia.api.resp.SnsInfoResp;
import com.sollenix.salvia.ui.activity.MainActivity;
import com.sollenix.salvia.ui.activity.PerfectUserInfoActivity;
import com.sollenix.salvia.ui.widget.MainTabHost;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import server.LocalServer;

@RunWith(RobolectricTestRunner.class)
public class MineFragmentTest {
  private MainActivity main;
  private SnsInfoResp account;

  /** Signs a guest in, starts the home screen and opens its last tab, the Mine tab. */
  private MineFragment openMineTab(String udid) {
    account = TestApp.signIn(udid);
    SpUtils.getInstance("first").putBoolean2("isFirstJoinApp", false);
    main = Robolectric.buildActivity(MainActivity.class).setup().get();
    MainTabHost tabs = main.findViewById(R.id.tabhost_main);
    tabs.getChildAt(tabs.getChildCount() - 1).performClick();
    MineFragment[] mine = new MineFragment[1];
    TestApp.idleUntil("the Mine tab", () -> {
      for (Fragment f : main.getSupportFragmentManager().getFragments()) if (f instanceof MineFragment) mine[0] = (MineFragment) f;
      return mine[0] != null && mine[0].binding != null;
    });
    return mine[0];
  }

  /** The Mine tab shows the account, its balance and free minutes from the server; the wallet row opens the wallet. */
  @Test
  public void mineTabShowsTheAccountAndOpensTheWallet() {
    MineFragment mine = openMineTab("device-mine");
    JsonObject user = LocalServer.backend().userOf(account.getToken());
    TestApp.idleUntil("the profile and balance", () -> mine.binding.uidText.getText().toString().endsWith(user.get("uid").getAsString())
        && mine.binding.balanceText.getText().length() > 0 && mine.binding.freeTimeLayout.getVisibility() == View.VISIBLE);
    assertEquals(user.get("nickname").getAsString(), mine.binding.nicknameText.getText().toString());
    assertTrue(mine.binding.freeTimeText.getText().toString().contains("3"));

    mine.binding.walletText.performClick();
    Intent wallet = shadowOf(main).getNextStartedActivityForResult().intent;
    assertEquals("salvia://wallet", wallet.getDataString());

    // the profile form's row says so; back from it with a change, the profile is loaded again
    assertEquals("Editar perfil", ((android.widget.TextView) mine.binding.answerLayout.getChildAt(0)).getText().toString());
    mine.binding.answerLayout.performClick();
    ShadowActivity.IntentForResult edit = shadowOf(main).getNextStartedActivityForResult();
    assertEquals(PerfectUserInfoActivity.class.getName(), edit.intent.getComponent().getClassName());
    // the form loads the account from the server (me/get): a birthday set there shows
    user.addProperty("birth_y", 1990);
    user.addProperty("birth_m", 5);
    user.addProperty("birth_d", 3);
    PerfectUserInfoActivity form = Robolectric.buildActivity(PerfectUserInfoActivity.class, edit.intent).setup().get();
    TestApp.idleUntil("the account in the form", () -> "1990-05-03".contentEquals(form.binding.birthdayText.getText()));
    user.addProperty("nickname", "Renamed");
    shadowOf(main).receiveResult(edit.intent, Activity.RESULT_OK, new Intent());
    TestApp.idleUntil("the profile reloaded", () -> mine.binding.nicknameText.getText().toString().equals("Renamed"));

    // closing the free-minutes tip hides it for this user
    mine.binding.freeTimeIcon.performClick();
    assertEquals(View.GONE, mine.binding.freeTimeLayout.getVisibility());
  }

  /** Binding a Google account: the sign-in result goes to the server, which links it; a second user can't take it. */
  @Test
  public void googleAccountIsBoundOnceOnly() {
    MineFragment mine = openMineTab("device-bind");
    SpUtils.getDefault().putBoolean2("isBind", false);
    mine.binding.bindAccountText.performClick();
    GoogleSignIn.setAccount(new GoogleSignInAccount("reader@mail.example", "google-token-7")); // picked on the sign-in screen
    ShadowActivity.IntentForResult signIn = shadowOf(main).getNextStartedActivityForResult();
    shadowOf(main).receiveResult(signIn.intent, Activity.RESULT_OK, new Intent());
    TestApp.idleUntil("the bind", () -> SpUtils.getDefault().getBoolean("isBind", false));
    JsonObject user = LocalServer.backend().userOf(account.getToken());
    assertTrue(user.getAsJsonArray("connect_sns").toString().contains("google"));
    assertEquals(View.GONE, mine.binding.bindAccountText.getVisibility());

    // another device's user binding the same Google account is refused and signed out of Google
    MineFragment other = openMineTab("device-bind-2");
    int binds = LocalServer.backend().hits("POST account/bind_sns");
    SpUtils.getDefault().putBoolean2("isBind", false);
    other.binding.bindAccountText.performClick();
    GoogleSignIn.setAccount(new GoogleSignInAccount("reader@mail.example", "google-token-7"));
    shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent());
    TestApp.idleUntil("the refusal", () -> LocalServer.backend().hits("POST account/bind_sns") > binds 
        && (other.getLoadingDialog() == null || !other.getLoadingDialog().isShowing()));
    assertTrue(ShadowDialog.getLatestDialog().isShowing());
    assertFalse(SpUtils.getDefault().getBoolean("isBind", false));
    assertFalse(LocalServer.backend().userOf(account.getToken())
        .getAsJsonArray("connect_sns").toString().contains("google"));
  }
}
