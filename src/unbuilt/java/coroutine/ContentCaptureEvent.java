/*
 * Immutable value describing one content-capture event: an id, a timestamp, an f_2 type and an
 * optional TypedHolder. equals compares all four, type by reference and structureCompat through
 * kf.m_2.b. hashCode folds the fields together with multiplier 31 and adds nothing for a null
 * structureCompat.
 */
package coroutine;

import contentcapture.TypedHolder;

import coroutine.f_2;

import unnamed.HashMix;

public final class ContentCaptureEvent {
    public final int id;
    public final long timestamp;
    public final f_2 type;
    public final TypedHolder structureCompat;

    public ContentCaptureEvent(int id, long timestamp, f_2 type, TypedHolder structureCompat) {
        this.id = id;
        this.timestamp = timestamp;
        this.type = type;
        this.structureCompat = structureCompat;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof ContentCaptureEvent)) return false;

        ContentCaptureEvent that = (ContentCaptureEvent) other;

        if (id != that.id) return false;
        if (timestamp != that.timestamp) return false;
        // Reference comparison, so two distinct f_2 objects never match here even if their own
        // equals would.
        if (type != that.type) return false;
        if (!kf.m_2.b(structureCompat, that.structureCompat)) return false;

        return true;
    }

    @Override
    public final int hashCode() {
        int hashCode = Integer.hashCode(id) * 31;
        hashCode = HashMix.mix(timestamp, hashCode, 31);
        hashCode = (type.hashCode() + hashCode) * 31;
        return structureCompat == null ? hashCode : hashCode + structureCompat.hashCode();
    }

    @Override
    public final String toString() {
        return "ContentCaptureEvent(" +
                "id=" + id +
                ", timestamp=" + timestamp +
                ", type=" + type +
                ", structureCompat=" + structureCompat + ')';
    }
}
