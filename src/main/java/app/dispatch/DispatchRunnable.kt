/*
 * Packs a deferred event delivery into a Runnable. A selector chooses between reporting a started
 * load, reporting an upstream discard, running a model prediction for a clicked button, or passing
 * the values to a library static method.
 */
package app.dispatch

import android.util.Pair
import app.guard.SafeCallGuard
import app.ml.ModelRunner
import app.sdk.SdkUtils
import app.source.PlaybackSource
import app.source.SourceEventListener
import app.source.SourceLoadData
import app.source.SourceLoadInfo
import app.suggest.FeatureExtractor
import app.suggest.PredictionHistory
import app.suggest.SuggestedClickListener
import com.google.android.exoplayer2.source.LoadEventInfo
import com.google.android.exoplayer2.source.MediaLoadData
import com.google.android.exoplayer2.source.MediaSourceEventListener
import java.util.Locale
import org.json.JSONObject

/** Runs one of several deferred event deliveries, selected by [kind]. */
class DispatchRunnable(first: Any?, second: Any?, third: Any?, fourth: Any?, kind: Int) : Runnable {
    val kind: Int
    /**
     * Fields are rotated from the constructor order: the first argument goes to fourth, the second
     * to first, the third to second and the fourth to third. A caller must follow the constructor
     * order, not the field names.
     */
    val fourth: Any? = first
    val first: Any? = second
    val second: Any? = third
    val third: Any? = fourth

    init {
        this.kind = kind
    }

    override fun run() {
        when (kind) {
            0 -> {
                val listener = fourth as androidx.media3.exoplayer.n_2.a_2
                // The pair supplies the window index and then the period id for onLoadStarted.
                val eventParameters = first as Pair<*, *>
                val loadInfo = second as SourceLoadInfo?
                val loadData = third as SourceLoadData?
                listener.`this$0`.h.onLoadStarted(
                    eventParameters.first as Int,
                    eventParameters.second as PlaybackSource.PeriodId?,
                    loadInfo,
                    loadData
                )
            }
            1 -> {
                val dispatcher = fourth as SourceEventListener.Dispatcher
                val listener = first as SourceEventListener
                val periodId = second as PlaybackSource.PeriodId?
                val loadData = third as SourceLoadData?
                listener.onUpstreamDiscarded(dispatcher.windowIndex, periodId, loadData)
            }
            2 -> {
                // The casts sit inside the outer try, so a wrong argument type reaches the guard's
                // handler. The inner catch only silences Exceptions from the prediction work.
                if (!SafeCallGuard.isDisabled(SuggestedClickListener::class.java)) {
                    try {
                        val viewData = fourth as JSONObject
                        val buttonText = first as String
                        val clickListener = second as SuggestedClickListener
                        val pathId = third as String
                        try {
                            // The app name is lowercased with the default locale before it feeds
                            // both the feature vector and the text.
                            val appName = SdkUtils.getAppName(com.facebook.c_2.a()).lowercase(Locale.getDefault())
                            val features: FloatArray? = FeatureExtractor.extractFeatures(appName, viewData)
                            val text = FeatureExtractor.buildText(buttonText, clickListener.activityName, appName)
                            // Null features mean no prediction is made and no history entry is
                            // written.
                            if (features != null) {
                                val predictions = ModelRunner.predict(
                                    ModelRunner.Task.MTML_APP_EVENT_PREDICTION,
                                    arrayOf(features),
                                    arrayOf(text)
                                )
                                if (predictions != null) {
                                    // Only the first prediction is used, which matches the single
                                    // input row. Every result is recorded under pathId, but only
                                    // an event other than "other" is handled further. For example,
                                    // a prediction of "other" is stored and triggers nothing else.
                                    val predictedEvent = predictions[0]
                                    PredictionHistory.add(pathId, predictedEvent)
                                    if (predictedEvent != "other") {
                                        SuggestedClickListener.Predictions.handle(predictedEvent, buttonText, features)
                                    }
                                }
                            }
                        } catch (e: Exception) {
                            // prediction failures are ignored
                        }
                    } catch (e: Throwable) {
                        SafeCallGuard.handle(SuggestedClickListener::class.java, e)
                    }
                }
            }
            else -> MediaSourceEventListener.EventDispatcher.f(
                fourth as MediaSourceEventListener.EventDispatcher?,
                first as MediaSourceEventListener?,
                second as LoadEventInfo?,
                third as MediaLoadData?
            )
        }
    }
}
