/*
 * One class implements many unrelated single-method callback interfaces, and the integer kind,
 * fixed at construction, picks the branch that runs in the methods that switch on it. Those
 * branches cover extractor arrays, crash-shield setup, ID3 frame checks, bundle restoring and
 * message transforms. Methods that never read kind behave the same for every instance. Kind 10
 * registers further instances with FeatureGate, including one built with kind 14, so this class
 * can be reached again through that gate.
 */
package app.dispatch

import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import androidx.arch.core.util.Function
import app.channel.MessageChannel
import app.common.ListenerRegistry
import app.container.StreamExtractor
import app.extractor.ExtractorProvider
import app.extractor.ExtractorRegistry
import app.extractor.MediaExtractor
import app.feature.FeatureGate
import app.feature.SdkUtils
import app.graph.ErrorReportData
import app.graph.GraphResponseHandler
import app.id3.Id3FrameDecoder
import app.image.BitmapImageDecoder
import app.image.ImageDecodeException
import app.imaging.BitmapUtil
import app.media.FlagBits
import app.media.MediaParseException
import app.media.MediaPlayer2
import adapters.ModuleAdapter
import app.prediction.PredictionManager
import app.reports.ReportFileFilter
import app.reports.ReportStore
import app.restriction.EventFilter
import app.restriction.ParameterRules
import app.shield.SafeCallGuard
import app.text.CaptionParser
import app.userdata.UserDataTask
import com.google.android.exoplayer2.Bundleable
import com.google.android.exoplayer2.Format
import com.google.android.exoplayer2.analytics.PlayerId
import com.google.android.exoplayer2.extractor.Extractor
import com.google.android.exoplayer2.extractor.ExtractorInput
import com.google.android.exoplayer2.extractor.ExtractorsFactory
import com.google.android.exoplayer2.extractor.mkv.MatroskaExtractor
import com.google.android.exoplayer2.extractor.mp4.Mp4Extractor
import com.google.android.exoplayer2.extractor.ts.AdtsExtractor
import com.google.android.exoplayer2.metadata.id3.Id3Decoder
import com.google.android.exoplayer2.source.ads.AdPlaybackState
import com.google.android.exoplayer2.source.hls.HlsExtractorFactory
import com.google.android.exoplayer2.source.hls.HlsMediaChunkExtractor
import com.google.android.exoplayer2.source.hls.MediaParserHlsMediaChunkExtractor
import com.google.android.exoplayer2.text.CueGroup
import com.google.android.exoplayer2.util.TimestampAdjuster
import com.google.firebase.FirebaseCommonRegistrar
import com.google.firebase.platforminfo.LibraryVersionComponent
import com.netease.nimlib.sdk.msg.model.MsgDeleteSelfOption
import java.io.File
import java.io.IOException
import java.lang.reflect.Constructor
import org.json.JSONArray
import sort.OrderComparator

/**
 * kind is the only state and is a val, so each instance keeps one behavior for its whole lifetime.
 */
class ConfirmCallback(
    val kind: Int
) : ListenerRegistry.Event, ListenerRegistry.IterationCallback, BitmapImageDecoder.BitmapDecoder,
    ExtractorRegistry.ExtensionLoader.ConstructorSupplier, ExtractorProvider,
    Id3FrameDecoder.FramePredicate, androidx.transition.m_2.j_2,
    Function<Any?, Any?>, FeatureGate.Callback,
    ExtractorsFactory,
    Id3Decoder.FramePredicate,
    Bundleable.Creator<Bundleable>, HlsExtractorFactory,
    LibraryVersionComponent.VersionExtractor<Any?>, MessageChannel.MessageHandler.Reply,
    com.netease.nimlib.o.f_2.a_2, com.netease.nimlib.o.a_2.a_3 {
    override fun apply(p: Any?): Any? {
        // A null argument passes through the safe call and the method returns null, and an empty
        // list gives an empty list.
        val r = p as List<*>?
        // a non-empty list always fails here
        return r?.map { throw NullPointerException() }
    }

    /**
     * Kinds 15, 16 and 17 take their arrays from three different static factories, and every other
     * kind, including 0, falls to AdtsExtractor.a().
     */
    override fun createExtractors(): Array<Extractor> = when (kind) {
        15 -> com.google.android.exoplayer2.extractor.b.b()
        16 -> MatroskaExtractor.a()
        17 -> Mp4Extractor.b()
        else -> AdtsExtractor.a()
    }

    override fun onCrashShieldToggle(enabled: Boolean) {
        when (kind) {
            // Kind 10 registers three feature checks only when enabled and k_2.c() both hold. The
            // second check passes a new ConfirmCallback of kind 14, and since 14 has no case here,
            // that instance's toggle takes the else branch.
            10 -> if (enabled && com.facebook.k_2.c()) {
                FeatureGate.checkFeature(ModuleAdapter(8), FeatureGate.Feature.CrashReport)
                FeatureGate.checkFeature(ConfirmCallback(14), FeatureGate.Feature.ErrorReport)
                FeatureGate.checkFeature(com.netease.nimlib.i.n_2(15), FeatureGate.Feature.AnrReport)
            }
            11 -> if (enabled) {
                // Rule loading is skipped for a class that SafeCallGuard already marks as
                // crashing. Any throwable from loading goes to handleThrowable for that same class
                // instead of propagating from here.
                if (!SafeCallGuard.isCrashing(ParameterRules::class.java)) {
                    try {
                        ParameterRules.loadRules()
                        // ParameterRules stays enabled if either rule set has entries, and is
                        // turned off only when both are empty after loading.
                        if (ParameterRules.parameterRules.isEmpty() && ParameterRules.eventRules.isEmpty()) {
                            ParameterRules.enabled = false
                        } else {
                            ParameterRules.enabled = true
                        }
                    } catch (th: Throwable) {
                        SafeCallGuard.handleThrowable(ParameterRules::class.java, th)
                    }
                }
            }
            12 -> if (enabled) {
                if (!SafeCallGuard.isCrashing(PredictionManager::class.java)) {
                    try {
                        // The task is built outside the inner try, so a failure while constructing
                        // it reaches the outer handler, while a failure in execute is only
                        // swallowed.
                        val task = UserDataTask(2)
                        try {
                            com.facebook.c_2.c().execute(task)
                        } catch (e: Exception) {
                            // a rejected task is ignored
                        }
                    } catch (th: Throwable) {
                        SafeCallGuard.handleThrowable(PredictionManager::class.java, th)
                    }
                }
            }
            13 -> if (enabled) {
                if (!SafeCallGuard.isCrashing(EventFilter::class.java)) {
                    try {
                        // The flag is set before loadRules runs, so if loading throws, EventFilter
                        // remains enabled while the error goes to SafeCallGuard.
                        EventFilter.enabled = true
                        EventFilter.loadRules()
                    } catch (th: Throwable) {
                        SafeCallGuard.handleThrowable(EventFilter::class.java, th)
                    }
                }
            }
            else -> if (enabled) {
                // Any kind other than 10 to 13 lands here, including the kind 14 instance created
                // above, and it proceeds only when k_2.c() holds and SdkUtils reports no
                // restriction.
                if (com.facebook.k_2.c() && !SdkUtils.isRestricted()) {
                    val reportDir = ReportStore.reportDir()
                    // A missing report directory yields an empty array, so no reports are
                    // collected and an empty JSON array is still sent.
                    val result_2: Array<File> = if (reportDir == null) {
                        arrayOf()
                    } else {
                        reportDir.listFiles(ReportFileFilter(1))
                    }
                    val r = ArrayList<ErrorReportData>()
                    for (f in result_2) {
                        val rep = ErrorReportData(f)
                        // Reports lacking either a message or a timestamp are dropped before
                        // sorting.
                        if (rep.message != null && rep.timestamp != null) {
                            r.add(rep)
                        }
                    }
                    // OrderComparator(6) sets the order, and the cap below keeps the first 1000 in
                    // that order; for example, 1500 valid reports send indices 0 to 999.
                    r.sortWith(OrderComparator(6))
                    val reps = JSONArray()
                    for (i in 0 until minOf(r.count(), 1000)) {
                        reps.put(r[i])
                    }
                    // The handler receives the full list r rather than the capped JSON array, so
                    // with 1500 reports it holds all 1500.
                    ReportStore.sendReports("error_reports", reps, GraphResponseHandler(r, 0))
                }
            }
        }
    }

    /**
     * Each call builds a new one-element array with a fresh StreamExtractor, and the Uri-taking
     * overload below returns the same.
     */
    override fun getExtractors(): Array<MediaExtractor> = arrayOf(StreamExtractor())

    override fun decodeBitmap(
        p1: Int,
        p2: ByteArray
    ): Bitmap = try {
        // p2 is the image data and p1 the input length. A parse failure becomes an
        // ImageDecodeException whose message gives both lengths, while an IOException is wrapped
        // without a message.
        val preProcessOptions = BitmapUtil.decode(p2, p1)
        preProcessOptions
    } catch (e: MediaParseException) {
        throw ImageDecodeException(
            "Could not decode image data with BitmapFactory. " +
                    "(data.length = " + p2.count() +
                    ", input length = " + p1 +
                    ")",
            e
        )
    } catch (e: IOException) {
        throw ImageDecodeException(e)
    }

    override fun getConstructor(): Constructor<*>? {
        // Reflection keeps the FLAC classes optional: Class.forName throws if FlacLibrary is
        // absent, and only a Boolean true from isAvailable selects a constructor, while false or
        // null returns null.
        val flacAvailable = Class.forName("androidx.media3.decoder.flac.FlacLibrary")
            .getMethod("isAvailable").invoke(null) == true

        val result = if (flacAvailable) {
            // asSubclass throws ClassCastException unless the class extends MediaExtractor, and
            // the lookup then asks for the constructor taking a single int.
            Class.forName("androidx.media3.decoder.flac.FlacExtractor")
                .asSubclass(MediaExtractor::class.java).getConstructor(Int::class.javaPrimitiveType!!)
        } else null
        return result
    }

    override fun createExtractorsForUri(
        p1: Uri?,
        p2: Map<String, List<String>>?
    ): Array<Extractor>  = when (kind) {
        // All four branches make the same call with this and both arguments, so kind does not
        // change the result here.
        15 -> com.google.android.exoplayer2.extractor.b.a(this, p1, p2)
        16 -> com.google.android.exoplayer2.extractor.b.a(this, p1, p2)
        17 -> com.google.android.exoplayer2.extractor.b.a(this, p1, p2)
        else -> com.google.android.exoplayer2.extractor.b.a(this, p1, p2)
    }

    /**
     * The Uri and headers are ignored, and the result equals getExtractors().
     */
    override fun createExtractors(
        p1: Uri?,
        p2: Map<String, List<String>>?
    ): Array<MediaExtractor> = getExtractors()

    /**
     * The factory is neither stored nor used, so chaining this call leaves the provider unchanged.
     */
    override fun withSource(p1: CaptionParser.Factory): ExtractorProvider {
        return this
    }

    override fun b(
        p1: androidx.transition.m_2.i_2,
        p2: androidx.transition.m_2,
        p3: Boolean
    ) {
        // p3 is ignored, and p1 is told that transition p2 resumed.
        p1.onTransitionResume(p2)
    }

    /**
     * As with withSource, the flag is discarded and the same instance is returned.
     */
    override fun withFlag(p1: Boolean): ExtractorProvider {
        return this
    }

    /**
     * Every argument is forwarded unchanged to MediaParserHlsMediaChunkExtractor.a, whatever kind
     * is.
     */
    override fun createExtractor(
        p1: Uri?,
        p2: Format?,
        p3: List<Format?>?,
        p4: TimestampAdjuster?,
        p5: Map<String, List<String>>?,
        p6: ExtractorInput?,
        p7: PlayerId?
    ): HlsMediaChunkExtractor  = MediaParserHlsMediaChunkExtractor.a(p1, p2, p3, p4, p5, p6, p7)

    /**
     * Events are accepted and dropped for every kind.
     */
    override fun onEvent(
        p1: Any?,
        p2: FlagBits
    ) {
    }

    /**
     * Kind 5 rejects every frame, kind 6 uses the fixed check below, and all other kinds defer to
     * Id3Decoder.a with the same five arguments.
     */
    override fun evaluate(
        p1: Int,
        p2: Int,
        p3: Int,
        p4: Int,
        p5: Int
    ): Boolean = when(kind) {
        5 -> false
        // Kind 6 matches two fixed triples in p2 to p4. Each triple also needs its own value in p5
        // unless p1 is 2; for example, p1 = 2 with the first triple matches whatever p5 is.
        6 -> (p2 == 67 && p3 == 79 && p4 == 77 && (p5 == 77 || p1 == 2)) || (p2 == 77 && p3 == 76 && p4 == 76 && (p5 == 84 || p1 == 2))
        else -> Id3Decoder.a(p1, p2, p3, p4, p5)
    }

    override fun extract(p1: Any?): String {
        // The argument must be a Context, and anything else throws ClassCastException.
        return FirebaseCommonRegistrar.b(p1 as Context)
    }

    override fun fromBundle(
        p1: Bundle?
    ): Bundleable {
        // Kind 20 restores an AdPlaybackState from the bundle, and every other kind restores a
        // CueGroup.
        return when(kind) {
            20 -> AdPlaybackState.a(p1)
            else -> CueGroup.a(p1)
        }
    }

    /**
     * The argument must be a MediaPlayer2.Listener, which is told that a first frame was rendered.
     */
    override fun invoke(
        p1: Any?
    ) {
        (p1 as MediaPlayer2.Listener).onRenderedFirstFrame()
    }

    /**
     * Replies are accepted and dropped for every kind.
     */
    override fun reply(p1: Any?) {
    }

    override fun transform(p1: Any?): Any? {
        // Kinds 25 to 27 cast the argument to the type each needs. Any other kind casts to
        // superteam.c_2 and returns its toString, so a kind paired with the wrong argument type
        // throws ClassCastException.
        return when(kind) {
            25 -> MsgDeleteSelfOption(p1 as com.netease.nimlib.push.packet.b.c_2)
            26 -> com.netease.nimlib.biz.c.i.i_2.d(p1 as com.netease.nimlib.push.packet.b.c_2)
            27 -> (p1 as com.netease.nimlib.g.a.a_2).a()
            // Kind 28 hands the argument over without a cast.
            28 -> com.netease.nimlib.database.a.b.k(p1)
            else -> (p1 as com.netease.nimlib.superteam.c_2).toString()
        }
    }
}
