// Stand-in for the google_iab BillingConnector's models (see ../BillingConnector.kt).
package games.moisoni.google_iab.models

import games.moisoni.google_iab.enums.ErrorType

class BillingResponse(val errorType: ErrorType, val debugMessage: String)

class ProductInfo(val productId: String)

class PurchaseInfo(val productId: String)
