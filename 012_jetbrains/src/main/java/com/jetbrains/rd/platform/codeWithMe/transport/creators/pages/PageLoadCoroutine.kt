/*
 * Runs one page-loading job: it loads a page from a PageSource under the given lifetime, sets its
 * index, registers it as a transport with the registry, waits for the transport to be ready and
 * then completes the shared future with the page. Each failure path (no page, transport not ready,
 * future already completed, or a thrown exception) calls
 * TransportCreatorRegistry.notifyCreatorFinished with the same pending counter, future and cache
 * key, while the success path instead completes the future. Log texts come from a companion table
 * that is decoded on first use and cached per slot.
 */
package com.jetbrains.rd.platform.codeWithMe.transport.creators.pages

import com.intellij.openapi.diagnostic.Logger
import com.jetbrains.rd.util.lifetime.LifetimeDefinition
import kotlinx.coroutines.CoroutineScope
import java.util.concurrent.CompletableFuture
import java.util.concurrent.atomic.AtomicInteger

/**
 * Loads a single page and registers the transport.
 */
internal class PageLoadCoroutine(
  private val pageSource: PageSource,
  private val lifetimeDefinition: LifetimeDefinition,
  private val pageName: String,
  private val pageIndex: Int,
  private val registry: TransportCreatorRegistry,
  private val future: CompletableFuture<Page?>,
  private val pending: AtomicInteger,
  private val cacheKey: String,
) {
  /**
   * Steps run in a fixed order: load, assign the index, register, wait for readiness, then
   * complete the future. A page reaches the future only after awaitTransportReady returned true.
   */
  public suspend operator fun invoke(scope: CoroutineScope): Unit {
    // Only the low 32 bits of this seed reach decryptString, through toInt().
    val keySeed = 129941557849160L
    var logger: Logger = LogProvider.logger
    if (logger.isDebugEnabled) logger.debug(pageName + decryptString(1617272730 - 4074, 1617272730 + 1608, keySeed.toInt()), null)

    // Set once a missing page has been reported; the closing debug line then uses its own message.
    var pageMissing = false
    try {
      logger = LogProvider.logger
      if (logger.isDebugEnabled) logger.debug(pageName + decryptString(1617272730 - 4073, -1617272730 - 19247, keySeed.toInt()) + pageSource.name, null)

      // load runs under lifetimeDefinition. A null result means the source gave no page, and an
      // exception here skips straight to the catch block.
      val page: Page? = pageSource.load(lifetimeDefinition)
      logger = LogProvider.logger
      // Logged at info level even when page is null, in which case the name part prints as null.
      logger.info(pageName + decryptString(1617272730 - 4072, 1617272730 - 1803, keySeed.toInt()) + page?.name)

      if (page == null) {
        logger = LogProvider.logger
        if (logger.isDebugEnabled) logger.debug(pageName + decryptString(1617272730 - 4071, -1617272730 - -4076, keySeed.toInt()), null)

        // With no page the future is not completed here, and the finished report goes to the
        // registry instead. The flag set next only changes which closing debug text the finally
        // block writes.
        TransportCreatorRegistry.notifyCreatorFinished(this.pending, this.registry, this.future, this.cacheKey, this.pageIndex, this.pageName, this.pageSource)
        pageMissing = true

        return
      }

      // The index is set before registerTransport, so the page is already carrying it when it is
      // registered.
      page.assignIndex(this.pageIndex)

      registry.registerTransport(pageName, page)

      // A false result means the transport never became ready. The page is then reported as
      // finished and not handed to the future.
      val ready: Boolean = registry.awaitTransportReady(pageName, page)
      if (!ready) {
        logger = LogProvider.logger
        logger.info(pageName + decryptString(1617272730 - 4069, 1617272730 + 16297, keySeed.toInt()) + page.name + decryptString(1617272730 - 4068, -1617272730 - 6769, keySeed.toInt()))

        TransportCreatorRegistry.notifyCreatorFinished(this.pending, this.registry, this.future, this.cacheKey, this.pageIndex, this.pageName, this.pageSource)

        return
      }

      logger = LogProvider.logger
      logger.info(pageName + decryptString(1617272730 - 4066, 1617272730 + 7509, keySeed.toInt()) + page.name + decryptString(1617272730 - 4065, -1617272730 - 10388, keySeed.toInt()))

      // CompletableFuture.complete returns false when the future was already completed,
      // exceptionally completed or cancelled by any other caller. Only a true result means this
      // page became the future's value.
      val completed = future.complete(page)

      logger = LogProvider.logger
      if (logger.isDebugEnabled) logger.debug(pageName + decryptString(1617272730 - 4064, -1617272730 - 15980, keySeed.toInt()) + page.name + decryptString(1617272730 - 4063, 1617272730 + 15242, keySeed.toInt()) + completed, null)

      if (!completed) {
        logger = LogProvider.logger
        logger.warn(pageName + decryptString(1617272730 - 4062, 1617272730 + 9381, keySeed.toInt()) + page.name + decryptString(1617272730 - 4061, 1617272730 + 9822, keySeed.toInt()))
        // This page's own lifetime is ended here, because no consumer received the page through
        // the future.
        page.lifetimeDefinition.terminate()

        TransportCreatorRegistry.notifyCreatorFinished(this.pending, this.registry, this.future, this.cacheKey, this.pageIndex, this.pageName, this.pageSource)

        return
      }

      logger = LogProvider.logger
      logger.info(pageName + decryptString(1617272730 - 4060, -1617272730 - -91, keySeed.toInt()) + page.name)
    } catch (e: Throwable) {
      logger = LogProvider.logger
      // Catching Throwable also takes in cancellation exceptions raised while the call is
      // suspended. Each such case is logged with its cause and reported as finished, and is not
      // rethrown.
      logger.debug(pageName + decryptString(1617272730 - 4059, 1617272730 + 11153, keySeed.toInt()) + pageSource.name + decryptString(1617272730 - 4090, 1617272730 + 16147, keySeed.toInt()) + e.message, e)
      TransportCreatorRegistry.notifyCreatorFinished(this.pending, this.registry, this.future, this.cacheKey, this.pageIndex, this.pageName, this.pageSource)
    } finally {
      // finally runs on every exit, including the early returns, so the closing debug line is
      // written once per call whenever debug logging is on.
      logger = LogProvider.logger
      if (logger.isDebugEnabled) {
        val closingMessage = if (pageMissing) {
          decryptString(1617272730 - 4070, -1617272730 - 5314, keySeed.toInt())
        } else {
          decryptString(1617272730 - 4067, 1617272730 + 24465, keySeed.toInt())
        }
        logger.debug(pageName + closingMessage, null)
      }
    }
  }

  /**
   * Both arrays have 18 entries. stringTable holds the encoded texts built in init, and
   * decodedStrings caches the decoded result for each slot.
   */
  private companion object {
    private val stringTable: Array<String?>
    private val decodedStrings: Array<String?>

    /**
     * Decodes the text in one slot and caches it, so only the first call for a slot does the work.
     * Later calls that reach the same slot return the cached string whatever cipherKey they pass.
     */
    fun decryptString(indexKey: Int, cipherKey: Int, seed: Int): String {
      // The slot must fall in 0..17, the size of both tables, or the array access below throws.
      val slot = (indexKey xor seed xor 0x23f8) and 0xffff

      if (decodedStrings[slot] == null) {
        val chars: CharArray = stringTable[slot]!!.toCharArray()
        // The starting offset is chosen by the low byte of the first encoded character, so the
        // table covers all 256 byte values, with else taking the last one.
        val offset: Int = when (chars[0].code and 255) {
          0 -> 118
          1 -> 10
          2 -> 251
          3 -> 212
          4 -> 21
          5 -> 23
          6 -> 143
          7 -> 173
          8 -> 196
          9 -> 253
          10 -> 14
          11 -> 49
          12 -> 72
          13 -> 102
          14 -> 180
          15 -> 147
          16 -> 204
          17 -> 219
          18 -> 126
          19 -> 144
          20 -> 4
          21 -> 59
          22 -> 22
          23 -> 220
          24 -> 188
          25 -> 103
          26 -> 179
          27 -> 80
          28 -> 34
          29 -> 228
          30 -> 239
          31 -> 60
          32 -> 226
          33 -> 236
          34 -> 223
          35 -> 30
          36 -> 192
          37 -> 113
          38 -> 184
          39 -> 63
          40 -> 235
          41 -> 107
          42 -> 137
          43 -> 155
          44 -> 158
          45 -> 114
          46 -> 105
          47 -> 249
          48 -> 83
          49 -> 27
          50 -> 99
          51 -> 84
          52 -> 108
          53 -> 9
          54 -> 245
          55 -> 149
          56 -> 187
          57 -> 1
          58 -> 132
          59 -> 248
          60 -> 26
          61 -> 98
          62 -> 146
          63 -> 221
          64 -> 191
          65 -> 85
          66 -> 202
          67 -> 234
          68 -> 20
          69 -> 189
          70 -> 53
          71 -> 255
          72 -> 43
          73 -> 208
          74 -> 33
          75 -> 162
          76 -> 89
          77 -> 127
          78 -> 157
          79 -> 174
          80 -> 15
          81 -> 38
          82 -> 16
          83 -> 246
          84 -> 177
          85 -> 195
          86 -> 161
          87 -> 194
          88 -> 17
          89 -> 5
          90 -> 100
          91 -> 238
          92 -> 207
          93 -> 215
          94 -> 42
          95 -> 51
          96 -> 133
          97 -> 94
          98 -> 92
          99 -> 70
          100 -> 3
          101 -> 152
          102 -> 29
          103 -> 225
          104 -> 171
          105 -> 224
          106 -> 197
          107 -> 77
          108 -> 12
          109 -> 62
          110 -> 240
          111 -> 117
          112 -> 205
          113 -> 125
          114 -> 71
          115 -> 154
          116 -> 97
          117 -> 6
          118 -> 140
          119 -> 74
          120 -> 58
          121 -> 124
          122 -> 47
          123 -> 213
          124 -> 7
          125 -> 227
          126 -> 40
          127 -> 232
          128 -> 37
          129 -> 237
          130 -> 193
          131 -> 186
          132 -> 254
          133 -> 190
          134 -> 106
          135 -> 230
          136 -> 86
          137 -> 252
          138 -> 32
          139 -> 110
          140 -> 81
          141 -> 134
          142 -> 119
          143 -> 139
          144 -> 44
          145 -> 156
          146 -> 91
          147 -> 78
          148 -> 159
          149 -> 222
          150 -> 61
          151 -> 116
          152 -> 206
          153 -> 69
          154 -> 93
          155 -> 82
          156 -> 24
          157 -> 57
          158 -> 163
          159 -> 0
          160 -> 79
          161 -> 169
          162 -> 242
          163 -> 111
          164 -> 172
          165 -> 112
          166 -> 64
          167 -> 142
          168 -> 150
          169 -> 178
          170 -> 167
          171 -> 109
          172 -> 141
          173 -> 48
          174 -> 168
          175 -> 88
          176 -> 210
          177 -> 95
          178 -> 145
          179 -> 160
          180 -> 231
          181 -> 87
          182 -> 233
          183 -> 129
          184 -> 41
          185 -> 216
          186 -> 199
          187 -> 115
          188 -> 151
          189 -> 54
          190 -> 13
          191 -> 181
          192 -> 90
          193 -> 75
          194 -> 39
          195 -> 52
          196 -> 241
          197 -> 28
          198 -> 164
          199 -> 45
          200 -> 2
          201 -> 50
          202 -> 201
          203 -> 250
          204 -> 170
          205 -> 182
          206 -> 130
          207 -> 56
          208 -> 35
          209 -> 203
          210 -> 65
          211 -> 218
          212 -> 247
          213 -> 135
          214 -> 148
          215 -> 76
          216 -> 138
          217 -> 185
          218 -> 183
          219 -> 120
          220 -> 96
          221 -> 198
          222 -> 209
          223 -> 68
          224 -> 229
          225 -> 166
          226 -> 101
          227 -> 176
          228 -> 66
          229 -> 244
          230 -> 73
          231 -> 175
          232 -> 25
          233 -> 8
          234 -> 67
          235 -> 131
          236 -> 104
          237 -> 31
          238 -> 165
          239 -> 200
          240 -> 36
          241 -> 214
          242 -> 128
          243 -> 11
          244 -> 243
          245 -> 123
          246 -> 46
          247 -> 217
          248 -> 55
          249 -> 19
          250 -> 211
          251 -> 153
          252 -> 136
          253 -> 18
          254 -> 122
          else -> 121
        }

        // Two 8-bit keys come from the low and second bytes of cipherKey xor seed, each reduced by
        // the offset modulo 256. For example, a low byte of 10 with offset 20 gives 10 - 20 = -10,
        // then -10 + 256 = 246.
        val mixedKey = cipherKey xor seed
        var evenKey = (mixedKey and 255) - offset
        if (evenKey < 0) evenKey += 256
        var oddKey = ((mixedKey and 0xffff) ushr 8) - offset
        if (oddKey < 0) oddKey += 256

        // Even and odd positions use separate keys. After each character, its key is rotated right
        // by 3 bits within a byte and mixed with the decoded character, so every output depends on
        // the ones before it. For example, key 1 rotates to 32.
        for (position in chars.indices) {
          val ch = chars[position]

          if (position % 2 == 0) {
            chars[position] = (ch.code xor evenKey).toChar()
            evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[position].code) and 255
          } else {
            chars[position] = (ch.code xor oddKey).toChar()
            oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[position].code) and 255
          }
        }

        // Interning lets equal decoded texts share one instance. The cache write means the loop
        // above runs at most once per slot.
        decodedStrings[slot] = String(chars).intern()
      }

      return decodedStrings[slot]!!
    }

    /**
     * Builds stringTable by reading length-prefixed chunks from two blobs in turn, each chunk
     * XOR-decoded with a blob key combined with a repeating mask.
     */
    init {
      val strings = arrayOfNulls<String>(18)
      var count = 0
      var blob = ""
      var blobLength = blob.length
      var chunkLength = 24
      var position = -1
      var key = 122
      var secondBlob = false
      // Each chunk is prefixed by its length; two blobs are decoded with different keys.
      while (true) {
        // position starts at -1, so this step moves it past the length character that precedes the
        // chunk. On the first chunk of a blob it moves to 0.
        position++
        val chars = blob.substring(position, position + chunkLength).toCharArray()
        var index = 0
        do {
          // The mask repeats every seven characters, so index 7 uses the same mask as index 0.
          val mask = when (index % 7) {
            0 -> 50
            1 -> 76
            2 -> 99
            3 -> 118
            4 -> 66
            5 -> 85
            else -> 74
          }
          chars[index] = (chars[index].code xor (key xor mask)).toChar()
          index++
        } while (index < chars.size)
        strings[count++] = String(chars).intern()
        // position now points at the next chunk's length character, and the code of that character
        // becomes the next chunkLength.
        position += chunkLength
        if (position < blobLength) {
          chunkLength = blob[position].code
          continue
        }
        // After the second blob is used up the loop ends. After the first, the state resets for
        // the second blob with its own key and first chunk length.
        if (secondBlob) break
        blob = ""
        blobLength = blob.length
        chunkLength = 25
        position = -1
        key = 18
        secondBlob = true
      }
      // decodedStrings starts empty and is filled lazily by decryptString.
      stringTable = strings
      decodedStrings = arrayOfNulls(18)
    }
  }
}
