// Stand-in for Agora RTM 1.x (signalling SDK, not served): a call invitation this client received.
// state: 0 idle, 1 received, 2 sent accept, 3 sent refuse, 4 accepted, 5 refused, 6 canceled, 7 failure.
package io.agora.rtm;

public class RemoteInvitation {
    private final String callerId;
    final LocalInvitation local;
    final RtmClient caller;
    private String response;
    int state;

    RemoteInvitation(String callerId, LocalInvitation local, RtmClient caller) {
        this.callerId = callerId;
        this.local = local;
        this.caller = caller;
    }

    public String getCallerId() {
        return callerId;
    }

    public String getContent() {
        return local.getContent();
    }

    public String getChannelId() {
        return local.getChannelId();
    }

    public String getResponse() {
        return response;
    }

    public void setResponse(String response) {
        this.response = response;
    }

    public int getState() {
        return state;
    }
}
