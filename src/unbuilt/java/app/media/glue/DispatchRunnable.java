package app.media.glue;

import android.app.job.JobParameters;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.net.Uri;
import android.util.SparseArray;

import com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoSchedulerService;
import com.google.android.gms.internal.cast.h0_2;

import io.flutter.plugin.common.EventChannel;
import io.flutter.plugin.common.MethodChannel;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.tika.embedder.ExternalEmbedder;
import org.apache.tika.parser.external.ExternalParser;
import org.apache.tika.pipes.async.AsyncProcessor;
import org.apache.tika.pipes.pipesiterator.TotalCounter;
import org.moonfin.androidtv.LibretroBridge;
import org.moonfin.androidtv.MainActivity;

import app.audio2.Media3PlatformView;
import auth.UserCredentials;
import channel.ResultRelay;
import checks.Checks;
import collect.ArrayFrozenList;
import collect.FrozenList;
import collect.FrozenListBuilder;
import collect.FrozenMaps;
import collect.FrozenMultimap;
import common.MalformedDataException;
import pa.MultiDelegate;
import events.SessionListener;
import failures.PlaybackFailure;
import frames.FrameData;
import headers.HeaderBuilder;
import joining.LineJoiner;
import model.SessionHeader;
import app.platform.GamepadManager;
import app.platform.PadState;
import power.WakeLockManager;
import render.RenderTarget;
import reporting.ErrorReporter;
import rtsp.HeaderSet;
import rtsp.KeepAliveTask;
import rtsp.MessageSender;
import rtsp.PendingRequest;
import rtsp.PlayRange;
import rtsp.RtpInfoParser;
import rtsp.RtspConnection;
import rtsp.RtspMessages;
import rtsp.SdpParser;
import rtsp.UnsupportedTransportFailure;
import streaming.ActiveStream;
import streaming.GuardedRunner;
import streaming.LockedCondition;
import app.support.VariantHolder;
import sync.ReleaseHandle;
import system.AudioManagerHolder;
import text.CharsetHolder;
import text.TextMatching;
import text.TextOps;
import app.tasks.Logger2;
import util.MediaUtil;
import util.ReadyCallback;
import util.ValueConsumer;

/**
 * Runs one of many small deferred tasks, chosen by mode, each casting target and payload to the
 * types that mode expects. A mode with the wrong object types fails with ClassCastException. Modes
 * not listed in the switch fall through to audio manager setup.
 */
public final class DispatchRunnable implements Runnable {
    public final int mode;
    public final Object target;
    public final Object payload;

    public DispatchRunnable(Object target, Object payload, int mode) {
        this.mode = mode;
        this.target = target;
        this.payload = payload;
    }

    private void deliverResult() {
        RenderTarget render = (RenderTarget) target;
        render.deliver((FrameData) payload);
    }

    /**
     * The slot is released in finally, so it is freed even when the task throws.
     */
    private void runAndRelease() {
        Runnable task = (Runnable) target;
        ReleaseHandle slot = (ReleaseHandle) payload;
        try {
            task.run();
        } finally {
            slot.release();
        }
    }

    @Override
    public final void run() {
        switch (mode) {
            case 25: {
                deliverResult();
                return;
            }
            case 0: {
                // The current session takes priority; the intent is only used to find a session
                // when none is current.
                SessionHostService session = (SessionHostService) target;
                Intent intent = (Intent) payload;
                SessionKey session2 = session.getCurrentSession();
                SessionKey resolved = session2 == null ? SessionIntents.sessionFromIntent(intent) : session2;
                if (!session.handleMediaButton(resolved, intent)) {
                    Logger2.warn("MSessionService", "Ignored unrecognized media button intent.");
                }
                return;
            }
            case 1: {
                SessionBinder owner = (SessionBinder) target;
                SessionCallbacks sessionService = (SessionCallbacks) payload;
                com.google.firebase.messaging.a0_2 records = owner.registry;
                // Only sessions still registered for this binder are removed; an unknown binder is
                // a no-op.
                SessionKey key = records.D(sessionService.asBinder());
                if (key != null) {
                    records.c0(key);
                }
                return;
            }
            case 2: {
                SessionBinder owner2 = (SessionBinder) target;
                SessionKey control = (SessionKey) payload;
                owner2.registry.z(control);
                return;
            }
            case 3: {
                ExternalParser.b((Process) target, (InputStream) payload);
                return;
            }
            case 4: {
                AsyncProcessor.b((AsyncProcessor) target, (TotalCounter) payload);
                return;
            }
            case 5: {
                GuardedRunner streamContainer = (GuardedRunner) target;
                DispatchRunnable event = (DispatchRunnable) payload;
                // prepare runs before the lock is taken; reset and the nested event then run
                // together under the lock.
                streamContainer.preparer.prepare();
                LockedCondition condition = streamContainer.condition;
                synchronized (condition.lock) {
                    condition.reset();
                    event.run();
                }
                return;
            }
            case 6: {
                ActiveStream activeStream = (ActiveStream) target;
                WakeLockManager libraryFt = (WakeLockManager) payload;
                // Scheduled with zero delay, and the handle is stored so the running task can be
                // reached later.
                activeStream.currentTask.set(activeStream.schedule(libraryFt, activeStream.scheduler, 0));
                return;
            }
            case 7: {
                ExternalEmbedder.a((InputStream) target, (OutputStream) payload);
                return;
            }
            case 8: {
                VariantHolder output = (VariantHolder) target;
                FrozenList parsedMessage = (FrozenList) payload;
                RtspConnection session3 = (RtspConnection) output.secondary;
                session3.getClass();
                h0_2 incomingClass6 = session3.sender;
                SparseArray outstandingRequests = session3.pendingRequests;
                Pattern transientStatusLine = RtspMessages.STATUS_LINE;
                Matcher statefulMatcher = transientStatusLine.matcher((CharSequence) parsedMessage.get(0));
                if (statefulMatcher.matches()) {
                    // Response to one of our requests.
                    Matcher typedMatcher = transientStatusLine.matcher((CharSequence) parsedMessage.get(0));
                    Checks.checkArgument(typedMatcher.matches());
                    String rawCode = typedMatcher.group(1);
                    rawCode.getClass();
                    int statusCode = Integer.parseInt(rawCode);
                    int splitIndex = parsedMessage.indexOf("");
                    Checks.checkArgument(splitIndex > 0);
                    List rawHeadersBlock = parsedMessage.subList(1, splitIndex);
                    HeaderBuilder parsedHeaderBuilder = new HeaderBuilder(12);
                    parsedHeaderBuilder.addLines(rawHeadersBlock);
                    HeaderSet parsedHeaderList = new HeaderSet(parsedHeaderBuilder);
                    String paddedParser = RtspMessages.SEPARATOR;
                    LineJoiner customComposer = new LineJoiner(paddedParser);
                    List bodyLines = parsedMessage.subList(splitIndex + 1, parsedMessage.size());
                    String randomString = customComposer.join(bodyLines);
                    String uniqueString = parsedHeaderList.value("CSeq");
                    uniqueString.getClass();
                    // A response without CSeq throws here, before the try block, so it is not
                    // turned into a playback failure.
                    int seq = Integer.parseInt(uniqueString);
                    SessionListener methodService = session3.errorListener;
                    // A CSeq with no outstanding request is ignored. A matched request is removed
                    // first, so a repeated response cannot be handled twice.
                    PendingRequest request = (PendingRequest) outstandingRequests.get(seq);
                    if (request != null) {
                        outstandingRequests.remove(seq);
                        int type = request.method;
                        try {
                            switch (statusCode) {
                                case 200: {
                                    switch (type) {
                                        case 1: {
                                            return;
                                        }
                                        case 2: {
                                            // Tracks are configured from the response headers
                                            // together with the SDP body.
                                            MultiDelegate fullParserList = new MultiDelegate(parsedHeaderList, SdpParser.parse(randomString), 5);
                                            output.configureTracks(fullParserList);
                                            return;
                                        }
                                        case 3: {
                                            return;
                                        }
                                        case 4: {
                                            String timeValue = parsedHeaderList.value("Public");
                                            FrozenList store = FrozenList.copyOf(RtspMessages.parsePublicMethods(timeValue));
                                            // Once keep-alive is running, an OPTIONS-style reply
                                            // must not start the describe step again.
                                            if (session3.keepAliveTask != null) {
                                                return;
                                            }
                                            // An empty Public list is treated as permissive. Only
                                            // a non-empty list lacking method 2 (DESCRIBE, per the
                                            // error text) aborts.
                                            if (!store.isEmpty()) {
                                                if (!store.contains(2)) {
                                                    methodService.onSessionError("DESCRIBE not supported.", null);
                                                    return;
                                                }
                                            }
                                            Uri sourceUri = session3.uri;
                                            String sessionId = session3.sessionId;
                                            incomingClass6.getClass();
                                            // Asks for the session description in SDP form, using
                                            // the current URI and session id.
                                            incomingClass6.H(incomingClass6.r(2, sessionId, FrozenMaps.fromPairs(1, new Object[]{"Accept", "application/sdp"}, null), sourceUri));
                                            return;
                                        }
                                        case 5: {
                                            output.resumePlayback();
                                            return;
                                        }
                                        case 6: {
                                            String timeValue = parsedHeaderList.value("Range");
                                            // A missing Range header falls back to
                                            // PlayRange.DEFAULT instead of failing.
                                            PlayRange e2 = timeValue == null ? PlayRange.DEFAULT : PlayRange.parse(timeValue);
                                            ArrayFrozenList i;
                                            try {
                                                String normalized = parsedHeaderList.value("RTP-Info");
                                                i = normalized == null ? ArrayFrozenList.EMPTY : RtpInfoParser.parse(session3.uri, normalized);
                                            } catch (MalformedDataException escaped) {
                                                i = ArrayFrozenList.EMPTY;
                                            }
                                            FrozenList immutableCollection = FrozenList.copyOf(i);
                                            int currentState = session3.state;
                                            // Playback may only start from state 1 (set up) or 2
                                            // (already playing); afterwards the state is 2.
                                            Checks.checkState(currentState == 1 || currentState == 2);
                                            session3.state = 2;
                                            if (session3.keepAliveTask == null) {
                                                // Keep-alive fires at half the session timeout, e.g.
                                                // a 60000 ms timeout gives a 30000 ms period.
                                                long keepAlivePeriod = session3.sessionTimeoutMs / 2L;
                                                KeepAliveTask keepAlive = new KeepAliveTask(session3, keepAlivePeriod);
                                                session3.keepAliveTask = keepAlive;
                                                // The posted flag stops the same task from being
                                                // posted twice.
                                                if (!keepAlive.posted) {
                                                    keepAlive.posted = true;
                                                    keepAlive.handler.postDelayed(keepAlive, keepAlivePeriod);
                                                }
                                            }
                                            session3.pendingSeekUs = -9223372036854775807L;
                                            // The range start is held in microseconds but reported
                                            // in milliseconds.
                                            long idntlyId = MediaUtil.usToMs(e2.startUs);
                                            session3.playbackListener.onPlaybackStarted(idntlyId, immutableCollection);
                                            return;
                                        }
                                        case 7: {
                                            return;
                                        }
                                        case 8: {
                                            return;
                                        }
                                        case 9: {
                                            return;
                                        }
                                        case 10: {
                                            String sessionId = parsedHeaderList.value("Session");
                                            String transport = parsedHeaderList.value("Transport");
                                            // Both headers are required to finish setup; a missing
                                            // one becomes a playback failure through the catch
                                            // below.
                                            if (sessionId == null || transport == null) {
                                                throw MalformedDataException.create("Missing mandatory session or transport header", null);
                                            }
                                            SessionHeader m2 = RtspMessages.parseSessionHeader(sessionId);
                                            // State -1 is never left; otherwise setup moves the
                                            // connection to state 1 and records the server's
                                            // session id and timeout.
                                            Checks.checkState(session3.state != -1);
                                            session3.state = 1;
                                            session3.sessionId = (String) m2.id;
                                            session3.sessionTimeoutMs = m2.timeoutMs;
                                            session3.onSetupComplete();
                                            return;
                                        }
                                        case 11: {
                                            return;
                                        }
                                        case 12: {
                                            return;
                                        }
                                        default: {
                                            // Unknown method types throw IllegalStateException,
                                            // which the catches below do not handle.
                                            throw new IllegalStateException();
                                        }
                                    }
                                }
                                case 401: {
                                    // A 401 is retried only once, and only when credentials exist.
                                    // A second 401, or no credentials, falls through to an error.
                                    if (session3.credentials != null) {
                                        if (!session3.authRetried) {
                                            FrozenMultimap wwwAuthenticates = parsedHeaderList.map;
                                            String key = HeaderSet.canonicalName("WWW-Authenticate");
                                            FrozenList authHeaders = wwwAuthenticates.get(key);
                                            if (authHeaders.isEmpty()) {
                                                throw MalformedDataException.create("Missing WWW-Authenticate header in a 401 response.", null);
                                            }
                                            // Headers are tried in order, stopping at the first
                                            // whose parsed scheme is 2. If none matches, the last
                                            // one parsed is kept.
                                            for (int n_header = 0; n_header < authHeaders.size(); ++n_header) {
                                                String str = (String) authHeaders.get(n_header);
                                                session3.authInfo = RtspMessages.parseAuthHeader(str);
                                                if (session3.authInfo.scheme == 2) break;
                                            }
                                            incomingClass6.G();
                                            session3.authRetried = true;
                                            return;
                                        }
                                    }
                                    RtspConnection.dispatchError(session3, new PlaybackFailure(RtspMessages.methodName(type) + " " + statusCode));
                                    return;
                                }
                                case 461: {
                                    String service = RtspMessages.methodName(type) + " " + statusCode;
                                    String transportStringValue = request.headers.value("Transport");
                                    transportStringValue.getClass();
                                    RtspConnection fullSession = session3;
                                    // The distinct UnsupportedTransportFailure is only raised for
                                    // method type 10 whose requested Transport lacked "TCP"; other
                                    // cases get a generic failure.
                                    RtspConnection.dispatchError(fullSession, type == 10 && !transportStringValue.contains("TCP") ? new UnsupportedTransportFailure(service) : new PlaybackFailure(service));
                                    return;
                                }
                                case 301:
                                case 302: {
                                    RtspConnection sessionId2 = session3;
                                    // A redirect drops the connection back to state 0 unless it is
                                    // in state -1, which is never left.
                                    if (sessionId2.state != -1) {
                                        sessionId2.state = 0;
                                    }
                                    String source = parsedHeaderList.value("Location");
                                    if (source == null) {
                                        methodService.onSessionError("Redirection without new location.", null);
                                        return;
                                    }
                                    Uri directedUri = Uri.parse(source);
                                    // The redirected URI replaces the old one. Credentials
                                    // embedded in it replace the stored ones, but missing user
                                    // info keeps the old credentials.
                                    UserCredentials i2 = RtspMessages.parseUserInfo(sessionId2.uri = directedUri);
                                    if (i2 != null) {
                                        sessionId2.credentials = i2;
                                    }
                                    Uri uri2 = session3.uri;
                                    String id = session3.sessionId;
                                    incomingClass6.getClass();
                                    // Restarts the describe step against the redirected URI.
                                    incomingClass6.H(incomingClass6.r(2, id, FrozenMaps.fromPairs(1, new Object[]{"Accept", "application/sdp"}, null), uri2));
                                    return;
                                }
                                default: {
                                    RtspConnection.dispatchError(session3, new PlaybackFailure(RtspMessages.methodName(type) + " " + statusCode));
                                    return;
                                }
                            }
                        } catch (MalformedDataException newStringsObj6) {
                            RtspConnection.dispatchError(session3, new PlaybackFailure(newStringsObj6));
                            return;
                        } catch (IllegalArgumentException newStringsObj7) {
                            RtspConnection.dispatchError(session3, new PlaybackFailure(newStringsObj7));
                            return;
                        }
                    }
                    return;
                }
                // Request from the server: answer with 405 Method Not Allowed.
                Matcher requestMatcher = RtspMessages.REQUEST_LINE.matcher((CharSequence) parsedMessage.get(0));
                Checks.checkArgument(requestMatcher.matches());
                String methodString = requestMatcher.group(1);
                methodString.getClass();
                RtspMessages.parseMethod(methodString);
                String requestMatcher2 = requestMatcher.group(2);
                requestMatcher2.getClass();
                Uri.parse(requestMatcher2);
                int splitIndex = parsedMessage.indexOf("");
                Checks.checkArgument(splitIndex > 0);
                List rawHeadersBlock = parsedMessage.subList(1, splitIndex);
                HeaderBuilder parsedHeaderBuilder = new HeaderBuilder(12);
                parsedHeaderBuilder.addLines(rawHeadersBlock);
                HeaderSet parsedHeaderList = new HeaderSet(parsedHeaderBuilder);
                String paddedParser = RtspMessages.SEPARATOR;
                LineJoiner customComposer = new LineJoiner(paddedParser);
                List subMessage = parsedMessage.subList(splitIndex + 1, parsedMessage.size());
                // The body is joined but discarded; only CSeq matters for the reply.
                customComposer.join(subMessage);
                String timeResponse = parsedHeaderList.value("CSeq");
                timeResponse.getClass();
                int QuerySequence = Integer.parseInt(timeResponse);
                // The reply echoes the server's CSeq, carries the user agent and session id, and
                // has an empty body.
                h0_2 responseBuilder = new h0_2(405, new HeaderSet(new HeaderBuilder(QuerySequence, ((RtspConnection) incomingClass6.x).userAgent, ((RtspConnection) incomingClass6.x).sessionId)), "", 16);
                HeaderSet headerList = (HeaderSet) responseBuilder.w;
                int statusCode = responseBuilder.v_3;
                Checks.checkArgument(headerList.value("CSeq") != null);
                FrozenListBuilder socketFactory = new FrozenListBuilder(4);
                // Standard RTSP reason phrases. An unlisted status code ends in
                // IllegalArgumentException below.
                String reason = statusCode == 200 ? "OK" : statusCode == 461 ? "Unsupported Transport" : statusCode == 500 ? "Internal Server Error" : statusCode == 505 ? "RTSP Version Not Supported" : statusCode == 301 ? "Move Permanently" : statusCode == 302 ? "Move Temporarily" : statusCode == 400 ? "Bad Request" : statusCode == 401 ? "Unauthorized" : statusCode == 404 ? "Not Found" : statusCode == 405 ? "Method Not Allowed" : statusCode == 454 ? "Session Not Found" : statusCode == 455 ? "Method Not Valid In This State" : statusCode == 456 ? "Header Field Not Valid" : statusCode == 457 ? "Invalid Range" : null;
                if (reason != null) {
                    String str2 = MediaUtil.DEVICE_INFO;
                    Locale locale = Locale.US;
                    socketFactory.add("RTSP/1.0 " + statusCode + " " + reason);
                    FrozenMultimap completeHeaders = headerList.map;
                    Iterator iterator = completeHeaders.map.keySet().frozenIterator();
                    while (iterator.hasNext()) {
                        String name = (String) iterator.next();
                        FrozenList plainOldCollections = completeHeaders.get(name);
                        for (int headerBlock = 0; headerBlock < plainOldCollections.size(); headerBlock++) {
                            String name2 = name;
                            Object[] args = {name2, plainOldCollections.get(headerBlock)};
                            // Locale.US keeps header formatting independent of the device locale.
                            String space = String.format(Locale.US, "%s: %s", args);
                            socketFactory.add(space);
                        }
                    }
                    // An empty line separates headers from body, as RTSP framing requires.
                    socketFactory.add("");
                    socketFactory.add((String) responseBuilder.x);
                    ArrayFrozenList rawHeader = socketFactory.build();
                    RtspConnection currentSession = (RtspConnection) incomingClass6.x;
                    currentSession.messageChannel.send(rawHeader);
                    int tagType = incomingClass6.v_3;
                    // Keeps the counter at least one above the CSeq just answered, e.g. counter 5
                    // and server CSeq 7 give 8.
                    int methodInt = Math.max(tagType, QuerySequence + 1);
                    incomingClass6.v_3 = methodInt;
                    return;
                }
                throw new IllegalArgumentException();
            }
            case 9: {
                MessageSender cast = (MessageSender) target;
                byte[] parsedMessage = (byte[]) payload;
                cast.getClass();
                // Write failures are dropped silently; the bytes are simply not sent.
                try {
                    cast.outputStream.write(parsedMessage);
                } catch (Exception newStringsObj) {
                }
                return;
            }
            case 10: {
                JobInfoSchedulerService jobService = (JobInfoSchedulerService) target;
                JobParameters job = (JobParameters) payload;
                int JOB_ID = JobInfoSchedulerService.u;
                // false tells JobScheduler not to reschedule this job.
                jobService.jobFinished(job, false);
                return;
            }
                }
                return;
            }
                }
                return;
            }
                }
                return;
            }
                }
                return;
            }
            case 22: {
                ResultRelay sink = (ResultRelay) target;
                Object message = payload;
                sink.result.success(message);
                return;
            }
            case 24: {
                ValueConsumer socketParser = (ValueConsumer) target;
                Object songPlayer2 = payload;
                socketParser.accept(songPlayer2);
                return;
            }
            case 26: {
                runAndRelease();
                return;
            }
        }
        Context ctx = (Context) target;
        ReadyCallback callback = (ReadyCallback) payload;
        // Caches the platform audio manager, then signals that it is ready.
        AudioManagerHolder.audioManager = (AudioManager) ctx.getSystemService("audio");
        callback.onReady();
    }

    /**
     * Always builds a mode 9 task that writes the bytes to the sender's output stream.
     */
    public DispatchRunnable(MessageSender target, byte[] payload, List list) {
        this.mode = 9;
        this.target = target;
        this.payload = payload;
    }
}
