package com.intellij.ide.remote

import org.junit.jupiter.api.Assertions.assertInstanceOf
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.assertThrows

/**
 * The licence code (verifying a licence, reading the application's info for it, loading the account's licences,
 * requesting a ticket; the agreement, consent dialogs, panel and event-log recorder; session services, dialogs,
 * presenter, ticket client, XML binding, certificate chains, big numbers; the obfuscated core's licence source, reader,
 * session dialog and connection presenter) unpacks its packed string tables when its
 * class is first used. The tables are left empty, so each job ends there, before any of its own code or checks run,
 * and no licence or ticket server is asked: a caller's first use fails with the class's initializer error.
 */
class LicenceCodeHiddenStringsTest {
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
    "com.intellij.ide.remote.CodeWithMeServices",
    "com.intellij.ide.remote.ItemRegistry",
    "com.intellij.ide.remote.ParticipantRegistry",
    "com.intellij.ide.remote.SessionContext",
    "com.intellij.ide.remote.session.PresenterParticipant",
    "com.intellij.ide.licensing.dialogs.ErrorReportDialogs",
    "com.intellij.ide.licensing.dialogs.ReflectiveLauncher",
    "com.intellij.ide.licensing.dialogs.SubscriptionPanel",
    "com.jetbrains.codewithme.crypto.TicketClient",
    "com.jetbrains.codewithme.crypto.XmlObjectBinder",
    "com.jetbrains.security.cert.CertChainValidator",
    "com.jetbrains.thinclient.crypto.bignum.BigIntegerCodec",
    "com.intellij.ide.C.i.R",
    "com.intellij.ide.C.W.Cd",
    "com.intellij.ide.C.R.CN",
    "com.intellij.ide.C.R.C.b",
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
