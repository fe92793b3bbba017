// Stand-in for Google Mobile Ads' rewarded ads (see ../Ads.kt).
package com.google.android.gms.ads.rewarded

import android.app.Activity
import android.content.Context
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.OnUserEarnedRewardListener
import com.google.android.gms.ads.RewardItem
import com.google.android.gms.ads.loadAd
import com.google.android.gms.ads.showAd

class RewardedAd private constructor() {
    var fullScreenContentCallback: FullScreenContentCallback? = null

    /**
     * Grants a fixed reward every time, unlike Google Mobile Ads, which grants the ad unit's own
     * reward once it is earned.
     */
    fun show(activity: Activity, listener: OnUserEarnedRewardListener) =
        showAd({ fullScreenContentCallback }, { listener.onUserEarnedReward(RewardItem(1, "reward")) })

    companion object {
        @JvmStatic
        fun load(context: Context, adUnitId: String, adRequest: AdRequest, loadCallback: RewardedAdLoadCallback) =
            loadAd(adUnitId, { loadCallback.onAdLoaded(RewardedAd()) }, loadCallback::onAdFailedToLoad)
    }
}

abstract class RewardedAdLoadCallback {
    open fun onAdLoaded(rewardedAd: RewardedAd) {}
    open fun onAdFailedToLoad(loadAdError: LoadAdError) {}
}
