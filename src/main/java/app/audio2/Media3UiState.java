/*
 * Immutable playback snapshot: position, duration and buffered amount in milliseconds, playing and
 * buffering flags, speed and video size. getProgress derives a buffered fraction for display, and
 * equality covers all eight fields.
 */
package app.audio2;

import kotlin.ranges.RangesKt;

public final class Media3UiState {
   public final long positionMs;
   public final long durationMs;
   public final long bufferedMs;
   public final boolean isPlaying;
   public final boolean isBuffering;
   public final float playbackSpeed;
   public final int videoWidth;
   public final int videoHeight;

   public Media3UiState(long positionMs, long durationMs, long bufferedMs, boolean isPlaying, boolean isBuffering, float playbackSpeed, int videoWidth, int videoHeight) {
      this.positionMs = positionMs;
      this.durationMs = durationMs;
      this.bufferedMs = bufferedMs;
      this.isPlaying = isPlaying;
      this.isBuffering = isBuffering;
      this.playbackSpeed = playbackSpeed;
      this.videoWidth = videoWidth;
      this.videoHeight = videoHeight;
   }

   public final long getPositionMs() {
      return this.positionMs;
   }

   public final boolean getIsBuffering() {
      return this.isBuffering;
   }

   // Buffered fraction of the duration, clamped to [0, 1].
   public final float getProgress() {
      // For durationMs 120000 and bufferedMs 30000 this gives 0.25; bufferedMs 150000 would give
      // 1.25 and is clamped to 1.0; a zero or negative duration returns 0 before any division.
      // positionMs plays no part.
      return this.durationMs <= 0L ? 0.0F : RangesKt.coerceIn((float)this.bufferedMs / (float)this.durationMs, 0.0F, 1.0F);
   }

   /**
    * Default state is stopped and not buffering, at speed 1.0 with a 0 by 0 video size.
    */
   public Media3UiState() {
      this(0L, 0L, 0L, false, false, 1.0F, 0, 0);
   }

   public String toString() {
      return "Media3UiState(positionMs=" + this.positionMs + ", durationMs=" + this.durationMs + ", bufferedMs=" + this.bufferedMs + ", isPlaying=" + this.isPlaying + ", isBuffering=" + this.isBuffering + ", playbackSpeed=" + this.playbackSpeed + ", videoWidth=" + this.videoWidth + ", videoHeight=" + this.videoHeight + ")";
   }

   public int hashCode() {
      int result = Long.hashCode(this.positionMs);
      result = result * 31 + Long.hashCode(this.durationMs);
      result = result * 31 + Long.hashCode(this.bufferedMs);
      result = result * 31 + Boolean.hashCode(this.isPlaying);
      result = result * 31 + Boolean.hashCode(this.isBuffering);
      result = result * 31 + Float.hashCode(this.playbackSpeed);
      result = result * 31 + Integer.hashCode(this.videoWidth);
      result = result * 31 + Integer.hashCode(this.videoHeight);
      return result;
   }

   public boolean equals(Object other) {
      if (this == other) {
         return true;
      } else if (!(other instanceof Media3UiState)) {
         return false;
      } else {
         Media3UiState that = (Media3UiState)other;
         if (this.positionMs != that.positionMs) {
            return false;
         } else if (this.durationMs != that.durationMs) {
            return false;
         } else if (this.bufferedMs != that.bufferedMs) {
            return false;
         } else if (this.isPlaying != that.isPlaying) {
            return false;
         } else if (this.isBuffering != that.isBuffering) {
            return false;
         } else if (Float.compare(this.playbackSpeed, that.playbackSpeed) != 0) {
            return false;
         } else if (this.videoWidth != that.videoWidth) {
            return false;
         } else {
            return this.videoHeight == that.videoHeight;
         }
      }
   }
}
