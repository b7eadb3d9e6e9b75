/*
 * Holds the views of a phone-and-code form under a LinearLayout root: two inputs, a clear icon for
 * each, and title, subtitle, submit and footer texts.
 */
package app.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.sollenix.salvia.R;

/** Binding of the views the code reads in res/layout/register_form.xml. */
public final class RegisterFormBinding {
    public final LinearLayout rootView;
    public final EditText phoneInput;
    public final EditText codeInput;
    public final ImageView clearPhone;
    public final ImageView clearCode;
    public final TextView titleText;
    public final TextView subtitleText;
    /**
     * Submit is bound as a TextView, so only TextView methods are reachable through this field.
     */
    public final TextView submitText;
    public final TextView footerText;

    /**
     * The caller passes the nine views in this order. Swapping two of the same type, such as the
     * two inputs, still compiles but binds them crosswise.
     */
    public RegisterFormBinding(LinearLayout rootView, EditText phoneInput, EditText codeInput, ImageView clearPhone, ImageView clearCode, TextView titleText, TextView subtitleText, TextView submitText, TextView footerText) {
        this.rootView = rootView;
        this.phoneInput = phoneInput;
        this.codeInput = codeInput;
        this.clearPhone = clearPhone;
        this.clearCode = clearCode;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.submitText = submitText;
        this.footerText = footerText;
    }

    public LinearLayout getRoot() {
        return rootView;
    }
}
