/*
 * Runs as a single Robolectric test so the app's start-up sequence can be watched from the
 * console. launch drives a loop that repeats four steps: build the pending activity, advance the
 * main looper by 50 ms, print the screen when its text has changed, and take the next started
 * Intent.
 */
package com.free.vpn.ocean

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.preference.PreferenceManager
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.net.InetAddress
import java.time.Duration

/**
 * The README's start command, the host's part only: with the server replacements up, it launches the
 * manifest's launcher activity as Android would, runs the main looper (its clock along real time),
 * starts each Intent that an activity starts, and prints each screen: the activity and its visible
 * texts. It ends once the app rests (no change for five seconds), or after -Dlaunch.seconds=N.
 * ProxyOz's local SOCKS5 port ("sportoz") is -Dlaunch.socksPort, 1080 by default.
 */
@RunWith(RobolectricTestRunner::class)
class Launcher {
    /**
     * A hidden view cuts off its whole subtree, because isShown is false for every child of a
     * hidden parent.
     */
    private fun texts(view: View): List<String> = when {
        !view.isShown -> emptyList()
        view is TextView -> listOf(view.text.toString()).filter { it.isNotBlank() }
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    @Test
    fun launch() {
        // Touching these properties starts both stub servers before the app makes any request.
        Servers.api
        Servers.proxyOz
        val socksPort = System.getProperty("launch.socksPort", "1080").toInt()
        // Stored as an Int under sportoz before launch, so ProxyOz reads the configured port.
        PreferenceManager.getDefaultSharedPreferences(app()).edit().putInt("sportoz", socksPort).commit()
        println("== SOCKS5 proxy (ProxyOz): ${InetAddress.getLocalHost().hostAddress}:$socksPort")
        val seconds = System.getProperty("launch.seconds")?.toLong()
        // Example: -Dlaunch.seconds=30 sets end to now plus 30000 ms. Without the property the
        // ceiling is 120 s.
        val end = System.currentTimeMillis() + 1000 * (seconds ?: 120)
        var intent: Intent? = app().packageManager.getLaunchIntentForPackage(app().packageName)
        var activity: Activity? = null
        var shown = ""
        var changed = System.currentTimeMillis()
        // With seconds null, 5000 ms without a new screen ends the loop. With seconds set, the
        // rest rule is skipped and the loop runs until end.
        while (System.currentTimeMillis() < end && (seconds != null || System.currentTimeMillis() - changed < 5000)) {
            if (intent != null) {
                @Suppress("UNCHECKED_CAST")
                activity = Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<Activity>, intent).setup().get()
            }
            // idleFor advances the looper clock by 50 ms, and the sleep below lets the same amount
            // of real time pass, keeping the two roughly in step.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            val screen = "== ${activity!!.javaClass.simpleName}${if (activity.isFinishing) " (finishing)" else ""}: " +
                texts(activity.window.decorView).joinToString(" | ")
            if (screen != shown) {
                println(screen)
                shown = screen
                changed = System.currentTimeMillis()
            }
            // nextStartedActivity consumes the Intent, so each one is built only once. A null
            // keeps the current activity.
            intent = shadowOf(app()).nextStartedActivity
            Thread.sleep(50)
        }
    }
}
