/*
 * Any click posts the "show_home" event with value 0 to EventBus.
 */
package app.fragments.handlers;

import android.view.View;

import app.event.EventBus;

public final class HomeClickListener2 implements View.OnClickListener {
    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        EventBus.post("show_home", 0);
    }
}
