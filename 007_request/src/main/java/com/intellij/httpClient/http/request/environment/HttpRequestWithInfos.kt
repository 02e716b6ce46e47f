package com.intellij.httpClient.http.request.environment

import com.intellij.httpClient.http.request.psi.HttpRequest
import com.intellij.httpClient.http.request.run.HttpRunRequestInfo

/**
 * A request and its runs, one per index of its list variables (at least one).
 */
data class HttpRequestWithInfos(val request: HttpRequest, val infos: List<HttpRunRequestInfo>)
