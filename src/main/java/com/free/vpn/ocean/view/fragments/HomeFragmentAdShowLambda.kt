/*
 * Chooses and shows one of the home fragment's preloaded ads, based on its string flags and load
 * state, and runs as the UI-thread step scheduled by the async ad lambda. A flag counts as set
 * only when it equals the exact string "yes".
 */
package com.free.vpn.ocean.view.fragments

internal class HomeFragmentAdShowLambda(private val fragment: HomeFragment) : (HomeFragment) -> Unit {
    override fun invoke(it: HomeFragment) {
        if (fragment.clickadmob == "yes" || fragment.tapsellvideo == "yes" || fragment.clicktapsell == "yes" || fragment.tapsellifnotadmob == "yes") {

            if (fragment.mInterstitialAd1 != null) {
                fragment.mInterstitialAd1?.show(fragment.requireActivity())
            } else if (fragment.mInterstitialAd2 != null && fragment.madFail1) {
                fragment.mInterstitialAd2?.show(fragment.requireActivity())
            } else if (fragment.madFail1 && fragment.madFail2 && (fragment.tapsellLoaded || fragment.tapsellLoadedRewarded)) {
                if ((fragment.tapsellifnotadmob == "yes" || fragment.tapsellvideo == "yes") && fragment.tapsellLoadedRewarded) {
                    fragment.tapsellShowReward()
                } else if (fragment.tapsellLoaded) {
                    fragment.tapsellShow()
                }
            }
        }
        // When the admob flag is not "yes", Tapsell is shown without waiting for interstitial
        // failures.
        if (fragment.clickadmob != "yes" && (fragment.tapsellvideo == "yes" || fragment.clicktapsell == "yes" || fragment.tapsellifnotadmob == "yes")) {
            if ((fragment.tapsellifnotadmob == "yes" || fragment.tapsellvideo == "yes") && fragment.tapsellLoadedRewarded) {
                fragment.tapsellShowReward()
            } else if (fragment.tapsellLoaded) {
                fragment.tapsellShow()
            }
        }
    }
}
