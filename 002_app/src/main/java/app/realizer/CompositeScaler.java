/*
 * Bundles two scale steps and two scale functions and pushes each new value to all four. Other
 * code in the package reads the parts through the static getters, which take the scaler as an
 * argument.
 */
package app.realizer;

final class CompositeScaler implements C.scale.Scalable {
   private final C.scale.ScaleStep first;
   private final C.scale.ScaleStep second;
   private final ScaleFunction firstScale;
   private final ScaleFunction secondScale;

   public CompositeScaler(boolean mirrored) {
      // Mirroring only shapes the first step's curve. The other three parts are shared defaults.
      this(new ScaleCurve(mirrored), ScaleDefaults.DEFAULT, CurveDefaults.FIRST, CurveDefaults.SECOND);
   }

   public CompositeScaler(C.scale.ScaleStep first, C.scale.ScaleStep second, ScaleFunction firstScale, ScaleFunction secondScale) {
      this.first = first;
      this.second = second;
      this.firstScale = firstScale;
      this.secondScale = secondScale;
   }

   public void update(double value) {
      // Order is first step, second step, first function, second function. With the one-argument
      // constructor three of these are the objects held in the default fields, so every scaler
      // built that way feeds the same three objects.
      this.first.update(value);
      this.second.update(value);
      this.firstScale.update(value);
      this.secondScale.update(value);
   }

   static C.scale.ScaleStep getFirst(CompositeScaler scaler) {
      return scaler.first;
   }

   static C.scale.ScaleStep getSecond(CompositeScaler scaler) {
      return scaler.second;
   }

   static ScaleFunction getFirstScale(CompositeScaler scaler) {
      return scaler.firstScale;
   }

   static ScaleFunction getSecondScale(CompositeScaler scaler) {
      return scaler.secondScale;
   }
}
