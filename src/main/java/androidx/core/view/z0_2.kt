package androidx.core.view

import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import app.adapter.ForumAdapter
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.sollenix.salvia.ui.activity.ChooseCityCodeActivity
import com.sollenix.salvia.ui.fragment.DivineFragment
import com.sollenix.salvia.ui.fragment.MineFragment
import com.sollenix.salvia.ui.widget.MyLetterListView

/**
 * The app's listeners that its callers build under this name (an R8 lambda group; androidx.core
 * holds no such class). [a] picks the branch and [b] is the captured owner; as a forum list
 * listener (kind 17) it only carries its QuestionFragment in [b].
 */
class z0_2(@JvmField val b: Any, @JvmField val a: Int) : MyLetterListView.OnTouchingLetterChangedListener,
    TabLayoutMediator.TabConfigurationStrategy, ForumAdapter.OnItemClickListener,
    ActivityResultCallback<ActivityResult> {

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
}
