package com.intellij.cwm.plugin.common.control.following

/** The local user's following state: nobody, following (or in full sync with) a lead, followed, or a paused follow. */
internal enum class State {
  NONE, FOLLOWING, FULL_SYNC, FOLLOWED_BY, FOLLOWING_STOPPED, FULL_SYNC_STOPPED
}
