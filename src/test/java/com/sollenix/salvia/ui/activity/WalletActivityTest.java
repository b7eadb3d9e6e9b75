package com.sollenix.salvia.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.sollenix.salvia.R;
import com.sollenix.salvia.TestApp;
import com.sollenix.salvia.api.resp.SnsInfoResp;
import com.sollenix.salvia.util.googlepay.LocalJsonBean;
import java.util.HashMap;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import server.LocalServer;

@RunWith(RobolectricTestRunner.class)
public class WalletActivityTest {

  static WalletActivity openWallet(String json) {
    Intent intent = WalletActivity.Launcher.intent(org.robolectric.RuntimeEnvironment.getApplication(), json);
    WalletActivity wallet = Robolectric.buildActivity(WalletActivity.class, intent).setup().get();
    TestApp.idleUntil("the diamond packs", () -> wallet.getDiamondAdapter().getCount() > 0
        && wallet.getBinding().textBroadcast.getText().length() > 0);
    return wallet;
  }

  static String price(WalletActivity wallet, int position) {
    View row = wallet.getDiamondAdapter().getView(position, null, wallet.getBinding().rvDiamond);
    return ((TextView) row.findViewById(R.id.priceTextView)).getText().toString();
  }

  static double balance(SnsInfoResp account) {
    return LocalServer.backend().userOf(account.getToken()).get("balance").getAsDouble();
  }

  /** The wallet shows the balance, the pay types, the pay note, the first-charge offer, and the packs: on the
   *  wallet tab at their Play price, with a local pay type at the server's price with its currency prefix. */
  @Test
  public void walletShowsBalancePayTypesAndPacks() {
    BillingClient.addProduct("diamond_60", "US$0.99");
    TestApp.signIn("wallet-show");
    WalletActivity wallet = openWallet("{}");
    assertEquals("20", wallet.getBinding().textBroadcast.getText().toString());
    assertEquals(2, wallet.getPayTypeAdapter().getItemCount());
    TestApp.idleUntil("the pay note", () -> wallet.getBinding().tvTipsNowTip.getText().length() > 0);
    TestApp.idleUntil("the first-charge offer", () -> "Recargar US$0.99".equals(wallet.getBinding().priceText.getText().toString()));

    wallet.getBinding().rbTabWallet.performClick();
    TestApp.idleUntil("the Play prices", () -> !wallet.getDiamondAdapter().getProductMap().isEmpty());
    assertEquals(1, wallet.getPayChannel());
    assertEquals("US$0.99", price(wallet, 0));
    // a pack Play does not list shows no price
    assertEquals("", price(wallet, 1));

    wallet.getPayTypeAdapter().listener.onItemClick(1, wallet.getBinding().rvPayChannel);
    TestApp.idleUntil("the card's packs", () -> wallet.getDiamondAdapter().getMode() == 2);
    assertEquals("MXN$4.99", price(wallet, 1));
  }

  /** Unpaid by default: the Play flow is cancelled and the balance stays. */
  @Test
  public void unpaidPlayFlowAddsNothing() {
    BillingClient.addProduct("diamond_60", "US$0.99");
    SnsInfoResp account = TestApp.signIn("wallet-unpaid");
    WalletActivity wallet = openWallet("{}");
    TestApp.idleUntil("the Play prices", () -> !wallet.getSkuDetailsMap().isEmpty());
    int notified = LocalServer.backend().hits("POST payment/google_iap_notify");
    wallet.getDiamondAdapter().getListener().onItemClick(0, wallet.getBinding().rvDiamond);
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals(20.0, balance(account), 0.0);
    assertEquals(notified, LocalServer.backend().hits("POST payment/google_iap_notify"));
  }

  /** A test's own purchase is consumed, notified, credited by the server and leaves no local row. */
  @Test
  public void paidPlayPurchaseRaisesTheBalance() throws Exception {
    BillingClient.addProduct("diamond_60", "US$0.99");
    SnsInfoResp account = TestApp.signIn("wallet-paid");
    WalletActivity wallet = openWallet("{}");
    TestApp.idleUntil("the Play prices", () -> !wallet.getSkuDetailsMap().isEmpty());
    BillingClient.setPurchase(new Purchase("{\"orderId\":\"GPA.1\",\"productId\":\"diamond_60\","
        + "\"purchaseToken\":\"tok-paid\",\"purchaseState\":0,\"purchaseTime\":1}", ""));
    wallet.getDiamondAdapter().getListener().onItemClick(0, wallet.getBinding().rvDiamond);
    TestApp.idleUntil("the credit", () -> balance(account) == 80.0);
    TestApp.idleUntil("the balance shown", () -> "80".equals(wallet.getBinding().textBroadcast.getText().toString()));
    List<LocalJsonBean> rows = LitePal.where("token = ?", "tok-paid").find(LocalJsonBean.class);
    assertTrue(rows.isEmpty());
  }

  /** A notify the server refuses is kept as a local row for the failed-recharge list. */
  @Test
  public void refusedNotifyIsKeptLocally() throws Exception {
    BillingClient.addProduct("diamond_60", "US$0.99");
    BillingClient.addProduct("diamond_unknown", "US$1.00");
    TestApp.signIn("wallet-refused");
    WalletActivity wallet = openWallet("{}");
    TestApp.idleUntil("the Play prices", () -> !wallet.getSkuDetailsMap().isEmpty());
    // before details are loaded, a purchase queries its product and launches the flow
    wallet.setSkuDetailsMap(new HashMap<>());
    BillingClient.setPurchase(new Purchase("{\"orderId\":\"GPA.2\",\"productId\":\"diamond_unknown\","
        + "\"purchaseToken\":\"tok-refused\",\"purchaseState\":0,\"purchaseTime\":2}", ""));
    wallet.purchaseProduct("diamond_unknown");
    TestApp.idleUntil("the row kept", () ->
        !LitePal.where("token = ?", "tok-refused").find(LocalJsonBean.class).isEmpty());
    LocalJsonBean row = LitePal.where("token = ?", "tok-refused").find(LocalJsonBean.class).get(0);
    assertEquals("GPA.2", row.getOrderId());
    assertEquals(1, row.getState());
  }

  /** A local pay type opens the order's pay page; once it is paid and closed, the wallet shows the new balance. */
  @Test
  public void webPayPageRaisesTheBalance() throws Exception {
    SnsInfoResp account = TestApp.signIn("wallet-web");
    WalletActivity wallet = openWallet("{}");
    wallet.getPayTypeAdapter().listener.onItemClick(1, wallet.getBinding().rvPayChannel);
    TestApp.idleUntil("the card's packs", () -> wallet.getDiamondAdapter().getMode() == 2);
    wallet.getDiamondAdapter().getListener().onItemClick(1, wallet.getBinding().rvDiamond);
    TestApp.idleUntil("the pay page", () -> shadowOf(wallet).peekNextStartedActivity() != null);
    Intent page = shadowOf(wallet).getNextStartedActivity();
    assertEquals(WebBrowserActivity.class.getName(), page.getComponent().getClassName());
    // the user pays on the page
    java.net.HttpURLConnection pay = (java.net.HttpURLConnection) new java.net.URL(page.getStringExtra("url")).openConnection();
    assertEquals(200, pay.getResponseCode());
    assertEquals(320.0, balance(account), 0.0);
    shadowOf(wallet).receiveResult(page, android.app.Activity.RESULT_OK, null);
    TestApp.idleUntil("the balance shown", () -> "320".equals(wallet.getBinding().textBroadcast.getText().toString()));
  }

  /** A recharge the server refuses opens no pay page and shows the server's message. */
  @Test
  public void refusedRechargeShowsTheServersMessage() {
    TestApp.signIn("wallet-web-refused");
    WalletActivity wallet = openWallet("{}");
    wallet.submitRecharge(2, "123.45", "wallet");
    TestApp.idleUntil("the message", () -> "producto desconocido: 123.45".equals(
        org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
    assertEquals(null, shadowOf(wallet).getNextStartedActivity());
  }

  /** Opened from a first-charge entry, the wallet buys the offer's pack at once; the purchase is the test's own. */
  @Test
  public void firstChargeOfferBuysItsPack() throws Exception {
    BillingClient.addProduct("diamond_60", "US$0.99");
    SnsInfoResp account = TestApp.signIn("wallet-first");
    BillingClient.setPurchase(new Purchase("{\"orderId\":\"GPA.3\",\"productId\":\"diamond_60\","
        + "\"purchaseToken\":\"tok-first\",\"purchaseState\":0,\"purchaseTime\":3}", ""));
    WalletActivity wallet = openWallet("{\"r\":\"mainfirst\"}");
    TestApp.idleUntil("the credit", () -> balance(account) == 80.0);
    // the offer is gone once the user has recharged
    WalletActivity again = openWallet("{}");
    TestApp.idleUntil("the first-charge answer", () -> again.getSelectedPayType() == 1);
  }

  /** The first-charge offer's pay button buys the offer's pack through Play. */
  @Test
  public void firstChargeButtonBuysTheOffer() throws Exception {
    BillingClient.addProduct("diamond_60", "US$0.99");
    SnsInfoResp account = TestApp.signIn("wallet-offer-button");
    WalletActivity wallet = openWallet("{}");
    TestApp.idleUntil("the first-charge offer", () -> "Recargar US$0.99".equals(wallet.getBinding().priceText.getText().toString()));
    BillingClient.setPurchase(new Purchase("{\"orderId\":\"GPA.5\",\"productId\":\"diamond_60\","
        + "\"purchaseToken\":\"tok-offer\",\"purchaseState\":0,\"purchaseTime\":5}", ""));
    wallet.getBinding().submitButton.performClick();
    TestApp.idleUntil("the credit", () -> balance(account) == 80.0);
  }

  /** The newcomer offer opens its dialog, counts its time down each second, and its pay button opens the wallet. */
  @Test
  public void newcomerOfferCountsDown() {
    TestApp.signIn("wallet-newcomer");
    WalletActivity wallet = openWallet("{}");
    android.widget.FrameLayout header = new android.widget.FrameLayout(wallet);
    header.setVisibility(View.GONE);
    app.billing.PaymentDialogManager.getInstance().show(wallet, "mainfirst", new android.widget.ImageView(wallet), header, true,
        wallet.getSupportFragmentManager());
    TestApp.idleUntil("the offer", () -> header.getVisibility() == View.VISIBLE);
    TextView time = wallet.getSupportFragmentManager().getFragments().get(0).requireView().findViewById(R.id.time_view);
    assertEquals("Termina en 24 : 00 : 00", time.getText().toString());
    org.robolectric.shadows.ShadowLooper.idleMainLooper(2, java.util.concurrent.TimeUnit.SECONDS);
    assertEquals("Termina en 23 : 59 : 58", time.getText().toString());

    // the store unreachable: the offer says the payment can't complete
    app.event.EventBus.INSTANCE.post("connect_retry", "connect_retry");
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals(wallet.getString(R.string.status_complete_err), ShadowToast.getTextOfLatestToast());
    // its pay button opens the wallet with the offer's source
    time.getRootView().findViewById(R.id.pay_btn).performClick();
    Intent next = shadowOf(wallet).getNextStartedActivity();
    assertEquals(WalletActivity.class.getName(), next.getComponent().getClassName());
    assertEquals("mainfirst", next.getStringExtra("r"));
    app.billing.PaymentDialogManager.getInstance().dismiss();
  }

  static void storeFailed(String token, String productId) {
    LocalJsonBean row = new LocalJsonBean();
    row.setJson("{\"orderId\":\"GPA." + token + "\",\"productId\":\"" + productId + "\",\"purchaseToken\":\""
        + token + "\",\"purchaseState\":0,\"purchaseTime\":4}");
    row.setToken(token);
    row.setOrderId("GPA." + token);
    row.setState(1);
    row.setFailDetail("refused");
    row.saveOrUpdate("token = ?", token);
  }

  /** A purchase whose notify failed shows the notice on the wallet and is verified again: credited, row gone. */
  @Test
  public void unfinishedPurchaseIsRestored() {
    SnsInfoResp account = TestApp.signIn("wallet-restore");
    storeFailed("tok-restore", "diamond_60");
    WalletActivity wallet = openWallet("{}");
    assertTrue(wallet.getBinding().noticeText.isShown());
    TestApp.idleUntil("the credit", () -> balance(account) == 80.0);
    TestApp.idleUntil("the row removed", () -> LitePal.where("token = ?", "tok-restore").find(LocalJsonBean.class).isEmpty());
  }

  /** The failed-recharge list: a row's token is copied, a retry the server refuses keeps it, a delete removes it. */
  @Test
  public void failedRechargeListCopiesRetriesAndDeletes() {
    TestApp.signIn("wallet-list");
    WalletActivity wallet = openWallet("{}");
    storeFailed("tok-list", "diamond_unknown");
    wallet.getBinding().tvPayTips.performClick();
    Intent intent = shadowOf(wallet).getNextStartedActivity();
    FailRechargeListActivity list = Robolectric.buildActivity(FailRechargeListActivity.class, intent).setup().get();
    TestApp.idleUntil("the row", () -> list.getAdapter().getItemCount() == 1);
    androidx.recyclerview.widget.RecyclerView.ViewHolder row =
        list.getAdapter().onCreateViewHolder(list.binding.recyclerView, 0);
    list.getAdapter().onBindViewHolder(row, 0);

    for (int id : new int[] {R.id.order_whatsapp, R.id.order_chart, R.id.order_pay}) // copy, retry, delete
      assertTrue(((android.widget.TextView) row.itemView.findViewById(id)).length() > 0);
    row.itemView.findViewById(R.id.order_whatsapp).performClick();
    android.content.ClipboardManager clipboard = (android.content.ClipboardManager) list.getSystemService(android.content.Context.CLIPBOARD_SERVICE);
    assertEquals("tok-list : refused", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

    // a retry the server refuses keeps the row, with the server's answer
    row.itemView.findViewById(R.id.order_chart).performClick();
    TestApp.idleUntil("the retry refused", () -> LitePal.where("token = ?", "tok-list").find(LocalJsonBean.class)
        .get(0).getFailDetail().contains("diamond_unknown"));

    row.itemView.findViewById(R.id.order_pay).performClick();
    android.app.Dialog confirm = org.robolectric.shadows.ShadowDialog.getLatestDialog();
    ((android.view.ViewGroup) confirm.findViewById(2131361969)).getChildAt(0).performClick();
    TestApp.idleUntil("the list emptied", () -> list.getAdapter().getItemCount() == 0);
    assertTrue(LitePal.where("token = ?", "tok-list").find(LocalJsonBean.class).isEmpty());
  }
}
