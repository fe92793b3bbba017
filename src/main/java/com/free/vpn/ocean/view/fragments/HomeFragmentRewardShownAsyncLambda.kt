/*
 * Background task that sends a "show_ads" request with the username and the value "1", the same
 * value the first interstitial reports, after the rewarded ad has appeared.
 */
package com.free.vpn.ocean.view.fragments

import com.free.vpn.ocean.utils.Helper
import org.jetbrains.anko.AnkoAsyncContext

internal class HomeFragmentRewardShownAsyncLambda(private val helper: Helper, private val username: String) : (AnkoAsyncContext<HomeFragmentRewardCallback>) -> Unit {
    override fun invoke(context: AnkoAsyncContext<HomeFragmentRewardCallback>) {
        helper.getApiRequest(
            arrayOf(
                "show_ads", username, "1"
            )
        )
    }
}
