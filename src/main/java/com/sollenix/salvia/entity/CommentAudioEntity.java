/*
 * Holds playback and payment state for an audio comment: its url, length, view count, progress,
 * play position and resource type. The four PLAYAUIDO_STATE_ constants are the values playState is
 * compared against. getPlayStateText turns the current playState into the label shown to the user.
 */
package com.sollenix.salvia.entity;

import java.io.Serializable;

public class CommentAudioEntity implements Serializable {

    private String commentId;
    private boolean isListen; // 是否收听语音
    private boolean isPay; // 是否付费科学值
    private boolean isCharge; // 付费语音无权限
    private int audioMins; // 语音播放时常
    private int cntView;
    private float progress; // 语音播放进度
    private int playState; // 播放控制
    private int playPosition; // 播放位置
    private int resourceType; // 播放资源类型
    private String audioUrl;//录音url

    /**
     * playState starts at 0, which matches none of these constants, so a new object is treated
     * like the stopped case by getPlayStateText.
     */
    public static final int PLAYAUIDO_STATE_BUFFER = 1;
    public static final int PLAYAUIDO_STATE_PLAYING = 2;
    public static final int PLAYAUIDO_STATE_PAUSE = 3;
    public static final int PLAYAUIDO_STATE_STOP = 4;


    /**
     * Buffering, playing and paused each map to a fixed Chinese status label. STOP, the initial 0
     * and any other value fall to the default, which shows audioMins followed by "s". For example,
     * playState 4 with audioMins 15 gives "15s".
     */
    public String getPlayStateText() {
        StringBuilder sb = new StringBuilder();
        switch (playState) {
            case PLAYAUIDO_STATE_BUFFER:
                sb.append("正在缓冲");
                break;
            case PLAYAUIDO_STATE_PLAYING:
                sb.append("正在播放");
                break;
            case PLAYAUIDO_STATE_PAUSE:
                sb.append("已暂停");
                break;
            default:
                sb.append(audioMins+"s");
                break;
        }
        return sb.toString();
    }

    public int getAudioMins() {
        return audioMins;
    }

    public String getAudioUrl() {
        return audioUrl;
    }

    public int getCntView() {
        return cntView;
    }

    public String getCommentId() {
        return commentId;
    }

    public int getPlayPosition() {
        return playPosition;
    }

    public int getPlayState() {
        return playState;
    }

    public float getProgress() {
        return progress;
    }

    public int getResourceType() {
        return resourceType;
    }

    public boolean isCharge() {
        return isCharge;
    }

    public boolean isListen() {
        return isListen;
    }

    public boolean isPay() {
        return isPay;
    }

    public void setAudioMins(int audioMins) {
        this.audioMins = audioMins;
    }

    public void setAudioUrl(String audioUrl) {
        this.audioUrl = audioUrl;
    }

    public void setCharge(boolean charge) {
        isCharge = charge;
    }

    public void setCntView(int cntView) {
        this.cntView = cntView;
    }

    public void setCommentId(String commentId) {
        this.commentId = commentId;
    }

    public void setListen(boolean listen) {
        isListen = listen;
    }

    public void setPay(boolean pay) {
        isPay = pay;
    }

    public void setPlayPosition(int playPosition) {
        this.playPosition = playPosition;
    }

    public void setPlayState(int playState) {
        this.playState = playState;
    }

    public void setProgress(float progress) {
        this.progress = progress;
    }

    public void setResourceType(int resourceType) {
        this.resourceType = resourceType;
    }
}
