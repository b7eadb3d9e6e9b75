/*
 * A dialog that shows an animated image taken from fixed resource ids; touches outside it do not
 * cancel it.
 */
package app.ui;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.widget.ImageView;

import androidx.annotation.NonNull;

public final class LoadingDialog extends Dialog {
    @Override
    public final void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131558466);
        setCanceledOnTouchOutside(false);
        final ImageView i = (ImageView) findViewById(2131363263);
        i.setImageResource(2131230844);
        // The image resource must give an AnimationDrawable or this cast throws
        // ClassCastException; start then runs its frames.
        final AnimationDrawable d = (AnimationDrawable) i.getDrawable();
        d.start();
    }

    public LoadingDialog(final @NonNull Context context) {
        // The second argument sets the dialog's theme.
        super(context, 2132018361);
    }
}
