/*
 * Robolectric tests of the intro button and of HomeFragment's ad flows, run against the stub API
 * server. home() stores the ad flags before ControllerActivity starts, because HomeFragment reads
 * them only in onViewCreated. Each test then polls with waitFor until an asynchronous ad result or
 * an API call count appears. It then checks which show_ads path the click or callback reported for
 * the signed-up user.
 */
package com.free.vpn.ocean

import android.os.Looper
import android.preference.PreferenceManager
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.Button
import android.widget.TextView
import com.free.vpn.ocean.view.fragments.HomeFragment
import com.free.vpn.ocean.view.screen.ControllerActivity
import com.free.vpn.ocean.view.screen.IntroductionScreen
import com.pixplicity.easyprefs.library.Prefs
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.server.ApiServer

@RunWith(RobolectricTestRunner::class)
class HomeTest {
    /** Starts ControllerActivity with these flags stored as SplashScreen stores them; returns its HomeFragment. */
    private fun home(vararg flags: Pair<String, String>): HomeFragment {
        val editor = PreferenceManager.getDefaultSharedPreferences(app()).edit()
        for ((key, value) in flags) editor.putString(key, value)
        editor.commit()
        // setup drives the activity to resumed, which adds HomeFragment and runs its
        // onViewCreated.
        val activity = Robolectric.buildActivity(ControllerActivity::class.java).setup().get()
        return activity.supportFragmentManager.findFragmentById(R.id.fragment_container) as HomeFragment
    }

    private fun HomeFragment.status() = requireView().findViewById<TextView>(R.id.connection_text_status)!!

    private fun HomeFragment.clickConnect() = requireView().findViewById<View>(R.id.connect_btn)!!.performClick()

    @Test
    fun introductionButtonStoresFirsttimeAndOpensController() {
        val intro = Robolectric.buildActivity(IntroductionScreen::class.java).setup().get()
        // Prefs starts without firsttime, so the click is what writes it.
        assertFalse(Prefs.contains("firsttime"))
        intro.findViewById<Button>(R.id.intro_start)!!.performClick()
        assertTrue(Prefs.contains("firsttime"))
        assertEquals(ControllerActivity::class.java.name, shadowOf(intro).nextStartedActivity.component!!.className)
        assertTrue(intro.isFinishing)
    }

    @Test
    fun controllerShowsHomeReadyWithoutAdFlags() {
        val home = home()
        waitFor { home.status().text == "Ready" }
        // No load callback runs on the no-ad path, yet both fail flags have to end up set.
        assertTrue(home.madFail1 && home.madFail2)
    }

    @Test
    fun connectShowsInterstitial1ReportsItAndLoadsAnother() {
        val user = signedUpUser()
        val home = home("clickadmob" to "yes", "adid1" to "a1", "adid2" to "a2")
        waitFor { home.mInterstitialAd1 != null }
        // shown keeps the first ad, so the reloaded one can be told apart by identity.
        val shown = home.mInterstitialAd1
        home.clickConnect()
        // Showing slot 1 on a click is reported as show_ads/1 for this user.
        waitFor { ApiServer.count(user, "show_ads/1") == 1 }
        waitFor { home.mInterstitialAd1 != null && home.mInterstitialAd1 !== shown }
        // Slot 2 was loaded too, but it must not be shown while slot 1 is available.
        assertEquals(0, ApiServer.count(user, "show_ads/2"))
    }

    @Test
    fun withInterstitial1FailedConnectShowsInterstitial2() {
        val user = signedUpUser()
        // An empty adid1 makes slot 1's load fail, which sets madFail1 and leaves slot 2 as the ad
        // to show.
        val home = home("clickadmob" to "yes", "adid1" to "", "adid2" to "a2")
        waitFor { home.madFail1 && home.mInterstitialAd2 != null }
        home.clickConnect()
        waitFor { ApiServer.count(user, "show_ads/2") == 1 }
    }

    @Test
    fun failedInterstitial2SetsReady() {
        // Here slot 2's failure is what brings the status to Ready, while slot 1 loads normally.
        val home = home("clickadmob" to "yes", "adid1" to "a1", "adid2" to "")
        waitFor { home.status().text == "Ready" }
        assertTrue(home.madFail2)
        assertFalse(home.madFail1)
    }

    @Test
    fun adCallbacksThatArriveAfterTheHomeViewIsGoneDoNotCrash() {
        // Only slot 2 fails, and reward loads the Tapsell rewarded ad that is shown below.
        val home = home("clickadmob" to "yes", "adid1" to "a1", "adid2" to "", "reward" to "yes")
        waitFor { home.madFail2 && home.tapsellLoadedRewarded }
        // Both calls start work whose callbacks land after the fragment is removed.
        home.requestNewInterstitial2()
        home.tapsellShowReward()
        // commitNow removes the fragment synchronously, so its view is gone before the main looper
        // runs the pending callbacks.
        home.parentFragmentManager.beginTransaction().remove(home).commitNow()
        assertNull(home.view)
        // Draining the main looper delivers the late callbacks; the test passes if none of them
        // throws.
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun tapsellInterstitialReportsAndReloadsOnClose() {
        val user = signedUpUser()
        val home = home("clicktapsell" to "yes")
        // Without clickadmob the fail flags come from the ready path, so waiting on madFail2 means
        // start-up has finished.
        waitFor { home.tapsellLoaded && home.madFail2 }
        val shown = home.tapsellResponseId
        home.clickConnect()
        waitFor { ApiServer.count(user, "show_ads2") == 1 }
        // A changed responseId shows that closing the ad requested a new one.
        waitFor { home.tapsellResponseId != shown }
        home.clickConnect()
        // The second click shows the reloaded ad and reports it again.
        waitFor { ApiServer.count(user, "show_ads2") == 2 }
    }

    @Test
    fun tapsellRewardedSetsBothStatusTextsAndReportsTheReward() {
        val user = signedUpUser()
        // tapsellifnotadmob loads the Tapsell interstitial alongside the rewarded video.
        val home = home("reward" to "yes", "tapsellifnotadmob" to "yes")
        val texts = mutableListOf<String>()
        // The watcher records every status text, so the order of the texts can be checked and not
        // just the last one.
        home.status().addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable) {
                texts.add(s.toString())
            }
        })
        waitFor { home.tapsellLoadedRewarded && home.madFail2 }
        home.clickConnect()
        // A single click is expected to produce one rewarded report and one interstitial report.
        waitFor { ApiServer.count(user, "show_ads_reward") == 1 && ApiServer.count(user, "show_ads2") == 1 }
        // These two texts, in this order, must be the last status changes.
        assertEquals(listOf("تبلیغ ویدیویی تکمیل نشده است", "تبلیغ ویدیویی تکمیل شد"), texts.takeLast(2))
    }

    @Test
    fun googleRewardedReportsAndReloadsOnDismiss() {
        val user = signedUpUser()
        val home = home("rewardgoogle" to "yes")
        waitFor { home.rewardedAd != null }
        val shown = home.rewardedAd!!
        // The test shows the ad itself rather than clicking connect, so only the rewarded
        // callbacks act.
        shown.show(home.requireActivity()) {}
        // A dismissed Google rewarded ad is reported under the same show_ads/1 path as
        // interstitial slot 1.
        waitFor { ApiServer.count(user, "show_ads/1") == 1 }
        // A new ad object after the dismissal shows that it was reloaded.
        waitFor { home.rewardedAd != null && home.rewardedAd !== shown }
    }
}
