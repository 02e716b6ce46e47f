// Stand-in for the host platform: the application as a Kotlin value.
@file:JvmName("ApplicationKt")
package com.intellij.util

import com.intellij.openapi.application.Application
import com.intellij.openapi.application.ApplicationManager

val application: Application
  get() = ApplicationManager.getApplication()

/** The same as [application], as a function (under another JVM name, as the property takes getApplication). */
@JvmName("applicationFunction")
fun getApplication(): Application = ApplicationManager.getApplication()
