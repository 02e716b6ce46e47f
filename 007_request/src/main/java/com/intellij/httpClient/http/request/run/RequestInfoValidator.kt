/*
 * Checks that every variable a request references has a value, and throws for the first one that
 * does not. Variables come from the request's variable PSI elements and from a text scan of its
 * body, each paired with its file offset. Each is looked up through the substitutor, and
 * unresolved ones get line and column positions from the file's document.
 */
package com.intellij.httpClient.http.request.run

import com.intellij.httpClient.http.request.HttpRequestListVariableSubstitutor
import com.intellij.httpClient.http.request.HttpRequestPsiUtils
import com.intellij.httpClient.http.request.HttpRequestVariableSubstitutor
import com.intellij.httpClient.http.request.SubstitutionVariableValue
import com.intellij.httpClient.http.request.psi.HttpRequest
import com.intellij.httpClient.http.request.psi.HttpVariable
import com.intellij.openapi.util.text.LineColumn
import com.intellij.psi.PsiDocumentManager
import com.intellij.psi.PsiFile
import com.intellij.psi.util.PsiTreeUtil
import com.intellij.psi.util.startOffset

internal fun validateHttpRequestAllSubstitutionsExist(info: HttpRunRequestInfo) {
  // If the request element no longer exists, validation is skipped silently.
  val httpRequest = info.requestPointer.element ?: return
  val substitutor = info.variableSubstitutor
  val unsubstitutedVariables = findAllUnsubstitutedVariables(httpRequest, substitutor)

  if (unsubstitutedVariables.isEmpty()) return

  // Only the first unresolved variable is reported; PSI variables are collected before body
  // variables, so it is not necessarily the earliest one in the file.
  throw HttpRequestSubstitutionValidationException(unsubstitutedVariables.first(), httpRequest.containingFile)
}

private fun findAllUnsubstitutedVariables(request: HttpRequest,
                                          substitutor: HttpRequestVariableSubstitutor): List<UnsubstitutedHttpVariableInfo> {
  val project = request.project
  val file = request.containingFile

  return findAllVariablesWithStartOffset(request)
    .mapNotNull { (name, startOffset) ->
      val variableValue = if (substitutor is HttpRequestListVariableSubstitutor) {
        substitutor.getVariableValueWithIndex(name, project)
      } else {
        SubstitutionVariableValue(substitutor.getVariableValue(name, null, project, null), null)
      }
      if (variableValue.value != null) return@mapNotNull null
      // A variable whose file has no document is dropped rather than reported.
      val position = findVariablePosition(file, startOffset) ?: return@mapNotNull null
      UnsubstitutedHttpVariableInfo(name, position, variableValue.iterationNumber)
    }
}

private fun findAllVariablesWithStartOffset(request: HttpRequest): List<Pair<String, Int>> {
  val variablesWithOffsets = mutableListOf<Pair<String, Int>>()

  PsiTreeUtil.findChildrenOfType(request, HttpVariable::class.java).forEach {
    val name = it.name ?: return@forEach
    variablesWithOffsets += name to it.startOffset
  }

  // Body ranges are relative to the body text, so they are shifted by its start offset; repeated
  // names are kept once per occurrence.
  request.requestBody?.let {
    val messageBodyText = it.text
    val variableInBodyRanges = HttpRequestPsiUtils.collectVariablesRangesInMessageBody(messageBodyText)
    val messageBodyStartOffset = it.startOffset

    variableInBodyRanges.forEach { range ->
      variablesWithOffsets += HttpRequestPsiUtils.getVariableName(messageBodyText, range) to
                              messageBodyStartOffset + range.startOffset
    }
  }

  return variablesWithOffsets
}

private fun findVariablePosition(file: PsiFile, offsetInFile: Int): LineColumn? {
  val document = PsiDocumentManager.getInstance(file.project).getDocument(file.containingFile.originalFile) ?: return null
  val line = document.getLineNumber(offsetInFile)
  // Line and column count from zero; offset 25 on a line starting at offset 20 gives column 5.
  val column = offsetInFile - document.getLineStartOffset(line)

  return LineColumn.of(line, column)
}
