/*
 * Holds the ConstraintLayout root of a voice accompany layout, with a back icon and five TextViews
 * for total, recharge, rule, count and price.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import com.sollenix.salvia.R;

/** Binding of the views the code reads in res/layout/voice_accompany.xml. */
public final class VoiceAccompanyBinding {
    public final ConstraintLayout rootView;
    public final ImageView backButton;
    public final TextView totalText;
    public final TextView rechargeButton;
    public final TextView ruleButton;
    public final TextView countText;
    public final TextView priceText;

    /**
     * The caller finds every view and passes it in this order. Recharge and rule are TextViews, so
     * only TextView methods are reachable through them.
     */
    public VoiceAccompanyBinding(ConstraintLayout rootView, ImageView backButton, TextView totalText, TextView rechargeButton, TextView ruleButton, TextView countText, TextView priceText) {
        this.rootView = rootView;
        this.backButton = backButton;
        this.totalText = totalText;
        this.rechargeButton = rechargeButton;
        this.ruleButton = ruleButton;
        this.countText = countText;
        this.priceText = priceText;
    }

    public ConstraintLayout getRoot() {
        return rootView;
    }
}
