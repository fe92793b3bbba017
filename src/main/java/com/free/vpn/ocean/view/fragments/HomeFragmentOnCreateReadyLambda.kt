/*
 * Marks both interstitials as failed so that the ad-show lambda falls through to Tapsell, and sets
 * the status to "Ready".
 */
package com.free.vpn.ocean.view.fragments

import android.widget.TextView
import com.free.vpn.ocean.R

internal class HomeFragmentOnCreateReadyLambda(private val fragment: HomeFragment) : (HomeFragment) -> Unit {
    override fun invoke(it: HomeFragment) {
        fragment.madFail1 = true
        fragment.madFail2 = true
        // requireView throws when the fragment has no view, and that exception is swallowed here.
        try {
            fragment.requireView().findViewById<TextView>(R.id.connection_text_status).text =
                "Ready"
        } catch (e: Exception) {

        }
    }
}
