/*
 * Hosts a DivineFragment: after StatusBarHelper setup and a base_bg navigation bar, it loads
 * activity_divine and places the fragment in content_frame with fade-in and fade-out animations.
 */
package com.sollenix.salvia.ui.activity

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import com.sollenix.salvia.R
import com.sollenix.salvia.ui.fragment.DivineFragment
import unnamed.PathJoiner
import app.util.StatusBarHelper

class DivineActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        StatusBarHelper.setup(this)
        window.navigationBarColor =
            ContextCompat.getColor(this, R.color.base_bg)
        setContentView(R.layout.activity_divine)
        val fragment = DivineFragment()
        val manager = supportFragmentManager
        val transaction = PathJoiner.beginTransaction(manager, manager)
        transaction.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out, 0, 0)
        // replace runs on every onCreate, so after recreation a fresh DivineFragment takes over
        // content_frame.
        transaction.replace(R.id.content_frame, fragment, null)
        transaction.commit()
    }
}
