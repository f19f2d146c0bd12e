/*
 * Removes one session from the session host, which is reached through a WeakReference held in
 * service.y. The returned future is completed right away.
 */
package app.media.glue;

import java.lang.ref.WeakReference;

import common.CallerInfo;
import futures.CancellableFuture;
import futures.ImmediateFutures;

public final class WeakSessionTask implements ResultTask {
    public final com.google.firebase.messaging.a0_2 service;
    public final SessionKey request;

    public WeakSessionTask(com.google.firebase.messaging.a0_2 service, SessionKey request, CallerInfo callback) {
        this.service = service;
        this.request = request;
    }

    @Override
    public final CancellableFuture run() {
        WeakReference ref = (WeakReference) service.y;
        SessionHostService session = (SessionHostService) ref.get();
        // If the host has already been collected, nothing is removed, but the same completed
        // future is still returned.
        if (session != null) {
            SessionKey request = this.request;
            session.removeSession(request);
        }
        return ImmediateFutures.COMPLETED;
    }
}
