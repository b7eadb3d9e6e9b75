package navigation

import android.content.Context
import android.content.Intent
import android.os.Parcelable
import java.io.Serializable

/**
 * Opens a screen with its extras given as name-value pairs (the list screens' item clicks and the
 * area picker of the phone-change screen).
 */
object ActivityNavigator {

    /** An intent for [cls] carrying each pair as an extra; a null value is left out. */
    @JvmStatic
    fun createIntent(context: Context, cls: Class<*>, params: Array<out Pair<String, Any?>>): Intent {
        val intent = Intent(context, cls)
        for ((name, value) in params) {
            when (value) {
                is Parcelable -> intent.putExtra(name, value)
                is Serializable -> intent.putExtra(name, value)
            }
        }
        return intent
    }

    @JvmStatic
    fun start(context: Context, cls: Class<*>, params: Array<out Pair<String, Any?>>) {
        val intent = createIntent(context, cls, params)
        if (context !is android.app.Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }
}
