/*
 * A function object that shows a long toast with the update_tips string, using the application
 * context rather than the context it is passed.
 */
package app.rtm

import android.content.Context
import android.widget.Toast
import com.sollenix.salvia.MyApplication
import com.sollenix.salvia.R

object ShowToastAction : (Context) -> Unit {
    override fun invoke(context: Context) {
        Toast.makeText(
            MyApplication.getInstance().applicationContext,
            MyApplication.getInstance().getString(R.string.update_tips),
            Toast.LENGTH_LONG
        ).show()
    }
}
