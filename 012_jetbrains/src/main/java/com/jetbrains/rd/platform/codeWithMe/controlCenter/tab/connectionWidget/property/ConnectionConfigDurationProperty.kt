package com.jetbrains.rd.platform.codeWithMe.controlCenter.tab.connectionWidget.property

import com.jetbrains.rd.util.reactive.Property

/** The entry of a duration field of the connection widget. */
class ConnectionConfigDurationProperty(initial: ConnectionConfigDurationEntry) : Property<ConnectionConfigDurationEntry>(initial)
