/*
 * Maps a node's position to a fraction of a turn around a center point, counter-clockwise by
 * default. The center stays at the origin until updateCenter reads it from a view's bounds.
 */
package app.realizer;

final class AngularPositionStrategy extends PositionStrategy {
   private final boolean clockwise;
   private double centerX = 0.0;
   private double centerY = 0.0;

   public AngularPositionStrategy() {
      this(false);
   }

   public AngularPositionStrategy(boolean clockwise) {
      super(null);
      this.clockwise = clockwise;
   }

   public void updateCenter(ViewState state) {
      this.centerX = state.getBounds().getCenterX();
      this.centerY = state.getBounds().getCenterY();
   }

   // angle around the center, offset by 3/2 pi and divided by a full turn
   public double normalizedAngle(Flags node) {
      // Example: a node due right of the center gives atan2 0, so 0.75; a node straight below in
      // larger y gives 1.0, or 0.5 when clockwise.
      return !this.clockwise
         ? (4.71238898038469 + Math.atan2(node.getY() - this.centerY, node.getX() - this.centerX)) / (Math.PI * 2)
         : (4.71238898038469 - Math.atan2(node.getY() - this.centerY, node.getX() - this.centerX)) / (Math.PI * 2);
   }

   /**
    * The copy keeps the direction but not the center, which starts again at the origin.
    */
   public PositionStrategy copy() {
      return new AngularPositionStrategy(this.clockwise);
   }
}
