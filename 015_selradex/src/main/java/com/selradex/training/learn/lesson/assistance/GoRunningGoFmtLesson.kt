package com.selradex.training.learn.lesson.assistance

import com.selradex.training.GoLessonsBundle
import com.selradex.training.learn.lesson.GoLesson
import training.dsl.LessonContext
import training.dsl.parseLessonSample

/** Running gofmt on a file. */
class GoRunningGoFmtLesson : GoLesson("Go.CodeAssistance.GoFmt", GoLessonsBundle.message("go.fmt.lesson.name")) {
  private val sample = parseLessonSample("package main\n\nimport \"fmt\"\n\nfunc main() {\n\tfmt.Println( \"gofmt\" )\n}\n")

  override val lessonContent: LessonContext.() -> Unit = {
    prepareSample(sample)
    task("GoFmtFileAction") {
      text(GoLessonsBundle.message("go.fmt.lesson.run", action(it)))
      trigger(it)
      stateCheck { editor.document.text.contains("fmt.Println(\"gofmt\")") }
    }
  }
}
