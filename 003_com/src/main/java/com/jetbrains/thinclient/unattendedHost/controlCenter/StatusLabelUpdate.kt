package com.jetbrains.thinclient.unattendedHost.controlCenter

import javax.swing.Icon

/** The host's status as the control center's label shows it: an icon, and a message that tells more. */
data class StatusLabelUpdate(val status: Icon?, val message: String?)
