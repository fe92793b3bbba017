/*
 * Loads up to four kinds of full-screen ad for the home screen, according to flags read in
 * onViewCreated. The load state lives in internal fields that the click task and the callback
 * classes read. Each AdMob slot keeps its loaded ad object. The Tapsell loads leave only a
 * responseId and a loaded flag, so tapsellShow and tapsellShowReward are useful only after the
 * matching load. The binding exists only between onCreateView and onDestroyView.
 */
package com.free.vpn.ocean.view.fragments

import android.os.Bundle
import android.preference.PreferenceManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.free.vpn.ocean.databinding.LayoutConnectHomeBinding
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import com.google.android.gms.ads.rewarded.RewardedAd
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback
import ir.tapsell.plus.AdRequestCallback
import ir.tapsell.plus.TapsellPlus
import ir.tapsell.plus.model.TapsellPlusAdModel
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread

/**
 * The home screen. Its ad flags and ad unit ids come from the default preferences that SplashScreen
 * stored after login; a click on connect_btn picks and shows an ad (HomeFragmentAsyncAdLambda).
 */
class HomeFragment : Fragment() {
    /**
     * Null outside the view's lifetime, because onDestroyView clears it.
     */
    private var binding: LayoutConnectHomeBinding? = null
    internal var mInterstitialAd1: InterstitialAd? = null
    internal var mInterstitialAd2: InterstitialAd? = null
    internal var rewardedAd: RewardedAd? = null
    /**
     * Set by a failed load of slot 1; nothing here sets it back to false.
     */
    internal var madFail1 = false
    internal var madFail2 = false
    internal var tapsellLoaded = false
    internal var tapsellLoadedRewarded = false
    internal var tapsellResponseId = ""
    private var tapsellRewardedResponseId = ""
    /** Matched against "yes", like SplashScreen's flags; "no" when nothing is stored. */
    internal var clickadmob = "no"
    internal var tapsellvideo = "no"
    internal var clicktapsell = "no"
    internal var tapsellifnotadmob = "no"
    private var reward = "no"
    private var rewardgoogle = "no"
    /**
     * These AdMob ad unit ids come from the stored configuration. They are empty when nothing was
     * stored, and an empty id makes the load fail.
     */
    private var adid1 = ""
    private var adid2 = ""

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = LayoutConnectHomeBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The values are read once per view creation, so changes stored later take effect only at
        // the next onViewCreated.
        val sp = PreferenceManager.getDefaultSharedPreferences(requireContext())
        clickadmob = sp.getString("clickadmob", "no")!!
        tapsellvideo = sp.getString("tapsellvideo", "no")!!
        clicktapsell = sp.getString("clicktapsell", "no")!!
        tapsellifnotadmob = sp.getString("tapsellifnotadmob", "no")!!
        reward = sp.getString("reward", "no")!!
        rewardgoogle = sp.getString("rewardgoogle", "no")!!
        adid1 = sp.getString("adid1", "")!!
        adid2 = sp.getString("adid2", "")!!
        // With clickadmob off, neither interstitial is requested. Instead,
        // HomeFragmentOnCreateReadyLambda runs on the UI thread after a background hop.
        if (clickadmob == "yes") {
            requestNewInterstitial1()
            requestNewInterstitial2()
        } else {
            doAsync { uiThread(HomeFragmentOnCreateReadyLambda(this@HomeFragment)) }
        }
        // tapsellifnotadmob also loads the Tapsell interstitial, so it is ready whichever way the
        // click task chooses.
        if (clicktapsell == "yes" || tapsellifnotadmob == "yes") {
            requestNewInterstitialTapsell()
        }
        if (reward == "yes") {
            requestNewInterstitialTapsellRewarded()
        }
        if (rewardgoogle == "yes") {
            requestNewRewardGoogle()
        }
        // The ad choice runs off the UI thread in HomeFragmentAsyncAdLambda, and each click starts
        // a new task.
        binding!!.connectBtn.setOnClickListener { doAsync(task = HomeFragmentAsyncAdLambda(this)) }
    }

    fun requestNewInterstitial1() {
        // A held ad blocks a second load for this slot.
        if (mInterstitialAd1 == null) {
            InterstitialAd.load(requireContext(), adid1, AdRequest.Builder().build(), object : InterstitialAdLoadCallback() {
                override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                    // Only the flag is set and mInterstitialAd1 stays null, so a later call tries
                    // to load again.
                    madFail1 = true
                    super.onAdFailedToLoad(loadAdError)
                }

                override fun onAdLoaded(interstitialAd: InterstitialAd) {
                    mInterstitialAd1 = interstitialAd
                    // The callback is attached at load time, so it is in place before any show.
                    mInterstitialAd1!!.fullScreenContentCallback = HomeFragmentInterstitial1Callback(this@HomeFragment)
                }
            })
        }
    }

    fun requestNewInterstitial2() {
        if (mInterstitialAd2 == null) {
            // Uses the same guard as slot 1. HomeFragmentInterstitial2LoadCallback takes the place
            // of slot 1's inline callback.
            InterstitialAd.load(requireContext(), adid2, AdRequest.Builder().build(), HomeFragmentInterstitial2LoadCallback(this))
        }
    }

    fun requestNewRewardGoogle() {
        // Unlike the interstitials, this load has no guard: each call starts a new load, and a
        // later result replaces the held ad.
        RewardedAd.load(requireContext(), "YOUR_ADMOB_REWARDED_ID", AdRequest.Builder().build(), object : RewardedAdLoadCallback() {
            override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                // A failed load drops any ad that was held before.
                rewardedAd = null
            }

            override fun onAdLoaded(rewardedAd: RewardedAd) {
                // The qualified name is needed because the parameter shadows the field.
                this@HomeFragment.rewardedAd = rewardedAd
                rewardedAd.fullScreenContentCallback = HomeFragmentRewardCallback(this@HomeFragment)
            }
        })
    }

    fun requestNewInterstitialTapsell() {
        // Each call requests afresh. A later response overwrites the id, while an error clears the
        // loaded flag but keeps the old id.
        TapsellPlus.requestInterstitialAd(requireActivity(), "YOUR_TAPSELL_ZONE_ID", object : AdRequestCallback() {
            override fun response(tapsellPlusAdModel: TapsellPlusAdModel) {
                super.response(tapsellPlusAdModel)
                // The responseId is needed later by tapsellShow.
                tapsellResponseId = tapsellPlusAdModel.responseId
                tapsellLoaded = true
            }

            override fun error(message: String) {
                tapsellLoaded = false
            }
        })
    }

    fun requestNewInterstitialTapsellRewarded() {
        // Follows the same pattern as the interstitial request, with its own id and flag so that
        // the two Tapsell ads never overwrite each other.
        TapsellPlus.requestRewardedVideoAd(requireActivity(), "YOUR_TAPSELL_REWARDED_ZONE_ID", object : AdRequestCallback() {
            override fun response(tapsellPlusAdModel: TapsellPlusAdModel) {
                super.response(tapsellPlusAdModel)
                tapsellRewardedResponseId = tapsellPlusAdModel.responseId
                tapsellLoadedRewarded = true
            }

            override fun error(message: String) {
                tapsellLoadedRewarded = false
            }
        })
    }

    fun tapsellShow() {
        // Uses the id from the last successful response rather than starting a fresh load.
        TapsellPlus.showInterstitialAd(requireActivity(), tapsellResponseId, TapsellShowListener(this))
    }

    fun tapsellShowReward() {
        TapsellPlus.showRewardedVideoAd(requireActivity(), tapsellRewardedResponseId, TapsellShowRewardListener(this))
    }

    override fun onDestroyView() {
        // From here on binding is null while ad callbacks may still arrive, the case covered by
        // adCallbacksThatArriveAfterTheHomeViewIsGoneDoNotCrash.
        binding = null
        super.onDestroyView()
    }
}
