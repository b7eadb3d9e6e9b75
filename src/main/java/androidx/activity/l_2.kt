/*
 * Runs one UI action on the object b_3, picked by the integer code a and executed when run() is
 * called. Each code from 22 to 28 casts b_3 to the activity or listener type that action needs.
 * Any other code treats b_3 as a LiveRtcEventHandler. Because the cast happens inside run(), a
 * code paired with the wrong kind of object fails with a ClassCastException only when the runnable
 * executes, not when it is built.
 */
package androidx.activity

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.os.RemoteException
import android.text.Html
import android.util.Log
import android.view.View
import android.view.animation.DecelerateInterpolator
import android.widget.ImageView
import android.widget.RelativeLayout

import androidx.lifecycle.ComputableLiveData
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.work.impl.workers.ConstraintTrackingWorker

import app.util.LiveRoomManager

import com.google.android.material.carousel.CarouselLayoutManager
import com.sollenix.salvia.entity.Point
import com.sollenix.salvia.ui.activity.LiveRoomActivity
import com.sollenix.salvia.ui.activity.TarotDisabuseActivity
import com.sollenix.salvia.ui.activity.TarotDisabuseAnimationEndListener
import com.sollenix.salvia.ui.activity.TarotDisabuseTextListener
import com.sollenix.salvia.ui.activity.TarotGameActivity
import com.sollenix.salvia.ui.activity.VoiceActivity
import com.sollenix.salvia.ui.activity.WalletActivity
import com.sollenix.salvia.ui.activity.WebBrowserActivity

import app.listeners.AnimationUpdateRouter
import app.listeners.SwitchClickListener
import app.dispatch4.DispatchRunnable
import app.fragments.handlers.LiveRtcEventHandler

import display.DensityUtils

/**
 * Runs one of several deferred actions on [b_3], chosen by [a].
 */
class l_2(@JvmField val b_3: Any, @JvmField val a: Int) :
    Runnable {

    override fun run() {
        // Codes 22 to 28 each have their own branch. Every other value, including negative ones,
        // falls through to the else branch.
        when (a) {
            22 -> {
                (b_3 as LiveRoomActivity).dismissLoadingDialog()
            }

            // Swaps the intro text and animation for the card and deck images, then flies the card
            // toward the deck.
            23 -> {
                val activity = b_3 as TarotDisabuseActivity
                activity.firstCardText.visibility = View.GONE
                activity.introAnimation.visibility = View.GONE
                activity.cardImage.visibility = View.VISIBLE
                activity.deckImage.visibility = View.VISIBLE
                // getLocationOnScreen fills the array with the deck's absolute x and y. If the
                // deck sits at (100, 300) and dp2px(45f) returns 90 and dp2px(5f) returns 10, the
                // slot becomes (190, 310).
                val location = IntArray(2)
                activity.deckImage.getLocationOnScreen(location)
                activity.slotX = DensityUtils.dp2px(45.0f) + location[0]
                activity.slotY = DensityUtils.dp2px(5.0f) + location[1]
                // The end point is an offset from the card's start. A negative x moves the card
                // left by arcHeight plus 4dp, and a negative y moves it up 74dp.
                val endX = (-activity.arcHeight - DensityUtils.dp2px(4.0f)).toFloat()
                val endY = (-DensityUtils.dp2px(74.0f)).toFloat()
                // The card turns a quarter turn and shrinks to 66% of its size as it moves.
                val rotation = ObjectAnimator.ofFloat(activity.cardImage, "rotation", 0.0f, 90.0f)
                val scaleX = ObjectAnimator.ofFloat(activity.cardImage, "scaleX", 1.0f, 0.66f)
                val scaleY = ObjectAnimator.ofFloat(activity.cardImage, "scaleY", 1.0f, 0.66f)
                // Moves the card along a curve whose control point lies halfway along the x offset.
                val move = ValueAnimator.ofObject(
                    TarotDisabuseActivity.BezierEvaluator(Point(endX / 2.0f, 0.0f)),
                    Point(0.0f, 0.0f),
                    Point(endX, endY)
                )
                // Each frame's interpolated Point goes to AnimationUpdateRouter with code 1,
                // because ValueAnimator only computes values and does not move the view itself.
                move.addUpdateListener(AnimationUpdateRouter(activity, 1))
                // All four animators share one 600 ms decelerating timeline, so the rotation,
                // scaling and motion finish together.
                val set = AnimatorSet()
                set.playTogether(rotation, scaleX, scaleY, move)
                set.setInterpolator(DecelerateInterpolator())
                set.setDuration(600L)
                set.start()
                set.addListener(TarotDisabuseAnimationEndListener(activity))
            }

            // Lets the player pick a card once the text step has finished.
            24 -> {
                (b_3 as TarotDisabuseTextListener).activity.canPickCard = true
            }

            // Replaces the start screen with the title, the action prompt and a freshly built row
            // of cards.
            25 -> {
                val tarotGameActivity = b_3 as TarotGameActivity
                tarotGameActivity.titleText.visibility = View.VISIBLE
                tarotGameActivity.startButton.visibility = View.GONE
                tarotGameActivity.actionText.visibility = View.VISIBLE
                tarotGameActivity.shuffleAnim.visibility = View.GONE
                tarotGameActivity.titleText.text =
                    Html.fromHtml(tarotGameActivity.resources.getString(2131952386))
                tarotGameActivity.actionText.text =
                    Html.fromHtml(tarotGameActivity.resources.getString(2131951939))
                tarotGameActivity.cardRow.visibility = View.VISIBLE
                // The row is cleared first so that running this again does not stack a second set
                // of cards. The inclusive range 0..21 then adds 22 cards.
                tarotGameActivity.cardRow.removeAllViews()
                for (i in 0..21) {
                    val imageButton = ImageView(tarotGameActivity)
                    imageButton.setImageResource(2131231334)
                    tarotGameActivity.cardRow.addView(imageButton)
                    // addView without explicit params uses the parent's default params, so this
                    // cast holds only while cardRow is a RelativeLayout. Changes made after
                    // addView take effect on the next layout pass.
                    val params = imageButton.layoutParams as RelativeLayout.LayoutParams
                    params.topMargin = DensityUtils.dp2px(40.0f)
                    params.bottomMargin = DensityUtils.dp2px(40.0f)
                    params.width = DensityUtils.dp2px(72.0f)
                    params.height = DensityUtils.dp2px(120.0f)
                    // Every card gets the same click handler code, 13.
                    imageButton.setOnClickListener(SwitchClickListener(tarotGameActivity, 13))
                }
                // The animation starts only after all 22 cards exist in the row.
                tarotGameActivity.startCardAnimation()
            }

            26 -> {
                val callback = b_3 as VoiceActivity
                callback.chatRedDot.visibility = View.VISIBLE
            }

            27 -> {
                val walletActivity = b_3 as WalletActivity
                val flag = WalletActivity.DEFAULT_FLAG
                // Shows the wallet notice text from a string resource.
                walletActivity.binding.noticeText.visibility = View.VISIBLE
                val text = walletActivity.getString(2131951982)
                walletActivity.binding.noticeText.text = text
            }

            28 -> {
                val browserActivity = b_3 as WebBrowserActivity
                val flag = WebBrowserActivity.DEFAULT_FLAG
                // The view is hidden only while the activity is not finishing, so a closing
                // activity's views are left alone.
                if (!browserActivity.isFinishing) {
                    browserActivity.findViewById<View>(2131362816).visibility = View.GONE
                }
            }

            else -> {
                val liveChannelFragment = (b_3 as LiveRtcEventHandler).fragment
                // hostActivity may be null. The toast is shown only when there is a host activity
                // and it is not finishing.
                val activity = liveChannelFragment.hostActivity
                if (activity != null && !activity.isFinishing) {
                    val chatManager = liveChannelFragment.chatManager
                    val stringResfour = activity.getString(2131952190)
                    LiveRoomManager.showToast(stringResfour)
                }
            }
        }
    }
}
