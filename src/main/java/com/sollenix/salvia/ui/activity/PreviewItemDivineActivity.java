/*
 * Shows one image from a URL passed in the launching intent, with an optional index label and a
 * close button. initView looks up the three views that initListener and initData then use, so it
 * has to run first. initData reads the extras and starts two loads into the same view. The first
 * is a sized bitmap, kept only if nothing is showing yet. The second is a full load that takes the
 * GIF or the generic path depending on how the URL ends.
 */
package com.sollenix.salvia.ui.activity;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

import app.listeners.SwitchClickListener;

public class PreviewItemDivineActivity extends BaseActivity {
    public static final int DEFAULT_VALUE = 0;
    public ImageView closeButton;
    public ImageView previewImage;
    public TextView indexText;

    @Override
    public final void initView() {
        this.previewImage = findViewById(2131362302);
        this.closeButton = findViewById(2131362380);
        this.indexText = findViewById(2131363126);
    }

    @Override
    public final void initListener() {
        this.closeButton.setOnClickListener(new SwitchClickListener(this, 11));
    }

    @Override
    public final void initData() {
        // Without an intent, or when an extra is absent, the URL stays null and the size falls
        // back to 500 by 500.
        String fileUrl = null;
        String index = null;
        int width = 500;
        int height = 500;
        if (getIntent() != null) {
            fileUrl = getIntent().getStringExtra("args_item");
            index = getIntent().getStringExtra("index");
            width = getIntent().getIntExtra("width", 500);
            height = getIntent().getIntExtra("height", 500);
        }
        // An empty string keeps the endsWith check below from failing when no URL was passed.
        if (fileUrl == null) {
            fileUrl = "";
        }

        // Null and empty both hide the label; any other text is shown as given.
        if (TextUtils.isEmpty(index)) {
            indexText.setVisibility(View.GONE);
        } else {
            indexText.setText(index + "");
        }

        // Load the bitmap at the requested size without blocking; the full load below replaces it
        try {
            RequestBuilder<Bitmap> bitmapBuilder = Glide.with(this).asBitmap().load(fileUrl);
            bitmapBuilder.into(new CustomTarget<Bitmap>(width, height) {
                @Override
                public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                    // Only fills an empty view, so if the full load below has already set a
                    // drawable, the sized bitmap does not replace it.
                    if (previewImage.getDrawable() == null) {
                        previewImage.setImageBitmap(resource);
                    }
                }

                @Override
                public void onLoadCleared(Drawable placeholder) {
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The check is case sensitive: "a.gif" takes the animated path, "a.GIF" the generic one.
        if (fileUrl.endsWith("gif")) {
            Glide.with(this).asGif()
                    .load(fileUrl).diskCacheStrategy(DiskCacheStrategy.RESOURCE).into(previewImage);
        } else {
            Glide.with(this).load(fileUrl).diskCacheStrategy(DiskCacheStrategy.RESOURCE).into(previewImage);
        }
    }

    @Override
    public final int getLayoutId() {
        return 2131558530;
    }
}
