/*
 * Delivers a result built from the session state to a controller channel. It reads the state's
 * controller and current sequence, asks sink to create a result for that sequence, and sends it
 * through channel. Kind 0 sends a plain result and any other kind sends an extended one.
 */
package app.media.glue;

import android.os.RemoteException;

import app.player.ResultSource;

public final class RemoteCallback implements ControllerTask {
    public final int kind;
    public final SessionState source;
    public final ResultSource sink;

    public RemoteCallback(SessionState source, ResultSource sink, int kind) {
        this.kind = kind;
        this.source = source;
        this.sink = sink;
    }

    @Override
    public final void deliver(Media3Channel channel, int requestId) throws RemoteException {
        switch (kind) {
            case 0:
                ControllerStub controller = source.controller;
                // The sequence is read on each delivery, so each send uses the value current at
                // that moment.
                int sequence = source.sequence();
                channel.sendResult(controller, requestId, sink.create(sequence, true));
                break;
            default:
                ControllerStub controller2 = source.controller;
                int sequence2 = source.sequence();
                channel.sendExtendedResult(controller2, requestId, sink.create(sequence2, true), true);
                break;
        }
    }
}
