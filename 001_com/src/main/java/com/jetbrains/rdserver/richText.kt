package com.jetbrains.rdserver

import com.intellij.ui.SimpleTextAttributes
import com.jetbrains.rd.ui.bedsl.dsl.RichText

/** This text as rich text drawn with the attributes. */
fun String.toRichText(attributes: SimpleTextAttributes): RichText = RichText(this, attributes)
