/*
 * Checks Helper's API calls against the API replacement, its encrypted preference storage, and
 * CheckInternetConnection against Robolectric's network shadow. The API test stops Servers.api
 * partway and restarts it on the same port in finally, so later tests can still reach it.
 */
package com.free.vpn.ocean

import android.content.Context
import android.net.ConnectivityManager
import android.preference.PreferenceManager
import android.util.Base64
import com.free.vpn.ocean.utils.CheckInternetConnection
import com.free.vpn.ocean.utils.Helper
import org.json.simple.JSONObject
import org.json.simple.parser.JSONParser
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.server.ApiServer

@RunWith(RobolectricTestRunner::class)
class UtilsTest {
    private val helper = Helper(app())

    private fun info(body: String) = JSONParser().parse(body) as JSONObject

    @Test
    fun apiCallSignsUpAndLogsInOrAnswersEmpty() {
        val username = signedUpUser()
        val login = info(helper.getApiRequest(arrayOf("login", username, "0")))
        assertEquals("OK", login["status"])
        val config = login["info"] as JSONObject
        // dts carries the server setting Base64-encoded, and decoded it must read 127.0.0.1.
        assertEquals("127.0.0.1", String(Base64.decode(config["dts"] as String, Base64.DEFAULT)))
        assertEquals("test-interstitial-1", config["adid1"])
        assertEquals("UNKNOWN_USER", info(helper.getApiRequest(arrayOf("login", "NOBODY", "0")))["status"])
        // ApiServer answers an unknown call with a 404, and the app's call must then give the
        // empty string.
        assertEquals("", helper.getApiRequest(arrayOf("no_such_call")))
        Servers.api.stop(0)
        try {
            // With the server stopped by stop(0) above, signup must also give the empty string
            // rather than fail.
            assertEquals("", helper.getApiRequest(arrayOf("signup")))
        } finally {
            Servers.api = ApiServer.start(Servers.apiPort)
        }
    }

    @Test
    fun encryptedStringRoundTrips() {
        assertEquals("", helper.getEncryptedString("username"))
        helper.setEncryptedString("username", "U123")
        val stored = PreferenceManager.getDefaultSharedPreferences(app()).getString("username", null)!!
        // Read straight from the default prefs, the stored form must not contain the plaintext.
        assertFalse(stored.contains("U123"))
        assertEquals("U123", Helper(app()).getEncryptedString("username"))
    }

    @Test
    fun isOnlineFollowsTheActiveNetwork() {
        assertTrue(CheckInternetConnection().isOnline(app()))
        shadowOf(app().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).setActiveNetworkInfo(null)
        assertFalse(CheckInternetConnection().isOnline(app()))
    }
}
