/*
 * Activity base for a web page bridge: arguments arrive as URL-encoded JSON, each native function
 * remembers which JavaScript callback name to answer with, and work is moved onto the UI thread.
 * getCallbackName returns the name stored by registerCallback, falling back to the function name
 * plus Ret.
 */
package com.sollenix.salvia.ui.activity;

import android.app.Activity;
import android.text.TextUtils;

import com.sollenix.salvia.ui.widget.CustomWebView;

import java.net.URLDecoder;
import java.util.HashMap;

import org.json.JSONObject;

public class JavaScriptToolsActivity extends Activity {
    public CustomWebView webView;
    public final HashMap<String, String> callbacks = new HashMap<>();

    /**
     * Never returns null: a decoding or parsing failure yields an empty object.
     */
    public static JSONObject parseJson(String json) {
        try {
            json = URLDecoder.decode(json, "utf-8");
            return new JSONObject(json);
        } catch (Exception ignored) {
        }
        return new JSONObject();
    }

    /**
     * Returns null when params is missing or is not an object.
     */
    public static JSONObject parseParams(String json) {
        return parseJson(json).optJSONObject("params");
    }

    /**
     * Backslashes are escaped first so the ones added later for quotes, line breaks and the U+2028
     * and U+2029 separators are not doubled. The input is also trimmed.
     */
    public static String escapeJs(String s) {
        return s.toString().trim()
                .replace("\\", "\\\\")
                .replace("\"", "\\\"")
                .replace("'", "\\'")
                .replace("\n", "\\n")
                .replace("\r", "\\r")
                .replace("\f", "\\f")
                .replace("\u2028", "\\u2028")
                .replace("\u2029", "\\u2029");
    }

    /**
     * A later registration for the same function replaces the stored name; for example, share
     * without a callback key stores shareRet.
     */
    public final void registerCallback(JSONObject params, final String functionName, final Callback callback) {
        String callbackName = params.optString("callback");
        callbacks.put(functionName, TextUtils.isEmpty(callbackName) ? functionName.concat("Ret") : callbackName);

        if (!isFinishing()) {
            runOnUiThread(callback::run);
        }
    }

    public final String getCallbackName(String functionName) {
        if (callbacks.containsKey(functionName)) {
            return callbacks.get(functionName);
        }
        return functionName.concat("Ret");
    }

    public final void evaluate(final JSONObject params, final String callbackName, final int code) {
        if (isFinishing() || webView == null) {
            return;
        }

        runOnUiThread(new JavaScriptCallbackRunnable(this,code, params, callbackName));
    }

    public interface Callback {
        void run();
    }

}
