/*
 * Brackets one client's operation for every other remote client session. beforeClientOperation
 * opens an accumulating session on each other session's engine and suppresses that session's
 * markup until the accumulating session completes. afterClientOperation closes the current session
 * on the same engines. Both callbacks label this work with text built from decoded constants, the
 * acting clientId and the operation name. The companion builds a table of encoded constants once
 * when the class loads, and decryptString turns an entry into text on first use and caches it.
 */
package com.jetbrains.rdserver.requests

import com.intellij.codeWithMe.ClientId
import com.intellij.openapi.application.EDT
import com.intellij.openapi.client.ClientAppSession
import com.intellij.openapi.client.ClientKind
import com.intellij.openapi.client.ClientSessionsManager
import com.intellij.openapi.components.service
import com.intellij.openapi.diagnostic.getOrLogException
import com.intellij.openapi.diagnostic.logger
import com.intellij.util.application
import com.jetbrains.rd.util.lifetime.LifetimeDefinition
import com.jetbrains.rdserver.daemon.BackendMarkupSuppressors
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal class PatchEngineBackendClientOperationListener : BackendClientOperationListener {
  /**
   * Loops over all REMOTE sessions and runs each one's work under that session's ClientId, so
   * services looked up inside resolve to that client. Each iteration sits in its own runCatching,
   * so a failure for one client is logged and the loop goes on to the next.
   */
  override fun beforeClientOperation(session: ClientAppSession, operationName: String) {
    // Only the low 32 bits reach decryptString, through toInt().
    val stringKey = 74928469369237L
    for (clientSession in application.service<ClientSessionsManager<*>>().getSessions(ClientKind.REMOTE)) {
      ClientId.withClientId(clientSession.clientId) {
        runCatching {
          val alienSession = clientSession as ClientAppSession
          // The session that runs the operation is skipped; return@runCatching leaves only this
          // client's block, not the loop.
          if (alienSession == session) return@runCatching
          // The details text is passed both to the accumulating session and to the markup
          // suppressor, so the same label is used for both.
          val operationDetails = decryptString(-1530111180 - -18918, 1530111180 - 14259, stringKey.toInt()) +
                                 session.clientId +
                                 decryptString(-1530111180 - -18919, 1530111180 - 29203, stringKey.toInt()) +
                                 operationName
          // UNDISPATCHED runs the block at once on the calling thread up to its first suspension
          // point instead of queueing it. The block lives in the alien session's host scope, so
          // cancelling that scope ends the wait below.
          BackendPatchEngineHost.getInstance(alienSession).scope.launch(Dispatchers.EDT + ClientId.coroutineContext(), start = CoroutineStart.UNDISPATCHED) {
            // The token's session is awaited further down. The global markup suppression stays on
            // until it completes.
            val token = getEngine(alienSession).openAccumulatingSession(true,
                                                                        operationDetails,
                                                                        session)
            // A fresh lifetime ties the suppression to this coroutine alone.
            val lifetimeDef = LifetimeDefinition()
            try {
              val clientLifetime = lifetimeDef.lifetime
              BackendMarkupSuppressors.getInstance(alienSession).apply {
                globalSuppressor.suppress(clientLifetime, operationDetails)
              }
              // Suspends until the accumulating session completes, which can take until a later
              // closeCurrentSession on this engine.
              token.session.awaitCompleted()
            }
            finally {
              // Runs on completion, on failure and on cancellation, so suppression is always
              // lifted once the coroutine ends.
              lifetimeDef.terminate()
            }
          }
        }.getOrLogException(logger<ClientSessionsManager<*>>())
      }
    }
  }

  /**
   * Mirrors beforeClientOperation: the same loop, ClientId scoping, skip of the acting session and
   * per-client logging. It builds its label from its own decoded constants and closes the engine's
   * current session, with no new coroutine.
   */
  override fun afterClientOperation(session: ClientAppSession, operationName: String, ) {
    val stringKey = 38685560043986L
    for (clientSession in application.service<ClientSessionsManager<*>>().getSessions(ClientKind.REMOTE)) {
      ClientId.withClientId(clientSession.clientId) {
        runCatching {
          val alienSession = clientSession as ClientAppSession
          if (alienSession == session) return@runCatching
          getEngine(alienSession).closeCurrentSession(
            decryptString(789565680 + 27734, -789565680 + -(-29625).toChar().code, stringKey.toInt()) +
            session.clientId +
            decryptString(789565680 + 27756, -789565680 + -(-31726).toChar().code, stringKey.toInt()) +
            operationName)
        }.getOrLogException(logger<ClientSessionsManager<*>>())
      }
    }
  }

  private companion object {
    /**
     * Filled once in init and only read afterwards.
     */
    private val encryptedStrings: Array<String?>
    /**
     * Lazily filled cache with the same slot numbering as encryptedStrings. A null entry means the
     * slot has not been decoded yet.
     */
    private val decryptedStrings: Array<String?>

    init {
      // Eighteen slots. Init must produce no more chunks than that, or strings[count++] throws.
      val strings = arrayOfNulls<String>(18)
      var count = 0
      var data = ""
      var dataLength = data.length
      // Length of the first chunk. Each later chunk length is read from the character that follows
      // the chunk before it.
      var chunkLength = 7
      var position = -1
      var key = 65
      var secondPart = false
      while (true) {
        // Steps past the length character, or from -1 to 0 for the first chunk.
        position++
        val chars = data.substring(position, position + chunkLength).toCharArray()
        var index = 0
        do {
          // The mask repeats every seven characters. Each character is XORed with key xor mask, so
          // one pass undoes the other.
          val mask = when (index % 7) {
            0 -> 118
            1 -> 81
            2 -> 25
            3 -> 94
            4 -> 31
            5 -> 30
            else -> 106
          }
          chars[index] = (chars[index].code xor (key xor mask)).toChar()
          index++
        } while (index < chars.size)
        strings[count++] = String(chars).intern()
        // Points at the character after the chunk. If one is left, its code becomes the next chunk
        // length and the loop carries on.
        position += chunkLength
        if (position < dataLength) {
          chunkLength = data[position].code
          continue
        }
        // A second run of data uses its own first length and key. After that run ends, the loop
        // stops.
        if (secondPart) break
        data = ""
        dataLength = data.length
        chunkLength = 23
        position = -1
        key = 103
        secondPart = true
      }
      encryptedStrings = strings
      decryptedStrings = arrayOfNulls(18)
    }

    // Decodes a string constant from encryptedStrings and caches it.
    private fun decryptString(index: Int, seed: Int, key: Int): String {
      // The caller's index and key fold into a slot number. Only results below 18 address an
      // existing entry.
      val slot = (index xor key xor 0x4485) and 0xffff
      if (decryptedStrings[slot] == null) {
        val chars = encryptedStrings[slot]!!.toCharArray()
        // The low byte of the first character picks an offset from a fixed 256-entry table. The
        // masking keeps the else branch to a code of 255.
        val offset = when (chars[0].code and 0xff) {
          0 -> 45
          1 -> 159
          2 -> 34
          3 -> 177
          4 -> 192
          5 -> 80
          6 -> 185
          7 -> 255
          8 -> 179
          9 -> 32
          10 -> 19
          11 -> 102
          12 -> 87
          13 -> 123
          14 -> 108
          15 -> 184
          16 -> 182
          17 -> 146
          18 -> 236
          19 -> 54
          20 -> 63
          21 -> 239
          22 -> 110
          23 -> 163
          24 -> 2
          25 -> 190
          26 -> 129
          27 -> 82
          28 -> 38
          29 -> 247
          30 -> 249
          31 -> 61
          32 -> 186
          33 -> 98
          34 -> 228
          35 -> 235
          36 -> 4
          37 -> 198
          38 -> 183
          39 -> 130
          40 -> 199
          41 -> 220
          42 -> 195
          43 -> 101
          44 -> 39
          45 -> 175
          46 -> 245
          47 -> 55
          48 -> 25
          49 -> 100
          50 -> 226
          51 -> 170
          52 -> 151
          53 -> 242
          54 -> 56
          55 -> 21
          56 -> 71
          57 -> 217
          58 -> 154
          59 -> 162
          60 -> 52
          61 -> 49
          62 -> 176
          63 -> 90
          64 -> 139
          65 -> 74
          66 -> 189
          67 -> 48
          68 -> 127
          69 -> 31
          70 -> 233
          71 -> 224
          72 -> 211
          73 -> 165
          74 -> 84
          75 -> 107
          76 -> 111
          77 -> 187
          78 -> 148
          79 -> 42
          80 -> 86
          81 -> 203
          82 -> 66
          83 -> 150
          84 -> 180
          85 -> 155
          86 -> 76
          87 -> 30
          88 -> 93
          89 -> 209
          90 -> 156
          91 -> 85
          92 -> 18
          93 -> 201
          94 -> 153
          95 -> 89
          96 -> 14
          97 -> 104
          98 -> 120
          99 -> 77
          100 -> 253
          101 -> 1
          102 -> 16
          103 -> 173
          104 -> 145
          105 -> 166
          106 -> 41
          107 -> 70
          108 -> 252
          109 -> 99
          110 -> 138
          111 -> 241
          112 -> 37
          113 -> 141
          114 -> 222
          115 -> 33
          116 -> 225
          117 -> 106
          118 -> 44
          119 -> 172
          120 -> 94
          121 -> 147
          122 -> 118
          123 -> 194
          124 -> 134
          125 -> 223
          126 -> 0
          127 -> 64
          128 -> 47
          129 -> 105
          130 -> 26
          131 -> 72
          132 -> 3
          133 -> 164
          134 -> 27
          135 -> 24
          136 -> 152
          137 -> 22
          138 -> 28
          139 -> 196
          140 -> 169
          141 -> 181
          142 -> 213
          143 -> 142
          144 -> 17
          145 -> 58
          146 -> 109
          147 -> 250
          148 -> 215
          149 -> 219
          150 -> 131
          151 -> 62
          152 -> 214
          153 -> 79
          154 -> 115
          155 -> 92
          156 -> 230
          157 -> 191
          158 -> 75
          159 -> 232
          160 -> 29
          161 -> 35
          162 -> 96
          163 -> 204
          164 -> 208
          165 -> 122
          166 -> 114
          167 -> 143
          168 -> 97
          169 -> 171
          170 -> 68
          171 -> 238
          172 -> 8
          173 -> 132
          174 -> 112
          175 -> 36
          176 -> 78
          177 -> 91
          178 -> 197
          179 -> 117
          180 -> 251
          181 -> 207
          182 -> 158
          183 -> 227
          184 -> 124
          185 -> 128
          186 -> 161
          187 -> 188
          188 -> 103
          189 -> 7
          190 -> 137
          191 -> 178
          192 -> 136
          193 -> 240
          194 -> 12
          195 -> 133
          196 -> 174
          197 -> 135
          198 -> 40
          199 -> 140
          200 -> 10
          201 -> 81
          202 -> 43
          203 -> 121
          204 -> 95
          205 -> 126
          206 -> 11
          207 -> 119
          208 -> 73
          209 -> 144
          210 -> 88
          211 -> 13
          212 -> 221
          213 -> 50
          214 -> 244
          215 -> 168
          216 -> 200
          217 -> 46
          218 -> 193
          219 -> 206
          220 -> 216
          221 -> 60
          222 -> 125
          223 -> 23
          224 -> 229
          225 -> 160
          226 -> 67
          227 -> 5
          228 -> 59
          229 -> 6
          230 -> 157
          231 -> 246
          232 -> 218
          233 -> 167
          234 -> 231
          235 -> 53
          236 -> 202
          237 -> 9
          238 -> 51
          239 -> 116
          240 -> 237
          241 -> 243
          242 -> 15
          243 -> 57
          244 -> 113
          245 -> 210
          246 -> 20
          247 -> 212
          248 -> 149
          249 -> 248
          250 -> 83
          251 -> 254
          252 -> 234
          253 -> 69
          254 -> 205
          else -> 65
        }
        // The low byte of seed xor key starts the key for even positions, and the next byte starts
        // the key for odd positions.
        val mask = seed xor key
        // The subtraction can go negative. For example, a low byte of 10 with offset 45 gives -35,
        // and adding 256 wraps it to 221.
        var evenKey = (mask and 0xff) - offset
        if (evenKey < 0) {
          evenKey += 256
        }
        var oddKey = ((mask and 0xffff) ushr 8) - offset
        if (oddKey < 0) {
          oddKey += 256
        }
        // Even and odd positions use two independent key streams.
        for (i in chars.indices) {
          if (i % 2 == 0) {
            chars[i] = (chars[i].code xor evenKey).toChar()
            // Rotates the 8-bit key right by 3 and mixes in the character just decoded. For
            // example, a key of 1 becomes 32 before the XOR. Each character depends on the earlier
            // characters of its parity, so decoding must go front to back.
            evenKey = ((evenKey ushr 3 or (evenKey shl 5)) xor chars[i].code) and 0xff
          }
          else {
            chars[i] = (chars[i].code xor oddKey).toChar()
            oddKey = ((oddKey ushr 3 or (oddKey shl 5)) xor chars[i].code) and 0xff
          }
        }
        // Interned and cached, so later calls with the same slot return the same instance without
        // decoding again.
        decryptedStrings[slot] = String(chars).intern()
      }
      return decryptedStrings[slot]!!
    }
  }
}
