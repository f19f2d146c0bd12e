/*
 * Holds five static Lazy fields, each assigned once when the class initializes, from p7.e_2.V
 * applied to an io.flutter.plugins.sharedpreferences.c_2 instance built with a number.
 */
package app.platform;

import ue.Lazy;

public abstract class PluginHolder {
    public static final Lazy factoryA = p7.e_2.V(new io.flutter.plugins.sharedpreferences.c_2(25));
    public static final Lazy factoryB = p7.e_2.V(new io.flutter.plugins.sharedpreferences.c_2(26));
    public static final Lazy factoryC = p7.e_2.V(new io.flutter.plugins.sharedpreferences.c_2(27));
    public static final Lazy factoryD = p7.e_2.V(new io.flutter.plugins.sharedpreferences.c_2(28));
    public static final Lazy factoryE = p7.e_2.V(new io.flutter.plugins.sharedpreferences.c_2(26));
}
