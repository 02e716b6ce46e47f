package com.jetbrains.rd.platform.codeWithMe.session

/** A token a guest must present to join a session. */
interface SessionToken

/** Gives the token that guests connecting now must present. */
fun interface SessionTokenProvider {
  fun getToken(): SessionToken
}
