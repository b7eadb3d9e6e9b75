/*
 * Click handler that closes the popup it was built with. Both type values make the same dismiss
 * call, so the type has no effect on the outcome.
 */
package app.fragments.handlers;

import android.view.View;
import android.widget.PopupWindow;

public final class PopupDismissClickListener implements View.OnClickListener {

    public final int type;
    public final PopupWindow popup;

    public PopupDismissClickListener(PopupWindow popupWindow, int i) {
        this.type = i;
        this.popup = popupWindow;
    }

    @Override
    public final void onClick(View view) {
        int type = this.type;
        PopupWindow popupWindow = this.popup;
        switch (type) {
            case 0:
                popupWindow.dismiss();
                return;
            default:
                popupWindow.dismiss();
                return;
        }
    }
}
