/*
 * Holds typed references to the user info form. inflate builds a detached tree from
 * R.layout.perfect_user_info, and the private constructor looks up each view by id on it. The
 * lookups happen once per inflate, and there is no separate bind for an existing view.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import com.sollenix.salvia.R;

/** Binding of the views the code reads in res/layout/perfect_user_info.xml. */
public final class PerfectUserInfoBinding {
    public final LinearLayout rootView;
    public final ImageView back;
    public final TextView skip;
    public final ImageView avatar;
    public final EditText nicknameInput;
    public final TextView birthdayText;
    public final RadioGroup genderGroup;
    /**
     * maleOption and femaleOption are found from the root rather than from genderGroup, because
     * the root's search covers the whole tree.
     */
    public final RadioButton maleOption;
    public final RadioButton femaleOption;
    public final TextView submit;

    /**
     * Casts root to LinearLayout first, so a different root type throws ClassCastException before
     * any lookup runs; each id absent from the tree leaves its field null.
     */
    private PerfectUserInfoBinding(View root) {
        this.rootView = (LinearLayout) root;
        this.back = root.findViewById(R.id.perfect_info_back);
        this.skip = root.findViewById(R.id.perfect_info_skip);
        this.avatar = root.findViewById(R.id.perfect_info_avatar);
        this.nicknameInput = root.findViewById(R.id.perfect_info_nickname);
        this.birthdayText = root.findViewById(R.id.perfect_info_birthday);
        this.genderGroup = root.findViewById(R.id.perfect_info_gender);
        this.maleOption = root.findViewById(R.id.male_option);
        this.femaleOption = root.findViewById(R.id.female_option);
        this.submit = root.findViewById(R.id.perfect_info_submit);
    }

    public static PerfectUserInfoBinding inflate(LayoutInflater inflater) {
        return new PerfectUserInfoBinding(inflater.inflate(R.layout.perfect_user_info, null, false));
    }

    public LinearLayout getRoot() {
        return rootView;
    }
}
