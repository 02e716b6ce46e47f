/*
 * Prepares and starts a headless remote-development host from the command line. premain runs
 * first: it picks the UI mode from a value fetched through ReflectionBridge, a file in the config
 * directory and whether a cached key exists, and records in needsToStoreNewUiInStart whether start
 * must persist that mode. start then applies the initial configuration, parses the command-line
 * options built by buildCommonRemoteModeCliOptions, sets up the bind address, port and restart
 * arguments, and prints the direct link. Every text literal is produced by decodeString from a
 * table of strings that init unmasks once when the object loads.
 */
package com.jetbrains.rdserver.unattendedHost

import com.intellij.openapi.application.EDT
import com.intellij.openapi.application.ModalityState
import com.intellij.openapi.application.PathManager
import com.intellij.openapi.application.asContextElement
import com.intellij.openapi.diagnostic.Logger
import com.intellij.ui.ExperimentalUI
import com.intellij.ui.IconManager
import com.intellij.ui.NewUiValue
import com.intellij.util.Restarter
import com.intellij.util.application
import com.jetbrains.codeWithMe.model.ReflectionBridge
import com.jetbrains.rdserver.ports.FixedPort
import com.jetbrains.rdserver.ports.PortSpec

import java.lang.reflect.InvocationTargetException
import java.net.InetAddress
import java.nio.file.Files

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import org.apache.commons.cli.DefaultParser
import org.apache.commons.cli.Option
import org.apache.commons.cli.Options

internal object UnattendedStarterUtil {
  /**
   * Holds the masked string table filled by init; decodeString only reads from it and never
   * changes it.
   */
  private val encodedStrings: Array<String?>
  /**
   * Cache of decoded strings with the same 29 slots as encodedStrings; a null slot means that
   * entry has not been decoded yet.
   */
  private val decodedStrings = arrayOfNulls<String>(29)

  // Splits the encoded blobs into length-prefixed segments and unmasks each of them
  init {
    val strings = arrayOfNulls<String>(29)
    var count = 0
    var blob = ""
    var blobLength = blob.length
    // The first segment has a fixed length of 25; each later length is read from the character
    // that follows the previous segment.
    var segmentLength = 25
    var position = -1
    var mask = 65
    var lastBlob = false
    while (true) {
      position++
      val chars = blob.substring(position, position + segmentLength).toCharArray()
      var index = 0
      do {
        // The salt cycles through seven values by character position, and each character is XORed
        // with mask xor salt.
        val salt = when (index % 7) {
          0 -> 10
          1 -> 16
          2 -> 65
          3 -> 5
          4 -> 95
          5 -> 45
          else -> 81
        }
        chars[index] = (chars[index].code xor (mask xor salt)).toChar()
        index++
      }
      while (index < chars.size)
      // Segments are stored in order, so the n-th segment decoded here becomes the n-th slot that
      // decodeString reads.
      strings[count++] = String(chars).intern()
      position += segmentLength
      // If characters remain in the current blob, the next character gives the next segment's
      // length, and the position then steps past it at the top of the loop.
      if (position < blobLength) {
        segmentLength = blob[position].code
        continue
      }
      // Two blobs are processed in turn; the second starts with a segment of length 4 and a mask
      // of 14, and the loop ends once that blob is used up.
      if (lastBlob) break
      blob = ""
      blobLength = blob.length
      segmentLength = 4
      position = -1
      mask = 14
      lastBlob = true
    }
    encodedStrings = strings
  }

  private val logger : Logger = Logger.getInstance(UnattendedStarterUtil::class.java)
  /**
   * Must run before start, because start reads needsToStoreNewUiInStart, which only this method
   * sets. It always ends by switching the manager into unattended mode.
   */
  internal fun premain() {
    val seed = 24139245659256L
    val key = UnattendedHostUniversalStarter.getCachedKey()

    // The requested UI value comes from a method found reflectively; it can be null, and
    // toBooleanWithNumerics may then give null as well.
    val arguments = ReflectionBridge.packArguments(decodeString(-1529455830 - 16241, -1529455830 - 7779, seed.toInt()))
    val method = ReflectionBridge.findMethod(-6479085350222837909L, seed)
    val requestedValue = try {
      method.invoke(null, *arguments) as String?
    }
    catch (e: InvocationTargetException) {
      // Rethrows the exception raised inside the invoked method, not the reflective wrapper, so
      // callers see the real failure.
      throw e.targetException
    }
    var newUi = UnattendedHostManager.toBooleanWithNumerics(requestedValue)

    // An explicit value is logged and used only when a key is cached; otherwise the file check
    // below decides.
    if (key != null && newUi != null) {
      logger.info(decodeString(-1529455830 - 16242, 1529455830 + 4560, seed.toInt()) + newUi +
                  decodeString(-1529455830 - 16239, -1529455830 + 2607, seed.toInt()))
    }
    else {
      // otherwise decide by the presence of a file in the config directory
      val path = PathManager.getConfigDir().resolve(decodeString(-1529455830 - 16240, 1529455830 + 14521, seed.toInt()))
      val exists = Files.exists(path)
      // With no key, the file's presence decides the mode on its own. With a key and no file, the
      // mode is forced to true. With a key and the file present, newUi stays null and the UI mode
      // is left alone.
      if (key == null) {
        newUi = exists
      }
      else if (!exists) {
        logger.info(decodeString(-1529455830 - 16238, 1529455830 + 9307, seed.toInt()))
        newUi = true
      }
    }

    // Example: key present, value null, file missing gives newUi true; if the current UI is not
    // the new one, the mode is overridden to true and the flag is set.
    if (key == null || newUi != null) {
      val newUiUsed = newUi == ExperimentalUI.isNewUI()
      if (key == null) {
        // With no key, the flag records whether the chosen mode matches the current UI; start
        // reads the flag only when a key is present.
        needsToStoreNewUiInStart = newUiUsed
      }
      else if (!newUiUsed) {
        // requested UI mode differs from the current one
        NewUiValue.overrideNewUiForOneRemDevSession(newUi!!)
        needsToStoreNewUiInStart = true
      }
    }

    UnattendedHostManager.getInstance().unattendedMode = true
  }

  /**
   * Set by premain and read by start; it is false until premain changes it.
   */
  private var needsToStoreNewUiInStart = false

  /**
   * Does nothing beyond logging when no key is cached. With a key it calls the same reflectively
   * found method two or three times, each time with its own pair of decoded arguments, and the
   * first call happens only when all projects are to be trusted.
   */
  private fun setupInitialConfiguration() {
    val seed = 10830022668538L
    val key = UnattendedHostUniversalStarter.getCachedKey()
    logger.info(decodeString(1884917670 - 49257, -1884917670 + 57958, seed.toInt()))

    if (key == null) return

    if (UnattendedHostManager.shouldTrustAllProjects) {
      val arguments = ReflectionBridge.packArguments(decodeString(1884917670 - 49258, -1884917670 + 60310, seed.toInt()),
                                                     decodeString(1884917670 - 49267, 1884917670 - 38849, seed.toInt()))
      val method = ReflectionBridge.findMethod(8234414434849496398L, seed)
      try {
        method.invoke(null, *arguments)
      }
      catch (e: InvocationTargetException) {
        throw e.targetException
      }
    }

    // Each call below unwraps InvocationTargetException, so a failure in any call stops the
    // remaining calls.
    val arguments = ReflectionBridge.packArguments(decodeString(1884917670 - 49268, 1884917670 - 55878, seed.toInt()),
                                                   decodeString(1884917670 - 49269, -1884917670 + 51819, seed.toInt()))
    val method = ReflectionBridge.findMethod(8234414434849496398L, seed)
    try {
      method.invoke(null, *arguments)
    }
    catch (e: InvocationTargetException) {
      throw e.targetException
    }

    val nextArguments = ReflectionBridge.packArguments(decodeString(1884917670 - 49270, 1884786600 + 63907, seed.toInt()),
                                                       decodeString(1884917670 - 49263, -1884917670 + 52491, seed.toInt()))
    val nextMethod = ReflectionBridge.findMethod(8234414434849496398L, seed)
    try {
      nextMethod.invoke(null, *nextArguments)
    }
    catch (e: InvocationTargetException) {
      throw e.targetException
    }
  }


  /**
   * Passing true to the parser stops parsing at the first token it does not recognise, so that
   * token and everything after it are returned unchanged as the remaining arguments.
   */
  internal fun stripRemoteDevArguments(args: List<String>) : Array<String> {
    val parser = DefaultParser()
    val result = parser.parse(buildCommonRemoteModeCliOptions(), args.toTypedArray(), true)
    return result.args
  }

  /**
   * Host options (port and bind address) are honoured only when a key is cached; without one, the
   * default port is used and no address is bound.
   */
  internal suspend fun start(
    defaultPort : PortSpec,
    args : List<String>,
    overrideOptionSet: Options? = null
  ) {
    val seed = 105516393388734L
    val key = UnattendedHostUniversalStarter.getCachedKey()
    if (key != null) {
      // In a headless environment the icon manager is activated before any configuration runs.
      if (application.isHeadlessEnvironment) {
        IconManager.activate(null)
      }

      setupInitialConfiguration()
      CustomInstallPathHelper.checkPath()

      // Persists the current UI mode on the EDT under any modality, so the write can run even
      // while a modal dialog is open.
      if (needsToStoreNewUiInStart) {
        withContext(Dispatchers.EDT + ModalityState.any().asContextElement()) {
          NewUiValue.overrideNewUiForOneRemDevSession(ExperimentalUI.isNewUI())
        }
      }
    }

    val parser = DefaultParser()

    // A custom option set is used only with a key. The parser stops at unknown tokens only when no
    // custom set was given; otherwise commons-cli rejects an unrecognised option with an
    // exception.
    val line = parser.parse(if (key != null && overrideOptionSet != null) overrideOptionSet else buildCommonRemoteModeCliOptions(), args.toTypedArray<String>(), overrideOptionSet == null)

    // A non-numeric port value makes toInt throw NumberFormatException, which aborts startup.
    val port = (if (key != null) line.getOptionValue('p') else null)?.let { FixedPort(it.toInt()) } ?: defaultPort


    // The host string is resolved with InetAddress.getByName, which can throw for an unknown host
    // name; with no host option the address passed on is null.
    when (val host = if (key != null) line.getOptionValue('l') else null) {
      null -> null
      else -> InetAddress.getByName(host)
    }.also { address ->
      val mainAppArgs = mutableListOf(decodeString(-1931840730 + 29257, 1931840730 - 15355, seed.toInt()))
      if (key != null) {
        line.getOptionValue('l')?.let {
          mainAppArgs.addAll(listOf(decodeString(-1931840730 + 29256, 1931840730 - 3631, seed.toInt()), it))
        }
      }
      line.getOptionValue('p')?.let {
        mainAppArgs.addAll(listOf(decodeString(-1931840730 + 29255, -1931840730 + 18055, seed.toInt()), it))
      }
      // Stored here so that a restart of the application is launched with the same host and port
      // options.
      Restarter.setMainAppArgs(mainAppArgs)

      UnattendedHostManager.getInstance().initUnattendedMode(address, port)
    }

    // The direct link must exist once unattended mode is initialised; if it is null, the non-null
    // assertion throws.
    val remoteDevLink = UnattendedHostManager.getInstance().remoteDevDirectLink()!!
    println(decodeString(-1931840730 + 29254, 1931840730 - 8186, seed.toInt()) + remoteDevLink)
    logger.info(decodeString(-1931840730 + 29253, 1931840730 - 35943, seed.toInt()) + remoteDevLink)
  }



  /**
   * Builds a new Options instance on every call, with two options that have only long names and
   * each take one argument.
   */
  internal fun buildCommonRemoteModeCliOptions(): Options {
    val seed = 103081329920028L
    val startIdeOptions = Options()
    startIdeOptions.addOption(Option.builder("")
                                .longOpt(decodeString(-2114814450 - 17987, 2114814450 + 21711, seed.toInt()))
                                .desc(decodeString(-2114814450 - 17988, 2114814450 + 3621, seed.toInt()))
                                .hasArg()
                                .argName(decodeString(-2114814450 - 17993, 2114814450 + 5862, seed.toInt()))
                                .build())
    startIdeOptions.addOption(Option.builder("")
                                .longOpt(decodeString(-2114814450 - 17994, 2114814450 + 24815, seed.toInt()))
                                .desc(decodeString(-2114814450 - 17991, 2114814450 + 12519, seed.toInt()))
                                .hasArg()
                                .argName(decodeString(-2114814450 - 17992, -2114814450 - 14830, seed.toInt()))
                                .build())
    return startIdeOptions
  }

  // Decodes one entry of the string table once and caches the result
  private fun decodeString(index: Int, mix: Int, seed: Int): String {
    // The slot is folded to 16 bits, so callers must pass values that map below 29; anything else
    // fails on the array index.
    val slot = (index xor seed xor 0xffffbfc1.toInt()) and 0xffff
    if (decodedStrings[slot] == null) {
      val chars = encodedStrings[slot]!!.toCharArray()
      // The low byte of the first masked character selects a shift value from a fixed 256-entry
      // table.
      val shift = when (chars[0].code and 0xff) {
        0 -> 192
        1 -> 102
        2 -> 83
        3 -> 155
        4 -> 252
        5 -> 221
        6 -> 5
        7 -> 134
        8 -> 204
        9 -> 135
        10 -> 148
        11 -> 111
        12 -> 222
        13 -> 253
        14 -> 173
        15 -> 78
        16 -> 92
        17 -> 81
        18 -> 194
        19 -> 156
        20 -> 108
        21 -> 241
        22 -> 195
        23 -> 58
        24 -> 121
        25 -> 231
        26 -> 185
        27 -> 207
        28 -> 87
        29 -> 150
        30 -> 191
        31 -> 143
        32 -> 104
        33 -> 164
        34 -> 196
        35 -> 136
        36 -> 103
        37 -> 145
        38 -> 0
        39 -> 165
        40 -> 25
        41 -> 202
        42 -> 79
        43 -> 151
        44 -> 140
        45 -> 183
        46 -> 239
        47 -> 116
        48 -> 138
        49 -> 214
        50 -> 228
        51 -> 48
        52 -> 40
        53 -> 105
        54 -> 255
        55 -> 234
        56 -> 215
        57 -> 180
        58 -> 47
        59 -> 126
        60 -> 142
        61 -> 224
        62 -> 127
        63 -> 60
        64 -> 230
        65 -> 242
        66 -> 141
        67 -> 80
        68 -> 193
        69 -> 218
        70 -> 52
        71 -> 70
        72 -> 100
        73 -> 184
        74 -> 1
        75 -> 106
        76 -> 125
        77 -> 49
        78 -> 178
        79 -> 29
        80 -> 56
        81 -> 146
        82 -> 71
        83 -> 197
        84 -> 22
        85 -> 65
        86 -> 114
        87 -> 98
        88 -> 190
        89 -> 113
        90 -> 160
        91 -> 232
        92 -> 59
        93 -> 31
        94 -> 4
        95 -> 67
        96 -> 254
        97 -> 18
        98 -> 153
        99 -> 188
        100 -> 74
        101 -> 158
        102 -> 11
        103 -> 163
        104 -> 15
        105 -> 243
        106 -> 129
        107 -> 144
        108 -> 152
        109 -> 8
        110 -> 245
        111 -> 220
        112 -> 225
        113 -> 157
        114 -> 237
        115 -> 24
        116 -> 123
        117 -> 244
        118 -> 149
        119 -> 44
        120 -> 86
        121 -> 54
        122 -> 63
        123 -> 161
        124 -> 16
        125 -> 39
        126 -> 90
        127 -> 236
        128 -> 76
        129 -> 198
        130 -> 246
        131 -> 2
        132 -> 9
        133 -> 147
        134 -> 133
        135 -> 101
        136 -> 72
        137 -> 64
        138 -> 38
        139 -> 250
        140 -> 75
        141 -> 227
        142 -> 205
        143 -> 32
        144 -> 91
        145 -> 89
        146 -> 212
        147 -> 19
        148 -> 7
        149 -> 200
        150 -> 41
        151 -> 177
        152 -> 132
        153 -> 251
        154 -> 85
        155 -> 249
        156 -> 51
        157 -> 182
        158 -> 118
        159 -> 13
        160 -> 208
        161 -> 27
        162 -> 219
        163 -> 247
        164 -> 213
        165 -> 68
        166 -> 169
        167 -> 62
        168 -> 21
        169 -> 66
        170 -> 34
        171 -> 216
        172 -> 130
        173 -> 199
        174 -> 12
        175 -> 154
        176 -> 210
        177 -> 3
        178 -> 82
        179 -> 238
        180 -> 122
        181 -> 28
        182 -> 229
        183 -> 201
        184 -> 69
        185 -> 171
        186 -> 26
        187 -> 159
        188 -> 179
        189 -> 42
        190 -> 174
        191 -> 119
        192 -> 109
        193 -> 137
        194 -> 35
        195 -> 46
        196 -> 209
        197 -> 33
        198 -> 99
        199 -> 120
        200 -> 166
        201 -> 45
        202 -> 50
        203 -> 187
        204 -> 162
        205 -> 96
        206 -> 223
        207 -> 115
        208 -> 88
        209 -> 43
        210 -> 107
        211 -> 6
        212 -> 131
        213 -> 248
        214 -> 186
        215 -> 117
        216 -> 36
        217 -> 57
        218 -> 93
        219 -> 139
        220 -> 233
        221 -> 97
        222 -> 112
        223 -> 30
        224 -> 124
        225 -> 94
        226 -> 128
        227 -> 23
        228 -> 172
        229 -> 170
        230 -> 55
        231 -> 206
        232 -> 14
        233 -> 176
        234 -> 226
        235 -> 10
        236 -> 61
        237 -> 211
        238 -> 17
        239 -> 168
        240 -> 84
        241 -> 20
        242 -> 77
        243 -> 235
        244 -> 73
        245 -> 189
        246 -> 175
        247 -> 217
        248 -> 95
        249 -> 110
        250 -> 203
        251 -> 240
        252 -> 37
        253 -> 53
        254 -> 181
        else -> 167
      }
      // The low byte of mix xor seed seeds the key for even positions and the next byte seeds the
      // key for odd positions, each minus the shift and wrapped into 0..255. For example, a low
      // byte of 16 with a shift of 20 gives 252.
      val mixed = mix xor seed
      var evenKey = (mixed and 0xff) - shift
      if (evenKey < 0) {
        evenKey += 256
      }
      var oddKey = ((mixed and 0xffff) ushr 8) - shift
      if (oddKey < 0) {
        oddKey += 256
      }
      for (i in chars.indices) {
        val c = chars[i]
        if (i % 2 == 0) {
          chars[i] = (c.code xor evenKey).toChar()
          // After each character the key is rotated right by 3 within 8 bits and XORed with the
          // decoded character, so each output character depends on all earlier ones at the same
          // parity. For example, 9 rotates to 33 before the XOR.
          evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[i].code) and 0xff
        }
        else {
          chars[i] = (c.code xor oddKey).toChar()
          oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[i].code) and 0xff
        }
      }
      // Interned and cached, so later calls for the same slot return the stored string without
      // decoding again.
      decodedStrings[slot] = String(chars).intern()
    }
    return decodedStrings[slot]!!
  }
}
