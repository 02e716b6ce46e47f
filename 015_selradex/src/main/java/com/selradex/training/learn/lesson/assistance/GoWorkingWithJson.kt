package com.selradex.training.learn.lesson.assistance

import com.selradex.training.GoLessonsBundle
import com.selradex.training.learn.lesson.GoLesson
import training.dsl.LessonContext
import training.dsl.parseLessonSample

/** Adding JSON tags to the fields of a struct. */
class GoWorkingWithJson : GoLesson("Go.CodeAssistance.Json", GoLessonsBundle.message("go.json.lesson.name")) {
  private val sample = parseLessonSample("package main\n\ntype Person struct {\n\tName<caret> string\n\tAge  int\n}\n")

  override val lessonContent: LessonContext.() -> Unit = {
    prepareSample(sample)
    task("ShowIntentionActions") {
      text(GoLessonsBundle.message("go.json.lesson.add.tags", action(it), code("json")))
      stateCheck { editor.document.text.contains("`json:\"name\"`") }
    }
  }
}
