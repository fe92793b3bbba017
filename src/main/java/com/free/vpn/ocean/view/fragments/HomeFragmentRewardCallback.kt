/*
 * Handles the Google rewarded ad's full-screen events. When the ad shows, it reports "show_ads"
 * with the value "1" in the background and clears the fragment's rewarded ad. When the ad is
 * dismissed, it requests a new one.
 */
package com.free.vpn.ocean.view.fragments

import com.free.vpn.ocean.utils.Helper
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.FullScreenContentCallback
import org.jetbrains.anko.doAsync

class HomeFragmentRewardCallback(private val fragment: HomeFragment) : FullScreenContentCallback() {
    override fun onAdDismissedFullScreenContent() {
        super.onAdDismissedFullScreenContent()
        fragment.requestNewRewardGoogle()
    }

    override fun onAdFailedToShowFullScreenContent(adError: AdError) {
        super.onAdFailedToShowFullScreenContent(adError)
    }

    override fun onAdShowedFullScreenContent() {
        val helper = Helper(fragment.activity)
        val username = helper.getEncryptedString("username")
        doAsync(task = HomeFragmentRewardShownAsyncLambda(helper, username))
        // Clearing the reference stops the spent rewarded ad from being shown again.
        fragment.rewardedAd = null
        super.onAdShowedFullScreenContent()
    }
}
