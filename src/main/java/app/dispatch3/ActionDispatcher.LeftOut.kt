// Left out of the build: the parts of ActionDispatcher.kt (first commit) that reach only library internals
// (R8-renamed classes and members that no served artifact holds) and that no app code selects. Kept here as
// they stood, out of the compile (src/main/compile-excludes.txt); README "Left out" names them.
// ---- first commit lines 42-45
import io.flutter.plugin.common.BasicMessageChannel
import io.flutter.plugins.pathprovider.Messages
import io.flutter.plugins.pathprovider.c_2
import io.flutter.plugins.webviewflutter.GeneratedAndroidWebView
// ---- first commit lines 51-53
import player.PlayerEvents
import player.TrackSelectionSettings
import product.ProductDetails
// ---- first commit lines 160-189
    override fun onDefaultDisplayChanged(defaultDisplay: Display?) {
        with(target as VideoFrameReleaseHelper){
            VideoFrameReleaseHelper.a(this, defaultDisplay)
        }
    }

    override fun execute(): Any? {
        with(target as WorkInitializer){
            return WorkInitializer.a(this)
        }
    }

    override fun run(canvas: Canvas) {
        MaskableFrameLayout.a(target as MaskableFrameLayout, canvas)
    }

    override fun invoke(listener: Any?) {
        // Type 1 sends media metadata. Every other type sends track-selection parameters.
        when(type){
            1->{
                val metadata = target as androidx.media3.common.b
                (listener as PlayerEvents.Listener).onMediaMetadataChanged(metadata)
            }
            else->{
                val parameters = target as TrackSelectionSettings
                (listener as PlayerEvents.Listener).onTrackSelectionParametersChanged(parameters)
            }
        }
    }

// ---- first commit lines 224-254
                EventBus.postMessage("error",billingResult.responseCode.toString() +"-"+billingResult.debugMessage)
            }
        }
    }

    override fun onComplete(success: Boolean) {
        val source = target as String
        if (success) {
            try {
                val entry = ConfigEntry(source)
                // only a complete entry is stored
                if (entry.value != null && entry.extra != null) {
                    KeyValueStore.put(entry.key, entry.toString())
                }
            } catch (e: Exception) {
            }
        }
    }

    override fun reply(reply: Any?) {
        // Type 28 is the file-chooser reply. Any other type is the HTTP-auth reply.
        when(type){
            28->{
                with(target as GeneratedAndroidWebView.FileChooserParamsFlutterApi.Reply<*>){
                    GeneratedAndroidWebView.FileChooserParamsFlutterApi.a(this, reply)
                }
            }
            else->{
                with(target as GeneratedAndroidWebView.HttpAuthHandlerFlutterApi.Reply<*>){
                    GeneratedAndroidWebView.HttpAuthHandlerFlutterApi.a(this, reply)
                }
// ---- first commit lines 259-307
    override fun onMessage(message: Any?, reply: BasicMessageChannel.Reply<Any?>) {
        // Type 26 goes to path provider and 9 to the bridge host API. Any other type goes to the
        // cookie manager.
        when(type){
            26->{
                with(target as Messages.PathProviderApi) {
                    c_2.e(this, message, reply)
                }
            }
            9->{
                val api=target as BridgeMessages.HostApi
                val wrapped: HashMap<String?, Any?> = HashMap()
                try {
                    val input: ArrayList<*> = message as ArrayList<*>
                    // A message that is not a list, is empty, or holds null first throws a
                    // RuntimeException. That exception is returned as an error reply instead of
                    // escaping.
                    val paramArg = input[0] as BridgeMessages.Params? ?: throw NullPointerException("paramArg unexpectedly null.")
                    api.call(paramArg)
                    // Success is signalled by a present "result" key with a null value, as opposed
                    // to an "error" key.
                    wrapped["result"] = null
                } catch (exception: Error) {
                    wrapped["error"] = BridgeMessages.wrapError(exception)
                } catch (exception: RuntimeException) {
                    wrapped["error"] = BridgeMessages.wrapError(exception)
                }
                // Both the success and error paths end here, so a caught failure still sends a
                // reply.
                reply.reply(wrapped)
            }
            else->{
                with(target as GeneratedAndroidWebView.CookieManagerHostApi) {
                    GeneratedAndroidWebView.CookieManagerHostApi.e(this, message, reply)
                }
            }
        }
    }

    override fun onNetworkCheckResult(success: Boolean) {
        com.netease.nimlib.push.a_2.b(target as com.netease.nimlib.push.net.lbs.b, success)
    }

    override fun onNetworkBroadcastCallback(connected: Boolean, info: com.netease.nimlib.network.a.a_2) {
        with(target as com.netease.nimlib.network.e_2){
            com.netease.nimlib.network.e_2.b(this, connected, info)
        }
    }

// ---- first commit lines 329-357
    override fun timeUsToTargetTime(timeUs: Long): Long {
        return with(target as FlacStreamMetadata){
            // Converts microseconds to a sample index: at 44100 Hz, 1,000,000 µs gives sample
            // 44100.
            getSampleNumber(timeUs)
        }
    }

    override fun transform(input: Any?): Any? {
        // Type 10 and type 11 each need their own input class. Any other type expects a Pair
        // target and an IMMessage input.
        when(type){
            10->{
                return with(target as com.netease.nimlib.abtest.a.a_2) {
                    com.netease.nimlib.abtest.c_2.d(this, input as com.netease.nimlib.abtest.a.c_2)
                }
            }
            11->{
                return with(target as ArrayList<*>) {
                    com.netease.nimlib.biz.c.i.k_2.e(this, input as com.netease.nimlib.push.packet.b.c_2)
                }
            }
            else->{
                return with(target as Pair<*, *>) {
                    com.netease.nimlib.session.j_2.b(this, input as IMMessage)
                }
            }
        }
    }
