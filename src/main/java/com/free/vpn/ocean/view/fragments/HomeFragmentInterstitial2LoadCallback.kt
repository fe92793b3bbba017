/*
 * Receives the result of loading the second interstitial, and both outcomes set the status text to
 * "Ready". On success the ad is stored on the fragment with its show callback attached. On failure
 * madFail2 is set and a delayed retry is scheduled.
 */
package com.free.vpn.ocean.view.fragments

import android.widget.TextView
import com.free.vpn.ocean.R
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import org.jetbrains.anko.doAsync

class HomeFragmentInterstitial2LoadCallback(private val fragment: HomeFragment) :
    InterstitialAdLoadCallback() {
    override fun onAdFailedToLoad(adError: LoadAdError) {
        super.onAdFailedToLoad(adError)
        // Setting this flag lets the ad-show lambda move past this slot to Tapsell once the first
        // slot has also failed.
        fragment.madFail2 = true
        fragment.view?.findViewById<TextView>(R.id.connection_text_status)?.text = "Ready"
        // The retry waits on a background thread before reloading.
        doAsync(task = HomeFragmentInterstitial2RetryAsyncLambda(fragment))
    }

    override fun onAdLoaded(interstitialAd: InterstitialAd) {
        fragment.view?.findViewById<TextView>(R.id.connection_text_status)?.text = "Ready"

        // The show callback must be attached here so that showing and dismissing the ad are
        // reported and trigger a reload.
        fragment.mInterstitialAd2 = interstitialAd
        fragment.mInterstitialAd2?.fullScreenContentCallback =
            HomeFragmentInterstitial2Callback(fragment)

    }
}
