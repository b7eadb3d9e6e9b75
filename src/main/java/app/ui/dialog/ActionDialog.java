/*
 * Confirm-style dialog configured through public fields: callers set text, colors, sizes,
 * visibility flags, button listeners and extra per-view click listeners, and onCreate inflates
 * layoutRes and copies those values into the views it finds. A color of -99999999 or a size of
 * -1.0E8F means unset, so the layout's own style is kept for that property. onCreate reads the
 * fields only once, so they must be set before the dialog is first created. setTitle also updates
 * views that are already on screen.
 */
package app.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.sollenix.salvia.R;

import display.DensityUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public final class ActionDialog extends Dialog {
    /**
     * Holds the Activity passed in, used to measure the screen width in onCreate.
     */
    public final Context context;
    public CharSequence title;
    public CharSequence message;
    public final String subtitle;
    public CharSequence positiveText;
    public CharSequence negativeText;
    public Button positiveButton;
    public Button negativeButton;

    public final int titleColor;
    public final int messageColor;
    public int positiveColor;
    public int negativeColor;

    public final float titleSize;
    public final float messageSize;
    public float positiveSize;
    public float negativeSize;
    public View.OnClickListener positiveListener;
    public View.OnClickListener negativeListener;
    public View contentView;
    public TextView titleView;
    public TextView messageView;
    public TextView bodyView;
    public boolean positiveVisible;
    public boolean negativeVisible;
    public boolean titleVisible;
    public boolean messageVisible;
    public boolean closeVisible;
    /**
     * Layout inflated in onCreate; replacing it only takes effect if done before the dialog is
     * first created.
     */
    public int layoutRes;
    /**
     * Maps a view id to a click listener that onCreate attaches to the view with that id; ids not
     * found in the layout and null listeners are skipped.
     */
    public final HashMap<Integer, View.OnClickListener> itemListeners;

    public ActionDialog(Activity context) {
        super(context, 2132018374);
        this.subtitle = "";
        this.title = "";
        this.message = "";
        this.positiveText = "";
        this.negativeText = "";
        // These marker values for colors and sizes make onCreate skip setTextColor or setTextSize,
        // so the layout's values stay.
        this.titleColor = -99999999;
        this.messageColor = -99999999;
        this.positiveColor = -99999999;
        this.negativeColor = -99999999;
        this.titleSize = -1.0E8F;
        this.messageSize = -1.0E8F;
        this.positiveSize = -1.0E8F;
        this.negativeSize = -1.0E8F;
        this.positiveVisible = true;
        // The title block starts hidden and the message shown; setTitle with non-empty text makes
        // the title block visible.
        this.titleVisible = false;
        this.messageVisible = true;
        this.closeVisible = false;
        this.itemListeners = new HashMap<>();

        this.context = (Context) context;

        // Both window dimensions are set to -1, the match-parent value, so the window spans the
        // screen and the root view inside decides the visible width.
        WindowManager.LayoutParams wlp = this.getWindow().getAttributes();
        wlp.width = -1;
        wlp.height = -1;
        this.getWindow().setAttributes(wlp);

        this.layoutRes = R.layout.dialog_action;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run first, because every findViewById below depends on the inflated layout.
        this.setContentView(this.layoutRes);
        // Any exception while binding views is caught and dropped, so the dialog keeps whatever
        // was applied before the failure.
        try {
            ViewGroup root = findViewById(R.id.root);
            if (root != null) {
                ViewGroup.LayoutParams params = root.getLayoutParams();
                // The root takes 85% of the screen width; on a 1080-pixel-wide screen that is 918
                // pixels.
                params.width = (int) ((double) DensityUtils.getScreenWidth(this.context) * 0.85);
                root.setLayoutParams(params);
            }

            this.contentView = this.findViewById(R.id.content_view);
            if (this.contentView != null) {
                this.titleVisible = this.titleVisible;
                if (this.contentView != null) {
                    // The title block follows titleVisible, which stays false unless setTitle was
                    // called with non-empty text before creation.
                    this.contentView.setVisibility(this.titleVisible ? View.VISIBLE : View.GONE);
                }
            }
            ImageButton closeButton = this.findViewById(R.id.close_button);
            if (closeButton != null) {
                closeButton.setVisibility(this.closeVisible ? 0 : 8);
            }
            this.titleView = (TextView) this.findViewById(R.id.title_view);
            if (this.titleView != null) {
                this.titleView.setText(this.title);
                if (-99999999 != this.titleColor) {
                    this.titleView.setTextColor(this.titleColor);
                }

                // The -1.0E8F marker, here and below, skips setTextSize and keeps the layout's
                // size.
                if (-1.0E8F != this.titleSize) {
                    this.titleView.setTextSize(this.titleSize);
                }
            }

            this.messageView = (TextView) this.findViewById(R.id.message_view);
            if (this.messageView != null) {
                this.messageView.setText(this.message);
                this.messageVisible = this.messageVisible;
                if (this.messageView != null) {
                    this.messageView.setVisibility(this.messageVisible ? 0 : 8);
                }

                if (-99999999 != this.messageColor) {
                    this.messageView.setTextColor(this.messageColor);
                }

                if (-1.0E8F != this.messageSize) {
                    this.messageView.setTextSize(this.messageSize);
                }
            }

            this.bodyView = (TextView) this.findViewById(R.id.body_view);
            if (this.bodyView != null) {
                // The body view's visibility and text change only for a non-empty subtitle;
                // otherwise the layout's own state is left.
                String subtitle = this.subtitle;
                if (!TextUtils.isEmpty(subtitle)) {
                    this.bodyView.setVisibility(0);
                    this.bodyView.setText(subtitle);
                }
            }

            this.positiveButton = (Button) this.findViewById(R.id.positive_button);
            // The positive button is configured only when positiveVisible is true and the view
            // exists; otherwise its visibility, text and listener stay as in the layout.
            if (this.positiveVisible && this.positiveButton != null) {
                this.positiveButton.setVisibility(0);
                if (-99999999 != this.positiveColor) {
                    this.positiveButton.setTextColor(this.positiveColor);
                }

                if (-1.0E8F != this.positiveSize) {
                    this.positiveButton.setTextSize(this.positiveSize);
                }

                this.positiveButton.setText(this.positiveText);
                this.positiveButton.setOnClickListener(this.positiveListener);
            }

            this.negativeButton = (Button) this.findViewById(R.id.negative_button);
            View buttonDivider = this.findViewById(R.id.button_divider);
            // The negative button and its divider are shown together only when negativeVisible is
            // set. The constructor never sets it, so it starts false and a caller must set it
            // before creation.
            if (this.negativeVisible) {
                this.negativeButton.setVisibility(0);
                buttonDivider.setVisibility(0);
                if (-99999999 != this.negativeColor) {
                    this.negativeButton.setTextColor(this.negativeColor);
                }
                if (-1.0E8F != this.negativeSize) {
                    this.negativeButton.setTextSize(this.negativeSize);
                }

                this.negativeButton.setText(this.negativeText);
                this.negativeButton.setOnClickListener(this.negativeListener);
            }

            View ic;
            // Extra listeners are bound after the standard views, so they replace any listener set
            // earlier on the same id; for example, an entry keyed by the positive button's id
            // overrides positiveListener.
            if (null != itemListeners && !itemListeners.isEmpty()) {
                Iterator<Map.Entry<Integer, View.OnClickListener>> iterator = this.itemListeners.entrySet().iterator();

                while (iterator.hasNext()) {
                    Map.Entry<Integer, View.OnClickListener> entry = iterator.next();
                    ic = this.findViewById(entry.getKey());
                    if (ic != null && entry.getValue() != null) {
                        ic.setOnClickListener(entry.getValue());
                    }
                }
            }

        } catch (Exception e) {
        }

    }

    /**
     * Works before or after onCreate: it always stores the visibility but touches views only once
     * onCreate has found them. A null title hides the title block and leaves the stored text
     * unchanged; an empty string hides it and is stored.
     */
    @Override
    public final void setTitle(CharSequence title) {

        this.titleVisible = !TextUtils.isEmpty(title);

        if (this.contentView != null) {
            this.contentView.setVisibility(this.titleVisible ? View.VISIBLE : View.GONE);
        }

        if (title != null) {
            this.title = title;

            if (this.titleView != null) {
                this.titleView.setText(title);
            }
        }

    }
}
