/*
 * Checks the network before the app goes online, by reading the ConnectivityManager's active
 * network.
 */
package com.free.vpn.ocean.utils

import android.content.Context
import android.net.ConnectivityManager

class CheckInternetConnection {
    /** True when the device's active network is connected. */
    fun isOnline(context: Context): Boolean {
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // With no active network the value is null, and the safe call turns it into false.
        return manager.activeNetworkInfo?.isConnected == true
    }
}
