/*
 * Immutable pair of track lists, one for audio and one for subtitles, that compares and hashes by
 * list contents. The lists are stored exactly as passed in.
 */
package app.audio2;

import java.util.List;

import kotlin.collections.EmptyList;
import kotlin.jvm.internal.Intrinsics;

/**
 * Describes the currently available and selected audio/subtitle tracks.
 */
public final class TrackState {

    public final List audioTracks;
    public final List subtitleTracks;

    /**
     * No null check is made here. A null list still works in equals through areEqual, but makes
     * hashCode throw NullPointerException.
     */
    public TrackState(List audioTracks, List subtitleTracks) {
        this.audioTracks = audioTracks;
        this.subtitleTracks = subtitleTracks;
    }

    /**
     * Default overload: creates a TrackState with empty track lists.
     */
    public TrackState() {
        // Kotlin's EmptyList equals any other empty List, so new TrackState() equals a state built
        // from two empty lists.
        this(EmptyList.INSTANCE, EmptyList.INSTANCE);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof TrackState)) return false;
        TrackState other = (TrackState) o;
        // Delegates to List.equals, so two states match only when both lists hold equal
        // TrackOption values in the same order.
        if (!Intrinsics.areEqual(audioTracks, other.audioTracks)) return false;
        if (!Intrinsics.areEqual(subtitleTracks, other.subtitleTracks)) return false;
        return true;
    }

    @Override
    public int hashCode() {
        int result = audioTracks.hashCode();
        result = result * 31 + subtitleTracks.hashCode();
        return result;
    }

    @Override
    public String toString() {
        return "Media3TrackState(audioTracks=" + audioTracks + ", subtitleTracks=" + subtitleTracks + ")";
    }
}
