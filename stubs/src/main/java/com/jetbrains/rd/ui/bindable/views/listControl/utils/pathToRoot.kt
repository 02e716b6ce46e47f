// Stand-in for the host platform: the components from one up to its root.
package com.jetbrains.rd.ui.bindable.views.listControl.utils

import java.awt.Component

/** This component, its parent, the parent's parent and so on. */
fun Component.pathToRoot(): Sequence<Component> = generateSequence(this) { it.parent }
