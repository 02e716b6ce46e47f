package com.jetbrains.rdserver.ui.dialogs

import com.intellij.openapi.diagnostic.Logger

private val logger = Logger.getInstance(BackendDialogWrapperPeerFactory::class.java)
