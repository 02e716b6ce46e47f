// Stand-in for the host platform: the sessions file that lists the fingerprints of a client's sessions.
package com.jetbrains.rd.fingerprint

import java.nio.file.Path

class FingerprintJsonManager {
  /** The fingerprints listed in the sessions file; the stand-in does not parse that file, so none. */
  fun getFingerprints(sessionsFile: Path, removeExpired: Boolean): List<Fingerprint> = emptyList()

  companion object {
    const val SESSIONS_JSON: String = "sessions.json"
  }
}
