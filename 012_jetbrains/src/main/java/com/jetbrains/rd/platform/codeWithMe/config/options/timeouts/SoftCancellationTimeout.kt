package com.jetbrains.rd.platform.codeWithMe.config.options.timeouts

typealias SoftCancellationTimeout = com.jetbrains.rd.platform.codeWithMe.settings.timeouts.SoftCancellationTimeout
