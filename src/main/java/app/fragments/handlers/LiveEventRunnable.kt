/*
 * Runs one piece of live-channel work on a LiveChannelFragment, chosen by type: stopping a
 * vibrator, filling the name banner with a formatted tip, or parsing an RTM message and
 * dispatching on its parsed type. The message branch maps each parsed type number to a fragment
 * call. Many of those calls act only when the fragment reports that the message is aimed at the
 * current user. Parsed types with no branch do nothing, and an exception thrown while parsing or
 * handling ends the run with nothing further done.
 */
package app.fragments.handlers

import android.os.Vibrator
import android.text.Html
import android.text.TextUtils
import android.view.View
import app.api.parse.MessageParser
import app.util.LiveRoomManager
import com.sollenix.salvia.MyApplication
import com.sollenix.salvia.R
import com.sollenix.salvia.entity.MarkNickName
import com.sollenix.salvia.ui.fragment.LiveChannelFragment
import io.agora.rtm.RtmMessage

/**
 * type picks how obj1 and obj2 are cast (0 vibrator stop, 1 tip text, 2 RTM message; the library
 * branches are left out), so a type with the wrong objects throws
 * ClassCastException.
 */
class LiveEventRunnable(val type:Int, val obj1:Any?, val obj2:Any?) : Runnable{

    override fun run() {
        when(type){
            0->{
                val fragment = obj1 as LiveChannelFragment
                val vibrator = obj2 as Vibrator?
                val activity = fragment.hostActivity
                // The vibrator is cancelled only while the host activity exists and is not
                // finishing; a null vibrator is skipped.
                if(activity != null && !activity.isFinishing){
                    if(vibrator != null) vibrator.cancel()
                }
            }
            1->{
                val fragment = obj1 as LiveChannelFragment
                val markNickName = obj2 as MarkNickName
                // The nickname goes through ellipsize with 8, is placed into the tip format
                // string, and the result is read as HTML; hostActivity!! throws when the fragment
                // has no host.
                fragment.tvNameBanner.text = Html.fromHtml(
                    String.format(fragment.hostActivity!!.getString(R.string.refresh_available_tip),
                        LiveChannelFragment.ellipsize(8, markNickName.nickname))
                )
            }
            2->{
                val listener = obj1 as LiveChannelFragment
                val message = obj2 as RtmMessage
                val str = message.text
                val fragment = listener
                // Parse and dispatch sit inside this try, so a bad message or an exception in any
                // handler is silently dropped and the rest of that branch is skipped.
                try {
                val liveMsgEntity = MessageParser.parse(str)
                when (liveMsgEntity.type) {
                    // Types 0 and 1 share one display path; 2, 8 and 21 have no branch and are
                    // ignored.
                    0,
                    1 -> fragment.showMessage(liveMsgEntity)
                    3 -> {
                        if(fragment.isTargetCurrentUser(liveMsgEntity)){
                            // The scroll state from isAtBottom is read before the add and passed
                            // along with the message.
                            fragment.messageAdapter.addMessage(
                                liveMsgEntity, LiveChannelFragment.isAtBottom(
                                    fragment.rvMessages))
                        }
                    }
                    4 -> {
                        val imageListener =
                            fragment.messageListener
                        // With no listener set, the image URL is dropped.
                        imageListener?.onImage(liveMsgEntity.imgUrl)
                    }
                    5 -> {
                        if(fragment.isTargetCurrentUser(liveMsgEntity)){
                            // Null or empty text hides the notice rather than showing a blank one.
                            if(!TextUtils.isEmpty(liveMsgEntity.text)) {
                                fragment.tvNotice.visibility = View.VISIBLE
                                fragment.tvNotice.text = liveMsgEntity.text
                            } else {
                                fragment.tvNotice.visibility = View.GONE
                            }
                        }
                    }
                    6 -> fragment.onLiveInfoReceived(liveMsgEntity)
                    7 -> {
                        // The reason code is set before onStopChat, so it is already in place when
                        // stopping runs.
                        fragment.unconnectedReason = 4
                        fragment.onStopChat()
                    }
                    9 -> fragment.onViewerEnter(liveMsgEntity)
                    10 -> {
                        if(fragment.isTargetCurrentUser(liveMsgEntity)){
                            val adapter = fragment.viewerAdapter
                            val audience = liveMsgEntity.audience
                            // The adapter's list is replaced in place by the audience and the
                            // whole list is redrawn; adapter!! throws if no viewer adapter is set.
                            val viewers1 = adapter!!.viewers
                            viewers1.clear()
                            viewers1.addAll(audience)
                            adapter.notifyDataSetChanged()
                        }
                    }
                    11 -> {
                        if(fragment.isTargetCurrentUser(liveMsgEntity)){
                            fragment.isSending = true
                        }
                    }
                    12 -> {
                        if(fragment.isTargetCurrentUser(liveMsgEntity)){
                            val context = fragment.hostActivity
                            // Only with a live host activity: show the error toast, set the reason
                            // code, then exit with "limit".
                            if(context != null){
                                LiveRoomManager.showToast(context.getString(R.string.rtc_call_error))
                                fragment.unconnectedReason = 8
                                fragment.exitLive("limit")
                            }
                        }
                    }
                    13 -> {
                        if(fragment.isTargetCurrentUser(liveMsgEntity)){
                            fragment.isSending = false
                        }
                    }
                    14 -> {
                        if(fragment.isTargetCurrentUser(liveMsgEntity)) {
                            fragment.showFreeTimeNotice(liveMsgEntity)
                            fragment.fetchWelfare(true)
                            // Connect time is fetched only while MyApplication.isLoginInProgress
                            // is true.
                            if (MyApplication.isLoginInProgress) {
                                fragment.fetchConnectTime()
                            }
                        }
                    }
                    15 -> fragment.handleConnect(liveMsgEntity)
                    16 -> fragment.showGiftAnimation(
                        liveMsgEntity
                    )
                    17 -> {
                        fragment.addViewer(liveMsgEntity)
                    }
                    18 -> {
                        // Types 18, 19 and 20 act only when the current user's chat_type is 1;
                        // currentUser!! throws if there is no current user.
                        if(fragment.currentUser!!.chat_type == 1){
                            fragment.fetchQueueList()
                        }
                    }
                    19 -> {
                        if(fragment.currentUser!!.chat_type == 1){
                            // lmId and lmAvatar are stored for every such message, but timers are
                            // cancelled and live info reloaded only when lmId equals the current
                            // user's uid.
                            fragment.lmId = liveMsgEntity.uid
                            fragment.lmAvatar = liveMsgEntity.avatar
                            if(fragment.lmId == fragment.currentUser!!.uid){
                                fragment.cancelTimers()
                                fragment.loadLiveInfo(true)
                            }
                        }
                    }
                    20 -> {
                        if(fragment.currentUser!!.chat_type == 1){
                            fragment.handleMatchUpdate(liveMsgEntity)
                        }
                    }
                    22 -> {
                        // The chat stops only when the message's lmChannel equals the fragment's
                        // and that channel is non-empty, so two empty channels never match.
                        if(fragment.lmChannel == liveMsgEntity.lmChannel &&
                            !TextUtils.isEmpty(fragment.lmChannel)
                        ){
                            fragment.unconnectedReason = 10
                            fragment.onStopChat()
                        }
                    }
                }
                }catch (e:Exception){}
            }
        }
    }
}
