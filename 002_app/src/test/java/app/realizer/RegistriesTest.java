package app.realizer;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import org.junit.jupiter.api.Test;

class RegistriesTest {
    interface NarrowLabelModel extends NodeLabelModel {
    }

    private static ConfigRegistry configRegistry() throws Exception {
        // the registry is made only from inside its class; the test reaches its constructor directly
        Constructor<ConfigRegistry> constructor = ConfigRegistry.class.getDeclaredConstructor();
        constructor.setAccessible(true);
        return constructor.newInstance();
    }

    @Test
    void configurationsHoldOnePartPerPartType() throws Exception {
        ConfigRegistry registry = configRegistry();
        NodeLabelModel labels = new NodeLabelModel() { };
        Map parts = registry.newMap();
        assertNotSame(parts, registry.newMap());
        parts.put(NodeLabelModel.class, labels);
        registry.register("blue", parts);
        parts.put(EdgeLabelModel.class, new EdgeLabelModel() { });

        assertSame(labels, registry.lookupModel("blue", NodeLabelModel.class));
        assertNull(registry.lookupModel("blue", EdgeLabelModel.class));
        assertNull(registry.lookupModel("blue", NarrowLabelModel.class));
        assertNull(registry.lookupModel("blue", String.class));
        assertNull(registry.lookupModel("red", NodeLabelModel.class));

        parts.put(PortModel.class, "not a port model");
        assertThrows(ClassCastException.class, () -> registry.register("bad", parts));
        assertEquals(java.util.Set.of("blue"), registry.getConfigurationNames());
        assertThrows(UnsupportedOperationException.class, () -> registry.getConfigurationNames().add("x"));
        registry.unregister("blue");
        assertTrue(registry.getConfigurationNames().isEmpty());
    }

    @Test
    void aNewConfigurationIsHandledBeforeTheRealizerIsLaidOutAgain() throws Exception {
        ConfigRegistry registry = configRegistry();
        List<String> seen = new ArrayList<>();
        NodeRealizerHandler handler = r -> seen.add(r.configuration.name + " " + r.layoutValid + " " + r.geometryUpdates);
        Map parts = registry.newMap();
        parts.put(NodeRealizerHandler.class, handler);
        registry.register("blue", parts);
        NodeRealizer realizer = new NodeRealizer();

        registry.setConfiguration(realizer, "blue");
        registry.setConfiguration(realizer, "blue");
        assertEquals(List.of("blue true 0"), seen);
        assertEquals(1, realizer.geometryUpdates);

        ConfigRegistry.installConfiguration(realizer, "blue", parts);
        assertEquals(List.of("blue true 0", "blue true 1"), seen);
        assertEquals(java.util.Set.of("blue"), registry.getConfigurationNames());

        IllegalArgumentException e = assertThrows(IllegalArgumentException.class,
            () -> registry.setConfiguration(realizer, "red"));
        assertTrue(e.getMessage().contains("\"red\""));
    }

    @Test
    void routingProfilesNeedAPathCalculatorAndABendHandler() {
        RoutingProfileRegistry registry = new RoutingProfileRegistry((RegistryAccess) null);
        Map parts = registry.buildComponents();
        assertEquals(2, parts.size());
        assertInstanceOf(DefaultBendHandler.class, parts.get(FR.class));
        X4 clipper = r -> { };
        parts.put(X4.class, clipper);
        registry.register("fast", parts);

        assertSame(clipper, registry.lookup("fast", X4.class));
        assertNull(registry.lookup("fast", _U.class));
        assertNull(registry.lookup("fast", DefaultBendHandler.class));
        assertNull(registry.lookup("slow", X4.class));

        Map noPath = registry.buildComponents();
        noPath.remove(ak.class);
        assertEquals("Need PathCalculator instance!",
            assertThrows(IllegalArgumentException.class, () -> registry.register("fast", noPath)).getMessage());
        Map noBends = registry.buildComponents();
        noBends.remove(FR.class);
        assertEquals("Need BendHandler instance!",
            assertThrows(IllegalArgumentException.class, () -> registry.register("fast", noBends)).getMessage());
        assertSame(clipper, registry.lookup("fast", X4.class));
        assertFalse(registry.getProfileNames().contains("DEFAULT"));
        assertInstanceOf(DefaultPathCalculator.class, registry.getDefaultProfile().pathCalculator);
    }

    @Test
    void activatingAProfileInstallsItsClipperThenRefreshes() {
        RoutingProfileRegistry registry = new RoutingProfileRegistry((RegistryAccess) null);
        List<String> seen = new ArrayList<>();
        Map parts = registry.buildComponents();
        parts.put(X4.class, (X4) r -> seen.add(ClassRegistry.getProfile(r).name + " " + r.routeValid));
        registry.register("fast", parts);
        ClassRegistry edge = new ClassRegistry();

        registry.activate(edge, "fast");
        registry.activate(edge, "fast");
        assertEquals(List.of("fast true"), seen);
        assertFalse(edge.routeValid);
        assertThrows(IllegalArgumentException.class, () -> registry.activate(edge, "slow"));
    }
}
