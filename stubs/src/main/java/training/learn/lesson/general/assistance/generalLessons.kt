// Stand-in for the host platform (lessons framework): lessons the framework gives every language.
package training.learn.lesson.general.assistance

import training.dsl.LessonContext
import training.dsl.LessonSample
import training.learn.course.KLesson
import training.learn.course.LessonType

class LocalHistoryLesson(val sampleFileName: String, val lessonType: LessonType) : KLesson("CodeAssistance.LocalHistory", "Local History") {
  override val lessonContent: LessonContext.() -> Unit = {}
}

class ParameterInfoLesson(private val sample: LessonSample) : KLesson("CodeAssistance.ParameterInfo", "Parameter Info") {
  override val lessonContent: LessonContext.() -> Unit = { prepareSample(sample) }
}

class QuickPopupsLesson(private val sample: LessonSample) : KLesson("CodeAssistance.QuickPopups", "Quick Popups") {
  override val lessonContent: LessonContext.() -> Unit = { prepareSample(sample) }
}
