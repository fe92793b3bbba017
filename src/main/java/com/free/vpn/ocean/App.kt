/*
 * Subclass of Application whose onCreate runs once per process, before any activity, so the Prefs
 * store is ready for every screen.
 */
package com.free.vpn.ocean

import android.app.Application
import com.pixplicity.easyprefs.library.Prefs

class App : Application() {
    override fun onCreate() {
        super.onCreate()
        // Prefs (EasyPrefs) needs a context before any screen reads it.
        Prefs.Builder().setContext(this).build()
    }
}
