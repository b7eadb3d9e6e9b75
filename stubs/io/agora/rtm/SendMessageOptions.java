// Stand-in for Agora RTM 1.x (signalling SDK, not served): send options (none matter in-process).
package io.agora.rtm;

public class SendMessageOptions {
}
