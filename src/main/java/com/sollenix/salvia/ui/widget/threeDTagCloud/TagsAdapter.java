package com.sollenix.salvia.ui.widget.threeDTagCloud;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * Supplies the tags a {@link TagCloudView} spreads over its sphere.
 */
public abstract class TagsAdapter {
    public abstract int getCount();

    public abstract View getView(Context context, int position, ViewGroup parent);
}
