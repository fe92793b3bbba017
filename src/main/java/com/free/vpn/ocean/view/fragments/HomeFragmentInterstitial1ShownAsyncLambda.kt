/*
 * Background task that sends a "show_ads" request through the helper with the username and the
 * value "1" after the first interstitial has been displayed.
 */
package com.free.vpn.ocean.view.fragments

import com.free.vpn.ocean.utils.Helper
import org.jetbrains.anko.AnkoAsyncContext

internal class HomeFragmentInterstitial1ShownAsyncLambda(private val helper: Helper, private val username: String) : (AnkoAsyncContext<HomeFragmentInterstitial1Callback>) -> Unit {
    override fun invoke(context: AnkoAsyncContext<HomeFragmentInterstitial1Callback>) {
        helper.getApiRequest(
            arrayOf(
                "show_ads", username, "1"
            )
        )
    }
}
