/*
 * Gives a read-only view of the selected server; nothing here writes countryId.
 */
package com.free.vpn.ocean.utils

import android.content.Context

/** The server that the user picked, kept as its countryId in the "server" preferences file. */
class SharedPreference(context: Context) {
    private val prefs = context.getSharedPreferences("server", Context.MODE_PRIVATE)

    val isPrefsHasServer: Boolean
        get() = prefs.contains("countryId")

    /**
     * Null when no countryId is stored, which matches isPrefsHasServer being false.
     */
    val server: Server?
        get() = prefs.getString("countryId", null)?.let { Server(it) }
}

class Server(val countryId: String)
