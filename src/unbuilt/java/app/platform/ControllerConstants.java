/*
 * Shared constant key-code groups: two parallel three-entry arrays and a set built from four
 * codes.
 */
package app.platform;

import java.util.Set;

import ve.k_2;

public abstract class ControllerConstants {
    public static final int[] primaryKeyCodes = {17, 23, 11};
    public static final int[] secondaryKeyCodes = {18, 22, 14};
    public static final Set<Integer> ignoredKeyCodes = k_2.C0(new Integer[]{0, 1, 11, 14});
}
