/*
 * Row factory for the choice dialog's adapter. Each call inflates one choice row into a new
 * ChoiceItemHolder without attaching it, using the parent only for layout parameters.
 */
package app.ui.dialog;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import app.adapter.LoginFlow;
import app.adapter.PhoneTextWatcher;

import com.sollenix.salvia.R;

public final class ChoiceDialogCallback implements PhoneTextWatcher {
    public final ChoiceDialog currentFragment;

    public ChoiceDialogCallback(ChoiceDialog dialog) {
        this.currentFragment = dialog;
    }

    /** Each choice is one title row. */
    @Override
    public final LoginFlow createViewHolder(ViewGroup parent) {
        ChoiceItemHolder holder = new ChoiceItemHolder();
        holder.itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_choice_dialog, parent, false);
        return holder;
    }
}
