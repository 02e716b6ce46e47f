// Stand-in for the host platform (lessons framework): what a lesson's content is written against.
package training.dsl

import com.intellij.openapi.editor.Editor

/** The lesson's steps; a lesson runner gives the meaning. */
abstract class LessonContext {
  abstract fun prepareSample(sample: LessonSample)

  /** A step about an action, given its id. */
  abstract fun task(action: String, taskContent: TaskContext.(action: String) -> Unit)
}

/** One step of a lesson: what it says, and what it waits for. */
abstract class TaskContext {
  abstract fun text(text: String)

  abstract fun stateCheck(check: TaskRuntimeContext.() -> Boolean)

  abstract fun trigger(actionId: String)

  abstract fun triggerAndBorderHighlight(): HighlightTriggerParametersContext

  fun code(sourceSample: String): String = "<code>${sourceSample.replace("<", "&lt;")}</code>"

  fun action(actionId: String): String = "<action>$actionId</action>"

  fun strong(text: String): String = "<strong>$text</strong>"
}

/** Which item of a list a step highlights. */
abstract class HighlightTriggerParametersContext {
  abstract fun listItem(checkList: (item: Any) -> Boolean)
}

/** What a step's checks see while the lesson runs. */
open class TaskRuntimeContext(val editor: Editor)
