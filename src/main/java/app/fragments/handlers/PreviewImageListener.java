/*
 * Glide listener for a preview image load. A failed load sets a new click handler on the
 * fragment's title text, built from the fragment and the image view, and makes that text visible.
 * A successful load changes nothing. Both callbacks return false, so Glide still passes the
 * resource or the error to its target as usual.
 */
package app.fragments.handlers;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.sollenix.salvia.ui.fragment.MyPreviewItemFragment;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

public final class PreviewImageListener implements RequestListener<Drawable> {
    public final MyPreviewItemFragment fragment;
    public final ImageView view;

    public PreviewImageListener(MyPreviewItemFragment previewItemFragment, ImageView imageView) {
        super();
        this.fragment = previewItemFragment;
        this.view = imageView;
    }

    @Override
    public final boolean onLoadFailed(GlideException loadException, Object model, Target<Drawable> target, boolean isFirstResource) {
        MyPreviewItemFragment previewItemFragment = this.fragment;
        previewItemFragment.titleText.setOnClickListener(new com.google.android.material.snackbar.a_2(6, previewItemFragment, this.view));
        previewItemFragment.titleText.setVisibility(View.VISIBLE);
        return false;
    }

    @Override
    public final boolean onResourceReady(Drawable obj, Object obj2, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
        Drawable drawable = (Drawable) obj;
        MyPreviewItemFragment previewItemFragment = this.fragment;
        if (previewItemFragment.getActivity() != null) {
            previewItemFragment.getActivity().isFinishing();
        }
        return false;
    }
}
