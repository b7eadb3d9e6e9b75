// Stand-in for Agora RTM 1.x (signalling SDK, not served): a text message.
package io.agora.rtm;

public class RtmMessage {
    private String text;
    long serverReceivedTs;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public long getServerReceivedTs() {
        return serverReceivedTs;
    }
}
