/*
 * Immutable pair of top and bottom pixel offsets, compared and hashed by value so two bands with
 * equal offsets count as the same key.
 */
package app.meeting;

public final class Band {
   public final int topPx;
   public final int bottomPx;

   public Band(int topPx, int bottomPx) {
      this.topPx = topPx;
      this.bottomPx = bottomPx;
   }

   @Override
   public final boolean equals(Object other) {
      if (this == other) {
         return true;
      } else if (!(other instanceof Band)) {
         return false;
      } else {
         Band band = (Band)other;
         if (this.topPx != band.topPx) {
            return false;
         } else {
            return this.bottomPx == band.bottomPx;
         }
      }
   }

   @Override
   public final int hashCode() {
      // Field order matters, e.g. Band(10, 20) hashes to 330 while Band(20, 10) hashes to 630.
      return this.topPx * 31 + this.bottomPx;
   }

   @Override
   public final String toString() {
      return "Band(topPx=" + this.topPx + ", bottomPx=" + this.bottomPx + ')';
   }
}
