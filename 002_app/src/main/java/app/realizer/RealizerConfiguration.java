package app.realizer;

import app.graph.tree.LabelStyleModel;

/** A named set of realizer parts, one per part type; a part not given is null. */
final class RealizerConfiguration {
    final String name;
    NodeLabelModel nodeLabelModel;
    EdgeLabelModel edgeLabelModel;
    NodeStyleModel nodeStyleModel;
    NodeDecorator nodeDecorator;
    EdgeStyleModel edgeStyleModel;
    PortModel portModel;
    LayoutModel layoutModel;
    EdgeRouter edgeRouter;
    BendModel bendModel;
    ArrowModel arrowModel;
    SelectionModel selectionModel;
    LabelStyleModel labelStyleModel;
    ViewModel viewModel;
    NodeRealizerHandler nodeRealizerHandler;
    ClipModel clipModel;
    GroupModel groupModel;
    BoundsModel boundsModel;

    RealizerConfiguration(String name) {
        this.name = name;
    }
}
