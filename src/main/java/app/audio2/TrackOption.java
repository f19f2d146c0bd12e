/*
 * Immutable value describing one track choice: its index, display label and whether it is
 * selected. Equality and hashing cover all three fields.
 */
package app.audio2;

import kotlin.jvm.internal.Intrinsics;

/**
 * Represents a selectable audio or subtitle track option.
 */
public final class TrackOption {

    public final int index;
    public final String label;
    public final boolean selected;

    public TrackOption(int index, String label, boolean selected) {
        // A null label is rejected with an exception, so label is never null after construction.
        Intrinsics.checkNotNullParameter(label, "label");
        this.index = index;
        this.label = label;
        this.selected = selected;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof TrackOption)) return false;
        TrackOption other = (TrackOption) o;
        if (index != other.index) return false;
        if (!Intrinsics.areEqual(label, other.label)) return false;
        if (selected != other.selected) return false;
        return true;
    }

    @Override
    public int hashCode() {
        // Combines the hashes of index, label and selected with 31 as multiplier, so options that
        // compare equal always hash equally.
        int result = (Integer.hashCode(index) * 31 + label.hashCode()) * 31;
        result = Boolean.hashCode(selected) + result;
        return result;
    }

    @Override
    public String toString() {
        // The printed type name is Media3TrackOption, not the class name.
        return "Media3TrackOption(index=" + index + ", label=" + label + ", selected=" + selected + ")";
    }
}
