/*
 * Stores per-project module-integration settings in the workspace file and serves them to the rest
 * of the plugin. The persisted values live in a nested state bean, which the platform reads
 * through getState and fills through loadState. An auto-configured proxy is also held, in memory
 * only. The setters for integration, vendoring mode and environment act only on a real change:
 * they hand GoLibrariesUtil.updateLibraries both the state write and a publish on
 * VGO_INTEGRATION_TOPIC. getEnvironment merges the stored map with the expanded module-cache path
 * and with the auto-configured proxy.
 */
package com.selradex.vgo.configuration;

import com.selradex.GoLibrariesUtil;
import com.intellij.openapi.components.PersistentStateComponent;
import com.intellij.openapi.components.State;
import com.intellij.openapi.components.Storage;
import com.intellij.openapi.components.StoragePathMacros;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.io.FileUtil;
import com.intellij.openapi.util.text.Strings;
import com.intellij.util.messages.Topic;
import com.intellij.util.xmlb.XmlSerializerUtil;
import com.intellij.util.xmlb.annotations.Tag;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import static com.selradex.vgo.configuration.VgoEnvironmentVariable.GOMODCACHE;
import static com.selradex.vgo.configuration.VgoEnvironmentVariable.GOPROXY;
import static com.intellij.openapi.project.RootsChangeRescanningInfo.RESCAN_DEPENDENCIES_IF_NEEDED;
import static com.intellij.util.containers.ContainerUtil.unmodifiableOrEmptyMap;

@State(
  name = "VgoProject",
  storages = @Storage(value = StoragePathMacros.WORKSPACE_FILE)
)
public class VgoProjectSettings implements PersistentStateComponent<VgoProjectSettings.VgoProjectSettingsState> {
  static class VgoProjectSettingsState {
    @Tag("integration-enabled") public boolean integrationEnabled = true;
    @Tag("auto-vendoring-mode") public boolean autoVendoringMode = true;
    @Tag("environment") public Map<String, String> environment = new HashMap<>();
    /**
     * Boxed so that null stays distinct from false; the getter and setter pass null through
     * unchanged.
     */
    @Tag("automatic-dependencies-download-enabled") public Boolean automaticDependenciesDownloadEnabled = null;
    @Tag("settings-migrated") public /*non final*/ boolean settingsMigrated = false;
  }

  public interface IntegrationListener {
    void changed();
  }

  /**
   * Listeners subscribed on the project message bus receive changed() after any of the three
   * library-affecting setters applies a new value.
   */
  public static final Topic<IntegrationListener> VGO_INTEGRATION_TOPIC = Topic.create("vgo integration toggled",
      IntegrationListener.class);

  /**
   * Final and never replaced: loadState copies into this instance, so getState always hands the
   * platform the same bean.
   */
  private final VgoProjectSettingsState myState = new VgoProjectSettingsState();
  private final Project myProject;

  /**
   * Kept in memory only and not persisted with the state, so it may be safely dismissed
   * in case of re-creation
   */
  private String myAutoConfiguredGoProxy = null;

  public VgoProjectSettings(@NotNull Project project) {
    myProject = project;
  }

  public static @NotNull VgoProjectSettings getInstance(@NotNull Project project) {
    //noinspection ConstantConditions
    return project.getService(VgoProjectSettings.class);
  }

  public void setIntegrationEnabled(boolean enabled) {
    // The equality guard skips the library update and notification when the value is unchanged, so
    // repeated calls trigger no rescan.
    if (myState.integrationEnabled != enabled) {
      GoLibrariesUtil
        .updateLibraries(myProject, RESCAN_DEPENDENCIES_IF_NEEDED, () -> myState.integrationEnabled = enabled,
                         () -> myProject.getMessageBus().syncPublisher(VGO_INTEGRATION_TOPIC).changed());
    }
  }

  public boolean isIntegrationEnabled() {
    return myState.integrationEnabled;
  }

  public void setAutoVendoringMode(boolean enabled) {
    if (myState.autoVendoringMode != enabled) {
      GoLibrariesUtil
        .updateLibraries(myProject, RESCAN_DEPENDENCIES_IF_NEEDED, () -> myState.autoVendoringMode = enabled, 
                         () -> myProject.getMessageBus().syncPublisher(VGO_INTEGRATION_TOPIC).changed());
    }
  }

  public boolean isAutoVendoringMode() {
    return myState.autoVendoringMode;
  }

  public void setEnvironment(@NotNull Map<String, String> environment) {
    if (!environment.equals(myState.environment)) {
      // Copied so that later edits to the caller's map cannot reach the stored state after the
      // comparison above.
      Map<String, String> newEnvironment = new HashMap<>(environment);
      GoLibrariesUtil
        .updateLibraries(myProject, RESCAN_DEPENDENCIES_IF_NEEDED, () -> myState.environment = newEnvironment, 
                         () -> myProject.getMessageBus().syncPublisher(VGO_INTEGRATION_TOPIC).changed());
    }
  }

  public void setAutoConfiguredGoProxy(@Nullable String goProxy) {
    myAutoConfiguredGoProxy = goProxy;
  }

  public @NotNull Map<String, String> getRawEnvironment() {
    // Read-only view, so callers cannot mutate the persisted map through it.
    return unmodifiableOrEmptyMap(myState.environment);
  }

  /**
   * For example, with a stored map {GOPROXY=""} and an auto proxy "p", the result has GOPROXY=p. A
   * stored GOPROXY of "direct" is kept as is. A stored GOMODCACHE of "~/m" comes back with the
   * home directory expanded.
   */
  public @NotNull Map<String, String> getEnvironment() {
    Map<String, String> env = new HashMap<>(myState.environment);
    Optional.ofNullable(getGoModCache()).ifPresent(path -> env.put(GOMODCACHE.getName(), path));
    if (isAutoConfiguredGoProxyInEffect(env)) {
      env.put(GOPROXY.getName(), myAutoConfiguredGoProxy);
    }
    return env;
  }

  public boolean isAutoConfiguredGoProxyInEffect(Map<String, String> environment) {
    String userSpecifiedGoProxy = environment.get(GOPROXY.getName());
    // A missing key and an empty value both count as not user-specified; the auto proxy applies
    // only when one is set.
    return myAutoConfiguredGoProxy != null && Strings.isEmpty(userSpecifiedGoProxy);
  }

  public @Nullable String getGoModCache() {
    String goModCache = getRawEnvironment().get(GOMODCACHE.getName());
    // Reads the raw stored value and expands a leading home-directory marker; returns null when
    // the key is absent.
    return goModCache != null ? FileUtil.expandUserHome(goModCache) : null;
  }

  public boolean isSettingsMigrated() {
    return myState.settingsMigrated;
  }

  public void setSettingsMigrated(boolean settingsMigrated) {
    myState.settingsMigrated = settingsMigrated;
  }

  public @Nullable Boolean isAutomaticDependenciesDownloadEnabled() {
    return myState.automaticDependenciesDownloadEnabled;
  }

  public void setAutomaticDependenciesDownloadEnabled(@Nullable Boolean enabled) {
    myState.automaticDependenciesDownloadEnabled = enabled;
  }

  @Override
  @Nullable
  public VgoProjectSettingsState getState() {
    return myState;
  }

  @Override
  public void loadState(@NotNull VgoProjectSettingsState state) {
    // Copies the fields of the deserialized bean into the existing state object rather than
    // keeping the passed instance.
    XmlSerializerUtil.copyBean(state, myState);
  }
}
