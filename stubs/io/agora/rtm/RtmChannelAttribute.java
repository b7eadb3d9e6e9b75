// Stand-in for Agora RTM 1.x (signalling SDK, not served): a channel attribute; the in-process service keeps none,
// it is only named by RtmChannelListener.onAttributesUpdated.
package io.agora.rtm;

public class RtmChannelAttribute {
}
