package com.jetbrains.thinclient.connection

import java.net.URI

/** Where the guest connects to: the host's address. */
data class GuestConnectionInfo(val uri: URI)
