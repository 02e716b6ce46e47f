// Stand-in for the host platform: icons of protocol models.
package com.jetbrains.rd.ui.icons

import com.intellij.util.ui.EmptyIcon
import com.jetbrains.rd.ide.model.IconModel
import javax.swing.Icon

/** The icon the model names; every icon of the stand-in is a blank placeholder. */
fun fromModel(model: IconModel): Icon = EmptyIcon.create(16)
