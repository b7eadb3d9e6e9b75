/*
 * Glide target that sizes the detail image view to 250dp wide with a height that keeps the
 * bitmap's aspect ratio, then shows the bitmap and makes the view clickable.
 */
package com.sollenix.salvia.ui.activity

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.widget.LinearLayout
import com.sollenix.salvia.api.resp.DivineDetailResp
import ui.DisplayUtils
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition

class DivineDetailImageTarget(
    private val activity: DivineDetailActivity,
    private val resp: DivineDetailResp
) : CustomTarget<Bitmap>() {
    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
        val drawableWidth: Int = resource.getWidth()
        val drawableHeight: Int = resource.getHeight()
        val params: LinearLayout.LayoutParams =
            (activity.binding.ivImage.getLayoutParams() as LinearLayout.LayoutParams)
        val context: Context = activity.binding.ivImage.getContext()
        params.width = DisplayUtils.dpToPx(250, context)
        // The height follows the aspect ratio: a 1000x500 bitmap gives 0.5, so the height becomes
        // half of 250dp in pixels.
        val scaleRatio = drawableHeight.toFloat() / drawableWidth
        val caculateHeight = scaleRatio * DisplayUtils.dpToPx(250, activity.binding.ivImage.getContext())
        params.height = caculateHeight.toInt()
        activity.binding.ivImage.setLayoutParams(params)
        activity.binding.ivImage.setImageBitmap(resource)
        // Clicks go to MultiActionClickListener2 with action 0 and the detail response.
        activity.binding.ivImage
            .setOnClickListener(MultiActionClickListener2(0, activity, resp))
    }

    /**
     * Nothing is done when the request is cleared, and the view is not reset here.
     */
    override fun onLoadCleared(placeholder: Drawable?) {
    }
}
