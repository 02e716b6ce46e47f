/*
 * Keeps named routing profiles, each a record of sixteen component slots filled from a map keyed
 * by Class. register fills and validates a profile, lookup returns one slot by profile name and
 * class, and activate installs a stored profile into a ClassRegistry and refreshes it. Each Class
 * key is resolved by name on first use and cached in a static field of ClassRegistry, so later
 * calls reuse it. Every catch block rethrows the same IllegalArgumentException, so those
 * exceptions reach the caller unchanged.
 */
package app.realizer;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public final class RoutingProfileRegistry {
   /**
    * Never put into profiles, so lookup, activate and getProfileNames do not see it unless a
    * profile is registered under that name; only getDefaultProfile reaches it.
    */
   private final RoutingProfile defaultProfile = new RoutingProfile("DEFAULT");
   /**
    * Raw map from profile name to RoutingProfile; register replaces any entry with the same name.
    */
   Map profiles;
   Set profileNames;

   private RoutingProfileRegistry() {
      // The default profile carries just these two components, the same pair register requires;
      // its other slots stay null.
      this.defaultProfile.bendHandler = new DefaultBendHandler();
      this.defaultProfile.pathCalculator = new DefaultPathCalculator();
      this.profiles = new HashMap();
      // An unmodifiable view of the key set, so it tracks later register and unregister calls
      // while callers cannot change it.
      this.profileNames = Collections.unmodifiableSet(this.profiles.keySet());
   }

   /**
    * Returns a new map with fresh instances of just the two components register insists on, so
    * register(name, buildComponents()) passes validation and leaves the other fourteen slots null.
    */
   public Map buildComponents() {
      HashMap components = new HashMap();

      try {
         components.put(ClassRegistry.bendHandlerClass == null
               ? ClassRegistry.bendHandlerClass = ClassRegistry.forName("C.C.FR")
               : ClassRegistry.bendHandlerClass, new DefaultBendHandler());
         components.put(ClassRegistry.pathCalculatorClass == null
               ? ClassRegistry.pathCalculatorClass = ClassRegistry.forName("C.C.ak")
               : ClassRegistry.pathCalculatorClass, new DefaultPathCalculator());
         return components;
      } catch (IllegalArgumentException e) {
         throw e;
      }
   }

   public void register(String name, Map components) {
      // The profile is stored only at the end, after both checks, so a failed call leaves any
      // profile already held under this name in place.
      RoutingProfile profile = new RoutingProfile(name);

      try {
         // A key missing from the map yields null for that slot; a value of the wrong type fails
         // its cast with ClassCastException.
         profile.option = (_U)components.get(ClassRegistry.optionClass == null
               ? ClassRegistry.optionClass = ClassRegistry.forName("C.C._U")
               : ClassRegistry.optionClass);
         profile.labelPlacer = (We)components.get(ClassRegistry.labelPlacerClass == null
               ? ClassRegistry.labelPlacerClass = ClassRegistry.forName("C.C.We")
               : ClassRegistry.labelPlacerClass);
         profile.arrowStyle = (F3)components.get(ClassRegistry.arrowStyleClass == null
               ? ClassRegistry.arrowStyleClass = ClassRegistry.forName("C.C.F3")
               : ClassRegistry.arrowStyleClass);
         profile.curveSmoother = (aX)components.get(ClassRegistry.curveSmootherClass == null
               ? ClassRegistry.curveSmootherClass = ClassRegistry.forName("C.C.aX")
               : ClassRegistry.curveSmootherClass);
         profile.spacingPolicy = (Fe)components.get(ClassRegistry.spacingPolicyClass == null
               ? ClassRegistry.spacingPolicyClass = ClassRegistry.forName("C.C.Fe")
               : ClassRegistry.spacingPolicyClass);
         profile.pathCalculator = (ak)components.get(ClassRegistry.pathCalculatorClass == null
               ? ClassRegistry.pathCalculatorClass = ClassRegistry.forName("C.C.ak")
               : ClassRegistry.pathCalculatorClass);
         profile.nodeMetric = (WW)components.get(ClassRegistry.nodeMetricClass == null
               ? ClassRegistry.nodeMetricClass = ClassRegistry.forName("C.C.WW")
               : ClassRegistry.nodeMetricClass);
         profile.obstacleChecker = (Wa)components.get(ClassRegistry.obstacleCheckerClass == null
               ? ClassRegistry.obstacleCheckerClass = ClassRegistry.forName("C.C.Wa")
               : ClassRegistry.obstacleCheckerClass);
         profile.loopHandler = (W0)components.get(ClassRegistry.loopHandlerClass == null
               ? ClassRegistry.loopHandlerClass = ClassRegistry.forName("C.C.W0")
               : ClassRegistry.loopHandlerClass);
         profile.crossingPolicy = (aj)components.get(ClassRegistry.crossingPolicyClass == null
               ? ClassRegistry.crossingPolicyClass = ClassRegistry.forName("C.C.aj")
               : ClassRegistry.crossingPolicyClass);
         profile.bendHandler = (FR)components.get(ClassRegistry.bendHandlerClass == null
               ? ClassRegistry.bendHandlerClass = ClassRegistry.forName("C.C.FR")
               : ClassRegistry.bendHandlerClass);
         profile.gridSnapper = (Xq)components.get(ClassRegistry.gridSnapperClass == null
               ? ClassRegistry.gridSnapperClass = ClassRegistry.forName("C.C.Xq")
               : ClassRegistry.gridSnapperClass);
         profile.labelAligner = (Xb)components.get(ClassRegistry.labelAlignerClass == null
               ? ClassRegistry.labelAlignerClass = ClassRegistry.forName("C.C.Xb")
               : ClassRegistry.labelAlignerClass);
         profile.viewClipper = (X4)components.get(ClassRegistry.viewClipperClass == null
               ? ClassRegistry.viewClipperClass = ClassRegistry.forName("C.C.X4")
               : ClassRegistry.viewClipperClass);
         profile.edgeStyle = (ie)components.get(ClassRegistry.edgeStyleClass == null
               ? ClassRegistry.edgeStyleClass = ClassRegistry.forName("C.C.ie")
               : ClassRegistry.edgeStyleClass);
         profile.pathMeasure = (aS)components.get(ClassRegistry.pathMeasureClass == null
               ? ClassRegistry.pathMeasureClass = ClassRegistry.forName("C.C.aS")
               : ClassRegistry.pathMeasureClass);
         // The path calculator is checked first, so when both required components are missing the
         // message names PathCalculator.
         if (profile.pathCalculator == null) {
            throw new IllegalArgumentException("Need PathCalculator instance!");
         }
      } catch (IllegalArgumentException e) {
         throw e;
      }

      try {
         if (profile.bendHandler == null) {
            throw new IllegalArgumentException("Need BendHandler instance!");
         }
      } catch (IllegalArgumentException e) {
         throw e;
      }

      this.profiles.put(name, profile);
   }

   public Object lookup(String name, Class type) {
      // An unknown name returns null before any Class key is resolved.
      RoutingProfile profile = (RoutingProfile)this.profiles.get(name);

      try {
         if (profile == null) {
            return null;
         }
      } catch (IllegalArgumentException e) {
         throw e;
      }

      try {
         // Keys are compared by identity, so a subclass or interface of a key class does not
         // match. Returns null for an unknown name, for a class that is none of the sixteen keys,
         // and for a slot registered empty, so null alone does not tell these cases apart.
         if (type == (ClassRegistry.optionClass == null
               ? ClassRegistry.optionClass = ClassRegistry.forName("C.C._U")
               : ClassRegistry.optionClass)) {
            return profile.option;
         }
      } catch (IllegalArgumentException e) {
         throw e;
      }

      try {
         if (type == (ClassRegistry.labelPlacerClass == null
               ? ClassRegistry.labelPlacerClass = ClassRegistry.forName("C.C.We")
               : ClassRegistry.labelPlacerClass)) {
            return profile.labelPlacer;
         }
      } catch (IllegalArgumentException e) {
         throw e;
      }

      try {
         if (type == (ClassRegistry.arrowStyleClass == null
               ? ClassRegistry.arrowStyleClass = ClassRegistry.forName("C.C.F3")
               : ClassRegistry.arrowStyleClass)) {
            return profile.arrowStyle;
         }
      } catch (IllegalArgumentException e) {
         throw e;
      }

      try {
         if (type == (ClassRegistry.curveSmootherClass == null
               ? ClassRegistry.curveSmootherClass = ClassRegistry.forName("C.C.aX")
               : ClassRegistry.curveSmootherClass)) {
            return profile.curveSmoother;
         }
      } catch (IllegalArgumentException e) {
         throw e;
      }

      try {
         if (type == (ClassRegistry.spacingPolicyClass == null
               ? ClassRegistry.spacingPolicyClass = ClassRegistry.forName("C.C.Fe")
               : ClassRegistry.spacingPolicyClass)) {
            return profile.spacingPolicy;
         }
      } catch (IllegalArgumentException e) {
         throw e;
      }

      try {
         if (type == (ClassRegistry.pathCalculatorClass == null
               ? ClassRegistry.pathCalculatorClass = ClassRegistry.forName("C.C.ak")
               : ClassRegistry.pathCalculatorClass)) {
            return profile.pathCalculator;
         }
      } catch (IllegalArgumentException e) {
         throw e;
      }

      try {
         if (type == (ClassRegistry.nodeMetricClass == null
               ? ClassRegistry.nodeMetricClass = ClassRegistry.forName("C.C.WW")
               : ClassRegistry.nodeMetricClass)) {
            return profile.nodeMetric;
         }
      } catch (IllegalArgumentException e) {
         throw e;
      }

      try {
         if (type == (ClassRegistry.obstacleCheckerClass == null
               ? ClassRegistry.obstacleCheckerClass = ClassRegistry.forName("C.C.Wa")
               : ClassRegistry.obstacleCheckerClass)) {
            return profile.obstacleChecker;
         }
      } catch (IllegalArgumentException e) {
         throw e;
      }

      try {
         if (type == (ClassRegistry.loopHandlerClass == null
               ? ClassRegistry.loopHandlerClass = ClassRegistry.forName("C.C.W0")
               : ClassRegistry.loopHandlerClass)) {
            return profile.loopHandler;
         }
      } catch (IllegalArgumentException e) {
         throw e;
      }

      try {
         if (type == (ClassRegistry.crossingPolicyClass == null
               ? ClassRegistry.crossingPolicyClass = ClassRegistry.forName("C.C.aj")
               : ClassRegistry.crossingPolicyClass)) {
            return profile.crossingPolicy;
         }
      } catch (IllegalArgumentException e) {
         throw e;
      }

      try {
         if (type == (ClassRegistry.bendHandlerClass == null
               ? ClassRegistry.bendHandlerClass = ClassRegistry.forName("C.C.FR")
               : ClassRegistry.bendHandlerClass)) {
            return profile.bendHandler;
         }
      } catch (IllegalArgumentException e) {
         throw e;
      }

      try {
         if (type == (ClassRegistry.gridSnapperClass == null
               ? ClassRegistry.gridSnapperClass = ClassRegistry.forName("C.C.Xq")
               : ClassRegistry.gridSnapperClass)) {
            return profile.gridSnapper;
         }
      } catch (IllegalArgumentException e) {
         throw e;
      }

      try {
         if (type == (ClassRegistry.labelAlignerClass == null
               ? ClassRegistry.labelAlignerClass = ClassRegistry.forName("C.C.Xb")
               : ClassRegistry.labelAlignerClass)) {
            return profile.labelAligner;
         }
      } catch (IllegalArgumentException e) {
         throw e;
      }

      try {
         if (type == (ClassRegistry.viewClipperClass == null
               ? ClassRegistry.viewClipperClass = ClassRegistry.forName("C.C.X4")
               : ClassRegistry.viewClipperClass)) {
            return profile.viewClipper;
         }
      } catch (IllegalArgumentException e) {
         throw e;
      }

      try {
         if (type == (ClassRegistry.edgeStyleClass == null
               ? ClassRegistry.edgeStyleClass = ClassRegistry.forName("C.C.ie")
               : ClassRegistry.edgeStyleClass)) {
            return profile.edgeStyle;
         }
      } catch (IllegalArgumentException e) {
         throw e;
      }

      try {
         if (type == (ClassRegistry.pathMeasureClass == null
               ? ClassRegistry.pathMeasureClass = ClassRegistry.forName("C.C.aS")
               : ClassRegistry.pathMeasureClass)) {
            return profile.pathMeasure;
         }
      } catch (IllegalArgumentException e) {
         throw e;
      }

      // Reached when the type matched none of the sixteen keys checked above in order.
      return null;
   }

   /**
    * The same default object on every call, built once with this registry.
    */
   RoutingProfile getDefaultProfile() {
      return this.defaultProfile;
   }

   public void activate(ClassRegistry registry, String name) {
      RoutingProfile profile = (RoutingProfile)this.profiles.get(name);

      try {
         // An unknown name fails with an IllegalArgumentException that carries no message.
         if (profile == null) {
            throw new IllegalArgumentException();
         }
      } catch (IllegalArgumentException e) {
         throw e;
      }

      try {
         // Identity check: if this very object is already active nothing is installed or
         // refreshed, but a profile re-registered under the same name is a new object and goes
         // through the full install.
         if (ClassRegistry.getProfile(registry) == profile) {
            return;
         }
      } catch (IllegalArgumentException e) {
         throw e;
      }

      // The profile is stored before its view clipper's install runs, so the clipper is installed
      // into a registry that already holds it.
      ClassRegistry.setProfile(registry, profile);

      try {
         if (ClassRegistry.getProfile(registry).viewClipper != null) {
            ClassRegistry.getProfile(registry).viewClipper.install(registry);
         }
      } catch (IllegalArgumentException e) {
         throw e;
      }

      // The refresh runs before the flag check, so when that check throws the new profile is
      // already active and refreshed.
      registry.refresh();
      // fails when the global flag is set
      if (Flags.enabled) {
         throw new IllegalArgumentException();
      }
   }

   public Set getProfileNames() {
      // The same live view on every call, reflecting the current names.
      return this.profileNames;
   }

   public void unregister(String name) {
      // Removing a name leaves a ClassRegistry that already holds the profile unchanged, since
      // activate stored the object itself.
      this.profiles.remove(name);
   }

   /**
    * Ignores its argument and runs the private constructor, giving an empty registry with a fresh
    * default profile.
    */
   RoutingProfileRegistry(RegistryAccess access) {
      this();
   }
}
