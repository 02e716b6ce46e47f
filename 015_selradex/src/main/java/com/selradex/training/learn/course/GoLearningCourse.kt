package com.selradex.training.learn.course

import com.selradex.training.GoLessonsBundle
import training.dsl.LessonSample
import training.dsl.parseLessonSample
import training.learn.course.LearningCourse
import training.learn.course.LearningModule

/** The Go course: code assistance lessons, and lessons on what recent releases brought. */
class GoLearningCourse : LearningCourse("go") {
  override fun modules(): Collection<LearningModule> = listOf(
    LearningModule("Go.CodeAssistance", GoLessonsBundle.message("go.module.code.assistance"), GoAssistanceLessonsSupplier(this)),
    LearningModule("Go.Release", GoLessonsBundle.message("go.module.release"), GoReleaseLessonsSupplier),
  )

  /** The sample at the path below the course's samples folder, with its caret marker. */
  fun loadSample(path: String): LessonSample {
    val resource = "$SAMPLES/$path"
    val text = javaClass.classLoader.getResourceAsStream(resource)?.use { String(it.readAllBytes(), Charsets.UTF_8) }
               ?: throw IllegalArgumentException("No lesson sample $resource")
    return parseLessonSample(text)
  }

  companion object {
    private const val SAMPLES = "learnProjects/go"
  }
}
