/*
 * Builds and shows a full-screen, translucent Android dialog with an optional title, a content
 * view, a list of selectable items and up to two buttons. Builder collects the settings, and
 * setContent renders HTML text into a centred TextView. create() turns those settings into a
 * single cached MessageDialog. On the first call, show() inflates the layout and fills it. Items
 * and buttons are TextViews tagged with their index, -1 for positive or -2 for negative, and they
 * all share one click listener. A cancel goes through CancelListener.
 */
package dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import app.listeners.ClickRouter2;
import click.DispatchClickListener;
import display.DensityUtils;

public final class MessageDialog {
  public final View contentView;
  /**
   * This one listener instance is attached to every item and button view, so the views are told
   * apart only by their tags.
   */
  public final DispatchClickListener clickListener = new DispatchClickListener(this, 16);
  public boolean cancelable;
  public MessageDialog.ButtonListener positiveListener;
  public MessageDialog.ButtonListener negativeListener;
  public MessageDialog.Options options;
  public DialogInterface.OnDismissListener dismissListener;
  public final Context context;
  /**
   * Stays null until show() builds the dialog. Once it is set, later show() calls do nothing.
   */
  public android.app.Dialog dialog;
  public String title;
  public String[] items;
  public TextView titleView;
  public ImageView iconView;
  public String positiveText;
  public MessageDialog.ButtonListener itemListener;
  public String negativeText;

  /**
   * The defaults assigned first are all overwritten from the builder, so the builder's own
   * defaults are the ones that apply, such as its preset title and cancelable true.
   */
  public MessageDialog(MessageDialog.Builder builder) {
    this.cancelable = true;
    this.dialog = null;
    this.title = null;
    this.positiveText = null;
    this.positiveListener = null;
    this.negativeText = null;
    this.negativeListener = null;
    this.options = null;
    this.items = null;
    this.itemColors = null;
    this.itemListener = null;
    this.dismissListener = null;
    this.context = builder.context;
    this.title = builder.title;
    this.contentView = builder.contentView;
    this.positiveListener = builder.positiveListener;
    this.positiveText = builder.positiveText;
    this.negativeListener = builder.negativeListener;
    this.options = builder.options;
    this.negativeText = builder.negativeText;
    this.items = builder.items;
    this.itemColors = builder.itemColors;
    this.itemListener = builder.itemListener;
    this.dismissListener = builder.dismissListener;
    this.cancelable = builder.cancelable;
  }

  @SuppressLint("ResourceType")
  public final TextView createItemView(boolean highlight, String text, int index, int colorResId) {
    TextView itemView = new TextView(this.context);
    itemView.setText(text);
    // The tag holds the item index, or -1 or -2 for a button.
    itemView.setTag(index);
    itemView.setTextColor(this.context.getResources().getColor(colorResId));
    itemView.setOnClickListener(this.clickListener);
    itemView.setTextSize(0, this.context.getResources().getDimensionPixelSize(2131165268));
    itemView.setGravity(17);
    itemView.setBackgroundColor(ContextCompat.getColor(this.context, 2131100634));
    if (highlight) {
      itemView.setTextColor(Color.parseColor("#f75a53"));
    } else {
      itemView.setTextColor(Color.parseColor("#737373"));
    }

    return itemView;
  }

  /**
   * Builds and displays the dialog at most once. A null context returns early and leaves the
   * dialog unset.
   */
  public final void show() {
    if (this.dialog == null) {
      if (this.context == null) {
        return;
      }

      // Every item view and button view gets this height.
      int itemHeight = this.context.getResources().getDimensionPixelSize(2131165269);
      this.context.getResources().getDimensionPixelSize(2131165270);
      // The window fills the screen and dims whatever lies behind it at half strength.
      this.dialog = new android.app.Dialog(this.context, android.R.style.Theme_Translucent_NoTitleBar);
      WindowManager.LayoutParams attributes = this.dialog.getWindow().getAttributes();
      attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
      attributes.height = WindowManager.LayoutParams.MATCH_PARENT;
      attributes.x = 0;
      attributes.y = 0;
      attributes.gravity = Gravity.CENTER;
      attributes.dimAmount = 0.5F;
      this.dialog.getWindow().setAttributes(attributes);
      this.dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
      this.dialog.setContentView(2131558483);
      // One flag drives both back-press cancelling and cancelling by a touch outside the dialog.
      this.dialog.setCanceledOnTouchOutside(this.cancelable);
      this.dialog.setCancelable(this.cancelable);
      this.titleView = this.dialog.findViewById(2131362926);
      this.iconView = this.dialog.findViewById(2131362447);
      LinearLayout messageTitleBar = this.dialog.findViewById(2131361907);
      // A null or empty title hides both the title and the icon, leaving only a 1dp top padding on
      // the title bar.
      if (this.title == null || TextUtils.isEmpty(this.title)) {
        this.titleView.setVisibility(View.GONE);
        this.iconView.setVisibility(View.GONE);
        messageTitleBar.setPadding(0, DensityUtils.dp2px(1.0F), 0, 0);
      } else {
        this.iconView.setVisibility(View.VISIBLE);
        this.titleView.setVisibility(View.VISIBLE);
        this.titleView.setText(this.title);
      }

      this.dialog.findViewById(2131362769)
        .setOnClickListener(new ClickRouter2(this, 18));
      LinearLayout messageContent = this.dialog.findViewById(2131362032);
      // The content view is stretched to full width and wraps its height.
      if (this.contentView != null) {
        messageContent.addView(this.contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
      }

      // Example with three items: views are added for 0, 1 and 2, with dividers only after 0 and
      // 1, because the test i < itemSize - 1 skips the last item.
      if (this.items != null) {
        int itemSize = this.items.length;
        int i = 0;

        while (i < itemSize) {
          // itemColors is indexed only when it is non-null, and then it must be at least as long
          // as items or the read throws. An entry of -1 gives the highlighted style.
          TextView itemView = this.itemColors != null && this.itemColors[i] == -1 ?
            this.createItemView(true, this.items[i], i, 2131099808) :
            this.createItemView(false, this.items[i], i, 2131099747);
          itemView.setHeight(itemHeight);

          messageContent.addView(itemView);
          if (i < itemSize - 1) {
            ImageView divider = new ImageView(this.context);
            divider.setBackgroundColor(Color.parseColor("#f2f2f2"));
            divider.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dp2px(1.0F)));
            messageContent.addView(divider);
          }

          ++i;
        }
      }

      LinearLayout buttonLayout = this.dialog.findViewById(2131361969);
      // Presence depends only on null, so an empty string still produces a button.
      boolean positiveExists = this.positiveText != null;
      boolean negativeExists = this.negativeText != null;
      // With both buttons, each gets width 0 and weight 1, which splits the row equally with the
      // negative button on the left.
      if (positiveExists && negativeExists) {
        TextView negativeView = this.createItemView(false, this.negativeText, -2, 2131099798);
        negativeView.setHeight(itemHeight);

        buttonLayout.addView(negativeView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0F));
        TextView positiveView = this.createItemView(true, this.positiveText, -1, 2131100663);
        positiveView.setHeight(itemHeight);
        positiveView.setLineSpacing(1.0F, 1.0F);

        buttonLayout.addView(positiveView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0F));
      } else if (positiveExists) {
        TextView positiveView = this.createItemView(true, this.positiveText, -1, 2131100663);
        positiveView.setHeight(itemHeight);

        buttonLayout.addView(positiveView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
      } else if (negativeExists) {
        TextView negativeView = this.createItemView(false, this.negativeText, -2, 2131099798);
        negativeView.setHeight(itemHeight);

        buttonLayout.addView(negativeView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
      } else {
        buttonLayout.setVisibility(View.GONE);
      }

      // Every cancel reaches CancelListener, which reports -99 to itemListener.
      this.dialog.setOnCancelListener(new CancelListener(this));
      // Without a caller-supplied listener, no dismiss listener is set.
      if (this.dismissListener != null) {
        this.dialog.setOnDismissListener(this.dismissListener);
      }

      // A context that is not an Activity still builds the dialog but never shows it. Because
      // dialog is already set by then, later calls will not retry.
      if (this.context instanceof Activity && !((Activity) this.context).isFinishing()) {
        this.dialog.show();
      }
    }
  }

  /**
   * This array runs parallel to items, and an entry of -1 highlights the matching item.
   */
  public int[] itemColors;

  public interface ButtonListener {
    /**
     * CancelListener calls this with -99 when the dialog is cancelled.
     */
    void onClick(int buttonId);
  }

  /**
   * Has no members; the only thing read is whether options is null, and that happens in
   * CancelListener.
   */
  public interface Options {
  }

  /**
   * Callers assign the fields directly and then call create().
   */
  public static final class Builder {
    public final Context context;
    public View contentView;
    public String title;
    public String positiveText;
    public MessageDialog.Options options;
    public MessageDialog.ButtonListener positiveListener;
    public String negativeText;
    public MessageDialog.ButtonListener negativeListener;
    public MessageDialog.ButtonListener itemListener;
    public String[] items;
    public int[] itemColors;
    public DialogInterface.OnDismissListener dismissListener;
    public MessageDialog dialog;
    public boolean cancelable;

    public Builder(Context context) {
      // This default title stays unless the caller overwrites it. A null or empty title hides the
      // title area.
      this.title = "提示";
      this.contentView = null;
      this.positiveText = null;
      this.positiveListener = null;
      this.negativeText = null;
      this.negativeListener = null;
      this.options = null;
      this.cancelable = true;
      this.items = null;
      this.itemColors = null;
      this.itemListener = null;
      this.dialog = null;
      this.dismissListener = null;
      this.context = context;
    }

    /**
     * Returns the same MessageDialog on every call, so settings changed after the first call never
     * reach it.
     */
    public final MessageDialog create() {
      if (this.dialog == null) {
        this.dialog = new MessageDialog(this);
      }

      return this.dialog;
    }


    @SuppressLint("ResourceType")
    public final void setContent(String content) {
      TextView messageContentView = new TextView(this.context);
      messageContentView.setText(Html.fromHtml(content));
      messageContentView.setTextColor(this.context.getResources().getColor(2131099747));
      messageContentView.setLineSpacing(1.0F, 1.2F);
      messageContentView.setGravity(17);
      // The padding is 28dp on the left and right and 15dp on the top and bottom.
      messageContentView.setPadding(DensityUtils.dp2px(28.0F), DensityUtils.dp2px(15.0F), DensityUtils.dp2px(28.0F), DensityUtils.dp2px(15.0F));
      messageContentView.setTextSize(0, this.context.getResources().getDimensionPixelSize(2131165268));
      this.contentView = messageContentView;
    }
  }
}
