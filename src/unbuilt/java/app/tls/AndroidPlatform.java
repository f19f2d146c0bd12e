/*
 * Android Platform implementation built on a list of TLS socket adapters. The constructor collects
 * the candidates in a fixed priority order, with an SDK 29 adapter only on API 29 and later, and
 * keeps those whose isSupported returns true. configureTlsExtensions and getSelectedProtocol both
 * hand the socket to the first kept adapter whose matchesSocket accepts it, and do nothing or
 * return null when no adapter matches. Certificate chain cleaning prefers a cleaner built on
 * X509TrustManagerExtensions and falls back to a basic cleaner from the trust root index. The
 * cleartext permission check follows the system NetworkSecurityPolicy for each host.
 */
package app.tls;

import android.net.http.X509TrustManagerExtensions;
import android.os.Build;
import android.security.NetworkSecurityPolicy;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.net.ssl.SSLSocket;
import javax.net.ssl.X509TrustManager;

import kf.Intrinsics;
import l5.PlatformInfo;
import ve.Collections2;

public final class AndroidPlatform extends Platform {
    /**
     * Evaluated once, at class initialization: it is true only on Android at API 29 or later.
     */
    public static final boolean isSdkSupported;
    /**
     * Kept in priority order, because the lookups below stop at the first adapter that matches.
     */
    public final ArrayList providers;

    static {
        isSdkSupported = PlatformInfo.isAndroid() && Build.VERSION.SDK_INT >= 29;
    }

    public AndroidPlatform() {
        wg.SocketAdapter sdk29Adapter;
        // Below API 29 this slot stays null and is dropped by the filtering that follows.
        if (PlatformInfo.isAndroid() && Build.VERSION.SDK_INT >= 29) {
            sdk29Adapter = new wg.Android10SocketAdapter();
        } else {
            sdk29Adapter = null;
        }
        wg.SocketAdapter[] candidates = new wg.SocketAdapter[4];
        candidates[0] = sdk29Adapter;
        // The array order is the lookup priority: the SDK 29 adapter first, then the Android,
        // Conscrypt and BouncyCastle adapters.
        candidates[1] = new wg.DeferredSocketAdapter(wg.AndroidSocketAdapter.playProviderFactory);
        candidates[2] = new wg.DeferredSocketAdapter(wg.ConscryptSocketAdapter.factory);
        candidates[3] = new wg.DeferredSocketAdapter(wg.BouncyCastleSocketAdapter.factory);
        // Drops the missing SDK 29 adapter, then keeps only the supported ones.
        ArrayList nonNullAdapters = Collections2.filterNotNull(candidates);
        ArrayList arrayList = new ArrayList();
        Iterator it = nonNullAdapters.iterator();
        while (true) {
            if (!it.hasNext()) {
                break;
            }
            Object next = it.next();
            // Support is checked only once, here; adapters that fail the check are never consulted
            // later.
            if (((wg.SocketAdapter) next).isSupported()) {
                arrayList.add(next);
            }
        }
        this.providers = arrayList;
    }

    @Override
    public final app.core2.CertificateChainCleaner buildCertificateChainCleaner(X509TrustManager trustManager) {
        wg.Android10CertificateChainCleaner chainCleaner;
        X509TrustManagerExtensions x509TrustManagerExtensions;
        try {
            // The constructor throws IllegalArgumentException for a trust manager it cannot use,
            // which is turned into a null here so the fallback applies.
            x509TrustManagerExtensions = new X509TrustManagerExtensions(trustManager);
        } catch (IllegalArgumentException e) {
            x509TrustManagerExtensions = null;
        }
        if (x509TrustManagerExtensions != null) {
            chainCleaner = new wg.Android10CertificateChainCleaner(trustManager, x509TrustManagerExtensions);
        } else {
            chainCleaner = null;
        }
        // Without extensions, the basic cleaner works from the trust root index built from the
        // same trust manager.
        return chainCleaner != null ? chainCleaner : new zg.BasicCertificateChainCleaner(buildTrustRootIndex(trustManager));
    }

    @Override
    public final void configureTlsExtensions(SSLSocket sslSocket, String hostname, List protocols) throws IOException, NoSuchMethodException {
        wg.SocketAdapter matchingAdapter;
        Intrinsics.checkNotNullParameter(protocols, "protocols");
        ArrayList arrayList = this.providers;
        int size = arrayList.size();
        int index = 0;
        while (true) {
            // Reaching the end without a match leaves matchingAdapter null.
            if (index >= size) {
                matchingAdapter = null;
                break;
            }
            Object obj = arrayList.get(index);
            index++;
            matchingAdapter = (wg.SocketAdapter) obj;
            if (matchingAdapter.matchesSocket(sslSocket)) {
                break;
            }
        }
        wg.SocketAdapter adapter = matchingAdapter;
        // When no adapter matches, the socket is left without ALPN or other extension setup, and
        // no error is raised.
        if (adapter != null) {
            adapter.configureTlsExtensions(sslSocket, hostname, protocols);
        }
    }

    @Override
    public final String getSelectedProtocol(SSLSocket sslSocket) throws NoSuchMethodException {
        wg.SocketAdapter matchingAdapter;
        ArrayList arrayList = this.providers;
        int size = arrayList.size();
        int index = 0;
        while (true) {
            if (index >= size) {
                matchingAdapter = null;
                break;
            }
            Object obj = arrayList.get(index);
            index++;
            matchingAdapter = (wg.SocketAdapter) obj;
            if (matchingAdapter.matchesSocket(sslSocket)) {
                break;
            }
        }
        wg.SocketAdapter adapter = matchingAdapter;
        if (adapter != null) {
            return adapter.getSelectedProtocol(sslSocket);
        }
        // Returns null both when no adapter matches and when the matching adapter reports nothing.
        return null;
    }

    @Override
    public final boolean isCleartextTrafficPermitted(String hostname) {
        Intrinsics.checkNotNullParameter(hostname, "hostname");
        // Decided per host by the system network security policy.
        return NetworkSecurityPolicy.getInstance().isCleartextTrafficPermitted(hostname);
    }
}
