package com.jetbrains.rd.platform.codeWithMe.connection

import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.assertThrows

class ConnectSessionTest {
  @Test
  fun `connecting a session ends where its string table is unpacked`() {
    val error = assertThrows<ExceptionInInitializerError> {
      Class.forName("com.jetbrains.rd.platform.codeWithMe.connection.ConnectSessionCoroutineKt", true, javaClass.classLoader)
    }
    assertTrue(error.cause is StringIndexOutOfBoundsException, error.cause.toString())
  }
}
