/*
 * Forwards callbacks from several sources (a dialog button, LitePal find and delete results, a
 * billing product query, an activity result, a load-more event) to the object passed as target.
 * Only onClick reads type, which picks both the class target is cast to and the action taken. The
 * other overrides ignore type and always cast target to one fixed class. Each instance must
 * therefore be registered only for the callback that matches its target, or the cast throws
 * ClassCastException.
 */
package app.dispatch3

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.graphics.Canvas
import android.provider.MediaStore
import android.text.TextUtils
import android.util.Log
import android.util.Pair
import android.view.Display
import android.webkit.SslErrorHandler
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.core.content.FileProvider
import app.adapter.OrderAdapter
import app.adapter.RecommendAdapter2
import com.android.billingclient.api.ProductDetailsResponseListener
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingResult
import com.google.android.datatransport.runtime.scheduling.jobscheduling.WorkInitializer
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard
import com.google.android.exoplayer2.extractor.BinarySearchSeeker
import com.google.android.exoplayer2.extractor.FlacStreamMetadata
import com.google.android.exoplayer2.video.VideoFrameReleaseHelper
import com.google.android.material.canvas.CanvasCompat
import com.google.android.material.carousel.MaskableFrameLayout
import com.sollenix.salvia.ui.activity.BaseJSActivity
import com.sollenix.salvia.ui.activity.FailRechargeListActivity
import com.sollenix.salvia.ui.activity.LoginActivity
import com.sollenix.salvia.ui.activity.NewImChatActivity
import com.sollenix.salvia.ui.activity.TarotAskActivity
import com.sollenix.salvia.ui.activity.VoiceGoToChatActivity
import com.sollenix.salvia.ui.fragment.MineFragment
import com.sollenix.salvia.ui.fragment.QuestionFragment
import dialog.MessageDialog
import app.event.EventBus
import app.billing.GooglePayManager
import java.text.SimpleDateFormat
import java.util.Date
import org.litepal.crud.callback.FindMultiCallback
import org.litepal.crud.callback.UpdateOrDeleteCallback
import com.android.billingclient.api.ProductDetails
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener
import app.ui.Toaster
import com.scwang.smart.refresh.layout.api.RefreshLayout
import java.io.File

/**
 * 单分派转发：按 [type] 把各回调转给 [target]
 */
class ActionDispatcher(val target:Any, val type:Int): MessageDialog.ButtonListener,
    FindMultiCallback<Any?>,
    UpdateOrDeleteCallback, ProductDetailsResponseListener, ActivityResultCallback<ActivityResult>, OnLoadMoreListener,
    RecommendAdapter2.Listener {

    /**
     * which is only read for type 15, where 0 opens the camera and 1 opens the album; any other
     * value does nothing there.
     */
    override fun onClick(which: Int) {
        when(type){
            //Login
            17 -> {
                (target as LoginActivity).run {
                    // The countdown is started before the code request is sent.
                    binding.countDown.start()
                    sendVoiceCode()
                }
            }
            //TarotAsk
            18 -> {
                (target as TarotAskActivity).run { 
                    openPayDialog()
                }
            }
            //VoiceGoToChat
            19 -> {
                (target as VoiceGoToChatActivity).run { 
                    // TextUtils.isEmpty treats null and "" alike, so no chat is launched without
                    // an accid.
                    if(!TextUtils.isEmpty(accid)){
                        NewImChatActivity.Launcher.start(this, accid, "")
                    }
                }
            }
            //15 BaseJSActivity openCameraOrChooseImages
            15 -> {
                (target as BaseJSActivity).let { activity ->
                    if(which==0){
                        val openCameraIntent = Intent("android.media.action.IMAGE_CAPTURE")
                        openCameraIntent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION)
                        activity.photoPath = "${activity.getExternalFilesDir(null)}/salvia/images"
                        val timeStamp = SimpleDateFormat("yyyyMMddHHmmss").format(Date())
                        var imageFileName = timeStamp + ".jpg"
                        val fileStr = File(activity.photoPath)
                        // The directory must exist before the camera app is asked to write a file
                        // into it.
                        if (!fileStr.exists()) {
                            fileStr.mkdirs()
                        }
                        val file = File(activity.photoPath, imageFileName)
                        activity.photoPath += "/$imageFileName"
                        // FileProvider needs this authority to match a provider declared for the
                        // app, or getUriForFile throws IllegalArgumentException.
                        openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(activity, activity.packageName + ".fileProvider", file))
                        // These grants let the camera app write to the content URI it receives.
                        openCameraIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
                        openCameraIntent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1)
                        // Request code 2 marks a camera result, and 3 below marks an album result,
                        // so the activity's result handling can tell them apart.
                        activity.startActivityForResult(openCameraIntent, 2)
                    }else if(which==1){
                        val openAlbumIntent = Intent(Intent.ACTION_PICK, null)
                        openAlbumIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*")
                        openAlbumIntent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION)
                        // startActivityForResult throws ActivityNotFoundException when no
                        // installed app handles ACTION_PICK for images.
                        try {
                            activity.startActivityForResult(openAlbumIntent, 3)
                        }catch (e: ActivityNotFoundException){
                            Toaster(activity,"没有找到相册相关可用程序").show2()
                            // The page's chooseImage callback still gets a reply when no picker
                            // can be opened.
                            activity.evaluate(null, activity.getCallbackName("chooseImage"), 1)
                        }
                    }
                }
            }
            //WebView ssl error: cancel the load
            else -> {
                // Any type not listed above ends up here, so target must then be an
                // SslErrorHandler; cancel stops the page load.
                val handler = target as SslErrorHandler
                handler.cancel()
            }
        }
    }

    override fun onActivityResult(result: ActivityResult) {
        with(target as MineFragment){
            // The profile is reloaded only on RESULT_OK; cancelled results leave it unchanged.
            if(result.resultCode==Activity.RESULT_OK){
                loadProfile()
            }
        }
    }

    override fun onLoadMore(layout: RefreshLayout) {
        with(target as QuestionFragment){
            // showLoading is cleared before loadPosts is called for the next page.
            showLoading=false
            loadPosts(2)
        }
    }

    override fun onProductDetailsResponse(
        billingResult: BillingResult,
        productDetailsList: List<ProductDetails>
    ) {
        // Here target is a map from productId to ProductDetails, filled by this callback.
        with(target as HashMap<String,Any>){
            if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                // With needsRetry at 0, every returned product is stored and query_success is
                // posted. With any other value, a billing flow is launched for the first product
                // only, and only if the list is non-empty and GooglePayManager.activity is
                // non-null.
                if(GooglePayManager.needsRetry==0){
                    for(i in productDetailsList.indices){
                        put(productDetailsList[i].productId,productDetailsList[i])
                    }
                    EventBus.post(this,"query_success",HashMap<Any?, Any?>().javaClass)
                }else{
                    if(productDetailsList.size>0){
                        GooglePayManager.activity?.let {
                            GooglePayManager.launchBillingFlow(it,productDetailsList[0])
                        }
                    }
                }
            }else if(GooglePayManager.needsRetry==1){
                EventBus.post("error",billingResult.responseCode.toString() +"-"+billingResult.debugMessage)
            }
        }
    }

    override fun onFinish(rowsAffected: Int) {
        with(target as OrderAdapter){
            Log.d("billing", "deleteAllAsync db")
            // rowsAffected is passed on unchanged; with a null listener only the log line runs.
            listener?.onAllDeleted(rowsAffected)
        }
    }

    override fun onFinish(list: List<Any?>?) {
        with(target as FailRechargeListActivity){
            // This runnable is posted for every result. One of the two below follows, chosen by
            // whether the activity is finishing or the list is null.
            runOnUiThread(androidx.activity.n_2(this, 21))
            if (!isFinishing && list != null) {
                runOnUiThread(androidx.appcompat.app.l_2(25, this, list))
            } else {
                runOnUiThread(androidx.activity.e_2(this, 23))
            }
        }
    }


}
