/*
 * Immutable entry pairing a track group with a track index inside it and a supported flag, with
 * equality and hashing over all three.
 */
package app.audio2;

import x4.q1_2;

public final class TrackEntry {
   public final q1_2 group;
   public final int trackIndex;
   public final boolean supported;

   public TrackEntry(q1_2 group, int trackIndex, boolean supported) {
      this.group = group;
      this.trackIndex = trackIndex;
      this.supported = supported;
   }

   public String toString() {
      return "TrackEntry(group=" + this.group + ", trackIndex=" + this.trackIndex + ", supported=" + this.supported + ")";
   }

   /**
    * group is dereferenced, so it must be non-null; the index and flag are folded in after it with
    * multiplier 31.
    */
   public int hashCode() {
      int result = this.group.hashCode();
      result = result * 31 + Integer.hashCode(this.trackIndex);
      result = result * 31 + Boolean.hashCode(this.supported);
      return result;
   }

   public boolean equals(Object other) {
      if (this == other) {
         return true;
      } else if (!(other instanceof TrackEntry)) {
         return false;
      } else {
         TrackEntry that = (TrackEntry)other;
         // The group is checked first, then the index, then the flag, returning false at the first
         // mismatch.
         if (!kf.m_2.b(this.group, that.group)) {
            return false;
         } else if (this.trackIndex != that.trackIndex) {
            return false;
         } else {
            return this.supported == that.supported;
         }
      }
   }
}
