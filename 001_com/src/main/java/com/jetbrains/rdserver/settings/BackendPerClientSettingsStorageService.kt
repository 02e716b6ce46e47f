/*
 * Keeps one client's settings storage on the backend and decides, per setting, whether it syncs
 * with the client, is accepted from it, or triggers a component reload. Writes go through setItem
 * into setItemAndReload, which stores the value in the base service and, when a reload is needed,
 * queues a ReloadEvent on reloadFlow. A coroutine started at construction drains that flow into
 * forceReloadComponentState under this client's id. A second coroutine binds the protocol settings
 * model on the EDT and then reloads local settings under the local client id. A companion string
 * pool is rebuilt at class load and each entry is decoded and cached on first use.
 */
package com.jetbrains.rdserver.settings

import com.intellij.codeWithMe.ClientId
import com.intellij.codeWithMe.asContextElement
import com.intellij.openapi.application.EDT
import com.intellij.openapi.client.ClientAppSession
import com.intellij.openapi.client.ClientProjectSession
import com.intellij.openapi.project.Project
import com.intellij.platform.settings.SettingDescriptor
import com.jetbrains.rd.ide.model.SettingChangeModel
import com.jetbrains.rd.ide.model.settingsModel
import com.jetbrains.rd.platform.codeWithMe.settings.RdSettingsStorageService
import com.jetbrains.rd.platform.codeWithMe.settings.RdSettingsStorageService.ReloadReason
import com.jetbrains.rd.platform.codeWithMe.settings.RdSettingsStorageService.ReloadReason.LOCAL_CONTROLLER_CHANGE
import com.jetbrains.rd.platform.codeWithMe.settings.RdSettingsStorageService.ReloadReason.LOCAL_HOST_CHANGE
import com.jetbrains.rd.platform.codeWithMe.settings.RdSettingsStorageService.ReloadReason.REMOTE_CHANGE
import com.jetbrains.rd.platform.codeWithMe.settings.RdSettingsStorageService.RemoteSettingInfo
import com.jetbrains.rdserver.core.protocol
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Outside code can build it only through the two secondary constructors; the private primary takes
 * a nullable project, so app-level sessions pass null.
 */
@Suppress("UnstableApiUsage")
internal class BackendPerClientSettingsStorageService private constructor(
  private val appSession: ClientAppSession,
  project: Project?,
  coroutineScope: CoroutineScope
) : RdSettingsStorageService(project, coroutineScope) {

  constructor(appSession: ClientAppSession, coroutineScope: CoroutineScope) : this(appSession, null, coroutineScope)
  constructor(projectSession: ClientProjectSession, coroutineScope: CoroutineScope) : this(projectSession.appSession, projectSession.project, coroutineScope)

  /**
   * With no replay and an unbounded buffer, tryEmit never fails for lack of room, and events
   * emitted while no collector is subscribed are dropped.
   */
  private val reloadFlow = MutableSharedFlow<ReloadEvent>(0, Int.MAX_VALUE)

  init {
    // Reloads run one at a time in emission order, because collect finishes each event before
    // taking the next.
    coroutineScope.launch(appSession.clientId.asContextElement()) {
      reloadFlow.collect { event ->
        forceReloadComponentState(event.componentName, event.effectiveKey, event.reloadReason)
      }
    }

    // The local reload runs inside this coroutine after bindWithModel returns, so it only starts
    // once the model is bound.
    coroutineScope.launch(Dispatchers.EDT + appSession.clientId.asContextElement()) {
      val settingsModel = appSession.protocol.settingsModel
      bindWithModel(settingsModel)

      withContext(Dispatchers.Default + ClientId.localId.asContextElement()) {
        reloadLocalSettings(this@BackendPerClientSettingsStorageService)
      }
    }
  }

  /**
   * Only a controller session can ask for a reload, and only when its remote setting info has
   * allowedInCwm set; missing info counts as false.
   */
  override fun <T : Any> setItem(key: SettingDescriptor<T>, value: T?): Boolean {
    val isControllerChange = appSession.isController
    return setItemAndReload(
      key, value,
      if (isControllerChange) getRemoteSetting(key, key.key)?.allowedInCwm ?: false else false,
      LOCAL_CONTROLLER_CHANGE
    )
  }

  /**
   * Returns false only when the base store rejects the value; a stored value that needs no reload,
   * or whose key has no component name, still returns true.
   */
  internal fun <T : Any> setItemAndReload(key: SettingDescriptor<T>, value: T?, needReload: Boolean, reloadReason: ReloadReason): Boolean {
    if (!super.setItem(key, value)) return false
    if (!needReload) return true

    val componentName = getComponentName(key) ?: return true
    // tryEmit is used because this method does not suspend; the reload itself happens later in the
    // collector coroutine.
    reloadFlow.tryEmit(ReloadEvent(componentName, getEffectiveKey(key.key, key.pluginId.idString), reloadReason))

    return true
  }

  private data class ReloadEvent(val componentName: String, val effectiveKey: String, val reloadReason: ReloadReason)

  /**
   * A non-controller session reloads once in the current context. For a controller, a local
   * controller change reloads only under the local id. A remote change reloads under the current
   * context and then under the local id. A host change reloads once in the current context.
   */
  override suspend fun forceReloadComponentState(componentName: String, effectiveKey: String, reloadReason: ReloadReason) {
    val isControllerChange = appSession.isController
    if (!isControllerChange) {
      super.forceReloadComponentState(componentName, effectiveKey, reloadReason)
    }
    else {
      when (reloadReason) {
        LOCAL_CONTROLLER_CHANGE -> {
          withContext(ClientId.localId.asContextElement()) {
            super.forceReloadComponentState(componentName, effectiveKey, reloadReason)
          }
        }
        REMOTE_CHANGE -> {
          super.forceReloadComponentState(componentName, effectiveKey, reloadReason)
          withContext(ClientId.localId.asContextElement()) {
            super.forceReloadComponentState(componentName, effectiveKey, reloadReason)
          }
        }
        LOCAL_HOST_CHANGE -> {
          super.forceReloadComponentState(componentName, effectiveKey, reloadReason)
        }
      }
    }
  }

  /**
   * DoNotSynchronize and OnlyFromFrontend never sync; otherwise a controller syncs everything and
   * other clients sync only allowedInCwm settings. Example: direction OnlyFromBackend, not a
   * controller, allowedInCwm false gives false.
   */
  override fun shouldSyncKey(key: SettingDescriptor<*>, settingInfo: RemoteSettingInfo): Boolean {
    if (settingInfo.direction == RemoteSettingInfo.Direction.DoNotSynchronize) {
      return false
    }

    if (settingInfo.direction == RemoteSettingInfo.Direction.OnlyFromFrontend) {
      return false
    }

    if (appSession.isController) {
      return true
    }

    return settingInfo.allowedInCwm
  }

  /**
   * Only the InitialFromBackend and OnlyFromBackend directions send an initial value; the key is
   * not consulted.
   */
  override fun shouldSendInitialValue(key: SettingDescriptor<*>, settingInfo: RemoteSettingInfo): Boolean {
    if (settingInfo.direction == RemoteSettingInfo.Direction.InitialFromBackend) {
      return true
    }

    if (settingInfo.direction == RemoteSettingInfo.Direction.OnlyFromBackend) {
      return true
    }

    return false
  }

  /**
   * One pooled plugin id, paired with a pooled key prefix, is mapped to a third pooled string;
   * every other model falls through to the base lookup.
   */
  override fun getPluginIdFromModel(model: SettingChangeModel): String {
    val key = 51859780726110L
    return when {
      model.pluginId == decodeString(1949404110 - 3813, 1949404110 - 5695, key.toInt()) &&
      model.key.startsWith(decodeString(1949404110 - 3814, -1949404110 - -31742, key.toInt())) ->
        decodeString(1949404110 - 3811, -1949404110 - -3760, key.toInt())
      else -> super.getPluginIdFromModel(model)
    }
  }

  /**
   * Settings allowed in CWM are accepted from any client; all others only from a controller.
   */
  override fun shouldAcceptSettingChange(settingInfo: RemoteSettingInfo): Boolean {
    if (settingInfo.allowedInCwm) {
      return true
    }

    if (appSession.isController) {
      return true
    }

    return false
  }

  companion object {
    // Key offsets of the string pool, indexed by the low byte of an entry's first char
    private val KEY_OFFSETS = intArrayOf(
      171, 2, 89, 236, 227, 224, 153, 84, 14, 137, 90, 37, 211, 151, 93, 112,
      182, 135, 247, 66, 107, 51, 238, 111, 20, 176, 65, 160, 96, 183, 38, 233,
      16, 52, 124, 81, 251, 121, 23, 35, 174, 45, 219, 109, 209, 44, 149, 195,
      132, 202, 69, 143, 119, 50, 138, 205, 97, 58, 83, 100, 128, 7, 70, 187,
      108, 154, 172, 10, 144, 101, 31, 197, 91, 185, 221, 120, 25, 110, 226, 19,
      231, 74, 41, 203, 214, 39, 170, 29, 21, 57, 30, 189, 61, 79, 240, 54,
      161, 200, 159, 130, 169, 229, 158, 186, 34, 234, 12, 237, 196, 222, 4, 60,
      122, 147, 139, 198, 118, 92, 223, 87, 207, 99, 235, 5, 220, 199, 24, 141,
      146, 62, 250, 127, 150, 33, 113, 11, 136, 253, 28, 56, 249, 246, 72, 77,
      168, 26, 85, 106, 142, 254, 63, 193, 218, 213, 42, 210, 241, 179, 15, 123,
      255, 49, 156, 59, 129, 64, 71, 206, 162, 94, 22, 140, 40, 0, 181, 98,
      17, 217, 104, 131, 53, 117, 201, 167, 145, 95, 208, 204, 244, 78, 165, 102,
      173, 155, 148, 105, 8, 152, 1, 215, 88, 67, 126, 46, 180, 9, 114, 232,
      13, 48, 76, 178, 245, 242, 75, 133, 82, 252, 68, 216, 194, 239, 47, 134,
      190, 125, 157, 248, 32, 55, 228, 177, 243, 191, 175, 103, 36, 6, 73, 230,
      27, 184, 212, 86, 115, 164, 166, 18, 163, 80, 43, 188, 192, 225, 3, 116
    )
    /**
     * Encoded pool entries, filled by the init block before any decodeString call reads them.
     */
    private val encodedStrings: Array<String?>
    /**
     * Cache of decoded entries, indexed by the same slot as encodedStrings.
     */
    private val decodedStrings: Array<String?>
    private val INTELLIJ_PLUGIN_ID: String
    private val MARKDOWN_PLUGIN_ID: String
    private val MARKDOWN_SETTINGS: String

    init {
      val key = 7199172791352L
      val strings = arrayOfNulls<String>(18)
      var count = 0
      var blob = ""
      var segmentLength = 7
      var position = -1
      var segmentKey = 9
      var secondBlob = false
      // Each blob holds length-prefixed segments; the first segment's length is fixed
      while (true) {
        // Each pass decodes one segment. The char at the new position then gives the next
        // segment's length. When a blob ends, the loop switches once to the second blob with its
        // own first length and key, then stops.
        position++
        strings[count++] = decodeSegment(blob.substring(position, position + segmentLength), segmentKey)
        position += segmentLength
        if (position < blob.length) {
          segmentLength = blob[position].code
          continue
        }
        if (secondBlob) break
        blob = ""
        segmentLength = 29
        position = -1
        segmentKey = 46
        secondBlob = true
      }
      encodedStrings = strings
      decodedStrings = arrayOfNulls(18)
      // These constants are decoded only after both pool arrays are assigned, since decodeString
      // reads them.
      INTELLIJ_PLUGIN_ID = decodeString(-807625332, -807601282, key.toInt())
      MARKDOWN_PLUGIN_ID = decodeString(-807625325, -807603996, key.toInt())
      MARKDOWN_SETTINGS = decodeString(-807625326, 807629349, key.toInt())
    }

    /**
     * XORs each char with segmentKey combined with a mask that cycles with period seven. Example:
     * at index 8, index % 7 is 1, so that char is XORed with segmentKey xor 96.
     */
    private fun decodeSegment(segment: String, segmentKey: Int): String {
      val chars = segment.toCharArray()
      var index = 0
      do {
        val mask = when (index % 7) {
          0 -> 80
          1 -> 96
          2 -> 38
          3 -> 14
          4 -> 94
          5 -> 44
          else -> 15
        }
        chars[index] = (chars[index].code xor (segmentKey xor mask)).toChar()
        index++
      } while (index < chars.size)
      return String(chars).intern()
    }

    // Decodes an entry of the string pool once and caches it
    private fun decodeString(index: Int, seed: Int, key: Int): String {
      // The slot is the low 16 bits of index xor key xor a fixed constant; it must land within the
      // 18 pool entries.
      val slot = (index xor key xor 0xffff91bb.toInt()) and 0xffff
      if (decodedStrings[slot] == null) {
        val chars = encodedStrings[slot]!!.toCharArray()
        // The first encoded char's low byte picks an offset from KEY_OFFSETS. The offset is
        // subtracted from the low byte of seed xor key for even positions and from the next byte
        // for odd ones, wrapping into 0..255. Example: byte 10 with offset 171 gives 10 - 171 +
        // 256 = 95.
        val offset = KEY_OFFSETS[chars[0].code and 0xff]
        val mixed = seed xor key
        var evenKey = (mixed and 0xff) - offset
        if (evenKey < 0) {
          evenKey += 256
        }
        var oddKey = ((mixed and 0xffff) ushr 8) - offset
        if (oddKey < 0) {
          oddKey += 256
        }
        for (i in chars.indices) {
          if (i % 2 == 0) {
            chars[i] = (chars[i].code xor evenKey).toChar()
            // After each char is decoded, its key is rotated right by three bits within a byte and
            // XORed with that char, so each later char of the same parity depends on those before
            // it.
            evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[i].code) and 0xff
          }
          else {
            chars[i] = (chars[i].code xor oddKey).toChar()
            oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[i].code) and 0xff
          }
        }
        // Interned and cached, so later calls for the same slot skip decoding.
        decodedStrings[slot] = String(chars).intern()
      }
      return decodedStrings[slot]!!
    }
  }
}
