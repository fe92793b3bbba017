/*
 * Main screen that hosts the home fragment in its fragment_container.
 */
package com.free.vpn.ocean.view.screen

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.free.vpn.ocean.R
import com.free.vpn.ocean.view.fragments.HomeFragment

/** The main screen: it holds HomeFragment. */
class ControllerActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_controller)
        // A restored state already holds the fragment, so adding it again would stack a second
        // HomeFragment.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction().add(R.id.fragment_container, HomeFragment()).commit()
        }
    }
}
