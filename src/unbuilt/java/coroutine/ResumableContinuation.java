/*
 * Continuation that resumes d_2: invokeSuspend stores the resumed value, sets the sign bit of
 * label and re-enters machine.a with itself.
 */
package coroutine;

import af.c_2;

import coroutine.d_2;

public final class ResumableContinuation extends c_2 {

    public final d_2 machine;
    public Object result;
    public int label;
    public yf.b_2 sink;

    public ResumableContinuation(d_2 machine, c_2 completion) {
        super(completion);
        this.machine = machine;
    }

    @Override
    public final Object invokeSuspend(Object value) {
        this.result = value;
        this.label |= Integer.MIN_VALUE;
        return machine.a(this);
    }
}
