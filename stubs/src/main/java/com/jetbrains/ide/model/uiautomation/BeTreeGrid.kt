// Stand-in for the host platform: the protocol model of a tree or table whose rows the client asks for as it shows them.
package com.jetbrains.ide.model.uiautomation

class BeTreeGrid(
  val root: BeTreeGridLine,
  val rowCount: Int,
  val selection: BeTreeSelection,
  private val rowLoader: (Int) -> BeTreeGridLine,
) : BeControl() {
  /** Called for a row the client asks for. */
  fun loadRow(row: Int): BeTreeGridLine = rowLoader(row)
}
