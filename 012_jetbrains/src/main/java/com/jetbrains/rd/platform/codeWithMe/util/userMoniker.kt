package com.jetbrains.rd.platform.codeWithMe.util

import com.jetbrains.rd.platform.codeWithMe.connection.lobby.LobbyUser
import java.security.MessageDigest

/** A name that tells users apart without telling who they are: the hex SHA-256 of the user's subject. */
fun LobbyUser.getUserMoniker(): String =
  MessageDigest.getInstance("SHA-256").digest(subject.toByteArray()).joinToString("") { "%02x".format(it) }
