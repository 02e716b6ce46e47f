/*
 * Turns a stream of link commands into at most one live guest connection, tracked in the
 * `lastConnection` reference it shares with whoever created it. A `Disconnect` cancels the stored
 * connection job, waits for it to stop, and clears the reference. A `NewConnection` either
 * retargets the stored process by pushing the new URL into its state flow, or, when nothing is
 * stored, requests a connection and acts on the outcome: it logs and closes the handler on
 * terminal results, or launches `runConnection` in `scope` and stores the process. Log messages
 * come from a string table that is unpacked once when the class loads and decoded lazily, one
 * entry at a time.
 */
package com.jetbrains.thinclient.gatewayLink

import com.intellij.openapi.components.service
import com.jetbrains.thinclient.connection.ClientProvider
import com.jetbrains.thinclient.connection.ConnectionClient
import com.jetbrains.thinclient.connection.guest.ConnectionError
import com.jetbrains.thinclient.connection.guest.ConnectionFailure
import com.jetbrains.thinclient.connection.guest.ConnectionRequest
import com.jetbrains.thinclient.connection.guest.ConnectionSuccess
import com.jetbrains.thinclient.guest.GuestConnectionHandler
import com.jetbrains.thinclient.guest2.SessionGateRegistry
import com.jetbrains.thinclient.gatewayLink.GatewayLinkHandler.ConnectionProcess
import com.jetbrains.thinclient.gatewayLink.GatewayLinkHandler.Disconnect
import com.jetbrains.thinclient.gatewayLink.GatewayLinkHandler.NewConnection
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

/**
 * Flow collector driven by a command flow; the `Ref` lets the caller see the same current process
 * that each emitted command reads and replaces.
 */
internal class LinkConnectionCollector(
  private val lastConnection: Ref.ObjectRef<ConnectionProcess?>,
  private val handler: GatewayLinkHandler,
  private val scope: CoroutineScope,
) : FlowCollector<Command> {

  /**
   * Flow collection handles emits one after another, so a command is not looked at until the
   * previous `emit`, including any `cancelAndJoin` or connection request it suspends on, has
   * returned.
   */
  override suspend fun emit(request: Command) {
    // Keeps only the low 32 bits of the literal; this same value is passed as `key` to every
    // `decode` call below, so all calls share one mixing input.
    val stringKey = 3645788830690L.toInt()
    when (request) {
      is Disconnect -> {
        GatewayLinkHandler.logger.info(decode(638397176, 638409830, stringKey))
        // `cancelAndJoin` suspends until the old job has actually finished, so the reference is
        // cleared only once that job has stopped.
        lastConnection.element?.job?.cancelAndJoin()
        // With the reference null, the next `NewConnection` makes a fresh connection request
        // instead of retargeting.
        lastConnection.element = null
      }
      is NewConnection -> {
        val url = request.url
        with(lastConnection) {
          // The local `element` shadows the `Ref` field, so it is read once; the later assignment
          // uses `this.element` to write back to the shared `Ref`.
          val element = element
          if (element != null) {
            val flow = element.urlFlow
            GatewayLinkHandler.logger.info(
              decode(638397177, 638413736, stringKey) + flow.value.url +
                decode(638397178, -638412183, stringKey) + url
            )
            // No new request is made; the running job shares this `MutableStateFlow`, so it sees
            // the value returned by `withUrl` through the flow.
            flow.value = flow.value.withUrl(url)
          } else {
            // Only when nothing is stored; the four branches handle every result type this code
            // acts on.
            when (val result =
              ConnectionClient.requestConnection(
                ConnectionRequest(handler.userName, url)
              )) {
              is ConnectionSuccess -> {
                // Suspends on `awaitSession()` to include its result in the log, and only then
                // closes the handler.
                GatewayLinkHandler.logger.info(
                  decode(638397182, 638417965, stringKey) +
                    service<SessionGateRegistry>().gate.awaitSession()
                )
                // Closes the handler without storing a process, so `lastConnection` stays null.
                handler.close()
              }
              is ConnectionFailure -> {
                // Logged at error level with the URL that was rejected; the handler is then closed
                // and nothing is stored.
                GatewayLinkHandler.logger.error(decode(638397183, 638417664, stringKey) + url)
                handler.close()
              }
              is ConnectionError -> {
                // Error result: logs its message and details, then closes the handler without
                // storing a process.
                GatewayLinkHandler.logger.error(
                  decode(638397168, 638411554, stringKey) + result.message +
                    decode(638397169, 638401482, stringKey) + result.details
                )
                handler.close()
              }
              is GuestConnectionHandler -> {
                GatewayLinkHandler.logger.info(decode(638397170, -638403888, stringKey))
                val clientProvider = MutableStateFlow(ClientProvider(url))
                // Storing the process makes later `NewConnection` commands retarget this job until
                // a `Disconnect` clears it.
                this.element = ConnectionProcess(
                  urlFlow = clientProvider,
                  job = scope.launch { handler.runConnection(clientProvider, result) },
                )
              }
            }
          }
        }
      }
    }
  }

  private companion object {
    /**
     * Twelve slots, each filled by one unpacked chunk of the init loop, in the order the chunks
     * are read; indexed by `decode`.
     */
    private val encryptedStrings: Array<String?>
    /**
     * Per-index cache for `decode`; an entry stays null until its first lookup.
     */
    private val decodedStrings: Array<String?>

    // Unpacks the string table: length-prefixed chunks, each unmasked with a rolling key
    init {
      val strings = arrayOfNulls<String>(12)
      var count = 0
      var packed = ""
      var packedLength = packed.length
      // Length of the first chunk; each later length is read from the character just past the
      // previous chunk.
      var chunkLength = ';'.code
      // Starts at -1 because of the pre-increment below, which skips the length character before
      // each chunk.
      var position = -1
      var mask = 44
      var lastPart = false
      while (true) {
        position++
        val chars = packed.substring(position, position + chunkLength).toCharArray()
        var n = 0
        do {
          // Per-character mask is `mask xor step`, cycling through seven steps; for example, with
          // `mask` 44 the second character (step 63) is XORed with 19.
          val step = when (n % 7) {
            0 -> 8
            1 -> 63
            2 -> 52
            3 -> 29
            4 -> 34
            5 -> 58
            else -> 67
          }
          chars[n] = (chars[n].code xor (mask xor step)).toChar()
          n++
        } while (n < chars.size)
        strings[count++] = String(chars).intern()
        position += chunkLength
        // More data remains, so the character at `position` gives the next chunk length.
        if (position < packedLength) {
          chunkLength = packed[position].code
          continue
        }
        if (lastPart) {
          break
        }
        // Switches to the second packed segment, with its own first length and mask; `lastPart`
        // ends the loop once that segment is used up.
        packed = ""
        packedLength = packed.length
        chunkLength = 'D'.code
        position = -1
        mask = 62
        lastPart = true
      }
      encryptedStrings = strings
      decodedStrings = arrayOfNulls(12)
    }

    // Decodes an entry of the string table once and caches it
    private fun decode(id: Int, seed: Int, key: Int): String {
      // Mixes `id` with the shared key and a fixed constant, keeping the low 16 bits; the result
      // must land inside the 12-entry table.
      val index = (id xor key xor 0xffff911a.toInt()) and 0xffff
      if (decodedStrings[index] == null) {
        val chars = encryptedStrings[index]!!.toCharArray()
        // The low byte of the entry's first character selects an offset from this 256-way table,
        // with `else` covering 255.
        val offset = when (chars[0].code and 0xff) {
          0 -> 105
          1 -> 127
          2 -> 222
          3 -> 100
          4 -> 165
          5 -> 19
          6 -> 239
          7 -> 69
          8 -> 207
          9 -> 5
          10 -> 224
          11 -> 131
          12 -> 129
          13 -> 209
          14 -> 254
          15 -> 24
          16 -> 96
          17 -> 162
          18 -> 132
          19 -> 110
          20 -> 187
          21 -> 108
          22 -> 18
          23 -> 202
          24 -> 141
          25 -> 164
          26 -> 247
          27 -> 195
          28 -> 48
          29 -> 174
          30 -> 140
          31 -> 25
          32 -> 45
          33 -> 27
          34 -> 235
          35 -> 3
          36 -> 113
          37 -> 78
          38 -> 94
          39 -> 232
          40 -> 28
          41 -> 46
          42 -> 204
          43 -> 123
          44 -> 8
          45 -> 63
          46 -> 86
          47 -> 36
          48 -> 124
          49 -> 134
          50 -> 22
          51 -> 40
          52 -> 237
          53 -> 67
          54 -> 106
          55 -> 107
          56 -> 15
          57 -> 138
          58 -> 168
          59 -> 250
          60 -> 30
          61 -> 245
          62 -> 117
          63 -> 151
          64 -> 97
          65 -> 7
          66 -> 41
          67 -> 88
          68 -> 59
          69 -> 125
          70 -> 225
          71 -> 163
          72 -> 99
          73 -> 236
          74 -> 160
          75 -> 31
          76 -> 95
          77 -> 121
          78 -> 186
          79 -> 87
          80 -> 51
          81 -> 10
          82 -> 58
          83 -> 130
          84 -> 230
          85 -> 216
          86 -> 11
          87 -> 77
          88 -> 221
          89 -> 2
          90 -> 220
          91 -> 93
          92 -> 223
          93 -> 183
          94 -> 170
          95 -> 182
          96 -> 71
          97 -> 16
          98 -> 85
          99 -> 54
          100 -> 33
          101 -> 118
          102 -> 103
          103 -> 79
          104 -> 171
          105 -> 215
          106 -> 179
          107 -> 226
          108 -> 55
          109 -> 114
          110 -> 142
          111 -> 53
          112 -> 218
          113 -> 89
          114 -> 26
          115 -> 21
          116 -> 126
          117 -> 155
          118 -> 246
          119 -> 233
          120 -> 115
          121 -> 112
          122 -> 13
          123 -> 214
          124 -> 203
          125 -> 192
          126 -> 185
          127 -> 147
          128 -> 231
          129 -> 90
          130 -> 133
          131 -> 62
          132 -> 181
          133 -> 205
          134 -> 135
          135 -> 150
          136 -> 101
          137 -> 252
          138 -> 98
          139 -> 244
          140 -> 191
          141 -> 9
          142 -> 148
          143 -> 193
          144 -> 84
          145 -> 228
          146 -> 144
          147 -> 82
          148 -> 217
          149 -> 199
          150 -> 50
          151 -> 57
          152 -> 14
          153 -> 229
          154 -> 166
          155 -> 128
          156 -> 212
          157 -> 143
          158 -> 64
          159 -> 80
          160 -> 49
          161 -> 156
          162 -> 208
          163 -> 198
          164 -> 180
          165 -> 73
          166 -> 152
          167 -> 253
          168 -> 188
          169 -> 161
          170 -> 111
          171 -> 43
          172 -> 136
          173 -> 44
          174 -> 169
          175 -> 158
          176 -> 81
          177 -> 139
          178 -> 52
          179 -> 197
          180 -> 102
          181 -> 6
          182 -> 210
          183 -> 29
          184 -> 34
          185 -> 12
          186 -> 206
          187 -> 213
          188 -> 91
          189 -> 0
          190 -> 167
          191 -> 157
          192 -> 42
          193 -> 38
          194 -> 251
          195 -> 241
          196 -> 211
          197 -> 92
          198 -> 175
          199 -> 104
          200 -> 68
          201 -> 219
          202 -> 72
          203 -> 255
          204 -> 249
          205 -> 176
          206 -> 240
          207 -> 200
          208 -> 248
          209 -> 194
          210 -> 120
          211 -> 60
          212 -> 201
          213 -> 189
          214 -> 159
          215 -> 145
          216 -> 66
          217 -> 227
          218 -> 76
          219 -> 61
          220 -> 47
          221 -> 1
          222 -> 153
          223 -> 234
          224 -> 17
          225 -> 196
          226 -> 4
          227 -> 149
          228 -> 74
          229 -> 39
          230 -> 190
          231 -> 20
          232 -> 65
          233 -> 184
          234 -> 122
          235 -> 242
          236 -> 172
          237 -> 137
          238 -> 154
          239 -> 32
          240 -> 70
          241 -> 178
          242 -> 23
          243 -> 173
          244 -> 116
          245 -> 37
          246 -> 119
          247 -> 75
          248 -> 146
          249 -> 83
          250 -> 35
          251 -> 238
          252 -> 243
          253 -> 177
          254 -> 109
          else -> 56
        }
        // The low byte of `mixed` seeds the even-position key and the next byte seeds the odd one,
        // each reduced by `offset` and wrapped into 0..255; for example, a byte of 10 with offset
        // 19 gives -9 and then 247.
        val mixed = seed xor key
        var evenKey = (mixed and 0xff) - offset
        if (evenKey < 0) {
          evenKey += 256
        }
        var oddKey = ((mixed and 0xffff) ushr 8) - offset
        if (oddKey < 0) {
          oddKey += 256
        }
        // Even and odd positions use separate rolling keys; after each character its key is
        // rotated right by 3 within eight bits and XORed with the character just decoded, so each
        // key depends on the earlier output at the same parity.
        for (n in chars.indices) {
          if (n % 2 == 0) {
            chars[n] = (chars[n].code xor evenKey).toChar()
            evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[n].code) and 0xff
          } else {
            chars[n] = (chars[n].code xor oddKey).toChar()
            oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[n].code) and 0xff
          }
        }
        // Caches the decoded text, so `seed` only matters on the first call for a given index;
        // later calls return the cached string.
        decodedStrings[index] = String(chars).intern()
      }
      return decodedStrings[index]!!
    }
  }
}
