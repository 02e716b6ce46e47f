package com.jetbrains.rdserver.unattendedHost

import org.apache.commons.cli.HelpFormatter
import org.apache.commons.cli.Option
import org.apache.commons.cli.Options
import java.io.PrintWriter
import java.io.StringWriter
import java.net.InetAddress

/** A command-line option's value and, where it was not given and had to be worked out, the note why. */
internal class OptionWithError(val value: String, val error: String? = null)

/** The unattended host's options read by their short names: -p the port and -l the address to listen on. */
internal fun buildNoLobbyStarterCliOptions(): Options = Options()
  .addOption(Option.builder("p").hasArg().argName("port").desc("port to listen on").build())
  .addOption(Option.builder("l").hasArg().argName("address").desc("address to listen on").build())

/** Prints the message and the options' help to stderr; the result fails with exit code 1 and carries both. */
internal fun printHelpAndExitWithError(message: String, options: Options): com.intellij.ide.CliResult {
  val help = StringWriter()
  PrintWriter(help).use { HelpFormatter().printOptions(it, HelpFormatter.DEFAULT_WIDTH, options, HelpFormatter.DEFAULT_LEFT_PAD, HelpFormatter.DEFAULT_DESC_PAD) }
  val text = message + System.lineSeparator() + help
  System.err.println(text)
  return com.intellij.ide.CliResult(1, text)
}

/** Prints the links that reach this host, then the notes on what was worked out. */
internal fun prettyPrintLinks(directLink: String, httpsLink: String?, gatewayLink: String?, notes: List<String>) {
  println(directLink)
  httpsLink?.let(::println)
  gatewayLink?.let(::println)
  notes.forEach(::println)
}

/** The name by which clients reach this machine over SSH. */
internal fun getSshHostAddress(): String =
  InetAddress.getLocalHost().canonicalHostName ?: throw IllegalStateException("This machine has no host name")

/** The user that clients log in as over SSH: this process's user. */
internal fun getUserName(): String =
  System.getProperty("user.name")?.takeIf { it.isNotEmpty() } ?: throw IllegalStateException("No user name")
