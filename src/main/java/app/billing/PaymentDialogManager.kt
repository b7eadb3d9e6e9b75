package app.billing

import android.app.Activity
import android.os.CountDownTimer
import android.view.View
import android.widget.ImageView
import androidx.fragment.app.FragmentManager
import app.api.ApiClient
import app.api.ApiException
import app.api.BaseObserver
import app.event.EventBus
import app.listeners.MultiClickListener
import app.media.ImageLoaders
import com.sollenix.salvia.entity.ActivityResp
import com.sollenix.salvia.ui.widget.dialog.NewcomerBenefitsDialog
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.schedulers.Schedulers

/**
 * The first-charge offer of the Home, Question and Mine tabs. [show] fetches the offer for its
 * source (forum/activity), shows the tab's header with the offer's icon, opens the newcomer
 * dialog on a tap (or at once when asked), and counts the offer's seconds down: each second the
 * seconds left are posted as an Int event (the tabs' badge observers and the dialog show it), and
 * 0 when the time is up.
 */
class PaymentDialogManager {
    companion object {
        val lazyInstance = lazy(LazyThreadSafetyMode.SYNCHRONIZED) { PaymentDialogManager() }

        @JvmStatic
        val instance: PaymentDialogManager
            get() = lazyInstance.value
    }

    private var countdown: CountDownTimer? = null
    private var dialog: NewcomerBenefitsDialog? = null

    fun show(activity: Activity?, source: String, icon: ImageView, root: View, open: Boolean, manager: FragmentManager) {
        if (activity == null) return
        ApiClient(0).service.updatePosition(source)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<ActivityResp>() {
                override fun onSuccess(offer: ActivityResp) {
                    // An answer without a product is no offer: the header stays as it is.
                    if (activity.isFinishing || offer.product_id.isNullOrEmpty()) return
                    root.visibility = View.VISIBLE
                    ImageLoaders.Holder.instance.loadImage(activity, offer.icon, icon)
                    root.setOnClickListener(MultiClickListener(source, activity, offer, manager, 0))
                    if (open && !manager.isStateSaved) {
                        dialog?.dismissAllowingStateLoss()
                        dialog = NewcomerBenefitsDialog(activity, source, offer).also { it.show(manager) }
                    }
                    startCountdown(offer.time ?: 0)
                }

                override fun onFailure(e: ApiException) {}

                override fun onStart() {}
            })
    }

    /**
     * Stops the countdown and closes the dialog this manager opened; the header is the caller's.
     */
    fun dismiss() {
        countdown?.cancel()
        countdown = null
        dialog?.dismissAllowingStateLoss()
        dialog = null
    }

    private fun startCountdown(seconds: Int) {
        countdown?.cancel()
        if (seconds <= 0) return
        countdown = object : CountDownTimer(seconds * 1000L, 1000L) {
            override fun onTick(millisUntilFinished: Long) {
                EventBus.post(Int::class.javaObjectType.name, ((millisUntilFinished + 999) / 1000).toInt())
            }

            override fun onFinish() {
                EventBus.post(Int::class.javaObjectType.name, NewcomerBenefitsDialog.DEFAULT_STATE)
            }
        }.start()
    }
}
