/*
 * Decides which settings a frontend keeps in step with its backend, as a service that can exist at
 * both application and project level and extends RdSettingsStorageService. bindWithModel first
 * lets the base class bind the model, then forces a full save of every setting off the caller's
 * thread. shouldSyncKey and shouldSendInitialValue filter each setting by its RemoteSettingInfo
 * direction and by whether a session is connected. getPluginIdFromModel rewrites the plugin id for
 * one id and key-prefix pair, using strings that the companion object builds from a pool at class
 * load and caches after first use.
 */
package com.jetbrains.thinclient.settings

import com.intellij.configurationStore.saveSettings
import com.intellij.openapi.application.Application
import com.intellij.openapi.components.Service
import com.intellij.openapi.components.serviceNotFoundError
import com.intellij.openapi.project.Project
import com.intellij.platform.settings.SettingDescriptor
import com.intellij.xdebugger.settings.XDebuggerSettingsManager
import com.jetbrains.rd.ide.model.SettingChangeModel
import com.jetbrains.rd.ide.model.SettingsModel
import com.jetbrains.rd.platform.codeWithMe.settings.RdSettingsStorageService
import com.jetbrains.thinclient.connection.CodeWithMeSessionState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

@Service(Service.Level.APP, Service.Level.PROJECT)
class FrontendSettingsStorageService @JvmOverloads constructor(project: Project? = null, coroutineScope: CoroutineScope) : RdSettingsStorageService(project, coroutineScope) {
  override suspend fun bindWithModel(settingsModel: SettingsModel) {
    super.bindWithModel(settingsModel)

    // The save runs only after super.bindWithModel has returned, and on the Default dispatcher
    // rather than the caller's.
    withContext(Dispatchers.Default) {
      // componentManager comes from the base class and is either the Application or the Project
      // this service was created for.
      val manager = componentManager

      // on the application level the debugger settings service has to be available before saving
      if (manager is Application && manager.getService(XDebuggerSettingsManager::class.java) == null) {
        throw serviceNotFoundError(manager, XDebuggerSettingsManager::class.java)
      }

      // forceSavingAllSettings makes the save write every setting, not only ones marked as
      // changed.
      saveSettings(manager, forceSavingAllSettings = true)
    }
  }

  override fun shouldSyncKey(key: SettingDescriptor<*>, settingInfo: RemoteSettingInfo): Boolean {
    // a failing session check counts as not connected
    val isConnected = try {
      CodeWithMeSessionState.isConnected()
    }
    catch (e: Exception) {
      false
    }

    // Direction checks come first, so a setting that must not flow from the frontend is refused
    // whatever the session state.
    if (settingInfo.direction == RemoteSettingInfo.Direction.DoNotSynchronize) {
      return false
    }
    if (settingInfo.direction == RemoteSettingInfo.Direction.OnlyFromBackend) {
      return false
    }
    // With no connected session, every setting that passed the direction checks syncs and
    // allowedInCwm is not consulted. For example, direction OnlyFromFrontend with allowedInCwm
    // false gives true when disconnected and false when connected.
    if (!isConnected) {
      return true
    }
    return settingInfo.allowedInCwm
  }

  /**
   * Only the two frontend-originating directions push a value at start; OnlyFromBackend,
   * DoNotSynchronize and any other direction return false.
   */
  override fun shouldSendInitialValue(key: SettingDescriptor<*>, settingInfo: RemoteSettingInfo): Boolean {
    return settingInfo.direction == RemoteSettingInfo.Direction.InitialFromFrontend ||
           settingInfo.direction == RemoteSettingInfo.Direction.OnlyFromFrontend
  }

  override fun getPluginIdFromModel(model: SettingChangeModel): String {
    // Only the low 32 bits of the Long are kept, and this salt is passed to every decodeString
    // call below.
    val salt = 51859780726110L.toInt()
    // The rewrite applies only when both the plugin id matches and the key starts with the prefix;
    // any other model falls back to the base class.
    if (model.pluginId == decodeString(1949404110 - 17426, -1949404110 - -19128, salt) &&
        model.key.startsWith(decodeString(1949404110 - 17435, 1949404110 - 12442, salt))) {
      return decodeString(1949404110 - 17436, 1949404110 - 10780, salt)
    }
    return super.getPluginIdFromModel(model)
  }

  companion object {
    /**
     * Companion properties initialise in declaration order, so the pool must be read before the
     * three values below call decodeString, which indexes into it.
     */
    private val encryptedStrings: Array<String?> = readStringPool()
    /**
     * Cache with one slot per pool entry; decodeString fills a slot on first use and returns it
     * unchanged afterwards.
     */
    private val decodedStrings = arrayOfNulls<String>(14)

    private val INTELLIJ_PLUGIN_ID = decodeString(779825978, -779829316, 62624138303956L.toInt())

    private val MARKDOWN_PLUGIN_ID = decodeString(779825981, 779822272, 62624138303956L.toInt())

    private val MARKDOWN_SETTINGS = decodeString(779825980, -779845169, 62624138303956L.toInt())

    // the pool consists of two scrambled segments of length-prefixed entries
    private fun readStringPool(): Array<String?> {
      val pool = arrayOfNulls<String>(14)
      // Each call returns the next free slot, so the second segment continues filling the pool
      // where the first stopped.
      var count = readPoolSegment("", '\u000e', 108, pool, 0)
      count = readPoolSegment("", '\u001d', 9, pool, count)
      return pool
    }

    /**
     * The first entry's length is given by firstLength; every later entry's length is the single
     * char that follows the previous entry. Reading stops once the index reaches the end of data,
     * and the returned count is the next free pool slot.
     */
    private fun readPoolSegment(data: String, firstLength: Char, key: Int, pool: Array<String?>, start: Int): Int {
      var count = start
      var length = firstLength.code
      var index = 0
      while (true) {
        val chars = data.substring(index, index + length).toCharArray()
        for (position in chars.indices) {
          // Each char is XORed with the segment key combined with a mask chosen by its position
          // modulo 7, so positions 0, 7, 14 and so on share a mask.
          chars[position] = (chars[position].code xor (key xor segmentMask(position))).toChar()
        }
        pool[count++] = String(chars).intern()
        index += length
        if (index >= data.length) {
          return count
        }
        length = data[index].code
        index++
      }
    }

    /**
     * The mask depends only on position % 7.
     */
    private fun segmentMask(position: Int): Int = when (position % 7) {
      0 -> 80
      1 -> 115
      2 -> 32
      3 -> 108
      4 -> 67
      5 -> 111
      else -> 85
    }

    private fun decodeString(id: Int, seed: Int, salt: Int): String {
      // The low 16 bits of id XOR salt XOR a fixed constant select the pool slot. The result must
      // fall within the 14 slots and hit a filled entry, or the lookup or the !! below throws.
      val index = (id xor salt xor 0xffffaae5.toInt()) and 0xffff
      decodedStrings[index]?.let { return it }

      // toCharArray yields a fresh array, so decoding in place leaves the pooled entry as it was.
      val chars = encryptedStrings[index]!!.toCharArray()
      // The low byte of the first char picks a shift from charShift.
      val shift = charShift(chars[0].code and 0xff)
      val mixed = seed xor salt
      // Even positions start from the low byte of seed XOR salt, minus the shift, wrapped into
      // 0..255. For example, a low byte of 10 with shift 58 gives -48, which becomes 208.
      var evenKey = (mixed and 0xff) - shift
      if (evenKey < 0) {
        evenKey += 256
      }
      // Odd positions start from bits 8 to 15 of the same mix, with the same shift and wrap.
      var oddKey = ((mixed and 0xffff) ushr 8) - shift
      if (oddKey < 0) {
        oddKey += 256
      }
      for (position in chars.indices) {
        if (position % 2 == 0) {
          chars[position] = (chars[position].code xor evenKey).toChar()
          // After each char the key is rotated right by 3 within 8 bits and XORed with the char
          // just produced, so every output depends on all earlier chars at the same parity. For
          // example, a key of 1 rotates to 32 before the XOR.
          evenKey = ((evenKey ushr 3 or (evenKey shl 5)) xor chars[position].code) and 0xff
        }
        else {
          chars[position] = (chars[position].code xor oddKey).toChar()
          oddKey = ((oddKey ushr 3 or (oddKey shl 5)) xor chars[position].code) and 0xff
        }
      }
      // The result is interned and stored, so a repeated id skips all of the work above.
      val decoded = String(chars).intern()
      decodedStrings[index] = decoded
      return decoded
    }

    /**
     * The argument is already masked to 0..255, so the else branch is reached only for 255.
     */
    private fun charShift(value: Int): Int = when (value) {
      0 -> 58
      1 -> 123
      2 -> 75
      3 -> 54
      4 -> 50
      5 -> 171
      6 -> 37
      7 -> 187
      8 -> 42
      9 -> 27
      10 -> 215
      11 -> 206
      12 -> 96
      13 -> 228
      14 -> 1
      15 -> 209
      16 -> 229
      17 -> 232
      18 -> 103
      19 -> 244
      20 -> 200
      21 -> 40
      22 -> 109
      23 -> 53
      24 -> 220
      25 -> 204
      26 -> 202
      27 -> 175
      28 -> 198
      29 -> 140
      30 -> 32
      31 -> 156
      32 -> 235
      33 -> 176
      34 -> 144
      35 -> 173
      36 -> 35
      37 -> 101
      38 -> 147
      39 -> 57
      40 -> 196
      41 -> 210
      42 -> 120
      43 -> 86
      44 -> 157
      45 -> 137
      46 -> 161
      47 -> 248
      48 -> 188
      49 -> 126
      50 -> 192
      51 -> 195
      52 -> 90
      53 -> 233
      54 -> 165
      55 -> 139
      56 -> 112
      57 -> 124
      58 -> 85
      59 -> 226
      60 -> 194
      61 -> 174
      62 -> 247
      63 -> 113
      64 -> 191
      65 -> 72
      66 -> 212
      67 -> 111
      68 -> 141
      69 -> 169
      70 -> 9
      71 -> 95
      72 -> 104
      73 -> 138
      74 -> 2
      75 -> 128
      76 -> 81
      77 -> 68
      78 -> 44
      79 -> 178
      80 -> 80
      81 -> 115
      82 -> 214
      83 -> 76
      84 -> 234
      85 -> 154
      86 -> 219
      87 -> 227
      88 -> 218
      89 -> 66
      90 -> 56
      91 -> 102
      92 -> 211
      93 -> 160
      94 -> 64
      95 -> 251
      96 -> 24
      97 -> 16
      98 -> 74
      99 -> 142
      100 -> 254
      101 -> 166
      102 -> 134
      103 -> 25
      104 -> 88
      105 -> 207
      106 -> 62
      107 -> 108
      108 -> 117
      109 -> 151
      110 -> 162
      111 -> 193
      112 -> 14
      113 -> 23
      114 -> 121
      115 -> 146
      116 -> 135
      117 -> 222
      118 -> 45
      119 -> 91
      120 -> 221
      121 -> 179
      122 -> 184
      123 -> 163
      124 -> 26
      125 -> 246
      126 -> 130
      127 -> 145
      128 -> 63
      129 -> 249
      130 -> 49
      131 -> 136
      132 -> 181
      133 -> 168
      134 -> 114
      135 -> 127
      136 -> 167
      137 -> 67
      138 -> 143
      139 -> 189
      140 -> 183
      141 -> 70
      142 -> 236
      143 -> 170
      144 -> 203
      145 -> 65
      146 -> 133
      147 -> 180
      148 -> 230
      149 -> 99
      150 -> 238
      151 -> 185
      152 -> 34
      153 -> 125
      154 -> 131
      155 -> 105
      156 -> 13
      157 -> 150
      158 -> 107
      159 -> 93
      160 -> 29
      161 -> 245
      162 -> 253
      163 -> 3
      164 -> 36
      165 -> 18
      166 -> 97
      167 -> 237
      168 -> 89
      169 -> 69
      170 -> 39
      171 -> 33
      172 -> 11
      173 -> 197
      174 -> 17
      175 -> 129
      176 -> 223
      177 -> 52
      178 -> 4
      179 -> 224
      180 -> 119
      181 -> 225
      182 -> 148
      183 -> 155
      184 -> 60
      185 -> 252
      186 -> 182
      187 -> 250
      188 -> 87
      189 -> 106
      190 -> 5
      191 -> 205
      192 -> 31
      193 -> 28
      194 -> 201
      195 -> 47
      196 -> 208
      197 -> 20
      198 -> 55
      199 -> 242
      200 -> 30
      201 -> 43
      202 -> 152
      203 -> 153
      204 -> 79
      205 -> 8
      206 -> 7
      207 -> 71
      208 -> 172
      209 -> 190
      210 -> 94
      211 -> 122
      212 -> 21
      213 -> 51
      214 -> 100
      215 -> 78
      216 -> 73
      217 -> 118
      218 -> 239
      219 -> 177
      220 -> 82
      221 -> 159
      222 -> 217
      223 -> 231
      224 -> 110
      225 -> 186
      226 -> 46
      227 -> 22
      228 -> 59
      229 -> 98
      230 -> 6
      231 -> 84
      232 -> 116
      233 -> 241
      234 -> 48
      235 -> 216
      236 -> 255
      237 -> 10
      238 -> 0
      239 -> 132
      240 -> 61
      241 -> 77
      242 -> 149
      243 -> 19
      244 -> 41
      245 -> 15
      246 -> 38
      247 -> 12
      248 -> 164
      249 -> 213
      250 -> 83
      251 -> 199
      252 -> 240
      253 -> 158
      254 -> 243
      else -> 92
    }
  }
}
