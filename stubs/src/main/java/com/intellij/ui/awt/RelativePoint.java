// Stand-in for the host platform: a point relative to a component.
package com.intellij.ui.awt;

import java.awt.Component;
import java.awt.Point;

public class RelativePoint {
  private final Component myComponent;
  private final Point myPoint;

  public RelativePoint(Component component, Point point) {
    myComponent = component;
    myPoint = new Point(point);
  }

  /** A point on the screen, relative to no component. */
  public RelativePoint(Point screenPoint) {
    this(null, screenPoint);
  }

  public Component getComponent() {
    return myComponent;
  }

  public Point getPoint() {
    return new Point(myPoint);
  }
}
