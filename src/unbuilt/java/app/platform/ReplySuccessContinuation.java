/*
 * Coroutine body that answers a Flutter method-channel call with a null success result. invoke
 * uses create to build a fresh instance bound to the same Result, then runs invokeSuspend.
 * invokeSuspend passes the resumed state to q8.a_2.U before replying and returns Unit.
 */
package app.platform;

import io.flutter.plugin.common.MethodChannel;

public final class ReplySuccessContinuation extends af.j_2 implements jf.e_2 {

    public final MethodChannel.Result result;

    public ReplySuccessContinuation(MethodChannel.Result result, ye.c_2 continuation) {
        // The 2 matches the two arguments that invoke takes.
        super(2, continuation);
        this.result = result;
    }

    @Override
    public final ye.c_2 create(Object value, ye.c_2 continuation) {
        return new ReplySuccessContinuation(this.result, continuation);
    }

    @Override // jf.e_2
    public final Object invoke(Object scope, Object continuation) {
        return ((ReplySuccessContinuation) create((wf.u_2) scope, (ye.c_2) continuation)).invokeSuspend(ue.x_2.a);
    }

    @Override
    public final Object invokeSuspend(Object state) {
        ze.a_2 suspended = ze.a_2.COROUTINE_SUSPENDED;
        q8.a_2.U(state);
        this.result.success(null);
        return ue.x_2.a;
    }
}
