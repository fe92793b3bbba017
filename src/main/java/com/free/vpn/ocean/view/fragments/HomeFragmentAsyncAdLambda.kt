/*
 * Background task that switches straight back to the UI thread to run the ad-selection lambda for
 * the same fragment.
 */
package com.free.vpn.ocean.view.fragments

import org.jetbrains.anko.AnkoAsyncContext
import org.jetbrains.anko.uiThread

internal class HomeFragmentAsyncAdLambda(private val fragment: HomeFragment) : (AnkoAsyncContext<HomeFragment>) -> Unit {
    override fun invoke(context: AnkoAsyncContext<HomeFragment>) {
        context.uiThread(HomeFragmentAdShowLambda(fragment))
    }
}
