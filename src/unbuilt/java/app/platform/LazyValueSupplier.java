package app.platform;

import android.os.Build;

import androidx.window.extensions.layout.WindowLayoutComponent;

import org.moonfin.nativevideo.DoviRpu;
import org.moonfin.nativevideo.Media3PlayerActivity;

/**
 * Its app roles (variants 3 and 4, the player screen's picture-in-picture previous and next) are
 * built from src/main/java.
 * Runs one fixed action chosen by variant and returns either a value, the unit object, or null.
 */
public final class LazyValueSupplier implements jf.a_2 {

    public final int variant;

    public LazyValueSupplier(int i) {

        this.variant = i;
    }

    @Override // jf.a_2
    public final Object b() {
        ue.x_2 unit = ue.x_2.a;
        int version;
        switch (this.variant) {

            case 0:
                ue.m_2 baseLazy = LazyConstants.baseValue;
                return 128;
            case 1:
                int i = Build.VERSION.SDK_INT;
                // Gives 256 on API 27 and later, and -1 on anything older.
                version = i >= 27 ? 256 : -1;
                break;
            case 2:
                version = DoviRpu.probe();
                break;
            case 5:
                return unit;

            case 6:
                return Boolean.TRUE;
            default:
                // Picks the window layout backend matching the extensions API level; null when unavailable.
                z8.a_2 backend = null;
                // Any failure while loading the extensions is swallowed, so the method returns
                // null.
                try {
                    ClassLoader classLoader = x8.g_2.class.getClassLoader();
                    x8.e_2 extensionsProvider = null;
                    if (classLoader != null) {
                        // A null class loader leaves the provider null, which also ends in null.
                        extensionsProvider = new x8.e_2(classLoader, new t8.a_2(classLoader, 1));
                    }
                    if (extensionsProvider != null) {
                        WindowLayoutComponent component = extensionsProvider.a();
                        if (component != null) {
                            t8.a_2 adapter = new t8.a_2(classLoader, 1);
                            int apiLevel = u8.f_2.a();
                            // Levels 9 and up, 6 to 8, 2 to 5, and exactly 1 each get their own
                            // backend; 0 or below gets the base z8.a_2.
                            backend = apiLevel >= 9 ? new z8.f_2(component, adapter) : apiLevel >= 6 ? new z8.e_2(component, adapter) : apiLevel >= 2 ? new z8.d_2(component, adapter) : apiLevel == 1 ? new z8.c_2(component, adapter) : new z8.a_2();
                        }
                    }
                } catch (Throwable unused) {
                }
                return backend;
        }
        return version;
    }

    /**
     * The owner argument is not stored; only the variant is kept.
     */
    public LazyValueSupplier(Object owner, int i) {
        this.variant = i;
    }
}
