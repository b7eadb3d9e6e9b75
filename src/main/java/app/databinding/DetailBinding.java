package app.databinding;

import android.view.View;
import android.widget.ImageView;
import androidx.core.widget.NestedScrollView;
import com.sollenix.salvia.R;
import com.sollenix.salvia.ui.widget.CustomFontTextView;

/** Binding of the views the code reads in res/layout/detail.xml. */
public final class DetailBinding {
    public final NestedScrollView rootView;
    public final ImageView coverImage;
    public final ImageView shareButton;
    public final ImageView likeButton;
    public final ImageView backButton;
    public final CustomFontTextView titleText;
    public final CustomFontTextView authorText;
    public final CustomFontTextView dateText;
    public final CustomFontTextView contentText;
    public final CustomFontTextView countText;
    public final CustomFontTextView tagText;
    public final CustomFontTextView priceText;
    public final CustomFontTextView footerText;
    public final View shareView;

    public DetailBinding(NestedScrollView rootView, ImageView coverImage, ImageView shareButton, ImageView likeButton, ImageView backButton, CustomFontTextView titleText, CustomFontTextView authorText, CustomFontTextView dateText, CustomFontTextView contentText, CustomFontTextView countText, CustomFontTextView tagText, CustomFontTextView priceText, CustomFontTextView footerText) {
        this.rootView = rootView;
        this.coverImage = coverImage;
        this.shareButton = shareButton;
        this.likeButton = likeButton;
        this.backButton = backButton;
        this.titleText = titleText;
        this.authorText = authorText;
        this.dateText = dateText;
        this.contentText = contentText;
        this.countText = countText;
        this.tagText = tagText;
        this.priceText = priceText;
        this.footerText = footerText;
        // the card image: bindDetail loads it with its drawing cache on, which the share reads
        this.shareView = backButton;
    }

    public NestedScrollView getRoot() {
        return rootView;
    }
}
