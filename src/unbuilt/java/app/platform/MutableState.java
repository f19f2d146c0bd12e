/*
 * Plain mutable holder of four ints, two flags, a map and two insertion-ordered sets, with no
 * behaviour of its own.
 */
package app.platform;

import java.util.LinkedHashSet;
import java.util.Map;

public final class MutableState {

    public int firstValue;

    public int secondValue;

    public int thirdValue;

    public int fourthValue;

    public boolean firstFlag;

    public boolean secondFlag;

    public Map entries;

    public final LinkedHashSet firstSet = new LinkedHashSet();

    public final LinkedHashSet secondSet = new LinkedHashSet();
}
