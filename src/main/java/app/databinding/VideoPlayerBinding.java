/*
 * Inflates or binds a video player layout: a FrameLayout root holding one media3 PlayerView, which
 * is looked up by id.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import androidx.media3.ui.PlayerView;
import com.sollenix.salvia.R;

/** Binding of the views the code reads in res/layout/video_player.xml. */
public final class VideoPlayerBinding {
    public final FrameLayout rootView;
    public final PlayerView playerView;

    private VideoPlayerBinding(FrameLayout rootView, PlayerView playerView) {
        this.rootView = rootView;
        this.playerView = playerView;
    }

    public static VideoPlayerBinding inflate(LayoutInflater inflater) {
        // The null parent means the root is returned unattached and its XML layout_ attributes are
        // dropped.
        return bind(inflater.inflate(R.layout.video_player, null, false));
    }

    public static VideoPlayerBinding bind(View view) {
        // The root cast fails for anything but a FrameLayout, and a layout without player_view
        // leaves playerView null.
        return new VideoPlayerBinding((FrameLayout) view, view.findViewById(R.id.player_view));
    }

    public FrameLayout getRoot() {
        return rootView;
    }
}
