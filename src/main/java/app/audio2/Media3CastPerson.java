/*
 * Immutable value holding one cast or crew entry's name, subtitle, person id, image URL and server
 * id, with field-by-field equality, hashing and a readable toString. Two entries are equal only
 * when all five strings match.
 */
package app.audio2;

import kotlin.jvm.internal.Intrinsics;

public final class Media3CastPerson {
   public final String name;
   public final String subtitle;
   public final String personId;
   public final String imageUrl;
   public final String serverId;

   public Media3CastPerson(String name, String subtitle, String personId, String imageUrl, String serverId) {
      this.name = name;
      this.subtitle = subtitle;
      this.personId = personId;
      this.imageUrl = imageUrl;
      this.serverId = serverId;
   }

   public String toString() {
      return "Media3CastPerson(name=" + this.name + ", subtitle=" + this.subtitle + ", personId=" + this.personId + ", imageUrl=" + this.imageUrl + ", serverId=" + this.serverId + ")";
   }

   /**
    * Folds the five field hashes in declaration order with multiplier 31; each field is
    * dereferenced directly, so hashing throws NullPointerException if any field is null, even
    * though equals tolerates nulls.
    */
   public int hashCode() {
      int result = this.name.hashCode();
      result = result * 31 + this.subtitle.hashCode();
      result = result * 31 + this.personId.hashCode();
      result = result * 31 + this.imageUrl.hashCode();
      result = result * 31 + this.serverId.hashCode();
      return result;
   }

   /**
    * Intrinsics.areEqual compares null-safely, so two entries with the same null field still count
    * as equal; the comparison returns at the first differing field.
    */
   public boolean equals(Object other) {
      if (this == other) {
         return true;
      } else if (!(other instanceof Media3CastPerson)) {
         return false;
      } else {
         Media3CastPerson that = (Media3CastPerson)other;
         if (!Intrinsics.areEqual(this.name, that.name)) {
            return false;
         } else if (!Intrinsics.areEqual(this.subtitle, that.subtitle)) {
            return false;
         } else if (!Intrinsics.areEqual(this.personId, that.personId)) {
            return false;
         } else if (!Intrinsics.areEqual(this.imageUrl, that.imageUrl)) {
            return false;
         } else {
            return Intrinsics.areEqual(this.serverId, that.serverId);
         }
      }
   }
}
