/*
 * Singleton function object whose a() takes a p_2, reads its k() result and returns the entry
 * stored under key t_2.z in that result's u.
 */
package coroutine;

import kf.n_2;

import m2.l;
import m2.p_2;
import m2.t_2;
import m2.w_2;

public final class InstanceMapper extends n_2 implements jf.c_2 {
    public static final InstanceMapper INSTANCE = new InstanceMapper(1);

    @Override
    public final Object a(Object actual) {
        l actualInternal = ((p_2) actual).k();
        w_2 key = t_2.z;
        return actualInternal.u.c(key);
    }

    public InstanceMapper(int i) {
        super(i);
    }
}
