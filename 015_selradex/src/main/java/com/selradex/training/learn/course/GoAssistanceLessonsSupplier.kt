/*
 * Builds the ordered assistance lesson list on each call, passing Go sample files loaded through
 * the course to the two general lessons that need them.
 */
package com.selradex.training.learn.course

import com.selradex.training.learn.lesson.assistance.GoFormattingLesson
import com.selradex.training.learn.lesson.assistance.GoRunningGoFmtLesson
import com.selradex.training.learn.lesson.assistance.GoWorkingWithJson

import training.dsl.LessonSample
import training.learn.course.KLesson
import training.learn.course.LessonType
import training.learn.lesson.general.assistance.LocalHistoryLesson
import training.learn.lesson.general.assistance.ParameterInfoLesson
import training.learn.lesson.general.assistance.QuickPopupsLesson

internal class GoAssistanceLessonsSupplier(private val course: GoLearningCourse) : () -> List<KLesson> {
  override fun invoke() = listOf(
    LocalHistoryLesson(
      "my_cat.yaml",
      LessonType.PROJECT
    ),
    GoFormattingLesson(),
    GoRunningGoFmtLesson(),
    ParameterInfoLesson(loadCodeAssistanceSample("ParameterInfo.go.sample")),
    QuickPopupsLesson(loadCodeAssistanceSample("QuickPopups.go.sample")),
    GoWorkingWithJson()
  )

  /**
   * Prefixes the bare file name with the CodeAssistance folder before asking the course to load
   * it.
   */
  private fun loadCodeAssistanceSample(sampleName: String): LessonSample {
    return course.loadSample("CodeAssistance/$sampleName")
  }
}
