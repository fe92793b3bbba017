// Stand-in for EasyPrefs (com.pixplicity.easyprefs, not served by any registry here): static access
// to the app's default SharedPreferences, given a context once by the Application through Builder.
package com.pixplicity.easyprefs.library

import android.content.Context
import android.content.SharedPreferences
import android.preference.PreferenceManager

object Prefs {
    private var prefs: SharedPreferences? = null

    fun contains(key: String): Boolean = prefs!!.contains(key)

    fun putBoolean(key: String, value: Boolean) {
        prefs!!.edit().putBoolean(key, value).apply()
    }

    class Builder {
        private var context: Context? = null

        fun setContext(context: Context): Builder {
            this.context = context
            return this
        }

        fun build() {
            prefs = PreferenceManager.getDefaultSharedPreferences(context!!)
        }
    }
}
