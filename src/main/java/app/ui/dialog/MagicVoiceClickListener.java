/*
 * Click handler for one voice-changer row. It repopulates the dialog's items, marks this row's
 * item as checked, saves the position under the key magic, and applies it to the RTC engine as the
 * local voice changer. It also swaps the channel fragment's button icon, then refreshes the list.
 */
package app.ui.dialog;

import android.view.View;

import app.util.SpUtils;
import app.util.LiveRoomManager;

import com.sollenix.salvia.R;
import com.sollenix.salvia.ui.fragment.LiveChannelFragment;
import com.sollenix.salvia.ui.widget.dialog.LiveMagicVoieDialog;

public final class MagicVoiceClickListener implements View.OnClickListener {
    public final LiveMagicVoieDialog.MagicAdapter owner;
    public final int position;

    public MagicVoiceClickListener(LiveMagicVoieDialog.MagicAdapter magicAdapter, int i) {
        this.owner = magicAdapter;
        this.position = i;
    }

    @Override
    public final void onClick(View view) {
        LiveMagicVoieDialog.MagicAdapter adp = this.owner;

        int defaultIndex = LiveMagicVoieDialog.DEFAULT_CHECKED_INDEX;
        LiveMagicVoieDialog dialog = adp.dialog;

        // The items are repopulated before this row's type is set to checked, so the mark lands on
        // the fresh list.
        dialog.populateItems(-1);
        dialog.items.get(this.position).put("type", "checked");

        LiveChannelFragment fragment = dialog.itemClickListener.fragment;

        LiveRoomManager manager = fragment.chatManager;

        final SpUtils spUtils = SpUtils.getDefault();

        spUtils.putInt2(this.position, "magic");
        manager.rtcEngine.setLocalVoiceChanger(this.position);

        // Position 0 gets the gray icon; every other position gets the regular one.
        if (0 == this.position) {
            fragment.ivHangup.setImageResource(R.drawable.ic_block_button_magic_gray);
        } else {
            fragment.ivHangup.setImageResource(R.drawable.ic_block_button_magic);
        }

        // Refreshed last so the list redraws with the new checked row.
        adp.notifyDataSetChanged();
    }
}
