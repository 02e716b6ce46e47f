package com.intellij.ml.inline.completion.impl

import com.intellij.ml.inline.completion.impl.postprocessing.MLCompletionPipeline
import host.HostApplication
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.BeforeAll
import org.junit.jupiter.api.Test

class MLCompletionPipelineTest {
  private fun passing(languageId: String, lastLine: String, vararg suggestions: String): List<String> =
    MLCompletionPipeline.filterRaw(MLCompletionParameters(languageId, lastLine), suggestions.map { RawMLCompletionProposal(it) })
      .map { it.suggestion }

  @Test
  fun `prohibited words are rejected in any language, also when split across the line and the suggestion`() {
    assertEquals(
      listOf("foo()"),
      passing("Go", "x := ", "foo()", "<eos>", "db.exec(\"drop database x\")", "龖"),
    )
    assertEquals(emptyList<String>(), passing("Go", "os.system('rm -", "rf /')"))
    // a word the line holds already does not reject what follows it
    assertEquals(listOf("fix()"), passing("Go", "// todo: ", "fix()"))
  }

  @Test
  fun `the beginning-of-sequence token is prohibited, a word holding its letters is not`() {
    assertEquals(listOf("verbose = True"), passing("Go", "", "verbose = True", "<BOS>x"))
  }

  @Test
  fun `python adds the filter of python 2 only syntax`() {
    val suggestions = arrayOf("print('a')", "print 'a'", "exec code", "if a <> b:", "x = `y`", "except ValueError, e:", "except ValueError as e:")
    assertEquals(listOf("print('a')", "except ValueError as e:"), passing("Python", "", *suggestions))
    assertEquals(suggestions.toList(), passing("Go", "", *suggestions))
  }

  companion object {
    @JvmStatic
    @BeforeAll
    fun startHost() {
      HostApplication.start()
    }
  }
}
