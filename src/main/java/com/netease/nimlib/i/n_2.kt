/*
 * One class handles an attribution deep-link result, an activity result, a database update/delete
 * completion and a transport transform. The value of a found deep link is URL-decoded and parsed
 * as JSON. When it carries a link_event key, the decoded string is saved in default preferences.
 * Activity results post a fixed event, the transformer serializes a messaging event extension to
 * bytes, and the row-count callback does nothing.
 */
package com.netease.nimlib.i

import android.content.Context
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.View

import app.util.SpUtils

import com.appsflyer.deeplink.DeepLinkListener
import com.appsflyer.deeplink.DeepLinkResult
import com.google.android.datatransport.Transformer
import com.google.android.exoplayer2.Bundleable
import com.google.android.exoplayer2.ExoPlaybackException
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.PlaybackParameters
import com.google.android.exoplayer2.StarRating
import com.google.android.exoplayer2.Timeline
import com.google.android.exoplayer2.audio.AudioAttributes
import com.google.android.exoplayer2.drm.DrmSessionEventListener
import com.google.android.exoplayer2.drm.DrmSessionManager
import com.google.android.exoplayer2.extractor.Extractor
import com.google.android.exoplayer2.extractor.ExtractorsFactory
import com.google.android.exoplayer2.extractor.amr.AmrExtractor
import com.google.android.exoplayer2.extractor.mp3.Mp3Extractor
import com.google.android.exoplayer2.extractor.ts.PsExtractor
import com.google.android.exoplayer2.source.ads.AdPlaybackState
import com.google.firebase.messaging.reporting.MessagingClientEventExtension

import java.lang.reflect.Constructor
import java.net.URLDecoder
import java.nio.charset.StandardCharsets
import java.util.concurrent.TimeUnit

import org.json.JSONException
import org.json.JSONObject
import org.litepal.crud.callback.UpdateOrDeleteCallback

import app.event.EventBus

// Shared implementation of many callbacks; kind selects the behaviour of each method.
class n_2(kind: Int) :
    DeepLinkListener,
    androidx.activity.result.ActivityResultCallback<androidx.activity.result.ActivityResult?>,
    UpdateOrDeleteCallback,
    Transformer<Any?, Any?> {

    val kind: Int = kind

    /**
     * The affected-row count is ignored.
     */
    override fun onFinish(rowsAffected: Int) {
    }

    /**
     * The same event is posted whatever the result's code or data, including null.
     */
    override fun onActivityResult(result: androidx.activity.result.ActivityResult?) {
        EventBus.post("change_mine_table", "change_mine_table")
    }

    /**
     * Input must be a MessagingClientEventExtension, otherwise the cast throws.
     */
    override fun apply(input: Any?): Any? {
        return (input as MessagingClientEventExtension).toByteArray()
    }

    override fun onDeepLinking(result: DeepLinkResult?) {
        // A null result throws here, and any status other than FOUND is ignored.
        if (result!!.getStatus() == DeepLinkResult.Status.FOUND) {
            val deepLink = result.getDeepLink()
            val deepLinkValue = deepLink!!.getDeepLinkValue()
            // Null or empty values are skipped without logging.
            if (!deepLinkValue.isNullOrEmpty()) {
                try {
                    val decode: String;
                    // The Charset overload exists only from API 33, so older releases use the
                    // charset-name overload.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        decode =
                            URLDecoder.decode(deepLinkValue, StandardCharsets.UTF_8);
                    } else {
                        decode =
                            URLDecoder.decode(deepLinkValue, "utf-8");
                    }
                    // For example, %7B%22link_event%22%3A1%7D decodes to {"link_event":1}; text
                    // that is not a JSON object throws and is caught below.
                    val jSONObject = JSONObject(decode)
                    Log.e("TAG", "=========$jSONObject")
                    if (jSONObject.has("link_event")) {
                        // The decoded string, not the parsed object, is stored.
                        SpUtils.getDefault().putString("deep_link_value", decode)
                    }
                } catch (exception: Exception) {
                    // Any decoding or JSON failure is logged and the link is ignored.
                    Log.e("TAG", "deep link value not stored", exception)
                }
            }
        }
    }

}
