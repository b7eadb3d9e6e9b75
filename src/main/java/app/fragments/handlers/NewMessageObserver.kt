/*
 * Observer that reloads the fragment's recent contacts on each IM message event, without reading
 * the message itself.
 */
package app.fragments.handlers

import com.netease.nimlib.sdk.Observer
import com.netease.nimlib.sdk.msg.model.IMMessage
import com.sollenix.salvia.ui.fragment.NewMessageFragment
import java.io.Serializable

class NewMessageObserver(private val fragment: NewMessageFragment) :
    Observer<IMMessage>, Serializable {
    override fun onEvent(message: IMMessage?) {
        fragment.loadRecentContacts()
    }
}
