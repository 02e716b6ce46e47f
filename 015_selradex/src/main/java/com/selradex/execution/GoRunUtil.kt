package com.selradex.execution

import com.intellij.openapi.project.Project
import com.intellij.openapi.ui.TextFieldWithBrowseButton
import javax.swing.JFileChooser

object GoRunUtil {
  /** The browse button picks a folder for the field. */
  @JvmStatic
  fun installDirectoryChooser(project: Project?, field: TextFieldWithBrowseButton) {
    field.addActionListener {
      val chooser = JFileChooser(field.text).apply { fileSelectionMode = JFileChooser.DIRECTORIES_ONLY }
      if (chooser.showOpenDialog(field) == JFileChooser.APPROVE_OPTION) field.text = chooser.selectedFile.path
    }
  }
}
