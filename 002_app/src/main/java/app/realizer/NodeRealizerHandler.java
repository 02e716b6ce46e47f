package app.realizer;

/** The handler part of a realizer configuration, told when a realizer gets another configuration. */
interface NodeRealizerHandler {
    void configurationChanged(NodeRealizer realizer);
}
