/*
 * Gives the Robolectric tests a shared pair of fake servers and common helpers. Touching any
 * member of Servers runs its initializer, which starts both servers on first use, so signedUpUser
 * and the tunnel tests touch it before relying on either server.
 */
package com.free.vpn.ocean

import android.app.Application
import android.os.Looper
import com.free.vpn.ocean.utils.Helper
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubs.server.ApiServer
import stubs.server.ProxyOzServer
import java.net.URL

/** The server replacements, started once: the API server on the port of the app's api_url, ProxyOz's on 443. */
object Servers {
    val apiPort = URL(RuntimeEnvironment.getApplication().getString(R.string.api_url)).port
    var api = ApiServer.start(apiPort)
    val proxyOz = ProxyOzServer.start(443)
}

fun app(): Application = RuntimeEnvironment.getApplication()

/** Runs the main looper, to which the app's background work posts, until condition holds. */
fun waitFor(seconds: Int = 10, condition: () -> Boolean) {
    val end = System.currentTimeMillis() + seconds * 1000
    while (!condition()) {
        check(System.currentTimeMillis() < end) { "timed out" }
        // Idling runs the messages already posted to the main looper, and the short sleep gives
        // the other threads time to post more.
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(10)
    }
}

/** Signs up through the app's API call and stores the username as the app does; returns it. */
fun signedUpUser(): String {
    Servers.api
    // The !! throws when the answer has no username field.
    val username = Regex("\"username\":\"(\\w+)\"").find(Helper(app()).getApiRequest(arrayOf("signup")))!!.groupValues[1]
    Helper(app()).setEncryptedString("username", username)
    return username
}
