package com.selradex.sdk

/** A Go SDK or one like it: its version and the folder it is (or will be) in. */
interface GoBasedSdk {
  val version: String?
  val homePath: String
}
