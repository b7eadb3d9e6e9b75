/*
 * Centered list dialog of choices. addItem appends a title paired with a color resource to items,
 * and its action to actions at the same index. The adapter renders items through
 * ChoiceDialogCallback, and ChoiceItemClickListener runs the action at the clicked position, then
 * dismisses. onCreate sizes the root, applies the title and binds the list; show refuses to open
 * with no items and rebinds the adapter, so items added after creation still appear.
 */
package app.ui.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import app.adapter.OnGlobalLayoutHandler;

import com.sollenix.salvia.R;

import display.DensityUtils;

import java.util.LinkedList;

public final class ChoiceDialog extends AlertDialog {
    public final Context context;
    public final int textColor;
    /**
     * items and actions must stay the same length because a clicked position indexes both; within
     * this class, addItem is the only method that adds to them.
     */
    public final LinkedList<Pair<String, Integer>> items;
    public final LinkedList<ChoiceAction> actions;
    public OnGlobalLayoutHandler<Pair<String, Integer>> adapter;

    public View contentView;
    public boolean hasTitle;
    public TextView titleView;
    public View.OnClickListener closeListener;
    public ImageButton closeButton;
    public ListView listView;
    public String title;
    /**
     * Mirror of items.size(), refreshed in addItem; show and onCreate check it instead of the
     * list.
     */
    public int count;
    public ChoiceItemClickListener itemClickListener;

    public ChoiceDialog(FragmentActivity context) {
        super(context, R.style.progress_dialog);
        this.count = 0;
        this.hasTitle = false;
        this.closeListener = null;
        // Every row gets this color resource id, which the row holder resolves to a color.
        this.textColor = R.color.detailPrimary;
        this.items = new LinkedList<>();
        this.actions = new LinkedList<>();

        this.context = context;
        // The adapter and click listener are made once here and reused on every bind; both hold
        // this dialog.
        this.adapter = new OnGlobalLayoutHandler<>(context, this.items, new ChoiceDialogCallback(this));
        this.itemClickListener = new ChoiceItemClickListener(this);
    }

    public final void addItem(String title, ChoiceAction action) {
        this.items.add(new Pair<String, Integer>(title, this.textColor));
        this.actions.add(action);
        this.count = this.items.size();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.dialog_center_list);

        final LinearLayout root = (LinearLayout) this.findViewById(R.id.root);

        ViewGroup.LayoutParams params = root.getLayoutParams();
        // The root takes 85% of the screen width, for example 918 pixels on a 1080-pixel screen.
        params.width = (int) ((double) DensityUtils.getScreenWidth(this.context) * 0.85D);
        root.setLayoutParams(params);


        this.contentView = this.findViewById(R.id.content_view);
        if (this.contentView != null) {
            this.hasTitle = this.hasTitle;
            if (this.contentView != null) {
                this.contentView.setVisibility(this.hasTitle ? 0 : 8);
            }
        }

        // The title is shown only when non-empty; a null title, the initial value, leaves the
        // title block hidden.
        this.titleView = findViewById(R.id.title_view);
        if (this.titleView != null) {
            final String title = this.title;
            this.title = title;
            this.hasTitle = !TextUtils.isEmpty(title);
            final View contentView2 = this.contentView;
            if (contentView2 != null) {
                contentView2.setVisibility(this.hasTitle ? 0 : 8);
            }
            if (this.hasTitle) {
                final TextView titleView2 = this.titleView;
                if (titleView2 != null) {
                    titleView2.setText(title);
                }
            }
        }
        // The close button is hidden here, while a closeListener set beforehand is still attached
        // to it.
        this.closeButton = findViewById(R.id.close_button);
        if (this.closeButton != null) {
            this.closeButton.setVisibility(View.GONE);
            final View.OnClickListener closeListener = this.closeListener;
            this.closeListener = closeListener;
            if (closeListener != null) {
                final ImageButton closeButton2 = this.closeButton;
                if (closeButton2 != null) {
                    closeButton2.setOnClickListener(closeListener);
                }
            }
        }

        this.listView = (ListView)findViewById(R.id.content_list);

        // With no items the list gets no adapter, and show would not open the dialog in that case
        // anyway.
        if (this.count > 0) {
            this.adapter.notifyDataSetChanged();
            if (this.listView != null) {
                this.listView.setAdapter(this.adapter);
                this.listView.setOnItemClickListener(this.itemClickListener);
            }
        }

    }

    @Override
    public final void setTitle(int titleId) {
        // Resolves the string resource immediately, so context must be usable; views are updated
        // only if onCreate has already found them.
        this.title =  this.context.getString(titleId);
        this.hasTitle = !TextUtils.isEmpty(this.title);
        if (this.contentView != null) {
            this.contentView.setVisibility(this.hasTitle ? 0 : 8);
        }
        if (this.hasTitle && this.titleView != null) {
            this.titleView.setText(this.title);
        }
    }

    /**
     * With count at zero, super.show is never reached, so nothing opens and no error is raised. On
     * the first call listView is still null, and onCreate, run by super.show, does the binding; on
     * later calls the adapter is rebound here so newly added items appear.
     */
    @Override
    public final void show() {
        // Nothing to show without items.
        if (this.count <= 0) {
            return;
        }

        this.adapter.notifyDataSetChanged();

        if (this.listView != null) {
            this.listView.setAdapter(this.adapter);
            this.listView.setOnItemClickListener(this.itemClickListener);
        }

        super.show();
    }

    /**
     * Action run when its row is clicked, just before the dialog is dismissed.
     */
    public interface ChoiceAction{
        void onSelected();
    }
}
