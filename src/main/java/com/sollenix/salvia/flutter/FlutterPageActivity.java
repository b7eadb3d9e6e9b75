/*
 * Turns a deep-link URI into the launch of a Flutter Boost container. The host picks the page, and
 * the JSON in the intent query parameter plus the r parameter become page arguments. Hosts
 * containing "dialog" open FlutterDialogActivity, and others open FlutterNativeActivity. With a
 * positive requestCode extra, this activity waits and relays the page's result in
 * onActivityResult; otherwise it finishes right after launching.
 */
package com.sollenix.salvia.flutter;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import app.util.StatusBarHelper;

import io.flutter.embedding.android.FlutterActivityLaunchConfigs;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONObject;

import unnamed.AvatarUrlHelper;

public class FlutterPageActivity extends AppCompatActivity {

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		StatusBarHelper.setup(this);

		Uri uri = getIntent().getData();
		// With no data URI, nothing is launched and this activity stays open.
		if (uri != null) {
			Log.i("FlutterPageActivity", "uri----->" + uri.toString());
			try {
				HashMap urlParams = new HashMap();
				// The URI host names the Flutter page to open
				String url = uri.getHost();
				String intent = uri.getQueryParameter("intent");
				String from = uri.getQueryParameter("r");
				if (!TextUtils.isEmpty(intent)) {
					// Page arguments come as a JSON object
					JSONObject obj = new JSONObject(intent);
					Iterator it = obj.keys();
					urlParams = new HashMap();
					while (it.hasNext()) {
						String key = (String)it.next();
						// opt keeps each value's JSON type, such as numbers or nested objects,
						// instead of turning it into a string.
						urlParams.put(key, obj.opt(key));
					}
				}
				// r is put after the JSON keys, so it overrides any r key from the intent JSON.
				if (!TextUtils.isEmpty(from)) {
					urlParams.put("r", from);
				}
				int requestCode = getIntent().getIntExtra("requestCode", 0);
				int addFlag = getIntent().getIntExtra("addFlag", 0);
				Log.i("FlutterPageActivity", "requestCode----->" + requestCode);
				Log.i("FlutterPageActivity", "addFlag----->" + addFlag);
				Log.i("FlutterPageActivity", "url----->" + url);
				FlutterActivityLaunchConfigs.BackgroundMode bgMode = FlutterActivityLaunchConfigs.BackgroundMode.transparent;
				Intent pageIntent;
				// A URI without a host makes url null and throws here; the catch below then
				// finishes the activity.
				if (url.contains("dialog")) {
					pageIntent = new Intent();
					pageIntent.setClass(this, FlutterDialogActivity.class);
					pageIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
				} else {
					pageIntent = new Intent();
					pageIntent.setClass(this, FlutterNativeActivity.class);
					// The addFlag extra applies only to non-dialog pages, and zero or negative
					// values are ignored.
					if (addFlag > 0) {
						pageIntent.addFlags(addFlag);
					}
				}
				// Reuses the shared default engine and keeps it alive after the container closes.
				pageIntent.putExtra("cached_engine_id", "flutter_boost_default_engine").putExtra("destroy_engine_with_activity", false).putExtra("background_mode", bgMode.name()).putExtra("url", url).putExtra("url_param", urlParams).putExtra("unique_id", AvatarUrlHelper.createUniqueId(url));
				if (requestCode > 0) {
					Log.i("FlutterPageActivity", "startActivityForResult requestCode------>" + requestCode);
					startActivityForResult(pageIntent, requestCode);
				} else {
					startActivity(pageIntent);
					finish();
				}
			} catch (Exception e) {
				e.printStackTrace();
				finish();
			}

		}
	}

	@Override
	public final void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Log.i("FlutterPageActivity", "onActivityResult requestCode------>" + requestCode);
		// Pass the Flutter page's result back to the caller
		this.setResult(resultCode, data);
		this.finish();
	}
}
