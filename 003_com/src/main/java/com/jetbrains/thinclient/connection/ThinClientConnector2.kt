/*
 * Drives a client session's transport. Each non-null connection settings value from a StateFlow
 * starts a fresh transport lifetime, builds connectors for it, obtains a transport, connects the
 * session, attaches the transport and then waits for the session's protocol model. Settings
 * updates are handled one at a time by the collector. SequentialLifetimes ends the previous
 * attempt's lifetime whenever a new one begins, so only the newest transport is kept. Failures
 * raised as ConnectionException are logged, and collection goes on waiting for the next value. Log
 * and error texts come from a companion string table through decrypt, which builds each entry once
 * and caches it.
 */
package com.jetbrains.thinclient.connection

import com.intellij.openapi.diagnostic.Logger
import com.jetbrains.rd.platform.codeWithMe.client.sessions.ClientError
import com.jetbrains.rd.platform.codeWithMe.client.sessions.ClientSuccess
import com.jetbrains.rd.platform.codeWithMe.client.sessions.SessionConnector
import com.jetbrains.rd.platform.codeWithMe.client.transport.core.TransportLifetimeHolder
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.lifetime.SequentialLifetimes
import com.jetbrains.rd.util.threading.coroutines.nextValue
import com.jetbrains.thinclient.connection.exceptions.ConnectionException
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.StateFlow

/**
 * The constructor is internal, so only code in this module can create instances. Everything the
 * class uses is read from the given ClientConnection.
 */
class ThinClientConnector2 internal constructor(
    private val connection: ClientConnection,
) {
    /**
     * Child lifetimes are nested in the client lifetime, so ending the client lifetime also ends
     * whichever transport lifetime is current.
     */
    private val lifetimes = SequentialLifetimes(connection.clientLifetime)
    private val clientSession = connection.clientSession
    /**
     * Session id, client id and host name are captured once at construction and reused by every
     * log line and connection attempt.
     */
    private val sessionId = connection.clientSession.getSessionId()
    private val clientId = connection.clientSession.clientId
    private val hostName = connection.connectionInfo.getHostName()
    /**
     * Exposes the underlying connection itself through a getter.
     */
    val context get() = connection

    /**
     * Puts the session id between two table strings ahead of the message and writes it at info
     * level through the companion LOG, with an optional cause.
     */
    private fun logWithSession(logger: Logger, message: String, cause: Throwable? = null) {
        // toInt() keeps only the low 32 bits of the Long literal. That int is the key for every
        // decrypt call in this method.
        val stringKey = 63745411274291L.toInt()
        LOG.info(
            decrypt(493347480 + 6127, -493347480 - -18089, stringKey) + sessionId +
                decrypt(493347480 + 6126, -493347480 - -18717, stringKey) + message,
            cause
        )
    }

    /**
     * Performs one connection attempt bound to transportLifetime, in a fixed order: start
     * connectors, get the transport, connect the session, attach the transport, then suspend until
     * the protocol model appears. It throws ConnectionException when the session response is an
     * error or null.
     */
    private suspend fun connect(
            transportLifetime: Lifetime,
            connectionSettings: ClientProvider,
    ) {
        val stringKey = 86089715549163L.toInt()
        val holder = TransportLifetimeHolder(transportLifetime)
        // Connectors are created for RdProtocolKind on the same lifetime as this attempt, so they
        // share its scope.
        val connectors = ConnectorFactory.create(transportLifetime, connectionSettings, RdProtocolKind).getConnectors()
        // The connectors are started before getTransport asks the holder for a transport on this
        // lifetime.
        holder.startOrAttachTransportConnector(connectors)
        logWithSession(LOG, decrypt(-1391045910 + -(-23667).toChar().code, -1391045910 + -(-29891).toChar().code, stringKey))
        val transportInfo = holder.getTransport(transportLifetime)
        LOG.info(
            decrypt(-1391045910 + -(-23666).toChar().code, 1391045910 + (-22932).toChar().code, stringKey) + sessionId +
                decrypt(-1391045910 + -(-23665).toChar().code, 1391045910 + 30426, stringKey) + transportInfo.getName()
        )

        // The session manager is looked up from ClientSessions on every attempt, and the response
        // decides whether the attempt continues.
        val clientResponse = SessionConnector.connectSession(
            clientId,
            ClientSessions.getInstance().getClientSessionManager(),
            transportInfo
        )
        // A ClientError throws without touching the transport lifetime. A null response terminates
        // the transport's own lifetime first and then throws. ClientSuccess only logs, and any
        // other result falls through to the same steps as success.
        when (clientResponse) {
            is ClientError -> {
                // The message is the session name followed by a table string.
                throw ConnectionException(
                    clientSession.getName() +
                        decrypt(-1391045910 + -(-23664).toChar().code, -1391045910 - 27837, stringKey)
                )
            }

            is ClientSuccess -> {
                // Logs the session id, a table string and the client id value.
                LOG.info(
                    clientSession.getSessionId() +
                        decrypt(-1391045910 + -(-23663).toChar().code, -1391045910 + -(-14260).toChar().code, stringKey) +
                        clientId.value
                )
            }

            null -> {
                // Ends the transport obtained for this attempt before the exception leaves
                // connect.
                transportInfo.lifetime.terminate()
                throw ConnectionException(
                    clientSession.getName() +
                        decrypt(-1391045910 + -(-23662).toChar().code, -1391045910 + -(-31259).toChar().code, stringKey)
                )
            }

            else -> {}
        }
        logWithSession(
            LOG,
            decrypt(-1391045910 + -(-23661).toChar().code, 1391045910 + (-20128).toChar().code, stringKey) +
                transportInfo.getName()
        )

        // Reached only after a success or unrecognized response, so a session that got an error or
        // null response is never bound to this transport.
        clientSession.setTransport(transportInfo)

        logWithSession(LOG, decrypt(-1391045910 + -(-23660).toChar().code, -1391045910 + -(-11975).toChar().code, stringKey))

        // Suspends until the session's protocol model holds a non-null value. Until then
        // applySettings does not return, so the collector cannot take a newer settings value.
        clientSession.protocolModel.nextValue { it != null }

        // Last step of the attempt; connect returns once this call returns.
        clientSession.mapperPromise()
    }

    // Applies each connection settings update; collecting a StateFlow never completes.
    internal suspend fun observeConnectionInfo(connectionInfoFlow: StateFlow<ClientProvider?>): Nothing = coroutineScope {
        // StateFlow is conflated. While applySettings is suspended, several updates collapse into
        // the latest one, so after a long attempt only the newest settings are applied, and equal
        // consecutive values are not emitted again.
        connectionInfoFlow.collect { newSettings ->
            if (newSettings != null) {
                // Null means no settings are available yet. It is skipped, and the current
                // transport, if any, keeps running.
                applySettings(newSettings)
            }
        }
    }

    private suspend fun applySettings(currentConnectionSettings: ClientProvider) {
        // The scope must complete before applySettings returns, which keeps attempts strictly one
        // after another.
        coroutineScope {
            // next() ends the lifetime handed out for the previous attempt before returning a new
            // one, so the old transport is torn down before the new connection starts.
            val transportLifetime = lifetimes.next()
            try {
                connect(transportLifetime, currentConnectionSettings)
            } catch (e: ConnectionException) {
                // Only ConnectionException is caught; it is logged with the host name as the
                // message. Any other exception leaves applySettings and ends the collection in
                // observeConnectionInfo.
                logWithSession(LOG, hostName, e)
            }
        }
    }

    companion object {
        /**
         * Holds 13 encoded entries built once by the init block. decrypt maps each call to one
         * slot of this array.
         */
        private val encryptedStrings: Array<String?>

        // Builds the encrypted string table from its packed chunks.
        init {
            // Size 13 matches decryptedStrings. count is the next slot to fill.
            val strings = arrayOfNulls<String>(13)
            var count = 0
            var blob = ""
            var blobLength = "".length
            // The first chunk length comes from a char code. Every later length is read from the
            // blob itself, one char before each chunk.
            var chunkLength = '\''.code
            var position = -1
            var chunkKey = 104
            var lastBlob = false
            while (true) {
                // position points at the length char, so incrementing it makes the substring start
                // at the chunk's first char.
                position++
                val chars = blob.substring(position, position + chunkLength).toCharArray()
                var index = 0
                do {
                    // Masks cycle every 7 chars: each char is xored with chunkKey xor mask[index %
                    // 7], so index 7 reuses the mask of index 0.
                    val mask = when (index % 7) {
                        0 -> 14
                        1 -> 11
                        2 -> 103
                        3 -> 48
                        4 -> 97
                        5 -> 4
                        else -> 109
                    }
                    chars[index] = (chars[index].code xor (chunkKey xor mask)).toChar()
                    index++
                } while (index < chars.size)
                // intern() makes equal decoded strings share one instance.
                strings[count++] = String(chars).intern()
                position += chunkLength
                // While chars remain, the char at position gives the length of the next chunk.
                if (position < blobLength) {
                    chunkLength = blob[position].code
                    continue
                }
                // After the second blob is consumed the loop ends. Otherwise it switches to the
                // second blob with its own first chunk length and chunk key.
                if (lastBlob) {
                    break
                }
                lastBlob = true
                blob = ""
                blobLength = "".length
                chunkLength = '/'.code
                position = -1
                chunkKey = 18
            }
            encryptedStrings = strings
        }

        /**
         * Cache parallel to encryptedStrings. Each slot is filled on its first request and
         * returned as is afterwards.
         */
        private val decryptedStrings = arrayOfNulls<String>(13)

        /**
         * Logger named after the companion class and shared by all instances.
         */
        private val LOG = Logger.getInstance(Companion::class.java)

        // Decodes and caches an entry of the encrypted string table.
        private fun decrypt(id: Int, seed: Int, key: Int): String {
            // Only the low 16 bits of the combined value are kept, so ids that differ only in
            // their upper bits map to the same slot. A result of 13 or more is outside both
            // 13-entry arrays and throws.
            val slot = (id xor key xor 0xffffacb4.toInt()) and 0xffff
            // Decoding runs only when the slot is still empty, so each entry is decoded at most
            // once.
            if (decryptedStrings[slot] == null) {
                val chars = encryptedStrings[slot]!!.toCharArray()
                // Only the low byte of the entry's first char selects the offset, so every char
                // code lands in one of 256 cases; the else branch covers 255.
                val offset = when (chars[0].code and 0xff) {
                    0 -> 217
                    1 -> 115
                    2 -> 117
                    3 -> 131
                    4 -> 64
                    5 -> 2
                    6 -> 76
                    7 -> 190
                    8 -> 122
                    9 -> 90
                    10 -> 146
                    11 -> 50
                    12 -> 178
                    13 -> 111
                    14 -> 25
                    15 -> 221
                    16 -> 183
                    17 -> 182
                    18 -> 150
                    19 -> 3
                    20 -> 142
                    21 -> 143
                    22 -> 23
                    23 -> 135
                    24 -> 222
                    25 -> 43
                    26 -> 85
                    27 -> 128
                    28 -> 110
                    29 -> 197
                    30 -> 205
                    31 -> 126
                    32 -> 97
                    33 -> 211
                    34 -> 107
                    35 -> 233
                    36 -> 27
                    37 -> 118
                    38 -> 69
                    39 -> 67
                    40 -> 212
                    41 -> 100
                    42 -> 148
                    43 -> 161
                    44 -> 109
                    45 -> 245
                    46 -> 247
                    47 -> 38
                    48 -> 72
                    49 -> 140
                    50 -> 175
                    51 -> 95
                    52 -> 242
                    53 -> 28
                    54 -> 157
                    55 -> 14
                    56 -> 19
                    57 -> 40
                    58 -> 225
                    59 -> 134
                    60 -> 112
                    61 -> 248
                    62 -> 194
                    63 -> 34
                    64 -> 123
                    65 -> 21
                    66 -> 7
                    67 -> 42
                    68 -> 169
                    69 -> 29
                    70 -> 249
                    71 -> 106
                    72 -> 13
                    73 -> 237
                    74 -> 61
                    75 -> 210
                    76 -> 130
                    77 -> 45
                    78 -> 180
                    79 -> 196
                    80 -> 165
                    81 -> 74
                    82 -> 144
                    83 -> 83
                    84 -> 103
                    85 -> 0
                    86 -> 12
                    87 -> 158
                    88 -> 204
                    89 -> 15
                    90 -> 81
                    91 -> 232
                    92 -> 99
                    93 -> 113
                    94 -> 231
                    95 -> 94
                    96 -> 47
                    97 -> 187
                    98 -> 1
                    99 -> 176
                    100 -> 62
                    101 -> 59
                    102 -> 207
                    103 -> 236
                    104 -> 253
                    105 -> 41
                    106 -> 60
                    107 -> 209
                    108 -> 5
                    109 -> 241
                    110 -> 191
                    111 -> 227
                    112 -> 154
                    113 -> 46
                    114 -> 214
                    115 -> 226
                    116 -> 101
                    117 -> 75
                    118 -> 235
                    119 -> 201
                    120 -> 37
                    121 -> 153
                    122 -> 137
                    123 -> 31
                    124 -> 6
                    125 -> 166
                    126 -> 224
                    127 -> 18
                    128 -> 35
                    129 -> 213
                    130 -> 218
                    131 -> 105
                    132 -> 200
                    133 -> 188
                    134 -> 63
                    135 -> 149
                    136 -> 70
                    137 -> 162
                    138 -> 44
                    139 -> 20
                    140 -> 177
                    141 -> 240
                    142 -> 206
                    143 -> 49
                    144 -> 78
                    145 -> 243
                    146 -> 87
                    147 -> 156
                    148 -> 255
                    149 -> 96
                    150 -> 66
                    151 -> 58
                    152 -> 79
                    153 -> 199
                    154 -> 230
                    155 -> 173
                    156 -> 32
                    157 -> 93
                    158 -> 203
                    159 -> 238
                    160 -> 86
                    161 -> 11
                    162 -> 54
                    163 -> 164
                    164 -> 22
                    165 -> 104
                    166 -> 77
                    167 -> 168
                    168 -> 36
                    169 -> 55
                    170 -> 30
                    171 -> 52
                    172 -> 9
                    173 -> 244
                    174 -> 171
                    175 -> 220
                    176 -> 145
                    177 -> 114
                    178 -> 229
                    179 -> 189
                    180 -> 198
                    181 -> 51
                    182 -> 185
                    183 -> 139
                    184 -> 39
                    185 -> 167
                    186 -> 186
                    187 -> 82
                    188 -> 17
                    189 -> 133
                    190 -> 56
                    191 -> 120
                    192 -> 172
                    193 -> 121
                    194 -> 254
                    195 -> 138
                    196 -> 92
                    197 -> 10
                    198 -> 98
                    199 -> 88
                    200 -> 159
                    201 -> 250
                    202 -> 125
                    203 -> 91
                    204 -> 215
                    205 -> 68
                    206 -> 179
                    207 -> 151
                    208 -> 246
                    209 -> 184
                    210 -> 147
                    211 -> 16
                    212 -> 136
                    213 -> 208
                    214 -> 181
                    215 -> 216
                    216 -> 192
                    217 -> 129
                    218 -> 132
                    219 -> 102
                    220 -> 193
                    221 -> 108
                    222 -> 33
                    223 -> 163
                    224 -> 124
                    225 -> 89
                    226 -> 84
                    227 -> 228
                    228 -> 174
                    229 -> 170
                    230 -> 65
                    231 -> 239
                    232 -> 8
                    233 -> 80
                    234 -> 141
                    235 -> 116
                    236 -> 251
                    237 -> 57
                    238 -> 48
                    239 -> 119
                    240 -> 195
                    241 -> 252
                    242 -> 219
                    243 -> 4
                    244 -> 160
                    245 -> 152
                    246 -> 155
                    247 -> 71
                    248 -> 234
                    249 -> 53
                    250 -> 26
                    251 -> 223
                    252 -> 24
                    253 -> 202
                    254 -> 127
                    else -> 73
                }
                // The lowest byte of seed xor key starts the even-position key, and the byte above
                // it starts the odd-position key.
                val mixed = seed xor key
                // Subtracting the offset can go below zero, and the wrap brings it back into
                // 0..255: a low byte of 10 with offset 25 gives -15, raised to 241.
                var evenKey = (mixed and 0xff) - offset
                if (evenKey < 0) {
                    evenKey += 256
                }
                var oddKey = ((mixed and 0xffff) ushr 8) - offset
                if (oddKey < 0) {
                    oddKey += 256
                }
                // Even and odd positions use separate running keys. After each char is decoded,
                // the key for its parity is rotated right by 3 within 8 bits and xored with the
                // decoded char. Every output char therefore depends on all earlier chars of the
                // same parity.
                for (index in chars.indices) {
                    if (index % 2 == 0) {
                        chars[index] = (chars[index].code xor evenKey).toChar()
                        // Example: evenKey 1 gives (1 ushr 3) or (1 shl 5) = 0 or 32 = 32, which
                        // is then xored with the decoded char code and masked to its low 8 bits.
                        evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[index].code) and 0xff
                    } else {
                        chars[index] = (chars[index].code xor oddKey).toChar()
                        oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[index].code) and 0xff
                    }
                }
                // The decoded text is interned and stored, so later calls that map to this slot
                // return the cached string.
                decryptedStrings[slot] = String(chars).intern()
            }
            return decryptedStrings[slot]!!
        }
    }
}
