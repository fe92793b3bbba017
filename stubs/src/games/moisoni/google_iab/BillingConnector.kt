// Stand-in for the google_iab BillingConnector (games.moisoni.google_iab, not served by any registry
// here), a wrapper of Google Play Billing. Plain, as for any billing service: connect() fetches the
// purchased products of each product type, and the answer is always that nothing was bought (unpaid).
// Callbacks are posted to the main looper.
package games.moisoni.google_iab

import android.content.Context
import android.os.Handler
import android.os.Looper
import games.moisoni.google_iab.enums.ProductType
import games.moisoni.google_iab.models.BillingResponse
import games.moisoni.google_iab.models.ProductInfo
import games.moisoni.google_iab.models.PurchaseInfo

interface BillingEventListener {
    fun onProductsFetched(productDetails: List<ProductInfo>)
    fun onPurchasedProductsFetched(productType: ProductType, purchases: List<PurchaseInfo>)
    fun onProductsPurchased(purchases: List<PurchaseInfo>)
    fun onPurchaseAcknowledged(purchase: PurchaseInfo)
    fun onPurchaseConsumed(purchase: PurchaseInfo)
    fun onBillingError(billingConnector: BillingConnector, response: BillingResponse)
}

class BillingConnector(private val context: Context, private val base64Key: String) {
    private var listener: BillingEventListener? = null
    private var released = false

    /**
     * Each of these setters ignores its argument and just returns this, unlike the google_iab
     * connector, which keeps the ids and options for connect().
     */
    fun setSubscriptionIds(subscriptionIds: List<String>?) = this
    fun autoAcknowledge() = this
    fun autoConsume() = this
    fun enableLogging() = this

    fun connect(): BillingConnector {
        Handler(Looper.getMainLooper()).post {
            for (type in ProductType.values()) {
                if (!released) listener?.onPurchasedProductsFetched(type, emptyList())
            }
        }
        return this
    }

    fun setBillingEventListener(listener: BillingEventListener) {
        this.listener = listener
    }

    fun release() {
        released = true
    }
}
