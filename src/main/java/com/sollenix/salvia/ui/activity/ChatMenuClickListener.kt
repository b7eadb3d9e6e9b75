package com.sollenix.salvia.ui.activity

import android.app.Dialog
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import app.listeners.MultiClickListener
import permission.PermissionRequest
import app.util.AppHelper
import app.util.MultiCaseDismissListener
import com.sollenix.salvia.R

/**
 * Chat menu handler chosen by action: 0 scrolls to the bottom, 1 opens the profile, 2 requests
 * gallery access, anything else opens the report dialog.
 */
class ChatMenuClickListener(
    private val activity: NewImChatActivity,
    private val action: Int,
) : View.OnClickListener {
    
    override fun onClick(v: View) {
        when (action) {
            0 -> {
                // 滚动到底部
                activity.scrollToBottom()
            }
            
            1 -> {
                // 个人资料
                if (!activity.isService && !activity.isRecommend && activity.remoteUser != null) {
                    val parameters = HashMap<String, Any>()
                    parameters["uid"] = activity.remoteUser!!.uid
                    val encodedParams = AppHelper.urlEncodeJsonParams(parameters)
                    // The link is "<scheme>://homepage?intent=" plus the URL-encoded JSON of the
                    // params, e.g. uid 42 carries {"uid":42}.
                    val uri = activity.resources.getString(R.string.app_deep_link_scheme) + "://homepage?intent=$encodedParams"
                    AppHelper.openUri(activity, uri)
                }
            }
            
            2 -> {
                // 图片
                val permissionRequest = PermissionRequest(activity)
                // Both media permissions go in one request; ImGalleryPermissionListener receives
                // the result.
                permissionRequest.permission(
                    arrayOf("android.permission.READ_MEDIA_IMAGES", "android.permission.READ_MEDIA_VIDEO")
                )
                permissionRequest.request(ImGalleryPermissionListener(activity))
            }
            
            else -> {
                if (activity.remoteUser != null) {
                    val action = ReportAbuseListener(activity)
                    // A dialog is not shown for a finishing activity, where adding its window can
                    // throw.
                    if (!activity.isFinishing) {
                            val dialog = Dialog(activity, R.style.Theme_Dialog)
                            val view = LayoutInflater.from(activity)
                                .inflate(R.layout.dialog_report_abuse, null)
                            dialog.setContentView(view)
                            // Back and outside touches do not close it; only the close icon or the
                            // submit button do.
                            dialog.setCancelable(false)
                            val window = dialog.window
                            // The width is set after setContentView so the dialog spans the screen
                            // width.
                            window!!.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                            dialog.show()
                            val etKeyword = view.findViewById<EditText>(R.id.dialog_etKeyword)
                            val ivCancel = view.findViewById<ImageView>(R.id.dialog_ivClose)
                            val tvOper = view.findViewById<TextView>(R.id.dialog_operBtn)
                            ivCancel.setOnClickListener(
                                MultiCaseDismissListener(
                                    dialog,
                                    3
                                )
                            )
                            tvOper.setOnClickListener(
                                MultiClickListener(
                                    etKeyword, activity, dialog, action,
                                    2
                                )
                            )
                        }
                }
                // Runs even when remoteUser is null; popupWindow is set when the More menu opens,
                // which holds this entry.
                activity.popupWindow!!.dismiss()
            }
        }
    }
}
