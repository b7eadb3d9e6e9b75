/*
 * Holds typed references to the detail card views, which callers pass to the public constructor,
 * so no lookup happens here. shareView is not a separate argument; it is the same object as
 * cardImage, so any change made through one field is seen through the other.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import androidx.core.widget.NestedScrollView;
import com.sollenix.salvia.R;
import com.sollenix.salvia.ui.widget.CustomFontTextView;

/** Binding of the views the code reads in res/layout/detail.xml. */
public final class DetailBinding {
    /**
     * Typed as NestedScrollView, so getRoot returns the scrolling container itself.
     */
    public final NestedScrollView rootView;
    public final ImageView closeButton;
    public final ImageView homeButton;
    public final ImageView shareButton;
    public final ImageView cardImage;
    public final CustomFontTextView dayText;
    public final CustomFontTextView monthText;
    public final CustomFontTextView badText;
    public final CustomFontTextView signText;
    public final CustomFontTextView nameText;
    public final CustomFontTextView positionText;
    public final CustomFontTextView yearText;
    public final CustomFontTextView goodText;
    /**
     * Set only in the constructor, as an alias of cardImage, so it is non-null exactly when
     * cardImage is.
     */
    public final View shareView;

    public DetailBinding(NestedScrollView rootView, ImageView closeButton, ImageView homeButton, ImageView shareButton, ImageView cardImage, CustomFontTextView dayText, CustomFontTextView monthText, CustomFontTextView badText, CustomFontTextView signText, CustomFontTextView nameText, CustomFontTextView positionText, CustomFontTextView yearText, CustomFontTextView goodText) {
        this.rootView = rootView;
        this.closeButton = closeButton;
        this.homeButton = homeButton;
        this.shareButton = shareButton;
        this.cardImage = cardImage;
        this.dayText = dayText;
        this.monthText = monthText;
        this.badText = badText;
        this.signText = signText;
        this.nameText = nameText;
        this.positionText = positionText;
        this.yearText = yearText;
        this.goodText = goodText;
        // the card image: bindDetail loads it with its drawing cache on, which the share reads
        this.shareView = cardImage;
    }

    public NestedScrollView getRoot() {
        return rootView;
    }
}
