// Stand-in for the host platform: a modality state as a coroutine context element.
package com.intellij.openapi.application

import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext

/** The stand-in's EDT runs under any modality, so the element adds nothing. */
fun ModalityState.asContextElement(): CoroutineContext = EmptyCoroutineContext
