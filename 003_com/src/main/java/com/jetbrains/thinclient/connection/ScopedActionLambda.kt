package com.jetbrains.thinclient.connection

import kotlinx.coroutines.CoroutineScope

/**
 * Coroutine body that runs [action] on [receiver] when the session state check passes.
 */
internal class ScopedActionLambda(
    private val action: suspend ClientConnection.() -> Unit,
    private val receiver: ClientConnection
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        // the action is skipped entirely when the check fails
        if (CodeWithMeSessionState.isConnected()) {
            action(receiver)
        }
    }
}
