/*
 * Sends a native result back into the activity's WebView page. It wraps the code and result as
 * {"errCode": code, "ret": result}, escapes the JSON and calls the named function on the page's
 * oibridge object.
 */
package com.sollenix.salvia.ui.activity;

import org.json.JSONObject;

public final class JavaScriptCallbackRunnable implements Runnable {

    public final JavaScriptToolsActivity activity;
    public final int code;
    public final JSONObject result;
    public final String callbackName;

    public JavaScriptCallbackRunnable(JavaScriptToolsActivity activity, int code, JSONObject result, String callbackName) {
        this.activity = activity;
        this.code = code;
        this.result = result;
        this.callbackName = callbackName;
    }

    @Override
    public void run() {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("errCode", code);
            jsonObject.put("ret", result);
            // Escaping is needed because the JSON goes inside a single-quoted JavaScript string
            // literal, where an unescaped quote would end the literal early.
            String resultJson = JavaScriptToolsActivity.escapeJs(jsonObject.toString());
            activity.webView.loadUrl("javascript:oibridge." + callbackName + "('" + resultJson + "')");
        } catch (Exception e) {
        }
    }

}
