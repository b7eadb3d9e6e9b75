// Stand-in for Agora RTM 1.x (signalling SDK, not served): a channel of the in-process service (see RtmClient).
package io.agora.rtm;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.Set;

public class RtmChannel {
    private final RtmClient client;
    private final String id;
    private final RtmChannelListener listener;

    RtmChannel(RtmClient client, String id, RtmChannelListener listener) {
        this.client = client;
        this.id = id;
        this.listener = listener;
    }

    public String getId() {
        return id;
    }

    private Set<RtmChannel> members() {
        return RtmClient.channels.computeIfAbsent(id, k -> new LinkedHashSet<>());
    }

    /** Joins; the other members hear onMemberJoined, everyone the new count. 102 when not logged in. */
    public void join(ResultCallback<Void> callback) {
        if (client.userId == null) {
            RtmClient.fail(callback, 102, "not logged in");
            return;
        }
        members().add(this);
        RtmChannelMember me = new RtmChannelMember(client.userId, id);
        int count = members().size();
        for (RtmChannel other : new ArrayList<>(members())) {
            RtmClient.post(() -> {
                if (other != this) other.listener.onMemberJoined(me);
                other.listener.onMemberCountUpdated(count);
            });
        }
        RtmClient.succeed(callback, null);
    }

    public void leave(ResultCallback<Void> callback) {
        if (!members().remove(this)) {
            RtmClient.fail(callback, 3, "not in the channel");
            return;
        }
        RtmChannelMember me = new RtmChannelMember(client.userId, id);
        int count = members().size();
        for (RtmChannel other : new ArrayList<>(members())) {
            RtmClient.post(() -> {
                other.listener.onMemberLeft(me);
                other.listener.onMemberCountUpdated(count);
            });
        }
        RtmClient.succeed(callback, null);
    }

    /** Hands the text to the other members of the channel. */
    public void sendMessage(RtmMessage message, SendMessageOptions options, ResultCallback<Void> callback) {
        if (!members().contains(this)) {
            RtmClient.fail(callback, 5, "not in the channel");
            return;
        }
        RtmChannelMember me = new RtmChannelMember(client.userId, id);
        for (RtmChannel other : new ArrayList<>(members())) {
            if (other == this) continue;
            RtmMessage copy = new RtmMessage();
            copy.setText(message.getText());
            // This is this device's clock at sending; in RTM it is the time the server received
            // the message.
            copy.serverReceivedTs = System.currentTimeMillis();
            RtmClient.post(() -> other.listener.onMessageReceived(copy, me));
        }
        RtmClient.succeed(callback, null);
    }

    public void release() {
        if (members().contains(this)) leave(null);
    }
}
