package app.audio2;

import android.os.Handler;
import android.os.SystemClock;
import android.util.Log;

import app.tasks.y_2;
import app.tasks.z_2;

import b0.s1_2;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;

import kf.m_2;

import app.media.glue.f1_2;
import app.media.glue.g1_2;
import app.media.glue.i1_2;
import app.media.glue.k1_2;

import p5.s_2;
import p5.u_2;

import ue.h_2;
import ve.x_2;

import x4.b1_2;

/**
 * Media3 logger, codec selector and media session callback.
 */
public final class PlayerCallbacks implements y_2, f1_2, s_2 {

    public static final PlayerCallbacks INSTANCE = new PlayerCallbacks();

    public static final PlayerCallbacks alternateInstance = new PlayerCallbacks();

    /**
     * This static state for logThrottled is shared by every instance: the last key sent, when it
     * was sent, and how many identical lines were suppressed since.
     */
    public static String lastLogKey = null;
    public static long lastLogTime = 0;
    public static int repeatCount = 0;

    public static boolean loggingEnabled = false;

    public static boolean sslReady = false;
    public static SSLSocketFactory defaultSocketFactory;
    public static HostnameVerifier defaultHostnameVerifier;

    @Override
    public void f(String tag, String message, Exception exception) {
        m_2.f(message, "message");
        Log.d(tag, z_2.a(message, exception));
    }

    @Override
    public void n(String tag, String message) {
        m_2.f(message, "message");
        Log.i(tag, z_2.a(message, null));
    }

    @Override
    public void d(String tag, String message, Throwable throwable) {
        m_2.f(message, "message");
        Log.w(tag, z_2.a(message, throwable));
        logThrottled("warning", tag, message, throwable);
    }

    @Override
    public void h(String tag, String message, Throwable throwable) {
        m_2.f(message, "message");
        Log.e(tag, z_2.a(message, throwable));
        logThrottled("error", tag, message, throwable);
    }

    /** Forwards a log line as an event; identical lines within 10 s are only counted. */
    public synchronized void logThrottled(String level, String tag, String message, Throwable throwable) {
        // Lines are deduplicated by tag and message only. Level and throwable are not part of the
        // key.
        String key = tag + "|" + message;
        // elapsedRealtime is monotonic, so wall-clock changes do not move the window.
        long now = SystemClock.elapsedRealtime();

        if (m_2.b(key, lastLogKey)) {
            // The window runs from the last line actually sent. Example: a line sent at 0 s,
            // repeated three times before 10 s, then again at 12 s, produces one more event with
            // repeats=3.
            if ((now - lastLogTime) < 10000) {
                repeatCount++;
                return;
            }
        } else {
            // A different key discards the pending count, so the suppressed repeats of the
            // previous line are never reported.
            repeatCount = 0;
        }

        int repeats = repeatCount;
        lastLogKey = key;
        lastLogTime = now;
        repeatCount = 0;

        Handler handler2 = Media3Channel.mainHandler;
        Media3Channel.sendEvent(x_2.Q(
                new h_2("event", "media3Log"),
                new h_2("level", level),
                new h_2("tag", tag),
                new h_2("message", message),
                new h_2("repeats", repeats),
                new h_2("error", throwable != null ? throwable.toString() : null)));
    }

    /**
     * Any value matching no entry, including null, falls back to OFF.
     */
    public static DlnaPlayTask fromValue(String value) {
        kf.c_2 iterator = new kf.c_2(DlnaPlayTask.ENTRIES, 5);
        while (iterator.hasNext()) {
            DlnaPlayTask entry = (DlnaPlayTask) iterator.next();
            if (entry.value.equals(value)) {
                return entry;
            }
        }
        return DlnaPlayTask.OFF;
    }

    /**
     * Replaces the default HTTPS socket factory with one built on the platform's
     * default trust store, keeping the previous defaults.
     */
    public static void installTrustAll() {
        // The previous defaults are kept in the static fields. The hostname verifier is saved but
        // not changed here.
        try {
            defaultSocketFactory = HttpsURLConnection.getDefaultSSLSocketFactory();
            defaultHostnameVerifier = HttpsURLConnection.getDefaultHostnameVerifier();
            SSLContext ctx = SSLContext.getInstance("TLS");
            // Every certificate check goes through TrustAllManager, which delegates to the
            // platform trust store.
            ctx.init(null, new TrustManager[]{ TrustAllManager.INSTANCE }, new SecureRandom());
            HttpsURLConnection.setDefaultSSLSocketFactory(ctx.getSocketFactory());
        } catch (Throwable t) {
            // Failures, including checked ones from SSLContext, propagate unwrapped.
            throw sneakyThrow(t);
        }
    }

    /**
     * Without the platform FLAC decoders for audio/flac, otherwise all decoders.
     */
    @Override
    public List a(String mimeType, boolean secureDecoder, boolean tunneling) throws u_2 {
        m_2.f(mimeType, "mimeType");
        List decoders = p5.w_2.e(mimeType, secureDecoder, tunneling);
        m_2.e(decoders, "getDecoderInfos(...)");

        // The MIME type is matched ignoring case. The two named decoders are dropped and the
        // others keep their order. If only those two exist, the result is empty.
        if (mimeType.equalsIgnoreCase("audio/flac")) {
            ArrayList filtered = new ArrayList();
            for (Object info : decoders) {
                String name = ((p5.o_2) info).a;
                m_2.e(name, "name");
                if (name.equalsIgnoreCase("c2.android.flac.decoder")
                        || name.equalsIgnoreCase("OMX.google.flac.decoder")) {
                    continue;
                }
                filtered.add(info);
            }
            return filtered;
        }

        return decoders;
    }

    @Override
    public g1_2 i(k1_2 session, i1_2 controller) {
        m_2.f(session, "session");
        b1_2 playerCommands = g1_2.f;
        // Commands 6 to 9 are added to the default set, and o handles exactly these four.
        s1_2 builder = new s1_2(6);
        builder.c(playerCommands.a);
        builder.a(9);
        builder.a(8);
        builder.a(7);
        builder.a(6);
        return new g1_2(g1_2.e, new b1_2(builder.d()), null, null);
    }

    @Override
    public int o(k1_2 session, i1_2 controller, int command) {
        m_2.f(session, "session");
        m_2.f(controller, "controller");
        // Commands 6 and 7 both go to "previous", and 8 and 9 go to "next". A missing or
        // non-Boolean flag in state counts as false and yields -6. Any other command returns 0
        // with no action.
        switch (command) {
            case 6:
            case 7: {
                Handler handler = Media3Channel.mainHandler;
                Object hasPrevious = ((Map) Media3Channel.state).get("hasPrevious");
                Boolean bo = hasPrevious instanceof Boolean ? (Boolean) hasPrevious : null;
                boolean can = bo != null ? bo.booleanValue() : false;
                if (!can) return -6;
                MediaSessionHolder.sendActivityAction("previous");
                return 0;
            }
            case 8:
            case 9: {
                Handler handler = Media3Channel.mainHandler;
                Object hasNext = ((Map) Media3Channel.state).get("hasNext");
                Boolean bo = hasNext instanceof Boolean ? (Boolean) hasNext : null;
                boolean can = bo != null ? bo.booleanValue() : false;
                if (!can) return -6;
                MediaSessionHolder.sendActivityAction("next");
                return 0;
            }
            default:
                return 0;
        }
    }

    /** Rethrows any throwable without declaring it. */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
