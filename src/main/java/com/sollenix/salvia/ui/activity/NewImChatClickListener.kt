/*
 * Handles three chat-screen buttons chosen by kind. Kind 0 follows the remote user through the
 * API, 1 toggles the emoticon picker, and any other value toggles between the text input and the
 * cancel label. The two toggles share one flag, cancelIcon.isSelected, which marks input mode.
 * Both branches therefore keep that flag in step with the visibilities of cancelText and inputBox.
 */
package com.sollenix.salvia.ui.activity

import android.view.View
import app.api.ApiClient
import app.util.KeyboardHelper
import io.reactivex.rxjava3.schedulers.Schedulers
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers

class NewImChatClickListener(
    private val activity: NewImChatActivity,
    private val kind: Int
) : View.OnClickListener {

    override fun onClick(view: View?) {
        when (kind) {
            0 -> {
                val remoteUser = this.activity.remoteUser
                // A missing user, or a null or zero uid, skips the request. The call runs on the
                // IO scheduler, and ImActionCallback gets the result on the main thread.
                if (remoteUser != null && (remoteUser.uid ?: 0) != 0) {
                    ApiClient(0)
                        .service
                        .followUser(remoteUser.uid.toString())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(ImActionCallback(this.activity))
                }
            }

            1 -> {
                (KeyboardHelper.lazyInstance.value)
                KeyboardHelper.hideKeyboard(
                    this.activity,
                    this.activity.binding.inputBox
                )
                // A picker at visibility 0 is set to 8. Otherwise the picker becomes the handler's
                // tipView, and a task is posted to the main handler to run 350 ms later.
                if (this.activity.binding.emoticonPicker.visibility == 0) {
                    this.activity.binding.emoticonPicker.visibility = 8
                } else {
                    val handler = this.activity.mainHandler
                    if (handler != null) {
                        handler.tipView = this.activity.binding.emoticonPicker
                    }
                    this.activity.mainHandler?.postDelayed(
                        androidx.emoji2.text.n_2(
                            this.activity,
                            20
                        ),
                        350L
                    )
                    // Opening the picker also enters input mode when it is not already active,
                    // swapping the cancelText and inputBox visibilities.
                    if (!this.activity.binding.cancelIcon.isSelected) {
                        this.activity.binding.cancelIcon.isSelected = true
                        this.activity.binding.cancelText.visibility = 8
                        this.activity.binding.inputBox.visibility = 0
                    }
                }
            }

            else -> {
                // Leaving input mode also sets the picker to 8 and dismisses the keyboard.
                // Entering it only swaps the two views and leaves the keyboard alone.
                if (this.activity.binding.cancelIcon.isSelected) {
                    this.activity.binding.cancelIcon.isSelected = false
                    this.activity.binding.cancelText.visibility = 0
                    this.activity.binding.inputBox.visibility = 8
                    this.activity.binding.emoticonPicker.visibility = 8
                    (KeyboardHelper.lazyInstance.value)
                    KeyboardHelper.hideKeyboard(
                        this.activity,
                        this.activity.binding.inputBox
                    )
                } else {
                    this.activity.binding.cancelIcon.isSelected = true
                    this.activity.binding.cancelText.visibility = 8
                    this.activity.binding.inputBox.visibility = 0
                }
            }
        }
    }
}
