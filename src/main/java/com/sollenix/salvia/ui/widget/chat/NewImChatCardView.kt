/*
 * Profile card chat row. bindCard records the attachment, cancels any earlier request and fetches
 * the profile for attachment.uid on the IO scheduler. ProfileLoadCallback then fills the avatar,
 * name and intro on the main thread and sets the card's click listener. profileDisposable tracks
 * the request, and pendingAttachment holds the card until its request terminates. Detaching
 * cancels the request, and attaching again re-runs bindCard for a card that is still pending.
 */
package com.sollenix.salvia.ui.widget.chat

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import app.api.ApiClient
import app.api.ApiException
import app.api.BaseObserver
import com.google.gson.JsonObject
import com.sollenix.salvia.R
import com.sollenix.salvia.entity.attachment.MyCustomAttachment
import com.sollenix.salvia.ui.activity.MultiActionClickListener2
import app.media.ImageLoaders
import app.api.parse.ProfileJsonParser
import io.reactivex.rxjava3.schedulers.Schedulers
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers

class NewImChatCardView(activity: AppCompatActivity?) : LinearLayout(activity) {
    val contentView: View? = View.inflate(activity, R.layout.item_layout_chat_card2, this)
    private var profileDisposable: Disposable? = null
    private var pendingAttachment: MyCustomAttachment? = null

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        val attachment = pendingAttachment
        // A load is repeated only after detaching: profileDisposable is nulled there, and
        // pendingAttachment survives because doOnTerminate does not run on disposal.
        if (attachment != null && profileDisposable == null) {
            bindCard(attachment)
        }
    }

    override fun onDetachedFromWindow() {
        profileDisposable?.dispose()
        profileDisposable = null
        super.onDetachedFromWindow()
    }

    fun bindCard(customAttachment: MyCustomAttachment) {
        val view = contentView
        val avatarView = view?.findViewById<ImageView>(R.id.card_outer_layer)
        val nameView = view?.findViewById<TextView?>(R.id.card_title)
        val descView = view?.findViewById<TextView?>(R.id.card_trace)
        pendingAttachment = customAttachment
        // Cancelling first stops a late response for an earlier card from overwriting this card.
        profileDisposable?.dispose()

        ApiClient(0).service
            .getProfile(customAttachment.uid.toString())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe { profileDisposable = it }
            .doOnTerminate { pendingAttachment = null }
            .subscribe(ProfileLoadCallback(avatarView, this, nameView, descView))
    }

    /**
     * Parses the response on the main thread and writes each field only into views that were
     * found. onFailure does nothing, so a failed load leaves the card unchanged.
     */
    class ProfileLoadCallback(
        private val avatarView: ImageView?,
        private val cardView: NewImChatCardView,
        private val nameView: TextView?,
        private val descView: TextView?
    ) : BaseObserver<JsonObject>() {
        public override fun onStart() {}
        public override fun onSuccess(response: JsonObject) {
            val profile = ProfileJsonParser.parseProfile(response.toString())
            if (avatarView != null) {
                ImageLoaders.Holder.instance.loadImage(cardView.context, profile.avatar, avatarView)
            }
            if (nameView != null) {
                nameView.text = profile.nickName
            }
            if (descView != null) {
                descView.text = profile.intro
            }
            cardView.contentView?.setOnClickListener(
                MultiActionClickListener2(8, profile, cardView)
            )
        }

        public override fun onFailure(e: ApiException) {}
    }
}
