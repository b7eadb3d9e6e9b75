/*
 * Runs the action stored at the clicked position, then dismisses the dialog. The position indexes
 * actions directly, so it must match the row order in items.
 */
package app.ui.dialog;

import android.view.View;
import android.widget.AdapterView;

public final class ChoiceItemClickListener implements AdapterView.OnItemClickListener {
    public final ChoiceDialog dialog;

    public ChoiceItemClickListener(ChoiceDialog choiceDialog) {
        this.dialog = choiceDialog;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {
        ChoiceDialog cd = this.dialog;
        cd.actions.get(i).onSelected();
        cd.dismiss();
    }
}
