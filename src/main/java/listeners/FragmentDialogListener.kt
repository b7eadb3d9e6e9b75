package listeners

import android.app.Dialog
import app.api.ApiClient
import app.fragments.handlers.LiveVerifyDialogCallback
import app.util.DialogActionListener
import com.sollenix.salvia.entity.StarBody
import com.sollenix.salvia.ui.activity.LiveRoomActivity
import com.sollenix.salvia.ui.fragment.LiveChannelFragment
import dialog.MessageDialog
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.schedulers.Schedulers

/**
 * Dialog answers of the live channel screen, by kind: 0 the notice that the voice could not be
 * switched off, 1 the star rating given after a link, 2 the confirm of leaving the link.
 */
class FragmentDialogListener(val fragment: LiveChannelFragment, val kind: Int) :
    MessageDialog.ButtonListener, DialogActionListener {

    override fun onClick(buttonId: Int) {
        if (kind == 2) {
            fragment.hangUp()
        } else {
            LiveRoomActivity.updateLiveStatus(fragment.hostActivity)
        }
    }

    /** The rating goes to the link channel; a "0" answer opens the comment dialog. */
    override fun onDialogAction(requestCode: Int, input: String, dialog: Dialog) {
        ApiClient(0).service.markChat(fragment.lmChannel, StarBody(requestCode))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(LiveVerifyDialogCallback(fragment, dialog, requestCode))
    }
}
