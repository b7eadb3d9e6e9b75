/*
 * Feeds a list of DiceDetailEntity items to an AdapterView, one row per item. Each row is inflated
 * from item_dice or taken from a recycled row, then filled with the item's name, content and icon.
 */
package adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.sollenix.salvia.R;
import com.sollenix.salvia.entity.DiceDetailEntity;

import java.util.List;

/** The three dice of a roll, each with its name and reading, listed under the dice. */
public class DiceItemAdapter extends BaseAdapter {
    public final Context context;
    public final List<DiceDetailEntity> items;

    public DiceItemAdapter(Context context, List<DiceDetailEntity> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position itself serves as the id, so ids shift if items changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused rather than inflated again, and the text and icon are all set
        // below, so none of an earlier item's content stays.
        View view = convertView != null ? convertView : View.inflate(context, R.layout.item_dice, null);
        DiceDetailEntity item = items.get(position);
        ((TextView) view.findViewById(R.id.dice_name)).setText(item.getName());
        ((TextView) view.findViewById(R.id.dice_content)).setText(item.getContent());
        Glide.with(context).load(item.getIcon()).into((ImageView) view.findViewById(R.id.dice_icon));
        return view;
    }
}
