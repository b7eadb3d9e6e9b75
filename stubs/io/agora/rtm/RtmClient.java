// Stand-in for Agora RTM 1.x (signalling SDK with a native core, not served): a small in-process signalling service.
// Every client of the process logs in to one registry; channels, member events, call invitations and online
// state run between those clients. A second client (a test playing the peer) uses the same API.
package io.agora.rtm;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class RtmClient {
    static final Map<String, RtmClient> online = new HashMap<>();
    static final Map<String, Set<RtmChannel>> channels = new HashMap<>();

    private final RtmClientListener listener;
    private final RtmCallManager callManager = new RtmCallManager(this);
    String userId;

    private RtmClient(RtmClientListener listener) {
        this.listener = listener;
    }

    public static RtmClient createInstance(Context context, String appId, RtmClientListener listener) {
        return new RtmClient(listener);
    }

    static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    static <T> void succeed(ResultCallback<T> callback, T result) {
        if (callback != null) post(() -> callback.onSuccess(result));
    }

    static void fail(ResultCallback<?> callback, int code, String why) {
        if (callback != null) post(() -> callback.onFailure(new ErrorInfo(code, why)));
    }

    /** Codes as the SDK's: 3 invalid argument, 8 already logged in. A user logged in elsewhere is aborted (5, reason 8). */
    public void login(String token, String userId, ResultCallback<Void> callback) {
        if (userId == null || userId.isEmpty()) {
            fail(callback, 3, "invalid user id");
            return;
        }
        if (this.userId != null) {
            fail(callback, 8, "already logged in");
            return;
        }
        RtmClient previous = online.put(userId, this);
        if (previous != null) {
            previous.userId = null;
            post(() -> previous.listener.onConnectionStateChanged(5, 8));
        }
        this.userId = userId;
        post(() -> listener.onConnectionStateChanged(3, 2));
        succeed(callback, null);
    }

    public void logout(ResultCallback<Void> callback) {
        if (userId != null && online.get(userId) == this) online.remove(userId);
        userId = null;
        post(() -> listener.onConnectionStateChanged(1, 9));
        succeed(callback, null);
    }

    public void release() {
        if (userId != null) logout(null);
    }

    public RtmMessage createMessage() {
        return new RtmMessage();
    }

    public RtmChannel createChannel(String channelId, RtmChannelListener listener) {
        return new RtmChannel(this, channelId, listener);
    }

    public RtmCallManager getRtmCallManager() {
        return callManager;
    }

    public void queryPeersOnlineStatus(Set<String> peerIds, ResultCallback<Map<String, Boolean>> callback) {
        if (userId == null) {
            fail(callback, 102, "not logged in");
            return;
        }
        Map<String, Boolean> status = new HashMap<>();
        for (String peer : peerIds) status.put(peer, online.containsKey(peer));
        succeed(callback, status);
    }

    /** Logging is the SDK's own; in-process there is nothing to write. 0 = accepted. */
    public int setLogFile(String path) {
        return 0;
    }

    public int setLogFilter(int filter) {
        return 0;
    }

    public int setLogFileSize(int sizeKb) {
        return 0;
    }
}
