/*
 * Adapts a byte channel to a frame connection in which each frame travels as a four-byte length
 * followed by the payload bytes. send stages the length-prefixed message in a per-thread buffer,
 * or a fresh one for large frames, and writes it out. Frames arrive in one of two ways. start runs
 * a daemon thread that loops over readFrame and fires each frame on frameSignal. receive instead
 * reads a single frame on the IO dispatcher, and only while no reader thread is recorded.
 * readerThread links start and stop, and ending the constructor's lifetime calls stop, which
 * clears it and joins the thread.
 */
package com.jetbrains.rd.platform.codeWithMe.transport2

import com.intellij.openapi.diagnostic.Logger
import com.jetbrains.rd.platform.codeWithMe.transport.channel.frame.Frame
import com.jetbrains.rd.platform.codeWithMe.transport.channel.frame.FrameReader
import com.jetbrains.rd.platform.codeWithMe.transport.socket.ConnectionInfo
import com.jetbrains.rd.platform.codeWithMe.util.ThreadUtil
import com.jetbrains.rd.platform.util.readAll
import com.jetbrains.rd.platform.util.writeAll
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.reactive.Signal
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import tlschannel.NeedsReadException
import java.io.IOException
import java.nio.ByteBuffer
import java.nio.channels.ByteChannel
import java.nio.channels.ClosedByInterruptException
import java.nio.channels.ClosedChannelException
import java.util.concurrent.atomic.AtomicReference

/**
 * Shared by all instances; the trace calls in send, start and readFrame are guarded by
 * isTraceEnabled so their messages are only built when tracing is on.
 */
private val logger = Logger.getInstance(ChannelTransport::class.java)

/**
 * Adapter from [ByteChannel] to [FrameConnection].
 */
class ChannelTransport(
  lifetime: Lifetime,
  private val name: String,
  private val channel: ByteChannel,
) : FrameConnection, ConnectionInfo {
  companion object {
    /**
     * A message up to this size reuses the per-thread buffers; a larger one gets a one-off
     * allocation. For example, a 70 000-byte payload in send needs 70 004 bytes with its header,
     * so it is allocated fresh.
     */
    private const val BUFFER_SIZE = 64 * 1024 // 64Kb
    /**
     * The length prefix is a single Int, which ByteBuffer writes and reads big-endian by default.
     */
    private const val HEADER_SIZE = Integer.BYTES

    // Encoded string table; entries are decoded on first use by [decrypt].
    private val encodedStrings: Array<String?>
    /**
     * Cache parallel to encodedStrings. A slot stays null until decrypt first asks for it, and
     * after that the interned result is returned directly.
     */
    private val decodedStrings: Array<String?>

    /**
     * Fills the 43-entry table by walking data in chunks. Each char is XORed with key xor one of
     * seven masks chosen by index % 7. The char after a chunk gives the next chunk's length. When
     * the first block runs out, a second block with its own starting length and key is processed,
     * and then the loop ends.
     */
    init {
      val strings = arrayOfNulls<String>(43)
      var count = 0
      var data = ""
      var dataLength = data.length
      var chunkLength = 8
      var offset = -1
      var key = 54
      var firstBlock = true
      while (true) {
        offset++
        val chars = data.substring(offset, offset + chunkLength).toCharArray()
        var index = 0
        do {
          val mask = when (index % 7) {
            0 -> 58
            1 -> 68
            2 -> 35
            3 -> 38
            4 -> 85
            5 -> 92
            else -> 5
          }
          chars[index] = (chars[index].code xor (key xor mask)).toChar()
          index++
        } while (index < chars.size)
        strings[count++] = String(chars).intern()
        offset += chunkLength
        if (offset < dataLength) {
          chunkLength = data[offset].code
          continue
        }
        if (!firstBlock) {
          break
        }
        firstBlock = false
        data = ""
        dataLength = data.length
        chunkLength = 10
        offset = -1
        key = 8
      }
      encodedStrings = strings
      decodedStrings = arrayOfNulls(43)
    }

    /**
     * Each thread gets its own 64 KB buffer, so reads on different threads never share staging
     * space. The reader thread reuses its one buffer for every frame.
     */
    private val readBuffers: ThreadLocal<ByteBuffer> = ThreadLocal.withInitial { ByteBuffer.allocate(BUFFER_SIZE) }
    /**
     * Because each sending thread has its own buffer, concurrent send calls from different threads
     * stage their bytes separately.
     */
    private val writeBuffers: ThreadLocal<ByteBuffer> = ThreadLocal.withInitial { ByteBuffer.allocate(BUFFER_SIZE) }

    /**
     * Maps id and seed to a table slot and decodes that entry once, caching the interned result.
     * The slot must fall within the 43 entries, or the array access throws.
     */
    private fun decrypt(id: Int, mix: Int, seed: Int): String {
      val slot = (id xor seed xor 0x553f) and 0xffff
      if (decodedStrings[slot] == null) {
        val chars = encodedStrings[slot]!!.toCharArray()
        // The low byte of the entry's first char selects a shift from this table, and any value
        // past 254 falls to the default.
        val shift = when (chars[0].code and 0xff) {
          0 -> 73
          1 -> 11
          2 -> 251
          3 -> 91
          4 -> 112
          5 -> 186
          6 -> 45
          7 -> 146
          8 -> 143
          9 -> 133
          10 -> 107
          11 -> 53
          12 -> 16
          13 -> 46
          14 -> 137
          15 -> 168
          16 -> 65
          17 -> 82
          18 -> 24
          19 -> 241
          20 -> 49
          21 -> 135
          22 -> 110
          23 -> 225
          24 -> 39
          25 -> 159
          26 -> 205
          27 -> 2
          28 -> 37
          29 -> 86
          30 -> 43
          31 -> 147
          32 -> 161
          33 -> 209
          34 -> 215
          35 -> 52
          36 -> 230
          37 -> 76
          38 -> 155
          39 -> 120
          40 -> 106
          41 -> 157
          42 -> 58
          43 -> 13
          44 -> 124
          45 -> 233
          46 -> 55
          47 -> 104
          48 -> 217
          49 -> 98
          50 -> 14
          51 -> 123
          52 -> 9
          53 -> 19
          54 -> 129
          55 -> 64
          56 -> 84
          57 -> 167
          58 -> 41
          59 -> 61
          60 -> 114
          61 -> 75
          62 -> 63
          63 -> 218
          64 -> 50
          65 -> 69
          66 -> 28
          67 -> 57
          68 -> 169
          69 -> 62
          70 -> 68
          71 -> 216
          72 -> 29
          73 -> 229
          74 -> 38
          75 -> 223
          76 -> 130
          77 -> 238
          78 -> 245
          79 -> 79
          80 -> 5
          81 -> 116
          82 -> 211
          83 -> 164
          84 -> 177
          85 -> 32
          86 -> 226
          87 -> 173
          88 -> 71
          89 -> 166
          90 -> 81
          91 -> 80
          92 -> 119
          93 -> 117
          94 -> 222
          95 -> 210
          96 -> 6
          97 -> 103
          98 -> 72
          99 -> 165
          100 -> 121
          101 -> 67
          102 -> 26
          103 -> 70
          104 -> 21
          105 -> 23
          106 -> 108
          107 -> 95
          108 -> 150
          109 -> 174
          110 -> 54
          111 -> 83
          112 -> 87
          113 -> 25
          114 -> 118
          115 -> 207
          116 -> 144
          117 -> 234
          118 -> 51
          119 -> 203
          120 -> 113
          121 -> 22
          122 -> 99
          123 -> 178
          124 -> 235
          125 -> 10
          126 -> 188
          127 -> 56
          128 -> 59
          129 -> 88
          130 -> 12
          131 -> 35
          132 -> 250
          133 -> 252
          134 -> 163
          135 -> 42
          136 -> 102
          137 -> 227
          138 -> 132
          139 -> 66
          140 -> 92
          141 -> 192
          142 -> 202
          143 -> 170
          144 -> 175
          145 -> 231
          146 -> 3
          147 -> 128
          148 -> 109
          149 -> 77
          150 -> 172
          151 -> 15
          152 -> 85
          153 -> 125
          154 -> 247
          155 -> 34
          156 -> 204
          157 -> 232
          158 -> 190
          159 -> 151
          160 -> 158
          161 -> 40
          162 -> 254
          163 -> 255
          164 -> 243
          165 -> 4
          166 -> 195
          167 -> 201
          168 -> 111
          169 -> 206
          170 -> 30
          171 -> 212
          172 -> 89
          173 -> 17
          174 -> 162
          175 -> 194
          176 -> 96
          177 -> 153
          178 -> 90
          179 -> 249
          180 -> 145
          181 -> 196
          182 -> 213
          183 -> 126
          184 -> 189
          185 -> 236
          186 -> 179
          187 -> 181
          188 -> 239
          189 -> 33
          190 -> 224
          191 -> 115
          192 -> 141
          193 -> 180
          194 -> 171
          195 -> 100
          196 -> 139
          197 -> 138
          198 -> 47
          199 -> 31
          200 -> 248
          201 -> 237
          202 -> 246
          203 -> 228
          204 -> 105
          205 -> 185
          206 -> 48
          207 -> 134
          208 -> 44
          209 -> 8
          210 -> 219
          211 -> 242
          212 -> 214
          213 -> 78
          214 -> 36
          215 -> 122
          216 -> 187
          217 -> 136
          218 -> 183
          219 -> 18
          220 -> 221
          221 -> 93
          222 -> 127
          223 -> 220
          224 -> 253
          225 -> 154
          226 -> 142
          227 -> 94
          228 -> 97
          229 -> 156
          230 -> 182
          231 -> 0
          232 -> 131
          233 -> 160
          234 -> 27
          235 -> 193
          236 -> 198
          237 -> 184
          238 -> 20
          239 -> 140
          240 -> 74
          241 -> 191
          242 -> 200
          243 -> 101
          244 -> 240
          245 -> 244
          246 -> 199
          247 -> 208
          248 -> 148
          249 -> 1
          250 -> 152
          251 -> 176
          252 -> 197
          253 -> 60
          254 -> 7
          else -> 149
        }
        // Both keys start from mix xor seed: the even key from its low byte and the odd key from
        // its second byte, each minus the shift and wrapped into 0..255. For example, a low byte
        // of 10 with shift 20 gives -10, which becomes 246.
        val combined = mix xor seed
        var evenKey = (combined and 0xff) - shift
        if (evenKey < 0) {
          evenKey += 256
        }
        var oddKey = ((combined and 0xffff) ushr 8) - shift
        if (oddKey < 0) {
          oddKey += 256
        }
        // Even and odd positions use separate running keys. After each char, its key is rotated
        // right by 3 within eight bits and XORed with the decoded char. For example, key 1 becomes
        // (0 or 32) and 0xff = 32 before that XOR.
        for (index in chars.indices) {
          val ch = chars[index]
          if (index % 2 == 0) {
            chars[index] = (ch.code xor evenKey).toChar()
            evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[index].code) and 0xff
          }
          else {
            chars[index] = (ch.code xor oddKey).toChar()
            oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[index].code) and 0xff
          }
        }
        decodedStrings[slot] = String(chars).intern()
      }
      return decodedStrings[slot]!!
    }
  }

  // Computed once per instance and returned by getName, so every log line and exception message
  // from this object starts with it. The decoded part is followed by the instance name.
  private val prefix = decrypt(33160710 + 29207, 33160710 + 30819, 68191228929313L.toInt()) + name + ""

  // Fired only from the reader thread, so frame handlers run on that thread in the order frames
  // arrive.
  private val frameSignal = Signal<Frame>()
  // Fired only from the reader's catch-all branch, and only when the failure is reported.
  private val errorSignal = Signal<Throwable>()

  // Set by start and cleared by stop. receive refuses to run while it is set, so pull reading and
  // the reader thread never read the same channel together.
  private val readerThread = AtomicReference<Thread>()

  // Ending the lifetime joins the reader thread through stop. Closing the channel is left to the
  // reader thread's own exit path.
  init {
    lifetime.onTermination {
      stop()
    }
  }

  override fun getName(): String = prefix

  // Rewinding makes the whole frame, from index 0 to its limit, go out regardless of earlier
  // reads. For example, a 100-byte frame gives totalSize 104, which fits the per-thread buffer.
  override fun send(frame: Frame) {
    val seed = 69215235898370L.toInt()
    val buffer = frame.buffer
    buffer.rewind()

    val msgSize = buffer.remaining()
    val totalSize = HEADER_SIZE + msgSize

    if (logger.isTraceEnabled) {
      logger.trace(getName() + decrypt(1837863540 + (-26940 and 0xFFFF), -1837863540 + -(-13046 and 0xFFFF), seed) +
                   msgSize + decrypt(1837863540 + (-26937 and 0xFFFF), -1837863540 + -(-32352 and 0xFFFF), seed))
    }

    // Only slices of the per-thread buffer are ever written, so the buffer's own position stays 0.
    // Each slice therefore covers all 64 KB until its limit is cut to totalSize.
    val tlsBuffer = if (totalSize > BUFFER_SIZE) {
      // allocate new buffer if required
      ByteBuffer.allocate(totalSize)
    } else {
      // reuse old buffer for effectiveness
      writeBuffers.get().slice().also {
        it.limit(totalSize)
      }
    }

    // Writes the length and then the payload, and rewinds to position 0 so the whole prefix plus
    // payload, up to the limit, is written.
    tlsBuffer.putInt(msgSize)
    tlsBuffer.put(buffer)
    tlsBuffer.rewind()

    // The check comes after the message is built. On a closed channel the frame is dropped with
    // only a trace and no error.
    if (!channel.isOpen) {
      if (logger.isTraceEnabled) {
        logger.trace(getName() + decrypt(1837863540 + (-26938 and 0xFFFF), 1837863540 + (-29725 and 0xFFFF), seed))
      }
      return
    }

    // A false result from writeAll becomes an IllegalStateException for the caller.
    if (!channel.writeAll(tlsBuffer)) {
      throw IllegalStateException(
        getName() + decrypt(1837863540 + (-26943 and 0xFFFF), -1837863540 + -(-7277 and 0xFFFF), seed))
    }
  }

  // The handler stays subscribed until the given lifetime ends.
  override fun onFrame(lifetime: Lifetime, handler: (Frame) -> Unit) {
    frameSignal.advise(lifetime, handler)
  }

  override fun onError(lifetime: Lifetime, handler: (Throwable) -> Unit) {
    errorSignal.advise(lifetime, handler)
  }

  // Starts the push-mode reader. The channel must already be open.
  override fun start() {
    val seed = 101499558584396L.toInt()
    if (logger.isTraceEnabled) {
      logger.trace(getName() + decrypt(891407070 + 27297, -891407070 - 23848, seed))
    }

    check(channel.isOpen) {
      getName() + decrypt(891407070 + 27296, 891407070 + (-26986 and 0xFFFF), seed) + channel.hashCode() +
      decrypt(891407070 + 27295, 891407070 + 15960, seed)
    }

    // Reads until the channel closes or readFrame returns null. After a normal exit the thread
    // logs the channel state and sleeps 500 ms before the close at the end.
    val thread = Thread {
      val loopSeed = 116618879847039L.toInt()
      try {
        logger.info(getName() + decrypt(1927777560 + (-28092 and 0xFFFF), -1927777560 - 30930, loopSeed))
        while (true) {
          if (!channel.isOpen) {
            break
          }

          val r = readFrame()
          if (r == null) {
            logger.info(getName() + decrypt(1927777560 + (-28091 and 0xFFFF), -1927777560 + -(-3824 and 0xFFFF), loopSeed))
            break
          }

          frameSignal.fire(r)
        }
        logger.info(getName() + decrypt(1927777560 + (-28090 and 0xFFFF), 1927777560 + (-25962 and 0xFFFF), loopSeed) +
                    channel.hashCode() +
                    decrypt(1927777560 + (-28089 and 0xFFFF), 1927777560 + (-4962 and 0xFFFF), loopSeed) +
                    channel.isOpen + "")
        Thread.sleep(500L)
      } catch (e: ClosedByInterruptException) {
        logger.info(getName() + decrypt(1927777560 + (-28088 and 0xFFFF), -1927777560 + -(-13673 and 0xFFFF), loopSeed))
      } catch (e: InterruptedException) {
        logger.info(getName() + decrypt(1927777560 + (-28087 and 0xFFFF), 1927777560 + (-30508 and 0xFFFF), loopSeed))
      } catch (e: ClosedChannelException) {
        logger.info(getName() + decrypt(1927777560 + (-28086 and 0xFFFF), -1927777560 + -(-30386 and 0xFFFF), loopSeed))
      } catch (e: NeedsReadException) {
        logger.info(getName() + decrypt(1927777560 + (-28085 and 0xFFFF), 1927777560 + 30405, loopSeed))
      } catch (e: Throwable) {
        logger.info(getName() + decrypt(1927777560 + (-28084 and 0xFFFF), 1927777560 + 30768, loopSeed) + e.message)
        // Only failures whose message does not contain the marker text are reported
        val shouldReport = e.message?.contains(
          decrypt(1927777560 + (-28083 and 0xFFFF), -1927777560 + -(-9792 and 0xFFFF), loopSeed)) != true

        if (shouldReport) {
          if (e !is IOException) {
            logger.error(getName() + decrypt(1927777560 + (-28082 and 0xFFFF), -1927777560 + -(-31303 and 0xFFFF), loopSeed) +
                         e.message, e)
          }
          logger.info(getName() + decrypt(1927777560 + (-28081 and 0xFFFF), 1927777560 + (-25439 and 0xFFFF), loopSeed) +
                      e.message)
          errorSignal.fire(e)
        }
      }

      // Runs after every exit path of the loop above, so the channel is closed whenever the reader
      // thread ends.
      try {
        logger.info(getName() + decrypt(1927777560 + (-28080 and 0xFFFF), 1927777560 + (-23223 and 0xFFFF), loopSeed) +
                    channel.hashCode() +
                    decrypt(1927777560 + (-28079 and 0xFFFF), -1927777560 + -(-4658 and 0xFFFF), loopSeed) +
                    channel.isOpen +
                    decrypt(1927777560 + (-28078 and 0xFFFF), -1927777560 + -(-14769 and 0xFFFF), loopSeed) +
                    channel.hashCode() + "")
        channel.close()
      }
      catch (e: Throwable) {
        // Ignore during termination
      }
    }.also {
      // Daemon status keeps this thread from holding the JVM open.
      it.name = decrypt(891407070 + 27294, -891407070 + -(-22458 and 0xFFFF), seed) + name
      it.isDaemon = true
      it.start()
    }
    // The thread is already running when this check runs; a second start fails here because a
    // thread was already recorded.
    val old = readerThread.getAndSet(thread)
    check(old == null) { getName() + decrypt(891407070 + 27269, 891407070 + 15414, seed) }
  }

  // Pull-mode alternative to start. It returns null when the channel is closed or the header
  // cannot be read.
  override suspend fun receive(): Frame? {
    require(readerThread.get() == null) {
      decrypt(-521527530 - -30279, -521527530 - -(-30255 and 0xFFFF), 122650859585651L.toInt())
    }

    return withContext(Dispatchers.IO) {
      readFrame()
    }
  }

  // Reads one length-prefixed frame from the channel. It returns null only for a closed channel or
  // a failed header read. A bad length or a short body throws IllegalStateException through error.
  private fun readFrame(): Frame? {
    val seed = 6255671501304L.toInt()

    if (!channel.isOpen) {
      logger.warn(getName() + decrypt(-2095809300 + -(-14313 and 0xFFFF), -2095809300 + -(-13316 and 0xFFFF), seed))
      return null
    }

    val buffer = readBuffers.get()

    // A previous large frame leaves this buffer's position at 4 after buffer.int, and this rewind
    // undoes that so the header slice starts at 0.
    buffer.rewind()
    buffer.slice().run {
      limit(HEADER_SIZE)

      if (!channel.readAll(this)) {
        logger.warn(getName() + decrypt(-2095809300 + -(-14312 and 0xFFFF), -2095809300 + -(-21671 and 0xFFFF), seed))
        return null
      }
    }

    buffer.rewind()
    // Reads the length back from the first four bytes that the slice filled.
    val msgSize = buffer.int

    if (msgSize < 0) {
      error(getName() + decrypt(-2095809300 + -(-14311 and 0xFFFF), 2095809300 + (-1586 and 0xFFFF), seed) + msgSize)
    }

    // Limits how much the header value can make this method allocate.
    if (msgSize > 300_000_000) { // 300Mb msg size is insane
      error(getName() + decrypt(-2095809300 + -(-14310 and 0xFFFF), -2095809300 + -(-24985 and 0xFFFF), seed) + msgSize +
            decrypt(-2095809300 + -(-14309 and 0xFFFF), -2095809300 + -(-26876 and 0xFFFF), seed))
    }

    // For example, msgSize 200 000 exceeds 65 536 and gets its own buffer, while 500 reuses the
    // per-thread buffer and overwrites the header bytes.
    val frameBuffer = if (msgSize > BUFFER_SIZE) {
      // allocate new buffer if required
      ByteBuffer.allocate(msgSize)
    } else {
      // reuse old buffer for effectiveness
      buffer.rewind()
      buffer
    }

    frameBuffer.run {
      slice().run {
        limit(msgSize)

        // A failed body read throws instead of returning null, since the header was already
        // consumed.
        if (!channel.readAll(this)) {
          error(getName() + decrypt(-2095809300 + -(-14323 and 0xFFFF), -2095809300 + -(-2925 and 0xFFFF), seed) + msgSize)
        }
      }

      rewind()

      // FrameReader sees exactly msgSize bytes starting at 0. When the per-thread buffer is
      // reused, this slice shares its content with that buffer.
      slice().run {
        limit(msgSize)

        if (logger.isTraceEnabled) {
          logger.trace(getName() + decrypt(-2095809300 + -(-14322 and 0xFFFF), 2095809300 + (-8841 and 0xFFFF), seed) + msgSize)
        }

        return FrameReader.read(this)
      }
    }
  }

  // Clearing readerThread first means a second stop finds null and joins nothing. If start never
  // ran, stop only logs.
  private fun stop() {
    logger.info(getName() + decrypt(-568057380 - -(-18714 and 0xFFFF), 568057380 - (-18066 and 0xFFFF), 28479360110055L.toInt()))

    val thread = readerThread.getAndSet(null)
    if (thread != null) {
      ThreadUtil.gracefullyJoinThread(thread)
    }
  }
}
