/*
 * Builds a refresh request for the frontend executor. createModel returns a new RdRefreshRequest
 * on each call, and debugDescription returns one string that is decoded once when the companion
 * object loads.
 */
package com.jetbrains.thinclient.document.requests

import com.jetbrains.rd.ide.model.RdRefreshRequest
import com.jetbrains.rd.ide.model.RdRequest
import com.jetbrains.rdclient.requests.FrontendSimpleRequest

class FrontendRefreshRequest : FrontendSimpleRequest() {
  override fun createModel(): RdRequest {
    return RdRefreshRequest()
  }

  override fun debugDescription(): String {
    return DEBUG_DESCRIPTION
  }

  companion object {
    private val DEBUG_DESCRIPTION: String = decodeString("", 20, intArrayOf(98, 5, 91, 106, 115, 120, 46))

    // Each char is XORed with the key combined with a repeating seven-entry table
    private fun decodeString(encoded: String, key: Int, table: IntArray): String {
      val chars = encoded.toCharArray()
      for (i in chars.indices) {
        // The table index wraps with i % 7, so the eighth char reuses the first entry.
        chars[i] = (chars[i].code xor (key xor table[i % 7])).toChar()
      }
      // intern() returns the pooled instance for equal contents.
      return String(chars).intern()
    }
  }
}
