/*
 * Gathers static helpers for logging, HTTP responses, subtitle parsing, filling maps and
 * providers, and mapping small integer states, next to four single-call callback implementations.
 * In the HTTP path, handleHttpResponse picks the error stream or the body stream by status. It
 * hands that stream to the handler's readStream and then reports through onFailure or onSuccess.
 * readStreamToBytes is a byte-reading routine that calls back onProgress for each chunk it reads.
 * The class keeps no fields, so each helper depends only on its arguments.
 */
package unnamed

import analytics.AnalyticsListener
import android.media.UnsupportedSchemeException
import android.os.Bundle

import com.google.android.exoplayer2.Bundleable
import com.google.android.exoplayer2.offline.DownloadHelper
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector
import com.google.android.exoplayer2.trackselection.TrackSelector
import com.google.android.exoplayer2.util.Log
import com.google.android.gms.measurement.internal.zzgd
import com.google.common.collect.ImmutableList

import coroutines.ClientListener

import crash.report.ByteReader

import drm.DummyMediaDrm
import drm.FrameworkMediaDrm
import drm.LoginManager
import drm.UnsupportedDrmException

import http.ResponseHandler

import login.LoginFlow

import mainthread.AndroidClientListener

import mediautil.LogoutCallback
import mediautil.MediaLog

import subtitle.CuesWithTimingSubtitle
import subtitle.SubtitleParser

import java.io.ByteArrayOutputStream
import java.io.IOException
import java.io.InputStream
import java.net.HttpURLConnection
import java.util.Arrays
import java.util.ServiceConfigurationError
import java.util.UUID

import kotlin.jvm.internal.Intrinsics

import org.conscrypt.OpenSSLProvider

/**
 * Each interface method forwards straight to one other call and keeps nothing between calls.
 */
class CommonUtils() : TrackSelector.InvalidationListener, Bundleable.Creator<Bundleable>, LogoutCallback.Listener<Any>, LoginManager.Callback {

    // The arguments are not kept.
    constructor(kind: Int, timestamp: Long, eventTime: AnalyticsListener.EventTime) : this()

    companion object {
        @JvmStatic
        fun logWarningWithTag(prefix: String, suffix: String?, tag: String?) {
            Log.w(tag, prefix + suffix)
        }

        @JvmStatic
        fun logErrorWithTag(prefix: String, suffix: String?, tag: String?) {
            // The joined text is written through MediaLog.warn.
            MediaLog.warn(tag, prefix + suffix)
        }

        @JvmStatic
        @Throws(IOException::class)
        fun handleHttpResponse(responseHandler: ResponseHandler, connection: HttpURLConnection) {
            val status = connection.responseCode
            // HttpURLConnection reports -1 when the length is unknown, and that value is passed on
            // unchanged as a Long.
            val contentLength = connection.contentLength.toLong()
            val resultUrl = connection.url
            connection.headerFields
            // Only 200–299 counts as success, so a 304 or a 404 both go to onFailure.
            if (status < 200 || status >= 300) {
                // errorStream may be null; use closes the stream only when it is non-null, so
                // readStream can receive null.
                val errorIn: InputStream? = connection.errorStream
                errorIn.use {
                    responseHandler.onFailure(status, responseHandler.readStream(it, contentLength))
                }
                return
            }
            val dataIn: InputStream? = connection.inputStream
            dataIn.use {
                val data = responseHandler.readStream(it, contentLength)
                responseHandler.onSuccess(status, resultUrl, data)
            }
        }

        @JvmStatic
        @Throws(IOException::class)
        fun readStreamToBytes(responseHandler: ResponseHandler, inputStream: InputStream?, length: Long): ByteArray {
            // A null stream yields an empty array instead of throwing.
            if (inputStream == null) {
                return ByteArray(0)
            }
            val bytes = ByteArrayOutputStream()
            // Data is read in 8192-byte chunks, so onProgress fires once per chunk, not once per
            // byte.
            val data = ByteArray(8192)
            while (true) {
                val read = inputStream.read(data, 0, data.size)
                if (read == -1) {
                    break
                }
                bytes.write(data, 0, read)
                responseHandler.onProgress()
            }
            // flush and close have no effect on a ByteArrayOutputStream, and toByteArray still
            // returns the collected bytes afterwards.
            bytes.flush()
            bytes.close()
            return bytes.toByteArray()
        }

        @JvmStatic
        fun parseToImmutableList(parser: SubtitleParser, data: ByteArray, length: Int): CuesWithTimingSubtitle {
            val builder: ImmutableList.Builder<Any> = ImmutableList.builder()
            // Only the first length bytes are parsed, with all output options; the parsed cues
            // collect in the builder, and the finished list is wrapped once parsing returns.
            parser.parse(data, 0, length, SubtitleParser.OutputOptions.ALL, DelegatingHandler(builder, 4))
            return CuesWithTimingSubtitle(builder.build())
        }

        @JvmStatic
        fun parseWithListener(parser: SubtitleParser, data: ByteArray, options: SubtitleParser.OutputOptions, multiHandler: MultiHandler) {
            // Unlike parseToImmutableList, this parses the whole array and leaves collecting the
            // output to the handler.
            parser.parse(data, 0, data.size, options, multiHandler)
        }

        @JvmStatic
        fun addPacketToList(packet: com.netease.nimlib.push.packet.c.f_2, list: MutableList<Any?>, offset: Int, count: Int): Int {
            list.add(com.netease.nimlib.push.packet.c.d_2.a(packet))
            // Returns the advanced position, e.g. offset 10 and count 5 give 15.
            return offset + count
        }

        @JvmStatic
        fun getFromEnd(list: List<Any?>, offsetFromEnd: Int): Any? {
            // An offsetFromEnd of 1 gives the last element; 0 or a value above the size throws
            // IndexOutOfBoundsException.
            return list[list.size - offsetFromEnd]
        }

        @JvmStatic
        fun appendWithSeparator(builder: StringBuilder, value: Any?, separator: String?): String {
            builder.append(value)
            builder.append(separator)
            // Returns all of the builder's text, not just the part appended here, and the builder
            // itself keeps the appended value.
            return builder.toString()
        }

        @JvmStatic
        fun formatArgs(args: Array<Any?>, count: Int, format: String, message: String): String {
            // Only the first count arguments reach the format; a count above the array size pads
            // the extra slots with null.
            val formatted = String.format(format, *Arrays.copyOf(args, count))
            Intrinsics.checkNotNullExpressionValue(formatted, message)
            return formatted
        }

        @JvmStatic
        fun concatIntPair(prefix: String, value: Int, suffix: String?): StringBuilder {
            // A null suffix is appended as the text "null".
            return StringBuilder(prefix).append(value).append(suffix)
        }

        @JvmStatic
        fun concatLongPair(prefix: String, value: Long, suffix: String?): StringBuilder {
            return StringBuilder(prefix).append(value).append(suffix)
        }

        @JvmStatic
        fun putTwoEntries(provider: OpenSSLProvider, key1: String, value1: String, key2: String, value2: String): StringBuilder {
            // The same key twice leaves only the second value, and the returned builder is new and
            // empty, unrelated to the provider.
            provider.put(key1, value1)
            provider.put(key2, value2)
            return StringBuilder()
        }

        @JvmStatic
        fun newBuilderFrom(byteReader: ByteReader): ByteReader.Builder {
            val builder = ByteReader.Builder()
            // The fresh builder receives the reader's contents through copyTo.
            byteReader.copyTo(builder)
            return builder
        }

        @JvmStatic
        fun putFourIntEntries(value1: Int, map: HashMap<String, Int>, key1: String, value2: Int, key2: String, value3: Int, key3: String, value4: Int, key4: String) {
            // Each value comes before its key in the parameter list; a repeated key keeps the
            // value put last.
            map.put(key1, value1)
            map.put(key2, value2)
            map.put(key3, value3)
            map.put(key4, value4)
        }

        @JvmStatic
        fun emitMediaItem(builder: androidx.media3.common.a_2.a_3, loginFlow: LoginFlow) {
            loginFlow.emit(androidx.media3.common.a_2(builder))
        }

        @JvmStatic
        fun logErrorToAnalytics(measurement: zzgd, message: String?) {
            measurement.zzaA().zzk().zza(message)
        }

        @JvmStatic
        fun logWarningWithInt(prefix: String, value: Int, tag: String?) {
            Log.w(tag, prefix + value)
        }

        @JvmStatic
        fun checkNull(value: Any?) {
            if (value != null) {
                // Any non-null value throws; only null returns normally.
                throw ClassCastException()
            }
        }

        @JvmStatic
        fun combineFlags(first: Int, second: Int, third: Int, fourth: Int): Int {
            // Bit 128 is always set, e.g. 1, 2, 4 and 8 give 1|2|4|128|8 = 143.
            return first or second or third or 0 or 128 or fourth
        }

        @JvmStatic
        fun isTerminalState(state: Int): Boolean {
            // States 1–3 return false and 4–5 return true; any other state, 0 included, throws
            // NullPointerException.
            if (state != 1 && state != 2 && state != 3) {
                if (state == 4) {
                    return true
                }
                if (state == 5) {
                    return true
                }
                throw NullPointerException()
            }
            return false
        }

        @JvmStatic
        fun mapStateToTime(state: Int): Long {
            // Each state 1–5 maps to state minus one, e.g. 3 gives 2L; any other state throws
            // NullPointerException.
            if (state == 1) {
                return 0L
            }
            if (state == 2) {
                return 1L
            }
            if (state == 3) {
                return 2L
            }
            if (state == 4) {
                return 3L
            }
            if (state == 5) {
                return 4L
            }
            throw NullPointerException()
        }

        @JvmStatic
        fun isFlagSetOrMatch(flags: Int, allowThree: Boolean): Boolean {
            // Only the low three bits count, e.g. 12 gives 4 and so true, while 11 gives 3 and is
            // true only when allowThree is set.
            val mask = flags and 7
            return mask == 4 || (allowThree && mask == 3)
        }

        @JvmStatic
        fun loadServices(): Iterator<ClientListener> {
            try {
                // The iterator always yields exactly one new AndroidClientListener; any throwable
                // from building it is rethrown as ServiceConfigurationError with the original as
                // cause.
                return Arrays.asList<ClientListener>(AndroidClientListener()).iterator()
            } catch (e: Throwable) {
                throw ServiceConfigurationError(e.message, e)
            }
        }

        @JvmStatic
        fun interpolateFloat(value: Float, offset: Float, scale: Float, base: Float): Float {
            val shifted = value - offset
            // Computes (value − offset) × scale + base, e.g. 5, 1, 2 and 10 give 18.
            return (shifted * scale) + base
        }

        @JvmStatic
        fun throwUnsupported(first: Int, second: Int, type: Class<*>?) {
            // Always throws, whatever the arguments.
            throw NullPointerException()
        }

        @JvmStatic
        fun hashCombine(text: String, offset: Int, factor: Int): Int {
            // Overflow wraps as Int arithmetic, e.g. "a" hashes to 97, so offset 3 and factor 2
            // give 200.
            return (text.hashCode() + offset) * factor
        }

        @JvmStatic
        fun noOp() {
        }
    }

    // mediautil.LogoutCallback.Listener
    override fun invoke(listener: Any) {
        (listener as AnalyticsListener).onEvent()
    }

    // drm.LoginManager.Callback
    override fun acquireExoMediaDrm(uuid: UUID): LoginManager {
        try {
            try {
                // Any exception from construction, scheme errors included, becomes
                // UnsupportedDrmException and is caught by the outer handler below.
                return FrameworkMediaDrm(uuid)
            } catch (e: UnsupportedSchemeException) {
                throw UnsupportedDrmException(e)
            } catch (e: Exception) {
                throw UnsupportedDrmException(e)
            }
        } catch (e: UnsupportedDrmException) {
            MediaLog.error("FrameworkMediaDrm", "Failed to instantiate a FrameworkMediaDrm for uuid: " + uuid + ".")
            // The caller always gets a usable instance, the dummy one when the real one could not
            // be built.
            return DummyMediaDrm()
        }
    }

    // com.google.android.exoplayer2.Bundleable.Creator
    override fun fromBundle(bundle: Bundle): Bundleable {
        // Building from a bundle is left entirely to SelectionOverride.
        return DefaultTrackSelector.SelectionOverride.a(bundle)
    }

    // com.google.android.exoplayer2.trackselection.TrackSelector.InvalidationListener
    override fun onTrackSelectionsInvalidated() {
        // An invalidation only forwards to DownloadHelper and does nothing else.
        DownloadHelper.d()
    }
}
