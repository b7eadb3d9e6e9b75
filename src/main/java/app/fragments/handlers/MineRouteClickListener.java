package app.fragments.handlers;

import android.view.View;

import app.chat.FlutterRouteHandler;

import com.sollenix.salvia.ui.fragment.MineFragment;

import java.util.HashMap;

import q7.b;
import q7.i_2;

public final class MineRouteClickListener implements View.OnClickListener {
    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int i = MineFragment.DEFAULT_FLAG;
        // Builds options for route "/" with an empty argument map and hands them to the
        // FlutterRouteHandler.
        i_2.a_2 builder = new i_2.a_2();
        builder.a = "/";
        builder.b = new HashMap<>();
        i_2 options = new i_2(builder);
        ((FlutterRouteHandler) b.b_2.a.b().c).a(options);
    }
}
