package com.intellij.llmInstaller

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOf

/**
 * Whether the user's licence includes the AI features.
 */
class AILicenseState(val aiEnabled: Boolean)

/**
 * The licence state as it becomes known. No licence known here grants the AI features (the licence check stays
 * with the licence server), so the one state is "not included": installing is still offered, with a note that a
 * subscription is required.
 */
fun getAILicenseState(): Flow<AILicenseState> = flowOf(AILicenseState(aiEnabled = false))
