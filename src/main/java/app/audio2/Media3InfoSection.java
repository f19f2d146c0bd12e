/*
 * Immutable titled group of rows, compared and hashed on its title and its row list.
 */
package app.audio2;

import java.util.List;

public final class Media3InfoSection {
   public final String title;
   /**
    * Declared as Object although the constructor only accepts a List, so equality and hashing use
    * the list's own equals and hashCode, which compare elements in order.
    */
   public final Object rows;

   public Media3InfoSection(String title, List rows) {
      this.title = title;
      this.rows = rows;
   }

   public String toString() {
      return "Media3InfoSection(title=" + this.title + ", rows=" + this.rows + ")";
   }

   public int hashCode() {
      int result = this.title.hashCode();
      result = result * 31 + this.rows.hashCode();
      return result;
   }

   public boolean equals(Object other) {
      if (this == other) {
         return true;
      } else if (!(other instanceof Media3InfoSection)) {
         return false;
      } else {
         Media3InfoSection that = (Media3InfoSection)other;
         // Unlike the other value classes here, title is compared with String.equals directly, so
         // a null title throws instead of comparing false.
         if (!this.title.equals(that.title)) {
            return false;
         } else {
            return this.rows.equals(that.rows);
         }
      }
   }
}
