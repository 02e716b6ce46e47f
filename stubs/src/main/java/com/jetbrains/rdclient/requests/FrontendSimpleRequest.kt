// Stand-in for the host platform: a request that the frontend sends to the backend as one protocol model.
package com.jetbrains.rdclient.requests

import com.jetbrains.rd.ide.model.RdRequest

abstract class FrontendSimpleRequest {
  abstract fun createModel(): RdRequest

  /** How the request shows in logs. */
  abstract fun debugDescription(): String
}
