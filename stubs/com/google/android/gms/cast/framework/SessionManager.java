// Stand-in for the Google Cast framework's SessionManager (play-services-cast-framework, not
// served by Maven Central): starts a session when a Cast route is selected (the device answers
// on the next turn of the main looper), ends it when the receiver app closes, and tells the
// listeners registered for the session's type each step, on the main thread.
package com.google.android.gms.cast.framework;

import android.os.Handler;
import android.os.Looper;

import androidx.mediarouter.media.MediaRouter;

import com.google.android.gms.cast.CastDevice;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.function.Consumer;

public class SessionManager {
    private final MediaRouter router;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<SessionManagerListener<?>> listeners = new ArrayList<>();
    private final List<Class<?>> listenerTypes = new ArrayList<>();
    private CastSession currentSession;

    SessionManager(MediaRouter router) {
        this.router = router;
    }

    public CastSession getCurrentCastSession() {
        return currentSession;
    }

    public <T extends Session> void addSessionManagerListener(SessionManagerListener<T> listener, Class<T> type) {
        listeners.add(listener);
        listenerTypes.add(type);
    }

    public <T extends Session> void removeSessionManagerListener(SessionManagerListener<T> listener, Class<T> type) {
        int index = listeners.indexOf(listener);
        if (index >= 0) {
            listeners.remove(index);
            listenerTypes.remove(index);
        }
    }

    void startSession(CastDevice device) {
        if (currentSession != null) {
            onSessionEnded(currentSession);
        }
        CastSession session = new CastSession(this, device, UUID.randomUUID().toString());
        dispatch(session, listener -> listener.onSessionStarting(session));
        handler.post(() -> {
            session.connected = true;
            currentSession = session;
            device.launch(session);
            dispatch(session, listener -> listener.onSessionStarted(session, session.getSessionId()));
        });
    }

    void onSessionEnded(CastSession session) {
        if (session != currentSession) {
            return;
        }
        dispatch(session, listener -> listener.onSessionEnding(session));
        session.connected = false;
        currentSession = null;
        dispatch(session, listener -> listener.onSessionEnded(session, 0));
        router.selectRoute(router.getDefaultRoute());
    }

    @SuppressWarnings({"rawtypes", "unchecked"})
    private void dispatch(Session session, Consumer<SessionManagerListener> call) {
        List<SessionManagerListener<?>> called = new ArrayList<>(listeners);
        List<Class<?>> types = new ArrayList<>(listenerTypes);
        for (int i = 0; i < called.size(); i++) {
            // A listener removed by an earlier one in this round is not called.
            if (types.get(i).isInstance(session) && listeners.contains(called.get(i))) {
                call.accept(called.get(i));
            }
        }
    }
}
