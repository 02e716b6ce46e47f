/*
 * Supplies the Python completion pipeline. Every call returns a configuration with a new
 * Python2Filter as its only filter, whatever the parameters.
 */
package com.intellij.ml.inline.completion.python

import com.intellij.ml.inline.completion.impl.MLCompletionParameters
import com.intellij.ml.inline.completion.impl.postprocessing.MLCompletionPipelineConfiguration
import com.intellij.ml.inline.completion.impl.postprocessing.MLCompletionPipelineConfigurator

object PythonPipelineConfigurator : MLCompletionPipelineConfigurator {
  override fun configure(parameters: MLCompletionParameters): MLCompletionPipelineConfiguration {
    return MLCompletionPipelineConfiguration(filters = listOf(Python2Filter()))
  }
}
