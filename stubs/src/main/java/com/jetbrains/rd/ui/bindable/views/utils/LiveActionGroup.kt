// Stand-in for the host platform: a group whose children change while it is shown.
package com.jetbrains.rd.ui.bindable.views.utils

import com.intellij.openapi.actionSystem.ActionGroup

abstract class LiveActionGroup : ActionGroup()
