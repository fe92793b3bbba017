package com.free.vpn.ocean.view.fragments

internal class HomeFragmentInterstitial2RetryUiLambda(private val fragment: HomeFragment) : (HomeFragmentInterstitial2LoadCallback) -> Unit {
    override fun invoke(it: HomeFragmentInterstitial2LoadCallback) {
        // Runs on the UI thread after the retry delay and restarts the second interstitial load,
        // while the fragment is still attached.
        if (fragment.isAdded) fragment.requestNewInterstitial2()
    }

}
