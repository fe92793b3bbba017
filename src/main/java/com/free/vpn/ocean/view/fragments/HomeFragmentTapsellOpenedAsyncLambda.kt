/*
 * Background task that builds a helper from the fragment's activity and sends a "show_ads2"
 * request with the stored username, without the numeric value the other reports carry.
 */
package com.free.vpn.ocean.view.fragments

import com.free.vpn.ocean.utils.Helper
import org.jetbrains.anko.AnkoAsyncContext

internal class HomeFragmentTapsellOpenedAsyncLambda(private val fragment: HomeFragment) : (AnkoAsyncContext<TapsellShowListener>) -> Unit {
    override fun invoke(context: AnkoAsyncContext<TapsellShowListener>) {
        val helper = Helper(fragment.activity)
        helper.getApiRequest(
            arrayOf(
                "show_ads2", helper.getEncryptedString("username")
            )
        )
    }

}
