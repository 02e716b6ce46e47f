// Stand-in for the host platform: shows message dialogs; where no window can show (headless) it logs and answers -1.
package com.intellij.openapi.ui.messages

import com.intellij.openapi.components.service
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.project.Project
import com.intellij.openapi.components.Service
import java.awt.GraphicsEnvironment
import javax.swing.Icon
import javax.swing.JOptionPane

/** A "do not ask again" choice shown with a dialog. */
interface DoNotAskOption

@Service
open class MessagesService {
  /** Shows the message with the option buttons; returns the chosen option's index, or -1 when closed. */
  open fun showMessageDialog(
    project: Project?,
    message: String?,
    title: String?,
    options: Array<String>,
    icon: Icon?,
    doNotAskOption: DoNotAskOption?,
  ): Int {
    if (GraphicsEnvironment.isHeadless()) {
      Logger.getInstance(MessagesService::class.java).warn("No window to show \"$title\": $message")
      return -1
    }
    return JOptionPane.showOptionDialog(null, message, title, JOptionPane.DEFAULT_OPTION, JOptionPane.INFORMATION_MESSAGE,
                                        icon, options, options.firstOrNull())
  }

  companion object {
    @JvmStatic
    fun getInstance(): MessagesService = service()
  }
}
