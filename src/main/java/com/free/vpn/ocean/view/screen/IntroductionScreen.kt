/*
 * Single-button intro screen: a click records the first run and hands over to ControllerActivity.
 */
package com.free.vpn.ocean.view.screen

import android.content.Intent
import android.os.Bundle
import android.widget.Button
import androidx.appcompat.app.AppCompatActivity
import com.free.vpn.ocean.R
import com.pixplicity.easyprefs.library.Prefs

/** Shown once: its button stores "firsttime", so that SplashScreen skips it from then on. */
class IntroductionScreen : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_introduction)
        findViewById<Button>(R.id.intro_start)!!.setOnClickListener {
            Prefs.putBoolean("firsttime", true)
            startActivity(Intent(this, ControllerActivity::class.java))
            // finish removes the intro from the back stack, so Back from the controller does not
            // return here.
            finish()
        }
    }
}
