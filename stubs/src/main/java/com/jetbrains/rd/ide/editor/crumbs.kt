// Stand-in for the host platform: the breadcrumbs extension of an editor's protocol model.
package com.jetbrains.rd.ide.editor

import com.jetbrains.rd.ide.model.CrumbSession
import com.jetbrains.rd.ide.model.TextControlModel
import com.jetbrains.rd.util.reactive.Property

/** The editor's current breadcrumbs session, none at first. */
fun TextControlModel.getCrumbsSession(): Property<CrumbSession?> = getOrCreateExtension("crumbs") { Property(null) }
