/*
 * Shows queued gifts as banners in a LinearLayout and sets up animators for banners entering and
 * leaving. showNextGift polls one item at a time while holding the manager's monitor. It inflates
 * a banner, stamps the banner's tag with the current time and adds it to the container, keeping at
 * most three banners on screen. The handler passes its messages to GiftQueueMessageHandler, whose
 * timed sweep reads those time stamps under the same monitor. The SVGA callbacks call
 * scheduleNextGift when they are done, and setupAnimations fills layoutTransition with custom
 * animators.
 */
package app.gift

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.Keyframe
import android.animation.LayoutTransition
import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.annotation.SuppressLint
import android.os.Handler
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.DecelerateInterpolator
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.emoji2.text.n_2
import com.bumptech.glide.Glide
import com.opensource.svgaplayer.SVGAImageView
import lambda.GroupedRunnable
import giftitem.GiftQueueItem
import display.DensityUtils
import java.util.LinkedList

class GiftQueueManager(viewGroup: LinearLayout) {
    val container: ViewGroup
    val handler: Handler
    val layoutTransition: LayoutTransition
    /**
     * Pending gifts in arrival order. Only showNextGift takes from the head, and it does so inside
     * synchronized(this).
     */
    val queue: LinkedList<GiftQueueItem>
    var svgaView: SVGAImageView?
    val tag: String
    /**
     * Holds the most recently inflated banner. It is replaced on every shown gift and again in
     * setupAnimations, so it never tracks the views already in the container.
     */
    var currentView: View?

    init {
        this.container = viewGroup
        this.svgaView = null
        this.queue = LinkedList()
        this.tag = "GiftQueueManager"
        // The banner is inflated with no parent, so its root view's layoutParams stay null until
        // it is added to a container.
        this.currentView = LayoutInflater.from(viewGroup.context).inflate(2131558547, null, false)
        // Handler built without an explicit Looper binds to the constructing thread's looper. Its
        // messages go to GiftQueueMessageHandler, which reads container, tag and handler back from
        // this manager.
        this.handler = Handler(GiftQueueMessageHandler(this))
        this.layoutTransition = LayoutTransition()
    }

    /**
     * Picks the delay for posting n_2(this, 16). The delay is 1000 ms while fewer than 10 items
     * wait and 500 ms from 10 on: 9 queued gives 1000 ms, 10 queued gives 500 ms.
     */
    fun scheduleNextGift() {
        if (this.queue.size < 10) {
            this.handler.postDelayed(n_2(this, 16), 1000L)
        } else {
            this.handler.postDelayed(n_2(this, 16), 500L)
        }
    }

    /**
     * Does nothing when the container has no context. Otherwise all queue and child changes happen
     * under the manager's monitor.
     */
    fun showNextGift() {
        if (this.container.context != null) {
            synchronized(this) {
                // An empty queue calls scheduleNextGift but does not return. The code still falls
                // through, where poll yields null and nothing is added.
                if (this.queue.size == 0) {
                    scheduleNextGift()
                }
                // The oldest banner is removed only when a new item is actually waiting. With an
                // empty queue, three banners stay until the timed sweep takes them.
                if (this.container.childCount == 3 && this.queue.size > 0) {
                    this.container.removeViewAt(0)
                }
                val item = this.queue.poll()
                if (item != null) {
                    this.currentView = LayoutInflater.from(this.container.context).inflate(2131558547, null, false)
                    val view = this.currentView
                    if (view != null) {
                        val actionText = view.findViewById<TextView>(2131363116)
                        val avatarImage = view.findViewById<ImageView>(2131362006)
                        val giftIcon = view.findViewById<ImageView>(com.sollenix.salvia.R.id.gift_banner_icon)
                        val giftCountText = view.findViewById<TextView>(2131363085)
                        val nicknameText = view.findViewById<TextView>(2131363140)
                        actionText.text = "regala"
                        // GiftQueueMessageHandler parses this tag with toLong to expire banners,
                        // so every child of container needs a numeric millisecond stamp.
                        view.tag = System.currentTimeMillis()
                        Glide.with(this.container.context).load(item.user.avatar).dontAnimate().centerCrop().into(avatarImage)
                        Glide.with(this.container.context).load(item.gift.giftUrl).centerCrop().dontAnimate().into(giftIcon)
                        giftCountText.text = "" + item.gift.giftCount
                        nicknameText.text = item.user.nickname
                        this.container.addView(view)
                        // The icon pulses: scale goes from 1.0 to 1.2 and back to 1.0, while
                        // rotation swings through -15, 0, 15 and 0 degrees, all within 500 ms.
                        val iconAnimator = ObjectAnimator.ofPropertyValuesHolder(giftIcon, PropertyValuesHolder.ofFloat("scaleX", 1.0f, 1.2f, 1.0f), PropertyValuesHolder.ofFloat("scaleY", 1.0f, 1.2f, 1.0f), PropertyValuesHolder.ofFloat("rotation", -15.0f, 0.0f, 15.0f, 0.0f)).setDuration(500L)
                        iconAnimator.start()
                    }
                    // The GroupedRunnable is posted 1000 ms after the banner is added. If posting
                    // throws, the error is logged and scheduleNextGift is called instead.
                    try {
                        this.handler.postDelayed(GroupedRunnable(29, this, item), 1000L)
                    } catch (e: Exception) {
                        Log.e(this.tag, e.toString())
                        scheduleNextGift()
                    }
                }
            }
        }
    }

    /**
     * Installs an animator for each of the four LayoutTransition kinds. Each animator takes its
     * duration from the transition's current value for that kind. The end listeners reset scale to
     * 1 and rotation to 0 on the animated view, so a view is not left shrunk or turned after a
     * run.
     */
    @SuppressLint("ObjectAnimatorBinding")
    fun setupAnimations() {
        val propertyValuesHolderOfInt = PropertyValuesHolder.ofInt("left", 0, 1)
        val propertyValuesHolderOfInt2 = PropertyValuesHolder.ofInt("top", 0, 1)
        val propertyValuesHolderOfInt3 = PropertyValuesHolder.ofInt("right", 0, 1)
        val propertyValuesHolderOfInt4 = PropertyValuesHolder.ofInt("bottom", 0, 1)
        val changeAppearingAnimator = ObjectAnimator.ofPropertyValuesHolder(this, propertyValuesHolderOfInt, propertyValuesHolderOfInt2, propertyValuesHolderOfInt3, propertyValuesHolderOfInt4, PropertyValuesHolder.ofFloat("scaleX", 1.0f, 0.0f, 1.0f), PropertyValuesHolder.ofFloat("scaleY", 1.0f, 0.0f, 1.0f))
        this.layoutTransition.setAnimator(LayoutTransition.CHANGE_APPEARING, changeAppearingAnimator.setDuration(this.layoutTransition.getDuration(LayoutTransition.CHANGE_APPEARING)))
        changeAppearingAnimator.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animator: Animator) {
                val view = (animator as ObjectAnimator).target as View
                view.scaleX = 1.0f
                view.scaleY = 1.0f
            }
        })
        // The rotation keyframes reach 360 at fraction 0.9999 and snap to 0 at 1.0, so a view
        // spins one full turn and ends upright.
        val changeDisappearingAnimator = ObjectAnimator.ofPropertyValuesHolder(this, propertyValuesHolderOfInt, propertyValuesHolderOfInt2, propertyValuesHolderOfInt3, propertyValuesHolderOfInt4, PropertyValuesHolder.ofKeyframe("rotation", Keyframe.ofFloat(0.0f, 0.0f), Keyframe.ofFloat(0.9999f, 360.0f), Keyframe.ofFloat(1.0f, 0.0f))).setDuration(this.layoutTransition.getDuration(LayoutTransition.CHANGE_DISAPPEARING))
        this.layoutTransition.setAnimator(LayoutTransition.CHANGE_DISAPPEARING, changeDisappearingAnimator)
        changeDisappearingAnimator.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animator: Animator) {
                val view = (animator as ObjectAnimator).target as View
                view.rotation = 0.0f
            }
        })
        this.currentView = LayoutInflater.from(this.container.context).inflate(2131558547, null, false)
        // currentView was just inflated without a parent, so its layoutParams are null and the
        // width falls back to 250 dp in pixels. APPEARING slides a view in from -width to 0, and
        // DISAPPEARING slides it out from 0 to +width.
        val width = this.currentView?.layoutParams?.width ?: DensityUtils.dp2px(250.0f)
        val appearingAnimator = ObjectAnimator.ofFloat(null, "translationX", -width.toFloat(), 0.0f).setDuration(this.layoutTransition.getDuration(LayoutTransition.APPEARING))
        this.layoutTransition.setAnimator(LayoutTransition.APPEARING, appearingAnimator)
        appearingAnimator.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animator: Animator) {
            }
        })
        val disappearingAnimator = ObjectAnimator.ofFloat(null, "translationX", 0.0f, width.toFloat()).setDuration(this.layoutTransition.getDuration(LayoutTransition.DISAPPEARING))
        disappearingAnimator.interpolator = DecelerateInterpolator()
        this.layoutTransition.setAnimator(LayoutTransition.DISAPPEARING, disappearingAnimator)
        disappearingAnimator.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animator: Animator) {
            }
        })
    }
}
