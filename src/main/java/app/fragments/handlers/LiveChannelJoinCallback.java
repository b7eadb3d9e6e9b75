/*
 * Handles the server's enter-channel reply for a LiveChannelFragment and, on success, sets up and
 * joins the live room. Status "0" copies viewer count, price, ban flag and any new channel and
 * token into the fragment. It then builds a video encoder configuration from the LivePreEntity,
 * creates the RtcEngine on the fragment's LiveRoomManager, joins RTC for mode 1 or 2, and finally
 * joins RTM. Other statuses and network failures toast a message, notify the message listener and
 * leave the live screen.
 */
package app.fragments.handlers;

import android.app.Activity;
import android.text.TextUtils;
import android.view.SurfaceView;

import androidx.annotation.NonNull;

import app.api.ApiException;
import app.api.BaseObserver;
import app.event.EventBus;
import app.live.LiveMessageListener;
import app.rtm.RtmManager;
import app.util.LiveRoomManager;

import com.google.gson.JsonObject;
import com.sollenix.salvia.MyApplication;
import com.sollenix.salvia.entity.LivePreEntity;
import com.sollenix.salvia.ui.activity.VoiceLiveFunction0;
import com.sollenix.salvia.ui.fragment.LiveChannelFragment;

import io.agora.rtc.RtcEngine;
import io.agora.rtc.RtcEngineConfig;
import io.agora.rtc.video.VideoCanvas;
import io.agora.rtc.video.VideoEncoderConfiguration;

import java.io.File;

public final class LiveChannelJoinCallback extends BaseObserver {
    public final LiveChannelFragment fragment;

    public LiveChannelJoinCallback(LiveChannelFragment liveChannelFragment) {
        this.fragment = liveChannelFragment;
    }

    @Override
    public final void onSuccess(@NonNull Object obj) {
        // c encodes the status text: 0, 1 or 2 for the matching string, and 65535 for anything
        // else.
        char c;
        JsonObject jsonObject = (JsonObject) obj;
        LiveChannelFragment liveChannelFragment = this.fragment;
        Activity activity = liveChannelFragment.hostActivity;
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // Gson returns null for a missing "status" field, so a reply without it throws here before
        // any branch runs.
        String status = jsonObject.get("status").getAsString();
        status.getClass();
        switch (status) {
            case "0":
                c = 0;
                break;
            case "1":
                c = 1;
                break;
            case "2":
                c = 2;
                break;
            default:
                c = 65535;
                break;
        }
        // Status "1" or "2" ends with exitLive using the server's msg, and any other non-zero
        // status ends with finishLive. Both paths first toast msg and call onLeave on the listener
        // if one is set.
        if (c != 0) {
            if (c != 1 && c != 2) {
                LiveRoomManager liveRoomManager = liveChannelFragment.chatManager;
                String msg = jsonObject.get("msg").getAsString();
                liveRoomManager.getClass();
                LiveRoomManager.showToast(msg);
                LiveMessageListener listener = liveChannelFragment.messageListener;
                if (listener != null) {
                    listener.onLeave();
                }
                liveChannelFragment.finishLive();
                return;
            }
            LiveRoomManager liveRoomManager2 = liveChannelFragment.chatManager;
            String msg = jsonObject.get("msg").getAsString();
            liveRoomManager2.getClass();
            LiveRoomManager.showToast(msg);
            LiveMessageListener listener2 = liveChannelFragment.messageListener;
            if (listener2 != null) {
                listener2.onLeave();
            }
            liveChannelFragment.exitLive(jsonObject.get("msg").getAsString());
            return;
        }
        // From here the status was "0". watch_number, price, is_ban, channel and token are each
        // read without a presence check.
        liveChannelFragment.viewerCount = jsonObject.get("watch_number").getAsInt();
        liveChannelFragment.price = jsonObject.get("price").getAsDouble();
        // isSending is true only when is_ban equals 1.
        liveChannelFragment.isSending = jsonObject.get("is_ban").getAsInt() == 1;
        String newChannel = jsonObject.get("channel").getAsString();
        // An empty channel or token keeps the value already in livePreEntity, so the joins below
        // use the server's value only when one was sent.
        if (!TextUtils.isEmpty(newChannel)) {
            liveChannelFragment.livePreEntity.setChannel(newChannel);
        }
        String newToken = jsonObject.get("token").getAsString();
        if (!TextUtils.isEmpty(newToken)) {
            liveChannelFragment.livePreEntity.setToken(newToken);
        }
        Activity activity2 = liveChannelFragment.hostActivity;
        if (activity2 == null) {
            return;
        }
        // Registers mode 1 of FragmentResultHandler2 on "agora_login_fail", so an
        // "agora_is_logout" payload there makes the fragment exit.
        EventBus.observe("agora_login_fail", liveChannelFragment, new FragmentResultHandler2(liveChannelFragment, 1));
        LiveRoomManager liveRoomManager3 = liveChannelFragment.chatManager;
        int liveMode = liveChannelFragment.livePreEntity.getLiveMode();
        LivePreEntity livePreEntity = liveChannelFragment.livePreEntity;
        int dimensions_x = livePreEntity.getDimensions_x();
        int dimensions_y = livePreEntity.getDimensions_y();
        int framerate = livePreEntity.getFramerate();
        int bitrate = livePreEntity.getBitrate();
        int orientation_mode = livePreEntity.getOrientation_mode();
        // Maps the requested frame rate to an encoder constant: 1, 7, 10, 24 and 30 map to
        // themselves, and any other value, such as 20, falls back to 15 fps.
        VideoEncoderConfiguration.FRAME_RATE frame_rate = framerate != 1 ? framerate != 7 ? framerate != 10 ? framerate != 24 ? framerate != 30 ? VideoEncoderConfiguration.FRAME_RATE.FRAME_RATE_FPS_15 : VideoEncoderConfiguration.FRAME_RATE.FRAME_RATE_FPS_30 : VideoEncoderConfiguration.FRAME_RATE.FRAME_RATE_FPS_24 : VideoEncoderConfiguration.FRAME_RATE.FRAME_RATE_FPS_10 : VideoEncoderConfiguration.FRAME_RATE.FRAME_RATE_FPS_7 : VideoEncoderConfiguration.FRAME_RATE.FRAME_RATE_FPS_1;
        // Orientation 1 gives fixed landscape, 2 gives fixed portrait, and any other value,
        // including 0, gives adaptive.
        VideoEncoderConfiguration.ORIENTATION_MODE orientation_mode2 = orientation_mode != 1 ? orientation_mode != 2 ? VideoEncoderConfiguration.ORIENTATION_MODE.ORIENTATION_MODE_ADAPTIVE : VideoEncoderConfiguration.ORIENTATION_MODE.ORIENTATION_MODE_FIXED_PORTRAIT : VideoEncoderConfiguration.ORIENTATION_MODE.ORIENTATION_MODE_FIXED_LANDSCAPE;
        VideoEncoderConfiguration.VideoDimensions videoDimensions = new VideoEncoderConfiguration.VideoDimensions(dimensions_x, dimensions_y);
        VideoEncoderConfiguration videoEncoderConfiguration = new VideoEncoderConfiguration(videoDimensions, frame_rate, bitrate, orientation_mode2);
        // RTC callbacks from the engine go to a LiveRtcEventHandler bound to the same fragment.
        LiveRtcEventHandler rtcEventHandler = new LiveRtcEventHandler(liveChannelFragment);
        liveRoomManager3.getClass();
        RtcEngineConfig rtcEngineConfig = new RtcEngineConfig();
        rtcEngineConfig.mContext = activity2;
        rtcEngineConfig.mAppId = MyApplication.getInstance().appKey;
        rtcEngineConfig.mEventHandler = rtcEventHandler;
        RtcEngineConfig.LogConfig logConfig = new RtcEngineConfig.LogConfig();
        // The log directory sits under the app's files directory and is created, with any missing
        // parents, before the log path is set.
        File file = new File(MyApplication.getInstance().getApplicationContext().getFilesDir().getPath() + "/sollenix/agora");
        if (!file.exists()) {
            file.mkdirs();
        }
        try {
            logConfig.filePath = file.getAbsolutePath() + File.separator + "rtc.log";
            logConfig.fileSize = 2048;
        } catch (Exception e) {
            // Any exception while filling in the log settings is shown as a toast instead of
            // stopping setup.
            LiveRoomManager.showToast("请授予salvia存储权限:" + e.getMessage());
        }
        rtcEngineConfig.mLogConfig = logConfig;
        // If create throws, the assignment is skipped; every later use of rtcEngine checks it for
        // null first.
        try {
            liveRoomManager3.rtcEngine = RtcEngine.create(rtcEngineConfig);
        } catch (Exception unused) {
        }
        RtcEngine rtcEngine = liveRoomManager3.rtcEngine;
        if (rtcEngine != null) {
            // The channel profile and speakerphone routing are set for every mode, before the
            // mode-specific settings.
            rtcEngine.setChannelProfile(1);
            liveRoomManager3.rtcEngine.setDefaultAudioRoutetoSpeakerphone(true);
            // Mode 1 enables video and dual-stream mode and applies the encoder configuration
            // built above. Mode 2 sets only audio, raising both volumes to 400 and asking for
            // volume reports every 200 ms.
            if (liveMode == 1) {
                liveRoomManager3.rtcEngine.enableVideo();
                liveRoomManager3.rtcEngine.enableDualStreamMode(true);
                liveRoomManager3.rtcEngine.setVideoEncoderConfiguration(videoEncoderConfiguration);
            } else if (liveMode == 2) {
                liveRoomManager3.rtcEngine.adjustRecordingSignalVolume(400);
                liveRoomManager3.rtcEngine.adjustPlaybackSignalVolume(400);
                liveRoomManager3.rtcEngine.enableAudioVolumeIndication(200, 3, true);
            }
            // This runs after the branch for every mode except 2, which keeps its recording
            // volume of 400.
            if (liveMode != 2) {
                liveRoomManager3.rtcEngine.adjustRecordingSignalVolume(100);
            }
        }
        // The joins need currentUser, which LiveUserInfoCallback sets; without it neither RTC nor
        // RTM is joined.
        if (liveChannelFragment.currentUser != null) {
            int liveMode2 = liveChannelFragment.livePreEntity.getLiveMode();
            if (liveMode2 == 1) {
                LiveRoomManager liveRoomManager4 = liveChannelFragment.chatManager;
                String channel = liveChannelFragment.livePreEntity.getChannel();
                int role = liveChannelFragment.livePreEntity.getRole();
                String token = liveChannelFragment.livePreEntity.getToken();
                int uid = liveChannelFragment.currentUser.getUid();
                RtcEngine rtcEngine2 = liveRoomManager4.rtcEngine;
                if (rtcEngine2 == null) {
                    LiveRoomManager.showToast("加入频道失败");
                } else {
                    // The role is set before preview and join, and role 2 turns local video
                    // capture off once the join call is made.
                    rtcEngine2.setClientRole(role);
                    // The renderer view is kept on the manager as surfaceView and used as the
                    // local canvas with render mode 1 and uid 0.
                    SurfaceView rendererView = RtcEngine.CreateRendererView(MyApplication.getInstance().getApplicationContext());
                    liveRoomManager4.surfaceView = rendererView;
                    liveRoomManager4.rtcEngine.setupLocalVideo(new VideoCanvas(rendererView, 1, 0));
                    liveRoomManager4.rtcEngine.startPreview();
                    liveRoomManager4.rtcEngine.joinChannel(token, channel, "", uid);
                    if (role == 2) {
                        liveRoomManager4.rtcEngine.enableLocalVideo(false);
                    }
                }
            } else if (liveMode2 == 2) {
                LiveRoomManager liveRoomManager5 = liveChannelFragment.chatManager;
                String channel2 = liveChannelFragment.livePreEntity.getChannel();
                int role2 = liveChannelFragment.livePreEntity.getRole();
                String token2 = liveChannelFragment.livePreEntity.getToken();
                int uid2 = liveChannelFragment.currentUser.getUid();
                RtcEngine rtcEngine3 = liveRoomManager5.rtcEngine;
                if (rtcEngine3 == null) {
                    LiveRoomManager.showToast("加入频道失败");
                } else {
                    rtcEngine3.setClientRole(role2);
                    liveRoomManager5.rtcEngine.joinChannel(token2, channel2, "", uid2);
                }
            }
            // RTM is joined for every live mode, including modes other than 1 and 2 where no RTC
            // join happened. The fragment's rtmListener and two mode-1 callbacks bound to the
            // fragment are passed in.
            RtmManager rtmManager = RtmManager.getInstance();
            rtmManager.joinChannel(liveChannelFragment.livePreEntity.getChannel(), liveChannelFragment.rtmListener, new VoiceLiveFunction0(liveChannelFragment, 1), new LiveCallbackFunction(liveChannelFragment, 1));
        }
    }

    @Override
    public final void onFailure(@NonNull ApiException apiException) {
        // A failed request takes the same path as an unknown status: the toast shows a string
        // resource, the listener is told, and the live screen finishes.
        LiveChannelFragment liveChannelFragment = this.fragment;
        Activity activity = liveChannelFragment.hostActivity;
        if (activity == null || activity.isFinishing()) {
            return;
        }
        LiveRoomManager liveRoomManager = liveChannelFragment.chatManager;
        String string = liveChannelFragment.hostActivity.getString(2131951916);
        liveRoomManager.getClass();
        LiveRoomManager.showToast(string);
        LiveMessageListener listener = liveChannelFragment.messageListener;
        if (listener != null) {
            listener.onLeave();
        }
        liveChannelFragment.finishLive();
    }

    @Override
    public final void onStart() {
    }
}
