package com.selradex.training.learn.lesson.assistance

import com.selradex.training.GoLessonsBundle
import com.selradex.training.learn.lesson.GoLesson
import training.dsl.LessonContext
import training.dsl.parseLessonSample

/** Reformatting a badly laid out function. */
class GoFormattingLesson : GoLesson("Go.CodeAssistance.Formatting", GoLessonsBundle.message("go.formatting.lesson.name")) {
  private val sample = parseLessonSample("package main\n\nfunc  sum(a int,b int)int{\nreturn a+b}\n")

  override val lessonContent: LessonContext.() -> Unit = {
    prepareSample(sample)
    task("ReformatCode") {
      text(GoLessonsBundle.message("go.formatting.lesson.reformat", action(it)))
      trigger(it)
      stateCheck { editor.document.text.contains("func sum(a int, b int) int {") }
    }
  }
}
