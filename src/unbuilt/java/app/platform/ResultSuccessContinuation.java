/*
 * A coroutine body that completes a captured Flutter method call with a null success value,
 * without suspending and without waiting on any other work.
 */
package app.platform;

import af.SuspendLambda;

import io.flutter.plugin.common.MethodChannel;

import jf.Function2;

import ue.Unit;

import wf.CoroutineScope;

import ye.Continuation;

import ze.CoroutineSingletons;

public final class ResultSuccessContinuation extends SuspendLambda implements Function2 {
    public final MethodChannel.Result $result;

    public ResultSuccessContinuation(MethodChannel.Result result, Continuation continuation) {
        super(2, continuation);
        this.$result = result;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        // create pairs the same captured result with the continuation it is given, in a new
        // instance.
        return new ResultSuccessContinuation(this.$result, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // invoke builds that instance, runs its body immediately with Unit and returns Unit,
        // whatever invokeSuspend gives back.
        ResultSuccessContinuation resultSuccessContinuation = (ResultSuccessContinuation) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        resultSuccessContinuation.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        q8.a_2.U(obj);
        // Each run replies once to the captured result, with null as the value.
        this.$result.success(null);
        return Unit.INSTANCE;
    }
}
