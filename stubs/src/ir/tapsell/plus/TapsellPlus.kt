// Stand-in for the Tapsell Plus ad SDK (ir.tapsell.plus, not served by any registry here). Plain, as
// for any ad service: a request succeeds for a non-empty zone id and fails for an empty one; showing
// a response id reports opened, rewarded (for a rewarded ad), then closed; an unknown response id
// gives onError. Every callback is posted to the main looper.
package ir.tapsell.plus

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper
import ir.tapsell.plus.model.AdNetworkError
import ir.tapsell.plus.model.AdNetworks
import ir.tapsell.plus.model.TapsellPlusAdModel
import ir.tapsell.plus.model.TapsellPlusErrorModel
import java.util.UUID

interface TapsellPlusInitListener {
    fun onInitializeSuccess(adNetworks: AdNetworks)
    fun onInitializeFailed(adNetworks: AdNetworks, adNetworkError: AdNetworkError)
}

abstract class AdRequestCallback {
    open fun response(tapsellPlusAdModel: TapsellPlusAdModel) {}
    open fun error(message: String) {}
}

abstract class AdShowListener {
    open fun onOpened(tapsellPlusAdModel: TapsellPlusAdModel) {}
    open fun onClosed(tapsellPlusAdModel: TapsellPlusAdModel) {}
    open fun onRewarded(tapsellPlusAdModel: TapsellPlusAdModel) {}
    open fun onError(tapsellPlusErrorModel: TapsellPlusErrorModel) {}
}

object TapsellPlus {
    /** Response ids that were handed out and not shown yet, each with whether it is a rewarded ad. */
    private val responses = HashMap<String, Boolean>()

    private fun post(action: () -> Unit) {
        Handler(Looper.getMainLooper()).post(action)
    }

    fun initialize(context: Context, appKey: String, listener: TapsellPlusInitListener) = post {
        if (appKey.isNotEmpty()) listener.onInitializeSuccess(AdNetworks())
        else listener.onInitializeFailed(AdNetworks(), AdNetworkError("empty app key"))
    }

    /**
     * Fills any non-empty zone without network access; the real SDK fetches ads from its servers
     * and can fail for other reasons.
     */
    private fun request(zoneId: String, rewarded: Boolean, callback: AdRequestCallback) = post {
        if (zoneId.isEmpty()) {
            callback.error("No fill for an empty zone id")
        } else {
            val responseId = UUID.randomUUID().toString()
            responses[responseId] = rewarded
            callback.response(TapsellPlusAdModel(responseId))
        }
    }

    /**
     * Fires every callback at once and ignores the activity, whereas the real SDK displays the ad
     * and reports closed only after the user dismisses it.
     */
    private fun show(responseId: String, listener: AdShowListener) = post {
        val rewarded = responses.remove(responseId)
        if (rewarded == null) {
            listener.onError(TapsellPlusErrorModel(responseId, "unknown response id"))
        } else {
            val model = TapsellPlusAdModel(responseId)
            listener.onOpened(model)
            if (rewarded) listener.onRewarded(model)
            listener.onClosed(model)
        }
    }

    fun requestInterstitialAd(activity: Activity, zoneId: String, callback: AdRequestCallback) = request(zoneId, false, callback)

    fun requestRewardedVideoAd(activity: Activity, zoneId: String, callback: AdRequestCallback) = request(zoneId, true, callback)

    fun showInterstitialAd(activity: Activity, responseId: String, listener: AdShowListener) = show(responseId, listener)

    fun showRewardedVideoAd(activity: Activity, responseId: String, listener: AdShowListener) = show(responseId, listener)
}
