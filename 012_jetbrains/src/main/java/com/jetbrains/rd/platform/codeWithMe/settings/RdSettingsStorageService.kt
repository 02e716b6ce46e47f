package com.jetbrains.rd.platform.codeWithMe.settings

import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.components.ComponentManager
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.project.Project
import com.intellij.platform.settings.SettingDescriptor
import com.jetbrains.rd.ide.model.SettingChangeModel
import com.jetbrains.rd.ide.model.SettingsModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import java.util.concurrent.ConcurrentHashMap

internal val logger: Logger = Logger.getInstance(RdSettingsStorageService::class.java)

/**
 * Keeps the settings of the application, or of one project, in step with the remote side. The front-end and the
 * back-end each extend it.
 */
abstract class RdSettingsStorageService(private val project: Project?, protected val coroutineScope: CoroutineScope) {
  /** Why a component's state is reloaded. */
  enum class ReloadReason { LOCAL_CONTROLLER_CHANGE, LOCAL_HOST_CHANGE, REMOTE_CHANGE }

  /** A component whose state was reloaded, with the key of the setting that caused it. */
  data class SettingChange(val componentName: String, val effectiveKey: String)

  /** How a setting is kept in step between the front-end and the back-end. */
  data class RemoteSettingInfo(val direction: Direction, val allowedInCwm: Boolean = false) {
    enum class Direction { DoNotSynchronize, OnlyFromBackend, OnlyFromFrontend, InitialFromBackend, InitialFromFrontend }
  }

  private val changes = MutableSharedFlow<SettingChange>(extraBufferCapacity = 64)

  /** The remote side's settings model, once [bindWithModel] bound this storage to it. */
  @Volatile
  var settingsModel: SettingsModel? = null
    private set

  /** Binds this storage to the remote side's settings model. */
  open suspend fun bindWithModel(settingsModel: SettingsModel) {
    this.settingsModel = settingsModel
  }

  /** Whether a local change of the setting goes to the remote side. */
  abstract fun shouldSyncKey(key: SettingDescriptor<*>, settingInfo: RemoteSettingInfo): Boolean

  /** Whether the local value of the setting goes to the remote side when the storage is bound. */
  abstract fun shouldSendInitialValue(key: SettingDescriptor<*>, settingInfo: RemoteSettingInfo): Boolean

  /** Whether a change of the setting that comes from the remote side is applied here. */
  open fun shouldAcceptSettingChange(settingInfo: RemoteSettingInfo): Boolean = true

  /** The plugin that a change from the remote side belongs to. */
  open fun getPluginIdFromModel(model: SettingChangeModel): String = model.pluginId

  /** Components reloaded from here on. */
  val settingsChanges: SharedFlow<SettingChange> = changes.asSharedFlow()

  /** The project whose settings this service keeps, or the application. */
  val componentManager: ComponentManager
    get() = project ?: ApplicationManager.getApplication()

  /** Loads the component's state again from its storage, then tells that it changed. */
  open suspend fun forceReloadComponentState(componentName: String, effectiveKey: String, reloadReason: ReloadReason) {
    RdSettingsStorageServiceForceReloadComponentState(this, effectiveKey, componentName).invoke()
  }

  private val values = ConcurrentHashMap<String, Any>()
  private val componentNames = ConcurrentHashMap<String, String>()

  /** The key a setting is stored under: its plugin's id, then its own key. */
  fun getEffectiveKey(key: String, pluginId: String): String = "$pluginId.$key"

  /** Stores the setting's value (null removes it); false if it had that value already. */
  open fun <T : Any> setItem(key: SettingDescriptor<T>, value: T?): Boolean {
    val effectiveKey = getEffectiveKey(key.key, key.pluginId.idString)
    val old = if (value == null) values.remove(effectiveKey) else values.put(effectiveKey, value)
    return old != value
  }

  /** For each setting's effective key, the component whose state was last reloaded for it. */
  val settingComponents: Map<String, String> get() = componentNames.toMap()

  /** The component whose state was last reloaded for the setting, or null. */
  fun getComponentName(key: SettingDescriptor<*>): String? = componentNames[getEffectiveKey(key.key, key.pluginId.idString)]

  /**
   * How the setting is kept in step with the remote side, as its descriptor tells; null for a setting that is not
   * (the host's descriptors tell nothing of it here).
   */
  fun getRemoteSetting(key: SettingDescriptor<*>, keyName: String): RemoteSettingInfo? = null

  internal inline fun traceForKey(logger: Logger, key: String, message: () -> String) {
    if (logger.isTraceEnabled) logger.trace("[$key] ${message()}")
  }

  internal fun fireSettingsChanged(componentName: String, effectiveKey: String) {
    componentNames[effectiveKey] = componentName
    changes.tryEmit(SettingChange(componentName, effectiveKey))
  }
}
