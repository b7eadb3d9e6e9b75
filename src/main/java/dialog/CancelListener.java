/*
 * Handles a cancelled MessageDialog by calling its item listener with the id -99. That id differs
 * from the tags that show() gives items (0 and up) and buttons (-1 and -2).
 */
package dialog;

import android.content.DialogInterface;

import com.sollenix.salvia.ui.activity.VoiceActivity;

public final class CancelListener implements DialogInterface.OnCancelListener {
  public final MessageDialog dialog;

  public CancelListener(final MessageDialog messageDialog) {
    this.dialog = messageDialog;
  }

  @Override
  public final void onCancel(DialogInterface dialog) {

    MessageDialog current = this.dialog;

    MessageDialog.ButtonListener itemListener = current.itemListener;
    if (null != itemListener) {
      itemListener.onClick(-99);
    }
    if (null != current.options) {
      // Only reads the constant; the value is not used.
      int code = VoiceActivity.DEFAULT_CODE;
    }
  }
}
