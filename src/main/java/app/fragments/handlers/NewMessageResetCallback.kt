/*
 * For any name, clears the fragment's needsRefresh flag and then reloads its account id.
 */
package app.fragments.handlers

import com.sollenix.salvia.ui.fragment.NewMessageFragment

class NewMessageResetCallback(private val fragment: NewMessageFragment) : Function1<String, Unit> {
    override fun invoke(name: String) {
        fragment.needsRefresh = false
        fragment.loadAccountId()
    }
}
