package app.manager

import android.app.Activity
import android.app.Application
import android.os.Bundle
import java.lang.ref.Reference
import java.lang.ref.WeakReference

/**
 * The app's open screens, oldest first, and the one in front; it learns them from the activity
 * lifecycle once registered with the application.
 */
class ActivityStack private constructor() : Application.ActivityLifecycleCallbacks {
    @JvmField
    val activities: MutableList<Activity> = ArrayList()

    /** The screen last resumed, while it is alive. */
    @JvmField
    var activityRef: Reference<Activity>? = null

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        activities.add(activity)
    }

    override fun onActivityResumed(activity: Activity) {
        activityRef = WeakReference(activity)
    }

    override fun onActivityDestroyed(activity: Activity) {
        activities.remove(activity)
        if (activityRef?.get() === activity) activityRef = null
    }

    override fun onActivityStarted(activity: Activity) {}

    override fun onActivityPaused(activity: Activity) {}

    override fun onActivityStopped(activity: Activity) {}

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

    companion object {
        @JvmField
        val instance = ActivityStack()
    }
}
