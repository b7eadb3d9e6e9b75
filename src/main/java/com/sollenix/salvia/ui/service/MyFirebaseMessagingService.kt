package com.sollenix.salvia.ui.service

import android.util.Log

import app.util.NotificationUtils

import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage

import app.event.EventBus

class MyFirebaseMessagingService: FirebaseMessagingService() {

  /**
   * Only the data payload produces a notification. A notification payload is only logged.
   */
  override fun onMessageReceived(remoteMessage: RemoteMessage) {

    Log.d(TAG, "From: ${remoteMessage.from}")

    // Check if message contains a data payload.
    if (remoteMessage.data.isNotEmpty()) {
      Log.d(TAG, "Message data payload: " + remoteMessage.data)
      // Compose and show notification
      val title = remoteMessage.data["title"]
      Log.d(TAG,"title:"+title)
      val content = remoteMessage.data["content"]
      Log.d(TAG,"content:"+content)
      val uri = remoteMessage.data["uri"]
      // title, content and uri are each null when their key is absent from the data.
      NotificationUtils.showNotification(applicationContext,title,content,uri)
      // Question-detail links also post show_answer_remind with the uri, after the notification is
      // shown.
      if(uri!=null&&uri.contains("questiondetail")){
        EventBus.post("show_answer_remind",uri)
      }
    }

    // Check if message contains a notification payload.
    remoteMessage.notification?.let {
      Log.d(TAG, "Message Notification Body: ${it.body}")
    }

  }

  /**
   * The token value is never logged.
   */
  override fun onNewToken(token: String) {
    Log.d(TAG, "Refreshed token")
    sendRegistrationToServer(token)
  }

  private fun sendRegistrationToServer(token: String) {
    // Nothing is sent; only the call is logged, without the token value.
    Log.d(TAG, "sendRegistrationTokenToServer")
  }
  companion object{
    private const val TAG = "MyFirebaseMsgService"
  }
}
