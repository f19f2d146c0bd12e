/*
 * Hosts the native player screen: onCreate counts the instance, publishes a weak reference to it,
 * applies the intent's title and autoEnterPip, pushes the current state, shows the Compose overlay
 * and registers the picture-in-picture receiver, and onDestroy reverses these steps. The overlay
 * reads the MutableState fields, which updateState, updateMetadata and updateTracks replace as
 * whole values. Picture-in-picture buttons broadcast within the package: previous and next are
 * handled here, and play / pause by MainActivity's receiver.
 */
package org.moonfin.nativevideo;

import android.app.PendingIntent;
import android.app.PictureInPictureParams;
import android.app.RemoteAction;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Icon;
import android.os.Bundle;

import androidx.activity.ComponentActivity;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.SnapshotStateKt;

import app.audio2.Media3Channel;
import app.audio2.Media3UiMetadataState;
import app.audio2.Media3UiState;
import app.audio2.PlayerUiHelpers;
import app.audio2.TrackState;
import app.platform.LazyValueSupplier;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Map;

/**
 * The native player screen, started from the native video channel with its title and
 * autoEnterPip. Its Compose overlay (Media3PlayerOverlay) shows the state Dart pushes on the
 * player channel and sends its commands there; with autoEnterPip it goes to picture-in-picture
 * when the user leaves it.
 */
public class Media3PlayerActivity extends ComponentActivity {
    /**
     * These actions must match both the PendingIntents built in pipAction and the receiver's
     * filter.
     */
    public static final String ACTION_PIP_PREVIOUS = "org.moonfin.androidtv.ACTION_PIP_PREVIOUS";
    public static final String ACTION_PIP_NEXT = "org.moonfin.androidtv.ACTION_PIP_NEXT";
    /**
     * Incremented in onCreate and decremented in onDestroy, so it counts live instances, and
     * briefly two while one replaces another.
     */
    public static int instanceCount;
    public boolean autoEnterPip;
    /**
     * Structural equality means setting a value equal to the current one is not a change, and the
     * overlay does not recompose for it.
     */
    public final MutableState<Media3UiState> playbackState = SnapshotStateKt.mutableStateOf(new Media3UiState(), SnapshotStateKt.structuralEqualityPolicy());
    public final MutableState<Media3UiMetadataState> metadataState = SnapshotStateKt.mutableStateOf(new Media3UiMetadataState(), SnapshotStateKt.structuralEqualityPolicy());
    public final MutableState<TrackState> trackState = SnapshotStateKt.mutableStateOf(new TrackState(), SnapshotStateKt.structuralEqualityPolicy());
    /**
     * Controls start shown.
     */
    public final MutableState<Boolean> controlsVisible = SnapshotStateKt.mutableStateOf(true, SnapshotStateKt.structuralEqualityPolicy());
    public final MutableState<Boolean> busy = SnapshotStateKt.mutableStateOf(false, SnapshotStateKt.structuralEqualityPolicy());
    public final MutableState<Boolean> zoomToggled = SnapshotStateKt.mutableStateOf(false, SnapshotStateKt.structuralEqualityPolicy());

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instanceCount++;
        // onDestroy clears this only while it still points here, so an older instance's destroy
        // leaves a newer instance's reference in place.
        PlayerUiHelpers.weakReference = new WeakReference<>(this);
        showIntent(getIntent());
        Media3Channel.showState(this);
        Media3PlayerOverlay.show(this);
        IntentFilter pipFilter = new IntentFilter(ACTION_PIP_PREVIOUS);
        pipFilter.addAction(ACTION_PIP_NEXT);
        // Not exported; pipAction's intents name this package, so they still arrive.
        registerReceiver(pipReceiver, pipFilter, RECEIVER_NOT_EXPORTED);
    }

    /** Picture-in-picture's previous and next; its play / pause goes to MainActivity's receiver. */
    private final BroadcastReceiver pipReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The previous action gives kind 3; every other action, which here is only next, gives
            // kind 4.
            new LazyValueSupplier(ACTION_PIP_PREVIOUS.equals(intent.getAction()) ? 3 : 4).invoke();
        }
    };

    /** Picture-in-picture with the previous, play / pause and next actions. */
    public PictureInPictureParams pipParams() {
        return new PictureInPictureParams.Builder().setActions(List.of(
                pipAction(android.R.drawable.ic_media_previous, "Previous", ACTION_PIP_PREVIOUS),
                pipAction(android.R.drawable.ic_media_play, "Play / Pause", "org.moonfin.androidtv.ACTION_PIP_PLAY_PAUSE"),
                pipAction(android.R.drawable.ic_media_next, "Next", ACTION_PIP_NEXT))).build();
    }

    private RemoteAction pipAction(int icon, String title, String action) {
        // Each action string yields its own request code, so the three PendingIntents stay
        // distinct.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(this, action.hashCode(), new Intent(action).setPackage(getPackageName()),
                PendingIntent.FLAG_IMMUTABLE);
        return new RemoteAction(Icon.createWithResource(this, icon), title, title, pendingIntent);
    }

    /** A start while the screen is up (single top) brings the new title and autoEnterPip. */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        showIntent(intent);
    }

    private void showIntent(Intent intent) {
        String title = intent.getStringExtra("title");
        if (title != null) {
            setTitle(title);
        }
        // Defaults to true, so a new intent without the extra turns auto picture-in-picture back
        // on.
        autoEnterPip = intent.getBooleanExtra("autoEnterPip", true);
    }

    @Override
    protected void onUserLeaveHint() {
        super.onUserLeaveHint();
        if (autoEnterPip) {
            enterPictureInPictureMode(pipParams());
        }
    }

    @Override
    protected void onDestroy() {
        if (PlayerUiHelpers.weakReference != null && PlayerUiHelpers.weakReference.get() == this) {
            PlayerUiHelpers.weakReference = null;
        }
        instanceCount--;
        unregisterReceiver(pipReceiver);
        super.onDestroy();
    }

    public void updateState(Media3UiState state) {
        playbackState.setValue(state);
    }

    public void updateMetadata(Media3UiMetadataState state) {
        metadataState.setValue(state);
    }

    public void updateTracks(TrackState state) {
        trackState.setValue(state);
    }

    /** Seeks by the offset from the current position, kept within 0 and the duration when known. */
    public static void seekBy(Media3UiState state, long offsetMs) {
        // For example 5,000 ms minus 10,000 clamps to 0, and 95,000 ms plus 10,000 with a 100,000
        // ms duration clamps to 100,000; a duration of 0 counts as unknown and sets no upper
        // bound.
        long positionMs = Math.max(0L, state.positionMs + offsetMs);
        if (state.durationMs > 0L) {
            positionMs = Math.min(positionMs, state.durationMs);
        }
        Media3Channel.sendCommand("seek", Map.of("positionMs", positionMs));
    }
}
