package com.intellij.llmInstaller.ui.welcome

import com.intellij.llmInstaller.LLMIcons
import com.intellij.llmInstaller.LLMInstallerBundle
import com.intellij.ui.dsl.builder.RightGap
import com.intellij.ui.dsl.builder.Row
import com.intellij.util.IconUtil
import com.intellij.util.ui.JBFont
import javax.swing.JComponent

/**
 * The guide's header: the assistant's icon, twice its size on [component]'s screen, and the title.
 */
internal fun Row.createTopPanelRow(component: JComponent) {
  icon(IconUtil.scale(LLMIcons.AiAssistantToolWindow, component, 2f)).gap(RightGap.SMALL)
  label(LLMInstallerBundle.message("welcome.top.title")).applyToComponent { font = JBFont.h3().asBold() }
}

internal fun Row.createSubtitleRow() {
  label(LLMInstallerBundle.message("welcome.subtitle"))
}

internal fun Row.createFooterRow() {
  comment(LLMInstallerBundle.message("welcome.footer"))
}

/**
 * A link to the page of all features.
 */
internal fun Row.createDiscoverAllRow(onDiscoverAll: Runnable) {
  button(LLMInstallerBundle.message("welcome.discover.all")) { onDiscoverAll.run() }
}
