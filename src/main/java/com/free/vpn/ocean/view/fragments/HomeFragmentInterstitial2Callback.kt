/*
 * Reacts to the second interstitial's full-screen events. When the ad shows, it reports the
 * display in the background and clears the fragment's reference. When the ad is dismissed, it asks
 * the fragment to load a new one.
 */
package com.free.vpn.ocean.view.fragments

import com.free.vpn.ocean.utils.Helper
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.FullScreenContentCallback
import org.jetbrains.anko.doAsync

class HomeFragmentInterstitial2Callback(private val fragment: HomeFragment) :
    FullScreenContentCallback() {
    override fun onAdDismissedFullScreenContent() {
        super.onAdDismissedFullScreenContent()
        fragment.requestNewInterstitial2()
    }

    override fun onAdFailedToShowFullScreenContent(adError: AdError) {
        super.onAdFailedToShowFullScreenContent(adError)
    }

    override fun onAdShowedFullScreenContent() {
        val helper = Helper(fragment.activity)

        // The username is read here on the calling thread and handed to the background task.
        val username = helper.getEncryptedString("username")
        doAsync(task = HomeFragmentInterstitial2ShownAsyncLambda(helper, username))
        // With the reference null, the ad-show lambda no longer picks this spent ad.
        fragment.mInterstitialAd2 = null
        super.onAdShowedFullScreenContent()
    }
}
