package com.free.vpn.ocean.view.fragments

import android.widget.TextView
import com.free.vpn.ocean.R
import com.free.vpn.ocean.utils.Helper
import ir.tapsell.plus.AdShowListener
import ir.tapsell.plus.model.TapsellPlusAdModel
import ir.tapsell.plus.model.TapsellPlusErrorModel
import org.jetbrains.anko.doAsync

/**
 * Reports ad open and reward to the API with the encrypted username, and updates the status text.
 */
class TapsellShowRewardListener(private val fragment: HomeFragment) :
    AdShowListener() {
    override fun onOpened(tapsellPlusAdModel: TapsellPlusAdModel) {
        super.onOpened(tapsellPlusAdModel)
        doAsync {
            // Needs an attached fragment; without an activity, reading the username throws.
            val helper = Helper(fragment.activity)
            helper.getApiRequest(
                arrayOf(
                    "show_ads2",
                    helper.getEncryptedString("username")
                )
            )
        }
        // Until the reward arrives, the status shows the video as not completed
        fragment.view?.findViewById<TextView>(R.id.connection_text_status)
            ?.text = "تبلیغ ویدیویی تکمیل نشده است"
    }

    override fun onClosed(tapsellPlusAdModel: TapsellPlusAdModel) {
        super.onClosed(tapsellPlusAdModel)
        // Loads the next rewarded ad once this one closes.
        doAsync {
            fragment.requestNewInterstitialTapsellRewarded()
        }
    }

    override fun onRewarded(tapsellPlusAdModel: TapsellPlusAdModel) {
        super.onRewarded(tapsellPlusAdModel)
        doAsync {
            val helper = Helper(fragment.activity)
            helper.getApiRequest(
                arrayOf(
                    "show_ads_reward",
                    helper.getEncryptedString("username")
                )
            )
        }
        // Set without waiting for the request above, while the fragment still has its view.
        fragment.view?.findViewById<TextView>(R.id.connection_text_status)?.text =
            "تبلیغ ویدیویی تکمیل شد"
    }

    override fun onError(tapsellPlusErrorModel: TapsellPlusErrorModel) {
        super.onError(tapsellPlusErrorModel)
    }
}
