/*
 * Holds a minimum and a maximum corner as two Size objects, with plain getters and setters.
 */
package app.realizer;

public class BoundingBox implements Boundable {
   private C.geom.Size min;
   private C.geom.Size max;

   public BoundingBox() {
      // The default box runs from the origin to Double.MAX_VALUE on both axes, so it sets no
      // practical upper limit.
      this(0.0, 0.0, Double.MAX_VALUE, Double.MAX_VALUE);
   }

   public BoundingBox(double minX, double minY, double maxX, double maxY) {
      this(new C.geom.Size(minX, minY), new C.geom.Size(maxX, maxY));
   }

   public BoundingBox(C.geom.Size min, C.geom.Size max) {
      // Both corners are kept as passed, not copied, so the caller and this box share them.
      this.min = min;
      this.max = max;
   }

   public void setMin(C.geom.Size min) {
      this.min = min;
   }

   public C.geom.Size getMin() {
      return this.min;
   }

   public void setMax(C.geom.Size max) {
      this.max = max;
   }

   public C.geom.Size getMax() {
      return this.max;
   }
}
