/*
 * Holds deprecation rules read from the app settings JSON and drops deprecated events from
 * outgoing batches. loadDeprecatedEvents fills deprecatedEventNames with fully deprecated events
 * and deprecatedEvents with per-event parameter lists. removeDeprecatedEvents then removes events
 * by name, and only while enabled is true. Both methods return early when SafeCallGuard reports
 * them disabled.
 */
package app.events

import com.facebook.FacebookSdk
import org.json.JSONObject
import sdkcore.AppSettingsFetcher
import sdkcore.ListUtils
import sdkevents.AppEvent
import sdksafety.SafeCallGuard

object DeprecatedEventManager {
    @JvmField
    val deprecatedEvents = ArrayList<DeprecatedEvent>()
    @JvmField
    val deprecatedEventNames = HashSet<String>()
    @JvmField
    var enabled = false

    class DeprecatedEvent(val eventName: String, deprecatedParams: ArrayList<String>) {
        var deprecatedParams: List<String> = deprecatedParams
    }

    @JvmStatic
    fun removeDeprecatedEvents(events: ArrayList<AppEvent>) {
        if (SafeCallGuard.isDisabled(this::class.java)) {
            return
        }

        try {
            if (!enabled) {
                return
            }

            // Removing through the iterator edits the caller's list in place without a
            // ConcurrentModificationException; for example [a, b, c] with b deprecated becomes [a,
            // c].
            val iterator = events.iterator()
            while (iterator.hasNext()) {
                val event = iterator.next()
                if (deprecatedEventNames.contains(event.eventName)) {
                    iterator.remove()
                }
            }
        } catch (e: Throwable) {
            SafeCallGuard.handleThrowable(this::class.java, e)
        }
    }

    @Synchronized
    fun loadDeprecatedEvents() {
        if (SafeCallGuard.isDisabled(this)) {
            return
        }

        try {
            val appId = FacebookSdk.getApplicationId()
            val settings = AppSettingsFetcher.getAppSettings(appId, false) ?: return
            val jsonString = settings.json

            if (jsonString == null || jsonString.isEmpty()) {
                return
            }

            val jsonObject = JSONObject(jsonString)
            // deprecatedEvents is rebuilt on each load, but deprecatedEventNames is not cleared,
            // so names from earlier loads stay in the set. A parse failure partway through leaves
            // the partly rebuilt list.
            deprecatedEvents.clear()

            val keys = jsonObject.keys()
            while (keys.hasNext()) {
                val key = keys.next()!!
                val eventInfo = jsonObject.getJSONObject(key) ?: continue

                // An entry flagged is_deprecated_event goes to the name set. Any other entry
                // becomes a DeprecatedEvent, which keeps an empty param list when deprecated_param
                // is missing.
                if (eventInfo.optBoolean("is_deprecated_event")) {
                    deprecatedEventNames.add(key)
                } else {
                    val deprecatedParams = eventInfo.optJSONArray("deprecated_param")
                    val deprecatedEvent = DeprecatedEvent(key, ArrayList())

                    if (deprecatedParams != null) {
                        deprecatedEvent.deprecatedParams = ListUtils.toStringList(deprecatedParams)
                    }

                    deprecatedEvents.add(deprecatedEvent)
                }
            }
        } catch (e: Exception) {
            // Ignore failures while reading the settings.
        } catch (e: Throwable) {
            SafeCallGuard.handleThrowable(this, e)
        }
    }
}
