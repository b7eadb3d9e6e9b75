// Stand-in for Google Play Billing (a billing service; no store on this host): plain. It connects, lists the
// products asked for that were given a price (addProduct), and answers every billing flow unpaid (USER_CANCELED).
// Only a test's own call may set a purchase (setPurchase): the next flow for that product then completes with it,
// and it stays owned until consumed.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class BillingClient {
    public static final class BillingResponseCode {
        public static final int SERVICE_DISCONNECTED = -1;
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;
        public static final int ITEM_UNAVAILABLE = 4;
        public static final int DEVELOPER_ERROR = 5;
        public static final int ERROR = 6;
        public static final int ITEM_NOT_OWNED = 8;
    }

    public static final class ProductType {
        public static final String INAPP = "inapp";
    }

    public static final class FeatureType {
        public static final String PRODUCT_DETAILS = "fff";
    }

    /**
     * These maps are static, so prices, pending purchases and owned purchases are shared by every
     * client and persist between tests until removed.
     */
    private static final Map<String, ProductDetails> catalog = new LinkedHashMap<>();
    private static final Map<String, Purchase> pending = new LinkedHashMap<>();
    private static final Map<String, Purchase> owned = new LinkedHashMap<>();

    /** The store's price for a product, as shown (e.g. "US$0.99"). */
    public static void addProduct(String productId, String formattedPrice) {
        catalog.put(productId, new ProductDetails(productId, new ProductDetails.OneTimePurchaseOfferDetails(formattedPrice)));
    }

    /** For tests only: the next billing flow for the purchase's productId is paid with this purchase. */
    public static void setPurchase(Purchase purchase) {
        pending.put(purchase.getProductId(), purchase);
    }

    private final PurchasesUpdatedListener listener;
    private boolean ready;

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public static final class Builder {
        private PurchasesUpdatedListener listener;

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder enablePendingPurchases() {
            return this;
        }

        public BillingClient build() {
            return new BillingClient(listener);
        }
    }

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    private static BillingResult result(int code, String message) {
        return new BillingResult(code, message);
    }

    public boolean isReady() {
        return ready;
    }

    /**
     * Connects at once and always reports OK, unlike Play Billing, which binds to the Play Store
     * service asynchronously and can report a failure such as BILLING_UNAVAILABLE.
     */
    public void startConnection(BillingClientStateListener stateListener) {
        ready = true;
        post(() -> stateListener.onBillingSetupFinished(result(BillingResponseCode.OK, "")));
    }

    public void endConnection() {
        ready = false;
    }

    public BillingResult isFeatureSupported(String feature) {
        return result(FeatureType.PRODUCT_DETAILS.equals(feature) ? BillingResponseCode.OK : BillingResponseCode.DEVELOPER_ERROR, feature);
    }

    public void queryProductDetailsAsync(QueryProductDetailsParams params, ProductDetailsResponseListener responseListener) {
        List<ProductDetails> found = new ArrayList<>();
        for (QueryProductDetailsParams.Product p : params.products) {
            if (catalog.containsKey(p.productId)) found.add(catalog.get(p.productId));
        }
        post(() -> responseListener.onProductDetailsResponse(result(BillingResponseCode.OK, ""), found));
    }

    public void queryPurchasesAsync(QueryPurchasesParams params, PurchasesResponseListener responseListener) {
        List<Purchase> list = new ArrayList<>(owned.values());
        post(() -> responseListener.onQueryPurchasesResponse(result(BillingResponseCode.OK, ""), list));
    }

    /** OK when the flow starts; its outcome reaches the client's PurchasesUpdatedListener. */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        if (!ready) return result(BillingResponseCode.SERVICE_DISCONNECTED, "not connected");
        String productId = params.products.get(0).productDetails.getProductId();
        Purchase purchase = pending.remove(productId);
        if (purchase == null) {
            post(() -> listener.onPurchasesUpdated(result(BillingResponseCode.USER_CANCELED, "not paid"), null));
        } else {
            owned.put(purchase.getPurchaseToken(), purchase);
            post(() -> listener.onPurchasesUpdated(result(BillingResponseCode.OK, ""), Collections.singletonList(purchase)));
        }
        return result(BillingResponseCode.OK, "");
    }

    public void consumeAsync(ConsumeParams params, ConsumeResponseListener consumeListener) {
        boolean wasOwned = owned.remove(params.purchaseToken) != null;
        BillingResult r = wasOwned ? result(BillingResponseCode.OK, "") : result(BillingResponseCode.ITEM_NOT_OWNED, "not owned");
        post(() -> consumeListener.onConsumeResponse(r, params.purchaseToken));
    }
}
