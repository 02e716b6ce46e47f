// Stand-in for the host platform: the fingerprint of one session, as the sessions file keeps it.
package com.jetbrains.rd.fingerprint

data class Fingerprint(val fingerprint: String)
