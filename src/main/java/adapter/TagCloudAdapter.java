/*
 * Supplies the tag cloud with one centred TextView per TagsEntity, showing its title in the
 * text_back colour.
 */
package adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.sollenix.salvia.R;
import com.sollenix.salvia.entity.TagsEntity;
import com.sollenix.salvia.ui.widget.threeDTagCloud.TagCloudView;

import java.util.List;

/** The dice names of dices.json as the tags of the dice game's spinning cloud. */
public class TagCloudAdapter extends com.sollenix.salvia.ui.widget.threeDTagCloud.TagsAdapter {
    public final Context context;
    public final List<TagsEntity> tags;
    public final TagCloudView cloud;

    /**
     * The list is stored, not copied, so later changes to it show up at the next getCount or
     * getView call.
     */
    public TagCloudAdapter(Context context, List<TagsEntity> tags, TagCloudView cloud) {
        this.context = context;
        this.tags = tags;
        this.cloud = cloud;
    }

    @Override
    public int getCount() {
        return tags.size();
    }

    @Override
    public View getView(Context context, int position, ViewGroup parent) {
        // A fresh TextView is built on each call with no recycling, using the context passed in
        // rather than the stored field.
        TextView tag = new TextView(context);
        tag.setText(tags.get(position).getTitle());
        tag.setGravity(Gravity.CENTER);
        tag.setTextColor(ContextCompat.getColor(context, R.color.text_back));
        return tag;
    }
}
