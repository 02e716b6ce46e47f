/*
 * Runs the remote-development host setup, then hands the rest of the command line to another
 * application starter. Both premain and start drop the first argument, strip remote-dev arguments
 * and pick a delegate by the first remaining argument. start also calls
 * UnattendedStarterUtil.start with the default port and offers subclasses a hook before
 * delegating. External command lines are cleaned the same way and passed to CommandLineProcessor.
 */
package com.jetbrains.rdserver.unattendedHost

import com.intellij.ide.CliResult
import com.intellij.ide.CommandLineProcessor
import com.intellij.idea.IdeStarter
import com.intellij.openapi.application.ApplicationStarter
import com.intellij.openapi.application.EDT
import com.intellij.openapi.application.ModalityState
import com.intellij.openapi.application.ModernApplicationStarter
import com.intellij.openapi.application.asContextElement
import com.intellij.platform.ide.bootstrap.ApplicationLoader
import com.jetbrains.rdserver.ports.PortDefaults
import com.jetbrains.rdserver.ports.PortSpec
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

open class UnattendedHostUniversalStarter : ModernApplicationStarter() {
    /**
     * Subclasses override this to change the port spec handed to UnattendedStarterUtil.start.
     */
    open val defaultPort: PortSpec = PortDefaults.DEFAULT

    override val isHeadless: Boolean = false

    // Drops the command name and strips the remote development arguments.
    private fun getCleanedArguments(args: List<String>) : List<String> {
        val cleanedArguments = UnattendedStarterUtil.stripRemoteDevArguments(args.drop(1)).toList()
        return cleanedArguments
    }

    private fun getDelegateStarter(args: List<String>): ApplicationStarter {
        // An empty list or an unmatched name falls back to IdeStarter; for ["foo", "x"] a starter
        // found for "foo" still receives "foo" as its first argument.
        return args.getOrNull(0)?.let(ApplicationLoader::findStarter) ?: IdeStarter()
    }

    override fun premain(args: List<String>) {
        UnattendedStarterUtil.premain()
        val cleanedArguments = getCleanedArguments(args)
        val delegatedStarters = getDelegateStarter(cleanedArguments)
        delegatedStarters.premain(cleanedArguments)
    }

    open suspend fun beforeDelegatingInStart(args: List<String>) {}

    override suspend fun start(args: List<String>) {
        // Gets the arguments without the command name but with the remote-dev arguments still
        // present, unlike the delegate.
        UnattendedStarterUtil.start(defaultPort, args.drop(1))

        val cleanedArguments = getCleanedArguments(args)
        beforeDelegatingInStart(cleanedArguments)

        val delegatedStarters = getDelegateStarter(cleanedArguments)
        if (delegatedStarters is ModernApplicationStarter) delegatedStarters.start(cleanedArguments) else {
            // NOT_IN_EDT keeps the caller's context, ANY_MODALITY runs on the EDT with
            // any-modality state, and any other value runs on the plain EDT.
            val dispatcher = when (delegatedStarters.requiredModality) {
                ApplicationStarter.NOT_IN_EDT -> EmptyCoroutineContext
                ApplicationStarter.ANY_MODALITY -> Dispatchers.EDT + ModalityState.any().asContextElement()
                else -> Dispatchers.EDT
            }
            withContext(dispatcher) { delegatedStarters.main(cleanedArguments) }
        }
    }

    override fun canProcessExternalCommandLine(): Boolean = true

    override suspend fun processExternalCommandLine(
        args: List<String>,
        currentDirectory: String?,
    ): CliResult {
        val cleanedArguments = getCleanedArguments(args)
        val result = CommandLineProcessor.processExternalCommandLine(cleanedArguments, currentDirectory)
        // Suspends until the processor's future completes.
        return result.future.await()
    }

    companion object {
        /** The licence key the host was started with: none is ever made here, so null. */
        fun getCachedKey(): String? = null
    }
}
