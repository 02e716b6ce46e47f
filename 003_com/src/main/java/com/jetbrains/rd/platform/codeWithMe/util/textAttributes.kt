package com.jetbrains.rd.platform.codeWithMe.util

import com.intellij.ui.SimpleTextAttributes
import com.jetbrains.codeWithMe.model.RdTextAttributes

/** The text attributes that the model describes. */
fun toInstance(attributes: RdTextAttributes): SimpleTextAttributes = SimpleTextAttributes(attributes.fontStyle)
