// Stand-in for the host platform (lessons framework): the lessons of one language, in modules.
package training.learn.course

import com.intellij.openapi.extensions.ExtensionPointName

class LearningModule(val id: String, val name: String, initLessons: () -> List<KLesson>) {
  /** Made on first use. */
  val lessons: List<KLesson> by lazy(initLessons)
}

abstract class LearningCourse(val languageId: String) {
  abstract fun modules(): Collection<LearningModule>

  companion object {
    @JvmField
    val EP_NAME: ExtensionPointName<LearningCourse> = ExtensionPointName("training.learningCourse")
  }
}
