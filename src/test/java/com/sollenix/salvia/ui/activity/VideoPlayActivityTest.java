/*
 * Checks the path from a chat video message to the player. A video message for a cache file is
 * built with MessageBuilder, and a_2's onClick on a plain View must start VideoPlayActivity. The
 * player opened with that intent must hold the file as its current media item, be set to play when
 * ready, and be the player view's player. Opened with an empty intent, the player has no media
 * items and stays idle.
 */
package com.sollenix.salvia.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import androidx.media3.common.Player;
import com.google.android.material.snackbar.a_2;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import java.io.File;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class VideoPlayActivityTest {
  /** A tap on a chat video bubble opens the player on the video's file, which starts playing; without a video the player stays idle. */
  @Test
  public void videoBubbleOpensThePlayer() {
    // A plain Activity hosts the click, so the started intent can be read from its shadow.
    Activity chat = Robolectric.setupActivity(Activity.class);
    // The file is only named here, not written; the test checks that its path becomes the player's
    // media URI.
    File video = new File(chat.getCacheDir(), "clip.mp4");
    IMMessage message = MessageBuilder.createVideoMessage("u1001", SessionTypeEnum.P2P, video, 3000, 320, 240, "clip");
    View bubble = new View(chat);
    new a_2(9, message, bubble).onClick(bubble);
    Intent play = shadowOf(chat).getNextStartedActivity();
    assertEquals(VideoPlayActivity.class.getName(), play.getComponent().getClassName());

    VideoPlayActivity player = Robolectric.buildActivity(VideoPlayActivity.class, play).setup().get();
    assertEquals(video.getPath(), player.player.getCurrentMediaItem().localConfiguration.uri.toString());
    assertTrue(player.player.getPlayWhenReady());
    // The same player instance must be attached to the layout's player view.
    assertSame(player.player, player.binding.playerView.getPlayer());

    VideoPlayActivity empty = Robolectric.buildActivity(VideoPlayActivity.class, new Intent()).setup().get();
    // With no extras nothing is queued, and a player with no media stays in STATE_IDLE.
    assertEquals(0, empty.player.getMediaItemCount());
    assertEquals(Player.STATE_IDLE, empty.player.getPlaybackState());
  }
}
