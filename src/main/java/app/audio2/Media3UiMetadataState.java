/*
 * Immutable snapshot of player UI metadata: navigation flags, chosen bitrate, skip intervals,
 * top-bar texts, clock and zoom labels, stream info sections, cast crew and cast-device values,
 * and chapters. Instances are compared and hashed over every field, so two snapshots built from
 * the same values are equal, and changing anything means building a new instance. The no-argument
 * constructor gives the empty starting state.
 */
package app.audio2;

import kotlin.collections.EmptyList;
import kotlin.jvm.internal.Intrinsics;
import java.util.List;

public final class Media3UiMetadataState {
   public final boolean hasCastCrew;
   public final List castPeople;
   public final boolean canCastControl;
   public final String castKindLabel;
   public final String castStateLabel;
   /**
    * Cast-device position in milliseconds; the default state uses 0.
    */
   public final long castPositionMs;
   /**
    * Nullable; the default state leaves it null, and hashCode and equals guard it explicitly.
    */
   public final Float castVolume;
   public final List chapters;
   public final boolean hasPrevious;
   public final boolean hasNext;
   /**
    * Nullable like castVolume, and null in the default state.
    */
   public final Integer selectedBitrateMbps;
   /**
    * Skip intervals are in milliseconds; the default 10000 gives ten seconds in each direction.
    */
   public final int skipBackMs;
   public final int skipForwardMs;
   public final String topTitle;
   public final String topSubtitle;
   public final boolean showClock;
   public final String zoomModeLabel;
   public final List streamInfoSections;

   /**
    * Parameters follow the order used by hashCode, equals and toString (navigation, bitrate,
    * skips, titles, clock, zoom, info sections, then cast values and chapters), not the field
    * declaration order, so match call-site arguments against this list rather than the fields.
    */
   public Media3UiMetadataState(boolean hasPrevious, boolean hasNext, Integer selectedBitrateMbps, int skipBackMs, int skipForwardMs, String topTitle, String topSubtitle, boolean showClock, String zoomModeLabel, List streamInfoSections, boolean hasCastCrew, List castPeople, boolean canCastControl, String castKindLabel, String castStateLabel, long castPositionMs, Float castVolume, List chapters) {
      this.hasPrevious = hasPrevious;
      this.hasNext = hasNext;
      this.selectedBitrateMbps = selectedBitrateMbps;
      this.skipBackMs = skipBackMs;
      this.skipForwardMs = skipForwardMs;
      this.topTitle = topTitle;
      this.topSubtitle = topSubtitle;
      this.showClock = showClock;
      this.zoomModeLabel = zoomModeLabel;
      this.streamInfoSections = streamInfoSections;
      this.hasCastCrew = hasCastCrew;
      this.castPeople = castPeople;
      this.canCastControl = canCastControl;
      this.castKindLabel = castKindLabel;
      this.castStateLabel = castStateLabel;
      this.castPositionMs = castPositionMs;
      this.castVolume = castVolume;
      this.chapters = chapters;
   }

   /**
    * Getters exist only for some fields; the others, such as zoomModeLabel, castKindLabel and
    * chapters, are read through the public final fields.
    */
   public final boolean getHasPrevious() {
      return this.hasPrevious;
   }

   public final boolean getHasNext() {
      return this.hasNext;
   }

   public final Integer getSelectedBitrateMbps() {
      return this.selectedBitrateMbps;
   }

   public final int getSkipBackMs() {
      return this.skipBackMs;
   }

   public final int getSkipForwardMs() {
      return this.skipForwardMs;
   }

   public final String getTopTitle() {
      return this.topTitle;
   }

   public final String getTopSubtitle() {
      return this.topSubtitle;
   }

   public final boolean getShowClock() {
      return this.showClock;
   }

   public final boolean getHasCastCrew() {
      return this.hasCastCrew;
   }

   public final List getCastPeople() {
      return this.castPeople;
   }

   public final boolean getCanCastControl() {
      return this.canCastControl;
   }

   /**
    * Default state: no navigation, no bitrate, ten-second skips both ways, empty strings and
    * EmptyList.INSTANCE for every list, so nothing is null except selectedBitrateMbps and
    * castVolume.
    */
   public Media3UiMetadataState() {
      this(false, false, null, 10000, 10000, "", "", false, "", EmptyList.INSTANCE, false, EmptyList.INSTANCE, false, "", "", 0L, null, EmptyList.INSTANCE);
   }

   public String toString() {
      return "Media3UiMetadataState(hasPrevious=" + this.hasPrevious + ", hasNext=" + this.hasNext + ", selectedBitrateMbps=" + this.selectedBitrateMbps + ", skipBackMs=" + this.skipBackMs + ", skipForwardMs=" + this.skipForwardMs + ", topTitle=" + this.topTitle + ", topSubtitle=" + this.topSubtitle + ", showClock=" + this.showClock + ", zoomModeLabel=" + this.zoomModeLabel + ", streamInfoSections=" + this.streamInfoSections + ", hasCastCrew=" + this.hasCastCrew + ", castPeople=" + this.castPeople + ", canCastControl=" + this.canCastControl + ", castKindLabel=" + this.castKindLabel + ", castStateLabel=" + this.castStateLabel + ", castPositionMs=" + this.castPositionMs + ", castVolume=" + this.castVolume + ", chapters=" + this.chapters + ")";
   }

   /**
    * Only selectedBitrateMbps and castVolume get null guards, each contributing 0 when null; every
    * String and List field is dereferenced, so those must be non-null for hashing to work.
    */
   public int hashCode() {
      int result = Boolean.hashCode(this.hasPrevious);
      result = result * 31 + Boolean.hashCode(this.hasNext);
      result = result * 31 + (this.selectedBitrateMbps == null ? 0 : this.selectedBitrateMbps.hashCode());
      result = result * 31 + Integer.hashCode(this.skipBackMs);
      result = result * 31 + Integer.hashCode(this.skipForwardMs);
      result = result * 31 + this.topTitle.hashCode();
      result = result * 31 + this.topSubtitle.hashCode();
      result = result * 31 + Boolean.hashCode(this.showClock);
      result = result * 31 + this.zoomModeLabel.hashCode();
      result = result * 31 + this.streamInfoSections.hashCode();
      result = result * 31 + Boolean.hashCode(this.hasCastCrew);
      result = result * 31 + this.castPeople.hashCode();
      result = result * 31 + Boolean.hashCode(this.canCastControl);
      result = result * 31 + this.castKindLabel.hashCode();
      result = result * 31 + this.castStateLabel.hashCode();
      result = result * 31 + Long.hashCode(this.castPositionMs);
      result = result * 31 + (this.castVolume == null ? 0 : this.castVolume.hashCode());
      result = result * 31 + this.chapters.hashCode();
      return result;
   }

   /**
    * Compares fields in constructor order and returns at the first difference; primitives use ==,
    * boxed and reference fields use null-safe Intrinsics.areEqual, and the lists compare element
    * by element, so chapters match only when each Media3ChapterOption matches in the same order.
    */
   public boolean equals(Object other) {
      if (this == other) {
         return true;
      } else if (!(other instanceof Media3UiMetadataState)) {
         return false;
      } else {
         Media3UiMetadataState that = (Media3UiMetadataState)other;
         if (this.hasPrevious != that.hasPrevious) {
            return false;
         } else if (this.hasNext != that.hasNext) {
            return false;
         } else if (!Intrinsics.areEqual(this.selectedBitrateMbps, that.selectedBitrateMbps)) {
            return false;
         } else if (this.skipBackMs != that.skipBackMs) {
            return false;
         } else if (this.skipForwardMs != that.skipForwardMs) {
            return false;
         } else if (!Intrinsics.areEqual(this.topTitle, that.topTitle)) {
            return false;
         } else if (!Intrinsics.areEqual(this.topSubtitle, that.topSubtitle)) {
            return false;
         } else if (this.showClock != that.showClock) {
            return false;
         } else if (!Intrinsics.areEqual(this.zoomModeLabel, that.zoomModeLabel)) {
            return false;
         } else if (!Intrinsics.areEqual(this.streamInfoSections, that.streamInfoSections)) {
            return false;
         } else if (this.hasCastCrew != that.hasCastCrew) {
            return false;
         } else if (!Intrinsics.areEqual(this.castPeople, that.castPeople)) {
            return false;
         } else if (this.canCastControl != that.canCastControl) {
            return false;
         } else if (!Intrinsics.areEqual(this.castKindLabel, that.castKindLabel)) {
            return false;
         } else if (!Intrinsics.areEqual(this.castStateLabel, that.castStateLabel)) {
            return false;
         } else if (this.castPositionMs != that.castPositionMs) {
            // Position is compared exactly, so two snapshots that differ only in cast position are
            // unequal.
            return false;
         } else if (!Intrinsics.areEqual(this.castVolume, that.castVolume)) {
            return false;
         } else {
            return Intrinsics.areEqual(this.chapters, that.chapters);
         }
      }
   }
}
