/*
 * Waits on a background thread, then requests the second interstitial again on the UI thread.
 */
package com.free.vpn.ocean.view.fragments

import org.jetbrains.anko.AnkoAsyncContext
import org.jetbrains.anko.uiThread

internal class HomeFragmentInterstitial2RetryAsyncLambda(private val fragment: HomeFragment) : (AnkoAsyncContext<HomeFragmentInterstitial2LoadCallback>) -> Unit {
    override fun invoke(context: AnkoAsyncContext<HomeFragmentInterstitial2LoadCallback>) {
        // Wait five minutes before trying to load the ad again
        Thread.sleep(300000)
        // Sleeping off the UI thread keeps the interface responsive during the wait.
        context.uiThread(
            HomeFragmentInterstitial2RetryUiLambda(fragment)
        )
    }
}
