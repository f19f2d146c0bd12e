/*
 * Supplies the calling thread's ThreadLocalRandom as a Random; each thread gets its own generator,
 * so the result belongs to the thread that asked for it.
 */
package random;

import java.util.Random;
import java.util.concurrent.ThreadLocalRandom;

import kotlin.jvm.internal.Intrinsics;

public final class RandomProvider extends of.a_2 {
    @Override
    public final Random a() {
        ThreadLocalRandom threadLocalRandom = ThreadLocalRandom.current();
        Intrinsics.checkNotNullExpressionValue(threadLocalRandom, "current(...)");
        return threadLocalRandom;
    }
}
