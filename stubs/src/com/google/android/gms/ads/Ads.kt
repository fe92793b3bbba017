// Stand-in for Google Mobile Ads (com.google.android.gms.ads, not served by any registry here).
// Plain, as for any ad service: a load succeeds for a non-empty ad unit id and fails for an empty
// one; show() reports shown, then dismissed. Every callback is posted to the main looper.
package com.google.android.gms.ads

import android.os.Handler
import android.os.Looper

open class AdError(val code: Int, val message: String, val domain: String)

class LoadAdError(code: Int, message: String, domain: String) : AdError(code, message, domain)

class AdRequest private constructor() {
    class Builder {
        fun build() = AdRequest()
    }
}

open class FullScreenContentCallback {
    open fun onAdDismissedFullScreenContent() {}
    open fun onAdFailedToShowFullScreenContent(adError: AdError) {}
    open fun onAdShowedFullScreenContent() {}
}

class RewardItem(val amount: Int, val type: String)

fun interface OnUserEarnedRewardListener {
    fun onUserEarnedReward(rewardItem: RewardItem)
}

internal fun postToMain(action: () -> Unit) {
    Handler(Looper.getMainLooper()).post(action)
}

/** Posts the load's answer: onLoaded for a non-empty ad unit id, onFailed for an empty one. */
internal fun loadAd(adUnitId: String, onLoaded: () -> Unit, onFailed: (LoadAdError) -> Unit) = postToMain {
    if (adUnitId.isNotEmpty()) onLoaded() else onFailed(LoadAdError(3, "No fill.", "com.google.android.gms.ads"))
}

/** Posts what showing a full-screen ad reports: shown, the reward if any, then dismissed. */
internal fun showAd(callback: () -> FullScreenContentCallback?, reward: (() -> Unit)? = null) = postToMain {
    callback()?.onAdShowedFullScreenContent()
    reward?.invoke()
    // Dismissal follows at once with no user action, unlike Google Mobile Ads, where it comes when
    // the user closes the ad.
    callback()?.onAdDismissedFullScreenContent()
}
