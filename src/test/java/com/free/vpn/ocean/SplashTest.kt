/*
 * Robolectric tests of SplashScreen's start-up: the connectivity check, the default allowed-apps
 * list, sign-up and login against the stub API, the choice of start ad, the next screen, the TLS
 * tunnel to the ProxyOz stub and the billing result. splash() starts the ProxyOz stub before
 * building the activity. nextScreen waits up to 20 s for a started activity and returns its class
 * name. username() reads the stored name through Helper's decryption.
 */
package com.free.vpn.ocean

import android.app.Activity
import android.content.Context
import android.net.ConnectivityManager
import android.os.Looper
import android.preference.PreferenceManager
import android.widget.TextView
import com.free.vpn.ocean.utils.AppSettings
import com.free.vpn.ocean.utils.Helper
import com.free.vpn.ocean.view.screen.ControllerActivity
import com.free.vpn.ocean.view.screen.IntroductionScreen
import com.free.vpn.ocean.view.screen.SplashScreen
import com.google.android.gms.ads.AdError
import com.pixplicity.easyprefs.library.Prefs
import com.sun.net.httpserver.HttpServer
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
import stubs.server.ProxyOzServer
import java.net.InetAddress
import java.net.InetSocketAddress
import com.google.android.material.R as MaterialR

@RunWith(RobolectricTestRunner::class)
class SplashTest {
    private val prefs = PreferenceManager.getDefaultSharedPreferences(app())
    /**
     * The MyPrefs file keeps the allowed-apps set under mAllowedAppsVpn, apart from the default
     * preferences.
     */
    private val allowedApps = app().getSharedPreferences("MyPrefs", Context.MODE_PRIVATE)

    private fun splash(): SplashScreen {
        Servers.proxyOz
        return Robolectric.buildActivity(SplashScreen::class.java).setup().get()
    }

    private fun offline() =
        shadowOf(app().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).setActiveNetworkInfo(null)

    private fun nextScreen(activity: Activity): String {
        // peek leaves the Intent in place, so the following call can take it.
        waitFor(20) { shadowOf(activity).peekNextStartedActivity() != null }
        return shadowOf(activity).nextStartedActivity.component!!.className
    }

    private fun username() = Helper(app()).getEncryptedString("username")

    @Test
    fun offlineShowsNoInternetAndExitFinishes() {
        offline()
        val splash = splash()
        // Idling delivers the posted snackbar before its views are looked up.
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(splash.findViewById<TextView>(MaterialR.id.snackbar_text)!!.text.contains("No Internet Connection"))
        // The snackbar action is the exit button, and its click finishes the splash.
        splash.findViewById<TextView>(MaterialR.id.snackbar_action)!!.performClick()
        assertTrue(splash.isFinishing)
    }

    @Test
    fun firstRunWritesTheDefaultAllowedAppsAndAStoredSetIsKept() {
        splash()
        val apps = allowedApps.getStringSet("mAllowedAppsVpn", null)!!
        // The first run writes 24 packages; one known entry is checked rather than the whole list.
        assertEquals(24, apps.size)
        assertTrue("org.telegram.messenger" in apps)
        // An empty stored set must survive the next start, so the defaults apply only when the key
        // is absent.
        allowedApps.edit().putStringSet("mAllowedAppsVpn", emptySet()).commit()
        splash()
        assertEquals(emptySet<String>(), allowedApps.getStringSet("mAllowedAppsVpn", null))
    }

    @Test
    fun signupStoresTheUsernameEncryptedAndLoginStoresTheConfiguration() {
        splash()
        // server appears only once login has stored the configuration.
        waitFor { prefs.contains("server") }
        assertTrue(username() in ApiServer.users)
        // The raw preference must not contain the plain name, which shows it is stored encrypted.
        assertFalse(prefs.getString("username", "")!!.contains(username()))
        assertEquals("127.0.0.1", prefs.getString("server", null))
        assertEquals("sni.example.com", prefs.getString("sni", null))
        assertEquals("test-interstitial-1", prefs.getString("adid1", null))
        assertEquals("yes", prefs.getString("clickadmob", null))
    }

    @Test
    fun refusedLoginStoresNothingAndTheSplashStays() {
        // A name the stub refuses, stored before start so the splash logs in rather than signing
        // up.
        Helper(app()).setEncryptedString("username", "NOBODY")
        val splash = splash()
        waitFor { ApiServer.count("NOBODY", "login") == 1 }
        // Waits a further 500 ms after the refused login, so any late effect would have shown.
        val settle = System.currentTimeMillis() + 500
        waitFor { System.currentTimeMillis() > settle }
        assertFalse(prefs.contains("server"))
        assertNull(shadowOf(splash).nextStartedActivity)
        assertFalse(splash.isFinishing)
    }

    @Test
    fun aLoginAnswerWithoutAKeyStoresNothingAndTheSplashMovesOn() {
        // The shared API stub is replaced on the same port by one that always answers with a login
        // whose info holds username and dts but no key.
        Servers.api.stop(0)
        val partial = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), Servers.apiPort), 0)
        partial.createContext("/") { exchange ->
            val body = "{\"status\":\"OK\",\"info\":{\"username\":\"U1\",\"dts\":\"MTI3LjAuMC4x\"}}".toByteArray()
            exchange.sendResponseHeaders(200, body.size.toLong())
            exchange.responseBody.use { it.write(body) }
        }
        partial.start()
        try {
            assertEquals(IntroductionScreen::class.java.name, nextScreen(splash()))
            assertFalse(prefs.contains("server"))
        } finally {
            partial.stop(0)
            Servers.api = ApiServer.start(Servers.apiPort)
        }
    }

    @Test
    fun startAdIsInterstitial1ThenTheIntroductionOpens() {
        // With the default flags the start ad is slot 1, and it is reported once the intro has
        // opened.
        assertEquals(IntroductionScreen::class.java.name, nextScreen(splash()))
        waitFor { ApiServer.count(username(), "show_ads/1") == 1 }
    }

    @Test
    fun aLoadedInterstitialThatFailsToShowOpensTheNextScreen() {
        val splash = splash()
        nextScreen(splash)
        // A second load fills slot 1 again after the start ad was shown, so both slots hold ads.
        splash.requestNewInterstitial1()
        waitFor { splash.mInterstitialAd1 != null && splash.mInterstitialAd2 != null }
        for (ad in listOf(splash.mInterstitialAd1!!, splash.mInterstitialAd2!!)) {
            // A show failure delivered by hand to each slot's callback must still open the next
            // screen.
            ad.fullScreenContentCallback!!.onAdFailedToShowFullScreenContent(AdError(3, "not in foreground", "com.google.android.gms.ads"))
            assertEquals(IntroductionScreen::class.java.name, nextScreen(splash))
        }
    }

    @Test
    fun withFirsttimeStoredTheControllerOpens() {
        // With firsttime stored, the intro is skipped.
        Prefs.putBoolean("firsttime", true)
        assertEquals(ControllerActivity::class.java.name, nextScreen(splash()))
    }

    @Test
    fun withoutAdMobTheStartAdIsTapsells() {
        // countryId 2's configuration (stubs/server/api.properties) has no AdMob ad unit ids
        app().getSharedPreferences("server", Context.MODE_PRIVATE).edit().putString("countryId", "2").commit()
        assertEquals(IntroductionScreen::class.java.name, nextScreen(splash()))
        waitFor { ApiServer.count(username(), "show_ads2") == 1 }
        // Tapsell is the start ad when AdMob has no ids, and slot 1 is never reported.
        assertEquals(0, ApiServer.count(username(), "show_ads/1"))
    }

    @Test
    fun afterLoginTheTunnelCarriesProxyOzsServerLink() {
        splash()
        waitFor { prefs.contains("server") }
        // The name reaches the ProxyOz stub through the tunnel and is compared in upper case.
        waitFor { username().uppercase() in ProxyOzServer.usernames }
    }

    @Test
    fun unpaidBillingSetsUserPaidFalseAndOpensTheNextScreenOnce() {
        // Offline start-up stops at the snackbar, so the screen that opens comes from
        // setupBilling.
        offline()
        val splash = splash()
        // Set to true first, so the assertion shows that setupBilling wrote false.
        AppSettings.userPaid = true
        splash.setupBilling()
        assertEquals(IntroductionScreen::class.java.name, nextScreen(splash))
        assertFalse(AppSettings.userPaid)
        // Once the looper is drained no second start may be pending, so the next screen opens only
        // once.
        shadowOf(Looper.getMainLooper()).idle()
        assertNull(shadowOf(splash).nextStartedActivity)
    }
}
