/*
 * Sets up a working path for one endpoint of an edge and hands it to the context's router.
 * buildPath routes a copy and leaves the working path intact, while advanceBend passes the working
 * path itself and replaces currentBend, so the next buildPath starts from the new bend.
 */
package app.realizer;

final class EdgeRouteBuilder {
   final Segment segment;
   final Router router;
   final Bend startState;
   final PathSolver pathCalculator;
   C.geom.Path path;
   Bend currentBend;

   EdgeRouteBuilder(EdgeContext context, EndpointContext endpoint) {
      // The endpoint's offset from the context offset is added to the context origin in the moveTo
      // below.
      double dx = endpoint.getX() - EdgeContext.getOffsetX(context);
      double dy = endpoint.getY() - EdgeContext.getOffsetY(context);
      C.geom.Point origin = EdgeContext.getOrigin(context);
      this.segment = (Segment)endpoint.getSegment();
      this.router = EdgeContext.getRouter(context);
      this.currentBend = EdgeContext.getBendStart(context);
      this.startState = EdgeContext.getStartState(context);
      this.pathCalculator = EdgeContext.getPathCalculator(context);
      this.path = new C.geom.Path(EdgeContext.getPath(context));
      // The rotation is applied to the fresh path copy before the moveTo.
      if (this.router.isClockwise()) {
         this.path.rotate(Math.PI * 2 - this.startState.getAngle());
      }

      this.path.moveTo(origin.getX() + dx, origin.getY() + dy);
   }

   double getRelativeLength() {
      // Example: 30 measured against a total of 120 gives 0.25; a total of zero gives infinity or
      // NaN.
      return this.pathCalculator.getLength() / this.getTotalLength();
   }

   double getTotalLength() {
      return this.pathCalculator.getGeometry().getLength();
   }

   C.geom.Point findPoint(C.model.Anchor anchor) {
      return this.pathCalculator.locate(anchor, this.path.getReference());
   }

   C.geom.Path buildPath() {
      RouteInfo info = this.segment.getSource();
      return this.router.route(this.path.copy(), info, info.getStartAngle(), info.getEndAngle(), this.currentBend);
   }

   void advanceBend() {
      this.currentBend = this.router.routeBend(this.path, this.segment.getSource(), this.currentBend, (byte)2);
   }
}
