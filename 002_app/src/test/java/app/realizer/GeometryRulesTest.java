package app.realizer;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import C.geom.Path;
import C.geom.Point;
import C.model.Anchor;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.jupiter.api.Test;

class GeometryRulesTest {

    @Test
    void nodesAreOrderedByTheirAngleAroundTheViewCenter() {
        AngularPositionStrategy ccw = new AngularPositionStrategy();
        Flags up = new Flags(0, -10, 1, 1);
        Flags right = new Flags(10, 0, 1, 1);
        Flags down = new Flags(0, 10, 1, 1);
        Flags left = new Flags(-10, 0, 1, 1);
        assertEquals(0.5, ccw.normalizedAngle(up), 1e-9);
        assertEquals(0.75, ccw.normalizedAngle(right), 1e-9);
        assertEquals(1.25, ccw.normalizedAngle(left), 1e-9);
        List<Flags> nodes = new ArrayList<>(Arrays.asList(left, down, right, up));
        nodes.sort(ccw);
        assertEquals(List.of(up, right, down, left), nodes);

        AngularPositionStrategy cw = new AngularPositionStrategy(true);
        assertEquals(0.5, cw.normalizedAngle(down), 1e-9);
        assertEquals(1.0, cw.normalizedAngle(up), 1e-9);

        cw.updateCenter(new ViewState(new Rectangle2D.Double(100, 100, 20, 20)));
        Flags rightOfView = new Flags(120, 110, 1, 1);
        assertEquals(0.75, cw.normalizedAngle(rightOfView), 1e-9);
        // the copy keeps the direction but starts again from (0, 0)
        PositionStrategy copy = cw.copy();
        assertEquals(0.5, copy.normalizedAngle(down), 1e-9);
        assertNotEquals(0.75, copy.normalizedAngle(rightOfView), 1e-9);
    }

    @Test
    void boundingBoxesSpanEverythingAndAreNotChecked() {
        BoundingBox box = new BoundingBox();
        assertEquals(0.0, box.getMin().getWidth());
        assertEquals(Double.MAX_VALUE, box.getMax().getHeight());
        BoundingBox inverted = new BoundingBox(10, 10, 1, 1);
        assertEquals(10.0, inverted.getMin().getWidth());
        assertEquals(1.0, inverted.getMax().getWidth());
    }

    @Test
    void aScaleUpdateReachesAllFourPartsInOrder() {
        List<String> order = new ArrayList<>();
        CompositeScaler scaler = new CompositeScaler(v -> order.add("first " + v), v -> order.add("second " + v),
            v -> order.add("firstScale " + v), v -> order.add("secondScale " + v));
        scaler.update(2.0);
        assertEquals(List.of("first 2.0", "second 2.0", "firstScale 2.0", "secondScale 2.0"), order);

        order.clear();
        CompositeScaler broken = new CompositeScaler(v -> order.add("first"), null, v -> order.add("firstScale"), null);
        assertThrows(NullPointerException.class, () -> broken.update(1.0));
        assertEquals(List.of("first"), order);

        CompositeScaler mirrored = new CompositeScaler(true);
        CompositeScaler plain = new CompositeScaler(false);
        mirrored.update(4.0);
        plain.update(4.0);
        assertEquals(0.25, ((ScaleCurve) CompositeScaler.getFirst(mirrored)).getScale());
        assertEquals(4.0, ((ScaleCurve) CompositeScaler.getFirst(plain)).getScale());
        assertSame(CompositeScaler.getSecond(mirrored), CompositeScaler.getSecond(plain));
        assertSame(CompositeScaler.getSecondScale(mirrored), CompositeScaler.getSecondScale(plain));
    }

    /** Records what it is asked and answers with a fixed path and bend. */
    private static final class RecordingRouter implements Router {
        final boolean clockwise;
        final List<Object> calls = new ArrayList<>();
        final Bend next = new Bend(1.0);
        final Path routed = new Path(new Point(0, 0));

        RecordingRouter(boolean clockwise) {
            this.clockwise = clockwise;
        }

        public boolean isClockwise() {
            return clockwise;
        }

        public Path route(Path path, RouteInfo info, double startAngle, double endAngle, Bend bend) {
            calls.addAll(List.of(path, info, startAngle, endAngle, bend));
            return routed;
        }

        public Bend routeBend(Path path, RouteInfo info, Bend bend, byte mode) {
            calls.addAll(List.of(path, info, bend, mode));
            return next;
        }
    }

    private static EdgeContext context(Router router, PathSolver solver, Bend bendStart, Bend startState) {
        return new EdgeContext(10, 5, new Point(100, 200), router, bendStart, startState, solver,
            new Path(new Point(0, 0), new Point(10, 0)));
    }

    @Test
    void edgeRoutesStartAtTheOriginShiftedByTheEndpoint() {
        RouteInfo info = new RouteInfo(0.1, 0.2);
        EndpointContext endpoint = new EndpointContext(15, 8, new Segment(info));
        PathSolver solver = new PathSolver(new Path(new Point(0, 0), new Point(30, 40)), 25);
        Bend bendStart = new Bend(0);
        RecordingRouter router = new RecordingRouter(false);
        EdgeRouteBuilder builder = new EdgeRouteBuilder(context(router, solver, bendStart, new Bend(Math.PI / 2)), endpoint);

        assertPoint(105, 203, builder.path.getReference());
        assertPoint(115, 203, builder.path.pointAt(10));
        assertEquals(0.5, builder.getRelativeLength(), 1e-9);
        assertPoint(120, 223, builder.findPoint(new Anchor(0.5)));

        assertSame(router.routed, builder.buildPath());
        Path handed = (Path) router.calls.get(0);
        assertTrue(handed != builder.path);
        assertPoint(105, 203, handed.getReference());
        assertEquals(List.of(info, 0.1, 0.2, bendStart), router.calls.subList(1, 5));

        router.calls.clear();
        builder.advanceBend();
        assertEquals(List.of(builder.path, info, bendStart, (byte) 2), router.calls);
        assertSame(router.next, builder.currentBend);
    }

    @Test
    void clockwiseRoutesTurnBackByTheStartAngleBeforeTheMove() {
        EndpointContext endpoint = new EndpointContext(15, 8, new Segment(new RouteInfo(0, 0)));
        PathSolver empty = new PathSolver(new Path(new Point(0, 0), new Point(0, 0)), 0);
        EdgeRouteBuilder builder = new EdgeRouteBuilder(
            context(new RecordingRouter(true), empty, new Bend(0), new Bend(Math.PI / 2)), endpoint);
        assertPoint(105, 193, builder.path.pointAt(10));
        assertTrue(Double.isNaN(builder.getRelativeLength()));
    }

    private static void assertPoint(double x, double y, Point p) {
        assertEquals(x, p.getX(), 1e-9);
        assertEquals(y, p.getY(), 1e-9);
    }

    @Test
    void aRectangleIsPaintedWithinTheBoundsItReports() {
        RectanglePainter painter = new RectanglePainter(new RectangleBounds(Color.RED, 3f), new Rectangle2D.Double(10, 10, 20, 10));
        Rectangle bounds = painter.getBounds();
        assertEquals(new Rectangle(8, 8, 24, 14), bounds);

        BufferedImage image = new BufferedImage(50, 50, BufferedImage.TYPE_INT_ARGB);
        Graphics2D gfx = image.createGraphics();
        gfx.setColor(Color.BLUE);
        BasicStroke stroke = new BasicStroke(1f);
        gfx.setStroke(stroke);
        painter.paint(gfx);
        assertEquals(Color.BLUE, gfx.getColor());
        assertSame(stroke, gfx.getStroke());
        gfx.dispose();

        assertEquals(Color.RED.getRGB(), image.getRGB(10, 15));
        assertEquals(0, image.getRGB(20, 15));
        for (int x = 0; x < 50; x++) {
            for (int y = 0; y < 50; y++) {
                if (image.getRGB(x, y) != 0) {
                    assertTrue(bounds.contains(x, y), x + "," + y);
                }
            }
        }
    }
}
