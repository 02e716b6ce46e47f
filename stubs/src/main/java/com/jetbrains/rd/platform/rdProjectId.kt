// Stand-in for the host platform: a project's id in the protocol.
package com.jetbrains.rd.platform

import com.intellij.openapi.project.Project

/** The project's id: its folder's path (its name for a project without a folder). */
val Project.rdProjectId: String get() = basePath ?: name
