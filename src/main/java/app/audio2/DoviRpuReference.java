package app.audio2;

import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.FunctionReferenceImpl;
import kotlin.jvm.internal.Intrinsics;

import org.moonfin.nativevideo.DoviRpu;

/**
 * Exposes parse on the bound DoviRpu (the receiver) as a three-argument function taking bytes, offset
 * and length. Offset and length accept any Number and are truncated to int.
 */
public final class DoviRpuReference extends FunctionReferenceImpl implements Function3 {
    @Override
    public final Object invoke(Object p0, Object p1, Object p2) {
        byte[] bytes = (byte[]) p0;
        int offset = ((Number) p1).intValue();
        int length = ((Number) p2).intValue();
        // A null array fails here, before parse is reached.
        Intrinsics.checkNotNullParameter(bytes, "p0");
        return ((DoviRpu) this.receiver).parse(bytes, offset, length);
    }
    public DoviRpuReference(int arity, Object receiver, Class owner, String name, String signature, int flags) {
        super(arity, receiver, owner, name, signature, flags);
    }
}
