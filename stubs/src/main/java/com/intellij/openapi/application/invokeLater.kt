// Stand-in for the host platform: running a block later on the EDT.
@file:JvmName("InvokeLaterKt")
package com.intellij.openapi.application

fun invokeLater(runnable: () -> Unit) {
  ApplicationManager.getApplication().invokeLater(runnable)
}
