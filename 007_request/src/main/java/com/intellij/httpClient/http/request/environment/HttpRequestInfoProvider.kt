/*
 * Builds run infos for HTTP requests, one per list-variable index. getRequestsInfos passes each
 * request to getRunRequestInfos. That function makes a smart pointer, runs any pre-request handler
 * to get an updated substitutor, and asks that substitutor for list substitutors.
 * prioritizeAndReturnSubstitutors turns variable definitions into one list substitutor per index.
 */
package com.intellij.httpClient.http.request.environment

import com.intellij.httpClient.http.request.HttpRequestListVariableSubstitutor
import com.intellij.httpClient.http.request.HttpRequestVariableSubstitutor
import com.intellij.httpClient.http.request.SubstitutionVariableInfo
import com.intellij.httpClient.http.request.psi.HttpRequest
import com.intellij.httpClient.http.request.run.HttpRunRequestInfo
import com.intellij.httpClient.http.request.variables.HttpListVariableSubstitutionInfo
import com.intellij.httpClient.http.request.variables.HttpVariableSubstitutionInfo
import com.intellij.psi.SmartPointerManager
import kotlinx.coroutines.runBlocking

fun getRequestsInfos(requests: List<HttpRequest>, substitutor: HttpRequestVariableSubstitutor): List<HttpRequestWithInfos> {
  return requests.map { request ->
    HttpRequestWithInfos(
      request, getRunRequestInfos(request, substitutor)
    )
  }
}

private fun getRunRequestInfos(
  request: HttpRequest, substitutor: HttpRequestVariableSubstitutor
): List<HttpRunRequestInfo> {
  val pointer = SmartPointerManager.createPointer(request)
  val commonRequestInfo = HttpRunRequestInfo.create(request, pointer, substitutor)
  val handler = HttpRunRequestInfo.createPreRequestHandler(
    request.preRequestHandler, substitutor
  )
  // The handler runs first, blocking the caller, and its substitutor then replaces the given one
  // for every info built below.
  val updatedSubstitutor = if (handler != null) {
    runBlocking { handler.handle(null, commonRequestInfo) }
    handler.substitutor
  }
  else substitutor

  val listSubstitutors = updatedSubstitutor.getListSubstitutors(request)
  // With no list substitutors, exactly one info is built from the updated substitutor.
  if (listSubstitutors.isEmpty()) {
    return listOf(HttpRunRequestInfo.create(request, pointer, updatedSubstitutor))
  }
  return listSubstitutors.map { listSubstitutor ->
    HttpRunRequestInfo.create(request, pointer, listSubstitutor)
  }
}

/**
 * Only list-valued winners are kept, so a higher-origin non-list definition hides a list with the
 * same name.
 */
fun prioritizeAndReturnSubstitutors(variables: Set<HttpVariableSubstitutionInfo>, substitutor: HttpRequestVariableSubstitutor): List<HttpRequestVariableSubstitutor> {
  // for each variable name keep the definition whose origin has the highest ordinal
  val prioritizedVariables = variables.groupBy { it.variableNameInfo.name }.mapValues { (_, infos) ->
    infos.maxBy { it.httpVariableOrigin.ordinal }
  }.values.filterIsInstance<HttpListVariableSubstitutionInfo>().toSet()
  // Lists of lengths 2 and 3 give indices 0..2, and at index 2 the shorter list yields null
  // through getOrNull. With no list variables, the result is empty.
  val maxSize = prioritizedVariables.map { variable -> variable.variableValues.size }.maxOrNull() ?: return emptyList()

  return (0 until maxSize).map { i ->
    HttpRequestListVariableSubstitutor(
      substitutor,
      prioritizedVariables.toList()
        .associateBy({ it.variableNameInfo.name }, {
          SubstitutionVariableInfo(
            it.variableNameInfo,
            it.variableValues.getOrNull(i),
            it.httpVariableOrigin
          )
        }),
      i
    )
  }
}
