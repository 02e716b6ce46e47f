package com.intellij.ide.remote

import org.junit.jupiter.api.Assertions.assertInstanceOf
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.assertThrows

/**
 * The licence code of issues 8 and 9 (verifying a licence, reading the application's info for it, loading the
 * account's licences, requesting a ticket; updating the agreement, the consent dialogs, panel and presenter, the
 * event-log recorder) unpacks its packed string table when its class is first used. The tables are left empty, so
 * each job ends there, before its own checks run, and no licence or ticket server is asked.
 */
class LicenceVerifierHiddenStringsTest {
  private val jobs = listOf(
    "com.intellij.ide.remote.LicenseVerifier",
    "com.intellij.ide.remote.ApplicationInfoAccessor",
    "com.intellij.ide.remote.TicketRequestTask",
    "com.intellij.license.LicenseLoader",
    "com.intellij.ide.consent2.AgreementUpdater",
    "com.intellij.ide.consent.RemoteProxy",
    "com.intellij.ide.consent.ConsentDialogs",
    "com.intellij.ide.consent.GuestConsentPanel",
    "com.intellij.ide.eventlog.fields.EventLogRecorder",
  )

  @Test
  fun `each job ends where its packed string table is unpacked`() {
    for (name in jobs) {
      val error = assertThrows<ExceptionInInitializerError>(name) {
        Class.forName(name, true, javaClass.classLoader)
      }
      assertInstanceOf(StringIndexOutOfBoundsException::class.java, error.cause, name)
    }
  }
}
