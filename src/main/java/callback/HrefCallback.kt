package callback

import app.api.ApiException
import app.api.BaseObserver
import app.ui.Toaster
import com.google.gson.JsonObject
import com.sollenix.salvia.ui.widget.chat.NewImChatHrefView

/**
 * Answer to an option tapped in a chat link card (getHrefInfo): the reply reaches the chat as an IM
 * message, so only a refusal is shown here, over the card's screen.
 */
class HrefCallback(private val view: NewImChatHrefView) : BaseObserver<JsonObject>() {
    override fun onSuccess(response: JsonObject) {
    }

    override fun onFailure(mExeception: ApiException) {
        Toaster(view.context, mExeception.message).show2()
    }
}
