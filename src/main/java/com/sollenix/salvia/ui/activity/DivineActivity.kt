package com.sollenix.salvia.ui.activity

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.sollenix.salvia.R
import com.sollenix.salvia.ui.fragment.DivineFragment
import unnamed.Outlines
import app.util.StatusBarHelper

class DivineActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The status bar and navigation bar colours are set before the layout is applied.
        StatusBarHelper.setup(this)
        window.navigationBarColor =
            y.a_2.getColor(this, R.color.base_bg)
        setContentView(R.layout.activity_divine)
        val fragment = DivineFragment()
        val manager = supportFragmentManager
        val transaction = Outlines.beginTransaction(manager, manager)
        transaction.b_3 = android.R.anim.fade_in
        transaction.c = android.R.anim.fade_out
        transaction.d = 0
        transaction.e = 0
        // The layout must contain content_frame, which receives the fragment.
        transaction.d(R.id.content_frame, fragment, null, 2)
        transaction.f()
    }
}
