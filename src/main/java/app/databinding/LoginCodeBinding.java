/*
 * Holds typed references to the code login views. inflate builds a detached tree from
 * R.layout.login_code and passes it to bind. bind finds each view by id once and hands the views,
 * in order, to the private constructor. Callers then attach getRoot() and read the fields.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.airbnb.lottie.LottieAnimationView;
import com.sollenix.salvia.R;
import com.sollenix.salvia.ui.widget.CountDownViewForCode;

/** Binding of the views the code reads in res/layout/login_code.xml. */
public final class LoginCodeBinding {
    public final RelativeLayout rootView;
    public final LottieAnimationView loadingView;
    public final RelativeLayout loginLayout;
    /**
     * Bound to the view with id login_area_code, not to an id named after the field.
     */
    public final TextView hintText;
    public final EditText phoneInput;
    public final ImageView clearButton;
    public final EditText codeInput;
    public final ImageView showButton;
    public final CountDownViewForCode countDown;
    public final TextView tvNext;

    /**
     * Private, so bind and inflate are the only ways to build this binding.
     */
    private LoginCodeBinding(RelativeLayout rootView, LottieAnimationView loadingView, RelativeLayout loginLayout, TextView hintText, EditText phoneInput, ImageView clearButton, EditText codeInput, ImageView showButton, CountDownViewForCode countDown, TextView tvNext) {
        this.rootView = rootView;
        this.loadingView = loadingView;
        this.loginLayout = loginLayout;
        this.hintText = hintText;
        this.phoneInput = phoneInput;
        this.clearButton = clearButton;
        this.codeInput = codeInput;
        this.showButton = showButton;
        this.countDown = countDown;
        this.tvNext = tvNext;
    }

    public static LoginCodeBinding inflate(LayoutInflater inflater) {
        return bind(inflater.inflate(R.layout.login_code, null, false));
    }

    public static LoginCodeBinding bind(View view) {
        // The arguments follow the constructor's order. phoneInput and codeInput are both
        // EditText, so swapping their ids compiles but binds them crosswise. The root cast throws
        // ClassCastException if the layout's root is not a RelativeLayout.
        return new LoginCodeBinding((RelativeLayout) view, view.findViewById(R.id.login_loading), view.findViewById(R.id.login_layout), view.findViewById(R.id.login_area_code), view.findViewById(R.id.login_phone), view.findViewById(R.id.login_clear), view.findViewById(R.id.login_code_input), view.findViewById(R.id.login_show), view.findViewById(R.id.login_count_down), view.findViewById(R.id.login_next));
    }

    public RelativeLayout getRoot() {
        return rootView;
    }
}
