// Stand-in for the host platform: the protocol models of requests that a client sends to the backend.
package com.jetbrains.rd.ide.model

abstract class RdRequest

/** Refresh the files from disk. */
class RdRefreshRequest : RdRequest()

/** Save all documents. */
class RdSaveAllRequest : RdRequest()

/** Save the settings (all of them if [forceSavingAllSettings]), at once if [forceExecuteImmediately]. */
class RdSaveSettingsRequest(val forceSavingAllSettings: Boolean, val forceExecuteImmediately: Boolean) : RdRequest()
