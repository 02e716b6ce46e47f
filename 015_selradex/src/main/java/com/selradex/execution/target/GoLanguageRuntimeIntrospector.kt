/*
 * Fills in missing fields of a Go runtime configuration by running one-line commands on the target
 * and writing the results back into the same config object. The Go binary path is resolved first,
 * and both the GOPATH and version lookups chain on it. A separate read of /etc/os-release sets
 * isMusl. The returned future completes with the mutated config once every lookup has finished.
 */
package com.selradex.execution.target

import com.intellij.execution.target.LanguageRuntimeType.Introspectable
import com.intellij.execution.target.LanguageRuntimeType.Introspector
import com.intellij.openapi.util.text.StringUtil
import com.intellij.util.text.nullize
import java.util.concurrent.CompletableFuture

class GoLanguageRuntimeIntrospector(val config: GoLanguageRuntimeConfiguration) : Introspector<GoLanguageRuntimeConfiguration> {
  override fun introspect(subject: Introspectable): CompletableFuture<GoLanguageRuntimeConfiguration> {
    val goBinaryPath = config.goBinaryPath
    val goPath = config.goPath

    // When blank, the path is looked up with which. Empty output becomes null, so the later steps
    // skip their commands and leave the config untouched.
    val getGoBinaryPath = if (goBinaryPath.isBlank()) {
      subject.promiseOneLineScript(listOf("/usr/bin/which", "go")).thenApply { output ->
        output?.trim()?.nullize()?.also { config.goBinaryPath = it }
      }
    } else {
      CompletableFuture.completedFuture(goBinaryPath)
    }

    val getGoPath = if (goPath.isBlank()) {
      getGoBinaryPath.thenCompose { goBinary ->
        if (goBinary != null) {
          subject.promiseOneLineScript(listOf(goBinary, "env", "GOPATH")).thenApply { output ->
            output?.trim()?.nullize()?.also { config.goPath = it }
          }
        } else {
          CompletableFuture.completedFuture("")
        }
      }
    } else {
      CompletableFuture.completedFuture(goPath)
    }

    // Runs even when the path was configured. For example, "go version go1.21.0 linux/amd64"
    // stores "go1.21.0 linux/amd64".
    val getGoVersion = getGoBinaryPath.thenCompose { goBinary ->
      if (goBinary != null) {
        subject.promiseOneLineScript(listOf(goBinary, "version")).thenApply { output ->
          output?.removePrefix("go version")?.trim()?.nullize()?.also { config.goVersion = it }
        }
      } else {
        CompletableFuture.completedFuture("")
      }
    }

    // Only probed when the binary path was blank, so a configured runtime keeps its existing
    // isMusl value.
    val getOsRelease = if (goBinaryPath.isBlank()) {
      subject.promiseOneLineScript(listOf("cat", "/etc/os-release")).thenApply { osReleaseContent ->
        // Alpine Linux is musl-based
        if (osReleaseContent != null && osReleaseContent.contains("Alpine")) {
          config.isMusl = true
        }
      }
    } else {
      CompletableFuture.completedFuture(config.isMusl)
    }

    // Both getGoPath and getGoVersion depend on getGoBinaryPath, so waiting on these three futures
    // covers every lookup.
    return CompletableFuture.allOf(getGoPath, getGoVersion, getOsRelease).thenApply { config }
  }

  companion object {
    private fun Introspectable.promiseOneLineScript(script: List<String>): CompletableFuture<String?> =
      this.promiseExecuteScript(script).thenApply { output ->
        output?.let {
          // Empty lines are excluded, so this yields the first non-empty stdout line, or null when
          // there is no such line or no output.
          StringUtil.splitByLines(it.stdout, true).firstOrNull()
        }
      }
  }
}
