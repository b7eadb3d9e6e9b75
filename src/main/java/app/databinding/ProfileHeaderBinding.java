/*
 * Holds typed references to a profile header: avatar, background and badge images, an info
 * container, and name and description texts, all passed in by the caller.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.sollenix.salvia.R;

/** Binding of the views the code reads in res/layout/profile_header.xml. */
public final class ProfileHeaderBinding {
    public final RelativeLayout rootView;
    public final ImageView avatar;
    public final ImageView background;
    public final ImageView badge;
    public final RelativeLayout infoContainer;
    public final TextView nameText;
    public final TextView descText;

    /**
     * Only stores its arguments; avatar, background and badge are all ImageView, so swapping them
     * still compiles but shows images in the wrong places.
     */
    public ProfileHeaderBinding(RelativeLayout rootView, ImageView avatar, ImageView background, ImageView badge, RelativeLayout infoContainer, TextView nameText, TextView descText) {
        this.rootView = rootView;
        this.avatar = avatar;
        this.background = background;
        this.badge = badge;
        this.infoContainer = infoContainer;
        this.nameText = nameText;
        this.descText = descText;
    }

    public RelativeLayout getRoot() {
        return rootView;
    }
}
