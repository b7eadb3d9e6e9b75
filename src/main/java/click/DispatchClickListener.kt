/*
 * Routes clicks from many screens through one View.OnClickListener that pairs a target object with
 * an integer kind. onClick switches on kind, casts target to the type that kind expects, and runs
 * that screen's action. Most branches finish an activity, toggle views or start another activity.
 * Kind 9 flies a tapped tarot card to its result slot with an animation. Kind 10 steps a tarot
 * game through shuffle, tip and detail stages. The fallback passes the clicked view's tag to a
 * MessageDialog listener and then dismisses the dialog.
 */
package click

import com.bumptech.glide.load.engine.DiskCacheStrategy
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.DialogInterface
import android.content.Intent
import android.os.Handler
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout

import com.sollenix.salvia.MyApplication
import com.sollenix.salvia.R
import com.sollenix.salvia.api.resp.TarotDisabuseResp
import com.sollenix.salvia.mvp.liveGift.View.LiveGiftBottomActivity
import com.sollenix.salvia.ui.activity.BitmapTarget
import com.sollenix.salvia.ui.activity.ClearRecordActivity
import com.sollenix.salvia.ui.activity.DiceGameActivity
import com.sollenix.salvia.ui.activity.DivineDetailActivity
import com.sollenix.salvia.ui.activity.ExchangeByPhoneActivity
import com.sollenix.salvia.ui.activity.GuideLoginActivity
import com.sollenix.salvia.ui.activity.LoginActivity
import com.sollenix.salvia.ui.activity.RechargeSuccessActivity
import com.sollenix.salvia.ui.activity.SystemMsgActivity
import com.sollenix.salvia.ui.activity.TarotDetailActivity
import com.sollenix.salvia.ui.activity.TarotDivineGameActivity
import com.sollenix.salvia.ui.activity.TarotDivineRevealListener
import com.sollenix.salvia.ui.activity.TarotGameActivity
import com.sollenix.salvia.ui.activity.TarotSignActivity
import com.sollenix.salvia.ui.activity.WalletActivity
import com.sollenix.salvia.ui.fragment.QuestionFragment
import com.sollenix.salvia.ui.fragment.SignDetailCallback
import com.sollenix.salvia.ui.widget.dialog.NewcomerBenefitsDialog
import com.sollenix.salvia.ui.widget.emoji.EmoticonPickerView

import display.DensityUtils



import dialog.MessageDialog

/**
 * The type target must have depends on kind. A mismatch throws ClassCastException only
 * when clicked. Any value above 15 expects a MessageDialog.
 */
class DispatchClickListener(
    @JvmField val target: Any,
    @JvmField val kind: Int
) : View.OnClickListener {
    /**
     * v is nullable by signature, but kinds 9 and 15 and the fallback dereference it with !!, so
     * for those kinds a null view throws NullPointerException.
     */
    override fun onClick(v: View?) {
        when (kind) {
            0 -> {
                var mActivity = target as LiveGiftBottomActivity
                // Blank or whitespace-only input does nothing. Non-numeric text, or a number
                // outside Int range, is ignored as well.
                if (!TextUtils.isEmpty(mActivity.binding.searchInput.text.trim().toString())) {
                    mActivity.binding.searchInput.text.trim().toString().toIntOrNull()?.let {
                        mActivity.selectGiftCount(it)
                    }
                }
            }

            1 -> {
                var mActivity = target as ClearRecordActivity
                mActivity.finish()
            }

            2 -> {
                var mActivity = target as DiceGameActivity
                mActivity.topPanel.visibility = View.GONE
                mActivity.inputBar.visibility = View.VISIBLE
            }

            3 -> {
                var mActivity = target as DivineDetailActivity
                mActivity.finish()
            }

            4 -> {
                var mActivity = target as ExchangeByPhoneActivity
                mActivity.finish()
            }

            5 -> {
                var mActivity = target as GuideLoginActivity
                // The avatar's selected state gates this step: while it is unselected, a toast is
                // shown and nothing else happens.
                if (!mActivity.binding.avatar.isSelected) {
                    mActivity.showToast(mActivity.resources.getString(2131952250))
                    return
                }
                // While isLoggingIn is true, taps start nothing, so repeated taps during a login
                // do not open LoginActivity again.
                if (mActivity.isLoggingIn) return
                val intent = Intent().apply {
                    setClass(mActivity, LoginActivity::class.java)
                }
                mActivity.startActivity(intent)
            }

            6 -> {
                var mActivity = target as LoginActivity
                mActivity.finish()
            }

            7 -> {
                var mActivity = target as RechargeSuccessActivity
                mActivity.finish()
            }

            8 -> {
                var mActivity = target as SystemMsgActivity
                mActivity.loadMessages("")
            }

            9 -> {
                val mActivity = target as TarotDivineGameActivity
                // canFlip is cleared below at the start of a flip, so further taps are ignored
                // until something sets it back to true.
                if (!mActivity.canFlip) return
                val resp: TarotDisabuseResp? = mActivity.disabuseResp
                // A missing response or image list, or a currentIndex past the end of either list,
                // shows the result instead of flipping; with 3 images and currentIndex 3,
                // showResult runs.
                if (resp == null || resp.images == null || mActivity.currentIndex >= mActivity.imageBeans.size || mActivity
                        .currentIndex >= resp.images.size
                ) {
                    mActivity.showResult()
                    return
                }
                mActivity.hintText.visibility = View.GONE
                mActivity.tipText.visibility = View.GONE
                mActivity.canFlip = false
                val index = mActivity.currentIndex
                // The floating cardImage takes the tapped card's size, so the flight starts at the
                // same size as the card it replaces.
                mActivity.cardImage.layoutParams.width = v!!.layoutParams.width
                mActivity.cardImage.layoutParams.height = v.layoutParams.height
                // The x position is the card's offset in the scrolled strip minus the scroll
                // amount, plus half the screen width, minus half of 45dp; with v.x 300, scrollX
                // 100, a 1080px screen and 45dp as 135px, x is 300 - 100 + 540 - 67.5 = 672.5.
                mActivity.cardImage.x = mActivity.run {
                    v.x - mActivity.cardScrollView.scrollX + DensityUtils.getScreenWidth(mActivity) / 2f -
                            DensityUtils.dp2px(45f) / 2f
                }
                mActivity.cardImage.y = mActivity.cardScrollView.y
                mActivity.cardImage.visibility = View.VISIBLE
                // The tapped card is hidden, so only the floating copy is visible while it moves.
                v.visibility = View.GONE
                // The result layout must hold a view tagged "iv<index>" for every card index.
                val resultImage = mActivity.resultLayout.findViewWithTag<ImageView>("iv$index")
                val resultImageParams = (resultImage.layoutParams as RelativeLayout.LayoutParams)
                // The scale factors turn the card's size into the result slot's size; a 100x150
                // card and a 200x300 slot give scaleX 2 and scaleY 2.
                val scaleX: Float =
                    (resultImageParams.width.toFloat() / mActivity.cardImage.layoutParams.width.toFloat())
                val scaleY: Float =
                    (resultImageParams.height.toFloat() / mActivity.cardImage.layoutParams.height.toFloat())
                // With a single end value, ObjectAnimator animates from the property's current
                // value. translationX ends at half the spare screen width; a 1080px screen and a
                // 300px card give 390.
                val objectAnimatorX = ObjectAnimator.ofFloat(
                    mActivity.cardImage, "translationX",
                    (DensityUtils.getScreenWidth(mActivity) -
                            mActivity.cardImage.layoutParams.width) / 2f
                )
                // translationY ends at the vertical centre for the card's height, raised by 100dp.
                val objectAnimatorY = ObjectAnimator.ofFloat(
                    mActivity.cardImage, "translationY",
                    (DensityUtils.getScreenHeight(mActivity) -
                            mActivity.cardImage.layoutParams.height) / 2f - DensityUtils.dp2px(100f)
                )
                val scaleAnimatorX =
                    ObjectAnimator.ofFloat(mActivity.cardImage, "scaleX", 1.0f, scaleX)
                val scaleAnimatorY =
                    ObjectAnimator.ofFloat(mActivity.cardImage, "scaleY", 1.0f, scaleY)
                if (index < resp.images.size) {
                    // The card face is requested while the flight plays, and the loaded bitmap is
                    // delivered to a BitmapTarget built on the activity.
                    mActivity.glideManager
                        .asBitmap().load(resp.images[index].url)
                        .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                        .into(BitmapTarget(mActivity))
                }
                // All four animators run together for 1000 ms, so the move and the scale finish at
                // the same moment.
                val animatorSet = AnimatorSet()
                animatorSet.playTogether(
                    scaleAnimatorX,
                    scaleAnimatorY, objectAnimatorX, objectAnimatorY
                )
                animatorSet.duration = 1000
                animatorSet.start()
                animatorSet.addListener(TarotDivineRevealListener(mActivity))
            }

            10 -> {
                val mActivity = target as TarotGameActivity
                // stage selects the step. Stage 1 shuffles and then calls initAll; stage 2
                // shuffles and then moves to stage 3 with a tip; stage 3 opens the detail screen.
                // Any other stage does nothing.
                when (mActivity.stage) {
                    1 -> {
                        mActivity.titleText.visibility = View.GONE
                        mActivity.startButton.visibility = View.GONE
                        mActivity.actionText.visibility = View.VISIBLE
                        mActivity.actionText.text =
                            mActivity.resources.getString(2131952457)
                        mActivity.shuffleAnim.playAnimation()
                        // The delay equals shuffleAnim.duration, so initAll runs once one play of
                        // the shuffle animation has finished.
                        Handler().postDelayed({ mActivity.initAll() }, mActivity.shuffleAnim.duration)
                    }

                    2 -> {
                        mActivity.titleText.visibility = View.GONE
                        mActivity.startButton.visibility = View.GONE
                        mActivity.actionText.visibility = View.VISIBLE
                        mActivity.actionText.text =
                            mActivity.resources.getString(2131951815)
                        mActivity.shuffleAnim.playAnimation()
                        // stage becomes 3 only after the delay, so a tap during the shuffle still
                        // sees stage 2 and starts the shuffle again.
                        Handler().postDelayed({
                            mActivity.stage = 3
                            mActivity.startTipText.visibility = View.GONE
                            mActivity.startTipIV.maxLines = 3
                            mActivity.startTipText.visibility = View.VISIBLE
                            mActivity.startTipIV.text =
                                mActivity.resources.getString(R.string.string_453)
                            // The tip text is placed 6dp below btn2LL's top, with its left edge at
                            // btn2LL.x plus half of btn2's width; btn2LL.x 100 and a btn2 width of
                            // 200 give a leftMargin of 200.
                            val layoutParams = mActivity.btn2.layoutParams
                            val y = mActivity.btn2LL.y
                            val x = layoutParams.width.toFloat() / 2f
                            (mActivity.startTipText.layoutParams as RelativeLayout.LayoutParams).setMargins(
                                0, (y + DensityUtils.dp2px(6f)).toInt(), 0, 0
                            )
                            (mActivity.startTipText.layoutParams as RelativeLayout.LayoutParams).addRule(
                                RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE
                            )
                            (mActivity.startTipText.layoutParams as RelativeLayout.LayoutParams).leftMargin =
                                (x + mActivity.btn2LL.x).toInt()
                        }, mActivity.shuffleAnim.duration)
                    }

                    3 -> {
                        val intent = Intent().apply {
                            setClass(mActivity, TarotDetailActivity::class.java)
                            // The "detail" extra is added only when detailResp is non-null, while
                            // "r" always carries resultCode.
                            val detail = mActivity.detailResp
                            if (detail != null) {
                                this.putExtra("detail", detail)
                            }
                            this.putExtra(
                                "r",
                                mActivity.resultCode
                            )
                        }
                        mActivity.startActivity(intent)
                        // The detail screen is started first, and then this activity finishes
                        // through finishWithResult.
                        mActivity.finishWithResult()
                    }
                }
            }

            11 -> {
                val mActivity = target as WalletActivity
                mActivity.finish()
            }

            12 -> {
                val callback = target as SignDetailCallback
                // The intent is started from the owner's fragment, with the fragment's activity as
                // the context for the class.
                callback.owner.fragment.startActivity(Intent().apply {
                    setClass(
                        callback.owner.fragment.activity,
                        TarotSignActivity::class.java
                    )
                })
            }

            13 -> {
                val fragment = target as QuestionFragment
                // isNotifyEnabled lives on MyApplication, so clearing it applies to every reader
                // of that flag, not only to this fragment.
                MyApplication.isNotifyEnabled = false
                fragment.binding.bannerLayout.visibility = View.GONE
            }

            14 -> {
                val dialog = target as NewcomerBenefitsDialog
                dialog.dismiss()
            }

            15 -> {
                (target as EmoticonPickerView).selectTab(v!!.id)
            }

            else -> {
                // v.tag must be an Int, and a tag of another type throws ClassCastException. The
                // positive and negative tags (-1 and -2) go to their own listeners when those are
                // set. Any other tag goes to itemListener, so a tag of 2 calls
                // itemListener.onClick(2). A positive tag with no positive listener also reaches
                // itemListener, as -1.
                var messageDialog = target as MessageDialog
                when {
                    v!!.tag as Int == DialogInterface.BUTTON_POSITIVE && messageDialog.positiveListener != null -> messageDialog.positiveListener!!.onClick(
                        DialogInterface.BUTTON_POSITIVE
                    )
                    v.tag as Int == DialogInterface.BUTTON_NEGATIVE && messageDialog.negativeListener != null -> messageDialog
                        .negativeListener!!.onClick(DialogInterface.BUTTON_NEGATIVE)
                    messageDialog.itemListener != null -> messageDialog.itemListener!!.onClick(v.tag as Int)
                }
                // The dialog is dismissed after every click, even when no listener was called.
                messageDialog.dialog.dismiss()
            }
        }
    }

}
