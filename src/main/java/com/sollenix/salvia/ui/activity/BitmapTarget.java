/*
 * Glide target that passes each loaded Bitmap to TarotDivineGameActivity by assigning it to
 * cardBitmap; onLoadCleared does nothing, so the last bitmap stays assigned.
 */
package com.sollenix.salvia.ui.activity;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

public final class BitmapTarget extends CustomTarget<Bitmap> {
    public final TarotDivineGameActivity activity;

    @Override
    public final void onResourceReady(@NonNull Bitmap obj, Transition<? super Bitmap> transition) {
        Bitmap bitmap = (Bitmap) obj;
        // Each new load replaces the bitmap stored by an earlier one.
        this.activity.cardBitmap = bitmap;
    }

    public BitmapTarget(TarotDivineGameActivity tarotDivineGameActivity) {
        this.activity = tarotDivineGameActivity;
    }

    @Override
    public final void onLoadCleared(Drawable drawable) {
    }
}
