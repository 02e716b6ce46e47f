package com.intellij.httpClient.http.request.run

import com.intellij.openapi.util.text.LineColumn

/**
 * A variable use without a value: its name, where it stands (0-based) and, for a list run, the run's index.
 */
data class UnsubstitutedHttpVariableInfo(val name: String, val position: LineColumn, val iterationNumber: Int?)
