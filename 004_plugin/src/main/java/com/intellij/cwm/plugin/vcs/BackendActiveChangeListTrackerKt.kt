/*
 * Attaches an optional ClientId to each VirtualFile through its user data.
 */
package com.intellij.cwm.plugin.vcs

import com.intellij.codeWithMe.ClientId
import com.intellij.openapi.vfs.VirtualFile
import com.jetbrains.rd.platform.util.userData

internal var VirtualFile.vcsClientId: ClientId? by userData()
