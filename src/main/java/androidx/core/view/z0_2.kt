package androidx.core.view

import android.content.Context
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import app.adapter.ForumAdapter
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.sollenix.salvia.ui.activity.ChooseCityCodeActivity
import com.sollenix.salvia.ui.fragment.DivineFragment
import com.sollenix.salvia.ui.fragment.MineFragment
import com.sollenix.salvia.ui.widget.MyLetterListView
import dialog.MessageDialog

/**
 * The app's listeners that its callers build under this name (an R8 lambda group; androidx.core
 * holds no such class). [a] picks the branch and [b] is the captured owner; as a forum list
 * listener (kind 17) it only carries its QuestionFragment in [b], as a message-dialog button (kind
 * 18) the input of the live verify dialog.
 */
class z0_2(@JvmField val b: Any, @JvmField val a: Int) : MyLetterListView.OnTouchingLetterChangedListener,
    TabLayoutMediator.TabConfigurationStrategy, ForumAdapter.OnItemClickListener,
    ActivityResultCallback<ActivityResult>, MessageDialog.ButtonListener {

    /** The index bar reports a letter: the city list jumps to the first entry under it. */
    fun c(letter: String) {
        val activity = b as ChooseCityCodeActivity
        val position = activity.indexPositions[letter]
        if (position != null) {
            activity.layoutManager.scrollToPositionWithOffset(position, 0)
        }
    }

    /** Tab i of the Divine pager shows post type i's name. */
    override fun onConfigureTab(tab: TabLayout.Tab, position: Int) {
        tab.text = (b as DivineFragment).pageTitles[position]
    }

    /** Back from the page the Mine tab opened: the tab's data is fetched again. */
    override fun onActivityResult(result: ActivityResult) {
        (b as MineFragment).refreshPage()
    }

    /** Saving the chat settings is confirmed: the verify input gives up focus and its keyboard closes. */
    override fun onClick(buttonId: Int) {
        val input = b as EditText
        input.clearFocus()
        val imm = input.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(input.windowToken, 0)
    }
}
