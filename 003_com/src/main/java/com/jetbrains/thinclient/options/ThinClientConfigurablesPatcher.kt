/*
 * Rebuilds the list of settings configurables shown in a frontend (thin client) session so that
 * host-side settings appear next to, or in place of, local ones. modifyOriginalConfigurablesList
 * returns early without a frontend session or when a registry flag is off. Otherwise it labels
 * wrappers with a bundle message and asks the remote settings manager whether the session is
 * ready. If it is, local and remote configurables are merged into one id-keyed map, re-parented
 * and written back; if not, the session is closed, some entries are removed and a stub is
 * appended. The id sets come from a string table in the companion that is decoded on demand and
 * cached per slot, so CHUNK_MASK, DECODE_OFFSETS, ENCODED_STRINGS and decodedStrings must be
 * declared before the properties that call decodeString.
 */
package com.jetbrains.thinclient.options

import com.intellij.ide.actions.ConfigurablesPatcher
import com.intellij.openapi.options.Configurable
import com.intellij.openapi.options.ConfigurableWithId
import com.intellij.openapi.options.ex.ConfigurableWrapper
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.registry.Registry
import com.jetbrains.thinclient.CodeWithMeGuestBundle
import com.jetbrains.thinclient.getFrontendAppSessionOrNull

internal class ThinClientConfigurablesPatcher : ConfigurablesPatcher {
  /**
   * Only affects composite wrappers while filtering is on. The filter keeps a child that is a
   * RemoteConfigurableMarker, has no id, or whose id maps to something other than a marker (absent
   * ids included). So a plain child "x" is hidden only when the map holds a marker under "x". The
   * lambda holds the map itself, not a copy, so it sees whatever the map contains when the filter
   * runs.
   */
  private fun setChildrenFilterIfNeeded(configurable: Configurable, configurableMap: Map<String, ConfigurableWithId>) {
    if (configurable is ConfigurableWrapper.CompositeWrapper && !doNotFilterSettings) {
      val compositeWrapper = configurable as ConfigurableWrapper.CompositeWrapper
      compositeWrapper.setFilter { configurableChild ->
        configurableChild is RemoteConfigurableMarker ||
        configurableChild !is ConfigurableWithId ||
        configurableMap[configurableChild.id] !is RemoteConfigurableMarker
      }
    }
  }

  /**
   * Mutates originalConfigurables in place; callers see the patched list after return.
   */
  override fun modifyOriginalConfigurablesList(originalConfigurables: MutableList<Configurable>, project: Project?) {
    // Long.toInt keeps the low 32 bits; this seed goes into every decodeString call below and
    // helps pick each table slot.
    val seed = 34059949589119L.toInt()

    // Without a frontend session the list is left exactly as given.
    val clientAppSession = getFrontendAppSessionOrNull()
                           ?: return

    // The second argument is the value used when the key is absent, so the patching runs unless
    // the flag is explicitly off.
    if (!Registry.`is`(decodeString(-858901710 - 18085, 858901710 + 38992, seed), true)) return
    val remoteSettingsStub = CodeWithMeGuestBundle.message(decodeString(-858901710 - 18084, -858901710 - 13747, seed))

    originalConfigurables.forEach { configurable ->
      when (configurable) {
        is ConfigurableWrapper -> {
          // Only ConfigurableWrapper entries get the marker text; other configurables pass through
          // untouched.
          configurable.setMarkerText(remoteSettingsStub)
        }
      }
    }

    val remoteDevServerRemoteSettingsManager = ThinClientRemoteSettingsManager.getInstance(clientAppSession)
    // With filtering disabled both sets are empty, so no remote entry is skipped as client-only
    // and every one takes the renaming path; DROP_CONFIGURABLES_IDS still applies.
    val onlyHostConfigurablesIds = (if (doNotFilterSettings) emptyList() else ONLY_HOST_CONFIGURABLES_IDS)
    val onlyClientConfigurablesIds = (if (doNotFilterSettings) emptyList() else ONLY_CLIENT_CONFIGURABLES_IDS)

    // The two branches below leave the list in different shapes: merged with remote entries, or
    // local entries plus a stub.
    if (remoteDevServerRemoteSettingsManager.isRemoteSessionReadyForUse(project)) {
      val remoteSessionExt = remoteDevServerRemoteSettingsManager.getRemoteConfigurables(project)
      //let's collect all configurables and replace them with remote configurables if needed
      val finalConfigurables = HashMap<String, ConfigurableWithId>()
      // Entries without an id cannot be keyed, so they are kept aside and appended after the map
      // values.
      val withoutIdConfigurables = mutableListOf<Configurable>()

      originalConfigurables.forEach { configurable ->
        setChildrenFilterIfNeeded(configurable, finalConfigurables)
        if (configurable is ConfigurableWithId) {
          // Dropped ids are excluded here and again for remote entries, so they never reach the
          // final list.
          if (DROP_CONFIGURABLES_IDS.contains(configurable.id)) return@forEach

          // If two local entries share an id, the later one replaces the earlier.
          finalConfigurables[configurable.id] = configurable
        }
        else {
          withoutIdConfigurables += configurable
        }
      }

      remoteSessionExt.forEach { configurable ->
        val key = configurable.id
        // For client-only ids the local entry stays and the remote one is discarded.
        if (onlyClientConfigurablesIds.contains(key)) return@forEach
        if (DROP_CONFIGURABLES_IDS.contains(key)) return@forEach

        if (onlyHostConfigurablesIds.contains(key)) {
          // For host-only ids the remote entry replaces the local one under the same key.
          finalConfigurables[key] = configurable
        }
        //any other remote settings get a suffix appended to their id
        else {
          // Other remote entries are renamed so both coexist: local "foo" stays under "foo",
          // remote "foo" goes under "foo" plus the suffix.
          val newId = configurable.id + decodeString(-858901710 - 18089, 858901710 + 43633, seed)
          configurable.overrideId(newId)
          finalConfigurables[newId] = configurable
        }
      }
      // Runs only after the map is complete, so a parent added later in either loop is still
      // found.
      for (configurable in finalConfigurables.values) {
        if (configurable !is ThinClientRemoteConfigurable) {
          //no rearranging needed here
          continue
        }
        val parentId = configurable.parentId
        // A remote child moves under the suffixed parent only if that parent exists in the map;
        // otherwise its parent id stays as it was.
        val newParentId = parentId + decodeString(-858901710 - 18088, 858901710 + 25077, seed)
        if (finalConfigurables.containsKey(newParentId)) {
          configurable.overrideParentId(newParentId)
        }
      }

      // Items come from a HashMap, so their order is not the insertion order; id-less entries
      // always come last.
      originalConfigurables.clear()
      originalConfigurables += finalConfigurables.values
      originalConfigurables += withoutIdConfigurables
    }
    else {
      // When the remote side is not ready, the session is closed before the local list is trimmed.
      remoteDevServerRemoteSettingsManager.forceCloseCurrentRemoteSession(project)
      // remove all related client node and add remote settings stub
      originalConfigurables.removeAll(originalConfigurables.filterIsInstance<ConfigurableWithId>()
        .filter { configurable ->
          onlyHostConfigurablesIds.contains(configurable.id) || DROP_CONFIGURABLES_IDS.contains(configurable.id)
        })
      // The stub is appended after the removal, so it is the last entry.
      originalConfigurables.add(ThinClientRemoteConfigurableStub())
    }
  }

  companion object {
    /**
     * Seed shared by the companion's decodeString calls; Long.toInt keeps only the low 32 bits.
     */
    private val STRINGS_SEED: Int = 84795173665976L.toInt()

    // per-character mask applied to the packed string table
    private val CHUNK_MASK: IntArray = intArrayOf(74, 20, 97, 54, 53, 37, 88)

    // key offsets selected by the first character of an encoded string
    private val DECODE_OFFSETS: IntArray = intArrayOf(
      244, 66, 48, 107, 56, 114, 10, 57, 212, 162,
      159, 185, 89, 216, 229, 53, 5, 171, 166, 137,
      193, 190, 21, 64, 16, 124, 55, 68, 251, 196,
      153, 202, 91, 41, 167, 134, 18, 104, 199, 125,
      223, 181, 79, 154, 17, 90, 87, 32, 207, 98,
      85, 88, 119, 63, 222, 42, 169, 93, 34, 23,
      52, 188, 232, 174, 145, 30, 50, 131, 71, 237,
      61, 11, 132, 173, 121, 9, 253, 240, 103, 117,
      27, 186, 227, 84, 82, 245, 214, 219, 70, 228,
      238, 177, 67, 163, 73, 99, 144, 198, 123, 40,
      20, 161, 230, 149, 128, 172, 175, 165, 179, 192,
      97, 0, 130, 116, 205, 110, 142, 250, 102, 29,
      127, 252, 236, 195, 60, 217, 135, 6, 220, 218,
      210, 2, 225, 148, 49, 182, 146, 197, 155, 157,
      189, 183, 15, 108, 158, 180, 239, 133, 111, 254,
      7, 75, 226, 38, 170, 178, 26, 126, 8, 33,
      22, 25, 62, 203, 234, 246, 19, 44, 43, 46,
      76, 35, 31, 152, 100, 3, 113, 249, 224, 74,
      106, 122, 105, 221, 147, 194, 39, 81, 187, 51,
      54, 4, 242, 140, 168, 206, 215, 83, 65, 78,
      191, 109, 58, 136, 211, 176, 200, 36, 156, 184,
      12, 1, 59, 150, 151, 208, 112, 241, 77, 28,
      233, 80, 86, 101, 92, 209, 243, 141, 13, 118,
      248, 129, 213, 247, 47, 115, 204, 14, 96, 201,
      139, 72, 45, 94, 143, 37, 138, 24, 160, 231,
      120, 95, 235, 69, 164, 255
    )

    /**
     * Filled once during companion initialization; decodeString reads it by slot.
     */
    private val ENCODED_STRINGS: Array<String?> = unpackStrings()
    /**
     * Cache with the same 52 slots as ENCODED_STRINGS; a null slot means not yet decoded.
     */
    private val decodedStrings: Array<String?> = arrayOfNulls(52)

    @JvmField
    val FROM_HOST_SUFFIX: String = decodeString(365679224, -365677466, STRINGS_SEED)

    /**
     * Read on every access of doNotFilterSettings below.
     */
    private val DO_NOT_FILTER_SETTINGS_KEY: String = unmask("", 37, intArrayOf(76, 13, 52, 97, 87, 30, 36))

    private val ONLY_HOST_CONFIGURABLES_IDS: HashSet<String> = hashSetOf(
      decodeString(365685300 - 6109, 365685300 + 5209, STRINGS_SEED),
      decodeString(365685300 - 6110, -365685300 - -25230, STRINGS_SEED),
      decodeString(365685300 - 6111, 365685300 - 1031, STRINGS_SEED),
      decodeString(365685300 - 6112, -365685300 - 5274, STRINGS_SEED),
      decodeString(365685300 - 6089, -365685300 - 3583, STRINGS_SEED),
      decodeString(365685300 - 6090, 365685300 - 19137, STRINGS_SEED),
      decodeString(365685300 - 6091, 365685300 - 14858, STRINGS_SEED),
      decodeString(365685300 - 6092, -365685300 - -9018, STRINGS_SEED),
      decodeString(365685300 - 6085, 365685300 - 22248, STRINGS_SEED),
      decodeString(365685300 - 6086, 365685300 - 8734, STRINGS_SEED),
      decodeString(365685300 - 6087, 365685300 + 2022, STRINGS_SEED),
      decodeString(365685300 - 6088, -365685300 - 1995, STRINGS_SEED),
      decodeString(365685300 - 6097, -365685300 - -20490, STRINGS_SEED),
      decodeString(365685300 - 6098, 365685300 - 18389, STRINGS_SEED),
      decodeString(365685300 - 6099, 365685300 - 10, STRINGS_SEED),
      decodeString(365685300 - 6100, 365685300 - 7437, STRINGS_SEED),
      decodeString(365685300 - 6093, 365685300 - 609, STRINGS_SEED),
      decodeString(365685300 - 6094, -365685300 - -23264, STRINGS_SEED),
      decodeString(365685300 - 6095, 365685300 - 7122, STRINGS_SEED),
      decodeString(365685300 - 6096, -365685300 - 5520, STRINGS_SEED),
      decodeString(365685300 - 6073, 365685300 - 2765, STRINGS_SEED),
      decodeString(365685300 - 6074, -365685300 - 4688, STRINGS_SEED)
    )

    private val ONLY_CLIENT_CONFIGURABLES_IDS: HashSet<String> = hashSetOf(
      decodeString(365685300 - 6130, -365685300 - -22020, STRINGS_SEED),
      decodeString(365685300 - 6131, -365685300 - 1209, STRINGS_SEED),
      decodeString(365685300 - 6132, -365685300 - -14297, STRINGS_SEED),
      decodeString(365685300 - 6125, -365685300 - -58, STRINGS_SEED),
      decodeString(365685300 - 6126, 365685300 - 6927, STRINGS_SEED),
      decodeString(365685300 - 6127, -365685300 - -12817, STRINGS_SEED),
      decodeString(365685300 - 6128, -365685300 - -25732, STRINGS_SEED),
      decodeString(365685300 - 6105, -365685300 - -10075, STRINGS_SEED),
      decodeString(365685300 - 6106, -365685300 - 5464, STRINGS_SEED),
      decodeString(365685300 - 6107, 365685300 + 1929, STRINGS_SEED),
      decodeString(365685300 - 6108, -365685300 - 4770, STRINGS_SEED),
      decodeString(365685300 - 6101, -365685300 - -15624, STRINGS_SEED),
      decodeString(365685300 - 6102, -365685300 - -20212, STRINGS_SEED),
      decodeString(365685300 - 6103, 365685300 - 13697, STRINGS_SEED),
      decodeString(365685300 - 6104, 365685300 - 13022, STRINGS_SEED),
      decodeString(365685300 - 6113, -365685300 - -7104, STRINGS_SEED),
      decodeString(365685300 - 6114, -365685300 - 280, STRINGS_SEED),
      decodeString(365685300 - 6115, 365685300 + 503, STRINGS_SEED),
      decodeString(365685300 - 6116, 365685300 - 5855, STRINGS_SEED)
    )

    private val DROP_CONFIGURABLES_IDS: HashSet<String> = hashSetOf(
      decodeString(365685300 - 6075, -365685300 - -15403, STRINGS_SEED)
    )

    /**
     * A getter, not a stored value, so the registry is re-read on each access and a change takes
     * effect on the next call.
     */
    private val doNotFilterSettings: Boolean
      get() = Registry.`is`(DO_NOT_FILTER_SETTINGS_KEY)

    // the packed tables hold length-prefixed chunks, the first chunk having a fixed length
    private fun unpackStrings(): Array<String?> {
      val strings = arrayOfNulls<String>(52)
      val count = unpackChunks("", 21, 112, strings, 0)
      unpackChunks("", 10, 70, strings, count)
      return strings
    }

    /**
     * The first chunk has length firstLength; each later chunk is preceded by one char whose code
     * is its length. For example, firstLength 3, then a char with code 2 and two chars, yields
     * entries of length 3 and 2. Returns the next free index in target.
     */
    private fun unpackChunks(packed: String, firstLength: Int, key: Int, target: Array<String?>, start: Int): Int {
      var count = start
      var length = firstLength
      var offset = 0
      while (true) {
        target[count++] = unmask(packed.substring(offset, offset + length), key, CHUNK_MASK)
        offset += length
        // Stops once the offset reaches or passes the end, so no length char is read past the
        // data.
        if (offset >= packed.length) return count
        length = packed[offset].code
        offset++
      }
    }

    /**
     * XOR undoes itself, so the same routine both masks and unmasks. The mask repeats every 7
     * characters, matching CHUNK_MASK's size: index 9 uses mask[2].
     */
    private fun unmask(text: String, key: Int, mask: IntArray): String {
      val chars = text.toCharArray()
      for (index in chars.indices) {
        chars[index] = (chars[index].code xor (key xor mask[index % 7])).toChar()
      }
      return String(chars).intern()
    }

    // decodes an entry of the string table once and caches the result
    private fun decodeString(index: Int, mask: Int, seed: Int): String {
      // Only the low 16 bits of index xor seed xor the constant are kept; the result must fall
      // within 0..51 to address both arrays.
      val slot = (index xor seed xor 0xffffaef3.toInt()) and 0xffff
      // A cached slot returns at once, so each entry is decoded at most once.
      decodedStrings[slot]?.let { return it }
      val chars = ENCODED_STRINGS[slot]!!.toCharArray()
      // DECODE_OFFSETS has 256 entries, so any low byte of the first char finds an offset.
      val offset = DECODE_OFFSETS[chars[0].code and 0xff]
      // The low byte of mask xor seed seeds evenKey and the next byte seeds oddKey, each minus the
      // offset and wrapped into 0..255: a byte of 10 with offset 57 gives 10 - 57 + 256 = 209.
      val bits = mask xor seed
      var evenKey = (bits and 0xff) - offset
      if (evenKey < 0) {
        evenKey += 256
      }
      var oddKey = ((bits and 0xffff) ushr 8) - offset
      if (oddKey < 0) {
        oddKey += 256
      }
      // Even positions use evenKey and odd positions oddKey. After each use the key is rotated
      // right by 3 within 8 bits and XORed with the decoded char, so each char depends on the
      // previous one of the same parity. Key 9 rotates to 33 before the XOR.
      for (position in chars.indices) {
        if (position % 2 == 0) {
          chars[position] = (chars[position].code xor evenKey).toChar()
          evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[position].code) and 0xff
        }
        else {
          chars[position] = (chars[position].code xor oddKey).toChar()
          oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[position].code) and 0xff
        }
      }
      // Interned and cached so later calls for the same slot return this instance.
      val decoded = String(chars).intern()
      decodedStrings[slot] = decoded
      return decoded
    }
  }
}
