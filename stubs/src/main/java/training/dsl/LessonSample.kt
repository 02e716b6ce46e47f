// Stand-in for the host platform (lessons framework): the code a lesson starts from, with its caret.
package training.dsl

data class LessonSample(val text: String, val startOffset: Int)

/** Takes the `<caret>` marker out of the text; the caret starts where it was, or at 0. */
fun parseLessonSample(text: String): LessonSample {
  val marker = "<caret>"
  val offset = text.indexOf(marker)
  return if (offset < 0) LessonSample(text, 0) else LessonSample(text.removeRange(offset, offset + marker.length), offset)
}
