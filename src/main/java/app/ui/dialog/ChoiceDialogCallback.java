package app.ui.dialog;

import app.adapter.PhoneTextWatcher;

/**
 * Holds the dialog it was created for and is handed to the list adapter.
 */
public final class ChoiceDialogCallback implements PhoneTextWatcher {
    public final ChoiceDialog currentFragment;

    public ChoiceDialogCallback(ChoiceDialog dialog) {
        this.currentFragment = dialog;
    }
}
