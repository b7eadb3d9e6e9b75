/*
 * Holds references to an input row's root, divider, edit text and label, all given by the caller;
 * no inflation or lookup happens here.
 */
package app.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.sollenix.salvia.R;

/** Binding of the views the code reads in res/layout/input_row.xml. */
public final class InputRowBinding {
    public final LinearLayout rootView;
    /**
     * A plain View, so only View methods work on it without a cast.
     */
    public final View divider;
    public final EditText etInput;
    public final TextView label;

    public InputRowBinding(LinearLayout rootView, View divider, EditText etInput, TextView label) {
        this.rootView = rootView;
        this.divider = divider;
        this.etInput = etInput;
        this.label = label;
    }

    public LinearLayout getRoot() {
        return rootView;
    }
}
