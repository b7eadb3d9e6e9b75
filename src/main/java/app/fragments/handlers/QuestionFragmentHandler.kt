/*
 * Drives the ask-guide flow of a QuestionFragment in steps chosen by type: 0 refreshes data, 1
 * decides from a tag flag whether to show the guide at once, and other types post the guide's
 * screen position. Without the tag, usable coupons are fetched only while the guide preference
 * isShowAskGuide is true, which it is by default. That request runs on the IO scheduler and
 * reports on the main thread. Its callback gets a new type-2 handler, so step 1 leads to step 2.
 */
package app.fragments.handlers

import app.api.ApiClient
import app.event.EventBus
import app.billing.CouponCallback
import app.repository.CouponRepository
import app.util.SpUtils
import com.sollenix.salvia.ui.fragment.QuestionFragment
import io.reactivex.rxjava3.schedulers.Schedulers
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers

class QuestionFragmentHandler(val fragment: QuestionFragment, val type: Int) : Function1<Any?, Any?>{

    override fun invoke(status: Any?):Any?{
        when (type) {
            0 -> {
                fragment.refreshData()
            }
            1 -> {
                val hasTag = status as Boolean
                if (hasTag) {
                    fragment.showQuestionGuide()
                } else if (SpUtils.getInstance("guide").getBoolean("isShowAskGuide", true)) {
                    CouponRepository.instance.value
                    val fragmentHandler = QuestionFragmentHandler(fragment, 2)
                    ApiClient(0).service.getCoupons(0, 1, "usable")
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(CouponCallback(fragmentHandler))
                }
            }
            else -> {
                val hasData = status as Boolean
                if (hasData) {
                    val tagLayout = fragment.tipLayout
                    if (tagLayout != null) {
                        val location = IntArray(2)
                        tagLayout.getLocationOnScreen(location)
                        // location[1] is the screen y of the tip layout's top edge, and that is
                        // the value posted.
                        val y = location[1]
                        EventBus.post("show_ask_guide", y)
                    }
                }
            }
        }
        return null
    }
}
