/*
 * Fragment that shows one preview image whose URL comes from the args_item argument. onCreateView
 * inflates the layout and keeps the title TextView. onViewCreated reads the URL into itemUrl and
 * loads it through Glide. A URL ending in gif is loaded as an animated GIF with full disk caching;
 * any other URL goes through loadImage. Click and long-click listeners are then attached, and the
 * long-click listener receives the URL.
 */
package com.sollenix.salvia.ui.fragment;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.sollenix.salvia.ui.activity.BaseFragment;

import app.fragments.handlers.ImageLongClickListener;
import app.fragments.handlers.PreviewImageListener;
import app.listeners.SwitchClickListener;

public class MyPreviewItemFragment extends BaseFragment {
    public static final int DEFAULT_VALUE = 0;

    public TextView titleText;
    public String itemUrl = "";

    /**
     * Scales the image to fit centred, with no crossfade, and passes this fragment and the target
     * view to PreviewImageListener so it can react when the load succeeds or fails.
     */
    public final void loadImage(ImageView view, String url) {
        ((RequestBuilder) ((RequestBuilder) Glide.with(MyPreviewItemFragment.this.getActivity())
                .load(url)
                .fitCenter())
                .dontAnimate())
                .listener(new PreviewImageListener(MyPreviewItemFragment.this, view))
                .into(view);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup group, Bundle bundle) {
        View view = inflater.inflate(2131558531, group, false);
        ImageView imageView = (ImageView) view.findViewById(2131362302);
        titleText = (TextView) view.findViewById(2131363101);
        return view;
    }

    @Override
    public final void onViewCreated(@NonNull View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        // The arguments must exist and hold args_item, because endsWith below is called on the URL
        // without a null check.
        String url = getArguments().getString("args_item");
        this.itemUrl = url;
        ImageView imageView = (ImageView) view.findViewById(2131362302);
        // The suffix test is case-sensitive, so a URL ending in GIF is loaded through loadImage
        // instead.
        if (url.endsWith("gif")) {
            // GIFs are decoded through a dedicated request builder
            RequestManager requestManager = Glide.with(getActivity());
            RequestBuilder requestBuilder = requestManager.asGif();
            ((RequestBuilder) requestBuilder
                    .load(url)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
            ).into(imageView);
        } else {
            loadImage(imageView, this.itemUrl);
        }
        imageView.setOnClickListener(new SwitchClickListener(this, 20));
        imageView.setOnLongClickListener(
                new ImageLongClickListener(MyPreviewItemFragment.this, url));
    }
}
