// Stand-in for the host platform: colours the attributed parts of the backend's rich text.
package com.jetbrains.rdclient.ui

object RichTextHtmlUtils {
  /** The HTML with its attributed parts coloured; the stand-in's HTML carries no attributed parts, so it is as given. */
  fun highlightAttributedParts(html: String): String? = html
}
