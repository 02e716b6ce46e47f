package com.jetbrains.rd.platform.codeWithMe.W.C

/** What a session gate is passed for. */
enum class F {
  /** To connect to the host. */
  W,
}
