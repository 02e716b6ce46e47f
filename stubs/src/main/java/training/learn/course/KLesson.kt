// Stand-in for the host platform (lessons framework): a lesson written in Kotlin.
package training.learn.course

import training.dsl.LessonContext

enum class LessonType { SCRATCH, SINGLE_EDITOR, PROJECT }

abstract class KLesson(val id: String, val name: String) {
  abstract val lessonContent: LessonContext.() -> Unit

  override fun toString(): String = "Lesson($id)"
}
