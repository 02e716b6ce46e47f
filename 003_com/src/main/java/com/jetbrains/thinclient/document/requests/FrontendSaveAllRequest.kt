/*
 * Builds a save-all request for the frontend executor. createModel returns a new RdSaveAllRequest
 * on each call, and debugDescription returns a string that is decoded once in the companion
 * object.
 */
package com.jetbrains.thinclient.document.requests

import com.jetbrains.rd.ide.model.RdSaveAllRequest
import com.jetbrains.rdclient.requests.FrontendSimpleRequest

class FrontendSaveAllRequest : FrontendSimpleRequest() {
    override fun createModel(): RdSaveAllRequest {
        return RdSaveAllRequest()
    }

    override fun debugDescription(): String {
        return DEBUG_DESCRIPTION
    }

    companion object {
        private val DEBUG_DESCRIPTION: String = decodeString("", 81, intArrayOf(30, 117, 111, 109, 123, 16, 99))

        // Each char is XORed with the key combined with a repeating seven-entry table
        private fun decodeString(encoded: String, key: Int, table: IntArray): String {
            val chars = encoded.toCharArray()
            for (i in chars.indices) {
                // XOR is its own inverse, so applying the same key and table again restores the
                // input.
                chars[i] = (chars[i].code xor (key xor table[i % 7])).toChar()
            }
            // Interning shares one String instance across equal decoded values.
            return String(chars).intern()
        }
    }
}
