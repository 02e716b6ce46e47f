package com.intellij.ml.inline.completion.impl.postprocessing

import com.intellij.ml.inline.completion.impl.MLCompletionParameters

/** Gives a language's additions to the post-processing of the proposals of one request. */
interface MLCompletionPipelineConfigurator {
  fun configure(parameters: MLCompletionParameters): MLCompletionPipelineConfiguration
}
