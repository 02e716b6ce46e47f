// Stand-in for the host platform: the sessions file that lists the fingerprints of a client's sessions.
package com.jetbrains.rd.fingerprint

import java.nio.file.Path

class FingerprintJsonManager {
  /** The fingerprints listed in the sessions file; the stand-in does not parse that file, so none. */
  fun getFingerprints(sessionsFile: Path, removeExpired: Boolean): List<Fingerprint> = emptyList()

  /** Adds the session's fingerprint to the sessions file; the stand-in keeps no sessions file, so it writes nothing. */
  fun writeSessionFingerprint(fingerprint: ClientFingerprint) {
  }

  companion object {
    const val SESSIONS_JSON: String = "sessions.json"
  }
}
