/*
 * Image view that draws its picture with rounded corners by filling a rounded shape with a
 * BitmapShader, rather than letting ImageView draw the drawable. Every image setter goes through
 * extractBitmap, which turns the current drawable into a Bitmap. updateShaderMatrix then scales
 * and centres that bitmap into the padded bounds in center-crop fashion, and size or padding
 * changes run the same update. onDraw fills either one uniform radius or per-corner radii, the
 * scale type stays CENTER_CROP, and adjustViewBounds cannot be turned on.
 */
package com.sollenix.salvia.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Outline;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewOutlineProvider;

import androidx.appcompat.widget.AppCompatImageView;

import com.sollenix.salvia.R;

public class MyRoundImageView extends AppCompatImageView {
    public static final ScaleType SCALE_TYPE = ScaleType.CENTER_CROP;
    public static final Bitmap.Config BITMAP_CONFIG = Bitmap.Config.ARGB_8888;

    public Bitmap bitmap;
    public BitmapShader shader;
    public int bitmapHeight;
    public int bitmapWidth;

    public final RectF bounds = new RectF();
    public final RectF outlineBounds = new RectF();
    public final Matrix matrix = new Matrix();
    public final Paint paint = new Paint();

    public int roundRadius;
    /**
     * These flags have no initializers, so values written while the superclass constructor calls
     * the overridden setters are kept. An update requested during that time is deferred and run at
     * the end of this constructor.
     */
    public boolean initialized;
    public boolean pendingUpdate;
    public float cornerRadius;
    public float[] cornerRadii;
    public ColorFilter colorFilter;
    public final Path path;

    public MyRoundImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MyRoundImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, 0);

        final TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.MyRoundImageView, 0, 0);
        // If the uniform radius attribute is absent, a dimension resource is used instead; the
        // four corner attributes default to 0.
        roundRadius = typedArray.getDimensionPixelSize(4, getResources().getDimensionPixelSize(2131166215));
        final int leftTopRadius = typedArray.getDimensionPixelSize(1, 0);
        final int rightTopRadius = typedArray.getDimensionPixelSize(3, 0);
        final int leftBottomRadius = typedArray.getDimensionPixelSize(2, 0);
        final int rightBottomRadius = typedArray.getDimensionPixelSize(0, 0);
        // cornerRadii is created only when at least one corner is positive, with an x and a y
        // value per corner as Path.addRoundRect expects. Otherwise it stays null and onDraw uses
        // the uniform radius.
        if (leftTopRadius >0||rightTopRadius>0||leftBottomRadius>0||rightBottomRadius>0){
            cornerRadii=new float[]{leftTopRadius, leftTopRadius,
                    rightTopRadius, rightTopRadius, leftBottomRadius, leftBottomRadius,
                    rightBottomRadius, rightBottomRadius};
        }
        path=new Path();
        typedArray.recycle();
        super.setScaleType(SCALE_TYPE);
        initialized = true;
        this.setOutlineProvider(new RoundOutlineProvider());

        if (pendingUpdate) {
            updateShaderMatrix();
            pendingUpdate = false;
        }
    }

    public final void extractBitmap() {
        final Drawable drawable = getDrawable();
        Bitmap bitmap = null;
        if (drawable != null) {
            // A BitmapDrawable's bitmap is used directly. Other drawables are rendered into a new
            // bitmap, at 2 x 2 for a ColorDrawable, which has no intrinsic size. If createBitmap
            // throws because a drawable reports no positive size, the exception is caught, bitmap
            // stays null and nothing is drawn.
            if (drawable instanceof BitmapDrawable) {
                bitmap = ((BitmapDrawable) drawable).getBitmap();
            } else {
                try {
                    Bitmap createdBitmap;
                    if (drawable instanceof ColorDrawable) {
                        createdBitmap = Bitmap.createBitmap(2, 2, BITMAP_CONFIG);
                    } else {
                        createdBitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), BITMAP_CONFIG);
                    }

                    final Canvas canvas = new Canvas(createdBitmap);
                    drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
                    drawable.draw(canvas);
                    bitmap = createdBitmap;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        this.bitmap = bitmap;
        updateShaderMatrix();
    }

    public final void updateShaderMatrix() {
        // Before construction finishes, the request is only recorded. Without a size there is
        // nothing to fit, and without a bitmap the view just redraws.
        if (!initialized) {
            pendingUpdate = true;
            return;
        }
        if (getWidth() == 0 && getHeight() == 0) {
            return;
        }
        if (bitmap == null) {
            invalidate();
            return;
        }
        shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        final Paint paint = this.paint;
        paint.setAntiAlias(true);
        paint.setShader(shader);

        bitmapHeight = bitmap.getHeight();
        bitmapWidth = bitmap.getWidth();
        int w = getWidth() - getPaddingLeft() - getPaddingRight();
        int h = getHeight() - getPaddingTop() - getPaddingBottom();
        float x = getPaddingLeft();
        float y = getPaddingTop();
        RectF rect = new RectF(x, y, x + w, y + h);
        bounds.set(rect);

        this.cornerRadius = roundRadius;
        if (paint != null) paint.setColorFilter(colorFilter);

        final Matrix matrix = this.matrix;
        matrix.set(null);
        float scale;
        float dx = 0, dy = 0;
        // This cross-multiplied test checks whether the bitmap is proportionally wider than the
        // bounds. If it is, the bitmap is scaled to the bounds' height and centred horizontally;
        // otherwise it is scaled to the width and centred vertically, so the bounds are covered
        // and the overflow is cropped. Example: 200 x 100 bounds and a 400 x 400 bitmap give 40000
        // < 80000, so scale = 0.5 and dy = -50, which moves the 200 x 200 image up.
        if (bitmapWidth * bounds.height() > bounds.width() * bitmapHeight) {
            scale = bounds.height() / bitmapHeight;
            dx = (bounds.width() - bitmapWidth * scale) * 0.5f;
        } else {
            scale = bounds.width() / bitmapWidth;
            dy = (bounds.height() - bitmapHeight * scale) * 0.5f;
        }

        matrix.setScale(scale, scale);
        // The offsets are cast to whole pixels and moved by the padding, so the image sits inside
        // the padded area.
        matrix.postTranslate((int) (dx + 0.5f) + rect.left, (int) (dy + 0.5f) + rect.top);
        shader.setLocalMatrix(matrix);
        invalidate();
    }

    @Override
    public final void onDraw(Canvas canvas) {
        // super.onDraw is never called, so only the shader paints the image; with no bitmap the
        // view shows nothing.
        if (bitmap == null) {
            return;
        }
        if (this.cornerRadii != null) {
            Path roundPath = path;
            roundPath.reset();
            roundPath.addRoundRect(bounds, cornerRadii, Path.Direction.CW);
            canvas.drawPath(roundPath, paint);
        } else {
            canvas.drawRoundRect(bounds, cornerRadius, cornerRadius, paint);
        }
    }

    @Override
    public final void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateShaderMatrix();
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
        if (cf == colorFilter) {
            return;
        }
        colorFilter = cf;
        // During the superclass constructor the final paint field is not yet initialized, so it
        // can still be null here.
        if (paint != null) {
            paint.setColorFilter(colorFilter);
        }
        invalidate();
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
        extractBitmap();
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        extractBitmap();
    }

    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
        extractBitmap();
    }

    @Override
    public void setImageURI(Uri uri) {
        super.setImageURI(uri);
        extractBitmap();
    }

    @Override
    public final void setPadding(int left, int top, int right, int bottom) {
        super.setPadding(left, top, right, bottom);
        updateShaderMatrix();
    }

    @Override
    public final void setPaddingRelative(int start, int top, int end, int bottom) {
        super.setPaddingRelative(start, top, end, bottom);
        updateShaderMatrix();
    }

    public void setRoundRadius(int roundRadius) {
        // Passing the current radius returns early and keeps any per-corner radii. A different
        // value discards them in favour of the uniform radius.
        if (this.roundRadius == roundRadius) {
            return;
        }
        cornerRadii = null;
        this.roundRadius = roundRadius;
        this.cornerRadius = roundRadius;
        invalidate();
    }

    /**
     * onDraw hands this array straight to addRoundRect, so it needs 8 values, an x and a y per
     * corner. Passing null switches back to the uniform radius.
     */
    public void setRoundRadius(float[] radii) {
        cornerRadii = radii;
        invalidate();
    }

    @Override
    public ColorFilter getColorFilter() {
        return colorFilter;
    }

    public int getRoundRadius() {
        return roundRadius;
    }

    @Override
    public ScaleType getScaleType() {
        return SCALE_TYPE;
    }

    @Override
    public void setAdjustViewBounds(boolean adjustViewBounds) {
        if (adjustViewBounds) {
            throw new IllegalArgumentException("adjustViewBounds not supported.");
        }
    }

    @Override
    public void setScaleType(ScaleType scaleType) {
        // Only CENTER_CROP is accepted, and the constructor has already set it, so a valid call
        // changes nothing.
        if (scaleType != SCALE_TYPE) {
            throw new IllegalArgumentException(String.format("ScaleType %s not supported.", scaleType));
        }
    }

    public final class RoundOutlineProvider extends ViewOutlineProvider {
        @Override
        public final void getOutline(View view, Outline outline) {
            Rect bounds = new Rect();
            // roundOut expands outlineBounds to enclose whole pixels, and the corner radius is
            // half the resulting width.
            outlineBounds.roundOut(bounds);
            outline.setRoundRect(bounds, bounds.width() / 2.0f);
        }
    }
}
