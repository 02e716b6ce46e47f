// Stand-in for the host platform: a condition that UI DSL rows and cells follow, with change listeners.
package com.intellij.ui.layout

import com.intellij.openapi.application.EDT
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

abstract class ComponentPredicate : () -> Boolean {
  abstract fun addListener(listener: (Boolean) -> Unit)
}

/** True while [predicate] holds for the flow's value; listeners hear each new value on the EDT while [coroutineScope] lives. */
fun <T> StateFlow<T>.predicate(coroutineScope: CoroutineScope, predicate: (T) -> Boolean): ComponentPredicate {
  val flow = this
  return object : ComponentPredicate() {
    override fun invoke(): Boolean = predicate(flow.value)

    override fun addListener(listener: (Boolean) -> Unit) {
      coroutineScope.launch(Dispatchers.EDT) { flow.collect { listener(predicate(it)) } }
    }
  }
}
