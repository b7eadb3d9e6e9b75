/*
 * Expiring card chat row with a live countdown. bindAttachment computes the seconds left until
 * attachment.expire_time and shows either the subtitle or the action view. If time remains, it
 * starts a one-second interval whose CountdownObserver rewrites the subtitle and decrements a
 * shared Ref.IntRef. The click listener gets that same IntRef. Detaching stops the timer, and
 * attaching again restarts it from the saved end time and views.
 */
package com.sollenix.salvia.ui.widget.chat

import android.annotation.SuppressLint
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.sollenix.salvia.R
import com.sollenix.salvia.entity.attachment.MyCustomAttachment
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.functions.Consumer
import java.math.BigDecimal
import java.math.RoundingMode
import java.util.concurrent.TimeUnit
import kotlin.jvm.internal.Ref
import listener.ExpireCardClickListener

class NewImChatView(activity: AppCompatActivity?) :
    LinearLayout(activity) {

    val contentView: View?
    var countdownDisposable: Disposable? = null
    private var countdownRemaining: Ref.IntRef? = null
    private var countdownEndTime = 0
    private var countdownSubtitle: TextView? = null
    private var countdownAction: TextView? = null

    init {
        contentView = inflate(activity, R.layout.view_migu_meme_one, this)
    }

    @SuppressLint("UseCompatLoadingForDrawables", "StringFormatMatches")
    fun bindAttachment(attachment: MyCustomAttachment) {
        val view = contentView
        val titleView = view?.findViewById<TextView?>(R.id.room_title)
        val actionView = view?.findViewById<TextView?>(R.id.attentionBtn)
        val subtitleView = view?.findViewById<TextView?>(R.id.subtitle)
        // Current time in seconds, rounded up
        val systemTime = BigDecimal(System.currentTimeMillis()).divide(BigDecimal(1000))
            .setScale(0, RoundingMode.UP).toInt()
        val endTime = attachment.expire_time
        // Seconds left until the card expires
        val remaining = Ref.IntRef()
        // For example, expire_time 12400 and a current time of 12346 leave 54 seconds.
        remaining.element = endTime - systemTime
        val hasTimeLeft = remaining.element > 0
        actionView?.visibility = if (hasTimeLeft) View.GONE else View.VISIBLE
        subtitleView?.visibility = if (remaining.element <= 0) View.GONE else View.VISIBLE
        titleView?.text = attachment.title
        // Stopping an earlier timer keeps a reused row from running two countdowns on the same
        // views.
        val timer = countdownDisposable
        if (timer != null) {
            timer.dispose()
            countdownDisposable = null
        }
        // Cleared so that onAttachedToWindow does not restart a card that has already expired.
        countdownRemaining = null
        if (remaining.element > 0) {
            countdownDisposable = Observable.interval(0, 1000, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(CountdownObserver(subtitleView, this, remaining, actionView))
            countdownRemaining = remaining
            countdownEndTime = endTime
            countdownSubtitle = subtitleView
            countdownAction = actionView
        }
        // The listener holds the IntRef that the timer decrements, so it reads the live remaining
        // count.
        view?.setOnClickListener(ExpireCardClickListener(remaining, this, attachment))
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        val pending = countdownRemaining
        // Restarts only when no timer is running and bindAttachment started a countdown. The
        // observer leaves the value at -1 after reaching zero, so a finished countdown stays
        // stopped.
        if (countdownDisposable == null && pending != null && pending.element >= 0) {
            val now = BigDecimal(System.currentTimeMillis()).divide(BigDecimal(1000))
                .setScale(0, RoundingMode.UP).toInt()
            // Recomputing from the end time counts the seconds spent detached. If the result is
            // zero or less, the first tick shows the expired state and stops.
            pending.element = countdownEndTime - now
            countdownDisposable = Observable.interval(0, 1000, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(CountdownObserver(countdownSubtitle, this, pending, countdownAction))
        }
    }

    override fun onDetachedFromWindow() {
        countdownDisposable?.dispose()
        countdownDisposable = null
        super.onDetachedFromWindow()
    }

    /**
     * Runs for each tick on the main thread. It prints the remaining value and then decrements it,
     * so 54 shows 54, 53 and so on down to 0. subtitleView!! throws if the subtitle is missing.
     */
    class CountdownObserver(
        private val subtitleView: TextView?,
        private val chatView: NewImChatView,
        private val remaining: Ref.IntRef,
        private val actionButton: TextView?
    ) : Consumer<Any?> {
        override fun accept(unused: Any?) {
            subtitleView!!.text = String.format(
                chatView.context.resources.getString(R.string.wait_time),
                remaining.element
            )
            // At zero or below the action appears and the subtitle hides. The countdown then
            // stops.
            if (remaining.element <= 0) {
                actionButton!!.visibility = View.VISIBLE
                subtitleView.visibility = View.GONE
                // Disposing inside the tick stops later ticks. Nulling the field tells
                // onAttachedToWindow and bindAttachment that no timer is running.
                chatView.countdownDisposable?.dispose()
                chatView.countdownDisposable = null
            }
            remaining.element--
        }
    }

    companion object {
        const val VIEW_TYPE = 0
    }
}
