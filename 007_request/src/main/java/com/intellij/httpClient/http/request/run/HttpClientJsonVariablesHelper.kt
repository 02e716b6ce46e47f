/*
 * Resolves request variables whose names are JSON paths against a map of variable values, and
 * turns values into strings. findVariablesInPotentialJson compiles the name and takes its first
 * key as the root variable. It wraps that variable's value as a Jackson tree under the same key
 * and passes it to tryToFindInJson, which evaluates the full path and maps the result to a single
 * or list substitution through asString. Failures in this lookup return null instead of throwing.
 */
package com.intellij.httpClient.http.request.run

import com.fasterxml.jackson.core.JsonProcessingException
import com.fasterxml.jackson.databind.JsonNode
import com.fasterxml.jackson.databind.ObjectMapper
import com.fasterxml.jackson.databind.node.ArrayNode
import com.fasterxml.jackson.databind.node.BooleanNode
import com.fasterxml.jackson.databind.node.NumericNode
import com.fasterxml.jackson.databind.node.TextNode
import com.intellij.httpClient.http.request.HttpVariableNameInfo
import com.intellij.httpClient.http.request.variables.HttpListVariableSubstitutionInfo
import com.intellij.httpClient.http.request.variables.HttpSingleVariableSubstitutionInfo
import com.intellij.httpClient.http.request.variables.HttpVariableOrigin
import com.intellij.httpClient.http.request.variables.HttpVariableSubstitutionInfo
import com.jayway.jsonpath.Configuration
import com.jayway.jsonpath.JsonPath
import com.jayway.jsonpath.spi.json.JacksonJsonNodeJsonProvider
import com.jayway.jsonpath.spi.mapper.JacksonMappingProvider
import java.util.logging.Level
import java.util.logging.Logger

private val LOG = Logger.getLogger("HttpClientJsonVariablesHelper.kt")

/**
 * Returns the library's normalized form of the path, which findVariablesInPotentialJson then
 * splits into keys.
 */
fun compileJsonPathSafely(path: String): String? {
  return try {
    // An invalid path makes `compile` throw; it is logged briefly and treated as no path.
    JsonPath.compile(path).path
  }
  catch (e: Exception) {
    LOG.fine("Failed to compile jsonPath: $path")
    null
  }
}

fun findVariablesInPotentialJson(variableNameInfo: HttpVariableNameInfo,
                                 variableType: HttpVariableOrigin,
                                 allVariables: Map<String, Any?>): HttpVariableSubstitutionInfo? {
  if (allVariables.isEmpty()) return null
  val jsonPathString = compileJsonPathSafely(variableNameInfo.name) ?: return null

  // Split the compiled path into its keys; the first key names the root variable.
  val pathKeys = Regex("[^\\[|\\]]+").findAll(jsonPathString.removePrefix("$").removePrefix("..")).toList().map { it.value }
  // For example, a compiled path $['user']['id'] loses its $ prefix, the regex yields 'user' and
  // 'id', and the root becomes user; an empty key list ends the lookup with null.
  val rootVariableName = pathKeys.firstOrNull()?.removeSurrounding("'") ?: return null
  val potentialRootJsonVariable = allVariables[rootVariableName] ?: return null

  // A plain string root is returned whole, without applying the rest of the path.
  if (potentialRootJsonVariable is String) {
    return HttpSingleVariableSubstitutionInfo(variableNameInfo, variableType, potentialRootJsonVariable)
  }

  val rootNode = try {
    ObjectMapper().valueToTree<JsonNode>(potentialRootJsonVariable)
  }
  catch (e: Exception) {
    return null
  }

  // Wrapping the tree under its own name lets the original path, which starts with the root key,
  // be evaluated unchanged.
  val objectNode = ObjectMapper().createObjectNode()
  objectNode.set<JsonNode>(rootVariableName, rootNode)
  return tryToFindInJson(variableNameInfo, objectNode, variableType)
}

fun tryToFindInJson(variableNameInfo: HttpVariableNameInfo,
                    node: JsonNode,
                    variableType: HttpVariableOrigin): HttpVariableSubstitutionInfo? {
  val configuration = Configuration.defaultConfiguration()
    .jsonProvider(JacksonJsonNodeJsonProvider())
    .mappingProvider(JacksonMappingProvider())

  return try {
    val jsonPathValue = JsonPath.using(configuration).parse(node).read<JsonNode>(variableNameInfo.name)
    // A JSON null at the path counts as not found.
    if (jsonPathValue.isNull) {
      return null
    }

    // Each array element becomes one list entry: scalars as their text, nested objects or arrays
    // as pretty-printed JSON.
    if (jsonPathValue is ArrayNode) {
      HttpListVariableSubstitutionInfo(variableNameInfo, variableType, jsonPathValue.map { asString(it) })
    }
    else {
      HttpSingleVariableSubstitutionInfo(variableNameInfo, variableType, asString(jsonPathValue))
    }
  }
  catch (e: Exception) {
    LOG.log(Level.FINE, "Could not process jsonPath: $variableNameInfo, variable type: $variableType, failed: ${e.message}")
    null
  }
}

private fun asString(node: JsonNode): String = when (node) {
  is TextNode -> node.asText()
  is NumericNode -> node.asText()
  is BooleanNode -> node.asText()
  else -> node.toPrettyString()
}

/**
 * Strings pass through unquoted, null becomes the literal null, and anything Jackson cannot
 * serialize falls back to toString.
 */
internal fun convertToJsonIfNeeded(value: Any?): String {
  if (value == null) return "null"
  if (value is CharSequence) return value.toString()
  return try {
    ObjectMapper().writeValueAsString(value)
  }
  catch (e: JsonProcessingException) {
    value.toString()
  }
}
