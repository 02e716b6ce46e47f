/*
 * Forwards editor breadcrumb changes into a per-editor crumb session model. When the crumbs
 * change, breadcrumbsChanged reads the editor's caret offset and the current CrumbSession from the
 * text control model. If that session was made for the same offset, it refills the session's
 * crumbs in place. Otherwise it builds a new session at the caret offset and installs it. Trace
 * messages are assembled from text pieces held in the companion object: its init block fills an
 * encoded table once, and decryptString decodes an entry on first use and caches it.
 */
package com.jetbrains.rdserver.editors.crumbs

import com.intellij.codeWithMe.ClientId
import com.intellij.openapi.client.ClientSessionsUtil
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.editor.ClientEditorManager
import com.intellij.openapi.editor.Editor
import com.intellij.ui.components.breadcrumbs.Crumb
import com.intellij.util.application
import com.intellij.xml.breadcrumbs.BreadcrumbListener
import com.jetbrains.rd.ide.editor.getCrumbsSession
import com.jetbrains.rd.ide.model.CrumbSession
import com.jetbrains.rdserver.editors.BackendEditorHost
import com.jetbrains.rdserver.editors.getTextControlId

/**
 * Receives breadcrumb updates for the one editor passed in, and writes them into that editor's
 * crumb session model.
 */
class BackendBreadcrumbListener(private val editor: Editor) : BreadcrumbListener {

    override fun breadcrumbsChanged(crumbs: Iterable<Crumb>) {
        val stringKey = 113533747163367L
        // Finds which client owns this editor, so the session looked up next belongs to that
        // client rather than to whichever client context happens to be active on this thread.
        val clientId = ClientEditorManager.getClientId(editor)
        // getCurrentSession reads the ambient client id, so it runs inside withClientId to return
        // the owning client's session. That session is then passed to every toModel conversion
        // below.
        val clientSession = ClientId.withClientId(clientId) {
            ClientSessionsUtil.getCurrentSession(application)
        }
        // The caret offset is the key that decides whether the existing crumb session can be
        // reused.
        val offset = editor.caretModel.offset
        // This is null when the editor has no text control model or no crumbs session value. A
        // null session always leads to a new session being created below.
        val crumbSession = BackendEditorHost.getTextControlModel(editor)?.getCrumbsSession()?.value
        val textControlId = editor.getTextControlId()
        // The message is built before logger.trace is called, so the pieces are decoded whether or
        // not tracing is enabled. After the first call, each piece comes from the decoded cache.
        logger.trace(decryptString(-581688660 - -28086, -581688660 - -26142, stringKey.toInt()) + textControlId +
                     decryptString(-581688660 - -28087, 581688660 - 39392, stringKey.toInt()) + offset)
        // Reuse is allowed only when a session exists and it was created for exactly this caret
        // offset. Any caret move, or a missing session, falls through to the else branch.
        if (crumbSession != null && offset == crumbSession.offset) {
            // Replaces only the crumbs of the existing session. Its offset and the property
            // holding the session stay untouched.
            crumbSession.crumbs.set(crumbs.toModel(editor, clientSession))
        }
        else {
            // Logs the mismatch, writing the new caret offset next to the old session offset. The
            // old offset prints as null when there was no session.
            logger.trace(decryptString(-581688660 - -28084, -581688660 - -38597, stringKey.toInt()) + offset +
                         decryptString(-581688660 - -28085, -581688660 - -54120, stringKey.toInt()) + crumbSession?.offset)
            // The new session starts at the current caret offset and is filled before it is
            // published, so it is never visible without crumbs.
            val newSession = CrumbSession(offset, 0).apply {
                this.crumbs.set(crumbs.toModel(editor, clientSession))
            }
            // Installing the session runs under the local client id rather than the editor's
            // client id. The model is looked up again here, so if it is gone the set is skipped.
            ClientId.withClientId(ClientId.localId) {
                BackendEditorHost.getTextControlModel(editor)?.getCrumbsSession()?.set(newSession)
            }
        }
    }

    companion object {
        /**
         * Raw table entries, 11 slots, filled once by init and read only by decryptString.
         */
        private val encryptedStrings: Array<String?>
        /**
         * Cache parallel to encryptedStrings. A null slot means that entry has not been decoded
         * yet.
         */
        private val decryptedStrings: Array<String?>
        /**
         * Assigned at the end of init, after both string tables, so it is ready before
         * breadcrumbsChanged can log.
         */
        val logger: Logger

        /**
         * Runs once, when the companion is first used. Each chunk becomes one interned entry,
         * stored in order in strings.
         */
        init {
            val strings = arrayOfNulls<String>(11)
            var count = 0
            var data = ""
            var dataLength = data.length
            // Length of the first chunk. Each later chunk takes its length from the char just
            // before it.
            var chunkLength = 6
            var position = -1
            // XOR key for the first block. The second block switches this to 112.
            var key = 75
            var secondPass = false
            // Each chunk is length-prefixed; two data blocks are decoded with different keys
            while (true) {
                // Skips the length char, so the substring starts at the chunk body.
                position++
                val chars = data.substring(position, position + chunkLength).toCharArray()
                var i = 0
                do {
                    // Seven-value mask picked by i % 7. It is XORed with key, so chars 0 and 7 of
                    // a chunk get the same mask.
                    val mask = when (i % 7) {
                        0 -> 44
                        1 -> 61
                        2 -> 29
                        3 -> 46
                        4 -> 108
                        5 -> 98
                        else -> 116
                    }
                    // XOR with the same value twice gives back the original, so the encoding and
                    // the decoding here are the same operation.
                    chars[i] = (chars[i].code xor (key xor mask)).toChar()
                    i++
                } while (i < chars.size)
                strings[count++] = String(chars).intern()
                // Moves position onto the next chunk's length char. If that position is at or past
                // the end, the current block is finished.
                position += chunkLength
                // The next length is read as the char code. Example: a char with code 12 means the
                // next chunk is 12 chars long.
                if (position < dataLength) {
                    chunkLength = data[position].code
                }
                else if (!secondPass) {
                    data = ""
                    dataLength = data.length
                    chunkLength = 23
                    position = -1
                    key = 112
                    secondPass = true
                }
                else {
                    break
                }
            }
            // The decoded cache gets the same 11 slots, so any slot index valid for one table is
            // valid for the other.
            encryptedStrings = strings
            decryptedStrings = arrayOfNulls(11)
            logger = Logger.getInstance(BackendBreadcrumbListener::class.java)
        }

        /**
         * Maps index and key to a table slot, then decodes that slot once and caches the result.
         * The seed, XORed with key, supplies the starting bytes of the running keys.
         */
        private fun decryptString(index: Int, seed: Int, key: Int): String {
            // Only the low 16 bits of the XOR are kept, so the slot is never negative. It must
            // still be below 11 for the table reads to succeed.
            val slot = (index xor key xor 0xffffe081.toInt()) and 0xffff
            // Decoding happens only on the first call for a slot. Later calls return the cached,
            // interned string.
            if (decryptedStrings[slot] == null) {
                val chars = encryptedStrings[slot]!!.toCharArray()
                // The low byte of the first char picks a shift value from the 256-entry table.
                val shift = when (chars[0].code and 0xff) {
                    0 -> 161
                    1 -> 180
                    2 -> 55
                    3 -> 108
                    4 -> 128
                    5 -> 64
                    6 -> 68
                    7 -> 18
                    8 -> 248
                    9 -> 44
                    10 -> 110
                    11 -> 12
                    12 -> 102
                    13 -> 250
                    14 -> 249
                    15 -> 82
                    16 -> 196
                    17 -> 197
                    18 -> 75
                    19 -> 63
                    20 -> 2
                    21 -> 232
                    22 -> 0
                    23 -> 139
                    24 -> 131
                    25 -> 151
                    26 -> 184
                    27 -> 154
                    28 -> 78
                    29 -> 159
                    30 -> 81
                    31 -> 106
                    32 -> 87
                    33 -> 14
                    34 -> 76
                    35 -> 174
                    36 -> 141
                    37 -> 25
                    38 -> 22
                    39 -> 4
                    40 -> 65
                    41 -> 26
                    42 -> 195
                    43 -> 144
                    44 -> 182
                    45 -> 83
                    46 -> 254
                    47 -> 169
                    48 -> 204
                    49 -> 118
                    50 -> 206
                    51 -> 119
                    52 -> 9
                    53 -> 92
                    54 -> 3
                    55 -> 93
                    56 -> 49
                    57 -> 225
                    58 -> 205
                    59 -> 176
                    60 -> 52
                    61 -> 167
                    62 -> 124
                    63 -> 177
                    64 -> 11
                    65 -> 86
                    66 -> 234
                    67 -> 130
                    68 -> 179
                    69 -> 146
                    70 -> 200
                    71 -> 70
                    72 -> 158
                    73 -> 163
                    74 -> 213
                    75 -> 247
                    76 -> 7
                    77 -> 47
                    78 -> 252
                    79 -> 16
                    80 -> 8
                    81 -> 85
                    82 -> 125
                    83 -> 42
                    84 -> 67
                    85 -> 57
                    86 -> 223
                    87 -> 35
                    88 -> 132
                    89 -> 240
                    90 -> 89
                    91 -> 246
                    92 -> 253
                    93 -> 224
                    94 -> 185
                    95 -> 135
                    96 -> 218
                    97 -> 194
                    98 -> 71
                    99 -> 233
                    100 -> 33
                    101 -> 222
                    102 -> 5
                    103 -> 241
                    104 -> 187
                    105 -> 23
                    106 -> 105
                    107 -> 203
                    108 -> 175
                    109 -> 59
                    110 -> 107
                    111 -> 74
                    112 -> 30
                    113 -> 148
                    114 -> 114
                    115 -> 98
                    116 -> 39
                    117 -> 69
                    118 -> 217
                    119 -> 37
                    120 -> 133
                    121 -> 138
                    122 -> 193
                    123 -> 219
                    124 -> 111
                    125 -> 62
                    126 -> 53
                    127 -> 142
                    128 -> 112
                    129 -> 116
                    130 -> 235
                    131 -> 29
                    132 -> 216
                    133 -> 157
                    134 -> 220
                    135 -> 41
                    136 -> 90
                    137 -> 251
                    138 -> 45
                    139 -> 88
                    140 -> 212
                    141 -> 99
                    142 -> 48
                    143 -> 95
                    144 -> 117
                    145 -> 227
                    146 -> 191
                    147 -> 21
                    148 -> 230
                    149 -> 239
                    150 -> 24
                    151 -> 215
                    152 -> 202
                    153 -> 245
                    154 -> 43
                    155 -> 190
                    156 -> 27
                    157 -> 36
                    158 -> 153
                    159 -> 91
                    160 -> 199
                    161 -> 96
                    162 -> 73
                    163 -> 129
                    164 -> 229
                    165 -> 189
                    166 -> 152
                    167 -> 97
                    168 -> 120
                    169 -> 84
                    170 -> 147
                    171 -> 121
                    172 -> 171
                    173 -> 38
                    174 -> 94
                    175 -> 28
                    176 -> 19
                    177 -> 181
                    178 -> 80
                    179 -> 103
                    180 -> 46
                    181 -> 188
                    182 -> 77
                    183 -> 186
                    184 -> 243
                    185 -> 31
                    186 -> 156
                    187 -> 164
                    188 -> 244
                    189 -> 192
                    190 -> 228
                    191 -> 54
                    192 -> 155
                    193 -> 198
                    194 -> 10
                    195 -> 149
                    196 -> 17
                    197 -> 209
                    198 -> 208
                    199 -> 134
                    200 -> 123
                    201 -> 150
                    202 -> 104
                    203 -> 115
                    204 -> 137
                    205 -> 221
                    206 -> 100
                    207 -> 211
                    208 -> 109
                    209 -> 231
                    210 -> 226
                    211 -> 140
                    212 -> 242
                    213 -> 66
                    214 -> 183
                    215 -> 145
                    216 -> 127
                    217 -> 122
                    218 -> 207
                    219 -> 50
                    220 -> 79
                    221 -> 168
                    222 -> 173
                    223 -> 236
                    224 -> 136
                    225 -> 238
                    226 -> 201
                    227 -> 170
                    228 -> 72
                    229 -> 32
                    230 -> 237
                    231 -> 51
                    232 -> 40
                    233 -> 214
                    234 -> 58
                    235 -> 165
                    236 -> 34
                    237 -> 166
                    238 -> 162
                    239 -> 60
                    240 -> 210
                    241 -> 1
                    242 -> 178
                    243 -> 20
                    244 -> 56
                    245 -> 6
                    246 -> 101
                    247 -> 13
                    248 -> 126
                    249 -> 255
                    250 -> 143
                    251 -> 15
                    252 -> 160
                    253 -> 61
                    254 -> 172
                    else -> 113
                }
                // The low byte of mixed seeds the key for even positions, and the next byte up
                // seeds the key for odd positions.
                val mixed = seed xor key
                // Subtracts the shift and wraps the result into 0..255. Example: a low byte of 10
                // with a shift of 20 gives -10, then 246.
                var evenKey = (mixed and 0xff) - shift
                if (evenKey < 0) {
                    evenKey += 256
                }
                // The ushr 8 moves the second byte of mixed into the low byte before the same
                // shift-and-wrap step.
                var oddKey = ((mixed and 0xffff) ushr 8) - shift
                if (oddKey < 0) {
                    oddKey += 256
                }
                // Two key streams alternate: even positions use evenKey and odd positions use
                // oddKey. Each stream updates only from its own positions.
                for (i in chars.indices) {
                    val c = chars[i]
                    if (i % 2 == 0) {
                        chars[i] = (c.code xor evenKey).toChar()
                        // Rotates the 8-bit key right by 3, then mixes in the just-decoded char.
                        // Example: key 1 rotates to 32. Each char therefore affects how every
                        // later char in its stream is decoded.
                        evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[i].code) and 0xff
                    }
                    else {
                        chars[i] = (c.code xor oddKey).toChar()
                        oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[i].code) and 0xff
                    }
                }
                // Interning makes repeated calls return the same string instance, and storing it
                // here prevents the slot from being decoded again.
                decryptedStrings[slot] = String(chars).intern()
            }
            // Safe to assert non-null here, because the branch above fills the slot whenever it
            // was empty.
            return decryptedStrings[slot]!!
        }
    }
}
