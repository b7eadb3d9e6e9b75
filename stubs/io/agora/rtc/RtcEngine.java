// Stand-in for Agora RTC 3.x (a native media engine for a device, no JVM build): plain. No audio or video flows;
// it accepts the calls the app makes (0 = accepted) and fires the events it listens for between the engines of
// this process: join success, users joining and going offline in a channel, role and mute changes.
// Roles: 1 broadcaster, 2 audience; profile 0 communication (everyone is seen), 1 live (broadcasters are seen).
package io.agora.rtc;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceView;
import io.agora.rtc.video.VideoCanvas;
import io.agora.rtc.video.VideoEncoderConfiguration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

public class RtcEngine {
    static final Map<String, Set<RtcEngine>> channels = new HashMap<>();
    private static RtcEngine current;

    private final IRtcEngineEventHandler handler;
    private int profile;
    private int role = 1;
    private String channel;
    private int uid;
    private long joinedAt;

    private RtcEngine(IRtcEngineEventHandler handler) {
        this.handler = handler;
    }

    /**
     * Agora allows one RtcEngine per app, and a second create gives back that same engine; this
     * stub makes a new engine on every call, so a second one can act as a peer.
     */
    public static synchronized RtcEngine create(RtcEngineConfig config) {
        if (config.mContext == null || config.mEventHandler == null) throw new IllegalArgumentException("context and handler needed");
        RtcEngine engine = new RtcEngine(config.mEventHandler);
        if (current == null) current = engine;
        return engine;
    }

    /** Destroys the engine the app created first (another one in the process plays a peer). */
    public static synchronized void destroy() {
        if (current != null) current.leaveChannel();
        current = null;
    }

    public static SurfaceView CreateRendererView(Context context) {
        return new SurfaceView(context);
    }

    /**
     * Events here run on the main thread; Agora calls its handler on a worker thread of its own,
     * so UI work in a callback needs to be moved to the main thread.
     */
    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    private boolean seen() {
        return profile == 0 || role == 1;
    }

    private List<RtcEngine> others() {
        List<RtcEngine> list = new ArrayList<>(channels.getOrDefault(channel, new LinkedHashSet<>()));
        list.remove(this);
        return list;
    }

    /** -17 when already in a channel; a uid of 0 gets one assigned. */
    public int joinChannel(String token, String channelName, String optionalInfo, int optionalUid) {
        if (channel != null) return -17;
        if (channelName == null || channelName.isEmpty()) return -2;
        channel = channelName;
        uid = optionalUid != 0 ? optionalUid : 1 + new Random().nextInt(Integer.MAX_VALUE - 1);
        joinedAt = System.currentTimeMillis();
        channels.computeIfAbsent(channel, k -> new LinkedHashSet<>()).add(this);
        int me = uid;
        // elapsed is always 0 here; in Agora it is the milliseconds since joinChannel was called.
        post(() -> handler.onJoinChannelSuccess(channelName, me, 0));
        for (RtcEngine other : others()) {
            if (other.seen()) post(() -> handler.onUserJoined(other.uid, 0));
            if (seen()) post(() -> other.handler.onUserJoined(me, 0));
        }
        return 0;
    }

    public int leaveChannel() {
        if (channel == null) return 0;
        IRtcEngineEventHandler.RtcStats stats = new IRtcEngineEventHandler.RtcStats();
        stats.totalDuration = (int) ((System.currentTimeMillis() - joinedAt) / 1000);
        int me = uid;
        for (RtcEngine other : others()) if (seen()) post(() -> other.handler.onUserOffline(me, 0));
        channels.get(channel).remove(this);
        channel = null;
        post(() -> handler.onLeaveChannel(stats));
        return 0;
    }

    /** A token is only checked by the real media servers: accepted. */
    public int renewToken(String token) {
        return token == null || token.isEmpty() ? -2 : 0;
    }

    public int setChannelProfile(int profile) {
        this.profile = profile;
        return 0;
    }

    public int setClientRole(int newRole) {
        if (newRole != 1 && newRole != 2) return -2;
        int old = role;
        boolean wasSeen = seen();
        role = newRole;
        if (channel != null && old != newRole) {
            int me = uid;
            post(() -> handler.onClientRoleChanged(old, newRole));
            for (RtcEngine other : others()) {
                if (!wasSeen && seen()) post(() -> other.handler.onUserJoined(me, 0));
                if (wasSeen && !seen()) post(() -> other.handler.onUserOffline(me, 2));
            }
        }
        return 0;
    }

    public int muteLocalAudioStream(boolean muted) {
        int me = uid;
        if (channel != null) for (RtcEngine other : others()) post(() -> other.handler.onUserMuteAudio(me, muted));
        return 0;
    }

    /**
     * This and the other media settings below have no effect in this stub; Agora applies them to
     * its capture, encoding and playback.
     */
    public int enableAudio() {
        return 0;
    }

    public int enableVideo() {
        return 0;
    }

    public int disableVideo() {
        return 0;
    }

    public int enableLocalVideo(boolean enabled) {
        return 0;
    }

    public int enableDualStreamMode(boolean enabled) {
        return 0;
    }

    public int setVideoEncoderConfiguration(VideoEncoderConfiguration config) {
        return 0;
    }

    public int setupLocalVideo(VideoCanvas canvas) {
        return 0;
    }

    public int setupRemoteVideo(VideoCanvas canvas) {
        return 0;
    }

    public int startPreview() {
        return 0;
    }

    public int stopPreview() {
        return 0;
    }

    public int setDefaultAudioRoutetoSpeakerphone(boolean speaker) {
        return 0;
    }

    public int setEnableSpeakerphone(boolean speaker) {
        return 0;
    }

    public int adjustRecordingSignalVolume(int volume) {
        return 0;
    }

    public int adjustPlaybackSignalVolume(int volume) {
        return 0;
    }

    public int enableAudioVolumeIndication(int interval, int smooth, boolean reportVad) {
        return 0;
    }

    public int setLocalVoiceChanger(int voiceChanger) {
        return 0;
    }
}
