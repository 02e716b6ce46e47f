// Stand-in for the host platform: the control DSL's text of a title.
package com.jetbrains.rd.ui.bedsl.dsl

/** The text as the client shows it. */
fun getText(text: String): String = text
