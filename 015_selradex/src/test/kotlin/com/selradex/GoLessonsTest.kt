package com.selradex

import com.intellij.openapi.editor.EditorFactory
import com.intellij.openapi.editor.impl.DocumentImpl
import com.selradex.training.learn.course.GoLearningCourse
import com.selradex.training.learn.course.GoReleaseLessonsSupplier
import com.selradex.training.learn.lesson.release.GoAddRemoveMethodToFromInterface
import host.HostApplication
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertNotSame
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import training.dsl.HighlightTriggerParametersContext
import training.dsl.LessonContext
import training.dsl.LessonSample
import training.dsl.TaskContext
import training.dsl.TaskRuntimeContext
import training.learn.course.LearningCourse
import training.learn.lesson.general.assistance.ParameterInfoLesson

class GoLessonsTest {
  /** Runs a lesson's content, keeping its sample, the action of each step and the steps' checks. */
  private class Recorder : LessonContext() {
    var sample: LessonSample? = null
    val actions = mutableListOf<String>()
    val checks = mutableListOf<TaskRuntimeContext.() -> Boolean>()

    override fun prepareSample(sample: LessonSample) {
      this.sample = sample
    }

    override fun task(action: String, taskContent: TaskContext.(action: String) -> Unit) {
      actions.add(action)
      object : TaskContext() {
        override fun text(text: String) {}
        override fun stateCheck(check: TaskRuntimeContext.() -> Boolean) {
          checks.add(check)
        }
        override fun trigger(actionId: String) {}
        override fun triggerAndBorderHighlight() = object : HighlightTriggerParametersContext() {
          override fun listItem(checkList: (item: Any) -> Boolean) {}
        }
      }.taskContent(action)
    }
  }

  private fun check(check: TaskRuntimeContext.() -> Boolean, text: String): Boolean =
    TaskRuntimeContext(EditorFactory.getInstance().createEditor(DocumentImpl(text), null)).check()

  @Test
  fun `the registered Go course holds the assistance lessons, with their samples, and the release lessons`() {
    HostApplication.start()
    val course = LearningCourse.EP_NAME.extensionList.filterIsInstance<GoLearningCourse>().single()
    val (assistance, release) = course.modules().toList()
    assertEquals(listOf("CodeAssistance.LocalHistory", "Go.CodeAssistance.Formatting", "Go.CodeAssistance.GoFmt",
                        "CodeAssistance.ParameterInfo", "CodeAssistance.QuickPopups", "Go.CodeAssistance.Json"),
                 assistance.lessons.map { it.id })
    val recorder = Recorder()
    (assistance.lessons[3] as ParameterInfoLesson).lessonContent(recorder)
    val sample = recorder.sample!!
    assertEquals("greet(", sample.text.substring(sample.startOffset - 6, sample.startOffset))
    assertEquals(listOf("Go.Release.Add.Method.To.Interface"), release.lessons.map { it.id })
    assertNotSame(GoReleaseLessonsSupplier()[0], GoReleaseLessonsSupplier()[0])
  }

  @Test
  fun `the interface lesson starts on the interface and checks the file after each step`() {
    HostApplication.start()
    val recorder = Recorder()
    GoAddRemoveMethodToFromInterface().lessonContent(recorder)
    val sample = recorder.sample!!
    assertTrue(sample.text.substring(0, sample.startOffset).endsWith("Fly() string"))
    assertEquals(listOf("ShowIntentionActions", "ShowIntentionActions", "EditorEnter"), recorder.actions)

    val (removed, added, generated) = recorder.checks
    assertFalse(check(removed, sample.text))
    assertTrue(check(removed, sample.text.replace(Regex("(?m)^.*Fly\\(\\) string.*$"), "")))
    assertTrue(check(added, "type Animal interface {\n\tFetch() string\n}"))
    assertFalse(check(generated, "func (d Dog) Fetch() string {"))
    assertTrue(check(generated, "func (d Dog) Fetch() string {\n}\nfunc (c Cat) Fetch() string {\n}"))
  }
}
