/*
 * Reloads the fragment's recent contacts when the event name is exactly refresh_chat_message_data,
 * and ignores every other name.
 */
package app.fragments.handlers

import com.sollenix.salvia.ui.fragment.NewMessageFragment

class NewMessageRefreshCallback(private val fragment: NewMessageFragment) : Function1<String, Unit> {
    override fun invoke(name: String) {
        if("refresh_chat_message_data" == name){
            fragment.loadRecentContacts()
        }
    }
}
