/*
 * Inflates or binds the tarot sign screen: a RelativeLayout root with two side buttons, a title, a
 * card image, empty and action texts, an action button, history text, a list, a bottom image and a
 * LinearLayout. inflate builds the view tree and hands it to bind. bind looks up each child by id
 * and passes it to the private constructor, so every instance comes from bind.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.sollenix.salvia.R;

/** Binding of the views the code reads in res/layout/tarot_sign.xml. */
public final class TarotSignBinding {
    public final RelativeLayout rootView;
    public final ImageView leftButton;
    public final TextView titleText;
    public final ImageView rightButton;
    public final ImageView cardImage;
    public final TextView emptyText;
    public final TextView actionText;
    public final ImageView actionButton;
    public final TextView historyText;
    public final RecyclerView recyclerView;
    public final ImageView bottomImage;
    public final LinearLayout signButtonLayout;

    private TarotSignBinding(RelativeLayout rootView, ImageView leftButton, TextView titleText, ImageView rightButton, ImageView cardImage, TextView emptyText, TextView actionText, ImageView actionButton, TextView historyText, RecyclerView recyclerView, ImageView bottomImage, LinearLayout signButtonLayout) {
        this.rootView = rootView;
        this.leftButton = leftButton;
        this.titleText = titleText;
        this.rightButton = rightButton;
        this.cardImage = cardImage;
        this.emptyText = emptyText;
        this.actionText = actionText;
        this.actionButton = actionButton;
        this.historyText = historyText;
        this.recyclerView = recyclerView;
        this.bottomImage = bottomImage;
        this.signButtonLayout = signButtonLayout;
    }

    /**
     * With no parent, the root's layout_ attributes from XML are not applied and the view is not
     * attached, so the caller must add getRoot() to a container.
     */
    public static TarotSignBinding inflate(LayoutInflater inflater) {
        return bind(inflater.inflate(R.layout.tarot_sign, null, false));
    }

    public static TarotSignBinding bind(View view) {
        // The root must be a RelativeLayout or the cast throws. An id that is not found leaves
        // that field null, and signButtonLayout comes from the sign_permission_tip id.
        return new TarotSignBinding((RelativeLayout) view, view.findViewById(R.id.sign_left_button), view.findViewById(R.id.sign_title), view.findViewById(R.id.sign_right_button), view.findViewById(R.id.sign_card_image), view.findViewById(R.id.sign_empty), view.findViewById(R.id.sign_action), view.findViewById(R.id.sign_action_button), view.findViewById(R.id.sign_history), view.findViewById(R.id.sign_list), view.findViewById(R.id.sign_bottom_image), view.findViewById(R.id.sign_permission_tip));
    }

    public RelativeLayout getRoot() {
        return rootView;
    }
}
