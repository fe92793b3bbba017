/*
 * Holds app-wide values in a singleton object, so the billing result is shared by every screen in
 * the process.
 */
package com.free.vpn.ocean.utils

object AppSettings {
    /** The app's Play licence key, passed to BillingConnector: a placeholder, no key is made for it. */
    const val LICENSE_KEY = "YOUR_LICENSE_KEY"
    /** Set by SplashScreen.setupBilling from the purchases that billing reports. */
    var userPaid = false
}
