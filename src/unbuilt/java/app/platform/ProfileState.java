package app.platform;

import app.media.glue.DispatchRunnable;
import app.tasks.DispatchTask2;

/**
 * Mutable state for one profile. Only index, profileId and capacity are final; table can be
 * replaced later.
 */
public final class ProfileState {
    public final int index;
    public final String profileId;
    public final int capacity;
    public int[] table;
    public int readPos;
    public int writePos;
    public int frameCount;
    public int sampleCount;
    public DispatchRunnable pendingSink;
    public DispatchTask2 sourceClock;
    public boolean paused;
    public int bufferedFrames;
    public int droppedFrames;
    public int underrunCount;
    public int overrunCount;
    public int retryCount;
    public int pendingRetries;
    public int startOffset;
    public int lastTimestamp;
    public int lastPosition;
    public int currentStep;
    public boolean ready;
    public StickSnapMode mode;
    public int defaultVolume;
    public int maxVolume;

    public ProfileState(int index, String profileId, int capacity, int[] table) {
        // Starting state: positions and counters are zero, nothing is pending, the profile is
        // neither paused nor ready, and snap mode is OFF.
        StickSnapMode mode = StickSnapMode.OFF;
        this.index = index;
        this.profileId = profileId;
        this.capacity = capacity;
        this.table = table;
        this.readPos = 0;
        this.writePos = 0;
        this.frameCount = 0;
        this.sampleCount = 0;
        this.pendingSink = null;
        this.sourceClock = null;
        this.paused = false;
        this.bufferedFrames = 0;
        this.droppedFrames = 0;
        this.underrunCount = 0;
        this.overrunCount = 0;
        this.retryCount = 0;
        this.pendingRetries = 0;
        this.startOffset = 0;
        this.lastTimestamp = 0;
        this.lastPosition = 0;
        this.currentStep = 0;
        this.ready = false;
        this.mode = mode;
        // defaultVolume starts one step below maxVolume, 12 against 13.
        this.defaultVolume = 12;
        this.maxVolume = 13;
    }
}
