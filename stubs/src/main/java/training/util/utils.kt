// Stand-in for the host platform (lessons framework): small helpers.
package training.util

fun isToStringContains(obj: Any, text: String): Boolean = obj.toString().contains(text)
