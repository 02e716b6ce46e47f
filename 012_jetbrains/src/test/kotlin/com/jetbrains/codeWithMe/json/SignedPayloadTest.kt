package com.jetbrains.codeWithMe.json

import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.assertThrows

class SignedPayloadTest {
  @Test
  fun `decoding a signed payload ends where its string tables are unpacked`() {
    val error = assertThrows<ExceptionInInitializerError> { PayloadDecoder.create("a.b.c.d", listOf("plan")) }
    assertTrue(error.cause is StringIndexOutOfBoundsException, error.cause.toString())
  }

  @Test
  fun `building a certificate path ends at its first packed string`() {
    assertThrows<ArrayIndexOutOfBoundsException> {
      ProductionPrimaryValidator.primaryValidator().buildCertPath(ByteArray(0), emptyList(), true)
    }
    assertThrows<ArrayIndexOutOfBoundsException> {
      SecondaryValidator.secondaryValidator().buildCertPath(ByteArray(0), emptyList(), false)
    }
  }
}
