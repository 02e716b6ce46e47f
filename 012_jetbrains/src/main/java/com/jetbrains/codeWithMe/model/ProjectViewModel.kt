package com.jetbrains.codeWithMe.model

import com.jetbrains.rd.framework.IProtocol
import com.jetbrains.rd.util.reactive.Signal

/** The protocol model of a client's project view: what the backend asks of the client's project window. */
class ProjectViewModel {
  /** Asks the client to focus its project window; the value says whether to steal focus from another application. */
  val focusProjectWindow: Signal<Boolean> = Signal()
}

/** The project view model of this protocol, made on first request. */
fun IProtocol.getProjectViewModel(): ProjectViewModel = getOrCreateExtension(ProjectViewModel::class) { ProjectViewModel() }
