/*
 * Finishes the gift activity when mDefaultInt is 0; any other value reapplies the activity's
 * current quantity through selectGiftCount.
 */
package click

import android.view.View

import com.sollenix.salvia.mvp.liveGift.View.LiveGiftBottomActivity

class LiveGiftClickListener(
    @JvmField val mActivity: LiveGiftBottomActivity,
    @JvmField val mDefaultInt: Int
) :
    View.OnClickListener {
    override fun onClick(v: View?) {
        when (mDefaultInt) {
            0 -> mActivity.finish()
            else -> mActivity.selectGiftCount(mActivity.quantity)
        }
    }

}
