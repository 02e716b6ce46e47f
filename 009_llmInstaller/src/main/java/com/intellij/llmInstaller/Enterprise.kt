package com.intellij.llmInstaller

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOf

/**
 * The organisation's policy on the AI features, for IDEs that an organisation manages. It is read from the setting
 * `llmInstaller.enterprise.ai` (`enabled` or `disabled`); without it the organisation has no say.
 */
object Enterprise {
  const val AI_STATE_PROPERTY: String = "llmInstaller.enterprise.ai"

  enum class AiState { ENABLED, DISABLED, UNDEFINED }

  fun getAiStateFlow(): Flow<AiState> = flowOf(
    when (System.getProperty(AI_STATE_PROPERTY)?.lowercase()) {
      "enabled" -> AiState.ENABLED
      "disabled" -> AiState.DISABLED
      else -> AiState.UNDEFINED
    }
  )
}
