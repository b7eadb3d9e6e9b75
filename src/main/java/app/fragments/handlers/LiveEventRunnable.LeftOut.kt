// Left out of the build: the parts of LiveEventRunnable.kt (first commit) that reach only library internals
// (R8-renamed classes and members that no served artifact holds) and that no app code selects. Kept here as
// they stood, out of the compile (src/main/compile-excludes.txt); README "Left out" names them.
// ---- first commit lines 8-10
import app.payload.ResultPayload
import app.result.ResultCallback
import app.util.ChatManager
// ---- first commit lines 183-192
            3->{
                val resultCallback = obj1 as ResultCallback
                val resultPayload = obj2 as ResultPayload
                resultCallback.onResult(resultPayload)
            }
            else->{
                val channel = obj1 as JavaScriptChannel
                val str = obj2 as String
                JavaScriptChannel.b(channel, str)
            }
