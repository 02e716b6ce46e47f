package com.jetbrains.codeWithMe.model

import com.jetbrains.rd.util.reactive.Property

/** What a user shares of themselves beyond the user model: for now their state in the call, null while they have none. */
class RdUserProperties {
  val telephonyProperty: Property<TelephonyProperties?> = Property(null)
}
