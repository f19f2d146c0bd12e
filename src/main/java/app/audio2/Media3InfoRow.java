/*
 * Immutable label-and-value row with a highlight flag, equal to another row only when label, value
 * and flag all match.
 */
package app.audio2;

import kotlin.jvm.internal.Intrinsics;

public final class Media3InfoRow {
   public final String label;
   public final String value;
   public final boolean highlight;

   public Media3InfoRow(String label, String value, boolean highlight) {
      this.label = label;
      this.value = value;
      this.highlight = highlight;
   }

   public String toString() {
      return "Media3InfoRow(label=" + this.label + ", value=" + this.value + ", highlight=" + this.highlight + ")";
   }

   /**
    * Label and value are dereferenced, so both must be non-null; Boolean.hashCode contributes 1231
    * for true and 1237 for false, so two rows differing only in highlight hash differently.
    */
   public int hashCode() {
      int result = this.label.hashCode();
      result = result * 31 + this.value.hashCode();
      result = result * 31 + Boolean.hashCode(this.highlight);
      return result;
   }

   /**
    * Strings are compared null-safely through Intrinsics.areEqual, and the flag is checked last
    * with ==.
    */
   public boolean equals(Object other) {
      if (this == other) {
         return true;
      } else if (!(other instanceof Media3InfoRow)) {
         return false;
      } else {
         Media3InfoRow that = (Media3InfoRow)other;
         if (!Intrinsics.areEqual(this.label, that.label)) {
            return false;
         } else if (!Intrinsics.areEqual(this.value, that.value)) {
            return false;
         } else {
            return this.highlight == that.highlight;
         }
      }
   }
}
