/*
 * Draws a row of numStars star bitmaps whose rated part follows a float rating, and lets the user
 * set a whole-star rating by touch unless the bar is an indicator. The constructor reads styled
 * attributes, stores the starting rating and decodes the bitmaps. onMeasure sizes the row from
 * either the configured star size or the bitmap size, and records totalWidth, which onTouchEvent
 * later uses to turn a touch x into a rating. Every rating set through setRating or touch passes
 * through updateRating, which clamps the value, redraws and notifies the listener.
 */
package com.sollenix.salvia.ui.widget

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Matrix
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import com.sollenix.salvia.R
import app.util.BitmapScaler
import kotlin.math.ceil

open class ColoredRatingBar(context: Context, attrs: AttributeSet?) : View(context, attrs, R.attr.ratingBarStyle) {
    
    private var altStyle = false
    private var indicator = false
    open var onRatingBarChangeListener: RatingChangeListener? = null
    private lateinit var starBitmaps: Array<Bitmap>
    /**
     * Only redraws; the row width in totalWidth is recomputed from numStars on the next measure
     * pass.
     */
    open var numStars = 5
        set(value) {
            field = value
            invalidate()
        }
    
    private var paddingOffset = 0
    private var rating = 0f
    private var starHeight = 0
    private var starSpacing = 0
    private var starType = 1
    private var starWidth = 0
    /**
     * Lateinit, like starBitmaps: loadBitmaps must run before onMeasure or onDraw reads either
     * one.
     */
    private lateinit var unratedStar: Bitmap
    /**
     * Last touch position expressed in stars, clamped to the range 0 to numStars before it is
     * rounded up.
     */
    private var touchRating = 0f
    /**
     * Set only in onMeasure; onTouchEvent divides by it, so touch mapping depends on a measure
     * pass having run.
     */
    private var totalWidth = 0
    open var type = 0
    
    
    init {
        // Attributes are read by their position within R.styleable.ColoredRatingBar, so the
        // indices below must match that array's order.
        val styleArray = context.obtainStyledAttributes(attrs, R.styleable.ColoredRatingBar, R.attr.ratingBarStyle, 0)
        val isIndicator2 = styleArray.getBoolean(4, false)
        
        // Defaults to -1 when absent; updateRating stores it as is, and a negative rating only
        // becomes 0 once getRating is read.
        val rating2 = styleArray.getFloat(8, -1f)
        val type2 = styleArray.getInt(12, 0);
        var starType2: Int = styleArray.getInt(10, 0);
        
        // spacing between stars
        starSpacing = styleArray.getDimensionPixelSize(7, 0);
        altStyle = styleArray.getBoolean(5, false);
        paddingOffset = styleArray.getDimensionPixelOffset(6, 0);
        starWidth = styleArray.getDimensionPixelOffset(11, 0);
        starHeight = styleArray.getDimensionPixelOffset(9, 0);
        styleArray.recycle();
     
        // Order matters: setRating clamps against numStars as it stands here (the initial 5), and
        // loadBitmaps needs starType and altStyle already set.
        setStarType(starType2)
        setIndicator(isIndicator2)
        setRating(rating2)
        type = type2;
        // Fills the lateinit bitmaps before the first measure.
        loadBitmaps();
        
    }
    
    
    companion object {
        // Like a measure-spec resolve, but flags a size that had to be cut down with 0x1000000
        @JvmStatic
        fun resolveMeasuredSize(size: Int, measureSpec: Int): Int {
            // For size 300: EXACTLY 250 gives 250, AT_MOST 200 gives 200 with the too-small bit,
            // AT_MOST 400 gives 300, and UNSPECIFIED gives 300.
            val mode = View.MeasureSpec.getMode(measureSpec);
            val specSize = View.MeasureSpec.getSize(measureSpec);
            var result: Int = size;
            if (mode != View.MeasureSpec.AT_MOST) {
                if (mode == View.MeasureSpec.EXACTLY) {
                    result = specSize;
                }
            } else if (specSize < size) {
                result = specSize or View.MEASURED_STATE_TOO_SMALL;
            }
            return result;
        }
    }
    
    private fun getRatedStar():Bitmap {
        // One bitmap serves every rated star and is picked by the whole bar's rating, not per
        // star: below 1 the unrated star, up to 1.6 tier 0, up to 3.2 tier 1, and above that tier
        // 2. For example, a rating of 2.5 gives starBitmaps[1].
        return when {
            rating < 1f -> {
               unratedStar
            }
        
            rating <= 1.6f -> {
                starBitmaps[0];
            }

            rating <= 3.2f -> {
                starBitmaps[1];
            }

            else -> {
                starBitmaps[2];
            }
        }
    }
    
    /**
     * Decodes fresh bitmaps on each call. Only starType 0 with the default style has tiers that
     * differ (the first differs from the other two); the other cases repeat one drawable. Because
     * onDraw calls this every time, setStarType takes effect at the next draw.
     */
    fun loadBitmaps() {
        val resources = resources
        
        if (starType == 0) {
            if (!altStyle) {
                starBitmaps = arrayOf(BitmapFactory.decodeResource(resources, R.drawable.ic_stars_star_1),BitmapFactory.decodeResource(resources, R.drawable.ic_stars_star_full),BitmapFactory.decodeResource(resources, R.drawable.ic_stars_star_full));
                unratedStar = BitmapFactory.decodeResource(resources, R.drawable.ic_stars_star_out);
            } else {
                starBitmaps = arrayOf(BitmapFactory.decodeResource(resources, R.drawable.ic_stars_star_3),BitmapFactory.decodeResource(resources, R.drawable.ic_stars_star_3),BitmapFactory.decodeResource(resources, R.drawable.ic_stars_star_3));
                unratedStar = BitmapFactory.decodeResource(resources, R.drawable.ic_stars_star_2);
            }
        } else if (!altStyle) {
            starBitmaps = arrayOf(BitmapFactory.decodeResource(resources, R.drawable.ic_stars_star_on),BitmapFactory.decodeResource(resources, R.drawable.ic_stars_star_on),BitmapFactory.decodeResource(resources, R.drawable.ic_stars_star_on));
            unratedStar = BitmapFactory.decodeResource(resources, R.drawable.ic_stars_star_out);
        } else {
            starBitmaps = arrayOf(BitmapFactory.decodeResource(resources, R.drawable.ic_stars_star_4),BitmapFactory.decodeResource(resources, R.drawable.ic_stars_star_4),BitmapFactory.decodeResource(resources, R.drawable.ic_stars_star_4));
            unratedStar = BitmapFactory.decodeResource(resources, R.drawable.ic_stars_star_5);
        }
        
        
    }
    
    /**
     * Clamps only the upper end, so 7 with 5 stars becomes 5; lower values are stored unchanged. A
     * non-null listener hears every call, even one that leaves the value unchanged, and receives
     * getRating(), so a negative value is reported as 0.
     */
    fun updateRating(f:Float) {
        this.rating = if (f > numStars.toFloat()) numStars.toFloat() else f;
        invalidate();
        onRatingBarChangeListener?.onRatingChange(getRating());
    }
    
    open fun getRating(): Float {
        // Reading has a side effect: a negative stored rating is replaced by 0 here.
        if(rating < 0) rating = 0f;
        return rating;
    }
    
    final override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        
        // Reloading here lets starType and altStyle changes show; the lateinit fields are replaced
        // on every frame.
        loadBitmaps();
        for (i in 0 until numStars) {
            val marginStar = starSpacing
            // In scaled mode each bitmap is scaled by starWidth divided by its own width (e.g. 40
            // / 80 = 0.5), and the same factor applies vertically. starHeight therefore only
            // selects this branch and sets the measured height.
            if(starWidth > 0 && starHeight > 0){
                // How much of star i is covered: with rating 2.5, star 2 gets f = 0.5 and star 3
                // gets f = -0.5.
                val f = rating - i.toFloat()
                
                val mBitmap = getRatedStar()
                val matrix = Matrix()
                val scale: Float = starWidth.toFloat() / mBitmap.width.toFloat()
                matrix.postScale(scale, scale)
                val scaledBitmap = BitmapScaler.scale(mBitmap,scale);
                
             
                // Star 0 always uses getRatedStar(), which is the unrated bitmap when rating < 1.
                // Later stars are full when i + 1 < rating, split when 0 < f <= 1, and unrated
                // otherwise. For rating 3: stars 0 and 1 are full, star 2 has f = 1 and draws
                // whole with no unrated slice, and stars 3 and 4 are unrated.
                if (i == 0) {
                    canvas.drawBitmap(scaledBitmap, (starWidth * i).toFloat(), 0f, null);
                } else if (i + 1 < rating) {
                    canvas.drawBitmap(scaledBitmap, (starWidth + marginStar) * i.toFloat(), 0f, null);
                } else  if (f > 0 && f <= 1) {
                    // partly rated star: rated part on the left, unrated part on the right
                    val filledWidth = starWidth.toFloat() * f
                    val seldw = filledWidth.toInt()
                    val unselectedW = starWidth - seldw
                    // The whole rated star is drawn first, and the unrated slice below is painted
                    // over its right part starting at seldw.
                    if (seldw > 0) {
                        canvas.drawBitmap(
                            BitmapScaler.scale(mBitmap, scale),
                            ((starWidth + marginStar) * i).toFloat(),
                            0f,
                            null
                        )
                    }
                    if (unselectedW > 0) {
                        // The source rectangle is in unratedStar's own pixels and must fit inside
                        // it, or createBitmap throws; the matrix then scales the slice.
                        val srcX = (unratedStar.width.toFloat() * f).toInt()
                        // With an 80 px unrated bitmap, f = 0.5 and scale 0.5: srcX = 40, and the
                        // 40 px slice is scaled to 20 px and drawn at the star's x + 20 when
                        // starWidth is 40.
                        val bitm = Bitmap.createBitmap(
                            unratedStar,
                            srcX,
                            0,
                            unratedStar.width - srcX,
                            unratedStar.height,
                            matrix,
                            true
                        )
                        
                        
                        canvas.drawBitmap(
                            bitm,
                            ((starWidth + marginStar) * i + seldw).toFloat(),
                            0f,
                            null
                        )
                    }
                } else {
                    canvas.drawBitmap(BitmapScaler.scale(unratedStar, scale), ((starWidth + marginStar) * i).toFloat(), 0f, null);
                }
            }else{
                // Unscaled mode draws bitmaps at their own pixel size and positions stars by the
                // rated bitmap's width.
                val f = rating - i.toFloat()
                val ratedStar = getRatedStar()
                
                if (i == 0) {
                    canvas.drawBitmap(ratedStar, (ratedStar.width * i).toFloat(), 0f, null);
                } else {
                    if (i + 1 < rating) {
                        canvas.drawBitmap(ratedStar, ((ratedStar.width + marginStar) * i).toFloat(), 0f, null);
                    } else {
                        if (f > 0 && f <= 1) {
                            val filledWidth = ratedStar.width.toFloat() * f
                            val mWholeBmpHeight = ratedStar.height
                            val fstBitmapWidth = filledWidth.toInt()
                            val sndBitmapWidth = ratedStar.width - fstBitmapWidth
                            if (fstBitmapWidth > 0) {
                                // Left part of the rated star, e.g. 30 of 60 px for f = 0.5.
                                val fstBmp =
                                    Bitmap.createBitmap(ratedStar, 0, 0, fstBitmapWidth, mWholeBmpHeight)
                                canvas.drawBitmap(fstBmp, ((ratedStar.width + marginStar) * i).toFloat(), 0f, null);
                            }
                            if (sndBitmapWidth > 0) {
                                // The right slice is cut from unratedStar using the rated star's
                                // width and height, so the unrated bitmap must be at least that
                                // large or createBitmap throws.
                                val sndBmp = Bitmap.createBitmap(
                                    unratedStar,
                                    fstBitmapWidth,
                                    0,
                                    sndBitmapWidth,
                                    mWholeBmpHeight
                                )
                                canvas.drawBitmap(
                                    sndBmp,
                                    ((ratedStar.width + marginStar) * i + fstBitmapWidth).toFloat(),
                                    0f,
                                    null
                                );
                            }
                        } else {
    
                            // Positioned by unratedStar's width, which lines up with the rated
                            // stars only when both bitmaps have the same width.
                            canvas.drawBitmap(unratedStar, ((unratedStar.width + marginStar) * i).toFloat(), 0f, null);
                        }
                    }
                }
            }
           
        }
    }
    
    final override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        
        val dh = unratedStar.getHeight();
        val margin = starSpacing;
        if (starWidth > 0) {
            if (paddingOffset > 0) {
                // Four spacings plus each star's width and padding, whatever numStars is. For
                // example, spacing 8, starWidth 40, padding 0 and 5 stars give 32 + 200 = 232.
                totalWidth = (margin * 4) + ((starWidth + paddingOffset) * numStars);
            } else {
                totalWidth = (margin * 4) + (starWidth * numStars);
            }
        } else if (paddingOffset > 0) {
            totalWidth = (margin * 4) + ((unratedStar.width + paddingOffset) * numStars);
        } else {
            totalWidth = (margin * 4) + (unratedStar.width * numStars);
        }
        
        // Height comes from the configured star height if set, else from the unrated bitmap.
        val starsHeight = if (starHeight > 0) starHeight else dh
        setMeasuredDimension(ColoredRatingBar.resolveMeasuredSize(totalWidth, widthMeasureSpec), ColoredRatingBar.resolveMeasuredSize(starsHeight, heightMeasureSpec));
    }
    
    final override fun onTouchEvent(event: MotionEvent): Boolean {

        // Returning false means an indicator receives no further events, and the touch is left to
        // its parents.
        if (indicator) {
            return false
        } else {
            // ACTION_DOWN is not matched here but still returns true below, which keeps the MOVE
            // and UP events coming.
            when (event.action) {
            
                MotionEvent.ACTION_MOVE,
                MotionEvent.ACTION_UP -> {
                
                    val f = (event.x) / totalWidth; // fraction of our width that we dragged
                    touchRating = Math.max(0f, f * numStars) // make sure we skip negative values
                    touchRating = Math.min(touchRating, numStars.toFloat()) // no more than the number of stars
                
                    // Rounded up to whole stars: with totalWidth 500 and 5 stars, x = 230 gives
                    // 2.3 and then 3.
                    val rating = ceil(touchRating)
                
                    // The listener is notified only when the whole-star value changes.
                    if(rating != this.rating) {
                        updateRating(rating)
                    }
                
                }
            
            }
            return true;
        }
    }
    
    /**
     * Receives getRating() after each updateRating call, so the value is never negative.
     */
    interface RatingChangeListener {
        fun onRatingChange(f: Float)
    }
    
    open fun setRating(f:Float) {
       updateRating(f);
    }
    
    open fun setIndicator(indicator: Boolean) {
        // Not used by drawing; it takes effect on the next touch event.
        this.indicator = indicator
    }
    
    open fun setStarType(starType: Int) {
        this.starType = starType
    }
    
    open fun getPaddingOffset(): Int {
        return paddingOffset
    }
    
    open fun setPaddingOffset(paddingOffset: Int) {
        // Only changes the width computed at the next measure pass, not where onDraw places stars.
        this.paddingOffset = paddingOffset
    }
    
}
