package app.event

import android.os.Handler
import android.os.Looper
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import app.observer.EventObserver

/**
 * The app's event bus: values are posted under a string key and delivered on the main thread to
 * the observers of that key. An owner-bound observer gets values while its owner is started and
 * is dropped when the owner is destroyed; it sees only values posted after it registered, unless
 * it observes sticky (then it also gets the last value). Class-typed observers listen on the
 * class name as key.
 */
object EventBus {
    private class Channel {
        val data = MutableLiveData<Any?>()
        var version = 0
    }

    private class Delivery(val channel: Channel, sticky: Boolean, val observer: (Any?) -> Any?) : Observer<Any?> {
        private val since = if (sticky) -1 else channel.version

        override fun onChanged(value: Any?) {
            if (channel.version > since) observer(value)
        }
    }

    private val channels = HashMap<String, Channel>()
    private val forever = HashMap<Pair<String, EventObserver>, Delivery>()
    private val mainHandler = Handler(Looper.getMainLooper())

    private fun channel(key: String): Channel = synchronized(channels) { channels.getOrPut(key) { Channel() } }

    private fun typeKey(type: Class<*>): String = type.kotlin.javaObjectType.name

    @Suppress("UNCHECKED_CAST")
    private fun attach(key: String, owner: LifecycleOwner, observer: Any, sticky: Boolean) {
        val ch = channel(key)
        ch.data.observe(owner, Delivery(ch, sticky, observer as (Any?) -> Any?))
    }

    private fun attachForever(key: String, observer: EventObserver) {
        val ch = channel(key)
        val delivery = Delivery(ch, false) { observer.onEvent(it) }
        val old = synchronized(forever) { forever.put(key to observer, delivery) }
        if (old != null) ch.data.removeObserver(old)
        ch.data.observeForever(delivery)
    }

    @JvmStatic
    fun post(key: String, value: Any?) {
        val ch = channel(key)
        val deliver = Runnable {
            ch.version++
            ch.data.value = value
        }
        if (Looper.myLooper() == Looper.getMainLooper()) deliver.run() else mainHandler.post(deliver)
    }

    /** Posts value under key; the type names what observers of the key receive. */
    @JvmStatic
    fun post(value: Any?, key: String, type: Class<*>) = post(key, value)

    @JvmStatic
    fun observe(key: String, owner: LifecycleOwner, observer: (String) -> Any?) = attach(key, owner, observer, false)

    @JvmStatic
    fun observeSticky(key: String, owner: LifecycleOwner, observer: (String) -> Any?) = attach(key, owner, observer, true)

    @JvmStatic
    fun observeTyped(type: Class<*>, key: String, owner: LifecycleOwner, observer: (Nothing) -> Any?) =
        attach(key, owner, observer, false)

    /** Observes the key with no owner, until removeObserver. */
    @JvmStatic
    fun observe(key: String, observer: EventObserver) = attachForever(key, observer)

    @JvmStatic
    fun removeObserver(key: String, observer: EventObserver) {
        val delivery = synchronized(forever) { forever.remove(key to observer) } ?: return
        channel(key).data.removeObserver(delivery)
    }

    /** Observes, with no owner, the values posted under the class name of type. */
    @JvmStatic
    fun observeType(type: Class<*>, observer: EventObserver) = attachForever(typeKey(type), observer)
}
