/*
 * Platform for JDK 9 or later TLS, using the standard ALPN API. The static initializer parses
 * java.specification.version; an integer of 9 or more enables supportsAlpn, and a value that does
 * not parse to an integer falls back to probing for SSLSocket.getApplicationProtocol.
 * configureTlsExtensions advertises the requested protocols, except HTTP_1_0, as ALPN names, and
 * getSelectedProtocol reads back the negotiated name, or null.
 */
package app.tls;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.net.ssl.SSLParameters;
import javax.net.ssl.SSLSocket;

import kf.Intrinsics;
import ng.Protocol;
import tf.StringNumberConversions;
import ve.Collections3;

public final class Jdk9Platform extends Platform {
    public static final boolean supportsAlpn;

    static {
        Integer specVersion;
        String property = System.getProperty("java.specification.version");
        if (property != null) {
            // For example, "17" parses to 17, which sets the flag to true, while "1.8" does not
            // parse to an integer and so falls through to the method probe.
            specVersion = StringNumberConversions.toIntOrNull(property);
        } else {
            specVersion = null;
        }
        if (specVersion != null) {
            supportsAlpn = specVersion.intValue() >= 9;
        } else {
        boolean hasAlpnMethod = false;
        try {
            // If the method exists, the runtime is treated as supporting ALPN even though its
            // version string could not be parsed.
            SSLSocket.class.getMethod("getApplicationProtocol", new Class[0]);
            hasAlpnMethod = true;
        } catch (NoSuchMethodException e) {
        }
        supportsAlpn = hasAlpnMethod;
        }
    }

    @Override
    public final void configureTlsExtensions(SSLSocket sslSocket, String hostname, List protocols) {
        Intrinsics.checkNotNullParameter(protocols, "protocols");
        SSLParameters sslParameters = sslSocket.getSSLParameters();
        ArrayList arrayList = new ArrayList();
        for (Object obj : protocols) {
            // HTTP_1_0 is never offered in the ALPN list.
            if (((Protocol) obj) != Protocol.HTTP_1_0) {
                arrayList.add(obj);
            }
        }
        ArrayList arrayList2 = new ArrayList(Collections3.collectionSizeOrDefault(arrayList, 10));
        Iterator it = arrayList.iterator();
        while (it.hasNext()) {
            // Each remaining protocol contributes its protocol string, in the order given.
            arrayList2.add(((Protocol) it.next()).protocol);
        }
        sslParameters.setApplicationProtocols((String[]) arrayList2.toArray(new String[0]));
        // getSSLParameters returns a copy, so the changed parameters have to be set back on the
        // socket to take effect.
        sslSocket.setSSLParameters(sslParameters);
    }

    @Override
    public final String getSelectedProtocol(SSLSocket sslSocket) {
        try {
            String applicationProtocol = sslSocket.getApplicationProtocol();
            // An empty string means no protocol was negotiated, and that case is reported as null.
            if (applicationProtocol != null && !applicationProtocol.equals("")) {
                return applicationProtocol;
            }
            return null;
        } catch (UnsupportedOperationException e) {
            return null;
        }
    }
}
