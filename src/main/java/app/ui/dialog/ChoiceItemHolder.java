/*
 * Row holder for the choice list: findViews looks up the title view, and bind then fills it from a
 * Pair of text and color resource id.
 */
package app.ui.dialog;

import android.util.Pair;
import android.widget.TextView;

import app.adapter.LoginFlow;

import com.sollenix.salvia.R;

public final class ChoiceItemHolder extends LoginFlow {
    public TextView titleView;

    @Override
    public final void init() {

    }

    @Override
    public final void findViews() {
        this.titleView = (TextView) this.itemView.findViewById(R.id.item_title_view);
    }

    @Override
    public final void bind(Object obj) {
        // Objects that are not a Pair are ignored and the row is left unchanged.
        if (obj instanceof Pair) {
            final Pair pair = (Pair) obj;
            this.titleView.setText((CharSequence) pair.first);
            this.titleView.setTextColor(this.context.getResources().getColor(((Integer) pair.second).intValue()));
        }
    }
}
