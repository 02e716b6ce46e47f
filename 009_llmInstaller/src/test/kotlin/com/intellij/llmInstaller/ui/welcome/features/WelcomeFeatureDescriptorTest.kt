package com.intellij.llmInstaller.ui.welcome.features

import com.intellij.llmInstaller.LLMIcons
import com.intellij.llmInstaller.ui.AiaActivationPlaceholderPanel
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertNotNull
import org.junit.jupiter.api.Assertions.assertNull
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test

class WelcomeFeatureDescriptorTest {
  private val features = listOf(
    AskAboutCodeDescriptor, AskAboutLocalChangesAndCommitsDescriptor, AskQuestionsDescriptor, CodeGenerationDescriptor,
    ConvertToAnotherLanguageDescriptor, CraftPromptLibraryDescriptor, ExplainCodeDescriptor, ExplainCommitDescriptor,
    ExplainRuntimeErrorDescriptor, FindPotentialProblemsDescriptor, GenerateCommitMessagesDescriptor,
    InlineCodeCompletionDescriptor, NameSuggestionsDescriptor, RefactoringSuggestionsDescriptor, ReferenceFilesDescriptor,
    UnitTestsGenerationDescriptor, WriteDocumentationDescriptor,
  )

  @Test
  fun `every feature's texts and the part's icons load from its resources, and ids are unique`() {
    for (feature in features) {
      assertTrue(feature.button.isNotBlank() && feature.title.isNotBlank(), feature.id)
      assertNotNull(feature.description.asHtml, feature.id)
    }
    assertEquals(features.size, features.map { it.id }.toSet().size)
    assertEquals(5, AiaActivationPlaceholderPanel.activateSuggestions.size)
    assertNotNull(LLMIcons.AiAssistantToolWindow)
    assertNotNull(LLMIcons.Welcome.Left)
  }

  @Test
  fun `steps render as a numbered table between the intro and the closing text`() {
    val html = WelcomeFeatureDescriptor.Description("first<p>second", "intro", "outro").asHtml!!
    assertTrue(html.startsWith("intro<p><table width='100%'>"), html)
    assertTrue(html.endsWith("</table><p>outro"), html)
    val rows = Regex("<tr><td[^>]*>(\\d+)</td><td width='100%'>([^<]*)</td></tr>").findAll(html).map { it.groupValues[1] to it.groupValues[2] }
    assertEquals(listOf("01" to "first", "02" to "second"), rows.toList())
  }

  @Test
  fun `parts that are missing leave no separator, and nothing at all gives no description`() {
    assertEquals("outro", WelcomeFeatureDescriptor.Description(null, null, "outro").asHtml)
    assertEquals("intro<p>outro", WelcomeFeatureDescriptor.Description(null, "intro", "outro").asHtml)
    assertTrue(WelcomeFeatureDescriptor.Description("only", null, null).asHtml!!.startsWith("<table"))
    assertNull(WelcomeFeatureDescriptor.Description(null, null, null).asHtml)
    assertNull(WelcomeFeatureDescriptor.Description(null, "  ", null).asHtml)
  }

  @Test
  fun `write documentation shows its steps as steps, not as the intro`() {
    val html = WriteDocumentationDescriptor.description.asHtml!!
    assertTrue(html.startsWith("<table"), html)
    assertTrue(html.contains(">01</td>") && html.contains(">02</td>"), html)
  }

  @Test
  fun `the preview is the video named by the feature id under the platform's folder, or none`() {
    assertTrue(WriteDocumentationDescriptor.webmPreview!!.path.endsWith("/video/idea/WriteDocumentation.webm"))
    assertNull(ExplainCommitDescriptor.webmPreview)
  }
}
