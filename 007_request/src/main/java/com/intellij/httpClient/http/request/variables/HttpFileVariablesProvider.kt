/*
 * Resolves file-level variables by name, either to a single value or to substitution records.
 * Empty always answers None or an empty list. FileBased looks names up with
 * HttpClientFileVariableStorage.findVariableIn and caches each outcome per name. A caller-supplied
 * function computes the actual value. The cache belongs to one instance, and clone returns a new
 * FileBased over the same file with an empty cache.
 */
package com.intellij.httpClient.http.request.variables

import com.intellij.httpClient.http.request.HttpRequestPsiFile
import com.intellij.httpClient.http.request.HttpVariableNameInfo
import com.intellij.httpClient.http.request.psi.HttpFileVariable

sealed interface HttpFileVariablesProvider {
  fun getFileVariableValue(name: String, unambiguous: Boolean, valueComputer: (variable: HttpFileVariable) -> String): Value

  fun getVariablesSubstitutions(names: List<HttpVariableNameInfo>): List<HttpVariableSubstitutionInfo>

  fun clone(): HttpFileVariablesProvider

  sealed interface Value {
    object None : Value

    object InProgress : Value

    object Ambiguous : Value

    class Computed(val value: String) : Value
  }

  data object Empty : HttpFileVariablesProvider {
    override fun getFileVariableValue(name: String, unambiguous: Boolean, valueComputer: (HttpFileVariable) -> String): Value {
      return Value.None
    }

    override fun getVariablesSubstitutions(names: List<HttpVariableNameInfo>): List<HttpVariableSubstitutionInfo> {
      return emptyList()
    }

    override fun clone(): HttpFileVariablesProvider {
      return this
    }

  }

  class FileBased(private val file: HttpRequestPsiFile) : HttpFileVariablesProvider {
    override fun clone(): HttpFileVariablesProvider {
      return FileBased(file)
    }

    /**
     * Entries are never removed, so a name's first outcome is returned on every later call. This
     * holds even if a later call passes a different unambiguous flag.
     */
    private val computedValues: MutableMap<String, Value> = linkedMapOf()
    override fun getFileVariableValue(name: String, unambiguous: Boolean, valueComputer: (HttpFileVariable) -> String): Value {
      if (computedValues.containsKey(name)) {
        return computedValues[name]!!
      }

      val filteredVariables = HttpClientFileVariableStorage.findVariableIn(file, name)
      // With two or more matches, unambiguous=true caches Ambiguous; with false, the first match
      // is used and the rest are ignored.
      if (filteredVariables.size > 1 && unambiguous) {
        computedValues[name] = Value.Ambiguous
        return Value.Ambiguous
      }

      val variable = filteredVariables.firstOrNull()
      if (variable == null) {
        computedValues[name] = Value.None
        return Value.None
      }
      // Marked before computing so that nested lookups of the same name see it as in progress
      computedValues[name] = Value.InProgress
      // If valueComputer throws, the entry stays InProgress and later lookups of that name return
      // InProgress.
      val currentValue = Value.Computed(valueComputer(variable))
      computedValues[name] = currentValue

      return currentValue
    }

    override fun getVariablesSubstitutions(names: List<HttpVariableNameInfo>): List<HttpVariableSubstitutionInfo> {
      return names.mapNotNull { variableInfo ->
        val filteredVariables = HttpClientFileVariableStorage.findVariableIn(file, variableInfo.name)
        // Names with no match are dropped, so the result can be shorter than names, and nothing
        // here touches the cache.
        val firstVariable = filteredVariables.firstOrNull() ?: return@mapNotNull null

        val variableValueText = firstVariable.fileVariableValue?.text ?: ""
        HttpSingleVariableSubstitutionInfo(variableInfo, HttpVariableOrigin.FILE, variableValueText)
      }
    }
  }
}
