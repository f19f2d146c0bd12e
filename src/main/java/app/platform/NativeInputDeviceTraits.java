/*
 * Immutable value holding eleven boolean traits of an input device, compared and hashed on all
 * eleven flags together. Instances with the same flags are interchangeable as map keys or set
 * members. toString lists every flag by name.
 */
package app.platform;

public final class NativeInputDeviceTraits {
    /**
     * Each field is final and set only by the constructor, so a traits value never changes after
     * it is built and its hash stays stable.
     */
    public final boolean isVirtual;
    public final boolean isExternal;
    public final boolean hasGamepadSource;
    public final boolean hasJoystickSource;
    public final boolean hasKeyboardSource;
    public final boolean hasDpadSource;
    public final boolean hasTouchNavigationSource;
    public final boolean hasJoystickAxis;
    public final boolean hasAllFaceButtons;
    public final boolean hasDpadKeys;
    public final boolean isAlphabeticKeyboard;

    /**
     * The arguments are positional and all boolean, so swapping two of them still compiles. This
     * order is the order that equals, hashCode and toString walk.
     */
    public NativeInputDeviceTraits(boolean isVirtual, boolean isExternal, boolean hasGamepadSource, boolean hasJoystickSource, boolean hasKeyboardSource, boolean hasDpadSource, boolean hasTouchNavigationSource, boolean hasJoystickAxis, boolean hasAllFaceButtons, boolean hasDpadKeys, boolean isAlphabeticKeyboard) {
        this.isVirtual = isVirtual;
        this.isExternal = isExternal;
        this.hasGamepadSource = hasGamepadSource;
        this.hasJoystickSource = hasJoystickSource;
        this.hasKeyboardSource = hasKeyboardSource;
        this.hasDpadSource = hasDpadSource;
        this.hasTouchNavigationSource = hasTouchNavigationSource;
        this.hasJoystickAxis = hasJoystickAxis;
        this.hasAllFaceButtons = hasAllFaceButtons;
        this.hasDpadKeys = hasDpadKeys;
        this.isAlphabeticKeyboard = isAlphabeticKeyboard;
    }

    /**
     * Checks identity first, then rejects null and other types through instanceof. It then
     * compares the flags in declaration order and returns false at the first mismatch, for example
     * two devices that differ only in hasDpadKeys.
     */
    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof NativeInputDeviceTraits)) {
            return false;
        }
        NativeInputDeviceTraits nativeInputDeviceTraits = (NativeInputDeviceTraits) obj;
        if (this.isVirtual != nativeInputDeviceTraits.isVirtual) {
            return false;
        }
        if (this.isExternal != nativeInputDeviceTraits.isExternal) {
            return false;
        }
        if (this.hasGamepadSource != nativeInputDeviceTraits.hasGamepadSource) {
            return false;
        }
        if (this.hasJoystickSource != nativeInputDeviceTraits.hasJoystickSource) {
            return false;
        }
        if (this.hasKeyboardSource != nativeInputDeviceTraits.hasKeyboardSource) {
            return false;
        }
        if (this.hasDpadSource != nativeInputDeviceTraits.hasDpadSource) {
            return false;
        }
        if (this.hasTouchNavigationSource != nativeInputDeviceTraits.hasTouchNavigationSource) {
            return false;
        }
        if (this.hasJoystickAxis != nativeInputDeviceTraits.hasJoystickAxis) {
            return false;
        }
        if (this.hasAllFaceButtons != nativeInputDeviceTraits.hasAllFaceButtons) {
            return false;
        }
        if (this.hasDpadKeys != nativeInputDeviceTraits.hasDpadKeys) {
            return false;
        }
        if (this.isAlphabeticKeyboard != nativeInputDeviceTraits.isAlphabeticKeyboard) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Folds the flags as a base-31 polynomial: each Boolean.hashCode (1231 for true, 1237 for
        // false) is added and the running total is multiplied by 31. So isVirtual carries weight
        // 31^10 and isAlphabeticKeyboard weight 1. Overflow wraps silently; equal objects still
        // hash alike.
        return Boolean.hashCode(this.isAlphabeticKeyboard) + mix(mix(mix(mix(mix(mix(mix(mix(mix(Boolean.hashCode(this.isVirtual) * 31, 31, this.isExternal), 31, this.hasGamepadSource), 31, this.hasJoystickSource), 31, this.hasKeyboardSource), 31, this.hasDpadSource), 31, this.hasTouchNavigationSource), 31, this.hasJoystickAxis), 31, this.hasAllFaceButtons), 31, this.hasDpadKeys);
    }

    /**
     * Adds the flag's hash to the running value, then multiplies; for example, mix(0, 31, true)
     * gives 1231 * 31 = 38161.
     */
    private static int mix(int hash, int multiplier, boolean flag) {
        return (hash + Boolean.hashCode(flag)) * multiplier;
    }

    /**
     * The output reads NativeInputDeviceTraits(isVirtual=true, isExternal=false, ...), with every
     * flag in declaration order.
     */
    @Override
    public final String toString() {
        boolean virtual = this.isVirtual;
        boolean external = this.isExternal;
        boolean gamepadSource = this.hasGamepadSource;
        boolean joystickSource = this.hasJoystickSource;
        boolean keyboardSource = this.hasKeyboardSource;
        boolean dpadSource = this.hasDpadSource;
        boolean touchNavigationSource = this.hasTouchNavigationSource;
        boolean joystickAxis = this.hasJoystickAxis;
        boolean allFaceButtons = this.hasAllFaceButtons;
        boolean dpadKeys = this.hasDpadKeys;
        boolean alphabeticKeyboard = this.isAlphabeticKeyboard;
        StringBuilder builder = new StringBuilder("NativeInputDeviceTraits(isVirtual=");
        builder.append(virtual);
        builder.append(", isExternal=");
        builder.append(external);
        builder.append(", hasGamepadSource=");
        builder.append(gamepadSource);
        builder.append(", hasJoystickSource=");
        builder.append(joystickSource);
        builder.append(", hasKeyboardSource=");
        builder.append(keyboardSource);
        builder.append(", hasDpadSource=");
        builder.append(dpadSource);
        builder.append(", hasTouchNavigationSource=");
        builder.append(touchNavigationSource);
        builder.append(", hasJoystickAxis=");
        builder.append(joystickAxis);
        builder.append(", hasAllFaceButtons=");
        builder.append(allFaceButtons);
        builder.append(", hasDpadKeys=");
        builder.append(dpadKeys);
        builder.append(", isAlphabeticKeyboard=");
        builder.append(alphabeticKeyboard);
        builder.append(")");
        return builder.toString();
    }
}
