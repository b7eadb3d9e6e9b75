// Stand-in for Agora RTM 1.x (signalling SDK, not served): call invitations between clients of the in-process
// service (see RtmClient). The callee's accept/refuse reaches the caller's listener, the caller's cancel the callee's.
package io.agora.rtm;

public class RtmCallManager {
    private final RtmClient client;
    private RtmCallEventListener listener;

    RtmCallManager(RtmClient client) {
        this.client = client;
    }

    public void setEventListener(RtmCallEventListener listener) {
        this.listener = listener;
    }

    /**
     * Listeners run on the main thread here; RTM calls them on a thread of its own SDK.
     */
    private static void notify(RtmCallManager manager, java.util.function.Consumer<RtmCallEventListener> event) {
        RtmCallEventListener l = manager.listener;
        if (l != null) RtmClient.post(() -> event.accept(l));
    }

    public LocalInvitation createLocalInvitation(String calleeId) {
        return new LocalInvitation(calleeId);
    }

    /** Sends to the callee when online (state 2, received by peer); else the invitation fails with 4 (peer offline). */
    public void sendLocalInvitation(LocalInvitation invitation, ResultCallback<Void> callback) {
        if (client.userId == null) {
            RtmClient.fail(callback, 102, "not logged in");
            return;
        }
        RtmClient callee = RtmClient.online.get(invitation.getCalleeId());
        invitation.state = 1;
        RtmClient.succeed(callback, null);
        if (callee == null) {
            invitation.state = 6;
            notify(this, l -> l.onLocalInvitationFailure(invitation, 4));
            return;
        }
        // An invitation here stays open until it is answered or canceled; in RTM an unanswered
        // invitation fails once it expires.
        RemoteInvitation remote = new RemoteInvitation(client.userId, invitation, client);
        invitation.remote = remote;
        invitation.state = 2;
        remote.state = 1;
        notify(this, l -> l.onLocalInvitationReceivedByPeer(invitation));
        notify(callee.getRtmCallManager(), l -> l.onRemoteInvitationReceived(remote));
    }

    public void cancelLocalInvitation(LocalInvitation invitation, ResultCallback<Void> callback) {
        if (invitation == null || invitation.state != 2) {
            RtmClient.fail(callback, 1, "no invitation to cancel");
            return;
        }
        invitation.state = 5;
        RemoteInvitation remote = invitation.remote;
        remote.state = 6;
        RtmClient callee = RtmClient.online.get(invitation.getCalleeId());
        RtmClient.succeed(callback, null);
        notify(this, l -> l.onLocalInvitationCanceled(invitation));
        if (callee != null) notify(callee.getRtmCallManager(), l -> l.onRemoteInvitationCanceled(remote));
    }

    public void acceptRemoteInvitation(RemoteInvitation invitation, ResultCallback<Void> callback) {
        answer(invitation, true, callback);
    }

    public void refuseRemoteInvitation(RemoteInvitation invitation, ResultCallback<Void> callback) {
        answer(invitation, false, callback);
    }

    private void answer(RemoteInvitation remote, boolean accept, ResultCallback<Void> callback) {
        if (remote.state != 1) {
            RtmClient.fail(callback, 1, "invitation no longer open");
            return;
        }
        LocalInvitation local = remote.local;
        remote.state = accept ? 4 : 5;
        local.state = accept ? 3 : 4;
        local.response = remote.getResponse();
        RtmClient.succeed(callback, null);
        if (accept) {
            notify(this, l -> l.onRemoteInvitationAccepted(remote));
            notify(remote.caller.getRtmCallManager(), l -> l.onLocalInvitationAccepted(local, local.response));
        } else {
            notify(this, l -> l.onRemoteInvitationRefused(remote));
            notify(remote.caller.getRtmCallManager(), l -> l.onLocalInvitationRefused(local, local.response));
        }
    }
}
