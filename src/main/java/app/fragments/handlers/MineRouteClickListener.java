/*
 * A click pushes a Flutter route for page "/" with an empty argument map through the BoostHost
 * delegate, which must be a FlutterRouteHandler or the cast throws.
 */
package app.fragments.handlers;

import android.view.View;

import app.chat.FlutterRouteHandler;

import com.sollenix.salvia.ui.fragment.MineFragment;

import java.util.HashMap;

import bridge.BoostHost;
import bridge.RouteOptions;

public final class MineRouteClickListener implements View.OnClickListener {
    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int i = MineFragment.DEFAULT_FLAG;
        RouteOptions.Builder builder = new RouteOptions.Builder();
        builder.pageName("/");
        builder.arguments(new HashMap<>());
        RouteOptions options = builder.build();
        ((FlutterRouteHandler) BoostHost.Holder.INSTANCE.delegate).pushFlutterRoute(options);
    }
}
