/*
 * Provides one-call helpers that fill a MessageDialog.Builder with a title, HTML content and one
 * or two buttons, then create and show the dialog.
 */
package dialog;

import android.app.Activity;

public final class DialogUtils {
  /**
   * Unlike showMessage, this helper does not check isFinishing itself, but MessageDialog.show
   * still skips display for a finishing Activity.
   */
  public static void showMessageWithAction(
    Activity activity,
    String title,
    String content,
    String positiveText,
    MessageDialog.ButtonListener positiveListener,
    String negativeText,
    MessageDialog.ButtonListener negativeListener
  ) {

    MessageDialog.Builder builder;
    (builder = new MessageDialog.Builder(activity)).title = title;
    builder.setContent(content);
    builder.positiveText = positiveText;
    builder.positiveListener = positiveListener;
    builder.negativeText = negativeText;
    builder.negativeListener = negativeListener;
    builder.create().show();
  }

  public DialogUtils() {
  }

  public static void showMessage(
    Activity activity,
    String title,
    String dialogContent,
    String buttonText,
    MessageDialog.ButtonListener buttonListener
  ) {
    // A finishing activity makes this return before any Builder or MessageDialog is created.
    if (!activity.isFinishing()) {
      MessageDialog.Builder builder;
      (builder = new MessageDialog.Builder(activity)).title = title;
      builder.setContent(dialogContent);
      builder.positiveText = buttonText;
      builder.positiveListener = buttonListener;
      builder.options = null;
      builder.create().show();
    }
  }
}
