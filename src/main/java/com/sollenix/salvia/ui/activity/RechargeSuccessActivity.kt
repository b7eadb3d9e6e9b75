package com.sollenix.salvia.ui.activity

import android.view.View
import app.api.ApiClient
import app.billing.RecommendCallback
import app.databinding.RechargeSuccessBinding
import app.event.EventBus
import app.listeners.ClickRouter
import app.listeners.ClickRouter2
import app.listeners.ViewClickDispatcher
import click.DispatchClickListener
import com.sollenix.salvia.R
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.schedulers.Schedulers

/**
 * Shown after a first recharge (the `rechargesuccess` deep link, extras "diamond" and "type" from
 * the balance's show_dialog). It shows the diamonds; unless the type is [TYPE_NONE] it also guides
 * to a reading (tarot, dice, astrology) and to idle experts to talk to. It closes itself when a
 * voice call starts ("hideActivity").
 */
class RechargeSuccessActivity : NewBaseActivity() {
    companion object {
        @JvmField
        val TYPE_NONE = 0
    }

    lateinit var binding: RechargeSuccessBinding

    override fun createContentView(): View {
        binding = RechargeSuccessBinding.inflate(layoutInflater)
        return binding.root
    }

    override fun initParams() {
        binding.diamondText.text = getString(R.string.recharge_success_diamonds, intent.getStringExtra("diamond") ?: "")
    }

    override fun setupListeners() {
        binding.closeButton.setOnClickListener(DispatchClickListener(this, 7))
        binding.tarotButton.setOnClickListener(ClickRouter(this, 13))
        binding.diceButton.setOnClickListener(ViewClickDispatcher(this, 9))
        binding.astroButton.setOnClickListener(ClickRouter2(this, 10))
        EventBus.observe("hideActivity", this, CloseRechargeAction(this))
    }

    override fun initViews() {
        if (intent.getIntExtra("type", TYPE_NONE) == TYPE_NONE) return
        binding.guideLayout.visibility = View.VISIBLE
        ApiClient(0).service.getIdleRecommendList()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(RecommendCallback(RecommendListUpdater(this)))
    }
}
