/*
 * Holds references to a list layout with an image, a MyLetterListView and a RecyclerView, all
 * passed in by the caller.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import androidx.recyclerview.widget.RecyclerView;
import com.sollenix.salvia.R;
import com.sollenix.salvia.ui.widget.MyLetterListView;

/** Binding of the views the code reads in res/layout/letter_list.xml. */
public final class LetterListBinding {
    public final LinearLayout rootView;
    public final ImageView image;
    public final MyLetterListView letterList;
    public final RecyclerView recyclerView;

    /**
     * Only stores its arguments, so every lookup and type check happens in the caller before this
     * runs.
     */
    public LetterListBinding(LinearLayout rootView, ImageView image, MyLetterListView letterList, RecyclerView recyclerView) {
        this.rootView = rootView;
        this.image = image;
        this.letterList = letterList;
        this.recyclerView = recyclerView;
    }

    public LinearLayout getRoot() {
        return rootView;
    }
}
