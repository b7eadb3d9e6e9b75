/*
 * Shows one of two looks, normal or checked, each made of a background resource and an image given
 * as a bitmap or a resource id. Every setter stores its value and calls refresh, which picks the
 * pair for the current state and applies it, so the setters may be called in any order.
 */
package com.sollenix.salvia.ui.widget

import android.content.Context
import android.graphics.Bitmap
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageButton

/**
 * A tab button with a normal and a checked look, each a background and an image.
 */
class CheckedImageButton @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatImageButton(context, attrs) {
    /**
     * Writing this field directly changes nothing on screen; the look follows only when setChecked
     * or another setter runs refresh.
     */
    @JvmField
    var checked = false
    private var normalBkResId = 0
    private var checkedBkResId = 0
    private var normalImage: Bitmap? = null
    private var checkedImage: Bitmap? = null
    private var normalImageId = 0
    private var checkedImageId = 0

    fun setChecked(checked: Boolean) {
        this.checked = checked
        refresh()
    }

    fun setNormalBkResId(resId: Int) {
        normalBkResId = resId
        refresh()
    }

    fun setCheckedBkResId(resId: Int) {
        checkedBkResId = resId
        refresh()
    }

    fun setNormalImageId(resId: Int) {
        normalImageId = resId
        refresh()
    }

    fun setCheckedImageId(resId: Int) {
        checkedImageId = resId
        refresh()
    }

    fun setNormalImage(bitmap: Bitmap?) {
        normalImage = bitmap
        refresh()
    }

    fun setCheckedImage(bitmap: Bitmap?) {
        checkedImage = bitmap
        refresh()
    }

    fun setPaddingValue(padding: Int) {
        setPadding(padding, padding, padding, padding)
    }

    private fun refresh() {
        val bk = if (checked) checkedBkResId else normalBkResId
        // An id of 0 counts as unset, so the view keeps whatever background it already had.
        if (bk != 0) setBackgroundResource(bk)
        val bitmap = if (checked) checkedImage else normalImage
        val imageId = if (checked) checkedImageId else normalImageId
        // For the same state a bitmap wins over a resource id, and with neither set the current
        // image stays.
        if (bitmap != null) setImageBitmap(bitmap) else if (imageId != 0) setImageResource(imageId)
    }
}
