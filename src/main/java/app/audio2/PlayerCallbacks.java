/*
 * One object fills three Media3 roles. As a logger it writes to the Android log and also forwards
 * warnings and errors as throttled media3Log events through Media3Channel. As a codec selector it
 * hides the two platform FLAC decoders. As a session callback it adds previous/next commands and
 * turns them into activityAction events, gated by hasPrevious and hasNext in
 * Media3Channel.metadata. Throttle state is static, so every instance shares it, and logThrottled
 * guards it with the class lock. installPlatformTrustManager separately replaces the process-wide
 * default HTTPS socket factory.
 */
package app.audio2;

import android.os.SystemClock;
import android.util.Log;

import androidx.media3.common.Player;
import androidx.media3.exoplayer.mediacodec.MediaCodecInfo;
import androidx.media3.exoplayer.mediacodec.MediaCodecSelector;
import androidx.media3.exoplayer.mediacodec.MediaCodecUtil;
import androidx.media3.session.MediaSession;
import androidx.media3.session.SessionResult;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;

import kotlin.Pair;
import kotlin.collections.MapsKt;
import kotlin.jvm.internal.Intrinsics;

/**
 * Media3 logger, codec selector and media session callback.
 */
public final class PlayerCallbacks implements androidx.media3.common.util.Log.Logger, MediaSession.Callback, MediaCodecSelector {

    public static final PlayerCallbacks INSTANCE = new PlayerCallbacks();

    public static final PlayerCallbacks alternateInstance = new PlayerCallbacks();

    /**
     * Throttle state: the last forwarded "tag|message" key, the elapsedRealtime value when it was
     * forwarded, and how many identical lines were suppressed since then.
     */
    public static String lastLogKey = null;
    public static long lastLogTime = 0;
    public static int repeatCount = 0;

    public static boolean loggingEnabled = false;

    public static boolean sslReady = false;
    /**
     * These hold the values that were in place just before installPlatformTrustManager replaced
     * the socket factory.
     */
    public static SSLSocketFactory defaultSocketFactory;
    public static HostnameVerifier defaultHostnameVerifier;

    @Override
    public void d(String tag, String message, Throwable exception) {
        Intrinsics.checkNotNullParameter(message, "message");
        Log.d(tag, androidx.media3.common.util.Log.appendThrowableString(message, exception));
    }

    @Override
    public void i(String tag, String message, Throwable throwable) {
        Intrinsics.checkNotNullParameter(message, "message");
        // Null is passed here instead of the throwable, so info lines never carry a stack trace.
        Log.i(tag, androidx.media3.common.util.Log.appendThrowableString(message, null));
    }

    @Override
    public void w(String tag, String message, Throwable throwable) {
        Intrinsics.checkNotNullParameter(message, "message");
        Log.w(tag, androidx.media3.common.util.Log.appendThrowableString(message, throwable));
        // Only warnings and errors reach logThrottled, while d and i write to the Android log
        // alone.
        logThrottled("warning", tag, message, throwable);
    }

    @Override
    public void e(String tag, String message, Throwable throwable) {
        Intrinsics.checkNotNullParameter(message, "message");
        Log.e(tag, androidx.media3.common.util.Log.appendThrowableString(message, throwable));
        logThrottled("error", tag, message, throwable);
    }

    /** Forwards a log line as an event; identical lines within 10 s are only counted. */
    public static synchronized void logThrottled(String level, String tag, String message, Throwable throwable) {
        String key = tag + "|" + message;
        // elapsedRealtime is monotonic, so changing the wall clock cannot shorten or stretch the
        // 10 s window.
        long now = SystemClock.elapsedRealtime();

        if (Intrinsics.areEqual(key, lastLogKey)) {
            // The window counts from the last forwarded line, not the last one seen. Example: the
            // same key at 0 s, 3 s and 7 s forwards the first line with repeats 0 and counts the
            // other two. At 12 s the line is forwarded with repeats 2, and the window restarts
            // from 12 s.
            if ((now - lastLogTime) < 10000) {
                repeatCount++;
                return;
            }
        } else {
            // A different key drops the count of the previous key, so its suppressed repeats are
            // never reported.
            repeatCount = 0;
        }

        int repeats = repeatCount;
        lastLogKey = key;
        lastLogTime = now;
        repeatCount = 0;

        // The tag and error entries may be null. The repeats value is the number of lines dropped
        // before this one, not counting this line.
        Media3Channel.sendEvent(MapsKt.mapOf(
                new Pair("event", "media3Log"),
                new Pair("level", level),
                new Pair("tag", tag),
                new Pair("message", message),
                new Pair("repeats", repeats),
                new Pair("error", throwable != null ? throwable.toString() : null)));
    }

    /**
     * Linear search of DoviMode.values() by each entry's value string. A value with no match,
     * including null, returns OFF.
     */
    public static DoviMode fromValue(String value) {
        for (DoviMode entry : DoviMode.values()) {
            if (entry.value.equals(value)) {
                return entry;
            }
        }
        return DoviMode.OFF;
    }

    /**
     * Replaces the default HTTPS socket factory with one built on the platform's
     * default trust store, keeping the previous defaults.
     */
    public static void installPlatformTrustManager() {
        try {
            // The current defaults are saved before anything changes. The hostname verifier is
            // only saved and is not replaced.
            defaultSocketFactory = HttpsURLConnection.getDefaultSSLSocketFactory();
            defaultHostnameVerifier = HttpsURLConnection.getDefaultHostnameVerifier();
            SSLContext ctx = SSLContext.getInstance("TLS");
            // Every certificate check goes through PlatformTrustManager, which delegates to the
            // platform trust store.
            ctx.init(null, new TrustManager[]{ PlatformTrustManager.INSTANCE }, new SecureRandom());
            // Applies to every HttpsURLConnection created from now on in the process, but not to
            // connections that already exist.
            HttpsURLConnection.setDefaultSSLSocketFactory(ctx.getSocketFactory());
        } catch (Throwable t) {
            // Any failure propagates unchanged, including a checked NoSuchAlgorithmException or
            // KeyManagementException. By then the two saved defaults may already hold the current
            // values.
            throw sneakyThrow(t);
        }
    }

    /**
     * Without the platform FLAC decoders for audio/flac, otherwise all decoders.
     */
    @Override
    public List getDecoderInfos(String mimeType, boolean secureDecoder, boolean tunneling) throws MediaCodecUtil.DecoderQueryException {
        Intrinsics.checkNotNullParameter(mimeType, "mimeType");
        List decoders = MediaCodecUtil.getDecoderInfos(mimeType, secureDecoder, tunneling);

        // Both the MIME type and the decoder names are compared ignoring case. Example: a list
        // holding OMX.google.flac.decoder and one other decoder returns just the other. If only
        // those two platform decoders were offered, the result is an empty list.
        if (mimeType.equalsIgnoreCase("audio/flac")) {
            ArrayList filtered = new ArrayList();
            for (Object info : decoders) {
                String name = ((MediaCodecInfo) info).name;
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
    public MediaSession.ConnectionResult onConnect(MediaSession session, MediaSession.ControllerInfo controller) {
        Intrinsics.checkNotNullParameter(session, "session");
        Player.Commands playerCommands = MediaSession.ConnectionResult.DEFAULT_PLAYER_COMMANDS;
        // The four previous/next commands are added to the default set, and onPlayerCommandRequest handles exactly these four.
        Player.Commands.Builder builder = playerCommands.buildUpon();
        builder.add(Player.COMMAND_SEEK_TO_NEXT);
        builder.add(Player.COMMAND_SEEK_TO_NEXT_MEDIA_ITEM);
        builder.add(Player.COMMAND_SEEK_TO_PREVIOUS);
        builder.add(Player.COMMAND_SEEK_TO_PREVIOUS_MEDIA_ITEM);
        // Session commands stay at the defaults, and only the player command set is extended.
        return MediaSession.ConnectionResult.accept(MediaSession.ConnectionResult.DEFAULT_SESSION_COMMANDS, builder.build());
    }

    @Override
    public int onPlayerCommandRequest(MediaSession session, MediaSession.ControllerInfo controller, int command) {
        Intrinsics.checkNotNullParameter(session, "session");
        Intrinsics.checkNotNullParameter(controller, "controller");
        // Both previous commands go to "previous", and both next commands go to "next". A missing or
        // non-Boolean flag in state counts as false and yields RESULT_ERROR_NOT_SUPPORTED. Any other
        // command returns RESULT_SUCCESS with no action.
        switch (command) {
            case Player.COMMAND_SEEK_TO_PREVIOUS_MEDIA_ITEM:
            case Player.COMMAND_SEEK_TO_PREVIOUS: {
                // The flag is read at request time, so the result follows whatever was last stored
                // in Media3Channel.metadata.
                Object hasPrevious = Media3Channel.metadata.get("hasPrevious");
                Boolean flag = hasPrevious instanceof Boolean ? (Boolean) hasPrevious : null;
                boolean canGoPrevious = flag != null ? flag.booleanValue() : false;
                if (!canGoPrevious) return SessionResult.RESULT_ERROR_NOT_SUPPORTED;
                MediaSessionHolder.sendActivityAction("previous");
                return SessionResult.RESULT_SUCCESS;
            }
            case Player.COMMAND_SEEK_TO_NEXT_MEDIA_ITEM:
            case Player.COMMAND_SEEK_TO_NEXT: {
                Object hasNext = Media3Channel.metadata.get("hasNext");
                Boolean flag = hasNext instanceof Boolean ? (Boolean) hasNext : null;
                boolean canGoNext = flag != null ? flag.booleanValue() : false;
                if (!canGoNext) return SessionResult.RESULT_ERROR_NOT_SUPPORTED;
                MediaSessionHolder.sendActivityAction("next");
                return SessionResult.RESULT_SUCCESS;
            }
            default:
                return SessionResult.RESULT_SUCCESS;
        }
    }

    /** Rethrows any throwable without declaring it. */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
