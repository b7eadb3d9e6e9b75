package listener

import android.app.Activity
import android.view.View
import app.util.AppHelper
import com.sollenix.salvia.entity.attachment.MyCustomAttachment
import com.sollenix.salvia.ui.widget.chat.NewImChatView
import kotlin.jvm.internal.Ref

/**
 * A tap on the expiring chat card: once its time has run out (the count the card's countdown keeps
 * live) the card opens its link; before that the tap does nothing.
 */
class ExpireCardClickListener(
    private val remaining: Ref.IntRef,
    private val view: NewImChatView,
    private val attachment: MyCustomAttachment
) : View.OnClickListener {
    override fun onClick(v: View) {
        if (remaining.element <= 0 && !attachment.uri.isNullOrEmpty()) {
            AppHelper.openUri(view.context as Activity, attachment.uri)
        }
    }
}
