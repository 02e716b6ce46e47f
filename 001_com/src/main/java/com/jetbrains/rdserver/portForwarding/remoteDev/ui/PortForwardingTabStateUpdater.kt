/*
 * Keeps the port forwarding tab's tables in step with per-client port events. Each listener
 * callback first drops ports that ForwardedPortUtil.isNonUserTcpPort flags, then finds the row for
 * the port through findForwardedPortInTable. That lookup picks one of three lists in the shared
 * PortForwardingTabState from the port's configuration and scans it. Adds create a row bound to
 * the updater's lifetime, removals drop the row, and the other callbacks write into that row's
 * properties. Log text comes from a companion string table that is decoded on first use and cached
 * per slot.
 */
package com.jetbrains.rdserver.portForwarding.remoteDev.ui

import com.intellij.openapi.client.ClientAppSession
import com.intellij.openapi.diagnostic.Logger
import com.jetbrains.rd.platform.codeWithMe.portForwarding.ForwardedPort
import com.jetbrains.rd.platform.codeWithMe.portForwarding.PerClientPortListener
import com.jetbrains.rd.platform.codeWithMe.portForwarding.isExposedPort
import com.jetbrains.rd.platform.codeWithMe.portForwarding.isPerClientReversedForwardedPort
import com.jetbrains.rd.platform.codeWithMe.portForwarding.socket.ServerSocketPortState
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rdserver.portForwarding.utils.ForwardedPortUtil
import portForwarding.remoteDev.ui.ForwardedPortUiData
import javax.swing.Icon

/**
 * The lifetime is handed to every ForwardedPortUiData this listener creates. The state is shared
 * with the tab and is changed directly by the callbacks.
 */
internal class PortForwardingTabStateUpdater(
  private val lifetime: Lifetime,
  private val state: PortForwardingTabState,
) : PerClientPortListener {
  companion object {
    /**
     * Built once when the companion is initialised. It has 16 slots, filled in order by
     * loadEncryptedStrings.
     */
    private val encryptedStrings: Array<String?> = loadEncryptedStrings()
    /**
     * Cache that runs in parallel with encryptedStrings and uses the same index. A null entry
     * means that slot has not been decoded yet.
     */
    private val decryptedStrings = arrayOfNulls<String>(16)
    private val logger: Logger = Logger.getInstance(Companion::class.java)

    // Fills the encrypted string table from two length-prefixed blobs
    private fun loadEncryptedStrings(): Array<String?> {
      val strings = arrayOfNulls<String>(16)
      // The first call starts at slot 0 and returns the next free slot. The second call continues
      // from there, so the two blobs fill consecutive slots.
      val count = readChunks("", 8, 78, strings, 0)
      readChunks("", 13, 100, strings, count)
      return strings
    }

    /**
     * Each chunk after the first is preceded by one char whose code is its length. Offset starts
     * at -1 so the increment lands on 0 for the first chunk, and later increments skip the length
     * char. With firstChunkLength 3, the first chunk is [0,3), the length comes from the char at
     * 3, and the next chunk starts at 4. The method returns the next unused index in target.
     */
    private fun readChunks(blob: String, firstChunkLength: Int, key: Int, target: Array<String?>, start: Int): Int {
      var count = start
      var chunkLength = firstChunkLength
      var offset = -1
      while (true) {
        offset++
        target[count++] = unmaskChunk(blob.substring(offset, offset + chunkLength), key)
        offset += chunkLength
        if (offset >= blob.length) return count
        chunkLength = blob[offset].code
      }
    }

    /**
     * XORs every char with key xor a mask chosen by its position mod 7, so positions 0, 7 and 14
     * share one mask. The result is interned.
     */
    private fun unmaskChunk(chunk: String, key: Int): String {
      val chars = chunk.toCharArray()
      var index = 0
      do {
        val mask = when (index % 7) {
          0 -> 70
          1 -> 111
          2 -> 55
          3 -> 49
          4 -> 29
          5 -> 30
          else -> 117
        }
        // XOR is its own inverse, so the same key and mask sequence both masks and unmasks a
        // chunk.
        chars[index] = (chars[index].code xor (key xor mask)).toChar()
        index++
      }
      while (index < chars.size)
      return String(chars).intern()
    }

    // Decodes an entry of the encrypted string table and caches the result
    private fun decryptString(id: Int, mask: Int, seed: Int): String? {
      // Folds id, seed and a constant into 16 bits. The result indexes both 16-entry arrays, so it
      // has to fall in 0..15 or the lookup throws.
      val slot = (id xor seed xor 0x639e) and 0xffff
      // Decoding runs only for the first request of a slot. Later calls return the cached interned
      // string.
      if (decryptedStrings[slot] == null) {
        val chars = encryptedStrings[slot]!!.toCharArray()
        // The low byte of the first char selects a shift from a 256-entry lookup.
        val shift = when (chars[0].code and 0xff) {
          0 -> 186
          1 -> 6
          2 -> 254
          3 -> 17
          4 -> 86
          5 -> 72
          6 -> 50
          7 -> 58
          8 -> 231
          9 -> 137
          10 -> 147
          11 -> 8
          12 -> 156
          13 -> 251
          14 -> 51
          15 -> 85
          16 -> 160
          17 -> 55
          18 -> 7
          19 -> 120
          20 -> 98
          21 -> 153
          22 -> 45
          23 -> 244
          24 -> 167
          25 -> 143
          26 -> 179
          27 -> 170
          28 -> 141
          29 -> 214
          30 -> 121
          31 -> 236
          32 -> 136
          33 -> 97
          34 -> 88
          35 -> 54
          36 -> 80
          37 -> 79
          38 -> 105
          39 -> 227
          40 -> 76
          41 -> 228
          42 -> 40
          43 -> 183
          44 -> 246
          45 -> 130
          46 -> 207
          47 -> 66
          48 -> 146
          49 -> 117
          50 -> 195
          51 -> 14
          52 -> 215
          53 -> 118
          54 -> 19
          55 -> 93
          56 -> 144
          57 -> 151
          58 -> 61
          59 -> 15
          60 -> 109
          61 -> 242
          62 -> 233
          63 -> 189
          64 -> 34
          65 -> 103
          66 -> 182
          67 -> 127
          68 -> 208
          69 -> 60
          70 -> 213
          71 -> 165
          72 -> 201
          73 -> 134
          74 -> 87
          75 -> 150
          76 -> 77
          77 -> 112
          78 -> 135
          79 -> 166
          80 -> 222
          81 -> 145
          82 -> 239
          83 -> 159
          84 -> 69
          85 -> 39
          86 -> 191
          87 -> 174
          88 -> 56
          89 -> 114
          90 -> 81
          91 -> 232
          92 -> 190
          93 -> 102
          94 -> 73
          95 -> 237
          96 -> 57
          97 -> 37
          98 -> 218
          99 -> 67
          100 -> 11
          101 -> 18
          102 -> 71
          103 -> 209
          104 -> 243
          105 -> 247
          106 -> 94
          107 -> 42
          108 -> 28
          109 -> 249
          110 -> 16
          111 -> 220
          112 -> 43
          113 -> 155
          114 -> 157
          115 -> 193
          116 -> 64
          117 -> 255
          118 -> 192
          119 -> 125
          120 -> 49
          121 -> 148
          122 -> 219
          123 -> 139
          124 -> 5
          125 -> 169
          126 -> 62
          127 -> 140
          128 -> 13
          129 -> 158
          130 -> 162
          131 -> 25
          132 -> 0
          133 -> 216
          134 -> 30
          135 -> 253
          136 -> 175
          137 -> 241
          138 -> 70
          139 -> 82
          140 -> 75
          141 -> 20
          142 -> 133
          143 -> 24
          144 -> 78
          145 -> 178
          146 -> 106
          147 -> 23
          148 -> 211
          149 -> 107
          150 -> 48
          151 -> 225
          152 -> 101
          153 -> 2
          154 -> 138
          155 -> 27
          156 -> 126
          157 -> 38
          158 -> 206
          159 -> 116
          160 -> 96
          161 -> 29
          162 -> 22
          163 -> 65
          164 -> 3
          165 -> 124
          166 -> 235
          167 -> 47
          168 -> 171
          169 -> 36
          170 -> 84
          171 -> 91
          172 -> 32
          173 -> 128
          174 -> 92
          175 -> 172
          176 -> 240
          177 -> 194
          178 -> 252
          179 -> 119
          180 -> 223
          181 -> 52
          182 -> 203
          183 -> 35
          184 -> 4
          185 -> 104
          186 -> 198
          187 -> 164
          188 -> 12
          189 -> 122
          190 -> 53
          191 -> 245
          192 -> 59
          193 -> 168
          194 -> 10
          195 -> 132
          196 -> 152
          197 -> 248
          198 -> 176
          199 -> 1
          200 -> 180
          201 -> 90
          202 -> 63
          203 -> 202
          204 -> 31
          205 -> 173
          206 -> 46
          207 -> 110
          208 -> 238
          209 -> 33
          210 -> 95
          211 -> 83
          212 -> 41
          213 -> 199
          214 -> 161
          215 -> 187
          216 -> 217
          217 -> 229
          218 -> 9
          219 -> 68
          220 -> 100
          221 -> 200
          222 -> 99
          223 -> 111
          224 -> 196
          225 -> 205
          226 -> 163
          227 -> 113
          228 -> 230
          229 -> 250
          230 -> 115
          231 -> 221
          232 -> 234
          233 -> 177
          234 -> 226
          235 -> 210
          236 -> 142
          237 -> 21
          238 -> 204
          239 -> 185
          240 -> 181
          241 -> 129
          242 -> 26
          243 -> 184
          244 -> 224
          245 -> 108
          246 -> 149
          247 -> 131
          248 -> 154
          249 -> 212
          250 -> 197
          251 -> 44
          252 -> 74
          253 -> 123
          254 -> 89
          else -> 188
        }
        // The low byte and the second byte of mask xor seed each become a starting key, reduced by
        // shift modulo 256. For example, a low byte of 10 with shift 20 gives 10 - 20 + 256 = 246.
        val mixed = mask xor seed
        var low = (mixed and 0xff) - shift
        if (low < 0) {
          low += 256
        }
        var high = ((mixed and 0xffff) ushr 8) - shift
        if (high < 0) {
          high += 256
        }
        // Even positions use the low key and odd positions use the high key. After each char, its
        // key is rotated right by 3 within 8 bits and XORed with the decoded char. A key of 0x01
        // rotates to 0x20 before that XOR. Each key therefore depends on every earlier char of the
        // same parity, so decoding must run front to back.
        for (index in chars.indices) {
          if (index % 2 == 0) {
            chars[index] = (chars[index].code xor low).toChar()
            low = (((low ushr 3) or (low shl 5)) xor chars[index].code) and 0xff
          }
          else {
            chars[index] = (chars[index].code xor high).toChar()
            high = (((high ushr 3) or (high shl 5)) xor chars[index].code) and 0xff
          }
        }
        // Stores the decoded text so later calls skip the work.
        decryptedStrings[slot] = String(chars).intern()
      }
      return decryptedStrings[slot]
    }
  }

  /**
   * No row is added while state.isSaving is true. A port that already matches a row in its list is
   * also skipped, so repeated add events leave a single row.
   */
  override fun portAdded(session: ClientAppSession, port: ForwardedPort) {
    if (ForwardedPortUtil.isNonUserTcpPort(port)) return
    if (state.isSaving) return
    val wasInTable = findForwardedPortInTable(port)
    if (wasInTable != null) return
    val uiData = ForwardedPortUiData(
      lifetime,
      ForwardedPortUiKind.Reversed.toForwardedPortUiKind(port.configuration),
      port)
    state.addForwardedPort(uiData)
  }

  /**
   * When no row matches, the method logs a table message and leaves the state untouched. Otherwise
   * it removes the exact row object the lookup returned.
   */
  override fun portRemoved(session: ClientAppSession, port: ForwardedPort) {
    if (ForwardedPortUtil.isNonUserTcpPort(port)) return
    val wasInTable = findForwardedPortInTable(port)
    if (wasInTable == null) {
      logger.info(decryptString(1900383930 - 23805, -1900383930 - -27361, 32081011102245L.toInt()))
      return
    }
    state.removeForwardedPort(wasInTable)
  }

  /**
   * A null new name is stored as an empty string. Rows without a nameProperty are left unchanged.
   */
  override fun nameChanged(session: ClientAppSession, port: ForwardedPort, oldName: String?, newName: String?) {
    if (ForwardedPortUtil.isNonUserTcpPort(port)) return
    val wasInTable = findForwardedPortInTable(port) ?: return
    wasInTable.nameProperty?.set(newName.orEmpty())
  }

  /**
   * Same pattern as nameChanged: a null description becomes an empty string.
   */
  override fun descriptionChanged(session: ClientAppSession, port: ForwardedPort, oldDescription: String?, newDescription: String?) {
    if (ForwardedPortUtil.isNonUserTcpPort(port)) return
    val wasInTable = findForwardedPortInTable(port) ?: return
    wasInTable.descriptionProperty?.set(newDescription.orEmpty())
  }

  override fun iconChanged(session: ClientAppSession, port: ForwardedPort, oldIcon: Icon?, newIcon: Icon?) {
    if (ForwardedPortUtil.isNonUserTcpPort(port)) return
    // A null new icon leaves the current icon in place instead of clearing it.
    if (newIcon == null) return
    val wasInTable = findForwardedPortInTable(port) ?: return
    wasInTable.statusProperty?.icon?.set(newIcon)
  }

  /**
   * Unlike the name and description, a null tooltip is passed through as is.
   */
  override fun tooltipChanged(session: ClientAppSession, port: ForwardedPort, oldTooltip: String?, newTooltip: String?) {
    if (ForwardedPortUtil.isNonUserTcpPort(port)) return
    val wasInTable = findForwardedPortInTable(port) ?: return
    wasInTable.tooltipProperty?.set(newTooltip)
  }

  /**
   * When the port's row is missing, this logs and returns. Otherwise it locks the row and replaces
   * its tooltip with the reason, which may be null.
   */
  override fun becameReadOnly(session: ClientAppSession, port: ForwardedPort, reason: String?) {
    if (ForwardedPortUtil.isNonUserTcpPort(port)) return
    val wasInTable = findForwardedPortInTable(port)
    if (wasInTable == null) {
      logger.info(decryptString(1474406430 + 46097, -1474406430 - 38952, 118121665019830L.toInt()))
      return
    }
    wasInTable.isReadOnlyProperty.set(true)
    wasInTable.tooltipProperty.set(reason)
  }

  /**
   * Writes the new URL into the row's forward-to-port field.
   */
  override fun exposedUrlChanged(session: ClientAppSession, port: ForwardedPort, newUrl: String) {
    if (ForwardedPortUtil.isNonUserTcpPort(port)) return
    val wasInTable = findForwardedPortInTable(port) ?: return
    wasInTable.forwardToPortProperty?.set(newUrl)
  }

  /**
   * Ports with no row are ignored without logging. Matched rows recompute whatever depends on the
   * socket state.
   */
  override fun stateChanged(session: ClientAppSession, port: ForwardedPort, newState: ServerSocketPortState) {
    if (ForwardedPortUtil.isNonUserTcpPort(port)) return
    val wasInTable = findForwardedPortInTable(port)
    wasInTable?.updateStateDependentData(newState)
  }

  /**
   * The reversed check runs first, so a configuration that is both per-client reversed and exposed
   * is looked up in reverseForwardPorts. Any port that is neither goes to directForwardPorts. The
   * tab name is used only in the log line, and the first matching row wins.
   */
  private fun findForwardedPortInTable(rdPort: ForwardedPort): ForwardedPortUiData? {
    // One seed is shared by all four table lookups in this method.
    val seed = 71702513355102L.toInt()
    val isReverseFromClient = rdPort.configuration.isPerClientReversedForwardedPort
    val (list, tabName) = if (isReverseFromClient) {
      state.reverseForwardPorts to decryptString(-1965656790 - -30112, 1965656790 - 25099, seed)
    }
    else if (rdPort.configuration.isExposedPort) {
      state.exposedPorts to decryptString(-1965656790 - -30113, -1965656790 - -12319, seed)
    }
    else {
      state.directForwardPorts to decryptString(-1965656790 - -30114, 1965656790 - 7261, seed)
    }

    // A row matches by its forwarded port or by the port number typed in its forward-port field
    var wasInTable: ForwardedPortUiData? = null
    for (value in list) {
      val rdPrt = value.forwardedPortProperty.value
      val sameForwardedPort = rdPrt != null && rdPrt.portNumber == rdPort.portNumber
      // A row whose forwardedPortProperty is null but whose field holds "8080" matches port 8080.
      // Non-numeric text gives null and never matches.
      if (sameForwardedPort || value.forwardPortProperty.value.toIntOrNull() == rdPort.portNumber) {
        wasInTable = value
        break
      }
    }

    // Every lookup is logged with the tab name and the matched row's port, or null when nothing
    // matched.
    logger.info(decryptString(-1965656790 - -30115, -1965656790 - -24562, seed) + tabName +
                decryptString(-1965656790 - -30116, -1965656790 - -23205, seed) + wasInTable?.forwardedPortProperty?.value)
    return wasInTable
  }
}
