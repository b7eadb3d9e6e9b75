package app.fragments.handlers;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.sollenix.salvia.ui.fragment.MyPreviewItemFragment;

import app.image.ImageLoadListener;
import app.image.error.LoadException;
import app.image.source.DataSource;
import app.image.target.ImageTarget;

/**
 * Reports the preview image load result back to the fragment.
 */
public final class PreviewImageListener implements ImageLoadListener<Drawable> {
    public final MyPreviewItemFragment fragment;
    public final ImageView view;

    public PreviewImageListener(MyPreviewItemFragment previewItemFragment, ImageView imageView) {
        super();
        this.fragment = previewItemFragment;
        this.view = imageView;
    }

    @Override
    public final void onLoadFailed(LoadException loadException, ImageTarget target) {
        MyPreviewItemFragment previewItemFragment = this.fragment;
        // On failure the title becomes a visible tap target, wired with this fragment and the
        // image view.
        previewItemFragment.titleText.setOnClickListener(new com.google.android.material.snackbar.a_2(6, previewItemFragment, this.view));
        previewItemFragment.titleText.setVisibility(View.VISIBLE);
    }

    @Override
    public final void onResourceReady(Object obj, Object obj2, DataSource dataSource) {
        Drawable drawable = (Drawable) obj;
        MyPreviewItemFragment previewItemFragment = this.fragment;
        if (previewItemFragment.getActivity() != null) {
            previewItemFragment.getActivity().isFinishing();
        }
    }
}
