/*
 * When the delete operation completes, this handles the post at `position`. Its id is added to
 * `SessionCache.qaPostIds`, and the list is saved as JSON under `"qa_post_id"` only when the id
 * was new. A success toast is then shown, and the first matching post is removed from the
 * `QuestionFragment`'s items before the adapter refreshes. Nothing happens when the adapter has no
 * listener.
 */
package app.adapter

import androidx.core.view.z0_2
import app.ui.Toaster
import app.util.DoneCallback
import app.util.SessionCache
import app.util.SpUtils
import com.google.gson.Gson
import com.sollenix.salvia.R
import com.sollenix.salvia.ui.fragment.QuestionFragment

class ForumDeleteCallback(val adapter: ForumAdapter, val position: Int) : DoneCallback {
    override fun onDone() {
        val listener = adapter.listener
        if (listener != null) {
            val postId = adapter.items[position].postId
            // Throws `ClassCastException` if the listener is not of this type, and the next line
            // throws likewise if its `b` is not a `QuestionFragment`.
            listener as z0_2
            val questionFragment = listener.b as QuestionFragment

            // Remember the removed post id
            val ids = SessionCache.qaPostIds

            if (!ids.contains(postId)) {
                ids.add(postId)
                val s = Gson().toJson(ids)
                SpUtils.getDefault().putString2("qa_post_id", s)
            }

            Toaster(questionFragment.activity, questionFragment.resources.getString(R.string.delete_success)).show2()

            // The `break` after the single removal stops the loop from indexing past the shortened
            // list.
            for (i in 0 until questionFragment.items.size) {
                if (postId == questionFragment.items[i].postId) {
                    questionFragment.items.removeAt(i)
                    questionFragment.adapter!!.items = questionFragment.items
                    questionFragment.adapter!!.notifyDataSetChanged()
                    break
                }
            }
        }
    }
}
