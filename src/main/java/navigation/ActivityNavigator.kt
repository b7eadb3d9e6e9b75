package navigation

import android.app.Activity
import android.content.Context
import android.content.Intent
import java.io.Serializable

/** Starts a screen with its launch extras given as name-to-value pairs. */
object ActivityNavigator {
    @JvmStatic
    fun start(context: Context, activity: Class<out Activity>, params: Array<out Pair<String, Any?>>) {
        val intent = Intent(context, activity)
        for ((name, value) in params) {
            when (value) {
                null -> intent.putExtra(name, null as Serializable?)
                is Int -> intent.putExtra(name, value)
                is String -> intent.putExtra(name, value)
                is Serializable -> intent.putExtra(name, value)
                else -> throw IllegalArgumentException("Extra $name of type ${value.javaClass.name} can't be passed")
            }
        }
        if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }
}
