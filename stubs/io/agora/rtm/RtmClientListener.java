// Stand-in for Agora RTM 1.x (signalling SDK, not served): connection events of a client
// (state 1 disconnected, 3 connected, 5 aborted; reason 8 = the same user logged in elsewhere).
package io.agora.rtm;

public interface RtmClientListener {
    void onConnectionStateChanged(int state, int reason);
}
