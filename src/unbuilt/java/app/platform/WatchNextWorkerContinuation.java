/*
 * Holds state for a suspended call to WatchNextWorker.updateWatchNext: label and the fields L$0 to
 * L$5 are kept on this object. invokeSuspend re-enters updateWatchNext with this same object.
 */
package app.platform;

import af.ContinuationImpl;

import org.moonfin.androidtv.WatchNextWorker;

import wf.CoroutineScope;

public final class WatchNextWorkerContinuation extends ContinuationImpl {
    public wf.m_2 L$0;
    public kf.t_2 L$1;
    public CoroutineScope L$2;
    public kf.x_2 L$3;
    public Throwable L$4;
    public d9.w_2 L$5;
    public int label;
    public final WatchNextWorker this$0;
    public Object result;

    public WatchNextWorkerContinuation(WatchNextWorker watchNextWorker, ContinuationImpl continuationImpl) {
        super(continuationImpl);
        this.this$0 = watchNextWorker;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // The resume value is stored before re-entry so updateWatchNext can read it from this
        // object.
        this.result = obj;
        // This sets the top bit of label and leaves the lower bits unchanged.
        this.label |= Integer.MIN_VALUE;
        return this.this$0.updateWatchNext(this);
    }
}
