// Stand-in for the host platform: the control DSL's model extensions and update guard.
package com.jetbrains.rd.ui.bedsl.extensions

import com.jetbrains.ide.model.uiautomation.BeControl

/** The model's extension by the name, made by [create] the first time. */
@Suppress("UNCHECKED_CAST")
fun <T : Any> BeControl.extend(name: String, create: () -> T): T = extensions.getOrPut(name, create) as T

/** Guards an update so that the changes it makes do not start it again. */
class UpdateFlag {
  @Volatile
  var isLocked: Boolean = false
    private set

  /** Runs the action unless an action of this flag is running already. */
  fun lock(action: () -> Unit) {
    if (isLocked) return
    isLocked = true
    try {
      action()
    }
    finally {
      isLocked = false
    }
  }
}

/** The controls of the class below this one (the items of grids, recursively). */
fun <T> BeControl.descendantsOfType(clazz: Class<T>): List<T> {
  val children = (this as? com.jetbrains.ide.model.uiautomation.BeGrid)?.items ?: return emptyList()
  return children.flatMap { child -> listOfNotNull(child.takeIf(clazz::isInstance)?.let(clazz::cast)) + child.descendantsOfType(clazz) }
}
