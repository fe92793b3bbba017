/*
 * Background task that asks the fragment to request a new Tapsell interstitial.
 */
package com.free.vpn.ocean.view.fragments

import org.jetbrains.anko.AnkoAsyncContext

internal class HomeFragmentTapsellClosedAsyncLambda(private val fragment: HomeFragment) : (AnkoAsyncContext<TapsellShowListener>) -> Unit {
    override fun invoke(context: AnkoAsyncContext<TapsellShowListener>) {
        fragment.requestNewInterstitialTapsell()
    }
}
