/*
 * Holds three shared static values, each made by passing a supplier object to p7.e_2.V.
 */
package app.platform;

public abstract class LazyConstants {

    public static final ue.m_2 baseValue = p7.e_2.V(new io.flutter.plugins.sharedpreferences.c_2(29));

    public static final ue.m_2 fixedValue = p7.e_2.V(new LazyValueSupplier(0));

    public static final ue.m_2 apiDependentValue = p7.e_2.V(new LazyValueSupplier(1));
}
