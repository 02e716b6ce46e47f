// Stand-in for the host platform: the UI DSL's spacing between rows and cells.
package com.intellij.ui.dsl.builder

interface SpacingConfiguration

/** No default spacing at all. */
open class EmptySpacingConfiguration : SpacingConfiguration
