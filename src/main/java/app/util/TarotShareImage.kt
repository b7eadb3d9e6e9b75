/*
 * Renders a tarot reading into an off-screen layout, captures it as a bitmap and saves it as a
 * PNG, returning a path for sharing. The layout is filled from the response, measured to screen
 * size and drawn into a drawing cache. On API 29 and above the image goes into shared Pictures
 * through MediaStore; below that it goes into the app's external Downloads folder. The result is
 * an empty string when no bitmap is captured and null when the MediaStore write fails. Otherwise
 * it is a path that can still be null if resolution fails.
 */
package app.util

import android.annotation.SuppressLint
import android.content.ContentResolver
import android.content.ContentValues
import android.database.Cursor
import android.graphics.Bitmap
import android.media.MediaScannerConnection
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.FileProvider
import display.DensityUtils
import com.bumptech.glide.Glide
import com.sollenix.salvia.MyApplication
import com.sollenix.salvia.R
import com.sollenix.salvia.api.resp.TarotDetailResp
import com.sollenix.salvia.ui.activity.NewBaseActivity
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date

object TarotShareImage {

    @JvmStatic
    @SuppressLint("SetTextI18n")
    fun saveTarotCard(context: NewBaseActivity, bitmap: Bitmap?, tarotData: TarotDetailResp): String? {
        // Inflated with no parent, so nothing is attached to the screen; the view exists only to
        // be drawn.
        val view: View = context.layoutInflater.inflate(R.layout.layout_tarot_card_result, null)

        val ivCircle = view.findViewById<ImageView>(R.id.iv_circle)
        val ivMoon = view.findViewById<ImageView>(R.id.iv_moon)
        val ivStar = view.findViewById<ImageView>(R.id.iv_star)
        val tvDate = view.findViewById<TextView>(R.id.tv_date)
        
        // Hide these views in the rendered image
        ivCircle.visibility = View.GONE
        ivMoon.visibility = View.GONE
        ivStar.visibility = View.GONE
        tvDate.visibility = View.GONE

        val tvGood = view.findViewById<TextView>(R.id.tv_good)
        val tvBad = view.findViewById<TextView>(R.id.tv_bad)
        val ivCard = view.findViewById<ImageView>(R.id.iv_card)
        val tvMonth = view.findViewById<TextView>(R.id.tv_month)
        val tvYear = view.findViewById<TextView>(R.id.tv_year)
        val tvDay = view.findViewById<TextView>(R.id.tv_day)
        val tvCardName = view.findViewById<TextView>(R.id.tv_card_name)
        val tvPosition = view.findViewById<TextView>(R.id.tv_position)
        val tvSign = view.findViewById<TextView>(R.id.tv_sign)

        // A supplied bitmap is used directly; otherwise the card image is requested by URL through
        // Glide.
        if (bitmap != null) {
            ivCard.setImageBitmap(bitmap)
        } else {
            Glide.with(context.getApplicationContext()).load(tarotData.getImage()).into(ivCard)
        }
        tvGood.text = tarotData.getGood()
        tvBad.text = tarotData.getBad()
        tvYear.text = tarotData.getYear()
        tvMonth.text = tarotData.getMonth()
        tvDay.text = tarotData.getDay()
        tvCardName.text = tarotData.getName()
        // The position name is wrapped in asterisks, so a name X shows as *X*.
        tvPosition.text = "*${tarotData.getPositionName()}*"
        tvSign.text = tarotData.getSign()

        view.isDrawingCacheEnabled = true

        val height: Int = DensityUtils.getScreenHeight(context)
        val width: Int = DensityUtils.getScreenWidth(context)
        // A detached view has no size of its own, so it is measured exactly to the screen
        // dimensions and laid out at the origin before the cache is built.
        view.measure(
            View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY)
        )
        view.layout(0,0, view.measuredWidth, view.measuredHeight)

        view.buildDrawingCache()
        var imagePath: String? = null
        // Without a cache bitmap there is nothing to save, so the method returns an empty string
        // at once.
        val drawingCache = view.drawingCache ?: return ""

        // API 29 and above write through MediaStore; older versions write a file directly.
        if (Build.VERSION.SDK_INT >= 29) {
            val currentTimeMillis = System.currentTimeMillis()
            val timeStamp: String =
                SimpleDateFormat("yyyyMMdd-HHmmss").format(Date(currentTimeMillis))
            // The name is salvia_ followed by the capture time as year-month-day digits, a dash
            // and hour-minute-second digits.
            val displayName: String = String.format("salvia_%s.png", timeStamp)
            val contentValues = ContentValues()
            // Places the image under Pictures/salvia in shared storage.
            contentValues.put(
                MediaStore.Images.ImageColumns.RELATIVE_PATH,
                Environment.DIRECTORY_PICTURES + File.separator + "salvia"
            )
            contentValues.put(MediaStore.Images.ImageColumns.DISPLAY_NAME, displayName)
            contentValues.put(MediaStore.Images.ImageColumns.MIME_TYPE, "image/png")
            // MediaStore date columns hold seconds, hence the division: 1700000000123 ms is stored
            // as 1700000000.
            contentValues.put(MediaStore.Images.ImageColumns.DATE_ADDED, currentTimeMillis / 1000)
            contentValues.put(
                MediaStore.Images.ImageColumns.DATE_MODIFIED,
                currentTimeMillis / 1000
            )
            // The expiry is one day after creation, 86400000 ms added before converting, so an
            // abandoned pending entry can be cleaned up.
            contentValues.put(
                MediaStore.Images.ImageColumns.DATE_EXPIRES,
                (currentTimeMillis + 1000 * 60 * 60 * 24) / 1000
            )
            // IS_PENDING set to 1 hides the entry from other apps while it is being written.
            contentValues.put(MediaStore.Images.ImageColumns.IS_PENDING, 1)
            val resolver = MyApplication.getInstance().getApplicationContext().getContentResolver()
            val external: Uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI
            val insertUri: Uri = resolver.insert(external, contentValues)!!
            var saved = false
            try {
                // The result of compress becomes saved. A false result is turned into an
                // IOException, so both failure paths end in the same catch with saved still false.
                saved = resolver.openOutputStream(insertUri).use { stream ->
                    drawingCache.compress(Bitmap.CompressFormat.PNG, 100, stream!!)
                }
                if (!saved) {
                    throw IOException("Failed to compress")
                }
                // After a successful write the entry is published: the pending flag is cleared and
                // the expiry is removed so the image is kept.
                contentValues.clear()
                contentValues.put(MediaStore.Images.ImageColumns.IS_PENDING, 0)
                contentValues.putNull(MediaStore.Images.ImageColumns.DATE_EXPIRES)
                resolver.update(insertUri, contentValues, null, null)
            } catch (e: IOException) {
                e.printStackTrace()
            }
            // On failure null is returned; below API 30 the inserted row is deleted first.
            if (saved.not()) {
                if (Build.VERSION.SDK_INT >= 30) {
                    androidx.core.view.l0_2.o(resolver, insertUri)
                } else {
                    resolver.delete(insertUri, null, null)
                }
                return null
            }
            // Queries the DATA column to turn the content URI into a file path. Any error leaves
            // imagePath null, and the cursor is closed either way.
            var cursor: Cursor? = null
            try {
                val proj = arrayOf(MediaStore.Images.Media.DATA)
                cursor = MyApplication.getInstance().getContentResolver().query(insertUri, proj, null, null, null)
                val column_index = cursor!!.getColumnIndexOrThrow(MediaStore.Images.Media.DATA)
                cursor.moveToFirst()
                imagePath = cursor.getString(column_index)
            } catch (e: Exception) {
            } finally {
                cursor?.close()
            }
        } else {
            // Below API 29 the PNG is written to the app-specific external Downloads directory,
            // named with the current time in milliseconds.
            val apkContext = MyApplication.getInstance()
            val fileName = "salvia_" + System.currentTimeMillis() + ".png"
            val filePicture = File(apkContext.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), fileName)
            FileOutputStream(filePicture).use { fos ->
                drawingCache.compress(Bitmap.CompressFormat.PNG, 100, fos)
                fos.flush()
            }
            // Scanning lets the media index pick up the new file.
            MediaScannerConnection.scanFile(apkContext, arrayOf(filePicture.absolutePath), null, null)
            // The authority must match a declared FileProvider, the package name plus
            // .fileProvider, or getUriForFile throws.
            val fileUri: Uri? = FileProvider.getUriForFile(apkContext, apkContext.getPackageName() + ".fileProvider", filePicture)
            if (fileUri != null) {
                // A null or file scheme already carries the path. A content scheme needs a DATA
                // query, which may return nothing.
                val scheme = fileUri.getScheme()
                if (scheme == null) {
                    imagePath = fileUri.getPath()
                } else if (ContentResolver.SCHEME_FILE == scheme) {
                    imagePath = fileUri.getPath()
                } else if (ContentResolver.SCHEME_CONTENT == scheme) {
                    val cursor: Cursor? = apkContext.getContentResolver().query(fileUri, arrayOf(MediaStore.Images.ImageColumns.DATA), null, null, null)
                    if (null != cursor) {
                        if (cursor.moveToFirst()) {
                            val index = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA)
                            if (index > -1) {
                                imagePath = cursor.getString(index)
                            }
                        }
                        cursor.close()
                    }
                }
                // Fallback when no path was found: the URI's last segment, slash included, is
                // looked up in public Downloads first and otherwise assumed to be in the app's
                // Downloads directory. For example, …/salvia_1.png yields /salvia_1.png.
                if (TextUtils.isEmpty(imagePath)) {
                    val uriString = fileUri.toString()
                    val pre = uriString.substring(uriString.lastIndexOf("/"))
                    val defaultFile = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), pre)
                    if (defaultFile.exists()) {
                        imagePath =  defaultFile.getAbsolutePath()
                    } else {
                        imagePath = File(apkContext.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), pre).getAbsolutePath()
                    }
                }
            }
        }
        return imagePath
    }
}
