package com.jetbrains.rdserver.terminal

import com.jetbrains.rd.util.reactive.Property

/** A terminal's connection to its process on the backend; guests see the terminal while it is shared. */
class BackendTtyConnector {
  val shared: Property<Boolean> = Property(false)
}
