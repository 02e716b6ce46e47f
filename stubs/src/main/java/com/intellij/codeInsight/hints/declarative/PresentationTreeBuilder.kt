// Stand-in for the host platform: builds what an inlay hint shows.
package com.intellij.codeInsight.hints.declarative

interface PresentationTreeBuilder {
  fun text(text: String)
}
