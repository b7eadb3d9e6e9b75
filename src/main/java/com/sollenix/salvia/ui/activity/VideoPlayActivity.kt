/*
 * Plays one video from the "videoUrl" intent extra using a Media3 ExoPlayer. initParams reads the
 * extra and builds the player. setupListeners attaches the player to the view and starts playback,
 * so initParams must run first or the lateinit player throws. onDestroy releases the player.
 */
package com.sollenix.salvia.ui.activity

import android.view.View
import androidx.core.content.ContextCompat
import androidx.media3.common.MediaItem
import androidx.media3.exoplayer.ExoPlayer
import com.sollenix.salvia.R
import app.databinding.VideoPlayerBinding

class VideoPlayActivity : NewBaseActivity() {
    companion object {
        const val DEFAULT_TYPE = 0
    }

    lateinit var player: ExoPlayer
    lateinit var binding: VideoPlayerBinding
    var videoUrl: String? = null

    override fun createContentView(): View {
        binding = VideoPlayerBinding.inflate(layoutInflater)
        window.navigationBarColor = ContextCompat.getColor(this, R.color.black)
        return binding.root
    }

    override fun setupListeners() {
        // Without a URL, no media is set and the player stays idle, but it is still released in
        // onDestroy.
        videoUrl?.let {
            val mediaItem = MediaItem.fromUri(it)
            player.setMediaItem(mediaItem)
            binding.playerView.player = player
            player.prepare()
            player.play()
        }
    }

    override fun initViews() {}

    override fun initParams() {
        if (intent.hasExtra("videoUrl")) {
            videoUrl = intent.getStringExtra("videoUrl")
        }

        player = ExoPlayer.Builder(this).build()
    }

    override fun onDestroy() {
        super.onDestroy()
        player.release()
    }
}
