/*
 * Shows a title row whose icon, title and subtitle each get a click handler built with this
 * activity and a number. Its setupListeners and initParams hooks do nothing.
 */
package com.sollenix.salvia.ui.activity

import android.view.View
import app.databinding.TitleRowBinding
import app.listeners.ClickRouter
import app.listeners.ClickRouter2
import app.listeners.ViewClickDispatcher

class LogoutActivity : NewBaseActivity() {

    lateinit var binding: TitleRowBinding

    /**
     * Stores the inflated binding so that initViews can attach handlers to its views.
     */
    override fun createContentView(): View {
        return TitleRowBinding.inflate(layoutInflater).also {
            binding = it
        }.root
    }

    override fun initViews() {
        binding.icon.setOnClickListener(ClickRouter(this, 11))
        binding.titleText.setOnClickListener(ViewClickDispatcher(this, 8))
        binding.subtitleText.setOnClickListener(ClickRouter2(this, 9))
    }

    override fun setupListeners() {
    }

    override fun initParams() {
    }

    companion object {
        const val DEFAULT_CODE: Int = 0
    }
}
