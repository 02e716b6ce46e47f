// Stand-in for the host platform: the control DSL's link.
package com.jetbrains.rd.ui.bedsl

import com.jetbrains.ide.model.uiautomation.BeLink
import com.jetbrains.rd.util.lifetime.Lifetime

/** A link with the text that opens the url on the client. */
@Suppress("UNUSED_PARAMETER")
fun link(text: String, lifetime: Lifetime, url: String): BeLink = BeLink(text, url)
