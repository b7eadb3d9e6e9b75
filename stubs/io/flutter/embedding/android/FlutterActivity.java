// Stand-in for the Flutter embedding (a host and renderer, not served): an activity that would host a Flutter view.
package io.flutter.embedding.android;

import android.app.Activity;

public class FlutterActivity extends Activity {
}
