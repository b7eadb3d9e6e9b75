package com.sollenix.salvia.ui.activity;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;

import app.image.DrawableTarget;

/**
 * Keeps the loaded bitmap in cardBitmap; onCleared does not reset it, so the last bitmap stays.
 */
public final class BitmapTarget extends DrawableTarget<Bitmap> {
    public final TarotDivineGameActivity activity;

    @Override
    public final void onResourceLoaded(@NonNull Object obj) {
        Bitmap bitmap = (Bitmap) obj;
        this.activity.cardBitmap = bitmap;
    }

    public BitmapTarget(TarotDivineGameActivity tarotDivineGameActivity) {
        this.activity = tarotDivineGameActivity;
    }

    @Override
    public final void onCleared(Drawable drawable) {
    }
}
