package com.jetbrains.thinclient.unattendedHost

import com.intellij.openapi.diagnostic.Logger

internal val logger: Logger = Logger.getInstance(ThinClientFontMetricsReporter::class.java)
