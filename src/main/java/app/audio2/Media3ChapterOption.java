/*
 * Immutable chapter marker pairing a start position in milliseconds with a title, compared and
 * hashed on both values.
 */
package app.audio2;

import kotlin.jvm.internal.Intrinsics;

public final class Media3ChapterOption {
   public final String title;
   public final long startMs;

   /**
    * Arguments come start first and title second, the reverse of the field order; because the
    * types differ, swapping them at a call site does not compile.
    */
   public Media3ChapterOption(long startMs, String title) {
      this.title = title;
      this.startMs = startMs;
   }

   public final long getStartMs() {
      return this.startMs;
   }

   public final String getTitle() {
      return this.title;
   }

   public boolean equals(Object other) {
      if (this == other) {
         return true;
      } else if (!(other instanceof Media3ChapterOption)) {
         return false;
      } else {
         Media3ChapterOption that = (Media3ChapterOption)other;
         if (!Intrinsics.areEqual(this.title, that.title)) {
            return false;
         } else {
            return this.startMs == that.startMs;
         }
      }
   }

   /**
    * Title must be non-null here; the start is mixed in with Long.hashCode, which folds its high
    * and low 32 bits together.
    */
   public int hashCode() {
      int result = this.title.hashCode();
      result = result * 31 + Long.hashCode(this.startMs);
      return result;
   }

   public String toString() {
      return "Media3ChapterOption(title=" + this.title + ", startMs=" + this.startMs + ")";
   }
}
