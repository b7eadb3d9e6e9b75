/*
 * Reacts to Play Billing connection changes for GooglePayManager: when setup reports OK it queries
 * owned in-app purchases on the main thread and posts "billing_connect", and when the service
 * disconnects it asks the shared billingClient to connect again with a fresh listener.
 */
package app.billing

import app.event.EventBus
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingResult
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

@Suppress("DEPRECATION")
class BillingConnectionListener() : BillingClientStateListener {


    override fun onBillingSetupFinished(billingResult: BillingResult) {
        // A setup result other than OK falls through this when with no event and no new connection
        // attempt, so listeners get no signal.
        when (billingResult.responseCode) {
            //成功建立连接
            BillingClient.BillingResponseCode.OK -> {
                GlobalScope.launch(Dispatchers.Main) {
                    GooglePayManager.queryInAppPurchases()
                }
                EventBus.post("billing_connect", "billing_connect")
            }
        }
    }


    override fun onBillingServiceDisconnected() {
        GlobalScope.launch {
            delay(0)
            GooglePayManager.billingClient?.startConnection(BillingConnectionListener())
        }

    }


}
