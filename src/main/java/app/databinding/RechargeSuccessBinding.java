/*
 * Holds typed references to the recharge success views. inflate builds them from
 * R.layout.activity_recharge_success, and the private constructor finds each view by id, once, on
 * the new tree.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.sollenix.salvia.R;

/** Binding of the views the code reads in res/layout/activity_recharge_success.xml. */
public final class RechargeSuccessBinding {
    public final LinearLayout rootView;
    public final TextView closeButton;
    public final TextView diamondText;
    public final LinearLayout guideLayout;
    public final TextView tarotButton;
    public final TextView diceButton;
    public final TextView astroButton;
    public final LinearLayout recommendLayout;
    public final LinearLayout recommendContainer;

    /**
     * The root must be a LinearLayout, or the cast throws ClassCastException; any id not in the
     * tree leaves its field null.
     */
    private RechargeSuccessBinding(View view) {
        this.rootView = (LinearLayout) view;
        this.closeButton = view.findViewById(R.id.close_button);
        this.diamondText = view.findViewById(R.id.diamond_text);
        this.guideLayout = view.findViewById(R.id.guide_layout);
        this.tarotButton = view.findViewById(R.id.tarot_button);
        this.diceButton = view.findViewById(R.id.dice_button);
        this.astroButton = view.findViewById(R.id.astro_button);
        this.recommendLayout = view.findViewById(R.id.recommend_layout);
        this.recommendContainer = view.findViewById(R.id.recommend_container);
    }

    /**
     * With a null parent the returned root is detached and has no LayoutParams from the XML until
     * a caller adds it to a parent.
     */
    public static RechargeSuccessBinding inflate(LayoutInflater inflater) {
        return new RechargeSuccessBinding(inflater.inflate(R.layout.activity_recharge_success, null, false));
    }

    public LinearLayout getRoot() {
        return rootView;
    }
}
