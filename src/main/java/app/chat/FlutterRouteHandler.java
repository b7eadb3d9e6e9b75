/*
 * Opens a Flutter page for a FlutterBoost route request. It builds an intent for a cached-engine
 * FlutterBoost activity and starts it from the activity that BoostHost currently tracks. Page
 * names containing "dialog" launch FlutterDialogActivity and all others launch
 * FlutterBoostActivity. Both use a transparent background and keep the engine alive after the
 * activity closes.
 */
package app.chat;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import bridge.BoostHost;
import bridge.RouteDelegate;
import bridge.RouteOptions;

import com.idlefish.flutterboost.containers.FlutterBoostActivity;
import com.sollenix.salvia.flutter.FlutterDialogActivity;

import io.flutter.embedding.android.FlutterActivityLaunchConfigs;

import java.util.HashMap;
import java.util.Map;

import unnamed.AvatarUrlHelper;

public final class FlutterRouteHandler implements RouteDelegate {
    public final void pushFlutterRoute(RouteOptions request) {
        String url = request.pageName;
        Log.i("pushFlutterRoute", url);
        // A plain substring test, so a name such as "user_dialog_page" also opens the dialog
        // activity.
        boolean dialogRoute = url.contains("dialog");
        Class cls = FlutterBoostActivity.class;
        if (dialogRoute) {
            cls = FlutterDialogActivity.class;
        } else {
            cls = FlutterBoostActivity.class;
        }

        FlutterActivityLaunchConfigs.BackgroundMode backgroundMode = FlutterActivityLaunchConfigs.BackgroundMode.transparent;
        FlutterBoostActivity.CachedEngineIntentBuilder builder = new FlutterBoostActivity.CachedEngineIntentBuilder((Class<? extends FlutterBoostActivity>) cls);
        builder.backgroundMode(backgroundMode);
        builder.destroyEngineWithActivity(false);

        builder.uniqueId(request.uniqueId);
        builder.url(url);
        Map params = request.arguments;
        // urlParams takes a HashMap, so any other Map type is copied into one.
        builder.urlParams(params instanceof HashMap ? (HashMap) params : new HashMap(params));

        BoostHost env = BoostHost.Holder.INSTANCE;
        Activity activity = env.currentActivity;
        Intent intent = builder.build(activity);
        // The unique_id extra is request.uniqueId, or, when that is null, an id built from the url
        // by AvatarUrlHelper.createUniqueId.
        env.currentActivity.startActivity(intent.putExtra("unique_id", request.uniqueId == null ? AvatarUrlHelper.createUniqueId(url) : request.uniqueId));
    }

}
