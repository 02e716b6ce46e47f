// Stand-in for the host platform: the local user's settings for remote development.
package com.intellij.remoteDev.util

object LocalUserSettings {
  @Volatile
  private var userName: String = System.getProperty("user.name")

  fun getUserName(): String = userName

  fun setUserName(name: String) {
    userName = name
  }
}
