// Stand-in for the Google Cast framework's Session (play-services-cast-framework, not served by
// Maven Central): a session with a receiver, connected from its start until it ends.
package com.google.android.gms.cast.framework;

public abstract class Session {
    private final String sessionId;
    boolean connected;

    Session(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getSessionId() {
        return sessionId;
    }
}
