package app.rtm;

import app.util.SessionCache;

import io.agora.rtm.LocalInvitation;

/**
 * Holds an RTM local invitation. The field is null until assigned.
 */
public final class LocalInvitationHolder {
    public LocalInvitation invitation;
    /** cleared on logout; nothing sets it yet */
    public Object state;

    public LocalInvitationHolder() {
        SessionCache.getUserAccountInfo().getUid();
    }
}
