package com.intellij.go.frontend

import com.intellij.lang.Language
import com.intellij.openapi.actionSystem.CommonDataKeys
import com.intellij.openapi.actionSystem.DataContext
import com.intellij.openapi.util.Disposer
import com.jetbrains.rdclient.actions.ActionCallStrategy
import com.jetbrains.rdclient.actions.base.BackendDelegatingActionCustomization
import com.selradex.GoLanguage
import host.HostApplication
import org.junit.jupiter.api.AfterEach
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertNull
import org.junit.jupiter.api.Test

class GoCommentActionCustomizationTest {
  private val application = HostApplication.start()

  @AfterEach
  fun tearDown() = Disposer.dispose(application)

  private fun context(language: Language?) = DataContext { if (CommonDataKeys.LANGUAGE.`is`(it)) language else null }

  @Test
  fun `the registered customization runs Go comment actions speculatively and leaves other contexts to the default`() {
    val customization = BackendDelegatingActionCustomization.EP_NAME.extensionList.filterIsInstance<GoCommentActionCustomization>().single()
    assertEquals(ActionCallStrategy.FrontendSpeculativeWithBackendCheck,
                 customization.getActionCallStrategy(context(GoLanguage.INSTANCE), "CommentByLineComment"))
    assertNull(customization.getActionCallStrategy(context(null), "CommentByLineComment"))
    assertNull(customization.getActionCallStrategy(context(object : Language("text") {}), "CommentByLineComment"))
  }
}
