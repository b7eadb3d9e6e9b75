package com.sollenix.salvia.ui.activity

import android.app.Activity
import android.graphics.Bitmap
import android.net.Uri
import app.media.FileUriProvider
import app.util.ImageUtils
import app.util.TarotShareImage
import com.sollenix.salvia.R
import com.sollenix.salvia.api.resp.TarotDetailResp
import java.io.File

/** Today's card drawn as the share image (TarotShareImage) and handed to the system share sheet. */
class TarotShareView(private val activity: TarotSignActivity) {
    private var tarotInfo: TarotDetailResp? = null

    fun setTarotInfo(info: TarotDetailResp) {
        tarotInfo = info
    }

    fun shareTo(target: Activity) {
        val info = tarotInfo ?: return
        // The card as the screen shows it (its drawing cache is on); without a bitmap the picture
        // would be drawn before its art loads.
        val card = activity.binding.cardImage.drawingCache
        val path = TarotShareImage.saveTarotCard(activity, card?.let { Bitmap.createBitmap(it) }, info)
        if (path.isNullOrEmpty()) {
            activity.showToast(activity.getString(R.string.tarot_image_save_failed))
            return
        }
        // Back from the share sheet, the day is signed (requestDaily -> signDaily).
        ImageUtils.shareImage(target as NewBaseActivity, Uri.parse(FileUriProvider.toUri(File(path))), activity.requestDaily)
    }
}
