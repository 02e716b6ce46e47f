/*
 * Sizes label elements: after the default sizer runs, the label grows to at least its extent's
 * size on the axes its placement selects. Other element types are left untouched by applySize.
 */
package app.realizer;

import java.awt.font.FontRenderContext;

final class LabelSizer implements ElementSizing {
   public void applySize(GraphElement element, FontRenderContext context) {
      boolean flag = Flags.enabled;
      if (element instanceof LabelElement) {
         LabelElement label = (LabelElement)element;
         ElementDefaults.sizer.applySize(element, context);
         // The dirty mark is cleared before the extent adjustment, whatever that adjustment turns
         // out to be.
         label.dirty = false;
         double width = label.width;
         double height = label.height;
         Flags extent;
         // cases fall through only while the global flag is set
         switch (label.placement) {
            // With the flag clear, placement 4 changes nothing, 2 widens, 3 widens and heightens,
            // 1 heightens; with it set, 4 and 2 run on through 3 and 1. Example: 40 by 10 with a
            // 60 by 20 extent and placement 2, flag clear, gives width 60 and height 10.
            case 4:
               if (!flag) {
                  break;
               }
            case 2:
               extent = label.getExtent();
               // A null extent leaves the whole switch, keeping whatever sizes were reached so
               // far.
               if (extent == null) {
                  break;
               }
               width = Math.max(width, extent.getWidth());
               if (!flag) {
                  break;
               }
            case 3:
               extent = label.getExtent();
               if (extent == null) {
                  break;
               }
               height = Math.max(height, extent.getHeight());
               width = Math.max(width, extent.getWidth());
               if (!flag) {
                  break;
               }
            case 1:
               extent = label.getExtent();
               if (extent != null) {
                  height = Math.max(height, extent.getHeight());
               }
         }
         // Runs for every placement, including values outside 1 to 4, with height passed first.
         label.setSize(height, width);
      }
   }

   public boolean containsPoint(GraphElement element, double x, double y) {
      // Hit testing works for any element type and goes to its shape with a true flag.
      return element.getShape().contains(x, y, true);
   }
}
